/*
 * Holds, as string constants, two Android permission-group names and the app's own C2D_MESSAGE
 * permission name, for code that needs them.
 */
package com.telrovio.thanhniennews;

public final class Manifest {

    public static final class permission_group {
        public static final String SYNC_SETTINGS = "android.permission-group.SYNC_SETTINGS";
        public static final String SYSTEM_TOOLS = "android.permission-group.SYSTEM_TOOLS";
    }

    public static final class permission {
        public static final String C2D_MESSAGE = "com.telrovio.thanhniennews.permission.C2D_MESSAGE";
    }
}

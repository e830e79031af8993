/*
 * Stand-in for Fabric: starting kits needs nothing here.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}

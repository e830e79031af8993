/*
 * Stand-in for Firebase's FirebaseInstanceId: the push token is the one the InstanceID stand-in
 * made on this device. Like Firebase, it finds the application itself (the process's current
 * application); it gives null if there is none.
 */
package com.google.firebase.iid;

import android.content.Context;

import com.google.android.gms.iid.InstanceID;

public class FirebaseInstanceId {
    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    public static FirebaseInstanceId getInstance() {
        Context application;
        try {
            application = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            application = null;
        }
        return new FirebaseInstanceId(application);
    }

    public String getToken() {
        return context == null ? null : InstanceID.getInstance(context).getToken(null, null, null);
    }
}

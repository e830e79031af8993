/*
 * Stand-in for Google Cloud Messaging's GcmReceiver: a BroadcastReceiver for push messages; the app
 * overrides onReceive.
 */
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GcmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

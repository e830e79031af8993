/*
 * Stand-in for Parse's ParsePushBroadcastReceiver: a BroadcastReceiver that hands a received push
 * ("com.parse.push.intent.RECEIVE", its JSON in the "com.parse.Data" extra) to onPushReceive and
 * an opened notification ("com.parse.push.intent.OPEN") to onPushOpen; subclasses say what these
 * do. The helpers give the app's launcher activity and icon.
 */
package com.parse;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

public class ParsePushBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.parse.push.intent.RECEIVE".equals(intent.getAction())) {
            onPushReceive(context, intent);
        } else if ("com.parse.push.intent.OPEN".equals(intent.getAction())) {
            onPushOpen(context, intent);
        }
    }

    protected void onPushReceive(Context context, Intent intent) {
    }

    protected void onPushOpen(Context context, Intent intent) {
    }

    protected Class<? extends Activity> getActivity(Context context, Intent intent) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return null;
        }
        try {
            return Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    protected int getSmallIconId(Context context, Intent intent) {
        return context.getApplicationInfo().icon;
    }

    protected Bitmap getLargeIcon(Context context, Intent intent) {
        return null;
    }
}

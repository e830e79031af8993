/*
 * Opens MainActivity as soon as the service is created and passes it an empty extras bundle;
 * onBind returns null, so the service cannot be bound.
 */
package com.telrovio.thanhniennews.amazone;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.telrovio.thanhniennews.MainActivity;
import com.telrovio.thanhniennews.ultis.GKIMLog;

public class MessageReceivingService extends Service {

    public static void sendToApp(Bundle extras, Context context) {
        GKIMLog.l(4, "MessageReceivingService sendToApp");
        final Intent intentToService = new Intent();
        intentToService.setClass(context, MainActivity.class);
        intentToService.putExtras(extras);
        // NEW_TASK is required because the context may not be an activity, as when the service
        // itself calls this from onCreate.
        intentToService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentToService);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GKIMLog.l(4, "MessageReceivingService");
        sendToApp(new Bundle(), this);
    }

}

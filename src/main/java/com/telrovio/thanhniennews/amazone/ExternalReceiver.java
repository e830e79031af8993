/*
 * Turns incoming push messages into system notifications. onReceive logs each message, and only
 * when AppPreferenceManager.getmPNS() is false does it read the alert extra as a JSON string,
 * build a notification and post it. getNotificationNew parses that JSON again through getPushData
 * and takes its title and alert. It builds a notification whose tap and swipe-away send broadcasts
 * limited to this app's package. From Jelly Bean on it uses the platform builder; below that it
 * uses the compat builder, with an expandable style for long texts.
 */
package com.telrovio.thanhniennews.amazone;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.google.android.gms.gcm.GcmReceiver;

import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalReceiver extends GcmReceiver {



    @Override
    public void onReceive(Context context, Intent intent) {
        GKIMLog.l(1, "onReceive: Has message for pns with sound");
        String textDefault = intent.getStringExtra("default");
        GKIMLog.l(4, "extras : default : " + textDefault);

        // Gives the preferences helper its context before getmPNS is read.
        AppPreferenceManager.setContext(context);
        GKIMLog.l(4, "onPushReceive onPushReceive : " + AppPreferenceManager.getmPNS());
        // The "alert" extra is only read and checked when getmPNS() is false. Otherwise the
        // message is just logged.
        if (!AppPreferenceManager.getmPNS()) {
            String pushData = intent.getStringExtra("alert");

            if (pushData == null) {
                GKIMLog.l(4, "Can not get push data from intent.");
                return;
            }
            GKIMLog.l(4, "Received push data: " + pushData);

            try {
                // Only checks that the payload is valid JSON
                new JSONObject(pushData);
            } catch (JSONException e) {
                GKIMLog.l(4, "Unexpected JSONException when receiving push data: " + e);

            }
            // This runs even when the JSON check failed. In that case getPushData returns null,
            // getNotificationNew returns null and nothing is posted.
            Notification notification = getNotificationNew(context, intent);
            // The id is the current time in milliseconds cast to int, so each posted notification
            // normally gets its own id and does not replace an earlier one.
            if (notification != null) {
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify((int) System.currentTimeMillis(), notification);
            }

        }
    }// onReceive

    protected static final int SMALL_NOTIFICATION_MAX_CHARACTER_LIMIT = 38;
    protected Notification getNotificationNew(Context context, Intent intent) {
        // Extract the push data from the Intent
        JSONObject json = getPushData(intent);
        // A payload needs at least one of the alert or title keys. For example, {"title":"T"}
        // gives the alert "Notification received." and the ticker "T: Notification received.".
        if (json == null || !(json.has("alert") || json.has("title"))) {
            return null;
        }

        NotificationCompat.Builder builder = null;
        Notification.Builder builderAPI16 = null;
        String title = json.optString("title",
                context.getResources().getString(R.string.app_name));
        String alert = json.optString("alert", "Notification received.");
        String tickerText = String.format(Locale.getDefault(), "%s: %s", title, alert);
        Bundle extras = intent.getExtras();
        // Random request codes make the two PendingIntents distinct from each other and from those
        // of earlier notifications in practice, so FLAG_UPDATE_CURRENT does not overwrite another
        // notification's extras.
        Random random = new Random();
        int contentIntentRequestCode = random.nextInt();
        int deleteIntentRequestCode = random.nextInt();

        // Restrict the packages which may intercept the push intents.
        String packageName = context.getPackageName();
        Intent contentIntent = new Intent("com.parse.push.intent.OPEN");
        contentIntent.putExtras(extras);
        // The OPEN handler reads the push data under the key Parse uses.
        contentIntent.putExtra("com.parse.Data", json.toString());
        contentIntent.setPackage(packageName);

        Intent deleteIntent = new Intent("com.parse.push.intent.DELETE");
        deleteIntent.putExtras(extras);
        deleteIntent.setPackage(packageName);

        PendingIntent pContentIntent = PendingIntent.getBroadcast(context, contentIntentRequestCode,
                contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pDeleteIntent = PendingIntent.getBroadcast(context, deleteIntentRequestCode,
                deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        final NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.bigText(alert);
        bigStyle.setBigContentTitle(title);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The transparent icon is used from API 22 on. Older platform versions keep the
            // launcher icon for both the small and the large icon.
            int resIcon = R.drawable.ic_launcher;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                resIcon = R.drawable.ic_launcher_transparent;
            }

                builderAPI16 = new Notification.Builder(context);
            builderAPI16.setContentTitle(title).setContentText(alert).setTicker(tickerText)
                    .setSmallIcon(resIcon).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), resIcon))
                    .setContentIntent(pContentIntent).setDeleteIntent(pDeleteIntent)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL);

            return builderAPI16.build();
        }else{
            builder = new NotificationCompat.Builder(context);
            builder.setContentTitle(title).setContentText(alert).setTicker(tickerText)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentIntent(pContentIntent).setDeleteIntent(pDeleteIntent)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL);
            // Long texts get the expandable style
            if (alert != null && alert.length() > SMALL_NOTIFICATION_MAX_CHARACTER_LIMIT) {
                builder.setStyle(bigStyle);
            }
            return builder.build();
        }

    }

    private JSONObject getPushData(Intent intent) {
        // An alert extra that is not valid JSON is logged and yields null, which
        // getNotificationNew treats as nothing to show.
        try {
            return new JSONObject(intent.getStringExtra("alert"));
        } catch (JSONException e) {
            GKIMLog.l(4, "Unexpected JSONException when receiving push data: " + e);
        }
        return null;
    }
}

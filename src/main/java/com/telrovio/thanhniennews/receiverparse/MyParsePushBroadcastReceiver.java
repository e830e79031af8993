/*
 * Turns incoming Parse push broadcasts into system notifications and routes taps on them to
 * MainActivity. onPushReceive reads the "com.parse.Data" JSON from the intent, rebroadcasts an
 * optional "action" within the app's package, then has getNotificationNew build the notification
 * and posts it through NotificationManager. The open and delete pending intents in that
 * notification go back to the Parse receiver actions, so a tap reaches onPushOpen, which copies
 * the push extras onto an intent for MainActivity. Receiving and posting are gated by
 * AppPreferenceManager.getmPNS(), which needs AppPreferenceManager.setContext to have been called
 * first.
 */
package com.telrovio.thanhniennews.receiverparse;

import android.R;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;

import com.telrovio.thanhniennews.MainActivity;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.parse.ParsePushBroadcastReceiver;

import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MyParsePushBroadcastReceiver extends ParsePushBroadcastReceiver {

    /**
     * Builds the notification for one push, or returns null when the payload is missing,
     * unparsable or has neither "alert" nor "title". For example, {"alert":"Hi"} gives the app
     * name as the title and "Hi" as the text, while {"title":"T"} gives "T" with the text
     * "Notification received.".
     */
    protected Notification getNotificationNew(final Context context, Intent intent) {
        // Support builder, used below API 16
        NotificationCompat.Builder builder;


        // Extract the push data for later use
        JSONObject pushData = getPushData(intent);
        // Nothing to show without data, an alert or a title
        if (pushData == null || (!pushData.has("alert") && !pushData.has("title"))) {
            return null;
        }

        // Primary values
        String title = pushData.optString("title",
                context.getResources().getString(com.telrovio.thanhniennews.R.string.app_name));
        String message = pushData.optString("alert", "Notification received.");

        // Ticker text
        String tickerText = String.format(Locale.getDefault(), "%s: %s", title, message);

        // Extras
        Bundle extras = intent.getExtras();

        // Random request codes keep each pending intent unique
        Random random = new Random();
        // Without distinct request codes, two pending intents with the same action and package
        // would match, and FLAG_UPDATE_CURRENT would overwrite the earlier notification's extras
        // with the newer push's.
        int contentIntentRequestCode = random.nextInt();
        int deleteIntentRequestCode = random.nextInt();

        // Open and delete intents are delivered back to ParsePushBroadcastReceiver
        String packageName = context.getPackageName();
        Intent contentIntent = new Intent("com.parse.push.intent.OPEN");

        contentIntent.putExtras(extras);
        contentIntent.setPackage(packageName);
        Intent deleteIntent = new Intent("com.parse.push.intent.DELETE");
        deleteIntent.putExtras(extras);
        deleteIntent.setPackage(packageName);
        PendingIntent pContentIntent = PendingIntent.getBroadcast(context, contentIntentRequestCode,
                contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pDeleteIntent = PendingIntent.getBroadcast(context, deleteIntentRequestCode,
                deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Numerous notification customization

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();

        bigTextStyle.bigText(message);
        bigTextStyle.setBigContentTitle(title);

        // From API 16 the platform Notification.Builder is used with the app icon, switching to
        // the transparent variant on API 22 (LOLLIPOP_MR1) and later, and the same drawable is
        // decoded for the large icon.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            int smallIcon = com.telrovio.thanhniennews.R.drawable.ic_launcher;
            int version = android.os.Build.VERSION.SDK_INT;
            if (version >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1)
                smallIcon = com.telrovio.thanhniennews.R.drawable.ic_launcher_transparent;
            android.app.Notification.Builder b = new android.app.Notification.Builder(context);
            // DEFAULT_ALL requests sound, vibration and lights.
            b
                    .setContentTitle(title)
                    .setContentText(message)
                    .setTicker(tickerText)
                    .setSmallIcon(smallIcon)
                    .setLargeIcon(
                            BitmapFactory.decodeResource(context.getResources(),
                                    smallIcon))
                    .setContentIntent(pContentIntent)
                    .setDeleteIntent(pDeleteIntent)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL);
            return b.build();
        } else {

            // Below API 16 the icons come from the parent class's getSmallIconId and getLargeIcon
            // for this intent.
            builder = new NotificationCompat.Builder(context);

            builder
                    .setContentTitle(title)
                    .setContentText(message)
                    .setTicker(tickerText)
                    .setSmallIcon(getSmallIconId(context, intent))
                    .setLargeIcon(getLargeIcon(context, intent))
                    .setContentIntent(pContentIntent)
                    .setDeleteIntent(pDeleteIntent)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL);

            // Only this branch applies the big-text style, so a 50-character message gets the
            // expanded layout, while one of 38 characters or fewer keeps the single-line text.
            if (message != null && message.length() > 38) {
                builder.setStyle(bigTextStyle);
            }

            return builder.build();

        }
    }

    /**
     * Here this is reached only after onPushReceive has confirmed the extra is non-null; malformed
     * JSON is logged and turned into null, which makes getNotificationNew return null.
     */
    private JSONObject getPushData(Intent intent) {
        try {
            return new JSONObject(intent.getStringExtra("com.parse.Data"));
        } catch (JSONException e) {
            GKIMLog.l(4, "Unexpected JSONException when receiving push data: " + e);
            return null;
        }
    }

    /**
     * Handles a tap on the notification, delivered through the OPEN pending intent built in
     * getNotificationNew. Any exception, a bad payload included, is logged, and no activity is
     * then started.
     */
    @Override
    public void onPushOpen(Context context, Intent intent) {
        GKIMLog.l(4, "onPushOpen onPushOpen");
        try {

            // Fails on an invalid payload
            JSONObject pushData = new JSONObject(intent.getStringExtra("com.parse.Data"));

            Class<?> cls = getActivity(context, intent);
            GKIMLog.l(4, "cls: " + cls.getSimpleName());

            // All original push extras are copied as well, so "com.parse.Data" reaches
            // MainActivity alongside the two explicit extras; a missing "StoryId" key is put as
            // null.
            Intent i = new Intent(context, MainActivity.class);
            i.putExtras(intent.getExtras());
            // MainActivity opens the story from these two extras.
            i.putExtra("alert", pushData.optString("alert"));
            i.putExtra("StoryId", pushData.optString("StoryId", null));

            // From API 16, any parent activities declared for MainActivity are placed beneath it
            // so Back leads to them; older versions start MainActivity directly in a new task,
            // clearing activities above an existing instance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                //Put up the Main Activity in the history
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                stackBuilder.addParentStack(MainActivity.class);
                stackBuilder.addNextIntent(i);
                stackBuilder.startActivities();
            } else {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }
        } catch (Exception e) {
            Log.e("NOTIF ERROR", e.toString());
        }
    }


    /**
     * Handles an incoming push: an optional action broadcast first, then the notification built
     * from the same payload.
     */
    @Override
    protected void onPushReceive(Context context, Intent intent) {

        // Must run before getmPNS() reads preferences.
        AppPreferenceManager.setContext(context);
        GKIMLog.l(4, "onPushReceive onPushReceive : " + AppPreferenceManager.getmPNS());

        // The action broadcast and the notification both happen only when getmPNS() returns
        // false.
        if (!AppPreferenceManager.getmPNS()) {
            // Extract the push data
            String data = intent.getStringExtra("com.parse.Data");
            // A push without the data extra is dropped with no broadcast and no notification.
            if (data == null) {
                GKIMLog.l(4, "Can not get push data from intent.");
                return;
            }
            GKIMLog.l(4, "Received push data: " + data);

            JSONObject pushData = null;
            // A parse failure is only logged: pushData stays null, no action is broadcast, and
            // getNotificationNew fails the same parse and returns null, so nothing is shown.
            try {
                pushData = new JSONObject(data);
            } catch (JSONException e) {
                GKIMLog.l(4, "Unexpected JSONException when receiving push data: " + e);
            }

            // Get the action

            String action = null;
            if (pushData != null) {
                action = pushData.optString("action", null);
            }

            // If an action needs to be performed...
            if (action != null) {
                // Define the action to perform
                Bundle actionExtras = intent.getExtras();
                // The rebroadcast carries every original extra and is limited to this app's
                // package, so only the app's own receivers for that action get it.
                Intent actionIntent = new Intent();
                actionIntent.putExtras(actionExtras);
                actionIntent.setAction(action);
                actionIntent.setPackage(context.getPackageName());

                context.sendBroadcast(actionIntent);
            }


            // Define the notification
            Notification notification = getNotificationNew(context, intent);

            // Let's show the notification already!
            if (notification != null) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {

                    try {
                        // R here is android.R, so the lookup searches the framework package for
                        // the "right_icon" view id; when it is found, that view is hidden in both
                        // the normal and expanded layouts, and a result of 0 means no such id, so
                        // nothing changes.
                        String packageName = R.class.getPackage().getName();

                        int icon_right_id = context.getResources().getIdentifier("right_icon", "id",
                                packageName);
                        if (icon_right_id != 0) {
                            if (notification.contentView != null)
                                notification.contentView.setViewVisibility(icon_right_id, View.INVISIBLE);
                            if (notification.bigContentView != null)
                                notification.bigContentView.setViewVisibility(icon_right_id, View.INVISIBLE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The current time in milliseconds, cast to int, becomes the notification id, so
                // pushes received at different milliseconds normally get separate notifications
                // instead of replacing the last one.
                int id = (int) System.currentTimeMillis();
                try {
                    nManager.notify(id, notification);
                } catch (SecurityException ex) {
                    // If posting throws a SecurityException, the post is retried with only sound
                    // and lights, dropping the vibration that DEFAULT_ALL includes.
                    notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
                    nManager.notify(id, notification);
                }
            }

        }
    }


    /**
     * Builds and posts a simpler notification that opens MainActivity directly with the given
     * intent's extras, both on tap and through a "View" action, with vibration as its only
     * default.
     */
    private void generateNotification(Context context, String title, String message, Intent intent) {

        GKIMLog.l(4, "generateNotification");

        if (!AppPreferenceManager.getmPNS()) {


            Bundle extras = intent.getExtras();
            int icon = com.telrovio.thanhniennews.R.drawable.ic_launcher;
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            Intent i = new Intent(context, MainActivity.class);

            i.putExtras(extras);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent of this
            // kind, and notify id 0 replaces the earlier notification, so only the latest one from
            // this method stays shown.
            PendingIntent intent2 = PendingIntent.getActivity(context, 0, i,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            // A null title falls back to the app name, while a null message is passed on
            // unchanged.
            if (title == null) {
                title = context.getResources().getString(com.telrovio.thanhniennews.R.string.app_name);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    context)
                    .setSmallIcon(icon)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .addAction(0, "View", intent2).setAutoCancel(true);

            builder.setDefaults(Notification.DEFAULT_VIBRATE);
            builder.setContentIntent(intent2);

            notificationManager.notify(0, builder.build());


        }
    }
}

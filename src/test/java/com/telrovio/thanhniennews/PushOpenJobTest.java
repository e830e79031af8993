/*
 * Sends push broadcasts to the app and checks the notification each one shows and what tapping it
 * opens. watchStarts must be called before tap, because the starts made by the notification's
 * content intent are caught only by the monitor that watchStarts adds. The caught intent then
 * builds, or is handed to, MainActivity, which starts the story screen. The Parse test follows
 * through to the story's web body. The GCM test delivers the intent to a running activity and also
 * checks pushes that must show nothing.
 */
package com.telrovio.thanhniennews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

/** A push shows a notification; its tap opens the story in MainActivity. */
public class PushOpenJobTest extends DrawerJobTest {
    /**
     * The push payload: the alert text and StoryId 104.
     */
    private static final String STORY = "{\"alert\":\"Chính phủ họp phiên thường kỳ tháng này\",\"StoryId\":\"104\"}";

    @Test
    public void parsePushTapOpensTheStory() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Setting the package limits delivery to this app's receivers.
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("com.parse.Data", STORY));
        settle();
        Intent[] opened = watchStarts();
        Notification n = tap();
        // The notification's text is the payload's alert.
        assertEquals("Chính phủ họp phiên thường kỳ tháng này", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), opened[0].getComponent().getClassName());
        // Building MainActivity from the tapped intent plays out a start from a notification.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened[0]).setup().get();
        settle();
        DetailBaiVietActivity detail = follow(main, DetailBaiVietActivity.class);
        WebView body = web(detail.getWindow().getDecorView());
        // The body loads asynchronously, so the test waits until the WebView has been given data.
        assertTrue(waitFor(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("Phiên họp đánh giá tình hình kinh tế xã hội"));
    }

    /** A GCM push tapped while the app runs reaches it by onNewIntent; bad pushes show nothing. */
    @Test
    public void gcmPushReachesTheRunningApp() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("alert", "không phải JSON"));
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("default", "Tin mới"));
        settle();
        assertEquals(0, notifications().size());
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("alert", STORY));
        settle();
        Intent[] opened = watchStarts();
        tap();
        // Hands the tapped intent to the running activity's onNewIntent.
        controller.newIntent(opened[0]);
        settle();
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(DetailBaiVietActivity.class.getName(), detail.getComponent().getClassName());
        // The story JSON passed to the detail screen carries id "104".
        assertTrue(detail.getStringExtra("KEY_ITEMBOX").contains("\"104\""));
        // an intent without an alert opens nothing
        controller.newIntent(new Intent().putExtra("StoryId", "104"));
        settle();
        // Nothing was started, so getNextStartedActivity returns null.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    /**
     * Receives the activity intents the app starts as a task (TaskStackBuilder), which Robolectric
     * does not record, through an activity monitor as an instrumentation test would.
     */
    private static Intent[] watchStarts() {
        // A one-element array, so the anonymous monitor can store the intent it catches.
        Intent[] started = new Intent[1];
        InstrumentationRegistry.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                started[0] = intent;
                // Returning null lets the start go ahead rather than replacing it with a result.
                return null;
            }
        });
        return started;
    }

    private static WebView web(View v) {
        // Searches depth first, children before the view itself, and returns the first WebView
        // found.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = web(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return v instanceof WebView ? (WebView) v : null;
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The one notification shown, tapped. */
    private static Notification tap() throws Exception {
        // Exactly one notification must be showing.
        assertEquals(1, notifications().size());
        Notification n = notifications().getAllNotifications().get(0);
        assertNotNull(n.contentIntent);
        // Sending the content PendingIntent acts as the user's tap.
        n.contentIntent.send();
        settle();
        return n;
    }
}

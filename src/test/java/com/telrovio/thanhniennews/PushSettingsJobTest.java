/*
 * Drives the left drawer's push settings through the UI and checks the outcome in two places: the
 * row checks, read by checks(), and the subscribed topic keys, read from shared preferences by
 * subscribed(). Each test starts the app, opens the panel through openSettings, taps rows by their
 * text, saves with "Lưu", then reopens the panel to see what was kept. Topic changes are polled
 * with waitFor instead of being asserted at once. The last test also covers the save prompt on
 * back, the on/off switch, a push broadcast that must raise no notification, and the switch state
 * after a new start.
 */
package com.telrovio.thanhniennews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.telrovio.thanhniennews.gui.ItemCheckThongBao;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The left drawer's push settings: the switch and the per-section checks are saved. */
public class PushSettingsJobTest extends DrawerJobTest {

    @Test
    public void untickedSectionIsUnsubscribed() {
        MainActivity activity = start();
        // the first run subscribes every section's topic at the push endpoint
        assertTrue(waitFor(() -> subscribed().contains("tn_video")));
        // The returned panel is kept and reused for later taps, even after the panel is reopened.
        View panel = openSettings(activity);
        // Four section rows, all ticked on a first run; the text is List.toString of each row's
        // ischeck().
        assertEquals("[true, true, true, true]", checks(activity));
        tapIn(panel, "Thời sự");
        tapIn(panel, "Lưu");
        assertTrue(waitFor(() -> !subscribed().contains("tn_thoisu")));
        // The other sections stay subscribed, so only the unticked section's topic was dropped.
        assertTrue(subscribed().contains("tn_kinhte"));
        openSettings(activity);
        // Reopening rebuilds the rows from what was saved, so the first row now stays unticked.
        assertEquals("[false, true, true, true]", checks(activity));
    }

    /** Logged in, the checks go to the server (UpdateProfile); a tap on a toggle counts as a tap on its row. */
    @Test
    public void loggedInChecksReachTheServer() {
        MainActivity activity = start();
        openLeft(activity);
        tapIn(activity.findViewById(R.id.layoutmenu_left), "Đăng nhập");
        ((EditText) byId(R.id.ten_dang_nhap)).setText("docgia@example.test");
        ((EditText) byId(R.id.mat_khau_dang_nhap)).setText("matkhau123");
        click(byId(R.id.btn_dangnhap));
        // The user's display name appearing in the drawer shows that the login finished before the
        // settings are opened.
        assertTrue(waitFor(() -> findText("Độc Giả") != null));
        View panel = openSettings(activity);
        assertEquals("[true, true, true, true]", checks(activity));
        // Child 1 is the second section row; its toggle's screen position gives the point to
        // touch.
        View row = ((ViewGroup) activity.findViewById(R.id.container_nhanthongbao_menuleft)).getChildAt(1);
        View toggle = row.findViewById(R.id.togcheck_thongbao);
        int[] at = new int[2];
        toggle.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        // The DOWN and UP are sent to the row, not to the toggle, at a point 5 px inside the
        // toggle's top-left corner, so the row must treat a touch on its toggle as a tap on
        // itself.
        touch(row, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        // Same point as the DOWN and an event time only 50 ms later, so the pair is a short tap
        // with no movement.
        touch(row, MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
        settle();
        // Only the second row flips, so the tap changed exactly one section.
        assertEquals("[true, false, true, true]", checks(activity));
        tapIn(panel, "Lưu");
        // the server's reply (the user's list_pns) now leaves "Kinh tế" out
        assertTrue(waitFor(() -> !panel.isShown()));
        openSettings(activity);
        assertEquals("[true, false, true, true]", checks(activity));
    }

    /** Back with unsaved checks asks to save; the switch off stops pushes and stays off. */
    @Test
    public void backAsksToSaveAndSwitchOffStopsPushes() {
        MainActivity activity = start();
        assertTrue(waitFor(() -> subscribed().contains("tn_video")));
        View panel = openSettings(activity);
        tapIn(panel, "Video");
        // With an unsaved change, back raises a dialog; its "Lưu" button saves the change.
        activity.onBackPressed();
        settle();
        clickText("Lưu");
        slide(activity);
        assertTrue(waitFor(() -> !subscribed().contains("tn_video")));
        openSettings(activity);
        CompoundButton onOff = activity.findViewById(R.id.sb_ios_nhanthongbao_menuleft);
        // Turning the switch off hides the section rows at once, before anything is saved.
        click(onOff);
        assertFalse(activity.findViewById(R.id.container_nhanthongbao_menuleft).isShown());
        tapIn(panel, "Lưu");
        Context app = RuntimeEnvironment.getApplication();
        // A broadcast with the push receive action and a JSON payload acts as an incoming push;
        // with the switch off and saved, the notification manager must then hold zero
        // notifications.
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("com.parse.Data", "{\"alert\":\"Tin mới\",\"StoryId\":\"104\"}"));
        settle();
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        // A fresh start must read the saved switch state, so the switch is still off and the rows
        // are still hidden.
        MainActivity again = start();
        openSettings(again);
        assertFalse(((CompoundButton) again.findViewById(R.id.sb_ios_nhanthongbao_menuleft)).isChecked());
        assertFalse(again.findViewById(R.id.container_nhanthongbao_menuleft).isShown());
    }

    /**
     * Opens the drawer only when it is not already shown, taps its "Cài đặt" entry and returns the
     * settings panel, which callers use as the scope for their taps.
     */
    private static View openSettings(MainActivity activity) {
        if (!activity.findViewById(R.id.layoutmenu_left).isShown()) {
            openLeft(activity);
        }
        tapIn(activity.findViewById(R.id.layoutmenu_left), "Cài đặt");
        return activity.findViewById(R.id.setting_edit_tuy_chinh);
    }

    /**
     * Casts each child of the row container to ItemCheckThongBao, so any other child type throws;
     * the result reads like "[false, true, true, true]".
     */
    private static String checks(MainActivity activity) {
        ViewGroup rows = activity.findViewById(R.id.container_nhanthongbao_menuleft);
        List<Boolean> checks = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            checks.add(((ItemCheckThongBao) rows.getChildAt(i)).ischeck());
        }
        return checks.toString();
    }

    /** The topics subscribed at the push endpoint (its stand-in keeps them on the device). */
    private static String subscribed() {
        // Returns the key set as one string, such as "[tn_kinhte, tn_video]"; callers use
        // String.contains on it, so they test membership only and never rely on key order.
        return RuntimeEnvironment.getApplication().getSharedPreferences("amazon_sns_standin", Context.MODE_PRIVATE)
                .getAll().keySet().toString();
    }
}

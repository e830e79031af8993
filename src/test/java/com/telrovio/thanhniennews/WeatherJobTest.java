/*
 * Drives the weather screen that opens from the header's weather button. It covers the today and
 * three-day tabs, changing the city on the wheel picker, the header following that change, and the
 * city's local news with five stories a page. Other tests cover the tablet layout, a lost server,
 * and activity recreation. openWeather waits for the header's temperature before tapping, because
 * the button opens nothing until weather data exist. turnWheel acts on the newest window, which is
 * the city picker, and stories counts only the wrapped adapter's rows, so header and footer rows
 * such as "Xem thêm" are excluded.
 */
package com.telrovio.thanhniennews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Weather today and for three days, another city, that city's local news with paging. */
public class WeatherJobTest extends AppTest {

    @Test
    public void weatherOfTodayAndThreeDaysThenAnotherCityAndItsLocalNews() {
        MainActivity activity = openWeather();
        String texts = screenTexts();
        // Today's tab must show today's range, 26-34, and not the next day's, 26-32. Both ranges
        // appear only after switching to three days.
        assertTrue(texts, texts.contains("Hồ Chí Minh\n") && texts.contains("26-34°C") && !texts.contains("26-32°C"));
        View today = activity.findViewById(R.id.btn_homenay_thoitiet);
        clickText("3 ngày tới");
        texts = screenTexts();
        assertTrue(texts, texts.contains("26-34°C") && texts.contains("26-32°C") && texts.contains("25-33°C"));
        // the selected tab looks different
        assertNotEquals(colour(today), colour(activity.findViewById(R.id.btn_3ngaytoi_thoitiet)));

        // Hà Nội is the row above Hồ Chí Minh in the city wheel
        click(activity.findViewById(R.id.btn_location_thoitiet));
        // The wheel starts on Hồ Chí Minh, so one row up selects Hà Nội, whose three days are
        // checked below.
        turnWheel(activity, -1);
        clickText("Xác nhận");
        texts = screenTexts();
        assertTrue(texts, texts.contains("24-31°C") && texts.contains("25-33°C") && texts.contains("23-29°C"));
        assertEquals("Hà Nội", ((TextView) activity.findViewById(R.id.btn_tinh_thanh_thoitiet)).getText().toString());
        // the header's weather button follows
        assertEquals("Hà Nội", ((TextView) activity.findViewById(R.id.text_name_thanhpho_menuleft)).getText().toString());
        assertEquals("24-31°C", ((TextView) activity.findViewById(R.id.text_thoitiet_menuleft)).getText().toString());

        // local news of Hà Nội: seven stories, five a page
        scrollToEnd(activity.findViewById(R.id.list_view_thoitiet));
        clickText("Xem tin địa phương");
        ListView news = activity.findViewById(R.id.list_view_tim_kiem);
        assertEquals("Hà Nội", ((TextView) activity.findViewById(R.id.text_title_ket_qua_timkiem)).getText().toString());
        // Hà Nội has seven stories: page one holds five, "Xem thêm" adds the remaining two, and
        // the footer then disappears.
        assertEquals(5, stories(news));
        scrollToEnd(news);
        clickText("Xem thêm");
        assertEquals(7, stories(news));
        scrollToEnd(news);
        assertNull("the last page has no more", findText("Xem thêm"));
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp")
    public void tabletWeatherAndLocalNews() {
        MainActivity activity = openWeather();
        clickText("3 ngày tới");
        String texts = screenTexts();
        assertTrue(texts, texts.contains("Hồ Chí Minh\n") && texts.contains("26-32°C") && texts.contains("25-33°C"));
        scrollToEnd(activity.findViewById(R.id.list_view_thoitiet));
        clickText("Xem tin địa phương");
        assertEquals("Hồ Chí Minh", ((TextView) activity.findViewById(R.id.text_title_ket_qua_timkiem)).getText().toString());
        ListView news = activity.findViewById(R.id.list_view_tim_kiem);
        assertTrue(shows(news, "Thành phố mở thêm tuyến xe buýt điện nối sân bay"));
        scrollToEnd(news);
        assertTrue(shows(news, "Xem thêm"));
    }

    @Test
    public void noWeatherWithoutCitiesAndLocalNewsReportsALostServer() throws Exception {
        MainActivity activity = openWeather();
        // The weather screen is already loaded, so only the local-news request fails. The title
        // still shows the city taken from the weather screen.
        server.stop();
        scrollToEnd(activity.findViewById(R.id.list_view_thoitiet));
        clickText("Xem tin địa phương");
        assertTrue(waitFor(() -> findText("Xảy ra lỗi kết nối máy chủ") != null));
        assertEquals("Hồ Chí Minh", ((TextView) activity.findViewById(R.id.text_title_ket_qua_timkiem)).getText().toString());
        // tapped twice, the second screen replaces the first before the first one's error arrives
        clickText("Đóng");
        View local = activity.findViewById(R.id.btn_xemtindiaphuong_thoitiet);
        // The two clicks come before any settling, and executePendingTransactions applies both
        // replacements at once. The surviving screen must still show the error once its own
        // request fails.
        local.performClick();
        local.performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(waitFor(() -> findText("Xảy ra lỗi kết nối máy chủ") != null));

        // started without a server, the weather button opens nothing
        MainActivity offline = launch();
        click(offline.findViewById(R.id.btn_thoitiet_menuleft));
        assertNull(offline.findViewById(R.id.list_view_thoitiet));
    }

    /** Replies for a weather screen that another has replaced are dropped; restored, local news keeps its city. */
    @Test
    public void replacedWeatherScreenAndRestoredLocalNews() {
        // The controller is kept instead of using launch so that the same activity can be
        // recreated at the end.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        MainActivity activity = app.get();
        TextView temp = activity.findViewById(R.id.text_thoitiet_menuleft);
        assertTrue(waitFor(() -> temp.getText().toString().matches("\\d+-\\d+°C")));
        click(activity.findViewById(R.id.btn_thoitiet_menuleft));
        click(activity.findViewById(R.id.btn_location_thoitiet));
        turnWheel(activity, -1);
        View confirm = findText("Xác nhận");
        // findText returns the label. The click handler sits on an ancestor, so the walk climbs
        // parents until it reaches a clickable view.
        while (!confirm.isClickable()) {
            confirm = (View) confirm.getParent();
        }
        confirm.performClick();
        // Tapping weather again, before anything settles, replaces the first weather screen while
        // its replies are still pending. Those late replies must not disturb the new screen.
        activity.findViewById(R.id.btn_thoitiet_menuleft).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        settle();
        scrollToEnd(activity.findViewById(R.id.list_view_thoitiet));
        clickText("Xem tin địa phương");
        String city = ((TextView) activity.findViewById(R.id.text_title_ket_qua_timkiem)).getText().toString();
        // recreate destroys and rebuilds the activity, so the title must be restored from saved
        // state, not from a fresh request.
        app.recreate();
        settle();
        assertEquals(city, ((TextView) app.get().findViewById(R.id.text_title_ket_qua_timkiem)).getText().toString());
    }

    /** Starts the app and taps the weather button once the header shows the weather. */
    private static MainActivity openWeather() {
        MainActivity activity = launch();
        TextView temp = activity.findViewById(R.id.text_thoitiet_menuleft);
        assertTrue(waitFor(() -> temp.getText().toString().matches("\\d+-\\d+°C")));
        click(activity.findViewById(R.id.btn_thoitiet_menuleft));
        return activity;
    }

    /** Drags the city wheel of the top window by whole rows (negative: to the rows above). */
    private static void turnWheel(MainActivity activity, int rows) {
        // The last root is the most recently opened window, which is the city picker dialog rather
        // than the activity.
        View wheel = roots().get(roots().size() - 1).findViewById(R.id.picker_tinh_thanh);
        // Each row is taken as 40 dp. At density 1, with rows = -1, the touch goes down at y = 120
        // and up at y = (3 + 1) × 40 = 160. This is a one-row drag downward that brings the row
        // above into place, while positive rows drag upward.
        float row = 40 * activity.getResources().getDisplayMetrics().density;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 3 * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, (3 - rows) * row, 0));
    }

    private static void scrollToEnd(ListView list) {
        // The last index includes footer rows, so this reaches the very end, where the load-more
        // and local-news rows live.
        list.setSelection(list.getCount() - 1);
        settle();
    }

    private static int stories(ListView list) {
        // The cast holds only while the list has headers or footers, which makes ListView wrap its
        // adapter. getWrappedAdapter then counts stories alone.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * Unlike a plain text dump, this requires isShown and matches a substring, so it stops at the
     * first visible TextView containing the text.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView) {
            return v.isShown() && ((TextView) v).getText().toString().contains(text);
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static int colour(View tab) {
        // getCurrent picks the drawable for the tab's present state, for example selected or not,
        // before its colour list is read.
        return ((GradientDrawable) tab.getBackground().getCurrent()).getColor().getDefaultColor();
    }
}

/*
 * Follows football data in two places: the sports box on the "Thể thao" page of the main pager and
 * TheThaoActivity, opened from the box's more link. Each tab switch (schedule, results, standings)
 * and a league change on the picker wheel is checked through the shown text of the views, joined
 * by texts(). Going back home, a pull on the section page redraws the box. Server failure shows an
 * error dialog and an empty result until a pull after restarting the server reloads the data; the
 * tablet layout repeats the main path.
 */
package com.telrovio.thanhniennews;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telrovio.thanhniennews.adapter.ViewPageSessionAdapter;
import com.telrovio.thanhniennews.server.NewsServer;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Schedules, results and standings of a league in the sports box and the sports screen. */
public class SportsJobTest extends AppTest {

    @Test
    public void sportsScreenAndBoxShowScheduleResultsAndStandings() throws Exception {
        MainActivity activity = launch();
        // the box loads the schedule and results on the first visit
        View box = sportsBox(activity);
        // The box's schedule tab shows a team and a kick-off time; the results tab then shows a
        // score.
        assertTrue(texts(box), shows(box, "Arsenal") && shows(box, "19:30"));
        click(box.findViewById(R.id.btn_ketqua_box));
        assertTrue(texts(box), shows(box, "1 - 2"));
        click(box.findViewById(R.id.btn_lich_box));
        click(box.findViewById(R.id.xemthem_boxlichthidau));
        TheThaoActivity sports = follow(activity, TheThaoActivity.class);
        View screen = sports.findViewById(R.id.view_group_timkiem);
        assertTrue(texts(screen), shows(screen, "Arsenal") && shows(screen, "19:30"));
        clickText("Kết quả");
        assertTrue(texts(screen), shows(screen, "1 - 2") && !shows(screen, "19:30"));
        clickText("Xếp hạng");
        assertTrue(texts(screen), shows(screen, "Ngoại hạng Anh") && shows(screen, "Man City"));
        // the selected tab looks different
        assertNotEquals(colour(sports.findViewById(R.id.btn_lich)), colour(sports.findViewById(R.id.btn_xephang)));
        // another league: V-League is the next row of the wheel
        clickText("Ngoại hạng Anh");
        // The newest window root is the league picker that the click on "Ngoại hạng Anh" opened.
        View wheel = roots().get(roots().size() - 1).findViewById(R.id.picker_tinh_thanh);
        // 40 dp rows converted to pixels; at density 1 the DOWN is at y = 120 and the UP at y =
        // 80, a one-row upward drag that moves the wheel to the next league.
        float row = 40 * sports.getResources().getDisplayMetrics().density;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 3 * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 2 * row, 0));
        clickText("Xác nhận");
        assertTrue(texts(screen), shows(screen, "V-League") && shows(screen, "Thép Xanh Nam Định") && !shows(screen, "Man City"));

        // back home, a pull on the sports section redraws the box from what the sports screen got
        sports.onBackPressed();
        // The main pager is still on the sports section, so its current fragment's refresh layout
        // is pulled.
        pull(((ViewPageSessionAdapter) ((ViewPager) activity.findViewById(R.id.viewpager_main)).getAdapter())
                .getCurrentFragment().getView().findViewById(R.id.refresh_session));
        box = sportsBox(activity);
        assertTrue(texts(box), shows(box, "Arsenal") && shows(box, "19:30"));
        click(box.findViewById(R.id.btn_ketqua_box));
        assertTrue(texts(box), shows(box, "1 - 2"));
        click(box.findViewById(R.id.btn_xephang_box));
        // The standings tab of the box shows a team and its figure from the standings data.
        assertTrue(texts(box), shows(box, "Man City") && shows(box, "25"));
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp")
    public void tabletSportsBoxAndScreen() throws Exception {
        MainActivity activity = launch();
        View box = sportsBox(activity);
        assertTrue(texts(box), shows(box, "Arsenal") && shows(box, "19:30"));
        click(box.findViewById(R.id.xemthem_boxlichthidau));
        TheThaoActivity sports = follow(activity, TheThaoActivity.class);
        View screen = sports.findViewById(R.id.view_group_timkiem);
        assertTrue(texts(screen), shows(screen, "Arsenal") && shows(screen, "Hà Nội FC"));
        clickText("Kết quả");
        assertTrue(texts(screen), shows(screen, "0 - 3"));
    }

    @Test
    public void sportsScreenWithoutServerShowsErrorThenAPullReloads() throws Exception {
        MainActivity activity = launch();
        View box = sportsBox(activity);
        server.stop();
        click(box.findViewById(R.id.xemthem_boxlichthidau));
        TheThaoActivity sports = follow(activity, TheThaoActivity.class);
        // With the server down, opening the sports screen shows a connection error and an empty
        // result until the dialog is closed.
        assertNotNull(findText("Xảy ra lỗi kết nối máy chủ"));
        View screen = sports.findViewById(R.id.view_group_timkiem);
        assertTrue(texts(screen), shows(screen, "Không tìm thấy kết quả."));
        clickText("Đóng");

        server = NewsServer.start(NewsServer.DEFAULT_PORT);
        // After the server restarts, a pull must replace the empty message with the schedule.
        pull(sports.findViewById(R.id.refresh_session));
        assertTrue(texts(screen), shows(screen, "Arsenal") && !shows(screen, "Không tìm thấy kết quả."));
    }

    /** The sports box of the sports section ("Thể thao", page 3 of the main pager), scrolled into view. */
    private static View sportsBox(MainActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager_main);
        // Five pages in the adapter mean the sections are loaded; item 3 is the sports section.
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5));
        pager.setCurrentItem(3);
        settle();
        ListView list = ((ViewPageSessionAdapter) pager.getAdapter()).getCurrentFragment().getView().findViewById(R.id.list_view_session);
        // A ListView only has child views for rows in view, so the list is scrolled to its last
        // item before its children are searched.
        list.setSelection(list.getCount() - 1);
        settle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View box = list.getChildAt(i).findViewById(R.id.layout_lichthethao);
            if (box != null && box.isShown()) {
                return box;
            }
        }
        // The list's text is added to the failure to show what was on screen instead of a box.
        throw new AssertionError("no sports box\n" + texts(list));
    }

    /** A pull to refresh, as the user's gesture ends. */
    private static void pull(SwipeRefreshLayout layout) {
        // Reads the layout's private listener field and calls onRefresh directly, as a finished
        // gesture would; this depends on that field's name in the support library.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
        settle();
    }

    private static int colour(View tab) {
        // Takes the background's drawable for its current state, which must be a GradientDrawable
        // or this throws, and returns its default colour.
        return ((GradientDrawable) tab.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    private static boolean shows(View v, String text) {
        return texts(v).contains(text);
    }

    /**
     * A hidden view adds nothing, with its subtree; a TextView adds its text and a newline; a
     * group adds its children's texts in child order.
     */
    private static String texts(View v) {
        if (!v.isShown()) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}

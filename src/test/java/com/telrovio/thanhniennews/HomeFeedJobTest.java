/*
 * Launches the main screen against the local news server and checks the home page's texts and
 * which story screen each tap starts. textsIn reads the texts from the view of the pager's current
 * fragment, one shown TextView per line. tap clicks the nearest clickable box or, for a list row,
 * performs the list's item click. opened then takes the intent that was started and reports its
 * activity and the storyid from its KEY_ITEMBOX JSON. The helpers at the end are package-level so
 * the section and search tests can reuse them.
 */
package com.telrovio.thanhniennews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrovio.thanhniennews.adapter.ViewPageSessionAdapter;
import com.telrovio.thanhniennews.server.NewsServer;


import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The home feed (hot boxes, breaking banner, video box, latest list), its taps and pull to refresh. */
public class HomeFeedJobTest extends AppTest {

    @Test
    public void homeShowsTheFeedAndOpensItsStories() throws Exception {
        MainActivity activity = launch();
        // The feed loads in the background, and the video box's title shows that it has arrived.
        assertTrue(waitFor(() -> textsIn(page(activity)).contains("Video: Toàn cảnh lễ hội pháo hoa")));
        String home = textsIn(page(activity));
        // the breaking banner turns through the breaking stories; a tap opens the one it shows
        assertTrue(home, home.matches("(?s)Nóng\n(Quốc hội thảo luận|Đội tuyển bóng đá).*"));
        assertTrue(home, home.contains("Doanh nghiệp xuất khẩu nông sản tăng tốc cuối năm"));
        tap(page(activity), "Nóng");
        // The story that opens depends on the headline shown, so either id passes.
        assertTrue(opened(activity).matches("DetailBaiVietActivity (101|301)"));
        tap(page(activity), "Doanh nghiệp xuất khẩu");
        assertEquals("DetailBaiVietActivity 201", opened(activity));
        tap(page(activity), "Video: Toàn cảnh lễ hội pháo hoa");
        assertEquals("DetailVideoBaiVietActivity 401", opened(activity));
        // the latest list sits under the header
        ListView list = activity.findViewById(R.id.list_view_chat_setting);
        // Scrolling to the end lays out the later rows, and tap finds only shown text.
        scrollToEnd(list);
        tap(list, "Học sinh bước vào kỳ thi");
        assertEquals("DetailBaiVietActivity 107", opened(activity));
    }

    @Test
    public void serverErrorLeavesHomeEmptyAndPullToRefreshLoadsIt() throws Exception {
        // The server is stopped before launch, so the first load fails.
        server.stop();
        MainActivity activity = launch();
        View home = page(activity);
        // After the failure, the loading view is hidden rather than left showing.
        assertEquals(View.GONE, home.findViewById(R.id.layoutloadding).getVisibility());
        assertFalse(textsIn(home).contains("Quốc hội"));
        // A new server on the default port the app calls, so the refresh can succeed.
        server = NewsServer.start(NewsServer.DEFAULT_PORT);
        refresh(home.findViewById(R.id.refresh_home));
        assertTrue(waitFor(() -> textsIn(home).contains("Doanh nghiệp xuất khẩu")));
        // The refresh indicator is turned off once the reload is done.
        assertFalse(((SwipeRefreshLayout) home.findViewById(R.id.refresh_home)).isRefreshing());
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp")
    public void tabletHomeOpensTabletScreens() throws Exception {
        MainActivity activity = launch();
        assertTrue(waitFor(() -> textsIn(page(activity)).contains("Doanh nghiệp xuất khẩu")));
        tap(page(activity), "Doanh nghiệp xuất khẩu");
        assertEquals("DetailBaiVietTabletActivity 201", opened(activity));
        ListView list = activity.findViewById(R.id.list_view_chat_setting);
        scrollToEnd(list);
        tap(list, "Video: Phố đi bộ cuối tuần");
        // Video rows in the tablet's list open the tablet video screen.
        assertEquals("DetailVideoTabletActivity 402", opened(activity));
        tap(list, "Học sinh bước vào kỳ thi");
        assertEquals("DetailBaiVietTabletActivity 107", opened(activity));
    }

    /** Restored by the system, the tablet keeps the tutorial's picture and the video card. */
    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp")
    public void restoredTabletKeepsTheTutorialAndTheVideoCard() {
        // setup creates, starts and resumes the activity; recreate later rebuilds it from its
        // saved state.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertTrue(waitFor(() -> textsIn(app.get().findViewById(R.id.header_box5)).contains("Video: Toàn cảnh lễ hội pháo hoa")));
        app.recreate();
        settle();
        MainActivity activity = app.get();
        // After the rebuild, the tutorial's image still has its drawable.
        assertNotNull(((ImageView) ArticleJobTest.byId(R.id.image_tutorial)).getDrawable());
        clickText("Bỏ qua");
        assertTrue(waitFor(() -> textsIn(activity.findViewById(R.id.header_box5)).contains("Video: Toàn cảnh lễ hội pháo hoa")));
    }

    // ---- helpers shared by the home, section and search job tests ----

    /** The view of the pager page shown now. */
    static View page(MainActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager_main);
        // Assumes the pager's adapter is a ViewPageSessionAdapter; getView is null until the
        // fragment has made its view.
        return ((ViewPageSessionAdapter) pager.getAdapter()).getCurrentFragment().getView();
    }

    /** The shown texts under a view, one per line. */
    static String textsIn(View v) {
        // A hidden view adds nothing, and neither do its children.
        if (!v.isShown()) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(textsIn(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }


    /** Taps the shown text under root: its clickable box, or its list row. */
    static void tap(View root, String text) {
        View v = findIn(root, text);
        assertNotNull("no \"" + text + "\" in\n" + textsIn(root), v);
        // Climbs until it reaches a clickable view or a direct child of an AdapterView (a list
        // row), whichever comes first.
        while (!v.isClickable() && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.isClickable()) {
            click(v);
        } else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            // The row is not clickable itself, so the list's item click is fired with the row's
            // position and id 0.
            list.performItemClick(v, list.getPositionForView(v), 0);
            settle();
        }
    }

    /** "Activity storyid" of the story screen the app started last. */
    static String opened(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        // The short class name starts with "." for a class in the app's package, and substring(1)
        // drops that dot.
        String cls = intent.getComponent().getShortClassName().substring(1);
        // Gives, for example, "DetailBaiVietActivity 201".
        return cls + " " + new JSONObject(intent.getStringExtra("KEY_ITEMBOX")).getString("storyid");
    }

    static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        settle();
    }

    /** Pulls the list down, as the user's swipe does. */
    static void refresh(SwipeRefreshLayout swipe) {
        // Calls the listener that SwipeRefreshLayout keeps in its private mListener field, as a
        // finished swipe would, without any touch gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        settle();
    }

}

/*
 * Opens section pages of MainActivity's pager from the left drawer and checks their header,
 * page-by-page loading, the last page, pull to refresh, a server error, sub-sections from the
 * right drawer, the jump to the video section, state after recreation and the tablet layouts.
 * openSection waits for the pager's five pages before using the drawer, and more() scrolls to the
 * end and taps "Xem thêm" to load the next page. Row counts leave out the list's header and footer
 * views.
 */
package com.telrovio.thanhniennews;

import static com.telrovio.thanhniennews.HomeFeedJobTest.opened;
import static com.telrovio.thanhniennews.HomeFeedJobTest.page;
import static com.telrovio.thanhniennews.HomeFeedJobTest.refresh;
import static com.telrovio.thanhniennews.HomeFeedJobTest.scrollToEnd;
import static com.telrovio.thanhniennews.HomeFeedJobTest.tap;
import static com.telrovio.thanhniennews.HomeFeedJobTest.textsIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrovio.thanhniennews.server.NewsServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Section pages from the left drawer with paging, sub-sections from the right drawer, the video section. */
public class SectionJobTest extends AppTest {

    @Test
    public void sectionFromLeftDrawerPagesToTheLastPageAndOpensStories() throws Exception {
        MainActivity activity = launch();
        openSection(activity, "Thời sự");
        // Item 1 of the main pager is where the drawer's "Thời sự" entry lands.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager_main)).getCurrentItem());
        assertEquals("Thời sự", ((TextView) activity.findViewById(R.id.text_base_session)).getText().toString());
        ListView list = page(activity).findViewById(R.id.list_view_session);
        assertEquals(6, rows(list)); // the hot story, then the first 5
        more(list);
        // One more page adds 5 (6 + 5 = 11); the next adds only 1, reaching 12, the last story.
        assertEquals(11, rows(list));
        more(list);
        assertEquals(12, rows(list));
        scrollToEnd(list);
        assertNull("last page: no more to load", findIn(list, "Xem thêm"));
        tap(list, "Cảng biển đón tàu container");
        assertEquals("DetailBaiVietActivity 112", opened(activity));
        // pulling down starts over at page 1
        refresh(page(activity).findViewById(R.id.refresh_session));
        // After the refresh the list is back to the first page's 6 rows, and "Xem thêm" is offered
        // again.
        assertEquals(6, rows(list));
        scrollToEnd(list);
        assertTrue(findIn(list, "Xem thêm") != null);
    }

    @Test
    public void subSectionFromRightDrawerThenTheVideoSection() throws Exception {
        MainActivity activity = launch();
        openSection(activity, "Thời sự");
        // This button opens the right drawer listing the sub-sections of the current section.
        click(activity.findViewById(R.id.btn_more_session));
        slide(activity);
        tap(activity.findViewById(R.id.layout_show_seesion_menuright), "Dân sinh");
        slide(activity);
        View sub = activity.findViewById(R.id.content_main_baidaluu);
        String texts = textsIn(sub);
        assertTrue(texts, texts.contains("Dân sinh\n") && texts.contains("Cần Thơ mở rộng chợ nổi"));
        assertFalse(texts, texts.contains("Chính phủ họp")); // a story of the other sub-section
        tap(sub, "Cần Thơ mở rộng chợ nổi");
        assertEquals("DetailBaiVietActivity 106", opened(activity));
        // the sub-section's video button leaves it for the video section's page
        click(sub.findViewById(R.id.btn_video_sub_session));
        // The sub-section view is hidden and the pager moves to item 4, the video section's page.
        assertEquals(View.GONE, sub.getVisibility());
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.viewpager_main)).getCurrentItem());
        assertTrue(waitFor(() -> textsIn(page(activity)).contains("Video: Bình minh trên biển")));
        tap(page(activity), "Video: Bình minh trên biển");
        assertEquals("DetailVideoBaiVietActivity 403", opened(activity));
    }

    /** Restored by the system, the sub-section screen keeps its sub-section. */
    @Test
    public void restoredSubSectionKeepsItsTitle() {
        // Built by hand so the controller is kept for recreate(), which saves and restores
        // instance state.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        MainActivity activity = app.get();
        openSection(activity, "Thời sự");
        click(activity.findViewById(R.id.btn_more_session));
        slide(activity);
        tap(activity.findViewById(R.id.layout_show_seesion_menuright), "Dân sinh");
        app.recreate();
        settle();
        // After recreation the title must still name the sub-section, not fall back to the
        // section.
        assertEquals("Dân sinh", ((TextView) app.get().findViewById(R.id.text_title_ket_qua_timkiem)).getText().toString());
    }

    @Test
    public void serverErrorShowsTheMessageAndPullToRefreshLoadsThePage() throws Exception {
        MainActivity activity = launch();
        server.stop();
        openSection(activity, "Thể thao");
        View error = page(activity).findViewById(R.id.text_thongbaoloi_session);
        assertTrue(waitFor(error::isShown));
        assertEquals("Không thể tải được dữ liệu.", ((TextView) error).getText().toString());
        // A new server on the same default port, so the app's requests reach it without other
        // changes.
        server = NewsServer.start(NewsServer.DEFAULT_PORT);
        refresh(page(activity).findViewById(R.id.refresh_session));
        assertTrue(waitFor(() -> textsIn(page(activity)).contains("Giải chạy bộ ven biển")));
        // Once the refresh loads stories, the error message must be hidden again.
        assertFalse(error.isShown());
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp")
    public void tabletSectionShowsEveryStoryAndOpensTheTabletArticle() throws Exception {
        MainActivity activity = launch();
        tabletSectionShowsEveryStory(activity);
        tap(page(activity), "Cảng biển đón tàu container");
        assertEquals("DetailBaiVietTabletActivity 112", opened(activity));
    }

    @Test
    @Config(qualifiers = "sw600dp-w1280dp-h800dp-land")
    public void landscapeTabletSectionShowsEveryStory() throws Exception {
        tabletSectionShowsEveryStory(launch());
    }

    /** Rows pack several stories on a tablet: 6 stories on page 1, then 11 and 12, all shown. */
    private static void tabletSectionShowsEveryStory(MainActivity activity) {
        openSection(activity, "Thời sự");
        // Waits for a first-page story before reading rows, as the tablet rows are filled after
        // loading.
        assertTrue(waitFor(() -> textsIn(page(activity)).contains("Thành phố mở thêm tuyến xe buýt")));
        ListView list = page(activity).findViewById(R.id.list_view_session);
        String shown = ArticleJobTest.rows(list);
        assertTrue(shown, shown.contains("Quốc hội thảo luận") && shown.contains("Cần Thơ mở rộng chợ nổi"));
        more(list);
        more(list);
        shown = ArticleJobTest.rows(list);
        assertTrue(shown, shown.contains("Triển khai chương trình nhà ở xã hội") && shown.contains("Cảng biển đón tàu container"));
    }

    /** Opens the left drawer with the menu button and taps the section there. */
    static void openSection(MainActivity activity, String title) {
        ViewPager pager = activity.findViewById(R.id.viewpager_main);
        // Five pages in the adapter show the section list has arrived; before that the drawer
        // entries may not lead anywhere.
        assertTrue(waitFor(() -> pager.getAdapter().getCount() == 5));
        click(activity.findViewById(R.id.btn_menu_session));
        slide(activity);
        tap(activity.findViewById(R.id.container_chuyen_muc), title);
        slide(activity);
    }

    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * The footer only appears once the list is scrolled to its end, so the scroll must come before
     * the tap.
     */
    private static void more(ListView list) {
        scrollToEnd(list);
        tap(list, "Xem thêm");
    }
}

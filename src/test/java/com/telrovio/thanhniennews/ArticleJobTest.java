/*
 * Drives the article screen end to end against the in-JVM server: most tests launch the app, tap
 * the home story titled TITLE, build the detail activity the app started and inspect its on-screen
 * pager page. Robolectric neither finishes WebView pages nor attaches list rows that are never
 * laid out, so the helpers finish loaded pages by hand (finishPages) and read rows through
 * adapters (rows). A test must call finishPages after any screen that loads HTML and before
 * reading it. Checks go through the WebView's last loaded HTML, visible TextViews and the server's
 * JSON replies.
 */
package com.telrovio.thanhniennews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Read an article from home (phone and tablet), vote in its poll, like it. */
public class ArticleJobTest extends AppTest {
    /**
     * This is both the home row the tests tap and the title the article header must show; findText
     * matches by containment and returns the first hit, so the text must pick out that one row on
     * home.
     */
    static final String TITLE = "Quốc hội thảo luận dự án luật về giao thông đô thị";

    @Test
    public void readArticleOnPhone() throws Exception {
        DetailBaiVietActivity d = openStory(DetailBaiVietActivity.class);
        View page = page(d);
        WebView web = page.findViewById(R.id.tv_content);
        assertTrue(html(web).contains("Nhiều ý kiến đề nghị ưu tiên phát triển vận tải công cộng."));
        assertEquals(TITLE, text(page, R.id.text_title_detailbaiviet));
        clickText("Ảnh");
        assertNotNull(screenTexts(), findText("Đại biểu phát biểu"));
        clickText("Đóng");
        // a finger's tap on the author opens the author's posts
        tap(page.findViewById(R.id.btn_thongtintacgia_headerbaiviet));
        assertNotNull(findText("Thông tin tác giả"));
        // The author list fills from a server reply, so waitFor settles up to 25 rounds until the
        // row appears rather than asserting once.
        assertTrue(waitFor(() -> rows(byId(R.id.list_view_thongtintacgia)).contains("Học sinh bước vào kỳ thi tốt nghiệp trung học")));
        // one of the author's posts opens as a related post does
        clickRow("Chính phủ họp phiên thường kỳ tháng này");
        // The expected string names the current detail class and 104, the id of the author's post
        // just tapped.
        assertEquals("DetailBaiVietActivity 104", HomeFeedJobTest.opened(d));
        assertNull(findText("Thông tin tác giả"));
        // font size and night mode from the right menu
        click(d.findViewById(R.id.btn_menuright_detailviewpage));
        click(d.findViewById(R.id.btn_tang_co_chu_menuright));
        // One step up must switch the content class to level 1; undoing night mode and then the
        // size step must give level 0 with no "#fff" anywhere in the HTML.
        assertTrue(html(web).contains("content-story content-story-lvl1"));
        click(d.findViewById(R.id.btn_che_do_doc_ban_dem_menuright));
        assertTrue(html(web).contains("color: #fff"));
        click(d.findViewById(R.id.btn_che_do_doc_ban_dem_menuright));
        click(d.findViewById(R.id.btn_giam_co_chu_menuright));
        assertTrue(html(web).contains("content-story-lvl0") && !html(web).contains("#fff"));
        // a related post opens in a new article screen, in the night mode that is on
        click(d.findViewById(R.id.btn_che_do_doc_ban_dem_menuright));
        ListView related = page.findViewById(R.id.list_view_detailbaiviet);
        assertTrue(rows(related).contains("Thành phố mở thêm tuyến xe buýt điện nối sân bay"));
        // getView(1, null, related) builds a fresh row for position 1, and performItemClick hands
        // it to the list's listener with id 1 as a tap would, without needing a laid-out child.
        related.performItemClick(related.getAdapter().getView(1, null, related), 1, 1);
        settle();
        DetailBaiVietActivity next = follow(d, DetailBaiVietActivity.class);
        // The new screen's WebView exists only after follow has built it, so its page is finished
        // here, before page(next) is read.
        finishPages();
        assertEquals("Thành phố mở thêm tuyến xe buýt điện nối sân bay", text(page(next), R.id.text_title_detailbaiviet));
        assertTrue(html(page(next).findViewById(R.id.tv_content)).contains("color: #fff"));
        // The last click turns night mode off again on the new screen.
        click(next.findViewById(R.id.btn_che_do_doc_ban_dem_menuright));
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp")
    public void readArticleAndVoteOnTablet() throws Exception {
        DetailBaiVietTabletActivity d = openStory(DetailBaiVietTabletActivity.class);
        View page = page(d);
        assertEquals(TITLE, text(page, R.id.text_title_detailbaiviet));
        assertTrue(rows(d.findViewById(R.id.list_view_detailbaiviet_tablet)).contains("Đà Nẵng chuẩn bị mùa du lịch hè với nhiều lễ hội"));
        tap(page.findViewById(R.id.btn_thongtintacgia_headerbaiviet));
        assertTrue(waitFor(() -> rows(byId(R.id.list_view_thongtintacgia)).contains("Học sinh bước vào kỳ thi tốt nghiệp trung học")));
        clickRow("Chính phủ họp phiên thường kỳ tháng này");
        assertEquals("DetailBaiVietTabletActivity 104", HomeFeedJobTest.opened(d));
        WebView web = page.findViewById(R.id.tv_content);
        // On the tablet the menu actions are reached by their visible labels rather than by view
        // ids.
        clickText("Tăng chữ");
        clickText("Ban đêm");
        assertTrue(html(web).contains("content-story-lvl1") && html(web).contains("color: #fff"));
        clickText("Ban đêm");
        clickText("Giảm chữ");
        assertTrue(html(web).contains("content-story-lvl0") && !html(web).contains("#fff"));
        clickText("Ô tô");
        clickText("Biểu quyết");
        clickText("Có");
        // One vote added to 12, 5 and 3 makes 21, so "Ô tô" holds 4 of 21, which is 19.05, shown
        // as 19%.
        assertTrue(waitFor(() -> rows(page, R.id.layout_thamdo_data).contains("Ô tô 19% 4 phiếu")));
    }

    @Test
    public void voteInPollOncePerDevice() throws Exception {
        DetailBaiVietActivity d = openStory(DetailBaiVietActivity.class);
        View page = page(d);
        // Before a vote each choice row also shows its "Chọn" label; 12, 5 and 3 votes out of 20
        // give 60%, 25% and 15%.
        assertEquals("Chọn Xe máy 60% 12 phiếu\nChọn Xe buýt 25% 5 phiếu\nChọn Ô tô 15% 3 phiếu\n", rows(page, R.id.layout_thamdo_data));
        clickText("Biểu quyết"); // nothing chosen: no question
        assertNull(findText("Bạn có muốn gửi bình chọn"));
        clickText("Xe buýt");
        clickText("Biểu quyết");
        clickText("Có");
        // One vote for "Xe buýt" makes 21 votes: 12/21 = 57.1, 6/21 = 28.6 and 3/21 = 14.3, and
        // the expected row shows 28, so percentages are cut, not rounded; the "Chọn" labels must
        // also be gone.
        assertTrue(waitFor(() -> rows(page, R.id.layout_thamdo_data).equals("Xe máy 57% 12 phiếu\nXe buýt 28% 6 phiếu\nÔ tô 14% 3 phiếu\n")));
        assertFalse(page.findViewById(R.id.btn_bieuquyet).isShown());
        // opened again, the poll shows only this device's result
        DetailBaiVietActivity again = openStory(DetailBaiVietActivity.class);
        assertTrue(waitFor(() -> rows(page(again), R.id.layout_thamdo_data).startsWith("Xe máy 57% 12 phiếu")));
        assertFalse(page(again).findViewById(R.id.btn_bieuquyet).isShown());
    }

    /** The app counts a like only after Facebook takes it; the Facebook stand-in has no user. */
    @Test
    public void likeCountsOnlyAfterFacebookLike() throws Exception {
        DetailBaiVietActivity d = openStory(DetailBaiVietActivity.class);
        View like = page(d).findViewById(R.id.btn_like_headerdetailbaiviet_top);
        click(like);
        assertNull(findText("Bạn đã thích bài viết này."));
        assertTrue(like.isShown());
        // The story is read straight from the server; Scanner with the "\\A" delimiter returns the
        // whole reply as one token, and like_story must still be "0".
        String story = new Scanner(new URL("http://127.0.0.1:" + server.port() + "/story?story_id=101").openStream(), "UTF-8").useDelimiter("\\A").next();
        assertEquals("0", new JSONObject(story).getJSONObject("data").getString("like_story"));
    }

    /** A push for a story the server no longer has: the article screen says so. */
    @Test
    public void missingStoryShowsError() throws Exception {
        // These two extras are what MainActivity reads as a push; the asserted message shows the
        // server answers 404 for id 999.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("alert", "Tin đã gỡ").putExtra("StoryId", "999");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        settle();
        // follow asserts that MainActivity started the detail screen from the extras alone, with
        // no tap.
        follow(main, DetailBaiVietActivity.class);
        assertTrue(waitFor(() -> findText("Không tải được dữ liệu. Lỗi 404. ID bài viết: 999") != null));
        // byId returns null both when the loading layout is absent and when it is hidden, so
        // either case passes.
        assertNull("loading is hidden", byId(R.id.layoutloadding));
    }

    /** Turned, the article screen is built again: its page keeps the story (phone and tablet), the photo viewer its photo. */
    @Test
    public void turnedArticleKeepsItsStory() throws Exception {
        turnedArticle(true);
        assertNotNull(screenTexts(), findText("Đại biểu phát biểu"));
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp")
    public void turnedTabletArticleKeepsItsStory() throws Exception {
        turnedArticle(false);
    }

    /**
     * photos opens the photo viewer before the rebuild so it is rebuilt too; the tablet run passes
     * false.
     */
    private static void turnedArticle(boolean photos) throws Exception {
        MainActivity main = launch();
        clickText(TITLE);
        // This helper returns a controller, which recreate needs; follow gives only the activity.
        ActivityController<? extends Activity> detail = SaveJobTest.open(main);
        if (photos) {
            finishPages();
            clickText("Ảnh");
        }
        // recreate destroys the activity and builds it again from its saved state; the rebuilt
        // WebView has to be finished again before the title is read.
        detail.recreate();
        settle();
        finishPages();
        assertEquals(TITLE, text(page(detail.get()), R.id.text_title_detailbaiviet));
    }

    // ---- helpers, also used by CommentJobTest ----

    /** Launches the app and taps the first story of home, as a user does. */
    static <T extends Activity> T openStory(Class<T> cls) throws Exception {
        MainActivity main = launch();
        clickText(TITLE);
        T detail = follow(main, cls);
        finishPages();
        return detail;
    }

    /** Robolectric's WebView never finishes a page by itself: finish every loaded one. */
    static void finishPages() {
        // All windows are searched, so WebViews in dialogs above the activity are finished too.
        for (View root : roots()) {
            for (View v : all(root, WebView.class)) {
                WebView web = (WebView) v;
                // Only a WebView with a client and loaded data is finished; onPageFinished with
                // "about:blank" runs the app client's page-loaded code, and the settle below lets
                // what it starts run.
                if (shadowOf(web).getWebViewClient() != null && shadowOf(web).getLastLoadDataWithBaseURL() != null) {
                    shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
                }
            }
        }
        settle();
    }

    /** The pager page on screen. */
    static View page(Activity a) {
        ViewPager pager = a.findViewById(R.id.viewpager_dialog_detail_baiviet);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // ViewPager lays its pages side by side; the one whose left edge equals the pager's
            // horizontal scroll is in view, e.g. left 0 at scroll 0 for the first page.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page on screen");
    }

    static String html(WebView web) {
        // Precondition: the WebView has loaded data with a base URL, else there is nothing to
        // read.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /** The shown view with that id in the top-most window that has one. */
    @SuppressWarnings("unchecked")
    static <V extends View> V byId(int id) {
        // Windows are tried from the top (last root) down and hidden matches are skipped, so a
        // dialog's view wins over the activity's.
        for (int i = roots().size() - 1; i >= 0; i--) {
            View v = roots().get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return (V) v;
            }
        }
        return null;
    }

    /** The visible texts of each list row (or each child of a layout), one row a line. */
    static String rows(View list) {
        StringBuilder sb = new StringBuilder();
        // A ListView is read through its adapter, so every item counts and not only rows laid out
        // on screen; any other ViewGroup is read through its current children.
        int n = list instanceof ListView ? ((ListView) list).getAdapter().getCount() : ((ViewGroup) list).getChildCount();
        for (int i = 0; i < n; i++) {
            // Rows built by getView(i, null, list) are not attached, so isShown would be false for
            // them; visible() checks each view's own visibility up to the row instead.
            View row = list instanceof ListView ? ((ListView) list).getAdapter().getView(i, null, (ListView) list) : ((ViewGroup) list).getChildAt(i);
            StringBuilder line = new StringBuilder();
            for (View t : all(row, TextView.class)) {
                if (visible(t, row) && ((TextView) t).getText().length() > 0) {
                    // Texts in a row are joined by single spaces and each row ends in a newline,
                    // e.g. "Ô tô 19% 4 phiếu\n".
                    line.append(line.length() > 0 ? " " : "").append(((TextView) t).getText());
                }
            }
            sb.append(line).append('\n');
        }
        return sb.toString();
    }

    static String rows(View in, int id) {
        return rows(in.findViewById(id));
    }

    private static boolean visible(View v, View top) {
        // v must lie under top: the walk climbs parents until it meets top, and top's own
        // visibility is not checked.
        for (; v != top; v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    private static java.util.List<View> all(View v, Class<?> type) {
        java.util.List<View> found = new java.util.ArrayList<>();
        // Parents are added before their children, so row texts come out in layout order.
        if (type.isInstance(v)) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) v).getChildAt(i), type));
            }
        }
        return found;
    }

    /** A finger's tap (down and up), which a view that is not clickable ignores. */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Both events sit at (5, 5) inside the view; the up comes 50 ms after the down, well under
        // the long-press delay, so the view sees a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        settle();
    }
}

/*
 * Searches from the home search bar and from the keyboard's search key, then checks
 * TimKiemBaiVietActivity: the result count header, paging with "Xem thêm", the last page, opening
 * a match on phone and tablet, an empty result and a server failure. Each search is followed into
 * the started search screen with follow(); list sizes go through rows(), which drops header and
 * footer views so only result rows are counted. Helpers for tapping, scrolling and reading texts
 * come from HomeFeedJobTest.
 */
package com.telrovio.thanhniennews;

import static com.telrovio.thanhniennews.HomeFeedJobTest.opened;
import static com.telrovio.thanhniennews.HomeFeedJobTest.scrollToEnd;
import static com.telrovio.thanhniennews.HomeFeedJobTest.tap;
import static com.telrovio.thanhniennews.HomeFeedJobTest.textsIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Search from the search bar; the server's matches with paging; no match; server error. */
public class SearchJobTest extends AppTest {

    @Test
    public void searchBarListsMatchesPageByPageAndOpensOne() throws Exception {
        MainActivity activity = launch();
        click(activity.findViewById(R.id.btn_search_session));
        ((EditText) activity.findViewById(R.id.edit_search_home)).setText("  hoi ");
        click(activity.findViewById(R.id.btn_search_menubar));
        TimKiemBaiVietActivity search = follow(activity, TimKiemBaiVietActivity.class);
        View root = search.getWindow().getDecorView();
        assertTrue(textsIn(root).contains("Tìm thấy 10 kết quả cho từ khóa \"hoi\""));
        ListView list = search.findViewById(R.id.list_view_tim_kiem);
        // 5 rows on the first page, 10 after one "Xem thêm", and no "Xem thêm" left once all 10
        // found results are shown.
        assertEquals(5, rows(list));
        scrollToEnd(list);
        tap(list, "Xem thêm");
        assertEquals(10, rows(list));
        scrollToEnd(list);
        assertNull("last page: no more to load", findIn(list, "Xem thêm"));
        tap(list, "Giải quần vợt thiếu niên");
        // Tapping a match must start the phone detail screen for that story, as reported by
        // opened.
        assertEquals("DetailBaiVietActivity 305", opened(search));
    }

    @Test
    public void keyboardSearchSaysWhenNothingMatchesAndWhenTheServerFails() throws Exception {
        MainActivity activity = launch();
        click(activity.findViewById(R.id.btn_search_session));
        EditText edit = activity.findViewById(R.id.edit_search_home);
        edit.setText("   ");
        // onEditorAction with IME_ACTION_SEARCH stands for the keyboard's search key; a blank
        // keyword must start nothing.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull("a blank keyword searches nothing", shadowOf(activity).getNextStartedActivity());
        edit.setText("xyz");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        TimKiemBaiVietActivity search = follow(activity, TimKiemBaiVietActivity.class);
        assertTrue(textsIn(search.getWindow().getDecorView()).contains("Tìm thấy 0 kết quả cho từ khóa \"xyz\""));
        ListView list = search.findViewById(R.id.list_view_tim_kiem);
        assertEquals(0, rows(list));
        assertNull(findIn(list, "Xem thêm"));
        // With the server down a new search still opens the search screen, which then shows the
        // connection error.
        server.stop();
        edit.setText("hoi");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        follow(activity, TimKiemBaiVietActivity.class);
        assertTrue(screenTexts().contains("Xảy ra lỗi kết nối máy chủ. Vui lòng thử lại."));
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp")
    public void tabletSearchOpensTheTabletArticle() throws Exception {
        MainActivity activity = launch();
        click(activity.findViewById(R.id.btn_search_session));
        ((EditText) activity.findViewById(R.id.edit_search_home)).setText("hoi");
        click(activity.findViewById(R.id.btn_search_menubar));
        TimKiemBaiVietActivity search = follow(activity, TimKiemBaiVietActivity.class);
        tap(search.getWindow().getDecorView(), "Đà Nẵng chuẩn bị mùa du lịch");
        assertEquals("DetailBaiVietTabletActivity 103", opened(search));
    }

    /**
     * getCount includes header and footer views, so both are subtracted; for 5 results plus a "Xem
     * thêm" footer this gives 5.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}

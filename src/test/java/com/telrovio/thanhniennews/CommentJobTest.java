/*
 * Drives an article's comment list through the UI as a reader would, and checks each change by the
 * list's text, which the assertions read as one row per line. On the phone the comments open from
 * the story's comment button, while on the tablet the list already sits on the story screen. Both
 * paths switch the newest and top tabs, like a comment, load the next page by pulling the list up,
 * expand replies, and post comments and replies. A guest's send opens a login dialog that logIn
 * fills in, after which tapping "Gửi" again posts the text still in the box.
 */
package com.telrovio.thanhniennews;

import static com.telrovio.thanhniennews.ArticleJobTest.byId;
import static com.telrovio.thanhniennews.ArticleJobTest.openStory;
import static com.telrovio.thanhniennews.ArticleJobTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.telrovio.thanhniennews.ultis.AppPreferenceManager;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** An article's comments, newest and top, pages, replies, likes, posting. */
public class CommentJobTest extends AppTest {
    /**
     * The first row on the "Mới nhất" tab before anything changes. Later checks build its liked
     * form by replacing "3" with "4", which works because the count is the only "3" in the string.
     */
    static final String NEWEST = "Đức Thắng 20 phút trước Bài viết hay. Thích 3 Trả lời";

    @Test
    public void readLikePostAndReplyOnPhone() throws Exception {
        DetailBaiVietActivity d = openStory(DetailBaiVietActivity.class);
        click(d.findViewById(R.id.btn_binhluan_detailviewpage));
        ListView list = byId(R.id.list_view_binhluan);
        // The comments open on the newest tab, so this comment comes first and the next author's
        // row follows it.
        assertTrue(rows(list).startsWith(NEWEST + "\nHồng Nhung"));
        clickText("Nổi bật");
        assertTrue(rows(list).startsWith("Thu Trang 45 phút trước Đồng ý, nên làm sớm. Thích 9 Trả lời\nBảo Ngọc"));
        // The active tab's background colour differs from the other tab's, so after "Nổi bật" is
        // tapped the two colours must not match.
        assertNotEquals(colour(byId(R.id.btn_top_dialog_binhluan)), colour(byId(R.id.btn_moinhat_dialog_binhluan)));
        clickText("Mới nhất");
        // a like counts once
        click(row("Bài viết hay.").findViewById(R.id.btn_like_itembinhluan));
        click(row("Bài viết hay.").findViewById(R.id.btn_like_itembinhluan));
        // The count goes from 3 to 4 after two taps. The trailing newline makes the match end at
        // this row.
        assertTrue(rows(list).startsWith("Đức Thắng 20 phút trước Bài viết hay. Thích 4 Trả lời\n"));
        // logged out, sending asks for the login first
        send("Ý kiến của tôi");
        // A guest's send shows no success message; the login dialog opens instead.
        assertNull(findText("Đăng bình luận thành công."));
        logIn();
        // After logging in, the text is still in the box, so this tap posts it. "Đóng" then closes
        // the dialog the post opens.
        clickText("Gửi");
        clickText("Đóng");
        // The new comment goes on top with the logged-in name, age "Vừa xong" and 0 likes, above
        // the earlier comment whose count stays at 4.
        assertTrue(waitFor(() -> rows(list).startsWith("Độc Giả Vừa xong Ý kiến của tôi Thích 0 Trả lời\n" + NEWEST.replace("3", "4"))));
        // The reply icon makes the next send a reply to this comment.
        click(row("Ý kiến của tôi").findViewById(R.id.btn_icon_traloi_binhluan));
        send("Tôi trả lời");
        clickText("Đóng");
        // The reply sits right under its comment and has no "Trả lời" link of its own.
        assertTrue(waitFor(() -> rows(list).startsWith("Độc Giả Vừa xong Ý kiến của tôi Thích 0 Trả lời\nĐộc Giả Vừa xong Tôi trả lời Thích 0\n")));
        // after a reply, a new comment stands on its own
        send("Ý kiến mới");
        clickText("Đóng");
        assertTrue(waitFor(() -> rows(list).startsWith("Độc Giả Vừa xong Ý kiến mới Thích 0 Trả lời\nĐộc Giả Vừa xong Ý kiến của tôi")));
    }

    @Test
    public void pagesAndRepliesEnd() throws Exception {
        DetailBaiVietActivity d = openStory(DetailBaiVietActivity.class);
        click(d.findViewById(R.id.btn_binhluan_detailviewpage));
        ListView list = byId(R.id.list_view_binhluan);
        // The first page holds five rows.
        assertEquals(5, list.getCount());
        // The pull appends page two. One comment on it shows "Xem thêm trả lời" instead of "Trả
        // lời" because it has hidden replies.
        pullUp(list);
        String two = rows(list);
        assertTrue(two, two.contains("Văn Hùng 40 phút trước Cần nghiên cứu kỹ. Thích 1 Trả lời\nThu Trang"));
        assertTrue(two.endsWith("Tiến Dũng 42 phút trước Cần thêm làn xe buýt riêng. Thích 2 Xem thêm trả lời\nMinh Tuấn 50 phút trước Rất cần thêm xe buýt. Thích 4 Trả lời\n"));
        pullUp(list); // page 2 was the last
        // There is no third page, so the text is unchanged.
        assertEquals(two, rows(list));
        // Expanding inserts the reply by Mai Phương under its comment, which loses its link. The
        // reply itself offers more replies.
        moreReplies(list);
        String all = rows(list);
        assertTrue(all, all.contains("Tiến Dũng 42 phút trước Cần thêm làn xe buýt riêng. Thích 2\nMai Phương 41 phút trước Hy vọng sớm có. Thích 0 Xem thêm trả lời\nMinh Tuấn"));
        moreReplies(list); // no more replies: none repeats
        // Once all replies are shown, no row keeps the link and nothing is inserted twice. The
        // text is therefore the previous one with each " Xem thêm trả lời" removed.
        assertEquals(all.replace(" Xem thêm trả lời", ""), rows(list));
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp")
    public void commentsOnTablet() throws Exception {
        // The tablet shows the comments on the story screen itself, so the list is taken from the
        // activity and no button is tapped.
        DetailBaiVietTabletActivity d = openStory(DetailBaiVietTabletActivity.class);
        ListView list = d.findViewById(R.id.list_view_binhluan_tablet);
        // The comments arrive after the screen opens, so the test waits for them.
        assertTrue(waitFor(() -> rows(list).startsWith(NEWEST)));
        pullUp(list);
        assertTrue(rows(list).endsWith("Xem thêm trả lời\nMinh Tuấn 50 phút trước Rất cần thêm xe buýt. Thích 4 Trả lời\n"));
        moreReplies(list);
        assertTrue(rows(list).contains("Mai Phương 41 phút trước Hy vọng sớm có. Thích 0 Xem thêm trả lời"));
        moreReplies(list);
        assertFalse(rows(list).contains("Xem thêm trả lời"));
        // Scrolls back to the top so that the first row is laid out and shown, which row() needs
        // in order to find it.
        list.setSelection(0);
        settle();
        click(row("Bài viết hay.").findViewById(R.id.btn_like_itembinhluan));
        assertTrue(rows(list).startsWith(NEWEST.replace("3", "4")));
        // As on the phone, a guest's send opens the login dialog before anything is posted.
        send("Ý kiến trên máy tính bảng");
        logIn();
        clickText("Gửi");
        clickText("Đóng");
        assertTrue(waitFor(() -> rows(list).startsWith("Độc Giả Vừa xong Ý kiến trên máy tính bảng Thích 0 Trả lời\n")));
        click(row("Ý kiến trên máy tính bảng").findViewById(R.id.btn_icon_traloi_binhluan));
        send("Tôi trả lời");
        clickText("Đóng");
        assertTrue(waitFor(() -> rows(list).contains("Độc Giả Vừa xong Tôi trả lời Thích 0\n")));
        send("Ý kiến mới");
        clickText("Đóng");
        assertTrue(waitFor(() -> rows(list).startsWith("Độc Giả Vừa xong Ý kiến mới Thích 0 Trả lời\nĐộc Giả Vừa xong Ý kiến trên máy tính bảng")));
    }

    /** A stored login the server no longer knows: the post is refused and nothing is shown. */
    @Test
    public void refusedPostIsNotShown() throws Exception {
        // Stores a login answer under the login service's key, so the app starts as user 1000 with
        // a token the server refuses.
        AppPreferenceManager.setjsonByKey("http://tnmcms.gkxim.com/services_v2/login",
                "{\"data\":{\"user_id\":\"1000\",\"name\":\"Độc Giả\",\"accessToken\":\"het-han\"}}");
        DetailBaiVietActivity d = openStory(DetailBaiVietActivity.class);
        click(d.findViewById(R.id.btn_binhluan_detailviewpage));
        send("Không được đăng");
        assertNull(findText("Đăng bình luận thành công."));
        // No login dialog opens, because the stored user already counts as logged in.
        assertNull(byId(R.id.btn_dangnhap));
        // The refused text stays in the box.
        assertEquals("Không được đăng", ((EditText) byId(R.id.edit_post)).getText().toString());
        // The list is unchanged and still starts with the newest existing comment.
        assertTrue(rows(byId(R.id.list_view_binhluan)).startsWith(NEWEST));
    }

    /** Logs in from the login dialog that a post by a guest opens. */
    static void logIn() {
        ((EditText) byId(R.id.ten_dang_nhap)).setText("docgia@example.test");
        ((EditText) byId(R.id.mat_khau_dang_nhap)).setText("matkhau123");
        click(byId(R.id.btn_dangnhap));
        // Done when no window shows the login button any more.
        assertTrue(waitFor(() -> byId(R.id.btn_dangnhap) == null));
    }

    private static void send(String text) {
        ((EditText) byId(R.id.edit_post)).setText(text);
        // Sends whatever the box holds; for a guest, this opens the login dialog instead.
        clickText("Gửi");
    }

    /** The shown list row that holds the text. */
    private static View row(String text) {
        View v = findText(text);
        assertNotNull(text, v);
        // Climbs from the text to the view whose parent is the AdapterView, which is the row
        // itself, so that buttons in the row can be found by id.
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static int colour(View tab) {
        // The tab's background is a state drawable. getCurrent gives the drawable for its present
        // state, a GradientDrawable, whose fill colour shows whether the tab is active.
        return ((GradientDrawable) tab.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    /** Scrolls to the end and pulls the list up, as a finger does, to load the next page. */
    private static void pullUp(ListView list) {
        // Selecting the last row scrolls to the end, where an upward pull asks for the next page.
        list.setSelection(list.getCount() - 1);
        settle();
        // The touches go to the list's parent, the frame that handles the pull.
        View frame = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // Down at y=400, move to y=100, then up: a 300-pixel upward drag within 20 ms.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 100, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 100, 0));
        settle();
    }

    /** Scrolls to the row with "Xem thêm trả lời" and taps it. */
    private static void moreReplies(ListView list) {
        // A line's index is used as the row's list position, since each row is one line of the
        // text.
        String[] lines = rows(list).split("\n");
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].endsWith("Xem thêm trả lời")) {
                list.setSelection(i);
                settle();
                clickText("Xem thêm trả lời");
                return;
            }
        }
        // Reaching this point means no row offers more replies.
        throw new AssertionError("no more replies to show");
    }
}

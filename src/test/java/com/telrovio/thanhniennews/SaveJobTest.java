/*
 * Follows the saved-articles flow: save from the article screen, list in BaiDaLuuActivity, rebuild
 * the list from the same intent to prove the stories outlast the activity, open a saved story,
 * delete with confirmation, and search from the list, with a tablet variant. Navigation tracks the
 * app's own startActivity calls: open() takes the last started intent from Robolectric's shadow
 * and builds that activity, so each open must come right after the click that started one. shows()
 * walks the visible view tree for a TextView holding the text. savedListRules seeds storage
 * directly through SimpleNoSQL instead of through the UI.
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
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;

import com.colintmiller.simplenosql.NoSQL;
import com.colintmiller.simplenosql.NoSQLEntity;
import com.google.gson.Gson;
import com.telrovio.thanhniennews.object.ObjBaiViet;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Save an article, list the saved ones (after a restart too), open one, delete it, search from there. */
public class SaveJobTest extends AppTest {
    /**
     * Must match a story title served to the home feed, since the tests find and tap it by this
     * text.
     */
    private static final String TITLE = "Doanh nghiệp xuất khẩu nông sản tăng tốc cuối năm";

    @Test
    public void saveListOpenAndDeleteOnPhone() throws Exception {
        MainActivity main = launch();
        clickText("Bỏ qua");
        assertTrue(waitFor(() -> findText(TITLE) != null));
        clickText(TITLE);
        // Builds the article screen that the click on the title started.
        ActivityController<?> article = open(main);
        clickText("Tùy chọn");
        slide((Activity) article.get());
        clickText("Lưu bài viết");
        // The article screen is ended before returning to main, whose menu button and drawer entry
        // then start the saved list.
        article.pause().stop().destroy();
        click(main.findViewById(R.id.btn_menu_session));
        slide(main);
        clickText("Tin đã lưu");
        ActivityController<?> saved = open(main);
        // The list's intent is kept so later rebuilds start BaiDaLuuActivity exactly as the app
        // did.
        Intent listIntent = saved.get().getIntent();
        assertTrue(shows(saved.get(), TITLE));
        saved.pause().stop().destroy();
        // a new start of the list still shows it
        saved = Robolectric.buildActivity(BaiDaLuuActivity.class, listIntent).setup();
        settle();
        clickRow(TITLE);
        ActivityController<?> detail = open((Activity) saved.get());
        WebView web = ((Activity) detail.get()).findViewById(R.id.tv_content);
        // The article body goes into the WebView through loadDataWithBaseURL, so the shadow's last
        // call holds the HTML to search.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Nhiều doanh nghiệp đã kín đơn hàng đến quý sau."));
        detail.pause().stop().destroy();
        // "Xóa" enters delete mode, layout_btn_tru asks to delete and "Có" confirms.
        clickText("Xóa");
        click(((Activity) saved.get()).findViewById(R.id.layout_btn_tru));
        clickText("Có");
        assertFalse(shows(saved.get(), TITLE));
        saved.pause().stop().destroy();
        // Rebuilt once more to show the deletion was stored too, not only removed from the shown
        // list.
        saved = Robolectric.buildActivity(BaiDaLuuActivity.class, listIntent).setup();
        settle();
        assertFalse(shows(saved.get(), TITLE));
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp")
    public void tabletSavedStoryAndItsRelatedPost() throws Exception {
        MainActivity main = launch();
        clickText("Bỏ qua");
        assertTrue(waitFor(() -> findText(TITLE) != null));
        clickText(TITLE);
        ActivityController<?> article = open(main);
        // On a tablet the article screen has its own save button instead of the options slide-out.
        click(((Activity) article.get()).findViewById(R.id.btn_savebaiviet_tablet));
        article.pause().stop().destroy();
        click(main.findViewById(R.id.btn_menu_session));
        slide(main);
        clickText("Tin đã lưu");
        Activity saved = open(main).get();
        // (?s) lets .* cross newlines, so the pattern finds two digits, colon, two digits, a
        // space, then dd/dd/dddd anywhere in the joined row texts.
        assertTrue("the story's date shows", ArticleJobTest.rows(saved.findViewById(R.id.list_view_bai_da_luu)).matches("(?s).*\\d\\d:\\d\\d \\d\\d/\\d\\d/\\d{4}.*"));
        clickText(TITLE);
        Activity detail = open(saved).get();
        // On a tablet a saved story opens in the tablet saved-story screen, which shows related
        // posts.
        assertTrue(detail instanceof DetailBaiVietTabletBaiDaLuuActivity);
        assertTrue(shows(detail, "Bài liên quan"));
        clickRow("Lãi suất tiết kiệm giữ ổn định");
        Activity related = open(detail).get();
        assertEquals("Lãi suất tiết kiệm giữ ổn định",
                ((android.widget.TextView) related.findViewById(R.id.text_title_detailbaiviet)).getText().toString());
    }

    @Test
    public void savedListRules() throws Exception {
        // Gson accepts the single-quoted values here; each story is saved under its storyid in the
        // bucket named "bucket".
        Gson gson = new Gson();
        for (String json : new String[] {
                "{storyid:'203',storytitle:'Giá xăng dầu điều chỉnh giảm nhẹ',sectionid:'2',sectiontitle:'Kinh tế',htmlcontent:'<p>Giá</p>'}",
                "{storyid:'301',storytitle:'Đội tuyển bóng đá quốc gia hội quân',sectionid:'3',sectiontitle:'Thể thao',htmlcontent:'<p>Đội</p>'}"}) {
            ObjBaiViet story = gson.fromJson(json, ObjBaiViet.class);
            NoSQLEntity<ObjBaiViet> entity = new NoSQLEntity<>("bucket", story.getStoryid());
            entity.setData(story);
            NoSQL.with(RuntimeEnvironment.getApplication()).using(ObjBaiViet.class).save(entity);
        }
        // Built with no intent, unlike the drawer's launch, so the list must not depend on intent
        // extras to show stored stories.
        ActivityController<BaiDaLuuActivity> list = Robolectric.buildActivity(BaiDaLuuActivity.class).setup();
        BaiDaLuuActivity saved = list.get();
        settle();
        // a blank keyword searches nothing; a keyword goes to the search screen
        clickText("Tìm");
        click(saved.findViewById(R.id.btn_search_menubar));
        assertNull(shadowOf(saved).getNextStartedActivity());
        ((EditText) saved.findViewById(R.id.edit_search_home)).setText("  xăng ");
        click(saved.findViewById(R.id.btn_search_menubar));
        ActivityController<?> search = open(saved);
        assertEquals("xăng", search.get().getIntent().getStringExtra("KEY_WORD"));
        assertTrue(shows((Activity) search.get(), "Giá xăng dầu điều chỉnh giảm nhẹ"));
        search.pause().stop().destroy();
        clickText("Hủy");
        // in delete mode a row opens nothing, and "Không" keeps the story
        clickText("Xóa");
        clickRow("Giá xăng dầu");
        assertNull(shadowOf(saved).getNextStartedActivity());
        // Delete is asked for but "Không" cancels, so the story must still be listed.
        click(saved.findViewById(R.id.layout_btn_tru));
        clickText("Không");
        assertTrue(shows(saved, "Giá xăng dầu"));
        clickText("Trở lại");
        // the second story opens on its own page; saving it again there removes it from the list
        clickRow("Đội tuyển bóng đá");
        ActivityController<?> detail = open(saved);
        // Index 1: the detail pager opens at the second story's position, the row that was tapped.
        assertEquals(1, ((ViewPager) ((Activity) detail.get()).findViewById(R.id.viewpager_dialog_detail_baiviet)).getCurrentItem());
        clickText("Tùy chọn");
        slide((Activity) detail.get());
        clickText("Lưu bài viết");
        detail.pause().stop().destroy();
        // The same instance goes through stop and restart, so the list must reload on resume;
        // saved still points at that instance.
        list.pause().stop().restart().resume();
        settle();
        assertFalse(shows(saved, "Đội tuyển bóng đá"));
        assertTrue(shows(saved, "Giá xăng dầu"));
    }

    /** Starts the activity the app asked for last, keeping its controller to end it later. */
    static ActivityController<? extends Activity> open(Activity from) throws Exception {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each started
        // activity can be opened once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible before
        // settling.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return controller;
    }

    /** Whether a shown view of that activity's window has the text. */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /**
     * A hidden view ends the search for its whole subtree; any TextView counts, buttons included,
     * and the match is a substring.
     */
    private static boolean shows(android.view.View v, String text) {
        if (!v.isShown()) {
            return false;
        }
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

}

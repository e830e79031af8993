/*
 * Tests APIHelper against a NewsServer started on the default port before each test and stopped
 * after it. call makes a fresh helper on a bare FragmentActivity, attaches a Reply listener,
 * starts one request, and pumps the main looper until a callback records its kind. ok and fails
 * then assert that kind. Each test covers one family of requests: sections and pages, stories,
 * comments, polls, weather and local news, search, accounts, feedback and upload, sport, and a
 * stopped server. Expected values come from the server's own data and from changes made earlier in
 * the same test.
 */
package com.telrovio.thanhniennews.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.base.DialogLoading;
import com.telrovio.thanhniennews.interfaceapp.IApiListener;
import com.telrovio.thanhniennews.server.NewsServer;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.UIUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** APIHelper against the replacement server in this JVM, one test per call family. */
@RunWith(RobolectricTestRunner.class)
public class APIHelperTest {
    private NewsServer server;
    private FragmentActivity activity;

    /** Keeps the one reply; every callback must come on the UI thread. */
    static class Reply extends IApiListener {
        /**
         * This is null until a callback arrives, then "ok", "400" or "500". await uses it as its
         * only stop condition.
         */
        String kind;
        JSONObject json;

        /**
         * kind is set before json, but both assignments run in one main-thread task. By the time
         * await sees kind, json is already in place.
         */
        @Override public void onSuccess(JSONObject j) { done("ok"); json = j; }
        @Override public void onSuccess400() { done("400"); }
        @Override public void onError500() { done("500"); }

        private void done(String k) {
            // A failed assertion inside a looper task is thrown out of idle(), so a callback from
            // any other thread fails the test.
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            kind = k;
        }

        Reply await() throws InterruptedException {
            // This allows at most 1000 × 10 ms, about 10 s. If nothing arrives it returns with
            // kind still null, and the caller's equality check fails.
            for (int i = 0; i < 1000 && kind == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = NewsServer.start(NewsServer.DEFAULT_PORT);
        // The helper needs an activity as its context, and its loading dialogs also attach to it.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Here the listener is attached before the request starts. The section test below shows that
     * attaching it later also works.
     */
    private Reply call(Consumer<APIHelper> request) throws InterruptedException {
        APIHelper helper = new APIHelper(activity);
        Reply reply = new Reply();
        helper.setmIApiListener(reply);
        request.accept(helper);
        return reply.await();
    }

    private JSONObject ok(Consumer<APIHelper> request) throws Exception {
        Reply reply = call(request);
        assertEquals("ok", reply.kind);
        return reply.json;
    }

    private void fails(String kind, Consumer<APIHelper> request) throws Exception {
        assertEquals(kind, call(request).kind);
    }

    private String login(String email, String password) throws Exception {
        // Later calls that need a login are passed the accessToken found under data.
        return ok(h -> h.LoginThanhNien(email, password)).getJSONObject("data").getString("accessToken");
    }

    @Test
    public void sectionsHomeAndSectionPages() throws Exception {
        JSONObject sections = ok(APIHelper::getAllSection);
        assertEquals("tn_all", sections.getString("all_topic_id"));
        assertEquals(2, sections.getJSONArray("data").getJSONObject(0).getJSONArray("subsection").length());
        assertEquals("Hồ Chí Minh", ok(APIHelper::getCities).getJSONArray("data").getJSONObject(1).getString("city_name"));
        JSONObject home = ok(APIHelper::getListHome).getJSONObject("data");
        for (String key : new String[]{"list_post", "list_post_hot", "list_post_break", "list_post_video"})
            assertTrue(key, home.getJSONArray(key).length() > 0);

        // As in SessionFrag, the listener is set after the request starts.
        APIHelper helper = new APIHelper(activity);
        // The reply reaches the helper through the main looper, which runs only when await idles
        // it. A listener set right after the call is therefore in place in time.
        helper.getListSection("1", "1");
        Reply reply = new Reply();
        helper.setmIApiListener(reply);
        JSONObject page1 = reply.await().json.getJSONObject("data");
        assertEquals(3, page1.getInt("total_page"));
        assertEquals("101", page1.getJSONArray("list_post_hot").getJSONObject(0).getString("storyid"));
        assertEquals(5, page1.getJSONArray("list_post").length());
        // There are three pages in all, and page three holds the single remaining post and no hot
        // list.
        JSONObject page3 = ok(h -> h.getListSection("1", "3")).getJSONObject("data");
        assertEquals(1, page3.getJSONArray("list_post").length());
        assertFalse(page3.has("list_post_hot"));
        JSONArray sub = ok(h -> h.getListSection("12", "1")).getJSONObject("data").getJSONArray("list_post");
        // Section 12 is a subsection, and every post it returns carries that subsection's title.
        for (int i = 0; i < sub.length(); i++) assertEquals("Dân sinh", sub.getJSONObject(i).getString("sectiontitle"));
    }

    @Test
    public void storyAuthorLikeAndLoadingDialog() throws Exception {
        JSONObject story = ok(h -> h.getStory("101", true)).getJSONObject("data");
        // The newest dialog is the loading dialog created by getStory with loading on. It must be
        // hidden again once the reply is in.
        DialogLoading loading = (DialogLoading) ShadowDialog.getLatestDialog();
        assertFalse(loading.isShowing());
        int images = 0; // the loading dialog shows one of its three images at a time
        for (int id : new int[]{R.id.loading_image1_dialog, R.id.loading_image2_dialog, R.id.loading_image3_dialog})
            if (loading.findViewById(id).getVisibility() == View.VISIBLE) images++;
        assertEquals(1, images);
        // two loading requests on one helper: no loading dialog stays once the replies are in
        call(h -> { h.getStory("101", true); h.getStory("102", true); });
        for (int i = 0; i < 300 && ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertTrue(story.getString("htmlcontent").contains("content-story"));
        assertEquals(2, story.getJSONArray("images").length());
        // Image URLs are rewritten onto the server's own files path. The literal port ties this
        // check to the server's default port.
        assertTrue(story.getJSONArray("images").getJSONObject(0).getString("url").startsWith("http://127.0.0.1:18080/files/"));
        assertEquals("Nguyễn Minh Anh", story.getJSONObject("author").getString("author_name"));
        assertEquals("1", story.getString("poll_id"));
        JSONArray related = story.getJSONArray("related_posts");
        assertTrue(related.length() > 0 && related.length() <= 4);
        // The related posts never include the story being read.
        assertFalse(related.toString().contains("\"storyid\":\"101\""));
        assertEquals(1, ok(h -> h.getStory("401", true)).getJSONObject("data").getJSONArray("videos").length());
        // An unknown story arrives as onSuccess400, not as a network error.
        fails("400", h -> h.getStory("999", false));

        JSONArray posts = ok(h -> h.getAuthor("1")).getJSONObject("data").getJSONArray("list_post");
        assertEquals(8, posts.length());
        ok(h -> h.ApiLikeStory("102"));
        // Within this test, the second like on story 102 reports a count of two, so each like adds
        // one.
        assertEquals("2", ok(h -> h.ApiLikeStory("102")).getJSONObject("data").getString("like_story"));
    }

    @Test
    public void commentsRepliesLikesAndPosting() throws Exception {
        JSONObject last = ok(h -> h.getComment(false, "101", "last", "1")).getJSONObject("data");
        assertEquals(2, last.getInt("total_page"));
        assertEquals("7", last.getJSONArray("comments").getJSONObject(0).getString("comment_id"));
        JSONObject top = ok(h -> h.getComment(true, "101", "top", "1")).getJSONObject("data").getJSONArray("comments").getJSONObject(0);
        assertEquals("2", top.getString("comment_id"));
        // total_page is a string here, while the outer total_page is read as an int. There are two
        // pages of replies, three of them shown with the comment.
        assertEquals("2", top.getJSONObject("sub_comment").getString("total_page"));
        assertEquals(3, top.getJSONObject("sub_comment").getJSONArray("list_sub").length());
        // The app asks for more replies with the id of the last reply shown.
        JSONObject more = ok(h -> h.getSubComment("10", "2")).getJSONObject("data");
        assertEquals("11", more.getJSONArray("comments").getJSONObject(0).getString("comment_id"));
        assertEquals(5, ok(h -> h.getLikeComment("1")).getJSONObject("data").getInt("like_comment"));

        // A comment with a bad token is refused.
        fails("400", h -> h.postComment(null, "Xin chào", "101", "sai-token"));
        String token = login("docgia@example.test", "matkhau123");
        String id = ok(h -> h.postComment(null, "Bình luận mới", "102", token)).getJSONObject("data").getString("comment_id");
        // Passing the new comment's id makes this post a reply, which then shows under that
        // comment's sub_comment.
        ok(h -> h.postComment(id, "Trả lời", "102", token));
        JSONObject mine = ok(h -> h.getComment(false, "102", "last", "1")).getJSONObject("data").getJSONArray("comments").getJSONObject(0);
        assertEquals("Bình luận mới", mine.getString("comment_content"));
        assertEquals("Độc Giả", mine.getString("comment_author"));
        assertEquals("Trả lời", mine.getJSONObject("sub_comment").getJSONArray("list_sub").getJSONObject(0).getString("comment_content"));
    }

    @Test
    public void pollVotesCountOncePerDevice() throws Exception {
        // The device id is the voter's identity, and it is stored in preferences, so the context
        // must be set before it.
        AppPreferenceManager.setContext(activity.getApplicationContext());
        AppPreferenceManager.setDeviceIMEI("may-1");
        // An empty answer_id means this device has not voted yet.
        assertEquals("", ok(h -> h.getPoll("1", false)).getJSONObject("data").getString("answer_id"));
        assertEquals("6", ok(h -> h.APIupdatePoll("1", "12")).getJSONObject("data").getString("vote"));
        JSONObject poll = ok(h -> h.getPoll("1", true)).getJSONObject("data");
        assertEquals("12", poll.getString("answer_id"));
        assertEquals("21", poll.getString("vote"));
        assertEquals("28", poll.getJSONArray("answers").getJSONObject(1).getString("percentage"));
        // The device has voted, so a vote for another answer in the same poll is refused.
        fails("400", h -> h.APIupdatePoll("1", "11"));
    }

    @Test
    public void weatherAndLocalNews() throws Exception {
        assertEquals("Hồ Chí Minh", ok(h -> h.getWeather("2", false)).getJSONObject("data").getString("city_name"));
        JSONArray days = ok(h -> h.getWeather3Ngay("1", true)).getJSONArray("data");
        assertEquals(3, days.length());
        // Consecutive days differ by 86400, so the dates are counted in seconds.
        assertEquals(86400, days.getJSONObject(1).getLong("date") - days.getJSONObject(0).getLong("date"));
        // The no-argument getWeather3Ngay reads these static coordinates. A point in Đà Nẵng
        // selects that city, and zero coordinates are refused. They are reset so that later tests
        // in this JVM see zeros.
        UIUtils.latitude = 16.06;
        UIUtils.longitude = 108.21;
        assertEquals("Đà Nẵng", ok(APIHelper::getWeather3Ngay).getJSONArray("data").getJSONObject(0).getString("city_name"));
        UIUtils.latitude = 0;
        UIUtils.longitude = 0;
        fails("400", APIHelper::getWeather3Ngay);

        JSONObject local = ok(h -> h.ApigetPostByLocation("1", "2")).getJSONObject("data");
        // Seven results at five a page give two pages, and the second call gets the remaining two
        // stories.
        assertEquals("7", local.getString("total_result"));
        assertEquals(2, local.getInt("total_page"));
        assertEquals(2, ok(h -> h.ApigetPostByLocation("2", "2")).getJSONObject("data").getJSONArray("stories").length());
    }

    @Test
    public void searchByKeyword() throws Exception {
        // The keyword is written without diacritics, yet it still finds exactly one story.
        JSONObject found = ok(h -> h.ApiSearchPosts("xe buyt", "1")).getJSONObject("data");
        assertEquals("1", found.getString("total_result"));
        assertEquals("102", found.getJSONArray("stories").getJSONObject(0).getString("storyid"));
        assertEquals("0", ok(h -> h.ApiSearchPosts("không có từ này", "1")).getJSONObject("data").getString("total_result"));
    }

    @Test
    public void accountsRegisterLoginProfileLogout() throws Exception {
        fails("400", h -> h.LoginThanhNien("docgia@example.test", "sai"));
        fails("400", h -> h.LoginThanhNien("khongco@example.test", "matkhau123"));
        fails("400", h -> h.resetPassword("khongco@example.test"));
        // Registration with avatar data returns the new name and an avatar URL ending in .jpg. A
        // second registration with the same email is refused.
        JSONObject user = ok(h -> h.postRegister("abc123", "moi@example.test", "Người Mới", "aGVsbG8=")).getJSONObject("data");
        assertEquals("Người Mới", user.getString("name"));
        assertTrue(user.getString("avatar").endsWith(".jpg"));
        fails("400", h -> h.postRegister("abc123", "moi@example.test", "Lần hai", null));

        String token = login("moi@example.test", "abc123");
        // With null password fields only the name changes. A wrong old password is refused, and
        // the right one switches the password to xyz789, which the next login proves.
        assertEquals("Tên Khác", ok(h -> h.UpdateProfilePassword("Tên Khác", null, null, null, token)).getJSONObject("data").getString("name"));
        fails("400", h -> h.UpdateProfilePassword("Tên Khác", "sai", "xyz789", null, token));
        ok(h -> h.UpdateProfilePassword("Tên Khác", "abc123", "xyz789", null, token));
        login("moi@example.test", "xyz789");
        // Menu and notification choices are sent as JSON array strings of section ids. Three menu
        // ids come back as three entries, and section 2 comes back as "Kinh tế".
        JSONObject profile = ok(h -> h.UpdateProfile("Tên Khác", "[1,2,3]", "[2]", token)).getJSONObject("data");
        assertEquals(3, profile.getJSONArray("list_menu").length());
        assertEquals("Kinh tế", profile.getJSONArray("list_pns").getJSONObject(0).getString("sectiontitle"));
        // Resetting replaces the password, so the password just set no longer logs in.
        assertEquals("SUCCESS", ok(h -> h.resetPassword("moi@example.test")).getString("result"));
        fails("400", h -> h.LoginThanhNien("moi@example.test", "xyz789"));

        // Logging out voids the token, so an update with it is refused.
        assertEquals("SUCCESS", ok(h -> h.postLogout(token)).getString("result"));
        fails("400", h -> h.UpdateProfile("Tên", "[1]", "[1]", token));
        // A social login followed by a social registration with the same identity returns the same
        // user, not a duplicate.
        String social = ok(h -> h.postLoginMangXaHoi("google", "g@example.test", "Google", "g-1", null)).getJSONObject("data").getString("user_id");
        assertEquals(social, ok(h -> h.postRegisterMangXaHoi("google", "g@example.test", "Google", "g-1", null)).getJSONObject("data").getString("user_id"));
    }

    @Test
    public void feedbackAndStoryUploadNeedALogin() throws Exception {
        // Feedback without a token is refused, while the same feedback with a login token
        // succeeds.
        fails("400", h -> h.postFeedback("Góp ý", "4.0", "docgia@example.test", null));
        String token = login("docgia@example.test", "matkhau123");
        assertEquals("SUCCESS", ok(h -> h.postFeedback("Ứng dụng tốt", "4.5", "docgia@example.test", token)).getString("result"));

        // A five-byte temporary image is used. A bad token is refused, and with a login the server
        // keeps the file under its files directory, named by the last segment of the returned URL.
        // Its size of five proves the bytes arrived whole.
        File image = File.createTempFile("anh", ".jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3, 4, 5});
        fails("400", h -> h.postStory("An", "Tiêu đề", "Nội dung", null, null, image.getPath(), "sai"));
        JSONObject sent = ok(h -> h.postStory(null, "Tiêu đề", "Nội dung", null, null, image.getPath(), token));
        assertEquals("SUCCESS", sent.getString("result"));
        assertEquals("Tiêu đề", sent.getJSONObject("data").getString("title"));
        String url = sent.getJSONObject("data").getString("image");
        File kept = new File(server.filesDir(), url.substring(url.lastIndexOf('/') + 1));
        assertEquals(5, Files.readAllBytes(kept.toPath()).length);
    }

    @Test
    public void sportsLeaguesAndData() throws Exception {
        // The first league has show_top as the string "true", not a boolean.
        JSONArray leagues = ok(APIHelper::GetSoccerLeagues).getJSONArray("data");
        assertEquals("Ngoại hạng Anh", leagues.getJSONObject(0).getString("Name"));
        assertEquals("true", leagues.getJSONObject(0).getString("show_top"));
        JSONObject sport = ok(h -> h.GetSoccerData(true)).getJSONObject("data").getJSONObject("sport_schedule");
        assertEquals(3, sport.getJSONArray("national_schedules").length());
        assertEquals("2 - 2", sport.getJSONArray("final_scores").getJSONObject(1).getJSONArray("results").getJSONObject(0).getString("score"));
        // The second standings table holds four teams, and the second results block's first match
        // ended two all.
        assertEquals(4, sport.getJSONArray("final_rank").getJSONObject(1).getJSONArray("leaderboard").length());
    }

    @Test
    public void serverDownReachesOnError500() throws Exception {
        // A stopped server must reach the listener as onError500.
        server.stop();
        fails("500", APIHelper::getListHome);
        // The server is restarted so that tearDown stops a running server.
        server = NewsServer.start(NewsServer.DEFAULT_PORT);
    }
}

/*
 * Runs the drawer's feedback form and its reader-story form end to end against the test server,
 * then reads what the server kept. Before each test, a content provider is registered under the
 * "media" authority and a temporary folder is made. attach taps the app's own buttons to start a
 * picker, puts a content URI with the file's path into the provider's map, and hands that URI back
 * as the picker's result. When the app queries the URI, the provider answers with the path. The
 * tests that post first log in through startLoggedIn, which leaves the drawer open.
 */
package com.telrovio.thanhniennews;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** From the left drawer: feedback with a rating, a story with image, video and audio. */
public class FeedbackStoryJobTest extends AppTest {

    /** The phone's media store as far as the pickers' answers need it: the file (_data) of a picked item. */
    public static class Media extends ContentProvider {
        /**
         * Static, so it is shared across tests and never cleared. attach numbers URIs by the map's
         * size, so every put adds a new key.
         */
        static final Map<Uri, String> paths = new HashMap<>();

        @Override public boolean onCreate() { return true; }
        /**
         * Every query returns one row with one column "_data" holding the path stored for the URI,
         * or null for an unknown URI. Projection, selection and order are ignored.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data"});
            c.addRow(new Object[]{paths.get(uri)});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * A new temporary folder per test holds the files to attach.
     */
    private File dir;

    @Before
    public void mediaStore() throws Exception {
        Robolectric.buildContentProvider(Media.class).create("media");
        dir = Files.createTempDirectory("picked").toFile();
    }

    @Test
    public void feedbackWithRatingReachesServer() {
        MainActivity activity = startLoggedIn();
        clickText("Góp ý");
        type(R.id.edit_phanhoi_cua_ban, "Ứng dụng đọc rất mượt");
        ((RatingBar) view(R.id.ratingBar_danh_gia_gop_y)).setRating(4);
        click(view(R.id.btn_gui_gop_y));
        assertTrue(screenTexts(), waitFor(() -> findText("Ý kiến đóng góp đã được gửi thành công.") != null));
        JsonObject kept = server.feedback().get(0);
        assertEquals("Ứng dụng đọc rất mượt", kept.get("content").getAsString());
        assertEquals("4.0", kept.get("rate").getAsString());
        // No field on the form holds the email; it matches the account logged in with.
        assertEquals("docgia@example.test", kept.get("email").getAsString());
    }

    @Test
    public void storyWithImageVideoAudioReachesServer() throws Exception {
        MainActivity activity = startLoggedIn();
        clickText("Gửi bài viết");
        type(R.id.tieu_de, "Ngập nước sau mưa lớn");
        type(R.id.noi_dung, "Nhiều tuyến đường ngập sâu chiều nay.");
        File image = new File(dir, "anh.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // The image has to be a real 40x30 PNG. The app lists it under its own name,
            // tn_hinhanh.jpg, while the video and audio keep their names and need only some bytes.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File video = write("clip.mp4", "video bytes".getBytes());
        File audio = write("giong.m4a", "audio bytes".getBytes());
        // Each call passes the drawer button, the choice in its picker, and the media kind that
        // goes into the URI.
        attach(activity, "Hình ảnh", "Hình ảnh", "images", image);
        attach(activity, "Video", "File video", "video", video);
        attach(activity, "Ghi âm", "File ghi âm", "audio", audio);
        String texts = screenTexts();
        // Each attached file is listed by its name followed by " (".
        assertTrue(texts, texts.contains("tn_hinhanh.jpg (") && texts.contains("clip.mp4 (") && texts.contains("giong.m4a ("));
        click(view(R.id.btn_post_guibaiviet));
        assertTrue(screenTexts(), waitFor(() -> findText("Gửi bài viết thành công.") != null));
        JsonObject kept = server.submissions().get(0);
        assertEquals("Ngập nước sau mưa lớn", kept.get("title").getAsString());
        // The video and audio reach the server byte for byte.
        assertArrayEquals(Files.readAllBytes(video.toPath()), uploaded(kept, "video"));
        assertArrayEquals(Files.readAllBytes(audio.toPath()), uploaded(kept, "audio"));
        // For the image only a non-empty upload is checked, since the file sent is the app's own
        // tn_hinhanh.jpg and not the PNG.
        assertTrue(uploaded(kept, "image").length > 0);
    }

    @Test
    public void loggedOutEmptyTextAndTooBigFileAreRefused() throws Exception {
        MainActivity activity = launch();
        // "Bỏ qua" dismisses the tutorial shown at launch.
        clickText("Bỏ qua");
        openMenu(activity);
        // a logged-out user is sent to log in first
        clickText("Gửi bài viết");
        // The login dialog's "Quên mật khẩu?" link shows that the login opened instead of the
        // story form.
        assertNotNull(screenTexts(), findText("Quên mật khẩu?"));
        // logIn reopens the drawer afterwards, so "Góp ý" can be tapped next.
        logIn(activity);
        clickText("Góp ý");
        // Sending empty feedback only shows a message.
        click(view(R.id.btn_gui_gop_y));
        assertNotNull(screenTexts(), findText("Vui lòng nhập phản hồi của bạn."));
        clickText("Đóng");
        click(view(R.id.btn_back_gop_y));
        clickText("Gửi bài viết");
        click(view(R.id.btn_post_guibaiviet));
        assertNotNull(screenTexts(), findText("Vui lòng nhập tiêu đề và nội dung."));
        clickText("Đóng");
        type(R.id.tieu_de, "Phim dài");
        type(R.id.noi_dung, "Quá cỡ");
        File big = new File(dir, "dai.mp4");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // One byte over 10 MiB, the limit the message shows as 10.0MB. setLength sizes the
            // file without writing its content.
            f.setLength(10 * 1024 * 1024 + 1);
        }
        attach(activity, "Video", "File video", "video", big);
        click(view(R.id.btn_post_guibaiviet));
        assertNotNull(screenTexts(), findText("Không được phép tải lên file lớn hơn 10.0MB"));
        // None of the refused sends reached the server.
        assertTrue(server.feedback().isEmpty() && server.submissions().isEmpty());
    }

    /** Starts the app, logs in through the drawer's login dialog and leaves the drawer open. */
    private MainActivity startLoggedIn() {
        MainActivity activity = launch();
        clickText("Bỏ qua");
        openMenu(activity);
        clickText("Đăng nhập");
        logIn(activity);
        return activity;
    }

    private void logIn(MainActivity activity) {
        type(R.id.ten_dang_nhap, "docgia@example.test");
        type(R.id.mat_khau_dang_nhap, "matkhau123");
        click(view(R.id.btn_dangnhap));
        // Done when the drawer shows "Đăng xuất" or the dialog's "Quên mật khẩu?" is gone.
        assertTrue(screenTexts(), waitFor(() -> findText("Đăng xuất") != null || findText("Quên mật khẩu?") == null));
        openMenu(activity);
    }

    /** Taps "Menu"; Robolectric draws no frames, so the drawer's slide is moved on as a frame would. */
    private static void openMenu(MainActivity activity) {
        // Only opens the drawer when its "Góp ý" entry is not found, so calling this with the
        // drawer already open does nothing.
        if (findText("Góp ý") == null) {
            openLeft(activity);
        }
    }

    /** Taps the attach button and the picker's choice, and answers the picker with the file as a media item. */
    private static void attach(MainActivity activity, String button, String choice, String kind, File file) {
        clickText(button);
        clickText(choice);
        // The last part of the URI is the map's size before the put: 0 for the first attach in the
        // run, then 1, and so on.
        Uri uri = Uri.parse("content://media/external/" + kind + "/media/" + Media.paths.size());
        Media.paths.put(uri, file.getPath());
        // The picker was started for a result. Its request is answered with RESULT_OK and the URI,
        // as a picker app would answer.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(uri));
        settle();
    }

    private byte[] uploaded(JsonObject kept, String key) throws Exception {
        String url = kept.get(key).getAsString();
        // The kept value is a URL. Its part after the last '/' names the file in the server's
        // folder, whose bytes are returned.
        return Files.readAllBytes(new File(server.filesDir(), url.substring(url.lastIndexOf('/') + 1)).toPath());
    }

    private File write(String name, byte[] bytes) throws Exception {
        return Files.write(new File(dir, name).toPath(), bytes).toFile();
    }

    /** The shown view with that id in the top-most window. */
    private static View view(int id) {
        // Searches windows from last to first, so a dialog above the activity wins; hidden views
        // are passed over.
        for (int i = roots().size() - 1; i >= 0; i--) {
            View v = roots().get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        // The failure message lists the screen's texts so the cause can be seen.
        throw new AssertionError("no view " + id + "\n" + screenTexts());
    }

    private static void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }
}

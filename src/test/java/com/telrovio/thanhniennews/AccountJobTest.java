/*
 * Robolectric tests that drive the account dialogs from the left drawer by typing into fields and
 * clicking. They run against the inherited server field and read outcomes from the drawer's
 * profile views and the shown dialogs. logIn and openMenu build on launch. dialogView searches the
 * window roots from the last one back, so type and click reach the field of whichever shown dialog
 * holds that id. The Gallery provider answers a picked gallery URI with the path of a PNG that
 * photo wrote, and the tests count the files in server.filesDir to tell whether a photo was
 * uploaded.
 */
package com.telrovio.thanhniennews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** From the left drawer: log in, forgot password, register, edit profile, log out, social. */
public class AccountJobTest extends AppTest {

    /** E-mail login shows the user's name and avatar in the drawer; a restart keeps it. */
    @Test
    public void logInShowsTheUserAndARestartKeepsIt() {
        // Both checks below depend on logIn having already waited until the profile block shows.
        MainActivity activity = logIn("docgia@example.test", "matkhau123");
        assertEquals("Độc Giả", text(activity, R.id.name_profile_menuleft));
        ImageView avatar = activity.findViewById(R.id.image_profile_menuleft);
        // The avatar starts as the avatar_icon resource, so waiting until the drawable no longer
        // comes from it shows that a fetched picture has been set.
        assertTrue(waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.avatar_icon));
        // A second launch must still show the profile, which proves the login was stored beyond
        // the first activity.
        MainActivity again = launch();
        assertEquals(View.VISIBLE, again.findViewById(R.id.layout_profile_menuleft).getVisibility());
        assertEquals("Độc Giả", text(again, R.id.name_profile_menuleft));
    }

    /** Login errors: empty field, wrong password; forgot password for unknown and known e-mails. */
    @Test
    public void logInErrorsAndForgotPassword() {
        MainActivity activity = openMenu();
        clickText("Đăng nhập");
        click(dialogView(R.id.btn_dangnhap));
        closeMessage("Vui lòng nhập tên đăng nhập và mật khẩu.");
        type(R.id.ten_dang_nhap, "docgia@example.test");
        type(R.id.mat_khau_dang_nhap, "sai");
        click(dialogView(R.id.btn_dangnhap));
        // A wrong password brings the connection-error text rather than a wrong-password one, and
        // the drawer stays in its guest state.
        closeMessage("Xảy ra lỗi kết nối máy chủ");
        assertTrue(activity.findViewById(R.id.layout_dn_dangky).isShown());

        // The forgot-password dialog takes the e-mail twice. An unknown e-mail gets the
        // not-registered message and leaves the dialog open for a second try.
        clickText("Quên mật khẩu?");
        type(R.id.email_dangky_quenmatkhau, "khongco@example.test");
        type(R.id.nhap_lai_email_quenmatkhau, "khongco@example.test");
        click(dialogView(R.id.btn_phuc_hoi_mat_khau));
        closeMessage("Email này chưa được đăng ký.");
        type(R.id.email_dangky_quenmatkhau, "docgia@example.test");
        type(R.id.nhap_lai_email_quenmatkhau, "docgia@example.test");
        click(dialogView(R.id.btn_phuc_hoi_mat_khau));
        closeMessage("Khôi phục mật khẩu thành công.");
        // After a successful reset the dialog has closed, so no window shows its button.
        assertNull(dialogView(R.id.btn_phuc_hoi_mat_khau));
        // Back before the server's error: the error finds the dialog gone
        server.stop();
        clickText("Quên mật khẩu?");
        type(R.id.email_dangky_quenmatkhau, "docgia@example.test");
        type(R.id.nhap_lai_email_quenmatkhau, "docgia@example.test");
        // performClick is used directly, and the dialog is closed with a back key before anything
        // settles, so the stopped server's error can only arrive after the dialog is gone.
        dialogView(R.id.btn_phuc_hoi_mat_khau).performClick();
        DialogFragment reset = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("QuenMatKhauDialog");
        reset.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // This applies the dismissal at once, before settle lets the failed request finish.
        activity.getSupportFragmentManager().executePendingTransactions();
        settle();
        assertNull(findText("Xảy ra lỗi kết nối máy chủ"));
    }

    /** Register with a photo from the gallery; the server keeps the user and the photo. */
    @Test
    public void registerWithAGalleryPhotoLogsTheUserIn() throws Exception {
        MainActivity activity = openMenu();
        clickText("Đăng ký");
        clickText("Chọn ảnh");
        clickText("Chọn ảnh có sẵn");
        // Choosing the gallery starts an ACTION_PICK for a result, and the test answers that same
        // intent itself.
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = photo(new File(activity.getCacheDir(), "anh.png"));
        Robolectric.setupContentProvider(Gallery.class, "media").path = photo.getPath();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        settle();
        register("Người Mới", "moi@example.test", "abc123", "abc123");
        assertEquals("Người Mới", text(activity, R.id.name_profile_menuleft));
        // Exactly one file on the server shows that the picked photo was uploaded with the
        // registration.
        assertEquals(1, server.filesDir().list().length);
    }

    /** Registration rules: short and mismatched passwords are refused; a cancelled photo registers without one. */
    @Test
    public void registerRefusesBadPasswordsAndWorksWithoutAPhoto() {
        MainActivity activity = openMenu();
        clickText("Đăng ký");
        // abc12 has five characters, one short of the six the message demands.
        register("Người Mới", "moi@example.test", "abc12", "abc12");
        closeMessage("Mật khẩu phải có ít nhất 6 ký tự.");
        // The length is met here, but the repeated password differs in its last character.
        register("Người Mới", "moi@example.test", "abc123", "abc124");
        closeMessage("Mật khẩu nhập lại không trùng khớp.");
        clickText("Chọn ảnh");
        clickText("Chụp ảnh");
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled camera result with null data must still let registration go ahead, and
        // afterwards the server holds no file.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        settle();
        register("Người Mới", "moi@example.test", "abc123", "abc123");
        assertEquals("Người Mới", text(activity, R.id.name_profile_menuleft));
        assertEquals(0, server.filesDir().list().length);
    }

    /** Profile edit: a new name and a camera photo, sent without passwords. */
    @Test
    public void editProfileChangesNameAndPhoto() throws Exception {
        MainActivity activity = logIn("docgia@example.test", "matkhau123");
        clickText("Sửa thông tin");
        assertEquals("Độc Giả", ((TextView) dialogView(R.id.ten_suathongtin)).getText().toString());
        clickText("Đổi ảnh");
        clickText("Chụp ảnh");
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera intent names its output file in EXTRA_OUTPUT. The test writes the PNG there
        // and then answers RESULT_OK with no data.
        photo(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        settle();
        type(R.id.ten_suathongtin, "Tên Mới");
        // The password fields are left empty, so only the name and photo change, and exactly one
        // file reaches the server.
        click(dialogView(R.id.btn_capnhat_suathongtin));
        assertEquals("Tên Mới", text(activity, R.id.name_profile_menuleft));
        assertEquals(1, server.filesDir().list().length);
    }

    /** Profile password change: a wrong old password is refused, the right one changes it. */
    @Test
    public void editProfilePasswordNeedsTheOldOne() {
        MainActivity activity = logIn("docgia@example.test", "matkhau123");
        clickText("Sửa thông tin");
        type(R.id.mat_khau_moi_suathongtin, "moi1234");
        type(R.id.nhap_lai_mat_khau_moi_suathongtin, "moi1234");
        // A wrong old password keeps the dialog open. The same dialog then accepts the right one.
        type(R.id.mat_khau_cu_suathongtin, "sai");
        click(dialogView(R.id.btn_capnhat_suathongtin));
        assertNotNull(dialogView(R.id.btn_capnhat_suathongtin));
        type(R.id.mat_khau_cu_suathongtin, "matkhau123");
        click(dialogView(R.id.btn_capnhat_suathongtin));
        assertNull(dialogView(R.id.btn_capnhat_suathongtin));
        // Logging out and back in with moi1234 proves the server stored the new password.
        clickText("Đăng xuất");
        openLeft(activity);
        clickText("Đăng nhập");
        type(R.id.ten_dang_nhap, "docgia@example.test");
        type(R.id.mat_khau_dang_nhap, "moi1234");
        click(dialogView(R.id.btn_dangnhap));
        assertNotNull(findText("Độc Giả"));
    }

    /** Log out clears the stored login; the drawer and a restart show the guest. */
    @Test
    public void logOutShowsTheGuest() {
        MainActivity activity = logIn("docgia@example.test", "matkhau123");
        clickText("Đăng xuất");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_dn_dangky).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_profile_menuleft).getVisibility());
        // A fresh launch shows the guest block again, so logging out cleared the stored login and
        // not just the drawer.
        assertEquals(View.VISIBLE, launch().findViewById(R.id.layout_dn_dangky).getVisibility());
    }

    /** Facebook, Twitter and Google sign-in end at their stand-ins as not signed in. */
    @Test
    public void socialSignInStaysAGuest() {
        MainActivity activity = openMenu();
        // Both dialogs are walked. Each offers three social sign-in buttons and a back button, and
        // only the last of the three starts an activity for a result.
        for (String dialog : new String[]{"Đăng nhập", "Đăng ký"}) {
            clickText(dialog);
            clickText("Facebook");
            clickText("Twitter");
            clickText("Google");
            IntentForResult google = shadowOf(activity).getNextStartedActivityForResult();
            // Cancelling that sign-in result must leave the user a guest.
            shadowOf(activity).receiveResult(google.intent, Activity.RESULT_CANCELED, null);
            settle();
            clickText("Quay lại");
        }
        clickText("Đăng nhập Google");
        // The dialog's own sign-in button also starts an activity for a result, and the drawer
        // still shows the guest block afterwards.
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(activity.findViewById(R.id.layout_dn_dangky).isShown());
    }

    /** The article's share buttons go to the stand-ins, which show nothing. */
    @Test
    public void shareButtonsRunToTheStandIns() throws Exception {
        MainActivity activity = launch();
        clickRow("Thành phố mở thêm tuyến xe buýt điện nối sân bay");
        DetailBaiVietActivity detail = follow(activity, DetailBaiVietActivity.class);
        // Each pass reopens the share dialog, because picking a button closes it, so no share
        // button stays shown after a pick.
        for (String button : new String[]{"Facebook", "Twitter", "Google+"}) {
            click(detail.findViewById(R.id.btn_share_detailviewpage));
            clickText(button);
            assertNull(dialogView(R.id.btn_share_google));
        }
        // One of the picks started an ACTION_SEND for a result, and its text extra is not empty.
        IntentForResult plus = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SEND, plus.intent.getAction());
        assertNotEquals("", plus.intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The device's gallery: the file path of a picked image, as the media store gives it. */
    public static class Gallery extends ContentProvider {
        /**
         * The path returned for every query, assigned on the instance that setupContentProvider
         * creates.
         */
        String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The row holds a single value, so this works only when the caller asks for exactly
            // one column, since MatrixCursor rejects a row of any other width.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public boolean onCreate() { return true; }

        @Override
        public String getType(Uri uri) { return "image/png"; }

        /**
         * Writes change nothing and report no row.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Writes a 40 by 30 PNG of one solid colour to f and returns f, so callers can use it inline.
     */
    private static File photo(File f) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Starts the app, skips the tutorial and opens the left drawer with the Menu button. */
    private static MainActivity openMenu() {
        MainActivity activity = launch();
        // Skip is clicked only when its text is on screen, so this works whether or not the
        // tutorial appears.
        if (findText("Bỏ qua") != null) {
            clickText("Bỏ qua");
        }
        openLeft(activity);
        return activity;
    }


    /**
     * Logs in through the drawer dialog and fails the test if waitFor never sees the profile block
     * shown.
     */
    private static MainActivity logIn(String email, String password) {
        MainActivity activity = openMenu();
        clickText("Đăng nhập");
        type(R.id.ten_dang_nhap, email);
        type(R.id.mat_khau_dang_nhap, password);
        click(dialogView(R.id.btn_dangnhap));
        assertTrue(waitFor(() -> activity.findViewById(R.id.layout_profile_menuleft).isShown()));
        return activity;
    }

    /**
     * Fills the four registration fields and submits, leaving the caller to check the outcome.
     */
    private static void register(String name, String email, String password, String again) {
        type(R.id.ten_dang_ky, name);
        type(R.id.email_dang_ky, email);
        type(R.id.mat_khau_dang_ky, password);
        type(R.id.nhap_lai_mat_khau_dang_ky, again);
        click(dialogView(R.id.btn_dangky_dang_ky));
    }

    /** Checks the shown message and closes it. */
    private static void closeMessage(String message) {
        // screenTexts is the failure message, so a missing message reports what the screen showed
        // instead.
        assertNotNull(screenTexts(), findText(message));
        // Closing the message lets the next step reach the dialog beneath it.
        clickText("Đóng");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The shown view of that id in the top-most window that has one. */
    private static View dialogView(int id) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            // Hidden views are skipped, so a leftover view of a closed dialog does not count, and
            // null means no window shows that id.
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    /**
     * Sets the text directly, without key events, on the field that dialogView finds. A field that
     * no window shows fails here with a NullPointerException.
     */
    private static void type(int id, String text) {
        ((EditText) dialogView(id)).setText(text);
    }
}

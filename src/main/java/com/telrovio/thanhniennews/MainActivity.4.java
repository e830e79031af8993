package com.telrovio.thanhniennews;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import com.facebook.login.LoginManager;
import com.telrovio.thanhniennews.base.BaseActivity;
import com.telrovio.thanhniennews.gui.ItemCheckThongBao;
import com.telrovio.thanhniennews.interfaceapp.IApiListener;
import com.telrovio.thanhniennews.object.ObjChuyenMuc;
import com.telrovio.thanhniennews.object.ObjLoginThanhNien;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.twitter.sdk.android.Twitter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen with left and right drawers. Holds the login and logout callbacks, the notification
 * section list, and helpers that shrink, rotate and copy image files.
 */
public class MainActivity extends BaseActivity {
    private DrawerLayout mDrawerLayout;
    private LinearLayout mMainMenuLeft;
    private LinearLayout mMainMenuRight;
    private ScrollView mLayoutMenuChinhLeft;
    private ScrollView mLayoutEditMenuChinhLeft;
    private ScrollView mLayoutMenuTuyChinhLeft;
    private Button mBtnClearEdit;
    private LinearLayout mLayoutNhanThongBao;


    private TextWatcher textWatcherEdit = new TextWatcher() {
        public void afterTextChanged(Editable paramEditable) {
        }

        public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        }

        public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
            // The clear button is shown only while the field has text.
            if (paramCharSequence.length() <= 0) {
                mBtnClearEdit.setVisibility(View.GONE);
            } else if (paramCharSequence.length() > 0) {
                mBtnClearEdit.setVisibility(View.VISIBLE);

            }
        }
    };
    private GoogleApiClient mGoogleApiClient;
    private IApiListener mIApiListenerLogout = new IApiListener() {
        @Override
        public void onSuccess(JSONObject jsonObject) {
            GKIMLog.l(4, "textJson: " + jsonObject);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stored login JSON and both email keys are cleared before loadDangNhap, so
                    // the reload shows the logged-out state.
                    AppPreferenceManager.setjsonByKey("http://tnmcms.gkxim.com/services_v2/login", null);
                    AppPreferenceManager.setjsonByKey("emaildangnhap", null);
                    AppPreferenceManager.setjsonByKey("emaildangnhapfacegoogle", null);
                    MainActivity.this.loadDangNhap();
                    LoginManager.getInstance().logOut();
                    CookieSyncManager.createInstance(MainActivity.this);
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.removeSessionCookie();
                    Twitter.getSessionManager().clearActiveSession();
                    Twitter.logOut();
                    // The Google account is cleared and the client reconnected only while
                    // connected, so the next Google sign-in starts without a default account.
                    if (mGoogleApiClient != null) {
                        if (mGoogleApiClient.isConnected()) {
                            mGoogleApiClient.clearDefaultAccountAndReconnect();
                            mGoogleApiClient.disconnect();
                            mGoogleApiClient.connect();
                        }
                    }
                    // Only one drawer is closed. The left drawer is checked first.
                    if (mDrawerLayout.isDrawerOpen(mMainMenuLeft)) {
                        mDrawerLayout.closeDrawer(mMainMenuLeft);
                    } else if (mDrawerLayout.isDrawerOpen(mMainMenuRight)) {
                        mDrawerLayout.closeDrawer(mMainMenuRight);
                    }
                }
            });


        }

        @Override
        public void onSuccess400() {

        }

        @Override
        public void onError500() {

        }
    };
    /**
     * Turning the switch on rebuilds the section rows with their checked state. Turning it off
     * only hides them.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (b) {
                mLayoutNhanThongBao.setVisibility(View.VISIBLE);
                // Old rows are removed first, so toggling on again does not duplicate them.
                if (mLayoutNhanThongBao.getChildCount() > 0) {
                    mLayoutNhanThongBao.removeAllViews();
                }
                if (AppPreferenceManager.mObjLoginThanhNien != null) {
                    if (AppPreferenceManager.mArrayListChuyenMuc != null) {
                        // When logged in, a section is checked only if its id appears in the
                        // user's listPns. Every section is reset to "" first, so earlier marks do
                        // not carry over.
                        if (AppPreferenceManager.mObjLoginThanhNien.getListPns() != null) {
                            for (int i = 0; i < AppPreferenceManager.mArrayListChuyenMuc.size(); i++) {
                                ObjChuyenMuc objChuyenMuc = AppPreferenceManager.mArrayListChuyenMuc.get(i);
                                objChuyenMuc.setCheckpns("");
                                for (int j = 0; j < AppPreferenceManager.mObjLoginThanhNien.getListPns().size(); j++) {
                                    ObjLoginThanhNien.ListMenuEntity listMenuEntity = AppPreferenceManager.mObjLoginThanhNien.getListPns().get(j);
                                    if (objChuyenMuc.getSectionId().equals(listMenuEntity.getSectionid())) {
                                        objChuyenMuc.setCheckpns("true");
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    for (int i = 0; i < AppPreferenceManager.mArrayListChuyenMuc.size(); i++) {
                        final ObjChuyenMuc objChuyenMuc = AppPreferenceManager.mArrayListChuyenMuc.get(i);
                        final ItemCheckThongBao itemCheckThongBao = new ItemCheckThongBao(MainActivity.this);
                        itemCheckThongBao.setName("" + objChuyenMuc.getTitle());
                        itemCheckThongBao.setClickable(true);
                        itemCheckThongBao.setmOnClickListener(mOnClickListenerCheckThongBao);
                        itemCheckThongBao.setTag(objChuyenMuc);
                        // A null checkpns counts as unchecked, the same as "".
                        if(objChuyenMuc.getCheckpns() != null) {
                            if (objChuyenMuc.getCheckpns().equals("true")) {
                                itemCheckThongBao.setCheck(true);
                            } else {
                                itemCheckThongBao.setCheck(false);
                            }
                        } else {
                            itemCheckThongBao.setCheck(false);
                        }

                        mLayoutNhanThongBao.addView(itemCheckThongBao);
                    }

                } else {
                    if (AppPreferenceManager.mArrayListChuyenMuc != null) {
                        for (int i = 0; i < AppPreferenceManager.mArrayListChuyenMuc.size(); i++) {
                            final ObjChuyenMuc objChuyenMuc = AppPreferenceManager.mArrayListChuyenMuc.get(i);
                            final ItemCheckThongBao itemCheckThongBao = new ItemCheckThongBao(MainActivity.this);
                            itemCheckThongBao.setName("" + objChuyenMuc.getTitle());
                            itemCheckThongBao.setClickable(true);
                            itemCheckThongBao.setmOnClickListener(mOnClickListenerCheckThongBao);
                            itemCheckThongBao.setTag(objChuyenMuc);
                            // When logged out, the per-topic preference decides the state: an
                            // empty value means not subscribed. checkpns is updated to match the
                            // row.
                            if ((AppPreferenceManager.getjsonByKey(objChuyenMuc.getTopic_id())).equals("")) {
                                itemCheckThongBao.setCheck(false);
                                objChuyenMuc.setCheckpns("");
                            } else {
                                itemCheckThongBao.setCheck(true);
                                objChuyenMuc.setCheckpns("true");
                            }
                            mLayoutNhanThongBao.addView(itemCheckThongBao);
                        }
                    }
                }
            } else {
                mLayoutNhanThongBao.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Acts only on responses that carry "data". Other responses are ignored.
     */
    private IApiListener mIApiListenerUpdateProfile = new IApiListener() {
        @Override
        public void onSuccess(JSONObject jsonObject) {
            GKIMLog.l(4, "textJson: " + jsonObject);
            if (jsonObject.has("data")) {
                try {
                    // The whole response is stored as the login JSON before parsing, so it stays
                    // stored even if reading "data" throws.
                    AppPreferenceManager.setjsonByKey("http://tnmcms.gkxim.com/services_v2/login", "" + jsonObject);
                    ObjLoginThanhNien objLoginThanhNien = new Gson().fromJson(jsonObject.get("data").toString(), ObjLoginThanhNien.class);
                    GKIMLog.l(4, "objLoginThanhNien: " + objLoginThanhNien.getName());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.loadDangNhap();
                            // Returns the left drawer to the main menu, hiding the edit and custom
                            // views.
                            mLayoutMenuChinhLeft.setVisibility(View.VISIBLE);
                            mLayoutEditMenuChinhLeft.setVisibility(View.GONE);
                            mLayoutMenuTuyChinhLeft.setVisibility(View.GONE);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSuccess400() {

        }

        @Override
        public void onError500() {

        }
    };
    /**
     * Returns the DATA column of the first row that the media store gives for this Uri.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String imgDecodableString = cursor.getString(column_index);
        return imgDecodableString;
    }
    /**
     * Returns the clockwise degrees stored in the photo's EXIF orientation tag: 0, 90, 180 or 270.
     * Any read error gives 0.
     */
    public int getCameraPhotoOrientation(Context context, String mCurrentPhotoPath) {
        int rotate = 0;
        try {
            File imageFile = new File(mCurrentPhotoPath);
            ExifInterface exif = null;
            exif = new ExifInterface(
                    imageFile.getAbsolutePath());

            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // Mirrored and transposed orientations, like an absent tag, leave rotate at 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
            GKIMLog.l(1, "RotateImage Exif orientation: " + orientation);
            GKIMLog.l(1, "RotateImage Rotate value: " + rotate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;

    }
    /**
     * Copies the file in 1024-byte chunks. Both streams are closed in finally, even if a read or
     * write throws.
     */
    private void copyFileUsingFileStreams(File source, File dest)
            throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(source);
            output = new FileOutputStream(dest);
            byte[] buf = new byte[1024];
            int bytesRead;
            // read returns -1 at end of stream, which ends the loop.
            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
            }
        } finally {
            input.close();
            output.close();
        }
    }
    /**
     * Rewrites the file in place in several passes: downsample and recompress to under 200 KB,
     * rotate by chieuquay degrees, then fit the longer side into 640 px. Each pass reads back the
     * file the previous pass wrote.
     */
    private void rotateFile(File fileRotate, float chieuquay) {
        try {

            Bitmap tempBitmap = BitmapFactory.decodeFile(fileRotate.getPath());
            // Decode with a growing sample size until one side is below 1024 px
            if(tempBitmap.getWidth() >= 1024 && tempBitmap.getHeight() >= 1024){
                BitmapFactory.Options bfo = new BitmapFactory.Options();
                bfo.inSampleSize = 1;
                // inSampleSize is raised before each decode, so the first resampled decode uses 2.
                // The loop ends as soon as either side is under 1024. For example, 3000x2000 at
                // sample 2 gives about 1500x1000, and the 1000 side ends it.
                while (tempBitmap.getWidth() >= 1024 && tempBitmap.getHeight() >= 1024){
                    bfo.inSampleSize++;
                    tempBitmap = BitmapFactory.decodeFile(fileRotate.getPath(), bfo);
                }
                GKIMLog.l(4, " Resize: " + bfo.inSampleSize);
            }

            // Lower the JPEG quality until the encoded image is under 200 KB
            int quality = 104;
            int streamLength = 200*1024;
            // Quality starts at 104, so the first pass encodes at 99. Each pass drops it by 5 (99,
            // 94, 89...), and the last value tried is reused for the file write below.
            while (streamLength >= 200*1024) {
                ByteArrayOutputStream tempStream = new ByteArrayOutputStream();
                quality -= 5;
                GKIMLog.l(4, " Quality: " + quality);
                tempBitmap.compress(Bitmap.CompressFormat.JPEG, quality, tempStream);
                byte[] bytes = tempStream.toByteArray();
                streamLength = bytes.length;
                GKIMLog.l(4, " Size: " + streamLength);
            }
            FileOutputStream oO = new FileOutputStream(fileRotate.getPath());
            tempBitmap.compress(Bitmap.CompressFormat.JPEG, quality, oO);
            oO.flush();
            oO.close();
            tempBitmap.recycle();
            tempBitmap = null;

            // Rotation works on the file just written at reduced quality, because the earlier
            // bitmap has already been recycled.
            Bitmap bitmap = BitmapFactory.decodeFile(fileRotate.getPath());
            Matrix matrix = new Matrix();
            matrix.preRotate(chieuquay);

            // With filter true the rotated pixels are smoothed. A 90 or 270 degree turn swaps
            // width and height, so the 640 px fit below runs on the rotated sides.
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            FileOutputStream out = null;

            out = new FileOutputStream(fileRotate);


            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            rotatedBitmap.recycle();
            rotatedBitmap = null;
            Bitmap mBitmap = BitmapFactory.decodeFile(fileRotate.getPath());
            // Fit the longer side into 640 px, keeping the aspect ratio
            int desiredHeight = 640;
            int desiredWidth = 640;
            int height;
            int width;
            float f;
            // Square images take the height branch, which gives the same size. Example: 1500x1000
            // gives f = 1500/640 = 2.34375 and height = (int)(1000/2.34375) = 426, so the output
            // is 640x426. Images already within 640 keep their size.
            if (mBitmap.getWidth() > mBitmap.getHeight()) {
                if (mBitmap.getWidth() > desiredWidth) {
                    f = mBitmap.getWidth() / (float) desiredWidth;
                    width = desiredWidth;
                    height = (int) (mBitmap.getHeight() / f);
                } else {
                    width = mBitmap.getWidth();
                    height = mBitmap.getHeight();
                }
            } else {
                if (mBitmap.getHeight() > desiredHeight) {
                    f = mBitmap.getHeight() / (float) desiredHeight;
                    height = desiredHeight;
                    width = (int) (mBitmap.getWidth() / f);
                } else {
                    height = mBitmap.getHeight();
                    width = mBitmap.getWidth();
                }
            }
            GKIMLog.l(4, "width:" + width);
            GKIMLog.l(4, "height:" + height);
            // Scaling runs without filtering.
            Bitmap bitmapResize = Bitmap.createScaledBitmap(mBitmap, width, height, false);

            FileOutputStream out2;
            out2 = new FileOutputStream(fileRotate);
            bitmapResize.compress(Bitmap.CompressFormat.JPEG, 100, out2);
            out2.flush();
            out2.close();
            bitmapResize.recycle();
            bitmapResize = null;



        } catch (Exception e1) {
            // Any failure is only logged. The file keeps whatever the last completed write left in
            // it.
            e1.printStackTrace();
        }
    }
    /**
     * Same shrinking as rotateFile, without rotation.
     */
    private void scaleImageFile(File fileRotate) {
        try {
            Bitmap tempBitmap = BitmapFactory.decodeFile(fileRotate.getPath());
            // Decode with a growing sample size until one side is below 1024 px
            if(tempBitmap.getWidth() >= 1024 && tempBitmap.getHeight() >= 1024){
                BitmapFactory.Options bfo = new BitmapFactory.Options();
                bfo.inSampleSize = 1;
                while (tempBitmap.getWidth() >= 1024 && tempBitmap.getHeight() >= 1024){
                    bfo.inSampleSize++;
                    tempBitmap = BitmapFactory.decodeFile(fileRotate.getPath(), bfo);
                }
                GKIMLog.l(4, " Resize: " + bfo.inSampleSize);
            }

            // Lower the JPEG quality until the encoded image is under 200 KB
            int quality = 104;
            int streamLength = 200*1024;
            while (streamLength >= 200*1024) {
                ByteArrayOutputStream tempStream = new ByteArrayOutputStream();
                quality -= 5;
                GKIMLog.l(4, " Quality: " + quality);
                tempBitmap.compress(Bitmap.CompressFormat.JPEG, quality, tempStream);
                byte[] bytes = tempStream.toByteArray();
                streamLength = bytes.length;
                GKIMLog.l(4, " Size: " + streamLength);
            }
            FileOutputStream oO = new FileOutputStream(fileRotate.getPath());
            tempBitmap.compress(Bitmap.CompressFormat.JPEG, quality, oO);
            oO.flush();
            oO.close();
            tempBitmap.recycle();
            tempBitmap = null;
            Bitmap mBitmap = BitmapFactory.decodeFile(fileRotate.getPath());

            // Fit the longer side into 640 px, keeping the aspect ratio
            int desiredHeight = 640;
            int desiredWidth = 640;
            int height;
            int width;
            float f;
            if (mBitmap.getWidth() > mBitmap.getHeight()) {
                if (mBitmap.getWidth() > desiredWidth) {
                    f = mBitmap.getWidth() / (float) desiredWidth;
                    width = desiredWidth;
                    height = (int) (mBitmap.getHeight() / f);
                } else {
                    width = mBitmap.getWidth();
                    height = mBitmap.getHeight();
                }
            } else {
                if (mBitmap.getHeight() > desiredHeight) {
                    f = mBitmap.getHeight() / (float) desiredHeight;
                    height = desiredHeight;
                    width = (int) (mBitmap.getWidth() / f);
                } else {
                    height = mBitmap.getHeight();
                    width = mBitmap.getWidth();
                }
            }


            Bitmap bitmapResize;
            bitmapResize = Bitmap.createScaledBitmap(mBitmap, width, height, false);

            FileOutputStream out2;
            out2 = new FileOutputStream(fileRotate);
            // The final write uses quality 70 here, where rotateFile writes at 100.
            bitmapResize.compress(Bitmap.CompressFormat.JPEG, 70, out2);
            out2.flush();
            out2.close();

            bitmapResize.recycle();
            bitmapResize = null;



        } catch (Exception e1) {

            e1.printStackTrace();
        }
    }

    /**
     * Same as createImageFile, but uses the VIDEO_ prefix, the .mp4 suffix and the public Movies
     * directory.
     */
    private File createVideoFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "VIDEO_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES );
        File image = File.createTempFile(imageFileName, ".mp4", storageDir);
        try {
            image.createNewFile();
        } catch (IOException e) {
        }

        return image;
    }

    /**
     * File name pattern is JPEG_yyyyMMdd_HHmmss_, then digits added by createTempFile, then .jpg.
     * The file is created in the public Pictures directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES );
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        try {
            image.createNewFile();
        } catch (IOException e) {
        }


        return image;
    }

}

package com.telrovio.thanhniennews;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import com.telrovio.thanhniennews.base.BaseActivity;
import com.telrovio.thanhniennews.base.ImageFilePath;
import com.telrovio.thanhniennews.interfaceapp.IAttachListener;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.ScreenPresenter;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import io.fabric.sdk.android.Fabric;
import java.io.File;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Main screen. It routes camera, picker, Google and Twitter results by request code and sets theme
 * and orientation on start.
 */
public class MainActivity extends BaseActivity {

	//twitter
	public TwitterLoginButton mTwitterLoginButton;

    private Button BtnCheDoHome;

    private Uri mImageCaptureUri;

    /**
     * Gets the files from codes 21 to 25. When it is null, those results are processed but not
     * delivered.
     */
    private IAttachListener mIAttachListener;

    /**
     * Shows photos from codes 19 and 20. When it is null, the photo is still rotated and scaled on
     * disk.
     */
    private ImageView mImageViewProfile;

    /**
     * Kept outside 19 to 25, so a cancelled sign-in still reaches the Google branch instead of
     * returning early.
     */
    private int RC_SIGN_IN = 100;
    private ScreenPresenter screenPresenterDetail;
    private ScreenPresenter screenPresenterBaiDaLuu;
    private ScreenPresenter screenPresenterTimKiemBaiViet;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request codes 19 to 25 are the camera and file-picker results, and a cancelled one stops
        // here. Any other code, including RC_SIGN_IN and Twitter results, goes on even when
        // cancelled.
        if (19 == requestCode || 20 == requestCode || 21 == requestCode || 22 == requestCode || 23 == requestCode || 24 == requestCode|| 25 == requestCode) {
            if (resultCode == RESULT_CANCELED) {
                return;
            }
        }
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            GKIMLog.l(4, "Gooogle: " + result);
            if (getmEventFaceBookListener() != null) {
                getmEventFaceBookListener().onSuccessGoogle(result);
            }
        } else if (requestCode == 19) {

            // 1.Kiem tra cache neu co thi delete no
            File cacheFile = ImageLoader.getInstance().getDiscCache().get("file://" + AppPreferenceManager.mFilePhoto.getAbsolutePath());
            if (cacheFile != null && cacheFile.exists()) {
                cacheFile.delete();
            }
            MemoryCacheUtils.removeFromCache("file://" + AppPreferenceManager.mFilePhoto.getAbsolutePath(), ImageLoader.getInstance().getMemoryCache());

            File f = new File(AppPreferenceManager.mFilePhoto.getAbsolutePath());
            if (f.exists() && f.isFile()) // Hinh
            {
                try {
                    // A copy goes to a new file and is media-scanned so it shows in the gallery.
                    // This runs before rotateFile and scaleImageFile, so the gallery copy is
                    // unrotated and full size. Failures are ignored and the rest still runs.
                    File file = createImageFile();
                    copyFileUsingFileStreams(f, file);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                } catch (Exception ex) {

                }

                // Rotation by the orientation read from the file happens before scaling, and both
                // change f in place.
                int angle = getCameraPhotoOrientation(this, f.getAbsolutePath());
                rotateFile(f, angle);

                scaleImageFile(f);
                try {
                    GKIMLog.l(4, "file: " + f.toString());
                    if (mImageViewProfile != null) {
                        ImageLoader.getInstance().displayImage("file://" + f.toString(), mImageViewProfile);
                        // The tag is set only after displayImage returns without throwing.
                        mImageViewProfile.setTag("Hinh");
                    }

                } catch (OutOfMemoryError e) {
                    System.gc();
                    Runtime.getRuntime().gc();
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.e("StartTourScreenActivity", "Trouble reading PNG file [" + e + "]");
                    System.gc();
                    Runtime.getRuntime().gc();
                }
            }
        } else if (requestCode == 22) {
            // 1.Kiem tra cache neu co thi delete no
            File cacheFile = ImageLoader.getInstance().getDiscCache().get("file://" + AppPreferenceManager.mFilePhotoSendserver.getAbsolutePath());
            if (cacheFile != null && cacheFile.exists()) {
                cacheFile.delete();
            }
            MemoryCacheUtils.removeFromCache("file://" + AppPreferenceManager.mFilePhotoSendserver.getAbsolutePath(), ImageLoader.getInstance().getMemoryCache());

            File f = new File(AppPreferenceManager.mFilePhotoSendserver.getAbsolutePath());
            if (f.exists() && f.isFile()) // Hinh
            {
                try {
                    // Same steps as code 19, but on mFilePhotoSendserver, and the result goes to
                    // mIAttachListener instead of the profile image.
                    File file = createImageFile();
                    copyFileUsingFileStreams(f, file);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                } catch (Exception ex) {

                }

                int angle = getCameraPhotoOrientation(this, f.getAbsolutePath());
                rotateFile(f, angle);

                scaleImageFile(f);
                try {
                    GKIMLog.l(4, "file: " + f.toString());

                    if (mIAttachListener != null) {
                        mIAttachListener.onThanhCong(f);
                    }

                } catch (OutOfMemoryError e) {
                    System.gc();
                    Runtime.getRuntime().gc();
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.e("StartTourScreenActivity", "Trouble reading PNG file [" + e + "]");
                    System.gc();
                    Runtime.getRuntime().gc();
                }
            }
        } else if (requestCode == 20) {
            // Holds the URI from the latest pick, and a result without data returns before any
            // file work.
            mImageCaptureUri = null;
            mImageCaptureUri = intent.getData();

            if (mImageCaptureUri == null) {
                return;
            }
            GKIMLog.l(4, "mImageCaptureUri: " + getPath(mImageCaptureUri));

            String pathFile = getPath(mImageCaptureUri);

            // 1.Kiem tra cache neu co thi delete no
            File cacheFile = ImageLoader.getInstance().getDiscCache().get("file://" + AppPreferenceManager.mFilePhoto.getAbsolutePath());
            if (cacheFile != null && cacheFile.exists()) {
                cacheFile.delete();
            }
            MemoryCacheUtils.removeFromCache("file://" + AppPreferenceManager.mFilePhoto.getAbsolutePath(), ImageLoader.getInstance().getMemoryCache());

            File f = new File(pathFile);
            if (f.exists() && f.isFile()) // Hinh
            {
                try {
                    // The picked file is copied over mFilePhoto, so rotation and scaling change
                    // the app's own copy and never the picked original.
                    copyFileUsingFileStreams(f, AppPreferenceManager.mFilePhoto);
                } catch (Exception ex) {

                }
            }


            f = new File(AppPreferenceManager.mFilePhoto.getAbsolutePath());
            if (f.exists() && f.isFile()) // Hinh
            {

                int angle = getCameraPhotoOrientation(this, f.getAbsolutePath());
                rotateFile(f, angle);

                scaleImageFile(f);

                try {
                    GKIMLog.l(4, "file: " + f.toString());
                    if (mImageViewProfile != null) {
                        ImageLoader.getInstance().displayImage("file://" + f.toString(), mImageViewProfile);
                        mImageViewProfile.setTag("Hinh");
                    }

                } catch (OutOfMemoryError e) {
                    System.gc();
                    Runtime.getRuntime().gc();
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.e("StartTourScreenActivity", "Trouble reading PNG file [" + e + "]");
                    System.gc();
                    Runtime.getRuntime().gc();
                }
            }

        } else if (requestCode == 21) {
            mImageCaptureUri = null;
            mImageCaptureUri = intent.getData();

            if (mImageCaptureUri == null) {
                return;
            }

            GKIMLog.l(4, "PICK_FROM_FILE_ATTACH: " + getPath(mImageCaptureUri));
            // getPath can give null or the text "null", and both are refused with a dialog before
            // any cache or file work.
            if (getPath(mImageCaptureUri) == null || getPath(mImageCaptureUri).equals("null")) {
                final MaterialDialog mMaterialDialog = new MaterialDialog(this);
                mMaterialDialog.setMessage(getString(R.string.khong_the_dinh_kem_file_image));
                mMaterialDialog.setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mMaterialDialog.dismiss();
                    }
                });
                mMaterialDialog.show();

                return;
            }

            String pathFile = getPath(mImageCaptureUri);

            // 1.Kiem tra cache neu co thi delete no
            File cacheFile = ImageLoader.getInstance().getDiscCache().get("file://" + AppPreferenceManager.mFilePhotoSendserver.getAbsolutePath());
            if (cacheFile != null && cacheFile.exists()) {
                cacheFile.delete();
            }
            MemoryCacheUtils.removeFromCache("file://" + AppPreferenceManager.mFilePhotoSendserver.getAbsolutePath(), ImageLoader.getInstance().getMemoryCache());

            File f = new File(pathFile);
            if (f.exists() && f.isFile()) // Hinh
            {
                try {
                    // The picked image is copied over mFilePhotoSendserver, then rotated and
                    // scaled there like a camera photo.
                    copyFileUsingFileStreams(f, AppPreferenceManager.mFilePhotoSendserver);
                } catch (Exception ex) {

                }
            }

            f = new File(AppPreferenceManager.mFilePhotoSendserver.getAbsolutePath());
            if (f.exists() && f.isFile()) // Hinh
            {

                int angle = getCameraPhotoOrientation(this, f.getAbsolutePath());
                rotateFile(f, angle);

                scaleImageFile(f);

                try {
                    GKIMLog.l(4, "file: " + f.toString());
                    if (mIAttachListener != null) {
                        mIAttachListener.onThanhCong(f);
                    }

                } catch (OutOfMemoryError e) {
                    System.gc();
                    Runtime.getRuntime().gc();
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.e("StartTourScreenActivity", "Trouble reading PNG file [" + e + "]");
                    System.gc();
                    Runtime.getRuntime().gc();
                }
            }

        } else if (requestCode == 23) {
            mImageCaptureUri = null;
            mImageCaptureUri = intent.getData();

            if (mImageCaptureUri == null) {
                return;
            }
            File f;
            boolean isFile;
            try {
                if (getPath(mImageCaptureUri) == null && getPath(mImageCaptureUri).equals("null")) {
                    return;
                }
                GKIMLog.l(4, "PICK_FROM_FILE_VIDEO_ATTACH: " + getPath(mImageCaptureUri));

                String pathFile = getPath(mImageCaptureUri);

                // Picked videos are passed on as they are, with no copy, rotation or scaling.
                f = new File(pathFile);
                if (!f.exists()) {
                    return;
                }
                isFile = f.isFile();

            } catch (Exception ex) {
                final MaterialDialog mMaterialDialog = new MaterialDialog(this);
                mMaterialDialog.setMessage(getString(R.string.khong_the_dinh_kem_file));
                mMaterialDialog.setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mMaterialDialog.dismiss();
                    }
                });
                mMaterialDialog.show();
                return;
            }
            try {
                // Directories are not passed on; only a plain file reaches the listener.
                if (isFile && mIAttachListener != null) {
                    mIAttachListener.onThanhCong(f);
                }
            } catch (Exception ex) {

            }
        } else if (requestCode == 24) {
            // A recorded video is copied to the gallery like a photo but is never rotated or
            // scaled.
            File f = new File(AppPreferenceManager.mFileVideoSendserver.getAbsolutePath());
            if (f.exists() && f.isFile())
            {
                try {
                    File file = createVideoFile();
                    copyFileUsingFileStreams(f, file);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                } catch (Exception ex) {

                }


                try {
                    GKIMLog.l(4, "file: " + f.toString());
                    if (mIAttachListener != null) {
                        mIAttachListener.onThanhCong(f);
                    }

                } catch (OutOfMemoryError e) {
                    System.gc();
                    Runtime.getRuntime().gc();
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.e("StartTourScreenActivity", "Trouble reading PNG file [" + e + "]");
                    System.gc();
                    Runtime.getRuntime().gc();
                }
            }
        } 
        else if (requestCode == 25) {
            mImageCaptureUri = null;
            mImageCaptureUri = intent.getData();

            if (mImageCaptureUri == null) {
                return;
            }
            // Audio paths are resolved with ImageFilePath.getPath, not the getPath used by the
            // other branches.
            GKIMLog.l(4, "PICK_FROM_FILE_AUDIO_ATTACH: " + ImageFilePath.getPath(this,mImageCaptureUri));
            if (ImageFilePath.getPath(this,mImageCaptureUri)  == null || ImageFilePath.getPath(this,mImageCaptureUri).equals("null")) {
                final MaterialDialog mMaterialDialog = new MaterialDialog(this);
                mMaterialDialog.setMessage(getString(R.string.khong_the_dinh_kem_file_audio));
                mMaterialDialog.setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mMaterialDialog.dismiss();
                    }
                });
                mMaterialDialog.show();

                return;
            }

            String filePath = ImageFilePath.getPath(this,mImageCaptureUri);

            File f = new File(filePath);
            // A path that resolves to a missing file or a directory is dropped silently.
            if (f.exists() && f.isFile())
            {
                try {
                    if (mIAttachListener != null) {
                        mIAttachListener.onThanhCong(f);
                    }
                } catch (Exception ex) {
                  
                }
            }
        }
        else // khong phai thao tac chup hinh, attach file
        {
            // Every request code not handled above goes to the Twitter button, which ignores those
            // it did not start.
            if (mTwitterLoginButton != null) {
                mTwitterLoginButton.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        GKIMLog.l(4, "onStart on Main..................................");
        // Set on every start, so a night mode change made elsewhere shows when this screen comes
        // back.
        if (!AppPreferenceManager.modeNight) {
            BtnCheDoHome.setBackgroundResource(R.drawable.btn_chedo);
        } else {
            BtnCheDoHome.setBackgroundResource(R.drawable.btn_chedo_night);
        }
        loadDangNhap();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait unless modeTable is set. Otherwise rotation is left to the manifest
        // and system.
        if (!AppPreferenceManager.modeTable) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // An OAuthen key manager for access twitter with your consumer Key and Consumer Secret
        TwitterAuthConfig authConfig = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");

        // Load Twitter's components
        Fabric.with(this, new Twitter(authConfig));
    }

    @Override
    protected void injectDependencies() {
        // Each presenter is bound to its own container in the same fragment manager.
        screenPresenterDetail = ScreenPresenter.create(getSupportFragmentManager(), R.id.content_main_detail);
        screenPresenterBaiDaLuu = ScreenPresenter.create(getSupportFragmentManager(), R.id.content_main_baidaluu);
        screenPresenterTimKiemBaiViet = ScreenPresenter.create(getSupportFragmentManager(), R.id.content_main_timkiembaiviet);
    }
}

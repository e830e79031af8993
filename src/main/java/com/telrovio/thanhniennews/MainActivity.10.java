package com.telrovio.thanhniennews;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.telrovio.thanhniennews.adapter.ViewPageSessionAdapter;
import com.telrovio.thanhniennews.base.BaseActivity;
import com.telrovio.thanhniennews.gcmgoogle.AWSCreateEndpointTask;
import com.telrovio.thanhniennews.gui.ItemCheckThongBao;
import com.telrovio.thanhniennews.interfaceapp.IAttachListener;
import com.telrovio.thanhniennews.layout.HomeFrag;
import com.telrovio.thanhniennews.layout.SessionFrag;
import com.telrovio.thanhniennews.object.ObjChuyenMuc;
import com.telrovio.thanhniennews.object.ObjLoginThanhNien;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.iid.InstanceID;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.parse.ParsePush;
import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the listener, target view and capture Uri between startActivityForResult and the result.
 * Request codes 19 to 25 and RC_SIGN_IN must stay distinct so each result reaches its own flow.
 */
public class MainActivity extends BaseActivity {
    private ViewPageSessionAdapter mViewPageSessionAdapter;
    private IAttachListener mIAttachListener;
    private GoogleApiClient mGoogleApiClient;
    private Uri mImageCaptureUri;
    private LinearLayout mLayoutNhanThongBao, mLayoutDnDangKy, mBtnDangXuat;
    private SwitchButton mSwitchButton;
    private FrameLayout mLayoutProfile;
    private ImageView mImageViewProfile;
    private TextView mTextProfile;
    private ImageView mImageProfile;

    /**
     * The cached login response is stored under the login URL as its key. An empty value means
     * logged out. A malformed value, or one without "data", only prints a stack trace and leaves
     * the layout unchanged.
     */
    public void loadDangNhap() {
        if (!AppPreferenceManager.getjsonByKey("http://tnmcms.gkxim.com/services_v2/login").equals("")) {
            JSONObject mJSONObjectDetail = null;
            try {
                mJSONObjectDetail = new JSONObject(AppPreferenceManager.getjsonByKey("http://tnmcms.gkxim.com/services_v2/login"));
                Gson gson = new Gson();
                AppPreferenceManager.mObjLoginThanhNien = gson.fromJson(mJSONObjectDetail.get("data").toString(), ObjLoginThanhNien.class);
                mLayoutProfile.setVisibility(View.VISIBLE);
                mLayoutDnDangKy.setVisibility(View.GONE);
                mBtnDangXuat.setVisibility(View.VISIBLE);
                if (AppPreferenceManager.mObjLoginThanhNien.getName() != null) {
                    mTextProfile.setText(AppPreferenceManager.mObjLoginThanhNien.getName());
                }
                if (AppPreferenceManager.mObjLoginThanhNien.getAvatar() != null) {
                    ImageLoader.getInstance().displayImage(AppPreferenceManager.mObjLoginThanhNien.getAvatar(), mImageProfile, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // Shows the default avatar while the remote one loads. A failed load
                            // leaves this placeholder in place.
                            mImageProfile.setImageResource(R.drawable.avatar_icon);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Clears the shared login object so loadLayoutNhanThongBao builds the logged-out list.
            AppPreferenceManager.mObjLoginThanhNien = null;
            mLayoutProfile.setVisibility(View.GONE);
            mBtnDangXuat.setVisibility(View.GONE);
            mLayoutDnDangKy.setVisibility(View.VISIBLE);
        }
    }

    private void loadLayoutNhanThongBao() {
        try {
            // runOnUiThread runs the body at once when already on the UI thread, so the catch
            // below only sees exceptions from that case.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The layout may not be inflated yet. In that case nothing is built.
                    if (mLayoutNhanThongBao != null) {
                        if (mLayoutNhanThongBao.getChildCount() > 0) {
                            // The rows are rebuilt from scratch on each call, so repeated calls do
                            // not stack duplicate rows.
                            mLayoutNhanThongBao.removeAllViews();
                        }
                        GKIMLog.l(4, "loadLayoutNhanThongBao getmsetmPNS : " + AppPreferenceManager.getmsetmPNS());
                        if (AppPreferenceManager.mObjLoginThanhNien != null) {
                            // When the stored flag is true, the switch shows off and the category
                            // list is hidden.
                            if (!AppPreferenceManager.getmsetmPNS()) {
                                // Only the exact string "true" turns the switch on. Null or any
                                // other value shows it off.
                                if (AppPreferenceManager.mObjLoginThanhNien.getReceivablePns() != null && AppPreferenceManager.mObjLoginThanhNien.getReceivablePns().equals("true")) {
                                    mLayoutNhanThongBao.setVisibility(View.VISIBLE);
                                    // The listener is detached while the switch is set here, so
                                    // this programmatic change does not fire
                                    // mOnCheckedChangeListener. It is reattached right after.
                                    mSwitchButton.setOnCheckedChangeListener(null);
                                    mSwitchButton.setChecked(true);
                                    mSwitchButton.setOnCheckedChangeListener(mOnCheckedChangeListener);
                                } else {
                                    mLayoutNhanThongBao.setVisibility(View.GONE);
                                    mSwitchButton.setOnCheckedChangeListener(null);
                                    mSwitchButton.setChecked(false);
                                    mSwitchButton.setOnCheckedChangeListener(mOnCheckedChangeListener);
                                }
                                // Mark the categories the logged-in user is subscribed to
                                if (AppPreferenceManager.mArrayListChuyenMuc != null && AppPreferenceManager.mObjLoginThanhNien.getListPns() != null) {
                                    for (int i = 0; i < AppPreferenceManager.mArrayListChuyenMuc.size(); i++) {
                                        ObjChuyenMuc mMbjCatrgory = AppPreferenceManager.mArrayListChuyenMuc.get(i);
                                        // The mark is cleared first so marks left by an earlier
                                        // user or call do not survive. getSectionId must be
                                        // non-null here.
                                        mMbjCatrgory.setCheckpns("");
                                        for (int j = 0; j < AppPreferenceManager.mObjLoginThanhNien.getListPns().size(); j++) {
                                            // Every element of getListPns must be a ListMenuEntity
                                            // or the cast fails. Null entries are skipped.
                                            ObjLoginThanhNien.ListMenuEntity m = (ObjLoginThanhNien.ListMenuEntity) AppPreferenceManager.mObjLoginThanhNien.getListPns().get(j);
                                            if (m != null) {
                                                if (mMbjCatrgory.getSectionId().equals(m.getSectionid())) {
                                                    mMbjCatrgory.setCheckpns("true");
                                                    // The first matching section is enough to mark the
                                                    // category.
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                // One row is added per category, in list order. The tag carries
                                // the category object so the click listener can read and update
                                // it.
                                if (AppPreferenceManager.mArrayListChuyenMuc != null) {
                                    for (int i = 0; i < AppPreferenceManager.mArrayListChuyenMuc.size(); i++) {
                                        final ObjChuyenMuc mMbjCatrgory = AppPreferenceManager.mArrayListChuyenMuc.get(i);
                                        ItemCheckThongBao ItemCheckThongBao = new ItemCheckThongBao(MainActivity.this);
                                        // Concatenating with "" turns a null title into the text
                                        // "null".
                                        ItemCheckThongBao.setName("" + mMbjCatrgory.getTitle());
                                        ItemCheckThongBao.setClickable(true);
                                        ItemCheckThongBao.setmOnClickListener(mOnClickListenerCheckThongBao);
                                        ItemCheckThongBao.setTag(mMbjCatrgory);
                                        if (mMbjCatrgory.getCheckpns() != null && mMbjCatrgory.getCheckpns().equals("true")) {
                                            ItemCheckThongBao.setCheck(true);
                                        } else {
                                            ItemCheckThongBao.setCheck(false);
                                        }
                                        mLayoutNhanThongBao.addView(ItemCheckThongBao);
                                    }
                                }
                            } else {
                                // Here the list is not rebuilt, so it stays empty after
                                // removeAllViews above.
                                mLayoutNhanThongBao.setVisibility(View.GONE);
                                mSwitchButton.setOnCheckedChangeListener(null);
                                mSwitchButton.setChecked(false);
                                mSwitchButton.setOnCheckedChangeListener(mOnCheckedChangeListener);
                            }
                        } else {
                            if (!AppPreferenceManager.getmsetmPNS()) {
                                mLayoutNhanThongBao.setVisibility(View.VISIBLE);
                                mSwitchButton.setOnCheckedChangeListener(null);
                                mSwitchButton.setChecked(true);
                                mSwitchButton.setOnCheckedChangeListener(mOnCheckedChangeListener);
                            } else {
                                mLayoutNhanThongBao.setVisibility(View.GONE);
                                mSwitchButton.setOnCheckedChangeListener(null);
                                mSwitchButton.setChecked(false);
                                mSwitchButton.setOnCheckedChangeListener(mOnCheckedChangeListener);
                            }
                            // Without login, subscriptions are stored locally by topic id
                            if (AppPreferenceManager.mArrayListChuyenMuc != null) {
                                for (int i = 0; i < AppPreferenceManager.mArrayListChuyenMuc.size(); i++) {
                                    final ObjChuyenMuc mMbjCatrgory = AppPreferenceManager.mArrayListChuyenMuc.get(i);
                                    ItemCheckThongBao ItemCheckThongBao = new ItemCheckThongBao(MainActivity.this);
                                    ItemCheckThongBao.setName("" + mMbjCatrgory.getTitle());
                                    ItemCheckThongBao.setClickable(true);
                                    ItemCheckThongBao.setmOnClickListener(mOnClickListenerCheckThongBao);
                                    ItemCheckThongBao.setTag(mMbjCatrgory);
                                    // Any non-empty value stored under the topic id counts as
                                    // subscribed. The category's checkpns is synced to match the
                                    // row.
                                    if (AppPreferenceManager.getjsonByKey(mMbjCatrgory.getTopic_id()).equals("")) {
                                        ItemCheckThongBao.setCheck(false);
                                        mMbjCatrgory.setCheckpns("");
                                    } else {
                                        ItemCheckThongBao.setCheck(true);
                                        mMbjCatrgory.setCheckpns("true");
                                    }
                                    mLayoutNhanThongBao.addView(ItemCheckThongBao);
                                }
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Kept apart from the media request codes 19 to 25.
     */
    private int RC_SIGN_IN = 100;

    @Override
    public void signInGoogle() {
        // mGoogleApiClient must be built before this is called.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void openVideoDeviceAttach(IAttachListener mIAttachListener) {
        this.mIAttachListener = mIAttachListener;
        Intent intent = new Intent (MediaStore.ACTION_VIDEO_CAPTURE);
        // The capture app writes to this file. The Uri is kept because the result handler needs it
        // to find the output.
        mImageCaptureUri = Uri.fromFile(new File(AppPreferenceManager.mFileVideoSendserver.getAbsolutePath()));
        intent.putExtra(MediaStore.EXTRA_OUTPUT,	mImageCaptureUri);
        try {
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 24);
        } catch (ActivityNotFoundException e) {
            // With no capture app, nothing is launched, but the listener and Uri set above stay
            // assigned.
            e.printStackTrace();
        }
    }

    public void openCameraDeviceAttach(IAttachListener mIAttachListener) {
        this.mIAttachListener = mIAttachListener;
        Intent intent = new Intent (MediaStore.ACTION_IMAGE_CAPTURE);
        // Attach photos use their own file, separate from the profile photo file, so one flow does
        // not overwrite the other.
        mImageCaptureUri = Uri.fromFile(new File(AppPreferenceManager.mFilePhotoSendserver.getAbsolutePath()));
        intent.putExtra(MediaStore.EXTRA_OUTPUT,	mImageCaptureUri);
        try {
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 22);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void openCameraDevice(ImageView mImageViewProfile) {
        GKIMLog.l(1, TAG + " openCamera post a story");
        this.mImageViewProfile = mImageViewProfile;
        takePictureDevice();
    }

    private void takePictureDevice() {
        Intent intent = new Intent (MediaStore.ACTION_IMAGE_CAPTURE);
        // The profile photo goes to mFilePhoto, and the result is shown in mImageViewProfile set
        // by openCameraDevice.
        mImageCaptureUri = Uri.fromFile(new File(AppPreferenceManager.mFilePhoto.getAbsolutePath()));
        intent.putExtra(MediaStore.EXTRA_OUTPUT,	mImageCaptureUri);
        try {
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 19);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void openVideoFileDeviceAttach(IAttachListener mIAttachListener) {
        this.mIAttachListener = mIAttachListener;
        GKIMLog.l(1, TAG + " openGallery");
        Intent intent = new Intent (Intent.ACTION_PICK);
        intent.setType("video/*");
        startActivityForResult(intent, 23);
    }

    public void openGalleryDeviceAttach(IAttachListener mIAttachListener) {
        this.mIAttachListener = mIAttachListener;
        GKIMLog.l(1, TAG + " openGallery");
        Intent intent = new Intent (Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 21);
    }

    public void openGalleryDevice(ImageView mImageViewProfile) {
        this.mImageViewProfile = mImageViewProfile;
        GKIMLog.l(1, TAG + " openGallery");
        Intent intent = new Intent (Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 20);
    }

    public void openAudioDevice(IAttachListener mIAttachListener) {
        this.mIAttachListener = mIAttachListener;
        GKIMLog.l(1, TAG + " openAudioDevice");
        Intent intent = new Intent (Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        startActivityForResult(intent, 25);
    }

    public void DangKyPNSChanel() {
        try {
            // InstanceID.getToken blocks on network I/O, so this method must run off the main
            // thread.
            String token = InstanceID.getInstance(this).getToken(getString(R.string.project_number), "GCM", null);
            if (token != null) {
                // A null token or an exception keeps whatever TOKENPNS held before.
                AppPreferenceManager.TOKENPNS = token;
            }
            GKIMLog.l(4, "AppPreferenceManager TOKENPNS: " + AppPreferenceManager.TOKENPNS);
        } catch (Exception e2) {
            GKIMLog.l(4, "get Token Exception : " + e2);
        }
        if (AppPreferenceManager.mArrayListChuyenMuc != null) {
            for (int i = 0; i < AppPreferenceManager.mArrayListChuyenMuc.size(); i++) {
                ObjChuyenMuc mCatrgory = AppPreferenceManager.mArrayListChuyenMuc.get(i);
                if (mCatrgory.getTopic_id() != null) {
                    GKIMLog.l(4, "TOKENPNS: " + AppPreferenceManager.TOKENPNS);
                    // With an empty token no category is subscribed, yet DANGKYPNS is still set to
                    // "true" below.
                    if (!AppPreferenceManager.TOKENPNS.equals("")) {
                        // Each category with a topic id gets its own task. Categories with a null
                        // topic id are skipped.
                        AWSCreateEndpointTask mAWSCreateEndpointTask = new AWSCreateEndpointTask(this, mCatrgory.getTopic_id());
                        mAWSCreateEndpointTask.setIssub(true);
                        mAWSCreateEndpointTask.execute(AppPreferenceManager.TOKENPNS);
                        // The task runs asynchronously, so this log may show the stored value from
                        // before this subscription.
                        GKIMLog.l(4, "DANGKI: " + AppPreferenceManager.getjsonByKey(AppPreferenceManager.mArrayListChuyenMuc.get(i).getTopic_id()));
                    }
                }
            }
        }
        AppPreferenceManager.setjsonByKey("DANGKYPNS", "true");
    }

    public void HuyTatCaDangKyPNSChanel() {
        if (AppPreferenceManager.mArrayListChuyenMuc != null) {
            for (int i = 0; i < AppPreferenceManager.mArrayListChuyenMuc.size(); i++) {
                // The Parse channel is the slug with hyphens removed, for example "a-b-c" becomes
                // "abc". The local key uses the raw slug. getSlug must be non-null for every
                // category.
                ParsePush.unsubscribeInBackground(AppPreferenceManager.mArrayListChuyenMuc.get(i).getSlug().replace("-", ""));
                AppPreferenceManager.setjsonByKey(AppPreferenceManager.mArrayListChuyenMuc.get(i).getSlug(), "");
            }
        }
    }

    public void HuyDangKyPNSChanel(String slug) {
        if (slug != null) {
            // Uses the Firebase token, not TOKENPNS. If no token has been issued yet, nothing is
            // sent.
            String regid = FirebaseInstanceId.getInstance().getToken();
            if (regid != null) {
                // The given value is passed to the task unchanged as its topic.
                AWSCreateEndpointTask mAWSCreateEndpointTask = new AWSCreateEndpointTask(this, slug);
                mAWSCreateEndpointTask.setIssub(false);
                mAWSCreateEndpointTask.execute(regid);
            }
        }
    }

    public void DangKyPNSChanel(String slug) {
        if (slug != null) {
            String regid = FirebaseInstanceId.getInstance().getToken();
            if (regid != null) {
                AWSCreateEndpointTask mAWSCreateEndpointTask = new AWSCreateEndpointTask(this, slug);
                mAWSCreateEndpointTask.setIssub(true);
                mAWSCreateEndpointTask.execute(regid);
            }
        }
    }

    public void checknightAdapter() {
        if (mViewPageSessionAdapter != null) {
            Fragment f = mViewPageSessionAdapter.getCurrentFragment();
            // Matches on simple class name, so subclasses of these fragments are not matched.
            // Other fragment types are ignored.
            if (f.getClass().getSimpleName().equals(HomeFrag.class.getSimpleName())) {
                HomeFrag fr = (HomeFrag) f;
                fr.checklayoutNight();
            } else if (f.getClass().getSimpleName().equals(SessionFrag.class.getSimpleName())) {
                SessionFrag fr = (SessionFrag) f;
                fr.checklayoutNight();
            }
        }
    }
}

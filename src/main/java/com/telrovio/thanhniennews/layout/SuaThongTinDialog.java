/*
 * A full-screen dialog fragment where a logged-in user edits their display name, password and
 * avatar. When the view is built, it reads the stored login JSON from AppPreferenceManager, parses
 * its "data" object into ObjLoginThanhNien and prefills the name, email and photo. The update
 * button checks the fields and calls APIHelper.UpdateProfilePassword with the stored access token.
 * The shared mIApiListener gets the reply, overwrites the stored login JSON, sends an analytics
 * event, refreshes MainActivity and dismisses. The Facebook, Twitter and Google registration
 * helpers send their data to that same listener, and most server calls dereference mMainActivity,
 * which onAttach sets.
 */
package com.telrovio.thanhniennews.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrovio.thanhniennews.MainActivity;
import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.ThanhNienApplication;
import com.telrovio.thanhniennews.api.APIHelper;
import com.telrovio.thanhniennews.base.BaseDialogFragment;
import com.telrovio.thanhniennews.interfaceapp.IApiListener;
import com.telrovio.thanhniennews.object.ObjLoginThanhNien;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class SuaThongTinDialog extends BaseDialogFragment {

    private static final String TAG = "SuaThongTinDialog";
    private ViewGroup mViewGroup;
    private MainActivity mMainActivity;
    /**
     * True while the dismiss animation is running. onBackPress sets it and a delayed runnable
     * clears it after config_longAnimTime, and back presses that arrive while it is true are
     * ignored.
     */
    private boolean mAnimationmenu = false;
    private Button BtnBack;
    private Button BtnCapNhat;
    private EditText mEditTextTen;
    private EditText mEditTextMatKhauCu;
    private EditText mEditTextMatKhauMoi;
    private EditText mEditTextMatKhauNhapLaiMoi;
    private EditText mEditTextEmail;
    private TextView mTextSuaThongTin;
    private Button BtnCameraDangKy;
    private ImageView mImageViewProfile;
    /**
     * Parsed from the stored login JSON in initViewfragment, and stays null if nothing is stored
     * or parsing fails. Both update branches read its access token inside a try, so a null here
     * raises an exception that ends up in onError500.
     */
    private ObjLoginThanhNien mObjLoginThanhNien;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Compares simple class names rather than using instanceof, so mMainActivity is set only
        // when the host's class name is exactly MainActivity; otherwise it stays null.
        if (activity.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
            mMainActivity = (MainActivity) activity;
        }
    }

    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        return super.getLayoutInflater(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onCreate");
        // setStyle must run here, before onCreateDialog builds the dialog, for the no-title style
        // and the DialogNoFrame theme to take effect.
        super.onCreate(savedInstanceState);
        // style dialog
        setStyle(STYLE_NO_TITLE, R.style.DialogNoFrame);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onCreateDialog");
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onCreateView");
        // requestFeature has to come before the dialog's content is set; the fragment attaches the
        // returned view to the dialog only after onCreateView, so this is the latest point where
        // it can be called.
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().getWindow()
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        this.getDialog().getWindow()
                .setWindowAnimations(R.style.DialogAnimationSwipeLeftRight);
        return initViewfragment(inflater);
    }

    @Override
    public void onDestroyView() {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    public void onBackPress() {
        // Child fragments take the back press first: each press pops one entry, and the dialog is
        // dismissed only when the child back stack is empty.
        if ((getChildFragmentManager().getBackStackEntryCount() > 0)) {
            getChildFragmentManager().popBackStackImmediate();
        } else {
            // check animation
            if (mAnimationmenu) return;
            // The handler posts to the main looper, so the flag is cleared after the long
            // animation time. For example, a second back press within that window returns early
            // instead of calling dismiss again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAnimationmenu = false;
                }
            }, getResources().getInteger(android.R.integer.config_longAnimTime));
            mAnimationmenu = true;
            dismiss();
        }
    }

    private DialogInterface.OnKeyListener mOnKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            // Only ACTION_UP is handled, so one press, which sends both a down and an up event,
            // triggers onBackPress once. Returning true consumes the key so the dialog does not
            // handle it itself.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_UP) {
                onBackPress();
                return true;
            }
            return false;
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        GKIMLog.lf(getActivity(), 1, TAG + "=>onStart");
        // The dialog window exists by onStart. MATCH_PARENT in both directions makes it fill the
        // screen despite the frameless style.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // dialog key listener
        getDialog().setOnKeyListener(mOnKeyListener);
        // With cancel turned off, neither the back key nor an outside touch closes the dialog by
        // itself. The key listener and onBackPress become the only back path.
        setCancelable(false);
    }

    @Override
    public void onStop() {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onStop");
        super.onStop();
    }

    @Override
    public void onPause() {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onPause");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onDestroy");
        // Both calls only ask the VM to collect; neither forces collection before super.onDestroy
        // runs.
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Inflates with a null parent, binds every view and hooks the three buttons to
     * mOnClickListener. It gives the title typeface style 1 and the button and fields style 2,
     * then prefills from the stored login.
     */
    private View initViewfragment(LayoutInflater inflater) {
        mViewGroup = (ViewGroup) inflater.inflate(R.layout.dialog_suathongtin, null);
        BtnBack = (Button) Views.findViewById(mViewGroup, R.id.btn_back_suathongtin);
        BtnBack.setOnClickListener(mOnClickListener);
        BtnCapNhat = (Button) Views.findViewById(mViewGroup, R.id.btn_capnhat_suathongtin);
        BtnCapNhat.setOnClickListener(mOnClickListener);
        mEditTextTen = (EditText) Views.findViewById(mViewGroup, R.id.ten_suathongtin);
        mEditTextMatKhauCu = (EditText) Views.findViewById(mViewGroup, R.id.mat_khau_cu_suathongtin);

        mEditTextMatKhauMoi = (EditText) Views.findViewById(mViewGroup, R.id.mat_khau_moi_suathongtin);
        mEditTextMatKhauNhapLaiMoi = (EditText) Views.findViewById(mViewGroup, R.id.nhap_lai_mat_khau_moi_suathongtin);
        mEditTextEmail = (EditText) Views.findViewById(mViewGroup, R.id.email_suathongtin);
        mTextSuaThongTin = (TextView) Views.findViewById(mViewGroup, R.id.text_sua_thong_tin);
        mTextSuaThongTin.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 1));

        BtnCapNhat.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 2));
        mEditTextTen.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 2));
        mEditTextMatKhauCu.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 2));
        mEditTextMatKhauMoi.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 2));
        mEditTextMatKhauNhapLaiMoi.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 2));
        mEditTextEmail.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 2));
        BtnCameraDangKy = (Button) Views.findViewById(mViewGroup, R.id.btn_camera_suathongtin);
        BtnCameraDangKy.setOnClickListener(mOnClickListener);
        mImageViewProfile = (ImageView) Views.findViewById(mViewGroup, R.id.img_hinh_suathongtin);

        // Prefills only when a login JSON is stored. If the object lacks a "data" member, get
        // throws a JSONException, which is caught; the fields stay blank and mObjLoginThanhNien
        // stays null.
        if (!AppPreferenceManager.getjsonByKey("http://tnmcms.gkxim.com/services_v2/login").equals("")) {
            try {
                JSONObject putJsonObj = null;
                putJsonObj = new JSONObject(AppPreferenceManager.getjsonByKey("http://tnmcms.gkxim.com/services_v2/login"));
                mObjLoginThanhNien = new Gson().fromJson(putJsonObj.get("data").toString(), ObjLoginThanhNien.class);
                if (mObjLoginThanhNien.getName() != null) {
                    mEditTextTen.setText(mObjLoginThanhNien.getName());
                }
                // The email comes from its own preference key, not from the parsed login object,
                // so it is shown even if the login data holds no email.
                if (!AppPreferenceManager.getjsonByKey("emaildangnhap").equals("")) {
                    mEditTextEmail.setText(AppPreferenceManager.getjsonByKey("emaildangnhap"));
                }
                if (mObjLoginThanhNien.getAvatar() != null) {
                    // ImageLoader fetches the avatar asynchronously with the shared display
                    // options from AppPreferenceManager.
                    ImageLoader.getInstance().displayImage(mObjLoginThanhNien.getAvatar(), mImageViewProfile, AppPreferenceManager.getOptionImage());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mViewGroup;
    }

    /**
     * One listener serves all three buttons and branches on view id; the cast to Button holds
     * because only Buttons are registered here.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Button button = (Button) v;
            final int id = v.getId();
            switch (id) {
                case R.id.btn_back_suathongtin:
                    delayView(v);
                    dismiss();
                    break;
                case R.id.btn_camera_suathongtin:
                    delayView(v);
                    // show camera
                    CameraShowDialog cameraShowDialog = new CameraShowDialog();
                    cameraShowDialog.setmImageViewProfile(mImageViewProfile);
                    // A freshly built instance has no dialog yet, so this condition is true and
                    // show is reached on every click.
                    if (cameraShowDialog.getDialog() == null || !cameraShowDialog.getDialog().isShowing()) {
                        cameraShowDialog.show(mMainActivity.getSupportFragmentManager(), "CameraShowDialog");
                    }
                    break;
                case R.id.btn_capnhat_suathongtin:
                    delayView(v);
                    // The name check compares the untrimmed text with "", so a name made only of
                    // spaces passes. An empty name shows the enter-name message and sends nothing.
                    if (!mEditTextTen.getText().toString().equals("")) {
                        String mMatkhaumoinho = null;
                        // When all three password fields are blank after trimming, only the
                        // profile is updated. For example, name "An" with no passwords calls
                        // UpdateProfilePassword("An", null, null, photo, token), because
                        // mMatkhaumoinho is still null.
                        if (mEditTextMatKhauMoi.getText().toString().trim().length() <= 0 &&
                                mEditTextMatKhauNhapLaiMoi.getText().toString().trim().length() <= 0 &&
                                mEditTextMatKhauCu.getText().toString().trim().length() <= 0) {
                            try {
                                // Any exception while reading the photo or building the request is
                                // printed and reported as a server error, and no request is sent.
                                String encodedString = null;
                                // The photo is read from AppPreferenceManager.mFilePhoto only when
                                // the image view carries a tag. Otherwise encodedString stays null
                                // and the request carries no image.
                                if (mImageViewProfile != null && mImageViewProfile.getTag() != null) {
                                    // Base64.DEFAULT wraps the output into lines, so the server
                                    // receives the image bytes as multi-line Base64 text.
                                    encodedString = Base64.encodeToString(loadFileAsBytesArray(AppPreferenceManager.mFilePhoto.getAbsolutePath()), Base64.DEFAULT);
                                }
                                APIHelper apiHelper = new APIHelper(mMainActivity);
                                apiHelper.setmIApiListener(mIApiListener);
                                // Prepending "" turns the Editable into a String holding its
                                // current text.
                                apiHelper.UpdateProfilePassword("" + mEditTextTen.getText(), mMatkhaumoinho, mMatkhaumoinho, encodedString, mObjLoginThanhNien.getAccessToken());
                            } catch (Exception e) {
                                e.printStackTrace();
                                mIApiListener.onError500();
                            }
                        } else {
                            // Reaching here means at least one password field has text. The
                            // untrimmed length of the new password is checked, so "abc12" (5
                            // characters) shows the at-least-6 message and "abc123" moves on to
                            // the match check.
                            if (mEditTextMatKhauMoi.getText().toString().length() < 6) {
                                final MaterialDialog dialog = new MaterialDialog(getActivity());
                                dialog.setMessage(getString(R.string.mat_khau_phai_it_nhat_6_ky_tu))
                                        .setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });
                                dialog.show();
                            } else {
                                // The retyped password must equal the new one exactly, character
                                // for character and case included. Any difference shows the
                                // mismatch message and sends nothing.
                                if (!mEditTextMatKhauMoi.getText().toString().equals(mEditTextMatKhauNhapLaiMoi.getText().toString())) {
                                    final MaterialDialog dialog = new MaterialDialog(getActivity());
                                    dialog.setMessage(getString(R.string.mat_khau_nhap_lai_khong_trung_khop))
                                            .setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    dialog.show();
                                } else {
                                    // Same photo handling and error reporting as the profile-only
                                    // branch.
                                    try {
                                        String encodedString = null;
                                        if (mImageViewProfile != null && mImageViewProfile.getTag() != null) {
                                            encodedString = Base64.encodeToString(loadFileAsBytesArray(AppPreferenceManager.mFilePhoto.getAbsolutePath()), Base64.DEFAULT);
                                        }
                                        GKIMLog.l(Log.INFO, "Tem : " + mEditTextTen.getText());
                                        APIHelper apiHelper = new APIHelper(mMainActivity);
                                        apiHelper.setmIApiListener(mIApiListener);
                                        // Sends the old password untrimmed and unchecked for
                                        // emptiness, along with the new password and the optional
                                        // photo, using the token from the stored login.
                                        apiHelper.UpdateProfilePassword("" + mEditTextTen.getText(), "" + mEditTextMatKhauCu.getText(), "" + mEditTextMatKhauMoi.getText(), encodedString, mObjLoginThanhNien.getAccessToken());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        mIApiListener.onError500();
                                    }
                                }
                            }
                        }
                    } else {
                        final MaterialDialog dialog = new MaterialDialog(getActivity());
                        dialog.setMessage(getString(R.string.vui_long_nhap_ten_dang_nhap))
                                .setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                        dialog.show();
                    }
                    break;
            }
        }
    };

    /**
     * Only logs the request and result codes; the result is passed to super for any child
     * fragments.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GKIMLog.l(1, TAG + " onActivityResultDialof:" + requestCode + " resultCode:" + resultCode);
    }

    /**
     * After a Twitter login succeeds, it calls verifyCredentials to fetch the full User profile
     * and hands it to DangkyWithTwitter. Failures at either step are only logged, so the user sees
     * nothing.
     */
    Callback<TwitterSession> callback = new Callback<TwitterSession>() {
        @Override
        public void success(Result<TwitterSession> result) {
            GKIMLog.l(Log.INFO, "success: " + result.data.getUserId());
            Twitter.getApiClient().getAccountService()
                    .verifyCredentials(true, false, new Callback<User>() {
                        @Override
                        public void success(Result<User> userResult) {
                            GKIMLog.l(Log.INFO, "success Uesr: " + userResult.data.profileImageUrl);
                            GKIMLog.l(Log.INFO, "success Uesr: " + userResult.data.profileImageUrl);
                            DangkyWithTwitter(userResult);
                        }

                        public void failure(TwitterException exception) {
                            GKIMLog.l(Log.INFO, "failure: " + exception.toString());
                        }
                    });
        }

        public void failure(com.twitter.sdk.android.core.TwitterException exception) {
            GKIMLog.l(Log.INFO, "failure");
        }
    };

    /**
     * Receives the results of the profile update and of all social registrations in this class. A
     * success replaces the stored login, so later reads of that key get the new token and name.
     */
    private IApiListener mIApiListener = new IApiListener() {
        @Override
        public void onSuccess(final JSONObject textJson) {
            // the response carries the access token, so only its shape is logged
            GKIMLog.l(Log.INFO, "textJson: " + textJson.has("data"));
            try {
                // A reply without "data" is ignored: nothing is stored, no message appears and the
                // dialog stays open.
                if (textJson.has("data")) {
                    // The whole reply is stored, not just "data", which matches how
                    // initViewfragment reads the "data" member back from this key.
                    AppPreferenceManager.setjsonByKey("http://tnmcms.gkxim.com/services_v2/login", textJson + "");
                    Gson gson = new Gson();
                    Tracker mTracker = ((ThanhNienApplication) mMainActivity.getApplication()).getDefaultTracker();
                    mTracker.send(new HitBuilders.EventBuilder().setCategory("editUserProfile").setAction("updatedSucess").build());
                    // The parsed object is used only for the log line; the stored JSON is what
                    // loadDangNhap and initViewfragment read.
                    final ObjLoginThanhNien objLoginThanhNien = gson.fromJson(textJson.get("data").toString(), ObjLoginThanhNien.class);
                    GKIMLog.l(Log.INFO, "objLoginThanhNien: " + objLoginThanhNien.getName());
                    // runOnUiThread makes sure the main-screen refresh and dismiss run on the UI
                    // thread, whichever thread delivered the reply. The refresh runs first, so the
                    // screen shows the new login before the dialog closes.
                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mMainActivity.loadDangNhap();
                            dismiss();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSuccess400() {

        }

        @Override
        public void onError500() {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Tracker mTracker = ((ThanhNienApplication) mMainActivity.getApplication()).getDefaultTracker();
                    mTracker.send(new HitBuilders.EventBuilder().setCategory("editUserProfile").setAction("failed").build());
                    final MaterialDialog dialog = new MaterialDialog(getActivity());
                    dialog.setMessage(getString(R.string.xay_ra_loi_ket_noi_server))
                            .setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                }
            });
        }
    };

    /**
     * Reads id, email and name from the JSON if present. A JSONException partway through leaves
     * the later fields null.
     */
    private void DangKyWithFacebook(JSONObject object) {
        if (object == null) return;
        String facebookID = null;
        String name = null;
        String pictureUrl = null;
        String emailFB = null;
        try {
            if (object.has("id")) {
                facebookID = object.getString("id");
            }
            if (object.has("email")) {
                emailFB = object.getString("email");
            }
            if (object.has("name")) {
                name = object.getString("name");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Registration needs both the Facebook id and the email; for example, an object with an id
        // but no email sends nothing. The picture URL is built from the id to request the large
        // size.
        if (facebookID != null && emailFB != null) {
            if (facebookID != null) pictureUrl = "https://graph.facebook.com/" + facebookID + "/picture?type=large";
            APIHelper apiHelper = new APIHelper(mMainActivity);
            apiHelper.setmIApiListener(mIApiListener);
            apiHelper.postRegisterMangXaHoi("facebook", emailFB, name, facebookID, pictureUrl);
        }
    }

    /**
     * Takes the id, optional email, screen name, display name and profile image from the verified
     * Twitter user. The email may be null and is still sent, unlike in the Facebook path.
     */
    private void DangkyWithTwitter(Result<User> userResult) {
        if (userResult == null) return;
        String twitterID = null;
        String email = null;
        String name = null;
        String pictureUrl = null;
        String screenName = null;
        // The numeric id becomes a String by concatenation, so twitterID holds digits here.
        twitterID = "" + userResult.data.getId();
        if (userResult.data.email != null) {
            email = userResult.data.email;
        }
        if (userResult.data.screenName != null) {
            screenName = userResult.data.screenName;
            GKIMLog.l(Log.INFO, "screenName: " + screenName);
        }
        if (userResult.data.name != null) {
            name = userResult.data.name;
        }
        if (twitterID == null) return;
        if (userResult.data.profileImageUrl != null) {
            pictureUrl = userResult.data.profileImageUrl;
        }
        APIHelper apiHelper = new APIHelper(mMainActivity);
        apiHelper.setmIApiListener(mIApiListener);
        apiHelper.postRegisterMangXaHoi("twitter", email, name, twitterID, pictureUrl);
    }

    /**
     * Registers only when the sign-in result reports success and has an account with a non-null
     * id. The email, display name and photo URL may each be null and are passed as they are.
     */
    private void DangkyWithGoogle(GoogleSignInResult result) {
        GKIMLog.l(Log.INFO, "GOOOOOOOOOOOGleeeeeee");
        if (result == null) return;
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null) {
                GKIMLog.l(Log.INFO, "GoogleSignInAccount: " + acct.getDisplayName());
                String googleId = null;
                String email = null;
                String displayName = null;
                String pictureUrl = null;
                if (acct.getId() != null) {
                    // Appending "" turns the account id into a String for the registration call.
                    googleId = acct.getId() + "";
                }
                if (acct.getEmail() != null) {
                    email = acct.getEmail();
                }
                if (acct.getDisplayName() != null) {
                    displayName = acct.getDisplayName();
                }
                if (googleId == null) return;
                if (acct.getPhotoUrl() != null) {
                    pictureUrl = acct.getPhotoUrl().toString();
                }
                APIHelper apiHelper = new APIHelper(mMainActivity);
                apiHelper.setmIApiListener(mIApiListener);
                apiHelper.postRegisterMangXaHoi("google", email, displayName, googleId, pictureUrl);
            }
        }
    }

    /**
     * Sizes the buffer from File.length cast to int, fills it with a single read call and closes
     * the stream. A missing file makes FileInputStream throw, and callers catch that and report it
     * through onError500.
     */
    public byte[] loadFileAsBytesArray(String fileName) throws Exception {
        File file = new File(fileName);
        int length = (int) file.length();
        BufferedInputStream reader = new BufferedInputStream(new FileInputStream(file));
        byte[] bytes = new byte[length];
        reader.read(bytes, 0, length);
        reader.close();
        return bytes;
    }

}

/*
 * Runs the sign-up screen, which the user can complete in one of two ways. They can fill in name,
 * password, repeated password and email, optionally with a profile photo, and have it posted
 * through APIHelper.postRegister. Or they can sign up through Facebook, Twitter or Google, whose
 * profile fields are forwarded through postRegisterMangXaHoi. Every path reports to the shared
 * mIApiListener, which stores the returned login data in AppPreferenceManager, asks MainActivity
 * to load the logged-in state and closes the dialog. Facebook and Google results reach the dialog
 * through the listener that onAttach registers on MainActivity and onDetach clears, while Twitter
 * needs setmTwitterLoginButton to be called first, since both the click path and onActivityResult
 * go through that button.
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

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.telrovio.thanhniennews.MainActivity;
import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.ThanhNienApplication;
import com.telrovio.thanhniennews.api.APIHelper;
import com.telrovio.thanhniennews.base.BaseDialogFragment;
import com.telrovio.thanhniennews.interfaceapp.EventFaceBookListener;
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
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.User;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-screen, non-cancelable dialog fragment whose only exits are the back button, the back key
 * routed through onBackPress, or a successful registration.
 */
public class DangKyDialog extends BaseDialogFragment {
    private static final String TAG = DangKyDialog.class.getSimpleName();
    private ViewGroup mViewGroup;
    /**
     * True while the dismiss animation runs after a back press; it is reset after
     * config_longAnimTime so that extra back events in that window are ignored.
     */
    private boolean mAnimationmenu = false;
    /**
     * Set only when the host activity is MainActivity; the camera, form-submit and API paths all
     * rely on it being non-null.
     */
    private MainActivity mMainActivity;
    private Button BtnBack, BtnDangKy, BtnDangKyFaceBook, BtnDangKyTwitter, BtnDangKyGoogle, BtnCameraDangKy;
    private EditText mEditTextTenDangKy, mEditTextMatKhauDangKy, mEditTextMatKhauNhapLaiDangKy, mEditTextEmailDangKy;
    private TextView mTextDangKy, mTextDangKyBangTaiKhoanXaHoi;
    private ImageView mImageViewProfile;
    /**
     * Provided from outside through setmTwitterLoginButton; while it is null, the Twitter button
     * does nothing.
     */
    private TwitterLoginButton mTwitterLoginButton;

    /**
     * Stores the button and attaches callback, so a finished Twitter login continues into
     * DangkyWithTwitter; call this before the user taps the Twitter button.
     */
    public void setmTwitterLoginButton(TwitterLoginButton mSignInWithTwitterTwitterLoginButton) {
        mTwitterLoginButton = mSignInWithTwitterTwitterLoginButton;
        mTwitterLoginButton.setCallback(callback);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Compares simple class names instead of using instanceof, so only a class named exactly
        // MainActivity is adopted and any other host leaves mMainActivity null.
        if (activity.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
            mMainActivity = (MainActivity) activity;
            // Lets MainActivity hand Facebook login and Google sign-in results to this dialog.
            mMainActivity.setmEventFaceBookListener(mEventFaceBookListener);
        }
    }

    @Override
    public void onDetach() {
        // Clears the registration so results are no longer delivered to a detached dialog.
        if (mMainActivity != null)
            mMainActivity.setmEventFaceBookListener(null);
        super.onDetach();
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
        super.onCreate(savedInstanceState);
        // Removes the title and applies the frameless dialog theme.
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


        // Window features must be requested before the dialog's content is set, which is why this
        // runs here before the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout draw its own background with no dialog
        // frame around it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimationSwipeLeftRight);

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

    /**
     * Pops a child fragment if one is on the back stack; otherwise it dismisses the dialog at most
     * once per animation window, guarded by mAnimationmenu.
     */
    public void onBackPress() {
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStackImmediate();
            return;
        }
        if (mAnimationmenu)
            return;
        // The posted task clears the guard after the system long-animation duration, so back
        // presses work again if the dialog is still shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mAnimationmenu = false;
            }
        }, getResources().getInteger(android.R.integer.config_longAnimTime));
        // The flag is raised before dismiss, so a second back event arriving during the exit
        // animation returns early.
        this.mAnimationmenu = true;
        dismiss();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Sends a "userRegister" screen view every time the dialog starts, which requires the
        // application to be a ThanhNienApplication.
        Tracker t = ((ThanhNienApplication) getActivity().getApplication()).getDefaultTracker();
        t.setScreenName("userRegister");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        GKIMLog.lf(getActivity(), 1, TAG + "=>onStart");
        // Stretches the dialog window to fill the screen in both directions.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The back key goes through mOnKeyListener, and setCancelable(false) stops the dialog from
        // being cancelled on its own, so onBackPress controls closing.
        getDialog().setOnKeyListener(mOnKeyListener);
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
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Inflates the layout without a parent, binds every button to the shared mOnClickListener and
     * applies typefaces; the profile ImageView is kept for the camera dialog and the photo check.
     */
    private View initViewfragment(LayoutInflater layoutInflater) {
        mViewGroup = (ViewGroup) layoutInflater.inflate(R.layout.dialog_dangky, null);

        BtnBack = Views.findViewById(mViewGroup, R.id.btn_back_dang_ky);
        BtnBack.setOnClickListener(mOnClickListener);

        BtnDangKy = Views.findViewById(mViewGroup, R.id.btn_dangky_dang_ky);
        BtnDangKy.setOnClickListener(mOnClickListener);

        mEditTextTenDangKy = Views.findViewById(mViewGroup, R.id.ten_dang_ky);
        mEditTextMatKhauDangKy = Views.findViewById(mViewGroup, R.id.mat_khau_dang_ky);
        mEditTextMatKhauNhapLaiDangKy = Views.findViewById(mViewGroup, R.id.nhap_lai_mat_khau_dang_ky);
        mEditTextEmailDangKy = Views.findViewById(mViewGroup, R.id.email_dang_ky);

        mTextDangKy = Views.findViewById(mViewGroup, R.id.text_dangky);
        mTextDangKyBangTaiKhoanXaHoi = Views.findViewById(mViewGroup, R.id.text_dang_ky_bang_tai_khoan_xa_hoi);


        // The index passed to getDefaultTypeFace differs per view and is used exactly as given.
        mTextDangKyBangTaiKhoanXaHoi.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 3));
        mTextDangKy.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 1));
        BtnDangKy.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 2));
        mEditTextTenDangKy.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 2));
        mEditTextMatKhauDangKy.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 2));
        mEditTextMatKhauNhapLaiDangKy.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 2));
        mEditTextEmailDangKy.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 2));
        BtnDangKyFaceBook = Views.findViewById(mViewGroup, R.id.btn_dangky_facebook);
        BtnDangKyFaceBook.setOnClickListener(mOnClickListener);

        BtnDangKyTwitter = Views.findViewById(mViewGroup, R.id.btn_dangky_twitter);
        BtnDangKyTwitter.setOnClickListener(mOnClickListener);

        BtnDangKyGoogle = Views.findViewById(mViewGroup, R.id.btn_dangky_google);
        BtnDangKyGoogle.setOnClickListener(mOnClickListener);

        BtnCameraDangKy = Views.findViewById(mViewGroup, R.id.btn_camera_dangky);
        BtnCameraDangKy.setOnClickListener(mOnClickListener);

        mImageViewProfile = Views.findViewById(mViewGroup, R.id.img_hinh_dangky);
        return mViewGroup;
    }


    /**
     * A single listener for all buttons, dispatching on view id; each branch first passes the
     * clicked view to delayView.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            Button btn_temp = (Button) v;

            switch (v.getId()) {
                case R.id.btn_back_dang_ky:
                    delayView(v);
                    dismiss();
                    break;
                case R.id.btn_camera_dangky:
                    delayView(v);
                    // A new CameraShowDialog is built on each tap and given the profile ImageView
                    // to show the chosen photo; a freshly created fragment has no dialog yet, so
                    // the check passes and the dialog is shown.
                    CameraShowDialog dialog = new CameraShowDialog();
                    dialog.setmImageViewProfile(mImageViewProfile);
                    if (dialog.getDialog() == null ||
                            !dialog.getDialog().isShowing())
                        dialog.show(mMainActivity.getSupportFragmentManager(), CameraShowDialog.class.getSimpleName());
                    break;
                case R.id.btn_dangky_dang_ky:
                    delayView(v);
                    // Checks run in a fixed order: all four fields non-empty, then password
                    // length, then a match with the repeat. For example, "abc12" fails the length
                    // check even if the repeat matches, and "abc123" with repeat "abc124" fails
                    // the match. Input is not trimmed, so fields holding only spaces count as
                    // filled.
                    if (!mEditTextTenDangKy.getText().toString().equals("") &&
                            !mEditTextMatKhauDangKy.getText().toString().equals("") &&
                            !mEditTextMatKhauNhapLaiDangKy.getText().toString().equals("") &&
                            !mEditTextEmailDangKy.getText().toString().equals("")) {


                        // Only the main password is measured; the repeat must then equal it
                        // exactly, which gives it the same length.
                        if (mEditTextMatKhauDangKy.getText().toString().length() < 6) {
                            final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                            mMaterialDialog.setMessage(getString(R.string.mat_khau_phai_it_nhat_6_ky_tu));
                            mMaterialDialog.setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMaterialDialog.dismiss();
                                }
                            });
                            mMaterialDialog.show();
                        } else {
                            if (mEditTextMatKhauDangKy.getText().toString()
                                    .equals(mEditTextMatKhauNhapLaiDangKy.getText().toString())) {

                                try {
                                    String encodeToStringGoc = null;
                                    // The view's tag only decides whether a photo is sent; the
                                    // bytes themselves are read from the file at
                                    // AppPreferenceManager.mFilePhoto, and Base64.DEFAULT wraps
                                    // the encoded text with line breaks.
                                    if (mImageViewProfile != null)
                                        if (mImageViewProfile.getTag() != null)
                                            encodeToStringGoc = Base64.encodeToString(loadFileAsBytesArray(AppPreferenceManager.mFilePhoto.getAbsolutePath()), Base64.DEFAULT);

                                    APIHelper apiHelper = new APIHelper(mMainActivity);
                                    // The email is stored on the listener before the request, so
                                    // onSuccess can save it as the login email; the social paths
                                    // leave this value unchanged.
                                    mIApiListener.setObj(mEditTextEmailDangKy.getText() + "");
                                    apiHelper.setmIApiListener(mIApiListener);
                                    // Arguments go in the order password, email, name, then the
                                    // Base64 photo, which is null when no photo was chosen.
                                    apiHelper.postRegister(mEditTextMatKhauDangKy.getText() + "",
                                            mEditTextEmailDangKy.getText() + "",
                                            mEditTextTenDangKy.getText() + "", encodeToStringGoc);
                                    ((ThanhNienApplication) mMainActivity.getApplication()).getDefaultTracker()
                                            .send(new HitBuilders.EventBuilder()
                                                    .setCategory("userRegister")
                                                    .setAction("user_registered")
                                                    .build());
                                } catch (Exception e) {
                                    // A failure in reading the photo file or building the request
                                    // shows the same connection-error dialog as a server error.
                                    e.printStackTrace();
                                    mIApiListener.onError500();
                                }
                            } else {
                                final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                                mMaterialDialog.setMessage(getString(R.string.mat_khau_nhap_lai_khong_trung_khop));
                                mMaterialDialog.setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMaterialDialog.dismiss();
                                    }
                                });
                                mMaterialDialog.show();
                            }
                        }
                    } else {
                        final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                        mMaterialDialog.setMessage(getString(R.string.vui_long_nhap_day_du_thong_tin));
                        mMaterialDialog.setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
                        mMaterialDialog.show();
                    }
                    break;
                case R.id.btn_dangky_facebook:
                    delayView(v);
                    // Starts the Facebook login; its result comes back through MainActivity to
                    // mEventFaceBookListener.onSuccess.
                    login();
                    break;
                case R.id.btn_dangky_twitter:
                    delayView(v);
                    // Simulates a tap on the external Twitter button, so its login flow runs and
                    // ends in callback.
                    if (mTwitterLoginButton != null)
                        mTwitterLoginButton.callOnClick();
                    break;
                case R.id.btn_dangky_google:
                    delayView(v);
                    // MainActivity starts Google sign-in, and the result comes back through
                    // onSuccessGoogle.
                    if (mMainActivity != null)
                        mMainActivity.signInGoogle();
                    break;
            }
        }
    };

    /**
     * When Click Button Login Facebook
     */
    public void login() {
        // WEB_ONLY forces the web login dialog instead of the installed Facebook app, and then
        // asks for the listed read permissions.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
        LoginManager.getInstance().
                logInWithReadPermissions(getActivity(),
                        Arrays.asList("public_profile", "user_friends", "email",
                                "user_about_me", "user_posts"));
    }

    /**
     * Requests the current user's id, name, email and gender with the current access token and
     * passes the JSON to DangKyWithFacebook; it does nothing when no token is present.
     */
    private void fetchUserInfo() {
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();

        if (accessToken != null) {
            final GraphRequest request = GraphRequest.newMeRequest(
                    accessToken,
                    new GraphRequest.GraphJSONObjectCallback() {
                        public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                            DangKyWithFacebook(jsonObject);
                            GKIMLog.l(Log.INFO, "me: " + response.toString());
                        }
                    });

            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,email,gender");
            request.setParameters(parameters);
            GraphRequest.executeBatchAsync(request);
        }
    }

    /**
     * Twitter sign-up works in two stages: a successful session leads to verifyCredentials, which
     * fetches the User profile. A failure at either stage is only logged, so the user sees no
     * message.
     */
    Callback<TwitterSession> callback = new Callback<TwitterSession>() {
        @Override
        public void success(Result<TwitterSession> result) {
            GKIMLog.l(Log.INFO, "success: " + result.data.getUserId());
            Twitter.getApiClient().getAccountService().
                    verifyCredentials(true, false, new Callback<User>() {
                        @Override
                        public void success(Result<User> result) {
                            GKIMLog.l(Log.INFO, "success Uesr: " + result.data.profileImageUrl);
                            GKIMLog.l(Log.INFO, "success Uesr: " + result.data.profileImageUrl);
                            DangkyWithTwitter(result);
                        }

                        @Override
                        public void failure(TwitterException exception) {
                            GKIMLog.l(Log.INFO, "failure: " + exception.toString());
                        }
                    });
        }

        @Override
        public void failure(TwitterException exception) {
            GKIMLog.l(Log.INFO, "failure");
        }
    };

    /**
     * Registers with Facebook only when both id and email are present; an account that withholds
     * its email returns without contacting the server. The picture URL is built from the id with
     * type=large.
     */
    private void DangKyWithFacebook(JSONObject object) {
        if (object != null) {
            String id = null;
            String email = null;
            String name = null;

            try {
                // If a getString call throws, the fields after it stay null; for example, a
                // failure on email leaves email and name null, and the check below returns.
                id = (object.has("id")) ? object.getString("id") : null;
                if (object.has("email")) {
                    email = object.getString("email");
                    // The email is saved under the shared social-login key before the id check, so
                    // it is stored even if registration stops afterwards.
                    AppPreferenceManager.setjsonByKey("emaildangnhapfacegoogle", email);
                }
                name = (object.has("name")) ? object.getString("name") : null;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (id == null || email == null)
                return;

            String imageProfile = (id != null) ? "https://graph.facebook.com/" + id + "/picture?type=large" : null;
            APIHelper apiHelper = new APIHelper(mMainActivity);
            apiHelper.setmIApiListener(mIApiListener);
            apiHelper.postRegisterMangXaHoi("facebook", email, name, id, imageProfile);

        }
    }


    /**
     * Unlike Facebook, Twitter registration does not require an email: email, name and image URL
     * may be null and are passed on as they are, and the id is the numeric user id turned into
     * text.
     */
    private void DangkyWithTwitter(Result<User> result) {

        if (result == null)
            return;

        String id = result.data.getId() + "";
        String email = (result.data.email != null) ? result.data.email : null;
        if (result.data.screenName != null)
            GKIMLog.l(Log.INFO, "screenName: " + result.data.screenName);
        String name = (result.data.name != null) ? result.data.name : null;

        if (id == null)
            return;

        String imageProfile = (result.data.profileImageUrl != null) ? result.data.profileImageUrl : null;
        APIHelper apiHelper = new APIHelper(mMainActivity);
        apiHelper.setmIApiListener(mIApiListener);
        apiHelper.postRegisterMangXaHoi("twitter", email, name, id, imageProfile);
    }

    /**
     * Proceeds only for a successful Google result that has an account and a non-null id; the
     * email is saved under the same key as for Facebook, before the id check.
     */
    private void DangkyWithGoogle(GoogleSignInResult result) {
        GKIMLog.l(Log.INFO, "GOOOOOOOOOOOGleeeeeee");
        if (result == null)
            return;

        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null) {

                GKIMLog.l(Log.INFO, "GoogleSignInAccount: " + acct.getDisplayName());
                String id = (acct.getId() != null) ? acct.getId() + "" : null;
                String email = null;
                if (acct.getEmail() != null) {
                    email = acct.getEmail();
                    AppPreferenceManager.setjsonByKey("emaildangnhapfacegoogle", email);
                }
                String name = (acct.getDisplayName() != null) ? acct.getDisplayName() : null;
                if (id == null)
                    return;
                // The photo URL is converted to a string only when present; otherwise null is
                // sent.
                String imageProfile = (acct.getPhotoUrl() != null) ? acct.getPhotoUrl().toString() : null;
                APIHelper apiHelper = new APIHelper(mMainActivity);
                apiHelper.setmIApiListener(mIApiListener);
                apiHelper.postRegisterMangXaHoi("google", email, name, id, imageProfile);
            }
        }
    }


    /**
     * Forwards every activity result to the Twitter button, so setmTwitterLoginButton must have
     * been called before any result arrives here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GKIMLog.l(1, TAG + " onActivityResultDialof:" + requestCode + " resultCode:" + resultCode);
        mTwitterLoginButton.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Consumes only the back key's release; the press event returns false, so each back press
     * triggers onBackPress once.
     */
    private DialogInterface.OnKeyListener mOnKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            boolean result = false;
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_UP) {
                onBackPress();
                result = true;
            }
            return result;
        }
    };

    /**
     * Shared by the form and all three social sign-up paths, so every successful registration ends
     * the same way.
     */
    private IApiListener mIApiListener = new IApiListener() {
        @Override
        public void onError500() {
            // Also called directly from the form's catch block, so local errors and server errors
            // show the same message.
            final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
            mMaterialDialog.setMessage(getString(R.string.xay_ra_loi_ket_noi_server));
            mMaterialDialog.setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();
                }
            });
            mMaterialDialog.show();
        }


        @Override
        public void onSuccess(JSONObject textJson) {
            GKIMLog.l(Log.INFO, "textJson: " + textJson);
            // A response without a "data" key is ignored with no feedback. Otherwise the full JSON
            // is saved under a fixed preference key and "data" is parsed with Gson into the shared
            // ObjLoginThanhNien.
            if (textJson.has("data")) {
                try {
                    AppPreferenceManager.setjsonByKey("http://tnmcms.gkxim.com/services_v2/login", textJson + "");
                    AppPreferenceManager.mObjLoginThanhNien = new Gson().fromJson(textJson.get("data").toString(), ObjLoginThanhNien.class);
                    GKIMLog.l(Log.INFO, "objLoginThanhNien: " + AppPreferenceManager.mObjLoginThanhNien.getName());
                    // Refreshing the login state and dismissing the dialog touch the UI, so they
                    // are posted to the main thread.
                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Saves the email stored by setObj as the login email when one was
                            // set.
                            if (getObj() != null)
                                AppPreferenceManager.setjsonByKey("emaildangnhap",
                                        getObj() + "");
                            mMainActivity.loadDangNhap();
                            dismiss();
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
    };

    /**
     * Receives the login results that MainActivity passes on. For Facebook, the LoginResult is
     * only logged, and fetchUserInfo reads the current token instead.
     */
    private EventFaceBookListener mEventFaceBookListener = new EventFaceBookListener() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            GKIMLog.l(Log.INFO, "loginResult: " + loginResult.getAccessToken());
            fetchUserInfo();
        }

        @Override
        public void onSuccessGoogle(GoogleSignInResult result) {
            DangkyWithGoogle(result);
        }
    };


    /**
     * Sizes the buffer from File.length cast to int, so a 250000-byte photo gives a 250000-byte
     * array, then fills it with one read. A missing file throws from FileInputStream, which the
     * form's catch turns into onError500.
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

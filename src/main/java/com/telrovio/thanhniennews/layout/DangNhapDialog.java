/*
 * A dialog fragment that signs a user in, either with a typed name and password or through
 * Facebook, Twitter or Google. Every path ends in an APIHelper call that reports to the one shared
 * mIApiListener. While attached, the fragment registers mEventFaceBookListener on the host
 * BaseActivity, so the activity can hand Facebook and Google results back here. A reply with
 * "data" is stored in AppPreferenceManager and logged to analytics, then the activity is notified
 * and the dialog closes; error replies show a message dialog instead.
 */
package com.telrovio.thanhniennews.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.ThanhNienApplication;
import com.telrovio.thanhniennews.api.APIHelper;
import com.telrovio.thanhniennews.base.BaseActivity;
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

import java.util.Arrays;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class DangNhapDialog extends BaseDialogFragment {
    private static final String TAG = DangNhapDialog.class.getSimpleName();


    private ViewGroup mViewGroup;
    private Button BtnBack, BtnDangNhap;
    private TextView mTextDangNhap, mTextDangNhapBangTaiKhoanXaHoi;
    private EditText mEditTextTenDangNhap, mEditTextMatKhauDangNhap;
    private Button BtnDangKyFaceBook, BtnDangKyTwitter, BtnDangKyGoogle, BtnQuenMatKhau;
    /**
     * True from the moment onBackPress starts a dismiss until the posted Runnable resets it one
     * long-animation interval later. While it is true, further back presses return without doing
     * anything.
     */
    private boolean mAnimationmenu = false;
    /**
     * Set in onAttach and used for APIHelper construction, runOnUiThread, Google sign-in and the
     * success callback. The cast there means the host activity must be a BaseActivity, or
     * attaching throws ClassCastException.
     */
    private BaseActivity mMainActivity;



    /**
     * Must be called before the Twitter button in this dialog is clicked, because that click only
     * forwards to this button. It also installs callback, so the button's session result flows
     * into verifyCredentials and then DangNhapWithTwitter.
     */
    public void setmTwitterLoginButton(TwitterLoginButton mTwitterLoginButton) {
        this.mTwitterLoginButton = mTwitterLoginButton;
        this.mTwitterLoginButton.setCallback(callback);
    }

    private TwitterLoginButton mTwitterLoginButton;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mMainActivity = (BaseActivity) activity;
        // From here until onDetach, the Facebook and Google results the activity receives are
        // routed to this fragment's listener.
        mMainActivity.setmEventFaceBookListener(mEventFaceBookListener);
    }

    @Override
    public void onDetach() {
        // Clearing the listener stops the activity from delivering sign-in results to a fragment
        // that is no longer attached.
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
        setStyle(STYLE_NO_TITLE, R.style.DialogNoFrame);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onCreateDialog");
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onCreateView");
        // requestFeature has to run before any content is attached to the window, which is why it
        // comes before initViewfragment returns the view.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(
                R.style.DialogAnimationSwipeLeftRight);
        return initViewfragment(inflater);

    }

    @Override
    public void onDestroyView() {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onSaveInstanceState");
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Pops one child fragment if the child back stack has any entries. Only when that stack is
     * empty does it dismiss the dialog itself. The outer catch swallows any exception, for example
     * getResources failing after detach.
     */
    public void onBackPress() {
        try {
            if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                getChildFragmentManager().popBackStackImmediate();
            } else {
                if (mAnimationmenu)
                    return;
                // Ignore repeated back presses until the dismiss animation has finished
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        mAnimationmenu = false;
                    }
                };
                // The flag stays set for the platform's long animation duration, so a second back
                // press during the dismiss animation is ignored.
                handler.postDelayed(
                        r,
                        getResources().getInteger(
                                android.R.integer.config_longAnimTime));
                mAnimationmenu = true;
                dismiss();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Acts only on the ACTION_UP of the back key, so one physical press triggers a single
     * onBackPress rather than one for key-down and one for key-up. Returning true consumes the
     * event, so the dialog's default back handling does not also run.
     */
    private DialogInterface.OnKeyListener mOnKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCodem,
                             android.view.KeyEvent event) {

            if (keyCodem == KeyEvent.KEYCODE_BACK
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
        // Stretches the window to the full screen on every start, since the view is inflated
        // without a parent and gets no size from its own root attributes.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        getDialog().setOnKeyListener(mOnKeyListener);
        // With cancelling turned off, neither back nor an outside touch closes the dialog on its
        // own. The key listener set just above is then the only path for back.
        setCancelable(false);
        ThanhNienApplication application = (ThanhNienApplication) getActivity().getApplication();
        Tracker mTracker = application.getDefaultTracker();
        // Reports one screen view per onStart, so returning to the dialog from another screen
        // counts again.
        mTracker.setScreenName("loginView");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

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
     * Inflates dialog_dangnhap with a null parent, looks up each widget and applies typefaces. The
     * number passed to getDefaultTypeFace picks the face inside UIUtils. All buttons share
     * mOnClickListener.
     */
    private View initViewfragment(LayoutInflater inflater) {

        mViewGroup = (ViewGroup) inflater.inflate(R.layout.dialog_dangnhap,
                null);

        BtnBack = (Button) Views.findViewById(mViewGroup, R.id.btn_back_dang_nhap);
        BtnBack.setOnClickListener(mOnClickListener);

        BtnDangNhap = (Button) Views.findViewById(mViewGroup, R.id.btn_dangnhap);
        BtnDangNhap.setOnClickListener(mOnClickListener);
        BtnDangNhap.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 2));

        mEditTextTenDangNhap = (EditText) Views.findViewById(mViewGroup, R.id.ten_dang_nhap);
        mEditTextMatKhauDangNhap = (EditText) Views.findViewById(mViewGroup, R.id.mat_khau_dang_nhap);

        mTextDangNhap = (TextView) Views.findViewById(mViewGroup, R.id.text_dang_nhap);
        mTextDangNhap.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 1));

        mEditTextTenDangNhap.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 2));
        mEditTextMatKhauDangNhap.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 2));
        mTextDangNhapBangTaiKhoanXaHoi = (TextView) Views.findViewById(mViewGroup, R.id.text_dang_nhap_bang_tai_khoan_xa_hoi);
        mTextDangNhapBangTaiKhoanXaHoi.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 3));

        BtnDangKyFaceBook = (Button) Views.findViewById(mViewGroup, R.id.btn_dangnhap_facebook);
        BtnDangKyFaceBook.setOnClickListener(mOnClickListener);

        BtnDangKyTwitter = (Button) Views.findViewById(mViewGroup, R.id.btn_dangnhap_twitter);
        BtnDangKyTwitter.setOnClickListener(mOnClickListener);

        BtnDangKyGoogle = (Button) Views.findViewById(mViewGroup, R.id.btn_dangnhap_google);
        BtnDangKyGoogle.setOnClickListener(mOnClickListener);

        BtnQuenMatKhau = (Button) Views.findViewById(mViewGroup, R.id.btn_quenmatkhau_dangnhap);
        BtnQuenMatKhau.setOnClickListener(mOnClickListener);
        BtnQuenMatKhau.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 1));


        return mViewGroup;
    }

    /**
     * Dispatches on the clicked view's id. Each handled case first calls delayView on the button,
     * then performs its action.
     */
    public View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            Button btn_menu = (Button) view;
            switch (view.getId()) {

                case R.id.btn_3ngaytoi_thoitiet:
                    delayView(view);
                    break;
                case R.id.btn_back_dang_nhap:
                    delayView(view);
                    dismiss();
                    break;
                case R.id.btn_dangnhap:
                    delayView(view);
                    // Both fields must be non-empty; otherwise a message dialog opens and no
                    // request is sent. No trimming is done, so a value of only spaces counts as
                    // filled in.
                    if (mEditTextMatKhauDangNhap.getText().toString().equals("")
                            || mEditTextTenDangNhap.getText().toString().equals("")) {
                        final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                        mMaterialDialog.setMessage(getString(R.string.nhap_ten_dang_nhap_hoac_mat_khau));
                        mMaterialDialog.setPositiveButton(getString(R.string.dong),
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        mMaterialDialog.dismiss();
                                    }
                                });
                        mMaterialDialog.show();
                    } else {
                        APIHelper apiHelper = new APIHelper(mMainActivity);
                        // The typed name is stored on the shared listener so onSuccess can save it
                        // under "emaildangnhap". The social logins reuse this listener without
                        // calling setObj.
                        mIApiListener.setObj("" + mEditTextTenDangNhap.getText());
                        apiHelper.setmIApiListener(mIApiListener);
                        // Prefixing "" turns each Editable into a String before it is passed to
                        // LoginThanhNien.
                        apiHelper.LoginThanhNien("" + mEditTextTenDangNhap.getText(),
                                "" + mEditTextMatKhauDangNhap.getText());
                    }
                    break;
                case R.id.btn_dangnhap_facebook:
                    delayView(view);
                    login();
                    break;
                case R.id.btn_dangnhap_twitter:
                    delayView(view);
                    // Delegates to the TwitterLoginButton supplied through setmTwitterLoginButton;
                    // if none was supplied, the click does nothing beyond delayView.
                    if (mTwitterLoginButton != null) {
                        mTwitterLoginButton.callOnClick();
                    }
                    break;
                case R.id.btn_dangnhap_google:
                    delayView(view);
                    // The Google result does not come back here directly: the activity passes it
                    // to mEventFaceBookListener.onSuccessGoogle.
                    if (mMainActivity!=null)
                        mMainActivity.signInGoogle();
                    break;
                case R.id.btn_quenmatkhau_dangnhap:
                    delayView(view);
                    // A fresh QuenMatKhauDialog is created for each click and shown on the
                    // activity's fragment manager under the tag "QuenMatKhauDialog".
                    final QuenMatKhauDialog ratedialogfragment = new QuenMatKhauDialog();
                    if (ratedialogfragment.getDialog() == null
                            || !ratedialogfragment.getDialog().isShowing())
                        ratedialogfragment.show(getActivity().getSupportFragmentManager(),
                                "QuenMatKhauDialog");

                    break;
                case R.id.btn_tinh_thanh_thoitiet:
                    delayView(view);
                    break;
                default:
                    break;

            }

        }
    };


    /**
     * One listener shared by all four login paths, so a server reply is handled the same way
     * whichever provider started it.
     */
    private IApiListener mIApiListener = new IApiListener() {
        @Override
        public void onSuccess(final JSONObject textJson) {

            GKIMLog.l(Log.INFO, "textJson: " + textJson);
            // A reply without a "data" key is ignored completely: no message appears and the
            // dialog stays open.
            if (textJson.has("data")) {
                try {
                    // The whole reply is saved as text under a fixed key, and its "data" part is
                    // parsed into the static mObjLoginThanhNien that other code reads.
                    AppPreferenceManager.setjsonByKey("http://tnmcms.gkxim.com/services_v2/login", textJson +
                            "");
                    AppPreferenceManager.mObjLoginThanhNien = new Gson().fromJson(textJson.get("data").toString(), ObjLoginThanhNien.class);
                    GKIMLog.l(Log.INFO, "objLoginThanhNien: " + AppPreferenceManager.mObjLoginThanhNien.getName());
                    // Analytics, the activity callback and dismiss run through runOnUiThread, so
                    // this works whichever thread APIHelper calls back on.
                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ThanhNienApplication application = (ThanhNienApplication) mMainActivity.getApplication();
                            Tracker mTracker = application.getDefaultTracker();
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("loginView")
                                    .setAction("loginSuccess")
                                    .build());
                            if (getObj() != null) {
                                AppPreferenceManager.setjsonByKey("emaildangnhap", getObj() + "");
                            }
                            // The activity is told about the login before the dialog is dismissed.
                            mMainActivity.calbackofDialog();
                            dismiss();
                        }
                    });
                } catch (
                        JSONException e
                        ) {
                    // If reading "data" fails, only the stack trace is printed and the dialog
                    // stays open.
                    e.printStackTrace();
                }
            }

        }

        // Logs a loginFailed event and shows the server-connection message. onSuccess400 calls
        // this too, so the user sees the same message for both kinds of failure.
        @Override
        public void onError500() {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    ThanhNienApplication application = (ThanhNienApplication) mMainActivity.getApplication();
                    Tracker mTracker = application.getDefaultTracker();
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("loginView")
                            .setAction("loginFailed")
                            .build());

                    final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                    mMaterialDialog.setMessage(getString(R.string.xay_ra_loi_ket_noi_server));
                    mMaterialDialog.setPositiveButton(getString(R.string.dong),
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    mMaterialDialog.dismiss();
                                }
                            });
                    mMaterialDialog.show();
                }
            });

        }

        @Override
        public void onSuccess400() {
            onError500();
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GKIMLog.l(1, TAG + " onActivityResult:" + requestCode + " resultCode:" + resultCode);
    }

    /**
     * Posts a Facebook login only when the Graph reply has both "id" and "email". The email is
     * saved to preferences as soon as it is read, before that check, so it is kept even when no
     * request follows. The avatar is the large-picture Graph address built from the id.
     */
    private void DangNhapWithFacebook(JSONObject object) {
        if (object == null)
            return;
        String IdFaceBook = null, email = null, nameFaceBook = null, AvatarID = null;

        try {
            if (object.has("id")) {
                IdFaceBook = object.getString("id");
            }
            if (object.has("email")) {
                email = object.getString("email");
                AppPreferenceManager.setjsonByKey("emaildangnhapfacegoogle", email);
            }
            if (object.has("name")) {
                nameFaceBook = object.getString("name");

            }


        } catch (JSONException e) {
            e.printStackTrace();

        }
        // Without an email, for example when the email field is absent from the Graph reply, the
        // method stops here and the dialog stays open.
        if (IdFaceBook == null || email == null)
            return;

        if (IdFaceBook != null) {
            AvatarID = "https://graph.facebook.com/" + IdFaceBook + "/picture?type=large";
            GKIMLog.l(Log.INFO, "Avatar: " + AvatarID);
        }

        APIHelper apiHelper = new APIHelper(mMainActivity);
        apiHelper.setmIApiListener(mIApiListener);
        // Argument order is provider, email, display name, provider id, avatar; the Twitter and
        // Google calls follow the same order.
        apiHelper.postLoginMangXaHoi("facebook", email, nameFaceBook, IdFaceBook, AvatarID);
    }

    /**
     * The numeric Twitter id is turned into text. UserName carries the account's email and
     * IdFaceBook carries its display name; either may be null and is sent as null.
     */
    private void DangNhapWithTwitter(Result<User> result) {
        if (result == null)
            return;

        String UserName = null, UserId = null, IdFaceBook = null, AvatarID = null;
        UserId = result.data.getId() + "";
        UserName = result.data.email != null ? result.data.email : null;
        IdFaceBook = result.data.name != null ? result.data.name : null;
        if (UserId == null)
            return;
        AvatarID = result.data.profileImageUrl != null ? result.data.profileImageUrl : null;
        APIHelper apiHelper = new APIHelper(mMainActivity);
        apiHelper.setmIApiListener(mIApiListener);
        apiHelper.postLoginMangXaHoi("twitter", UserName, IdFaceBook, UserId, AvatarID);
    }

    /**
     * Acts only when the result reports success and has an account with a non-null id. The email
     * is saved under the same preference key as the Facebook one, so the most recent social login
     * wins.
     */
    private void DangNhapWithGoogle(GoogleSignInResult result) {
        GKIMLog.l(Log.INFO, "GOOOOOOOOOOOGleeeeeee");
        if (result == null)
            return;

        String UserId = null, photoAvatar = null, EmailAddress = null, displayName = null;

        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null) {
                GKIMLog.l(Log.INFO, "GoogleSignInAccount: " + acct.getDisplayName());
                UserId = acct.getId() != null ? acct.getId() + "" : null;
                EmailAddress = acct.getEmail() != null ? acct.getEmail() : null;
                if (acct.getEmail() != null) {
                    AppPreferenceManager.setjsonByKey("emaildangnhapfacegoogle", acct.getEmail());
                }
                displayName = acct.getDisplayName() != null ? acct.getDisplayName() : null;
                if (UserId == null)
                    return;
                photoAvatar = acct.getPhotoUrl() != null ? acct.getPhotoUrl().toString() : null;
                APIHelper apiHelper = new APIHelper(mMainActivity);
                apiHelper.setmIApiListener(mIApiListener);
                apiHelper.postLoginMangXaHoi("google", EmailAddress, displayName, UserId, photoAvatar);
            }
        }
    }


    /**
     * Called by the TwitterLoginButton. On a session it asks the Twitter API to verify credentials
     * (include entities true, skip status false) to get the User with email, name and image.
     * Failures at either step are only logged, and the dialog stays open.
     */
    Callback<TwitterSession> callback = new Callback<TwitterSession>() {
        @Override
        public void success(Result<TwitterSession> result) {
            GKIMLog.l(Log.INFO, "success: " + result.data.getUserId());
            Twitter.getApiClient().getAccountService()
                    .verifyCredentials(true, false, new Callback<User>() {
                        @Override
                        public void success(Result<User> result) {
                            GKIMLog.l(Log.INFO, "success Uesr: " + result.data.profileImageUrl);
                            GKIMLog.l(Log.INFO, "success Uesr: " + result.data.profileImageUrl);
                            DangNhapWithTwitter(result);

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
     * Forces the web login dialog rather than the native app and asks for the listed read
     * permissions. The result reaches mEventFaceBookListener.onSuccess through the activity, which
     * then calls fetchUserInfo.
     */
    public void login() {
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.setLoginBehavior(LoginBehavior.WEB_ONLY);
        LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("public_profile", "user_friends", "email", "user_about_me", "user_posts"));
    }

    /**
     * Registered on the activity in onAttach. A Facebook result starts a Graph "me" request; a
     * Google result goes straight to DangNhapWithGoogle.
     */
    private EventFaceBookListener mEventFaceBookListener = new EventFaceBookListener() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            GKIMLog.l(Log.INFO, "loginResult: " + loginResult.getAccessToken());
            fetchUserInfo();
        }

        @Override
        public void onSuccessGoogle(GoogleSignInResult result) {
            DangNhapWithGoogle(result);
        }
    };


    /**
     * Does nothing when there is no current access token. Otherwise it asks Graph for id, name,
     * email and gender. The callback passes the JSON to DangNhapWithFacebook, which returns early
     * when the object is null, as on a failed request.
     */
    private void fetchUserInfo() {
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {
                    DangNhapWithFacebook(object);
                    GKIMLog.l(Log.INFO, "me: " + response.toString());
                }
            });
            Bundle bundle = new Bundle();
            bundle.putString("fields", "id,name,email,gender");
            request.setParameters(bundle);
            // Runs asynchronously, so DangNhapWithFacebook is reached later from the Graph
            // callback, not from this call.
            GraphRequest.executeBatchAsync(request);
        }
    }
}

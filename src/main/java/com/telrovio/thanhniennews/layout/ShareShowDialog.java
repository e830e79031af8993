/*
 * Shows a full-screen dialog with Facebook, Twitter and Google+ share buttons for one article,
 * which is passed in through setmObjBaiViet. When it attaches, it compares the host's simple class
 * name against seven activity types and stores the host in the matching field. It also hands that
 * host its Facebook listener and sets its Twitter callback on the host's Twitter login button. A
 * button click starts a login or a share intent and then dismisses the dialog right away. The
 * Facebook and Twitter shares run later, in those callbacks, and read the stored host and article
 * rather than any view; a missing article or field falls back to an empty string.
 */
package com.telrovio.thanhniennews.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.telrovio.thanhniennews.DetailBaiVietActivity;
import com.telrovio.thanhniennews.DetailBaiVietBaiDaLuuActivity;
import com.telrovio.thanhniennews.DetailBaiVietTabletActivity;
import com.telrovio.thanhniennews.DetailBaiVietTabletBaiDaLuuActivity;
import com.telrovio.thanhniennews.DetailVideoBaiVietActivity;
import com.telrovio.thanhniennews.DetailVideoTabletActivity;
import com.telrovio.thanhniennews.MainActivity;
import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.base.BaseDialogFragment;
import com.telrovio.thanhniennews.interfaceapp.EventFaceBookListener;
import com.telrovio.thanhniennews.object.ObjBaiViet;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.Views;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.plus.PlusShare;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.util.Arrays;

public class ShareShowDialog extends BaseDialogFragment {
    private final static String TAG = ShareShowDialog.class.getSimpleName();

    /**
     * Each attach sets at most one of these seven host fields and the rest stay null. Every later
     * lookup walks them in this same order and uses the first non-null one, and nothing here ever
     * resets them to null.
     */
    private MainActivity mMainActivity;
    private DetailBaiVietTabletActivity mDetailBaiVietTabletActivity;
    private DetailVideoTabletActivity mDetailVideoTabletActivity;
    private DetailBaiVietTabletBaiDaLuuActivity mDetailBaiVietTabletBaiDaLuuActivity;
    private DetailBaiVietActivity mDetailBaiVietActivity;
    private DetailBaiVietBaiDaLuuActivity mDetailBaiVietBaiDaLuuActivity;
    private DetailVideoBaiVietActivity mDetailVideoBaiVietActivity;
    private ObjBaiViet mObjBaiViet;

    /**
     * Must be called before a share button is pressed, since all three share paths read title and
     * URL from this object when they run.
     */
    public void setmObjBaiViet(ObjBaiViet mObjBaiViet) {
        this.mObjBaiViet = mObjBaiViet;
    }

    /**
     * True from a back-triggered dismiss until a platform long-animation interval later, so
     * repeated back presses during the exit animation don't call dismiss again.
     */
    private boolean mAnimationmenu = false;

    private ViewGroup mViewGroup;

    private Button BtnHuy;
    private Button BtnShareFacebook;
    private Button BtnShareTwitter;
    private Button BtnShareGoogle;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Matching uses the exact simple class name rather than instanceof, so a host whose class
        // name matches none of the seven leaves every host field null. The Facebook and Twitter
        // callbacks then have no host to build their share UI from.
        if (activity.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
            mMainActivity = (MainActivity) activity;
            mMainActivity.setmEventFaceBookListener(mEventFaceBookListener);
            // The host's Twitter button may be null. In that case no callback is attached, and the
            // Twitter share button later only dismisses the dialog.
            if (mMainActivity.mTwitterLoginButton != null) {
                mMainActivity.mTwitterLoginButton.setCallback(callback);
            }
        } else if (activity.getClass().getSimpleName().equals(DetailBaiVietTabletActivity.class.getSimpleName())) {
            mDetailBaiVietTabletActivity = (DetailBaiVietTabletActivity) activity;
            mDetailBaiVietTabletActivity.setmEventFaceBookListener(mEventFaceBookListener);
            if (mDetailBaiVietTabletActivity.mTwitterLoginButton != null) {
                mDetailBaiVietTabletActivity.mTwitterLoginButton.setCallback(callback);
            }
        } else if (activity.getClass().getSimpleName().equals(DetailBaiVietTabletBaiDaLuuActivity.class.getSimpleName())) {
            mDetailBaiVietTabletBaiDaLuuActivity = (DetailBaiVietTabletBaiDaLuuActivity) activity;
            mDetailBaiVietTabletBaiDaLuuActivity.setmEventFaceBookListener(mEventFaceBookListener);
            if (mDetailBaiVietTabletBaiDaLuuActivity.mTwitterLoginButton != null) {
                mDetailBaiVietTabletBaiDaLuuActivity.mTwitterLoginButton.setCallback(callback);
            }
        } else if (activity.getClass().getSimpleName().equals(DetailVideoTabletActivity.class.getSimpleName())) {
            mDetailVideoTabletActivity = (DetailVideoTabletActivity) activity;
            mDetailVideoTabletActivity.setmEventFaceBookListener(mEventFaceBookListener);
            if (mDetailVideoTabletActivity.mTwitterLoginButton != null) {
                mDetailVideoTabletActivity.mTwitterLoginButton.setCallback(callback);
            }
        } else if (activity.getClass().getSimpleName().equals(DetailBaiVietActivity.class.getSimpleName())) {
            mDetailBaiVietActivity = (DetailBaiVietActivity) activity;
            mDetailBaiVietActivity.setmEventFaceBookListener(mEventFaceBookListener);
            if (mDetailBaiVietActivity.mTwitterLoginButton != null) {
                mDetailBaiVietActivity.mTwitterLoginButton.setCallback(callback);
            }
        } else if (activity.getClass().getSimpleName().equals(DetailBaiVietBaiDaLuuActivity.class.getSimpleName())) {
            mDetailBaiVietBaiDaLuuActivity = (DetailBaiVietBaiDaLuuActivity) activity;
            mDetailBaiVietBaiDaLuuActivity.setmEventFaceBookListener(mEventFaceBookListener);
            if (mDetailBaiVietBaiDaLuuActivity.mTwitterLoginButton != null) {
                mDetailBaiVietBaiDaLuuActivity.mTwitterLoginButton.setCallback(callback);
            }

        } else if (activity.getClass().getSimpleName().equals(DetailVideoBaiVietActivity.class.getSimpleName())) {
            mDetailVideoBaiVietActivity = (DetailVideoBaiVietActivity) activity;
            mDetailVideoBaiVietActivity.setmEventFaceBookListener(mEventFaceBookListener);
            if (mDetailVideoBaiVietActivity.mTwitterLoginButton != null) {
                mDetailVideoBaiVietActivity.mTwitterLoginButton.setCallback(callback);
            }
        }

    }

    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        return super.getLayoutInflater(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        GKIMLog.lf(this.getActivity(), 1, TAG + "=>onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GKIMLog.lf(this.getActivity(), 1, TAG + "=>onCreate");
        super.onCreate(savedInstanceState);
        // Set here, before the dialog is built in onCreateDialog, so the no-title frameless style
        // is applied to the new Dialog.
        setStyle(STYLE_NO_TITLE, R.style.DialogNoFrame);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        GKIMLog.lf(this.getActivity(), 1, TAG + "=>onCreateDialog");
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GKIMLog.lf(this.getActivity(), 1, TAG + "=>onCreateView");
        // requestFeature must run before any content is added to the window, which is why it comes
        // before the view is inflated and returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Uses a custom enter/exit animation style; the back-press guard's delay is meant to span
        // this animation.
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimationSwipeLeftRight);
        // The returned view becomes the dialog's content; the window's size is set separately in
        // onStart.
        return initViewfragment(inflater);
    }

    @Override
    public void onDestroyView() {
        GKIMLog.lf(this.getActivity(), 1, TAG + "=>onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        GKIMLog.lf(this.getActivity(), 1, TAG + "=>onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    /**
     * Back first pops this fragment's own child back stack. Only when that stack is empty does it
     * dismiss the dialog, and then only once per animation interval because of mAnimationmenu.
     */
    public void onBackPress() {
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStackImmediate();
        } else {
            if (mAnimationmenu)
                return;
            // Schedules the guard reset first, then sets the flag and dismisses. For example, a
            // second back press arriving during the interval sees true and returns without a
            // second dismiss.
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

    @Override
    public void onStart() {
        super.onStart();
        GKIMLog.lf(this.getActivity(), 1, TAG + "=>onStart");
        // The window exists by onStart, so sizing it to MATCH_PARENT here makes the dialog cover
        // the whole screen regardless of the inflated root's layout params.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().setOnKeyListener(mOnKeyListener);
        // With the dialog non-cancelable, neither the back key nor an outside touch closes it on
        // its own. mOnKeyListener and the buttons become the only ways out.
        setCancelable(false);

    }

    @Override
    public void onStop() {
        GKIMLog.lf(this.getActivity(), 1, TAG + "=>onStop");
        super.onStop();
    }

    @Override
    public void onPause() {
        GKIMLog.lf(this.getActivity(), 1, TAG + "=>onPause");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        GKIMLog.lf(this.getActivity(), 1, TAG + "=>onDestroy");
        // Both calls only request a collection; the VM is free to ignore them.
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    private DialogInterface.OnKeyListener mOnKeyListener = new Dialog.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Reacting only to ACTION_UP makes one press fire once. ACTION_DOWN returns false, and
            // because the dialog is non-cancelable it does not close on that event.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                onBackPress();
                return true;
            }
            return false;
        }
    };

    /**
     * One listener serves all four buttons and switches on the view id. Each branch ends by
     * dismissing the dialog, even when the share it starts finishes later in a callback.
     */
    public View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Button btn = (Button) v;
            switch (v.getId()) {
                case R.id.btn_huybo_dialog_show_share://Huy
                    delayView(v);
                    dismiss();
                    break;

                // The dialog is dismissed right after login starts. The share itself happens in
                // mEventFaceBookListener.onSuccess, which reads only this object's fields and not
                // its views.
                case R.id.btn_share_facebook:
                    delayView(v);
                    login();
                    dismiss();
                    break;
                // Clicks the first host's Twitter login button in field order. A successful login
                // then reaches the callback field, which was set on that button in onAttach.
                case R.id.btn_share_twitter:
                    delayView(v);
                    if (mMainActivity != null && mMainActivity.mTwitterLoginButton != null) {
                        mMainActivity.mTwitterLoginButton.callOnClick();
                    } else if (mDetailBaiVietTabletActivity != null && mDetailBaiVietTabletActivity.mTwitterLoginButton != null) {
                        mDetailBaiVietTabletActivity.mTwitterLoginButton.callOnClick();
                    } else if (mDetailBaiVietTabletBaiDaLuuActivity != null && mDetailBaiVietTabletBaiDaLuuActivity.mTwitterLoginButton != null) {
                        mDetailBaiVietTabletBaiDaLuuActivity.mTwitterLoginButton.callOnClick();
                    } else if (mDetailVideoTabletActivity != null && mDetailVideoTabletActivity.mTwitterLoginButton != null) {
                        mDetailVideoTabletActivity.mTwitterLoginButton.callOnClick();
                    } else if (mDetailBaiVietActivity != null && mDetailBaiVietActivity.mTwitterLoginButton != null) {
                        mDetailBaiVietActivity.mTwitterLoginButton.callOnClick();
                    } else if (mDetailBaiVietBaiDaLuuActivity != null && mDetailBaiVietBaiDaLuuActivity.mTwitterLoginButton != null) {
                        mDetailBaiVietBaiDaLuuActivity.mTwitterLoginButton.callOnClick();
                    } else if (mDetailVideoBaiVietActivity != null && mDetailVideoBaiVietActivity.mTwitterLoginButton != null) {
                        mDetailVideoBaiVietActivity.mTwitterLoginButton.callOnClick();
                    }
                    dismiss();
                    break;
                case R.id.btn_share_google:
                    delayView(v);
                    // Builds a plain-text share intent with the story title as text and the share
                    // URL as content. A null article or field yields an empty string, so Uri.parse
                    // receives "" rather than null.
                    Intent shareApp = new PlusShare.Builder(getActivity())
                            .setType("text/plain")
                            .setText(mObjBaiViet != null && mObjBaiViet.getStorytitle() != null ? mObjBaiViet.getStorytitle() : "")
                            .setContentUrl(Uri.parse(mObjBaiViet != null && mObjBaiViet.getShare_url() != null ? mObjBaiViet.getShare_url() : ""))
                            .getIntent();
                    // Request code 0 is used; onActivityResult only logs the result, so the
                    // outcome of the share does not change anything here.
                    startActivityForResult(shareApp, 0);
                    dismiss();
                    break;

            }

        }
    };

    private View initViewfragment(LayoutInflater inflater) {
        // Inflating with a null parent drops the root's layout params; the full-screen size comes
        // instead from setLayout in onStart.
        mViewGroup = (ViewGroup) inflater.inflate(R.layout.dialog_show_share, null);
        BtnHuy = (Button) Views.findViewById(mViewGroup, R.id.btn_huybo_dialog_show_share);
        BtnHuy.setOnClickListener(mOnClickListener);
        BtnShareFacebook = (Button) Views.findViewById(mViewGroup, R.id.btn_share_facebook);
        BtnShareFacebook.setOnClickListener(mOnClickListener);
        BtnShareTwitter = (Button) Views.findViewById(mViewGroup, R.id.btn_share_twitter);
        BtnShareTwitter.setOnClickListener(mOnClickListener);
        BtnShareGoogle = (Button) Views.findViewById(mViewGroup, R.id.btn_share_google);
        BtnShareGoogle.setOnClickListener(mOnClickListener);
        return mViewGroup;
    }

    /**
     * Runs after a Twitter login through the host's button. It first verifies the account with
     * entities included and status not skipped, and only when that succeeds opens a tweet
     * composer.
     */
    Callback<TwitterSession> callback = new Callback<TwitterSession>() {
        @Override
        public void success(Result<TwitterSession> result) {
            GKIMLog.l(4, "success: " + result.data.getUserId());
            Twitter.getApiClient().getAccountService().verifyCredentials(true, false, new Callback<com.twitter.sdk.android.core.models.User>() {
                @Override
                public void success(Result<User> result) {
                    GKIMLog.l(4, "success Uesr: " + result.data.profileImageUrl);
                    GKIMLog.l(4, "success Uesr: " + result.data.profileImageUrl);
                    // The composer is built on the first non-null host in the same fixed order
                    // used by onClick, so it opens over the activity this dialog attached to.
                    TweetComposer.Builder builder = null;
                    if (mMainActivity != null) {
                        builder = new TweetComposer.Builder(mMainActivity);
                    } else if (mDetailBaiVietTabletActivity != null) {
                        builder = new TweetComposer.Builder(mDetailBaiVietTabletActivity);
                    } else if (mDetailBaiVietTabletBaiDaLuuActivity != null) {
                        builder = new TweetComposer.Builder(mDetailBaiVietTabletBaiDaLuuActivity);
                    } else if (mDetailVideoTabletActivity != null) {
                        builder = new TweetComposer.Builder(mDetailVideoTabletActivity);
                    } else if (mDetailBaiVietActivity != null) {
                        builder = new TweetComposer.Builder(mDetailBaiVietActivity);
                    } else if (mDetailBaiVietBaiDaLuuActivity != null) {
                        builder = new TweetComposer.Builder(mDetailBaiVietBaiDaLuuActivity);
                    } else if (mDetailVideoBaiVietActivity != null) {
                        builder = new TweetComposer.Builder(mDetailVideoBaiVietActivity);
                    }

                    // The tweet text is just the share URL, not the title, and is an empty string
                    // when the article or its URL is null.
                    builder.text(mObjBaiViet != null && mObjBaiViet.getShare_url() != null ? mObjBaiViet.getShare_url() : "");
                    builder.show();

                }

                // A verification failure is only logged; no composer opens and the user sees
                // nothing here.
                @Override
                public void failure(TwitterException exception) {
                    GKIMLog.l(4, "failure: " + exception.toString());
                }
            });

        }

        @Override
        public void failure(TwitterException exception) {
            GKIMLog.l(4, "failure");
        }
    };

    /**
     * Given to the host in onAttach. onSuccess runs once a Facebook login that login() started
     * completes, and it opens a link share for the stored article.
     */
    private EventFaceBookListener mEventFaceBookListener = new EventFaceBookListener() {

        @Override
        public void onSuccess(LoginResult loginResult) {
            GKIMLog.l(4, "loginResult: success");

            // The share dialog uses the first non-null host, so if no host matched in onAttach it
            // stays null and nothing is shown.
            ShareDialog shareDialog = null;
            if (mMainActivity != null) {
                shareDialog = new ShareDialog(mMainActivity);
            } else if (mDetailBaiVietTabletActivity != null) {
                shareDialog = new ShareDialog(mDetailBaiVietTabletActivity);
            } else if (mDetailBaiVietTabletBaiDaLuuActivity != null) {
                shareDialog = new ShareDialog(mDetailBaiVietTabletBaiDaLuuActivity);
            } else if (mDetailVideoTabletActivity != null) {
                shareDialog = new ShareDialog(mDetailVideoTabletActivity);
            } else if (mDetailBaiVietActivity != null) {
                shareDialog = new ShareDialog(mDetailBaiVietActivity);
            } else if (mDetailBaiVietBaiDaLuuActivity != null) {
                shareDialog = new ShareDialog(mDetailBaiVietBaiDaLuuActivity);
            } else if (mDetailVideoBaiVietActivity != null) {

                shareDialog = new ShareDialog(mDetailVideoBaiVietActivity);
            }
            if (shareDialog != null) {
                // canShow is checked for link content before building it, so if the platform
                // cannot show a link share the login result is simply dropped.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    // Section title becomes the link title and story title its description. Each
                    // falls back to an empty string, as does the URL.
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentTitle(mObjBaiViet != null && mObjBaiViet.getSectiontitle() != null ? mObjBaiViet.getSectiontitle() : "")
                            .setContentDescription(mObjBaiViet != null && mObjBaiViet.getStorytitle() != null ? mObjBaiViet.getStorytitle() : "")
                            .setContentUrl(Uri.parse(mObjBaiViet != null && mObjBaiViet.getShare_url() != null ? mObjBaiViet.getShare_url() : ""))
                            .build();
                    shareDialog.show(linkContent);
                }
            }

        }

        @Override
        public void onSuccessGoogle(GoogleSignInResult result) {

        }

    };

    public void login() {
        // WEB_ONLY makes the SDK log in through a web dialog rather than an installed Facebook
        // app. The behavior is set on the shared LoginManager singleton, so it stays in effect for
        // later logins elsewhere.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
        // Only read permissions are requested; the sharing step itself goes through ShareDialog in
        // the listener, not through these permissions.
        LoginManager.getInstance().logInWithReadPermissions(getActivity(),
                Arrays.asList("public_profile", "user_friends", "email", "user_about_me", "user_posts"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the request and result codes, including request 0 from the Google+ share.
        GKIMLog.l(1, TAG + " onActivityResult:" + requestCode + " resultCode:" + resultCode);
    }
}

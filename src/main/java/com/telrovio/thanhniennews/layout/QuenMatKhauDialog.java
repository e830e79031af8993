/*
 * Shows a full-screen dialog where the user types an email twice and asks the server to reset that
 * account's password. A click on the submit button checks that both fields are filled and
 * identical, then hands the email to APIHelper.resetPassword with mIApiListener as its callback.
 * The listener's callbacks run on the UI thread through mMainActivity, which onAttach stores, and
 * each one logs an analytics event and/or shows a MaterialDialog message. The dialog is not
 * cancelable, so the back key is routed by hand through mOnKeyListener to onBackPress.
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
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.ThanhNienApplication;
import com.telrovio.thanhniennews.api.APIHelper;
import com.telrovio.thanhniennews.base.BaseDialogFragment;
import com.telrovio.thanhniennews.interfaceapp.IApiListener;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;
import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONObject;

public class QuenMatKhauDialog extends BaseDialogFragment {
    private static final String TAG = "QuenMatKhauDialog";
    /**
     * Set while a back-driven dismiss is in progress so that repeated back presses within
     * config_longAnimTime do not call dismiss again; onBackPress clears it after that delay.
     */
    private boolean mAnimationmenu = false;
    /**
     * Host activity captured in onAttach; the API callbacks use it for runOnUiThread and for the
     * application's analytics tracker.
     */
    private FragmentActivity mMainActivity;
    private TextView mTextQuenMatKhau;
    private EditText mEditEmailDangKy, mEditNhapLaiEmail;
    private Button BtnKhoiPhucMatKhau, BtnBack;
    private ViewGroup mViewGroup;
    /**
     * Needed because setCancelable(false) in onStart turns off the dialog's own back handling.
     * Only the ACTION_UP of BACK is consumed, so the matching ACTION_DOWN and every other key
     * still take the normal path.
     */
    private DialogInterface.OnKeyListener mOnKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if ((keyCode == android.view.KeyEvent.KEYCODE_BACK)
                    && (event.getAction() == KeyEvent.ACTION_UP)) {
                onBackPress();
                return true;// pretend we've processed it
            } else
                return false;// pass on to be processed as normal
        }
    };
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The cast holds because this listener is only attached to the two Buttons in
            // initViewfragment.
            final Button mButton = (Button) v;
            switch (mButton.getId()) {
                case R.id.btn_back_quenmatkhau:
                    delayView(v);
                    dismiss();
                    break;
                case R.id.btn_phuc_hoi_mat_khau:
                    delayView(v);
                    // Either field empty shows the same message and sends no request; the fields
                    // are not trimmed, so a lone space counts as filled.
                    if (mEditEmailDangKy.getText().toString().equals("") ||
                            mEditNhapLaiEmail.getText().toString().equals("")) {
                        final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                        mMaterialDialog.setMessage(getString(R.string.vui_long_nhap_day_du_thong_tin));
                        mMaterialDialog.setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
                        mMaterialDialog.show();
                    } else {
                        if (mEditEmailDangKy.getText().toString().equals(mEditNhapLaiEmail.getText().toString())) {
                            try {
                                APIHelper helper = new APIHelper(mMainActivity);
                                helper.setmIApiListener(mIApiListener);
                                // Appending "" turns the Editable into a String; the result
                                // arrives later through mIApiListener rather than as a return
                                // value.
                                helper.resetPassword(mEditEmailDangKy.getText() + "");
                            } catch (Exception e) {
                                // A failure while building or sending the request is only printed;
                                // the user sees no message in this case.
                                e.printStackTrace();
                            }
                        } else {
                            final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                            mMaterialDialog.setMessage(getString(R.string.nhap_lai_email_khong_trung_khop));
                            mMaterialDialog.setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMaterialDialog.dismiss();
                                }
                            });
                            mMaterialDialog.show();
                        }
                    }
                    break;
            }
        }
    };
    private IApiListener mIApiListener = new IApiListener() {

        @Override
        public void onSuccess(JSONObject textJson) {
            GKIMLog.l(4, "textJson: " + textJson);
            // A response without a "result" key is ignored entirely: no analytics event and no
            // message.
            if (textJson.has("result")) {
            } else {
                return;
            }
            try {
                new Gson();

                // Only the exact value "SUCCESS" leads to feedback; any other value falls through
                // with nothing shown.
                if (textJson.getString("result").equals("SUCCESS")) {
                    // Moves the tracker call, the message and the dismiss onto the UI thread,
                    // since the callback thread is not fixed here.
                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((ThanhNienApplication) mMainActivity.getApplication())
                                    .getDefaultTracker()
                                    .send(new HitBuilders.EventBuilder()
                                    .setCategory("forgetPassword")
                                    .setAction("success")
                                    .build());

                            // Already on the UI thread here, so runOnUiThread runs this at once
                            // and the success message is built before dismiss() below closes this
                            // dialog.
                            mMainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                                    mMaterialDialog.setMessage(getString(R.string.khoi_phuc_mat_khau_thanh_cong));
                                    mMaterialDialog.setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mMaterialDialog.dismiss();
                                        }
                                    });
                                    mMaterialDialog.show();
                                }
                            });
                            // Closes the reset form once the success message has been shown on top
                            // of it.
                            dismiss();
                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError500() {
            // The "failed" analytics event is sent before the getActivity() check, so it is
            // recorded even if the fragment has already been detached.
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ThanhNienApplication) mMainActivity.getApplication())
                            .getDefaultTracker()
                            .send(new HitBuilders.EventBuilder()
                            .setCategory("forgetPassword")
                            .setAction("failed")
                            .build());
                    // Stops here once the fragment is detached, since getActivity() is then null
                    // and getString would fail.
                    if (getActivity() == null) return;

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
            });

        }

        @Override
        public void onSuccess400() {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same detach check as onError500; this callback sends no analytics event and
                    // only shows the message.
                    if (getActivity() == null) return;
                    final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                    mMaterialDialog.setMessage(getString(R.string.email_chua_dang_ky));
                    mMaterialDialog.setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                        }
                    });
                    mMaterialDialog.show();
                }
            });

        }
    };

    public QuenMatKhauDialog() {

    }

    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        return super.getLayoutInflater(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        GKIMLog.lf(
                this.getActivity(),
                1,
                TAG + "=>onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the API listener, which can still reach mMainActivity after getActivity() has
        // begun returning null.
        mMainActivity = (FragmentActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GKIMLog.lf(
                this.getActivity(),
                1,
                TAG + "=>onCreate");
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before onCreateDialog builds the Dialog, for the no-title style
        // and the DialogNoFrame theme to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogNoFrame);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        GKIMLog.lf(
                this.getActivity(),
                1,
                TAG + "=>onCreateDialog");
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        GKIMLog.lf(
                this.getActivity(),
                1,
                TAG + "=>onCreateView");
        // requestFeature has to be called before the window gets its content, which is why it sits
        // before initViewfragment returns the view.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves the inflated layout to draw its own background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimationSwipeLeftRight);
        return initViewfragment(inflater);
    }

    @Override
    public void onDestroyView() {
        GKIMLog.lf(
                this.getActivity(),
                1,
                TAG + "=>onDestroyView");

        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        GKIMLog.lf(
                this.getActivity(),
                1,
                TAG + "=>onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    /**
     * With child fragments on the back stack, back pops the top one instead of closing the dialog;
     * otherwise the dialog is dismissed at most once per animation period.
     */
    public void onBackPress() {
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            this.getChildFragmentManager().popBackStackImmediate();
        } else {
            if (mAnimationmenu) {
                return;
            }
            // The Handler is bound to the calling thread's Looper; the key listener calls this
            // from the UI thread, so the flag is reset there after the long-animation delay.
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
        GKIMLog.lf(
                this.getActivity(),
                1,
                TAG + "=>onStart");
        // Called after super.onStart so the dialog window exists; MATCH_PARENT on both axes makes
        // it fill the screen regardless of the layout's own size.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        getDialog().setOnKeyListener(mOnKeyListener);
        // With cancel off, neither back nor an outside touch closes the dialog by itself; only the
        // buttons and mOnKeyListener do.
        setCancelable(false);
    }

    @Override
    public void onStop() {
        GKIMLog.lf(
                this.getActivity(),
                1,
                TAG + "=>onStop");
        super.onStop();
    }

    @Override
    public void onPause() {
        GKIMLog.lf(
                this.getActivity(),
                1,
                TAG + "=>onPause");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        GKIMLog.lf(
                this.getActivity(),
                1,
                TAG + "=>onDestroy");
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    private View initViewfragment(LayoutInflater inflater) {
        // Inflated with a null parent, so the root's layout parameters are not applied; the window
        // size comes from setLayout in onStart.
        mViewGroup = (ViewGroup) inflater.inflate(
                R.layout.dialog_quenmatkhau, null);
        BtnBack = (Button) Views.findViewById(mViewGroup, R.id.btn_back_quenmatkhau);
        // Both buttons share mOnClickListener, which tells them apart by view id.
        BtnBack.setOnClickListener(mOnClickListener);
        mTextQuenMatKhau = (TextView) Views.findViewById(mViewGroup, R.id.text_quenmatkhau);
        mTextQuenMatKhau.setTypeface(UIUtils.getDefaultTypeFace(
                getActivity(), 1));
        mEditEmailDangKy = (EditText) Views.findViewById(mViewGroup, R.id.email_dangky_quenmatkhau);
        mEditEmailDangKy.setTypeface(UIUtils.getDefaultTypeFace(
                getActivity(), 2));
        mEditNhapLaiEmail = (EditText) Views.findViewById(mViewGroup, R.id.nhap_lai_email_quenmatkhau);
        mEditNhapLaiEmail.setTypeface(UIUtils.getDefaultTypeFace(
                getActivity(), 2));
        BtnKhoiPhucMatKhau = (Button) Views.findViewById(mViewGroup, R.id.btn_phuc_hoi_mat_khau);
        BtnKhoiPhucMatKhau.setOnClickListener(mOnClickListener);
        BtnKhoiPhucMatKhau.setTypeface(UIUtils.getDefaultTypeFace(
                getActivity(), 2));
        return mViewGroup;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GKIMLog.l(
                1,
                TAG + " onActivityResult:" + requestCode + " resultCode:" + resultCode);
    }
}

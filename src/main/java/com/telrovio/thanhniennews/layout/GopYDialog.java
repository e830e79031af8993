/*
 * A full-screen dialog where a logged-in user enters feedback text and a star rating and sends
 * them to the server. The send button checks the text, reads the access token and a stored email
 * from AppPreferenceManager, and passes text, rating, email and token to APIHelper.postFeedback.
 * Results come back through mIApiListener. Its error and success callbacks log an analytics event
 * and show a message dialog, and success also closes this dialog. The on-screen back button
 * dismisses at once. The back key goes through onBackPress, which first pops any child back stack
 * and ignores repeat presses while the close animation runs.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telrovio.thanhniennews.MainActivity;
import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.ThanhNienApplication;
import com.telrovio.thanhniennews.api.APIHelper;
import com.telrovio.thanhniennews.base.BaseDialogFragment;
import com.telrovio.thanhniennews.interfaceapp.IApiListener;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;
import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONObject;

public class GopYDialog extends BaseDialogFragment {

    private static final String TAG = "GopYDialog";
    private ViewGroup mViewGroup;
    /**
     * Raised when onBackPress starts a dismiss, and lowered again after the system long-animation
     * time. While it is raised, further back-key presses do nothing.
     */
    private boolean mAnimationmenu = false;
    private Button BtnGui;
    private Button BtnBack;
    /**
     * Set in onAttach only for a MainActivity host. APIHelper and every listener callback use it
     * as their context and UI-thread runner, so sending needs that host.
     */
    private MainActivity mMainActivity;
    private TextView mTextYKienDongGop;
    private TextView mTextDanhGia;
    private EditText mEditTextPhanHoiYKien;
    private RatingBar mRatingBar;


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
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the activity only when its class's simple name equals MainActivity's; otherwise
        // the field stays null.
        if (activity.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
            mMainActivity = (MainActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onCreate");
        super.onCreate(savedInstanceState);
        // Sets no title and the DialogNoFrame theme. This happens in onCreate because setStyle
        // must run before the dialog itself is created.
        setStyle(STYLE_NO_TITLE, R.style.DialogNoFrame);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onCreateDialog");
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onCreateView");
        // The window is set up here because the dialog already exists when onCreateView runs.
        // requestFeature must run before the dialog's content is set, which is still ahead at this
        // point. The transparent drawable replaces the default window background, and the
        // animation style applies when the dialog is shown and dismissed.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimationSwipeLeftRight);
        View rootView = initViewfragment(inflater);
        return rootView;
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GKIMLog.l(1, TAG + " onActivityResult:" + requestCode + " resultCode:" + resultCode);

    }

    /**
     * Handles the back key in two stages. A child fragment on the back stack is popped first,
     * synchronously. Only when that stack is empty is the dialog itself dismissed.
     */
    public void onBackPress() {
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStackImmediate();
        } else {

            // Guards against a double dismiss. The flag is raised before dismiss, and a Handler on
            // the current thread clears it after config_longAnimTime milliseconds, so a second
            // press in that window is ignored.
            if (!mAnimationmenu) {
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

    }

    @Override
    public void onStart() {
        super.onStart();
        GKIMLog.lf(getActivity(), 1, TAG + "=>onStart");
        // Stretches the window to full screen. This is done in onStart, once the dialog has been
        // created and given its content.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Because of setCancelable(false), outside touches and the default back cancel no longer
        // close the dialog. The back key is handled only through mOnKeyListener, which the dialog
        // consults before its own key handling.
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

    private DialogInterface.OnKeyListener mOnKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {

            // Acts only on the back key's ACTION_UP, so one press triggers onBackPress once.
            // Returning true consumes it; the matching ACTION_DOWN and all other keys return false
            // and keep their normal handling.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP) {
                onBackPress();
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Inflates dialog_gop_y with no parent and returns it as the dialog's view. Applies the same
     * default typeface to the send button, both labels and the input field. Both buttons share
     * mOnClickListener.
     */
    private View initViewfragment(LayoutInflater inflater) {
        mViewGroup = (ViewGroup) inflater.inflate(R.layout.dialog_gop_y, null);
        BtnBack = (Button) Views.findViewById(mViewGroup, R.id.btn_back_gop_y);
        BtnBack.setOnClickListener(mOnClickListener);
        BtnGui = (Button) Views.findViewById(mViewGroup, R.id.btn_gui_gop_y);
        BtnGui.setOnClickListener(mOnClickListener);
        BtnGui.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 1));
        mTextYKienDongGop = (TextView) Views.findViewById(mViewGroup, R.id.text_y_kien_dong_gop);
        mTextYKienDongGop.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 1));
        mTextDanhGia = (TextView) Views.findViewById(mViewGroup, R.id.text_danh_gia_gop_y);
        mTextDanhGia.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 1));
        mEditTextPhanHoiYKien = (EditText) Views.findViewById(mViewGroup, R.id.edit_phanhoi_cua_ban);
        mEditTextPhanHoiYKien.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 1));
        mRatingBar = (RatingBar) Views.findViewById(mViewGroup, R.id.ratingBar_danh_gia_gop_y);
        return mViewGroup;
    }


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Casts the view to Button, so this listener must only be attached to Buttons, as
            // initViewfragment does.
            Button btn = (Button) v;
            switch (btn.getId()) {
                case R.id.btn_back_gop_y:
                    delayView(v);
                    // The on-screen back button dismisses directly, bypassing the back-stack pop
                    // and animation guard in onBackPress.
                    dismiss();
                    break;
                case R.id.btn_gui_gop_y:
                    delayView(v);
                    // Only non-empty text is sent. Text containing only spaces still counts as
                    // non-empty because it is not trimmed. Empty text instead shows a message
                    // asking for feedback, with a close button.
                    if (!mEditTextPhanHoiYKien.getText().toString().equals("")) {
                        try {
                            // Sends only when a login object with an access token exists.
                            // Otherwise nothing happens and no message is shown.
                            if (AppPreferenceManager.mObjLoginThanhNien != null && AppPreferenceManager.mObjLoginThanhNien.getAccessToken() != null) {
                                // Turns the float rating into text by string concatenation: 3.5
                                // stars gives "3.5" and 4 stars gives "4.0".
                                String rate = mRatingBar.getRating() + "";
                                GKIMLog.l(4, "rate: " + rate);
                                APIHelper mHelper = new APIHelper(mMainActivity);
                                mHelper.setmIApiListener(mIApiListener);
                                // Picks the email: the value under "emaildangnhapfacegoogle" when
                                // it is non-empty, otherwise the value under "emaildangnhap". If
                                // both are empty, no request is made and the user sees nothing.
                                if (!AppPreferenceManager.getjsonByKey("emaildangnhapfacegoogle").equals("")) {
                                    mHelper.postFeedback(mEditTextPhanHoiYKien.getText() + "", rate, AppPreferenceManager.getjsonByKey("emaildangnhapfacegoogle"), AppPreferenceManager.mObjLoginThanhNien.getAccessToken());
                                } else if (!AppPreferenceManager.getjsonByKey("emaildangnhap").equals("")) {
                                    mHelper.postFeedback(mEditTextPhanHoiYKien.getText() + "", rate, AppPreferenceManager.getjsonByKey("emaildangnhap"), AppPreferenceManager.mObjLoginThanhNien.getAccessToken());
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while reading preferences or starting the request is
                            // only printed. The dialog stays open and no message appears.
                            e.printStackTrace();
                        }
                    } else {
                        final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                        mMaterialDialog.setMessage(getString(R.string.vui_long_nhap_phan_hoi_cua_ban));
                        mMaterialDialog.setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
                            @Override
                            public void onClick(View views) {
                                mMaterialDialog.dismiss();
                            }
                        });
                        mMaterialDialog.show();
                    }
                    break;
            }

        }
    };
    /**
     * Callbacks from postFeedback. They post UI work through mMainActivity.runOnUiThread, which
     * runs it at once if the caller is already on the main thread and queues it otherwise.
     */
    private IApiListener mIApiListener = new IApiListener() {
        @Override
        public void onError500() {
            // On a server error, sends a postedFailed event under the postFeedback category to the
            // application's default tracker and shows a connection-error message. This dialog
            // stays open with the typed text intact, so the user can send again.
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                        ((ThanhNienApplication) mMainActivity.getApplication()).getDefaultTracker().send(new HitBuilders.EventBuilder()
                                .setCategory("postFeedback")
                                .setAction("postedFailed")
                                .build());
                        final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                        mMaterialDialog.setMessage(getString(R.string.xay_ra_loi_ket_noi_server));
                        mMaterialDialog.setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
                            @Override
                            public void onClick(View views) {
                                mMaterialDialog.dismiss();
                            }
                        });
                        mMaterialDialog.show();

                }
            });

        }

        @Override
        public void onSuccess(JSONObject textJson) {
            GKIMLog.l(4, "textJson: " + textJson);
            // Only a result field equal to "SUCCESS" counts. A missing field, or any other value,
            // leaves the dialog open with no message.
            if (textJson.has("result")) {
                try {
                    Gson gson = new Gson();
                    if (textJson.getString("result").equals("SUCCESS")) {
                        ((ThanhNienApplication) mMainActivity.getApplication()).getDefaultTracker().send(new HitBuilders.EventBuilder()
                                .setCategory("postFeedback")
                                .setAction("postedSuccess")
                                .build());
                        // On success, sends postedSuccess to the tracker and then, on the UI
                        // thread, shows a confirmation message and dismisses this dialog. The
                        // inner runOnUiThread is already on the UI thread, so it runs immediately:
                        // the confirmation is built from getActivity() before dismiss is called.
                        mMainActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                mMainActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                                        mMaterialDialog.setMessage(getString(R.string.y_kien_dong_gop_gui_thanh_cong));
                                        mMaterialDialog.setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View views) {
                                                mMaterialDialog.dismiss();
                                            }
                                        });
                                        mMaterialDialog.show();

                                    }
                                });
                                dismiss();
                            }
                        });

                    }
                } catch (Exception e) {
                    // An error while reading the result field is only printed; the dialog stays
                    // open.
                    e.printStackTrace();
                }

            }
        }

        // A 400 response is ignored: no message is shown and the dialog stays open.
        @Override
        public void onSuccess400() {

        }
    };

}

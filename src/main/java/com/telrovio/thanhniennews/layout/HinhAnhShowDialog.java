/*
 * Shows a full-screen, borderless dialog with three buttons: one closes it, one asks MainActivity
 * to open the device gallery and one asks it to open the camera. Both picker calls pass on the
 * IAttachListener given through setmIAttachListener. The host activity is kept from onAttach only
 * when its class's simple name matches MainActivity's; without it the two picker buttons leave the
 * dialog open and do nothing more. onStart makes the dialog non-cancelable and routes the back key
 * to onBackPress, which pops a child fragment first and otherwise dismisses.
 */
package com.telrovio.thanhniennews.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.telrovio.thanhniennews.MainActivity;
import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.base.BaseDialogFragment;
import com.telrovio.thanhniennews.interfaceapp.IAttachListener;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.Views;

public class HinhAnhShowDialog extends BaseDialogFragment {

    private static final String TAG = HinhAnhShowDialog.class.getSimpleName();
    private ViewGroup mViewGroup;
    /**
     * Set while a back-press dismissal is under way and cleared one long-animation interval later,
     * so repeated back presses in that window are ignored.
     */
    private boolean mAnimationmenu = false;

    private MainActivity mMainActivity;

    private Button BtnHuy;
    private Button BtnSo1;
    private Button BtnSo2;

    private ImageView mImageViewProfile;
    private IAttachListener mIAttachListener;

    /**
     * Only the release of the back key is acted on, so one press calls onBackPress once rather
     * than for both its down and up events; returning true consumes that release.
     */
    private DialogInterface.OnKeyListener mOnKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                onBackPress();
                return true;
            }
            return false;
        }
    };

    /**
     * Cancel always dismisses, but the gallery and camera cases dismiss only after handing the
     * listener to mMainActivity, so with no MainActivity host the dialog stays on screen.
     */
    public View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Button b = (Button) v;
            switch (v.getId()) {
                case R.id.btn_huybo_dialog_show_attach:
                    delayView(v);
                    dismiss();
                    break;
                case R.id.btn_so_1:
                    delayView(v);
                    if (mMainActivity != null) {
                        mMainActivity.openGalleryDeviceAttach(mIAttachListener);
                        dismiss();
                    }
                    break;
                case R.id.btn_so_2:
                    delayView(v);
                    if (mMainActivity != null) {
                        mMainActivity.openCameraDeviceAttach(mIAttachListener);
                        dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    public HinhAnhShowDialog() {

    }

    public void setmImageViewProfile(ImageView mImageViewProfile) {
        this.mImageViewProfile = mImageViewProfile;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Matching by simple name instead of instanceof means a subclass of MainActivity, whose
        // simple name differs, leaves mMainActivity null.
        if (activity.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
            mMainActivity = (MainActivity) activity;
        }
    }

    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.getLayoutInflater(savedInstanceState);
        return inflater;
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
        // Called here because the style must be set before onCreateDialog builds the Dialog; set
        // later, it would not apply.
        setStyle(
                STYLE_NO_TITLE,
                R.style.DialogNoFrame
        );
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

        // requestFeature has to run before content is attached to the window, and onCreateView
        // runs before the returned view is set on the dialog.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
     * With child fragments on the back stack one is popped immediately; otherwise the dialog is
     * dismissed unless mAnimationmenu is already true, in which case the press does nothing.
     */
    public void onBackPress() {
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStackImmediate();
        } else {
            if (mAnimationmenu) {
            } else {
                // A Handler made without a Looper uses the calling thread's, which is the main
                // thread for key events, so the reset runs there after the system's long animation
                // time.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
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
        // Placed after super.onStart, which shows the dialog, so the match-parent size is applied
        // to the live window and overrides the size the dialog's window would otherwise take.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().setOnKeyListener(mOnKeyListener);
        // With cancel disabled the dialog cannot close itself on back or outside touch, leaving
        // back handling to mOnKeyListener and onBackPress.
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
     * The layout is inflated with no parent, so its root's own layout params are not applied; the
     * window's size comes from onStart instead.
     */
    private View initViewfragment(LayoutInflater inflater) {
        mViewGroup = (ViewGroup) inflater.inflate(R.layout.dialog_show_attach, null);
        BtnHuy = (Button) Views.findViewById(mViewGroup, R.id.btn_huybo_dialog_show_attach);
        BtnHuy.setOnClickListener(mOnClickListener);
        BtnSo1 = (Button) Views.findViewById(mViewGroup, R.id.btn_so_1);
        BtnSo1.setText(getString(R.string.hinh_anh));
        BtnSo1.setOnClickListener(mOnClickListener);
        BtnSo2 = (Button) Views.findViewById(mViewGroup, R.id.btn_so_2);
        BtnSo2.setText(getString(R.string.chup_hinh));
        BtnSo2.setOnClickListener(mOnClickListener);

        return mViewGroup;
    }

    /**
     * The listener is held until a picker button is pressed and is then passed to MainActivity
     * unchanged.
     */
    public void setmIAttachListener(IAttachListener IAttachListener) {
        this.mIAttachListener = IAttachListener;
    }

}

/*
 * Presents a full-screen dialog with three choices: cancel, take a photo, or pick an image from
 * the gallery, all for the image view given through setmImageViewProfile. Camera and gallery taps
 * hand that image view to MainActivity's openCameraDevice or openGalleryDevice and then close the
 * dialog. A key listener installed in onStart catches the back key and routes it to onBackPress.
 * onBackPress first pops any child fragment; otherwise it dismisses and ignores repeat presses for
 * one long-animation interval. Most lifecycle overrides log through GKIMLog and defer to the
 * superclass.
 */
package com.telrovio.thanhniennews.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.Views;

/**
 * Fragment Dialog Show
 *
 */
public class CameraShowDialog extends BaseDialogFragment {

    private static final String TAG = "CameraShowDialog";

    private ViewGroup mViewGroup;
    private Button BtnHuy, BtnCamera, BtnHinhanh;

    private boolean mAnimationmenu = false;
    private MainActivity mMainActivity;

    /**
     * Image view passed as is to MainActivity's camera or gallery call, so it should be set before
     * a button is tapped.
     */
    private ImageView mImageViewProfile;

    public void setmImageViewProfile(ImageView mImageViewProfile) {
        this.mImageViewProfile = mImageViewProfile;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Matched by simple class name; with any other host mMainActivity stays null, and the
        // camera and gallery buttons do nothing.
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
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it runs in
        // onCreate.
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
        // requestFeature must run before content is added to the window, so it is called here,
        // before the inflated view is returned.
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
     * Xử lý onBackPress
     */
    public void onBackPress() {
        // A child fragment on the back stack takes the back press first; the dialog itself closes
        // only when that stack is empty.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStackImmediate();
            return;
        }
        // While the flag is set, a second back press returns without calling dismiss again.
        if (mAnimationmenu) {
            return;
        }
        // The flag is cleared after config_longAnimTime milliseconds; it is set before dismiss so
        // that repeat presses in that interval return early.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mAnimationmenu = false;
            }
        }, getResources().getInteger(android.R.integer.config_longAnimTime));
        mAnimationmenu = true;
        dismiss();

    }

    @Override
    public void onStart() {
        super.onStart();

        GKIMLog.lf(getActivity(), 1, TAG + "=>onStart");

        // The window is stretched to the screen once the dialog is shown, because the view is
        // inflated without a parent and does not set the window size itself.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); // set layout dialog
        getDialog().setOnKeyListener(mOnKeyListener); // set key listener
        // The dialog is not cancelable, so the system does not close it on back; back presses go
        // through mOnKeyListener and onBackPress instead.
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
     * Khởi tạo view
     *
     * @param inflater
     */
    private View initViewfragment(LayoutInflater inflater) {
        // Inflated with a null parent, so the root's XML layout params are not applied; the window
        // size comes from onStart.
        mViewGroup = (ViewGroup) inflater.inflate(R.layout.dialog_show_camera, null);
        BtnHuy = (Button) Views.findViewById(mViewGroup, R.id.btn_huybo_dialog_show_share);
        BtnHuy.setOnClickListener(mOnClickListener);

        BtnCamera = (Button) Views.findViewById(mViewGroup, R.id.btn_camera);
        BtnCamera.setOnClickListener(mOnClickListener);

        BtnHinhanh = (Button) Views.findViewById(mViewGroup, R.id.btn_hinhanh);
        BtnHinhanh.setOnClickListener(mOnClickListener);

        return mViewGroup;
    }

    /**
     * Listener DialogInterface.OnKeyListener
     */
    private DialogInterface.OnKeyListener mOnKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Acts on the key release only, so one press calls onBackPress once; other keys, and
            // the key-down event, return false.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_UP) {
                onBackPress();
                return true;
            }

            return false;
        }
    };

    /**
     * Starts a short timer for the clicked view
     *
     * @param v
     */
    private void delayView(View v) {
        // Counts 300 ms down in 10 ms ticks; both callbacks are empty, and start returns at once,
        // so the caller continues without waiting.
        CountDownTimer mfadeTimer = new CountDownTimer(300, 10) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

            }
        };
        mfadeTimer.start();
    }

    /**
     * Xử lý click các nút
     */
    public View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The cast holds because only the three buttons are given this listener.
            Button btn = (Button) v;
            int id = v.getId();
            switch (id) {
                case R.id.btn_huybo_dialog_show_share:
                    delayView(v);
                    // Cancel always closes the dialog; camera and gallery close it only after
                    // calling MainActivity, so without that host the dialog stays open.
                    dismiss();
                    break;
                case R.id.btn_hinhanh:
                    delayView(v);
                    if (mMainActivity != null) {
                        mMainActivity.openGalleryDevice(mImageViewProfile);
                        dismiss();
                    }
                    break;
                case R.id.btn_camera:
                    delayView(v);
                    if (mMainActivity != null) {
                        mMainActivity.openCameraDevice(mImageViewProfile);
                        dismiss();
                    }
                    break;
            }

        }
    };
}

/*
 * Shows a full-screen, frameless dialog with a cancel button and two choice buttons. Each choice
 * hands the stored IAttachListener to a different attach method on MainActivity and then closes
 * the dialog. The host is captured in onAttach only when its simple class name matches
 * MainActivity; without it, the choice buttons call nothing and leave the dialog open.
 * setmIAttachListener should be called before a choice is clicked, since the listener is read only
 * at click time and passed on as is, possibly null. Back presses arrive through a key listener
 * installed in onStart and go to onBackPress, which pops the child fragment back stack first and
 * otherwise dismisses.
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
import android.view.WindowManager;
import android.widget.Button;

import com.telrovio.thanhniennews.MainActivity;
import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.base.BaseDialogFragment;
import com.telrovio.thanhniennews.interfaceapp.IAttachListener;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.Views;

public class VideoShowDialog extends BaseDialogFragment {
    /**
     * Prefix for the lifecycle trace lines logged through GKIMLog.
     */
    private final static String TAG = VideoShowDialog.class.getSimpleName();

    /**
     * Stays null when the host is any other activity; the click handler checks it before each
     * attach call.
     */
    private MainActivity mMainActivity;
    private ViewGroup mViewGroup;
    /**
     * True from a back-press dismiss until the posted reset runs, so a second back press in that
     * window is ignored.
     */
    private boolean mAnimationmenu = false;
    private Button BtnHuy,BtnSo1,BtnSo2;
    //CALLBACK
    private IAttachListener mIAttachListener;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Compares simple class names rather than using instanceof, so a subclass of MainActivity
        // with a different name is not captured.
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
        // DialogFragment applies the style when it builds the dialog, so it has to be set here in
        // onCreate, before onCreateDialog runs.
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
        // requestFeature only takes effect before content is added to the window, which is why it
        // runs here, before the inflated view is returned and attached.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the inflated layout's own drawing show.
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
     * Called by the key listener on a back key-up. A child fragment on the back stack takes the
     * press first, so one press pops one entry; only with an empty stack does the dialog close.
     */
    public void onBackPress() {
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStackImmediate();
        } else {
            if (mAnimationmenu) {
                return;
            }
            // Clears the flag after the platform's config_longAnimTime milliseconds, posted on the
            // calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAnimationmenu = false;
                }
            }, getResources().getInteger(android.R.integer.config_longAnimTime));
            // Set before dismiss so a repeated press before the reset returns early at the check
            // above.
            mAnimationmenu = true;
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        GKIMLog.lf(getActivity(), 1, TAG + "=>onStart");
        // The window size is set in onStart, once the dialog window exists, so the dialog fills
        // the screen in both directions.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getDialog().setOnKeyListener(mOnKeyListener);
        // With cancelable off, the platform's own back and outside-touch handling do not close the
        // dialog, leaving mOnKeyListener and the buttons as the ways to close it.
        setCancelable(false);
    }

    private DialogInterface.OnKeyListener mOnKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only key-up is consumed, so one press triggers onBackPress once; the down event
            // returns false and is not consumed here.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                onBackPress();
                return true;
            } else {
                return false;
            }
        }
    };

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
        // Both calls only request a collection; the runtime is free to ignore them.
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }
    private View initViewfragment(LayoutInflater inflater) {
        // Inflating with a null parent means the root's own layout params from XML are not
        // applied; the full-screen size comes from setLayout in onStart.
        mViewGroup = (ViewGroup) inflater.inflate(R.layout.dialog_show_attach, null);
        //BUTTON HUY~
        BtnHuy = (Button) Views.findViewById(mViewGroup,R.id.btn_huybo_dialog_show_attach);
        BtnHuy.setOnClickListener(mOnClickListener);
        // BUTTON 1 - SỐ 1
        BtnSo1 = (Button) Views.findViewById(mViewGroup,R.id.btn_so_1);
        BtnSo1.setText(getString(R.string.file_video));
        BtnSo1.setOnClickListener(mOnClickListener);
        // BUTTON 2 - SỐ 2
        BtnSo2 = (Button) Views.findViewById(mViewGroup,R.id.btn_so_2);
        BtnSo2.setText(getString(R.string.quay_video));
        BtnSo2.setOnClickListener(mOnClickListener);
        return mViewGroup;
    }

    /**
     * Shared by all three buttons and dispatched on view id; any other id falls to the default
     * case and does nothing.
     */
    public View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Button btnS = (Button) v;
            switch (v.getId()) {
                case R.id.btn_huybo_dialog_show_attach:
                    delayView(v);
                    dismiss();
                    break;
                case R.id.btn_so_1:
                    delayView(v);
                    // Without a captured MainActivity the dialog stays open after the click.
                    if (mMainActivity != null) {
                        mMainActivity.openVideoFileDeviceAttach(mIAttachListener);
                        dismiss();
                    }
                    break;
                case R.id.btn_so_2:
                    delayView(v);
                    if (mMainActivity != null) {
                        mMainActivity.openVideoDeviceAttach(mIAttachListener);
                        dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The stored reference is forwarded unchanged to MainActivity on a choice click, so call this
     * before a click or null is forwarded.
     */
    public void setmIAttachListener(IAttachListener mIAttachListener) {
        this.mIAttachListener = mIAttachListener;
    }
}

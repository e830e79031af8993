/*
 * Runs as a full-screen dialog with no title or frame that slides in and out, and every path out
 * of it ends in dismiss. The file button works only when onAttach has kept a MainActivity host.
 * The record button works only once setmGuiBaiVietDialog has been called; otherwise a tap on
 * either one is ignored and the dialog stays open. The attach listener is read when the button is
 * tapped, so it must be set before then.
 */
package com.telrovio.thanhniennews.layout;

import android.app.Activity;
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

/**
 * Dialog with a cancel button and two audio-attach buttons, modelled on VideoShowDialog. The file
 * button lets MainActivity pick an audio file, which then goes to the listener from
 * setmIAttachListener. The record button adds a recording box to the GuiBaiVietDialog set with
 * setmGuiBaiVietDialog, which records with its own recorder.
 */
public class AudioShowDialog extends BaseDialogFragment {
    private final static String TAG = AudioShowDialog.class.getSimpleName();

    private MainActivity mMainActivity;
    private GuiBaiVietDialog mGuiBaiVietDialog;
    private ViewGroup mViewGroup;
    private boolean mAnimationmenu = false;
    private Button BtnHuy, BtnSo1, BtnSo2;
    //CALLBACK
    private IAttachListener mIAttachListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // As in VideoShowDialog: for any other host mMainActivity stays null and the file button
        // does nothing.
        if (activity.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
            // The match is by simple class name, so a subclass of MainActivity is not kept.
            mMainActivity = (MainActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onCreate");
        super.onCreate(savedInstanceState);
        // Set in onCreate because the style must be in place before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.DialogNoFrame);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onCreateView");
        // requestFeature only works before the window's content is set, which is why it runs here
        // and not in onStart.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only what the layout itself draws visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimationSwipeLeftRight);
        return initViewfragment(inflater);
    }

    @Override
    public void onStart() {
        super.onStart();
        GKIMLog.lf(getActivity(), 1, TAG + "=>onStart");
        // Runs after super.onStart has shown the dialog, so the window takes the full screen size
        // instead of the size from its theme.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getDialog().setOnKeyListener(mOnKeyListener);
        // Back is routed through mOnKeyListener to onBackPress.
        setCancelable(false);
    }

    /**
     * Pops a child fragment first if one is stacked. Otherwise it dismisses, and mAnimationmenu
     * ignores repeat presses for config_longAnimTime ms.
     */
    public void onBackPress() {
        // Child fragments are popped first, so back closes the dialog only when nothing is stacked
        // inside it.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStackImmediate();
        } else {
            if (mAnimationmenu) {
                return;
            }
            // The flag is cleared on the main thread after the system's long animation time, so a
            // second press within that time returns early instead of calling dismiss again.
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
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the key-up event acts. Key-down returns false, but the dialog is not
            // cancelable, so nothing else closes it.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                onBackPress();
                return true;
            } else {
                return false;
            }
        }
    };

    private View initViewfragment(LayoutInflater inflater) {
        // Inflated without a parent; the dialog window sizes it once onStart sets the layout.
        mViewGroup = (ViewGroup) inflater.inflate(R.layout.dialog_show_attach, null);
        //BUTTON HUY~
        BtnHuy = (Button) Views.findViewById(mViewGroup, R.id.btn_huybo_dialog_show_attach);
        BtnHuy.setOnClickListener(mOnClickListener);
        // BUTTON 1 - FILE AUDIO
        BtnSo1 = (Button) Views.findViewById(mViewGroup, R.id.btn_so_1);
        // The layout's two generic buttons get their audio texts here.
        BtnSo1.setText(getString(R.string.file_audio));
        BtnSo1.setOnClickListener(mOnClickListener);
        // BUTTON 2 - GHI AM
        BtnSo2 = (Button) Views.findViewById(mViewGroup, R.id.btn_so_2);
        BtnSo2.setText(getString(R.string.ghi_am));
        BtnSo2.setOnClickListener(mOnClickListener);
        return mViewGroup;
    }

    public View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_huybo_dialog_show_attach:
                    delayView(v);
                    dismiss();
                    break;
                case R.id.btn_so_1:
                    delayView(v);
                    // With no MainActivity host, the dialog stays open and the tap does nothing.
                    if (mMainActivity != null) {
                        // Passes the listener as it stands now, so a listener set later does not
                        // receive this pick.
                        mMainActivity.openAudioDevice(mIAttachListener);
                        dismiss();
                    }
                    break;
                case R.id.btn_so_2:
                    delayView(v);
                    if (mGuiBaiVietDialog != null) {
                        // ghiam adds the recording box to the other dialog; this dialog only
                        // closes afterwards.
                        mGuiBaiVietDialog.ghiam();
                        dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives the picked audio file.
     */
    public void setmIAttachListener(IAttachListener mIAttachListener) {
        this.mIAttachListener = mIAttachListener;
    }

    /**
     * The dialog that gets the recording box.
     */
    public void setmGuiBaiVietDialog(GuiBaiVietDialog mGuiBaiVietDialog) {
        this.mGuiBaiVietDialog = mGuiBaiVietDialog;
    }
}

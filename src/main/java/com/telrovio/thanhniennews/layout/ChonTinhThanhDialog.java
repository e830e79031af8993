/*
 * Shows a full-screen, untitled dialog with a non-looping wheel picker of ObjCity names. On
 * confirm it writes the chosen city name onto a Button supplied by the caller and passes that
 * city's id, not its name, to an IThoiTietListener. The caller sets the city list first and then
 * the Button, both before the view is created, because initViewfragment reads the labels and the
 * start index those calls produce. The field item holds the current city: setObj seeds it, every
 * picker selection replaces it, and confirm reads it. The dialog is non-cancelable, so back is
 * routed through a key listener.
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

import com.bruce.pickerview.LoopListener;
import com.bruce.pickerview.LoopView;
import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.base.BaseDialogFragment;
import com.telrovio.thanhniennews.interfaceapp.IThoiTietListener;
import com.telrovio.thanhniennews.object.ObjCity;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.Views;

import java.util.ArrayList;

public class ChonTinhThanhDialog extends BaseDialogFragment {

    private static final String TAG = "ChonTinhThanhDialog";
    /**
     * The city to confirm. It is seeded by setObj from CurrentItem, overwritten by each picker
     * selection, and read by the confirm branch for both its name and its id.
     */
    private ObjCity item;
    private ViewGroup mViewGroup;
    /**
     * Stays true for the platform's long animation time after a back-driven dismiss, so repeated
     * back presses during the fade do not call dismiss again.
     */
    private boolean mAnimationmenu = false;
    /**
     * The Button passed to setObj. Its current text chooses the opening city, and the confirmed
     * city name replaces that text.
     */
    private Object mObject;
    //UI
    private Button mBtnXacNhan, mBtnHuyBo;
    /**
     * Labels handed to the LoopView as this same list object, kept in the order of arrayListCity.
     */
    private ArrayList<String> arrayListStringCity = new ArrayList<>();
    private LoopView cityLoopView;
    private ArrayList<ObjCity> arrayListCity;
    /**
     * Opening picker position. It stays 0 unless setObj finds a city named like the button text.
     */
    private int CurrentItem = 0;
    private String textcurent;

    private IThoiTietListener mIThoiTietListener;

    public void setmIThoiTietListener(IThoiTietListener mIThoiTietListener) {
        this.mIThoiTietListener = mIThoiTietListener;
    }

    /**
     * Rebuilds the picker labels so that label i always belongs to arrayListCity entry i. The
     * picker listener and setObj both rely on that order. The list must be non-null, and a null
     * city name shows as "null" through the + "" concatenation.
     */
    public void setArrayListCity(ArrayList<ObjCity> arrayListCity) {
        this.arrayListCity = arrayListCity;
        if (arrayListStringCity != null) arrayListStringCity.clear();
        for (int i = 0; i < arrayListCity.size(); i++) {
            arrayListStringCity.add(arrayListCity.get(i).getCityName() + "");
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
    public void onAttach(Activity activity) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onAttach");
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onCreate");
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogNoFrame);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onCreateDialog");
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onCreateView");
        // The no-title feature has to be requested before the dialog is given its content, which
        // the fragment does after this method returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.FadeInPopWin);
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
     * Pops a stacked child fragment if there is one. Otherwise it dismisses once, using
     * mAnimationmenu to ignore further presses until the exit animation time has passed.
     */
    public void onBackPress() {
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStackImmediate();
        } else {
            if (mAnimationmenu) return;
            // Resets the guard after the long animation time, so a later back press can act again.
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
        public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Only key-up closes the dialog, so a single press triggers one onBackPress.
                    // Key-down returns false, and because setCancelable(false) is set, default
                    // handling does not cancel the dialog.
                    if (event.getAction() != KeyEvent.ACTION_UP) {
                        return false;
                    }
                    onBackPress();
                    return true;
                default:
                    break;
            }
            return false;
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        GKIMLog.lf(getActivity(), 1, TAG + "=>onStart");
        // Called after super.onStart, when the window exists. Without this stretch to
        // match_parent, the view inflated with a null parent would lose its root layout size.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getDialog().setOnKeyListener(mOnKeyListener);
        // Disables cancel by back or by touching outside, so only the buttons and the key listener
        // close the dialog.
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
        // Both calls only ask the VM to collect garbage; neither waits for a collection to finish.
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    private View initViewfragment(LayoutInflater inflater) {
        // Inflated without a parent; the window size comes from onStart instead.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.dialog_chon_tinh_thanh, null);
        mViewGroup = view;
        mBtnXacNhan = Views.findViewById(view, R.id.btn_confirm);
        mBtnXacNhan.setOnClickListener(mOnClickListener);
        mBtnHuyBo = Views.findViewById(view, R.id.btn_cancel);
        mBtnHuyBo.setOnClickListener(mOnClickListener);

        cityLoopView = Views.findViewById(view, R.id.picker_tinh_thanh);
        // Scrolling stops at the ends of the list instead of wrapping.
        cityLoopView.setNotLoop();
        cityLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                GKIMLog.l(4, "vitri: " + item);
                // The index is valid for arrayListCity because the labels were built from it
                // in the same order.
                ChonTinhThanhDialog.this.item = arrayListCity.get(item);
            }

        });
        cityLoopView.setArrayList(arrayListStringCity);
        // Opens the wheel on the city that setObj matched, or on the first city.
        cityLoopView.setInitPosition(CurrentItem);
        return view;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_confirm:
                    delayView(v);
                    // The button shows the city name while the listener receives the city id, so
                    // the two values differ in kind. The giai dau dialog passes the name to its
                    // listener.
                    if (getObj() != null) {
                        ((Button) getObj()).setText(item.getCityName() + "");
                    }
                    if (mIThoiTietListener != null) {
                        mIThoiTietListener.onXacNhan(item.getCityId());
                    }
                    dismiss();
                    break;
                case R.id.btn_cancel:
                    delayView(v);
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GKIMLog.l(1, TAG + " onActivityResult:" + requestCode + " resultCode:" + resultCode);
    }

    public Object getObj() {
        return mObject;
    }

    /**
     * Call this after setArrayListCity, since the match scans that list. mObject is expected
     * to be a Button. The last city whose name equals the button text wins, and with no match
     * CurrentItem stays at its previous value, 0 initially. Example: cities [X, Y, Z] and button
     * text Z give CurrentItem 2 and item Z.
     */
    public void setObj(Object mObject) {
        this.mObject = mObject;
        if (getObj() != null) {
            textcurent = ((Button) getObj()).getText().toString();
        }
        if (arrayListCity != null && arrayListCity.size() > 0) {
            for (int i = 0; i < arrayListCity.size(); i++) {
                if (textcurent.equals(arrayListCity.get(i).getCityName())) {
                    CurrentItem = i;
                }
            }
            item = arrayListCity.get(CurrentItem);
        }
    }

}

/*
 * Shows a full-screen, untitled dialog with a non-looping wheel picker of ObjGiaiDau names. On
 * confirm it writes the chosen name onto a Button supplied by the caller and passes the same name
 * to an IThoiTietListener. The caller fills the list with setArrayListGiaiDau and then calls
 * setObj with the Button, both before the view is built, because initViewfragment reads the label
 * list and the start index those calls leave behind. The field item carries the current choice:
 * setObj seeds it, the picker listener replaces it on each selection, and the confirm handler
 * reads it.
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
import com.telrovio.thanhniennews.object.ObjGiaiDau;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.Views;

import java.util.ArrayList;

public class ChonGiaidauDialog extends BaseDialogFragment {

    private static final String TAG = "ChonGiaidauDialog";
    /**
     * The entry to confirm. setObj sets it to the entry at CurrentItem, each picker selection
     * overwrites it by index, and the confirm branch reads its name.
     */
    private ObjGiaiDau item;
    private ViewGroup mViewGroup;
    /**
     * Stays true from a back-driven dismiss until the long animation time has passed, so a second
     * back press during the fade returns early instead of dismissing again.
     */
    private boolean mAnimationmenu = false;
    /**
     * The Button handed to setObj. Its text picks the start position, and the confirmed name is
     * written back onto it.
     */
    private Object mObject;
    //UI
    private Button mBtnXacNhan, mBtnHuyBo;
    /**
     * Picker labels kept index-aligned with arrayListGiaiDau, so a picker position can index both
     * lists. This same list object is given to the LoopView.
     */
    private ArrayList<String> arrayListStringGiaiDau = new ArrayList<>();
    private LoopView giaiDauLoopView;
    private ArrayList<ObjGiaiDau> arrayListGiaiDau;
    /**
     * Position the picker opens on. It is 0 unless setObj finds an entry whose name equals the
     * button text.
     */
    private int CurrentItem = 0;
    private String textcurent;

    private IThoiTietListener mIThoiTietListener;

    public void setmIThoiTietListener(IThoiTietListener mIThoiTietListener) {
        this.mIThoiTietListener = mIThoiTietListener;
    }

    /**
     * Label i is built from entry i, in order, which the picker listener and setObj rely on. A
     * null argument fails at size(), and a null name becomes the label "null" through the + ""
     * concatenation.
     */
    public void setArrayListGiaiDau(ArrayList<ObjGiaiDau> arrayListGiaiDau) {
        this.arrayListGiaiDau = arrayListGiaiDau;
        if (arrayListStringGiaiDau != null) arrayListStringGiaiDau.clear();
        for (int i = 0; i < arrayListGiaiDau.size(); i++) {
            arrayListStringGiaiDau.add(arrayListGiaiDau.get(i).getName() + "");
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
        // The no-title feature has to be requested before the dialog receives its content view,
        // which happens only after onCreateView returns.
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
     * Pops a child fragment first if one is stacked. Otherwise it dismisses, guarded by
     * mAnimationmenu so that presses arriving during the exit animation are ignored.
     */
    public void onBackPress() {
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStackImmediate();
        } else {
            if (mAnimationmenu) return;
            // Clears the guard once the platform's long animation time has elapsed after this
            // dismiss.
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

    private DialogInterface.OnKeyListener mOnKeyListener = new Dialog.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Acts only on key-up, so one press calls onBackPress once. Returning false
                    // for key-down leaves it to default handling, and setCancelable(false) keeps
                    // that from cancelling the dialog.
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
    public void onStart(){
        super.onStart();
        GKIMLog.lf(getActivity(), 1, TAG + "=>onStart");
        // Runs after super.onStart so the dialog window exists. It stretches the window to fill
        // the screen, because the view is inflated without a parent and its root layout size would
        // not apply.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getDialog().setOnKeyListener(mOnKeyListener);
        // Back and outside touches no longer cancel the dialog, so it closes only through the two
        // buttons or the key listener.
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

    private View initViewfragment(LayoutInflater inflater) {
        // Uses the same layout and picker id as the city dialog, so both dialogs share one screen
        // design.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.dialog_chon_tinh_thanh, null);
        mViewGroup = view;
        mBtnXacNhan = Views.findViewById(view, R.id.btn_confirm);
        mBtnXacNhan.setOnClickListener(mOnClickListener);
        mBtnHuyBo = Views.findViewById(view, R.id.btn_cancel);
        mBtnHuyBo.setOnClickListener(mOnClickListener);

        giaiDauLoopView = Views.findViewById(view, R.id.picker_tinh_thanh);
        // The wheel stops at the first and last entries instead of wrapping around.
        giaiDauLoopView.setNotLoop();
        giaiDauLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                GKIMLog.l(4, "vitri: "+item);
                // The index is valid for arrayListGiaiDau because the labels were built from it in
                // the same order.
                ChonGiaidauDialog.this.item = arrayListGiaiDau.get(item);
            }

        });
        giaiDauLoopView.setArrayList(arrayListStringGiaiDau);
        // Opens on the entry that setObj matched to the button text.
        giaiDauLoopView.setInitPosition(CurrentItem);
        return view;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_confirm:
                    delayView(v);
                    // Both the button text and the listener receive the name. The city dialog
                    // sends an id to the listener instead.
                    if (getObj() != null){
                        ((Button) getObj()).setText(item.getName()+"");
                    }
                    if (mIThoiTietListener!=null){
                        mIThoiTietListener.onXacNhan(item.getName());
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
     * Call this after setArrayListGiaiDau, since the match scans that list. The last entry whose
     * name equals the button text wins, and with no match CurrentItem keeps its previous value, 0
     * at first. Example: entries [A, B, A] with button text A give CurrentItem 2 and item as the
     * third entry.
     */
    public void setObj(Object mObject) {
        this.mObject = mObject;
        if (getObj()!=null){
            textcurent =  ((Button) getObj()).getText().toString();
        }
        if (arrayListGiaiDau!=null&&arrayListGiaiDau.size()>0){
            for (int i =0 ;i <arrayListGiaiDau.size();i++){
                if (textcurent.equals(arrayListGiaiDau.get(i).getName())){
                    CurrentItem = i;
                }
            }
            item = arrayListGiaiDau.get(CurrentItem);
        }
    }

}

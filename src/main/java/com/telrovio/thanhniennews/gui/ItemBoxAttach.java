/*
 * Builds one row of an attachment box: a file name with its size, a type icon, an optional image
 * preview, a cancel button, and a recording button that can take the name's place. The hosting
 * code creates the row inside an Activity, fills it through setName, setIcon or setHinhAnh, and
 * registers one click listener for both buttons. Each button carries this row as its tag, so a
 * listener shared by many rows can tell which row a click came from.
 */
package com.telrovio.thanhniennews.gui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.Views;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;

public class ItemBoxAttach extends LinearLayout {

    private static final String TAG = ItemBoxAttach.class.getSimpleName();
    private View mViewRoot;
    private TextView mTextName;
    private Button mBtnCancelAttach;
    private Button mBtnGhiAm;
    private LinearLayout mLayoutGhiAm;
    private ImageView mImageIcon;
    private ImageView mImageHinhAnh;
    private OnClickListener mOnClickListener;
    private Activity mActivity;

    public ItemBoxAttach(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException; the other two
        // constructors have the same requirement.
        mActivity = (Activity) context;
        init();
    }

    public ItemBoxAttach(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (Activity) context;
        init();
    }

    public ItemBoxAttach(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mActivity = (Activity) context;
        init();
    }

    private void init() {
        if(AppPreferenceManager.modeNight){
            // Inflating with this view as the parent attaches the layout to this row and returns
            // the row itself, so mViewRoot is this view and the lookups below search its children.
            mViewRoot = inflate(getContext(), R.layout.item_box_attach, this);
        }else{
            mViewRoot = inflate(getContext(), R.layout.item_box_attach, this);
        }
        mTextName = (TextView) Views.findViewById(mViewRoot, R.id.name_file_attach);
        mImageIcon = (ImageView) Views.findViewById(mViewRoot, R.id.icon_type_attach);
        mImageHinhAnh = (ImageView) Views.findViewById(mViewRoot, R.id.show_hinhanh_attach);
        mBtnCancelAttach = (Button) Views.findViewById(mViewRoot, R.id.btn_cancel_attach);
        // A listener shared by many rows can call getTag() on the clicked button to get back this
        // ItemBoxAttach.
        mBtnCancelAttach.setTag(this);
        mBtnGhiAm = (Button) Views.findViewById(mViewRoot, R.id.btn_ghiam_box_attach);
        mBtnGhiAm.setTag(this);
        mLayoutGhiAm = (LinearLayout) Views.findViewById(mViewRoot, R.id.layout_btn_ghiam);
    }
    /**
     * True shows the recording button row and hides the file name, and false does the reverse, so
     * only one of the two is visible. Nothing happens if the recording layout was not found.
     */
    public void setLayoutGhiAm(boolean boo){
        if(mLayoutGhiAm!=null){
            if(boo){
              mLayoutGhiAm.setVisibility(View.VISIBLE);
                mTextName.setVisibility(View.GONE);
            }else{
                mLayoutGhiAm.setVisibility(View.GONE);
                mTextName.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * One listener serves both buttons, so it has to tell them apart by the clicked view's id; the
     * tag only identifies the row.
     */
    public void setmOnClickListener(OnClickListener listener) {
        this.mOnClickListener = listener;
        mBtnCancelAttach.setOnClickListener(mOnClickListener);
        mBtnGhiAm.setOnClickListener(mOnClickListener);
    }

    private void delayView(final View... view) {

        try {
            if (view != null && view.length > 0) {

                for (final View item : view) {
                    if (item != null) {
                        item.setEnabled(false);
                        item.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                item.setEnabled(true);
                            }
                        }, getResources().getInteger(android.R.integer.config_longAnimTime));
                    }
                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows the file name followed by its size with two decimals: in KB below 1048576 bytes, in MB
     * below 1073741824, and in GB below 1099511627776. A larger file shows its name with no size.
     * For example, 2621440 bytes fails the KB test and gives 2621440 / 1048576 = 2.5, so the text
     * ends in (2.50MB). A null, missing or directory argument leaves the text unchanged.
     */
    public void setName(File name) {

        final DecimalFormat df = new DecimalFormat("0.00");
        if (mTextName != null && name != null && name.exists() && name.isFile()) {
            mTextName.setText(name.getName());
            float size = name.length();
            if (size < 1048576) {
                mTextName.setText(mTextName.getText() + " (" + df.format(size / 1024f) + "KB)");
            } else if (size < 1073741824) {
                mTextName.setText(mTextName.getText() + " (" + df.format(size / 1048576f) + "MB)");
            } else if (size < 1099511627776L) {
                mTextName.setText(mTextName.getText() + " (" + df.format(size / 1073741824f) + "GB)");
            }
        }
    }
    public void setNameBtnGhiAm(String name) {
        if (mBtnGhiAm != null) {
            mBtnGhiAm.setText(name);
        }
    }
    public void setIcon(int iconResid){
    	if(mImageIcon!=null){
    		mImageIcon.setBackgroundResource(iconResid);
    	}
    }
    public void setHinhAnh(File fileImage){
    	if(mImageHinhAnh!=null){
    		mImageHinhAnh.setVisibility(View.VISIBLE);
    		ImageLoader.getInstance().displayImage("file://"+fileImage.toString(), mImageHinhAnh);
    	}
    }


}

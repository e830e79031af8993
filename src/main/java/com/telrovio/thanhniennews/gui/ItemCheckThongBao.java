/*
 * A settings row with a label, an icon loaded from a URL, and a toggle. A tap anywhere on the row
 * flips the toggle and then calls the listener set by setmOnClickListener. The caller reads the
 * new state through ischeck and can set the state without a tap through setCheck, which does not
 * call that listener.
 */
package com.telrovio.thanhniennews.gui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ItemCheckThongBao extends LinearLayout{
	private static final String TAG = ItemCheckThongBao.class.getSimpleName();
	private ToggleButton mTogBtn;
	private View mViewRoot;
	private TextView mTextView;
	private View.OnClickListener mOnClickListener;
	/**
	 * Set from the constructor's context, which must be an Activity or the cast throws
	 * ClassCastException.
	 */
	private Activity mActivity;
	private ImageView mImageViewIcon;

	public ItemCheckThongBao(Context context) {
		super(context);
		mActivity = (Activity) context ;
		init();
	}
	public ItemCheckThongBao(Context context, AttributeSet attrs) {
		super(context, attrs);
		mActivity = (Activity) context ;
		init();
	}
	public ItemCheckThongBao(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mActivity = (Activity) context ;
		init();
	}
	private void init() {
        if(AppPreferenceManager.modeNight){
            mViewRoot = inflate(getContext(), R.layout.item_btn_check_thongbao, this);
        }else{
            mViewRoot = inflate(getContext(), R.layout.item_btn_check_thongbao, this);
        }
		mTextView = (TextView) Views.findViewById(mViewRoot, R.id.name_check_thongbao);
		// The label uses the app's default typeface in bold.
		mTextView.setTypeface(UIUtils.getDefaultTypeFace(getContext(), Typeface.BOLD));
		mTogBtn = (ToggleButton) Views.findViewById(mViewRoot, R.id.togcheck_thongbao);
        mImageViewIcon = (ImageView) Views.findViewById(mViewRoot, R.id.icon_image_checkthongbao);

		// The toggle flips before the listener runs, so the listener reads the new state through
		// ischeck(). v is this row, because inflate with a parent returns the parent. The toggle
		// takes no taps of its own (not clickable in the layout), so a tap on it lands here too.
		mViewRoot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GKIMLog.l(4, "onClick onClick onClick onClick");
				// Sets the toggle to the opposite of its current state before the listener is
				// told.
				if(mTogBtn.isChecked()){
					mTogBtn.setChecked(false);
				}else{
					mTogBtn.setChecked(true);
				}
				if(mOnClickListener!=null){
					mOnClickListener.onClick(v);
				}
			}
		});
	}
	private void delayView(final View... view) {
		
		try {
			if(view != null && view.length > 0){
				
				for(final View item : view){
					if(item != null){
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
	
	public void setName(String name){
		if(mTextView!=null){
			mTextView.setText(name);
		}
	}
	
	public String getName() {
		// Joining with an empty string turns the label's CharSequence into a String; the result is
		// null only when the label view was not found.
		return (mTextView != null ? mTextView.getText() + "": null);
	}
    public void setIcon(String url){
        if(mImageViewIcon!=null){
            // Loads the URL into the icon view with the app's shared image options; nothing
            // happens if the icon view was not found.
            ImageLoader.getInstance().displayImage(url, mImageViewIcon, AppPreferenceManager.getOptionImage());
        }
    }
    /**
     * Changes the state without running the row's click handler, so the registered listener is not
     * told.
     */
    public void setCheck(boolean boo){
    	if(mTogBtn!=null){
    		mTogBtn.setChecked(boo);
    	}
    }
    /**
     * Returns false when the toggle view is missing, the same as unchecked.
     */
    public boolean ischeck(){
    	if(mTogBtn!=null){
    		return mTogBtn.isChecked();
    	}
    	return false;
    }
	/**
	 * The row's click handler reads this field on every tap, so the listener can be set or
	 * replaced at any time. With null, a tap still flips the toggle but tells no one.
	 */
	public void setmOnClickListener(View.OnClickListener listener) {
		this.mOnClickListener = listener;
		
	}

}

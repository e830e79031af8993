/*
 * Full-screen, transparent loading dialog that animates by showing three images in turn. onCreate
 * inflates the layout and makes only the first image visible; onStart posts a runnable that
 * advances the visible image and reposts itself every 300 ms, and onStop removes it. The back key
 * dismisses the dialog.
 */
package com.telrovio.thanhniennews.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.ultis.GKIMLog;

public class DialogLoading extends Dialog {
	
	/**
	 * Loading image 1
	 */
	private ImageView imageLoading1;
	
	/**
	 * Loading image 2
	 */
	private ImageView imageLoading2;
	
	/**
	 * Loading image 3
	 */
	private ImageView imageLoading3;
	
	/**
	 * Define Tag name for logging
	 */
	private String TAG = DialogLoading.class.getSimpleName();
	
	/**
	 * Created with the no-argument constructor, so it binds to the looper of the thread that
	 * constructs the dialog.
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * Moves visibility one step along the cycle 1, 2, 3, 1; if no image is visible, nothing
	 * changes but the runnable still reposts.
	 */
	private final Runnable handle = new Runnable() {
		public void run() {
			/*
			 * Using for handle change image loading
			 */
			if (imageLoading1 != null && imageLoading1.getVisibility() == View.VISIBLE) {
				if (imageLoading2 != null) {
					imageLoading2.setVisibility(View.VISIBLE);
				}
				imageLoading1.setVisibility(View.GONE);
				
				if (imageLoading3 != null) {
					imageLoading3.setVisibility(View.GONE);
				}
			} else if (imageLoading2 != null && imageLoading2.getVisibility() == View.VISIBLE) {
				if (imageLoading3 != null) {
					imageLoading3.setVisibility(View.VISIBLE);
				}
				imageLoading2.setVisibility(View.GONE);
				
				if (imageLoading1 != null) {
					imageLoading1.setVisibility(View.GONE);
				}
			} else if (imageLoading3 != null && imageLoading3.getVisibility() == View.VISIBLE) {
				if (imageLoading1 != null) {
					imageLoading1.setVisibility(View.VISIBLE);
				}
				imageLoading3.setVisibility(View.GONE);
				if (imageLoading2 != null) {
					imageLoading2.setVisibility(View.GONE);
				}
			}
			
			// Repeat after 0.3s.
			mHandler.postDelayed(handle, 300);
		}
	};
	
	/**
	 * Context passed to the logging calls in the lifecycle methods.
	 */
	private Activity mActivity;
	
	/**
	 * Constructor method for init instance DialogLoading
	 * 
	 * @param context
	 * @param theme
	 */
	public DialogLoading(Activity context, int theme) {
		// The theme resource id is passed straight to Dialog.
		super(context, theme);
		mActivity = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GKIMLog.lf(mActivity, 1, TAG+"=>onCreate");
		/**
		 * Hide title bar.
		 */
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Alpha 0 makes the window background fully transparent.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 255, 255, 255)));
		setContentView(R.layout.dialog_loading);
		
		/**
		 * Initial image loading
		 */
		imageLoading1 = (ImageView) findViewById(R.id.loading_image1_dialog);
		// Starting with only image 1 visible puts the cycle at its first step.
		imageLoading1.setVisibility(View.VISIBLE);
		imageLoading2 = (ImageView) findViewById(R.id.loading_image2_dialog);
		imageLoading2.setVisibility(View.GONE);
		imageLoading3 = (ImageView) findViewById(R.id.loading_image3_dialog);
		imageLoading3.setVisibility(View.GONE);

        TextView activity_loading_message = (TextView) findViewById(R.id.message_random);

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Dismisses on back, then still passes the key to the default handling.
			dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStart() {
		GKIMLog.lf(mActivity, 1, TAG+"=>onStart");
		// Stretches the window to fill the screen in both directions.
		getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		// Starts the cycle at once; it then keeps itself going through postDelayed.
		mHandler.post(handle);
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		GKIMLog.lf(mActivity, 1, TAG+"=>onStop");
		super.onStop();
		// The runnable reposts itself indefinitely, so this removal is what stops the cycle after
		// the dialog stops.
		mHandler.removeCallbacks(handle);
	}

	@Override
	public void show() {
		super.show();

	}
}

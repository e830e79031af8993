/*
 * A LinearLayout row that inflates its layout into itself and shows a bold text label, an icon
 * fetched from a URL by Universal Image Loader, and a second icon whose visibility callers switch
 * on or off. Each constructor casts the context to Activity and then runs init, which looks up the
 * three child views once. Callers then fill the row through the setters, which check each view
 * reference for null before touching it.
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

import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ItemMenuChuyenMuc extends LinearLayout {

    private static final String TAG = ItemMenuChuyenMuc.class.getSimpleName();
    private Activity mActivity;
    private TextView mTextView;
    private View mViewRoot;
    private ImageView mImageViewIcon,mImageViewIconDrag;

    public ItemMenuChuyenMuc(Context context) {
        super(context);
        // The cast throws ClassCastException unless the view is built with an Activity context; a
        // plain application context is not accepted.
        mActivity = (Activity) context;
        init();
    }

    public ItemMenuChuyenMuc(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (Activity) context;
        init();
    }

    public ItemMenuChuyenMuc(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mActivity = (Activity) context;
        init();
    }

    private void init(){
        if (AppPreferenceManager.modeNight){
            // Inflating with this as root attaches the layout's children to this view and returns
            // this, so mViewRoot refers to the item itself.
            mViewRoot = inflate(getContext(), R.layout.item_btn_chuyen_muc, this);
        }else {
            mViewRoot = inflate(getContext(), R.layout.item_btn_chuyen_muc, this);
        }
        mTextView = Views.findViewById(mViewRoot,R.id.name_chuyen_muc);
        mTextView.setTypeface(UIUtils.getDefaultTypeFace(getContext(),Typeface.BOLD));
        mImageViewIcon = Views.findViewById(mViewRoot,R.id.icon_chuyen_muc);
        mImageViewIconDrag = Views.findViewById(mViewRoot,R.id.icon_drag_chuyen_muc);
    }

    //để đảm bảo nút bấm không dính double click
    private void delayView(final View... views){
        // Each non-null view is disabled and then re-enabled after the platform's long animation
        // duration. A null or empty array does nothing, and any exception thrown while scheduling
        // is swallowed.
        try {
            if (views!=null&&views.length>0){
                for (final View view : views){
                    if (view!=null){
                        view.setEnabled(false);
                        // The runnable captures the final loop variable, so each view re-enables
                        // only itself; postDelayed runs it on the UI thread.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.setEnabled(true);
                            }
                        }, getResources().getInteger(android.R.integer.config_longAnimTime));
                    }
                }
            }
        }catch (Exception e){}
    }

    public void setName(String name){
        if (mTextView!=null){
            mTextView.setText(name);
        }
    }

    public String getName(){
        // Prepending "" turns the CharSequence into a plain String. The result is null only when
        // the text view is absent.
        return mTextView!=null?""+mTextView.getText():null;
    }

    public void setIcon(String iconUrl){
        if (mImageViewIcon!=null){
            // The image loads asynchronously with the display options from
            // AppPreferenceManager.getOptionImage; the URL is passed on unchecked.
            ImageLoader.getInstance().displayImage(iconUrl,mImageViewIcon,AppPreferenceManager.getOptionImage());
        }
    }

    public void setShowIconDrag(boolean show){
        if (mImageViewIconDrag!=null){
            if (show){
                mImageViewIconDrag.setVisibility(VISIBLE);
            }else {
                // GONE rather than INVISIBLE, so the hidden drag icon takes no room in the row.
                mImageViewIconDrag.setVisibility(GONE);
            }
        }
    }

    public void setShowIcon(boolean show){
        if (mImageViewIcon!=null){
            if (show){
                mImageViewIcon.setVisibility(VISIBLE);
            }else {
                mImageViewIcon.setVisibility(GONE);
            }
        }
    }
}

/*
 * Shows a tutorial picture inside a CustomScrollView with scrolling turned off. The int given to
 * the constructor is stored in mTextColor, saved and restored with the instance state, and loaded
 * by Picasso as a resource id into the image.
 */
package com.telrovio.thanhniennews.layout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.base.BaseFragment;
import com.telrovio.thanhniennews.ultis.Views;
import com.telrovio.thanhniennews.widget.CustomScrollView;
import com.squareup.picasso.Picasso;

/**
 * xem hình ảnh tutorial
 */
public class ImageTutorialFrag extends BaseFragment {

    private CustomScrollView mCustomScrollView;
    private ImageView mImageView;

    private boolean isBackTask = true;
    /**
     * Holds a resource id for Picasso; 0 means no image.
     */
    private int mTextColor = 0;

    public ImageTutorialFrag() {

    }
    public ImageTutorialFrag(final int textcolor) {
        mTextColor = textcolor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A page the system recreates comes back through the empty constructor.
        if (savedInstanceState != null) mTextColor = savedInstanceState.getInt("mTextColor");
        return inflater.inflate(R.layout.frag_image_tutorial, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated page, built through the empty constructor, can still load the same
        // picture.
        outState.putInt("mTextColor", mTextColor);
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
    }

    @Override
    protected void injectViews(View rootView) {
        super.injectViews(rootView);
        mCustomScrollView = (CustomScrollView) Views.findViewById(rootView, R.id.scroll_bg_tutorial);
        mCustomScrollView.setScrollingEnabled(false); // disabel kéo chay
        mImageView = (ImageView) Views.findViewById(rootView, R.id.image_tutorial);
        // Resource ids are positive, so the default 0 left by the empty constructor, with no saved
        // state, skips loading and leaves the image empty.
        if (mTextColor > 0) {
            Picasso.with(getActivity()).load(mTextColor).into(mImageView);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            switch (id) {
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }
}

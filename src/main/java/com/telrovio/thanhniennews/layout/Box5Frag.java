/*
 * Shows one story as a home-screen card, binding the story's title, date, featured image, like and
 * comment counts, video marker and saved-pin marker onto the inflated views. The story and the
 * full story list come in through the two-argument constructor. onSaveInstanceState writes both to
 * the bundle as JSON, and onCreateView reads them back when a bundle is present. injectViews binds
 * everything from mObjItemBox, and onResume then sizes the image area for tablet or phone mode.
 * Tapping the card plays a shrink-and-return animation, and when it ends MainActivity is asked to
 * open the detail screen with the list and the tapped story.
 */
package com.telrovio.thanhniennews.layout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.colintmiller.simplenosql.NoSQL;
import com.colintmiller.simplenosql.NoSQLEntity;
import com.colintmiller.simplenosql.RetrievalCallback;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.telrovio.thanhniennews.MainActivity;
import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.base.BaseFragment;
import com.telrovio.thanhniennews.object.ObjBaiViet;
import com.telrovio.thanhniennews.object.ObjItemBox;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.Events;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class Box5Frag extends BaseFragment {

    /**
     * The card layout holds two variants: injectViews shows the image variant (LayoutBox) and
     * hides LayoutNoBox, and onResume resizes LayoutBox.
     */
    private FrameLayout LayoutBox;
    private LinearLayout LayoutNoBox;
    private boolean isBackTask = true;
    private MainActivity mMainActivity;

    public TextView mTextTitleBox;
    public TextView mTextTimeBox;
    public ImageView mImageBox;
    public TextView mTextTitleNoBox;
    public TextView mTextTimeNoBox;
    public ImageView mImageNoBox;
    public TextView mTextLikeNoBox;
    public TextView mTextCommentNoBox;
    public TextView mTextLikeBox;
    public TextView mTextCommentBox;
    public ImageView mIconCommentFull;
    public ImageView mIconLikeFull;
    public ImageView mIconVideo;
    public ImageView mIconPin;
    public ImageView mIconPinBox;

    /**
     * Story drawn by this card, set by the constructor or restored from the bundle; when it is
     * null, injectViews leaves every text, image and icon as the layout defines them.
     */
    private ObjItemBox mObjItemBox;

    /**
     * Whole list the card belongs to, passed unchanged to the detail screen on tap.
     */
    private ArrayList<ObjItemBox> ListBox;

    public Box5Frag() {
    }

    /**
     * Fragments rebuilt by the system use the empty constructor, so these two values survive
     * recreation only through onSaveInstanceState and onCreateView.
     */
    public Box5Frag(ArrayList<ObjItemBox> listbox, ObjItemBox objItemBox) {
        this.mObjItemBox = objItemBox;
        this.ListBox = listbox;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The match is on simple class name, so any other host leaves mMainActivity null; the tap
        // handler checks for that, and the tap then does nothing after the animation.
        if (activity.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
            this.mMainActivity = (MainActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A card the system recreates comes back through the empty constructor.
        if (savedInstanceState != null) {
            // Keys must match those written in onSaveInstanceState; Gson writes a null field as
            // the JSON text null, which reads back as null.
            mObjItemBox = new Gson().fromJson(savedInstanceState.getString("KEY_ITEMBOX"), ObjItemBox.class);
            ListBox = new Gson().fromJson(savedInstanceState.getString("KEY_ARRAY"), new TypeToken<ArrayList<ObjItemBox>>() {
            }.getType());
        }
        return inflater.inflate(R.layout.item_boxhome_night, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are stored as JSON strings, so restoring depends on ObjItemBox and its list
        // round-tripping through Gson.
        outState.putString("KEY_ITEMBOX", new Gson().toJson(mObjItemBox));
        outState.putString("KEY_ARRAY", new Gson().toJson(ListBox));
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
    }

    @Override
    protected void injectViews(View target) {
        super.injectViews(target);

        // Each lookup is cast to the view type its id has in item_boxhome_night, so these casts
        // depend on that layout keeping those types.
        LayoutBox = (FrameLayout) Views.findViewById(target, R.id.type_boximage);
        LayoutNoBox = (LinearLayout) Views.findViewById(target, R.id.type_boxnobox);

        LayoutBox.setVisibility(View.VISIBLE);
        LayoutNoBox.setVisibility(View.GONE);

        mTextTitleBox = (TextView) Views.findViewById(target, R.id.text_title_boxnobox);
        mTextTimeBox = (TextView) Views.findViewById(target, R.id.text_time_boxnobox);
        mImageBox = (ImageView) Views.findViewById(target, R.id.image_boxfull);

        mTextTitleNoBox = (TextView) Views.findViewById(target, R.id.text_title_boxfull);
        mTextTimeNoBox = (TextView) Views.findViewById(target, R.id.text_time_boxfull);
        mImageNoBox = (ImageView) Views.findViewById(target, R.id.image_typenobox);

        mTextLikeNoBox = (TextView) Views.findViewById(target, R.id.text_like_boxnobox);
        mTextCommentNoBox = (TextView) Views.findViewById(target, R.id.text_message_boxnobox);
        mTextLikeBox = (TextView) Views.findViewById(target, R.id.text_like_boxfull);
        mTextCommentBox = (TextView) Views.findViewById(target, R.id.text_message_boxfull);
        mIconCommentFull = (ImageView) Views.findViewById(target, R.id.icon_comment_boxhome);
        mIconLikeFull = (ImageView) Views.findViewById(target, R.id.icon_like_boxhome);
        mIconVideo = (ImageView) Views.findViewById(target, R.id.btn_viewdeo_boxhome);
        mIconPin = (ImageView) Views.findViewById(target, R.id.icon_save_pin);
        mIconPinBox = (ImageView) Views.findViewById(target, R.id.icon_save_pin_box);

        // Each value is written to both the box and the no-box views, so whichever variant is
        // visible carries the story.
        if (mObjItemBox != null) {

            if (mObjItemBox.getStorytitle() != null) {
                mTextTitleNoBox.setText(mObjItemBox.getStorytitle());
                mTextTitleBox.setText(mObjItemBox.getStorytitle());
            }

            if (mObjItemBox.getStorydate() != null) {
                mTextTimeNoBox.setText(UIUtils.convertSecondToDateTime(mObjItemBox.getStorydate()));
                mTextTimeBox.setText(UIUtils.convertSecondToDateTime(mObjItemBox.getStorydate()));
            }

            // The same URL is loaded twice, once into each variant's image view, with shared
            // display options from AppPreferenceManager.
            if (mObjItemBox.getFeaturedImage() != null) {
                ImageLoader.getInstance().displayImage(mObjItemBox.getFeaturedImage(), mImageNoBox, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String s, View view) {
                        // The placeholder is set as soon as loading starts, so the view does not
                        // keep showing an earlier image while the new one downloads; the other
                        // callbacks are empty, leaving the result to the loader and its options.
                        mImageNoBox.setImageResource(R.drawable.tn_placeholder);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });

                ImageLoader.getInstance().displayImage(mObjItemBox.getFeaturedImage(), mImageBox, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String s, View view) {
                        mImageBox.setImageResource(R.drawable.tn_placeholder);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }

            // Compared as text: null or exactly "0" hides the count and its icon, while any other
            // string, such as "12", is shown in both variants with the icon visible.
            if (mObjItemBox.getLike_comment() != null && !mObjItemBox.getLike_comment().equals("0")) {
                mTextCommentNoBox.setText(mObjItemBox.getLike_comment());
                mTextCommentBox.setText(mObjItemBox.getLike_comment());
                mTextCommentNoBox.setVisibility(View.VISIBLE);
                mTextCommentBox.setVisibility(View.VISIBLE);
                mIconCommentFull.setVisibility(View.VISIBLE);
            } else {
                // The hidden views still get "0", so their text never holds a previous story's
                // count.
                mTextCommentNoBox.setText("0");
                mTextCommentBox.setText("0");
                mTextCommentNoBox.setVisibility(View.GONE);
                mTextCommentBox.setVisibility(View.GONE);
                mIconCommentFull.setVisibility(View.GONE);
            }
            // Likes follow the same rule as comments, using the like text views and mIconLikeFull.
            if (mObjItemBox.getLike_story() != null && !mObjItemBox.getLike_story().equals("0")) {
                mTextLikeNoBox.setText(mObjItemBox.getLike_story());
                mTextLikeBox.setText(mObjItemBox.getLike_story());
                mTextLikeNoBox.setVisibility(View.VISIBLE);
                mTextLikeBox.setVisibility(View.VISIBLE);
                mIconLikeFull.setVisibility(View.VISIBLE);
            } else {
                mTextLikeNoBox.setText("0");
                mTextLikeBox.setText("0");
                mTextLikeNoBox.setVisibility(View.GONE);
                mTextLikeBox.setVisibility(View.GONE);
                mIconLikeFull.setVisibility(View.GONE);
            }

            // The video marker shows for any count string other than "0": "3" shows it, while "0"
            // or a null count hides it.
            if (mObjItemBox.getCount_video() != null) {
                if (mObjItemBox.getCount_video().equals("0")) {
                    mIconVideo.setVisibility(View.GONE);
                } else {
                    mIconVideo.setVisibility(View.VISIBLE);
                }
            } else {
                mIconVideo.setVisibility(View.GONE);
            }

            // The pin markers show whether the story is in the local NoSQL store, which is
            // searched for ObjBaiViet entities in bucket "bucket" under the story id.
            if (mObjItemBox.getStoryid() != null) {
                NoSQL.with(mMainActivity)
                        .using(ObjBaiViet.class)
                        .bucketId("bucket")
                        .entityId(mObjItemBox.getStoryid())
                        .retrieve(new RetrievalCallback<ObjBaiViet>() {
                            @Override
                            public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> nosqlEntities) {
                                // One match is enough to show both pins; an empty result hides
                                // them.
                                if (nosqlEntities.size() > 0) {
                                    mIconPin.setVisibility(View.VISIBLE);
                                    mIconPinBox.setVisibility(View.VISIBLE);
                                } else {
                                    mIconPin.setVisibility(View.GONE);
                                    mIconPinBox.setVisibility(View.GONE);
                                }
                            }
                        });
            } else {
                // Without a story id there is nothing to look up, so both pins are hidden.
                mIconPin.setVisibility(View.GONE);
                mIconPinBox.setVisibility(View.GONE);
            }
        }
        // The whole card root is the tap target.
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scales the card from full size to 80% and back; navigation waits for the
                // animation's end, so the press is seen before the screen changes.
                ViewAnimator
                        .animate(target)
                        .scale(1, 0.8f, 1)
                        .onEnd(new AnimationListener.Stop() {
                            @Override
                            public void onStop() {
                                if(mMainActivity !=null) {

                                    // The detail screen gets the full list as extras and the
                                    // tapped story as the tag under R.id.refresh_home.
                                    mMainActivity.onNaviFragMain(Events.NaviFrag.DetailVideoFrag.withExtras(ListBox).setTag(R.id.refresh_home, mObjItemBox));
                                }
                            }
                        }).start();

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // modeTable picks the tablet or the phone height dimension, and both the image and its
        // container are set to it on every resume, so a mode change takes effect the next time the
        // card resumes.
        if(AppPreferenceManager.modeTable){
            // Null checks skip views that injectViews has not bound yet.
            if(mImageBox != null){
                ViewGroup.LayoutParams layoutParamsbox = mImageBox.getLayoutParams();
                layoutParamsbox.height = (int) getResources().getDimensionPixelOffset(R.dimen.min_h_btn_box_typeimage_tablet);
                mImageBox.setLayoutParams(layoutParamsbox);
            }

            if(LayoutBox != null){
                ViewGroup.LayoutParams layoutParamsbox = LayoutBox.getLayoutParams();
                layoutParamsbox.height = (int) getResources().getDimensionPixelOffset(R.dimen.min_h_btn_box_typeimage_tablet);
                LayoutBox.setLayoutParams(layoutParamsbox);
            }
        }else{

            if(mImageBox != null){
                ViewGroup.LayoutParams layoutParamsbox = mImageBox.getLayoutParams();
                layoutParamsbox.height = (int) getResources().getDimensionPixelOffset(R.dimen.min_h_btn_box_typeimage);
                mImageBox.setLayoutParams(layoutParamsbox);
            }

            if(LayoutBox != null){
                ViewGroup.LayoutParams layoutParamsbox = LayoutBox.getLayoutParams();
                layoutParamsbox.height = (int) getResources().getDimensionPixelOffset(R.dimen.min_h_btn_box_typeimage);
                LayoutBox.setLayoutParams(layoutParamsbox);
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }
}

/*
 * Renders one story card of the home list in two forms, a large image box and a compact row;
 * setFullBox chooses which one is shown. setmObjItemBox copies the story's title, date, image,
 * like count, comment count and video flag into both forms at once, so the form can be switched
 * without binding again. It also asks the local NoSQL store whether the story was saved and shows
 * the pin icons if it was. That answer arrives through a callback that drops results for an item
 * no longer bound. checklayoutNight recolors the card for night or day mode and repeats the
 * saved-story check.
 */
package com.telrovio.thanhniennews.gui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.colintmiller.simplenosql.NoSQL;
import com.colintmiller.simplenosql.NoSQLEntity;
import com.colintmiller.simplenosql.RetrievalCallback;
import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.object.ObjBaiViet;
import com.telrovio.thanhniennews.object.ObjItemBox;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ItemBoxHome extends LinearLayout {

    private static final String TAG = ItemBoxHome.class.getSimpleName();
    /**
     * Taken from the constructor's context, which must be an Activity; it is used for
     * runOnUiThread and to open the NoSQL store.
     */
    private Activity mActivity;
    private View mViewRoot;
    /**
     * The story currently shown; the NoSQL callbacks compare against it to drop stale results.
     */
    public ObjItemBox mObjItemBox;
    private FrameLayout LayoutBox;
    private LinearLayout LayoutNoBox;
    public LinearLayout LayoutLichTheThao;

    public TextView mTextTitleBox;
    public TextView mTextTimeBox;
    public TextView mTextTitleNoBox;
    public TextView mTextTimeNoBox;
    public ImageView mImageBox;
    public ImageView mImageNoBox;

    public TextView mTextCommentNoBox;
    public TextView mTextLikeNoBox;

    public TextView mTextCommentBox;
    public TextView mTextLikeBox;


    public ImageView mIconComment;
    public ImageView mIconLike;
    public ImageView mIconVideo;

    public ImageView mIconCommentFull;
    public ImageView mIconLikeFull;

    public ImageView mIconPin;
    public ImageView mIconPinBox;


    public ItemBoxHome(Context context) {
        super(context);
        mActivity = (Activity) context;
        init();
    }

    public ItemBoxHome(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (Activity) context;
        init();
    }

    public ItemBoxHome(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mActivity = (Activity) context;
        init();
    }

    private void init() {
        // The night layout is inflated in both modes; checklayoutNight sets the colors for the
        // current mode later.
        mViewRoot = inflate(getContext(), R.layout.item_boxhome_night, this);
        LayoutLichTheThao = (LinearLayout) Views.findViewById(mViewRoot, R.id.layout_lichthethao);
        LayoutBox = (FrameLayout) Views.findViewById(mViewRoot, R.id.type_boximage);
        LayoutNoBox = (LinearLayout) Views.findViewById(mViewRoot, R.id.type_boxnobox);

        // Field names and view ids pair crosswise here: the title and time fields ending in Box
        // take the boxnobox ids, and those ending in NoBox take the boxfull ids. The like and
        // comment fields below match their ids. Go by the id, not the field name, before changing
        // one of them.
        mTextTitleBox = (TextView) Views.findViewById(mViewRoot, R.id.text_title_boxnobox);
        mTextTimeBox = (TextView) Views.findViewById(mViewRoot, R.id.text_time_boxnobox);
        mImageBox = (ImageView) Views.findViewById(mViewRoot, R.id.image_boxfull);

        mTextTitleNoBox = (TextView) Views.findViewById(mViewRoot, R.id.text_title_boxfull);
        mTextTimeNoBox = (TextView) Views.findViewById(mViewRoot, R.id.text_time_boxfull);
        mImageNoBox = (ImageView) Views.findViewById(mViewRoot, R.id.image_typenobox);
        mTextLikeNoBox = (TextView) Views.findViewById(mViewRoot, R.id.text_like_boxnobox);
        mTextCommentNoBox = (TextView) Views.findViewById(mViewRoot, R.id.text_message_boxnobox);
        mTextLikeBox = (TextView) Views.findViewById(mViewRoot, R.id.text_like_boxfull);
        mTextCommentBox = (TextView) Views.findViewById(mViewRoot, R.id.text_message_boxfull);


        mIconComment = (ImageView) Views.findViewById(mViewRoot, R.id.icon_comment_nobox_boxhome);
        mIconLike = (ImageView) Views.findViewById(mViewRoot, R.id.icon_like_nobox_boxhome);
        mIconCommentFull = (ImageView) Views.findViewById(mViewRoot, R.id.icon_comment_boxhome);
        mIconLikeFull = (ImageView) Views.findViewById(mViewRoot, R.id.icon_like_boxhome);
        mIconVideo = (ImageView) Views.findViewById(mViewRoot, R.id.btn_viewdeo_boxhome);
        mIconPin = (ImageView) Views.findViewById(mViewRoot, R.id.icon_save_pin);
        mIconPinBox = (ImageView) Views.findViewById(mViewRoot, R.id.icon_save_pin_box);
        // This section starts hidden, and nothing in this class shows it again; only outside code
        // using the public field can.
        LayoutLichTheThao.setVisibility(GONE);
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
     * True shows the image box form and hides the compact form, and false does the reverse, so
     * only one is visible at a time.
     */
    public void setFullBox(boolean boo) {
        if (boo) {
            LayoutBox.setVisibility(VISIBLE);
            LayoutNoBox.setVisibility(GONE);
        } else {
            LayoutBox.setVisibility(GONE);
            LayoutNoBox.setVisibility(VISIBLE);
        }
    }

    /**
     * Sets the image view and the frame around it to the same tablet height from resources; widths
     * are left as they are. Each view is skipped if it was not found.
     */
    public void setsizeTablet() {
        if (mImageBox != null) {
            ViewGroup.LayoutParams params = mImageBox.getLayoutParams();
            params.height = getResources().getDimensionPixelOffset(R.dimen.min_h_btn_box_typeimage_tablet);
            mImageBox.setLayoutParams(params);
        }
        if (LayoutBox != null) {
            ViewGroup.LayoutParams params = LayoutBox.getLayoutParams();
            params.height = getResources().getDimensionPixelOffset(R.dimen.min_h_btn_box_typeimage_tablet);
            LayoutBox.setLayoutParams(params);
        }
    }

    public void setmObjItemBox(ObjItemBox item) {
        this.mObjItemBox = item;

        // A null item is only stored, and every view keeps what it showed before.
        if (this.mObjItemBox != null) {

            // A null title or date leaves the previous text in place, which on a reused card is
            // the earlier story's text.
            if (this.mObjItemBox.getStorytitle() != null) {
                mTextTitleNoBox.setText(this.mObjItemBox.getStorytitle());
                mTextTitleBox.setText(this.mObjItemBox.getStorytitle());
            }
            if (this.mObjItemBox.getStorydate() != null) {
                mTextTimeNoBox.setText(UIUtils.convertSecondToDateTime(this.mObjItemBox.getStorydate()));
                mTextTimeBox.setText(UIUtils.convertSecondToDateTime(this.mObjItemBox.getStorydate()));
            }
            // Image loading goes through runOnUiThread, which runs the work at once when already
            // on the UI thread and posts it otherwise; views may only be touched from that thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A URL that is null, empty or the literal text null counts as missing, and
                    // both image views then get the placeholder directly.
                    if (mObjItemBox.getFeaturedImage() != null && !mObjItemBox.getFeaturedImage().equals("") && !mObjItemBox.getFeaturedImage().equals("null")) {
                        // Both forms load the same URL with the shared image options. Each
                        // listener puts the placeholder in its own view when loading starts, and
                        // the remaining callbacks do nothing.
                        ImageLoader.getInstance().displayImage(mObjItemBox.getFeaturedImage(), mImageNoBox, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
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
                    } else {
                        // The placeholder goes on both forms, so neither keeps the previous
                        // story's picture.
                        mImageNoBox.setImageResource(R.drawable.tn_placeholder);
                        mImageBox.setImageResource(R.drawable.tn_placeholder);
                    }
                }
            });


            // Counts arrive as strings, and only the exact text 0 counts as zero. A null or 0
            // count sets the text to 0 and hides the count and its icon in both forms, while a
            // count such as 12 is shown beside visible icons. A text such as 00 is still shown.
            if (this.mObjItemBox.getLike_comment() != null && !this.mObjItemBox.getLike_comment().equals("0")) {
                mTextCommentNoBox.setText(this.mObjItemBox.getLike_comment());
                mTextCommentBox.setText(this.mObjItemBox.getLike_comment());
                mTextCommentNoBox.setVisibility(VISIBLE);
                mTextCommentBox.setVisibility(VISIBLE);
                mIconComment.setVisibility(View.VISIBLE);
                mIconCommentFull.setVisibility(View.VISIBLE);
            } else {
                mTextCommentNoBox.setText("0");
                mTextCommentBox.setText("0");
                mTextCommentNoBox.setVisibility(View.GONE);
                mTextCommentBox.setVisibility(GONE);
                mIconComment.setVisibility(View.GONE);
                mIconCommentFull.setVisibility(View.GONE);
            }

            // Likes follow the same rule as comments: null or the exact text 0 hides the count and
            // icons in both forms.
            if (this.mObjItemBox.getLike_story() != null && !this.mObjItemBox.getLike_story().equals("0")) {
                mTextLikeNoBox.setText(this.mObjItemBox.getLike_story());
                mTextLikeBox.setText(this.mObjItemBox.getLike_story());
                mTextLikeNoBox.setVisibility(VISIBLE);
                mTextLikeBox.setVisibility(VISIBLE);
                mIconLike.setVisibility(View.VISIBLE);
                mIconLikeFull.setVisibility(View.VISIBLE);
            } else {
                mTextLikeNoBox.setText("0");
                mTextLikeBox.setText("0");
                mTextLikeNoBox.setVisibility(View.GONE);
                mTextLikeBox.setVisibility(View.GONE);
                mIconLike.setVisibility(View.GONE);
                mIconLikeFull.setVisibility(View.GONE);
            }

            // The video icon shows only when the video count is present and is not the text 0.
            if (this.mObjItemBox.getCount_video() != null) {
                if (this.mObjItemBox.getCount_video().equals("0")) {
                    mIconVideo.setVisibility(View.GONE);
                } else {
                    mIconVideo.setVisibility(View.VISIBLE);
                }
            } else {
                mIconVideo.setVisibility(View.GONE);
            }

            // Looks up the story id in the bucket named bucket; any stored entity for that id
            // counts as saved.
            if (this.mObjItemBox.getStoryid() != null) {
                // Kept so the callback can tell whether this card still shows the same item when
                // the answer arrives.
                final ObjItemBox boundItem = this.mObjItemBox;
                NoSQL.with(mActivity).using(ObjBaiViet.class)
                        .bucketId("bucket")
                        .entityId(this.mObjItemBox.getStoryid()).
                        retrieve(new RetrievalCallback<ObjBaiViet>() {
                            @Override
                            public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> data) {
                                // The comparison is by reference. If setmObjItemBox bound another
                                // item in the meantime, this result belongs to the old story and
                                // must not change the pins; otherwise a reused card could show the
                                // wrong pin state.
                                if (boundItem != mObjItemBox) {
                                    return;
                                }
                                if (data.size() > 0) {
                                    mIconPin.setVisibility(View.VISIBLE);
                                    mIconPinBox.setVisibility(VISIBLE);
                                } else {
                                    mIconPin.setVisibility(View.GONE);
                                    mIconPinBox.setVisibility(View.GONE);
                                }
                            }
                        });
            } else {
                // Without a story id there is nothing to look up, so the pins are hidden directly.
                mIconPin.setVisibility(View.GONE);
                mIconPinBox.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the background, the compact title and time, and the full-box count texts for the
     * current mode: lighter colors at night, darker by day. The compact icons switch between two
     * drawable sets, while the full-box icons get the same drawables in both modes.
     */
    public void checklayoutNight() {
        if (AppPreferenceManager.modeNight) {
            mViewRoot.setBackgroundResource(R.drawable.bg_night);
            mTextTitleNoBox.setTextColor(Color.parseColor("#ffffff"));
            mTextTimeNoBox.setTextColor(Color.parseColor("#e1e1e1"));
            mTextLikeBox.setTextColor(Color.parseColor("#e1e1e1"));
            mTextCommentBox.setTextColor(Color.parseColor("#e1e1e1"));
            mIconComment.setBackgroundResource(R.drawable.coment_ic);
            mIconLike.setBackgroundResource(R.drawable.like_icon);
            mIconCommentFull.setBackgroundResource(R.drawable.coment_ic);
            mIconLikeFull.setBackgroundResource(R.drawable.like_icon);
        } else {
            mViewRoot.setBackgroundResource(R.drawable.bg_banngay);
            mTextTitleNoBox.setTextColor(Color.parseColor("#000000"));
            mTextTimeNoBox.setTextColor(Color.parseColor("#5b5959"));
            mTextLikeBox.setTextColor(Color.parseColor("#5b5959"));
            mTextCommentBox.setTextColor(Color.parseColor("#5b5959"));
            mIconComment.setBackgroundResource(R.drawable.comment_ic_night);
            mIconLike.setBackgroundResource(R.drawable.likedark_icon);
            mIconCommentFull.setBackgroundResource(R.drawable.coment_ic);
            mIconLikeFull.setBackgroundResource(R.drawable.like_icon);
        }
        // Repeats the saved-story check from setmObjItemBox with the same stale-result guard, so
        // the pins are current after a mode change; with no item or no story id, the pins are
        // hidden.
        if (mObjItemBox != null && mObjItemBox.getStoryid() != null) {
            final ObjItemBox boundItem = mObjItemBox;
            NoSQL.with(mActivity).using(ObjBaiViet.class)
                    .bucketId("bucket")
                    .entityId(mObjItemBox.getStoryid()).
                    retrieve(new RetrievalCallback<ObjBaiViet>() {
                        @Override
                        public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> data) {
                            if (boundItem != mObjItemBox) {
                                return;
                            }
                            if (data.size() > 0) {
                                mIconPin.setVisibility(View.VISIBLE);
                                mIconPinBox.setVisibility(VISIBLE);
                            } else {
                                mIconPin.setVisibility(View.GONE);
                                mIconPinBox.setVisibility(View.GONE);
                            }
                        }
                    });
        } else {
            mIconPin.setVisibility(View.GONE);
            mIconPinBox.setVisibility(View.GONE);
        }
    }

}

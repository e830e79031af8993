/*
 * Renders saved articles as list rows. Row 0 can be shown as a large "box" card, and every other
 * row uses a compact layout. getView picks the layout per position from the iccheckbox and
 * iccheckxoa flags. It then fills titles, dates, images, like and comment counts and a video
 * marker from each ObjBaiViet, and applies night or day colours from the static
 * AppPreferenceManager.modeNight flag. Tapping a row's delete area passes that row's item to the
 * registered IDeteleBaiDaLuuListener.
 */
package com.telrovio.thanhniennews.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.base.TypedListAdapter;
import com.telrovio.thanhniennews.interfaceapp.IDeteleBaiDaLuuListener;
import com.telrovio.thanhniennews.object.ObjBaiViet;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Rows are recycled, so every bind resets each view's text and visibility instead of relying on
 * the inflated defaults.
 */
@SuppressWarnings("deprecation")
public class BoxTinDaLuuAdapter extends TypedListAdapter<ObjBaiViet> {
    /**
     * Used both to inflate rows and, through the inner ViewHolder, to load typefaces, which is why
     * ViewHolder is a non-static inner class.
     */
    private final Context mContext;
    /**
     * Optional; when it is null, taps on the delete area only change visibility and notify nobody.
     */
    private IDeteleBaiDaLuuListener mIDeteleBaiDaLuuListener;
    /**
     * When true, position 0 gets the box card; when false, every row, including the first, uses
     * the compact layout.
     */
    private boolean iccheckbox = true;
    /**
     * Starts false, so delete areas stay hidden until setIccheckxoa(true) is called.
     */
    private boolean iccheckxoa = false;

    /**
     * Only stored here; rows already on screen keep their delete-area visibility until getView
     * binds them again.
     */
    public void setIccheckxoa(boolean iccheckxoa) {
        this.iccheckxoa = iccheckxoa;
    }

    /**
     * The flag passed in replaces the field's default of true.
     */
    public BoxTinDaLuuAdapter(Context Context, boolean iccheckbox) {
        mContext = Context;
        this.iccheckbox = iccheckbox;
    }

    public void setmIDeteleBaiDaLuuListener(IDeteleBaiDaLuuListener mIDeteleBaiDaLuuListener) {
        this.mIDeteleBaiDaLuuListener = mIDeteleBaiDaLuuListener;
    }

    /**
     * Binds one row in three steps: layout choice and content, then theme colours, then a keyed
     * tag holding the item. The null checks make missing fields show empty text or hidden views
     * rather than stale data from a recycled row.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The holder is stored as the view's plain tag, so a recycled view skips the findViewById
        // lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_boxhome_night_bai_da_luu, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The item is dereferenced without a null check in both branches below, so the data must
        // not hold null entries.
        final ObjBaiViet item = getItem(position);
        // Example: with iccheckbox true, position 0 takes this branch and position 1 takes the
        // else branch; with iccheckbox false, both take the else branch.
        if (position == 0 && iccheckbox) {
            viewHolder.LayoutBox.setVisibility(View.VISIBLE);
            viewHolder.LayoutNoBox.setVisibility(View.GONE);
            if (item.getStorytitle() != null) {
                viewHolder.mTextTitleBox.setText(item.getStorytitle());
            } else {
                viewHolder.mTextTitleBox.setText("");
            }
            if (item.getStorydate() != null) {
                viewHolder.mTextTimeBox.setText(UIUtils
                        .convertSecondToDateTime(item.getStorydate()));
            } else {
                viewHolder.mTextTimeBox.setText("");
            }
            if (item.getFeaturedImage() != null) {
                final ViewHolder finalViewHolder = viewHolder;
                // The listener only swaps in the placeholder when loading starts; the loader
                // itself puts the finished bitmap into the view.
                ImageLoader.getInstance().displayImage(item.getFeaturedImage(), viewHolder.mImageBox,
                        AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                                finalViewHolder.mImageBox.setImageResource(R.drawable.tn_placeholder);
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
                // With no image URL, the load still queued for this recycled ImageView is
                // cancelled, so the previous item's picture cannot arrive late and replace the
                // placeholder.
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.mImageBox);
                viewHolder.mImageBox.setImageResource(R.drawable.tn_placeholder);
            }
            // Null or "0" hides the count and its icon; for example "12" shows 12, while "0" hides
            // it. Both the box and compact counters are written so they stay in step whichever
            // layout is visible.
            if (item.getLike_comment() != null && !item.getLike_comment().equals("0")) {
                viewHolder.mTextCommentNoBox.setText(item.getLike_comment());
                viewHolder.mTextCommentBox.setText(item.getLike_comment());
                viewHolder.mTextCommentNoBox.setVisibility(View.VISIBLE);
                viewHolder.mTextCommentBox.setVisibility(View.VISIBLE);
                viewHolder.mIconComment.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTextCommentNoBox.setText("0");
                viewHolder.mTextCommentBox.setText("0");
                viewHolder.mTextCommentNoBox.setVisibility(View.GONE);
                viewHolder.mTextCommentBox.setVisibility(View.GONE);
                viewHolder.mIconComment.setVisibility(View.GONE);
            }
            // The same null-or-"0" rule as comments, applied to the like count.
            if (item.getLike_story() != null && !item.getLike_story().equals("0")) {
                viewHolder.mTextLikeNoBox.setText(item.getLike_story());
                viewHolder.mTextLikeBox.setText(item.getLike_story());
                viewHolder.mTextLikeNoBox.setVisibility(View.VISIBLE);
                viewHolder.mTextLikeBox.setVisibility(View.VISIBLE);
                viewHolder.mIconLike.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTextLikeNoBox.setText("0");
                viewHolder.mTextLikeBox.setText("0");
                viewHolder.mTextLikeNoBox.setVisibility(View.GONE);
                viewHolder.mTextLikeBox.setVisibility(View.GONE);
                viewHolder.mIconLike.setVisibility(View.GONE);
            }
        } else {
            // The delete area's visibility is set only on this compact path.
            if (iccheckxoa) {
                viewHolder.LayoutIconXoa.setVisibility(View.VISIBLE);
            } else {
                viewHolder.LayoutIconXoa.setVisibility(View.GONE);
            }
            viewHolder.LayoutBox.setVisibility(View.GONE);
            viewHolder.LayoutNoBox.setVisibility(View.VISIBLE);
            if (item.getStorytitle() != null) {
                viewHolder.mTextTitleNoBox.setText(item.getStorytitle());
            } else {
                viewHolder.mTextTitleNoBox.setText("");
            }
            // The same formatted date goes into both text_time_boxnobox and text_time_boxfull.
            if (item.getStorydate() != null) {
                viewHolder.mTextTimeNoBox.setText(UIUtils
                        .convertSecondToDateTime(item.getStorydate()));
                viewHolder.mTextTime.setText(UIUtils
                        .convertSecondToDateTime(item.getStorydate()));
            } else {
                viewHolder.mTextTimeNoBox.setText("");
                viewHolder.mTextTime.setText("");
            }
            if (item.getFeaturedImage() != null) {
                final ViewHolder finalViewHolder = viewHolder;
                ImageLoader.getInstance().displayImage(item.getFeaturedImage(), viewHolder.mImageNoBox,
                        AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                                finalViewHolder.mImageNoBox.setImageResource(R.drawable.tn_placeholder);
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
                // Same cancel-then-placeholder step as the box branch, so a recycled compact row
                // drops its old image.
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.mImageNoBox);
                viewHolder.mImageNoBox.setImageResource(R.drawable.tn_placeholder);
            }
            if (item.getLike_comment() != null && !item.getLike_comment().equals("0")) {
                viewHolder.mTextCommentNoBox.setText(item.getLike_comment());
                viewHolder.mTextCommentBox.setText(item.getLike_comment());
                viewHolder.mTextCommentNoBox.setVisibility(View.VISIBLE);
                viewHolder.mTextCommentBox.setVisibility(View.VISIBLE);
                viewHolder.mIconComment.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTextCommentNoBox.setText("0");
                viewHolder.mTextCommentBox.setText("0");
                viewHolder.mTextCommentNoBox.setVisibility(View.GONE);
                viewHolder.mTextCommentBox.setVisibility(View.GONE);
                viewHolder.mIconComment.setVisibility(View.GONE);
            }
            if (item.getLike_story() != null && !item.getLike_story().equals("0")) {
                viewHolder.mTextLikeNoBox.setText(item.getLike_story());
                viewHolder.mTextLikeBox.setText(item.getLike_story());
                viewHolder.mTextLikeNoBox.setVisibility(View.VISIBLE);
                viewHolder.mTextLikeBox.setVisibility(View.VISIBLE);
                viewHolder.mIconLike.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTextLikeNoBox.setText("0");
                viewHolder.mTextLikeBox.setText("0");
                viewHolder.mTextLikeNoBox.setVisibility(View.GONE);
                viewHolder.mTextLikeBox.setVisibility(View.GONE);
                viewHolder.mIconLike.setVisibility(View.GONE);
            }
            // The section label is hidden entirely when there is no section title, not left as
            // blank space.
            if (item.getSectiontitle() != null) {
                viewHolder.mTextChuyenMuc.setText("" + item.getSectiontitle());
                viewHolder.mTextChuyenMuc.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTextChuyenMuc.setText("");
                viewHolder.mTextChuyenMuc.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind and captures this bind's item, so a reused
            // view reports the item it currently shows, not the one it first displayed.
            final ViewHolder finalViewHolder1 = viewHolder;
            viewHolder.LayoutIconXoa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The delete area stays visible after a tap; removing the item from the list
                    // is left to the listener.
                    finalViewHolder1.LayoutIconXoa.setVisibility(View.VISIBLE);
                    if (mIDeteleBaiDaLuuListener != null) {
                        mIDeteleBaiDaLuuListener.onDetele(item);
                    }
                }
            });
            // Hidden first so a recycled row never keeps the video marker from a previous item.
            viewHolder.mIconVideo.setVisibility(View.GONE);
            // With count_video null the marker stays hidden. A value other than "0" shows it. A
            // value of "0" shows it only when the section slug contains "video", for example a
            // slug of "video-news".
            if (item.getCount_video() != null) {
                if (item.getCount_video().equals("0")) {
                    if (item.getSectionslug() != null && item.getSectionslug().contains("video")) {
                        viewHolder.mIconVideo.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.mIconVideo.setVisibility(View.VISIBLE);
                }
            }
        }

        // modeNight is read on every bind, so rows switch theme as they are rebound rather than at
        // once.
        if (AppPreferenceManager.modeNight) {
            convertView.setBackgroundResource(R.drawable.bg_night);
            viewHolder.mTextTitleNoBox.setTextColor(Color
                    .parseColor("#ffffff"));
            viewHolder.mTextTimeNoBox.setTextColor(Color
                    .parseColor("#e1e1e1"));
            viewHolder.mTextLikeBox.setTextColor(Color
                    .parseColor("#e1e1e1"));
            viewHolder.mTextCommentBox.setTextColor(Color
                    .parseColor("#e1e1e1"));
            viewHolder.mIconComment
                    .setBackgroundResource(R.drawable.coment_ic);
            viewHolder.mIconLike
                    .setBackgroundResource(R.drawable.like_icon);
        } else {
            // Day mode uses the comment_ic_night and likedark_icon drawables, while night mode
            // uses coment_ic and like_icon.
            convertView.setBackgroundResource(R.drawable.bg_banngay);
            viewHolder.mTextTitleNoBox.setTextColor(Color
                    .parseColor("#000000"));
            viewHolder.mTextTimeNoBox.setTextColor(Color
                    .parseColor("#5b5959"));
            viewHolder.mTextLikeBox.setTextColor(Color
                    .parseColor("#5b5959"));
            viewHolder.mTextCommentBox.setTextColor(Color
                    .parseColor("#5b5959"));
            viewHolder.mIconComment.setBackgroundResource(R.drawable.comment_ic_night);
            viewHolder.mIconLike.setBackgroundResource(R.drawable.likedark_icon);
        }
        // The item is stored under a resource-id key, so it sits beside the ViewHolder in the
        // plain tag instead of replacing it.
        if (item != null) {
            convertView.setTag(R.layout.item_boxhome, item);
        }
        return convertView;
    }

    /**
     * Caches the row's child views once per inflated row. The field names do not always match the
     * ids they look up: the Box title and time fields read the boxnobox ids, and the NoBox title
     * reads the boxfull id. Go by the ids when changing the layout.
     */
    private class ViewHolder {
        public FrameLayout LayoutBox;
        public LinearLayout LayoutNoBox;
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
        public TextView mTextXoa;
        public ImageView mIconComment;
        public ImageView mIconLike;
        public LinearLayout LayoutIconXoa;
        public TextView mTextTime;
        public TextView mTextChuyenMuc;
        public ImageView mIconVideo;
        public ViewHolder(View v) {
            LayoutBox = Views.findViewById(v, R.id.type_boximage);
            LayoutNoBox = Views.findViewById(v, R.id.type_boxnobox);

            // mTextTimeBox and mTextTimeNoBox both resolve text_time_boxnobox, so writes through
            // either field reach the same TextView.
            mTextTitleBox = Views.findViewById(v, R.id.text_title_boxnobox);
            mTextTimeBox = Views.findViewById(v, R.id.text_time_boxnobox);
            mImageBox = Views.findViewById(v, R.id.image_boxfull);

            mTextTitleNoBox = Views.findViewById(v, R.id.text_title_boxfull);
            // The typeface argument is passed straight to UIUtils.getDefaultTypeFace; the title
            // uses 2, and the other styled labels use 3.
            mTextTitleNoBox.setTypeface(UIUtils.getDefaultTypeFace(mContext, 2));
            mTextTimeNoBox = Views.findViewById(v, R.id.text_time_boxnobox);
            mImageNoBox = Views.findViewById(v,
                    R.id.image_typenobox);
            mTextLikeNoBox = Views.findViewById(v, R.id.text_like_boxnobox);
            mTextCommentNoBox = Views.findViewById(v, R.id.text_message_boxnobox);
            mTextLikeBox = Views.findViewById(v, R.id.text_like_boxfull);
            mTextLikeBox.setTypeface(UIUtils.getDefaultTypeFace(mContext, 3));
            mTextCommentBox = Views.findViewById(v, R.id.text_message_boxfull);
            mTextCommentBox.setTypeface(UIUtils.getDefaultTypeFace(mContext, 3));
            mTextXoa = Views.findViewById(v, R.id.text_xoa);
            mTextXoa.setTypeface(UIUtils.getDefaultTypeFace(mContext, 3));
            mIconComment = Views.findViewById(v, R.id.icon_comment_nobox_boxhome);
            mIconLike = Views.findViewById(v, R.id.icon_like_nobox_boxhome);
            // The delete area is the click target wired in getView; mTextXoa is only styled here
            // and never written during binding.
            LayoutIconXoa = Views.findViewById(v, R.id.layout_btn_tru);
            mTextChuyenMuc = Views.findViewById(v, R.id.text_chuyenmuc_boxluubaoviet);
            mTextChuyenMuc.setTypeface(UIUtils.getDefaultTypeFace(mContext, 3));
            mTextTime = Views.findViewById(v, R.id.text_time_boxfull);
            mTextTime.setTypeface(UIUtils.getDefaultTypeFace(mContext, 3));
            // The video marker's visibility is decided only on the compact path in getView.
            mIconVideo = Views.findViewById(v, R.id.btn_viewdeo_baidaluu);
        }
    }
}

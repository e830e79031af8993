/*
 * Renders rows of related stories (ObjItemBox), with the row design driven by two static flags in
 * AppPreferenceManager. modeTable picks the tablet layout and hides the section, comment and like
 * fields, while modeNight picks the background, text colours and icons. getView reuses recycled
 * rows through a ViewHolder kept as the view's default tag. It then rewrites the row's fields from
 * the item at that position, so text, visibility and colours from the row's previous item do not
 * carry over. Images are fetched by the shared ImageLoader using the app's display options.
 */
package com.telrovio.thanhniennews.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.base.TypedListAdapter;
import com.telrovio.thanhniennews.object.ObjItemBox;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class BoxBaiLienQuanAdapter extends TypedListAdapter<ObjItemBox> {
    private final Context mContext;

    public BoxBaiLienQuanAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The layout is chosen only when a row is first inflated. A recycled row therefore keeps
        // the phone or tablet layout it was built with, even if modeTable has changed since.
        if (convertView == null) {
            if (!AppPreferenceManager.modeTable) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_boxbailenquan,
                        parent, false);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_boxbailenquan_tablet, parent, false);
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ObjItemBox item = getItem(position);
        if (item != null) {
            // The keyed tag stores the current story next to the ViewHolder held in the default
            // tag. Code that has only the row view can read the item behind it without replacing
            // the holder.
            convertView.setTag(R.layout.item_boxbailenquan, item);
            if (!AppPreferenceManager.modeTable) {
                // The section label appears only in phone mode and only for a non-null, non-empty
                // title. In every other case it is set to GONE, so it takes no space in the row.
                if (item.getSectiontitle() != null && !item.getSectiontitle().equals("")) {
                    holder.mTextTheLoai.setText(item.getSectiontitle());
                    holder.mTextTheLoai.setVisibility(View.VISIBLE);
                } else {
                    holder.mTextTheLoai.setVisibility(View.GONE);
                }
            } else {
                holder.mTextTheLoai.setVisibility(View.GONE);
            }

            // A null title or date is written as an empty string, not skipped. Skipping would
            // leave the text of whatever story the recycled row showed before.
            if (item.getStorytitle() != null) {
                holder.mTextTitle.setText(item.getStorytitle());
            } else {
                holder.mTextTitle.setText("");
            }

            if (item.getStorydate() != null) {
                holder.mTextTime.setText(UIUtils.convertSecondToDate(item.getStorydate()));
            } else {
                holder.mTextTime.setText("");
            }

            // Load image
            final ViewHolder viewHolder = holder;
            if (item.getFeaturedImage() != null) {
                // The listener's one action is to show the placeholder when loading starts. A
                // reused row then never shows the previous story's bitmap while the new image
                // loads; the other three callbacks do nothing.
                ImageLoader.getInstance().displayImage(item.getFeaturedImage(), holder.mImage,
                        AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                viewHolder.mImage.setImageResource(R.drawable.tn_placeholder);

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                    Bitmap loadedImage) {

                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
            } else {
                // Cancelling matters for recycled rows: a load started for the previous item could
                // otherwise finish later and put its picture into this row over the placeholder.
                ImageLoader.getInstance().cancelDisplayTask(holder.mImage);
                holder.mImage.setImageResource(R.drawable.tn_placeholder);
            }

            if (!AppPreferenceManager.modeTable) {
                // Counts arrive as strings. A null value or exactly "0" hides both the count and
                // its icon, while "12" is shown with the icon. The text is still reset to "0" so a
                // hidden view does not keep an old count.
                if (item.getLike_comment() != null && !item.getLike_comment().equals("0")) {
                    holder.mTextComment.setText(item.getLike_comment());
                    holder.mTextComment.setVisibility(View.VISIBLE);
                    holder.mIconComment.setVisibility(View.VISIBLE);
                } else {
                    holder.mTextComment.setText("0");
                    holder.mTextComment.setVisibility(View.GONE);
                    holder.mIconComment.setVisibility(View.GONE);
                }
            } else {
                holder.mTextComment.setVisibility(View.GONE);
                holder.mIconComment.setVisibility(View.GONE);
            }

            if (!AppPreferenceManager.modeTable) {
                // Likes follow the same rule as comments: null or "0" hides the number and icon,
                // and any other string is shown as given.
                if (item.getLike_story() != null && !item.getLike_story().equals("0")) {
                    holder.mTextLike.setText(item.getLike_story());
                    holder.mTextLike.setVisibility(View.VISIBLE);
                    holder.mIconLike.setVisibility(View.VISIBLE);
                } else {
                    holder.mTextLike.setText("0");
                    holder.mTextLike.setVisibility(View.GONE);
                    holder.mIconLike.setVisibility(View.GONE);
                }
            } else {
                holder.mTextLike.setVisibility(View.GONE);
                holder.mIconLike.setVisibility(View.GONE);
            }
            // Both branches set every colour and icon each time. Rows are reused, so a row bound
            // in one mode must be fully repainted when the other mode is active.
            if (AppPreferenceManager.modeNight) {
                convertView.setBackgroundResource(R.drawable.bg_night);
                holder.mTextTitle.setTextColor(Color.parseColor("#ffffff"));
                holder.mTextTime.setTextColor(Color.parseColor("#e1e1e1"));
                holder.mTextLike.setTextColor(Color.parseColor("#e1e1e1"));
                holder.mTextComment.setTextColor(Color.parseColor("#e1e1e1"));
                holder.mIconComment.setBackgroundResource(R.drawable.coment_ic);
                holder.mIconLike.setBackgroundResource(R.drawable.like_icon);
            } else {
                convertView.setBackgroundResource(R.drawable.bg_banngay);
                holder.mTextTitle.setTextColor(Color.parseColor("#000000"));
                holder.mTextTime.setTextColor(Color.parseColor("#5b5959"));
                holder.mTextLike.setTextColor(Color.parseColor("#5b5959"));
                holder.mTextComment.setTextColor(Color.parseColor("#5b5959"));
                holder.mIconComment.setBackgroundResource(R.drawable.comment_ic_night);
                holder.mIconLike.setBackgroundResource(R.drawable.likedark_icon);
            }
        }
        return convertView;
    }

    /**
     * Looks up each child view once per inflated row via Views.findViewById, so recycled rows skip
     * the search.
     */
    private class ViewHolder {
        public ImageView mImage;
        public TextView mTextTitle;
        public TextView mTextTheLoai;
        public TextView mTextTime;
        public TextView mTextLike;
        public TextView mTextComment;
        public ImageView mIconComment;
        public ImageView mIconLike;

        public ViewHolder(View view) {
            mImage = (ImageView) Views.findViewById(view, R.id.image_box_bailienquan);
            mTextTitle = (TextView) Views.findViewById(view, R.id.text_title_box_bailienquan);
            mTextTheLoai = (TextView) Views.findViewById(view, R.id.text_theloai_box_bailienquan);
            mTextTime = (TextView) Views.findViewById(view, R.id.text_time_box_bailienquan);
            mTextLike = (TextView) Views.findViewById(view, R.id.text_like_box_bailienquan);
            mTextComment = (TextView) Views.findViewById(view, R.id.text_comment_box_bailienquan);
            mIconComment = (ImageView) Views.findViewById(view, R.id.icon_comment_bailienquan);
            mIconLike = (ImageView) Views.findViewById(view, R.id.icon_like_bailienquan);
        }

    }
}

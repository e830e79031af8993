/*
 * Renders comments (ObjComment) in a list, where a comment whose isSub is "true" is shown as an
 * indented reply. One View.OnClickListener, set through setmOnClickListenerXemThemAdapter, is
 * attached to the load-more, like and reply controls, and each control is tagged with its
 * ObjComment so the listener can tell which comment and which control was pressed. getView copies
 * the listener into a row only when that row is bound, so it should be set before the list is
 * shown. Long comments collapse to three lines behind a toggle button, and the current state is
 * stored as the string tag "3" or "100" on the comment TextView.
 */
package com.telrovio.thanhniennews.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Layout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.base.TypedListAdapter;
import com.telrovio.thanhniennews.object.ObjComment;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class BoxBinhLuanAdapter extends TypedListAdapter<ObjComment> {
    private final Context mContext;

    public BoxBinhLuanAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Shared by the load-more, like and reply controls of every row. While it is null, those
     * controls do nothing when clicked.
     */
    private View.OnClickListener mOnClickListenerXemThemAdapter;

    public void setmOnClickListenerXemThemAdapter(View.OnClickListener mOnClickListenerXemThemAdapter) {
        this.mOnClickListenerXemThemAdapter = mOnClickListenerXemThemAdapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            if (AppPreferenceManager.modeNight) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_boxbinhluan,
                        parent, false);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_boxbinhluan,
                        parent, false);
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ObjComment item = getItem(position);
        if (item != null) {

            // Sự kiện
            holder.mBtnXemThem.setOnClickListener(mOnClickListenerXemThemAdapter);

            // A comment counts as already liked when the preference stored under its comment id
            // equals "true". Its like control then loses the listener, so this row cannot send a
            // second like. The tag is still set, so the item stays reachable from the view.
            if (AppPreferenceManager.getjsonByKey(item.getComment_id()).equals("true")) {
                holder.BtnLike.setOnClickListener(null);
                holder.BtnLike.setTag(item);
            } else {
                holder.BtnLike.setOnClickListener(mOnClickListenerXemThemAdapter);
                holder.BtnLike.setTag(item);
            }

            holder.BtnTraLoi.setOnClickListener(mOnClickListenerXemThemAdapter);
            holder.BtnTraLoi.setTag(item);

            // For replies the reply button is hidden. Any other isSub value, including null, shows
            // it.
            if (item.getIsSub() != null && item.getIsSub().equals("true")) {
                holder.BtnTraLoi.setVisibility(View.GONE);
            } else {
                holder.BtnTraLoi.setVisibility(View.VISIBLE);
            }

            // get tag cho item que de load them
            convertView.setTag(R.layout.item_boxbinhluan, item);

            // Check hien xem them binh luan hay khong ?
            if (item.getTotal_page() != null && item.getIndex_page() != null
                    && !item.getTotal_page().equals("") && !item.getIndex_page().equals("")) {
                // Worked cases: index "2" with total "3" gives 3 > 1 and 3 >= 2, so the button is
                // shown and tagged with the item. Total "1" hides it, and a non-numeric value
                // throws NumberFormatException, which is caught and also hides it. Clearing the
                // tag when hidden keeps a recycled row from carrying a stale comment.
                try {
                    int indexBoolean = Integer.parseInt(item.getIndex_page());
                    int totalBoolean = Integer.parseInt(item.getTotal_page());
                    if (totalBoolean > 1 && totalBoolean >= indexBoolean) {
                        holder.mBtnXemThem.setVisibility(View.VISIBLE);
                        holder.mBtnXemThem.setTag(item);
                    } else {
                        holder.mBtnXemThem.setVisibility(View.GONE);
                        holder.mBtnXemThem.setTag(null);
                    }
                } catch (Exception e) {
                    holder.mBtnXemThem.setVisibility(View.GONE);
                    holder.mBtnXemThem.setTag(null);
                }
            } else {
                holder.mBtnXemThem.setVisibility(View.GONE);
                holder.mBtnXemThem.setTag(null);
            }

            // The spacer view indents the row only for replies.
            if (item.getIsSub() != null && item.getIsSub().equals("true")) {
                holder.mViewRong.setVisibility(View.VISIBLE);
            } else {
                holder.mViewRong.setVisibility(View.GONE);
            }

            // A null author or like count leaves the recycled row's old text in place. The date is
            // parsed with Long.parseLong, so a non-numeric value throws NumberFormatException out
            // of getView; the parsed number is turned into relative time by UIUtils.getTimeAgo.
            if (item.getComment_author() != null) {
                holder.mTextTacGia.setText(item.getComment_author());
            }
            if (item.getComment_date() != null) {
                holder.mTextThoigian.setText(UIUtils.getTimeAgo(
                        Long.parseLong(item.getComment_date()), mContext));
            }
            if (item.getLike_comment() != null) {
                holder.mTextLike.setText(item.getLike_comment());
            }

            // The row is reset to its expanded state with the toggle hidden before measuring.
            // Without this, a row collapsed for a long comment would cut short a new, shorter one.
            holder.mTextBinhLuan.setMaxLines(100);
            holder.mBtnXemthemThuGon.setVisibility(View.GONE);
            if (item.getComment_content() != null) {
                holder.mTextBinhLuan.setText(item.getComment_content());
            }

            // Collapse to 3 lines when the comment is longer
            Layout layout = holder.mTextBinhLuan.getLayout();
            // If the TextView already has a Layout, the line count is read at once; otherwise the
            // check waits for the next global layout pass. For example, five lines collapse to
            // three, set the tag to "3" and show the toggle with xem_tiep, while two lines set the
            // tag to "100" and keep the toggle hidden.
            if (layout != null) {
                GKIMLog.l(Log.INFO, "LINE : " + layout.getLineCount());
                if (layout.getLineCount() > 3) {
                    holder.mTextBinhLuan.setTag("3");
                    holder.mTextBinhLuan.setMaxLines(3);
                    holder.mBtnXemthemThuGon.setVisibility(View.VISIBLE);
                    holder.mBtnXemthemThuGon.setText(R.string.xem_tiep);
                } else {
                    holder.mTextBinhLuan.setTag("100");
                }
            } else {
                final ViewHolder viewHolder = holder;
                holder.mTextBinhLuan.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {

                            @Override
                            public void onGlobalLayout() {
                                Layout layout = viewHolder.mTextBinhLuan.getLayout();
                                GKIMLog.l(Log.INFO,
                                        "ViewTreeObserver LINE : " + layout.getLineCount());
                                if (layout.getLineCount() > 3) {
                                    viewHolder.mTextBinhLuan.setTag("3");
                                    viewHolder.mTextBinhLuan.setMaxLines(3);
                                    viewHolder.mBtnXemthemThuGon.setVisibility(View.VISIBLE);
                                    viewHolder.mBtnXemthemThuGon.setText(R.string.xem_tiep);
                                } else {
                                    viewHolder.mTextBinhLuan.setTag("100");
                                }

                                // Removing itself makes the listener run once per bind. It stops
                                // the line count from being checked again on every later layout
                                // pass.
                                viewHolder.mTextBinhLuan.getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(this);
                            }
                        });
            }

            // Thu gon binh luan
            final ViewHolder viewHolder = holder;
            // The toggle flips between the two tag states. "100" collapses the text to three lines
            // and labels the button xem_tiep, and any other tag expands to 100 lines and labels it
            // thu_gon. A null tag, before the first measurement, is ignored.
            holder.mBtnXemthemThuGon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (viewHolder.mTextBinhLuan.getTag() != null) {
                        if (viewHolder.mTextBinhLuan.getTag().equals("100")) {
                            viewHolder.mTextBinhLuan.setMaxLines(3);
                            viewHolder.mTextBinhLuan.setTag("3");
                            viewHolder.mBtnXemthemThuGon.setText(R.string.xem_tiep);
                        } else {
                            viewHolder.mTextBinhLuan.setMaxLines(100);
                            viewHolder.mTextBinhLuan.setTag("100");
                            viewHolder.mBtnXemthemThuGon.setText(R.string.thu_gon);
                        }

                    }
                }
            });

            // The default avatar is set before the request and again when loading starts. A
            // recycled row therefore never shows another author's picture while the new one loads;
            // an empty or null URL keeps only the default.
            if (item.getAvatar() != null && !item.getAvatar().equals("")) {
                holder.mImageTacGia.setImageResource(R.drawable.avatar_icon);
                ImageLoader.getInstance().displayImage(item.getAvatar(), holder.mImageTacGia,
                        AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                viewHolder.mImageTacGia.setImageResource(R.drawable.avatar_icon);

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
                holder.mImageTacGia.setImageResource(R.drawable.avatar_icon);
            }
            // Each branch sets every colour and background it touches. Rows bound in one mode can
            // then be reused correctly after modeNight changes.
            if (AppPreferenceManager.modeNight) {
                convertView.setBackgroundResource(R.drawable.bg_night);
                holder.mTextBinhLuan.setTextColor(Color.parseColor("#ffffff"));
                holder.mTextTacGia.setTextColor(Color.parseColor("#ffffff"));
                holder.mTextLike.setTextColor(Color.parseColor("#ffffff"));
                holder.mTextThoigian.setTextColor(Color.parseColor("#ffffff"));
                holder.mImageIconLike.setBackgroundResource(R.drawable.like_night);
                holder.BtnTraLoi.setBackgroundResource(R.drawable.btn_traloi_binhluan_night);
            } else {
                convertView.setBackgroundResource(R.drawable.bg_banngay);
                holder.mTextBinhLuan.setTextColor(Color.parseColor("#000000"));
                holder.mTextTacGia.setTextColor(Color.parseColor("#000000"));
                holder.mTextLike.setTextColor(Color.parseColor("#60aed8"));
                holder.mTextThoigian.setTextColor(Color.parseColor("#c9c9ca"));
                holder.mImageIconLike.setBackgroundResource(R.drawable.iconlikebinhluan);
                holder.BtnTraLoi.setBackgroundResource(R.drawable.btn_traloi_binhluan);
            }

        }
        return convertView;
    }

    /**
     * Child views are looked up once per inflated row. Typefaces are applied here too, since they
     * do not depend on the comment shown.
     */
    private class ViewHolder {
        public TextView mTextBinhLuan;
        public ImageView mImageTacGia;
        public TextView mTextTacGia;
        public TextView mTextLike;
        public ImageView mImageIconLike;
        public TextView mTextThoigian;
        public Button mBtnXemthemThuGon;
        public View mViewRong;
        public Button mBtnXemThem;
        public LinearLayout BtnLike;
        public Button BtnTraLoi;

        public ViewHolder(View view) {
            mTextBinhLuan = (TextView) Views.findViewById(view, R.id.text_itembinhluan);
            mImageTacGia = (ImageView) Views.findViewById(view, R.id.image_profile_boxbinhluan);
            mTextTacGia = (TextView) Views.findViewById(view, R.id.text_tacgia_itembinhluan);
            mTextLike = (TextView) Views.findViewById(view, R.id.text_like_itembinhluan);
            mImageIconLike = (ImageView) Views.findViewById(view, R.id.icon_like_boxbinhluan);
            mTextThoigian = (TextView) Views.findViewById(view, R.id.thoigian_itembinhluan);
            mBtnXemthemThuGon = (Button) Views.findViewById(view, R.id.btn_thunho_xemtiep);
            mViewRong = Views.findViewById(view, R.id.view_rong_boxbinhluan);
            mBtnXemThem = (Button) Views.findViewById(view, R.id.btn_xem_sub_binhluan);
            BtnLike = (LinearLayout) Views.findViewById(view, R.id.btn_like_itembinhluan);
            BtnTraLoi = (Button) Views.findViewById(view, R.id.btn_icon_traloi_binhluan);
            mTextThoigian.setTypeface(UIUtils.getDefaultTypeFace(mContext, 3));
            mTextBinhLuan.setTypeface(UIUtils.getDefaultTypeFace(mContext, 2));
            mTextTacGia.setTypeface(UIUtils.getDefaultTypeFace(mContext, 4));
            mTextLike.setTypeface(UIUtils.getDefaultTypeFace(mContext, 3));
        }

    }
}

/*
 * Fills rows of an article list from ObjItemBox items, inflating one layout per row that holds two
 * sub-layouts, a large box and a compact row, and showing one of them. When the flag given to the
 * constructor is true, position 0 uses the box sub-layout and every other position the compact
 * one; with the flag false every row is compact. getView recycles rows through a ViewHolder kept
 * as the view's tag, so each field it touches is reset on every call. It ends by applying day or
 * night styling read from the static AppPreferenceManager.modeNight and storing the item under a
 * second tag.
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
import com.telrovio.thanhniennews.object.ObjItemBox;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class BoxVideoAdapter extends TypedListAdapter<ObjItemBox> {

	private final Context mContext;
	/**
	 * Set only by the constructor; when false no row gets the box sub-layout, not even position 0.
	 */
	private boolean iccheckbox = true;

	public BoxVideoAdapter(Context context, boolean ischeck) {
		mContext = context;
		iccheckbox = ischeck;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
		// run once per inflated view. The inflated layout is always item_boxhome_night, and day
		// styling is applied later in code.
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_boxhome_night, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ObjItemBox item = getItem(position);

		// Only position 0, and only with the flag true, takes this branch; for example position 0
		// with ischeck false falls to the else branch like any other row.
		if (position == 0 && iccheckbox == true) {
			holder.LayoutBox.setVisibility(View.VISIBLE);
			holder.LayoutNoBox.setVisibility(View.GONE);
			// A null title still clears the text, because a recycled row would otherwise keep
			// showing the previous item's title.
			if (item.getStorytitle() != null) {
				holder.mTextTitleBox.setText(item.getStorytitle());
			} else {
				holder.mTextTitleBox.setText("");
			}
			// The story date goes through UIUtils.convertSecondToDateTime as it is; a null date
			// blanks the field instead of leaving a recycled row's old time.
			if (item.getStorydate() != null) {
				holder.mTextTimeBox.setText(UIUtils.convertSecondToDateTime(item.getStorydate()));
			} else {
				holder.mTextTimeBox.setText("");
			}
			if (item.getFeaturedImage() != null) {
				// Copied into a final local so the anonymous listener can reach the holder.
				final ViewHolder viewHolder = holder;
				ImageLoader.getInstance().displayImage(item.getFeaturedImage(), holder.mImageBox,
						AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
								// Shows the placeholder while the download runs; the other
								// callbacks are empty, so the loader's own display of the finished
								// bitmap is what fills the view.
								viewHolder.mImageBox.setImageResource(R.drawable.tn_placeholder);

							};

							@Override
							public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {

							};

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {

							}
						});
			} else {
				// Cancelling the pending task matters for recycled rows: a load started for an
				// earlier item could otherwise finish later and cover the placeholder with the
				// wrong picture.
				ImageLoader.getInstance().cancelDisplayTask(holder.mImageBox);
				holder.mImageBox.setImageResource(R.drawable.tn_placeholder);
			}

			// Both the box and the compact comment views are written whatever layout is showing. A
			// null count or exactly "0" hides the texts and both icons but still resets the text
			// to "0"; a value such as "12" is shown as is.
			if (item.getLike_comment() != null && !item.getLike_comment().equals("0")) {
				holder.mTextCommentNoBox.setText(item.getLike_comment());
				holder.mTextCommentBox.setText(item.getLike_comment());

				holder.mTextCommentNoBox.setVisibility(View.VISIBLE);
				holder.mTextCommentBox.setVisibility(View.VISIBLE);
				holder.mIconComment.setVisibility(View.VISIBLE);
				holder.mIconCommentFull.setVisibility(View.VISIBLE);
			} else {
				holder.mTextCommentNoBox.setText("0");
				holder.mTextCommentBox.setText("0");
				holder.mTextCommentNoBox.setVisibility(View.GONE);
				holder.mTextCommentBox.setVisibility(View.GONE);
				holder.mIconComment.setVisibility(View.GONE);
				holder.mIconCommentFull.setVisibility(View.GONE);
			}
			// Like counts follow the same rule as comments: null or exactly "0" hides the texts
			// and both like icons, and any other string is shown verbatim.
			if (item.getLike_story() != null && !item.getLike_story().equals("0")) {
				holder.mTextLikeNoBox.setText(item.getLike_story());
				holder.mTextLikeBox.setText(item.getLike_story());

				holder.mTextLikeNoBox.setVisibility(View.VISIBLE);
				holder.mTextLikeBox.setVisibility(View.VISIBLE);
				holder.mIconLike.setVisibility(View.VISIBLE);
				holder.mIconLikeFull.setVisibility(View.VISIBLE);
			} else {
				holder.mTextLikeNoBox.setText("0");
				holder.mTextLikeBox.setText("0");
				holder.mTextLikeNoBox.setVisibility(View.GONE);
				holder.mTextLikeBox.setVisibility(View.GONE);
				holder.mIconLike.setVisibility(View.GONE);
				holder.mIconLikeFull.setVisibility(View.GONE);
			}
			// Both video icons start hidden on every call so recycled rows never keep them. They
			// show when count_video is non-null and not "0", for example "3", or when it is "0"
			// and the section slug contains "video". A null count_video keeps them hidden even in
			// a video section.
			holder.mIconVideo.setVisibility(View.GONE);
			holder.mIconVideo2.setVisibility(View.GONE);
			if (item.getCount_video() != null) {
				if (item.getCount_video().equals("0")) {
					if (item.getSectionslug() != null) {
						if (item.getSectionslug().contains("video")) {
							holder.mIconVideo.setVisibility(View.VISIBLE);
							holder.mIconVideo2.setVisibility(View.VISIBLE);
						}
					}

				} else {
					holder.mIconVideo.setVisibility(View.VISIBLE);
					holder.mIconVideo2.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// Compact branch: it mirrors the box branch but writes the title, time and image into
			// the NoBox views.
			holder.LayoutBox.setVisibility(View.GONE);
			holder.LayoutNoBox.setVisibility(View.VISIBLE);
			if (item.getStorytitle() != null) {
				holder.mTextTitleNoBox.setText(item.getStorytitle());
			} else {
				holder.mTextTitleNoBox.setText("");
			}
			if (item.getStorydate() != null) {
				holder.mTextTimeNoBox.setText(UIUtils.convertSecondToDateTime(item.getStorydate()));
			} else {
				holder.mTextTimeNoBox.setText("");
			}
			if (item.getFeaturedImage() != null) {
				final ViewHolder viewHolder = holder;
				ImageLoader.getInstance().displayImage(item.getFeaturedImage(), holder.mImageNoBox,
						AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
								viewHolder.mImageNoBox.setImageResource(R.drawable.tn_placeholder);

							};

							@Override
							public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {

							};

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {

							}
						});
			} else {
				// Same cancellation as in the box branch, so an old download cannot land on the
				// compact image.
				ImageLoader.getInstance().cancelDisplayTask(holder.mImageNoBox);
				holder.mImageNoBox.setImageResource(R.drawable.tn_placeholder);
			}

			if (item.getLike_comment() != null && !item.getLike_comment().equals("0")) {
				holder.mTextCommentNoBox.setText(item.getLike_comment());
				holder.mTextCommentBox.setText(item.getLike_comment());

				holder.mTextCommentNoBox.setVisibility(View.VISIBLE);
				holder.mTextCommentBox.setVisibility(View.VISIBLE);
				holder.mIconComment.setVisibility(View.VISIBLE);
				holder.mIconCommentFull.setVisibility(View.VISIBLE);
			} else {
				holder.mTextCommentNoBox.setText("0");
				holder.mTextCommentBox.setText("0");
				holder.mTextCommentNoBox.setVisibility(View.GONE);
				holder.mTextCommentBox.setVisibility(View.GONE);
				holder.mIconComment.setVisibility(View.GONE);
				holder.mIconCommentFull.setVisibility(View.GONE);
			}
			if (item.getLike_story() != null && !item.getLike_story().equals("0")) {
				holder.mTextLikeNoBox.setText(item.getLike_story());
				holder.mTextLikeBox.setText(item.getLike_story());

				holder.mTextLikeNoBox.setVisibility(View.VISIBLE);
				holder.mTextLikeBox.setVisibility(View.VISIBLE);
				holder.mIconLike.setVisibility(View.VISIBLE);
				holder.mIconLikeFull.setVisibility(View.VISIBLE);
			} else {
				holder.mTextLikeNoBox.setText("0");
				holder.mTextLikeBox.setText("0");
				holder.mTextLikeNoBox.setVisibility(View.GONE);
				holder.mTextLikeBox.setVisibility(View.GONE);
				holder.mIconLike.setVisibility(View.GONE);
				holder.mIconLikeFull.setVisibility(View.GONE);
			}
			holder.mIconVideo.setVisibility(View.GONE);
			holder.mIconVideo2.setVisibility(View.GONE);
			if (item.getCount_video() != null) {
				if (item.getCount_video().equals("0")) {
					if (item.getSectionslug() != null) {
						if (item.getSectionslug().contains("video")) {
							holder.mIconVideo.setVisibility(View.VISIBLE);
							holder.mIconVideo2.setVisibility(View.VISIBLE);
						}
					}

				} else {
					holder.mIconVideo.setVisibility(View.VISIBLE);
					holder.mIconVideo2.setVisibility(View.VISIBLE);
				}
			}
		}

		// Styling runs after the content on every call, so a change to modeNight reaches each row
		// the next time it is bound. Text colours are set only on the compact title and time and
		// on the box like and comment counts; the icon drawables are swapped in each mode.
		if (AppPreferenceManager.modeNight) {
			convertView.setBackgroundResource(R.drawable.bg_night);
			holder.mTextTitleNoBox.setTextColor(Color.parseColor("#ffffff"));
			holder.mTextTimeNoBox.setTextColor(Color.parseColor("#e1e1e1"));
			holder.mTextLikeBox.setTextColor(Color.parseColor("#e1e1e1"));
			holder.mTextCommentBox.setTextColor(Color.parseColor("#e1e1e1"));

			holder.mIconComment.setBackgroundResource(R.drawable.coment_ic);
			holder.mIconLike.setBackgroundResource(R.drawable.like_icon);
			holder.mIconCommentFull.setBackgroundResource(R.drawable.coment_ic);
			holder.mIconLikeFull.setBackgroundResource(R.drawable.like_icon);
			// Only an isChoose of exactly "true" replaces the background drawable set just above
			// with a flat grey. Because the drawable is set again on every call, a recycled row
			// loses the highlight when its new item is not chosen.
			if (item.getIsChoose() != null) {
				if (item.getIsChoose().equals("true")) {
					convertView.setBackgroundColor(Color.parseColor("#FFC7BFBF"));
				}
			}
		} else {
			// Day mode sets the same views as night mode with dark text and the other icon
			// drawables, so a row recycled across a mode switch is fully restyled.
			convertView.setBackgroundResource(R.drawable.bg_banngay);
			holder.mTextTitleNoBox.setTextColor(Color.parseColor("#000000"));
			holder.mTextTimeNoBox.setTextColor(Color.parseColor("#5b5959"));
			holder.mTextLikeBox.setTextColor(Color.parseColor("#5b5959"));
			holder.mTextCommentBox.setTextColor(Color.parseColor("#5b5959"));
			holder.mIconComment.setBackgroundResource(R.drawable.comment_ic_night);
			holder.mIconLike.setBackgroundResource(R.drawable.likedark_icon);
			holder.mIconCommentFull.setBackgroundResource(R.drawable.comment_ic_night);
			holder.mIconLikeFull.setBackgroundResource(R.drawable.likedark_icon);
			if (item.getIsChoose() != null) {
				if (item.getIsChoose().equals("true")) {
					convertView.setBackgroundColor(Color.parseColor("#FFC7BFBF"));
				}
			}
		}

		// Keeps the item under a second key, the item_boxhome layout id, so callers can read it
		// back from the row view without touching the ViewHolder tag.
		if (item != null) {
			convertView.setTag(R.layout.item_boxhome, item);
		}
		return convertView;
	}

	/**
	 * Holds the views of both sub-layouts at once, because a recycled row can move between box and
	 * compact display from one call to the next.
	 */
	private class ViewHolder {
		public TextView mTextTitleBox, mTextTitleNoBox;
		public TextView mTextTimeBox, mTextTimeNoBox;
		public ImageView mImageBox, mImageNoBox;
		public TextView mTextLikeNoBox, mTextCommentNoBox, mTextLikeBox, mTextCommentBox;
		public ImageView mIconComment, mIconLike;
		public ImageView mIconCommentFull, mIconLikeFull;
		public FrameLayout LayoutBox;
		public LinearLayout LayoutNoBox;
		public ImageView mIconVideo;
		public ImageView mIconVideo2;

		/**
		 * Every lookup goes through Views.findViewById, whose result is assigned straight to the
		 * typed fields, so the layout has to contain all of these ids.
		 */
		public ViewHolder(View aView) {

			LayoutBox = Views.findViewById(aView, R.id.type_boximage);
			LayoutNoBox = Views.findViewById(aView, R.id.type_boxnobox);

			mTextTitleBox = Views.findViewById(aView, R.id.text_title_boxnobox);
			mTextTimeBox = Views.findViewById(aView, R.id.text_time_boxnobox);
			mImageBox = Views.findViewById(aView, R.id.image_boxfull);

			mTextTitleNoBox = Views.findViewById(aView, R.id.text_title_boxfull);
			mTextTimeNoBox = Views.findViewById(aView, R.id.text_time_boxfull);
			mImageNoBox = Views.findViewById(aView, R.id.image_typenobox);

			mTextLikeNoBox = Views.findViewById(aView, R.id.text_like_boxnobox);
			mTextCommentNoBox = Views.findViewById(aView, R.id.text_message_boxnobox);

			mTextLikeBox = Views.findViewById(aView, R.id.text_like_boxfull);
			mTextCommentBox = Views.findViewById(aView, R.id.text_message_boxfull);

			mIconComment = Views.findViewById(aView, R.id.icon_comment_nobox_boxhome);
			mIconLike = Views.findViewById(aView, R.id.icon_like_nobox_boxhome);
			mIconCommentFull = Views.findViewById(aView, R.id.icon_comment_boxhome);
			mIconLikeFull = Views.findViewById(aView, R.id.icon_like_boxhome);
			mIconVideo = Views.findViewById(aView, R.id.btn_viewdeo_boxhome);
			mIconVideo2 = Views.findViewById(aView, R.id.btn_viewdeo_boxhome2);

		}
	}

}

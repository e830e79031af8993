/*
 * Binds story entries of type ObjItemBox to list rows, choosing for each position between a
 * large-image boxed layout and a compact thumbnail layout, both held in one inflated row. Rows are
 * recycled through a ViewHolder kept as the view's tag, and the bound item is stored under a
 * second tag key so that asynchronous lookups can tell whether the row still shows the same item.
 * Images load through Universal Image Loader, and a local SimpleNoSQL lookup by story id decides
 * whether the pin icons appear. After binding, every row gets its colors and icon backgrounds from
 * the static night-mode flag in AppPreferenceManager.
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

import com.colintmiller.simplenosql.NoSQL;
import com.colintmiller.simplenosql.NoSQLEntity;
import com.colintmiller.simplenosql.RetrievalCallback;
import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.base.TypedListAdapter;
import com.telrovio.thanhniennews.object.ObjBaiViet;
import com.telrovio.thanhniennews.object.ObjItemBox;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * List adapter whose items come from TypedListAdapter through getItem; only getView is overridden
 * here, so item count and data storage follow the base class.
 */
public class BoxHomeAdapter extends TypedListAdapter<ObjItemBox> {
	/**
	 * Decides whether the first four positions skip the boxed-layout check; it is read on every
	 * getView call.
	 */
	private boolean ischeck = true;
	/**
	 * Used for inflating rows, loading typefaces in ViewHolder and opening the SimpleNoSQL store.
	 */
	private final Context mContext;

	/**
	 * Only stores the flag; rows already on screen keep their layout until getView runs for them
	 * again, since nothing here asks the list to redraw.
	 */
	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}

	/**
	 * The context is kept for the adapter's lifetime, and isCheck sets the starting value of the
	 * first-rows rule used in getView.
	 */
	public BoxHomeAdapter(Context context, boolean isCheck) {
		mContext = context;
		this.ischeck = isCheck;
	}

	/**
	 * Builds or reuses a row, fills the layout chosen for the position, starts the image load and
	 * pin lookup, records the bound item, then applies day or night colors. The theming step also
	 * runs when the item is null, so a recycled row still gets the current mode.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A new row is inflated without attaching to parent, because the ListView attaches it; its
		// ViewHolder is stored as the plain tag so recycled rows skip the findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_boxhome_night, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);

		}

		else {
			// A recycled row brings the holder created when it was first inflated, so every
			// visibility and text set below must be reset, or the row keeps values from its
			// previous item.
			holder = (ViewHolder) convertView.getTag();
		}
		// Both divider lines are forced visible on each bind; nothing later in this method hides
		// them.
		holder.mLineTop.setVisibility(View.VISIBLE);
		holder.mLineBottom.setVisibility(View.VISIBLE);
		// Final copies of the row and item let the anonymous callbacks below check, once results
		// arrive, whether the row has been recycled.
		final View row = convertView;
		final ObjItemBox item = getItem(position);
		if (item != null) {
			// Layout rule by position. With ischeck true, positions 0 to 3 take the plain branch.
			// For other positions the boxed layout is used when (position + 1) is a multiple of 5,
			// so positions 4, 9 and 14 are boxed and position 5 gives 6 % 5 = 1, so it is not.
			// Positions 0 to 3 also fail that modulo test, so they show the plain layout under
			// either branch.
			if (position > 3 || !ischeck) {

				// nếu như có chia box
				if ((position + 1) % 5 == 0) {
					// Only one of the two sub-layouts shows at a time; both are set explicitly
					// because the recycled row may have shown the other one.
					holder.LayoutBox.setVisibility(View.VISIBLE);
					holder.LayoutNoBox.setVisibility(View.GONE);

					if (item.getStorytitle() != null)
						holder.mTextTitleBox.setText(item.getStorytitle());
					else
						holder.mTextTitleBox.setText("");

					if (item.getStorydate() != null)
						holder.mTextTimeBox.setText(UIUtils
								.convertSecondToDateTime(item.getStorydate()));
					else
						holder.mTextTimeBox.setText("");

					// The boxed layout uses the full featured image, not the thumbnail. A null,
					// empty or literal "null" string skips the loader and shows the placeholder,
					// so a recycled row never keeps the previous story's picture.
					if (item.getFeaturedImage() != null
							&& !item.getFeaturedImage().equals("")
							&& !item.getFeaturedImage().equals("null"))
						ImageLoader.getInstance().displayImage(
								item.getFeaturedImage(), holder.mImageBox,
								AppPreferenceManager.getOptionImage(),
								new ImageLoadingListener() {

									// Shows the placeholder while the image downloads; the other
									// callbacks are left empty, so a failed load leaves the
									// placeholder in place.
									@Override
									public void onLoadingStarted(String imageUri,
											View view) {
										holder.mImageBox
												.setImageResource(R.drawable.tn_placeholder);
									}

									@Override
									public void onLoadingFailed(String imageUri,
											View view, FailReason failReason) {
									}

									@Override
									public void onLoadingComplete(String imageUri,
											View view, Bitmap loadedImage) {

									}

									@Override
									public void onLoadingCancelled(String imageUri,
											View view) {

									}

								});

					else
						holder.mImageBox
								.setImageResource(R.drawable.tn_placeholder);

					// Counts arrive as strings. Null or "0" hides the count and both comment
					// icons; any other text, such as "12", is shown in both the boxed and plain
					// text views, because the holder holds both and either may be visible.
					if (item.getLike_comment() != null
							&& !item.getLike_comment().equals("0")) {
						holder.mTextCommentNoBox
								.setText(item.getLike_comment());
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

					// Same rule as comments: null or "0" hides the like count and both like icons,
					// so a story with no likes shows no like badge.
					if (item.getLike_story() != null
							&& !item.getLike_story().equals("0")) {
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

					// Video icon shows only for a non-null count other than "0"; "3" shows it,
					// while null or "0" hides it.
					if (item.getCount_video() != null) {
						if (item.getCount_video().equals("0"))
							holder.mIconVideo.setVisibility(View.GONE);
						else
							holder.mIconVideo.setVisibility(View.VISIBLE);
					} else
						holder.mIconVideo.setVisibility(View.GONE);
					// Pins are hidden before the lookup starts, so a recycled row never shows a
					// pin from its previous story while the query runs.
					holder.mIconPin.setVisibility(View.GONE);
					holder.mIconPinBox.setVisibility(View.GONE);
					// Looks up the story id in the local "bucket" bucket of ObjBaiViet entities;
					// finding any entity marks the story as saved and shows both pin icons. A null
					// story id skips the lookup and keeps the pins hidden.
					if (item.getStoryid() != null) {
						NoSQL.with(mContext).using(ObjBaiViet.class)
								.bucketId("bucket").entityId(item.getStoryid())
								.retrieve(new RetrievalCallback<ObjBaiViet>() {
									@Override
									public void retrievedResults(
											List<NoSQLEntity<ObjBaiViet>> entities) {
										// The result arrives later, so it is dropped unless the
										// row's item tag is still this exact item object;
										// otherwise a scrolled and recycled row would get another
										// story's pin state. The tag is written after binding, at
										// the end of the item block.
										if (row.getTag(R.layout.item_boxhome) != item)
											return;
										// One or more stored entities for the id counts as saved;
										// an empty list hides the pins again.
										if (entities.size() > 0) {
											holder.mIconPin
													.setVisibility(View.VISIBLE);
											holder.mIconPinBox
													.setVisibility(View.VISIBLE);
										} else {
											holder.mIconPin
													.setVisibility(View.GONE);
											holder.mIconPinBox
													.setVisibility(View.GONE);
										}
									}
								});
					} else {
						holder.mIconPin.setVisibility(View.GONE);
						holder.mIconPinBox.setVisibility(View.GONE);
					}

				}

				// nếu không chia box
				else {
					// Plain layout for positions that fail the boxed rule, such as 5 through 8.
					holder.LayoutBox.setVisibility(View.GONE);
					holder.LayoutNoBox.setVisibility(View.VISIBLE);

					if (item.getStorytitle() != null)
						holder.mTextTitleNoBox.setText(item.getStorytitle());
					else
						holder.mTextTitleNoBox.setText("");

					if (item.getStorydate() != null)
						holder.mTextTimeNoBox.setText(UIUtils
								.convertSecondToDateTime(item.getStorydate()));
					else
						holder.mTextTimeNoBox.setText("");

					// The plain layout uses the thumbnail URL, with the same null, empty and
					// "null" checks as the featured image.
					if (item.getThumbnail() != null
							&& !item.getThumbnail().equals("")
							&& !item.getThumbnail().equals("null"))
						ImageLoader.getInstance().displayImage(
								item.getThumbnail(), holder.mImageNoBox,
								AppPreferenceManager.getOptionImage(),
								new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(String imageUri,
											View view) {
										holder.mImageNoBox
												.setImageResource(R.drawable.tn_placeholder);
									}

									@Override
									public void onLoadingFailed(String imageUri,
											View view, FailReason failReason) {
									}

									@Override
									public void onLoadingComplete(String imageUri,
											View view, Bitmap loadedImage) {

									}

									@Override
									public void onLoadingCancelled(String imageUri,
											View view) {

									}

								});

					else
						holder.mImageNoBox
								.setImageResource(R.drawable.tn_placeholder);

					// The comment, like and video rules here are the same as in the boxed branch,
					// so a change to one branch must be made in all three.
					if (item.getLike_comment() != null
							&& !item.getLike_comment().equals("0")) {
						holder.mTextCommentNoBox
								.setText(item.getLike_comment());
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

					if (item.getLike_story() != null
							&& !item.getLike_story().equals("0")) {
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

					if (item.getCount_video() != null) {
						if (item.getCount_video().equals("0"))
							holder.mIconVideo.setVisibility(View.GONE);
						else
							holder.mIconVideo.setVisibility(View.VISIBLE);
					} else
						holder.mIconVideo.setVisibility(View.GONE);
					// Same hide-then-lookup order as the boxed branch, so the pin state shown
					// always belongs to the current item.
					holder.mIconPin.setVisibility(View.GONE);
					holder.mIconPinBox.setVisibility(View.GONE);
					if (item.getStoryid() != null) {
						NoSQL.with(mContext).using(ObjBaiViet.class)
								.bucketId("bucket").entityId(item.getStoryid())
								.retrieve(new RetrievalCallback<ObjBaiViet>() {
									@Override
									public void retrievedResults(
											List<NoSQLEntity<ObjBaiViet>> entities) {
										// Drops results for a row that now shows a different item,
										// by comparing the stored item tag by reference.
										if (row.getTag(R.layout.item_boxhome) != item)
											return;
										if (entities.size() > 0) {
											holder.mIconPin
													.setVisibility(View.VISIBLE);
											holder.mIconPinBox
													.setVisibility(View.VISIBLE);
										} else {
											holder.mIconPin
													.setVisibility(View.GONE);
											holder.mIconPinBox
													.setVisibility(View.GONE);
										}
									}
								});
					} else {
						holder.mIconPin.setVisibility(View.GONE);
						holder.mIconPinBox.setVisibility(View.GONE);
					}
				}
			}

			// các mục đầu tiên không chia box
			else {

				// Plain layout for positions 0 to 3 while ischeck is true; the binding matches the
				// non-boxed branch above.
				holder.LayoutBox.setVisibility(View.GONE);
				holder.LayoutNoBox.setVisibility(View.VISIBLE);

				if (item.getStorytitle() != null)
					holder.mTextTitleNoBox.setText(item.getStorytitle());
				else
					holder.mTextTitleNoBox.setText("");

				if (item.getStorydate() != null)
					holder.mTextTimeNoBox.setText(UIUtils
							.convertSecondToDateTime(item.getStorydate()));
				else
					holder.mTextTimeNoBox.setText("");

				// Thumbnail load with a placeholder fallback for missing or "null" URLs.
				if (item.getThumbnail() != null
						&& !item.getThumbnail().equals("")
						&& !item.getThumbnail().equals("null"))
					ImageLoader.getInstance().displayImage(item.getThumbnail(),
							holder.mImageNoBox,
							AppPreferenceManager.getOptionImage(),
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									holder.mImageNoBox
											.setImageResource(R.drawable.tn_placeholder);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {

								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {

								}

							});

				else
					holder.mImageNoBox
							.setImageResource(R.drawable.tn_placeholder);

				if (item.getLike_comment() != null
						&& !item.getLike_comment().equals("0")) {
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

				if (item.getLike_story() != null
						&& !item.getLike_story().equals("0")) {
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

				if (item.getCount_video() != null) {
					if (item.getCount_video().equals("0"))
						holder.mIconVideo.setVisibility(View.GONE);
					else
						holder.mIconVideo.setVisibility(View.VISIBLE);
				} else
					holder.mIconVideo.setVisibility(View.GONE);
				// Pins start hidden and appear only if the local store finds the story id.
				holder.mIconPin.setVisibility(View.GONE);
				holder.mIconPinBox.setVisibility(View.GONE);
				if (item.getStoryid() != null) {
					NoSQL.with(mContext).using(ObjBaiViet.class)
							.bucketId("bucket").entityId(item.getStoryid())
							.retrieve(new RetrievalCallback<ObjBaiViet>() {
								@Override
								public void retrievedResults(
										List<NoSQLEntity<ObjBaiViet>> entities) {
									// Same stale-row guard as the other branches, so a late lookup
									// cannot change a row now bound to another item.
									if (row.getTag(R.layout.item_boxhome) != item)
										return;
									if (entities.size() > 0) {
										holder.mIconPin
												.setVisibility(View.VISIBLE);
										holder.mIconPinBox
												.setVisibility(View.VISIBLE);
									} else {
										holder.mIconPin
												.setVisibility(View.GONE);
										holder.mIconPinBox
												.setVisibility(View.GONE);
									}
								}
							});
				} else {
					holder.mIconPin.setVisibility(View.GONE);
					holder.mIconPinBox.setVisibility(View.GONE);
				}

			}

			// Stores the item under a resource-id key, separate from the holder tag; the pin
			// callbacks compare against this value, so it must be set on every bind with a
			// non-null item.
			if (item != null)
				convertView.setTag(R.layout.item_boxhome, item);
		}
		// Reads the global night-mode flag on each bind, so switching modes affects rows only when
		// they are rebound.
		if (AppPreferenceManager.modeNight) {
			convertView.setBackgroundResource(R.drawable.bg_night);
			holder.mTextTitleNoBox.setTextColor(Color.parseColor("#ffffff"));
			holder.mTextTimeNoBox.setTextColor(Color.parseColor("#e1e1e1"));
			holder.mTextLikeBox.setTextColor(Color.parseColor("#e1e1e1"));
			holder.mTextCommentBox.setTextColor(Color.parseColor("#e1e1e1"));
			holder.mIconComment
					.setBackgroundResource(R.drawable.coment_ic);
			holder.mIconLike
					.setBackgroundResource(R.drawable.like_icon);
			holder.mIconCommentFull
					.setBackgroundResource(R.drawable.coment_ic);
			holder.mIconLikeFull
					.setBackgroundResource(R.drawable.like_icon);
		} else {
			// Day colors. Only the plain title, time and the boxed like and comment counts are
			// recolored here; the boxed-layout icons keep the same drawables in both modes.
			convertView.setBackgroundResource(R.drawable.bg_banngay);
			holder.mTextTitleNoBox.setTextColor(Color.parseColor("#000000"));
			holder.mTextTimeNoBox.setTextColor(Color.parseColor("#5b5959"));
			holder.mTextLikeBox.setTextColor(Color.parseColor("#5b5959"));
			holder.mTextCommentBox.setTextColor(Color.parseColor("#5b5959"));
			holder.mIconComment.setBackgroundResource(R.drawable.comment_ic_night);
			holder.mIconLike.setBackgroundResource(R.drawable.likedark_icon);
			holder.mIconCommentFull.setBackgroundResource(R.drawable.coment_ic);
			holder.mIconLikeFull.setBackgroundResource(R.drawable.like_icon);
		}
		// Returns the reused or newly inflated row with its holder and item tags set.
		return convertView;
	}

	/**
	 * Caches every child view of one row. It is an inner class, not static, so its constructor can
	 * use the adapter's context to load typefaces.
	 */
	private class ViewHolder {
		public TextView mTextTitleBox;
		public TextView mTextTimeBox;
		public ImageView mImageBox;

		public TextView mTextTitleNoBox;
		public TextView mTextTimeNoBox;
		public ImageView mImageNoBox;

		public View mLineTop;
		public View mLineBottom;

		public FrameLayout LayoutBox;
		public LinearLayout LayoutNoBox;
		public TextView mTextLikeNoBox;
		public TextView mTextCommentNoBox;

		public TextView mTextLikeBox;
		public TextView mTextCommentBox;

		public ImageView mIconComment;
		public ImageView mIconLike;
		public ImageView mIconCommentFull;
		public ImageView mIconLikeFull;
		public ImageView mIconVideo;
		public ImageView mIconPin;
		public ImageView mIconPinBox;

		/**
		 * Looks up all child views once, when the row is inflated, and sets their typefaces there
		 * so getView never repeats the work.
		 */
		public ViewHolder(View view) {
			LayoutBox = Views.findViewById(view, R.id.type_boximage);
			LayoutNoBox = Views.findViewById(view, R.id.type_boxnobox);

			// mTextTitleBox and mTextTimeBox are bound to the text_title_boxnobox and
			// text_time_boxnobox ids, while the NoBox fields below are bound to the boxfull ids;
			// the field a branch writes decides which view on screen changes.
			mTextTitleBox = Views.findViewById(view, R.id.text_title_boxnobox);
			mTextTitleBox.setTypeface(UIUtils.getDefaultTypeFace(mContext,
					4));
			mTextTimeBox = Views.findViewById(view, R.id.text_time_boxnobox);
			mTextTimeBox.setTypeface(UIUtils.getDefaultTypeFace(mContext,
					3));
			mImageBox = Views.findViewById(view, R.id.image_boxfull);

			// Title and time of the layout used for most positions, each with its own typeface
			// index from UIUtils.
			mTextTitleNoBox = Views.findViewById(view, R.id.text_title_boxfull);
			mTextTitleNoBox.setTypeface(UIUtils.getDefaultTypeFace(mContext,
					2));
			mTextTimeNoBox = Views.findViewById(view, R.id.text_time_boxfull);
			mTextTimeNoBox.setTypeface(UIUtils.getDefaultTypeFace(mContext,
					3));
			mImageNoBox = Views.findViewById(view, R.id.image_typenobox);

			// Divider views that getView makes visible on every bind.
			mLineTop = Views.findViewById(view, R.id.line_top);
			mLineBottom = Views.findViewById(view, R.id.line_bot);

			mTextLikeNoBox = Views.findViewById(view, R.id.text_like_boxnobox);

			mTextLikeNoBox.setTypeface(UIUtils.getDefaultTypeFace(mContext,
					3));
			mTextCommentNoBox = Views.findViewById(view,
					R.id.text_message_boxnobox);
			mTextCommentNoBox.setTypeface(UIUtils.getDefaultTypeFace(mContext,
					3));
			mTextLikeBox = Views.findViewById(view, R.id.text_like_boxfull);
			mTextLikeBox.setTypeface(UIUtils.getDefaultTypeFace(mContext,
					3));
			mTextCommentBox = Views.findViewById(view,
					R.id.text_message_boxfull);
			mTextCommentBox.setTypeface(UIUtils.getDefaultTypeFace(mContext,
					3));
			// Comment and like icons come in two sets, one per sub-layout; getView shows or hides
			// both sets together and sets their backgrounds by day or night mode.
			mIconComment = Views.findViewById(view,
					R.id.icon_comment_nobox_boxhome);
			mIconLike = Views.findViewById(view, R.id.icon_like_nobox_boxhome);
			mIconCommentFull = Views.findViewById(view,
					R.id.icon_comment_boxhome);
			mIconLikeFull = Views.findViewById(view, R.id.icon_like_boxhome);
			mIconVideo = Views.findViewById(view, R.id.btn_viewdeo_boxhome);
			// Two pin icons, one per sub-layout, both driven by the asynchronous SimpleNoSQL
			// lookup in getView.
			mIconPin = Views.findViewById(view, R.id.icon_save_pin);
			mIconPinBox = Views.findViewById(view, R.id.icon_save_pin_box);
		}

	}

}

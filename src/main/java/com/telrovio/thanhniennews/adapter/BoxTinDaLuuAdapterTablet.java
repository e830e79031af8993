/*
 * Binds a list of saved articles to list rows, each row holding two articles in portrait or three
 * in landscape, with an optional row 0 that shows only the first article in a larger box. getCount
 * turns the article count into a row count. getView inflates or recycles a row, then hands it to
 * loadlayoutPortrait or loadlayoutLanspace, which map the row position to article indexes and fill
 * each slot's title, date, image, counts, section label and video icon. Tapping a slot plays a
 * short scale animation and then opens a detail activity, passing the whole list and the tapped
 * article as JSON. Delete icons, shown when iccheckxoa is set, pass their article to the
 * IDeteleBaiDaLuuListener. getCount and the binders compute indexes from the same flags, so those
 * flags must agree between counting and binding.
 */
package com.telrovio.thanhniennews.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.florent37.viewanimator.AnimationListener.Stop;
import com.github.florent37.viewanimator.ViewAnimator;
import com.telrovio.thanhniennews.DetailBaiVietBaiDaLuuActivity;
import com.telrovio.thanhniennews.DetailBaiVietTabletBaiDaLuuActivity;
import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.base.TypedListAdapter;
import com.telrovio.thanhniennews.interfaceapp.IDeteleBaiDaLuuListener;
import com.telrovio.thanhniennews.object.ObjBaiViet;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * Keeps no article list of its own: every article comes from the inherited getData and getItem.
 * This class only maps list rows to article indexes and fills the row views. Its state is three
 * flags, the activity and a listener, all set from outside and read again on every bind.
 */
public class BoxTinDaLuuAdapterTablet extends TypedListAdapter<ObjBaiViet> {

	/**
	 * Kept as a FragmentActivity rather than a plain Context because the click handlers call
	 * overridePendingTransition, an Activity method, right after startActivity. It also serves as
	 * the inflater's context.
	 */
	private final FragmentActivity mContext;
	/**
	 * checkbox decides whether row 0 is the single featured article, and it has no setter, so that
	 * choice is fixed for this adapter's life. The assignment here wins over the field's true
	 * initializer, because Java runs field initializers right after super() and before the rest of
	 * the constructor body.
	 */
	public BoxTinDaLuuAdapterTablet(FragmentActivity context,boolean checkbox) {
		super();
		this.mContext = context;
		this.iccheckbox = checkbox;
	}
	/**
	 * Read by getCount and by both binders, so the row count and the per-row index offsets are
	 * always computed from the same value.
	 */
	private boolean iccheckbox =true;
	/**
	 * Picks three slots per row when true and two when false. getCount and getView both read it,
	 * so the row count and the index math agree only if it does not change between the list asking
	 * for the count and binding the rows.
	 */
	private boolean ismodeLanspace=false;

	/**
	 * Does not refresh the list by itself. Rows already shown keep their old slot count until the
	 * list calls getCount and getView again, for example after a data-set change notification.
	 */
	public void setIsmodeLanspace(boolean ismodeLanspace) {
		this.ismodeLanspace = ismodeLanspace;
	}

	/**
	 * When true, every ordinary row shows its delete icons on its next bind. The featured row 0
	 * branch never touches these icons.
	 */
	private boolean iccheckxoa=false;
	public void setIccheckxoa(boolean iccheckxoa) {
		this.iccheckxoa = iccheckxoa;
	}
	/**
	 * Receives onDetele from the delete icons and dongKeyboard after a detail screen is opened. It
	 * may stay null, because every call site checks it before use.
	 */
	private IDeteleBaiDaLuuListener mIDeteleBaiDaLuuListener;
	public void setmIDeteleBaiDaLuuListener(
			IDeteleBaiDaLuuListener mIDeteleBaiDaLuuListener) {
		this.mIDeteleBaiDaLuuListener = mIDeteleBaiDaLuuListener;
	}
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Recycled rows arrive with a ViewHolder already in their tag, so the cast in the else
		// branch relies on every row view having been inflated by this method.
		ViewHolder viewHolder;
		// A new row is inflated without attaching it to parent, because the list adds it itself.
		// Its views are looked up once into a ViewHolder kept in the row's tag.
		if (view == null) {
			final LayoutInflater inflater = LayoutInflater.from(mContext);
			view = inflater.inflate(R.layout.item_boxhome_night_bai_da_luu_tablet,
					parent, false);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// LayoutBox3 is the third slot, used only in landscape. Its visibility is set on every
		// bind because a recycled row may come from the other orientation. In landscape the binder
		// may still make it INVISIBLE when the row runs past the last article.
		if(ismodeLanspace){
			viewHolder.LayoutBox3.setVisibility(View.VISIBLE);
			loadlayoutLanspace(position, viewHolder);
		}else{
			viewHolder.LayoutBox3.setVisibility(View.GONE);
			loadlayoutPortrait(position, viewHolder);
		}
		// The background follows AppPreferenceManager.modeNight at each bind, so rows recycled
		// after a mode switch pick up the new background without being inflated again.
		if (AppPreferenceManager.modeNight) {
			view.setBackgroundResource(R.drawable.bg_night);
		} else {
			view.setBackgroundResource(R.drawable.bg_banngay);
		}
		return view;
	}

	/**
	 * Number of rows, not articles: the article count, padded so the featured row 0 counts as
	 * full, divided by the row width, rounded up. Without the featured box, for
	 * example, 7 articles give 3 rows in landscape (7/3 = 2, remainder 1) and 4 rows in portrait
	 * (7/2 = 3, remainder 1). Null or empty data gives 0 rows, so getView is never called.
	 */
	@Override
	public int getCount() {
		int count = 0;
		// A single article gives one row either way. With the featured box it is (1 + 2) / 3 = 1
		// in landscape and (1 + 1) / 2 = 1 in portrait, and that row is the featured one.
		if (getData() != null && getData().size() > 0) {
			if (ismodeLanspace) {
				// With the featured box, adding 2 makes row 0 count as a full row of three. For 7
				// articles this gives (7 + 2) / 3 = 3 with remainder 0, so 3 rows: index 0, then 1
				// to 3, then 4 to 6.
				count = (getData().size() + (iccheckbox ? 2 : 0)) / 3;
				if (((getData().size() + (iccheckbox ? 2 : 0)) % 3) != 0)
					count++;
			}else{
				// The same padding applies to rows of two. For 7 articles with the featured box
				// this gives (7 + 1) / 2 = 4 with remainder 0, so 4 rows: index 0, then 1 and 2, 3
				// and 4, 5 and 6.
				count = (getData().size() + (iccheckbox ? 1 : 0)) / 2;
				if (((getData().size() + (iccheckbox ? 1 : 0)) % 2) != 0)
					count++;
			} 
		} else {
			count = 0;
		}
		return count;
	}
	/**
	 * Binds one portrait row, which holds the articles at indexes position*2 and position*2+1
	 * without the featured box; with it, each index is one less.
	 */
	private void loadlayoutPortrait(final int position, final ViewHolder viewHolder) {
		// Row 0 becomes the featured box only when iccheckbox is set; otherwise it is an ordinary
		// row starting at index 0. This branch fills only the large box and the count views. The
		// slot views stay hidden because LayoutNoBox is set to GONE.
		if (position == 0 && iccheckbox) {
			// position is 0 here, so this is the article at index 0. getCount returns a non-zero
			// count only when the data is non-empty, so this row exists only when there is an
			// article to show.
			ObjBaiViet item =  getItem(position);
			viewHolder.LayoutBox.setVisibility(View.VISIBLE);
			viewHolder.LayoutNoBox.setVisibility(View.GONE);
			// A null title is replaced by an empty string instead of being skipped, so a recycled
			// row never keeps the previous article's title.
			if(item.getStorytitle()!=null)
				viewHolder.mTextTitleBox.setText(item.getStorytitle());
			else
				viewHolder.mTextTitleBox.setText("");
			// The date is formatted by UIUtils.convertSecondToDateTime. A null date clears the
			// text, for the same reason as the title.
			if(item.getStorydate()!=null)
				viewHolder.mTextTimeBox.setText(UIUtils.convertSecondToDateTime(item.getStorydate()));
			else
				viewHolder.mTextTimeBox.setText("");
			// With a null URL no load is started; a pending load is cancelled and the placeholder shown.
			if(item.getFeaturedImage()!=null)
				ImageLoader.getInstance().displayImage(item.getFeaturedImage(), viewHolder.mImageBox,
					AppPreferenceManager.getOptionImage(),
					new ImageLoadingListener() {
						// Setting the placeholder when loading starts hides the picture a recycled
						// ImageView still holds from its previous article. The other callbacks are
						// empty because the loader itself puts the finished bitmap into the view.
						@Override
						public void onLoadingStarted(String arg0,
								View arg1) {
							viewHolder.mImageBox.setImageResource(R.drawable.tn_placeholder);
						}
						@Override
						public void onLoadingFailed(String arg0,
								View arg1, FailReason arg2) {
						}
						@Override
						public void onLoadingComplete(String arg0,
								View arg1, Bitmap arg2) {
						}
						@Override
						public void onLoadingCancelled(String arg0,
								View arg1) {
						}
					});
			else {
				ImageLoader.getInstance().cancelDisplayTask(viewHolder.mImageBox);
				viewHolder.mImageBox.setImageResource(R.drawable.tn_placeholder);
			}
			// Counts are strings. They are shown only when present and not exactly "0"; otherwise
			// the text is reset to "0" and both text and icon are hidden. For example, "12" shows
			// 12, while "0" or null hides the counter. The large-box and slot count views both
			// receive the same value.
			if (item.getLike_comment() != null
					&& !item.getLike_comment().equals("0")) {
				viewHolder.mTextCommentNoBox.setText(item.getLike_comment());
				viewHolder.mTextCommentBox.setText(item.getLike_comment());
				viewHolder.mTextCommentNoBox.setVisibility(View.VISIBLE);
				viewHolder.mTextCommentBox.setVisibility(View.VISIBLE);
				viewHolder.mIconComment.setVisibility(View.VISIBLE);
				viewHolder.mIconComment1.setVisibility(View.VISIBLE);
			} else {
				viewHolder.mTextCommentNoBox.setText("0");
				viewHolder.mTextCommentBox.setText("0");
				viewHolder.mTextCommentNoBox.setVisibility(View.GONE);
				viewHolder.mTextCommentBox.setVisibility(View.GONE);
				viewHolder.mIconComment.setVisibility(View.GONE);
				viewHolder.mIconComment1.setVisibility(View.GONE);
			}
			// Likes follow the same rule as comments, again writing the large-box and slot views
			// together.
			if (item.getLike_story() != null
					&& !item.getLike_story().equals("0")) {
				viewHolder.mTextLikeNoBox.setText(item.getLike_story());
				viewHolder.mTextLikeBox.setText(item.getLike_story());
				viewHolder.mTextLikeNoBox.setVisibility(View.VISIBLE);
				viewHolder.mTextLikeBox.setVisibility(View.VISIBLE);
				viewHolder.mIconLike.setVisibility(View.VISIBLE);
				viewHolder.mIconLike1.setVisibility(View.VISIBLE);
			} else {
				viewHolder.mTextLikeNoBox.setText("0");
				viewHolder.mTextLikeBox.setText("0");
				viewHolder.mTextLikeNoBox.setVisibility(View.GONE);
				viewHolder.mTextLikeBox.setVisibility(View.GONE);
				viewHolder.mIconLike.setVisibility(View.GONE);
				viewHolder.mIconLike1.setVisibility(View.GONE);
			}

		} else {
			// The icons for both slots are set before either slot is filled. If the right slot
			// turns out to be past the end, its whole box is hidden, icon included.
			if (iccheckxoa) {
				viewHolder.LayoutIconXoa.setVisibility(View.VISIBLE);
				viewHolder.LayoutIconXoa2.setVisibility(View.VISIBLE);
			} else {
				viewHolder.LayoutIconXoa.setVisibility(View.GONE);
				viewHolder.LayoutIconXoa2.setVisibility(View.GONE);
			}
			// A recycled row may have been the featured row 0, so every ordinary bind hides the
			// large box and shows the slot container again.
			viewHolder.LayoutBox.setVisibility(View.GONE);
			viewHolder.LayoutNoBox.setVisibility(View.VISIBLE);
			int index;
			ObjBaiViet item;
			// Left slot of the row. With the featured box, row 0 holds only item 0, so later rows
			// start one index earlier. Because getCount rounds up, this index is always below the
			// data size. For example, with 5 items and no featured box the rows are 0..2 and the
			// largest index here is 4.
			index = position * (2);
			if (iccheckbox)
				index--;
			item = (ObjBaiViet) getItem(index);
			if (item != null) {
				// The article is stored in the view's tag so the click handler can find it later
				// without keeping the row position.
				viewHolder.LayoutBox1.setTag(item);
				viewHolder.LayoutBox1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						// The detail screen is opened from the animation's end callback, so the
						// 1.0 to 0.8 to 1.0 press animation finishes before the activity starts.
						ViewAnimator.animate(v).scale(1.0f, 0.8f, 1.0f)
								.onEnd(new Stop() {
									@Override
									public void onStop() {
										// The article is read from the tag when the animation
										// stops, not when the click happens, so a row rebound in
										// the meantime opens its newly bound article. A view with
										// no tag opens nothing.
										if (v.getTag() == null)
											return;
										ObjBaiViet objBaiViet2 = (ObjBaiViet) v
												.getTag();
										GKIMLog.l(Log.INFO, 
												"item 2 box : "
														+ objBaiViet2
																.getStorytitle());
										// AppPreferenceManager.modeTable picks the detail
										// activity. Both branches build the same bundle and differ
										// only in the target class.
										if (!AppPreferenceManager.modeTable) {
											String gsonarray = null;
											// The whole list is sent as JSON under KEY_ARRAY. The
											// cast requires getData to return an ArrayList; any
											// other list type throws ClassCastException here.
											gsonarray = new Gson()
													.toJson((ArrayList<ObjBaiViet>) getData());
											// The tapped article is sent as its own JSON under
											// KEY_ITEMBAIVIET. The detail activity must read both
											// extras under these exact key names.
											String gson = new Gson()
													.toJson(objBaiViet2);
											Bundle bundle = new Bundle();
											bundle.putString(
													"KEY_ARRAY",
													gsonarray);
											bundle.putString(
													"KEY_ITEMBAIVIET",
													gson);
											Intent Intent = new Intent(
													mContext,
													DetailBaiVietBaiDaLuuActivity.class);
											Intent.putExtras(bundle);
											mContext.startActivity(Intent);
											// Called right after startActivity so the slide
											// animations replace the default transition for this
											// launch.
											mContext.overridePendingTransition(
													R.anim.slide_right_to_leftcurrent,
													R.anim.slide_current_right_to_left);
										} else {
											String gsonarray = null;
											gsonarray = new Gson()
													.toJson((ArrayList<ObjBaiViet>) getData());
											String gson = new Gson()
													.toJson(objBaiViet2);
											Bundle bundle = new Bundle();
											bundle.putString(
													"KEY_ARRAY",
													gsonarray);
											bundle.putString(
													"KEY_ITEMBAIVIET",
													gson);
											Intent Intent = new Intent(
													mContext,
													DetailBaiVietTabletBaiDaLuuActivity.class);
											Intent.putExtras(bundle);
											mContext.startActivity(Intent);
											mContext.overridePendingTransition(
													R.anim.slide_right_to_leftcurrent,
													R.anim.slide_current_right_to_left);
										}
										// Runs after the activity has been started, and only when
										// a listener is set.
										if (mIDeteleBaiDaLuuListener != null) {
											mIDeteleBaiDaLuuListener
													.dongKeyboard();
										}
									}
								}).start();
					}
				});
				if(item.getStorytitle()!=null)
					viewHolder.mTextTitleNoBox.setText(item
						.getStorytitle());
				else
					viewHolder.mTextTitleNoBox.setText("");
				if(item.getStorydate()!=null)
					viewHolder.mTextTimeNoBox.setText(UIUtils
						.convertSecondToDateTime(item.getStorydate()));
				else
					viewHolder.mTextTimeNoBox.setText("");
				if(item.getFeaturedImage()!=null)
					ImageLoader.getInstance().displayImage(item.getFeaturedImage(),
						viewHolder.mImageNoBox,
						AppPreferenceManager.getOptionImage(),
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String arg0,
									View arg1) {
								viewHolder.mImageNoBox.setImageResource(R.drawable.tn_placeholder);
							}

							@Override
							public void onLoadingFailed(String arg0,
									View arg1, FailReason arg2) {
							}
							@Override
							public void onLoadingComplete(String arg0,
									View arg1, Bitmap arg2) {
							}
							@Override
							public void onLoadingCancelled(String arg0,
									View arg1) {
							}
						});
				else {
					ImageLoader.getInstance().cancelDisplayTask(viewHolder.mImageNoBox);
					viewHolder.mImageNoBox.setImageResource(R.drawable.tn_placeholder);
				}
				if (item.getLike_comment() != null
						&& !item.getLike_comment().equals("0")) {
					viewHolder.mTextCommentNoBox.setText(item
							.getLike_comment());
					viewHolder.mTextCommentBox.setText(item.getLike_comment());
					viewHolder.mTextCommentNoBox.setVisibility(View.VISIBLE);
					viewHolder.mTextCommentBox.setVisibility(View.VISIBLE);
					viewHolder.mIconComment.setVisibility(View.VISIBLE);
					viewHolder.mIconComment1.setVisibility(View.VISIBLE);
				} else {
					viewHolder.mTextCommentNoBox.setText("0");
					viewHolder.mTextCommentBox.setText("0");
					viewHolder.mTextCommentNoBox.setVisibility(View.GONE);
					viewHolder.mTextCommentBox.setVisibility(View.GONE);
					viewHolder.mIconComment.setVisibility(View.GONE);
					viewHolder.mIconComment1.setVisibility(View.GONE);
				}
				if (item.getLike_story() != null
						&& !item.getLike_story().equals("0")) {
					viewHolder.mTextLikeNoBox.setText(item.getLike_story());
					viewHolder.mTextLikeBox.setText(item.getLike_story());
					viewHolder.mTextLikeNoBox.setVisibility(View.VISIBLE);
					viewHolder.mTextLikeBox.setVisibility(View.VISIBLE);
					viewHolder.mIconLike.setVisibility(View.VISIBLE);
					viewHolder.mIconLike1.setVisibility(View.VISIBLE);
				} else {
					viewHolder.mTextLikeNoBox.setText("0");
					viewHolder.mTextLikeBox.setText("0");
					viewHolder.mTextLikeNoBox.setVisibility(View.GONE);
					viewHolder.mTextLikeBox.setVisibility(View.GONE);
					viewHolder.mIconLike.setVisibility(View.GONE);
					viewHolder.mIconLike1.setVisibility(View.GONE);
				}
				// The section label appears only when a value is present. Prefixing "" turns the
				// value into a String for setText, and a null clears the text and hides the label.
				if (item.getSectiontitle() != null) {
					viewHolder.mTextChuyenMuc.setText("" + item.getSectiontitle());
					viewHolder.mTextChuyenMuc.setVisibility(View.VISIBLE);
				} else {
					viewHolder.mTextChuyenMuc.setText("");
					viewHolder.mTextChuyenMuc.setVisibility(View.GONE);
				}

				// Captured as a final local at bind time, unlike the open handler, which reads the
				// tag later. Each rebind replaces this listener with one that captures the newly
				// bound article.
				final ObjBaiViet itemXoa = item;
				viewHolder.LayoutIconXoa
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The click makes the icon visible, which it already is while it
								// can be clicked, and hands the captured article to onDetele. The
								// adapter changes no data itself, so removal and refresh are up to
								// the listener.
								viewHolder.LayoutIconXoa
										.setVisibility(View.VISIBLE);
								if (mIDeteleBaiDaLuuListener != null) {
									mIDeteleBaiDaLuuListener.onDetele(itemXoa);
								}
							}
						});
				// The icon is hidden first so a recycled row starts clean. It then shows when
				// count_video is non-null and not "0", or when it is "0" and the section slug
				// contains "video". For example, "2" shows it, "0" with slug "x-video" shows it,
				// "0" with slug "x" hides it, and a null count hides it whatever the slug.
				viewHolder.mIconVideo1.setVisibility(View.GONE);
				if (item.getCount_video() != null) {
					if (item.getCount_video().equals("0")) {
						if (item.getSectionslug() != null
								&& item.getSectionslug().contains("video")) {
							viewHolder.mIconVideo1.setVisibility(View.VISIBLE);
						}
					} else {
						viewHolder.mIconVideo1.setVisibility(View.VISIBLE);
					}
				}
			}
			// Right slot of the row: one after the left slot. This index can reach the data size
			// on the last row, so it is bounds-checked below.
			index++;
			GKIMLog.l(Log.INFO,  "vitri2: " + (index));

			// For example, with 5 items and no featured box, row 2 covers indexes 4 and 5. Index 5 fails this check,
			// so the right box is hidden.
			if (index < getData().size()) {
				item = (ObjBaiViet) getItem(index);
				if (item != null) {
					// The right box gets the same tag-and-click setup as the left slot.
					viewHolder.LayoutBox2.setTag(item);
					viewHolder.LayoutBox2
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(final View v) {
									ViewAnimator
											.animate(v)
											.scale(1.0f, 0.8f, 1.0f)
											.onEnd(new Stop() {
												@Override
												public void onStop() {
													if (v.getTag() == null)
														return;
													ObjBaiViet objBaiViet2 = (ObjBaiViet) v.getTag();
													GKIMLog.l(Log.INFO, 
															"item 2 box : "
																	+ objBaiViet2
																			.getStorytitle());
													if (!AppPreferenceManager.modeTable) {
														String gsonarray = null;
														gsonarray = new Gson()
																.toJson((ArrayList<ObjBaiViet>) getData());
														String gson = new Gson()
																.toJson(objBaiViet2);
														Bundle bundle = new Bundle();
														bundle.putString(
																"KEY_ARRAY",
																gsonarray);
														bundle.putString(
																"KEY_ITEMBAIVIET",
																gson);
														Intent Intent = new Intent(
																mContext,
																DetailBaiVietBaiDaLuuActivity.class);
														Intent.putExtras(bundle);
														mContext.startActivity(Intent);
														mContext.overridePendingTransition(
																R.anim.slide_right_to_leftcurrent,
																R.anim.slide_current_right_to_left);
													} else {
														String gsonarray = null;
														gsonarray = new Gson()
																.toJson((ArrayList<ObjBaiViet>) getData());
														String gson = new Gson()
																.toJson(objBaiViet2);
														Bundle bundle = new Bundle();
														bundle.putString(
																"KEY_ARRAY",
																gsonarray);
														bundle.putString(
																"KEY_ITEMBAIVIET",
																gson);
														Intent Intent = new Intent(
																mContext,
																DetailBaiVietTabletBaiDaLuuActivity.class);
														Intent.putExtras(bundle);
														mContext.startActivity(Intent);
														mContext.overridePendingTransition(
																R.anim.slide_right_to_leftcurrent,
																R.anim.slide_current_right_to_left);
													}
													if (mIDeteleBaiDaLuuListener != null) {
														mIDeteleBaiDaLuuListener
																.dongKeyboard();
													}
												}
											}).start();

								}
							});
					// Made visible again because an earlier bind of this recycled row may have
					// left it INVISIBLE as a past-the-end slot.
					viewHolder.LayoutBox2.setVisibility(View.VISIBLE);
					if(item.getStorytitle()!=null)
						viewHolder.mTextTitleNoBox2.setText(item
							.getStorytitle());
					else
						viewHolder.mTextTitleNoBox2.setText("");
					if(item.getStorydate()!=null)
						viewHolder.mTextTimeNoBox2.setText(UIUtils
							.convertSecondToDateTime(item.getStorydate()));
					else
						viewHolder.mTextTimeNoBox2.setText("");
					if(item.getFeaturedImage()!=null)
						ImageLoader.getInstance().displayImage(item.getFeaturedImage(),
							viewHolder.mImageBox2,
							AppPreferenceManager.getOptionImage(),
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String arg0,
										View arg1) {
									viewHolder.mImageBox2.setImageResource(R.drawable.tn_placeholder);
								}
								@Override
								public void onLoadingFailed(String arg0,
										View arg1, FailReason arg2) {
								}
								@Override
								public void onLoadingComplete(String arg0,
										View arg1, Bitmap arg2) {
								}

								@Override
								public void onLoadingCancelled(String arg0,
										View arg1) {
								}
							});
					else {
						ImageLoader.getInstance().cancelDisplayTask(viewHolder.mImageBox2);
						viewHolder.mImageBox2.setImageResource(R.drawable.tn_placeholder);
					}
					// The right slot has its own single counter and icon, unlike the left slot,
					// which also writes the large-box count views.
					if (item.getLike_comment() != null
							&& !item.getLike_comment().equals("0")) {
						viewHolder.mTextCommentBox2.setText(item
								.getLike_comment());
						viewHolder.mTextCommentBox2
								.setVisibility(View.VISIBLE);
						viewHolder.mIconComment2.setVisibility(View.VISIBLE);
					} else {
						viewHolder.mTextCommentBox2.setText("0");
						viewHolder.mTextCommentBox2.setVisibility(View.GONE);
						viewHolder.mIconComment2.setVisibility(View.GONE);
					}
					if (item.getLike_story() != null
							&& !item.getLike_story().equals("0")) {
						viewHolder.mTextLikeBox2.setText(item
								.getLike_story());
						viewHolder.mTextLikeBox2.setVisibility(View.VISIBLE);
						viewHolder.mIconLike2.setVisibility(View.VISIBLE);
						viewHolder.mIconLike2.setVisibility(View.VISIBLE);
					} else {
						viewHolder.mTextLikeBox2.setText("0");
						viewHolder.mTextLikeBox2.setVisibility(View.GONE);
						viewHolder.mIconLike2.setVisibility(View.GONE);
					}
					if (item.getSectiontitle() != null) {
						viewHolder.mTextChuyenMuc2.setText("" + item.getSectiontitle());
						viewHolder.mTextChuyenMuc2.setVisibility(View.VISIBLE);
					} else {
						viewHolder.mTextChuyenMuc2.setText("");
						viewHolder.mTextChuyenMuc2.setVisibility(View.GONE);
					}
					// Captures the right slot's article for its own delete icon, in the same way
					// as the left slot.
					final ObjBaiViet itemXoa2 = item;
					viewHolder.LayoutIconXoa2
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									viewHolder.LayoutIconXoa2
											.setVisibility(View.VISIBLE);
									if (mIDeteleBaiDaLuuListener != null) {
										mIDeteleBaiDaLuuListener.onDetele(itemXoa2);
									}
								}
							});
					// Uses the same video-icon rule as the left slot, applied to the right slot's
					// icon.
					viewHolder.mIconVideo2.setVisibility(View.GONE);
					if (item.getCount_video() != null) {
						if (item.getCount_video().equals("0")) {
							if (item.getSectionslug() != null
									&& item.getSectionslug()
											.contains("video")) {
								viewHolder.mIconVideo2.setVisibility(View.VISIBLE);
							}
						} else {
							viewHolder.mIconVideo2.setVisibility(View.VISIBLE);
						}
					}
				}
			} else {
				// Past the end, the box is made INVISIBLE rather than GONE, so it still takes up
				// its space in the row while showing nothing.
				viewHolder.LayoutBox2.setVisibility(View.INVISIBLE);
			}

		}
	}
	/**
	 * Binds one landscape row, which holds the articles at indexes position*3, position*3+1 and
	 * position*3+2 without the featured box; with it, each index is two less. The per-slot rules
	 * match the portrait layout.
	 */
	private void loadlayoutLanspace(final int position, final ViewHolder viewHolder) {
		// Handles the featured box exactly as the portrait binder does, with row 0 holding only
		// index 0 in landscape too.
		if (position == 0 && iccheckbox) {
			ObjBaiViet item =  getItem(position);
			viewHolder.LayoutBox.setVisibility(View.VISIBLE);
			viewHolder.LayoutNoBox.setVisibility(View.GONE);
			if(item.getStorytitle()!=null)
				viewHolder.mTextTitleBox.setText(item.getStorytitle());
			else
				viewHolder.mTextTitleBox.setText("");
			if(item.getStorydate()!=null)
				viewHolder.mTextTimeBox.setText(UIUtils.convertSecondToDateTime(item.getStorydate()));
			else
				viewHolder.mTextTimeBox.setText("");
			if(item.getFeaturedImage()!=null)
				ImageLoader.getInstance().displayImage(item.getFeaturedImage(), viewHolder.mImageBox,
					AppPreferenceManager.getOptionImage(),
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String arg0,
								View arg1) {
							viewHolder.mImageBox.setImageResource(R.drawable.tn_placeholder);
						}
						@Override
						public void onLoadingFailed(String arg0,
								View arg1, FailReason arg2) {
						}
						@Override
						public void onLoadingComplete(String arg0,
								View arg1, Bitmap arg2) {
						}
						@Override
						public void onLoadingCancelled(String arg0,
								View arg1) {
						}
					});
			else {
				ImageLoader.getInstance().cancelDisplayTask(viewHolder.mImageBox);
				viewHolder.mImageBox.setImageResource(R.drawable.tn_placeholder);
			}
			if (item.getLike_comment() != null
					&& !item.getLike_comment().equals("0")) {
				viewHolder.mTextCommentNoBox.setText(item.getLike_comment());
				viewHolder.mTextCommentBox.setText(item.getLike_comment());
				viewHolder.mTextCommentNoBox.setVisibility(View.VISIBLE);
				viewHolder.mTextCommentBox.setVisibility(View.VISIBLE);
				viewHolder.mIconComment.setVisibility(View.VISIBLE);
				viewHolder.mIconComment1.setVisibility(View.VISIBLE);
			} else {
				viewHolder.mTextCommentNoBox.setText("0");
				viewHolder.mTextCommentBox.setText("0");
				viewHolder.mTextCommentNoBox.setVisibility(View.GONE);
				viewHolder.mTextCommentBox.setVisibility(View.GONE);
				viewHolder.mIconComment.setVisibility(View.GONE);
				viewHolder.mIconComment1.setVisibility(View.GONE);
			}
			if (item.getLike_story() != null
					&& !item.getLike_story().equals("0")) {
				viewHolder.mTextLikeNoBox.setText(item.getLike_story());
				viewHolder.mTextLikeBox.setText(item.getLike_story());
				viewHolder.mTextLikeNoBox.setVisibility(View.VISIBLE);
				viewHolder.mTextLikeBox.setVisibility(View.VISIBLE);
				viewHolder.mIconLike.setVisibility(View.VISIBLE);
				viewHolder.mIconLike1.setVisibility(View.VISIBLE);
			} else {
				viewHolder.mTextLikeNoBox.setText("0");
				viewHolder.mTextLikeBox.setText("0");
				viewHolder.mTextLikeNoBox.setVisibility(View.GONE);
				viewHolder.mTextLikeBox.setVisibility(View.GONE);
				viewHolder.mIconLike.setVisibility(View.GONE);
				viewHolder.mIconLike1.setVisibility(View.GONE);
			}

		} else {
			// Three delete icons here, one per slot, all set before any slot is filled.
			if (iccheckxoa) {
				viewHolder.LayoutIconXoa.setVisibility(View.VISIBLE);
				viewHolder.LayoutIconXoa2.setVisibility(View.VISIBLE);
				viewHolder.LayoutIconXoa3.setVisibility(View.VISIBLE);
			} else {
				viewHolder.LayoutIconXoa.setVisibility(View.GONE);
				viewHolder.LayoutIconXoa2.setVisibility(View.GONE);
				viewHolder.LayoutIconXoa3.setVisibility(View.GONE);
			}
			// As in portrait, a recycled featured row is switched back to the slot layout.
			viewHolder.LayoutBox.setVisibility(View.GONE);
			viewHolder.LayoutNoBox.setVisibility(View.VISIBLE);
			int index;
			ObjBaiViet item;
			
			// Left slot: position*3, or two less with the featured box, since row 0 then holds
			// only item 0. Because getCount rounds up, this index is always in range.
			// For example, with 7 items and no featured box the rows are 0..2 and the largest
			// index here is 6.
			index = position * (3);
			if (iccheckbox)
				index -= 2;
			item = (ObjBaiViet) getItem(index);
			if (item != null) {
				// The left slot's tag, click, text, image, count, section, delete and video
				// handling match the portrait left slot and use the same views.
				viewHolder.LayoutBox1.setTag(item);
				viewHolder.LayoutBox1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						ViewAnimator.animate(v).scale(1.0f, 0.8f, 1.0f)
								.onEnd(new Stop() {
									@Override
									public void onStop() {
										if (v.getTag() == null)
											return;
										ObjBaiViet objBaiViet2 = (ObjBaiViet) v
												.getTag();
										GKIMLog.l(Log.INFO, 
												"item 2 box : "
														+ objBaiViet2
																.getStorytitle());
										if (!AppPreferenceManager.modeTable) {
											String gsonarray = null;
											gsonarray = new Gson()
													.toJson((ArrayList<ObjBaiViet>) getData());
											String gson = new Gson()
													.toJson(objBaiViet2);
											Bundle bundle = new Bundle();
											bundle.putString(
													"KEY_ARRAY",
													gsonarray);
											bundle.putString(
													"KEY_ITEMBAIVIET",
													gson);
											Intent Intent = new Intent(
													mContext,
													DetailBaiVietBaiDaLuuActivity.class);
											Intent.putExtras(bundle);
											mContext.startActivity(Intent);
											mContext.overridePendingTransition(
													R.anim.slide_right_to_leftcurrent,
													R.anim.slide_current_right_to_left);
										} else {
											String gsonarray = null;
											gsonarray = new Gson()
													.toJson((ArrayList<ObjBaiViet>) getData());
											String gson = new Gson()
													.toJson(objBaiViet2);
											Bundle bundle = new Bundle();
											bundle.putString(
													"KEY_ARRAY",
													gsonarray);
											bundle.putString(
													"KEY_ITEMBAIVIET",
													gson);
											Intent Intent = new Intent(
													mContext,
													DetailBaiVietTabletBaiDaLuuActivity.class);
											Intent.putExtras(bundle);
											mContext.startActivity(Intent);
											mContext.overridePendingTransition(
													R.anim.slide_right_to_leftcurrent,
													R.anim.slide_current_right_to_left);
										}
										if (mIDeteleBaiDaLuuListener != null) {
											mIDeteleBaiDaLuuListener
													.dongKeyboard();
										}
									}
								}).start();
					}
				});
				if(item.getStorytitle()!=null)
					viewHolder.mTextTitleNoBox.setText(item
						.getStorytitle());
				else
					viewHolder.mTextTitleNoBox.setText("");
				if(item.getStorydate()!=null)
					viewHolder.mTextTimeNoBox.setText(UIUtils
						.convertSecondToDateTime(item.getStorydate()));
				else
					viewHolder.mTextTimeNoBox.setText("");
				if(item.getFeaturedImage()!=null)
					ImageLoader.getInstance().displayImage(item.getFeaturedImage(),
						viewHolder.mImageNoBox,
						AppPreferenceManager.getOptionImage(),
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String arg0,
									View arg1) {
								viewHolder.mImageNoBox.setImageResource(R.drawable.tn_placeholder);
							}
							@Override
							public void onLoadingFailed(String arg0,
									View arg1, FailReason arg2) {
							}
							@Override
							public void onLoadingComplete(String arg0,
									View arg1, Bitmap arg2) {
							}
							@Override
							public void onLoadingCancelled(String arg0,
									View arg1) {
							}
					});
				else {
					ImageLoader.getInstance().cancelDisplayTask(viewHolder.mImageNoBox);
					viewHolder.mImageNoBox.setImageResource(R.drawable.tn_placeholder);
				}
				if (item.getLike_comment() != null
						&& !item.getLike_comment().equals("0")) {
					viewHolder.mTextCommentNoBox.setText(item
							.getLike_comment());
					viewHolder.mTextCommentBox.setText(item.getLike_comment());
					viewHolder.mTextCommentNoBox.setVisibility(View.VISIBLE);
					viewHolder.mTextCommentBox.setVisibility(View.VISIBLE);
					viewHolder.mIconComment.setVisibility(View.VISIBLE);
					viewHolder.mIconComment1.setVisibility(View.VISIBLE);
				} else {
					viewHolder.mTextCommentNoBox.setText("0");
					viewHolder.mTextCommentBox.setText("0");
					viewHolder.mTextCommentNoBox.setVisibility(View.GONE);
					viewHolder.mTextCommentBox.setVisibility(View.GONE);
					viewHolder.mIconComment.setVisibility(View.GONE);
					viewHolder.mIconComment1.setVisibility(View.GONE);

				}
				if (item.getLike_story() != null
						&& !item.getLike_story().equals("0")) {
					viewHolder.mTextLikeNoBox.setText(item.getLike_story());
					viewHolder.mTextLikeBox.setText(item.getLike_story());
					viewHolder.mTextLikeNoBox.setVisibility(View.VISIBLE);
					viewHolder.mTextLikeBox.setVisibility(View.VISIBLE);
					viewHolder.mIconLike.setVisibility(View.VISIBLE);
					viewHolder.mIconLike1.setVisibility(View.VISIBLE);
				} else {
					viewHolder.mTextLikeNoBox.setText("0");
					viewHolder.mTextLikeBox.setText("0");
					viewHolder.mTextLikeNoBox.setVisibility(View.GONE);
					viewHolder.mTextLikeBox.setVisibility(View.GONE);
					viewHolder.mIconLike.setVisibility(View.GONE);
					viewHolder.mIconLike1.setVisibility(View.GONE);

				}
				if (item.getSectiontitle() != null) {
					viewHolder.mTextChuyenMuc.setText("" + item.getSectiontitle());
					viewHolder.mTextChuyenMuc.setVisibility(View.VISIBLE);
				} else {
					viewHolder.mTextChuyenMuc.setText("");
					viewHolder.mTextChuyenMuc.setVisibility(View.GONE);
				}

				final ObjBaiViet itemXoa = item;
				viewHolder.LayoutIconXoa
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								viewHolder.LayoutIconXoa
										.setVisibility(View.VISIBLE);
								if (mIDeteleBaiDaLuuListener != null) {
									mIDeteleBaiDaLuuListener.onDetele(itemXoa);
								}
							}
						});
				// Uses the same video-icon rule as in portrait.
				viewHolder.mIconVideo1.setVisibility(View.GONE);
				if (item.getCount_video() != null) {
					if (item.getCount_video().equals("0")) {
						if (item.getSectionslug() != null
								&& item.getSectionslug().contains("video")) {
							viewHolder.mIconVideo1.setVisibility(View.VISIBLE);
						}
					} else {
						viewHolder.mIconVideo1.setVisibility(View.VISIBLE);
					}
				}
			}
			// Middle slot: one after the left slot. It can go past the end on the last row, so it is
			// bounds-checked.
			++index;
			GKIMLog.l(Log.INFO,  "vitri2: " + (index));
			// For example, with 7 items and no featured box, row 2 covers indexes 6, 7 and 8. Only 6 exists, so both
			// the middle and right boxes are hidden.
			if (index < getData().size()) {
				item = (ObjBaiViet) getItem(index);
				if (item != null) {
					// The middle slot reuses the views that portrait fills for its right slot:
					// LayoutBox2, mImageBox2 and the other fields ending in 2.
					viewHolder.LayoutBox2.setTag(item);
					viewHolder.LayoutBox2
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(final View v) {
									ViewAnimator
											.animate(v)
											.scale(1.0f, 0.8f, 1.0f)
											.onEnd(new Stop() {
												@Override
												public void onStop() {
													if (v.getTag() == null)
														return;
													ObjBaiViet objBaiViet2 = (ObjBaiViet) v.getTag();
													GKIMLog.l(Log.INFO, 
															"item 2 box : "
																	+ objBaiViet2
																			.getStorytitle());
													if (!AppPreferenceManager.modeTable) {
														String gsonarray = null;
														gsonarray = new Gson()
																.toJson((ArrayList<ObjBaiViet>) getData());
														String gson = new Gson()
																.toJson(objBaiViet2);
														Bundle bundle = new Bundle();
														bundle.putString(
																"KEY_ARRAY",
																gsonarray);
														bundle.putString(
																"KEY_ITEMBAIVIET",
																gson);
														Intent Intent = new Intent(
																mContext,
																DetailBaiVietBaiDaLuuActivity.class);
														Intent.putExtras(bundle);
														mContext.startActivity(Intent);
														mContext.overridePendingTransition(
																R.anim.slide_right_to_leftcurrent,
																R.anim.slide_current_right_to_left);
													} else {
														String gsonarray = null;
														gsonarray = new Gson()
																.toJson((ArrayList<ObjBaiViet>) getData());
														String gson = new Gson()
																.toJson(objBaiViet2);
														Bundle bundle = new Bundle();
														bundle.putString(
																"KEY_ARRAY",
																gsonarray);
														bundle.putString(
																"KEY_ITEMBAIVIET",
																gson);
														Intent Intent = new Intent(
																mContext,
																DetailBaiVietTabletBaiDaLuuActivity.class);
														Intent.putExtras(bundle);
														mContext.startActivity(Intent);
														mContext.overridePendingTransition(
																R.anim.slide_right_to_leftcurrent,
																R.anim.slide_current_right_to_left);
													}
													if (mIDeteleBaiDaLuuListener != null) {
														mIDeteleBaiDaLuuListener
																.dongKeyboard();
													}
												}
											}).start();

								}
							});
					// Reset to visible as in portrait, because an earlier bind of a recycled row
					// may have hidden this box.
					viewHolder.LayoutBox2.setVisibility(View.VISIBLE);
					if(item.getStorytitle()!=null)
						viewHolder.mTextTitleNoBox2.setText(item
							.getStorytitle());
					else
						viewHolder.mTextTitleNoBox2.setText("");
					if(item.getStorydate()!=null)
						viewHolder.mTextTimeNoBox2.setText(UIUtils
							.convertSecondToDateTime(item.getStorydate()));
					else
						viewHolder.mTextTimeNoBox2.setText("");
					if(item.getFeaturedImage()!=null)
						ImageLoader.getInstance().displayImage(item.getFeaturedImage(),
							viewHolder.mImageBox2,
							AppPreferenceManager.getOptionImage(),
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String arg0,
										View arg1) {
									viewHolder.mImageBox2.setImageResource(R.drawable.tn_placeholder);
								}
								@Override
								public void onLoadingFailed(String arg0,
										View arg1, FailReason arg2) {
								}
								@Override
								public void onLoadingComplete(String arg0,
										View arg1, Bitmap arg2) {
								}

								@Override
								public void onLoadingCancelled(String arg0,
										View arg1) {
								}
							});
					else {
						ImageLoader.getInstance().cancelDisplayTask(viewHolder.mImageBox2);
						viewHolder.mImageBox2.setImageResource(R.drawable.tn_placeholder);
					}
					if (item.getLike_comment() != null
							&& !item.getLike_comment().equals("0")) {
						viewHolder.mTextCommentBox2.setText(item
								.getLike_comment());
						viewHolder.mTextCommentBox2
								.setVisibility(View.VISIBLE);
						viewHolder.mIconComment2.setVisibility(View.VISIBLE);
					} else {
						viewHolder.mTextCommentBox2.setText("0");
						viewHolder.mTextCommentBox2.setVisibility(View.GONE);
						viewHolder.mIconComment2.setVisibility(View.GONE);
					}
					if (item.getLike_story() != null
							&& !item.getLike_story().equals("0")) {
						viewHolder.mTextLikeBox2.setText(item
								.getLike_story());
						viewHolder.mTextLikeBox2.setVisibility(View.VISIBLE);
						viewHolder.mIconLike2.setVisibility(View.VISIBLE);
						viewHolder.mIconLike2.setVisibility(View.VISIBLE);
					} else {
						viewHolder.mTextLikeBox2.setText("0");
						viewHolder.mTextLikeBox2.setVisibility(View.GONE);
						viewHolder.mIconLike2.setVisibility(View.GONE);
					}
					if (item.getSectiontitle() != null) {
						viewHolder.mTextChuyenMuc2.setText("" + item.getSectiontitle());
						viewHolder.mTextChuyenMuc2.setVisibility(View.VISIBLE);
					} else {
						viewHolder.mTextChuyenMuc2.setText("");
						viewHolder.mTextChuyenMuc2.setVisibility(View.GONE);
					}
					final ObjBaiViet itemXoa2 = item;
					viewHolder.LayoutIconXoa2
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									viewHolder.LayoutIconXoa2
											.setVisibility(View.VISIBLE);
									if (mIDeteleBaiDaLuuListener != null) {
										mIDeteleBaiDaLuuListener.onDetele(itemXoa2);
									}
								}
							});
					viewHolder.mIconVideo2.setVisibility(View.GONE);
					if (item.getCount_video() != null) {
						if (item.getCount_video().equals("0")) {
							if (item.getSectionslug() != null
									&& item.getSectionslug()
											.contains("video")) {
								viewHolder.mIconVideo2.setVisibility(View.VISIBLE);
							}
						} else {
							viewHolder.mIconVideo2.setVisibility(View.VISIBLE);
						}
					}
				}
			} else {
				// Hidden but kept in the layout, as for the portrait right slot.
				viewHolder.LayoutBox2.setVisibility(View.INVISIBLE);
			}
			// Right slot: one after the middle slot. It is checked the same way as the middle slot.
			index=index+1;
			GKIMLog.l(Log.INFO,  "vitri3: " + (index));
			// For example, with the featured box, 5 articles give (5 + 2) / 3 = 2 with remainder
			// 1, so 3 rows. Row 2 starts at 6 - 2 = 4; the middle index 5 and this index 6 are
			// both past the end, so only the left box shows.
			if (index < getData().size()) {
				item = (ObjBaiViet) getItem(index);
				if (item != null) {
					// The third slot uses its own views ending in 3, which the portrait binder
					// never fills.
					viewHolder.LayoutBox3.setTag(item);
					viewHolder.LayoutBox3
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(final View v) {
									ViewAnimator
											.animate(v)
											.scale(1.0f, 0.8f, 1.0f)
											.onEnd(new Stop() {
												@Override
												public void onStop() {
													if (v.getTag() == null)
														return;
													ObjBaiViet objBaiViet2 = (ObjBaiViet) v.getTag();
													// Logs "item 3 box" for the third slot; apart from
													// that, the click path matches the other slots.
													GKIMLog.l(Log.INFO, 
															"item 3 box : "
																	+ objBaiViet2
																			.getStorytitle());
													if (!AppPreferenceManager.modeTable) {
														String gsonarray = null;
														gsonarray = new Gson()
																.toJson((ArrayList<ObjBaiViet>) getData());
														String gson = new Gson()
																.toJson(objBaiViet2);
														Bundle bundle = new Bundle();
														bundle.putString(
																"KEY_ARRAY",
																gsonarray);
														bundle.putString(
																"KEY_ITEMBAIVIET",
																gson);
														Intent Intent = new Intent(
																mContext,
																DetailBaiVietBaiDaLuuActivity.class);
														Intent.putExtras(bundle);
														mContext.startActivity(Intent);
														mContext.overridePendingTransition(
																R.anim.slide_right_to_leftcurrent,
																R.anim.slide_current_right_to_left);
													} else {
														String gsonarray = null;
														gsonarray = new Gson()
																.toJson((ArrayList<ObjBaiViet>) getData());
														String gson = new Gson()
																.toJson(objBaiViet2);
														Bundle bundle = new Bundle();
														bundle.putString(
																"KEY_ARRAY",
																gsonarray);
														bundle.putString(
																"KEY_ITEMBAIVIET",
																gson);
														Intent Intent = new Intent(
																mContext,
																DetailBaiVietTabletBaiDaLuuActivity.class);
														Intent.putExtras(bundle);
														mContext.startActivity(Intent);
														mContext.overridePendingTransition(
																R.anim.slide_right_to_leftcurrent,
																R.anim.slide_current_right_to_left);
													}
													if (mIDeteleBaiDaLuuListener != null) {
														mIDeteleBaiDaLuuListener.dongKeyboard();
													}
												}
											}).start();
								}
							});
					viewHolder.LayoutBox3.setVisibility(View.VISIBLE);
					if(item.getStorytitle()!=null)
						viewHolder.mTextTitleNoBox3.setText(item
							.getStorytitle());
					else
						viewHolder.mTextTitleNoBox3.setText("");
					if(item.getStorydate()!=null)
						viewHolder.mTextTimeNoBox3.setText(UIUtils
							.convertSecondToDateTime(item.getStorydate()));
					else
						viewHolder.mTextTimeNoBox3.setText("");
					if(item.getFeaturedImage()!=null)
						ImageLoader.getInstance().displayImage(item.getFeaturedImage(),
							viewHolder.mImageBox3,
							AppPreferenceManager.getOptionImage(),
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String arg0,
										View arg1) {
									viewHolder.mImageBox3.setImageResource(R.drawable.tn_placeholder);
								}

								@Override
								public void onLoadingFailed(String arg0,
										View arg1, FailReason arg2) {
								}
								@Override
								public void onLoadingComplete(String arg0,
										View arg1, Bitmap arg2) {
								}
								@Override
								public void onLoadingCancelled(String arg0,
										View arg1) {
								}
							});
					else {
						ImageLoader.getInstance().cancelDisplayTask(viewHolder.mImageBox3);
						viewHolder.mImageBox3.setImageResource(R.drawable.tn_placeholder);
					}
					// Only the third slot's own counter and icon are set, as for the middle slot.
					if (item.getLike_comment() != null
							&& !item.getLike_comment().equals("0")) {
						viewHolder.mTextCommentBox3.setText(item
								.getLike_comment());
						viewHolder.mTextCommentBox3
								.setVisibility(View.VISIBLE);
						viewHolder.mIconComment3.setVisibility(View.VISIBLE);
					} else {
						viewHolder.mTextCommentBox3.setText("0");
						viewHolder.mTextCommentBox3.setVisibility(View.GONE);
						viewHolder.mIconComment3.setVisibility(View.GONE);
					}
					if (item.getLike_story() != null
							&& !item.getLike_story().equals("0")) {
						viewHolder.mTextLikeBox3.setText(item
								.getLike_story());
						viewHolder.mTextLikeBox3.setVisibility(View.VISIBLE);
						viewHolder.mIconLike3.setVisibility(View.VISIBLE);
						viewHolder.mIconLike3.setVisibility(View.VISIBLE);
					} else {
						viewHolder.mTextLikeBox3.setText("0");
						viewHolder.mTextLikeBox3.setVisibility(View.GONE);
						viewHolder.mIconLike3.setVisibility(View.GONE);
					}
					if (item.getSectiontitle() != null) {
						viewHolder.mTextChuyenMuc3.setText("" + item.getSectiontitle());
						viewHolder.mTextChuyenMuc3.setVisibility(View.VISIBLE);
					} else {
						viewHolder.mTextChuyenMuc3.setText("");
						viewHolder.mTextChuyenMuc3.setVisibility(View.GONE);
					}
					// Captures the third article for the third delete icon.
					final ObjBaiViet itemXoa3 = item;
					viewHolder.LayoutIconXoa3
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									viewHolder.LayoutIconXoa3
											.setVisibility(View.VISIBLE);
									if (mIDeteleBaiDaLuuListener != null) {
										mIDeteleBaiDaLuuListener.onDetele(itemXoa3);
									}
								}
							});
					viewHolder.mIconVideo3.setVisibility(View.GONE);
					if (item.getCount_video() != null) {
						if (item.getCount_video().equals("0")) {
							if (item.getSectionslug() != null
									&& item.getSectionslug()
											.contains("video")) {
								viewHolder.mIconVideo3.setVisibility(View.VISIBLE);
							}
						} else {
							viewHolder.mIconVideo3.setVisibility(View.VISIBLE);
						}
					}
				}
			} else {
				// Past the end, the third box keeps its space but shows nothing, overriding the
				// VISIBLE that getView set before binding.
				viewHolder.LayoutBox3.setVisibility(View.INVISIBLE);
			}
		}
	}
	/**
	 * Holds every view of one row, looked up once when the row is inflated and reused on each
	 * rebind. It has fields for the large box and for all three slots because one layout serves
	 * both orientations and the featured row.
	 */
	private class ViewHolder {
		/**
		 * The three slot boxes and the container that holds them. LayoutBox3 is the landscape-only
		 * slot.
		 */
		public LinearLayout LayoutBox1, LayoutBox2,
				LayoutNoBox, LayoutBox3;
		public ImageView mImageBox, mImageNoBox, mIconComment, mIconLike,
				mIconComment1, mIconLike1, mIconVideo1, mImageBox2, mIconComment2,
				mIconLike2, mIconVideo2, mIconComment3,mIconLike3, mIconVideo3, mImageBox3;
		public TextView mTextTitleNoBox, mTextTimeNoBox, mTextTitleBox,
				mTextTimeBox, mTextLikeBox, mTextCommentBox,
				mTextLikeNoBox, mTextCommentNoBox,
				mTextChuyenMuc, mTextChuyenMuc2,
				mTextChuyenMuc3,
				mTextLikeBox2, mTextCommentBox2, mTextTitleNoBox2,
				mTextTimeNoBox2,
				mTextLikeBox3, mTextCommentBox3, mTextTitleNoBox3,
				mTextTimeNoBox3;

		/**
		 * The featured box is a FrameLayout, so the cast in the constructor throws
		 * ClassCastException if the layout gives that id a different view type.
		 */
		public FrameLayout LayoutBox;
		public LinearLayout LayoutIconXoa, LayoutIconXoa2,
				LayoutIconXoa3;

		/**
		 * The inflated layout must contain every id below with a matching view type, because each
		 * lookup result is cast directly.
		 */
		public ViewHolder(final View view) {
			LayoutBox = (FrameLayout) Views.findViewById(view,
					R.id.type_boximage);

			LayoutNoBox = (LinearLayout) Views.findViewById(
					view, R.id.type_boxnobox);
			// Field and id names do not line up. The large box's title and date use ids containing
			// boxnobox, while the left slot's title uses text_title_boxfull and its image uses
			// image_typenobox. Go by the ids when editing the layout.
			mTextTitleBox = (TextView) Views.findViewById(view,
					R.id.text_title_boxnobox);
			mTextTimeBox = (TextView) Views.findViewById(view,
					R.id.text_time_boxnobox);
			mImageBox = (ImageView) Views.findViewById(view,
					R.id.image_boxfull);

			mTextTitleNoBox = (TextView) Views.findViewById(view,
					R.id.text_title_boxfull);
			mTextTimeNoBox = (TextView) Views.findViewById(view,
					R.id.text_time_boxnobox1);
			mImageNoBox = (ImageView) Views.findViewById(view,
					R.id.image_typenobox);
			mTextLikeNoBox = (TextView) Views.findViewById(view,
					R.id.text_like_boxnobox);
			mTextCommentNoBox = (TextView) Views.findViewById(view,
					R.id.text_message_boxnobox);
			mTextLikeBox = (TextView) Views.findViewById(view,
					R.id.text_like_boxfull);
			mTextCommentBox = (TextView) Views.findViewById(view,
					R.id.text_message_boxfull);
			mIconComment = (ImageView) Views.findViewById(view,
					R.id.icon_comment_nobox_boxhome);
			mIconLike = (ImageView) Views.findViewById(view,
					R.id.icon_like_nobox_boxhome);
			mIconComment1 = (ImageView) Views.findViewById(view,
					R.id.iconcomment_box1);
			mIconLike1 = (ImageView) Views.findViewById(view,
					R.id.iconlike_box1);
			// These are the delete icon containers, one per slot. Their click listeners are
			// attached at bind time, not here.
			LayoutIconXoa = (LinearLayout) Views.findViewById(view,
					R.id.layout_btn_tru);
			mTextChuyenMuc = (TextView) Views.findViewById(view,
					R.id.text_chuyenmuc_boxluubaoviet);
			mIconVideo1 = (ImageView) Views.findViewById(view,
					R.id.btn_viewdeo_boxhome1);
			LayoutIconXoa2 = (LinearLayout) Views.findViewById(view,
					R.id.layout_btn_tru2);
			mTextChuyenMuc2 = (TextView) Views.findViewById(view,
					R.id.text_chuyenmuc_boxluubaoviet2);
			
			mIconComment2 = (ImageView) Views.findViewById(view,
					R.id.iconcomment_box2);
			mIconLike2 = (ImageView) Views.findViewById(view,
					R.id.iconlike_box2);
			mTextLikeBox2 = (TextView) Views.findViewById(view,
					R.id.text_like_boxnobox2);
			mTextCommentBox2 = (TextView) Views.findViewById(view,
					R.id.text_message_boxnobox2);
			mImageBox2 = (ImageView) Views.findViewById(view,
					R.id.image_typenobox2);
			mTextTitleNoBox2 = (TextView) Views.findViewById(view,
					R.id.text_title_boxfull2);
			mTextTimeNoBox2 = (TextView) Views.findViewById(view,
					R.id.text_time_boxnobox2);
			mIconVideo2 = (ImageView) Views.findViewById(view,
					R.id.btn_viewdeo_boxhome2);
			
			LayoutIconXoa3 = (LinearLayout) Views.findViewById(view,
					R.id.layout_btn_tru3);
			mTextChuyenMuc3 = (TextView) Views.findViewById(view,
					R.id.text_chuyenmuc_boxluubaoviet3);
			mIconComment3 = (ImageView) Views.findViewById(view,
					R.id.iconcomment_box3);
			mIconLike3 = (ImageView) Views.findViewById(view,
					R.id.iconlike_box3);
			mTextLikeBox3 = (TextView) Views.findViewById(view,
					R.id.text_like_boxnobox3);
			mTextCommentBox3 = (TextView) Views.findViewById(view,
					R.id.text_message_boxnobox3);
			mImageBox3 = (ImageView) Views.findViewById(view,
					R.id.image_typenobox3);
			mTextTitleNoBox3 = (TextView) Views.findViewById(view,
					R.id.text_title_boxfull3);
			mTextTimeNoBox3 = (TextView) Views.findViewById(view,
					R.id.text_time_boxnobox3);
			mIconVideo3 = (ImageView) Views.findViewById(view,
					R.id.btn_viewdeo_boxhome3);
			
			// The slot containers are looked up last. At bind time they carry the article tags and
			// the open-click listeners.
			LayoutBox1 = (LinearLayout) Views.findViewById(view,
					R.id.box_baidaluu1);
			LayoutBox2 = (LinearLayout) Views.findViewById(view,
					R.id.box_baidaluu2);
			LayoutBox3 = (LinearLayout) Views.findViewById(view,
					R.id.box_baidaluu3);
		}
	}
}

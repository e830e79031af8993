/*
 * Lays out a flat list of story boxes (ObjItemBox), plus an optional sports-schedule marker
 * (ObjCity), as grid rows of an adapter-backed list, packing several items into each row. getCount
 * turns the item count into a row count. getView reuses or inflates one row layout and hands it to
 * loadlayoutPortrait or loadlayoutLanspace, which map the row position to item indexes and fill
 * that row's slots. Each filled slot keeps its item in a view tag, opens a detail screen on tap
 * with the whole list sent as JSON, and queries a NoSQL bucket in the background to show a pin
 * icon. A single shared BoxLichThiDau fills whichever row ends up holding the schedule marker.
 */
package com.telrovio.thanhniennews.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.colintmiller.simplenosql.NoSQL;
import com.colintmiller.simplenosql.NoSQLEntity;
import com.colintmiller.simplenosql.RetrievalCallback;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.telrovio.thanhniennews.DetailBaiVietTabletActivity;
import com.telrovio.thanhniennews.DetailVideoTabletActivity;
import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.base.BaseActivity;
import com.telrovio.thanhniennews.base.TypedListAdapter;
import com.telrovio.thanhniennews.object.ObjBaiViet;
import com.telrovio.thanhniennews.object.ObjCity;
import com.telrovio.thanhniennews.object.ObjItemBox;
import com.telrovio.thanhniennews.recycleview.BoxLichThiDau;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * Extends TypedListAdapter, whose dataSet and getData hold the items. Rows here are not items, so
 * getCount and the index formulas in the two load methods translate between a row position and the
 * item indexes it shows.
 */
public class BoxSessionAdapterTable extends TypedListAdapter<Object> {
    /**
     * These constants are public and not final, but TYPE_MAX_COUNT is computed from them once when
     * the class loads. Reassigning them later changes what getItemViewType returns without
     * changing getViewTypeCount.
     */
    public static int VIEW_TYPE_ROW_NORMAL = 0;
    public static int VIEW_TYPE_ROW_THETHAO = 1;
    /**
     * Evaluates to 2, one more than the highest type value, which is what the list expects from
     * getViewTypeCount.
     */
    private static final int TYPE_MAX_COUNT = VIEW_TYPE_ROW_THETHAO + 1;
    /**
     * The hosting activity. It inflates rows, starts the detail activities and sets their slide
     * transition, opens the NoSQL store for pin lookups, and supplies typefaces to ViewHolder.
     */
    private final BaseActivity mContext;
    private boolean iccheckbox = true;
    /**
     * Selects the row pattern. False gives portrait rows of one, two and two stories; true gives
     * landscape rows of two and then three. getCount and getView both read it, so the row count
     * and the index mapping stay in step only while it keeps one value between layouts.
     */
    private boolean ismodeLanspace = false;
    /**
     * Starts null and is created by the first row that shows the schedule. Every later schedule
     * bind reuses this one instance and points it at that row's holder, so it follows whichever
     * recycled view shows the schedule last.
     */
    private BoxLichThiDau mBoxLichThiDau;

    /**
     * Only stores the activity and the flag. The item list reaches the adapter through the
     * TypedListAdapter base, and the landscape flag starts false until setIsmodeLanspace is
     * called.
     */
    public BoxSessionAdapterTable(BaseActivity mContext, boolean iccheckbox) {
        super();
        this.mContext = mContext;
        this.iccheckbox = iccheckbox;
    }

    /**
     * The flag changes how many rows getCount reports and which items each position maps to. After
     * changing it, the list has to ask for its rows again, or positions from the old pattern would
     * be read with the new formulas.
     */
    public void setIsmodeLanspace(boolean ismodeLanspace) {
        this.ismodeLanspace = ismodeLanspace;
    }

    /**
     * Looks up dataSet directly at the given index and reports the schedule type for an ObjCity
     * and the normal type for anything else, including null.
     */
    @Override
    public int getItemViewType(int position) {
        Object itemModel = dataSet.get(position);
        if (itemModel instanceof ObjCity) {
            return VIEW_TYPE_ROW_THETHAO;
        } else {
            return VIEW_TYPE_ROW_NORMAL;
        }
    }

    /**
     * Returns 2, so the list keeps two recycling pools to match the two values getItemViewType can
     * return.
     */
    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    /**
     * Builds one grid row in a fixed order: get a holder, hide the schedule block, set the
     * landscape-only slots, fill the slots through the orientation loader, then apply the night or
     * day background. The loader runs after the visibility resets so its own choices win.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder itemHolder;

        GKIMLog.l(4, "position: " + position);

        // The type is only logged. The same layout, item_boxhome_night_tablet, is inflated
        // whatever type the position reports, so both pools hold identical rows.
        int listViewItemType = getItemViewType(position);
        GKIMLog.l(4, "listViewItemType: " + listViewItemType);

        // A fresh row stores its ViewHolder as the view tag, so later reuses of that view skip all
        // the findViewById lookups. A reused view is assumed to carry the holder set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_boxhome_night_tablet, parent, false);
            itemHolder = new ViewHolder(convertView);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ViewHolder) convertView.getTag();
        }
        // Hidden on every bind because only the schedule branches in the two loaders turn it back
        // on. Without this reset, a recycled view that once showed the schedule would keep it over
        // ordinary stories.
        itemHolder.LayoutLichTheThao.setVisibility(View.GONE);

        // The third and fourth slots exist only in landscape. Portrait rows hide both before
        // filling, and landscape rows show both so that an earlier portrait bind or schedule bind
        // does not leave them hidden.
        if (ismodeLanspace) {
            itemHolder.LayoutBox3.setVisibility(View.VISIBLE);
            itemHolder.LayoutBox4.setVisibility(View.VISIBLE);
        } else {
            itemHolder.LayoutBox3.setVisibility(View.GONE);
            itemHolder.LayoutBox4.setVisibility(View.GONE);
        }
        // Must follow the visibility block above, because the landscape schedule branch hides
        // LayoutBox3 again and would otherwise be undone by the reset.
        if (ismodeLanspace) {
            loadlayoutLanspace(position, itemHolder);
        } else {
            loadlayoutPortrait(position, itemHolder);
        }
        // Reads the global night flag on every bind, so recycled rows pick up a mode change as
        // they scroll into view. Both branches give the comment and like icons the same drawables;
        // only the row background differs between night and day.
        if (AppPreferenceManager.modeNight) {
            convertView.setBackgroundResource(R.drawable.bg_night);
            itemHolder.mIconCommentFull.setBackgroundResource(R.drawable.coment_ic);
            itemHolder.mIconLikeFull.setBackgroundResource(R.drawable.like_icon);
        } else {
            convertView.setBackgroundResource(R.drawable.bg_banngay);
            itemHolder.mIconCommentFull.setBackgroundResource(R.drawable.coment_ic);
            itemHolder.mIconLikeFull.setBackgroundResource(R.drawable.like_icon);
        }
        return convertView;
    }

    /**
     * Returns 0 when the list is null or empty, so no load method runs without data. Otherwise it
     * returns the ceiling formula for the current orientation, which decides the largest position
     * either loader will receive.
     */
    @Override
    public int getCount() {

        if (getData() != null && getData().size() > 0) {
            if (ismodeLanspace) {
                // Landscape rows alternate between two items and three items, so each pair of rows
                // takes five items, and a last row is counted as soon as its first item exists:
                // (2n + 4) / 5 rows. Worked example for 30 items: 12 rows; for 7 items: 3 rows,
                // holding items 0-1, 2-4 and 5-6.
                return (2 * getData().size() + 4) / 5;
            } else {
                // Portrait rows repeat one, two, two items, so three rows take five items, and a
                // last row is counted as soon as its first item exists: (3n + 4) / 5 rows. Worked
                // example for 10 items: 6 rows, holding items 0, 1-2, 3-4, 5, 6-7 and 8-9. For 7
                // items: 5 rows, the last holding item 6 alone.
                return (3 * getData().size() + 4) / 5;
            }
        } else {
            return 0;
        }
    }

    /**
     * Portrait rows repeat a cycle of three. Positions where position % 3 == 0 are a full-width
     * single story, and the two positions after each one hold two stories side by side. Each cycle
     * of three rows consumes five items, and both index formulas below come from that rule.
     */
    private void loadlayoutPortrait(final int position, final ViewHolder viewHolder) {
        int vitribaiviet;
        // Single-story rows are positions 0, 3, 6 and so on; they map to items 0, 5, 10, one per
        // completed cycle of five.
        if (position % 3 == 0) {

            //  load layout box 1
            viewHolder.LayoutBox1Full.setVisibility(View.VISIBLE);
            // Single rows show the full-width box and hide the two-column area, the opposite of
            // what two-story rows set. Both are set on every bind because the view may come back
            // from a different row kind.
            viewHolder.LayoutNoBox.setVisibility(View.GONE);

            // (position + 1) / 3 counts the earlier rows that held one item instead of two.
            // Position 3 gives 6 - 1 = 5; position 6 gives 12 - 2 = 10.
            vitribaiviet = 2 * position - (position + 1) / 3;
            GKIMLog.l(4, "Vi tri bài viết: " + vitribaiviet);
            // Anything that is not an ObjItemBox, such as an ObjCity or null, leaves the
            // full-width box exactly as the recycled view last showed it.
            Object object = getItem(vitribaiviet);
            if (object instanceof ObjItemBox) {
                final ObjItemBox item1 = (ObjItemBox) object;
                if (item1 != null) {
                    // The item rides in the view tag, so the click handler reads whichever item
                    // was bound last. A new listener is also set on each bind, so no listener
                    // keeps pointing at a story that scrolled away.
                    viewHolder.LayoutBox.setTag(item1);
                    viewHolder.LayoutBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // A tap first plays a scale from 1 down to 0.8 and back to 1.
                            // Navigation happens only in the onStop callback, after that animation
                            // ends, so a detail screen never opens mid-press.
                            ViewAnimator.animate(v).scale(1, .80f, 1).onEnd(new AnimationListener.Stop() {
                                @Override
                                public void onStop() {
                                    // Reads the item from the tag at the end of the animation, not
                                    // from the bind-time variable. If nothing is tagged, the tap
                                    // does nothing.
                                    if (v != null && v.getTag() != null) {

                                        ObjItemBox item = (ObjItemBox) v.getTag();
                                        GKIMLog.l(4, "item 1 box : " + item.getStorytitle());
                                        // Only a section title equal to exactly "Video", case
                                        // included, opens the video detail screen. Every other
                                        // title, including null, opens the article detail screen.
                                        if (item != null && "Video".equals(item.getSectiontitle())) {
                                            if (mContext != null) {
                                                // Sends both the full list from getData and the
                                                // tapped item as Gson JSON strings under KEY_ARRAY
                                                // and KEY_ITEMBOX. The list goes as it is, so any
                                                // ObjCity marker in it is serialized along with the
                                                // stories.
                                                Gson gson = new Gson();
                                                String jsonArray = gson.toJson(getData());
                                                String jsonItem = gson.toJson(item);
                                                Bundle extras = new Bundle();
                                                extras.putString("KEY_ARRAY", jsonArray);
                                                extras.putString("KEY_ITEMBOX", jsonItem);
                                                Intent mIntent = new Intent(mContext, DetailVideoTabletActivity.class);
                                                mIntent.putExtras(extras);
                                                mContext.startActivity(mIntent);
                                                // The slide animations replace the default activity
                                                // transition. overridePendingTransition applies to
                                                // the start that immediately precedes it, so this
                                                // call has to come after startActivity.
                                                mContext.overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
                                            }
                                        } else {
                                            if (mContext != null) {
                                                Gson gson = new Gson();
                                                String jsonArray = gson.toJson(getData());
                                                String jsonItem = gson.toJson(item);
                                                Bundle extras = new Bundle();
                                                extras.putString("KEY_ARRAY", jsonArray);
                                                extras.putString("KEY_ITEMBOX", jsonItem);
                                                // Same extras and transition as the video branch;
                                                // only the target activity class differs.
                                                Intent mIntent = new Intent(mContext, DetailBaiVietTabletActivity.class);
                                                mIntent.putExtras(extras);
                                                mContext.startActivity(mIntent);
                                                mContext.overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
                                            }
                                        }
                                    }
                                }
                            }).start();

                        }
                    });
                    // Title and date are written when present and cleared otherwise.
                    if (item1.getStorytitle() != null) {
                        viewHolder.mTextTitleBox.setText(item1.getStorytitle());
                        GKIMLog.l(4, "getStorytitle: " + item1.getStorytitle());
                    } else {
                        viewHolder.mTextTitleBox.setText("");
                    }
                    if (item1.getStorydate() != null) {
                        // The raw story date is passed to UIUtils.convertSecondToDateTime and only
                        // the formatted result is shown.
                        viewHolder.mTextTimeBox.setText(UIUtils.convertSecondToDateTime(item1.getStorydate()));
                    } else {
                        viewHolder.mTextTimeBox.setText("");
                    }
                    // The image loads only when the URL is non-null, non-empty and not the literal
                    // string "null". A serialized null never reaches the image loader.
                    if (item1.getFeaturedImage() != null && !item1.getFeaturedImage().equals("") && !item1.getFeaturedImage().equals("null")) {
                        // Uses the shared display options from
                        // AppPreferenceManager.getOptionImage, so caching and default images
                        // follow whatever those options define.
                        ImageLoader.getInstance().displayImage(item1.getFeaturedImage(), viewHolder.mImageBox, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                                // Shows the placeholder as soon as loading starts, so a recycled
                                // ImageView does not briefly show the previous story's picture
                                // while the new one downloads.
                                viewHolder.mImageBox.setImageResource(R.drawable.tn_placeholder);
                            }

                            // Failure, completion and cancellation get no extra handling here.
                            // What the view shows in those cases depends on the loader and the
                            // display options passed above.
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
                        // With no usable URL, the placeholder is set directly, which also clears
                        // any image left from an earlier bind of this view.
                        viewHolder.mImageBox.setImageResource(R.drawable.tn_placeholder);
                    }
                    // Counts arrive as strings. They show only when present and not exactly "0";
                    // otherwise the text is reset to "0" and both the number and its icon are
                    // hidden. The comparison is textual, so a value like "00" still shows.
                    if (item1.getLike_comment() != null && !item1.getLike_comment().equals("0")) {
                        viewHolder.mTextCommentNoBox.setText(item1.getLike_comment());
                        viewHolder.mTextCommentNoBox.setVisibility(View.VISIBLE);
                        viewHolder.mIconCommentFull.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mTextCommentNoBox.setText("0");
                        viewHolder.mTextCommentNoBox.setVisibility(View.GONE);
                        viewHolder.mIconCommentFull.setVisibility(View.GONE);
                    }
                    // Likes follow the same rule as comments, using the like text and icon of the
                    // full-width box.
                    if (item1.getLike_story() != null && !item1.getLike_story().equals("0")) {
                        viewHolder.mTextLikeNoBox.setText(item1.getLike_story());
                        viewHolder.mTextLikeNoBox.setVisibility(View.VISIBLE);
                        viewHolder.mIconLikeFull.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mTextLikeNoBox.setText("0");
                        viewHolder.mTextLikeNoBox.setVisibility(View.GONE);
                        viewHolder.mIconLikeFull.setVisibility(View.GONE);
                    }
                    // The video marker is hidden first so a recycled row never keeps a stale one.
                    // The branches below can only turn it on.
                    viewHolder.mIconVideo.setVisibility(View.GONE);
                    // The marker shows when count_video is any string other than "0", or when it
                    // is "0" and the section slug contains "video". A null count leaves it hidden
                    // whatever the slug says.
                    if (item1.getCount_video() != null) {
                        if (item1.getCount_video().equals("0")) {
                            if (item1.getSectionslug() != null) {
                                if (item1.getSectionslug().contains("video")) {
                                    viewHolder.mIconVideo.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            viewHolder.mIconVideo.setVisibility(View.VISIBLE);
                        }
                    }
                    // The story id goes into the pin icon's tag before the query starts, so the
                    // callback can tell whether this row still shows the same story when the
                    // answer comes back.
                    viewHolder.mIconPin.setTag(item1.getStoryid());
                    // The pin shows when the store holds an ObjBaiViet entity under this story id
                    // in the bucket named "bucket". A story without an id simply has its pin
                    // hidden.
                    if (item1.getStoryid() != null) {
                        NoSQL.with(mContext).using(ObjBaiViet.class).bucketId("bucket")
                                .entityId(item1.getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
                            @Override
                            public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> list) {
                                // The lookup answers later. If the row was rebound to another
                                // story in the meantime, the tag holds a different id and the
                                // result is dropped. The check compares ids by equals, so a rebind
                                // to the same story still accepts it.
                                if (!item1.getStoryid().equals(viewHolder.mIconPin.getTag())) {
                                    return;
                                }
                                // Any stored entity counts as saved and shows the pin; an empty
                                // result list hides it.
                                if (list.size() > 0) {
                                    viewHolder.mIconPin.setVisibility(View.VISIBLE);
                                } else {
                                    viewHolder.mIconPin.setVisibility(View.GONE);
                                }
                            }
                        });
                    } else {
                        viewHolder.mIconPin.setVisibility(View.GONE);
                    }
                }
            }
            // end load layout box 1
        } else {
            // Two-story rows. vitri1 = 2p - p/3 - 1 is the left item, where p/3 counts the
            // completed cycles before this row. Position 1 gives items 1 and 2, position 2 gives 3
            // and 4, position 4 gives 6 and 7, and position 5 gives 8 and 9.
            int vitri1, vitri2;
            vitri1 = 2 * position - position / 3 - 1;
            // The right-hand item always directly follows the left one in the list.
            vitri2 = vitri1 + 1;
            // The right-hand item is fetched first only to test whether it is the schedule marker.
            Object object = getItem(vitri2);
            // The schedule is recognised only when the left index is 3, which is position 2, and
            // item 4 is an ObjCity. An ObjCity at any other index is not drawn by this loader,
            // because the normal two-column path binds only ObjItemBox.
            if (vitri1 == 3 && object instanceof ObjCity) {
                vitribaiviet = vitri1;
                // load layout box 1 column next to the match schedule

                viewHolder.LayoutBox1Full.setVisibility(View.GONE);
                // The left story goes into the two-column area, and the right column is handed to
                // the schedule block further down.
                viewHolder.LayoutNoBox.setVisibility(View.VISIBLE);

                GKIMLog.l(4, "Vi tri ObjCity : " + vitribaiviet);
                // Re-reads item 3, the left story, replacing the ObjCity that was just fetched to
                // choose this branch.
                object = getItem(vitribaiviet);
                if (object instanceof ObjItemBox) {
                    final ObjItemBox item2 = (ObjItemBox) object;
                    if (item2 != null) {
                        // Frame 1's tag serves two readers: the click handler and the freshness
                        // check in the pin callback below.
                        viewHolder.mFrame1.setTag(item2);
                        viewHolder.mFrame1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                // Same animate-then-open flow as the full-width box. The tagged
                                // item decides between the video and article detail screens by its
                                // section title.
                                ViewAnimator.animate(v).scale(1, .80f, 1).onEnd(new AnimationListener.Stop() {
                                    @Override
                                    public void onStop() {
                                        if (v != null && v.getTag() != null) {
                                            ObjItemBox item = (ObjItemBox) v.getTag();
                                            GKIMLog.l(4, "item: " + item.getStorytitle());
                                            // Again only the exact title "Video" selects
                                            // DetailVideoTabletActivity; a null section title
                                            // falls through to the article screen.
                                            if (item != null && "Video".equals(item.getSectiontitle())) {
                                                if (mContext != null) {
                                                    Gson gson = new Gson();
                                                    String jsonArray = gson.toJson(getData());
                                                    String jsonItem = gson.toJson(item);
                                                    Bundle extras = new Bundle();
                                                    extras.putString("KEY_ARRAY", jsonArray);
                                                    extras.putString("KEY_ITEMBOX", jsonItem);
                                                    Intent mIntent = new Intent(mContext, DetailVideoTabletActivity.class);
                                                    mIntent.putExtras(extras);
                                                    mContext.startActivity(mIntent);
                                                    mContext.overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
                                                }
                                            } else {
                                                if (mContext != null) {
                                                    Gson gson = new Gson();
                                                    String jsonArray = gson.toJson(getData());
                                                    String jsonItem = gson.toJson(item);
                                                    Bundle extras = new Bundle();
                                                    extras.putString("KEY_ARRAY", jsonArray);
                                                    extras.putString("KEY_ITEMBOX", jsonItem);
                                                    Intent mIntent = new Intent(mContext, DetailBaiVietTabletActivity.class);
                                                    mIntent.putExtras(extras);
                                                    mContext.startActivity(mIntent);
                                                    mContext.overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
                                                }
                                            }
                                        }
                                    }
                                }).start();

                            }
                        });
                        // Title and date of frame 1 are written or cleared on every bind, because
                        // the view may carry text from another row.
                        if (item2.getStorytitle() != null) {
                            viewHolder.mTextTitleBox1.setText(item2.getStorytitle());
                        } else {
                            viewHolder.mTextTitleBox1.setText("");
                        }
                        // The raw date is formatted by UIUtils.convertSecondToDateTime; a null
                        // date clears the field.
                        if (item2.getStorydate() != null) {
                            viewHolder.mTextTimeBox1.setText(UIUtils.convertSecondToDateTime(item2.getStorydate()));
                        } else {
                            viewHolder.mTextTimeBox1.setText("");
                        }
                        // Same URL rule as the full-width box: null, "" and the literal "null"
                        // skip loading and use the placeholder.
                        if (item2.getFeaturedImage() != null && !item2.getFeaturedImage().equals("") && !item2.getFeaturedImage().equals("null")) {
                            ImageLoader.getInstance().displayImage(item2.getFeaturedImage(), viewHolder.mImageBox1, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {
                                    // Placeholder first, so the recycled frame 1 image does not
                                    // show an old story while the new one loads.
                                    viewHolder.mImageBox1.setImageResource(R.drawable.tn_placeholder);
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
                            viewHolder.mImageBox1.setImageResource(R.drawable.tn_placeholder);
                        }
                        // Frame 1 counts follow the same text rule: hidden and reset to "0" when
                        // null or exactly "0".
                        if (item2.getLike_comment() != null && !item2.getLike_comment().equals("0")) {
                            viewHolder.mTextCommentNoBox1.setText(item2.getLike_comment());
                            viewHolder.mTextCommentNoBox1.setVisibility(View.VISIBLE);
                            viewHolder.mIconCommentFull1.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.mTextCommentNoBox1.setText("0");
                            viewHolder.mTextCommentNoBox1.setVisibility(View.GONE);
                            viewHolder.mIconCommentFull1.setVisibility(View.GONE);
                        }
                        if (item2.getLike_story() != null && !item2.getLike_story().equals("0")) {
                            viewHolder.mTextLikeNoBox1.setText(item2.getLike_story());
                            viewHolder.mTextLikeNoBox1.setVisibility(View.VISIBLE);
                            viewHolder.mIconLikeFull1.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.mTextLikeNoBox1.setText("0");
                            viewHolder.mTextLikeNoBox1.setVisibility(View.GONE);
                            viewHolder.mIconLikeFull1.setVisibility(View.GONE);
                        }
                        // The frame 1 video marker is reset and then shown by the same
                        // count-and-slug rule as the full-width box.
                        viewHolder.mIconVideo1.setVisibility(View.GONE);
                        if (item2.getCount_video() != null) {
                            if (item2.getCount_video().equals("0")) {
                                if (item2.getSectionslug() != null) {
                                    if (item2.getSectionslug().contains("video")) {
                                        viewHolder.mIconVideo1.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                viewHolder.mIconVideo1.setVisibility(View.VISIBLE);
                            }
                        }
                        // No id tag is set on the frame 1 pin. The callback checks frame 1's own
                        // tag instead, which was set above before this query started.
                        if (item2.getStoryid() != null) {
                            NoSQL.with(mContext).using(ObjBaiViet.class).bucketId("bucket")
                                    .entityId(item2.getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
                                @Override
                                public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> list) {
                                    // Compares by reference with the item captured at bind time.
                                    // Any rebind of frame 1, even to an equal story object, makes
                                    // this stale result return without touching the pin.
                                    if (viewHolder.mFrame1.getTag() != item2) {
                                        return;
                                    }
                                    if (list.size() > 0) {
                                        viewHolder.mIconPin1.setVisibility(View.VISIBLE);
                                    } else {
                                        viewHolder.mIconPin1.setVisibility(View.GONE);
                                    }
                                }
                            });
                        } else {
                            viewHolder.mIconPin1.setVisibility(View.GONE);
                        }
                    }
                }
                // The second story column is hidden and the schedule block shown in its place.
                // getView hides the schedule again on the next bind of this view, and the normal
                // two-column path restores LayoutBox2.
                viewHolder.LayoutBox2.setVisibility(View.GONE);
                viewHolder.LayoutLichTheThao.setVisibility(View.VISIBLE);
                GKIMLog.l(4, "vitri2: " + vitri2);
                // Item 4 was already read to choose this branch; the size check guards this second
                // read.
                if (vitri2 < getData().size()) {
                    // The ObjCity object itself is only logged. The schedule contents come from
                    // BoxLichThiDau, not from fields of this item.
                    object = getItem(vitri2);
                    if (object instanceof ObjCity) {
                        ObjCity item2 = (ObjCity) object;
                        if (item2 != null) {
                            GKIMLog.l(4, "item2: " + item2.getCityName());

                            // The first schedule bind creates the BoxLichThiDau and calls
                            // loadData(true); later binds reuse it with loadData(false). Both
                            // paths attach the current activity and holder, because the schedule
                            // may now sit in a different recycled view than last time.
                            if (mBoxLichThiDau == null) {
                                mBoxLichThiDau = new BoxLichThiDau();
                                mBoxLichThiDau.setmContext(mContext);
                                mBoxLichThiDau.setmViewHolder(viewHolder);
                                mBoxLichThiDau.loadData(true);
                            } else {
                                // Re-attaches the context and the holder before loading, so the
                                // shared instance writes into the view that is currently showing
                                // the schedule.
                                mBoxLichThiDau.setmContext(mContext);
                                mBoxLichThiDau.setmViewHolder(viewHolder);
                                mBoxLichThiDau.loadData(false);
                            }
                        }
                    }
                }
            } else {
                // load layout box 2 column

                viewHolder.LayoutBox1Full.setVisibility(View.GONE);
                // Normal two-column layout. LayoutBox2 is made visible again in case this view
                // last held the schedule, where it was hidden.
                viewHolder.LayoutBox2.setVisibility(View.VISIBLE);
                viewHolder.LayoutNoBox.setVisibility(View.VISIBLE);


                // The left story is vitri1. Position 5 gives 10 - 1 - 1 = 8, with item 9 on the
                // right.
                vitribaiviet = vitri1;
                GKIMLog.l(4, "Vi tri bài viết moi moi : " + vitribaiviet);
                // As in the other slots, a non-story object here leaves frame 1 showing whatever
                // the recycled view held.
                object = getItem(vitribaiviet);
                if (object instanceof ObjItemBox) {
                    final ObjItemBox item2 = (ObjItemBox) object;
                    if (item2 != null) {
                        // The tag is set before the listener so both the click handler and the pin
                        // check see the item of this bind.
                        viewHolder.mFrame1.setTag(item2);
                        viewHolder.mFrame1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                // Tapping frame 1 plays the same 1 to 0.8 to 1 scale, then opens
                                // the detail screen chosen by the tagged item's section title.
                                ViewAnimator.animate(v).scale(1, .80f, 1).onEnd(new AnimationListener.Stop() {
                                    @Override
                                    public void onStop() {
                                        if (v != null && v.getTag() != null) {
                                            ObjItemBox item = (ObjItemBox) v.getTag();
                                            GKIMLog.l(4, "item: " + item.getStorytitle());
                                            if (item != null && "Video".equals(item.getSectiontitle())) {
                                                if (mContext != null) {
                                                    Gson gson = new Gson();
                                                    String jsonArray = gson.toJson(getData());
                                                    String jsonItem = gson.toJson(item);
                                                    Bundle extras = new Bundle();
                                                    extras.putString("KEY_ARRAY", jsonArray);
                                                    extras.putString("KEY_ITEMBOX", jsonItem);
                                                    Intent mIntent = new Intent(mContext, DetailVideoTabletActivity.class);
                                                    mIntent.putExtras(extras);
                                                    mContext.startActivity(mIntent);
                                                    mContext.overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
                                                }
                                            } else {
                                                if (mContext != null) {
                                                    Gson gson = new Gson();
                                                    String jsonArray = gson.toJson(getData());
                                                    String jsonItem = gson.toJson(item);
                                                    Bundle extras = new Bundle();
                                                    extras.putString("KEY_ARRAY", jsonArray);
                                                    extras.putString("KEY_ITEMBOX", jsonItem);
                                                    Intent mIntent = new Intent(mContext, DetailBaiVietTabletActivity.class);
                                                    mIntent.putExtras(extras);
                                                    mContext.startActivity(mIntent);
                                                    mContext.overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
                                                }
                                            }
                                        }
                                    }
                                }).start();

                            }
                        });
                        // Frame 1 text is set or cleared for every story, so no title or date from
                        // a previous row survives.
                        if (item2.getStorytitle() != null) {
                            viewHolder.mTextTitleBox1.setText(item2.getStorytitle());
                        } else {
                            viewHolder.mTextTitleBox1.setText("");
                        }
                        if (item2.getStorydate() != null) {
                            viewHolder.mTextTimeBox1.setText(UIUtils.convertSecondToDateTime(item2.getStorydate()));
                        } else {
                            viewHolder.mTextTimeBox1.setText("");
                        }
                        // A URL of null, "" or the literal "null" is skipped and the placeholder
                        // used, as for the other slots.
                        if (item2.getFeaturedImage() != null && !item2.getFeaturedImage().equals("") && !item2.getFeaturedImage().equals("null")) {
                            ImageLoader.getInstance().displayImage(item2.getFeaturedImage(), viewHolder.mImageBox1, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {
                                    // The placeholder goes up as loading starts, covering the
                                    // recycled frame 1 image until the new picture arrives.
                                    viewHolder.mImageBox1.setImageResource(R.drawable.tn_placeholder);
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
                            viewHolder.mImageBox1.setImageResource(R.drawable.tn_placeholder);
                        }
                        // Comment and like counts for frame 1 show only when non-null and not
                        // exactly "0"; otherwise they are reset to "0" and hidden with their
                        // icons.
                        if (item2.getLike_comment() != null && !item2.getLike_comment().equals("0")) {
                            viewHolder.mTextCommentNoBox1.setText(item2.getLike_comment());
                            viewHolder.mTextCommentNoBox1.setVisibility(View.VISIBLE);
                            viewHolder.mIconCommentFull1.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.mTextCommentNoBox1.setText("0");
                            viewHolder.mTextCommentNoBox1.setVisibility(View.GONE);
                            viewHolder.mIconCommentFull1.setVisibility(View.GONE);
                        }
                        if (item2.getLike_story() != null && !item2.getLike_story().equals("0")) {
                            viewHolder.mTextLikeNoBox1.setText(item2.getLike_story());
                            viewHolder.mTextLikeNoBox1.setVisibility(View.VISIBLE);
                            viewHolder.mIconLikeFull1.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.mTextLikeNoBox1.setText("0");
                            viewHolder.mTextLikeNoBox1.setVisibility(View.GONE);
                            viewHolder.mIconLikeFull1.setVisibility(View.GONE);
                        }
                        // The frame 1 video marker is cleared first, then shown for a non-"0"
                        // count or for a "0" count with a slug containing "video".
                        viewHolder.mIconVideo1.setVisibility(View.GONE);
                        if (item2.getCount_video() != null) {
                            if (item2.getCount_video().equals("0")) {
                                if (item2.getSectionslug() != null) {
                                    if (item2.getSectionslug().contains("video")) {
                                        viewHolder.mIconVideo1.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                viewHolder.mIconVideo1.setVisibility(View.VISIBLE);
                            }
                        }
                        // Pin lookup for frame 1: a stored entity under the story id in the
                        // "bucket" store shows the pin, an empty result hides it.
                        if (item2.getStoryid() != null) {
                            NoSQL.with(mContext).using(ObjBaiViet.class).bucketId("bucket")
                                    .entityId(item2.getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
                                @Override
                                public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> list) {
                                    // The reference check against frame 1's tag discards results
                                    // from a query started for a story that this view no longer
                                    // shows.
                                    if (viewHolder.mFrame1.getTag() != item2) {
                                        return;
                                    }
                                    if (list.size() > 0) {
                                        viewHolder.mIconPin1.setVisibility(View.VISIBLE);
                                    } else {
                                        viewHolder.mIconPin1.setVisibility(View.GONE);
                                    }
                                }
                            });
                        } else {
                            viewHolder.mIconPin1.setVisibility(View.GONE);
                        }

                    }
                }

                GKIMLog.l(4, "vitri2: " + vitri2);
                // Past the end of the list, the right frame is hidden. This happens on a final
                // two-story row that holds one item; with seven items, position 4 has vitri1 = 6
                // and vitri2 = 7, so only item 6 shows.
                if (vitri2 < getData().size()) {
                    object = getItem(vitri2);
                    if (object instanceof ObjItemBox) {
                        final ObjItemBox item2 = (ObjItemBox) object;
                        if (item2 != null) {
                            // Frame 2 keeps its story in the tag for the click handler and for the
                            // pin callback's freshness check.
                            viewHolder.mFrame2.setTag(item2);
                            viewHolder.mFrame2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    // Same tap animation and detail navigation as the other slots,
                                    // reading the item from frame 2's tag when the animation
                                    // stops.
                                    ViewAnimator.animate(v).scale(1, .80f, 1).onEnd(new AnimationListener.Stop() {
                                        @Override
                                        public void onStop() {
                                            if (v != null && v.getTag() != null) {
                                                ObjItemBox item = (ObjItemBox) v.getTag();
                                                GKIMLog.l(4, "item 2 box : " + item.getStorytitle());
                                                if (item != null && "Video".equals(item.getSectiontitle())) {
                                                    if (mContext != null) {
                                                        Gson gson = new Gson();
                                                        String jsonArray = gson.toJson(getData());
                                                        String jsonItem = gson.toJson(item);
                                                        Bundle extras = new Bundle();
                                                        extras.putString("KEY_ARRAY", jsonArray);
                                                        extras.putString("KEY_ITEMBOX", jsonItem);
                                                        Intent mIntent = new Intent(mContext, DetailVideoTabletActivity.class);
                                                        mIntent.putExtras(extras);
                                                        mContext.startActivity(mIntent);
                                                        mContext.overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
                                                    }
                                                } else {
                                                    if (mContext != null) {
                                                        Gson gson = new Gson();
                                                        String jsonArray = gson.toJson(getData());
                                                        String jsonItem = gson.toJson(item);
                                                        Bundle extras = new Bundle();
                                                        extras.putString("KEY_ARRAY", jsonArray);
                                                        extras.putString("KEY_ITEMBOX", jsonItem);
                                                        Intent mIntent = new Intent(mContext, DetailBaiVietTabletActivity.class);
                                                        mIntent.putExtras(extras);
                                                        mContext.startActivity(mIntent);
                                                        mContext.overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
                                                    }
                                                }
                                            }
                                        }
                                    }).start();

                                }
                            });
                            // Frame 2 is made visible here because an earlier bind at the end of
                            // the list may have hidden it. A non-story object at vitri2 skips this
                            // and leaves the visibility unchanged.
                            viewHolder.mFrame2.setVisibility(View.VISIBLE);

                            // Frame 2 title and date are written or cleared on each bind, like the
                            // other slots.
                            if (item2.getStorytitle() != null) {
                                viewHolder.mTextTitleBox2.setText(item2.getStorytitle());
                            } else {
                                viewHolder.mTextTitleBox2.setText("");
                            }
                            if (item2.getStorydate() != null) {
                                viewHolder.mTextTimeBox2.setText(UIUtils.convertSecondToDateTime(item2.getStorydate()));
                            } else {
                                viewHolder.mTextTimeBox2.setText("");
                            }
                            // The frame 2 image loads only for a non-null URL that is neither ""
                            // nor "null"; otherwise the placeholder is set.
                            if (item2.getFeaturedImage() != null && !item2.getFeaturedImage().equals("") && !item2.getFeaturedImage().equals("null")) {
                                ImageLoader.getInstance().displayImage(item2.getFeaturedImage(), viewHolder.mImageBox2, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String s, View view) {
                                        viewHolder.mImageBox2.setImageResource(R.drawable.tn_placeholder);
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
                                viewHolder.mImageBox2.setImageResource(R.drawable.tn_placeholder);
                            }
                            // Frame 2 counts use the same text rule: shown unless null or exactly
                            // "0", and otherwise reset and hidden together with their icons.
                            if (item2.getLike_comment() != null && !item2.getLike_comment().equals("0")) {
                                viewHolder.mTextCommentNoBox2.setText(item2.getLike_comment());
                                viewHolder.mTextCommentNoBox2.setVisibility(View.VISIBLE);
                                viewHolder.mIconCommentFull2.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.mTextCommentNoBox2.setText("0");
                                viewHolder.mTextCommentNoBox2.setVisibility(View.GONE);
                                viewHolder.mIconCommentFull2.setVisibility(View.GONE);
                            }
                            if (item2.getLike_story() != null && !item2.getLike_story().equals("0")) {
                                viewHolder.mTextLikeNoBox2.setText(item2.getLike_story());
                                viewHolder.mTextLikeNoBox2.setVisibility(View.VISIBLE);
                                viewHolder.mIconLikeFull2.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.mTextLikeNoBox2.setText("0");
                                viewHolder.mTextLikeNoBox2.setVisibility(View.GONE);
                                viewHolder.mIconLikeFull2.setVisibility(View.GONE);
                            }
                            // The frame 2 video marker is hidden, then re-shown by the
                            // count-and-slug rule.
                            viewHolder.mIconVideo2.setVisibility(View.GONE);
                            if (item2.getCount_video() != null) {
                                if (item2.getCount_video().equals("0")) {
                                    if (item2.getSectionslug() != null) {
                                        if (item2.getSectionslug().contains("video")) {
                                            viewHolder.mIconVideo2.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    viewHolder.mIconVideo2.setVisibility(View.VISIBLE);
                                }
                            }
                            // Frame 2's pin reflects whether the "bucket" store holds this story's
                            // id; a missing id hides it directly.
                            if (item2.getStoryid() != null) {
                                NoSQL.with(mContext).using(ObjBaiViet.class).bucketId("bucket")
                                        .entityId(item2.getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
                                    @Override
                                    public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> list) {
                                        // Drops the answer if frame 2 now carries a different
                                        // object than the one this query was started for.
                                        if (viewHolder.mFrame2.getTag() != item2) {
                                            return;
                                        }
                                        if (list.size() > 0) {
                                            viewHolder.mIconPin2.setVisibility(View.VISIBLE);
                                        } else {
                                            viewHolder.mIconPin2.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            } else {
                                viewHolder.mIconPin2.setVisibility(View.GONE);
                            }
                            // end load layout box 2 column

                        }
                    }
                } else {
                    // No second story exists, so frame 2 is removed and the row shows only the
                    // left column.
                    viewHolder.mFrame2.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Landscape rows alternate: even positions hold two stories, the full-width box plus frame 4,
     * and odd positions hold three, frames 1 to 3. Each pair of rows consumes five items, so a
     * row's first index is 3p minus a correction for the two-story rows before it.
     */
    private void loadlayoutLanspace(int position, final ViewHolder viewHolder) {
        int vitribaiviet;
        // Even positions 0, 2, 4 start at items 0, 5, 10.
        if (position % 2 == 0) {
            //  load layout box 1
            viewHolder.LayoutBox1Full.setVisibility(View.VISIBLE);
            viewHolder.LayoutNoBox.setVisibility(View.GONE);

            // For even p, (p + 1) / 2 equals p / 2, so this works out to 5p / 2. Position 0 gives
            // 0, position 2 gives 6 - 1 = 5, and position 4 gives 12 - 2 = 10.
            vitribaiviet = 3 * position - (position + 1) / 2;
            GKIMLog.l(4, "Vi tri bài viết: " + vitribaiviet);
            // Only an ObjItemBox is bound; any other object leaves the full-width box as the
            // recycled view had it.
            Object object = getItem(vitribaiviet);
            if (object instanceof ObjItemBox) {
                final ObjItemBox item1 = (ObjItemBox) object;
                if (item1 != null) {
                    // The full-width box carries its item in the tag, which the click handler and
                    // the pin check below both read.
                    viewHolder.LayoutBox.setTag(item1);
                    viewHolder.LayoutBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // Same tap flow as portrait: scale 1 to 0.8 to 1, then open the video
                            // or article detail screen based on the tagged item's section title.
                            ViewAnimator.animate(v).scale(1, .80f, 1).onEnd(new AnimationListener.Stop() {
                                @Override
                                public void onStop() {
                                    if (v != null && v.getTag() != null) {

                                        ObjItemBox item = (ObjItemBox) v.getTag();
                                        GKIMLog.l(4, "item 1 box : " + item.getStorytitle());
                                        if (item != null && "Video".equals(item.getSectiontitle())) {
                                            if (mContext != null) {
                                                Gson gson = new Gson();
                                                String jsonArray = gson.toJson(getData());
                                                String jsonItem = gson.toJson(item);
                                                Bundle extras = new Bundle();
                                                extras.putString("KEY_ARRAY", jsonArray);
                                                extras.putString("KEY_ITEMBOX", jsonItem);
                                                Intent mIntent = new Intent(mContext, DetailVideoTabletActivity.class);
                                                mIntent.putExtras(extras);
                                                mContext.startActivity(mIntent);
                                                mContext.overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
                                            }
                                        } else {
                                            if (mContext != null) {
                                                Gson gson = new Gson();
                                                String jsonArray = gson.toJson(getData());
                                                String jsonItem = gson.toJson(item);
                                                Bundle extras = new Bundle();
                                                extras.putString("KEY_ARRAY", jsonArray);
                                                extras.putString("KEY_ITEMBOX", jsonItem);
                                                Intent mIntent = new Intent(mContext, DetailBaiVietTabletActivity.class);
                                                mIntent.putExtras(extras);
                                                mContext.startActivity(mIntent);
                                                mContext.overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
                                            }
                                        }
                                    }
                                }
                            }).start();

                        }
                    });
                    // Title and date of the full-width box are set or cleared so nothing carries
                    // over from a recycled row.
                    if (item1.getStorytitle() != null) {
                        viewHolder.mTextTitleBox.setText(item1.getStorytitle());
                        GKIMLog.l(4, "getStorytitle: " + item1.getStorytitle());
                    } else {
                        viewHolder.mTextTitleBox.setText("");
                    }
                    if (item1.getStorydate() != null) {
                        viewHolder.mTextTimeBox.setText(UIUtils.convertSecondToDateTime(item1.getStorydate()));
                    } else {
                        viewHolder.mTextTimeBox.setText("");
                    }
                    // Same image rule: null, "" and the literal "null" go straight to the
                    // placeholder, and anything else is loaded with the placeholder shown first.
                    if (item1.getFeaturedImage() != null && !item1.getFeaturedImage().equals("") && !item1.getFeaturedImage().equals("null")) {
                        ImageLoader.getInstance().displayImage(item1.getFeaturedImage(), viewHolder.mImageBox, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                                viewHolder.mImageBox.setImageResource(R.drawable.tn_placeholder);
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
                        viewHolder.mImageBox.setImageResource(R.drawable.tn_placeholder);
                    }
                    // Comment and like counts show only for values other than null and "0";
                    // otherwise they are reset to "0" and hidden.
                    if (item1.getLike_comment() != null && !item1.getLike_comment().equals("0")) {
                        viewHolder.mTextCommentNoBox.setText(item1.getLike_comment());
                        viewHolder.mTextCommentNoBox.setVisibility(View.VISIBLE);
                        viewHolder.mIconCommentFull.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mTextCommentNoBox.setText("0");
                        viewHolder.mTextCommentNoBox.setVisibility(View.GONE);
                        viewHolder.mIconCommentFull.setVisibility(View.GONE);
                    }
                    if (item1.getLike_story() != null && !item1.getLike_story().equals("0")) {
                        viewHolder.mTextLikeNoBox.setText(item1.getLike_story());
                        viewHolder.mTextLikeNoBox.setVisibility(View.VISIBLE);
                        viewHolder.mIconLikeFull.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mTextLikeNoBox.setText("0");
                        viewHolder.mTextLikeNoBox.setVisibility(View.GONE);
                        viewHolder.mIconLikeFull.setVisibility(View.GONE);
                    }
                    // The video marker starts hidden and is shown by the count-and-slug rule used
                    // everywhere in this adapter.
                    viewHolder.mIconVideo.setVisibility(View.GONE);
                    if (item1.getCount_video() != null) {
                        if (item1.getCount_video().equals("0")) {
                            if (item1.getSectionslug() != null) {
                                if (item1.getSectionslug().contains("video")) {
                                    viewHolder.mIconVideo.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            viewHolder.mIconVideo.setVisibility(View.VISIBLE);
                        }
                    }
                    // Pin lookup for the full-width box, keyed by story id in the "bucket" store.
                    if (item1.getStoryid() != null) {
                        NoSQL.with(mContext).using(ObjBaiViet.class).bucketId("bucket")
                                .entityId(item1.getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
                            @Override
                            public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> list) {
                                // Unlike the portrait single row, this check compares the box's
                                // own tag by reference, and the pin icon's tag is not set in
                                // landscape.
                                if (viewHolder.LayoutBox.getTag() != item1) {
                                    return;
                                }
                                if (list.size() > 0) {
                                    viewHolder.mIconPin.setVisibility(View.VISIBLE);
                                } else {
                                    viewHolder.mIconPin.setVisibility(View.GONE);
                                }
                            }
                        });
                    } else {
                        viewHolder.mIconPin.setVisibility(View.GONE);
                    }
                }
            }
            // end load layout box 1

            // load layout box 4 beside box 1
            vitribaiviet = vitribaiviet + 1;
            // Frame 4 takes the next item: position 0 gives item 1, position 2 gives item 6. Past
            // the end of the list it is hidden, so the last landscape row may show a single story.
            if (vitribaiviet < getData().size()) {
                object = getItem(vitribaiviet);
                // Only stories are bound here. An ObjCity or any other object at this index hides
                // frame 4, since in landscape only the third column of an odd row can show the
                // schedule.
                if (object instanceof ObjItemBox) {
                    final ObjItemBox item2 = (ObjItemBox) object;
                    if (item2 != null) {
                        // Frame 4's tag supplies the item to the click handler and the reference
                        // for the pin check.
                        viewHolder.mFrame4.setTag(item2);
                        viewHolder.mFrame4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                // Tapping frame 4 animates, then opens a detail screen with the
                                // full list and this item as JSON, like every other slot.
                                ViewAnimator.animate(v).scale(1, .80f, 1).onEnd(new AnimationListener.Stop() {
                                    @Override
                                    public void onStop() {
                                        if (v != null && v.getTag() != null) {
                                            ObjItemBox item = (ObjItemBox) v.getTag();
                                            GKIMLog.l(4, "item: " + item.getStorytitle());
                                            if (item != null && "Video".equals(item.getSectiontitle())) {
                                                if (mContext != null) {
                                                    Gson gson = new Gson();
                                                    String jsonArray = gson.toJson(getData());
                                                    String jsonItem = gson.toJson(item);
                                                    Bundle extras = new Bundle();
                                                    extras.putString("KEY_ARRAY", jsonArray);
                                                    extras.putString("KEY_ITEMBOX", jsonItem);
                                                    Intent mIntent = new Intent(mContext, DetailVideoTabletActivity.class);
                                                    mIntent.putExtras(extras);
                                                    mContext.startActivity(mIntent);
                                                    mContext.overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
                                                }
                                            } else {
                                                if (mContext != null) {
                                                    Gson gson = new Gson();
                                                    String jsonArray = gson.toJson(getData());
                                                    String jsonItem = gson.toJson(item);
                                                    Bundle extras = new Bundle();
                                                    extras.putString("KEY_ARRAY", jsonArray);
                                                    extras.putString("KEY_ITEMBOX", jsonItem);
                                                    Intent mIntent = new Intent(mContext, DetailBaiVietTabletActivity.class);
                                                    mIntent.putExtras(extras);
                                                    mContext.startActivity(mIntent);
                                                    mContext.overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
                                                }
                                            }
                                        }
                                    }
                                }).start();

                            }
                        });
                        // Made visible again because an earlier bind of this view may have hidden
                        // frame 4 at the end of the list or for a non-story item.
                        viewHolder.mFrame4.setVisibility(View.VISIBLE);

                        // Frame 4 title and date are written or cleared on every bind.
                        if (item2.getStorytitle() != null) {
                            viewHolder.mTextTitleBox4.setText(item2.getStorytitle());
                        } else {
                            viewHolder.mTextTitleBox4.setText("");
                        }
                        if (item2.getStorydate() != null) {
                            viewHolder.mTextTimeBox4.setText(UIUtils.convertSecondToDateTime(item2.getStorydate()));
                        } else {
                            viewHolder.mTextTimeBox4.setText("");
                        }
                        // The frame 4 image follows the shared rule: a usable URL loads with the
                        // placeholder shown first, and anything else gets the placeholder
                        // directly.
                        if (item2.getFeaturedImage() != null && !item2.getFeaturedImage().equals("") && !item2.getFeaturedImage().equals("null")) {
                            ImageLoader.getInstance().displayImage(item2.getFeaturedImage(), viewHolder.mImageBox4, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {
                                    viewHolder.mImageBox4.setImageResource(R.drawable.tn_placeholder);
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
                            viewHolder.mImageBox4.setImageResource(R.drawable.tn_placeholder);
                        }
                        // Frame 4 counts are hidden and reset to "0" when null or exactly "0", and
                        // otherwise shown with their icons.
                        if (item2.getLike_comment() != null && !item2.getLike_comment().equals("0")) {
                            viewHolder.mTextCommentNoBox4.setText(item2.getLike_comment());
                            viewHolder.mTextCommentNoBox4.setVisibility(View.VISIBLE);
                            viewHolder.mIconCommentFull4.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.mTextCommentNoBox4.setText("0");
                            viewHolder.mTextCommentNoBox4.setVisibility(View.GONE);
                            viewHolder.mIconCommentFull4.setVisibility(View.GONE);
                        }
                        if (item2.getLike_story() != null && !item2.getLike_story().equals("0")) {
                            viewHolder.mTextLikeNoBox4.setText(item2.getLike_story());
                            viewHolder.mTextLikeNoBox4.setVisibility(View.VISIBLE);
                            viewHolder.mIconLikeFull4.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.mTextLikeNoBox4.setText("0");
                            viewHolder.mTextLikeNoBox4.setVisibility(View.GONE);
                            viewHolder.mIconLikeFull4.setVisibility(View.GONE);
                        }
                        // The frame 4 video marker is cleared, then re-shown for a non-"0" count,
                        // or for a "0" count whose slug contains "video".
                        viewHolder.mIconVideo4.setVisibility(View.GONE);
                        if (item2.getCount_video() != null) {
                            if (item2.getCount_video().equals("0")) {
                                if (item2.getSectionslug() != null) {
                                    if (item2.getSectionslug().contains("video")) {
                                        viewHolder.mIconVideo4.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                viewHolder.mIconVideo4.setVisibility(View.VISIBLE);
                            }
                        }
                        // Pin lookup for frame 4 by story id; a story without an id hides the pin
                        // at once.
                        if (item2.getStoryid() != null) {
                            NoSQL.with(mContext).using(ObjBaiViet.class).bucketId("bucket")
                                    .entityId(item2.getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
                                @Override
                                public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> list) {
                                    // A result for a story frame 4 no longer shows is dropped by
                                    // this reference check.
                                    if (viewHolder.mFrame4.getTag() != item2) {
                                        return;
                                    }
                                    if (list.size() > 0) {
                                        viewHolder.mIconPin4.setVisibility(View.VISIBLE);
                                    } else {
                                        viewHolder.mIconPin4.setVisibility(View.GONE);
                                    }
                                }
                            });
                        } else {
                            viewHolder.mIconPin4.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Hides frame 4 when the next item exists but is not a story.
                    viewHolder.mFrame4.setVisibility(View.GONE);
                }
            } else {
                // Hides frame 4 when the row's first story is the last item in the list.
                viewHolder.mFrame4.setVisibility(View.GONE);
            }

        } else {
            // Three-story rows switch off the full-width box and show the column area holding
            // frames 1, 2 and 3.
            viewHolder.LayoutBox1Full.setVisibility(View.GONE);
            viewHolder.LayoutNoBox.setVisibility(View.VISIBLE);

            // For odd p this is 3p - (p/2 + 1). Position 1 gives 3 - 1 = 2, position 3 gives 9 - 2
            // = 7, and position 5 gives 15 - 3 = 12, each two past the previous even row's pair.
            vitribaiviet = 3 * position - (position / 2 + 1);
            GKIMLog.l(4, "Vi tri bài viết moi moi : " + vitribaiviet);
            // getCount only creates rows whose first item exists, so this index is in range. The
            // next two columns are bounds-checked separately.
            Object object = getItem(vitribaiviet);
            if (object instanceof ObjItemBox) {
                final ObjItemBox item2 = (ObjItemBox) object;
                if (item2 != null) {
                    // Frame 1 keeps its story in the tag, which the click handler reads and the
                    // pin callback compares against.
                    viewHolder.mFrame1.setTag(item2);
                    viewHolder.mFrame1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // Tapping frame 1 runs the shared scale animation and then opens the
                            // detail screen chosen by section title.
                            ViewAnimator.animate(v).scale(1, .80f, 1).onEnd(new AnimationListener.Stop() {
                                @Override
                                public void onStop() {
                                    if (v != null && v.getTag() != null) {
                                        ObjItemBox item = (ObjItemBox) v.getTag();
                                        GKIMLog.l(4, "item: " + item.getStorytitle());
                                        if (item != null && "Video".equals(item.getSectiontitle())) {
                                            if (mContext != null) {
                                                Gson gson = new Gson();
                                                String jsonArray = gson.toJson(getData());
                                                String jsonItem = gson.toJson(item);
                                                Bundle extras = new Bundle();
                                                extras.putString("KEY_ARRAY", jsonArray);
                                                extras.putString("KEY_ITEMBOX", jsonItem);
                                                Intent mIntent = new Intent(mContext, DetailVideoTabletActivity.class);
                                                mIntent.putExtras(extras);
                                                mContext.startActivity(mIntent);
                                                mContext.overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
                                            }
                                        } else {
                                            if (mContext != null) {
                                                Gson gson = new Gson();
                                                String jsonArray = gson.toJson(getData());
                                                String jsonItem = gson.toJson(item);
                                                Bundle extras = new Bundle();
                                                extras.putString("KEY_ARRAY", jsonArray);
                                                extras.putString("KEY_ITEMBOX", jsonItem);
                                                Intent mIntent = new Intent(mContext, DetailBaiVietTabletActivity.class);
                                                mIntent.putExtras(extras);
                                                mContext.startActivity(mIntent);
                                                mContext.overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
                                            }
                                        }
                                    }
                                }
                            }).start();

                        }
                    });
                    // Frame 1 title and date are set or cleared so a recycled row never keeps old
                    // text.
                    if (item2.getStorytitle() != null) {
                        viewHolder.mTextTitleBox1.setText(item2.getStorytitle());
                    } else {
                        viewHolder.mTextTitleBox1.setText("");
                    }
                    if (item2.getStorydate() != null) {
                        viewHolder.mTextTimeBox1.setText(UIUtils.convertSecondToDateTime(item2.getStorydate()));
                    } else {
                        viewHolder.mTextTimeBox1.setText("");
                    }
                    // Loads the frame 1 image only for a URL that is non-null and neither "" nor
                    // "null"; otherwise the placeholder is used.
                    if (item2.getFeaturedImage() != null && !item2.getFeaturedImage().equals("") && !item2.getFeaturedImage().equals("null")) {
                        ImageLoader.getInstance().displayImage(item2.getFeaturedImage(), viewHolder.mImageBox1, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                                viewHolder.mImageBox1.setImageResource(R.drawable.tn_placeholder);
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
                        viewHolder.mImageBox1.setImageResource(R.drawable.tn_placeholder);
                    }
                    // Frame 1 counts follow the shared text rule: hidden and reset to "0" for null
                    // or exactly "0".
                    if (item2.getLike_comment() != null && !item2.getLike_comment().equals("0")) {
                        viewHolder.mTextCommentNoBox1.setText(item2.getLike_comment());
                        viewHolder.mTextCommentNoBox1.setVisibility(View.VISIBLE);
                        viewHolder.mIconCommentFull1.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mTextCommentNoBox1.setText("0");
                        viewHolder.mTextCommentNoBox1.setVisibility(View.GONE);
                        viewHolder.mIconCommentFull1.setVisibility(View.GONE);
                    }
                    if (item2.getLike_story() != null && !item2.getLike_story().equals("0")) {
                        viewHolder.mTextLikeNoBox1.setText(item2.getLike_story());
                        viewHolder.mTextLikeNoBox1.setVisibility(View.VISIBLE);
                        viewHolder.mIconLikeFull1.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mTextLikeNoBox1.setText("0");
                        viewHolder.mTextLikeNoBox1.setVisibility(View.GONE);
                        viewHolder.mIconLikeFull1.setVisibility(View.GONE);
                    }
                    // The frame 1 video marker is reset and re-evaluated from the count and the
                    // section slug.
                    viewHolder.mIconVideo1.setVisibility(View.GONE);
                    if (item2.getCount_video() != null) {
                        if (item2.getCount_video().equals("0")) {
                            if (item2.getSectionslug() != null) {
                                if (item2.getSectionslug().contains("video")) {
                                    viewHolder.mIconVideo1.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            viewHolder.mIconVideo1.setVisibility(View.VISIBLE);
                        }
                    }
                    // Frame 1's pin shows only when the "bucket" store holds an entity for this
                    // story id.
                    if (item2.getStoryid() != null) {
                        NoSQL.with(mContext).using(ObjBaiViet.class).bucketId("bucket")
                                .entityId(item2.getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
                            @Override
                            public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> list) {
                                // Discards the answer if frame 1 was rebound to another object
                                // before the query returned.
                                if (viewHolder.mFrame1.getTag() != item2) {
                                    return;
                                }
                                if (list.size() > 0) {
                                    viewHolder.mIconPin1.setVisibility(View.VISIBLE);
                                } else {
                                    viewHolder.mIconPin1.setVisibility(View.GONE);
                                }
                            }
                        });
                    } else {
                        viewHolder.mIconPin1.setVisibility(View.GONE);
                    }

                }
            }

            int vitri2;
                // The second column is the next item: position 1 gives 3, position 3 gives 8.
                vitri2 = vitribaiviet + 1;
                GKIMLog.l(4, "vitri2: " + vitri2);
                // When the list ends after the first column, frame 2 is hidden; with seven items,
                // position 5 never appears because getCount stops at three rows.
                if (vitri2 < getData().size()) {
                    object = getItem(vitri2);
                    // A non-story object at this index binds nothing and leaves frame 2's
                    // visibility as the recycled view had it.
                    if (object instanceof ObjItemBox) {
                        final ObjItemBox item2 = (ObjItemBox) object;
                        if (item2 != null) {
                            // The tag is set before the listener and the pin query, both of which
                            // read it later.
                            viewHolder.mFrame2.setTag(item2);
                            viewHolder.mFrame2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    ViewAnimator.animate(v).scale(1, .80f, 1).onEnd(new AnimationListener.Stop() {
                                        @Override
                                        public void onStop() {
                                            if (v != null && v.getTag() != null) {
                                                ObjItemBox item = (ObjItemBox) v.getTag();
                                                GKIMLog.l(4, "item 2 box : " + item.getStorytitle());
                                                if (item != null && "Video".equals(item.getSectiontitle())) {
                                                    if (mContext != null) {
                                                        Gson gson = new Gson();
                                                        String jsonArray = gson.toJson(getData());
                                                        String jsonItem = gson.toJson(item);
                                                        Bundle extras = new Bundle();
                                                        extras.putString("KEY_ARRAY", jsonArray);
                                                        extras.putString("KEY_ITEMBOX", jsonItem);
                                                        Intent mIntent = new Intent(mContext, DetailVideoTabletActivity.class);
                                                        mIntent.putExtras(extras);
                                                        mContext.startActivity(mIntent);
                                                        mContext.overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
                                                    }
                                                } else {
                                                    if (mContext != null) {
                                                        Gson gson = new Gson();
                                                        String jsonArray = gson.toJson(getData());
                                                        String jsonItem = gson.toJson(item);
                                                        Bundle extras = new Bundle();
                                                        extras.putString("KEY_ARRAY", jsonArray);
                                                        extras.putString("KEY_ITEMBOX", jsonItem);
                                                        Intent mIntent = new Intent(mContext, DetailBaiVietTabletActivity.class);
                                                        mIntent.putExtras(extras);
                                                        mContext.startActivity(mIntent);
                                                        mContext.overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
                                                    }
                                                }
                                            }
                                        }
                                    }).start();

                                }
                            });
                            // Frame 2 is made visible again in case an earlier bind hid it at the
                            // end of the list.
                            viewHolder.mFrame2.setVisibility(View.VISIBLE);

                            if (item2.getStorytitle() != null) {
                                viewHolder.mTextTitleBox2.setText(item2.getStorytitle());
                            } else {
                                viewHolder.mTextTitleBox2.setText("");
                            }
                            if (item2.getStorydate() != null) {
                                viewHolder.mTextTimeBox2.setText(UIUtils.convertSecondToDateTime(item2.getStorydate()));
                            } else {
                                viewHolder.mTextTimeBox2.setText("");
                            }
                            // Frame 2 image: a usable URL loads with the placeholder shown first;
                            // null, "" or "null" get the placeholder directly.
                            if (item2.getFeaturedImage() != null && !item2.getFeaturedImage().equals("") && !item2.getFeaturedImage().equals("null")) {
                                ImageLoader.getInstance().displayImage(item2.getFeaturedImage(), viewHolder.mImageBox2, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String s, View view) {
                                        viewHolder.mImageBox2.setImageResource(R.drawable.tn_placeholder);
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
                                viewHolder.mImageBox2.setImageResource(R.drawable.tn_placeholder);
                            }
                            // Frame 2 counts are shown only for values other than null and "0",
                            // and are otherwise reset and hidden with their icons.
                            if (item2.getLike_comment() != null && !item2.getLike_comment().equals("0")) {
                                viewHolder.mTextCommentNoBox2.setText(item2.getLike_comment());
                                viewHolder.mTextCommentNoBox2.setVisibility(View.VISIBLE);
                                viewHolder.mIconCommentFull2.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.mTextCommentNoBox2.setText("0");
                                viewHolder.mTextCommentNoBox2.setVisibility(View.GONE);
                                viewHolder.mIconCommentFull2.setVisibility(View.GONE);
                            }
                            if (item2.getLike_story() != null && !item2.getLike_story().equals("0")) {
                                viewHolder.mTextLikeNoBox2.setText(item2.getLike_story());
                                viewHolder.mTextLikeNoBox2.setVisibility(View.VISIBLE);
                                viewHolder.mIconLikeFull2.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.mTextLikeNoBox2.setText("0");
                                viewHolder.mTextLikeNoBox2.setVisibility(View.GONE);
                                viewHolder.mIconLikeFull2.setVisibility(View.GONE);
                            }
                            // The frame 2 video marker is cleared and then shown by the
                            // count-and-slug rule.
                            viewHolder.mIconVideo2.setVisibility(View.GONE);
                            if (item2.getCount_video() != null) {
                                if (item2.getCount_video().equals("0")) {
                                    if (item2.getSectionslug() != null) {
                                        if (item2.getSectionslug().contains("video")) {
                                            viewHolder.mIconVideo2.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    viewHolder.mIconVideo2.setVisibility(View.VISIBLE);
                                }
                            }
                            // Pin lookup for frame 2; a missing story id hides the pin without a
                            // query.
                            if (item2.getStoryid() != null) {
                                NoSQL.with(mContext).using(ObjBaiViet.class).bucketId("bucket")
                                        .entityId(item2.getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
                                    @Override
                                    public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> list) {
                                        // The reference check keeps a late answer from marking a
                                        // story that frame 2 no longer shows.
                                        if (viewHolder.mFrame2.getTag() != item2) {
                                            return;
                                        }
                                        if (list.size() > 0) {
                                            viewHolder.mIconPin2.setVisibility(View.VISIBLE);
                                        } else {
                                            viewHolder.mIconPin2.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            } else {
                                viewHolder.mIconPin2.setVisibility(View.GONE);
                            }
                            // end load layout box 2 column

                        }
                    }
                } else {
                    // No second story exists, so the row shows only its first column.
                    viewHolder.mFrame2.setVisibility(View.GONE);
                }


            // load layout box 3 column
            vitribaiviet = 3 * position - (position / 2 + 1) + 2;
            // The third column is the row's first index plus two, recomputed from the position:
            // position 1 gives 4, position 3 gives 9. Past the end of the list, frame 3 is hidden.
            if (vitribaiviet < getData().size()) {
                object = getItem(vitribaiviet);
                // A story fills frame 3, an ObjCity turns the column into the schedule, and
                // anything else hides frame 3.
                if (object instanceof ObjItemBox) {
                    final ObjItemBox item2 = (ObjItemBox) object;
                    if (item2 != null) {
                        // Frame 3's tag feeds both the click handler and the pin freshness check.
                        viewHolder.mFrame3.setTag(item2);
                        viewHolder.mFrame3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                ViewAnimator.animate(v).scale(1, .80f, 1).onEnd(new AnimationListener.Stop() {
                                    @Override
                                    public void onStop() {
                                        if (v != null && v.getTag() != null) {
                                            ObjItemBox item = (ObjItemBox) v.getTag();
                                            GKIMLog.l(4, "item: " + item.getStorytitle());
                                            if (item != null && "Video".equals(item.getSectiontitle())) {
                                                if (mContext != null) {
                                                    Gson gson = new Gson();
                                                    String jsonArray = gson.toJson(getData());
                                                    String jsonItem = gson.toJson(item);
                                                    Bundle extras = new Bundle();
                                                    extras.putString("KEY_ARRAY", jsonArray);
                                                    extras.putString("KEY_ITEMBOX", jsonItem);
                                                    Intent mIntent = new Intent(mContext, DetailVideoTabletActivity.class);
                                                    mIntent.putExtras(extras);
                                                    mContext.startActivity(mIntent);
                                                    mContext.overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
                                                }
                                            } else {
                                                if (mContext != null) {
                                                    Gson gson = new Gson();
                                                    String jsonArray = gson.toJson(getData());
                                                    String jsonItem = gson.toJson(item);
                                                    Bundle extras = new Bundle();
                                                    extras.putString("KEY_ARRAY", jsonArray);
                                                    extras.putString("KEY_ITEMBOX", jsonItem);
                                                    Intent mIntent = new Intent(mContext, DetailBaiVietTabletActivity.class);
                                                    mIntent.putExtras(extras);
                                                    mContext.startActivity(mIntent);
                                                    mContext.overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
                                                }
                                            }
                                        }
                                    }
                                }).start();

                            }
                        });
                        // Made visible again because an earlier bind of this view may have hidden
                        // frame 3 at the list's end, for another object type, or for the schedule.
                        viewHolder.mFrame3.setVisibility(View.VISIBLE);

                        if (item2.getStorytitle() != null) {
                            viewHolder.mTextTitleBox3.setText(item2.getStorytitle());
                        } else {
                            viewHolder.mTextTitleBox3.setText("");
                        }
                        if (item2.getStorydate() != null) {
                            viewHolder.mTextTimeBox3.setText(UIUtils.convertSecondToDateTime(item2.getStorydate()));
                        } else {
                            viewHolder.mTextTimeBox3.setText("");
                        }
                        // Frame 3 image follows the shared URL rule, with the placeholder shown
                        // while loading or when no URL is usable.
                        if (item2.getFeaturedImage() != null && !item2.getFeaturedImage().equals("") && !item2.getFeaturedImage().equals("null")) {
                            ImageLoader.getInstance().displayImage(item2.getFeaturedImage(), viewHolder.mImageBox3, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {
                                    viewHolder.mImageBox3.setImageResource(R.drawable.tn_placeholder);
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
                            viewHolder.mImageBox3.setImageResource(R.drawable.tn_placeholder);
                        }
                        // Frame 3 counts are shown unless null or exactly "0", and are otherwise
                        // reset to "0" and hidden with their icons.
                        if (item2.getLike_comment() != null && !item2.getLike_comment().equals("0")) {
                            viewHolder.mTextCommentNoBox3.setText(item2.getLike_comment());
                            viewHolder.mTextCommentNoBox3.setVisibility(View.VISIBLE);
                            viewHolder.mIconCommentFull3.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.mTextCommentNoBox3.setText("0");
                            viewHolder.mTextCommentNoBox3.setVisibility(View.GONE);
                            viewHolder.mIconCommentFull3.setVisibility(View.GONE);
                        }
                        if (item2.getLike_story() != null && !item2.getLike_story().equals("0")) {
                            viewHolder.mTextLikeNoBox3.setText(item2.getLike_story());
                            viewHolder.mTextLikeNoBox3.setVisibility(View.VISIBLE);
                            viewHolder.mIconLikeFull3.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.mTextLikeNoBox3.setText("0");
                            viewHolder.mTextLikeNoBox3.setVisibility(View.GONE);
                            viewHolder.mIconLikeFull3.setVisibility(View.GONE);
                        }
                        // The frame 3 video marker is hidden first and re-shown for a non-"0"
                        // count, or for a "0" count with a slug containing "video".
                        viewHolder.mIconVideo3.setVisibility(View.GONE);
                        if (item2.getCount_video() != null) {
                            if (item2.getCount_video().equals("0")) {
                                if (item2.getSectionslug() != null) {
                                    if (item2.getSectionslug().contains("video")) {
                                        viewHolder.mIconVideo3.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                viewHolder.mIconVideo3.setVisibility(View.VISIBLE);
                            }
                        }
                        // Frame 3's pin depends on whether the "bucket" store holds this story's
                        // id.
                        if (item2.getStoryid() != null) {
                            NoSQL.with(mContext).using(ObjBaiViet.class).bucketId("bucket")
                                    .entityId(item2.getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
                                @Override
                                public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> list) {
                                    // A late answer for a story that frame 3 no longer shows is
                                    // ignored.
                                    if (viewHolder.mFrame3.getTag() != item2) {
                                        return;
                                    }
                                    if (list.size() > 0) {
                                        viewHolder.mIconPin3.setVisibility(View.VISIBLE);
                                    } else {
                                        viewHolder.mIconPin3.setVisibility(View.GONE);
                                    }
                                }
                            });
                        } else {
                            viewHolder.mIconPin3.setVisibility(View.GONE);
                        }
                        // end load layout box 3 column

                    }
                }else if(object instanceof ObjCity){
                    // The ObjCity marker takes the third column: LayoutBox3 and frame 3 are hidden
                    // and the schedule block shown. This can only happen at a row's third index,
                    // which is 4, 9, 14 and so on. getView shows LayoutBox3 again on the next
                    // landscape bind of this view.
                    viewHolder.LayoutBox3.setVisibility(View.GONE);
                    viewHolder.mFrame3.setVisibility(View.GONE);
                    viewHolder.LayoutLichTheThao.setVisibility(View.VISIBLE);

                    // The marker itself is only logged; the schedule contents come from the shared
                    // BoxLichThiDau.
                    ObjCity item2 = (ObjCity) object;
                    if (item2 != null) {
                        GKIMLog.l(4, "item2 Lan: " + item2.getCityName());

                        // The first schedule bind creates the shared BoxLichThiDau with
                        // loadData(true), and later binds reuse it with loadData(false). Both
                        // re-attach the current activity and this row's holder, as the portrait
                        // branch does.
                        if (mBoxLichThiDau == null) {
                            mBoxLichThiDau = new BoxLichThiDau();
                            mBoxLichThiDau.setmContext(mContext);
                            mBoxLichThiDau.setmViewHolder(viewHolder);
                            mBoxLichThiDau.loadData(true);
                        } else {
                            mBoxLichThiDau.setmContext(mContext);
                            mBoxLichThiDau.setmViewHolder(viewHolder);
                            mBoxLichThiDau.loadData(false);
                        }
                    }

                } else {
                    // Any object other than a story or the marker hides frame 3.
                    viewHolder.mFrame3.setVisibility(View.GONE);
                }
            } else {
                // The third column lies past the end of the list, so the row shows at most two
                // stories.
                viewHolder.mFrame3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds every view of the row layout, looked up once when a row is inflated, for all slots of
     * both orientations and for the schedule block. It is an inner class because its constructor
     * reads the adapter's mContext for typefaces, and the whole holder is also passed to
     * BoxLichThiDau.
     */
    public class ViewHolder {
        // lich
        public TextView mTextLoi;
        /**
         * Apart from the typefaces set in the constructor, this adapter does not fill these views
         * itself.
         */
        public RecyclerView mRecyclerView;
        public Button mBtnLich, mBtnKetQua, mBtnXepHang, mBtnXemThem, mBtnChonGiaiDau;
        public LinearLayout mLayoutBtnChonGiaiDau, LayoutLichTheThao;
        public LinearLayout LayoutBox1Full, LayoutBox1, LayoutBox2, LayoutNoBox, LayoutBox3, LayoutBox4;
        public FrameLayout LayoutBox;

        /**
         * Both line views are looked up but not changed anywhere in this adapter.
         */
        public View mLineTop, mLineBottom;
        /**
         * Fields with no number belong to the full-width box, LayoutBox. The suffixes 1 to 4
         * belong to mFrame1 to mFrame4, whichever orientation is using them.
         */
        public TextView mTextTitleBox, mTextTimeBox, mTextCommentNoBox, mTextLikeNoBox;
        public ImageView mImageBox, mIconVideo, mIconLikeFull, mIconCommentFull, mIconPin;
        /**
         * mFrame1 to mFrame4 are the tappable containers; each carries its bound item as a tag for
         * clicks and pin checks.
         */
        public FrameLayout mFrame1;

        /**
         * Frame 1 is the left column of portrait two-story rows and the first column of landscape
         * three-story rows.
         */
        public TextView mTextTitleBox1, mTextTimeBox1, mTextCommentNoBox1, mTextLikeNoBox1;
        public ImageView mImageBox1, mIconVideo1, mIconLikeFull1, mIconCommentFull1, mIconPin1;
        public FrameLayout mFrame2;

        public TextView mTextTitleBox2, mTextTimeBox2, mTextCommentNoBox2, mTextLikeNoBox2;
        public ImageView mImageBox2, mIconCommentFull2, mIconLikeFull2, mIconVideo2,mIconPin2;
        public FrameLayout mFrame3;

        public TextView mTextTitleBox3, mTextTimeBox3, mTextCommentNoBox3, mTextLikeNoBox3;
        public ImageView mImageBox3, mIconCommentFull3, mIconLikeFull3, mIconVideo3,mIconPin3;
        public FrameLayout mFrame4;

        public TextView mTextTitleBox4, mTextTimeBox4, mTextCommentNoBox4, mTextLikeNoBox4;
        public ImageView mImageBox4, mIconCommentFull4, mIconLikeFull4, mIconVideo4,mIconPin4;

        /**
         * Runs once per inflated row, so a view keeps these references for as long as it is
         * recycled.
         */
        public ViewHolder(View convertView) {

            // All lookups run against item_boxhome_night_tablet, the only layout getView inflates.
            // Every id here has to exist in it, or the typeface calls below fail.
            LayoutBox1Full = (LinearLayout) Views.findViewById(convertView, R.id.layout_box_1);
            LayoutBox = (FrameLayout) Views.findViewById(convertView, R.id.type_boximage);
            LayoutNoBox = (LinearLayout) Views.findViewById(convertView, R.id.type_boxnobox);
            LayoutBox1 = (LinearLayout) Views.findViewById(convertView, R.id.box_view1);
            LayoutBox2 = (LinearLayout) Views.findViewById(convertView, R.id.box_view2);
            LayoutBox3 = (LinearLayout) Views.findViewById(convertView, R.id.box_view3);
            LayoutBox4 = (LinearLayout) Views.findViewById(convertView, R.id.box_view4);
            LayoutLichTheThao = (LinearLayout) Views.findViewById(convertView, R.id.layout_lichthethao);
            mLineTop = Views.findViewById(convertView, R.id.line_top);
            mLineBottom = Views.findViewById(convertView, R.id.line_bot);
            mTextTitleBox = (TextView) Views.findViewById(convertView, R.id.text_title_boxnobox);
            mTextTimeBox = (TextView) Views.findViewById(convertView, R.id.text_time_boxnobox);
            mImageBox = (ImageView) Views.findViewById(convertView, R.id.image_boxfull);
            mTextLikeNoBox = (TextView) Views.findViewById(convertView, R.id.text_like_boxnobox);
            mTextCommentNoBox = (TextView) Views.findViewById(convertView, R.id.text_message_boxnobox);

            // The comment and like icons of the full-width box are the ones getView restyles for
            // night and day mode.
            mIconCommentFull = (ImageView) Views.findViewById(convertView, R.id.icon_comment_boxhome);
            mIconLikeFull = (ImageView) Views.findViewById(convertView, R.id.icon_like_boxhome);
            mIconVideo = (ImageView) Views.findViewById(convertView, R.id.btn_viewdeo_boxhome);
            mIconPin = (ImageView) Views.findViewById(convertView, R.id.icon_save_pin);

            mTextTitleBox1 = (TextView) Views.findViewById(convertView, R.id.text_title_boxnobox1);
            mTextTimeBox1 = (TextView) Views.findViewById(convertView, R.id.text_time_boxnobox1);
            mImageBox1 = (ImageView) Views.findViewById(convertView, R.id.image_boxfull1);
            mTextLikeNoBox1 = (TextView) Views.findViewById(convertView, R.id.text_like_boxnobox1);
            mTextCommentNoBox1 = (TextView) Views.findViewById(convertView, R.id.text_message_boxnobox1);
            mIconCommentFull1 = (ImageView) Views.findViewById(convertView, R.id.icon_comment_boxhome1);
            mIconLikeFull1 = (ImageView) Views.findViewById(convertView, R.id.icon_like_boxhome1);
            mIconVideo1 = (ImageView) Views.findViewById(convertView, R.id.btn_viewdeo_boxhome1);
            mIconPin1 = (ImageView) Views.findViewById(convertView, R.id.icon_save_pin1);

            mTextTitleBox2 = (TextView) Views.findViewById(convertView, R.id.text_title_boxnobox2);
            mTextTimeBox2 = (TextView) Views.findViewById(convertView, R.id.text_time_boxnobox2);
            mImageBox2 = (ImageView) Views.findViewById(convertView, R.id.image_boxfull2);
            mTextLikeNoBox2 = (TextView) Views.findViewById(convertView, R.id.text_like_boxnobox2);
            mTextCommentNoBox2 = (TextView) Views.findViewById(convertView, R.id.text_message_boxnobox2);
            mIconCommentFull2 = (ImageView) Views.findViewById(convertView, R.id.icon_comment_boxhome2);
            mIconLikeFull2 = (ImageView) Views.findViewById(convertView, R.id.icon_like_boxhome2);
            mIconVideo2 = (ImageView) Views.findViewById(convertView, R.id.btn_viewdeo_boxhome2);
            mIconPin2 = (ImageView) Views.findViewById(convertView, R.id.icon_save_pin2);

            mTextTitleBox3 = (TextView) Views.findViewById(convertView, R.id.text_title_boxnobox3);
            mTextTimeBox3 = (TextView) Views.findViewById(convertView, R.id.text_time_boxnobox3);
            mImageBox3 = (ImageView) Views.findViewById(convertView, R.id.image_boxfull3);
            mTextLikeNoBox3 = (TextView) Views.findViewById(convertView, R.id.text_like_boxnobox3);
            mTextCommentNoBox3 = (TextView) Views.findViewById(convertView, R.id.text_message_boxnobox3);
            mIconCommentFull3 = (ImageView) Views.findViewById(convertView, R.id.icon_comment_boxhome3);
            mIconLikeFull3 = (ImageView) Views.findViewById(convertView, R.id.icon_like_boxhome3);
            mIconVideo3 = (ImageView) Views.findViewById(convertView, R.id.btn_viewdeo_boxhome3);
            mIconPin3 = (ImageView) Views.findViewById(convertView, R.id.icon_save_pin3);

            mTextTitleBox4 = (TextView) Views.findViewById(convertView, R.id.text_title_boxnobox4);
            mTextTimeBox4 = (TextView) Views.findViewById(convertView, R.id.text_time_boxnobox4);
            mImageBox4 = (ImageView) Views.findViewById(convertView, R.id.image_boxfull4);
            mTextLikeNoBox4 = (TextView) Views.findViewById(convertView, R.id.text_like_boxnobox4);
            mTextCommentNoBox4 = (TextView) Views.findViewById(convertView, R.id.text_message_boxnobox4);
            mIconCommentFull4 = (ImageView) Views.findViewById(convertView, R.id.icon_comment_boxhome4);
            mIconLikeFull4 = (ImageView) Views.findViewById(convertView, R.id.icon_like_boxhome4);
            mIconVideo4 = (ImageView) Views.findViewById(convertView, R.id.btn_viewdeo_boxhome4);
            mIconPin4 = (ImageView) Views.findViewById(convertView, R.id.icon_save_pin4);

            // Frame 1 to frame 4 containers; each gets a new click listener and tag on every bind.
            mFrame1 = (FrameLayout) Views.findViewById(convertView, R.id.type_boximage1);
            mFrame2 = (FrameLayout) Views.findViewById(convertView, R.id.type_boximage2);
            mFrame3 = (FrameLayout) Views.findViewById(convertView, R.id.type_boximage3);
            mFrame4 = (FrameLayout) Views.findViewById(convertView, R.id.type_boximage4);

            mBtnXemThem = (Button) Views.findViewById(convertView, R.id.xemthem_boxlichthidau);
            // The schedule's more button, error text and three tab buttons all get typeface style
            // 2 from UIUtils.getDefaultTypeFace.
            mBtnXemThem.setTypeface(UIUtils.getDefaultTypeFace(mContext, 2));
            mRecyclerView = (RecyclerView) Views.findViewById(convertView, R.id.recycler_lichthidau_box);

            mTextLoi = (TextView) Views.findViewById(convertView, R.id.text_baoloi_box);
            mTextLoi.setTypeface(UIUtils.getDefaultTypeFace(mContext, 2));
            mBtnLich = (Button) Views.findViewById(convertView, R.id.btn_lich_box);
            mBtnKetQua = (Button) Views.findViewById(convertView, R.id.btn_ketqua_box);
            mBtnXepHang = (Button) Views.findViewById(convertView, R.id.btn_xephang_box);
            mBtnLich.setTypeface(UIUtils.getDefaultTypeFace(mContext, 2));
            mBtnKetQua.setTypeface(UIUtils.getDefaultTypeFace(mContext, 2));
            mBtnXepHang.setTypeface(UIUtils.getDefaultTypeFace(mContext, 2));
            mLayoutBtnChonGiaiDau = (LinearLayout) Views.findViewById(convertView, R.id.layout_chon_giaidaubox);
            mBtnChonGiaiDau = (Button) Views.findViewById(convertView, R.id.btn_chongiaidaubox);
            // The picker button is the one view here that gets style 1 instead of 2.
            mBtnChonGiaiDau.setTypeface(UIUtils.getDefaultTypeFace(mContext, 1));
        }
    }

}

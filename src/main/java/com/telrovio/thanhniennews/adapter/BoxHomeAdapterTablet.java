/*
 * Lays out a flat list of ObjItemBox story items as list rows that each show several items, using
 * one of two repeating patterns. In portrait the pattern is pair, pair, full-width; in landscape
 * it is a three-item row followed by a row with a full-width slot and the fourth frame. getView
 * inflates or reuses a row and picks the pattern from the ismodeLanspace flag. It then hands the
 * row's ViewHolder to loadlayoutPortrait or loadlayoutLanspace, which turn the row position into
 * list indexes. getCount must stay in step with those index formulas, because each row's first
 * slot is read without a bounds check. Each slot shows title, date, image, counters and a pin
 * looked up in a NoSQL bucket, and a tap opens a detail screen through MainActivity.
 */
package com.telrovio.thanhniennews.adapter;

import android.graphics.Bitmap;
import android.util.Log;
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
import com.telrovio.thanhniennews.base.TypedListAdapter;
import com.telrovio.thanhniennews.object.ObjBaiViet;
import com.telrovio.thanhniennews.object.ObjItemBox;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.Events;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * Adapter whose list positions are rows, not items, so every position-to-index mapping lives in
 * this class and nowhere else. It keeps one piece of mutable state, the orientation flag, which
 * both the row count and the binders read on every call.
 */
public class BoxHomeAdapterTablet extends TypedListAdapter<ObjItemBox> {
    /**
     * The only link to the screen: used to inflate rows, as the context for the NoSQL store
     * lookups, and as the target of onNaviFragMain when a slot is tapped.
     */
    private final MainActivity mContext;

    /**
     * The data list itself is not set here; it comes through the TypedListAdapter base, whose
     * getData() every method below reads.
     */
    public BoxHomeAdapterTablet(MainActivity context) {
        super();
        this.mContext = context;
    }

    /**
     * Chooses both the row-count formula in getCount and which loader binds a row, so the two
     * always agree for a given call. It starts false, so the adapter lays rows out in portrait
     * until told otherwise.
     */
    private boolean ismodeLanspace = false;
    /**
     * Only stores the flag. A ListView keeps the old row count until the adapter reports a change,
     * so the caller has to trigger a data-set change after switching. Otherwise rows are bound
     * with one pattern while counted with the other.
     */
    public void setIsmodeLanspace(boolean check){
        ismodeLanspace = check;
    }

    /**
     * Rows are recycled, so each call must set every view it depends on, both visibility and
     * content. A reused row can come from either pattern or orientation and still carries whatever
     * the previous bind left in it.
     */
    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row inflates the single tablet row layout; passing the parent with attach false
        // gives it the list's layout params without adding it. Its ViewHolder is stored in the
        // view tag, so later reuses skip the findViewById lookups.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_boxhome_night_tablet,parent,false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            // A reused row already carries its ViewHolder in the tag, set when it was first
            // inflated above.
            holder = (ViewHolder) view.getTag();
        }
        // The third and fourth box containers are shown only in landscape. This is reset on every
        // bind because a row inflated in one orientation can be reused after the flag changes.
        if(ismodeLanspace ){
            holder.LayoutBox3.setVisibility(View.VISIBLE);
            holder.LayoutBox4.setVisibility(View.VISIBLE);
        }else{
            holder.LayoutBox3.setVisibility(View.GONE);
            holder.LayoutBox4.setVisibility(View.GONE);
        }
        // Both divider lines are forced visible on every bind, so no earlier state of a recycled
        // row can leave them hidden.
        holder.mLineTop.setVisibility(View.VISIBLE);
        holder.mLineBottom.setVisibility(View.VISIBLE);
        // The row-level containers (LayoutBox1Full, LayoutNoBox) are toggled inside the chosen
        // loader, because which one shows depends on the row's place in the cycle, not only on
        // orientation.
        if(ismodeLanspace){
            loadlayoutLanspace(pos,holder);
        }else{
            loadlayoutPortrait(pos,holder);
        }

        // The night-mode flag is read on every bind, so a mode change shows up as rows are
        // rebound. Only the row background differs between the two branches; the comment and like
        // icons get the same drawables either way.
        if (AppPreferenceManager.modeNight) {
            view.setBackgroundResource(R.drawable.bg_night);
            holder.mIconCommentFull.setBackgroundResource(R.drawable.coment_ic);
            holder.mIconLikeFull.setBackgroundResource(R.drawable.like_icon);

        } else {
            view.setBackgroundResource(R.drawable.bg_banngay);
            holder.mIconCommentFull.setBackgroundResource(R.drawable.coment_ic);
            holder.mIconLikeFull.setBackgroundResource(R.drawable.like_icon);
        }
        // The same view object is returned whether it was inflated or reused; its tag still holds
        // the holder just bound.
        return view;
    }

    /**
     * Returns a row count, not an item count, and must agree with the index formulas in the two
     * load methods. Every five items fill three portrait rows or two landscape rows, and a last row
     * is counted as soon as its first item exists: (3n + 2) / 5 and (2n + 3) / 5. Worked numbers
     * for 20 items in portrait: 12 rows. This is what the pair, pair, full-width cycle needs,
     * since its last row, 11, is a full-width row holding item 19; 6 items give 4 rows, the last
     * holding item 5 alone. In landscape the same 20 items give 8 rows, the last holding items 18
     * and 19. A null or empty list gives 0 rows, so no row is bound without at least item 0
     * existing.
     */
    @Override
    public int getCount() {
       // The null test comes first so that size() is never called on a missing list. An empty list
       // also yields zero rows, which means neither loader ever runs without at least item 0.
       if(getData() != null && getData().size() >0) {
           if(ismodeLanspace){
               // Small cases: 1 to 3 items give (2+3)/5 through (6+3)/5, all 1 row, the three-item
               // row with its unfilled slots hidden. 4 items give 11/5 = 2 rows, the second
               // holding item 3 in the full-width slot.
               return (2 * getData().size() + 3) / 5;
           }else{
               // Small cases: 1 or 2 items give 5/5 or 8/5, one row. 3 items give 11/5 = 2 rows,
               // and 5 items give 17/5 = 3 rows, the third being the full-width row holding item
               // 4.
               return (3 * getData().size() + 2) / 5;
           }
        }else{
           return 0;
       }
    }


    /**
     * Binds one portrait row. Rows whose position plus one is a multiple of three show a single
     * item full-width; all others show two items side by side in mFrame1 and mFrame2. The first
     * item index of each row is derived from the position alone, so the method relies on getCount
     * never producing a row whose first index is past the list end.
     */
    private void loadlayoutPortrait(int position, final ViewHolder viewHolder){
        // Rows 0 and 1 come before any full-width row, so their first index is simply 2 *
        // position. The general pair formula below gives the same result here: next is 1 or 2,
        // next / 3 is 0, so row 0 gets items 0 and 1 and row 1 gets items 2 and 3.
        if(position <= 1){
            GKIMLog.l(Log.INFO, "getData().size(): " + getData().size());
            viewHolder.LayoutBox1Full.setVisibility(View.GONE);
            viewHolder.LayoutNoBox.setVisibility(View.VISIBLE);
            // Worked numbers: row 0 gives vitri 0, row 1 gives vitri 2, and the second slot then
            // takes vitri + 1.
            int vitri = position*2;
            // No bounds check is made on vitri; getCount guarantees the row exists only when this
            // index does. With 3 items, getCount gives 2 rows, and row 1 reads item 2, the last
            // one.
            final ObjItemBox itembox1 = (ObjItemBox) getItem(vitri);
            if (itembox1 != null) {
                // The frame's tag carries the bound item. Both the click handler and the later
                // NoSQL result check read it back, so it must be set before either is installed.
                viewHolder.mFrame1.setTag(itembox1);
                // A new listener is installed on every bind, replacing the one left by the
                // previous item in a recycled row. The listener itself captures nothing
                // item-specific.
                viewHolder.mFrame1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The press plays a scale down to 0.8 and back before anything happens,
                        // and navigation runs only when that animation stops.
                        ViewAnimator.animate(v)
                                .scale(1.0f, 0.8f, 1.0f)
                                .onEnd(new AnimationListener.Stop() {
                                    @Override
                                    public void onStop() {
                                        // The item is read from the tag when the animation ends,
                                        // not captured at bind time. If the row is rebound during
                                        // the animation, the tap opens whichever item the frame
                                        // holds at that moment.
                                        if(v.getTag() != null){
                                            ObjItemBox item1box =  (ObjItemBox) v.getTag();
                                            GKIMLog.l(Log.INFO, "item: " + item1box.getStorytitle());
                                            // A section title exactly equal to "Video" selects the
                                            // video detail screen; any other title, including
                                            // null, goes to the article pager. The string compare
                                            // is case-sensitive.
                                            if(item1box != null && "Video".equals(item1box.getSectiontitle())) {
                                                if(mContext != null) {
                                                    // The event carries the adapter's whole list as
                                                    // extras, with the tapped item attached under the
                                                    // R.id.refresh_home key, so the detail screen
                                                    // receives both the full list and the chosen story.
                                                    mContext.onNaviFragMain(Events.NaviFrag.DetailVideoFrag.withExtras(getData()).setTag(R.id.refresh_home, item1box));
                                                }
                                            }else{
                                                if(mContext != null) {
                                                    mContext.onNaviFragMain(Events.NaviFrag.DetailBaiVietViewPageFrag.withExtras(getData()).setTag(R.id.refresh_home, item1box));
                                                }
                                            }
                                        }
                                    }
                                })
                                .start();
                    }
                });

                // A null title is written as an empty string rather than skipped, so a recycled
                // row never keeps the previous item's title.
                if (itembox1.getStorytitle() != null) {
                    viewHolder.mTextTitleBox1.setText(itembox1.getStorytitle());
                } else {
                    viewHolder.mTextTitleBox1.setText("");
                }
                // The story date goes through UIUtils.convertSecondToDateTime; a null date clears
                // the field for the same recycling reason as the title.
                if (itembox1.getStorydate() != null) {
                    viewHolder.mTextTimeBox1.setText(UIUtils.convertSecondToDateTime(itembox1.getStorydate()));
                } else {
                    viewHolder.mTextTimeBox1.setText("");
                }
                // An image is requested only when the URL is non-null, non-empty and not the
                // literal text "null". Any of those cases sets the placeholder directly instead.
                if (itembox1.getFeaturedImage() != null && !itembox1.getFeaturedImage().equals("") && !itembox1.getFeaturedImage().equals("null")) {
                    ImageLoader.getInstance().displayImage(itembox1.getFeaturedImage(), viewHolder.mImageBox1, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            // The placeholder is set as loading begins, so a recycled ImageView
                            // does not keep showing the previous item's picture while the new one
                            // downloads.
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

                // The comment counter is a string. The number and its icon show only when the
                // value is non-null and not exactly "0"; otherwise the text is reset to "0" and
                // both are hidden.
                if (itembox1.getLike_comment() != null && !itembox1.getLike_comment().equals("0")) {
                    viewHolder.mTextCommentNoBox1.setText(itembox1.getLike_comment());
                    viewHolder.mTextCommentNoBox1.setVisibility(View.VISIBLE);
                    viewHolder.mIconCommentFull1.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mTextCommentNoBox1.setText("0");
                    viewHolder.mTextCommentNoBox1.setVisibility(View.GONE);
                    viewHolder.mIconCommentFull1.setVisibility(View.GONE);
                }
                // The like counter uses the same rule as the comment counter: shown with its icon
                // unless null or exactly "0", otherwise reset and hidden.
                if (itembox1.getLike_story() != null && !itembox1.getLike_story().equals("0")) {
                    viewHolder.mTextLikeNoBox1.setText(itembox1.getLike_story());
                    viewHolder.mTextLikeNoBox1.setVisibility(View.VISIBLE);
                    viewHolder.mIconLikeFull1.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mTextLikeNoBox1.setText("0");
                    viewHolder.mTextLikeNoBox1.setVisibility(View.GONE);
                    viewHolder.mIconLikeFull1.setVisibility(View.GONE);
                }

                // The pin reflects whether the bucket named "bucket" holds an ObjBaiViet entity
                // whose id is this story id. The answer arrives through a callback, not as a
                // return value.
                if(itembox1.getStoryid() !=null) {
                    NoSQL.with(mContext).using(ObjBaiViet.class).bucketId("bucket").entityId(itembox1.getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
                        @Override
                        public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> data) {
                            // The holder may have been rebound to a different item before this
                            // callback runs. Comparing the frame's current tag with the captured
                            // item by reference drops such stale results, so one story's pin state
                            // never lands on another.
                            if (viewHolder.mFrame1.getTag() != itembox1) {
                                return;
                            }
                            // Any retrieved entity, one or more, shows the pin; an empty result
                            // hides it.
                            if (data.size() > 0) {
                                viewHolder.mIconPin1.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.mIconPin1.setVisibility(View.GONE);
                            }
                        }
                    });
                }else{
                    // Without a story id there is nothing to look up, so the pin is hidden right
                    // away instead of keeping a recycled row's state.
                    viewHolder.mIconPin1.setVisibility(View.GONE);
                }
            }

            // Unlike the first slot, the second one is bounds-checked, because a row may be only
            // half filled. With 3 items, row 1 has vitri 2, vitri + 1 = 3 is not below 3, and
            // mFrame2 is hidden.
            if(vitri+1 < getData().size()){
                final ObjItemBox itembox2 = (ObjItemBox) getItem(vitri+1);
                if (itembox2 != null) {

                    // The second frame follows the same tag, listener, text, image, counter and
                    // pin steps as the first, only on the 2-suffixed views.
                    viewHolder.mFrame2.setTag(itembox2);
                    viewHolder.mFrame2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            ViewAnimator.animate(v)
                                    .scale(1.0f, 0.8f, 1.0f)
                                    .onEnd(new AnimationListener.Stop() {
                                        @Override
                                        public void onStop() {
                                            if(v.getTag() != null){
                                                ObjItemBox item1box =  (ObjItemBox) v.getTag();
                                                GKIMLog.l(Log.INFO, "item: " + item1box.getStorytitle());
                                                if(item1box != null && "Video".equals(item1box.getSectiontitle())) {
                                                    if(mContext != null) {
                                                        mContext.onNaviFragMain(Events.NaviFrag.DetailVideoFrag.withExtras(getData()).setTag(R.id.refresh_home, item1box));
                                                    }
                                                }else{
                                                    if(mContext != null) {
                                                         mContext.onNaviFragMain(Events.NaviFrag.DetailBaiVietViewPageFrag.withExtras(getData()).setTag(R.id.refresh_home, item1box));

                                                    }
                                                }
                                            }
                                        }
                                    })
                                    .start();
                        }
                    });

                    // The frame is made visible explicitly, because a recycled row may have had it
                    // hidden by a short last row.
                    viewHolder.mFrame2.setVisibility(View.VISIBLE);
                    if (itembox2.getStorytitle() != null) {
                        viewHolder.mTextTitleBox2.setText(itembox2.getStorytitle());
                    } else {
                        viewHolder.mTextTitleBox2.setText("");
                    }
                    if (itembox2.getStorydate() != null) {
                        viewHolder.mTextTimeBox2.setText(UIUtils.convertSecondToDateTime(itembox2.getStorydate()));
                    } else {
                        viewHolder.mTextTimeBox2.setText("");
                    }
                    if (itembox2.getFeaturedImage() != null && !itembox2.getFeaturedImage().equals("") && !itembox2.getFeaturedImage().equals("null")) {
                        ImageLoader.getInstance().displayImage(itembox2.getFeaturedImage(), viewHolder.mImageBox2, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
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

                    if (itembox2.getLike_comment() != null && !itembox2.getLike_comment().equals("0")) {
                        viewHolder.mTextCommentNoBox2.setText(itembox2.getLike_comment());
                        viewHolder.mTextCommentNoBox2.setVisibility(View.VISIBLE);
                        viewHolder.mIconCommentFull2.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mTextCommentNoBox2.setText("0");
                        viewHolder.mTextCommentNoBox2.setVisibility(View.GONE);
                        viewHolder.mIconCommentFull2.setVisibility(View.GONE);
                    }
                    if (itembox2.getLike_story() != null && !itembox2.getLike_story().equals("0")) {
                        viewHolder.mTextLikeNoBox2.setText(itembox2.getLike_story());
                        viewHolder.mTextLikeNoBox2.setVisibility(View.VISIBLE);
                        viewHolder.mIconLikeFull2.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mTextLikeNoBox2.setText("0");
                        viewHolder.mTextLikeNoBox2.setVisibility(View.GONE);
                        viewHolder.mIconLikeFull2.setVisibility(View.GONE);
                    }

                    if(itembox2.getStoryid() !=null) {
                        NoSQL.with(mContext).using(ObjBaiViet.class).bucketId("bucket").entityId(itembox2.getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
                            @Override
                            public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> data) {
                                if (viewHolder.mFrame2.getTag() != itembox2) {
                                    return;
                                }
                                if (data.size() > 0) {
                                    viewHolder.mIconPin2.setVisibility(View.VISIBLE);
                                } else {
                                    viewHolder.mIconPin2.setVisibility(View.GONE);
                                }
                            }
                        });
                    }else{
                        viewHolder.mIconPin2.setVisibility(View.GONE);
                    }
                } else {
                    // A null element at a valid index hides the second frame instead of leaving
                    // the previous item's content visible.
                    viewHolder.mFrame2.setVisibility(View.GONE);
                }
            } else{
                viewHolder.mFrame2.setVisibility(View.GONE);
            }
        }else {
            // next is the one-based row number. The cycle pair, pair, full repeats every three
            // rows, so next % 3 == 0 marks rows 2, 5, 8, 11 and so on.
            int next = position + 1;
            // every third row shows a single full-width story
            if (next % 3 == 0) {
                // Full-width rows swap the container: LayoutBox1Full is shown and LayoutNoBox
                // hidden. Pair rows do the reverse, so either state is always written in full.
                viewHolder.LayoutBox1Full.setVisibility(View.VISIBLE);
                viewHolder.LayoutNoBox.setVisibility(View.GONE);

                // Every earlier full-width row used one item instead of two, so next / 3 - 1 of
                // them are subtracted from 2 * position. Worked numbers: row 2 gives 4 - 0 = 4,
                // row 5 gives 10 - 1 = 9, and row 11 gives 22 - 3 = 19.
                int vitri = position*2 - (next/3 - 1);
                GKIMLog.l(Log.INFO, "Vi tri bài viết: " + vitri);
                // Read without a bounds check. getCount makes the row exist only once this index
                // does: 5 items give 3 rows, and row 2 reads item 4.
                final ObjItemBox itembox1 = (ObjItemBox) getItem(vitri);
                if (itembox1 != null) {
                    // Here the tag and listener go on LayoutBox, the full-width container, not on
                    // a frame. The pin callback below checks this same view's tag.
                    viewHolder.LayoutBox.setTag(itembox1);
                    viewHolder.LayoutBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            ViewAnimator.animate(v)
                                    .scale(1.0f, 0.8f, 1.0f)
                                    .onEnd(new AnimationListener.Stop() {
                                        @Override
                                        public void onStop() {
                                            if(v.getTag() != null){
                                                ObjItemBox item1box =  (ObjItemBox) v.getTag();
                                                GKIMLog.l(Log.INFO, "item 1 box : " + item1box.getStorytitle());
                                                if(item1box != null && "Video".equals(item1box.getSectiontitle())) {
                                                    if(mContext != null) {
                                                        mContext.onNaviFragMain(Events.NaviFrag.DetailVideoFrag.withExtras(getData()).setTag(R.id.refresh_home, item1box));
                                                    }
                                                }else{
                                                    if(mContext != null) {
                                                        mContext.onNaviFragMain(Events.NaviFrag.DetailBaiVietViewPageFrag.withExtras(getData()).setTag(R.id.refresh_home, item1box));
                                                    }
                                                }
                                            }
                                        }
                                    })
                                    .start();
                        }
                    });
                    // Only this full-width title is logged; the pair slots write their titles
                    // without logging.
                    if (itembox1.getStorytitle() != null) {
                        viewHolder.mTextTitleBox.setText(itembox1.getStorytitle());
                        GKIMLog.l(Log.INFO, "getStorytitle: " + itembox1.getStorytitle());
                    } else {
                        viewHolder.mTextTitleBox.setText("");
                    }
                    if (itembox1.getStorydate() != null) {
                        viewHolder.mTextTimeBox.setText(UIUtils.convertSecondToDateTime(itembox1.getStorydate()));
                    } else {
                        viewHolder.mTextTimeBox.setText("");
                    }
                    if (itembox1.getFeaturedImage() != null && !itembox1.getFeaturedImage().equals("") && !itembox1.getFeaturedImage().equals("null")) {
                        ImageLoader.getInstance().displayImage(itembox1.getFeaturedImage(), viewHolder.mImageBox, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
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

                    if (itembox1.getLike_comment() != null && !itembox1.getLike_comment().equals("0")) {
                        viewHolder.mTextCommentNoBox.setText(itembox1.getLike_comment());
                        viewHolder.mTextCommentNoBox.setVisibility(View.VISIBLE);
                        viewHolder.mIconCommentFull.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mTextCommentNoBox.setText("0");
                        viewHolder.mTextCommentNoBox.setVisibility(View.GONE);
                        viewHolder.mIconCommentFull.setVisibility(View.GONE);
                    }
                    if (itembox1.getLike_story() != null && !itembox1.getLike_story().equals("0")) {
                        viewHolder.mTextLikeNoBox.setText(itembox1.getLike_story());
                        viewHolder.mTextLikeNoBox.setVisibility(View.VISIBLE);
                        viewHolder.mIconLikeFull.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mTextLikeNoBox.setText("0");
                        viewHolder.mTextLikeNoBox.setVisibility(View.GONE);
                        viewHolder.mIconLikeFull.setVisibility(View.GONE);
                    }

                    // Only the full-width slot has a video marker. It shows when count_video is
                    // non-null and not exactly "0", and is hidden otherwise, so a recycled row
                    // never keeps it.
                    if (itembox1.getCount_video() != null) {
                        if (itembox1.getCount_video().equals("0")) {
                            viewHolder.mIconVideo.setVisibility(View.GONE);
                        } else {
                            viewHolder.mIconVideo.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewHolder.mIconVideo.setVisibility(View.GONE);
                    }

                    if(itembox1.getStoryid() !=null) {
                        NoSQL.with(mContext).using(ObjBaiViet.class).bucketId("bucket").entityId(itembox1.getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
                            @Override
                            public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> data) {
                                // The stale-result guard compares against LayoutBox, because that
                                // is where this branch stored the item.
                                if (viewHolder.LayoutBox.getTag() != itembox1) {
                                    return;
                                }
                                if (data.size() > 0) {
                                    viewHolder.mIconPin.setVisibility(View.VISIBLE);
                                } else {
                                    viewHolder.mIconPin.setVisibility(View.GONE);
                                }
                            }
                        });
                    }else{
                        viewHolder.mIconPin.setVisibility(View.GONE);
                    }
                }

            } else {
                // Pair rows after the first two. The full-width container is hidden and the
                // two-frame container shown, exactly as in rows 0 and 1.
                viewHolder.LayoutBox1Full.setVisibility(View.GONE);
                viewHolder.LayoutNoBox.setVisibility(View.VISIBLE);
                // Each completed three-row cycle before this row contributed one full-width row,
                // so next / 3 items fewer than 2 * position have been used. Worked numbers: row 3
                // gives 6 - 1 = 5, row 4 gives 8 - 1 = 7, and row 6 gives 12 - 2 = 10, so items 5
                // to 8 fill rows 3 and 4 and item 9 falls to full-width row 5.
                int vitri = position * 2 - next / 3;
                GKIMLog.l(Log.INFO, "Vi tri bài viết moi moi : " + vitri);
                // Read without a bounds check, relying on getCount. With 6 items there are 4 rows,
                // and row 3 reads item 5, the last one.
                final ObjItemBox itembox1 = (ObjItemBox) getItem(vitri);
                if (itembox1 != null) {
                    // Same tag-first order as in rows 0 and 1: the tag must be in place before the
                    // listener and the pin lookup, both of which read it back.
                    viewHolder.mFrame1.setTag(itembox1);
                    viewHolder.mFrame1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            ViewAnimator.animate(v)
                                    .scale(1.0f, 0.8f, 1.0f)
                                    .onEnd(new AnimationListener.Stop() {
                                        @Override
                                        public void onStop() {
                                            if(v.getTag() != null){
                                                ObjItemBox item1box =  (ObjItemBox) v.getTag();
                                                GKIMLog.l(Log.INFO, "item: " + item1box.getStorytitle());
                                                if(item1box != null && "Video".equals(item1box.getSectiontitle())) {
                                                    if(mContext != null) {
                                                        mContext.onNaviFragMain(Events.NaviFrag.DetailVideoFrag.withExtras(getData()).setTag(R.id.refresh_home, item1box));
                                                    }
                                                }else{
                                                    if(mContext != null) {
                                                        mContext.onNaviFragMain(Events.NaviFrag.DetailBaiVietViewPageFrag.withExtras(getData()).setTag(R.id.refresh_home, item1box));
                                                    }
                                                }
                                            }
                                        }
                                    })
                                    .start();
                        }
                    });

                    if (itembox1.getStorytitle() != null) {
                        viewHolder.mTextTitleBox1.setText(itembox1.getStorytitle());
                    } else {
                        viewHolder.mTextTitleBox1.setText("");
                    }
                    if (itembox1.getStorydate() != null) {
                        viewHolder.mTextTimeBox1.setText(UIUtils.convertSecondToDateTime(itembox1.getStorydate()));
                    } else {
                        viewHolder.mTextTimeBox1.setText("");
                    }
                    if (itembox1.getFeaturedImage() != null && !itembox1.getFeaturedImage().equals("") && !itembox1.getFeaturedImage().equals("null")) {
                        ImageLoader.getInstance().displayImage(itembox1.getFeaturedImage(), viewHolder.mImageBox1, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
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

                    if (itembox1.getLike_comment() != null && !itembox1.getLike_comment().equals("0")) {
                        viewHolder.mTextCommentNoBox1.setText(itembox1.getLike_comment());
                        viewHolder.mTextCommentNoBox1.setVisibility(View.VISIBLE);
                        viewHolder.mIconCommentFull1.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mTextCommentNoBox1.setText("0");
                        viewHolder.mTextCommentNoBox1.setVisibility(View.GONE);
                        viewHolder.mIconCommentFull1.setVisibility(View.GONE);
                    }
                    if (itembox1.getLike_story() != null && !itembox1.getLike_story().equals("0")) {
                        viewHolder.mTextLikeNoBox1.setText(itembox1.getLike_story());
                        viewHolder.mTextLikeNoBox1.setVisibility(View.VISIBLE);
                        viewHolder.mIconLikeFull1.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mTextLikeNoBox1.setText("0");
                        viewHolder.mTextLikeNoBox1.setVisibility(View.GONE);
                        viewHolder.mIconLikeFull1.setVisibility(View.GONE);
                    }

                    // The pin lookup and its tag guard match the ones above; here the guard
                    // compares mFrame1's tag because the first slot lives in that frame.
                    if(itembox1.getStoryid() !=null) {
                        NoSQL.with(mContext).using(ObjBaiViet.class).bucketId("bucket").entityId(itembox1.getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
                            @Override
                            public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> data) {
                                if (viewHolder.mFrame1.getTag() != itembox1) {
                                    return;
                                }
                                if (data.size() > 0) {
                                    viewHolder.mIconPin1.setVisibility(View.VISIBLE);
                                } else {
                                    viewHolder.mIconPin1.setVisibility(View.GONE);
                                }
                            }
                        });
                    }else{
                        viewHolder.mIconPin1.setVisibility(View.GONE);
                    }
                }

                // The second slot takes the next index. With 6 items, row 3 has vitri 5,
                // vitrinext1 = 6 is not below 6, and the second frame is hidden.
                int vitrinext1 = vitri + 1;
                GKIMLog.l(Log.INFO, "vitri2: " + vitrinext1);
                // The bounds test is what hides mFrame2 on a short last row. In this branch a null
                // element at a valid index leaves the frame's visibility as it was.
                if (vitrinext1 < getData().size()) {
                    final ObjItemBox itembox2 = (ObjItemBox) getItem(vitrinext1);
                    if (itembox2 != null) {

                        viewHolder.mFrame2.setTag(itembox2);
                        viewHolder.mFrame2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                ViewAnimator.animate(v)
                                        .scale(1.0f, 0.8f, 1.0f)
                                        .onEnd(new AnimationListener.Stop() {
                                            @Override
                                            public void onStop() {
                                                if(v.getTag() != null){
                                                    ObjItemBox item1box =  (ObjItemBox) v.getTag();
                                                    GKIMLog.l(Log.INFO, "item 2 box : " + item1box.getStorytitle());
                                                    if(item1box != null && "Video".equals(item1box.getSectiontitle())) {
                                                        if(mContext != null) {
                                                            mContext.onNaviFragMain(Events.NaviFrag.DetailVideoFrag.withExtras(getData()).setTag(R.id.refresh_home, item1box));
                                                        }
                                                    }else{
                                                        if(mContext != null) {
                                                            mContext.onNaviFragMain(Events.NaviFrag.DetailBaiVietViewPageFrag.withExtras(getData()).setTag(R.id.refresh_home, item1box));
                                                        }
                                                    }
                                                }
                                            }
                                        })
                                        .start();
                            }
                        });
                        // Shown explicitly because an earlier short last row may have hidden this
                        // frame in the same recycled view.
                        viewHolder.mFrame2.setVisibility(View.VISIBLE);
                        if (itembox2.getStorytitle() != null) {
                            viewHolder.mTextTitleBox2.setText(itembox2.getStorytitle());
                        } else {
                            viewHolder.mTextTitleBox2.setText("");
                        }
                        if (itembox2.getStorydate() != null) {
                            viewHolder.mTextTimeBox2.setText(UIUtils.convertSecondToDateTime(itembox2.getStorydate()));
                        } else {
                            viewHolder.mTextTimeBox2.setText("");
                        }
                        if (itembox2.getFeaturedImage() != null && !itembox2.getFeaturedImage().equals("") && !itembox2.getFeaturedImage().equals("null")) {
                            ImageLoader.getInstance().displayImage(itembox2.getFeaturedImage(), viewHolder.mImageBox2, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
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

                        if (itembox2.getLike_comment() != null && !itembox2.getLike_comment().equals("0")) {
                            viewHolder.mTextCommentNoBox2.setText(itembox2.getLike_comment());
                            viewHolder.mTextCommentNoBox2.setVisibility(View.VISIBLE);
                            viewHolder.mIconCommentFull2.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.mTextCommentNoBox2.setText("0");
                            viewHolder.mTextCommentNoBox2.setVisibility(View.GONE);
                            viewHolder.mIconCommentFull2.setVisibility(View.GONE);
                        }
                        if (itembox2.getLike_story() != null && !itembox2.getLike_story().equals("0")) {
                            viewHolder.mTextLikeNoBox2.setText(itembox2.getLike_story());
                            viewHolder.mTextLikeNoBox2.setVisibility(View.VISIBLE);
                            viewHolder.mIconLikeFull2.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.mTextLikeNoBox2.setText("0");
                            viewHolder.mTextLikeNoBox2.setVisibility(View.GONE);
                            viewHolder.mIconLikeFull2.setVisibility(View.GONE);
                        }

                        if(itembox2.getStoryid() !=null) {
                            // The stale-result guard again checks mFrame2's tag, so results for an
                            // item that has since left this frame are ignored.
                            NoSQL.with(mContext).using(ObjBaiViet.class).bucketId("bucket").entityId(itembox2.getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
                                @Override
                                public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> data) {
                                    if (viewHolder.mFrame2.getTag() != itembox2) {
                                        return;
                                    }
                                    if (data.size() > 0) {
                                        viewHolder.mIconPin2.setVisibility(View.VISIBLE);
                                    } else {
                                        viewHolder.mIconPin2.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }else{
                            viewHolder.mIconPin2.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Reached when the row holds only its first item, for example row 3 of a
                    // 6-item list.
                    viewHolder.mFrame2.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Binds one landscape row. Even rows fill three frames, mFrame1 to mFrame3, and odd rows fill
     * the full-width container plus mFrame4, so each two-row cycle uses five items. As in
     * portrait, the first index comes from the position alone and is read unchecked, while later
     * slots are bounds-checked.
     */
    private void loadlayoutLanspace(final int position, final ViewHolder viewHolder){
        // Row 0 is the three-frame row with items 0, 1 and 2. The general even-row formula would
        // give the same start, 3 * 0 - 0 = 0.
        if(position == 0){
            viewHolder.LayoutBox1Full.setVisibility(View.GONE);
            viewHolder.LayoutNoBox.setVisibility(View.VISIBLE);
            // Item 0 is read directly. getCount returns at least 1 only when the list has an item.
            final ObjItemBox itembox1 = getItem(0);
            if (itembox1 != null) {
                viewHolder.mFrame1.setTag(itembox1);
                viewHolder.mFrame1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        ViewAnimator.animate(v)
                                .scale(1.0f, 0.8f, 1.0f)
                                .onEnd(new AnimationListener.Stop() {
                                    @Override
                                    public void onStop() {
                                        if(v.getTag() != null){
                                            ObjItemBox item1box =  (ObjItemBox) v.getTag();
                                            GKIMLog.l(Log.INFO, "item: " + item1box.getStorytitle());
                                            if(item1box != null && "Video".equals(item1box.getSectiontitle())) {
                                                if(mContext != null) {
                                                    mContext.onNaviFragMain(Events.NaviFrag.DetailVideoFrag.withExtras(getData()).setTag(R.id.refresh_home, item1box));
                                                }
                                            }else{
                                                if(mContext != null) {
                                                    mContext.onNaviFragMain(Events.NaviFrag.DetailBaiVietViewPageFrag.withExtras(getData()).setTag(R.id.refresh_home, item1box));
                                                }
                                            }
                                        }
                                    }
                                })
                                .start();
                    }
                });

                if (itembox1.getStorytitle() != null) {
                    viewHolder.mTextTitleBox1.setText(itembox1.getStorytitle());
                } else {
                    viewHolder.mTextTitleBox1.setText("");
                }
                if (itembox1.getStorydate() != null) {
                    viewHolder.mTextTimeBox1.setText(UIUtils.convertSecondToDateTime(itembox1.getStorydate()));
                } else {
                    viewHolder.mTextTimeBox1.setText("");
                }
                if (itembox1.getFeaturedImage() != null && !itembox1.getFeaturedImage().equals("") && !itembox1.getFeaturedImage().equals("null")) {
                    ImageLoader.getInstance().displayImage(itembox1.getFeaturedImage(), viewHolder.mImageBox1, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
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

                if (itembox1.getLike_comment() != null && !itembox1.getLike_comment().equals("0")) {
                    viewHolder.mTextCommentNoBox1.setText(itembox1.getLike_comment());
                    viewHolder.mTextCommentNoBox1.setVisibility(View.VISIBLE);
                    viewHolder.mIconCommentFull1.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mTextCommentNoBox1.setText("0");
                    viewHolder.mTextCommentNoBox1.setVisibility(View.GONE);
                    viewHolder.mIconCommentFull1.setVisibility(View.GONE);
                }
                if (itembox1.getLike_story() != null && !itembox1.getLike_story().equals("0")) {
                    viewHolder.mTextLikeNoBox1.setText(itembox1.getLike_story());
                    viewHolder.mTextLikeNoBox1.setVisibility(View.VISIBLE);
                    viewHolder.mIconLikeFull1.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mTextLikeNoBox1.setText("0");
                    viewHolder.mTextLikeNoBox1.setVisibility(View.GONE);
                    viewHolder.mIconLikeFull1.setVisibility(View.GONE);
                }

                if(itembox1.getStoryid() !=null) {
                    NoSQL.with(mContext).using(ObjBaiViet.class).bucketId("bucket").entityId(itembox1.getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
                        @Override
                        public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> data) {
                            if (viewHolder.mFrame1.getTag() != itembox1) {
                                return;
                            }
                            if (data.size() > 0) {
                                viewHolder.mIconPin1.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.mIconPin1.setVisibility(View.GONE);
                            }
                        }
                    });
                }else{
                    viewHolder.mIconPin1.setVisibility(View.GONE);
                }
            }

            // vitri is 0 here, so the second and third slots read items 1 and 2.
            int vitri = position*3;
            int vitrinext1 = vitri+1;
            // With 1 item, vitrinext1 = 1 is not below 1, so mFrame2 is hidden, and mFrame3 is
            // hidden by the next check.
            if(vitrinext1 < getData().size()) {
                final ObjItemBox itembox2 = (ObjItemBox) getItem(vitrinext1);
                if (itembox2 != null) {

                    // Same binding steps as the first slot, on the 2-suffixed views and mFrame2.
                    viewHolder.mFrame2.setTag(itembox2);
                    viewHolder.mFrame2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            ViewAnimator.animate(v)
                                    .scale(1.0f, 0.8f, 1.0f)
                                    .onEnd(new AnimationListener.Stop() {
                                        @Override
                                        public void onStop() {
                                            if(v.getTag() != null){
                                                ObjItemBox item2box =  (ObjItemBox) v.getTag();
                                                GKIMLog.l(Log.INFO, "item: " + item2box.getStorytitle());
                                                if(item2box != null && "Video".equals(item2box.getSectiontitle())) {
                                                    if(mContext != null) {
                                                        mContext.onNaviFragMain(Events.NaviFrag.DetailVideoFrag.withExtras(getData()).setTag(R.id.refresh_home, item2box));
                                                    }
                                                }else{
                                                    if(mContext != null) {
                                                         mContext.onNaviFragMain(Events.NaviFrag.DetailBaiVietViewPageFrag.withExtras(getData()).setTag(R.id.refresh_home, item2box));
                                                    }
                                                }
                                            }
                                        }
                                    })
                                    .start();
                        }
                    });
                    viewHolder.mFrame2.setVisibility(View.VISIBLE);
                    if (itembox2.getStorytitle() != null) {
                        viewHolder.mTextTitleBox2.setText(itembox2.getStorytitle());
                    } else {
                        viewHolder.mTextTitleBox2.setText("");
                    }
                    if (itembox2.getStorydate() != null) {
                        viewHolder.mTextTimeBox2.setText(UIUtils.convertSecondToDateTime(itembox2.getStorydate()));
                    } else {
                        viewHolder.mTextTimeBox2.setText("");
                    }
                    if (itembox2.getFeaturedImage() != null && !itembox2.getFeaturedImage().equals("") && !itembox2.getFeaturedImage().equals("null")) {
                        ImageLoader.getInstance().displayImage(itembox2.getFeaturedImage(), viewHolder.mImageBox2, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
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

                    if (itembox2.getLike_comment() != null && !itembox2.getLike_comment().equals("0")) {
                        viewHolder.mTextCommentNoBox2.setText(itembox2.getLike_comment());
                        viewHolder.mTextCommentNoBox2.setVisibility(View.VISIBLE);
                        viewHolder.mIconCommentFull2.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mTextCommentNoBox2.setText("0");
                        viewHolder.mTextCommentNoBox2.setVisibility(View.GONE);
                        viewHolder.mIconCommentFull2.setVisibility(View.GONE);
                    }
                    if (itembox2.getLike_story() != null && !itembox2.getLike_story().equals("0")) {
                        viewHolder.mTextLikeNoBox2.setText(itembox2.getLike_story());
                        viewHolder.mTextLikeNoBox2.setVisibility(View.VISIBLE);
                        viewHolder.mIconLikeFull2.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mTextLikeNoBox2.setText("0");
                        viewHolder.mTextLikeNoBox2.setVisibility(View.GONE);
                        viewHolder.mIconLikeFull2.setVisibility(View.GONE);
                    }

                    if(itembox2.getStoryid() !=null) {
                        NoSQL.with(mContext).using(ObjBaiViet.class).bucketId("bucket").entityId(itembox2.getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
                            @Override
                            public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> data) {
                                if (viewHolder.mFrame2.getTag() != itembox2) {
                                    return;
                                }
                                if (data.size() > 0) {
                                    viewHolder.mIconPin2.setVisibility(View.VISIBLE);
                                } else {
                                    viewHolder.mIconPin2.setVisibility(View.GONE);
                                }
                            }
                        });
                    }else{
                        viewHolder.mIconPin2.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.mFrame2.setVisibility(View.GONE);
                }
            } else {
                viewHolder.mFrame2.setVisibility(View.GONE);
            }

            int vitrinext2 = vitri+2;
            // With 2 items, mFrame2 shows item 1, while vitrinext2 = 2 is not below 2, so mFrame3
            // is hidden.
            if(vitrinext2 < getData().size()) {
                final ObjItemBox itembox3 = (ObjItemBox) getItem(vitrinext2);
                if (itembox3 != null) {

                    // The third frame's tag drives its own click handler and its pin guard, just
                    // as the first two do.
                    viewHolder.mFrame3.setTag(itembox3);
                    viewHolder.mFrame3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            ViewAnimator.animate(v)
                                    .scale(1.0f, 0.8f, 1.0f)
                                    .onEnd(new AnimationListener.Stop() {
                                        @Override
                                        public void onStop() {
                                            if(v.getTag() != null){
                                                ObjItemBox item3box =  (ObjItemBox) v.getTag();
                                                GKIMLog.l(Log.INFO, "item: " + item3box.getStorytitle());
                                                if(item3box != null && "Video".equals(item3box.getSectiontitle())) {
                                                    if(mContext != null) {
                                                        mContext.onNaviFragMain(Events.NaviFrag.DetailVideoFrag.withExtras(getData()).setTag(R.id.refresh_home, item3box));
                                                    }
                                                }else{
                                                    if(mContext != null) {
                                                        mContext.onNaviFragMain(Events.NaviFrag.DetailBaiVietViewPageFrag.withExtras(getData()).setTag(R.id.refresh_home, item3box));
                                                    }
                                                }
                                            }
                                        }
                                    })
                                    .start();
                        }
                    });
                    // Made visible explicitly, because a recycled row may have had this frame
                    // hidden by an earlier short row.
                    viewHolder.mFrame3.setVisibility(View.VISIBLE);
                    if (itembox3.getStorytitle() != null) {
                        viewHolder.mTextTitleBox3.setText(itembox3.getStorytitle());
                    } else {
                        viewHolder.mTextTitleBox3.setText("");
                    }
                    if (itembox3.getStorydate() != null) {
                        viewHolder.mTextTimeBox3.setText(UIUtils.convertSecondToDateTime(itembox3.getStorydate()));
                    } else {
                        viewHolder.mTextTimeBox3.setText("");
                    }
                    if (itembox3.getFeaturedImage() != null && !itembox3.getFeaturedImage().equals("") && !itembox3.getFeaturedImage().equals("null")) {
                        ImageLoader.getInstance().displayImage(itembox3.getFeaturedImage(), viewHolder.mImageBox3, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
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

                    if (itembox3.getLike_comment() != null && !itembox3.getLike_comment().equals("0")) {
                        viewHolder.mTextCommentNoBox3.setText(itembox3.getLike_comment());
                        viewHolder.mTextCommentNoBox3.setVisibility(View.VISIBLE);
                        viewHolder.mIconCommentFull3.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mTextCommentNoBox3.setText("0");
                        viewHolder.mTextCommentNoBox3.setVisibility(View.GONE);
                        viewHolder.mIconCommentFull3.setVisibility(View.GONE);
                    }
                    if (itembox3.getLike_story() != null && !itembox3.getLike_story().equals("0")) {
                        viewHolder.mTextLikeNoBox3.setText(itembox3.getLike_story());
                        viewHolder.mTextLikeNoBox3.setVisibility(View.VISIBLE);
                        viewHolder.mIconLikeFull3.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mTextLikeNoBox3.setText("0");
                        viewHolder.mTextLikeNoBox3.setVisibility(View.GONE);
                        viewHolder.mIconLikeFull3.setVisibility(View.GONE);
                    }

                    if(itembox3.getStoryid() !=null) {
                        NoSQL.with(mContext).using(ObjBaiViet.class).bucketId("bucket").entityId(itembox3.getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
                            @Override
                            public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> data) {
                                // The stale-result guard compares mFrame3's tag, so a late
                                // callback cannot mark a different story in this frame.
                                if (viewHolder.mFrame3.getTag() != itembox3) {
                                    return;
                                }
                                if (data.size() > 0) {
                                    viewHolder.mIconPin3.setVisibility(View.VISIBLE);
                                } else {
                                    viewHolder.mIconPin3.setVisibility(View.GONE);
                                }
                            }
                        });
                    }else{
                        viewHolder.mIconPin3.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.mFrame3.setVisibility(View.GONE);
                }
            } else {
                viewHolder.mFrame3.setVisibility(View.GONE);
            }

        }else {
            // Odd rows show one full-width item and one item in mFrame4, which is why they use two
            // items while even rows use three.
            if(position % 2 != 0) {
                viewHolder.LayoutBox1Full.setVisibility(View.VISIBLE);
                viewHolder.LayoutNoBox.setVisibility(View.GONE);

                // doi counts the earlier odd rows, each of which used one item fewer than three.
                // Row 1 gives (2 / 2) - 1 = 0, and row 3 gives 2 - 1 = 1.
                int doi = (position + 1)/2 - 1;
                // Worked numbers: row 1 gives 3 - 0 = 3, row 3 gives 9 - 1 = 8, and row 5 gives 15
                // - 2 = 13. With 20 items, row 7 gives 21 - 3 = 18, and mFrame4 takes 19, matching
                // getCount's 8 rows.
                int vitri = 3 * position - doi;
                GKIMLog.l(Log.INFO, "Vi tri bài viết: " + vitri);
                // Read without a bounds check, relying on getCount. With 4 items there are 2 rows,
                // and row 1 reads item 3.
                final ObjItemBox itembox1 = (ObjItemBox) getItem(vitri);
                if (itembox1 != null) {
                    // As in portrait, the full-width item is stored on LayoutBox, so the click
                    // handler and the pin guard read it from there.
                    viewHolder.LayoutBox.setTag(itembox1);
                    viewHolder.LayoutBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            ViewAnimator.animate(v)
                                    .scale(1.0f, 0.8f, 1.0f)
                                    .onEnd(new AnimationListener.Stop() {
                                        @Override
                                        public void onStop() {
                                            if(v.getTag() != null){
                                                ObjItemBox item1box =  (ObjItemBox) v.getTag();
                                                GKIMLog.l(Log.INFO, "item 1 box : " + item1box.getStorytitle());
                                                if(item1box != null && "Video".equals(item1box.getSectiontitle())) {
                                                    if(mContext != null) {
                                                        mContext.onNaviFragMain(Events.NaviFrag.DetailVideoFrag.withExtras(getData()).setTag(R.id.refresh_home, item1box));
                                                    }
                                                }else{
                                                    if(mContext != null) {
                                                        mContext.onNaviFragMain(Events.NaviFrag.DetailBaiVietViewPageFrag.withExtras(getData()).setTag(R.id.refresh_home, item1box));
                                                    }
                                                }
                                            }
                                        }
                                    })
                                    .start();
                        }
                    });
                    if (itembox1.getStorytitle() != null) {
                        viewHolder.mTextTitleBox.setText(itembox1.getStorytitle());
                        GKIMLog.l(Log.INFO, "getStorytitle: " + itembox1.getStorytitle());
                    } else {
                        viewHolder.mTextTitleBox.setText("");
                    }
                    if (itembox1.getStorydate() != null) {
                        viewHolder.mTextTimeBox.setText(UIUtils.convertSecondToDateTime(itembox1.getStorydate()));
                    } else {
                        viewHolder.mTextTimeBox.setText("");
                    }
                    if (itembox1.getFeaturedImage() != null && !itembox1.getFeaturedImage().equals("") && !itembox1.getFeaturedImage().equals("null")) {
                        ImageLoader.getInstance().displayImage(itembox1.getFeaturedImage(), viewHolder.mImageBox, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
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

                    if (itembox1.getLike_comment() != null && !itembox1.getLike_comment().equals("0")) {
                        viewHolder.mTextCommentNoBox.setText(itembox1.getLike_comment());
                        viewHolder.mTextCommentNoBox.setVisibility(View.VISIBLE);
                        viewHolder.mIconCommentFull.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mTextCommentNoBox.setText("0");
                        viewHolder.mTextCommentNoBox.setVisibility(View.GONE);
                        viewHolder.mIconCommentFull.setVisibility(View.GONE);
                    }
                    if (itembox1.getLike_story() != null && !itembox1.getLike_story().equals("0")) {
                        viewHolder.mTextLikeNoBox.setText(itembox1.getLike_story());
                        viewHolder.mTextLikeNoBox.setVisibility(View.VISIBLE);
                        viewHolder.mIconLikeFull.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mTextLikeNoBox.setText("0");
                        viewHolder.mTextLikeNoBox.setVisibility(View.GONE);
                        viewHolder.mIconLikeFull.setVisibility(View.GONE);
                    }

                    // The video marker belongs only to the full-width slot, and this branch sets
                    // it the same way as the portrait one: shown unless null or exactly "0".
                    if (itembox1.getCount_video() != null) {
                        if (itembox1.getCount_video().equals("0")) {
                            viewHolder.mIconVideo.setVisibility(View.GONE);
                        } else {
                            viewHolder.mIconVideo.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewHolder.mIconVideo.setVisibility(View.GONE);
                    }

                    if(itembox1.getStoryid() !=null) {
                        NoSQL.with(mContext).using(ObjBaiViet.class).bucketId("bucket").entityId(itembox1.getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
                            @Override
                            public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> data) {
                                if (viewHolder.LayoutBox.getTag() != itembox1) {
                                    return;
                                }
                                if (data.size() > 0) {
                                    viewHolder.mIconPin.setVisibility(View.VISIBLE);
                                } else {
                                    viewHolder.mIconPin.setVisibility(View.GONE);
                                }
                            }
                        });
                    }else{
                        viewHolder.mIconPin.setVisibility(View.GONE);
                    }
                }

                // The second item of an odd row goes to mFrame4, not mFrame2. With 9 items, row 3
                // has vitri 8, 9 is not below 9, and mFrame4 is hidden.
                int vitrinext1 = vitri + 1;
                if (vitrinext1 < getData().size()) {
                    final ObjItemBox itembox2 = (ObjItemBox) getItem(vitrinext1);
                    if (itembox2 != null) {

                        // mFrame4 gets the same tag, listener and field steps as the other frames,
                        // on the 4-suffixed views.
                        viewHolder.mFrame4.setTag(itembox2);
                        viewHolder.mFrame4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                ViewAnimator.animate(v)
                                        .scale(1.0f, 0.8f, 1.0f)
                                        .onEnd(new AnimationListener.Stop() {
                                            @Override
                                            public void onStop() {
                                                if(v.getTag() != null){
                                                    ObjItemBox item1box =  (ObjItemBox) v.getTag();
                                                    GKIMLog.l(Log.INFO, "item: " + item1box.getStorytitle());
                                                    if(item1box != null && "Video".equals(item1box.getSectiontitle())) {
                                                        if(mContext != null) {
                                                            mContext.onNaviFragMain(Events.NaviFrag.DetailVideoFrag.withExtras(getData()).setTag(R.id.refresh_home, item1box));
                                                        }
                                                    }else{
                                                        if(mContext != null) {
                                                             mContext.onNaviFragMain(Events.NaviFrag.DetailBaiVietViewPageFrag.withExtras(getData()).setTag(R.id.refresh_home, item1box));
                                                        }
                                                    }
                                                }
                                            }
                                        })
                                        .start();
                            }
                        });
                        // Shown explicitly because a recycled row may have had mFrame4 hidden when
                        // it ended a shorter list.
                        viewHolder.mFrame4.setVisibility(View.VISIBLE);
                        if (itembox2.getStorytitle() != null) {
                            viewHolder.mTextTitleBox4.setText(itembox2.getStorytitle());
                        } else {
                            viewHolder.mTextTitleBox4.setText("");
                        }
                        if (itembox2.getStorydate() != null) {
                            viewHolder.mTextTimeBox4.setText(UIUtils.convertSecondToDateTime(itembox2.getStorydate()));
                        } else {
                            viewHolder.mTextTimeBox4.setText("");
                        }
                        if (itembox2.getFeaturedImage() != null && !itembox2.getFeaturedImage().equals("") && !itembox2.getFeaturedImage().equals("null")) {
                            ImageLoader.getInstance().displayImage(itembox2.getFeaturedImage(), viewHolder.mImageBox4, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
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

                        if (itembox2.getLike_comment() != null && !itembox2.getLike_comment().equals("0")) {
                            viewHolder.mTextCommentNoBox4.setText(itembox2.getLike_comment());
                            viewHolder.mTextCommentNoBox4.setVisibility(View.VISIBLE);
                            viewHolder.mIconCommentFull4.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.mTextCommentNoBox4.setText("0");
                            viewHolder.mTextCommentNoBox4.setVisibility(View.GONE);
                            viewHolder.mIconCommentFull4.setVisibility(View.GONE);
                        }
                        if (itembox2.getLike_story() != null && !itembox2.getLike_story().equals("0")) {
                            viewHolder.mTextLikeNoBox4.setText(itembox2.getLike_story());
                            viewHolder.mTextLikeNoBox4.setVisibility(View.VISIBLE);
                            viewHolder.mIconLikeFull4.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.mTextLikeNoBox4.setText("0");
                            viewHolder.mTextLikeNoBox4.setVisibility(View.GONE);
                            viewHolder.mIconLikeFull4.setVisibility(View.GONE);
                        }

                        if(itembox2.getStoryid() !=null) {
                            NoSQL.with(mContext).using(ObjBaiViet.class).bucketId("bucket").entityId(itembox2.getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
                                @Override
                                public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> data) {
                                    // The stale-result guard for the fourth slot checks mFrame4's
                                    // own tag.
                                    if (viewHolder.mFrame4.getTag() != itembox2) {
                                        return;
                                    }
                                    if (data.size() > 0) {
                                        viewHolder.mIconPin4.setVisibility(View.VISIBLE);
                                    } else {
                                        viewHolder.mIconPin4.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }else{
                            viewHolder.mIconPin4.setVisibility(View.GONE);
                        }
                    } else {
                        // A null element at a valid index hides mFrame4 rather than leaving the
                        // previous item visible.
                        viewHolder.mFrame4.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.mFrame4.setVisibility(View.GONE);
                }

            } else {
                // Even rows from 2 on are three-item rows in the same frames as row 0.
                viewHolder.LayoutBox1Full.setVisibility(View.GONE);
                viewHolder.LayoutNoBox.setVisibility(View.VISIBLE);
                // Each earlier odd row saved one item, and there are position / 2 of them. Worked
                // numbers: row 2 gives 6 - 1 = 5, row 4 gives 12 - 2 = 10, and row 6 gives 18 - 3
                // = 15.
                int doi = position / 2;
                int vitri = 3 * position - doi;

                GKIMLog.l(Log.INFO, "Vi tri bài viết moi moi : " + vitri);
                // Read without a bounds check. With 6 items there are 3 rows, and row 2 reads item
                // 5, the last one.
                final ObjItemBox itembox1 = (ObjItemBox) getItem(vitri);
                if (itembox1 != null) {
                    viewHolder.mFrame1.setTag(itembox1);
                    viewHolder.mFrame1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            ViewAnimator.animate(v)
                                    .scale(1.0f, 0.8f, 1.0f)
                                    .onEnd(new AnimationListener.Stop() {
                                        @Override
                                        public void onStop() {
                                            if(v.getTag() != null){
                                                ObjItemBox item1box =  (ObjItemBox) v.getTag();
                                                GKIMLog.l(Log.INFO, "item: " + item1box.getStorytitle());
                                                if(item1box != null && "Video".equals(item1box.getSectiontitle())) {
                                                    if(mContext != null) {
                                                        mContext.onNaviFragMain(Events.NaviFrag.DetailVideoFrag.withExtras(getData()).setTag(R.id.refresh_home, item1box));
                                                    }
                                                }else{
                                                    if(mContext != null) {
                                                         mContext.onNaviFragMain(Events.NaviFrag.DetailBaiVietViewPageFrag.withExtras(getData()).setTag(R.id.refresh_home, item1box));
                                                    }
                                                }
                                            }
                                        }
                                    })
                                    .start();
                        }
                    });

                    if (itembox1.getStorytitle() != null) {
                        viewHolder.mTextTitleBox1.setText(itembox1.getStorytitle());
                    } else {
                        viewHolder.mTextTitleBox1.setText("");
                    }
                    if (itembox1.getStorydate() != null) {
                        viewHolder.mTextTimeBox1.setText(UIUtils.convertSecondToDateTime(itembox1.getStorydate()));
                    } else {
                        viewHolder.mTextTimeBox1.setText("");
                    }
                    if (itembox1.getFeaturedImage() != null && !itembox1.getFeaturedImage().equals("") && !itembox1.getFeaturedImage().equals("null")) {
                        ImageLoader.getInstance().displayImage(itembox1.getFeaturedImage(), viewHolder.mImageBox1, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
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

                    if (itembox1.getLike_comment() != null && !itembox1.getLike_comment().equals("0")) {
                        viewHolder.mTextCommentNoBox1.setText(itembox1.getLike_comment());
                        viewHolder.mTextCommentNoBox1.setVisibility(View.VISIBLE);
                        viewHolder.mIconCommentFull1.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mTextCommentNoBox1.setText("0");
                        viewHolder.mTextCommentNoBox1.setVisibility(View.GONE);
                        viewHolder.mIconCommentFull1.setVisibility(View.GONE);
                    }
                    if (itembox1.getLike_story() != null && !itembox1.getLike_story().equals("0")) {
                        viewHolder.mTextLikeNoBox1.setText(itembox1.getLike_story());
                        viewHolder.mTextLikeNoBox1.setVisibility(View.VISIBLE);
                        viewHolder.mIconLikeFull1.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mTextLikeNoBox1.setText("0");
                        viewHolder.mTextLikeNoBox1.setVisibility(View.GONE);
                        viewHolder.mIconLikeFull1.setVisibility(View.GONE);
                    }

                    if(itembox1.getStoryid() !=null) {
                        NoSQL.with(mContext).using(ObjBaiViet.class).bucketId("bucket").entityId(itembox1.getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
                            @Override
                            public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> data) {
                                if (viewHolder.mFrame1.getTag() != itembox1) {
                                    return;
                                }
                                if (data.size() > 0) {
                                    viewHolder.mIconPin1.setVisibility(View.VISIBLE);
                                } else {
                                    viewHolder.mIconPin1.setVisibility(View.GONE);
                                }
                            }
                        });
                    }else{
                        viewHolder.mIconPin1.setVisibility(View.GONE);
                    }
                }

                // With 6 items, row 2 has vitri 5, so vitrinext1 = 6 and vitrinext2 = 7 both fail
                // their checks, and mFrame2 and mFrame3 are hidden.
                int vitrinext1 = vitri + 1;
                GKIMLog.l(Log.INFO, "vitri2: " + vitrinext1);
                // Here, too, a null element at a valid index leaves mFrame2's visibility as it
                // was; only the bounds test hides it.
                if (vitrinext1 < getData().size()) {
                    final ObjItemBox itembox2 = (ObjItemBox) getItem(vitrinext1);
                    if (itembox2 != null) {

                        viewHolder.mFrame2.setTag(itembox2);
                        viewHolder.mFrame2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                ViewAnimator.animate(v)
                                        .scale(1.0f, 0.8f, 1.0f)
                                        .onEnd(new AnimationListener.Stop() {
                                            @Override
                                            public void onStop() {
                                                if(v.getTag() != null){
                                                    ObjItemBox item1box =  (ObjItemBox) v.getTag();
                                                    GKIMLog.l(Log.INFO, "item 2 box : " + item1box.getStorytitle());
                                                    if(item1box != null && "Video".equals(item1box.getSectiontitle())) {
                                                        if(mContext != null) {
                                                            mContext.onNaviFragMain(Events.NaviFrag.DetailVideoFrag.withExtras(getData()).setTag(R.id.refresh_home, item1box));
                                                        }
                                                    }else{
                                                        if(mContext != null) {
                                                            mContext.onNaviFragMain(Events.NaviFrag.DetailBaiVietViewPageFrag.withExtras(getData()).setTag(R.id.refresh_home, item1box));
                                                        }
                                                    }
                                                }
                                            }
                                        })
                                        .start();
                            }
                        });
                        viewHolder.mFrame2.setVisibility(View.VISIBLE);
                        if (itembox2.getStorytitle() != null) {
                            viewHolder.mTextTitleBox2.setText(itembox2.getStorytitle());
                        } else {
                            viewHolder.mTextTitleBox2.setText("");
                        }
                        if (itembox2.getStorydate() != null) {
                            viewHolder.mTextTimeBox2.setText(UIUtils.convertSecondToDateTime(itembox2.getStorydate()));
                        } else {
                            viewHolder.mTextTimeBox2.setText("");
                        }
                        if (itembox2.getFeaturedImage() != null && !itembox2.getFeaturedImage().equals("") && !itembox2.getFeaturedImage().equals("null")) {
                            ImageLoader.getInstance().displayImage(itembox2.getFeaturedImage(), viewHolder.mImageBox2, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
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

                        if (itembox2.getLike_comment() != null && !itembox2.getLike_comment().equals("0")) {
                            viewHolder.mTextCommentNoBox2.setText(itembox2.getLike_comment());
                            viewHolder.mTextCommentNoBox2.setVisibility(View.VISIBLE);
                            viewHolder.mIconCommentFull2.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.mTextCommentNoBox2.setText("0");
                            viewHolder.mTextCommentNoBox2.setVisibility(View.GONE);
                            viewHolder.mIconCommentFull2.setVisibility(View.GONE);
                        }
                        if (itembox2.getLike_story() != null && !itembox2.getLike_story().equals("0")) {
                            viewHolder.mTextLikeNoBox2.setText(itembox2.getLike_story());
                            viewHolder.mTextLikeNoBox2.setVisibility(View.VISIBLE);
                            viewHolder.mIconLikeFull2.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.mTextLikeNoBox2.setText("0");
                            viewHolder.mTextLikeNoBox2.setVisibility(View.GONE);
                            viewHolder.mIconLikeFull2.setVisibility(View.GONE);
                        }

                        if(itembox2.getStoryid() !=null) {
                            NoSQL.with(mContext).using(ObjBaiViet.class).bucketId("bucket").entityId(itembox2.getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
                                @Override
                                public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> data) {
                                    // The stale-result guard compares mFrame2's tag, as in the
                                    // other branches that use this frame.
                                    if (viewHolder.mFrame2.getTag() != itembox2) {
                                        return;
                                    }
                                    if (data.size() > 0) {
                                        viewHolder.mIconPin2.setVisibility(View.VISIBLE);
                                    } else {
                                        viewHolder.mIconPin2.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }else{
                            viewHolder.mIconPin2.setVisibility(View.GONE);
                        }
                    }
                } else {
                    viewHolder.mFrame2.setVisibility(View.GONE);
                }

                // With 8 items, row 2 covers items 5, 6 and 7 and all three frames show. 9 items
                // add row 3 with items 8 and 9 in the full-width slot and mFrame4.
                int vitrinext2 = vitri + 2;
                if (vitrinext2 < getData().size()) {
                    final ObjItemBox itembox3 = (ObjItemBox) getItem(vitrinext2);
                    if (itembox3 != null) {

                        viewHolder.mFrame3.setTag(itembox3);
                        viewHolder.mFrame3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                ViewAnimator.animate(v)
                                        .scale(1.0f, 0.8f, 1.0f)
                                        .onEnd(new AnimationListener.Stop() {
                                            @Override
                                            public void onStop() {
                                                if(v.getTag() != null){
                                                    ObjItemBox item1box =  (ObjItemBox) v.getTag();
                                                    GKIMLog.l(Log.INFO, "item: " + item1box.getStorytitle());
                                                    if(item1box != null && "Video".equals(item1box.getSectiontitle())) {
                                                        if(mContext != null) {
                                                            mContext.onNaviFragMain(Events.NaviFrag.DetailVideoFrag.withExtras(getData()).setTag(R.id.refresh_home, item1box));
                                                        }
                                                    }else{
                                                        if(mContext != null) {
                                                             mContext.onNaviFragMain(Events.NaviFrag.DetailBaiVietViewPageFrag.withExtras(getData()).setTag(R.id.refresh_home, item1box));
                                                        }
                                                    }
                                                }
                                            }
                                        })
                                        .start();
                            }
                        });
                        // Shown explicitly so that a row previously hidden at the end of a shorter
                        // list shows this frame again.
                        viewHolder.mFrame3.setVisibility(View.VISIBLE);
                        if (itembox3.getStorytitle() != null) {
                            viewHolder.mTextTitleBox3.setText(itembox3.getStorytitle());
                        } else {
                            viewHolder.mTextTitleBox3.setText("");
                        }
                        if (itembox3.getStorydate() != null) {
                            viewHolder.mTextTimeBox3.setText(UIUtils.convertSecondToDateTime(itembox3.getStorydate()));
                        } else {
                            viewHolder.mTextTimeBox3.setText("");
                        }
                        if (itembox3.getFeaturedImage() != null && !itembox3.getFeaturedImage().equals("") && !itembox3.getFeaturedImage().equals("null")) {
                            ImageLoader.getInstance().displayImage(itembox3.getFeaturedImage(), viewHolder.mImageBox3, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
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

                        if (itembox3.getLike_comment() != null && !itembox3.getLike_comment().equals("0")) {
                            viewHolder.mTextCommentNoBox3.setText(itembox3.getLike_comment());
                            viewHolder.mTextCommentNoBox3.setVisibility(View.VISIBLE);
                            viewHolder.mIconCommentFull3.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.mTextCommentNoBox3.setText("0");
                            viewHolder.mTextCommentNoBox3.setVisibility(View.GONE);
                            viewHolder.mIconCommentFull3.setVisibility(View.GONE);
                        }
                        if (itembox3.getLike_story() != null && !itembox3.getLike_story().equals("0")) {
                            viewHolder.mTextLikeNoBox3.setText(itembox3.getLike_story());
                            viewHolder.mTextLikeNoBox3.setVisibility(View.VISIBLE);
                            viewHolder.mIconLikeFull3.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.mTextLikeNoBox3.setText("0");
                            viewHolder.mTextLikeNoBox3.setVisibility(View.GONE);
                            viewHolder.mIconLikeFull3.setVisibility(View.GONE);
                        }

                        if(itembox3.getStoryid() !=null) {
                            NoSQL.with(mContext).using(ObjBaiViet.class).bucketId("bucket").entityId(itembox3.getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
                                @Override
                                public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> data) {
                                    // The third-slot guard checks mFrame3's tag before it touches
                                    // the pin.
                                    if (viewHolder.mFrame3.getTag() != itembox3) {
                                        return;
                                    }
                                    if (data.size() > 0) {
                                        viewHolder.mIconPin3.setVisibility(View.VISIBLE);
                                    } else {
                                        viewHolder.mIconPin3.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }else{
                            viewHolder.mIconPin3.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.mFrame3.setVisibility(View.GONE);
                    }
                } else {
                    // Reached when the row's last index is past the list end, for example row 4 of
                    // an 11-item list, where vitri is 10.
                    viewHolder.mFrame3.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Caches every view one row layout can use, across both patterns and both orientations. A
     * single inflated row can therefore be rebound as any row type just by toggling visibility.
     */
    private class ViewHolder {

        public LinearLayout LayoutBox1;
        /**
         * The full-width container and the two-frame container: exactly one of them is shown on
         * every bind.
         */
        public LinearLayout LayoutBox1Full;
        /**
         * Holds the full-width item. The loaders put the item in its tag and read it back for
         * clicks and pin results.
         */
        public FrameLayout LayoutBox;
        public LinearLayout LayoutNoBox;
        public LinearLayout LayoutBox2;
        /**
         * The third and fourth box containers are shown only in landscape; getView sets them on
         * each bind.
         */
        public LinearLayout LayoutBox3;
        public LinearLayout LayoutBox4;
        public View mLineTop;
        public View mLineBottom;

        /**
         * The un-suffixed views belong to the full-width slot, which alone has a video marker.
         */
        public TextView mTextTitleBox;
        public TextView mTextTimeBox;
        public ImageView mImageBox;
        public TextView mTextLikeNoBox;
        public TextView mTextCommentNoBox;
        public ImageView mIconCommentFull;
        public ImageView mIconLikeFull;
        public ImageView mIconVideo;
        public ImageView mIconPin;

        /**
         * Views of the first side-by-side slot, used by pair rows and by the three-item rows.
         */
        public TextView mTextTitleBox1;
        public TextView mTextTimeBox1;
        public ImageView mImageBox1;
        public TextView mTextLikeNoBox1;
        public TextView mTextCommentNoBox1;
        public ImageView mIconCommentFull1;
        public ImageView mIconLikeFull1;
        public ImageView mIconPin1;

        /**
         * Views of the second side-by-side slot, shown only when its index exists in the list.
         */
        public TextView mTextTitleBox2;
        public TextView mTextTimeBox2;
        public ImageView mImageBox2;
        public TextView mTextLikeNoBox2;
        public TextView mTextCommentNoBox2;
        public ImageView mIconCommentFull2;
        public ImageView mIconLikeFull2;
        public ImageView mIconPin2;

        //Layout 3
        public TextView mTextTitleBox3;
        /**
         * The third slot is filled only by landscape three-item rows.
         */
        public TextView mTextTimeBox3;
        public ImageView mImageBox3;
        public TextView mTextLikeNoBox3;
        public TextView mTextCommentNoBox3;
        public ImageView mIconCommentFull3;
        public ImageView mIconLikeFull3;
        public ImageView mIconPin3;

        //Layout 4
        public TextView mTextTitleBox4;
        /**
         * The fourth slot is filled only by landscape odd rows, as the second item next to the
         * full-width one.
         */
        public TextView mTextTimeBox4;
        public ImageView mImageBox4;
        public TextView mTextLikeNoBox4;
        public TextView mTextCommentNoBox4;
        public ImageView mIconCommentFull4;
        public ImageView mIconLikeFull4;
        public ImageView mIconPin4;

        /**
         * The frames are the click targets and carry the bound item in their tags, which the pin
         * callbacks compare by reference.
         */
        public FrameLayout mFrame1;
        public FrameLayout mFrame2;
        public FrameLayout mFrame3;
        public FrameLayout mFrame4;

        /**
         * Looked up only so it can be hidden once at inflation; no loader shows it again.
         */
        public LinearLayout LayoutLichTheThao;

        /**
         * Runs once per inflated row. Every lookup goes through Views.findViewById with an id from
         * the single row layout.
         */
        public ViewHolder(View v) {
            LayoutBox1Full = Views.findViewById(v, R.id.layout_box_1);
            LayoutBox = Views.findViewById(v, R.id.type_boximage);
            LayoutNoBox = Views.findViewById(v, R.id.type_boxnobox);
            LayoutBox1 = Views.findViewById(v, R.id.box_view1);

            LayoutBox2 = Views.findViewById(v, R.id.box_view2);

            LayoutBox3 = Views.findViewById(v, R.id.box_view3);
            LayoutBox4 = Views.findViewById(v, R.id.box_view4);

            mLineTop = Views.findViewById(v, R.id.line_top);
            mLineBottom = Views.findViewById(v, R.id.line_bot);

            mTextTitleBox = Views.findViewById(v, R.id.text_title_boxnobox);
            mTextTimeBox = Views.findViewById(v, R.id.text_time_boxnobox);
            mImageBox = Views.findViewById(v, R.id.image_boxfull);
            mTextLikeNoBox = Views.findViewById(v, R.id.text_like_boxnobox);
            mTextCommentNoBox = Views.findViewById(v, R.id.text_message_boxnobox);
            mIconCommentFull = Views.findViewById(v, R.id.icon_comment_boxhome);
            mIconLikeFull = Views.findViewById(v, R.id.icon_like_boxhome);
            mIconVideo = Views.findViewById(v, R.id.btn_viewdeo_boxhome);
            mIconPin = Views.findViewById(v, R.id.icon_save_pin);

            mTextTitleBox1 = Views.findViewById(v, R.id.text_title_boxnobox1);
            mTextTimeBox1 = Views.findViewById(v, R.id.text_time_boxnobox1);
            mImageBox1 = Views.findViewById(v, R.id.image_boxfull1);
            mTextLikeNoBox1 = Views.findViewById(v, R.id.text_like_boxnobox1);
            mTextCommentNoBox1 = Views.findViewById(v, R.id.text_message_boxnobox1);
            mIconCommentFull1 = Views.findViewById(v, R.id.icon_comment_boxhome1);
            mIconLikeFull1 = Views.findViewById(v, R.id.icon_like_boxhome1);
            mIconPin1 = Views.findViewById(v,R.id.icon_save_pin1);

            mTextTitleBox2 = Views.findViewById(v, R.id.text_title_boxnobox2);
            mTextTimeBox2 = Views.findViewById(v, R.id.text_time_boxnobox2);
            mImageBox2 = Views.findViewById(v, R.id.image_boxfull2);
            mTextLikeNoBox2 = Views.findViewById(v, R.id.text_like_boxnobox2);
            mTextCommentNoBox2 = Views.findViewById(v, R.id.text_message_boxnobox2);
            mIconCommentFull2 = Views.findViewById(v, R.id.icon_comment_boxhome2);
            mIconLikeFull2 = Views.findViewById(v, R.id.icon_like_boxhome2);
            mIconPin2 = Views.findViewById(v, R.id.icon_save_pin2);


            //Layout 3
            mTextTitleBox3 = Views.findViewById(v, R.id.text_title_boxnobox3);
            mTextTimeBox3 = Views.findViewById(v, R.id.text_time_boxnobox3);
            mImageBox3 = Views.findViewById(v, R.id.image_boxfull3);
            mTextLikeNoBox3 = Views.findViewById(v, R.id.text_like_boxnobox3);
            mTextCommentNoBox3 = Views.findViewById(v, R.id.text_message_boxnobox3);
            mIconCommentFull3 = Views.findViewById(v, R.id.icon_comment_boxhome3);
            mIconLikeFull3 = Views.findViewById(v, R.id.icon_like_boxhome3);
            mIconPin3 = Views.findViewById(v, R.id.icon_save_pin3);

            //Layout 4
            mTextTitleBox4 = Views.findViewById(v, R.id.text_title_boxnobox4);
            mTextTimeBox4 = Views.findViewById(v, R.id.text_time_boxnobox4);
            mImageBox4 = Views.findViewById(v, R.id.image_boxfull4);
            mTextLikeNoBox4 = Views.findViewById(v, R.id.text_like_boxnobox4);
            mTextCommentNoBox4 = Views.findViewById(v, R.id.text_message_boxnobox4);
            mIconCommentFull4 = Views.findViewById(v, R.id.icon_comment_boxhome4);
            mIconLikeFull4 = Views.findViewById(v, R.id.icon_like_boxhome4);
            mIconPin4 = Views.findViewById(v, R.id.icon_save_pin4);

            // The frames are looked up after the fields they contain; the loaders use both, the
            // frames for tags, clicks and visibility.
            mFrame1 = Views.findViewById(v, R.id.type_boximage1);
            mFrame2 = Views.findViewById(v, R.id.type_boximage2);
            mFrame3 = Views.findViewById(v, R.id.type_boximage3);
            mFrame4 = Views.findViewById(v, R.id.type_boximage4);

            LayoutLichTheThao = Views.findViewById(v, R.id.layout_lichthethao);
            // Hidden when the row is inflated. Since nothing later changes it, reused rows keep it
            // hidden.
            LayoutLichTheThao.setVisibility(View.GONE);
        }
    }
}

/*
 * Binds a mixed list of story items and a sports-schedule block into one row layout that holds all
 * three variants, and shows one variant per row by toggling visibility. getView reuses a
 * ViewHolder kept in the row's tag. An ObjItemBox fills either the large featured variant (only
 * position 0, and only when iccheckbox is set) or the compact variant, then looks up its story id
 * in the local NoSQL bucket to show pin icons. An ObjCity row hands the holder to a single shared
 * BoxLichThiDau that loads its own data. Night-mode colors are applied last on every bind, and
 * getCount can cap the list at three rows.
 */
package com.telrovio.thanhniennews.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.base.BaseActivity;
import com.telrovio.thanhniennews.base.TypedListAdapter;
import com.telrovio.thanhniennews.object.ObjBaiViet;
import com.telrovio.thanhniennews.object.ObjCity;
import com.telrovio.thanhniennews.object.ObjItemBox;
import com.telrovio.thanhniennews.recycleview.BoxLichThiDau;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * Items are held as Object so that story rows and the schedule row can share one list; getView
 * picks the binding by runtime type, and items of any other type get only the night/day styling.
 */
public class BoxSessionAdapter extends TypedListAdapter<Object> {


    /**
     * Used to inflate rows, to load typefaces in the ViewHolder, as the NoSQL context and as the
     * context handed to BoxLichThiDau, so it must stay valid for as long as the adapter is bound.
     */
    private final BaseActivity mContext;
    /**
     * Created lazily by the first ObjCity row and then shared by every later ObjCity row, each of
     * which re-points it at its own holder.
     */
    private BoxLichThiDau mBoxLichThiDau;
    /**
     * When true, the item at position 0 uses the large featured variant; when false, every story
     * row uses the compact variant. The constructor always overwrites the default.
     */
    private boolean iccheckbox = true;
    /**
     * Read on every getCount call; when true the list reports at most three rows.
     */
    private boolean islimitthoitiet = false;

    public BoxSessionAdapter(BaseActivity mContext,boolean iccheckbox) {
        this.mContext = mContext;
        this.iccheckbox = iccheckbox;
    }

    /**
     * Takes effect the next time the list asks for its count, since getCount reads the flag each
     * time rather than caching a size.
     */
    public void setIslimitthoitiet(boolean islimitthoitiet) {
        this.islimitthoitiet = islimitthoitiet;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        // A recycled row already carries its holder in the plain tag, so the views are looked up
        // only when a row is first inflated.
        ViewHolder holdert;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Passing the container with attach set to false gives the row the parent's layout
            // params without adding it; the list adds it itself.
            view = inflater.inflate(R.layout.item_boxhome_night, container, false);

            holdert = new ViewHolder(view);
            view.setTag(holdert);
        } else {
            holdert = (ViewHolder) view.getTag();
        }
        Object object = getItem(position);
        if(object instanceof ObjItemBox){
            // The schedule block shares this row layout, so it must be hidden here or a recycled
            // schedule row would still show it.
            holdert.LayoutLichTheThao.setVisibility(View.GONE);
            final ObjItemBox obj = (ObjItemBox) object;
            // Example: with iccheckbox true, item 0 shows LayoutBox and items 1, 2 and on show
            // LayoutNoBox; with iccheckbox false, item 0 also takes the else branch below.
            if(position==0&&iccheckbox){
                holdert.LayoutBox.setVisibility(View.VISIBLE);
                holdert.LayoutNoBox.setVisibility(View.GONE);
                if(obj.getStorytitle()!=null) {
                    holdert.mTextTitleBox.setText(obj.getStorytitle());
                }else{
                    holdert.mTextTitleBox.setText("");
                }
                if(obj.getStorydate()!=null) {
                    holdert.mTextTimeBox.setText(UIUtils.convertSecondToDateTime(obj.getStorydate()));
                }else{
                    holdert.mTextTimeBox.setText("");
                }

                // An image is requested only for a non-null URL that is neither empty nor the
                // literal text "null"; each of these three cases falls back to the placeholder
                // instead.
                if(obj.getFeaturedImage()!=null&&!obj.getFeaturedImage().equals("")&&!obj.getFeaturedImage().equals("null")) {
                    final ViewHolder viewHolder = holdert;
                    ImageLoader.getInstance().displayImage(obj.getFeaturedImage(), holdert.mImageBox, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            // Setting the placeholder at the start of a load stops a recycled row
                            // from showing the previous story's bitmap while the new one is
                            // fetched; the other three callbacks do nothing.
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
                }else{
                    holdert.mImageBox.setImageResource(R.drawable.tn_placeholder);
                }
                // Counts arrive as strings. Both the featured and the compact text views get the
                // same value, so whichever variant is visible is correct. Example: "12" shows "12"
                // with its icons; null or "0" writes "0" and hides the text and both icons. A
                // value such as "00" is not equal to "0" and is shown.
                if(obj.getLike_comment()!=null&&!obj.getLike_comment().equals("0")){
                    holdert.mTextCommentNoBox.setText(obj.getLike_comment());
                    holdert.mTextCommentBox.setText(obj.getLike_comment());

                    holdert.mTextCommentNoBox.setVisibility(View.VISIBLE);
                    holdert.mTextCommentBox.setVisibility(View.VISIBLE);
                    holdert.mIconComment.setVisibility(View.VISIBLE);
                    holdert.mIconCommentFull.setVisibility(View.VISIBLE);
                }else{
                    holdert.mTextCommentNoBox.setText("0");
                    holdert.mTextCommentBox.setText("0");

                    holdert.mTextCommentNoBox.setVisibility(View.GONE);
                    holdert.mTextCommentBox.setVisibility(View.GONE);
                    holdert.mIconComment.setVisibility(View.GONE);
                    holdert.mIconCommentFull.setVisibility(View.GONE);
                }
                // Same rule as the comment count above, applied to likes.
                if(obj.getLike_story()!=null&&!obj.getLike_story().equals("0")){
                    holdert.mTextLikeNoBox.setText(obj.getLike_story());
                    holdert.mTextLikeBox.setText(obj.getLike_story());

                    holdert.mTextLikeNoBox.setVisibility(View.VISIBLE);
                    holdert.mTextLikeBox.setVisibility(View.VISIBLE);
                    holdert.mIconLike.setVisibility(View.VISIBLE);
                    holdert.mIconLikeFull.setVisibility(View.VISIBLE);
                }else{
                    holdert.mTextLikeNoBox.setText("0");
                    holdert.mTextLikeBox.setText("0");

                    holdert.mTextLikeNoBox.setVisibility(View.GONE);
                    holdert.mTextLikeBox.setVisibility(View.GONE);
                    holdert.mIconLike.setVisibility(View.GONE);
                    holdert.mIconLikeFull.setVisibility(View.GONE);
                }
                // Both video icons are reset first because rows are recycled, so only the checks
                // below can make them visible again.
                holdert.mIconVideo.setVisibility(View.GONE);
                holdert.mIconVideo2.setVisibility(View.GONE);
                // Example: count "3" shows the icons; count "0" shows them only when the section
                // slug contains "video"; a null count leaves them hidden whatever the slug is.
                if(obj.getCount_video()!=null){
                    if(!obj.getCount_video().equals("0")){
                        holdert.mIconVideo.setVisibility(View.VISIBLE);
                        holdert.mIconVideo2.setVisibility(View.VISIBLE);
                    }else{
                        if(obj.getSectionslug()!=null&&obj.getSectionslug().contains("video")){
                            holdert.mIconVideo.setVisibility(View.VISIBLE);
                            holdert.mIconVideo2.setVisibility(View.VISIBLE);
                        }
                    }
                }
                if(obj.getStoryid()!=null){
                    final ViewHolder viewHolder = holdert;
                    final String storyId = obj.getStoryid();
                    // The holder records which story it now shows, before the lookup starts, so
                    // that the callback can tell whether the row was rebound in the meantime.
                    viewHolder.mPinStoryId = storyId;
                    // Pins are hidden until the lookup answers, so a recycled row never keeps the
                    // previous story's pin while the query is pending.
                    viewHolder.mIconPin.setVisibility(View.GONE);
                    viewHolder.mIconPinBox.setVisibility(View.GONE);
                    // Looks the story id up in the local "bucket" store. The result comes back
                    // through a callback that writes to the holder captured here, unless the holder
                    // has since been bound to another story. Any match shows both pin icons, and an
                    // empty result hides them.
                    NoSQL.with(mContext).using(ObjBaiViet.class).bucketId("bucket").entityId(obj.getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
                        @Override
                        public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> data) {
                            if (!storyId.equals(viewHolder.mPinStoryId)) {
                                return;
                            }
                            if (data.size() > 0) {
                                viewHolder.mIconPin.setVisibility(View.VISIBLE);
                                viewHolder.mIconPinBox.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.mIconPin.setVisibility(View.GONE);
                                viewHolder.mIconPinBox.setVisibility(View.GONE);
                            }
                        }
                    });
                }else{
                    // Clearing the id makes any callback still pending from an earlier story
                    // return early, because no story id equals null, so it cannot show a pin on
                    // this row.
                    holdert.mPinStoryId = null;
                    holdert.mIconPin.setVisibility(View.GONE);
                    holdert.mIconPinBox.setVisibility(View.GONE);
                }
            }else{
                holdert.LayoutBox.setVisibility(View.GONE);
                holdert.LayoutNoBox.setVisibility(View.VISIBLE);

                // Compact variant: the same fields as the featured branch, but written to the
                // NoBox views and fed from the thumbnail rather than the featured image.
                if(obj.getStorytitle()!=null) {
                    holdert.mTextTitleNoBox.setText(obj.getStorytitle());
                }else{
                    holdert.mTextTitleNoBox.setText("");
                }
                if(obj.getStorydate()!=null) {
                    holdert.mTextTimeNoBox.setText(UIUtils.convertSecondToDateTime(obj.getStorydate()));
                }else{
                    holdert.mTextTimeNoBox.setText("");
                }

                // Same null, empty and "null" guard as the featured image, here on the thumbnail
                // URL.
                if(obj.getThumbnail()!=null&&!obj.getThumbnail().equals("")&&!obj.getThumbnail().equals("null")) {
                    final ViewHolder viewHolder = holdert;
                    ImageLoader.getInstance().displayImage(obj.getThumbnail(), holdert.mImageNoBox, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            // The placeholder covers the previous bitmap of a recycled row until
                            // the thumbnail loads.
                            viewHolder.mImageNoBox.setImageResource(R.drawable.tn_placeholder);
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
                }else{
                    holdert.mImageNoBox.setImageResource(R.drawable.tn_placeholder);
                }
                // Comment and like counts follow the same rule as in the featured branch and again
                // update both variants' text views.
                if(obj.getLike_comment()!=null&&!obj.getLike_comment().equals("0")){
                    holdert.mTextCommentNoBox.setText(obj.getLike_comment());
                    holdert.mTextCommentBox.setText(obj.getLike_comment());

                    holdert.mTextCommentNoBox.setVisibility(View.VISIBLE);
                    holdert.mTextCommentBox.setVisibility(View.VISIBLE);
                    holdert.mIconComment.setVisibility(View.VISIBLE);
                    holdert.mIconCommentFull.setVisibility(View.VISIBLE);
                }else{
                    holdert.mTextCommentNoBox.setText("0");
                    holdert.mTextCommentBox.setText("0");

                    holdert.mTextCommentNoBox.setVisibility(View.GONE);
                    holdert.mTextCommentBox.setVisibility(View.GONE);
                    holdert.mIconComment.setVisibility(View.GONE);
                    holdert.mIconCommentFull.setVisibility(View.GONE);
                }
                if(obj.getLike_story()!=null&&!obj.getLike_story().equals("0")){
                    holdert.mTextLikeNoBox.setText(obj.getLike_story());
                    holdert.mTextLikeBox.setText(obj.getLike_story());

                    holdert.mTextLikeNoBox.setVisibility(View.VISIBLE);
                    holdert.mTextLikeBox.setVisibility(View.VISIBLE);
                    holdert.mIconLike.setVisibility(View.VISIBLE);
                    holdert.mIconLikeFull.setVisibility(View.VISIBLE);
                }else{
                    holdert.mTextLikeNoBox.setText("0");
                    holdert.mTextLikeBox.setText("0");

                    holdert.mTextLikeNoBox.setVisibility(View.GONE);
                    holdert.mTextLikeBox.setVisibility(View.GONE);
                    holdert.mIconLike.setVisibility(View.GONE);
                    holdert.mIconLikeFull.setVisibility(View.GONE);
                }
                // Video icons are reset and then re-decided exactly as in the featured branch.
                holdert.mIconVideo.setVisibility(View.GONE);
                holdert.mIconVideo2.setVisibility(View.GONE);
                if(obj.getCount_video()!=null){
                    if(!obj.getCount_video().equals("0")){
                        holdert.mIconVideo.setVisibility(View.VISIBLE);
                        holdert.mIconVideo2.setVisibility(View.VISIBLE);
                    }else{
                        if(obj.getSectionslug()!=null&&obj.getSectionslug().contains("video")){
                            holdert.mIconVideo.setVisibility(View.VISIBLE);
                            holdert.mIconVideo2.setVisibility(View.VISIBLE);
                        }
                    }
                }


                if(obj.getStoryid()!=null){
                    final ViewHolder viewHolder = holdert;
                    final String storyId = obj.getStoryid();
                    // As in the featured branch, the id is stored before the async lookup so that
                    // the guarded callback below writes only to a holder still bound to this
                    // story.
                    viewHolder.mPinStoryId = storyId;
                    viewHolder.mIconPin.setVisibility(View.GONE);
                    viewHolder.mIconPinBox.setVisibility(View.GONE);
                    NoSQL.with(mContext).using(ObjBaiViet.class).bucketId("bucket").entityId(obj.getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
                        @Override
                        public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> data) {
                            if(!storyId.equals(viewHolder.mPinStoryId)){
                                return;
                            }
                            if(data.size()>0){
                                viewHolder.mIconPin.setVisibility(View.VISIBLE);
                                viewHolder.mIconPinBox.setVisibility(View.VISIBLE);
                            }else{
                                viewHolder.mIconPin.setVisibility(View.GONE);
                                viewHolder.mIconPinBox.setVisibility(View.GONE);
                            }
                        }
                    });
                }else{
                    holdert.mPinStoryId = null;
                    holdert.mIconPin.setVisibility(View.GONE);
                    holdert.mIconPinBox.setVisibility(View.GONE);
                }
            }
            // The story is stored under a keyed tag, apart from the holder stored in the plain
            // tag, so code that only has the row view can read the bound ObjItemBox back; only
            // story rows set it.
            if(obj!=null) {
                view.setTag(R.layout.item_boxhome, obj);
            }
        }else if(object instanceof ObjCity){
            // The schedule variant replaces both story variants in this row.
            holdert.LayoutLichTheThao.setVisibility(View.VISIBLE);
            holdert.LayoutBox.setVisibility(View.GONE);
            holdert.LayoutNoBox.setVisibility(View.GONE);

            // The first ObjCity row builds the shared BoxLichThiDau and calls loadData(true). Any
            // later bind passes the current context and holder again, because the row may be a
            // different recycled view, and calls loadData(false).
            if(mBoxLichThiDau==null){
                mBoxLichThiDau = new BoxLichThiDau();
                mBoxLichThiDau.setmContext(mContext);
                mBoxLichThiDau.setmViewHolder(holdert);
                mBoxLichThiDau.loadData(true);
            }else{
                mBoxLichThiDau.setmContext(mContext);
                mBoxLichThiDau.setmViewHolder(holdert);
                mBoxLichThiDau.loadData(false);
            }

        }
        // The static night flag is read on every bind, so a mode change shows up as rows are
        // rebound. Only the compact title and time, the featured like and comment text, and the
        // icon backgrounds change here; the other views keep their layout colors, and both
        // full-size icons get the same drawables in both modes.
        if(AppPreferenceManager.modeNight){
            view.setBackgroundResource(R.drawable.bg_night);
            holdert.mTextTitleNoBox.setTextColor(Color.parseColor("#ffffff"));
            holdert.mTextTimeNoBox.setTextColor(Color.parseColor("#e1e1e1"));
            holdert.mTextLikeBox.setTextColor(Color.parseColor("#e1e1e1"));
            holdert.mTextCommentBox.setTextColor(Color.parseColor("#e1e1e1"));
            holdert.mIconComment.setBackgroundResource(R.drawable.coment_ic);
            holdert.mIconLike.setBackgroundResource(R.drawable.like_icon);
            holdert.mIconCommentFull.setBackgroundResource(R.drawable.coment_ic);
            holdert.mIconLikeFull.setBackgroundResource(R.drawable.like_icon);
        }else{
            view.setBackgroundResource(R.drawable.bg_banngay);
            holdert.mTextTitleNoBox.setTextColor(Color.parseColor("#000000"));
            holdert.mTextTimeNoBox.setTextColor(Color.parseColor("#5b5959"));
            holdert.mTextLikeBox.setTextColor(Color.parseColor("#5b5959"));
            holdert.mTextCommentBox.setTextColor(Color.parseColor("#5b5959"));
            holdert.mIconComment.setBackgroundResource(R.drawable.comment_ic_night);
            holdert.mIconLike.setBackgroundResource(R.drawable.likedark_icon);
            holdert.mIconCommentFull.setBackgroundResource(R.drawable.coment_ic);
            holdert.mIconLikeFull.setBackgroundResource(R.drawable.like_icon);
        }

        // The same view is returned whether it was inflated or recycled, with its holder left in
        // the plain tag for the next reuse.
        return view;
    }

    @Override
    public int getCount() {
        // Example: with the flag set, five items report 3 and two items report the base count of
        // 2; a null data list also falls through to the base count.
        if(islimitthoitiet) {
            if (getData() != null && getData().size() > 3) {
                return 3;
            } else {
                return super.getCount();
            }
        }else{
            return super.getCount();
        }
    }

    /**
     * Inner rather than static because its constructor uses the adapter's mContext for typefaces.
     * It holds the views of all three variants in one inflated row; getView only toggles which
     * group shows, and BoxLichThiDau receives the whole holder to drive the schedule views.
     */
    public class ViewHolder {
        public LinearLayout LayoutLichTheThao;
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
        /**
         * Two sets of comment, like, video and pin icons exist so that both variants can be
         * updated together without checking which one is visible.
         */
        public ImageView mIconComment, mIconLike, mIconCommentFull, mIconLikeFull,mIconVideo,mIconPin,mIconPinBox,mIconVideo2;

        public Button mBtnXemThem;
        public RecyclerView mRecyclerView;
        public TextView mTextLoi;
        public Button mBtnLich, mBtnKetQua, mBtnXepHang;

        public LinearLayout mLayoutBtnChonGiaiDau, mLayoutEmpty;
        public Button mBtnChonGiaiDau;
        /**
         * Id of the story this holder was last bound to, or null; pin lookup callbacks compare
         * against it to drop stale results.
         */
        public String mPinStoryId;


        /**
         * Every view is looked up once here; a later bind only sets content and visibility, so any
         * id missing from the inflated layout would fail at the first cast or setTypeface call
         * here rather than during binding.
         */
        public ViewHolder(View view) {
                LayoutBox = (FrameLayout)Views.findViewById(view, R.id.type_boximage);
                LayoutNoBox = (LinearLayout)Views.findViewById(view, R.id.type_boxnobox);

                mTextTitleBox = (TextView)Views.findViewById(view, R.id.text_title_boxnobox);
                mTextTitleBox.setTypeface(UIUtils.getDefaultTypeFace(mContext, 4));
                mTextTimeBox = (TextView)Views.findViewById(view, R.id.text_time_boxnobox);
                mTextTimeBox.setTypeface(UIUtils.getDefaultTypeFace(mContext, 3));
                mImageBox = (ImageView)Views.findViewById(view, R.id.image_boxfull);

                mTextTitleNoBox = (TextView)Views.findViewById(view, R.id.text_title_boxfull);
                mTextTitleNoBox.setTypeface(UIUtils.getDefaultTypeFace(mContext, 2));
                mTextTimeNoBox = (TextView)Views.findViewById(view, R.id.text_time_boxfull);
                mTextTimeNoBox.setTypeface(UIUtils.getDefaultTypeFace(mContext, 3));
                mImageNoBox = (ImageView)Views.findViewById(view, R.id.image_typenobox);
                mTextLikeNoBox = (TextView)Views.findViewById(view, R.id.text_like_boxnobox);
                mTextLikeNoBox.setTypeface(UIUtils.getDefaultTypeFace(mContext,3));
                mTextCommentNoBox = (TextView)Views.findViewById(view, R.id.text_message_boxnobox);
                mTextCommentNoBox.setTypeface(UIUtils.getDefaultTypeFace(mContext,3));

                mTextLikeBox = (TextView)Views.findViewById(view, R.id.text_like_boxfull);
                mTextLikeBox.setTypeface(UIUtils.getDefaultTypeFace(mContext,3));
                mTextCommentBox = (TextView)Views.findViewById(view, R.id.text_message_boxfull);
                mTextCommentBox.setTypeface(UIUtils.getDefaultTypeFace(mContext,3));
                mIconComment = (ImageView)Views.findViewById(view, R.id.icon_comment_nobox_boxhome);
                mIconLike = (ImageView)Views.findViewById(view, R.id.icon_like_nobox_boxhome);
                mIconCommentFull = (ImageView)Views.findViewById(view, R.id.icon_comment_boxhome);
                mIconLikeFull = (ImageView)Views.findViewById(view, R.id.icon_like_boxhome);
                mIconVideo = (ImageView)Views.findViewById(view, R.id.btn_viewdeo_boxhome);
                mIconPin = (ImageView)Views.findViewById(view, R.id.icon_save_pin);
                mIconPinBox = (ImageView)Views.findViewById(view, R.id.icon_save_pin_box);
                mIconVideo2 = (ImageView)Views.findViewById(view, R.id.btn_viewdeo_boxhome2);
                LayoutLichTheThao = (LinearLayout)Views.findViewById(view, R.id.layout_lichthethao);

                // The views from here down belong to the schedule variant and are not set by
                // getView; BoxLichThiDau works on them through the holder it is given.
                mBtnXemThem = (Button)Views.findViewById(view, R.id.xemthem_boxlichthidau);
                mBtnXemThem.setTypeface(UIUtils.getDefaultTypeFace(mContext, 2));
                mRecyclerView = (RecyclerView)Views.findViewById(view, R.id.recycler_lichthidau_box);
                mTextLoi = (TextView)Views.findViewById(view, R.id.text_baoloi_box);
                mTextLoi.setTypeface(UIUtils.getDefaultTypeFace(mContext, 2));
                mBtnLich = (Button)Views.findViewById(view, R.id.btn_lich_box);
                mBtnKetQua = (Button)Views.findViewById(view, R.id.btn_ketqua_box);
                mBtnXepHang = (Button)Views.findViewById(view, R.id.btn_xephang_box);
                mBtnLich.setTypeface(UIUtils.getDefaultTypeFace(mContext, 2));
                mBtnKetQua.setTypeface(UIUtils.getDefaultTypeFace(mContext, 2));
                mBtnXepHang.setTypeface(UIUtils.getDefaultTypeFace(mContext, 2));

                mLayoutBtnChonGiaiDau = (LinearLayout)Views.findViewById(view, R.id.layout_chon_giaidaubox);
                mBtnChonGiaiDau = (Button)Views.findViewById(view, R.id.btn_chongiaidaubox);
                mBtnChonGiaiDau.setTypeface(UIUtils.getDefaultTypeFace(mContext, 1));
                mLayoutEmpty = (LinearLayout)Views.findViewById(view, R.id.layout_empty_resize);
        }
    }
}

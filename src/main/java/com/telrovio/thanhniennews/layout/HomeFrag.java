/*
 * Builds a home news screen: one request through APIHelper fills several article lists, which are
 * spread over a header of boxed items, a video pager, a rotating breaking-news strip and a list
 * below. mIApiListenerget parses the JSON reply into the lists and then posts, in order, the video
 * pager setup, the header build and the breaking-news and loading-state updates onto the UI
 * thread. On a tablet the header is built by loadBoxHeaderLanspace or loadBoxHeaderPortait
 * according to orientation, and either may borrow leading items from ListBoxHomeShow to fill rows;
 * restoreMovedHomeItems returns them before a rebuild on rotation. A Handler reposts handleHot
 * every 20 seconds while breaking items exist. It is started in onResume and by the reply handler,
 * and stopped in onPause. Taps on list rows, header boxes or the strip open a detail pager with
 * the matching list.
 */
package com.telrovio.thanhniennews.layout;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.pageindicator.indicator.RoundCornerIndicaor;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.telrovio.thanhniennews.MainActivity;
import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.adapter.Box5Adapter;
import com.telrovio.thanhniennews.adapter.BoxHomeAdapter;
import com.telrovio.thanhniennews.adapter.BoxHomeAdapterTablet;
import com.telrovio.thanhniennews.api.APIHelper;
import com.telrovio.thanhniennews.base.BaseFragment;
import com.telrovio.thanhniennews.gui.ItemBoxHome;
import com.telrovio.thanhniennews.interfaceapp.IApiListener;
import com.telrovio.thanhniennews.object.ObjItemBox;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.Events;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFrag extends BaseFragment {

    /**
     * Set in onDestroy; once it is true, loadBoxHeaderLanspace does nothing.
     */
    private boolean isDestroy = false;
    /**
     * Host activity, set in onAttach only when the host's simple class name matches MainActivity;
     * it stays null otherwise, which the click handlers check before navigating.
     */
    private MainActivity mMainActivity;
    private View vRoot;
    private Button mBtnXemThem;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mTextBaoloi;
    private TextView mTextTitle, mTextTheLoai;
    private LinearLayout mLayoutBreak,
            mLayoutLoadding;
    private ListView mListView;
    /**
     * Nine header slots. Each header loader clears them and adds at most one ItemBoxHome per slot,
     * and checklayoutNight reads child 0 of each as an ItemBoxHome.
     */
    private LinearLayout boxview0, boxview1, boxview2, boxview3, boxview4, boxview5
            , boxview6, boxview7, boxview8;
    private ViewPager mViewPage5;
    private RoundCornerIndicaor box5RoundCornerIndicaor;
    private AdView mAdView;
    private PublisherAdView mPublisherAdView;
    private boolean isBackTask = true;

    private BoxHomeAdapter mBoxHomeAdapter;
    private BoxHomeAdapterTablet mBoxHomeAdapterTablet;
    private Box5Adapter mBox5Adapter;
    /**
     * Filled from the reply keys list_post, list_post_video, list_post_hot and list_post_break. A
     * field is only assigned when its key is present, so a key missing from a later reply leaves
     * the previous list in place.
     */
    private ArrayList<ObjItemBox> ListBoxHome, ListBoxVideo, ListBoxHot, ListBoxBreak;
    /**
     * Rows actually given to the list adapter; it starts as a copy of ListBoxHome and shrinks when
     * a tablet header borrows its leading items.
     */
    private ArrayList<ObjItemBox> ListBoxHomeShow = new ArrayList<>();
    /**
     * Rebuilt on each header-box tap as hot items followed by home items, so the detail pager can
     * page across both.
     */
    private ArrayList<ObjItemBox> ListBoxHotHome = new ArrayList<>();
    /**
     * Items placed in the header: a copy of ListBoxHot, plus, on a tablet, any items moved over
     * from ListBoxHomeShow to fill rows.
     */
    private ArrayList<ObjItemBox> ListBoxHotNew = new ArrayList<>();

    /**
     * Tablet-only header containers that stay null on a phone, so every use is null-checked. The
     * type boxes are shown or hidden by item count, and the landscape ones hold the extra items of
     * the landscape arrangement.
     */
    private LinearLayout mLayoutTypeTable1, mLayoutTypeTable2, mLayoutTypeTable3, mLayoutTypeTable4, mLayoutLanspace
            , mLayoutLanspace1, mLayoutLanspace2;

    /**
     * Used only to schedule handleHot.
     */
    private Handler mHandlerHot = new Handler();
    /**
     * Delay in milliseconds between breaking-news rotations; handleHot only reposts itself while
     * this is above zero.
     */
    private long timedurationCheckTimeHot = 20000L;
    /**
     * Index of the next breaking item to show; loadlayoutHot wraps it to 0 when it reaches the
     * list size.
     */
    private int vitriitem = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is matched by simple class name before the cast, so another host class leaves
        // mMainActivity null rather than throwing here.
        if (activity.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
            mMainActivity = (MainActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false, as a fragment's view must be, so that the container
        // adds it itself.
        View v = inflater.inflate(R.layout.frag_home_list, container, false);
        return v;

    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
    }

    @Override
    protected void injectViews(View view) {
        super.injectViews(view);
        vRoot = view;
        mLayoutLoadding = Views.findViewById(view, R.id.layoutloadding);
        mSwipeRefreshLayout = Views.findViewById(view, R.id.refresh_home);
        mListView = Views.findViewById(view, R.id.list_view_chat_setting);
        // The adapter type is fixed here from modeTable, and the other adapter field stays null.
        // The rest of the class branches on the same flag to pick which adapter to update.
        if (!AppPreferenceManager.modeTable)
            mBoxHomeAdapter = new BoxHomeAdapter(mMainActivity, true);
        else {
            mBoxHomeAdapterTablet = new BoxHomeAdapterTablet(mMainActivity);
            // Orientation is read once here; later changes reach the adapter through
            // onConfigurationChanged and the reply handler.
            if (mMainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mBoxHomeAdapterTablet.setIsmodeLanspace(true);
            } else {
                mBoxHomeAdapterTablet.setIsmodeLanspace(false);
            }
        }

        if (AppPreferenceManager.modeNight)
            vRoot.setBackgroundResource(R.drawable.color_black);
        else
            vRoot.setBackgroundResource(R.drawable.color_white);
        // The header is added before setAdapter, since ListView on older platform versions rejects
        // addHeaderView after an adapter is set. headerView also needs mMainActivity to be set
        // already.
        View mHeaderView = headerView();
        mHeaderView.setClickable(false);
        mListView.addHeaderView(mHeaderView);
        if (!AppPreferenceManager.modeTable)
            mListView.setAdapter(mBoxHomeAdapter);
        else
            mListView.setAdapter(mBoxHomeAdapterTablet);
        // Pull to refresh repeats the initial request with the same listener, using a fresh
        // APIHelper each time; the listener ends the spinner on success, 500 and 400 replies.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mTextBaoloi != null) {
                    mTextBaoloi.setVisibility(View.GONE);
                }
                APIHelper apiHelper = new APIHelper(mMainActivity);
                apiHelper.setmIApiListener(mIApiListenerget);
                apiHelper.getListHome();
            }
        });
        if (mTextBaoloi != null)
            mTextBaoloi.setVisibility(View.GONE);
        // The loading layout stays visible until one of the listener callbacks hides it.
        mLayoutLoadding.setVisibility(View.VISIBLE);
        APIHelper apiHelper = new APIHelper(mMainActivity);
        apiHelper.setmIApiListener(mIApiListenerget);
        apiHelper.getListHome();
        // Only a row carrying an ObjItemBox tag under the item_boxhome key opens anything.
        // Navigation waits for the press animation (scale down to 0.8 and back) to end, then
        // passes ListBoxHome as the pager's list with the tapped item under the refresh_home key.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                GKIMLog.l(2, TAG + "onItemClick position" + position);
                ViewAnimator.animate(view)
                        .scale(1, .80f, 1)
                        .onEnd(new AnimationListener.Stop() {
                            @Override
                            public void onStop() {

                                if (view.getTag(R.layout.item_boxhome) != null) {
                                    ObjItemBox itemBox = (ObjItemBox) view.getTag(R.layout.item_boxhome);
                                    if (mMainActivity != null) {
                                        mMainActivity.onNaviFragMain(Events.NaviFrag.DetailBaiVietViewPageFrag.withExtras(ListBoxHome)
                                                .setTag(R.id.refresh_home, itemBox));
                                    }
                                }
                            }
                        })
                        .start();
            }
        });


    }


    @Override
    public void onStart() {
        super.onStart();
        // Reapplies the night or day background and refreshes the header boxes each time the
        // fragment starts, so a modeNight value changed while it was stopped is applied.
        checklayoutNight();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        // Restarts the breaking-news rotation stopped in onPause, only when breaking items exist;
        // the first swap happens one full interval later.
        if (ListBoxBreak != null && ListBoxBreak.size() > 0) {
            mHandlerHot.postDelayed(handleHot, timedurationCheckTimeHot);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
        // Removes any pending rotation so the strip stops updating while paused.
        mHandlerHot.removeCallbacks(handleHot);
    }

    /**
     * Inflates the header for phone or tablet and binds every header field. It leaves the video
     * pager, its indicator and the breaking strip hidden until data arrives. The tablet layout
     * also supplies the type and landscape containers, which stay null on a phone. It also starts
     * a banner ad load with a default request and hides the publisher ad view.
     */
    private View headerView() {
        View view1;
        LayoutInflater inflater = (LayoutInflater) mMainActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_header_box12345_home, null);
        if (!AppPreferenceManager.modeTable) {
            view1 = inflater.inflate(R.layout.item_header_box12345_home, null);
        } else {
            view1 = inflater.inflate(R.layout.item_header_box12345_home_table, null);
            mLayoutTypeTable1 = Views.findViewById(view1, R.id.type_box1);
            mLayoutTypeTable2 = Views.findViewById(view1, R.id.type_box2);
            mLayoutTypeTable3 = Views.findViewById(view1, R.id.type_box3);
            mLayoutTypeTable4 = Views.findViewById(view1, R.id.type_box4);
            mLayoutLanspace = Views.findViewById(view1, R.id.header_box_lanspace);
            mLayoutLanspace1 = Views.findViewById(view1, R.id.header_box1_lanspace);
            mLayoutLanspace2 = Views.findViewById(view1, R.id.header_box2_lanspace);
        }
        // The header layouts must contain every id looked up below, since each result is used
        // without a null check.
        mTextBaoloi = Views.findViewById(view1, R.id.text_thongbaoloi);
        mTextBaoloi.setVisibility(View.GONE);
        boxview0 = Views.findViewById(view1, R.id.header_box0);
        boxview1 = Views.findViewById(view1, R.id.header_box1);
        boxview2 = Views.findViewById(view1, R.id.header_box2);
        boxview3 = Views.findViewById(view1, R.id.header_box3);
        boxview4 = Views.findViewById(view1, R.id.header_box4);
        // boxview5 to boxview8 map to the ids header_box6 to header_box9; header_box5 is the video
        // pager bound just after.
        boxview5 = Views.findViewById(view1, R.id.header_box6);
        boxview6 = Views.findViewById(view1, R.id.header_box7);
        boxview7 = Views.findViewById(view1, R.id.header_box8);
        boxview8 = Views.findViewById(view1, R.id.header_box9);
        mViewPage5 = Views.findViewById(view1, R.id.header_box5);
        mViewPage5.setVisibility(View.GONE);
        box5RoundCornerIndicaor = Views.findViewById(view1, R.id.indicator_circle_stroke_box5);
        box5RoundCornerIndicaor.setVisibility(View.GONE);
        /*Box Brake*/
        mTextTheLoai = Views.findViewById(view1, R.id.text_theloai_home_top);
        mTextTheLoai.setTypeface(UIUtils.getDefaultTypeFace(mMainActivity, 4));
        mTextTitle = Views.findViewById(view1, R.id.text_title_home_top);
        mTextTitle.setTypeface(UIUtils.getDefaultTypeFace(mMainActivity, 4));
        mLayoutBreak = Views.findViewById(view1, R.id.layout_hot_break);
        mLayoutBreak.setVisibility(View.GONE);
        // loadlayoutHot sets the strip's tag to the item currently shown, which the click handler
        // opens.
        mLayoutBreak.setOnClickListener(mOnClickListener);

        // The banner ad is loaded once per header build; onResume, onPause and onDestroyView
        // forward the lifecycle to it.
        mAdView = (AdView) Views.findViewById(view1, R.id.adView);
        mPublisherAdView = (PublisherAdView) Views.findViewById(view1, R.id.publisherAdView);
        mPublisherAdView.setVisibility(View.GONE);
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        return view1;

    }

    /**
     * Builds a footer whose button drives the load-more branch of mOnClickListener; the button
     * starts hidden.
     */
    private View footerDetailView() {
        LayoutInflater inflater = (LayoutInflater) mMainActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mreview = inflater.inflate(R.layout.footer_thongtintacgia, null);

        mBtnXemThem = Views.findViewById(mreview, R.id.btn_xem_toan_bo_bai_viet);
        mBtnXemThem.setText(getString(R.string.xem_them));
        mBtnXemThem.setOnClickListener(mOnClickListener);
        mBtnXemThem.setVisibility(View.GONE);

        return mreview;

    }


    /**
     * Shared click handler for the load-more button and the breaking strip, told apart by view id;
     * each branch first calls delayView on the tapped view.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.btn_xem_toan_bo_bai_viet:
                    delayView(v);
                    /*Xem them tin*/
                    if (ListBoxHome != null) {
                        GKIMLog.l(4, "fgdfsdfsdf:" + ListBoxHome.size());
                        // Appends the next page of up to 15 items from ListBoxHome, starting at
                        // the index equal to the current shown count. With 40 home items and 10
                        // shown, 10 + 15 = 25 is below 40, so indices 10 to 24 are added. Next
                        // time 25 + 15 = 40 reaches 40, so the remaining indices 25 to 39 are
                        // added.
                        if (ListBoxHome.size() > ListBoxHomeShow.size()) {
                            if (ListBoxHomeShow.size() + 15 >= ListBoxHome.size()) {
                                for (int i = ListBoxHomeShow.size(); i < ListBoxHome.size(); i++) {
                                    ObjItemBox objItemBox = ListBoxHome.get(i);
                                    if (objItemBox != null) {
                                        ListBoxHomeShow.add(objItemBox);
                                    }

                                }
                            } else {
                                GKIMLog.l(4, "ListBoxHomeShow.size() + 14: " + (ListBoxHomeShow.size() + 14));
                                int end = ListBoxHomeShow.size() + 15;
                                for (int i = ListBoxHomeShow.size(); i < end; i++) {
                                    // Null entries are skipped, so a page can add fewer than 15
                                    // rows.
                                    ObjItemBox objItemBox = ListBoxHome.get(i);
                                    if (objItemBox != null) {
                                        ListBoxHomeShow.add(objItemBox);
                                    }
                                }

                            }
                        }
                        // The full shown list is handed to whichever adapter matches the device
                        // mode, even when nothing was added.
                        if (!AppPreferenceManager.modeTable)
                            mBoxHomeAdapter.changeDataSet(ListBoxHomeShow);
                        else
                            mBoxHomeAdapterTablet.changeDataSet(ListBoxHomeShow);
                    }
                    break;
                case R.id.layout_hot_break:
                    delayView(v);
                    // Opens the item shown at the moment of the tap, with the whole breaking list
                    // as the pager's list.
                    if (v.getTag() != null) {
                        ObjItemBox objItemBox = (ObjItemBox) v.getTag();
                        if (mMainActivity != null) {
                            mMainActivity.onNaviFragMain(Events.NaviFrag.DetailBaiVietViewPageFrag.withExtras(ListBoxBreak)
                                    .setTag(R.id.refresh_home, objItemBox));
                        }

                    }
                    break;
            }
        }
    };

    /**
     * Shows the breaking item at vitriitem and advances the index, or hides the strip when there
     * are none. With 3 items, successive calls show indices 0, 1 and 2; then vitriitem is 3, which
     * wraps to 0. The wrap check runs first, so a list that shrank since the last call also
     * restarts at 0.
     */
    private void loadlayoutHot() {
        if (ListBoxBreak != null && ListBoxBreak.size() > 0) {
            if (vitriitem >= ListBoxBreak.size()) {
                vitriitem = 0;
            }
            GKIMLog.l(4, "loadlayoutHot");
            ObjItemBox mObjItemBox = ListBoxBreak.get(vitriitem);
            mTextTheLoai.setText(getText(R.string.nong));
            mTextTheLoai.setVisibility(View.VISIBLE);
            // A missing title hides the title line, but the strip and its label stay visible.
            if (mObjItemBox.getStorytitle() != null) {
                mTextTitle.setText(mObjItemBox.getStorytitle());
                mTextTitle.setVisibility(View.VISIBLE);
            } else {
                mTextTitle.setVisibility(View.GONE);
            }

            mLayoutBreak.setVisibility(View.VISIBLE);
            mLayoutBreak.setTag(mObjItemBox);
            vitriitem++;
        } else {
            mLayoutBreak.setVisibility(View.GONE);
        }
    }

    /**
     * Rotates the breaking strip and reposts itself after timedurationCheckTimeHot. Removing
     * pending copies first means posts from onResume and the reply handler collapse into one
     * schedule instead of rotating twice as often.
     */
    private final Runnable handleHot = new Runnable() {

        @Override
        public void run() {

            try {
                mHandlerHot.removeCallbacks(handleHot);
                loadlayoutHot();
                // The chain stops once the break list is null or empty, and onResume or a new
                // reply restarts it.
                if (timedurationCheckTimeHot > 0 && (ListBoxBreak != null && ListBoxBreak.size() > 0)) {
                    mHandlerHot.postDelayed(handleHot, timedurationCheckTimeHot);
                }
            } catch (Exception e) {
                GKIMLog.l(4, "Test: " + e.toString());
            }

        }

    };

    /**
     * Reapplies the day or night background and asks each filled header slot and the list adapter
     * to redraw in the current mode. It casts the first child of each slot to ItemBoxHome,
     * matching what the two header loaders add. vRoot and the adapter must already exist, so it
     * can only run after injectViews.
     */
    public void checklayoutNight() {
        if (AppPreferenceManager.modeNight)
            vRoot.setBackgroundResource(R.drawable.color_black);
        else
            vRoot.setBackgroundResource(R.drawable.color_white);
        if (boxview0 != null && boxview0.getChildCount() > 0) {
            ItemBoxHome mItemBoxHome = (ItemBoxHome) boxview0.getChildAt(0);
            mItemBoxHome.checklayoutNight();
        }
        if (boxview1 != null && boxview1.getChildCount() > 0) {
            ItemBoxHome mItemBoxHome = (ItemBoxHome) boxview1.getChildAt(0);
            mItemBoxHome.checklayoutNight();
        }
        if (boxview2 != null && boxview2.getChildCount() > 0) {
            ItemBoxHome mItemBoxHome = (ItemBoxHome) boxview2.getChildAt(0);
            mItemBoxHome.checklayoutNight();
        }
        if (boxview3 != null && boxview3.getChildCount() > 0) {
            ItemBoxHome mItemBoxHome = (ItemBoxHome) boxview3.getChildAt(0);
            mItemBoxHome.checklayoutNight();
        }
        if (boxview4 != null && boxview4.getChildCount() > 0) {
            ItemBoxHome mItemBoxHome = (ItemBoxHome) boxview4.getChildAt(0);
            mItemBoxHome.checklayoutNight();
        }
        if (boxview5 != null && boxview5.getChildCount() > 0) {
            ItemBoxHome mItemBoxHome = (ItemBoxHome) boxview5.getChildAt(0);
            mItemBoxHome.checklayoutNight();
        }
        if (boxview6 != null && boxview6.getChildCount() > 0) {
            ItemBoxHome mItemBoxHome = (ItemBoxHome) boxview6.getChildAt(0);
            mItemBoxHome.checklayoutNight();
        }
        if (boxview7 != null && boxview7.getChildCount() > 0) {
            ItemBoxHome mItemBoxHome = (ItemBoxHome) boxview7.getChildAt(0);
            mItemBoxHome.checklayoutNight();
        }
        if (boxview8 != null && boxview8.getChildCount() > 0) {
            ItemBoxHome mItemBoxHome = (ItemBoxHome) boxview8.getChildAt(0);
            mItemBoxHome.checklayoutNight();
        }

        // Redraws the list rows so they pick up the mode too.
        if (!AppPreferenceManager.modeTable)
            mBoxHomeAdapter.notifyDataSetChanged();
        else
            mBoxHomeAdapterTablet.notifyDataSetChanged();
    }


    /**
     * A header box tap animates the box, then opens the detail pager over hot items followed by
     * home items, with the tapped item selected. Nothing opens while either list is still null.
     */
    private View.OnClickListener mOnClickListenerBox = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            delayView(v);
            ViewAnimator.animate(v)
                    .scale(1, .80f, 1)
                    .onEnd(new AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                            if (v.getTag() != null) {
                                ObjItemBox itemBox = (ObjItemBox) v.getTag();
                                ListBoxHotHome.clear();
                                if (ListBoxHot != null && ListBoxHome != null) {
                                    ListBoxHotHome.addAll(ListBoxHot);
                                    ListBoxHotHome.addAll(ListBoxHome);
                                    if (mMainActivity != null) {
                                        mMainActivity.onNaviFragMain(Events.NaviFrag.DetailBaiVietViewPageFrag.withExtras(ListBoxHotHome)
                                                .setTag(R.id.refresh_home, itemBox));
                                        mMainActivity.dongKeyBoard();

                                    }
                                }
                            }
                        }
                    })
                    .start();
        }
    };

    /**
     * Builds the portrait header, which every phone also uses: up to 9 items go into boxview0 to
     * boxview8 in order. On a tablet, an even number of hot items above 1 is made odd by moving
     * the first shown home item into the header, so 4 hot items become 5. The type boxes shown
     * follow the count: more than 7 shows all four, 6 or 7 shows three, 4 or 5 shows two, 2 or 3
     * shows one, and 1 shows none.
     */
    private void loadBoxHeaderPortait() {

        if (AppPreferenceManager.modeTable) {
            // Without hot items the tablet header is left as it was; the slots are not even
            // cleared.
            if (ListBoxHot == null)
                return;
            if (ListBoxHot != null && ListBoxHot.size() > 1) {
                ListBoxHotNew.clear();
                ListBoxHotNew.addAll(ListBoxHot);
                // The moved item leaves ListBoxHomeShow so it is not shown twice;
                // restoreMovedHomeItems puts it back before a rotation rebuild.
                if (ListBoxHotNew.size() % 2 == 0 && ListBoxHomeShow.size() > 0) {
                    ObjItemBox mObjItemBoxs = ListBoxHomeShow.get(0);
                    ListBoxHotNew.add(mObjItemBoxs);
                    ListBoxHomeShow.remove(mObjItemBoxs);
                }
            }
        }


        // All nine slots are emptied before refilling, so a rebuild does not stack new boxes on
        // old ones.
        if (boxview0.getChildCount() > 0) {
            boxview0.removeAllViews();
        }
        if (boxview1.getChildCount() > 0) {
            boxview1.removeAllViews();
        }
        if (boxview2.getChildCount() > 0) {
            boxview2.removeAllViews();
        }
        if (boxview3.getChildCount() > 0) {
            boxview3.removeAllViews();
        }
        if (boxview4.getChildCount() > 0) {
            boxview4.removeAllViews();
        }
        if (boxview5.getChildCount() > 0) {
            boxview5.removeAllViews();
        }
        if (boxview6.getChildCount() > 0) {
            boxview6.removeAllViews();
        }
        if (boxview7.getChildCount() > 0) {
            boxview7.removeAllViews();
        }
        if (boxview8.getChildCount() > 0) {
            boxview8.removeAllViews();
        }


        // Portrait leaves the landscape-only containers empty and hidden.
        if (mLayoutLanspace != null) {
            if (mLayoutLanspace.getChildCount() > 0) {
                mLayoutLanspace.removeAllViews();
            }
            mLayoutLanspace.setVisibility(View.GONE);
        }
        if (mLayoutLanspace1 != null) {
            if (mLayoutLanspace1.getChildCount() > 0) {
                mLayoutLanspace1.removeAllViews();
            }
            mLayoutLanspace1.setVisibility(View.GONE);
        }
        if (mLayoutLanspace2 != null) {
            if (mLayoutLanspace2.getChildCount() > 0) {
                mLayoutLanspace2.removeAllViews();
            }
            mLayoutLanspace2.setVisibility(View.GONE);
        }


        if (ListBoxHotNew != null && ListBoxHotNew.size() > 0) {
            if (ListBoxHotNew.size() > 7) {
                if (mLayoutTypeTable1 != null)
                    mLayoutTypeTable1.setVisibility(View.VISIBLE);
                if (mLayoutTypeTable2 != null)
                    mLayoutTypeTable2.setVisibility(View.VISIBLE);
                if (mLayoutTypeTable3 != null)
                    mLayoutTypeTable3.setVisibility(View.VISIBLE);
                if (mLayoutTypeTable4 != null)
                    mLayoutTypeTable4.setVisibility(View.VISIBLE);
            } else if (ListBoxHotNew.size() <= 7 && ListBoxHotNew.size() > 5) {
                if (mLayoutTypeTable1 != null)
                    mLayoutTypeTable1.setVisibility(View.VISIBLE);
                if (mLayoutTypeTable2 != null)
                    mLayoutTypeTable2.setVisibility(View.VISIBLE);
                if (mLayoutTypeTable3 != null)
                    mLayoutTypeTable3.setVisibility(View.VISIBLE);
                if (mLayoutTypeTable4 != null)
                    mLayoutTypeTable4.setVisibility(View.GONE);
            } else if (ListBoxHotNew.size() <= 5 && ListBoxHotNew.size() > 3) {
                if (mLayoutTypeTable1 != null)
                    mLayoutTypeTable1.setVisibility(View.VISIBLE);
                if (mLayoutTypeTable2 != null)
                    mLayoutTypeTable2.setVisibility(View.VISIBLE);
                if (mLayoutTypeTable3 != null)
                    mLayoutTypeTable3.setVisibility(View.GONE);
                if (mLayoutTypeTable4 != null)
                    mLayoutTypeTable4.setVisibility(View.GONE);
            } else if (ListBoxHotNew.size() <= 3 && ListBoxHotNew.size() > 1) {
                if (mLayoutTypeTable1 != null)
                    mLayoutTypeTable1.setVisibility(View.VISIBLE);
                if (mLayoutTypeTable2 != null)
                    mLayoutTypeTable2.setVisibility(View.GONE);
                if (mLayoutTypeTable3 != null)
                    mLayoutTypeTable3.setVisibility(View.GONE);
                if (mLayoutTypeTable4 != null)
                    mLayoutTypeTable4.setVisibility(View.GONE);
            } else {
                if (mLayoutTypeTable1 != null) mLayoutTypeTable1.setVisibility(View.GONE);
                if (mLayoutTypeTable2 != null) mLayoutTypeTable2.setVisibility(View.GONE);
                if (mLayoutTypeTable3 != null) mLayoutTypeTable3.setVisibility(View.GONE);
                if (mLayoutTypeTable4 != null) mLayoutTypeTable4.setVisibility(View.GONE);
            }
            // The loop bound is min(size, 9), one item per slot.
            for (int i = 0; i < (ListBoxHotNew.size() < 9 ? ListBoxHotNew.size() : 9); i++) {
                ItemBoxHome mItemBoxHome = new ItemBoxHome(mMainActivity);
                mItemBoxHome.setClickable(true);
                mItemBoxHome.setOnClickListener(mOnClickListenerBox);
                mItemBoxHome.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // On a phone only the first box is full size; on a tablet every box is full and
                // the first also gets tablet sizing.
                if (!AppPreferenceManager.modeTable) {
                    if (i <= 0) {
                        mItemBoxHome.setFullBox(true);
                    } else {
                        mItemBoxHome.setFullBox(false);
                    }
                } else {
                    if (i <= 0) {
                        mItemBoxHome.setsizeTablet();
                    }
                    mItemBoxHome.setFullBox(true);
                }

                switch (i) {
                    case 0:
                        boxview0.addView(mItemBoxHome);
                        break;
                    case 1:
                        boxview1.addView(mItemBoxHome);
                        break;
                    case 2:
                        boxview2.addView(mItemBoxHome);
                        break;
                    case 3:
                        boxview3.addView(mItemBoxHome);
                        break;
                    case 4:
                        boxview4.addView(mItemBoxHome);
                        break;
                    case 5:
                        boxview5.addView(mItemBoxHome);
                        break;
                    case 6:
                        boxview6.addView(mItemBoxHome);
                        break;
                    case 7:
                        boxview7.addView(mItemBoxHome);
                        break;
                    case 8:
                        boxview8.addView(mItemBoxHome);
                        break;
                }
                // The item is both bound for display and stored as the tag that
                // mOnClickListenerBox opens.
                mItemBoxHome.setmObjItemBox(ListBoxHotNew.get(i));
                mItemBoxHome.setTag(ListBoxHotNew.get(i));
                mItemBoxHome.checklayoutNight();
            }
        }
        // On a phone the adapter's check flag follows whether hot items exist; the tablet adapter
        // only gets the shown list.
        if (!AppPreferenceManager.modeTable) {
            mBoxHomeAdapter.changeDataSet(ListBoxHomeShow);
            if (ListBoxHot != null && ListBoxHot.size() > 0) {
                mBoxHomeAdapter.setIscheck(true);
            } else {
                // setIscheck follows whether any hot items arrived. A response that never carried
                // list_post_hot counts as none.
                mBoxHomeAdapter.setIscheck(false);
            }
        } else {
            mBoxHomeAdapterTablet.changeDataSet(ListBoxHomeShow);
        }
    }


    /**
     * Undoes the borrowing done by the tablet header loaders: every item in ListBoxHotNew past the
     * hot count goes back to the front of ListBoxHomeShow. Walking from the end keeps their order.
     * With 6 hot and 8 header items, item 7 is inserted first and item 6 then lands before it.
     * Without this, a rebuild would refill ListBoxHotNew from ListBoxHot and the borrowed items
     * would vanish from both lists.
     */
    private void restoreMovedHomeItems() {
        if (ListBoxHot == null)
            return;
        // When nothing was borrowed, the start index is below the hot count and the loop does not
        // run; on a phone that is always the case.
        for (int i = ListBoxHotNew.size() - 1; i >= ListBoxHot.size(); i--) {
            ListBoxHomeShow.add(0, ListBoxHotNew.remove(i));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Read by loadBoxHeaderLanspace, which can still be reached from a posted runnable after
        // destruction.
        isDestroy = true;
    }

    @Override
    public void onDestroyView() {
        // The ad view is destroyed before the view hierarchy goes, matching the pause and resume
        // calls.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroyView();
    }

    /**
     * Builds the tablet landscape header: up to 8 items spread over boxview0 to boxview4 and the
     * three landscape containers, in the order boxview0, landscape, boxview1, boxview2,
     * landscape1, boxview3, boxview4, landscape2. Hot items are padded from ListBoxHomeShow until
     * the count minus 2 divides by 3. Any exception ends the rebuild silently.
     */
    private void loadBoxHeaderLanspace() {
        try {
            if (!isDestroy) {
                if (AppPreferenceManager.modeTable) {
                    if (ListBoxHot == null)
                        return;
                    // With fewer than 2 hot items the header list keeps whatever it already held.
                    if (ListBoxHot.size() > 1) {
                        ListBoxHotNew.clear();
                        ListBoxHotNew.addAll(ListBoxHot);
                        if (ListBoxHotNew.size() == 1) {
                            ObjItemBox mObjItemBoxs = ListBoxHomeShow.get(0);
                            ListBoxHotNew.add(mObjItemBoxs);
                            ListBoxHomeShow.remove(mObjItemBoxs);
                        } else {
                            // pad the hot list from the home list until it fills whole rows
                            while ((ListBoxHotNew.size() - 2) % 3 != 0) {
                                // With 6 hot items, (6 - 2) % 3 is 1, so one item is moved; 7
                                // gives 5 % 3 = 2, so another is moved; 8 gives 0, ending at 8.
                                // The loop also stops when ListBoxHomeShow runs out.
                                if (ListBoxHomeShow.size() > 0) {
                                    ObjItemBox mObjItemBoxs = ListBoxHomeShow.get(0);
                                    ListBoxHotNew.add(mObjItemBoxs);
                                    ListBoxHomeShow.remove(mObjItemBoxs);
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                }

                // All slots and landscape containers are cleared, and the containers shown, before
                // refilling.
                if (boxview0.getChildCount() > 0) {
                    boxview0.removeAllViews();
                }
                if (boxview1.getChildCount() > 0) {
                    boxview1.removeAllViews();
                }
                if (boxview2.getChildCount() > 0) {
                    boxview2.removeAllViews();
                }
                if (boxview3.getChildCount() > 0) {
                    boxview3.removeAllViews();
                }
                if (boxview4.getChildCount() > 0) {
                    boxview4.removeAllViews();
                }
                if (boxview5.getChildCount() > 0) {
                    boxview5.removeAllViews();
                }
                if (boxview6.getChildCount() > 0) {
                    boxview6.removeAllViews();
                }
                if (boxview7.getChildCount() > 0) {
                    boxview7.removeAllViews();
                }
                if (boxview8.getChildCount() > 0) {
                    boxview8.removeAllViews();
                }


                if (mLayoutLanspace != null) {
                    if (mLayoutLanspace.getChildCount() > 0) {
                        mLayoutLanspace.removeAllViews();
                    }
                    mLayoutLanspace.setVisibility(View.VISIBLE);
                }
                if (mLayoutLanspace1 != null) {
                    if (mLayoutLanspace1.getChildCount() > 0) {
                        mLayoutLanspace1.removeAllViews();
                    }
                    mLayoutLanspace1.setVisibility(View.VISIBLE);
                }
                if (mLayoutLanspace2 != null) {
                    if (mLayoutLanspace2.getChildCount() > 0) {
                        mLayoutLanspace2.removeAllViews();
                    }
                    mLayoutLanspace2.setVisibility(View.VISIBLE);
                }


                // The type boxes follow the count: 6 to 8 items show the first two, 3 to 5 show
                // only the first, and any other count shows none. At most 8 items are placed, so
                // any ninth item onward is left out.
                if (ListBoxHotNew != null && ListBoxHotNew.size() > 0) {
                    if (ListBoxHotNew.size() <= 8 && ListBoxHotNew.size() > 5) {
                        if (mLayoutTypeTable1 != null)
                            mLayoutTypeTable1.setVisibility(View.VISIBLE);
                        if (mLayoutTypeTable2 != null)
                            mLayoutTypeTable2.setVisibility(View.VISIBLE);
                        if (mLayoutTypeTable3 != null)
                            mLayoutTypeTable3.setVisibility(View.GONE);
                        if (mLayoutTypeTable4 != null)
                            mLayoutTypeTable4.setVisibility(View.GONE);
                    } else if (ListBoxHotNew.size() <= 5 && ListBoxHotNew.size() > 2) {
                        if (mLayoutTypeTable1 != null)
                            mLayoutTypeTable1.setVisibility(View.VISIBLE);
                        if (mLayoutTypeTable2 != null)
                            mLayoutTypeTable2.setVisibility(View.GONE);
                        if (mLayoutTypeTable3 != null)
                            mLayoutTypeTable3.setVisibility(View.GONE);
                        if (mLayoutTypeTable4 != null)
                            mLayoutTypeTable4.setVisibility(View.GONE);
                    } else {
                        if (mLayoutTypeTable1 != null) mLayoutTypeTable1.setVisibility(View.GONE);
                        if (mLayoutTypeTable2 != null) mLayoutTypeTable2.setVisibility(View.GONE);
                        if (mLayoutTypeTable3 != null) mLayoutTypeTable3.setVisibility(View.GONE);
                        if (mLayoutTypeTable4 != null) mLayoutTypeTable4.setVisibility(View.GONE);
                    }
                    int maxsize = 8;
                    for (int i = 0; i < (ListBoxHotNew.size() < maxsize ? ListBoxHotNew.size() : maxsize); i++) {
                        ItemBoxHome mItemBoxHome = new ItemBoxHome(mMainActivity);
                        mItemBoxHome.setClickable(true);
                        mItemBoxHome.setOnClickListener(mOnClickListenerBox);
                        mItemBoxHome.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        if (!AppPreferenceManager.modeTable) {
                            if (i <= 0) {
                                mItemBoxHome.setFullBox(true);
                            } else {
                                mItemBoxHome.setFullBox(false);
                            }
                        } else {
                            // On a tablet the first two boxes get tablet sizing and all are full;
                            // on a phone only the first is full.
                            if (i <= 1) {
                                mItemBoxHome.setsizeTablet();
                            }
                            mItemBoxHome.setFullBox(true);
                        }

                        // A box whose target container is null is created but never attached.
                        switch (i) {
                            case 0:
                                if (boxview0 != null)
                                    boxview0.addView(mItemBoxHome);
                                break;
                            case 1:
                                if (mLayoutLanspace != null)
                                    mLayoutLanspace.addView(mItemBoxHome);
                                break;
                            case 2:
                                if (boxview1 != null)
                                    boxview1.addView(mItemBoxHome);
                                break;
                            case 3:
                                if (boxview2 != null)
                                    boxview2.addView(mItemBoxHome);
                                break;
                            case 4:
                                if (mLayoutLanspace1 != null)
                                    mLayoutLanspace1.addView(mItemBoxHome);
                                break;
                            case 5:
                                if (boxview3 != null)
                                    boxview3.addView(mItemBoxHome);
                                break;
                            case 6:
                                if (boxview4 != null)
                                    boxview4.addView(mItemBoxHome);
                                break;
                            case 7:
                                if (mLayoutLanspace2 != null)
                                    mLayoutLanspace2.addView(mItemBoxHome);
                                break;
                        }
                        mItemBoxHome.setmObjItemBox(ListBoxHotNew.get(i));
                        mItemBoxHome.setTag(ListBoxHotNew.get(i));
                    }
                }
                if (!AppPreferenceManager.modeTable) {
                    mBoxHomeAdapter.changeDataSet(ListBoxHomeShow);
                    if (ListBoxHot.size() > 0) {
                        mBoxHomeAdapter.setIscheck(true);
                    } else {
                        mBoxHomeAdapter.setIscheck(false);
                    }
                } else {
                    mBoxHomeAdapterTablet.changeDataSet(ListBoxHomeShow);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds the tablet header for the new orientation and recreates the video adapter with the
     * matching flag. Borrowed items are returned first, so the loaders start from the full shown
     * list. On a phone nothing was borrowed and no rebuild follows.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            restoreMovedHomeItems();
            // Orientation is read from the activity's current resources, not from newConfig.
            if (mMainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//LANDSCAPE
                GKIMLog.l(4, TAG + " injectViews LANDSCAPE");
                if (AppPreferenceManager.modeTable) {
                    mBoxHomeAdapterTablet.setIsmodeLanspace(true);
                    mBoxHomeAdapterTablet.notifyDataSetChanged();
                    if (ListBoxVideo != null && ListBoxVideo.size() > 0) {
                        // The pager gets a fresh Box5Adapter flagged for landscape, and the
                        // indicator is rebound to it.
                        mBox5Adapter = new Box5Adapter(getChildFragmentManager(), ListBoxVideo);
                        mBox5Adapter.setIsmodeLanspace(true);
                        mViewPage5.setAdapter(mBox5Adapter);
                        box5RoundCornerIndicaor.setViewPager(mViewPage5);
                    }
                    loadBoxHeaderLanspace();


                }
            } else {//PORTRAIT
                GKIMLog.l(4, TAG + " injectViews PORTRAIT");

                if (AppPreferenceManager.modeTable) {
                    mBoxHomeAdapterTablet.setIsmodeLanspace(false);
                    mBoxHomeAdapterTablet.notifyDataSetChanged();
                    if (ListBoxVideo != null && ListBoxVideo.size() > 0) {
                        mBox5Adapter = new Box5Adapter(getChildFragmentManager(), ListBoxVideo);
                        mBox5Adapter.setIsmodeLanspace(false);
                        mViewPage5.setAdapter(mBox5Adapter);
                        box5RoundCornerIndicaor.setViewPager(mViewPage5);
                    }
                    loadBoxHeaderPortait();
                }
            }

        } catch (Exception e) {
            // Any exception is logged and the rest of the rotation handling is skipped.
            GKIMLog.l(4, TAG + " onConfigurationChanged: " + e.toString());
        }
    }


    /**
     * Listener for the home request. onSuccess parses on whatever thread calls it and hands every
     * view change to runOnUiThread; the 500 and 400 callbacks only end the loading state.
     */
    private IApiListener mIApiListenerget = new IApiListener() {
        @Override
        public void onSuccess(JSONObject textJson) {
            GKIMLog.l(4, "textJson: " + textJson);
            // A reply without a data object is ignored entirely, leaving the loading layout and
            // refresh spinner as they were.
            if (textJson.has("data")) {
                try {
                    JSONObject data = textJson.getJSONObject("data");
                    if (data.has("list_post")) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<ObjItemBox>>() {
                        }.getType();
                        // Gson maps each JSON array into ObjItemBox items through a list
                        // TypeToken; the same pattern repeats for every key below.
                        ListBoxHome = gson.fromJson(data.getJSONArray("list_post").toString(), listType);
                    }
                    if (data.has("list_post_video")) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<ObjItemBox>>() {
                        }.getType();
                        ListBoxVideo = gson.fromJson(data.getJSONArray("list_post_video").toString(), listType);
                        GKIMLog.l(4, "ListBoxVideo:" + ListBoxVideo.size());
                        // The video pager is set up only when videos exist, and on a tablet its
                        // adapter gets the orientation flag. Up to 3 pages on each side of the
                        // current one are kept alive. With no videos the pager and indicator are
                        // hidden.
                        mMainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (ListBoxVideo != null && ListBoxVideo.size() > 0) {
                                    if (!AppPreferenceManager.modeTable) {
                                        mBox5Adapter = new Box5Adapter(getChildFragmentManager(), ListBoxVideo);
                                    } else {
                                        if (mMainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//LANDSCAPE
                                            if (AppPreferenceManager.modeTable) {
                                                mBox5Adapter = new Box5Adapter(getChildFragmentManager(), ListBoxVideo);
                                                mBox5Adapter.setIsmodeLanspace(true);
                                            }
                                        } else {//PORTRAIT
                                            if (AppPreferenceManager.modeTable) {
                                                mBox5Adapter = new Box5Adapter(getChildFragmentManager(), ListBoxVideo);
                                                mBox5Adapter.setIsmodeLanspace(false);
                                            }
                                        }
                                    }
                                    mViewPage5.setAdapter(mBox5Adapter);
                                    mViewPage5.setOffscreenPageLimit(3);
                                    box5RoundCornerIndicaor.setViewPager(mViewPage5);

                                    mViewPage5.setVisibility(View.VISIBLE);
                                    box5RoundCornerIndicaor.setVisibility(View.VISIBLE);
                                } else {
                                    mViewPage5.setVisibility(View.GONE);
                                    box5RoundCornerIndicaor.setVisibility(View.GONE);

                                }
                            }
                        });

                    }
                    if (data.has("list_post_hot")) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<ObjItemBox>>() {
                        }.getType();
                        ListBoxHot = gson.fromJson(data.getJSONArray("list_post_hot").toString(), listType);
                        GKIMLog.l(4, "ListBoxHot:" + ListBoxHot.size());
                        // The header list starts as a plain copy of the hot items; the tablet
                        // loaders may pad it later.
                        ListBoxHotNew.clear();
                        ListBoxHotNew.addAll(ListBoxHot);
                        mMainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                    // Runs after the video runnable. It resets the shown list to a full copy of
                    // ListBoxHome, then builds the header, which may borrow from that copy.
                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ListBoxHomeShow.clear();
                            if (ListBoxHome != null) {
                                ListBoxHomeShow.addAll(ListBoxHome);
                            }
                            GKIMLog.l(4, "ListBoxHomeShow:");
                        /*Box home*/
                            if (AppPreferenceManager.modeTable && mMainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//LANDSCAPE
                                if (AppPreferenceManager.modeTable) {
                                    mBoxHomeAdapterTablet.setIsmodeLanspace(true);
                                }
                                // On a tablet the header loader matches the orientation at the time
                                // this runs, and the adapter is told the orientation first. A phone
                                // always uses the portrait loader.
                                loadBoxHeaderLanspace();
                            } else {//PORTRAIT
                                if (AppPreferenceManager.modeTable) {
                                    mBoxHomeAdapterTablet.setIsmodeLanspace(false);
                                }
                                loadBoxHeaderPortait();
                            }
                        }
                    });

                    // ListBoxBreak is assigned after the header runnable is posted but before the
                    // next one, which is the first to read it.
                    if (data.has("list_post_break")) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<ObjItemBox>>() {
                        }.getType();
                        ListBoxBreak = gson.fromJson(data.getJSONArray("list_post_break").toString(), listType);
                    }
                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            // Starts the rotation timer and shows the first breaking item at once,
                            // so the timer's first run shows the second.
                            if (ListBoxBreak != null && ListBoxBreak.size() > 0) {
                                mHandlerHot.postDelayed(handleHot, timedurationCheckTimeHot);
                            }
                            loadlayoutHot();


                            // The error banner stays hidden whenever any of the four lists has
                            // items.
                            if ((ListBoxBreak != null && ListBoxBreak.size() > 0)
                                    || (ListBoxHome != null && ListBoxHome.size() > 0)
                                    || (ListBoxHot != null && ListBoxHot.size() > 0)
                                    || (ListBoxVideo != null && ListBoxVideo.size() > 0)) {
                                if (mTextBaoloi != null) {
                                    mTextBaoloi.setVisibility(View.GONE);
                                }

                            } else {
                                // With all lists empty, the banner gets the no-data text.
                                if (mTextBaoloi != null) {
                                    mTextBaoloi.setVisibility(View.GONE);
                                    mTextBaoloi.setText(R.string.server_khong_co_du_lieu);
                                }
                            }

                            // The loading layout and refresh spinner end after every fully parsed
                            // reply.
                            mLayoutLoadding.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setRefreshing(false);

                        }
                    });


                } catch (JSONException e) {
                    // When parsing throws, the last runnable is never posted, so the loading
                    // layout and spinner are left as they are.
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onError500() {

            // Ends loading and the spinner, then after 1000 ms updates the banner text.
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    mLayoutLoadding.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (mTextBaoloi != null) {

                        mTextBaoloi.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mTextBaoloi.setVisibility(View.GONE);
                                mTextBaoloi.setText(R.string.khong_the_tai_dc_du_lieu);
                            }
                        }, 1000);


                    }
                }
            });
        }

        @Override
        public void onSuccess400() {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A 400 answer hides loading and is not retried; a pull to refresh asks again.
                    mLayoutLoadding.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (mTextBaoloi != null) {
                        mTextBaoloi.setVisibility(View.GONE);
                    }
                }
            });
        }

    };

}

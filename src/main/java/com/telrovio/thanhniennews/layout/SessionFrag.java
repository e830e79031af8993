/*
 * Shows one news section as a paged list. injectViews builds the list with an ad header and a
 * load-more footer, then requests page 1 of the section from APIHelper. Responses arrive through
 * two listeners that share ListBoxHot, ListBox, ListBoxShow, totalpage and indexpage:
 * mIApiListenerPage rebuilds the list from page 1, and mIApiListenerget appends a later page.
 * Either listener pushes ListBoxShow into the adapter that AppPreferenceManager.modeTable
 * selected, advances indexpage and decides whether the load-more button shows. Pull to refresh
 * resets paging and goes through the first listener, the load-more button goes through the second,
 * and tapping a row opens a detail screen through MainActivity.
 */
package com.telrovio.thanhniennews.layout;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.telrovio.thanhniennews.MainActivity;
import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.ThanhNienApplication;
import com.telrovio.thanhniennews.adapter.BoxSessionAdapter;
import com.telrovio.thanhniennews.adapter.BoxSessionAdapterTable;
import com.telrovio.thanhniennews.api.APIHelper;
import com.telrovio.thanhniennews.base.BaseFragment;
import com.telrovio.thanhniennews.interfaceapp.IApiListener;
import com.telrovio.thanhniennews.object.ObjChuyenMuc;
import com.telrovio.thanhniennews.object.ObjCity;
import com.telrovio.thanhniennews.object.ObjItemBox;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.Events;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;
import com.telrovio.thanhniennews.widget.TiltEffectNew;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.twotoasters.jazzylistview.JazzyListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionFrag extends BaseFragment {
    private View vRoot;
    /**
     * injectViews creates only one of these two adapters, chosen by
     * AppPreferenceManager.modeTable. Every later use branches on the same flag, so the adapter
     * that was not chosen stays null.
     */
    public BoxSessionAdapter mBoxSessionAdapter;
    public BoxSessionAdapterTable mBoxSessionAdapterTable;
    private PublisherAdView mPublisherAdView;
    private AdView mAdView;

    private LinearLayout mLayoutLoadding;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private JazzyListView mListView;
    /**
     * Set only in onAttach when the host is a MainActivity; otherwise it stays null.
     */
    private MainActivity mMainActivity;
    private TextView mTextViewSession;
    private Button mBtnXemThem;
    private LinearLayout mLayoutLoadXemThem;


    private boolean isBackTask = true;

    /**
     * Hot posts from the data.list_post_hot array of a page-1 response. They lead the list only on
     * page 1.
     */
    private ArrayList<Object> ListBoxHot = new ArrayList<Object>();
    /**
     * Posts loaded so far. A page-1 response rebuilds it and later pages append to it. Row taps
     * pass this list, not ListBoxShow, to the detail screens.
     */
    private ArrayList<Object> ListBox = new ArrayList<Object>();
    /**
     * What the adapter shows: a copy of ListBox, plus one ObjCity row for the "the-thao" section
     * when a page-1 response arrives.
     */
    private ArrayList<Object> ListBoxShow = new ArrayList<Object>();
    private ObjChuyenMuc mObjChuyenMuc;

    /**
     * total_page from the last successful response; it stays 0 until one arrives.
     */
    private int totalpage = 0;
    /**
     * Next page number to request. It starts at 1, and each successful response advances it by
     * one.
     */
    private int indexpage = 1;

    public ObjChuyenMuc getmObjChuyenMuc() {
        return mObjChuyenMuc;
    }

    /**
     * Leaves mObjChuyenMuc null. In that case injectViews and pull to refresh send no request.
     */
    public SessionFrag() {
    }

    public SessionFrag(ObjChuyenMuc mObjChuyenMuc) {
        this.mObjChuyenMuc = mObjChuyenMuc;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Compares simple class names, so a host of any other class leaves mMainActivity null.
        if (activity.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
            mMainActivity = (MainActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_session, container, false);
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
    }

    @Override
    protected void injectViews(final View vRoot) {
        super.injectViews(vRoot);
        this.vRoot = vRoot;

        mLayoutLoadding = (LinearLayout) Views.findViewById(vRoot, R.id.layoutloadding);
        mSwipeRefreshLayout = (SwipeRefreshLayout) Views.findViewById(vRoot, R.id.refresh_session);
        mListView = (JazzyListView) Views.findViewById(vRoot, R.id.list_view_session);
        mListView.setTransitionEffect(new TiltEffectNew());

        // Inflating the header and footer fills mTextViewSession, the ad views, mBtnXemThem and
        // mLayoutLoadXemThem, which the listeners and the click handler use later.
        View headerView = headerView();
        headerView.setClickable(false);
        mListView.addHeaderView(headerView);

        View foodview = footerDetailView();
        foodview.setClickable(false);
        mListView.addFooterView(foodview);

        if (!AppPreferenceManager.modeTable) {
            mBoxSessionAdapter = new BoxSessionAdapter(mMainActivity, true);
        } else {
            mBoxSessionAdapterTable = new BoxSessionAdapterTable(mMainActivity, true);
        }

        if (!AppPreferenceManager.modeTable) {
            mListView.setAdapter(mBoxSessionAdapter);
        } else {
            mListView.setAdapter(mBoxSessionAdapterTable);
        }


        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets paging, so the response goes through mIApiListenerPage as a fresh
                // page 1 and the list is rebuilt rather than appended.
                if (mObjChuyenMuc != null && mObjChuyenMuc.getSectionId() != null) {
                    APIHelper mAPIHelper = new APIHelper(mMainActivity);

                    totalpage = 0;
                    indexpage = 1;

                    mAPIHelper.getListSection(mObjChuyenMuc.getSectionId(), "1");
                    mAPIHelper.setmIApiListener(mIApiListenerPage);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                GKIMLog.l(2, TAG + "onItemClick position" + position);

                // The row shrinks to 0.8 and back, and navigation happens only when that animation
                // stops.
                ViewAnimator
                        .animate(view)
                        .scale(1, 0.8f, 1)
                        .onEnd(new AnimationListener.Stop() {
                            @Override
                            public void onStop() {
                                // Rows carry their ObjItemBox under the item_boxhome tag key; a
                                // row without that tag does nothing when tapped.
                                if (view.getTag(R.layout.item_boxhome) != null) {
                                    ObjItemBox mObjItemBox = (ObjItemBox) view.getTag(R.layout.item_boxhome);
                                    // A section title equal to "Video", ignoring case, opens the
                                    // video detail screen; any other title opens the article
                                    // pager. Both screens receive the whole ListBox, with the
                                    // tapped item under the refresh_home tag.
                                    if (mObjItemBox != null && mObjItemBox.getSectiontitle() != null && mObjItemBox.getSectiontitle().toLowerCase().equals("Video".toLowerCase())) {
                                        if (mMainActivity != null) {
                                            mMainActivity.onNaviFragMain(Events.NaviFrag.DetailVideoFrag.withExtras(ListBox).setTag(R.id.refresh_home, mObjItemBox));
                                            mMainActivity.dongKeyBoard();
                                        }
                                    } else {
                                        if (mMainActivity != null) {
                                            mMainActivity.onNaviFragMain(Events.NaviFrag.DetailBaiVietViewPageFrag.withExtras(ListBox).setTag(R.id.refresh_home, mObjItemBox));
                                            mMainActivity.dongKeyBoard();
                                        }
                                    }
                                }
                            }
                        })
                        .start();
            }
        });

        // Initial load shows the full-screen loading layout, which a listener hides when the
        // response arrives.
        if (this.mObjChuyenMuc != null && this.mObjChuyenMuc.getSectionId() != null) {
            mLayoutLoadding.setVisibility(View.VISIBLE);
            APIHelper mAPIHelper = new APIHelper(mMainActivity);

            totalpage = 0;
            indexpage = 1;

            mAPIHelper.getListSection(this.mObjChuyenMuc.getSectionId(), "1");
            mAPIHelper.setmIApiListener(mIApiListenerPage);
        }
    }

    private View headerView() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.item_header_session, null);

        // The error text starts hidden, and the listeners show it on a failed request.
        mTextViewSession = (TextView) Views.findViewById(v, R.id.text_thongbaoloi_session);
        mTextViewSession.setTypeface(UIUtils.getDefaultTypeFace(mMainActivity, 7));
        mTextViewSession.setVisibility(View.GONE);


        mAdView = (AdView) Views.findViewById(v, R.id.adView);
        mPublisherAdView = (PublisherAdView) Views.findViewById(v, R.id.publisherAdView);

        // Only the AdView is used here; the publisher ad view stays hidden.
        mPublisherAdView.setVisibility(View.GONE);
        mAdView.setVisibility(View.VISIBLE);

        // Requests an ad with a default request as soon as the header is built.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports a screen view each time the fragment starts, then reapplies the day or night
        // background.
        Tracker mTracker = ((ThanhNienApplication) getActivity().getApplication()).getDefaultTracker();
        // Set screen name.
        mTracker.setScreenName("sectionView");
        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        checklayoutNight();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The ad view's resume, pause and destroy calls follow the fragment lifecycle. The null
        // checks cover a fragment whose header was never built.
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroyView();
    }

    /**
     * Returns the section title, or an empty string when there is no section or no title.
     */
    public String getTextChuyenMuc() {
        if (this.mObjChuyenMuc != null && this.mObjChuyenMuc.getTitle() != null) {
            return this.mObjChuyenMuc.getTitle();
        } else {
            return "";
        }
    }

    /**
     * Opens a SubSessionFrag for the given section. A null section or a missing MainActivity does
     * nothing.
     */
    public void loadTheoSession(ObjChuyenMuc mObjChuyenMuc) {
        if (mObjChuyenMuc != null) {
            GKIMLog.l(4, "id: " + mObjChuyenMuc.getSectionId());
            if (mMainActivity != null) {
                mMainActivity.onNaviFragMain(Events.NaviFrag.SubSessionFrag.withExtras(mObjChuyenMuc));
            }
        }
    }

    /**
     * Goes back to the previous screen through the activity's back handling.
     */
    public void loadAllSession() {
        if (mMainActivity != null) {
            mMainActivity.onBackPressed();
        }
    }

    /**
     * Uses vRoot and the adapter created in injectViews, so it must run after injectViews.
     * notifyDataSetChanged makes the rows redraw in the current mode.
     */
    public void checklayoutNight() {
        if (AppPreferenceManager.modeNight) {
            vRoot.setBackgroundResource(R.drawable.color_black);
        } else {
            vRoot.setBackgroundResource(R.drawable.color_white);
        }

        if (!AppPreferenceManager.modeTable) {
            mBoxSessionAdapter.notifyDataSetChanged();
        } else {
            mBoxSessionAdapterTable.notifyDataSetChanged();
        }
    }

    //listener
    private IApiListener mIApiListenerPage = new IApiListener() {
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson: " + textJson);
            if (textJson.has("data")) {
                mMainActivity.runOnUiThread(new Runnable() {

                    public void run() {
                        try {
                            JSONObject jsnData = textJson.getJSONObject("data");
                            // Hot posts are refreshed only while indexpage is 1; a response that
                            // arrives at a later index keeps the previous hot list.
                            if (indexpage == 1) {
                                if (jsnData.has("list_post_hot")) {
                                    if (ListBoxHot.size() > 0) {
                                        ListBoxHot.clear();
                                    }
                                    Gson gson = new Gson();
                                    // The TypeToken keeps ObjItemBox as the element type, which a
                                    // plain List class would lose to erasure. Gson builds an
                                    // ArrayList for a List type, and the cast below relies on
                                    // that.
                                    Type type = new TypeToken<List<ObjItemBox>>() {
                                    }.getType();
                                    ListBoxHot.addAll((ArrayList<Object>) gson.fromJson(jsnData.getJSONArray("list_post_hot").toString(), type));
                                }
                            }
                            if (jsnData.has("list_post")) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<ObjItemBox>>() {
                                }.getType();

                                // ListBox is cleared, so this listener replaces the list instead
                                // of appending to it. Example: 3 hot posts and 10 regular posts
                                // give a ListBox of 13, with the hot posts first.
                                if (ListBox.size() > 0) {
                                    ListBox.clear();
                                }

                                //chay lan dau hien thi tin moi
                                if (indexpage == 1)
                                    if (ListBoxHot.size() > 0) {
                                        ListBox.addAll(ListBoxHot);
                                    }

                                ListBox.addAll((ArrayList<Object>) gson.fromJson(jsnData.getJSONArray("list_post").toString(), type));
                                GKIMLog.l(4, "Session:" + ListBox.size());

                                if (ListBoxShow.size() > 0)
                                    ListBoxShow.clear();

                                if (ListBox != null) {
                                    ListBoxShow.addAll(ListBox);
                                    // For the "the-thao" section, an ObjCity row goes in at index
                                    // 4, or at the end when fewer than 4 rows exist. For example,
                                    // 13 rows put it fifth, and 2 rows put it third.
                                    if (getmObjChuyenMuc().getSlug() != null && getmObjChuyenMuc().getSlug().equals("the-thao")) {
                                        GKIMLog.l(4, "add Ho Chi Minh");

                                        ObjCity mObjCity = new ObjCity();
                                        mObjCity.setCityId("12");
                                        mObjCity.setCityName("The Thao");
                                        ListBoxShow.add(Math.min(4, ListBoxShow.size()), mObjCity);
                                    }
                                }

                                if (!AppPreferenceManager.modeTable) {
                                    mBoxSessionAdapter.changeDataSet(ListBoxShow);
                                } else {

                                    try {
                                        // The tablet adapter gets the current orientation before
                                        // it gets the data. Any exception from this lookup is
                                        // ignored, so the data is still set.
                                        if (mMainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                            if (AppPreferenceManager.modeTable) {
                                                mBoxSessionAdapterTable.setIsmodeLanspace(true);
                                            }
                                        } else {
                                            if (AppPreferenceManager.modeTable) {
                                                mBoxSessionAdapterTable.setIsmodeLanspace(false);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                    mBoxSessionAdapterTable.changeDataSet(ListBoxShow);
                                }
                                // A missing total_page throws JSONException, which skips the
                                // paging and button updates below.
                                totalpage = jsnData.getInt("total_page");
                                GKIMLog.l(4, "totalpage: " + totalpage);

                                // Both branches advance indexpage by one, so after page N it names
                                // page N+1, whatever total_page says.
                                if (totalpage > indexpage) {
                                    indexpage++;
                                } else {
                                    indexpage++;
                                }
                                GKIMLog.l(4, "indexpage: " + indexpage);

                                // The button shows while a next page exists. Example: with
                                // total_page 3, page 1 leaves indexpage at 2 and 3 >= 2, so the
                                // button is visible; after page 3, indexpage is 4 and the button
                                // is hidden.
                                if (ListBox.size() > 0 && totalpage >= indexpage) {
                                    mBtnXemThem.setVisibility(View.VISIBLE);
                                } else {
                                    mBtnXemThem.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            mMainActivity.runOnUiThread(new Runnable() {

                public void run() {
                    mLayoutLoadding.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    mTextViewSession.setVisibility(View.GONE);
                    mLayoutLoadXemThem.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onError500() {
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    mLayoutLoadding.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    mTextViewSession.setVisibility(View.VISIBLE);
                    mLayoutLoadXemThem.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onSuccess400() {
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    mLayoutLoadding.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    mTextViewSession.setVisibility(View.VISIBLE);
                    mLayoutLoadXemThem.setVisibility(View.GONE);

                    if (mObjChuyenMuc != null) {

                        APIHelper mAPIHelper = new APIHelper(mMainActivity);
                        // totalpage > 1 means a page has already loaded and more exist, so the
                        // request retries indexpage with the appending listener. Otherwise it
                        // resets paging to page 1, and a pull to refresh reloads it.
                        if (totalpage > 1) {
                            mAPIHelper.setmIApiListener(mIApiListenerget);
                            mAPIHelper.getListSection(mObjChuyenMuc.getSectionId(), indexpage + "");
                            // While the retry runs, the footer spinner replaces the button.
                            mLayoutLoadXemThem.setVisibility(View.VISIBLE);
                            mBtnXemThem.setVisibility(View.GONE);
                            mLayoutLoadding.setVisibility(View.GONE);
                        } else {
                            indexpage = 1;
                        }
                    }
                }
            });
        }
    };

    private IApiListener mIApiListenerget = new IApiListener() {
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson: " + textJson);
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (textJson.has("data")) {
                activity.runOnUiThread(new Runnable() {

                    public void run() {
                        try {
                            JSONObject jsnData = textJson.getJSONObject("data");
                            if (jsnData.has("list_post")) {

                                Gson gson = new Gson();
                                Type type = new TypeToken<List<ObjItemBox>>() {
                                }.getType();

                                // Example: a ListBox of 13 after page 1 plus 10 posts from page 2
                                // gives 23.
                                ListBox.addAll((ArrayList<Object>) gson.fromJson(jsnData.getJSONArray("list_post").toString(), type));
                                GKIMLog.l(4, "fgdfsdfsdf:" + ListBox.size());

                                if (ListBoxShow.size() > 0)
                                    ListBoxShow.clear();

                                if (ListBox != null) {
                                    ListBoxShow.addAll(ListBox);
                                }

                                if (!AppPreferenceManager.modeTable) {
                                    mBoxSessionAdapter.changeDataSet(ListBoxShow);
                                } else {
                                    // Orientation is reapplied before each data push, so a
                                    // rotation between pages is reflected.
                                    if (mMainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                        if (AppPreferenceManager.modeTable) {
                                            mBoxSessionAdapterTable.setIsmodeLanspace(true);
                                        }
                                    } else {
                                        if (AppPreferenceManager.modeTable) {
                                            mBoxSessionAdapterTable.setIsmodeLanspace(false);
                                        }
                                    }
                                    mBoxSessionAdapterTable.changeDataSet(ListBoxShow);
                                }

                                // Uses the same paging rule as the page-1 listener: indexpage
                                // advances by one, and the button shows while total_page is at
                                // least the new index.
                                totalpage = jsnData.getInt("total_page");
                                GKIMLog.l(4, "totalpage: " + totalpage);

                                if (totalpage > indexpage) {
                                    indexpage++;
                                } else {
                                    indexpage++;
                                }
                                GKIMLog.l(4, "indexpage: " + indexpage);

                                if (ListBox.size() > 0 && totalpage >= indexpage) {
                                    mBtnXemThem.setVisibility(View.VISIBLE);
                                } else {
                                    mBtnXemThem.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            // Posted after the data runnable, so the indicators clear once the appended rows are
            // in place.
            activity.runOnUiThread(new Runnable() {

                public void run() {
                    mLayoutLoadding.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    mTextViewSession.setVisibility(View.GONE);
                    mLayoutLoadXemThem.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onError500() {
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    mLayoutLoadding.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    mTextViewSession.setVisibility(View.GONE);
                    mLayoutLoadXemThem.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onSuccess400() {
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    mLayoutLoadding.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    mTextViewSession.setVisibility(View.VISIBLE);
                    mLayoutLoadXemThem.setVisibility(View.GONE);

                    if (mObjChuyenMuc != null) {

                        APIHelper mAPIHelper = new APIHelper(mMainActivity);
                        if (totalpage > 1) {
                            mLayoutLoadXemThem.setVisibility(View.GONE);
                            mBtnXemThem.setVisibility(View.VISIBLE);
                        } else {
                            indexpage = 1;
                            mAPIHelper.setmIApiListener(mIApiListenerPage);
                            mAPIHelper.getListSection(mObjChuyenMuc.getSectionId(), indexpage + "");
                        }
                    }
                }
            });
        }
    };

    /**
     * footerDetailView attaches this handler to the load-more button.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_menu_session:
                    delayView(v);
                    break;
                case R.id.btn_xem_toan_bo_bai_viet:
                    delayView(v);
                    // Acts only while a next page exists, using the same test that shows the
                    // button. With more than one page, it fetches indexpage through
                    // mIApiListenerget and swaps the button for the footer spinner; otherwise it
                    // reloads page 1 through mIApiListenerPage.
                    if (ListBox.size() > 0 && totalpage >= indexpage) {

                        if (mObjChuyenMuc != null) {

                            APIHelper mAPIHelper = new APIHelper(mMainActivity);
                            if (totalpage > 1) {
                                mAPIHelper.setmIApiListener(mIApiListenerget);
                                mAPIHelper.getListSection(mObjChuyenMuc.getSectionId(), indexpage + "");
                                mLayoutLoadXemThem.setVisibility(View.VISIBLE);
                                mBtnXemThem.setVisibility(View.GONE);
                            } else {
                                indexpage = 1;
                                mAPIHelper.setmIApiListener(mIApiListenerPage);
                                mAPIHelper.getListSection(mObjChuyenMuc.getSectionId(), indexpage + "");
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the list footer: the load-more button, labelled from the xem_them string and handled
     * by mOnClickListener, and its spinner layout. Both start hidden until a response decides what
     * to show.
     */
    private View footerDetailView() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.footer_thongtintacgia, null);

        mBtnXemThem = (Button) Views.findViewById(v, R.id.btn_xem_toan_bo_bai_viet);
        mBtnXemThem.setText(getString(R.string.xem_them));
        mBtnXemThem.setOnClickListener(mOnClickListener);

        mBtnXemThem.setVisibility(View.GONE);

        mLayoutLoadXemThem = (LinearLayout) Views.findViewById(v, R.id.layoutloadding_xem_them);

        mLayoutLoadXemThem.setVisibility(View.GONE);

        return v;
    }

    /**
     * Only the tablet adapter depends on orientation, so phone mode does nothing here. The
     * orientation is read from the activity's resources rather than from newConfig.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mMainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GKIMLog.l(4, TAG + " injectViews LANDSCAPE");
            if (AppPreferenceManager.modeTable) {
                mBoxSessionAdapterTable.setIsmodeLanspace(true);
                mBoxSessionAdapterTable.notifyDataSetChanged();
            }
        } else {
            GKIMLog.l(4, TAG + " injectViews PORTRAIT");
            if (AppPreferenceManager.modeTable) {
                mBoxSessionAdapterTable.setIsmodeLanspace(false);
                mBoxSessionAdapterTable.notifyDataSetChanged();
            }
        }
    }
}

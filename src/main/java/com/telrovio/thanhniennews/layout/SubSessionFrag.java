/*
 * Shows the post list of one section in a ListView, with an ad header and a footer button that
 * loads further pages. injectViews wires the views, picks one of two adapters from
 * AppPreferenceManager.modeTable and requests page 1 through APIHelper. mIApiListenerPage replaces
 * ListBox with the first page plus its hot posts, while mIApiListenerget appends later pages. Both
 * listeners share totalpage and indexpage, which decide whether the footer button shows, and they
 * move every view change onto the UI thread with runOnUiThread. The section object survives
 * recreation as a JSON string in the saved-state bundle.
 */
package com.telrovio.thanhniennews.layout;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.telrovio.thanhniennews.MainActivity;
import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.adapter.BoxSessionAdapter;
import com.telrovio.thanhniennews.adapter.BoxSessionAdapterTable;
import com.telrovio.thanhniennews.api.APIHelper;
import com.telrovio.thanhniennews.base.BaseFragment;
import com.telrovio.thanhniennews.interfaceapp.IApiListener;
import com.telrovio.thanhniennews.object.ObjChuyenMuc;
import com.telrovio.thanhniennews.object.ObjItemBox;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.Events;
import com.telrovio.thanhniennews.ultis.GKIMLog;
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

/**
 * Fragment for one section's list. It reaches the host through mMainActivity for navigation, the
 * keyboard, inflation and UI-thread posting.
 */
public class SubSessionFrag extends BaseFragment {
    private View mViewGroup;
    private MainActivity mMainActivity;
    private Button BtnBack, mBtnSearch, mBtnClearEdit;
    private TextView mTextView, mTextViewTitle;
    private ListView mListView;
    private LinearLayout mLayoutLoadding, mLayoutSearch;
    private LinearLayout mLayoutHeader;
    private boolean isBackTask = true;
    /**
     * Only one of the two adapters is ever built, chosen by modeTable in injectViews, and the
     * other stays null. Code that touches an adapter tests modeTable first so that it picks the
     * one that exists.
     */
    public BoxSessionAdapter mBoxSessionAdapter;
    public BoxSessionAdapterTable mBoxSessionAdapterTable;
    private EditText mEditSearch;
    private Button mBtnSearchInSub, mBtnVideoInSub, mBtnHuy;
    private AdView mAdView;
    private Button mBtnXemThem;
    private PublisherAdView mPublisherAdView;
    /**
     * Hot posts from the latest page-1 response. It is cleared and refilled on each such response,
     * then appended to ListBox.
     */
    private ArrayList<Object> ListBoxHot = new ArrayList<>();
    /**
     * Backing list for whichever adapter is active. It is also handed whole to the detail pager
     * when an item is clicked, so its order is the order the pager sees.
     */
    private ArrayList<Object> ListBox = new ArrayList<>();
    /**
     * Comes from the one-argument constructor, or from the saved bundle after recreation. It can
     * be null if neither supplied it.
     */
    private ObjChuyenMuc mObjChuyenMuc;

    public SubSessionFrag() {
    }

    public SubSessionFrag(ObjChuyenMuc mObjChuyenMuc) {
        this.mObjChuyenMuc = mObjChuyenMuc;
    }

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * mMainActivity is set only when the host's simple class name matches MainActivity. Otherwise
     * it stays null, which is why the navigation calls below check it first.
     */
    @Override
    public void onAttach(Activity mActivity) {
        super.onAttach(mActivity);
        String className = mActivity.getClass().getSimpleName();
        if (className.equals(MainActivity.class.getSimpleName())) {
            mMainActivity = (MainActivity) mActivity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A fragment the system recreates comes back through the empty constructor.
        if (savedInstanceState != null)
            mObjChuyenMuc = new Gson().fromJson(savedInstanceState.getString("mObjChuyenMuc"), ObjChuyenMuc.class);
        return inflater.inflate(R.layout.sub_session_frag, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreateView reads, as Gson JSON, so the section can be
        // rebuilt after the fragment is recreated.
        outState.putString("mObjChuyenMuc", new Gson().toJson(mObjChuyenMuc));
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
    }

    @Override
    protected void injectViews(View root) {
        super.injectViews(root);
        // The root is kept so the night or day background can be applied to it at the end of this
        // method.
        mViewGroup = root;
        mLayoutLoadding = (LinearLayout) Views.findViewById(root, R.id.layoutloadding);
        mBtnHuy = (Button) Views.findViewById(mViewGroup, R.id.btn_huy_menubar);
        mBtnHuy.setOnClickListener(mOnClickListener);
        BtnBack = (Button) Views.findViewById(mViewGroup, R.id.btn_back_timkiem);
        BtnBack.setOnClickListener(mOnClickListener);
        mTextView = (TextView) Views.findViewById(mViewGroup, R.id.text_ketqua_timkiem);
        mTextView.setVisibility(View.GONE);
        mListView = (ListView) Views.findViewById(mViewGroup, R.id.list_view_tim_kiem);
        mTextViewTitle = (TextView) Views.findViewById(mViewGroup, R.id.text_title_ket_qua_timkiem);
        mBtnSearch = (Button) Views.findViewById(mViewGroup, R.id.btn_search_menubar);
        mBtnSearch.setOnClickListener(mOnClickListener);
        mBtnClearEdit = (Button) Views.findViewById(mViewGroup, R.id.btn_clear_edit_menubar);
        mBtnClearEdit.setOnClickListener(mOnClickListener);
        // Hidden until textWatcherEdit sees at least one character in the search field.
        mBtnClearEdit.setVisibility(View.GONE);
        mLayoutSearch = (LinearLayout) Views.findViewById(mViewGroup, R.id.layout_search_menubar);
        // The search bar starts hidden and the header shown; the search and cancel buttons swap
        // these two layouts.
        mLayoutSearch.setVisibility(View.GONE);
        mBtnSearchInSub = (Button) Views.findViewById(mViewGroup, R.id.btn_search_sub_session);
        mBtnSearchInSub.setOnClickListener(mOnClickListener);
        mBtnVideoInSub = (Button) Views.findViewById(mViewGroup, R.id.btn_video_sub_session);
        mBtnVideoInSub.setOnClickListener(mOnClickListener);

        mLayoutHeader = (LinearLayout) Views.findViewById(mViewGroup, R.id.layout_header_baidaluu);
        mLayoutHeader.setVisibility(View.VISIBLE);
        // With no section or no title, the title is set to an empty string rather than keeping the
        // layout's text.
        if (mObjChuyenMuc != null && mObjChuyenMuc.getTitle() != null) {
            mTextViewTitle.setText(mObjChuyenMuc.getTitle());
        } else {
            mTextViewTitle.setText("");
        }

        mEditSearch = (EditText) Views.findViewById(mViewGroup, R.id.edit_search_home);
        mEditSearch.addTextChangedListener(textWatcherEdit);

        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME search action is consumed. A blank or whitespace-only query still
                // returns true, so the key is swallowed without navigating.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!mEditSearch.getText().toString().trim().equals("")) {
                        String key_search = "" + mEditSearch.getText().toString().trim();
                        if (mMainActivity != null) {
                            mMainActivity.onNaviFragMain(Events.NaviFrag.TimKiemBaiViet.withExtras(key_search));
                        }
                    }
                    handled = true;
                }

                return handled;
            }
        });

        // Header and footer are added before setAdapter. Older Android ListView versions refuse
        // header views added after an adapter is set, so this order keeps the code working there.
        View headerView = headerView();
        headerView.setClickable(false);
        mListView.addHeaderView(headerView);

        View footerView = footerDetailView();
        footerView.setClickable(false);
        mListView.addFooterView(footerView);

        // modeTable is read once per view creation, so changing it later does not swap the adapter
        // until the view is rebuilt.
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
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                GKIMLog.l(Log.VERBOSE, TAG + "onItemClick position" + position);
                // Scales the tapped row 1.0 to 0.8 to 1.0 and navigates only when the animation
                // ends. The clicked item is read from the row's tag, not from the position,
                // because the header shifts every position by one. Header and footer rows carry no
                // such tag, so taps on them do nothing.
                ViewAnimator.animate(view).scale(1.0f, 0.80f, 1.0f).onEnd(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        if (view.getTag(R.layout.item_boxhome) != null) {
                            ObjItemBox mObjItemBox = (ObjItemBox) view.getTag(R.layout.item_boxhome);
                            if (mMainActivity != null) {
                                // Opens the detail pager with the whole ListBox, marking the
                                // tapped item under R.id.refresh_home, then hides the keyboard.
                                mMainActivity.onNaviFragMain(Events.NaviFrag.DetailBaiVietViewPageFrag.withExtras(ListBox).setTag(R.id.refresh_home, mObjItemBox));
                                mMainActivity.dongKeyBoard();
                            }
                        }
                    }

                }).start();
            }

        });


        mSwipeRefreshLayout = (SwipeRefreshLayout) Views.findViewById(root, R.id.refresh_session);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets paging to page 1 and uses mIApiListenerPage, so the list
                // is replaced rather than appended. Either listener clears the refreshing spinner
                // when a response arrives.
                if (mObjChuyenMuc.getSectionId() != null) {
                    APIHelper mAPIHelper = new APIHelper(mMainActivity);
                    totalpage = 0;
                    indexpage = 1;
                    mAPIHelper.getListSection(mObjChuyenMuc.getSectionId(), "1");
                    mAPIHelper.setmIApiListener(mIApiListenerPage);
                }
            }
        });

        // Load the first page of the section
        if (mObjChuyenMuc.getSectionId() != null) {

            // The loading layout stays visible until a listener callback hides it on success, 400
            // or 500.
            mLayoutLoadding.setVisibility(View.VISIBLE);
            APIHelper mAPIHelper = new APIHelper(mMainActivity);
            this.totalpage = 0;
            this.indexpage = 1;
            mAPIHelper.getListSection(mObjChuyenMuc.getSectionId(), "1");
            mAPIHelper.setmIApiListener(mIApiListenerPage);
        }

        // The background follows the night-mode preference read at view creation; it is not
        // updated if the preference changes later.
        if (AppPreferenceManager.modeNight) {
            mViewGroup.setBackgroundResource(R.drawable.bg_night);
        } else {
            mViewGroup.setBackgroundResource(R.drawable.bg_banngay);
        }

    }

    private View headerView() {
        // Inflates the ad header with no parent, so ListView supplies the layout params. The
        // AdView is shown and loaded, and the PublisherAdView is hidden.
        LayoutInflater inflater = (LayoutInflater) mMainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View mViewGroup = inflater.inflate(R.layout.item_header_session, null);
        // mAdView is kept in a field so onResume, onPause and onDestroyView can forward the
        // lifecycle to it.
        mAdView = (AdView) Views.findViewById(mViewGroup, R.id.adView);
        mPublisherAdView = (PublisherAdView) Views.findViewById(mViewGroup, R.id.publisherAdView);
        mPublisherAdView.setVisibility(View.GONE);
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        return mViewGroup;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onPause() {
        // The ad is paused before super.onPause, the reverse of onResume, so it stops while the
        // fragment is still fully active.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Destroys the ad view before the fragment's views are released. It is null only if
        // injectViews never ran.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroyView();
    }

    /**
     * Shows the clear button only while the search field holds text. An empty field, for example
     * after setText(""), hides it again.
     */
    private TextWatcher textWatcherEdit = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (s.length() <= 0) {// Num == 0
                mBtnClearEdit.setVisibility(View.GONE);
            } else {// Num > 0
                int Num = s.length();
                mBtnClearEdit.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    private View footerDetailView() {
        // Builds the footer's load-more button. It stays hidden until a response reports that
        // totalpage is at least indexpage.
        LayoutInflater inflater = (LayoutInflater) mMainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View mViewGroup = inflater.inflate(R.layout.footer_thongtintacgia, null);
        mBtnXemThem = (Button) Views.findViewById(mViewGroup, R.id.btn_xem_toan_bo_bai_viet);
        mBtnXemThem.setText(getString(R.string.xem_them));
        mBtnXemThem.setOnClickListener(mOnClickListener);
        mBtnXemThem.setVisibility(View.GONE);
        return mViewGroup;
    }

    /**
     * Page count from the last response's total_page. It stays 0 until a response arrives and is
     * reset to 0 on refresh.
     */
    private int totalpage = 0;
    /**
     * The next page to request, starting at 1 and advanced by one after each response that has
     * list_post.
     */
    private int indexpage = 1;
    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The cast assumes that every view given this listener is a Button, which holds for
            // all the registrations in this class.
            Button btn = (Button) v;
            switch (v.getId()) {
                case R.id.btn_back_timkiem:
                    delayView(v);
                    if (mMainActivity != null) {
                        mMainActivity.onBackPressed();
                    }
                    break;
                case R.id.btn_clear_edit_menubar:
                    delayView(v);
                    mEditSearch.setText("");
                    mBtnClearEdit.setVisibility(View.GONE);
                    break;
                case R.id.btn_search_menubar:
                    delayView(v);
                    if (!mEditSearch.getText().toString().trim().equals("")) {
                        String key_search = "" + mEditSearch.getText().toString().trim();
                        if (mMainActivity != null) {
                            mMainActivity.onNaviFragMain(Events.NaviFrag.TimKiemBaiViet.withExtras(key_search));
                        }
                    }
                    break;
                // Same effect as btn_search_sub_session: shows the search bar, hides the header
                // and empties the field.
                case R.id.btn_search_tindaluu:
                    delayView(v);
                    mLayoutSearch.setVisibility(View.VISIBLE);
                    mLayoutHeader.setVisibility(View.GONE);
                    mEditSearch.setText("");
                    break;
                case R.id.btn_huy_menubar:
                    delayView(v);
                    mLayoutSearch.setVisibility(View.GONE);
                    mLayoutHeader.setVisibility(View.VISIBLE);
                    mEditSearch.setText("");
                    break;
                case R.id.btn_search_sub_session:
                    delayView(v);
                    mLayoutSearch.setVisibility(View.VISIBLE);
                    mLayoutHeader.setVisibility(View.GONE);
                    mEditSearch.setText("");
                    break;
                case R.id.btn_video_sub_session:
                    // Pops this fragment first, then asks the activity to open the video page.
                    if (mMainActivity != null) {
                        mMainActivity.onBackPressed();
                        mMainActivity.gotoVideoPage();
                    }
                    break;

                case R.id.btn_xem_toan_bo_bai_viet:
                    delayView(v);
                    // With no response yet, totalpage is 0 and the guard blocks the click.
                    // Example: after page 1 with total_page 3, indexpage is 2, so page "2" is
                    // requested through mIApiListenerget and appended. After page 3, indexpage is
                    // 4 and 3 >= 4 fails.
                    if (totalpage >= indexpage && mObjChuyenMuc != null) {
                        APIHelper mAPIHelper = new APIHelper(mMainActivity);
                        if (totalpage > 1) {
                            mAPIHelper.setmIApiListener(mIApiListenerget);
                            mAPIHelper.getListSection(mObjChuyenMuc.getSectionId(), "" + indexpage);
                        } else {
                            indexpage = 1;
                            mAPIHelper.setmIApiListener(mIApiListenerPage);
                            mAPIHelper.getListSection(mObjChuyenMuc.getSectionId(), "1");
                        }
                    }

                    break;
            }
        }
    };

    /**
     * Handles the load-more pages. It appends list_post to ListBox without clearing it, ignores
     * list_post_hot and then advances the shared paging state.
     */
    private IApiListener mIApiListenerget = new IApiListener() {

        @Override
        public void onSuccess400() {
        }

        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(Log.INFO, "textJson: " + textJson);
            // The data update is posted before the runnable that hides the spinners. Both run on
            // the UI thread, because the adapters and views must not be touched from the
            // callback's thread.
            if (textJson.has("data")) {
                mMainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject data = textJson.getJSONObject("data");
                            if (data.has("list_post")) {
                                Gson gson = new Gson();
                                Type getType = new TypeToken<List<ObjItemBox>>() {
                                }.getType();
                                List<ObjItemBox> parseJSON = gson.fromJson(data.getJSONArray("list_post").toString(), getType);
                                ListBox.addAll((ArrayList) parseJSON);
                                GKIMLog.l(Log.INFO, "fgdfsdfsdf:" + ListBox.size());
                                if (!AppPreferenceManager.modeTable) {
                                    mBoxSessionAdapter.changeDataSet(ListBox);
                                } else {
                                    // The table adapter is told the current orientation before it
                                    // gets the new data, so it lays out rows for landscape or
                                    // portrait.
                                    if (mMainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                        if (AppPreferenceManager.modeTable) {
                                            mBoxSessionAdapterTable.setIsmodeLanspace(true);
                                        }
                                    } else {
                                        if (AppPreferenceManager.modeTable) {
                                            mBoxSessionAdapterTable.setIsmodeLanspace(false);
                                        }
                                    }
                                    mBoxSessionAdapterTable.changeDataSet(ListBox);
                                }

                                // total_page is read after the adapter has been updated. If the
                                // key is missing, getInt throws, the catch logs it, and the new
                                // rows stay while paging and the button are left unchanged.
                                totalpage = data.getInt("total_page");
                                GKIMLog.l(Log.INFO, "totalpage: " + totalpage);
                                // Both branches add one, so indexpage always becomes the next page
                                // number. For example, after page 2 of 2 it becomes 3, and 2 >= 3
                                // hides the button.
                                if (totalpage > indexpage) {
                                    indexpage = indexpage + 1;
                                } else {
                                    indexpage = indexpage + 1;
                                }
                                GKIMLog.l(Log.INFO, "indexpage: " + indexpage);
                                if (totalpage >= indexpage) {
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

            // Runs whether or not the response had data, so the spinners always stop after a
            // successful call.
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLayoutLoadding.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }

        @Override
        public void onError500() {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLayoutLoadding.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    };
    /**
     * Handles first-page and refresh responses by replacing ListBox. On page 1 it also rebuilds
     * the hot list and adds it to the end.
     */
    private IApiListener mIApiListenerPage = new IApiListener() {
        @Override
        public void onSuccess400() {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLayoutLoadding.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }

        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(Log.INFO, "textJson: " + textJson);
            if (textJson.has("data")) {
                mMainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject data = textJson.getJSONObject("data");
                            // Hot posts are refreshed only when this response is for page 1, which
                            // is what refresh and the first load request.
                            if (indexpage == 1) {
                                if (data.has("list_post_hot")) {
                                    if (ListBoxHot.size() > 0) {
                                        ListBoxHot.clear();
                                    }
                                    Gson gson = new Gson();
                                    Type getType = new TypeToken<List<ObjItemBox>>() {
                                    }.getType();
                                    List<ObjItemBox> parseJSON = gson.fromJson(data.getJSONArray("list_post_hot").toString(), getType);
                                    ListBoxHot.addAll((ArrayList) parseJSON);
                                }
                            }
                            if (data.has("list_post")) {
                                Gson gson = new Gson();
                                Type getType = new TypeToken<List<ObjItemBox>>() {
                                }.getType();
                                // Clearing before adding makes a refresh replace the list instead
                                // of growing it with duplicates.
                                if (ListBox.size() > 0) {
                                    ListBox.clear();
                                }
                                List<ObjItemBox> parseJSON = gson.fromJson(data.getJSONArray("list_post").toString(), getType);
                                ListBox.addAll((ArrayList) parseJSON);
                                GKIMLog.l(Log.INFO, "fgdfsdfsdf:" + ListBox.size());
                                // Hot posts go after the regular ones. For example, 10 list_post
                                // items and 3 hot items give 13 rows, with the hot ones at indexes
                                // 10 to 12.
                                if (indexpage == 1) {
                                    if (ListBoxHot.size() > 0) {
                                        ListBox.addAll(ListBoxHot);
                                    }
                                }

                                if (!AppPreferenceManager.modeTable) {
                                    mBoxSessionAdapter.changeDataSet(ListBox);
                                } else {
                                    if (mMainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                        if (AppPreferenceManager.modeTable) {
                                            mBoxSessionAdapterTable.setIsmodeLanspace(true);
                                        }
                                    } else {
                                        if (AppPreferenceManager.modeTable) {
                                            mBoxSessionAdapterTable.setIsmodeLanspace(false);
                                        }
                                    }

                                    mBoxSessionAdapterTable.changeDataSet(ListBox);
                                }

                                // Same paging step as in mIApiListenerget. After page 1 with
                                // total_page 1, indexpage becomes 2 and the load-more button is
                                // hidden.
                                totalpage = data.getInt("total_page");
                                GKIMLog.l(Log.INFO, "totalpage: " + totalpage);
                                if (totalpage > indexpage) {
                                    indexpage = indexpage + 1;
                                } else {
                                    indexpage = indexpage + 1;
                                }
                                GKIMLog.l(Log.INFO, "indexpage: " + indexpage);
                                if (totalpage >= indexpage) {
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
            // Hides both the loading layout and the pull-to-refresh spinner even when data is
            // missing or parsing failed.
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLayoutLoadding.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }

        @Override
        public void onError500() {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLayoutLoadding.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation is read from the activity's resources, not from newConfig. Only the table
        // adapter is updated, and notifyDataSetChanged redraws its rows for the new orientation;
        // the phone adapter is left as it is.
        if (mMainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GKIMLog.l(Log.INFO, TAG + " injectViews LANDSCAPE");
            if (AppPreferenceManager.modeTable) {
                mBoxSessionAdapterTable.setIsmodeLanspace(true);
                mBoxSessionAdapterTable.notifyDataSetChanged();
            }
        } else {
            GKIMLog.l(Log.INFO, TAG + " injectViews PORTRAIT");
            if (AppPreferenceManager.modeTable) {
                mBoxSessionAdapterTable.setIsmodeLanspace(false);
                mBoxSessionAdapterTable.notifyDataSetChanged();
            }
        }
    }
}

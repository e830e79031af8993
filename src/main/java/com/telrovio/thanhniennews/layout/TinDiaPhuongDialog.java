/*
 * Shows a scrolling list of posts for one location id, fetched page by page through
 * APIHelper.ApigetPostByLocation and appended to ListBox. initViewfragment builds the list with an
 * ad header and a hidden "more" footer, picks the phone or table adapter from
 * AppPreferenceManager.modeTable, and requests the first page. mIApiListener parses each response
 * on the UI thread, feeds the whole ListBox to the adapter, and advances indexpage against
 * totalpage to decide whether the footer button shows. Each tap on that button requests the next
 * page through the same listener, and tapping a row animates it and then opens the detail screen.
 */
package com.telrovio.thanhniennews.layout;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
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
import com.telrovio.thanhniennews.object.ObjItemBox;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.Events;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.Views;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class TinDiaPhuongDialog extends BaseFragment {
    private static final String TAG = TinDiaPhuongDialog.class.getSimpleName();
    private String cityID, mTextTitle;
    private MainActivity mMainActivity;
    private ViewGroup mViewGroup;


    private boolean mAnimationmenu = false;
    private Button BtnBack, mBtnXemThem;
    private PublisherAdView mPublisherAdView;
    private AdView mAdView;
    private ListView mListView;
    /**
     * Holds every page loaded so far, in arrival order. It outlives a recreated view, which
     * loads page "1" anew in its place unless more pages are left, and the whole list is handed
     * to the detail screen when an item is tapped.
     */
    private ArrayList<Object> ListBox = new ArrayList<Object>();
    public BoxSessionAdapter mBoxSessionAdapter;
    public BoxSessionAdapterTable mBoxSessionAdapterTable;
    private TextView mTextView, mTextViewTitle;
    /**
     * Page count from the last response that carried total_result; it stays 0 until such a
     * response arrives.
     */
    private int totalpage = 0;
    /**
     * Next page to request: starts at 1 and goes up by one on every response that carries
     * total_result, whatever totalpage is.
     */
    private int indexpage = 1;

    public TinDiaPhuongDialog() {
    }

    /**
     * These values are not put in the fragment arguments; onSaveInstanceState copies them into the
     * bundle so that a recreated instance can read them back in onCreate.
     */
    public TinDiaPhuongDialog(String cityID, String mTextTitle) {
        this.cityID = cityID;
        this.mTextTitle = mTextTitle;
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // Compares simple class names, so mMainActivity stays null when the host's runtime class
        // has any other simple name, such as a subclass of MainActivity.
        if (activity.getClass().getSimpleName().equals(MainActivity.class.getSimpleName()))
            mMainActivity = (MainActivity) activity;

    }

    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {

        return super.getLayoutInflater(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onCreate");
        super.onCreate(savedInstanceState);
        // A fragment the system recreates comes back through the empty constructor.
        if (savedInstanceState != null) {
            cityID = savedInstanceState.getString("cityID");
            mTextTitle = savedInstanceState.getString("mTextTitle");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onCreateView");
        return initViewfragment(inflater);
    }

    @Override
    public void onDestroyView() {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onDestroyView");
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onSaveInstanceState");
        super.onSaveInstanceState(outState);
        outState.putString("cityID", cityID);
        outState.putString("mTextTitle", mTextTitle);
    }


    private DialogInterface.OnKeyListener mOnKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                onBackPress();
                return true;
            }

            return false;
        }
    };
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both views wired to this listener, the back button and the more button, are Buttons,
            // and the cast relies on that.
            Button btn = (Button) v;
            switch (v.getId()) {
                case R.id.btn_back_timkiem:
                    delayView(v);
                    if (mMainActivity != null)
                        mMainActivity.onBackPressed();
                    break;
                case R.id.btn_xem_toan_bo_bai_viet:
                    delayView(v);
                    // Nothing is requested until a response has set totalpage: at first totalpage
                    // 0 and indexpage 1 make 0 >= 1 false, so a tap does nothing.
                    if (totalpage >= indexpage) {
                        if (cityID != null) {
                            APIHelper API = new APIHelper(mMainActivity);
                            API.setmIApiListener(mIApiListener);
                            // indexpage was already moved past the page last received, so this
                            // asks for the next page, and mIApiListener appends its stories to
                            // ListBox.
                            if (totalpage > 1) {
                                API.ApigetPostByLocation(indexpage + "", cityID);
                            } else
                                API.ApigetPostByLocation("1", cityID);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Pops a child fragment if there is one. Otherwise it only sets mAnimationmenu for the system
     * long animation time, so a repeat call inside that window returns at once.
     */
    public void onBackPress() {
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStackImmediate();
        } else {
            if (mAnimationmenu)
                return;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mAnimationmenu = false;
                }
            }, getResources().getInteger(android.R.integer.config_longAnimTime));
            mAnimationmenu = true;


        }
    }

    @Override
    public void onStart() {
        // Sends a Location-section event through the application's default analytics tracker on
        // each start, using the activity captured in onAttach.
        super.onStart();
        ((ThanhNienApplication) mMainActivity.getApplication()).getDefaultTracker()
                .send(new HitBuilders.EventBuilder()
                        .setCategory("Location-section")
                        .setAction("Location-section")
                        .build());
        GKIMLog.lf(getActivity(), 1, TAG + "=>onStart");
    }


    @Override
    public void onStop() {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onStop");
        super.onStop();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The AdView built in headerView follows the fragment lifecycle: it is resumed here,
        // paused in onPause and destroyed in onDestroyView.
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onPause() {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onPause");
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }


    @Override
    public void onDestroy() {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onDestroy");
        // Requests garbage collection twice before teardown; the runtime is free to ignore both
        // requests.
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    private View initViewfragment(LayoutInflater inflater) {
        mViewGroup = (ViewGroup) inflater.inflate(R.layout.dialog_timkiem, null);
        BtnBack = (Button) Views.findViewById(mViewGroup, R.id.btn_back_timkiem);
        BtnBack.setOnClickListener(mOnClickListener);
        mTextView = (TextView) Views.findViewById(mViewGroup, R.id.text_ketqua_timkiem);
        mTextView.setVisibility(View.GONE);
        mTextViewTitle = (TextView) Views.findViewById(mViewGroup, R.id.text_title_ket_qua_timkiem);
        mListView = (ListView) Views.findViewById(mViewGroup, R.id.list_view_tim_kiem);
        // The header carries the ad and the footer carries the more button; both are added before
        // setAdapter, which older ListView versions require.
        View mHeaderView = headerView();
        mHeaderView.setClickable(false);
        mListView.addHeaderView(mHeaderView);
        View mFooterDetailView = footerDetailView();
        mFooterDetailView.setClickable(false);
        mListView.addFooterView(mFooterDetailView);


        // Only the adapter that matches modeTable is created, and the other field stays null;
        // mIApiListener and onConfigurationChanged read the same flag to choose which adapter to
        // update.
        if (!AppPreferenceManager.modeTable)
            mBoxSessionAdapter = new BoxSessionAdapter(mMainActivity, true);
        else
            mBoxSessionAdapterTable = new BoxSessionAdapterTable(mMainActivity, true);

        if (!AppPreferenceManager.modeTable)
            mListView.setAdapter(mBoxSessionAdapter);
        else
            mListView.setAdapter(mBoxSessionAdapterTable);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                GKIMLog.l(2, TAG + "onItemClick position" + position);
                // Scales the tapped row down to 0.8 and back, and navigates only once that
                // animation has ended.
                ViewAnimator
                        .animate(view)
                        .scale(1f, 0.8f, 1f)
                        .onEnd(new AnimationListener.Stop() {
                            @Override
                            public void onStop() {
                                // A row that holds no ObjItemBox under the item_boxhome tag key is
                                // ignored.
                                if (view.getTag(R.layout.item_boxhome) != null) {
                                    ObjItemBox OBJ = (ObjItemBox) view.getTag(R.layout.item_boxhome);
                                    // Opens the detail pager with every item loaded so far and
                                    // passes the tapped item under the refresh_home tag.
                                    if (mMainActivity != null)
                                        mMainActivity.onNaviFragMain(Events.NaviFrag.DetailBaiVietViewPageFrag.
                                                withExtras(ListBox).setTag(R.id.refresh_home, OBJ));
                                }
                            }

                        }).start();

            }

        });
        if (mTextTitle != null) mTextViewTitle.setText(mTextTitle);
        // A first view requests page "1". When the view is rebuilt later with totalpage above 1,
        // the current indexpage is requested instead, and its results are added to the existing
        // list; otherwise page "1" is loaded again in place of the list.
        if (cityID != null) {
            APIHelper API = new APIHelper(mMainActivity);
            API.setmIApiListener(mIApiListener);
            if (totalpage > 1) {
                API.ApigetPostByLocation(indexpage + "", cityID);
            } else {
                ListBox.clear();
                API.ApigetPostByLocation("1", cityID);
            }
        }
        // The background follows the static night-mode flag, which is read once each time the view
        // is built.
        if (AppPreferenceManager.modeNight)
            mViewGroup.setBackgroundResource(R.drawable.bg_night);
        else
            mViewGroup.setBackgroundResource(R.drawable.bg_banngay);
        // The root was inflated without a parent, so it gets match-parent layout params here.
        mViewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return mViewGroup;
    }

    private View headerView() {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mHeaderView
                = inflater.inflate(R.layout.item_header_session, null);
        // Kept in a field so that the lifecycle callbacks can drive it. Only this AdView is
        // loaded; the publisher ad view is hidden.
        mAdView = (AdView) Views.findViewById(mHeaderView, R.id.adView);
        mPublisherAdView = (PublisherAdView) Views.findViewById(mHeaderView, R.id.publisherAdView);
        mPublisherAdView.setVisibility(View.GONE);
        mAdView.setVisibility(View.VISIBLE);
        // A plain request with no targeting options.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return mHeaderView;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GKIMLog.l(1, TAG + " onActivityResult:" + requestCode + " resultCode:" + resultCode);

    }

    private View footerDetailView() {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mFooterView
                = inflater.inflate(R.layout.footer_thongtintacgia, null);
        mBtnXemThem = (Button) Views.findViewById(mFooterView, R.id.btn_xem_toan_bo_bai_viet);
        mBtnXemThem.setText(getString(R.string.xem_them));
        mBtnXemThem.setOnClickListener(mOnClickListener);
        // Stays hidden until a response reports that more pages remain.
        mBtnXemThem.setVisibility(View.GONE);
        return mFooterView;
    }

    /**
     * Receives the outcome of each page request from APIHelper; all view changes are posted to
     * mMainActivity's UI thread.
     */
    private IApiListener mIApiListener = new IApiListener() {
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson: " + textJson);
            // A response without a data key changes nothing: the list, the page counters and the
            // footer stay as they were.
            if (textJson.has("data")) {
                mMainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject data = textJson.getJSONObject("data");
                            if (data.has("stories")) {

                                Gson gson = new Gson();
                                Type getTypeIR = new TypeToken<List<ObjItemBox>>() {
                                }.getType();
                              // Gson maps the stories array to ObjItemBox objects. An empty array
                              // adds nothing, but the adapter is still refreshed.
                              ArrayList<ObjItemBox> list = gson.fromJson(data.getJSONArray("stories").toString(), getTypeIR);
                                // Appends, so each page follows the pages before it; the adapter
                                // always receives the full ListBox, not only this page.
                                ListBox.addAll(list);
                                GKIMLog.l(4, "List Tim Kiem size:" + ListBox.size());

                                if (!AppPreferenceManager.modeTable)
                                    mBoxSessionAdapter.changeDataSet(ListBox);
                                else {
                                    try {
                                        // In table mode the adapter's landscape flag is synced
                                        // with the current orientation before the refresh; any
                                        // exception here is swallowed, so the data set is changed
                                        // anyway.
                                        int orientation = mMainActivity.getResources().getConfiguration().orientation;

                                        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                            if (AppPreferenceManager.modeTable)
                                                mBoxSessionAdapterTable.setIsmodeLanspace(true);
                                        } else {
                                            if (AppPreferenceManager.modeTable)
                                                mBoxSessionAdapterTable.setIsmodeLanspace(false);
                                        }
                                    } catch (Exception e) {

                                    }
                                    mBoxSessionAdapterTable.changeDataSet(ListBox);

                                }
                            }
                            // The check is on total_result, but total_page is read. If total_page
                            // is absent, getInt throws, the catch below prints the error, and the
                            // footer keeps its previous visibility.
                            if (data.has("total_result")) {
                                totalpage = data.getInt("total_page");
                                GKIMLog.l(4, "totalpage: " + totalpage);
                                // Both branches add one, so indexpage always moves past the page
                                // just received.
                                if (totalpage > indexpage)
                                    indexpage += 1;
                                else
                                    indexpage += 1;

                                GKIMLog.l(4, "indexpage: " + indexpage);


                                // Example: with total_page 3, the response for page 1 gives
                                // indexpage 2 and a visible button; the response for page 3 gives
                                // indexpage 4, so 3 >= 4 is false and the button hides.
                                if (totalpage >= indexpage)
                                    mBtnXemThem.setVisibility(View.VISIBLE);
                                else mBtnXemThem.setVisibility(View.GONE);
                            } else {
                                // Without total_result, no further page is offered.
                                mBtnXemThem.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }

        @Override
        public void onError500() {
            // Shows a server-error dialog with a close button, or returns at once if the fragment
            // is no longer attached.
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) return;
                    final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                    mMaterialDialog
                            .setMessage(getString(R.string.xay_ra_loi_ket_noi_server))
                            .setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMaterialDialog.dismiss();
                                }
                            });
                    mMaterialDialog.show();
                }
            });

        }

        // A 400 outcome leaves the screen unchanged.
        @Override
        public void onSuccess400() {
        }
    };

    /**
     * Only table mode reacts to rotation: the table adapter's landscape flag is updated and its
     * rows are redrawn, and the phone adapter is not touched.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = mMainActivity.getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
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

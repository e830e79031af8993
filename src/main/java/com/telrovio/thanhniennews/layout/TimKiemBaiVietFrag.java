/*
 * Shows the paged results of an article search for one keyword and lets the user load more pages
 * and open an article. When views are injected, the list view gets an ad header, a hidden "more"
 * footer button and one of two adapters chosen by AppPreferenceManager.modeTable, and page 1 is
 * requested through APIHelper. Each successful response is appended to the shared ListBox, pushed
 * to the active adapter, and updates totalpage and indexpage. Those two counters decide whether
 * the footer button is shown and which page its next request asks for. Tapping a row animates it
 * and then hands the whole ListBox plus the tapped item to the host activity for the detail pager.
 */
package com.telrovio.thanhniennews.layout;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.telrovio.thanhniennews.TimKiemBaiVietActivity;
import com.telrovio.thanhniennews.R;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search-result screen; the host must be a TimKiemBaiVietActivity for navigation, back and API
 * calls to have an activity.
 */
public class TimKiemBaiVietFrag extends BaseFragment {
    private View mViewGroup;
    private TimKiemBaiVietActivity mMainActivity;
    private Button BtnBack;
    private boolean isBackTask = true;
    /**
     * Only one of these two adapters is created, depending on modeTable, so the other stays null
     * and is used only under the same flag.
     */
    public BoxSessionAdapter mBoxSessionAdapter;
    public BoxSessionAdapterTable mBoxSessionAdapterTable;
    private AdView mAdView;
    private ListView mListView;
    /**
     * A null keyword means injectViews and the footer button never request a search.
     */
    private String keyword;
    private TextView mTextView;
    private PublisherAdView mPublisherAdView;

    private Button mBtnXemThem;


    public TimKiemBaiVietFrag() {
        super();
    }

    /**
     * The keyword is kept only in this field, not in the fragment arguments.
     */
    public TimKiemBaiVietFrag(String keyword) {
        super();
        this.keyword = keyword;
    }

    public static TimKiemBaiVietFrag TimKiemBaiVietFragnewInstance(String keyword) {
        return new TimKiemBaiVietFrag(keyword);
    }

    /**
     * Accumulates stories from every loaded page in order; it is passed whole to the detail screen
     * so the tapped item can be found among all results.
     */
    private ArrayList<Object> ListBox = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Matching on the simple class name means any other host leaves mMainActivity null, which
        // the click and navigation code checks for.
        if (activity.getClass().getSimpleName().equals(TimKiemBaiVietActivity.class.getSimpleName())) {
            mMainActivity = (TimKiemBaiVietActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_timkiem, container, false);
        return root;
    }


    @Override
    protected void injectDependencies() {
        super.injectDependencies();
    }

    @Override
    protected void injectViews(View view) {
        super.injectViews(view);


        this.mViewGroup = view;
        BtnBack = (Button) Views.findViewById(mViewGroup, R.id.btn_back_timkiem);
        BtnBack.setOnClickListener(mOnClickListener);

        mTextView = (TextView) Views.findViewById(mViewGroup, R.id.text_ketqua_timkiem);
        mListView = (ListView) Views.findViewById(mViewGroup, R.id.list_view_tim_kiem);

        // The header and footer are added before setAdapter so the list wraps the adapter with
        // them.
        View v = headerView();
        v.setClickable(false);
        mListView.addHeaderView(v);

        View footerview = footerDetailView();
        footerview.setClickable(false);
        mListView.addFooterView(footerview);

        if (!AppPreferenceManager.modeTable) {
            mBoxSessionAdapter = new BoxSessionAdapter(mMainActivity, false);
            mListView.setAdapter(mBoxSessionAdapter);
        } else {
            mBoxSessionAdapterTable = new BoxSessionAdapterTable(mMainActivity, false);
            mListView.setAdapter(mBoxSessionAdapterTable);
        }

        mListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View itemView, int position, long l) {
                GKIMLog.l(2, TAG + "onItemClick position" + position);
                ViewAnimator.animate(itemView)
                        .scale(1f, 0.8f, 1f)
                        .onEnd(new AnimationListener.Stop() {
                            @Override
                            public void onStop() {
                                // Only rows whose tag under item_boxhome holds an ObjItemBox
                                // navigate, so header, footer and untagged rows do nothing after
                                // the animation.
                                if (itemView.getTag(R.layout.item_boxhome) != null) {
                                    ObjItemBox mObjItemBox = (ObjItemBox) itemView.getTag(R.layout.item_boxhome);
                                    if (mMainActivity != null) {
                                        // Navigation waits for the scale animation to stop; the
                                        // full list goes as extras and the tapped item is attached
                                        // under the refresh_home tag.
                                        mMainActivity.onNaviFragMain(Events.NaviFrag.DetailBaiVietViewPageFrag.withExtras(ListBox)
                                                        .setTag(R.id.refresh_home, mObjItemBox)
                                        );
                                        mMainActivity.dongKeyBoard();
                                    }
                                }
                            }
                        })
                        .start();
            }
        });

        if (keyword != null) {
            APIHelper mAPIHelper = new APIHelper(mMainActivity);
            mAPIHelper.setmIApiListener(mIApiListener);
            // On the first call totalpage is still 0, so page 1 is requested; the other branch
            // only applies if the view is rebuilt after a response set totalpage above 1.
            if (totalpage > 1) {
                mAPIHelper.ApiSearchPosts(keyword, "" + indexpage);
            } else {
                mAPIHelper.ApiSearchPosts(keyword, "" + 1);
            }
        }
        if (AppPreferenceManager.modeNight) {
            mViewGroup.setBackgroundResource(R.drawable.bg_night);
        } else {
            mViewGroup.setBackgroundResource(R.drawable.bg_banngay);
        }


    }

    private View headerView() {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(R.layout.item_header_session, null);
        mAdView = (AdView) Views.findViewById(mView, R.id.adView);
        mPublisherAdView = (PublisherAdView) Views.findViewById(mView, R.id.publisherAdView);
        // Only the plain AdView is shown and loaded with a default request; the publisher ad view
        // stays hidden.
        mPublisherAdView.setVisibility(View.GONE);
        mAdView.setVisibility(View.VISIBLE);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        return mView;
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
     * Builds the list footer holding the "more" button, which starts hidden until a response
     * reports a further page.
     */
    private View footerDetailView() {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(R.layout.footer_thongtintacgia, null);
        mBtnXemThem = (Button) Views.findViewById(mView, R.id.btn_xem_toan_bo_bai_viet);
        mBtnXemThem.setText(getString(R.string.xem_them));
        mBtnXemThem.setOnClickListener(mOnClickListener);
        mBtnXemThem.setVisibility(View.GONE);
        return mView;
    }


    /**
     * Handles both the back button and the footer "more" button; the cast to Button holds because
     * only those two views use this listener.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Button button = (Button) v;
            switch (v.getId()) {
                case R.id.btn_back_timkiem:
                    delayView(v);
                    if (mMainActivity != null) {
                        mMainActivity.onBackPressed();
                    }
                    break;
                case R.id.btn_xem_toan_bo_bai_viet:
                    delayView(v);
                    // indexpage already points to the next unloaded page here. For example, with
                    // total_page 3 after page 1 it is 2, so page 2 is requested.
                    if (totalpage >= indexpage) {
                        if (keyword != null) {
                            APIHelper helpAPI = new APIHelper(mMainActivity);
                            helpAPI.setmIApiListener(mIApiListener);
                            if (totalpage > 1) {
                                helpAPI.ApiSearchPosts(keyword, "" + indexpage);
                            } else {
                                helpAPI.ApiSearchPosts(keyword, "" + 1);
                            }
                        }
                    }
                    break;
            }

        }
    };

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the tablet adapter tracks orientation; in list mode a rotation changes nothing
        // here.
        if (mMainActivity.getResources().getConfiguration().orientation ==
                android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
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


    /**
     * Page count from the last response that had total_result; 0 until then.
     */
    private int totalpage = 0;
    /**
     * One-based number of the next page to request; it moves forward by one after each response
     * that carries total_result.
     */
    private int indexpage = 1;
    private IApiListener mIApiListener = new IApiListener() {
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson: " + textJson);
            // A response arriving after the fragment has left its activity is dropped before any
            // view is touched.
            if (getActivity() == null) return;
            if (textJson.has("data")) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject mObjData = textJson.getJSONObject("data");
                            if (mObjData.has("stories")) {
                                Gson gson = new Gson();
                                final Type listobject = new TypeToken<List<ObjItemBox>>() {
                                }.getType();
                                // New stories are appended, not replaced, so each "more" click
                                // grows the list by one page.
                                ListBox.addAll((ArrayList<Object>) gson.fromJson(mObjData.getJSONArray("stories").toString(), listobject));
                                GKIMLog.l(4, "List Tim Kiem size:" + ListBox.size());
                                if (!AppPreferenceManager.modeTable) {
                                    mBoxSessionAdapter.changeDataSet(ListBox);
                                } else {
                                    // The landscape flag is set again before the data changes, so
                                    // the new rows use the current orientation.
                                    if (mMainActivity.getResources().getConfiguration().orientation ==
                                            android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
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
                            }
                            // The total_page key is read only inside this branch; if it is
                            // missing, the JSONException is caught and only printed, leaving the
                            // counters unchanged.
                            if (mObjData.has("total_result")) {
                                mTextView.setText(
                                        String.format(getString(R.string.tim_thay_ket_qua_cho_tu_khoa), mObjData.getString("total_result"), keyword)
                                );
                                totalpage = mObjData.getInt("total_page");
                                GKIMLog.l(4, "totalpage: " + totalpage);
                                // Both branches increment, so indexpage always advances by one
                                // whether or not more pages exist.
                                if (totalpage > indexpage) {
                                    indexpage++;
                                } else {
                                    indexpage++;
                                }
                                GKIMLog.l(4, "indexpage: " + indexpage);
                                // Example: with total_page 3, indexpage is 4 after page 3 loads,
                                // so 3 >= 4 fails and the button hides. With total_page 1 after
                                // page 1, 1 >= 2 hides it at once.
                                if (totalpage >= indexpage) {
                                    mBtnXemThem.setVisibility(View.VISIBLE);
                                } else {
                                    mBtnXemThem.setVisibility(View.GONE);
                                }
                            } else {
                                // Without total_result, the count shown is the number of stories
                                // held so far, and paging stops.
                                if (ListBox != null) {
                                    mTextView.setText(
                                            String.format(getString(R.string.tim_thay_ket_qua_cho_tu_khoa), ListBox.size() + "", keyword)
                                    );

                                }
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
            // The error dialog is skipped when the fragment is detached, because it needs an
            // activity context.
            if (getActivity() == null) return;
            final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
            mMaterialDialog.setMessage(getString(R.string.xay_ra_loi_ket_noi_server));
            mMaterialDialog.setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();
                }
            });
            mMaterialDialog.show();
        }

        @Override
        public void onSuccess400() {

            // Posted to the UI thread because it updates views. Here mMainActivity is used without
            // a null check, unlike onSuccess, which uses getActivity().
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A 400 response is shown as zero results for the keyword and hides the "more"
                    // button, but leaves already loaded stories in the list.
                    mTextView.setText(String.format(getString(R.string.tim_thay_ket_qua_cho_tu_khoa), "" + 0, keyword)
                    );
                    mBtnXemThem.setVisibility(View.GONE);

                }
            });


        }
    };
}

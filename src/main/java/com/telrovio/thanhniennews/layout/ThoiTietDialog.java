/*
 * Shows a weather screen as a fragment: a forecast panel in the list header, local news stories in
 * the list body, and a footer button that opens local news for the chosen city. The host passes
 * the city id, today's forecast, the three-day list and the city list through the setters before
 * the view is built; initViewfragment then builds the header, footer and adapter, draws the today
 * panel and, if a city id is set, requests the stories for that city. Picking a city in
 * ChonTinhThanhDialog calls mIThoiTietListener, which fetches the three-day forecast. Its listener
 * updates this fragment and the weather widgets held by MainActivity, then requests stories for
 * the new city, and mIApiListener loads them into ListBox and the adapter. The API callbacks and
 * onStart all dereference mMainActivity, so the fragment expects to be hosted by MainActivity.
 */
package com.telrovio.thanhniennews.layout;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.telrovio.thanhniennews.MainActivity;
import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.ThanhNienApplication;
import com.telrovio.thanhniennews.adapter.BoxSessionAdapter;
import com.telrovio.thanhniennews.api.APIHelper;
import com.telrovio.thanhniennews.base.BaseFragment;
import com.telrovio.thanhniennews.gui.ItemThoiTiet;
import com.telrovio.thanhniennews.interfaceapp.IApiListener;
import com.telrovio.thanhniennews.interfaceapp.IThoiTietListener;
import com.telrovio.thanhniennews.object.ObjCity;
import com.telrovio.thanhniennews.object.ObjItemBox;
import com.telrovio.thanhniennews.object.ObjThoiTiet;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.Events;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;
import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ThoiTietDialog extends BaseFragment {
    private final static String TAG = "ThoiTietDialog";
    /**
     * Set true by onBackPress for the platform's long animation time; while it is true, further
     * back presses in onBackPress return at once.
     */
    private boolean mAnimationmenu = false;
    private Button mBtnHomNay, mBtn3Ngaytoi;
    private Button mBtnBackThoiTiet, mBtnXemTinDiaPhuong, mBtnTinhThanhThoiTiet, mBtnLocationThoiTiet;
    /**
     * City id used for the location stories request and for opening local news. It is replaced
     * when a city is picked and again when a three-day response carries a city id.
     */
    private String mCityID;
    private ListView mListView;
    public BoxSessionAdapter mBoxSessionAdapter;
    /**
     * Stories shown in the list. Each stories response clears and refills this same list object
     * rather than replacing it, and the list is passed whole to the detail screen when an item is
     * clicked.
     */
    private ArrayList<Object> ListBox = new ArrayList<>();
    /**
     * Three-day forecast list; loadLayoutThoiTiet draws at most its first three entries.
     */
    private ArrayList<ObjThoiTiet> mArrayThoiTiet3Ngay;
    /**
     * Today's forecast for the panel; a three-day response with more than one entry replaces it
     * with that response's first entry.
     */
    private ObjThoiTiet mObjThoiTiet;
    private ViewGroup mViewGroup;
    private TextView mTextThoiTiet;
    /**
     * Set in onAttach only when the host's class name is MainActivity; onStart and the API
     * callbacks call into it, mostly without checking for null.
     */
    private MainActivity mMainActivity;
    /**
     * Container in the list header that receives the forecast rows. It is assigned in viewLayout,
     * so it exists only after initViewfragment has built the header.
     */
    private LinearLayout mLinearLayoutShowThoiTiet;
    private ArrayList<ObjCity> mArrayListCity;

    /**
     * The setters are meant to run before the view is created: initViewfragment reads mCityID, and
     * its closing call to loadLayoutThoiTiet reads the forecast fields.
     */
    public void setmCityID(String mCityID) {
        this.mCityID = mCityID;
    }

    public void setmArrayListCity(ArrayList<ObjCity> mArrayListCity) {
        this.mArrayListCity = mArrayListCity;
    }

    public void setmAnimationmenu(boolean mAnimationmenu) {
        this.mAnimationmenu = mAnimationmenu;
    }

    public void setmArrayThoiTiet3Ngay(ArrayList<ObjThoiTiet> mArrayThoiTiet3Ngay) {
        this.mArrayThoiTiet3Ngay = mArrayThoiTiet3Ngay;
    }

    public void setmObjThoiTiet(ObjThoiTiet mObjThoiTiet) {
        this.mObjThoiTiet = mObjThoiTiet;
    }

    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        return super.getLayoutInflater(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>" + "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Compares simple class names rather than using instanceof, so a host whose class has
        // another simple name, even a MainActivity subclass, leaves mMainActivity null.
        if (activity.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
            this.mMainActivity = (MainActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle onSaveIns) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>" + "onCreate");
        super.onCreate(onSaveIns);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>" + "onCreateView");
        return initViewfragment(inflater);
    }

    @Override
    public void onDestroyView() {
        GKIMLog.lf(getActivity(), 1, TAG + "=>" + "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>" + "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    /**
     * If child fragments such as the city picker are on the back stack, one is popped
     * synchronously. Otherwise the method only arms mAnimationmenu for config_longAnimTime
     * milliseconds and navigates nowhere, so a second press inside that window returns
     * immediately.
     */
    public void onBackPress() {
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStackImmediate();
        } else {
            if (mAnimationmenu) {
                return;
            }
            final Handler handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {
                    mAnimationmenu = false;

                }
            };
            // The flag is set after the delayed reset is posted; both happen on the calling thread
            // before the Runnable can run, so the reset always comes after this assignment.
            handler.postDelayed(r, getResources().getInteger(android.R.integer.config_longAnimTime));
            mAnimationmenu = true;
        }

    }

    /**
     * Handles back only on key release, so a down/up pair calls onBackPress once. Returning true
     * there consumes the event, so the dialog does not run its default back handling; other keys
     * and the key-down event return false.
     */
    private DialogInterface.OnKeyListener mOnKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {

                if (event.getAction() == KeyEvent.ACTION_UP) {

                    onBackPress();
                    return true;
                }
            }
            return false;
        }
    };


    @Override
    public void onStart() {
        // Sends a "Weather" analytics event each time the fragment starts. This requires
        // mMainActivity to be set and its application to be a ThanhNienApplication, or the cast
        // fails.
        super.onStart();
        GKIMLog.lf(getActivity(), 1, TAG + "=>" + "onStart");

        ((ThanhNienApplication) mMainActivity.getApplication()).getDefaultTracker()
                .send(new HitBuilders.EventBuilder().setCategory("Weather").setAction("Weather").build());
    }

    @Override
    public void onStop() {
        GKIMLog.lf(getActivity(), 1, TAG + "=>" + "onStop");
        super.onStop();
    }

    @Override
    public void onPause() {
        GKIMLog.lf(getActivity(), 1, TAG + "=>" + "onPause");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        GKIMLog.lf(getActivity(), 1, TAG + "=>" + "onDestroy");
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }


    private View initViewfragment(LayoutInflater inflater) {
        ViewGroup mViewGroup = (ViewGroup) inflater.inflate(R.layout.dialog_thoitiet, null);
        this.mViewGroup = mViewGroup;
        mListView = (ListView) Views.findViewById(mViewGroup, R.id.list_view_thoitiet);
        // Button
        mBtnHomNay = (Button) Views.findViewById(mViewGroup, R.id.btn_homenay_thoitiet);
        // The two tab buttons toggle each other: the selected one is made unclickable, so only the
        // other tab can be pressed. Today starts selected, and that matches the
        // loadLayoutThoiTiet(1) call at the end.
        mBtnHomNay.setOnClickListener(mOnClickListener);
        mBtnHomNay.setTypeface(UIUtils.getDefaultTypeFace(mMainActivity, 2));
        mBtnHomNay.setSelected(true);
        mBtnHomNay.setClickable(false);

        mBtn3Ngaytoi = (Button) Views.findViewById(mViewGroup, R.id.btn_3ngaytoi_thoitiet);
        mBtn3Ngaytoi.setTypeface(UIUtils.getDefaultTypeFace(mMainActivity, 2));
        mBtn3Ngaytoi.setOnClickListener(mOnClickListener);
        mBtn3Ngaytoi.setSelected(false);

        mBtnBackThoiTiet = (Button) Views.findViewById(mViewGroup, R.id.btn_back_thoitiet);
        mBtnBackThoiTiet.setOnClickListener(mOnClickListener);

        // viewLayout must run after mBtnHomNay is found, because it copies that button's text into
        // the header label. It also assigns mLinearLayoutShowThoiTiet and mBtnTinhThanhThoiTiet,
        // which loadLayoutThoiTiet needs.
        View mHeader = viewLayout();
        mHeader.setClickable(false);

        // The header and footer are added before setAdapter, which older Android versions require
        // for ListView.
        mListView.addHeaderView(mHeader);


        View mFooter = viewLayoutBottom();
        mFooter.setClickable(false);

        mListView.addFooterView(mFooter);


        mBtnLocationThoiTiet = (Button) Views.findViewById(mViewGroup, R.id.btn_location_thoitiet);
        mBtnLocationThoiTiet.setOnClickListener(mOnClickListener);

        mBoxSessionAdapter = new BoxSessionAdapter(mMainActivity, false);
        mBoxSessionAdapter.setIslimitthoitiet(true);
        mListView.setAdapter(mBoxSessionAdapter);
        // The position is not used for the lookup because the header shifts every index by one.
        // The clicked story is instead read from the row's tag keyed by R.layout.item_boxhome, so
        // the header, the footer and untagged rows do nothing. Navigation waits for the 1 → 0.8 →
        // 1 scale animation to end, then opens the detail screen with the whole ListBox plus the
        // clicked item as a tag.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                GKIMLog.l(2, TAG+"onItemClick position"+position);
                ViewAnimator
                        .animate(view)
                        .scale(1, 0.8f, 1)
                        .onEnd(new AnimationListener.Stop() {
                            @Override
                            public void onStop() {
                                if (view.getTag(R.layout.item_boxhome) != null) {
                                    ObjItemBox mObjItemBox = (ObjItemBox) view.getTag(R.layout.item_boxhome);

                                    if (mMainActivity != null)
                                        mMainActivity.onNaviFragMain(Events.NaviFrag.DetailBaiVietViewPageFrag.withExtras(ListBox)
                                                .setTag(R.id.refresh_home, mObjItemBox));
                                }
                            }
                        })
                        .start();
            }
        });

        // Stories are requested only when a city is already known; the reply is handled by
        // mIApiListener.
        if (mCityID != null) {
            APIHelper mAPIHelper = new APIHelper(mMainActivity);
            mAPIHelper.setmIApiListener(mIApiListener);
            mAPIHelper.ApigetPostByLocation("1", mCityID);
        }
        // The background follows the global night-mode flag as it stands when the view is built; a
        // later change does not redraw it.
        if (AppPreferenceManager.modeNight) {
            mViewGroup.setBackgroundResource(R.drawable.bg_night);
        } else {
            mViewGroup.setBackgroundResource(R.drawable.bg_banngay);
        }
        mViewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        loadLayoutThoiTiet(1);
        return mViewGroup;
    }

    /**
     * Redraws the forecast panel; once the screen has been closed it does nothing. It clears the
     * old rows first, so if there is no data the panel is left empty. A value of 1 shows the
     * single "today" entry; any other value shows up to three entries from mArrayThoiTiet3Ngay.
     */
    private void loadLayoutThoiTiet(int ngay) {
        // Callbacks can arrive after the fragment has been detached; this guard stops them from
        // building views without a context.
        if (getActivity() == null) return;
        if (mLinearLayoutShowThoiTiet.getChildCount() > 0) {
            mLinearLayoutShowThoiTiet.removeAllViews();
        }
        if (ngay == 1) {

            // With no today forecast, the panel stays empty because the old rows were already
            // removed.
            if (mObjThoiTiet != null) {
                ItemThoiTiet mItemThoiTiet = new ItemThoiTiet(getActivity());
                mItemThoiTiet.setShowDataWithNgay(mObjThoiTiet);
                if (mObjThoiTiet.getCityName() != null) {
                    mBtnTinhThanhThoiTiet.setText(mObjThoiTiet.getCityName());
                }
                mItemThoiTiet.setBackgroundColor(Color.parseColor("#dfdfdf"));
                mLinearLayoutShowThoiTiet.addView(mItemThoiTiet);
            }
        } else {
            if (mArrayThoiTiet3Ngay != null && mArrayThoiTiet3Ngay.size() > 0) {

                // The bound is min(size, 3): five entries draw three rows and two entries draw two
                // rows.
                for (int i = 0; i < (mArrayThoiTiet3Ngay.size() > 3 ? 3 : mArrayThoiTiet3Ngay.size()); i++) {
                    ItemThoiTiet mItemThoiTiet = new ItemThoiTiet(getActivity());

                    // Rows alternate between two greys: rows 0 and 2 get #dfdfdf and row 1 gets
                    // #f8f8f8.
                    if (i % 2 == 0) {
                        mItemThoiTiet.setBackgroundColor(Color.parseColor("#dfdfdf"));
                    } else {
                        mItemThoiTiet.setBackgroundColor(Color.parseColor("#f8f8f8"));
                    }
                    mItemThoiTiet.setShowData(mArrayThoiTiet3Ngay.get(i));
                    mLinearLayoutShowThoiTiet.addView(mItemThoiTiet);
                }
                // The city label is taken from the first entry only; a null name keeps the
                // previous label.
                if (mArrayThoiTiet3Ngay.get(0).getCityName() != null) {
                    mBtnTinhThanhThoiTiet.setText(mArrayThoiTiet3Ngay.get(0).getCityName());
                }
            }
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast assumes that every view registered with this listener is a Button, which
            // holds for the four buttons wired in this class.
            Button mbutton = (Button) v;
            switch (v.getId()) {
                case R.id.btn_back_thoitiet:
                    delayView(v);
                    if (mMainActivity != null) {
                        // Back is handed to the activity's back handling rather than to
                        // onBackPress above.
                        mMainActivity.onBackPressed();
                    }

                    break;
                case R.id.btn_xemtindiaphuong_thoitiet:
                    delayView(v);
                    // Opens local news with the city id as extras, and the current city label text
                    // as a tag, so the next screen can show the name.
                    if (mCityID != null && mMainActivity != null) {
                        mMainActivity.onNaviFragMain(Events.NaviFrag.TinDiaPhuong.withExtras(mCityID).setTag(R.id.btn_3ngaytoi_thoitiet, "" + mBtnTinhThanhThoiTiet.getText()));
                    }


                    break;
                case R.id.btn_homenay_thoitiet:
                    delayView(v);
                    // The Today tab re-enables the other tab, locks itself, redraws the one-day
                    // panel and copies its own caption into the header label.
                    mBtn3Ngaytoi.setSelected(false);
                    mBtn3Ngaytoi.setClickable(true);
                    v.setSelected(true);
                    v.setClickable(false);
                    loadLayoutThoiTiet(1);
                    mTextThoiTiet.setText(mbutton.getText());
                    GKIMLog.l(4, "mBtnHomNay");
                    break;
                case R.id.btn_3ngaytoi_thoitiet:
                    delayView(v);
                    // Mirrors the Today case, but draws up to three forecast rows instead.
                    mBtnHomNay.setSelected(false);
                    mBtnHomNay.setClickable(true);
                    v.setSelected(true);
                    v.setClickable(false);
                    loadLayoutThoiTiet(3);
                    mTextThoiTiet.setText(mbutton.getText());
                    GKIMLog.l(4, "mBtn3Ngaytoi");
                    break;

                // Nothing happens here beyond delayView; the city label button is not given this
                // listener in viewLayout.
                case R.id.btn_tinh_thanh_thoitiet:
                    delayView(v);


                    break;

                case R.id.btn_location_thoitiet:
                    delayView(v);
                    // The picker receives the city list and the label button, and its confirmation
                    // comes back through mIThoiTietListener.onXacNhan. It is shown on the child
                    // fragment manager, so onBackPress can pop it.
                    ChonTinhThanhDialog mChonTinhThanhDialog = new ChonTinhThanhDialog();

                    mChonTinhThanhDialog.setArrayListCity(mArrayListCity);
                    mChonTinhThanhDialog.setObj(mBtnTinhThanhThoiTiet);
                    mChonTinhThanhDialog.setmIThoiTietListener(mIThoiTietListener);
                    if (mChonTinhThanhDialog.getDialog() == null
                            || !mChonTinhThanhDialog.getDialog()
                            .isShowing())
                        mChonTinhThanhDialog.show(
                                getChildFragmentManager(),
                                "TUTORIAL_PEOPLE");

                    break;


                default:
                    break;
            }
        }
    };

    /**
     * Stores the picked city and fetches its three-day forecast. The boolean passed reports
     * whether the Today tab is currently selected; the reply goes to
     * mIApiListenergetThoiTiet3Ngay.
     */
    private IThoiTietListener mIThoiTietListener = new IThoiTietListener() {
        @Override
        public void onXacNhan(String city_id) {

            mCityID = city_id;
            APIHelper mAPIHelper = new APIHelper(mMainActivity);
            mAPIHelper.setmIApiListener(mIApiListenergetThoiTiet3Ngay);
            if (mBtnHomNay.isSelected()) {
                mAPIHelper.getWeather3Ngay(city_id, true);
            } else {
                mAPIHelper.getWeather3Ngay(city_id, false);
            }


        }
    };
    /**
     * Parses "data" as a single forecast. The fragment and MainActivity each get their own object
     * from two separate fromJson calls, so later changes to one do not touch the other.
     */
    private IApiListener mIApiListenergetThoiTiet = new IApiListener() {
        @Override
        public void onSuccess(JSONObject textJson) {
            GKIMLog.l(4, "textJson: " + textJson);
            if (textJson.has("data")) {
                try {
                    final Gson mGson = new Gson();
                    mObjThoiTiet = mGson.fromJson(textJson.get("data").toString(), ObjThoiTiet.class);
                    if (mMainActivity != null)
                        mMainActivity.mObjThoiTiet = mGson.fromJson(textJson.get("data").toString(), ObjThoiTiet.class);
                    if (mObjThoiTiet != null
                            && mObjThoiTiet.getTempMin() != null
                            && mObjThoiTiet
                            .getTempMin()
                            .toLowerCase().equals("Cập nhật".toLowerCase())) {

                        if (getObj() != null) {
                            final String city_id = "" + getObj();
                            mMainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!city_id.equals("")) {
                                        APIHelper mAPIHelper = new APIHelper(mMainActivity);
                                        mIApiListenergetThoiTiet.setObj(city_id);
                                        mAPIHelper.setmIApiListener(mIApiListenergetThoiTiet);
                                        if (mBtnHomNay.isSelected()) {

                                            mAPIHelper.getWeather(city_id, true);
                                        } else {
                                            mAPIHelper.getWeather(city_id, false);
                                        }
                                    }
                                }
                            });
                        }
                    } else {

                        // Otherwise the MainActivity header gets the city name, the raw min-max
                        // text and the icon. Unlike the three-day path, the temperatures are not
                        // rounded here. The fragment panel is redrawn only when the Today tab is
                        // selected.
                        mMainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mObjThoiTiet.getCityName() != null && mMainActivity != null && mMainActivity.mBtnThanhPho != null) {

                                    mMainActivity.mBtnThanhPho.setText(mObjThoiTiet.getCityName());
                                }
                                if (mObjThoiTiet.getTempMin() != null && mObjThoiTiet.getTempMax() != null && mMainActivity != null && mMainActivity.mTextThoiTiet != null) {

                                    mMainActivity.mTextThoiTiet.setText(mObjThoiTiet.getTempMin() + "-" + mObjThoiTiet.getTempMax() + "°C");
                                }
                                if (mObjThoiTiet.getIconUrl() != null && mMainActivity != null && mMainActivity.mIconThoiTiet != null) {

                                    ImageLoader.getInstance().displayImage(mObjThoiTiet.getIconUrl(), mMainActivity.mIconThoiTiet, AppPreferenceManager.getOptionImage());
                                }
                                if (mBtnHomNay.isSelected()) {
                                    loadLayoutThoiTiet(1);
                                }
                            }
                        });

                    }


                } catch (JSONException e) {
                    // A parse failure is only printed, and the screen keeps its previous data.
                    e.printStackTrace();
                }
            }


        }

        @Override
        public void onError500() {

        }

        @Override
        public void onSuccess400() {

        }
    };
    /**
     * Handles the three-day forecast requested after a city is picked. The JSON is parsed off the
     * UI thread, and widgets are touched only inside runOnUiThread.
     */
    private IApiListener mIApiListenergetThoiTiet3Ngay = new IApiListener() {
        @Override
        public void onSuccess(JSONObject textJson) {
            GKIMLog.l(4, "textJson: " + textJson);
            if (textJson.has("data")) {
                try {
                    final Gson mGson = new Gson();
                    Type listType = new TypeToken<List<ObjThoiTiet>>() {
                    }.getType();
                    // Gson builds an ArrayList for a List type, so assigning the result to the
                    // ArrayList field works.
                    mArrayThoiTiet3Ngay = mGson.fromJson(textJson.getJSONArray("data").toString(), listType);
                    if (mMainActivity != null)
                        mMainActivity.mArrayThoiTiet3Ngay = mGson.fromJson(textJson.getJSONArray("data").toString(), listType);
                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Today's data is updated only when the response has at least two
                            // entries. With exactly one entry, that entry still replaces
                            // mArrayThoiTiet3Ngay, so the three-day tab shows it while today's
                            // panel keeps its old forecast.
                            if (mArrayThoiTiet3Ngay != null && mArrayThoiTiet3Ngay.size() > 1) {
                                mObjThoiTiet = mArrayThoiTiet3Ngay.get(0);
                                // A city id in the response replaces mCityID and starts a new
                                // stories request, so the story list follows the confirmed city.
                                if (mObjThoiTiet.getCityId() != null) {
                                    mCityID = mObjThoiTiet.getCityId();
                                    APIHelper mApiHelper = new APIHelper(mMainActivity);
                                    mApiHelper.setmIApiListener(mIApiListener);
                                    mApiHelper.ApigetPostByLocation("1", mCityID);
                                }
                                mMainActivity.mObjThoiTiet = mArrayThoiTiet3Ngay.get(0);
                                if (mObjThoiTiet.getCityName() != null && mMainActivity != null && mMainActivity.mBtnThanhPho != null) {

                                    mMainActivity.mBtnThanhPho.setText(mObjThoiTiet.getCityName());
                                    // The city id is stored as a tag on MainActivity's city button
                                    // and temperature label, and the rest of the app can read it
                                    // from there.
                                    mMainActivity.mBtnThanhPho.setTag(mObjThoiTiet.getCityId());
                                }
                                if (mObjThoiTiet.getTempMin() != null && mObjThoiTiet.getTempMax() != null && mMainActivity != null && mMainActivity.mTextThoiTiet != null) {

                                    // Min and max are rounded, so "27.6" and "33.2" show as
                                    // "28-33°C". A non-numeric value is shown as it arrived.
                                    try {
                                        mMainActivity.mTextThoiTiet.setText(Math.round(Float.parseFloat(mObjThoiTiet.getTempMin())) + "-" + Math.round(Float.parseFloat(mObjThoiTiet.getTempMax())) + "°C");
                                    } catch (NumberFormatException e) {
                                        mMainActivity.mTextThoiTiet.setText(mObjThoiTiet.getTempMin() + "-" + mObjThoiTiet.getTempMax() + "°C");
                                    }
                                    mMainActivity.mTextThoiTiet.setTag(mObjThoiTiet.getCityId());
                                }
                                if (mObjThoiTiet.getIconUrl() != null && mMainActivity != null && mMainActivity.mIconThoiTiet != null) {

                                    ImageLoader.getInstance().displayImage(mObjThoiTiet.getIconUrl(), mMainActivity.mIconThoiTiet, AppPreferenceManager.getOptionImage());
                                }

                            }
                            // Redraws whichever tab is selected, so the panel matches the tab
                            // state whether or not today's data changed.
                            if (mBtn3Ngaytoi.isSelected()) {
                                loadLayoutThoiTiet(3);
                            } else {
                                loadLayoutThoiTiet(1);
                            }

                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onError500() {

        }

        @Override
        public void onSuccess400() {

        }
    };
    /**
     * Handles the stories reply for the current city. Nothing changes if "data" or its "stories"
     * array is missing.
     */
    private IApiListener mIApiListener = new IApiListener() {
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson: " + textJson);
            if (textJson.has("data")) {

                mMainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject mObjData = textJson.getJSONObject("data");
                            if (mObjData.has("stories")) {

                                Gson mGson = new Gson();
                                Type listType = new TypeToken<List<ObjItemBox>>() {
                                }.getType();
                                // The list is cleared and refilled in place, not replaced, so the
                                // reference the adapter and earlier navigations hold stays the
                                // same object.
                                if (ListBox != null && ListBox.size() > 0) {
                                    ListBox.clear();
                                }
                                ListBox.addAll((ArrayList) mGson.fromJson(mObjData.getJSONArray("stories").toString(), listType));
                                GKIMLog.l(4, "List Tim Kiem size:" + ListBox.size());
                                // The footer button for local news is shown only when at least one
                                // story arrived.
                                if (ListBox.size() > 0) {
                                    mBtnXemTinDiaPhuong.setVisibility(View.VISIBLE);

                                } else {
                                    mBtnXemTinDiaPhuong.setVisibility(View.GONE);
                                }
                                mBoxSessionAdapter.changeDataSet(ListBox);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


            }

        }

        // A server error shows a dialog with one dismiss button; the activity check stops it from
        // being built after detachment.
        @Override
        public void onError500() {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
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
            });

        }

        // A 400 reply empties the stories. After the clear the list is always empty, so the footer
        // button ends hidden, and the adapter is refreshed to show no rows.
        @Override
        public void onSuccess400() {
            GKIMLog.l(4, "loi 404");
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ListBox != null && ListBox.size() > 0) {
                        ListBox.clear();
                    }

                    if (ListBox.size() > 0) {
                        mBtnXemTinDiaPhuong.setVisibility(View.VISIBLE);

                    } else {
                        mBtnXemTinDiaPhuong.setVisibility(View.GONE);
                    }
                    if (mBoxSessionAdapter != null) {
                        mBoxSessionAdapter.changeDataSet(ListBox);
                    }

                }
            });
        }
    };

    /**
     * Builds the list header and assigns the panel container, the tab label and the city label
     * button. The tab label starts with the Today button's text, so mBtnHomNay must already be
     * found.
     */
    private View viewLayout() {
        LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = vi.inflate(R.layout.header_thoitiet, null);
        mLinearLayoutShowThoiTiet = (LinearLayout) Views.findViewById(view, R.id.layout_show_thoitiet);
        mTextThoiTiet = (TextView) Views.findViewById(view, R.id.text_thoitiet);
        mTextThoiTiet.setTypeface(UIUtils.getDefaultTypeFace(mMainActivity, 2));
        mTextThoiTiet.setText(mBtnHomNay.getText());
        mBtnTinhThanhThoiTiet = (Button) Views.findViewById(view, R.id.btn_tinh_thanh_thoitiet);
        mBtnTinhThanhThoiTiet.setTypeface(UIUtils.getDefaultTypeFace(mMainActivity, 2));

        return view;
    }

    /**
     * Builds the list footer. Its button opens local news through mOnClickListener, and the
     * stories callbacks show or hide it by story count.
     */
    private View viewLayoutBottom() {
        LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = vi.inflate(R.layout.header_thoitiet_bottom, null);
        mBtnXemTinDiaPhuong = (Button) Views.findViewById(view, R.id.btn_xemtindiaphuong_thoitiet);
        mBtnXemTinDiaPhuong.setTypeface(UIUtils.getDefaultTypeFace(mMainActivity, 3));
        mBtnXemTinDiaPhuong.setOnClickListener(mOnClickListener);
        return view;
    }

    /**
     * Results are only logged; no request code is acted on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GKIMLog.l(1, TAG + " onActivityResult:" + requestCode + " resultCode:" + resultCode);
    }
}

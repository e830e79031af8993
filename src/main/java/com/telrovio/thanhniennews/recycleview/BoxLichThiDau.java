/*
 * Binds a three-tab sports box (schedule, results, rankings) to a list-row view holder and fills
 * its RecyclerView through one MainAdapter. setmViewHolder and setmContext must run before
 * loadData, which restores the selected tab, wires the buttons and then either parses the JSON
 * cached in the application or requests it through APIHelper. Both paths parse the same
 * data.sport_schedule shape into the schedule and result lists, keep the raw final_rank array as
 * text, and then call DrawData, which picks what to show from the buttons' selected state.
 * Rankings are parsed per tournament in loadDataXepHang, fed by the chooser button text or the
 * chooser dialog's callback. The static mode and textGiaiDau carry the chosen tab and tournament
 * across instances and rebinds.
 */
package com.telrovio.thanhniennews.recycleview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.ThanhNienApplication;
import com.telrovio.thanhniennews.TheThaoActivity;
import com.telrovio.thanhniennews.adapter.BoxSessionAdapter;
import com.telrovio.thanhniennews.adapter.BoxSessionAdapterTable;
import com.telrovio.thanhniennews.api.APIHelper;
import com.telrovio.thanhniennews.base.BaseActivity;
import com.telrovio.thanhniennews.interfaceapp.IApiListener;
import com.telrovio.thanhniennews.interfaceapp.IThoiTietListener;
import com.telrovio.thanhniennews.layout.ChonGiaidauDialog;
import com.telrovio.thanhniennews.object.ObjDataTranDau;
import com.telrovio.thanhniennews.object.ObjGiaiDau;
import com.telrovio.thanhniennews.object.ObjKetQuaTranDau;
import com.telrovio.thanhniennews.object.ObjXepHang;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoxLichThiDau {

    /**
     * Used for runOnUiThread, string resources, starting TheThaoActivity and the fragment manager;
     * it is null until setmContext runs, and loadData does nothing while it is null.
     */
    private BaseActivity mContext;
    private ThanhNienApplication mThanhNienApplication;
    /**
     * Replaced in loadData by whatever getListGiaiDau returns when that list is non-empty; this is
     * the list the tournament chooser dialog receives.
     */
    private ArrayList<ObjGiaiDau> ListGiaiDau = new ArrayList<>();
    /**
     * Typed as Object lists so the one adapter can be given schedule, result or ranking items;
     * only the JSON parsers fill them, clearing each list before refilling it.
     */
    private ArrayList<Object> ListDataTranDau = new ArrayList<>();
    private ArrayList<Object> ListKetQuaTranDau = new ArrayList<>();
    private MainAdapter mMainAdapter;
    /**
     * Raw final_rank JSON array kept as text; loadDataXepHang reparses it on every ranking request
     * and does nothing while it is null or empty.
     */
    private String textfinal_rank;
    /**
     * Static, so every instance shares one tab choice; loadData(false) restores it on rebind, and
     * any value other than 1 or 2 selects the schedule button without changing mode.
     */
    private static int mode = 0; //0 lich, 1 ket qua, 2 xep hang
    /**
     * Only one holder is expected; if both are set, the table holder wins everywhere because every
     * branch in this class tests it first.
     */
    private BoxSessionAdapterTable.ViewHolder mViewHolderTable;
    private BoxSessionAdapter.ViewHolder mViewHolder;
    /**
     * Static last tournament name, shared by all instances; while it is empty, loadData searches
     * the tournament list for a show_top entry again.
     */
    private static String textGiaiDau = "";
    /**
     * Stores the holder in the field that matches its runtime type and ignores any other object; a
     * holder stored earlier is never cleared.
     */
    public void setmViewHolder(Object mViewHolder) {
        if (mViewHolder instanceof BoxSessionAdapterTable.ViewHolder){
            this.mViewHolderTable = (BoxSessionAdapterTable.ViewHolder) mViewHolder;
        }else if (mViewHolder instanceof BoxSessionAdapter.ViewHolder){
            this.mViewHolder = (BoxSessionAdapter.ViewHolder) mViewHolder;
        }
    }

    /**
     * Must run before loadData; the cast requires the activity's Application to be a
     * ThanhNienApplication, otherwise it throws ClassCastException.
     */
    public void setmContext(BaseActivity mContext) {
        this.mContext = mContext;
        this.mThanhNienApplication = ((ThanhNienApplication) this.mContext.getApplication());
    }

    /**
     * With isDiffDay true, the schedule tab is forced and the tournament is derived again; with
     * false, the tab comes from the static mode and the stored tournament name is reused. Each
     * call builds a new adapter and layout manager, so the list stays empty until DrawData or a
     * click feeds it.
     */
    public void loadData(boolean isDiffDay) {
        if (mContext!= null){
            if (isDiffDay){
                mode = 0;
                if (mViewHolderTable != null){
                    mViewHolderTable.mBtnLich.setSelected(true);
                    mViewHolderTable.mBtnKetQua.setSelected(false);
                    mViewHolderTable.mBtnXepHang.setSelected(false);
                }else if (mViewHolder != null){
                    mViewHolder.mBtnLich.setSelected(true);
                    mViewHolder.mBtnKetQua.setSelected(false);
                    mViewHolder.mBtnXepHang.setSelected(false);
                }
            }else {
                // Button selection, not mode, is what DrawData and the see-more click read later,
                // so it is set here before any data arrives.
                if (mode == 0){
                    if (mViewHolderTable != null){
                        mViewHolderTable.mBtnLich.setSelected(true);
                        mViewHolderTable.mBtnKetQua.setSelected(false);
                        mViewHolderTable.mBtnXepHang.setSelected(false);
                    }else if (mViewHolder != null){
                        mViewHolder.mBtnLich.setSelected(true);
                        mViewHolder.mBtnKetQua.setSelected(false);
                        mViewHolder.mBtnXepHang.setSelected(false);
                    }
                }else if (mode == 1){
                    if (mViewHolderTable != null){
                        mViewHolderTable.mBtnLich.setSelected(false);
                        mViewHolderTable.mBtnKetQua.setSelected(true);
                        mViewHolderTable.mBtnXepHang.setSelected(false);
                    }else if (mViewHolder != null){
                        mViewHolder.mBtnLich.setSelected(false);
                        mViewHolder.mBtnKetQua.setSelected(true);
                        mViewHolder.mBtnXepHang.setSelected(false);
                    }
                }else if (mode == 2){
                    if (mViewHolderTable != null){
                        mViewHolderTable.mBtnLich.setSelected(false);
                        mViewHolderTable.mBtnKetQua.setSelected(false);
                        mViewHolderTable.mBtnXepHang.setSelected(true);
                    }else if (mViewHolder != null){
                        mViewHolder.mBtnLich.setSelected(false);
                        mViewHolder.mBtnKetQua.setSelected(false);
                        mViewHolder.mBtnXepHang.setSelected(true);
                    }
                }else {
                    if (mViewHolderTable != null){
                        mViewHolderTable.mBtnLich.setSelected(true);
                        mViewHolderTable.mBtnKetQua.setSelected(false);
                        mViewHolderTable.mBtnXepHang.setSelected(false);
                    }else if (mViewHolder != null){
                        mViewHolder.mBtnLich.setSelected(true);
                        mViewHolder.mBtnKetQua.setSelected(false);
                        mViewHolder.mBtnXepHang.setSelected(false);
                    }
                }
            }

            // Listeners are attached on every call; setOnClickListener replaces any earlier
            // listener, so repeated binds do not stack handlers.
            if (mViewHolderTable != null){
                mViewHolderTable.mBtnLich.setOnClickListener(mOnClickListener);
                mViewHolderTable.mBtnKetQua.setOnClickListener(mOnClickListener);
                mViewHolderTable.mBtnXepHang.setOnClickListener(mOnClickListener);
                mViewHolderTable.mBtnChonGiaiDau.setOnClickListener(mOnClickListener);
                mViewHolderTable.mBtnXemThem.setOnClickListener(mOnClickListener);
                mViewHolderTable.mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Consume all touches so the list itself does not scroll
                        return true;
                    }
                });
            }else if (mViewHolder != null){
                mViewHolder.mBtnLich.setOnClickListener(mOnClickListener);
                mViewHolder.mBtnKetQua.setOnClickListener(mOnClickListener);
                mViewHolder.mBtnXepHang.setOnClickListener(mOnClickListener);
                mViewHolder.mBtnChonGiaiDau.setOnClickListener(mOnClickListener);
                mViewHolder.mBtnXemThem.setOnClickListener(mOnClickListener);
                mViewHolder.mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Consume all touches so the list itself does not scroll
                        return true;
                    }
                });
            }

            // A GridLayoutManager with one span behaves as a vertical list; the same manager
            // instance goes to the adapter and to the RecyclerView.
            mMainAdapter = new MainAdapter(mContext, true);
            GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 1);
            mMainAdapter.setLayoutManager(mLayoutManager);
            if (mViewHolderTable != null){
                mViewHolderTable.mRecyclerView.setLayoutManager(mLayoutManager);
                mViewHolderTable.mRecyclerView.setAdapter(mMainAdapter);
            }else if (mViewHolder != null){
                mViewHolder.mRecyclerView.setLayoutManager(mLayoutManager);
                mViewHolder.mRecyclerView.setAdapter(mMainAdapter);
            }

            // While the application's tournament list is empty (the sports screen has not loaded
            // it), the sports data is requested here and mIApiListenerData draws it.
            if (mThanhNienApplication != null){
                if (mThanhNienApplication.getListGiaiDau().size()>0){
                    // From here on, the chooser dialog is given this application list.
                    ListGiaiDau = mThanhNienApplication.getListGiaiDau();

                    if (isDiffDay){

                        // Picks the first tournament whose show_top equals "true" ignoring case;
                        // with show_top values null, "false" and "TRUE", the third entry is
                        // chosen.
                        String giaiDauName = "";
                        if (ListGiaiDau.size()>0){
                            for (int i = 0; i < ListGiaiDau.size(); i++) {
                                ObjGiaiDau gd = ListGiaiDau.get(i);
                                if (gd.getShow_top()!= null && gd.getShow_top().toLowerCase().equals(String.valueOf(true).toLowerCase())){
                                    giaiDauName = gd.getName();
                                    break;
                                }
                            }
                        }
                        // Only a found name overwrites textGiaiDau, but the button text is set
                        // even when the name is empty, which blanks the chooser.
                        if (!giaiDauName.equals("")){
                            textGiaiDau = giaiDauName;
                        }
                        if (mViewHolderTable != null){
                            mViewHolderTable.mBtnChonGiaiDau.setText(giaiDauName);
                        }else if (mViewHolder != null){
                            mViewHolder.mBtnChonGiaiDau.setText(giaiDauName);
                        }
                    }else {
                        // A stored tournament name takes precedence over the show_top search, so a
                        // choice made in the dialog survives rebinds with isDiffDay false.
                        if (!textGiaiDau.equals("")){
                            if (mViewHolderTable != null){
                                mViewHolderTable.mBtnChonGiaiDau.setText(textGiaiDau);
                            }else if (mViewHolder != null){
                                mViewHolder.mBtnChonGiaiDau.setText(textGiaiDau);
                            }
                        }else {
                            // Same show_top search as the isDiffDay branch, used when no
                            // tournament has been stored yet.
                            String giaiDauName = "";
                            if (ListGiaiDau.size()>0){
                                for (int i = 0; i < ListGiaiDau.size(); i++) {
                                    ObjGiaiDau gd = ListGiaiDau.get(i);
                                    if (gd.getShow_top()!= null && gd.getShow_top().toLowerCase().equals(String.valueOf(true).toLowerCase())){
                                        giaiDauName = gd.getName();
                                        break;
                                    }
                                }
                            }
                            if (!giaiDauName.equals("")){
                                textGiaiDau = giaiDauName;
                            }
                            if (mViewHolderTable != null){
                                mViewHolderTable.mBtnChonGiaiDau.setText(giaiDauName);
                            }else if (mViewHolder != null){
                                mViewHolder.mBtnChonGiaiDau.setText(giaiDauName);
                            }
                        }
                    }



                    GKIMLog.l(4, "mThanhNienApplication.textJson: " + mThanhNienApplication.textJson);
                    // A null or empty cached text leaves the lists and views as they were.
                    loadDataJson(mThanhNienApplication.textJson);
                } else {
                    // A new APIHelper is created on each call; its reply arrives in
                    // mIApiListenerData, which also caches the JSON in the application.
                    APIHelper mAPIHelper = new APIHelper(mContext);
                    mAPIHelper.setmIApiListener(mIApiListenerData);
                    mAPIHelper.GetSoccerData(false);
                }
            }
        }
    }

    /**
     * Parses the cached reply into the schedule list, the result list and the final_rank text,
     * then redraws. Null or empty input does nothing, and a failure while building the top-level
     * object is swallowed silently.
     */
    private void loadDataJson(String json) {
        if (json != null && !json.equals("")){
            try {
                JSONObject textJson = new JSONObject(json);
                if (textJson.has("data") && mContext != null){
                    // Parsing and drawing run on the UI thread because DrawData touches views and
                    // the adapter; the Runnable captures the JSONObject that was already built.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // getJSONObject throws when data is not an object; the catch below
                                // prints the trace and leaves the earlier lists in place.
                                JSONObject jsonObject1data = textJson.getJSONObject("data");
                                if (jsonObject1data.has("sport_schedule")){
                                    JSONObject jsonObject1sport_schedule = jsonObject1data.getJSONObject("sport_schedule");
                                    if (jsonObject1sport_schedule.has("national_schedules")){
                                        JSONArray jsonArraysport_schedule = jsonObject1sport_schedule.getJSONArray("national_schedules");
                                        Gson gson = new Gson();
                                        Type listType1 = new TypeToken<List<ObjDataTranDau>>() {
                                        }.getType();
                                        // Clearing before addAll replaces the schedule instead of
                                        // appending to it; when national_schedules is absent, the
                                        // previous schedule stays.
                                        if (ListDataTranDau != null && ListDataTranDau.size()>0){
                                            ListDataTranDau.clear();
                                        }
                                        // Gson builds the list from the array text; the cast
                                        // relies on Gson producing an ArrayList for a List type.
                                        ListDataTranDau.addAll((ArrayList<ObjDataTranDau>) gson.fromJson(jsonArraysport_schedule.toString(), listType1));
                                        GKIMLog.l(4, "ListDataTranDau: " + ListDataTranDau.size());
                                    }

                                    // Same replace-not-append rule for the results list.
                                    if (jsonObject1sport_schedule.has("final_scores")){
                                        JSONArray jsonArrayfinal_scores = jsonObject1sport_schedule.getJSONArray("final_scores");
                                        Gson gson = new Gson();
                                        Type listType1 = new TypeToken<List<ObjKetQuaTranDau>>() {
                                        }.getType();
                                        if (ListKetQuaTranDau != null && ListKetQuaTranDau.size()>0){
                                            ListKetQuaTranDau.clear();
                                        }
                                        ListKetQuaTranDau.addAll((ArrayList<ObjKetQuaTranDau>) gson.fromJson(jsonArrayfinal_scores.toString(), listType1));
                                        GKIMLog.l(4, "ListKetQuaTranDau: " + ListKetQuaTranDau.size());
                                    }

                                    if (jsonObject1sport_schedule.has("final_rank")){
                                        JSONArray jsonArraytextfinal_rank = jsonObject1sport_schedule.getJSONArray("final_rank");
                                        // Only the text is kept here; loadDataXepHang parses a
                                        // leaderboard later, per tournament.
                                        textfinal_rank = jsonArraytextfinal_rank.toString();
                                    }
                                    // Reached only when sport_schedule exists, so a reply without
                                    // it changes nothing on screen.
                                    DrawData();
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception e){

            }
        }
    }

    /**
     * Chooses the tab from the buttons' selected state, tested in the order schedule, results,
     * rankings; with no button selected nothing is drawn. It uses mMainAdapter, so loadData must
     * have run first. An empty list shows the not-found text in place of the list.
     */
    public void DrawData() {
        if (mViewHolderTable != null){
            if (mViewHolderTable.mBtnLich.isSelected()){
                loadButton();
                if (ListDataTranDau.size() > 0){
                    mMainAdapter.setData(ListDataTranDau);
                    mViewHolderTable.mRecyclerView.setVisibility(View.VISIBLE);
                    mViewHolderTable.mTextLoi.setVisibility(View.GONE);
                }else {
                    mViewHolderTable.mRecyclerView.setVisibility(View.GONE);
                    mViewHolderTable.mTextLoi.setVisibility(View.VISIBLE);
                    mViewHolderTable.mTextLoi.setText(mContext.getString(R.string.khong_tim_thay_ket_qua));
                }

            }else if (mViewHolderTable.mBtnKetQua.isSelected()){
                loadButton();
                if (ListKetQuaTranDau.size() > 0){
                    mMainAdapter.setData(ListKetQuaTranDau);
                    mViewHolderTable.mRecyclerView.setVisibility(View.VISIBLE);
                    mViewHolderTable.mTextLoi.setVisibility(View.GONE);
                }else {
                    mViewHolderTable.mRecyclerView.setVisibility(View.GONE);
                    mViewHolderTable.mTextLoi.setVisibility(View.VISIBLE);
                    mViewHolderTable.mTextLoi.setText(mContext.getString(R.string.khong_tim_thay_ket_qua));
                }

            }else if (mViewHolderTable.mBtnXepHang.isSelected()){
                loadButton();
                // An empty tournament button skips loading, and the list and error text keep their
                // current state.
                if (!mViewHolderTable.mBtnChonGiaiDau.getText().equals("")){
                    loadDataXepHang(mViewHolderTable.mBtnChonGiaiDau.getText().toString());
                }
            }
        }else if (mViewHolder != null){
            if (mViewHolder.mBtnLich.isSelected()){
                loadButton();
                if (ListDataTranDau.size() > 0){
                    mMainAdapter.setData(ListDataTranDau);
                    mViewHolder.mRecyclerView.setVisibility(View.VISIBLE);
                    mViewHolder.mTextLoi.setVisibility(View.GONE);
                }else {
                    mViewHolder.mRecyclerView.setVisibility(View.GONE);
                    mViewHolder.mTextLoi.setVisibility(View.VISIBLE);
                    mViewHolder.mTextLoi.setText(mContext.getString(R.string.khong_tim_thay_ket_qua));
                }

            }else if (mViewHolder.mBtnKetQua.isSelected()){
                loadButton();
                if (ListKetQuaTranDau.size() > 0){
                    mMainAdapter.setData(ListKetQuaTranDau);
                    mViewHolder.mRecyclerView.setVisibility(View.VISIBLE);
                    mViewHolder.mTextLoi.setVisibility(View.GONE);
                }else {
                    mViewHolder.mRecyclerView.setVisibility(View.GONE);
                    mViewHolder.mTextLoi.setVisibility(View.VISIBLE);
                    mViewHolder.mTextLoi.setText(mContext.getString(R.string.khong_tim_thay_ket_qua));
                }

            }else if (mViewHolder.mBtnXepHang.isSelected()){
                loadButton();
                if (!mViewHolder.mBtnChonGiaiDau.getText().equals("")){
                    loadDataXepHang(mViewHolder.mBtnChonGiaiDau.getText().toString());
                }
            }
        }
    }

    /**
     * Shared by the five views wired in loadData. The cast to Button runs before the switch, so
     * every view given this listener must be a Button. Each case first disables the tapped view
     * for 500 ms through delayView.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Button textView = (Button) view;
            switch (view.getId()) {
                case R.id.btn_lich_box:
                    delayView(view);
                    if (mViewHolderTable != null){
                        // Same draw-or-not-found step as DrawData for the schedule tab; selection
                        // and mode are then updated so that a later rebind restores this tab.
                        if (ListDataTranDau.size() > 0){
                            mMainAdapter.setData(ListDataTranDau);
                            mViewHolderTable.mRecyclerView.setVisibility(View.VISIBLE);
                            mViewHolderTable.mTextLoi.setVisibility(View.GONE);
                        }else {
                            mViewHolderTable.mRecyclerView.setVisibility(View.GONE);
                            mViewHolderTable.mTextLoi.setVisibility(View.VISIBLE);
                            mViewHolderTable.mTextLoi.setText(mContext.getString(R.string.khong_tim_thay_ket_qua));
                        }
                        mViewHolderTable.mBtnLich.setSelected(true);
                        mViewHolderTable.mBtnKetQua.setSelected(false);
                        mViewHolderTable.mBtnXepHang.setSelected(false);

                    }else if (mViewHolder != null){
                        if (ListDataTranDau.size() > 0){
                            mMainAdapter.setData(ListDataTranDau);
                            mViewHolder.mRecyclerView.setVisibility(View.VISIBLE);
                            mViewHolder.mTextLoi.setVisibility(View.GONE);
                        }else {
                            mViewHolder.mRecyclerView.setVisibility(View.GONE);
                            mViewHolder.mTextLoi.setVisibility(View.VISIBLE);
                            mViewHolder.mTextLoi.setText(mContext.getString(R.string.khong_tim_thay_ket_qua));
                        }
                        mViewHolder.mBtnLich.setSelected(true);
                        mViewHolder.mBtnKetQua.setSelected(false);
                        mViewHolder.mBtnXepHang.setSelected(false);
                    }
                    mode = 0;
                    loadButton();
                    break;
                case R.id.btn_ketqua_box:
                    delayView(view);
                    if (mViewHolderTable != null){
                        // Results counterpart of the schedule case, ending with mode 1.
                        if (ListKetQuaTranDau.size() > 0){
                            mMainAdapter.setData(ListKetQuaTranDau);
                            mViewHolderTable.mRecyclerView.setVisibility(View.VISIBLE);
                            mViewHolderTable.mTextLoi.setVisibility(View.GONE);
                        }else {
                            mViewHolderTable.mRecyclerView.setVisibility(View.GONE);
                            mViewHolderTable.mTextLoi.setVisibility(View.VISIBLE);
                            mViewHolderTable.mTextLoi.setText(mContext.getString(R.string.khong_tim_thay_ket_qua));
                        }

                        mViewHolderTable.mBtnLich.setSelected(false);
                        mViewHolderTable.mBtnKetQua.setSelected(true);
                        mViewHolderTable.mBtnXepHang.setSelected(false);

                    }else if (mViewHolder != null){
                        if (ListKetQuaTranDau.size() > 0){
                            mMainAdapter.setData(ListKetQuaTranDau);
                            mViewHolder.mRecyclerView.setVisibility(View.VISIBLE);
                            mViewHolder.mTextLoi.setVisibility(View.GONE);
                        }else {
                            mViewHolder.mRecyclerView.setVisibility(View.GONE);
                            mViewHolder.mTextLoi.setVisibility(View.VISIBLE);
                            mViewHolder.mTextLoi.setText(mContext.getString(R.string.khong_tim_thay_ket_qua));
                        }

                        mViewHolder.mBtnLich.setSelected(false);
                        mViewHolder.mBtnKetQua.setSelected(true);
                        mViewHolder.mBtnXepHang.setSelected(false);
                    }
                    mode = 1;
                    loadButton();

                    break;
                // Rankings come from the tournament named on the chooser button; when that text is
                // empty, no rankings are loaded and the list keeps its current content.
                case R.id.btn_xephang_box:
                    delayView(view);
                    if (mViewHolderTable != null){
                        mViewHolderTable.mBtnLich.setSelected(false);
                        mViewHolderTable.mBtnKetQua.setSelected(false);
                        mViewHolderTable.mBtnXepHang.setSelected(true);
                        mode = 2;
                        loadButton();

                        if(!mViewHolderTable.mBtnChonGiaiDau.getText().equals("")){
                            loadDataXepHang(mViewHolderTable.mBtnChonGiaiDau.getText().toString());
                        }

                    }else if (mViewHolder != null){
                        mViewHolder.mBtnLich.setSelected(false);
                        mViewHolder.mBtnKetQua.setSelected(false);
                        mViewHolder.mBtnXepHang.setSelected(true);
                        mode = 2;
                        loadButton();

                        if(!mViewHolder.mBtnChonGiaiDau.getText().equals("")){
                            loadDataXepHang(mViewHolder.mBtnChonGiaiDau.getText().toString());
                        }

                    }
                    break;
                // Opens TheThaoActivity on the same tab. KEY_MODE is 0, 1 or 2 according to the
                // selected button (0 when none is selected), and KEY_GIAIDAU carries the chooser
                // button's text, which can be empty.
                case R.id.xemthem_boxlichthidau:
                    delayView(view);

                    Bundle bundle = new Bundle();
                    if (mViewHolderTable != null){
                        if (mViewHolderTable.mBtnLich.isSelected()){
                            bundle.putInt("KEY_MODE", 0);
                        }else if (mViewHolderTable.mBtnKetQua.isSelected()){
                            bundle.putInt("KEY_MODE", 1);
                        }else if (mViewHolderTable.mBtnXepHang.isSelected()){
                            bundle.putInt("KEY_MODE", 2);
                        }else {
                            bundle.putInt("KEY_MODE", 0);
                        }
                        bundle.putString("KEY_GIAIDAU", mViewHolderTable.mBtnChonGiaiDau.getText().toString());

                    }else if (mViewHolder != null){
                        if (mViewHolder.mBtnLich.isSelected()){
                            bundle.putInt("KEY_MODE", 0);
                        }else if (mViewHolder.mBtnKetQua.isSelected()){
                            bundle.putInt("KEY_MODE", 1);
                        }else if (mViewHolder.mBtnXepHang.isSelected()){
                            bundle.putInt("KEY_MODE", 2);
                        }else {
                            bundle.putInt("KEY_MODE", 0);
                        }
                        bundle.putString("KEY_GIAIDAU", mViewHolder.mBtnChonGiaiDau.getText().toString());
                    }

                    Intent intent = new Intent(mContext, TheThaoActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    mContext.overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);

                    break;

                // The dialog receives the current tournament list and the chooser button, and
                // reports the pick through mIThoiTietListener; it is shown only while it has no
                // dialog or its dialog is not showing.
                case R.id.btn_chongiaidaubox:
                    delayView(view);
                    GKIMLog.l(4, "ChonGiaidauDialog");
                    ChonGiaidauDialog mChonGiaidauDialog = new ChonGiaidauDialog();
                    mChonGiaidauDialog.setArrayListGiaiDau(ListGiaiDau);
                    if (mViewHolderTable != null){
                        mChonGiaidauDialog.setObj(mViewHolderTable.mBtnChonGiaiDau);
                    }else if (mViewHolder != null){
                        mChonGiaidauDialog.setObj(mViewHolder.mBtnChonGiaiDau);
                    }
                    mChonGiaidauDialog.setmIThoiTietListener(mIThoiTietListener);
                    if (mChonGiaidauDialog.getDialog() == null
                            || !mChonGiaidauDialog.getDialog().isShowing()){
                        mChonGiaidauDialog.show(mContext.getSupportFragmentManager(), "ChonGiaidauDialog");
                    }
                    break;
            }
        }
    };

    /**
     * Sets the visibility of the tournament chooser row and, for the non-table holder, of
     * mLayoutEmpty. The chooser row ends GONE on every tab. mLayoutEmpty is visible only while the
     * rankings button is selected, and the table holder has no such step here.
     */
    private void loadButton() {
        if (mViewHolderTable != null){
            if (mViewHolderTable.mBtnXepHang.isSelected()){
                mViewHolderTable.mLayoutBtnChonGiaiDau.setVisibility(View.GONE);
            }else {
                mViewHolderTable.mLayoutBtnChonGiaiDau.setVisibility(View.GONE);
            }
        }else if (mViewHolder != null){
            if (mViewHolder.mBtnXepHang.isSelected()){
                mViewHolder.mLayoutBtnChonGiaiDau.setVisibility(View.GONE);
                mViewHolder.mLayoutEmpty.setVisibility(View.VISIBLE);
            }else {
                mViewHolder.mLayoutBtnChonGiaiDau.setVisibility(View.GONE);
                mViewHolder.mLayoutEmpty.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives the tournament picked in the dialog and ignores null or empty text. The name
     * becomes the shared textGiaiDau, so later rebinds keep it, and the rankings are drawn for it
     * at once.
     */
    private IThoiTietListener mIThoiTietListener = new IThoiTietListener() {
        @Override
        public void onXacNhan(String text) {
            if (text != null && !text.equals("")){
                GKIMLog.l(4, "DATA: " + text);
                textGiaiDau = text;
                loadDataXepHang(text);
            }
        }
    };

    /**
     * Finds the first final_rank entry whose serie_name equals serieName exactly (case-sensitive)
     * and shows that entry's leaderboard as ObjXepHang items. The search stops at the first name
     * match, even when that entry has no leaderboard. Example: entries A with a leaderboard and B
     * without, serieName B: index 1 matches, nothing is parsed, isDraw stays false, and the
     * not-found text shows.
     */
    private void loadDataXepHang(String serieName) {
        try {
            GKIMLog.l(4, "loadDataXepHang: " + serieName);
            GKIMLog.l(4, "textfinal_rank: " + textfinal_rank);
            if (textfinal_rank != null && !textfinal_rank.equals("") ){
                JSONArray jsonArrayfinal_rank = new JSONArray(textfinal_rank);
                GKIMLog.l(4, "jsonArray: " + jsonArrayfinal_rank.length());
                boolean isDraw = false;
                if (jsonArrayfinal_rank.length() > 0){
                    GKIMLog.l(4, "for for");
                    for (int i = 0; i < jsonArrayfinal_rank.length(); i++) {

                        // A non-object element makes getJSONObject throw; the catch then ends the
                        // method with the views unchanged.
                        JSONObject jsonObject = jsonArrayfinal_rank.getJSONObject(i);
                        if (jsonObject.has("serie_name")){
                            GKIMLog.l(4, "jsonObject.getString(\"serie_name\"): " + jsonObject.getString("serie_name"));
                            if (jsonObject.getString("serie_name").equals(serieName)){
                                if (jsonObject.has("leaderboard")){
                                    JSONArray jsonArrayleaderboard = jsonObject.getJSONArray("leaderboard");
                                    Gson gson = new Gson();
                                    Type listType = new TypeToken<List<ObjXepHang>>() {
                                    }.getType();
                                    ArrayList<Object> ListXepHangTranDau = new ArrayList<>();
                                    ListXepHangTranDau.addAll((ArrayList<ObjXepHang>) gson.fromJson(jsonArrayleaderboard.toString(), listType));
                                    GKIMLog.l(4, "jsonArrayleaderboard: " + ListXepHangTranDau.size());
                                    mMainAdapter.setData(ListXepHangTranDau);
                                    isDraw = true;
                                }
                                break;
                            }
                        }


                    }
                }

                // Visibility is set only after the search, so a name missing from final_rank, or
                // an empty array, shows the not-found text.
                if (!isDraw){
                    if (mViewHolderTable != null){
                        mViewHolderTable.mRecyclerView.setVisibility(View.GONE);
                        mViewHolderTable.mTextLoi.setVisibility(View.VISIBLE);
                        mViewHolderTable.mTextLoi.setText(mContext.getString(R.string.khong_tim_thay_ket_qua));
                    }else if (mViewHolder != null){
                        mViewHolder.mRecyclerView.setVisibility(View.GONE);
                        mViewHolder.mTextLoi.setVisibility(View.VISIBLE);
                        mViewHolder.mTextLoi.setText(mContext.getString(R.string.khong_tim_thay_ket_qua));
                    }
                }else {
                    if (mViewHolderTable != null){
                        mViewHolderTable.mRecyclerView.setVisibility(View.VISIBLE);
                        mViewHolderTable.mTextLoi.setVisibility(View.GONE);
                    }else if (mViewHolder != null){
                        mViewHolder.mRecyclerView.setVisibility(View.VISIBLE);
                        mViewHolder.mTextLoi.setVisibility(View.GONE);
                    }
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Keeps the reply in the application's textJson, then parses the same shape as loadDataJson,
     * from a JSONObject instead of a string. The same rules apply: the UI-thread update, clearing
     * before adding, and keeping a list whose key is missing.
     */
    private IApiListener mIApiListenerData = new IApiListener() {
        @Override
        public void onSuccess(JSONObject textJsonData) {
            GKIMLog.l(4, "textJsonData: " + textJsonData);
            // With the reply cached, loadData can parse it directly once the application's
            // tournament list is non-empty.
            mThanhNienApplication.textJson = textJsonData.toString();
            // The cache is written before data is checked, so even a reply without data replaces
            // textJson.
            if (textJsonData.has("data") && mContext!= null){
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject1data = textJsonData.getJSONObject("data");
                            if (jsonObject1data.has("sport_schedule")){
                                JSONObject jsonObject1sport_schedule = jsonObject1data.getJSONObject("sport_schedule");
                                if (jsonObject1sport_schedule.has("national_schedules")){
                                    JSONArray jsonArraysport_schedule = jsonObject1sport_schedule.getJSONArray("national_schedules");
                                    Gson gson = new Gson();
                                    Type listType1 = new TypeToken<List<ObjDataTranDau>>() {
                                    }.getType();
                                    if (ListDataTranDau != null && ListDataTranDau.size()>0){
                                        ListDataTranDau.clear();
                                    }
                                    ListDataTranDau.addAll((ArrayList<ObjDataTranDau>) gson.fromJson(jsonArraysport_schedule.toString(), listType1));
                                    GKIMLog.l(4, "ListDataTranDau: " + ListDataTranDau.size());
                                }

                                if (jsonObject1sport_schedule.has("final_scores")){
                                    JSONArray jsonArrayfinal_scores = jsonObject1sport_schedule.getJSONArray("final_scores");
                                    Gson gson = new Gson();
                                    Type listType1 = new TypeToken<List<ObjKetQuaTranDau>>() {
                                    }.getType();
                                    if (ListKetQuaTranDau != null && ListKetQuaTranDau.size()>0){
                                        ListKetQuaTranDau.clear();
                                    }
                                    ListKetQuaTranDau.addAll((ArrayList<ObjKetQuaTranDau>) gson.fromJson(jsonArrayfinal_scores.toString(), listType1));
                                    GKIMLog.l(4, "ListKetQuaTranDau: " + ListKetQuaTranDau.size());
                                }

                                if (jsonObject1sport_schedule.has("final_rank")){
                                    JSONArray jsonArraytextfinal_rank = jsonObject1sport_schedule.getJSONArray("final_rank");
                                    textfinal_rank = jsonArraytextfinal_rank.toString();
                                }
                                DrawData();

                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }
        }

        // Posts a Runnable with an empty body, so a 400 reply keeps the previous lists and views.
        @Override
        public void onSuccess400() {
            if (mContext != null){
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        }

        // Likewise, a 500 reply changes nothing on screen.
        @Override
        public void onError500() {
            if (mContext != null){
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        }
    };


    /**
     * Blocks double taps. Each non-null view is disabled and then re-enabled 500 ms later through
     * its own postDelayed, so a second tap 200 ms after the first reaches no click listener. A
     * null or empty array does nothing, and any exception is swallowed.
     */
    public void delayView(final View... views) {
        try {
            if (views != null && views.length > 0) {
                for (final View view : views) {
                    if (view != null) {
                        view.setEnabled(false);
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.setEnabled(true);
                            }
                        }, 500);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

}

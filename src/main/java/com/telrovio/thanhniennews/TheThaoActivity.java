/*
 * Shows football schedules, results and league rankings in one screen with three tab buttons,
 * where the selected state of those buttons is the only record of which tab is open. initViews
 * builds the views, takes the league list from the application cache or requests it through
 * mIApiListener, and always requests the match data through mIApiListenerData. Both callbacks fill
 * the shared lists on the UI thread and then call DrawData, which renders whichever tab is
 * selected. Rankings are kept as raw JSON in textfinal_rank and parsed only when a league name is
 * chosen, either from the picker dialog or from the league button's text.
 */
package com.telrovio.thanhniennews;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrovio.thanhniennews.api.APIHelper;
import com.telrovio.thanhniennews.base.BaseActivity;
import com.telrovio.thanhniennews.interfaceapp.IApiListener;
import com.telrovio.thanhniennews.interfaceapp.IThoiTietListener;
import com.telrovio.thanhniennews.layout.ChonGiaidauDialog;
import com.telrovio.thanhniennews.object.ObjDataTranDau;
import com.telrovio.thanhniennews.object.ObjGiaiDau;
import com.telrovio.thanhniennews.object.ObjKetQuaTranDau;
import com.telrovio.thanhniennews.object.ObjXepHang;
import com.telrovio.thanhniennews.recycleview.MainAdapter;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.ScreenPresenter;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TheThaoActivity extends BaseActivity {

	/**
	 * Intent extra holding a league name to preselect for the ranking tab.
	 */
	public static final String KEY_GIAIDAU = "KEY_GIAIDAU";
	/**
	 * Intent extra selecting the opening tab; initViews reads it with a default of MODE_LICH.
	 */
	public static final String KEY_MODE = "KEY_MODE";

	public static final int MODE_LICH = 0;
	public static final int MODE_KETQUA = 1;
	public static final int MODE_XEPHANG = 2;

	private ThanhNienApplication mThanhNienApplication;

	private ScreenPresenter screenPresenter;

	private Button BtnBack, BtnChonGiaiDau, BtnLich, BtnKetQua, BtnXepHang;
	private LinearLayout mLayoutBtnChonGiaiDau, mLayoutBgHeader;
	private View mViewGroup;

	
	private RecyclerView mRecyclerView;
	private MainAdapter mMainAdapter;


	private TextView mTextBaoLoi;

	private AdView mAdView;
	private PublisherAdView mPublisherAdView;

	private SwipeRefreshLayout mSwipeRefreshLayout;

	/**
	 * Leagues handed to the picker dialog; initViews may replace this reference with the
	 * application's list object rather than a copy.
	 */
	private ArrayList<ObjGiaiDau> ListGiaiDau = new ArrayList<>();
	/**
	 * Schedule rows and result rows from the last match-data response; each is cleared before it
	 * is refilled, so they never mix two responses.
	 */
	private ArrayList<Object> ListDataTranDau = new ArrayList<>();
	private ArrayList<Object> ListKetQuaTranDau = new ArrayList<>();

	/**
	 * The "final_rank" array as a JSON string; stays null until match data arrives, and
	 * loadDataXepHang does nothing while it is null or empty.
	 */
	private String textfinal_rank;

	/**
	 * One listener serves the back, league-picker and three tab buttons; every view registered
	 * with it is a Button, so the cast holds.
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Button initBtn = (Button) v;
			switch (v.getId()) {
				case R.id.btn_back_lichthidau:
					delayView(v);
					onBackPressed();
					break;
				case R.id.btn_chongiaidau:
					delayView(v);
					GKIMLog.l(4, "ChonGiaidauDialog");
					ChonGiaidauDialog mChonGiaidauDialog = new ChonGiaidauDialog();
					mChonGiaidauDialog.setArrayListGiaiDau(ListGiaiDau);
					mChonGiaidauDialog.setObj(BtnChonGiaiDau);
					mChonGiaidauDialog.setmIThoiTietListener(mIThoiTietListener);
					if (mChonGiaidauDialog.getDialog() == null || !mChonGiaidauDialog.getDialog().isShowing()) {

						// Hiện dialog
						mChonGiaidauDialog.show(getSupportFragmentManager(), "ChonGiaidauDialog");
					}
					break;

				case R.id.btn_lich:
					delayView(v);
					// Switching tabs only redisplays the cached lists and makes no network
					// request; an empty or null list shows the "not found" text instead of the
					// recycler.
					if (ListDataTranDau != null && ListDataTranDau.size() > 0) {
						mMainAdapter.setData(ListDataTranDau);
						mRecyclerView.setVisibility(View.VISIBLE);
						mTextBaoLoi.setVisibility(View.GONE);
					} else {

						mRecyclerView.setVisibility(View.GONE);
						mTextBaoLoi.setVisibility(View.VISIBLE);
						mTextBaoLoi.setText(getString(R.string.khong_tim_thay_ket_qua));
					}
					BtnLich.setSelected(true);
					BtnKetQua.setSelected(false);
					BtnXepHang.setSelected(false);
					// Called after the selection flags change because loadButton reads
					// BtnXepHang's selected state.
					loadButton();

					break;
				case R.id.btn_ketqua:
					delayView(v);
					if (ListKetQuaTranDau != null && ListKetQuaTranDau.size() > 0) {
						mMainAdapter.setData(ListKetQuaTranDau);
						mRecyclerView.setVisibility(View.VISIBLE);
						mTextBaoLoi.setVisibility(View.GONE);
					} else {

						mRecyclerView.setVisibility(View.GONE);
						mTextBaoLoi.setVisibility(View.VISIBLE);
						mTextBaoLoi.setText(getString(R.string.khong_tim_thay_ket_qua));
					}
					BtnLich.setSelected(false);
					BtnKetQua.setSelected(true);
					BtnXepHang.setSelected(false);
					loadButton();
					break;
				case R.id.btn_xephang:
					delayView(v);
					BtnLich.setSelected(false);
					BtnKetQua.setSelected(false);
					BtnXepHang.setSelected(true);
					loadButton();
					// The ranking tab needs a league name, so nothing is parsed while the picker
					// button is still blank.
					if (!BtnChonGiaiDau.getText().equals("")) {
						loadDataXepHang(BtnChonGiaiDau.getText().toString());
					}
					break;
			}
		}
	};
	/**
	 * Receives the league name confirmed in the picker dialog and redraws the ranking for it.
	 */
	private IThoiTietListener mIThoiTietListener = new IThoiTietListener() {

		@Override
		public void onXacNhan(String data) {
			GKIMLog.l(4, "DATA: " + data);
			loadDataXepHang(data);
		}
	};

	/**
	 * The league picker is meaningful only for rankings, so it is shown only while the ranking tab
	 * is selected.
	 */
	private void loadButton() {
		if (BtnXepHang.isSelected()) {
			mLayoutBtnChonGiaiDau.setVisibility(View.VISIBLE);
		} else {
			mLayoutBtnChonGiaiDau.setVisibility(View.GONE);
		}
	}

	/**
	 * Finds the entry in textfinal_rank whose "serie_name" equals serieName exactly and shows its
	 * "leaderboard" converted by Gson into ObjXepHang items. Example: for
	 * [{"serie_name":"A","leaderboard":[...]},{"serie_name":"B"}], "A" fills the adapter and shows
	 * the list, while "B" stops the loop with no leaderboard and "C" matches nothing, and both of
	 * those show the "not found" text. Parse errors are only printed, leaving the screen as it
	 * was.
	 */
	private void loadDataXepHang(String serieName) {
		try {
			GKIMLog.l(4, "loadDataXepHang: " + serieName);
			GKIMLog.l(4, "textfinal_rank: " + textfinal_rank);
			if (textfinal_rank != null && !textfinal_rank.equals("")) {

				JSONArray jsonArray = new JSONArray(textfinal_rank);

				GKIMLog.l(4, "jsonArray: " + jsonArray.length());
				boolean isTonTai = false;
				if (jsonArray != null && jsonArray.length() > 0) {
					GKIMLog.l(4, "for for");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						if (jsonObject.has("serie_name")) {
							GKIMLog.l(4, "jsonObject.getString(\"serie_name\"): " + jsonObject.getString("serie_name"));
							if (jsonObject.getString("serie_name").equals(serieName)) {
								if (jsonObject.has("leaderboard")) {
									JSONArray jsonArrayleaderboard = jsonObject.getJSONArray("leaderboard");
									Gson gson = new Gson();
									Type type1 = new TypeToken<List<ObjXepHang>>() {
									}.getType();
									ArrayList<Object> li = new ArrayList<Object>();
									// The list is typed as Object because MainAdapter.setData
									// receives the schedule, result and ranking lists alike.
									li.addAll((Collection<? extends ObjXepHang>) (gson.fromJson(jsonArrayleaderboard.toString(), type1)));
									GKIMLog.l(4, "jsonArrayleaderboard: " + li.size());
									mMainAdapter.setData(li);
									isTonTai = true;
									// Only the first entry with a matching name is used; later
									// duplicates are ignored.
									break;
								} else {
									isTonTai = false;
									break;
								}
							}
						}
					}
				}
				if (!isTonTai) {
					mRecyclerView.setVisibility(View.GONE);
					mTextBaoLoi.setVisibility(View.VISIBLE);
					mTextBaoLoi.setText(getString(R.string.khong_tim_thay_ket_qua));
				} else {
					mRecyclerView.setVisibility(View.VISIBLE);
					mTextBaoLoi.setVisibility(View.GONE);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Handles the league-list request. Its success path clears and refills ListGiaiDau, adds the
	 * leagues to the application cache so later openings skip this request, selects the first
	 * league and redraws.
	 */
	private IApiListener mIApiListener = new IApiListener() {

		@Override
		public void onSuccess400() {
			// The 400 case posts an empty task, so that response changes nothing on screen.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
				}
			});

		}

		@Override
		public void onSuccess(final JSONObject textJson) {
			GKIMLog.l(4, "textJson: " + textJson);
			if (textJson.has("data")) {
				// Parsing is done inside the UI-thread task because the result is written straight
				// into views and the shared list.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONArray jsonArray = textJson.getJSONArray("data");
							Gson gson = new Gson();
							Type type = new TypeToken<List<ObjGiaiDau>>() {
							}.getType();
							if (ListGiaiDau != null && ListGiaiDau.size() > 0) {
								ListGiaiDau.clear();
							}
							ListGiaiDau.addAll((Collection<? extends ObjGiaiDau>) (gson.fromJson(jsonArray.toString(), type)));
							mThanhNienApplication.getListGiaiDau().addAll(ListGiaiDau);
							GKIMLog.l(4, "ListGiaiDau: " + ListGiaiDau.size());

							if (ListGiaiDau.size() > 0) {
								// The first league becomes the current choice, which replaces any
								// name set from the intent or from show_top.
								BtnChonGiaiDau.setText(ListGiaiDau.get(0).getName());
								DrawData();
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
			// Builds and shows the server-error dialog directly in the callback, without posting
			// it to the UI thread.
			final MaterialDialog mMaterialDialog = new MaterialDialog(TheThaoActivity.this);
			mMaterialDialog.setMessage(getString(R.string.xay_ra_loi_ket_noi_server));
			mMaterialDialog.setPositiveButton(getString(R.string.dong), new OnClickListener() {
				@Override
				public void onClick(View v) {
					mMaterialDialog.dismiss();
				}
			});
			mMaterialDialog.show();
		}
	};
	/**
	 * Handles the match-data request made on opening and on pull-to-refresh; every path that runs
	 * on the UI thread stops the refresh spinner.
	 */
	private IApiListener mIApiListenerData = new IApiListener() {

		@Override
		public void onSuccess400() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mSwipeRefreshLayout.setRefreshing(false);
				}
			});

		}

		@Override
		public void onSuccess(final JSONObject textJson) {
			GKIMLog.l(4, "textJsonData: " + textJson);
			// Stores the raw response in the application whether or not it contains "data".
			mThanhNienApplication.textJson = textJson.toString();
			if (textJson.has("data")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mSwipeRefreshLayout.setRefreshing(false);
						try {
							JSONObject mJsonObject = textJson.getJSONObject("data");

							// Each of the three arrays is optional: a missing key leaves the
							// previous contents of that list or of textfinal_rank in place.
							// DrawData runs only when "sport_schedule" exists.
							if (mJsonObject.has("sport_schedule")) {
								JSONObject sport_scheduleJsonObject = mJsonObject.getJSONObject("sport_schedule");
								if (sport_scheduleJsonObject.has("national_schedules")) {
									JSONArray jsonArray = sport_scheduleJsonObject.getJSONArray("national_schedules");
									Gson gson = new Gson();
									Type type = new TypeToken<List<ObjDataTranDau>>() {
									}.getType();
									if (ListDataTranDau != null && ListDataTranDau.size() > 0) {
										ListDataTranDau.clear();
									}
									ListDataTranDau.addAll((Collection<? extends ObjDataTranDau>) (gson.fromJson(jsonArray.toString(), type)));

									GKIMLog.l(4, "ListDataTranDau: " + ListDataTranDau.size());
								}

								if (sport_scheduleJsonObject.has("final_scores")) {
									JSONArray jsonArray = sport_scheduleJsonObject.getJSONArray("final_scores");
									Gson gson = new Gson();
									Type type = new TypeToken<List<ObjKetQuaTranDau>>() {
									}.getType();
									if (ListKetQuaTranDau != null && ListKetQuaTranDau.size() > 0) {
										ListKetQuaTranDau.clear();
									}
									ListKetQuaTranDau.addAll((Collection<? extends ObjKetQuaTranDau>) (gson.fromJson(jsonArray.toString(), type)));
									GKIMLog.l(4, "ListKetQuaTranDau: " + ListKetQuaTranDau.size());
								}
								if (sport_scheduleJsonObject.has("final_rank")) {
									JSONArray jsonArray = sport_scheduleJsonObject.getJSONArray("final_rank");
									// Kept as a string so that loadDataXepHang can parse out one
									// league at a time later.
									textfinal_rank = jsonArray.toString();


								}
								// Redraws the current tab; this is how a tab that was drawn empty
								// in initViews gets filled once data arrives.
								DrawData();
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
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mSwipeRefreshLayout.setRefreshing(false);
					final MaterialDialog mMaterialDialog = new MaterialDialog(TheThaoActivity.this);
					mMaterialDialog.setMessage(getString(R.string.xay_ra_loi_ket_noi_server));
					mMaterialDialog.setPositiveButton(getString(R.string.dong), new OnClickListener() {
						@Override
						public void onClick(View v) {
							mMaterialDialog.dismiss();
						}
					});
					mMaterialDialog.show();
				}
			});

		}
	};

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Phones are locked to portrait; in tablet mode the orientation follows the device.
		if (!AppPreferenceManager.modeTable) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Sends a screen-view hit named "TheThao" to the application's analytics tracker before the
	 * normal start.
	 */
	@Override
	protected void onStart() {
		// Get tracker.
		Tracker t = ((ThanhNienApplication) getApplication()).getDefaultTracker();

		// Set screen name.
		t.setScreenName("TheThao");

		// Send a screen view.
		t.send(new HitBuilders.ScreenViewBuilder().build());

		super.onStart();
	}

	@Override
	protected void injectDependencies() {
		final FragmentManager fm = this.getSupportFragmentManager();
		// Builds the presenter on the support fragment manager with R.id.content_splash as its
		// container.
		screenPresenter = ScreenPresenter.create(fm, R.id.content_splash);
	}

	@Override
	public void onBackPressed() {
		// Plays the slide-out animation and then finishes the activity.
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_left_to_rightcurrent, R.anim.slide_current_left_to_right);
		finish();
	}

	/**
	 * Sets up view injection, application data, view data, and listeners.
	 */

	@SuppressWarnings("deprecation")
	@Override
	protected void initViews() {
		super.initViews();
		mThanhNienApplication = (ThanhNienApplication) getApplication();
		final Intent mIntent = TheThaoActivity.this.getIntent();
		final Bundle bundle = getIntent().getExtras();

		setContentView(R.layout.activity_lichthidau);
		mLayoutBgHeader = (LinearLayout) Views.findViewById(this, R.id.image_bg_header_lichthidau);
		// Landscape has a header image only in tablet mode; a phone in landscape keeps the
		// layout's own background.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			GKIMLog.l(4, TAG + " injectViews LANDSCAPE");
			if (AppPreferenceManager.modeTable) {
				if (mLayoutBgHeader != null) {
					mLayoutBgHeader.setBackgroundResource(R.drawable.thethao_ipad_landscape);
				}
			}
		} else {

			GKIMLog.l(4, TAG + " injectViews PORTRAIT");
			if (mLayoutBgHeader != null) {
				if (AppPreferenceManager.modeTable) {
					if (mLayoutBgHeader != null) {
						mLayoutBgHeader.setBackgroundResource(R.drawable.thethao_ipad);
					}
				} else {
					if (mLayoutBgHeader != null) {
						mLayoutBgHeader.setBackgroundResource(R.drawable.lichthidau_topbar_bg);
					}
				}
			}
		}
		mSwipeRefreshLayout = (SwipeRefreshLayout) Views.findViewById(this,R.id.refresh_session);
		// Pull-to-refresh repeats the same match-data request as initViews, through the same
		// listener.
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						APIHelper mAPIHelper = new APIHelper(TheThaoActivity.this);
						mAPIHelper.setmIApiListener(mIApiListenerData);
						mAPIHelper.GetSoccerData(true);
					}
				});
			}
		});
		TextView mText = (TextView) Views.findViewById(this, R.id.text_title_ket_qua_timkiem);
		mText.setTypeface(UIUtils.getDefaultTypeFace(this, 1));

		mViewGroup = Views.findViewById(this, R.id.view_group_timkiem);

		mLayoutBtnChonGiaiDau = (LinearLayout) Views.findViewById(mViewGroup, R.id.layout_chon_giaidau);
		BtnChonGiaiDau = (Button) Views.findViewById(mViewGroup, R.id.btn_chongiaidau);
		BtnChonGiaiDau.setOnClickListener(mOnClickListener);
		BtnChonGiaiDau.setTypeface(UIUtils.getDefaultTypeFace(this, 1));
		if (UIUtils.screenwidth > 0) {
			// UIUtils.screenwidth is used only when positive, so the picker button is at least
			// half the screen wide once that width is known.
			BtnChonGiaiDau.setMinWidth(UIUtils.screenwidth / 2);
		}

		BtnBack = (Button) Views.findViewById(mViewGroup, R.id.btn_back_lichthidau);
		BtnLich = (Button) Views.findViewById(mViewGroup, R.id.btn_lich);
		BtnKetQua = (Button) Views.findViewById(mViewGroup, R.id.btn_ketqua);
		BtnXepHang = (Button) Views.findViewById(mViewGroup, R.id.btn_xephang);

		BtnLich.setTypeface(UIUtils.getDefaultTypeFace(this, 2));
		BtnKetQua.setTypeface(UIUtils.getDefaultTypeFace(this, 2));
		BtnXepHang.setTypeface(UIUtils.getDefaultTypeFace(this, 2));

		BtnBack.setOnClickListener(mOnClickListener);
		BtnLich.setOnClickListener(mOnClickListener);
		BtnKetQua.setOnClickListener(mOnClickListener);
		BtnXepHang.setOnClickListener(mOnClickListener);
		mTextBaoLoi = (TextView) Views.findViewById(mViewGroup, R.id.text_baoloi);
		mTextBaoLoi.setTypeface(UIUtils.getDefaultTypeFace(this, 2));

		mRecyclerView = (RecyclerView) Views.findViewById(mViewGroup, R.id.recycler_lichthidau);



		if (AppPreferenceManager.modeNight) {
			mViewGroup.setBackgroundResource(R.drawable.bg_night);
		} else {
			mViewGroup.setBackgroundResource(R.drawable.bg_banngay);
		}
		mMainAdapter = new MainAdapter(this,false);
		// A single column makes the grid act as a vertical list; the adapter is given the same
		// layout manager.
		int column = 1;
		GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, column);
		mRecyclerView.setLayoutManager(mGridLayoutManager);
		mMainAdapter.setLayoutManager(mGridLayoutManager);
		mRecyclerView.setAdapter(mMainAdapter);


		// Reuses leagues cached by an earlier success of mIApiListener; otherwise requests them,
		// and ListGiaiDau stays empty until that callback runs.
		if (mThanhNienApplication != null && mThanhNienApplication.getListGiaiDau().size() > 0) {
			GKIMLog.l(4, "Lay data từ mThanhNienApplication");
			ListGiaiDau = mThanhNienApplication.getListGiaiDau();
		} else {
			APIHelper mAPIHelper = new APIHelper(this);
			mAPIHelper.setmIApiListener(mIApiListener);
			mAPIHelper.GetSoccerLeagues();
		}

		// Match data is requested on every opening, whether or not the leagues came from the
		// cache.
		APIHelper mAPIHelper = new APIHelper(this);
		mAPIHelper.setmIApiListener(mIApiListenerData);
		mAPIHelper.GetSoccerData(true);

		if (bundle != null) {
			// MODE
			int mode = mIntent.getIntExtra(KEY_MODE, 0);
			String mGiaiDau = mIntent.getStringExtra(KEY_GIAIDAU);
			// The intent's league name takes priority; without one, the first league whose
			// show_top equals "true" ignoring case is chosen, which finds something only when the
			// leagues came from the cache.
			if (mGiaiDau != null && !mGiaiDau.equals("")) {
				BtnChonGiaiDau.setText(mGiaiDau);
			} else {
				if (ListGiaiDau != null && ListGiaiDau.size() > 0) {
					ObjGiaiDau mObjGiaiDau = null;
					for (int i = 0; i < ListGiaiDau.size(); i++) {
						mObjGiaiDau = ListGiaiDau.get(i);
						if (mObjGiaiDau.getShow_top() != null && mObjGiaiDau.getShow_top().toLowerCase().equals(Boolean.TRUE.toString().toLowerCase())) {
							BtnChonGiaiDau.setText(mObjGiaiDau.getName());
							break;
						}
					}
				}
			}

			// Sets the tab from KEY_MODE, and any value other than 0, 1 or 2 falls back to the
			// schedule. Example: mode 2 selects rankings, and DrawData then calls loadDataXepHang,
			// which does nothing until textfinal_rank arrives and the data callback redraws.
			if (mode == MODE_LICH) {
				BtnLich.setSelected(true);
				BtnKetQua.setSelected(false);
				BtnXepHang.setSelected(false);
				DrawData();
			} else if (mode == MODE_KETQUA) {
				BtnLich.setSelected(false);
				BtnKetQua.setSelected(true);
				BtnXepHang.setSelected(false);
				DrawData();
			} else if (mode == MODE_XEPHANG) {
				BtnLich.setSelected(false);
				BtnKetQua.setSelected(false);
				BtnXepHang.setSelected(true);
				DrawData();
			} else {
				BtnLich.setSelected(true);
				BtnKetQua.setSelected(false);
				BtnXepHang.setSelected(false);
				DrawData();
			}
		} else {
			BtnLich.setSelected(true);
			BtnKetQua.setSelected(false);
			BtnXepHang.setSelected(false);
			// With no extras the schedule tab opens, which shows the "not found" text until match
			// data arrives.
			DrawData();
		}

	}

	/**
	 * Renders according to the first selected button, checked in the order schedule, results,
	 * rankings; with none selected nothing changes. The first two read the cached lists, and
	 * rankings are parsed from textfinal_rank for the league shown on the picker button.
	 */
	public void DrawData() {
		if (BtnLich.isSelected()) {
			loadButton();

			if (ListDataTranDau != null && ListDataTranDau.size() > 0) {
				mMainAdapter.setData(ListDataTranDau);
				mRecyclerView.setVisibility(View.VISIBLE);
				mTextBaoLoi.setVisibility(View.GONE);
			} else {

				mRecyclerView.setVisibility(View.GONE);
				mTextBaoLoi.setVisibility(View.VISIBLE);
				mTextBaoLoi.setText(getString(R.string.khong_tim_thay_ket_qua));
			}
		} else if (BtnKetQua.isSelected()) {
			loadButton();
			if (ListKetQuaTranDau != null && ListKetQuaTranDau.size() > 0) {
				mMainAdapter.setData(ListKetQuaTranDau);
				mRecyclerView.setVisibility(View.VISIBLE);
				mTextBaoLoi.setVisibility(View.GONE);
			} else {

				mRecyclerView.setVisibility(View.GONE);
				mTextBaoLoi.setVisibility(View.VISIBLE);
				mTextBaoLoi.setText(getString(R.string.khong_tim_thay_ket_qua));
			}
		} else if (BtnXepHang.isSelected()) {
			loadButton();
			if (!BtnChonGiaiDau.getText().equals("")) {
				loadDataXepHang(BtnChonGiaiDau.getText().toString());
			}
		}
	}

	/**
	 * Inflates an ad header in which the publisher ad is hidden and a standard AdView is loaded
	 * with an empty request; the fields are set on each call.
	 */
	private View headerView() {

		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View mView = mLayoutInflater.inflate(R.layout.item_header_session, null);

		mAdView = (AdView) Views.findViewById(mView, R.id.adView);
		mPublisherAdView = (PublisherAdView) Views.findViewById(mView, R.id.publisherAdView);

		mPublisherAdView.setVisibility(View.GONE);

		mAdView.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();

		mAdView.loadAd(adRequest);

		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Applies the same header-background choice as initViews when a configuration change is
	 * delivered to the running activity.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			GKIMLog.l(4, TAG + " injectViews LANDSCAPE");
			if (AppPreferenceManager.modeTable) {
				if (mLayoutBgHeader != null) {
					mLayoutBgHeader.setBackgroundResource(R.drawable.thethao_ipad_landscape);
				}
			}
		} else {

			GKIMLog.l(4, TAG + " injectViews PORTRAIT");
			if (mLayoutBgHeader != null) {
				if (AppPreferenceManager.modeTable) {
					if (mLayoutBgHeader != null) {
						mLayoutBgHeader.setBackgroundResource(R.drawable.thethao_ipad);
					}
				} else {
					if (mLayoutBgHeader != null) {
						mLayoutBgHeader.setBackgroundResource(R.drawable.lichthidau_topbar_bg);
					}
				}
			}
		}
	}
}

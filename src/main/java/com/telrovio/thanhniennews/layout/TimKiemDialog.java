/*
 * A full-screen dialog that searches posts by a keyword and lists the results one page at a time.
 * Building the view sends the first search request. Each response appends its stories to ListBox,
 * updates the result count and moves indexpage forward. The footer "more" button then requests the
 * next page until total_page is passed. Tapping a row opens the detail pager with the whole
 * accumulated list and closes the dialog. The back button and the back key both dismiss it, and a
 * flag suppresses repeat presses while the dismiss animation runs.
 */
package com.telrovio.thanhniennews.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.telrovio.thanhniennews.MainActivity;
import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.adapter.BoxSessionAdapter;
import com.telrovio.thanhniennews.api.APIHelper;
import com.telrovio.thanhniennews.base.BaseDialogFragment;
import com.telrovio.thanhniennews.interfaceapp.IApiListener;
import com.telrovio.thanhniennews.object.ObjItemBox;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.Events;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.Views;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class TimKiemDialog extends BaseDialogFragment {
	private final static String TAG = TimKiemDialog.class.getSimpleName();
	private ViewGroup mViewGroup;
	/**
	 * Set while a dismiss is in progress and cleared after the system long animation time, so
	 * repeated back presses call dismiss only once.
	 */
	private boolean mAnimationmenu = false;
	private MainActivity mMainActivity;
	private ListView mListView;
	/**
	 * Receives the whole accumulated ListBox after every page, not just the newest page.
	 */
	public BoxSessionAdapter mBoxSessionAdapter;
	/**
	 * Grows with every result page and is never cleared, so it holds all stories fetched for this
	 * keyword.
	 */
	private ArrayList<Object> ListBox = new ArrayList<>();
	/**
	 * Copied from total_page in each response; it stays 0 until the first response that carries
	 * total_result.
	 */
	private int totalpage = 0;
	// next result page to request
	private int indexpage = 1;
	private TextView mTextView;
	private Button BtnBack;
	private Button mBtnXemThem;
	private String keyword;

	public TimKiemDialog() {
	}

	public TimKiemDialog(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity is matched by simple class name; any other host leaves mMainActivity null,
		// so row taps then skip navigation.
		if (activity.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
			mMainActivity = (MainActivity) activity;
		}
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
		setStyle(STYLE_NO_TITLE, R.style.DialogNoFrame);
		// A dialog the system recreates comes back through the empty constructor.
		if (savedInstanceState != null) keyword = savedInstanceState.getString("keyword");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		GKIMLog.lf(getActivity(), 1, TAG + "=>onCreateDialog");
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		GKIMLog.lf(getActivity(), 1, TAG + "=>onCreateView");
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getDialog().getWindow().setWindowAnimations(R.style.DialogAnimationSwipeLeftRight);
		return initViewfragment(inflater);
	}

	@Override
	public void onDestroyView() {
		GKIMLog.lf(getActivity(), 1, TAG + "=>onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		GKIMLog.lf(getActivity(), 1, TAG + "=>onSaveInstanceState");
		super.onSaveInstanceState(outState);
		outState.putString("keyword", keyword);
	}

	public void onBackPress() {
		// Child fragments get the back press first; the dialog is dismissed only when their back
		// stack is empty.
		if (getChildFragmentManager().getBackStackEntryCount() > 0) {
			getChildFragmentManager().popBackStackImmediate();
		} else {
			if (mAnimationmenu)
				return;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mAnimationmenu = false;
				}
			}, getResources().getInteger(android.R.integer.config_longAnimTime));
			mAnimationmenu = true;
			dismiss();
		}
	}

	private DialogInterface.OnKeyListener mOnKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
		{
			// Acting only on ACTION_UP means one press triggers onBackPress once, not on both key
			// down and key up.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
				onBackPress();
				return true;
			}
			return false;
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		GKIMLog.lf(getActivity(), 1, TAG + "=>onStart");
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		getDialog().setOnKeyListener(mOnKeyListener);
		// Because the dialog is not cancelable, the key listener above is what makes the back key
		// close it.
		setCancelable(false);
	}

	@Override
	public void onStop() {
		GKIMLog.lf(getActivity(), 1, TAG + "=>onStop");
		super.onStop();
	}

	@Override
	public void onPause() {
		GKIMLog.lf(getActivity(), 1, TAG + "=>onPause");
		super.onPause();
	}

	@Override
	public void onDestroy() {
		GKIMLog.lf(getActivity(), 1, TAG + "=>onDestroy");
		System.gc();
		Runtime.getRuntime().gc();
		super.onDestroy();
	}

	private View initViewfragment(LayoutInflater inflater)
	{
		mViewGroup = (ViewGroup) inflater.inflate(R.layout.dialog_timkiem, null);

		BtnBack = (Button) Views.findViewById(mViewGroup, R.id.btn_back_timkiem);
		BtnBack.setOnClickListener(mOnClickListener);

		mTextView = (TextView) Views.findViewById(mViewGroup, R.id.text_ketqua_timkiem);
		mListView = (ListView) Views.findViewById(mViewGroup, R.id.list_view_tim_kiem);
		// The footer is added before setAdapter, which older Android versions require. Building it
		// here also creates mBtnXemThem before any search response can try to show or hide it.
		View footerView = footerDetailView();
		footerView.setClickable(false);
		mListView.addFooterView(footerView);
		mBoxSessionAdapter = new BoxSessionAdapter(mMainActivity, false);
		mListView.setAdapter(mBoxSessionAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, final View itemView, final int position, long id) {

				GKIMLog.l(2, TAG + "onItemClick position" + position);
				ViewAnimator
						.animate(itemView)
						.scale(1f, 0.8f, 1f)
						.onEnd(new AnimationListener.Stop() {

							@Override
							public void onStop() {
								// Only row views carrying an ObjItemBox under this tag key
								// navigate; taps on other views, such as the footer, do nothing
								// after the scale animation.
								if (itemView.getTag(R.layout.item_boxhome) != null) {
									ObjItemBox objItemBox = (ObjItemBox) itemView.getTag(R.layout.item_boxhome);
									if (mMainActivity != null) {
										// The tapped item is passed as the start position, along
										// with the full ListBox, so the detail pager can page
										// through every result loaded so far.
										mMainActivity.onNaviFragMain(Events.NaviFrag.DetailBaiVietViewPageFrag.withExtras(ListBox).setTag(R.id.refresh_home, objItemBox));
										dismiss();
									}
								}
							}
						})
						.start();
			}
		});

		if (keyword != null) {
			APIHelper mApiHelper = new APIHelper(mMainActivity);
			mApiHelper.setmIApiListener(mIApiListener);
			// On first build totalpage is still 0, so this always requests page 1.
			if (totalpage > 1) {
				mApiHelper.ApiSearchPosts(keyword, "" + indexpage);
			} else {
				mApiHelper.ApiSearchPosts(keyword, "1");
			}
		}
		if (AppPreferenceManager.modeNight) {
			mViewGroup.setBackgroundResource(R.drawable.bg_night);
		} else {
			mViewGroup.setBackgroundResource(R.drawable.bg_banngay);
		}
		return mViewGroup;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GKIMLog.l(1, TAG + " onActivityResult:" + requestCode + " resultCode:" + resultCode);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v)
		{
			int resId = ((Button) v).getId();
			switch (v.getId())
			{
				case R.id.btn_back_timkiem:
					delayView(v);
					dismiss();
					break;
				case R.id.btn_xem_toan_bo_bai_viet:
					delayView(v);
					// Stops once every page is loaded. For example, with total_page 3, clicks
					// request pages 2 and 3, and after page 3 indexpage is 4, which is greater
					// than 3.
					if (totalpage < indexpage || keyword == null)
						return;
					APIHelper mApiHelper = new APIHelper(mMainActivity);
					mApiHelper.setmIApiListener(mIApiListener);
					if (totalpage > 1) {
						mApiHelper.ApiSearchPosts(keyword, "" + indexpage);
					} else {
						mApiHelper.ApiSearchPosts(keyword, "" + 1);
					}
					break;

				default:
					break;
			}
		}
	};

	private IApiListener mIApiListener = new IApiListener() {

		@Override
		public void onError500() {
			// The dialog may already be detached when the response arrives, and the error dialog
			// needs a live activity.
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

		}

		@Override
		public void onSuccess(final JSONObject textJson) {
			GKIMLog.l(4, "textJson: " + textJson);
			if (getActivity() == null) return;

			if (textJson.has("data")) {
				// The list, text view and button are only touched inside this Runnable on the UI
				// thread, after the detached check.
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							JSONObject data = textJson.getJSONObject("data");

							if (data.has("stories")) {
								Gson gson = new Gson();
								Type listType = new TypeToken<List<ObjItemBox>>() {
								}.getType();
								// Gson maps the stories array to ObjItemBox objects, and addAll
								// appends them, so later pages extend the list instead of
								// replacing it.
								ListBox.addAll((ArrayList) gson.fromJson(data.getJSONArray("stories").toString(), listType));
								GKIMLog.l(4, "List Tim Kiem size:" + ListBox.size());
								mBoxSessionAdapter.changeDataSet(ListBox);
							}

							if (data.has("total_result")) {
								mTextView.setText(String.format(getString(R.string.tim_thay_ket_qua_cho_tu_khoa), data.getString("total_result"), keyword));
								totalpage = data.getInt("total_page");
								GKIMLog.l(4, "totalpage: " + totalpage);
								// Both branches advance indexpage, so after a response it always
								// names the page after the one just loaded. For example, the first
								// response moves it from 1 to 2.
								if (totalpage > indexpage) {
									indexpage++;
								} else {
									indexpage++;
								}
								GKIMLog.l(4, "indexpage: " + indexpage);
								// The button shows while a further page exists. With total_page 1,
								// indexpage becomes 2, so the button is hidden.
								if (totalpage >= indexpage) {
									mBtnXemThem.setVisibility(View.VISIBLE);
								} else {
									mBtnXemThem.setVisibility(View.GONE);
								}
							} else {
								// Without total_result, the count shown is the number of stories
								// loaded so far, and paging stops.
								if (ListBox != null) {
									mTextView.setText(String.format(getString(R.string.tim_thay_ket_qua_cho_tu_khoa), ListBox.size() + "", keyword));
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
	};

	/**
	 * Inflates the footer through the activity's inflater, so it must run after the fragment is
	 * attached. The "more" button starts hidden until a response reports further pages.
	 */
	private View footerDetailView()
	{
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.footer_thongtintacgia, null);
		mBtnXemThem = (Button) Views.findViewById(layout, R.id.btn_xem_toan_bo_bai_viet);
		mBtnXemThem.setText(getString(R.string.xem_them));
		mBtnXemThem.setOnClickListener(mOnClickListener);
		mBtnXemThem.setVisibility(View.GONE);
		return layout;
	}
}

package com.telrovio.thanhniennews;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.colintmiller.simplenosql.NoSQL;
import com.colintmiller.simplenosql.NoSQLEntity;
import com.colintmiller.simplenosql.RetrievalCallback;
import com.telrovio.thanhniennews.adapter.ViewPageSessionAdapter;
import com.telrovio.thanhniennews.api.APIHelper;
import com.telrovio.thanhniennews.base.BaseActivity;
import com.telrovio.thanhniennews.gui.ItemCheckThongBao;
import com.telrovio.thanhniennews.interfaceapp.IApiListener;
import com.telrovio.thanhniennews.object.ObjChuyenMuc;
import com.telrovio.thanhniennews.object.ObjCity;
import com.telrovio.thanhniennews.object.ObjLoginThanhNien;
import com.telrovio.thanhniennews.object.ObjThoiTiet;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manager Activity App
 */
public class MainActivity extends BaseActivity {
	public TextView mTextThoiTiet;
	public ImageView mIconThoiTiet;
	public Button mBtnThanhPho;
	public ObjThoiTiet mObjThoiTiet;
	public ArrayList<ObjThoiTiet> mArrayThoiTiet3Ngay;
	private boolean isChangePns = false;
	private boolean isLoadLanDau = true;
	private ViewPageSessionAdapter mViewPageSessionAdapter;
	private ArrayList<ObjCity> mArrayListCity;

	private IApiListener mIApiListenergetAllSection = new IApiListener() {

		@Override
		public void onSuccess(JSONObject jsonObject) {
			GKIMLog.l(4, "mIApiListenergetAllSection textJson: " + jsonObject);
			if (jsonObject.has("all_topic_id")) {
				if (!AppPreferenceManager.getmsetmPNS()) {
					try {
						GKIMLog.l(4, "all_topic_id: " + jsonObject.getString("all_topic_id"));
						DangKyPNSChanel(jsonObject.getString("all_topic_id"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if (jsonObject.has("data")) {
				Gson gson = new Gson();
				Type type2 = new TypeToken<List<ObjChuyenMuc>>() {
				}.getType();
				try {
					// This replaces the shared static section list that the ordering code below
					// reorders in place.
					AppPreferenceManager.mArrayListChuyenMuc = gson.fromJson(jsonObject.getJSONArray("data").toString(), type2);

					// Registration runs only while neither the PNS setting nor the stored
					// DANGKYPNS flag equals "true".
					if (!AppPreferenceManager.getmsetmPNS() && !AppPreferenceManager.getjsonByKey("DANGKYPNS").equals("true")) {
						DangKyPNSChanel();
					}

					// Restore the saved section order, if any
					NoSQL.with(MainActivity.this).using(Integer.class).bucketId("tongsochuyenmuc").entityId("count")
							.retrieve(new RetrievalCallback<Integer>() {

								@Override
								public void retrievedResults(List<NoSQLEntity<Integer>> entities) {

									if (entities != null && entities.size() > 0) {
										GKIMLog.l(4, "DDDD: " + entities.get(0).getData());
										// The saved count bounds this loop. Key "sothutu" + i
										// holds the slug for position i, and an empty value means
										// that slot is skipped.
										for (int i = 0; i < entities.get(0).getData(); i++) {
											if (!AppPreferenceManager.getjsonByKey("sothutu" + i).equals("")) {
												String namesection = AppPreferenceManager.getjsonByKey("sothutu" + i);

												ObjChuyenMuc mObj = null;
												for (int j = 0; j < AppPreferenceManager.mArrayListChuyenMuc.size(); j++) {
													if (namesection.equals(AppPreferenceManager.mArrayListChuyenMuc.get(j).getSlug())) {
														mObj = AppPreferenceManager.mArrayListChuyenMuc.get(j);
														break;
													}
												}

												if (mObj != null) {
													GKIMLog.l(4, "fsdfsdfsdfsdfsdf: " + i);
													// A section moves only when position i exists. For
													// example, list [a, b, c] with sothutu0 = "c"
													// becomes [c, a, b]. A slug no longer in the list is
													// ignored.
													if (AppPreferenceManager.mArrayListChuyenMuc.size() > i) {
														AppPreferenceManager.mArrayListChuyenMuc.remove(mObj);
														AppPreferenceManager.mArrayListChuyenMuc.add(i, mObj);
													}
												}
												// Adapter and layout calls must run on the UI
												// thread. This block is posted once for each
												// non-empty saved slot, not once overall.
												runOnUiThread(new Runnable() {

													@Override
													public void run() {
														mViewPageSessionAdapter.add(AppPreferenceManager.mArrayListChuyenMuc);
														loadLayoutChuyenMuc();
														isLoadLanDau = false;
													}

												});

											}

										}
									} else {
										// With no saved order, the server order is shown as it
										// arrived.
										GKIMLog.l(4, "Chua luu thu tu");
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												mViewPageSessionAdapter.add(AppPreferenceManager.mArrayListChuyenMuc);
												loadLayoutChuyenMuc();
												isLoadLanDau = false;
											}

										});
									}

								}
							});

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		public void onSuccess400() {

		}

		@Override
		public void onError500() {

		}

	};



	private IApiListener mIApiListenergetThoiTiet = new IApiListener() {

		@Override
		public void onSuccess(JSONObject jsonObject) {
			GKIMLog.l(4, "textJson: " + jsonObject);
			if (jsonObject.has("data")) {
				try {
					Gson gson = new Gson();
					mObjThoiTiet = gson.fromJson(jsonObject.get("data").toString(), ObjThoiTiet.class);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Weather not ready yet: request it again for the same city
							if (mObjThoiTiet != null && mObjThoiTiet.getTempMin() != null
									&& mObjThoiTiet.getTempMin().toLowerCase().equals("Cập nhật".toLowerCase())) {
								// getObj() holds the city id from the earlier setObj call. The
								// same id is set again, so every placeholder reply requests the
								// same city until real values arrive.
								if (getObj() != null) {
									final String city_id = getObj() + "";
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											if (!city_id.equals("")) {
												APIHelper helper = new APIHelper(MainActivity.this);
												// The city id is attached to the listener so the
												// next placeholder reply can retry with it.
												mIApiListenergetThoiTiet.setObj(city_id);
												helper.setmIApiListener(mIApiListenergetThoiTiet);
												helper.getWeather(city_id, false);
											}
										}
									});
								}
								return;
							}
							if (mObjThoiTiet.getCityName() != null) {
								mBtnThanhPho.setText(mObjThoiTiet.getCityName());
							}
							if (mObjThoiTiet.getTempMin() != null && mObjThoiTiet.getTempMax() != null) {
								mTextThoiTiet.setText(mObjThoiTiet.getTempMin() + "-" + mObjThoiTiet.getTempMax() + "°C");
							}
							// The literal string "null" counts as no icon, the same as null or
							// empty.
							if (mObjThoiTiet.getIconUrl() != null && !mObjThoiTiet.getIconUrl().equals("")
									&& !mObjThoiTiet.getIconUrl().equals("null")) {
								ImageLoader.getInstance().displayImage(mObjThoiTiet.getIconUrl(), mIconThoiTiet,
										AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {

											@Override
											public void onLoadingStarted(String imageUri, View view) {
												// The placeholder is shown while the image loads and
												// stays if the load fails.
												mIconThoiTiet.setImageResource(R.drawable.thoitiet_icon);

											}

											@Override
											public void onLoadingFailed(String imageUri, View view,
													FailReason failReason) {

											}

											@Override
											public void onLoadingComplete(String imageUri, View view,
													Bitmap loadedImage) {

											}

											@Override
											public void onLoadingCancelled(String imageUri, View view) {

											}
										});
							} else {
								mIconThoiTiet.setImageResource(R.drawable.thoitiet_icon);
							}
						}
					});

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		public void onSuccess400() {
			// The fallback needs the city list. A 400 that arrives before that list loads does
			// nothing.
			if (mArrayListCity == null || mArrayListCity.size() < 1) {
				return;
			}
			// Fall back to Ho Chi Minh city
			String city_id = null;
			for (int i = 0; i < mArrayListCity.size(); i++) {
				// The match is exact on the name. If no city matches, no retry is sent.
				if (mArrayListCity.get(i).getCityName().equals("Hồ Chí Minh")) {
					city_id = mArrayListCity.get(i).getCityId();
					break;
				}
			}
			if (city_id != null) {
				APIHelper helper = new APIHelper(MainActivity.this);
				mIApiListenergetThoiTiet.setObj(city_id);
				helper.setmIApiListener(mIApiListenergetThoiTiet);
				helper.getWeather(city_id, false);
			}

		}

		@Override
		public void onError500() {

		}

	};

	private IApiListener mIApiListenergetThoiTiet3Ngay = new IApiListener() {

		@Override
		public void onSuccess(JSONObject jsonObject) {
			GKIMLog.l(4, "textJson: " + jsonObject);

			if (jsonObject.has("data")) {
				try {
					Gson gson = new Gson();
					Type mType = new TypeToken<List<ObjThoiTiet>>() {
					}.getType();
					mArrayThoiTiet3Ngay = gson.fromJson(jsonObject.getJSONArray("data").toString(), mType);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// At least two entries are required, and only the first is shown. A
							// single-entry list leaves the views unchanged.
							if (mArrayThoiTiet3Ngay != null && mArrayThoiTiet3Ngay.size() > 1) {

								mObjThoiTiet = mArrayThoiTiet3Ngay.get(0);
								if (mObjThoiTiet.getCityName() != null) {
									mBtnThanhPho.setText(mObjThoiTiet.getCityName());
									// The tag keeps the city id so later calls can read it from
									// the view. The one-day path sets no tags.
									mBtnThanhPho.setTag(mObjThoiTiet.getCityId());
								}
								if (mObjThoiTiet.getTempMin() != null && mObjThoiTiet.getTempMax() != null) {
									// Temperatures arrive as strings and are rounded. For example,
									// "27.6" and "31.4" give "28-31°C". A non-numeric value throws
									// NumberFormatException here.
									mTextThoiTiet.setText(Math.round(Float.parseFloat(mObjThoiTiet.getTempMin())) + "-"
											+ Math.round(Float.parseFloat(mObjThoiTiet.getTempMax())) + "°C");
									mTextThoiTiet.setTag(mObjThoiTiet.getCityId());
								}
								if (mObjThoiTiet.getIconUrl() != null && !mObjThoiTiet.getIconUrl().equals("")
										&& !mObjThoiTiet.getIconUrl().equals("null")) {
									ImageLoader.getInstance().displayImage(mObjThoiTiet.getIconUrl(), mIconThoiTiet,
											AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {

												@Override
												public void onLoadingStarted(String imageUri, View view) {
													mIconThoiTiet.setImageResource(R.drawable.thoitiet_icon);

												}

												@Override
												public void onLoadingFailed(String imageUri, View view,
														FailReason failReason) {

												}

												@Override
												public void onLoadingComplete(String imageUri, View view,
														Bitmap loadedImage) {

												}

												@Override
												public void onLoadingCancelled(String imageUri, View view) {

												}
											});
								} else {
									mIconThoiTiet.setImageResource(R.drawable.thoitiet_icon);
								}
							}
						}
					});

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		public void onSuccess400() {
			if (mArrayListCity == null || mArrayListCity.size() < 1) {
				return;
			}
			// Fall back to Ho Chi Minh city
			String city_id = null;
			for (int i = 0; i < mArrayListCity.size(); i++) {
				if (mArrayListCity.get(i).getCityName().equals("Hồ Chí Minh")) {
					city_id = mArrayListCity.get(i).getCityId();
					break;
				}
			}
			if (city_id != null) {
				APIHelper helper = new APIHelper(MainActivity.this);
				helper.setmIApiListener(mIApiListenergetThoiTiet3Ngay);
				helper.getWeather3Ngay(city_id, false);
			}

		}

		@Override
		public void onError500() {

		}

	};
	private IApiListener mIApiListenergetCity = new IApiListener() {

		@Override
		public void onSuccess(JSONObject jsonObject) {
			GKIMLog.l(4, "textJson: " + jsonObject);
			if (jsonObject.has("data")) {
				Gson gson = new Gson();
				Type type2 = new TypeToken<List<ObjCity>>() {
				}.getType();
				try {
					mArrayListCity = gson.fromJson(jsonObject.getJSONArray("data").toString(), type2);
					GKIMLog.l(4, "SIZE City: " + mArrayListCity.size());
					APIHelper helper = new APIHelper(MainActivity.this);
					// The city list is stored before the three-day request goes out, so a 400
					// reply can already use the fallback lookup.
					helper.setmIApiListener(mIApiListenergetThoiTiet3Ngay);
					helper.getWeather3Ngay();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		public void onSuccess400() {

		}

		@Override
		public void onError500() {

		}

	};

	

	private View.OnClickListener mOnClickListenerCheckThongBao = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Called before the tag check, so it runs even for untagged views.
			delayView();
			if (v.getTag() != null) {
				ItemCheckThongBao bao = (ItemCheckThongBao) v;
				// The tag type is matched by simple class name, and the view is assumed to be an
				// ItemCheckThongBao.
				if (v.getTag().getClass().getSimpleName().equals(ObjLoginThanhNien.ListMenuEntity.class.getSimpleName())) {
					ObjLoginThanhNien.ListMenuEntity mListMenuEntity = (ObjLoginThanhNien.ListMenuEntity) v.getTag();
					// A menu entry mirrors the checkbox state. Its flag is stored as "true" or "".
					if (bao.ischeck()) {
						mListMenuEntity.setCheckpns("true");

					} else {
						mListMenuEntity.setCheckpns("");

					}
				} else if (v.getTag().getClass().getSimpleName().equals(ObjChuyenMuc.class.getSimpleName())) {
					ObjChuyenMuc mObjChuyenMuc = (ObjChuyenMuc) v.getTag();
					// A section flips its own flag and does not read the checkbox.
					if (mObjChuyenMuc.getCheckpns() != null && mObjChuyenMuc.getCheckpns().equals("true")) {
						mObjChuyenMuc.setCheckpns("");
					} else {
						mObjChuyenMuc.setCheckpns("true");
					}
				}
				// Set for any tagged view, including tags of neither type.
				isChangePns = true;

			}

		}
	};

}

/*
 * Drives the news reader's main screen from shared lists in AppPreferenceManager. The section list
 * that the section API fills feeds the pager adapter, the left-drawer menu, the drag-to-reorder
 * editor and the notification checkboxes, so every edit goes back into that one list before those
 * views are rebuilt. Startup work begins in the left-menu build inside initViews: it requests the
 * sections and the cities, and the city reply then requests the three-day weather that fills the
 * drawer header. Reordering is kept locally as one slug per index plus a count, which the section
 * reply reads back to reorder a fresh server list. Notification choices flow from the checkbox
 * tags through saveSettingPNS to per-topic subscribe or unsubscribe tasks; for a logged-in user
 * they also go to a profile update whose reply replaces the stored login JSON.
 */
package com.telrovio.thanhniennews;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.telrovio.thanhniennews.adapter.BoxChuyenMucAdapter;
import com.telrovio.thanhniennews.adapter.ViewPageSessionAdapter;
import com.telrovio.thanhniennews.base.BaseActivity;
import com.telrovio.thanhniennews.interfaceapp.IAttachListener;
import com.telrovio.thanhniennews.layout.HomeFrag;
import com.telrovio.thanhniennews.layout.SessionFrag;
import com.telrovio.thanhniennews.object.ObjChuyenMuc;
import com.telrovio.thanhniennews.object.ObjCity;
import com.telrovio.thanhniennews.object.ObjThoiTiet;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.ScreenPresenter;
import com.telrovio.thanhniennews.widget.DragImageView;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jmedeisis.draglinearlayout.DragLinearLayout;
import com.kyleduo.switchbutton.SwitchButton;
import com.mobeta.android.dslv.DragSortListView;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import java.util.ArrayList;
import android.content.Intent;
import com.telrovio.thanhniennews.api.APIHelper;
import com.telrovio.thanhniennews.layout.DangKyDialog;
import com.telrovio.thanhniennews.layout.DangNhapDialog;
import com.telrovio.thanhniennews.layout.DetailBaiVietViewPageFrag;
import com.telrovio.thanhniennews.layout.DetailBaiVietViewPageFragBaiDaLuu;
import com.telrovio.thanhniennews.layout.GopYDialog;
import com.telrovio.thanhniennews.layout.GuiBaiVietDialog;
import com.telrovio.thanhniennews.layout.SuaThongTinDialog;
import com.telrovio.thanhniennews.ultis.Events;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import me.drakeet.materialdialog.MaterialDialog;
import android.graphics.Bitmap;
import com.colintmiller.simplenosql.NoSQL;
import com.colintmiller.simplenosql.NoSQLEntity;
import com.colintmiller.simplenosql.RetrievalCallback;
import com.telrovio.thanhniennews.gui.ItemCheckThongBao;
import com.telrovio.thanhniennews.interfaceapp.IApiListener;
import com.telrovio.thanhniennews.object.ObjLoginThanhNien;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import java.lang.reflect.Type;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.CompoundButton;
import com.facebook.login.LoginManager;
import com.twitter.sdk.android.Twitter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import com.telrovio.thanhniennews.base.ImageFilePath;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import io.fabric.sdk.android.Fabric;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import com.telrovio.thanhniennews.gui.ItemMenuChuyenMuc;
import com.telrovio.thanhniennews.object.ObjItemBox;
import com.telrovio.thanhniennews.ultis.Views;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.telrovio.thanhniennews.layout.DetailBaiVietViewPageFragTablet;
import com.telrovio.thanhniennews.layout.SubSessionFrag;
import com.telrovio.thanhniennews.layout.ThoiTietDialog;
import com.telrovio.thanhniennews.layout.TinDiaPhuongDialog;
import com.telrovio.thanhniennews.object.ObjBaiViet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.telrovio.thanhniennews.layout.TutorialDialog;
import com.mobeta.android.dslv.DragSortController;
import android.view.animation.Animation;
import android.content.ActivityNotFoundException;
import com.telrovio.thanhniennews.gcmgoogle.AWSCreateEndpointTask;
import com.google.android.gms.iid.InstanceID;
import com.google.firebase.iid.FirebaseInstanceId;
import com.parse.ParsePush;
import com.telrovio.thanhniennews.layout.BaiDaLuuFrag;

/**
 * Manager Activity App
 *
 * Main screen with left and right drawers. Holds the login and logout callbacks, the notification
 * section list, and helpers that shrink, rotate and copy image files.
 *
 * Main screen. It routes camera, picker, Google and Twitter results by request code and sets theme
 * and orientation on start.
 *
 * Main screen that hosts the news pager, the two side drawers and overlay containers. Navigation
 * requests are routed through onNaviFragMain, which opens a new activity or shows a screen in one
 * of the overlay layouts.
 *
 * Main screen host. Its back handling unwinds, in order: open drawers, the detail presenter, the
 * search layout, the saved-articles layout, and finally the app itself.
 *
 * Holds the listener, target view and capture Uri between startActivityForResult and the result.
 * Request codes 19 to 25 and RC_SIGN_IN must stay distinct so each result reaches its own flow.
 */
public class MainActivity extends BaseActivity {


	/**
	 * Gallery pick for the profile image: the chosen file is copied over
	 * AppPreferenceManager.mFilePhoto before it is rotated and shrunk, so the picked original is
	 * left as it was.
	 */
	public static final int PICK_FROM_FILE = 20;
	/**
	 * Camera capture for the profile image. The camera writes straight into mFilePhoto through
	 * EXTRA_OUTPUT, so the result handler reads that file and not the returned intent.
	 */
	public static final int PICK_FROM_CAMERA = 19;
	/**
	 * Image attachment picked from the gallery; it is copied into mFilePhotoSendserver and handed
	 * to the stored IAttachListener after shrinking.
	 */
	public static final int PICK_FROM_FILE_ATTACH = 21;
	/**
	 * Image attachment taken with the camera into mFilePhotoSendserver and processed in place like
	 * the profile photo.
	 */
	public static final int PICK_FROM_CAMERA_ATTACH = 22;
	/**
	 * Video attachment picked from the gallery; the chosen file is passed on as it is, with no
	 * copy and no re-encoding.
	 */
	public static final int PICK_FROM_FILE_VIDEO_ATTACH = 23;
	/**
	 * Video attachment recorded into mFileVideoSendserver. A copy goes to the public Movies
	 * folder, and the recorded file itself is passed to the listener.
	 */
	public static final int PICK_FROM_CAMERA_VIDEO_ATTACH = 24;
	/**
	 * Audio attachment chosen through ACTION_GET_CONTENT; its path is resolved with ImageFilePath
	 * rather than with getPath.
	 */
	public static final int PICK_FROM_FILE_AUDIO_ATTACH = 25;

	/**
	 * Three-day forecast from the last forecast reply. Element 0 doubles as today's weather, and
	 * the whole list is handed to the weather screen when it opens.
	 */
	public ArrayList<ObjThoiTiet> mArrayThoiTiet3Ngay;
	/**
	 * Current weather shown in the left drawer header; either weather listener replaces it, and
	 * ThoiTietFrag passes it on only when it is not null.
	 */
	public ObjThoiTiet mObjThoiTiet;

	private DrawerLayout mDrawerLayout;
	/**
	 * The two drawer containers; every drawer open check, close call and lock mode in this class
	 * names one of them as its target view.
	 */
	private LinearLayout mMainMenuLeft,mMainMenuRight;
	private ScrollView mLayoutMenuChinhLeft,mLayoutEditMenuChinhLeft,mLayoutMenuTuyChinhLeft;
	/**
	 * Header bar that the search bar replaces; the search and cancel buttons swap the two by
	 * visibility.
	 */
	private LinearLayout mLayoutHeader;
	private EditText mEditSearch;
	private ImageView mImageBgHeader,mImageLogo,mImageProfile;
	private TextView mTextGuiBaiViet,mTextVeThanhNien,mTextPhienBan,mTextGopY,mTextNhanThongBao,mTextDangXuat,
						mTextTrangChu,mTextChuyenMuc,mTextChuyenMucSetting,mTextTuyChinh,mTextKhach,mTextProfile;
	/**
	 * mLayoutNhanThongBao holds the notification checkboxes, and saveSettingPNS reads its
	 * visibility as the state of the notification switch.
	 */
	private LinearLayout  mLayoutSearch,mBtnDangXuat,mLayoutNhanThongBao;
	private Button BtnSubSeesionHome,BtnUploadHome,BtnMenuHome,BtnVideoHome,BtnCheDoHome, mBtnSearchHome, TextSubSeesionRight, mBtnSearch, mBtnHuy, mBtnClearEdit, mBtnSetting, mBtnSettingKhack,mBtnTinDaluu,mBtnTinDaluuKhach,mBtnDangKy,mBtnDangNhap,mBtnSaveChuyenMuc,mBtnChuyenMuc,mBtnSaveTuyChinh;

	/**
	 * Pager whose page 0 is the home page and whose page i + 1 shows the section at index i of
	 * AppPreferenceManager.mArrayListChuyenMuc.
	 */
	private ViewPager mViewPageMain;
	private ViewPageSessionAdapter mViewPageSessionAdapter;
	/**
	 * Image view given by openCameraDevice or openGalleryDevice; the profile-photo results display
	 * the processed file here and tag the view "Hinh".
	 */
	private ImageView mImageViewProfile;
	
	/**
	 * Overlay containers over the pager. onBackPressed decides what to unwind from which of them
	 * is VISIBLE, so any path that shows one must leave a way to hide it again.
	 */
	private LinearLayout mLayoutBaiDaLuu,mLayoutTimKiemBaiViet,mLayoutDetail;
	/**
	 * Each presenter stacks fragments inside the container of the same name, as wired in
	 * injectDependencies. The saved-articles one also hosts the sub-section and weather screens,
	 * and the search one hosts the local-news screen.
	 */
	private ScreenPresenter screenPresenterBaiDaLuu,screenPresenterTimKiemBaiViet,screenPresenterDetail;
	
	/**
	 * Adapter of the drag-sort editor. loadLayoutSettingChuyenMuc creates a new one each time, and
	 * its order is what saveChuyenMuc stores.
	 */
	private BoxChuyenMucAdapter mBoxChuyenMucAdapter;
	
	/**
	 * Profile block that loadDangNhap shows in place of the login and register buttons when stored
	 * login JSON exists.
	 */
	private FrameLayout mLayoutProfile;
	private LinearLayout BtnGuiBaiViet,BtnThoiTiet,mLayoutShowSubSeesionRight;
	/**
	 * City button in the left drawer. Its tag holds the current city id once the three-day
	 * forecast arrives, and both the weather and the local-news navigation do nothing while that
	 * tag is null.
	 */
	public Button mBtnThanhPho;
	public ImageView mIconThoiTiet;
	public TextView mTextThoiTiet;
	
	/**
	 * Google client bound to this activity through enableAutoManage; signInGoogle builds its
	 * intent from it and logout resets its default account.
	 */
	private GoogleApiClient mGoogleApiClient;
	private SignInButton mSignInButton;
	/**
	 * Public so the login and register dialogs can use the same button; its results reach it
	 * through the last branch of onActivityResult.
	 */
	public TwitterLoginButton mTwitterLoginButton;

	private LinearLayout mLayoutDnDangKy;
	/**
	 * mLayoutChuyenMuc is the plain section menu of the main panel, rebuilt by
	 * loadLayoutChuyenMuc; mLayoutDragChuyenMuc is the editor panel's drag-sort list.
	 */
	private DragLinearLayout mLayoutChuyenMuc;
	private DragSortListView mLayoutDragChuyenMuc;
	private LinearLayout mBtnTrangChu,mBtnVeThanhNien,mBtnGopY,mBtnSuaThongTin;
	/**
	 * Notification master switch; loadLayoutNhanThongBao sets its state with the listener
	 * detached.
	 */
	private SwitchButton mSwitchButton;
	/**
	 * City list from the city API. It is the source of the Ho Chi Minh fallback id and is handed
	 * to the weather screen.
	 */
	private ArrayList<ObjCity> mArrayListCity;
	/**
	 * Receiver of the next attachment result. Each attach-opening method replaces it, so only the
	 * latest caller is notified.
	 */
	private IAttachListener mIAttachListener;
	private ScrollView mLayoutSubSeesionRight;

	/**
	 * Set when a notification checkbox is tapped. Closing the left drawer or pressing back while
	 * it is set asks whether to save the choices.
	 */
	private boolean isChangePns = false;
	/**
	 * Set by a drag-drop that moves a section. Like isChangePns it makes drawer close and back ask
	 * to save, and it is checked before isChangePns.
	 */
	private boolean isChangeSapxep = false;
	
	/**
	 * Google sign-in request code. The result is parsed with getSignInResultFromIntent and passed
	 * to getmEventFaceBookListener().onSuccessGoogle.
	 */
	private int RC_SIGN_IN = 100;
	private static final String ARISE_SERVICE_BASE_URL="https://arise.knorex.com/snap";
	private static final String ARISE_TRACKING_URL="https://arise.knorex.com/tracking/api";
	private static final String ARISE_TRACKING_APP_ID="YOUR_ARISE_TRACKING_APP_ID";
	/**
	 * Uri of the latest capture target or picked item; gallery and audio results overwrite it from
	 * the returned intent.
	 */
	private Uri mImageCaptureUri;
	
	/**
	 * Set to false once the section reply has filled the pager and menu. The next drawer open
	 * rebuilds the menu and sets it back to true, so the rebuild on open happens once after each
	 * load.
	 */
	private boolean isLoadLanDau = true;
	/**
	 * Floating button placed in initViews from the screen size; a tap on it runs through the
	 * shared click listener.
	 */
	private DragImageView mDragImageView;

	/**
	 * Header title that replaces the logo on section pages.
	 */
	private TextView mTextBase;

	//Drag and drop reordering of the categories
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {

		// Moves one section inside the editor's adapter. For example, with [A, B, C, D], drop(0,
		// 2) removes A and inserts it at index 2, giving [B, C, A, D]. A drop onto its own place
		// changes nothing and does not mark the order as changed.
		@Override
		public void drop(int from, int to) {
			if (from != to) {
				isChangeSapxep = true;
				
				GKIMLog.l(4, "drop");
				// The item is read before remove, because remove shifts every later position down
				// by one.
				ObjChuyenMuc item = (ObjChuyenMuc) mBoxChuyenMucAdapter.getItem(from);
				mBoxChuyenMucAdapter.remove(item);
				mBoxChuyenMucAdapter.insert(item, to);
			}
		}
	};
	/**
	 * Drag-sort settings read by buildController each time the editor is rebuilt; a change made
	 * later does not affect a controller that was already built.
	 */
	public int dragStartMode;
	public boolean removeEnabled = false;
	public int removeMode = 1;
	public boolean sortEnabled = true;
	public boolean dragEnabled = true;



	/**
	 * Menu-item click: finds the tapped section by equals in the shared list, closes any open
	 * drawer and moves the pager to that section's page. The loop does not stop at a match, so
	 * when equal entries exist the last one decides the page.
	 */
	private View.OnClickListener mOnClickListenerChuyenMuc = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			delayView();


			if (v.getTag() != null) {
				ObjChuyenMuc mObj = (ObjChuyenMuc) v.getTag();
				GKIMLog.l(4, "CLIck : " + mObj.getTitle());


				// A null list means the sections have not loaded yet, so the tap does nothing.
				if (AppPreferenceManager.mArrayListChuyenMuc != null) {
					for (int i = 0; i < AppPreferenceManager.mArrayListChuyenMuc.size(); i++) {
						if (mObj.equals(AppPreferenceManager.mArrayListChuyenMuc.get(i))) {

							if (mDrawerLayout.isDrawerOpen(mMainMenuLeft)) {
								mDrawerLayout.closeDrawer(mMainMenuLeft);
							}
							if (mDrawerLayout.isDrawerOpen(mMainMenuRight)) {
								mDrawerLayout.closeDrawer(mMainMenuRight);
							}
							if (mViewPageMain != null) {
								// page 0 is the home page, categories start at page 1
								if (mViewPageMain.getCurrentItem() - 1 != i) {
									mViewPageMain.setCurrentItem(1 + i);
								}

							}

						}
					}

				}

			}
		}
	};

	/**
	 * Sub-section click from the right drawer: reloads the current section page filtered to the
	 * tapped sub-section. Pages are told apart by simple class name, so the home page, or any
	 * fragment other than SessionFrag, ignores the tap.
	 */
	private View.OnClickListener mOnClickListenerSubSeesion = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			delayView();


			if (v.getTag() != null) {
				ObjChuyenMuc mObj = (ObjChuyenMuc) v.getTag();
				GKIMLog.l(4, "mOnClickListenerSubSeesion : " + mObj.getTitle());

				if (mViewPageSessionAdapter != null) {
					Fragment mFragment = mViewPageSessionAdapter.getCurrentFragment();

					if (!mFragment.getClass().getSimpleName().equals(HomeFrag.class.getSimpleName())) {
						if (mFragment.getClass().getSimpleName().equals(SessionFrag.class.getSimpleName())) {

							SessionFrag mSessionFrag = (SessionFrag) mFragment;
							GKIMLog.l(4, "getTextChuyenMuc: "+mSessionFrag.getTextChuyenMuc());
							mSessionFrag.loadTheoSession(mObj);
						}
					}
				}
			}
		}
	};

    /**
     * Single click handler for the header buttons, both drawers and the floating button, branching
     * on the view id; each branch first calls delayView with the tapped view.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.text_name_thanhpho_menuleft:
                    delayView(v);
                    // The city id sits in the button's tag and the city name in its text. Both go
                    // to TinDiaPhuong, with the name stored under the btn_3ngaytoi_thoitiet tag
                    // key, which onNaviFragMain requires.
                    if (mBtnThanhPho.getTag() != null) {
                        onNaviFragMain(Events.NaviFrag.TinDiaPhuong.withExtras("" + mBtnThanhPho.getTag()).setTag(R.id.btn_3ngaytoi_thoitiet, "" + mBtnThanhPho.getText()));
                    }
                    break;
                case R.id.btn_trangchu_menuleft:
                    delayView(v);
                    if (mDrawerLayout.isDrawerOpen(mMainMenuLeft)) {
                        mDrawerLayout.closeDrawer(mMainMenuLeft);
                    }
                    if (mDrawerLayout.isDrawerOpen(mMainMenuRight)) {
                        mDrawerLayout.closeDrawer(mMainMenuRight);
                    }
                    // Page 0 is home; setting it again is skipped when the pager is already there.
                    if (mViewPageMain != null && mViewPageMain.getCurrentItem() != 0) {
                        mViewPageMain.setCurrentItem(0);
                    }
                    break;
                case R.id.btn_ghim_menuleft:
                case R.id.btn_ghim_khack_menuleft:
                    delayView(v);
                    onNaviFragMain(Events.NaviFrag.BaiDaLuu);
                    break;
                case R.id.btn_setting_chuyen_muc_menuleft:
                    delayView(v);
                    // Switches the left drawer so only the section editor panel shows, then
                    // rebuilds its drag list from the current section order.
                    mLayoutMenuChinhLeft.setVisibility(View.GONE);
                    mLayoutEditMenuChinhLeft.setVisibility(View.VISIBLE);
                    mLayoutMenuTuyChinhLeft.setVisibility(View.GONE);
                    loadLayoutSettingChuyenMuc();
                    break;
                case R.id.btn_setting_menuleft:
                case R.id.btn_setting_khach_menuleft:
                    delayView(v);
                    // Logs the settings screen view, then shows the notification panel and
                    // rebuilds it from the current login and subscription state.
                    Tracker mTracker = ((ThanhNienApplication) getApplication()).getDefaultTracker();
                    mTracker.setScreenName("pnsSettings");
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());

                    mLayoutMenuChinhLeft.setVisibility(View.GONE);
                    mLayoutEditMenuChinhLeft.setVisibility(View.GONE);
                    mLayoutMenuTuyChinhLeft.setVisibility(View.VISIBLE);
                    loadLayoutNhanThongBao();
                    break;
                case R.id.btn_dangky_menuleft:
                    delayView(v);
                    DangKyDialog dialog = new DangKyDialog();
                    // Hands over this activity's Twitter button, whose results arrive here in
                    // onActivityResult and are forwarded to it.
                    dialog.setmTwitterLoginButton(mTwitterLoginButton);
                    // A dialog created just above has no Dialog object yet, so the first condition
                    // lets show run.
                    if (dialog.getDialog() == null || !dialog.getDialog().isShowing()) {
                        dialog.show(getSupportFragmentManager(), "DangKyDialog");
                    }
                    break;
                case R.id.btn_dangnhap_menuleft:
                    delayView(v);
                    DangNhapDialog dangNhapDialog = new DangNhapDialog();
                    dangNhapDialog.setmTwitterLoginButton(mTwitterLoginButton);
                    if (dangNhapDialog.getDialog() == null || !dangNhapDialog.getDialog().isShowing()) {
                        dangNhapDialog.show(getSupportFragmentManager(), "DangNhapDialog");
                    }
                    break;
                case R.id.google_login_button:
                    delayView(v);
                    signInGoogle();
                    break;
                case R.id.btn_dang_xuat_menuleft:
                    delayView(v);
                    // Logout needs the parsed login object for its access token, so a guest tap
                    // does nothing. The local sign-out runs only in mIApiListenerLogout.onSuccess,
                    // so a failed request leaves the user logged in.
                    if (AppPreferenceManager.mObjLoginThanhNien != null) {

                        Tracker mTracker1 = ((ThanhNienApplication) getApplication()).getDefaultTracker();
                        mTracker1.send(new HitBuilders.EventBuilder().setCategory("userLogoutFinished").setAction("userLogoutFinished").build());

                        APIHelper mAPIHelper = new APIHelper(MainActivity.this);
                        mAPIHelper.setmIApiListener(mIApiListenerLogout);
                        mAPIHelper.postLogout(AppPreferenceManager.mObjLoginThanhNien.getAccessToken());


                    }
                    break;
                case R.id.btn_gop_y_menuleft:
                    delayView(v);
                    GopYDialog mGopYDialog = new GopYDialog();
                    if (mGopYDialog.getDialog() == null || !mGopYDialog.getDialog().isShowing()) {
                        mGopYDialog.show(getSupportFragmentManager(), "GopYDialog");
                    }
                    break;
                case R.id.btn_more_session:
                    delayView(v);
                    if (!mDrawerLayout.isDrawerOpen(mMainMenuRight))
                        mDrawerLayout.openDrawer(mMainMenuRight);
                    break;
                case R.id.btn_ve_thanh_nien:
                    delayView(v);

                    try {
                        Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
                    } catch (Exception e) {
                        // ignored: the web page simply does not open
                    }
                    break;
                case R.id.btn_giam_co_chu_menuright:
                    delayView(v);
                    // Font size changes reach only the page on top of the detail presenter. The
                    // two detail fragment types are told apart by simple class name, and any other
                    // fragment is left alone.
                    if (screenPresenterDetail.getFragmentCurrent() != null) {
                        if (screenPresenterDetail.getFragmentCurrent().getClass().getSimpleName().equals(DetailBaiVietViewPageFrag.class.getSimpleName())) {
                            ((DetailBaiVietViewPageFrag) screenPresenterDetail.getFragmentCurrent()).GiamCoChu();
                        } else if (screenPresenterDetail.getFragmentCurrent().getClass().getSimpleName().equals(DetailBaiVietViewPageFragBaiDaLuu.class.getSimpleName())) {
                            ((DetailBaiVietViewPageFragBaiDaLuu) screenPresenterDetail.getFragmentCurrent()).GiamCoChu();
                        }
                    }
                    break;
                case R.id.btn_tang_co_chu_menuright:
                    delayView(v);
                    GKIMLog.l(4, "Tang cỡ chữ btn");
                    if (screenPresenterDetail.getFragmentCurrent() != null) {
                        if (screenPresenterDetail.getFragmentCurrent().getClass().getSimpleName().equals(DetailBaiVietViewPageFrag.class.getSimpleName())) {
                            ((DetailBaiVietViewPageFrag) screenPresenterDetail.getFragmentCurrent()).TangCoChu();
                        } else if (screenPresenterDetail.getFragmentCurrent().getClass().getSimpleName().equals(DetailBaiVietViewPageFragBaiDaLuu.class.getSimpleName())) {
                            ((DetailBaiVietViewPageFragBaiDaLuu) screenPresenterDetail.getFragmentCurrent()).TangCoChu();
                        }
                    }
                    break;
                case R.id.btn_che_do_doc_ban_dem_menuright:
                    delayView(v);
                    // Flips the in-memory flag and the persisted setting together so the two stay
                    // equal, then swaps the header button icon to match.
                    if (AppPreferenceManager.modeNight) {
                        AppPreferenceManager.modeNight = false;
                        AppPreferenceManager.setmMode(false);
                        BtnCheDoHome.setBackgroundResource(R.drawable.btn_chedo);
                    } else {
                        AppPreferenceManager.modeNight = true;
                        AppPreferenceManager.setmMode(true);
                        BtnCheDoHome.setBackgroundResource(R.drawable.btn_chedo_night);
                    }
                    // An open detail page redraws itself for the new mode; open drawers are closed
                    // only in that case.
                    if (screenPresenterDetail.getFragmentCurrent() != null) {
                        if (screenPresenterDetail.getFragmentCurrent().getClass().getSimpleName().equals(DetailBaiVietViewPageFrag.class.getSimpleName())) {
                            ((DetailBaiVietViewPageFrag) screenPresenterDetail.getFragmentCurrent()).checkLoadDataNight();
                        } else if (screenPresenterDetail.getFragmentCurrent().getClass().getSimpleName().equals(DetailBaiVietViewPageFragBaiDaLuu.class.getSimpleName())) {
                            ((DetailBaiVietViewPageFragBaiDaLuu) screenPresenterDetail.getFragmentCurrent()).checkLoadDataNight();
                        }

                        if (mDrawerLayout.isDrawerOpen(mMainMenuLeft)) {
                            mDrawerLayout.closeDrawer(mMainMenuLeft);
                        }
                        if (mDrawerLayout.isDrawerOpen(mMainMenuRight)) {
                            mDrawerLayout.closeDrawer(mMainMenuRight);
                        }
                    }

                    // The visible pager page is redrawn too, whether or not a detail page is open.
                    if (mViewPageSessionAdapter != null) {
                        Fragment baseFrag = mViewPageSessionAdapter.getCurrentFragment();
                        if (baseFrag.getClass().getSimpleName().equals(HomeFrag.class.getSimpleName())) {
                            ((HomeFrag) baseFrag).checklayoutNight();
                        } else if (baseFrag.getClass().getSimpleName().equals(SessionFrag.class.getSimpleName())) {
                            ((SessionFrag) baseFrag).checklayoutNight();
                        }
                    }
                    break;
                case R.id.btn_gui_bai_viet_menuleft:
                case R.id.btn_uploadvideo_home:
                    delayView(v);
                    DangNhapDialog dangNhapDialog1;
                    // Login state is taken from the stored login JSON. An empty value means a
                    // guest, who gets the login dialog instead of the submit dialog.
                    if (!AppPreferenceManager.getjsonByKey("http://tnmcms.gkxim.com/services_v2/login").equals("")) {
                        GuiBaiVietDialog dialog1 = new GuiBaiVietDialog();
                        if (dialog1.getDialog() == null || !dialog1.getDialog().isShowing()) {
                            dialog1.show(getSupportFragmentManager(), "GuiBaiVietDialog");
                        }
                    } else {
                        dangNhapDialog1 = new DangNhapDialog();
                        if (dangNhapDialog1.getDialog() == null || !dangNhapDialog1.getDialog().isShowing()) {
                            dangNhapDialog1.show(getSupportFragmentManager(), "DangNhapDialog");
                        }
                    }
                    break;
                case R.id.btn_suathongtin_menuleft:
                    delayView(v);
                    // Profile editing checks a separate stored e-mail key rather than the login
                    // JSON, so a session without that key gets the message dialog.
                    if (!AppPreferenceManager.getjsonByKey("emaildangnhap").equals("")) {
                        SuaThongTinDialog mThongTinDialog = new SuaThongTinDialog();
                        if (mThongTinDialog.getDialog() == null || !mThongTinDialog.getDialog().isShowing()) {
                            mThongTinDialog.show(getSupportFragmentManager(), "SuaThongTinDialog");
                        }
                    } else {
                        final MaterialDialog mMaterialDialog = new MaterialDialog(MainActivity.this);
                        mMaterialDialog.setMessage(getString(R.string.ban_can_dang_nhap_bang_tai_khoan));
                        mMaterialDialog.setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
                        mMaterialDialog.show();
                    }
                    break;
                case R.id.btn_menu_session:
                    delayView(v);
                    if (!mDrawerLayout.isDrawerOpen(mMainMenuLeft))
                        mDrawerLayout.openDrawer(mMainMenuLeft);
                    break;
                case R.id.title_subseesion_menuright:
                    delayView(v);
                    // On a section page this reloads the section with all its sub-sections; the
                    // home page has no sub-sections to load.
                    if (mViewPageSessionAdapter != null) {
                        Fragment baseFrag = mViewPageSessionAdapter.getCurrentFragment();
                        if (baseFrag.getClass().getSimpleName().equals(HomeFrag.class.getSimpleName())) {
                            // nothing to load on the home page
                        } else if (baseFrag.getClass().getSimpleName().equals(SessionFrag.class.getSimpleName())) {
                            SessionFrag sessionFrag = ((SessionFrag) baseFrag);
                            GKIMLog.l(4, "getTextChuyenMuc: " + sessionFrag.getTextChuyenMuc());
                            sessionFrag.loadAllSession();
                        }
                    }
                    break;
                case R.id.btn_thoitiet_menuleft:
                    delayView(v);
                    // The weather screen opens only after the city list has loaded, and
                    // onNaviFragMain also needs the city id tag from the forecast.
                    if (mArrayListCity != null) {
                        onNaviFragMain(Events.NaviFrag.ThoiTietFrag);
                    }

                    break;
                case R.id.btn_chedo_home:
                    delayView(v);
                    if (AppPreferenceManager.modeNight) {
                        AppPreferenceManager.modeNight = false;
                        AppPreferenceManager.setmMode(false);
                        BtnCheDoHome.setBackgroundResource(R.drawable.btn_chedo);
                    } else {
                        AppPreferenceManager.modeNight = true;
                        AppPreferenceManager.setmMode(true);
                        BtnCheDoHome.setBackgroundResource(R.drawable.btn_chedo_night);
                    }

                    if (mViewPageSessionAdapter != null) {
                        Fragment baseFrag = mViewPageSessionAdapter.getCurrentFragment();
                        if (baseFrag.getClass().getSimpleName().equals(HomeFrag.class.getSimpleName())) {
                            ((HomeFrag) baseFrag).checklayoutNight();
                        } else if (baseFrag.getClass().getSimpleName().equals(SessionFrag.class.getSimpleName())) {
                            ((SessionFrag) baseFrag).checklayoutNight();
                        }
                    }
                    break;
                case R.id.imv_section_ar:
                    delayView(v);

                    Tracker mTracker2 = ((ThanhNienApplication) getApplication()).getDefaultTracker();
                    mTracker2.send(new HitBuilders.EventBuilder().setCategory("ar").setAction("kARButtonTapped").build());
                    startSnapARiseSdk();
                    break;
                case R.id.btn_mucvideo_session:
                    delayView(v);
                    // Every section whose slug contains "video" moves the pager. The loop does not
                    // stop at the first match, so with several such sections the last one's page
                    // stays selected.
                    if (AppPreferenceManager.mArrayListChuyenMuc != null) {

                        for (int i = 0; i < AppPreferenceManager.mArrayListChuyenMuc.size(); i++) {

                            if (AppPreferenceManager.mArrayListChuyenMuc.get(i).getSlug() != null) {
                                if (AppPreferenceManager.mArrayListChuyenMuc.get(i).getSlug().contains("video")) {// kiem tra datachuyen muc
                                    if (mDrawerLayout.isDrawerOpen(mMainMenuLeft)) {
                                        mDrawerLayout.closeDrawer(mMainMenuLeft);
                                    }
                                    if (mDrawerLayout.isDrawerOpen(mMainMenuRight)) {
                                        mDrawerLayout.closeDrawer(mMainMenuRight);
                                    }
                                    if (mViewPageMain != null && (mViewPageMain.getCurrentItem() - 1) != i) {
                                        mViewPageMain.setCurrentItem(i + 1);
                                    }
                                }
                            }
                        }
                    }
                    break;
                case R.id.btn_save_tuy_chinh_menuleft:
                    delayView(v);
                    // Applies the notification choices from the settings panel; saveSettingPNS
                    // holds the logged-in and guest paths.
                    saveSettingPNS();

                    break;

                case R.id.btn_save_chuyen_muc_menuleft:
                    delayView(v);
                    saveChuyenMuc();
                    break;
                case R.id.btn_search_menubar:
                    delayView(v);
                    // Blank or whitespace-only input starts no search; the keyword is trimmed
                    // before it is passed on.
                    if (!mEditSearch.getText().toString().trim().equals("")) {
                        String mKeyWord = "";

                        mKeyWord = mKeyWord + mEditSearch.getText().toString().trim();

                        onNaviFragMain(Events.NaviFrag.TimKiemBaiViet.withExtras(mKeyWord));
                    }
                    break;
                case R.id.btn_clear_edit_menubar:
                    delayView(v);
                    mEditSearch.setText("");
                    mBtnClearEdit.setVisibility(View.GONE);
                    break;
                case R.id.btn_huy_menubar:
                    delayView(v);
                    // Cancelling search swaps the search bar back for the header, empties the box
                    // and hides the keyboard.
                    mLayoutSearch.setVisibility(View.GONE);
                    mLayoutHeader.setVisibility(View.VISIBLE);
                    mEditSearch.setText("");
                    UIUtils.hideKeyboardIfNeed(mEditSearch);
                    break;
                case R.id.btn_search_session:
                    delayView(v);
                    // Opens the search bar in place of the header with an empty box; the text
                    // watcher hides the clear button because the text is empty.
                    mLayoutSearch.setVisibility(View.VISIBLE);
                    mLayoutHeader.setVisibility(View.GONE);
                    mEditSearch.setText("");
                    break;
                case R.id.btn_luu_bai_viet_menuright:
                    delayView(v);
                    // Saves the article shown on top of the detail presenter; drawers are closed
                    // only when a detail page exists.
                    if (screenPresenterDetail.getFragmentCurrent() != null) {
                        if (screenPresenterDetail.getFragmentCurrent().getClass().getSimpleName().equals(DetailBaiVietViewPageFrag.class.getSimpleName())) {
                            ((DetailBaiVietViewPageFrag) screenPresenterDetail.getFragmentCurrent()).LuuBaiViet();
                        } else if (screenPresenterDetail.getFragmentCurrent().getClass().getSimpleName().equals(DetailBaiVietViewPageFragBaiDaLuu.class.getSimpleName())) {
                            ((DetailBaiVietViewPageFragBaiDaLuu) screenPresenterDetail.getFragmentCurrent()).LuuBaiViet();
                        }
                        if (mDrawerLayout.isDrawerOpen(mMainMenuLeft))
                            mDrawerLayout.closeDrawer(mMainMenuLeft);
                        if (mDrawerLayout.isDrawerOpen(mMainMenuRight))
                            mDrawerLayout.closeDrawer(mMainMenuRight);
                    }
                    break;

            }
        }
    };

	/**
	 * Section list reply. It subscribes to the topic for all sections when notifications are not
	 * turned off, replaces the shared section list, and registers each section's topic on the
	 * first run. It then reorders the list by the saved order before refreshing the pager and the
	 * menu.
	 */
	private IApiListener mIApiListenergetAllSection = new IApiListener() {

		@Override
		public void onSuccess(JSONObject jsonObject) {
			GKIMLog.l(4, "mIApiListenergetAllSection textJson: " + jsonObject);
			if (jsonObject.has("all_topic_id")) {
				// getmPNS becomes true only after the user turned notifications off in settings,
				// so false here means notifications stay on.
				if (!AppPreferenceManager.getmPNS()) {
					try {
						GKIMLog.l(4, "all_topic_id: " + jsonObject.getString("all_topic_id"));
						// The reply's all_topic_id names one topic for all sections; it is
						// subscribed through the Firebase-token path of DangKyPNSChanel(String).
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
					AppPreferenceManager.mArrayListChuyenMuc = gson.fromJson(jsonObject.getJSONArray("data").toString(), type2);

					// Per-section registration runs only while the DANGKYPNS key is not "true".
					// DangKyPNSChanel sets that key, so after one run this step is skipped while
					// the key stays set.
					if (!AppPreferenceManager.getmPNS() && !AppPreferenceManager.getjsonByKey("DANGKYPNS").equals("true")) {
						DangKyPNSChanel();
					}

					// Restore the saved section order, if any
					NoSQL.with(MainActivity.this).using(Integer.class).bucketId("tongsochuyenmuc").entityId("count")
							.retrieve(new RetrievalCallback<Integer>() {

								// Entity 0 holds the number of slugs that saveChuyenMuc saved, and
								// key "sothutu" + i holds the slug that belongs at index i. For
								// example, saved [the-thao, video] with server order [thoi-su,
								// video, the-thao] first moves the-thao to index 0, giving
								// [the-thao, thoi-su, video]. It then moves video to index 1,
								// giving [the-thao, video, thoi-su].
								@Override
								public void retrievedResults(List<NoSQLEntity<Integer>> entities) {

									if (entities != null && entities.size() > 0) {
										GKIMLog.l(4, "DDDD: " + entities.get(0).getData());
										for (int i = 0; i < entities.get(0).getData(); i++) {
											// An index with no stored slug is skipped and posts no
											// refresh, so a stored count of 0 posts none at all.
											if (!AppPreferenceManager.getjsonByKey("sothutu" + i).equals("")) {
												String namesection = AppPreferenceManager.getjsonByKey("sothutu" + i);

												ObjChuyenMuc mObj = null;
												for (int j = 0; j < AppPreferenceManager.mArrayListChuyenMuc.size(); j++) {
													if (namesection.equals(AppPreferenceManager.mArrayListChuyenMuc.get(j).getSlug())) {
														mObj = AppPreferenceManager.mArrayListChuyenMuc.get(j);
														break;
													}
												}

												// A saved slug that the server no longer sends finds
												// no section and leaves the order unchanged. An
												// index past the end of a shorter list is skipped
												// the same way.
												if (mObj != null) {
													GKIMLog.l(4, "fsdfsdfsdfsdfsdf: " + i);
													if (AppPreferenceManager.mArrayListChuyenMuc.size() > i) {
														AppPreferenceManager.mArrayListChuyenMuc.remove(mObj);
														AppPreferenceManager.mArrayListChuyenMuc.add(i, mObj);
													}
												}
												// Each index with a stored slug posts its own
												// refresh to the UI thread. Setting isLoadLanDau to
												// false makes the next drawer open rebuild the menu
												// once more.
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
										GKIMLog.l(4, "Chua luu thu tu");
										// With nothing saved, the server order is used as it came.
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

		// A 400 or 500 reply changes nothing, and the pager keeps whatever sections it already
		// had.
		@Override
		public void onSuccess400() {

		}

		@Override
		public void onError500() {

		}

	};



	/**
	 * Single-day weather reply for the city id set on the listener with setObj; it updates the
	 * drawer header's city name, temperature range and icon.
	 */
	private IApiListener mIApiListenergetThoiTiet = new IApiListener() {

		@Override
		public void onSuccess(JSONObject jsonObject) {
			GKIMLog.l(4, "textJson: " + jsonObject);
			if (jsonObject.has("data")) {
				try {
					Gson gson = new Gson();
					// Parsing happens on the calling thread, and all view updates are posted to
					// the UI thread.
					mObjThoiTiet = gson.fromJson(jsonObject.get("data").toString(), ObjThoiTiet.class);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Weather not ready yet: request it again for the same city
							if (mObjThoiTiet != null && mObjThoiTiet.getTempMin() != null
									&& mObjThoiTiet.getTempMin().toLowerCase().equals("Cập nhật".toLowerCase())) {
								// getObj holds the id the request was sent with, so the repeat
								// asks for the same city. The early return keeps the placeholder
								// value out of the header.
								if (getObj() != null) {
									final String city_id = getObj() + "";
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											if (!city_id.equals("")) {
												APIHelper helper = new APIHelper(MainActivity.this);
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
								// Unlike the three-day reply, these temperatures are shown
								// unrounded, exactly as the strings arrived.
								mTextThoiTiet.setText(mObjThoiTiet.getTempMin() + "-" + mObjThoiTiet.getTempMax() + "°C");
							}
							// A null, empty or "null" icon URL shows the bundled weather icon.
							// Otherwise the icon starts as that bundled image and is replaced when
							// the download finishes.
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
					});

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		public void onSuccess400() {
			// Without a city list there is no fallback id, so a 400 reply just ends here.
			if (mArrayListCity == null || mArrayListCity.size() < 1) {
				return;
			}
			// Fall back to Ho Chi Minh city
			String city_id = null;
			// Cities are matched by exact display name, and the first match is used.
			for (int i = 0; i < mArrayListCity.size(); i++) {
				if (mArrayListCity.get(i).getCityName().equals("Hồ Chí Minh")) {
					city_id = mArrayListCity.get(i).getCityId();
					break;
				}
			}
			if (city_id != null) {
				APIHelper helper = new APIHelper(MainActivity.this);
				// The fallback id is set on the listener as well, so a placeholder reply for it
				// repeats the request for that same city.
				mIApiListenergetThoiTiet.setObj(city_id);
				helper.setmIApiListener(mIApiListenergetThoiTiet);
				helper.getWeather(city_id, false);
			}

		}

		@Override
		public void onError500() {

		}

	};

	/**
	 * Three-day forecast reply. It takes element 0 as today's weather, stores the city id in the
	 * tags of the city button and the temperature text, and shows the rounded range and the icon.
	 */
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
							// A list with fewer than two entries updates nothing in the header,
							// though the list field above has already been replaced.
							if (mArrayThoiTiet3Ngay != null && mArrayThoiTiet3Ngay.size() > 1) {

								mObjThoiTiet = mArrayThoiTiet3Ngay.get(0);
								if (mObjThoiTiet.getCityName() != null) {
									mBtnThanhPho.setText(mObjThoiTiet.getCityName());
									// Setting this tag enables the weather and local-news buttons;
									// both do nothing while the tag is null.
									mBtnThanhPho.setTag(mObjThoiTiet.getCityId());
								}
								if (mObjThoiTiet.getTempMin() != null && mObjThoiTiet.getTempMax() != null) {
									// Temperatures arrive as strings and are rounded. For example,
									// "27.6" and "31.4" give "28-31°C". A non-numeric value is
									// shown as it arrived.
									try {
										mTextThoiTiet.setText(Math.round(Float.parseFloat(mObjThoiTiet.getTempMin())) + "-"
												+ Math.round(Float.parseFloat(mObjThoiTiet.getTempMax())) + "°C");
									} catch (NumberFormatException e) {
										mTextThoiTiet.setText(mObjThoiTiet.getTempMin() + "-" + mObjThoiTiet.getTempMax() + "°C");
									}
									// The temperature text gets the city id too, but only when
									// both temperatures are present.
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

		// Same Ho Chi Minh fallback as the single-day listener, but it asks for the three-day
		// forecast and stores no id on the listener.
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
	/**
	 * City list reply. The three-day forecast is requested only after the cities are stored, so
	 * the forecast's 400 fallback already has a list to search.
	 */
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
					helper.setmIApiListener(mIApiListenergetThoiTiet3Ngay);
					// The call without arguments leaves the choice of city to APIHelper.
					helper.getWeather3Ngay();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

		// Without cities no forecast is requested, so the header keeps its layout defaults.
		@Override
		public void onSuccess400() {

		}

		@Override
		public void onError500() {

		}

	};

	

	/**
	 * Checkbox click in the notification list. A ListMenuEntity tag copies the view's new check
	 * state into its flag. An ObjChuyenMuc tag flips its own flag between "true" and the empty
	 * string without reading the view. Any tagged click marks the settings as changed.
	 */
	private View.OnClickListener mOnClickListenerCheckThongBao = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			delayView();
			if (v.getTag() != null) {
				ItemCheckThongBao bao = (ItemCheckThongBao) v;
				if (v.getTag().getClass().getSimpleName().equals(ObjLoginThanhNien.ListMenuEntity.class.getSimpleName())) {
					ObjLoginThanhNien.ListMenuEntity mListMenuEntity = (ObjLoginThanhNien.ListMenuEntity) v.getTag();
					if (bao.ischeck()) {
						mListMenuEntity.setCheckpns("true");

					} else {
						mListMenuEntity.setCheckpns("");

					}
				} else if (v.getTag().getClass().getSimpleName().equals(ObjChuyenMuc.class.getSimpleName())) {
					ObjChuyenMuc mObjChuyenMuc = (ObjChuyenMuc) v.getTag();
					if (mObjChuyenMuc.getCheckpns() != null && mObjChuyenMuc.getCheckpns().equals("true")) {
						mObjChuyenMuc.setCheckpns("");
					} else {
						mObjChuyenMuc.setCheckpns("true");
					}
				}
				isChangePns = true;

			}

		}
	};


    /**
     * Shows the clear button only while the search box holds text.
     */
    private TextWatcher textWatcherEdit = new TextWatcher() {
        public void afterTextChanged(Editable paramEditable) {
        }

        public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        }

        public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
            if (paramCharSequence.length() <= 0) {
                mBtnClearEdit.setVisibility(View.GONE);
            } else if (paramCharSequence.length() > 0) {
                mBtnClearEdit.setVisibility(View.VISIBLE);

            }
        }
    };
    /**
     * Logout reply. On the UI thread it clears the stored login JSON and both e-mail keys,
     * rebuilds the header, and ends the Facebook, web cookie, Twitter and Google sessions.
     */
    private IApiListener mIApiListenerLogout = new IApiListener() {
        @Override
        public void onSuccess(JSONObject jsonObject) {
            GKIMLog.l(4, "textJson: " + jsonObject);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // loadDangNhap reads an empty login JSON as logged out, so this key must be
                    // cleared before the reload below.
                    AppPreferenceManager.setjsonByKey("http://tnmcms.gkxim.com/services_v2/login", null);
                    AppPreferenceManager.setjsonByKey("emaildangnhap", null);
                    AppPreferenceManager.setjsonByKey("emaildangnhapfacegoogle", null);
                    MainActivity.this.loadDangNhap();
                    LoginManager.getInstance().logOut();
                    CookieSyncManager.createInstance(MainActivity.this);
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.removeSessionCookie();
                    Twitter.getSessionManager().clearActiveSession();
                    Twitter.logOut();
                    if (mGoogleApiClient != null) {
                        if (mGoogleApiClient.isConnected()) {
                            // clearDefaultAccountAndReconnect drops the remembered Google account;
                            // disconnect and connect then restart the client.
                            mGoogleApiClient.clearDefaultAccountAndReconnect();
                            mGoogleApiClient.disconnect();
                            mGoogleApiClient.connect();
                        }
                    }
                    // Only one drawer is closed: the right one closes only when the left one is
                    // not open.
                    if (mDrawerLayout.isDrawerOpen(mMainMenuLeft)) {
                        mDrawerLayout.closeDrawer(mMainMenuLeft);
                    } else if (mDrawerLayout.isDrawerOpen(mMainMenuRight)) {
                        mDrawerLayout.closeDrawer(mMainMenuRight);
                    }
                }
            });


        }

        // A failed logout request leaves every stored key and session in place.
        @Override
        public void onSuccess400() {

        }

        @Override
        public void onError500() {

        }
    };
    /**
     * Notification master switch. Turning it on rebuilds the section checkboxes: for a logged-in
     * user the checks come from the account's list matched by section id, and for a guest from a
     * non-empty stored value under each topic id. Turning it off only hides the list, and nothing
     * is saved until saveSettingPNS.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (b) {
                mLayoutNhanThongBao.setVisibility(View.VISIBLE);
                if (mLayoutNhanThongBao.getChildCount() > 0) {
                    mLayoutNhanThongBao.removeAllViews();
                }
                if (AppPreferenceManager.mObjLoginThanhNien != null) {
                    if (AppPreferenceManager.mArrayListChuyenMuc != null) {
                        if (AppPreferenceManager.mObjLoginThanhNien.getListPns() != null) {
                            for (int i = 0; i < AppPreferenceManager.mArrayListChuyenMuc.size(); i++) {
                                ObjChuyenMuc objChuyenMuc = AppPreferenceManager.mArrayListChuyenMuc.get(i);
                                // Each flag is cleared first, so sections missing from the
                                // account's list end up unchecked.
                                objChuyenMuc.setCheckpns("");
                                for (int j = 0; j < AppPreferenceManager.mObjLoginThanhNien.getListPns().size(); j++) {
                                    ObjLoginThanhNien.ListMenuEntity listMenuEntity = AppPreferenceManager.mObjLoginThanhNien.getListPns().get(j);
                                    // Matching stops at the first account entry with the same
                                    // section id.
                                    if (objChuyenMuc.getSectionId().equals(listMenuEntity.getSectionid())) {
                                        objChuyenMuc.setCheckpns("true");
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    for (int i = 0; i < AppPreferenceManager.mArrayListChuyenMuc.size(); i++) {
                        final ObjChuyenMuc objChuyenMuc = AppPreferenceManager.mArrayListChuyenMuc.get(i);
                        final ItemCheckThongBao itemCheckThongBao = new ItemCheckThongBao(MainActivity.this);
                        itemCheckThongBao.setName("" + objChuyenMuc.getTitle());
                        itemCheckThongBao.setClickable(true);
                        itemCheckThongBao.setmOnClickListener(mOnClickListenerCheckThongBao);
                        itemCheckThongBao.setTag(objChuyenMuc);
                        if(objChuyenMuc.getCheckpns() != null) {
                            if (objChuyenMuc.getCheckpns().equals("true")) {
                                itemCheckThongBao.setCheck(true);
                            } else {
                                itemCheckThongBao.setCheck(false);
                            }
                        } else {
                            itemCheckThongBao.setCheck(false);
                        }

                        mLayoutNhanThongBao.addView(itemCheckThongBao);
                    }

                } else {
                    if (AppPreferenceManager.mArrayListChuyenMuc != null) {
                        for (int i = 0; i < AppPreferenceManager.mArrayListChuyenMuc.size(); i++) {
                            final ObjChuyenMuc objChuyenMuc = AppPreferenceManager.mArrayListChuyenMuc.get(i);
                            final ItemCheckThongBao itemCheckThongBao = new ItemCheckThongBao(MainActivity.this);
                            itemCheckThongBao.setName("" + objChuyenMuc.getTitle());
                            itemCheckThongBao.setClickable(true);
                            itemCheckThongBao.setmOnClickListener(mOnClickListenerCheckThongBao);
                            itemCheckThongBao.setTag(objChuyenMuc);
                            // A guest's check state is read from storage under the topic id, and
                            // the flag is set to match so saveSettingPNS sees the same state.
                            if ((AppPreferenceManager.getjsonByKey(objChuyenMuc.getTopic_id())).equals("")) {
                                itemCheckThongBao.setCheck(false);
                                objChuyenMuc.setCheckpns("");
                            } else {
                                itemCheckThongBao.setCheck(true);
                                objChuyenMuc.setCheckpns("true");
                            }
                            mLayoutNhanThongBao.addView(itemCheckThongBao);
                        }
                    }
                }
            } else {
                mLayoutNhanThongBao.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Profile update reply. It saves the whole reply as the new login JSON, which loadDangNhap
     * then reads through its data object, and shows the main panel of the left drawer again.
     */
    private IApiListener mIApiListenerUpdateProfile = new IApiListener() {
        @Override
        public void onSuccess(JSONObject jsonObject) {
            GKIMLog.l(4, "textJson: " + jsonObject);
            if (jsonObject.has("data")) {
                try {
                    AppPreferenceManager.setjsonByKey("http://tnmcms.gkxim.com/services_v2/login", "" + jsonObject);
                    // The reply is parsed here only to log the name; loadDangNhap rebuilds the
                    // shared login object from the stored JSON.
                    ObjLoginThanhNien objLoginThanhNien = new Gson().fromJson(jsonObject.get("data").toString(), ObjLoginThanhNien.class);
                    GKIMLog.l(4, "objLoginThanhNien: " + objLoginThanhNien.getName());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.loadDangNhap();
                            mLayoutMenuChinhLeft.setVisibility(View.VISIBLE);
                            mLayoutEditMenuChinhLeft.setVisibility(View.GONE);
                            mLayoutMenuTuyChinhLeft.setVisibility(View.GONE);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // A failed update keeps the settings panel open, while the subscribe and unsubscribe tasks
        // already started stay in effect.
        @Override
        public void onSuccess400() {

        }

        @Override
        public void onError500() {

        }
    };
    /**
     * Resolves a content Uri to a file path through the MediaStore DATA column of the first row;
     * managedQuery ties the cursor's lifetime to this activity.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String imgDecodableString = cursor.getString(column_index);
        return imgDecodableString;
    }
    /**
     * Maps the EXIF orientation of a file to a clockwise rotation in degrees: 90, 180 or 270.
     * Normal, missing, flipped or unreadable orientations give 0, because any exception is caught
     * and logged.
     */
    public int getCameraPhotoOrientation(Context context, String mCurrentPhotoPath) {
        int rotate = 0;
        try {
            File imageFile = new File(mCurrentPhotoPath);
            ExifInterface exif = null;
            exif = new ExifInterface(
                    imageFile.getAbsolutePath());

            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
            GKIMLog.l(1, "RotateImage Exif orientation: " + orientation);
            GKIMLog.l(1, "RotateImage Rotate value: " + rotate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;

    }
    /**
     * Copies a file byte for byte in 1 KB chunks, replacing any existing destination; the finally
     * block closes both streams whether or not the copy finishes.
     */
    private void copyFileUsingFileStreams(File source, File dest)
            throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(source);
            output = new FileOutputStream(dest);
            byte[] buf = new byte[1024];
            int bytesRead;
            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
            }
        } finally {
            input.close();
            output.close();
        }
    }
    /**
     * Rewrites an image file in three passes: shrink and compress it below 200 KB, rotate it by
     * chieuquay degrees, then fit it inside 640 by 640 px. Each pass decodes the file written by
     * the one before. Any failure is caught and logged, leaving whatever the last completed pass
     * wrote.
     */
    private void rotateFile(File fileRotate, float chieuquay) {
        try {

            Bitmap tempBitmap = BitmapFactory.decodeFile(fileRotate.getPath());
            // Decode with a growing sample size until one side is below 1024 px
            if(tempBitmap.getWidth() >= 1024 && tempBitmap.getHeight() >= 1024){
                BitmapFactory.Options bfo = new BitmapFactory.Options();
                bfo.inSampleSize = 1;
                while (tempBitmap.getWidth() >= 1024 && tempBitmap.getHeight() >= 1024){
                    bfo.inSampleSize++;
                    tempBitmap = BitmapFactory.decodeFile(fileRotate.getPath(), bfo);
                }
                GKIMLog.l(4, " Resize: " + bfo.inSampleSize);
            }

            // Lower the JPEG quality until the encoded image is under 200 KB
            int quality = 104;
            int streamLength = 200*1024;
            // Quality is lowered before each trial, so the trials use 99, then 94, 89 and so on.
            // streamLength starts at the limit only to force the first pass.
            while (streamLength >= 200*1024) {
                ByteArrayOutputStream tempStream = new ByteArrayOutputStream();
                quality -= 5;
                GKIMLog.l(4, " Quality: " + quality);
                tempBitmap.compress(Bitmap.CompressFormat.JPEG, quality, tempStream);
                byte[] bytes = tempStream.toByteArray();
                streamLength = bytes.length;
                GKIMLog.l(4, " Size: " + streamLength);
            }
            // The compressed image replaces the original file, so the rotation below starts from
            // the smaller version.
            FileOutputStream outJpeg = new FileOutputStream(fileRotate.getPath());
            tempBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outJpeg);
            try {
                outJpeg.flush();
            } finally {
                outJpeg.close();
            }
            tempBitmap.recycle();
            tempBitmap = null;

            // The rotate matrix is applied with filtering. At 90 or 270 degrees width and height
            // swap, and at 0 the image is only re-encoded.
            Bitmap bitmap = BitmapFactory.decodeFile(fileRotate.getPath());
            Matrix matrix = new Matrix();
            matrix.preRotate(chieuquay);

            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            FileOutputStream out = null;

            out = new FileOutputStream(fileRotate);


            // Written at quality 100 so this step adds no further JPEG loss; the next pass still
            // fits the size.
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            try {
                out.flush();
            } finally {
                out.close();
            }
            rotatedBitmap.recycle();
            rotatedBitmap = null;
            Bitmap mBitmap = BitmapFactory.decodeFile(fileRotate.getPath());
            // Fit the longer side into 640 px, keeping the aspect ratio
            int desiredHeight = 640;
            int desiredWidth = 640;
            int height;
            int width;
            float f;
            // Continuing the example, 1500 by 1000 gives f = 2.34375 and a size of 640 by 426, and
            // 750 by 1000 gives f = 1.5625 and 480 by 640. A square of 800 by 800 takes the height
            // branch and becomes 640 by 640. Images within 640 keep their size.
            if (mBitmap.getWidth() > mBitmap.getHeight()) {
                if (mBitmap.getWidth() > desiredWidth) {
                    f = mBitmap.getWidth() / (float) desiredWidth;
                    width = desiredWidth;
                    height = (int) (mBitmap.getHeight() / f);
                } else {
                    width = mBitmap.getWidth();
                    height = mBitmap.getHeight();
                }
            } else {
                if (mBitmap.getHeight() > desiredHeight) {
                    f = mBitmap.getHeight() / (float) desiredHeight;
                    height = desiredHeight;
                    width = (int) (mBitmap.getWidth() / f);
                } else {
                    height = mBitmap.getHeight();
                    width = mBitmap.getWidth();
                }
            }
            GKIMLog.l(4, "width:" + width);
            GKIMLog.l(4, "height:" + height);
            // createScaledBitmap runs without filtering, even when the size is unchanged.
            Bitmap bitmapResize = Bitmap.createScaledBitmap(mBitmap, width, height, false);

            FileOutputStream out2;
            out2 = new FileOutputStream(fileRotate);
            bitmapResize.compress(Bitmap.CompressFormat.JPEG, 100, out2);
            try {
                out2.flush();
            } finally {
                out2.close();
            }
            bitmapResize.recycle();
            bitmapResize = null;



        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    /**
     * Runs the same shrink-below-200-KB and fit-in-640 passes as rotateFile, without rotating, and
     * writes the final image at quality 70. The result handlers call it right after rotateFile, so
     * the fitted image is compressed once more.
     */
    private void scaleImageFile(File fileRotate) {
        try {
            Bitmap tempBitmap = BitmapFactory.decodeFile(fileRotate.getPath());
            // Decode with a growing sample size until one side is below 1024 px
            if(tempBitmap.getWidth() >= 1024 && tempBitmap.getHeight() >= 1024){
                BitmapFactory.Options bfo = new BitmapFactory.Options();
                bfo.inSampleSize = 1;
                while (tempBitmap.getWidth() >= 1024 && tempBitmap.getHeight() >= 1024){
                    bfo.inSampleSize++;
                    tempBitmap = BitmapFactory.decodeFile(fileRotate.getPath(), bfo);
                }
                GKIMLog.l(4, " Resize: " + bfo.inSampleSize);
            }

            // Lower the JPEG quality until the encoded image is under 200 KB
            int quality = 104;
            int streamLength = 200*1024;
            while (streamLength >= 200*1024) {
                ByteArrayOutputStream tempStream = new ByteArrayOutputStream();
                quality -= 5;
                GKIMLog.l(4, " Quality: " + quality);
                tempBitmap.compress(Bitmap.CompressFormat.JPEG, quality, tempStream);
                byte[] bytes = tempStream.toByteArray();
                streamLength = bytes.length;
                GKIMLog.l(4, " Size: " + streamLength);
            }
            FileOutputStream outJpeg = new FileOutputStream(fileRotate.getPath());
            // Overwrites the file with the smaller JPEG before the size-fitting step decodes it
            // again.
            tempBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outJpeg);
            try {
                outJpeg.flush();
            } finally {
                outJpeg.close();
            }
            tempBitmap.recycle();
            tempBitmap = null;
            Bitmap mBitmap = BitmapFactory.decodeFile(fileRotate.getPath());

            // Fit the longer side into 640 px, keeping the aspect ratio
            int desiredHeight = 640;
            int desiredWidth = 640;
            int height;
            int width;
            float f;
            if (mBitmap.getWidth() > mBitmap.getHeight()) {
                if (mBitmap.getWidth() > desiredWidth) {
                    f = mBitmap.getWidth() / (float) desiredWidth;
                    width = desiredWidth;
                    height = (int) (mBitmap.getHeight() / f);
                } else {
                    width = mBitmap.getWidth();
                    height = mBitmap.getHeight();
                }
            } else {
                if (mBitmap.getHeight() > desiredHeight) {
                    f = mBitmap.getHeight() / (float) desiredHeight;
                    height = desiredHeight;
                    width = (int) (mBitmap.getWidth() / f);
                } else {
                    height = mBitmap.getHeight();
                    width = mBitmap.getWidth();
                }
            }


            Bitmap bitmapResize;
            bitmapResize = Bitmap.createScaledBitmap(mBitmap, width, height, false);

            FileOutputStream out2;
            out2 = new FileOutputStream(fileRotate);
            // Quality 70 here, against 100 in rotateFile, so this last write usually makes the
            // file smaller again.
            bitmapResize.compress(Bitmap.CompressFormat.JPEG, 70, out2);
            try {
                out2.flush();
            } finally {
                out2.close();
            }

            bitmapResize.recycle();
            bitmapResize = null;



        } catch (Exception e1) {

            e1.printStackTrace();
        }
    }

    /**
     * Creates an empty file in the public Movies folder named VIDEO_, the formatted current time,
     * a unique number from createTempFile and .mp4. It receives the gallery copy of a recorded
     * video.
     */
    private File createVideoFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "VIDEO_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES );
        File image = File.createTempFile(imageFileName, ".mp4", storageDir);
        try {
            // createTempFile has already created the file, so this call reports false, and its
            // IOException is ignored.
            image.createNewFile();
        } catch (IOException e) {
        }

        return image;
    }

    /**
     * Same as createVideoFile, but in the public Pictures folder with a JPEG_ prefix and .jpg; it
     * receives the gallery copy of each camera photo before that photo is processed.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES );
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        try {
            image.createNewFile();
        } catch (IOException e) {
        }


        return image;
    }

    /**
     * Dispatches each result by request code. Camera images are copied to the gallery, then
     * rotated and shrunk in place; picked images are first copied into the app's own file; videos
     * and audio are passed on as they are. Google sign-in goes to the login listener, and anything
     * else goes to the Twitter button.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The PICK_FROM_ request codes are the camera and file-picker results, and a cancelled one stops
        // here. Any other code, including RC_SIGN_IN and Twitter results, goes on even when
        // cancelled.
        if (PICK_FROM_CAMERA == requestCode || PICK_FROM_FILE == requestCode || PICK_FROM_FILE_ATTACH == requestCode || PICK_FROM_CAMERA_ATTACH == requestCode || PICK_FROM_FILE_VIDEO_ATTACH == requestCode || PICK_FROM_CAMERA_VIDEO_ATTACH == requestCode|| PICK_FROM_FILE_AUDIO_ATTACH == requestCode) {
            if (resultCode == RESULT_CANCELED) {
                return;
            }
        }
        // Google sign-in: the parsed result goes to the login listener held by the base class, and
        // nothing happens when none is set.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            GKIMLog.l(4, "Gooogle: " + result);
            if (getmEventFaceBookListener() != null) {
                getmEventFaceBookListener().onSuccessGoogle(result);
            }
        } else if (requestCode == PICK_FROM_CAMERA) {

            // 1.Kiem tra cache neu co thi delete no
            File cacheFile = ImageLoader.getInstance().getDiscCache().get("file://" + AppPreferenceManager.mFilePhoto.getAbsolutePath());
            if (cacheFile != null && cacheFile.exists()) {
                cacheFile.delete();
            }
            // Both the disk and memory caches of the image loader are cleared for this path. The
            // new photo goes to the same file, and a cached entry would otherwise show the old
            // picture.
            MemoryCacheUtils.removeFromCache("file://" + AppPreferenceManager.mFilePhoto.getAbsolutePath(), ImageLoader.getInstance().getMemoryCache());

            File f = new File(AppPreferenceManager.mFilePhoto.getAbsolutePath());
            if (f.exists() && f.isFile()) // Hinh
            {
                try {
                    // The unprocessed camera photo is copied into the public Pictures folder and
                    // the media scanner is told about it. A failure there is ignored, and
                    // processing goes on.
                    File file = createImageFile();
                    copyFileUsingFileStreams(f, file);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                } catch (Exception ex) {

                }

                // The orientation must be read before rotateFile, because the JPEGs it writes
                // through Bitmap.compress carry no EXIF data.
                int angle = getCameraPhotoOrientation(this, f.getAbsolutePath());
                rotateFile(f, angle);

                scaleImageFile(f);
                try {
                    GKIMLog.l(4, "file: " + f.toString());
                    // The processed file is shown in the view given by openCameraDevice; the
                    // "Hinh" tag marks that an image was chosen.
                    if (mImageViewProfile != null) {
                        ImageLoader.getInstance().displayImage("file://" + f.toString(), mImageViewProfile);
                        mImageViewProfile.setTag("Hinh");
                    }

                } catch (OutOfMemoryError e) {
                    // An out-of-memory error while displaying is logged after asking for garbage
                    // collection; the processed file stays on disk either way.
                    System.gc();
                    Runtime.getRuntime().gc();
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.e("StartTourScreenActivity", "Trouble reading PNG file [" + e + "]");
                    System.gc();
                    Runtime.getRuntime().gc();
                }
            }
        } else if (requestCode == PICK_FROM_CAMERA_ATTACH) {
            // 1.Kiem tra cache neu co thi delete no
            File cacheFile = ImageLoader.getInstance().getDiscCache().get("file://" + AppPreferenceManager.mFilePhotoSendserver.getAbsolutePath());
            if (cacheFile != null && cacheFile.exists()) {
                cacheFile.delete();
            }
            MemoryCacheUtils.removeFromCache("file://" + AppPreferenceManager.mFilePhotoSendserver.getAbsolutePath(), ImageLoader.getInstance().getMemoryCache());

            // Attachment photos use mFilePhotoSendserver instead, and the result goes to the
            // stored IAttachListener rather than to an image view.
            File f = new File(AppPreferenceManager.mFilePhotoSendserver.getAbsolutePath());
            if (f.exists() && f.isFile()) // Hinh
            {
                try {
                    File file = createImageFile();
                    copyFileUsingFileStreams(f, file);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                } catch (Exception ex) {

                }

                int angle = getCameraPhotoOrientation(this, f.getAbsolutePath());
                rotateFile(f, angle);

                scaleImageFile(f);
                try {
                    GKIMLog.l(4, "file: " + f.toString());

                    if (mIAttachListener != null) {
                        mIAttachListener.onThanhCong(f);
                    }

                } catch (OutOfMemoryError e) {
                    System.gc();
                    Runtime.getRuntime().gc();
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.e("StartTourScreenActivity", "Trouble reading PNG file [" + e + "]");
                    System.gc();
                    Runtime.getRuntime().gc();
                }
            }
        } else if (requestCode == PICK_FROM_FILE) {
            // The picked image comes only from the returned intent; a missing Uri or an
            // unresolvable path ends here with nothing changed.
            mImageCaptureUri = null;
            mImageCaptureUri = intent.getData();

            if (mImageCaptureUri == null) {
                return;
            }
            GKIMLog.l(4, "mImageCaptureUri: " + getPath(mImageCaptureUri));

            String pathFile = getPath(mImageCaptureUri);
            if (pathFile == null) {
                return;
            }

            // 1.Kiem tra cache neu co thi delete no
            File cacheFile = ImageLoader.getInstance().getDiscCache().get("file://" + AppPreferenceManager.mFilePhoto.getAbsolutePath());
            if (cacheFile != null && cacheFile.exists()) {
                cacheFile.delete();
            }
            MemoryCacheUtils.removeFromCache("file://" + AppPreferenceManager.mFilePhoto.getAbsolutePath(), ImageLoader.getInstance().getMemoryCache());

            // The picked file is copied over mFilePhoto, so the rotate and shrink steps below
            // change only the app's own copy.
            File f = new File(pathFile);
            if (f.exists() && f.isFile()) // Hinh
            {
                try {
                    copyFileUsingFileStreams(f, AppPreferenceManager.mFilePhoto);
                } catch (Exception ex) {

                }
            }


            // Processing continues from mFilePhoto whether or not the copy succeeded.
            f = new File(AppPreferenceManager.mFilePhoto.getAbsolutePath());
            if (f.exists() && f.isFile()) // Hinh
            {

                int angle = getCameraPhotoOrientation(this, f.getAbsolutePath());
                rotateFile(f, angle);

                scaleImageFile(f);

                try {
                    GKIMLog.l(4, "file: " + f.toString());
                    if (mImageViewProfile != null) {
                        ImageLoader.getInstance().displayImage("file://" + f.toString(), mImageViewProfile);
                        mImageViewProfile.setTag("Hinh");
                    }

                } catch (OutOfMemoryError e) {
                    System.gc();
                    Runtime.getRuntime().gc();
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.e("StartTourScreenActivity", "Trouble reading PNG file [" + e + "]");
                    System.gc();
                    Runtime.getRuntime().gc();
                }
            }

        } else if (requestCode == PICK_FROM_FILE_ATTACH) {
            mImageCaptureUri = null;
            mImageCaptureUri = intent.getData();

            if (mImageCaptureUri == null) {
                return;
            }

            GKIMLog.l(4, "PICK_FROM_FILE_ATTACH: " + getPath(mImageCaptureUri));
            // A path that cannot be resolved, or that resolves to the text "null", shows a message
            // that the image cannot be attached.
            if (getPath(mImageCaptureUri) == null || getPath(mImageCaptureUri).equals("null")) {
                final MaterialDialog mMaterialDialog = new MaterialDialog(this);
                mMaterialDialog.setMessage(getString(R.string.khong_the_dinh_kem_file_image));
                mMaterialDialog.setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mMaterialDialog.dismiss();
                    }
                });
                mMaterialDialog.show();

                return;
            }

            String pathFile = getPath(mImageCaptureUri);

            // 1.Kiem tra cache neu co thi delete no
            File cacheFile = ImageLoader.getInstance().getDiscCache().get("file://" + AppPreferenceManager.mFilePhotoSendserver.getAbsolutePath());
            if (cacheFile != null && cacheFile.exists()) {
                cacheFile.delete();
            }
            MemoryCacheUtils.removeFromCache("file://" + AppPreferenceManager.mFilePhotoSendserver.getAbsolutePath(), ImageLoader.getInstance().getMemoryCache());

            File f = new File(pathFile);
            if (f.exists() && f.isFile()) // Hinh
            {
                try {
                    copyFileUsingFileStreams(f, AppPreferenceManager.mFilePhotoSendserver);
                } catch (Exception ex) {

                }
            }

            f = new File(AppPreferenceManager.mFilePhotoSendserver.getAbsolutePath());
            if (f.exists() && f.isFile()) // Hinh
            {

                int angle = getCameraPhotoOrientation(this, f.getAbsolutePath());
                rotateFile(f, angle);

                scaleImageFile(f);

                try {
                    GKIMLog.l(4, "file: " + f.toString());
                    if (mIAttachListener != null) {
                        mIAttachListener.onThanhCong(f);
                    }

                } catch (OutOfMemoryError e) {
                    System.gc();
                    Runtime.getRuntime().gc();
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.e("StartTourScreenActivity", "Trouble reading PNG file [" + e + "]");
                    System.gc();
                    Runtime.getRuntime().gc();
                }
            }

        } else if (requestCode == PICK_FROM_FILE_VIDEO_ATTACH) {
            // Picked videos are neither copied nor re-encoded; the listener receives the gallery
            // file itself.
            mImageCaptureUri = null;
            mImageCaptureUri = intent.getData();

            if (mImageCaptureUri == null) {
                return;
            }
            File f;
            boolean isFile;
            try {
                if (getPath(mImageCaptureUri) == null && getPath(mImageCaptureUri).equals("null")) {
                    return;
                }
                GKIMLog.l(4, "PICK_FROM_FILE_VIDEO_ATTACH: " + getPath(mImageCaptureUri));

                String pathFile = getPath(mImageCaptureUri);

                f = new File(pathFile);
                if (!f.exists()) {
                    return;
                }
                isFile = f.isFile();

            } catch (Exception ex) {
                // A failure while resolving the path shows the cannot-attach message and stops.
                final MaterialDialog mMaterialDialog = new MaterialDialog(this);
                mMaterialDialog.setMessage(getString(R.string.khong_the_dinh_kem_file));
                mMaterialDialog.setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mMaterialDialog.dismiss();
                    }
                });
                mMaterialDialog.show();
                return;
            }
            try {
                // Directories and other non-regular files are not passed on, and an exception from
                // the listener is ignored.
                if (isFile && mIAttachListener != null) {
                    mIAttachListener.onThanhCong(f);
                }
            } catch (Exception ex) {

            }
        } else if (requestCode == PICK_FROM_CAMERA_VIDEO_ATTACH) {
            // The recorder wrote into mFileVideoSendserver through EXTRA_OUTPUT; a gallery copy is
            // made in Movies, and the original path goes to the listener.
            File f = new File(AppPreferenceManager.mFileVideoSendserver.getAbsolutePath());
            if (f.exists() && f.isFile())
            {
                try {
                    File file = createVideoFile();
                    copyFileUsingFileStreams(f, file);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                } catch (Exception ex) {

                }


                try {
                    GKIMLog.l(4, "file: " + f.toString());
                    if (mIAttachListener != null) {
                        mIAttachListener.onThanhCong(f);
                    }

                } catch (OutOfMemoryError e) {
                    System.gc();
                    Runtime.getRuntime().gc();
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.e("StartTourScreenActivity", "Trouble reading PNG file [" + e + "]");
                    System.gc();
                    Runtime.getRuntime().gc();
                }
            }
        } 
        else if (requestCode == PICK_FROM_FILE_AUDIO_ATTACH) {
            mImageCaptureUri = null;
            mImageCaptureUri = intent.getData();

            if (mImageCaptureUri == null) {
                return;
            }
            // Audio paths go through ImageFilePath.getPath with this activity as context, rather
            // than through the MediaStore image column that getPath uses.
            GKIMLog.l(4, "PICK_FROM_FILE_AUDIO_ATTACH: " + ImageFilePath.getPath(this,mImageCaptureUri));
            if (ImageFilePath.getPath(this,mImageCaptureUri)  == null || ImageFilePath.getPath(this,mImageCaptureUri).equals("null")) {
                final MaterialDialog mMaterialDialog = new MaterialDialog(this);
                mMaterialDialog.setMessage(getString(R.string.khong_the_dinh_kem_file_audio));
                mMaterialDialog.setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mMaterialDialog.dismiss();
                    }
                });
                mMaterialDialog.show();

                return;
            }

            String filePath = ImageFilePath.getPath(this,mImageCaptureUri);

            File f = new File(filePath);
            // Only an existing regular file reaches the listener, and any exception it throws is
            // ignored.
            if (f.exists() && f.isFile())
            {
                try {
                    if (mIAttachListener != null) {
                        mIAttachListener.onThanhCong(f);
                    }
                } catch (Exception ex) {
                  
                }
            }
        }
        else // khong phai thao tac chup hinh, attach file
        {
            // Results of other request codes go to the Twitter button, which completes its own
            // login flow.
            if (mTwitterLoginButton != null) {
                mTwitterLoginButton.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    /**
     * Runs each time the activity becomes visible, so the night-mode icon and the login header
     * show any change made while it was stopped.
     */
    @Override
    protected void onStart() {
        super.onStart();
        GKIMLog.l(4, "onStart on Main..................................");
        if (!AppPreferenceManager.modeNight) {
            BtnCheDoHome.setBackgroundResource(R.drawable.btn_chedo);
        } else {
            BtnCheDoHome.setBackgroundResource(R.drawable.btn_chedo_night);
        }
        loadDangNhap();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait; tablets follow the device rotation and get the header
        // reload in onConfigurationChanged.
        if (!AppPreferenceManager.modeTable) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // An OAuthen key manager for access twitter with your consumer Key and Consumer Secret
        TwitterAuthConfig authConfig = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");

        // Load Twitter's components
        Fabric.with(this, new Twitter(authConfig));
    }

    /**
     * Creates the three presenters, each bound to one container id in the layout; onNaviFragMain
     * and onBackPressed choose among them by the kind of screen.
     */
    @Override
    protected void injectDependencies() {
        screenPresenterDetail = ScreenPresenter.create(getSupportFragmentManager(), R.id.content_main_detail);
        screenPresenterBaiDaLuu = ScreenPresenter.create(getSupportFragmentManager(), R.id.content_main_baidaluu);
        screenPresenterTimKiemBaiViet = ScreenPresenter.create(getSupportFragmentManager(), R.id.content_main_timkiembaiviet);
    }
    /**
     * Builds the whole screen: both drawer menus, the drawer listener, the floating button, the
     * pager and its page listener, the header buttons, Google sign-in and search. Last, it opens a
     * story when the launch intent came from a notification.
     */
    @Override
    protected void initViews() {
    	super.initViews();
        setContentView(R.layout.activity_main);


        mDrawerLayout = Views.findViewById(this, R.id.drawer);


        mMainMenuLeft = Views.findViewById(this, R.id.layoutmenu_left);
        // Building the left menu also sends the section and city requests, so this step starts the
        // data loading.
        mMainMenuLeft.addView(ViewMenuLeft());

   

        mMainMenuRight = Views.findViewById(this, R.id.layoutmenu_right);
        mMainMenuRight.addView(ViewMenuRight());

  





        // Drawer open and close events drive the deferred menu rebuild and the save prompts for
        // pending edits.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {


            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Rebuilds the section menu once after each section load; isLoadLanDau goes back
                // to true so later opens skip the rebuild.
                if (!isLoadLanDau) {
                    loadLayoutChuyenMuc();
                    isLoadLanDau = true;
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing the left drawer with a pending reorder asks to save or drop it. A
                // pending notification change is asked about only when no reorder is pending, and
                // otherwise it stays pending.
                if (isChangeSapxep) {
                    final MaterialDialog mMaterialDialog = new MaterialDialog(MainActivity.this);
                    mMaterialDialog.setMessage("" + getString(R.string.ban_co_muon_luu_thay_doi_chuyen_muc));
                    mMaterialDialog.setPositiveButton(getString(R.string.luu), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            mDrawerLayout.closeDrawer(mMainMenuLeft);

                            saveChuyenMuc();
                            isChangeSapxep = false;

                            mMaterialDialog.dismiss();
                        }
                    });
                    mMaterialDialog.setNegativeButton(getString(R.string.bo_qua), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDrawerLayout.closeDrawer(mMainMenuLeft);
                            isChangeSapxep = false;
                            mMaterialDialog.dismiss();
                        }
                    });
                    mMaterialDialog.show();
                } else if (isChangePns) {
                    final MaterialDialog mMaterialDialog = new MaterialDialog(MainActivity.this);
                    mMaterialDialog.setMessage("" + getString(R.string.ban_co_muon_luu_thay_doi));
                    mMaterialDialog.setPositiveButton(getString(R.string.luu), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            mDrawerLayout.closeDrawer(mMainMenuLeft);
                            saveSettingPNS();
                            isChangePns = false;
                            mMaterialDialog.dismiss();
                        }
                    });
                    mMaterialDialog.setNegativeButton(getString(R.string.bo_qua), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDrawerLayout.closeDrawer(mMainMenuLeft);
                            isChangePns = false;
                            mMaterialDialog.dismiss();
                        }
                    });
                    mMaterialDialog.show();
                }
                // Whatever the answer, the drawer returns to its main panel and the menu is
                // rebuilt from the shared list.
                mLayoutMenuChinhLeft.setVisibility(View.VISIBLE);
                mLayoutEditMenuChinhLeft.setVisibility(View.GONE);
                mLayoutMenuTuyChinhLeft.setVisibility(View.GONE);


                loadLayoutChuyenMuc();
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                GKIMLog.l(4, "newState: " + newState);
            }
        });

        final int currentOrientation = getResources().getConfiguration().orientation;

        mDragImageView = Views.findViewById(this, R.id.imv_section_ar);
        if (mDragImageView != null) {
            GKIMLog.lf(this, 0, TAG + "=>AR SDK has support for this device");
            // Place the AR button relative to the screen size
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDragImageView.getLayoutParams();

            // The margins put the top-left corner at 75% of the width and 28% of the height; on a
            // 1080 by 1920 display that is 810 and 537 px.
            layoutParams.leftMargin = (int) (width * 0.75f);
            layoutParams.topMargin = (int) (height * 0.28f);

            mDragImageView.setLayoutParams(layoutParams);
            // The view is its own touch listener, while taps still go to the shared click handler.
            mDragImageView.setOnTouchListener(mDragImageView);
            mDragImageView.setOnClickListener(mOnClickListener);

            GKIMLog.lf(this, 0, TAG + "=>size: [" + mDragImageView.getWidth() + ", " + mDragImageView.getHeight() + "], position: [" + layoutParams.leftMargin + ", " + layoutParams.topMargin + "]");
        }

        mViewPageMain = Views.findViewById(this, R.id.viewpager_main);

        mLayoutDetail = Views.findViewById(this, R.id.content_main_detail);

        mLayoutBaiDaLuu = Views.findViewById(this, R.id.content_main_baidaluu);
        mLayoutBaiDaLuu.setVisibility(View.GONE);
        mLayoutTimKiemBaiViet = Views.findViewById(this, R.id.content_main_timkiembaiviet);
        mLayoutTimKiemBaiViet.setVisibility(View.GONE);


        // The right drawer starts locked because page 0 is home, which has no sub-sections.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mMainMenuLeft);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuRight);
        mViewPageSessionAdapter = new ViewPageSessionAdapter(getSupportFragmentManager());
        // Keeps two pages on each side of the current one alive while paging.
        mViewPageMain.setOffscreenPageLimit(2);
        mViewPageMain.setAdapter(mViewPageSessionAdapter);





        BtnMenuHome = Views.findViewById(this, R.id.btn_menu_session);
        BtnMenuHome.setOnClickListener(mOnClickListener);

        BtnCheDoHome = Views.findViewById(this, R.id.btn_chedo_home);
        BtnCheDoHome.setOnClickListener(mOnClickListener);
        BtnCheDoHome.setVisibility(View.VISIBLE);
        if (!AppPreferenceManager.modeNight) {
            BtnCheDoHome.setBackgroundResource(R.drawable.btn_chedo);
        } else {
            BtnCheDoHome.setBackgroundResource(R.drawable.btn_chedo_night);
        }
        BtnUploadHome = Views.findViewById(this, R.id.btn_uploadvideo_home);
        BtnUploadHome.setOnClickListener(mOnClickListener);
        BtnUploadHome.setVisibility(View.GONE);

        mImageBgHeader = Views.findViewById(this, R.id.image_bg_header);
        mImageBgHeader.setImageResource(R.drawable.color_xanh);

        mTextBase = Views.findViewById(this, R.id.text_base_session);
        mTextBase.setTypeface(UIUtils.getDefaultTypeFace(this, Typeface.BOLD));

        mImageLogo = Views.findViewById(this, R.id.icon_title_session);

        mViewPageMain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Updates the header and drawers for the new page. Home shows the logo and locks the
            // right drawer. A section page shows its title, picks a header image and fills the
            // right drawer with its sub-sections, unlocking it only when there are some and the
            // section is not a video section.
            @Override
            public void onPageSelected(int i) {
                if (mViewPageSessionAdapter != null) {
                    Fragment mFragment = mViewPageSessionAdapter.getItem(i);

                    if (mFragment.getClass().getSimpleName().equals(HomeFrag.class.getSimpleName())) {
                        mImageLogo.setVisibility(View.VISIBLE);
                        mTextBase.setVisibility(View.GONE);
                        // Home unlocks the left drawer, locks the right one and hides the
                        // sub-section button.
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mMainMenuLeft);
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuRight);
                        BtnSubSeesionHome.setVisibility(View.GONE);


                        mTextPhienBan.setVisibility(View.VISIBLE);
                        BtnVideoHome.setVisibility(View.VISIBLE);
                        BtnCheDoHome.setVisibility(View.VISIBLE);
                        BtnUploadHome.setVisibility(View.GONE);
                        mImageBgHeader.setImageResource(R.drawable.color_xanh);
                    } else if (mFragment.getClass().getSimpleName().equals(SessionFrag.class.getSimpleName())) {
                        SessionFrag mSessionFrag = (SessionFrag) mFragment;

                        mImageLogo.setVisibility(View.GONE);
                        mTextBase.setVisibility(View.VISIBLE);
                        BtnCheDoHome.setVisibility(View.GONE);
                        BtnVideoHome.setVisibility(View.VISIBLE);
                        mTextBase.setText("" + mSessionFrag.getTextChuyenMuc());
                        BtnUploadHome.setVisibility(View.GONE);
                        // A section page without its section object keeps the right drawer locked
                        // and shows no sub-section button.
                        if (mSessionFrag.getmObjChuyenMuc() != null) {
                            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mMainMenuLeft);
                            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mMainMenuRight);
                            BtnSubSeesionHome.setVisibility(View.VISIBLE);


                            mTextPhienBan.setVisibility(View.VISIBLE);
                            mImageBgHeader.setImageResource(R.drawable.color_xanh);
                            // Video sections swap the video button for the upload button and keep
                            // the right drawer locked.
                            if (mSessionFrag.getmObjChuyenMuc().getSlug() != null && mSessionFrag.getmObjChuyenMuc().getSlug().contains("video")) {
                                BtnUploadHome.setVisibility(View.VISIBLE);
                                BtnVideoHome.setVisibility(View.GONE);
                                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mMainMenuLeft);
                                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuRight);
                                BtnSubSeesionHome.setVisibility(View.GONE);
                            }
                            // The three header URLs are kept as view tags under borrowed resource
                            // ids so onConfigurationChanged can reload the right one after
                            // rotation. They are cleared first, so a section missing one keeps no
                            // URL from the section shown before.
                            mImageBgHeader.setTag(R.id.btn_back_binhluan, null);
                            mImageBgHeader.setTag(R.id.btn_back_dang_nhap, null);
                            mImageBgHeader.setTag(R.id.btn_back_dang_ky, null);
                            final int currentOrientation = getResources().getConfiguration().orientation;
                            String urlImage = "";
                            if (mSessionFrag.getmObjChuyenMuc().getTopBackgroudImage() != null && !mSessionFrag.getmObjChuyenMuc().getTopBackgroudImage().equals("")) {
                                mImageBgHeader.setTag(R.id.btn_back_binhluan, mSessionFrag.getmObjChuyenMuc().getTopBackgroudImage());
                            }

                            if (mSessionFrag.getmObjChuyenMuc().getTop_background_image_ipad_landscape() != null && !mSessionFrag.getmObjChuyenMuc().getTop_background_image_ipad_landscape().equals("")) {
                                mImageBgHeader.setTag(R.id.btn_back_dang_nhap, mSessionFrag.getmObjChuyenMuc().getTop_background_image_ipad_landscape());
                            }

                            if (mSessionFrag.getmObjChuyenMuc().getTop_background_image_ipad_portrait() != null && !mSessionFrag.getmObjChuyenMuc().getTop_background_image_ipad_portrait().equals("")) {
                                mImageBgHeader.setTag(R.id.btn_back_dang_ky, mSessionFrag.getmObjChuyenMuc().getTop_background_image_ipad_portrait());
                            }

                            // Phones use the top image, and tablets use the landscape or portrait
                            // variant for the current orientation; an empty choice shows the plain
                            // colour background.
                            if (!AppPreferenceManager.modeTable) {
                                if (mSessionFrag.getmObjChuyenMuc().getTopBackgroudImage() != null) {
                                    urlImage = mSessionFrag.getmObjChuyenMuc().getTopBackgroudImage();
                                }
                            } else {
                                if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    GKIMLog.l(4, TAG + " injectViews LANDSCAPE");
                                    if (mSessionFrag.getmObjChuyenMuc().getTop_background_image_ipad_landscape() != null) {
                                        urlImage = mSessionFrag.getmObjChuyenMuc().getTop_background_image_ipad_landscape();
                                    }
                                } else {
                                    GKIMLog.l(4, TAG + " injectViews PORTRAIT");
                                    if (mSessionFrag.getmObjChuyenMuc().getTop_background_image_ipad_portrait() != null) {
                                        urlImage = mSessionFrag.getmObjChuyenMuc().getTop_background_image_ipad_portrait();
                                    }
                                }
                            }
                            if (!urlImage.equals("")) {
                                ImageLoader.getInstance().displayImage(urlImage, mImageBgHeader, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                        mImageBgHeader.setImageResource(R.drawable.color_xanh);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        mImageBgHeader.setImageResource(R.drawable.color_xanh);
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {

                                    }
                                });
                            } else {
                                mImageBgHeader.setImageResource(R.drawable.color_xanh);
                            }


                            if (mSessionFrag.getmObjChuyenMuc().getTitle() != null) {
                                TextSubSeesionRight.setText(mSessionFrag.getmObjChuyenMuc().getTitle());

                            }
                            // For the the-thao section with a header image, the text title is
                            // blanked.
                            if (mSessionFrag.getmObjChuyenMuc().getSlug() != null && mSessionFrag.getmObjChuyenMuc().getSlug().equals("the-thao") && !urlImage.equals("")) {
                                mTextBase.setText("");
                            }
                            if (mLayoutShowSubSeesionRight != null) {
                                // The right drawer list is rebuilt from scratch on every page
                                // change.
                                if (mLayoutShowSubSeesionRight.getChildCount() > 0) {
                                    mLayoutShowSubSeesionRight.removeAllViews();
                                }
                                // Each sub-section becomes a menu item tagged with its section
                                // object, which mOnClickListenerSubSeesion reads back.
                                if (mSessionFrag.getmObjChuyenMuc().getSubsection() != null && mSessionFrag.getmObjChuyenMuc().getSubsection().size() > 0) {
                                    for (int j = 0; j < mSessionFrag.getmObjChuyenMuc().getSubsection().size(); j++) {
                                        final ItemMenuChuyenMuc mMenuChuyenMuc = new ItemMenuChuyenMuc(MainActivity.this);
                                        mMenuChuyenMuc.setName(((ObjChuyenMuc) mSessionFrag.getmObjChuyenMuc().getSubsection().get(j)).getTitle() + "");
                                        mMenuChuyenMuc.setShowIconDrag(false);
                                        mMenuChuyenMuc.setShowIcon(false);
                                        mMenuChuyenMuc.setClickable(true);
                                        mMenuChuyenMuc.setOnClickListener(mOnClickListenerSubSeesion);
                                        mMenuChuyenMuc.setTag(mSessionFrag.getmObjChuyenMuc().getSubsection().get(j));
                                        mLayoutShowSubSeesionRight.addView(mMenuChuyenMuc);
                                        mMenuChuyenMuc.setIcon(((ObjChuyenMuc) mSessionFrag.getmObjChuyenMuc().getSubsection().get(j)).getSectionicon() + "");
                                    }
                                } else {
                                    // With no sub-sections the right drawer is locked and its
                                    // button hidden, even though the page is a section page.
                                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mMainMenuLeft);
                                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuRight);
                                    BtnSubSeesionHome.setVisibility(View.GONE);


                                    mTextPhienBan.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mMainMenuLeft);
                            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuRight);
                            BtnSubSeesionHome.setVisibility(View.GONE);


                            mTextPhienBan.setVisibility(View.VISIBLE);
                        }
                    }

                    // The class test uses the adapter's getItem result, while the redraw goes to
                    // the fragment attached at this position, found by pager id and index.
                    Fragment mFragment1 = mViewPageSessionAdapter.findFragmentByPosition(mViewPageMain.getId(), i);
                    if (mFragment1 != null && mFragment.getClass().getSimpleName().equals(HomeFrag.class.getSimpleName())) {
                        ((HomeFrag) mFragment1).checklayoutNight();
                    } else if (mFragment1 != null && mFragment.getClass().getSimpleName().equals(SessionFrag.class.getSimpleName())) {
                        ((SessionFrag) mFragment1).checklayoutNight();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mTwitterLoginButton = Views.findViewById(this, R.id.twitter_login_button);

        // These buttons are looked up after the page listener is set; the listener runs only on
        // later page changes, when they are in place.
        BtnSubSeesionHome = Views.findViewById(this, R.id.btn_more_session);
        BtnSubSeesionHome.setOnClickListener(mOnClickListener);
        BtnSubSeesionHome.setVisibility(View.GONE);
        BtnVideoHome = Views.findViewById(this, R.id.btn_mucvideo_session);
        BtnVideoHome.setOnClickListener(mOnClickListener);
        BtnVideoHome = Views.findViewById(this, R.id.btn_mucvideo_session);
        BtnVideoHome.setOnClickListener(mOnClickListener);

        mLayoutHeader = Views.findViewById(this, R.id.layout_header_menubar);
        mLayoutHeader.setVisibility(View.VISIBLE);
        mLayoutSearch = Views.findViewById(this, R.id.layout_search_menubar);
        mLayoutSearch.setVisibility(View.GONE);

        mBtnHuy = Views.findViewById(this, R.id.btn_huy_menubar);
        mBtnHuy.setOnClickListener(mOnClickListener);

        // Asks only for the e-mail scope; the same options set the sign-in button's scopes and the
        // Google client's API.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        mSignInButton = Views.findViewById(this, R.id.google_login_button);
        mSignInButton.setSize(SignInButton.SIZE_WIDE);
        mSignInButton.setScopes(gso.getScopeArray());
        mSignInButton.setOnClickListener(mOnClickListener);

        // enableAutoManage connects and disconnects the client with this activity's lifecycle;
        // connection failures are only logged.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage( this , new GoogleApiClient.OnConnectionFailedListener() {

                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        GKIMLog.l(4, "onConnectionFailed: " + connectionResult.getErrorMessage());
                    }
                } )
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        mBtnSearch = Views.findViewById(this, R.id.btn_search_menubar);
        mBtnSearch.setOnClickListener(mOnClickListener);

        mBtnSearchHome = Views.findViewById(this, R.id.btn_search_session);
        mBtnSearchHome.setOnClickListener(mOnClickListener);

        mBtnClearEdit = Views.findViewById(this, R.id.btn_clear_edit_menubar);
        mBtnClearEdit.setOnClickListener(mOnClickListener);
        mBtnClearEdit.setVisibility(View.GONE);

        mEditSearch = Views.findViewById(this, R.id.edit_search_home);
        mEditSearch.addTextChangedListener(textWatcherEdit);
        // The keyboard search action starts the same search as the search button. It reports the
        // event as handled even when the box is blank, so the keyboard takes no default action.
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
                boolean handled = false;
                if (action == EditorInfo.IME_ACTION_SEARCH) {
                    if (!mEditSearch.getText().toString().trim().equals("")) {
                        String searchTextInput = "" + mEditSearch.getText().toString().trim();
                        onNaviFragMain(Events.NaviFrag.TimKiemBaiViet.withExtras(searchTextInput));
                    }
                    handled = true;
                }
                return handled;
            }
        });


        // Launch extras are treated as a push notification: the open is logged, and an "alert"
        // text with its "StoryId" becomes a one-item list that opens the story detail. Any
        // exception here is logged, and startup continues.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                ((ThanhNienApplication)getApplication())
						.getDefaultTracker()
						.send(new HitBuilders.EventBuilder()
						.setCategory("storyPNS")
						.setAction("userOpenPNS")
						.build());
                GKIMLog.l(4, "extras: " + extras.toString());
                String mText = extras.getString("alert");
                if (mText != null && !mText.equals("")) {
                    ObjItemBox mObjItemBox = new ObjItemBox();
                    mObjItemBox.setStoryid(extras.getString("StoryId"));
                    mObjItemBox.setStorytitle(extras.getString("alert"));
                    ArrayList<ObjItemBox> mListOBjDetail = new ArrayList<ObjItemBox>();
                    mListOBjDetail.add(mObjItemBox);
                    onNaviFragMain(Events.NaviFrag.DetailBaiVietViewPageFrag.withExtras(mListOBjDetail).setTag(R.id.refresh_home,mObjItemBox));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes a navigation event by its kind. Detail, saved-article, search and video screens start
     * separate activities, passing lists and items as JSON strings in the bundle. Related-article,
     * sub-section, weather and local-news screens are shown in one of the overlay containers, with
     * the drawers locked to suit.
     */
    public void onNaviFragMain(Events.NaviFrag frag) {
        switch (frag) {
            case HomeFrag:
                // Returns to the pager: hides the saved-articles and detail containers and empties
                // the detail stack; the search container is not touched here.
                mViewPageMain.setVisibility(View.VISIBLE);
                mLayoutBaiDaLuu.setVisibility(View.GONE);
                mLayoutDetail.setVisibility(View.GONE);

                screenPresenterDetail.clearStack();

                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mMainMenuLeft);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuRight);
                break;
            case DetailBaiVietViewPageFrag:
                // Both the article list, as extras, and the tapped item, as the tag under
                // refresh_home, are required; either one missing makes the event do nothing.
                if (frag.getExtras() == null)
                    break;
                if (frag.getTag(R.id.refresh_home) == null)
                    break;
                if (mDrawerLayout.isDrawerOpen(mMainMenuLeft)) {
                    mDrawerLayout.closeDrawer(mMainMenuLeft);
                }
                if (mDrawerLayout.isDrawerOpen(mMainMenuRight)) {
                    mDrawerLayout.closeDrawer(mMainMenuRight);
                }
                GKIMLog.l(4, "Clear task");
                screenPresenterDetail.clearStack();

                if (!AppPreferenceManager.modeTable) {
                    // Lists and items travel as Gson JSON under KEY_ARRAY and KEY_ITEMBOX, so the
                    // detail activities must read them back with matching types.
                    String jsonArray = new Gson().toJson((ArrayList<ObjItemBox>) frag.getExtras());
                    String jsonBox = new Gson().toJson((ObjItemBox) frag.getTag(R.id.refresh_home));

                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_ARRAY", jsonArray);
                    bundle.putString("KEY_ITEMBOX", jsonBox);
                    Intent intent = new Intent(MainActivity.this, DetailBaiVietActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);

                } else {
                    String jsonArray = new Gson().toJson((ArrayList<ObjItemBox>) frag.getExtras());
                    String jsonBox = new Gson().toJson((ObjItemBox) frag.getTag(R.id.refresh_home));

                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_ARRAY", jsonArray);
                    bundle.putString("KEY_ITEMBOX", jsonBox);
                    Intent intent = new Intent(MainActivity.this, DetailBaiVietTabletActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
                }

                break;

            // Related articles stay inside this activity on the detail presenter; unlike the
            // activity-starting detail cases, the detail stack is not cleared first.
            case DetailBaiVietViewPageFragBaiLienQuan:
                if (frag.getExtras() == null)
                    break;
                if (frag.getTag(R.id.refresh_home) == null)
                    break;
                if (mDrawerLayout.isDrawerOpen(mMainMenuLeft)) {
                    mDrawerLayout.closeDrawer(mMainMenuLeft);
                }
                if (mDrawerLayout.isDrawerOpen(mMainMenuRight)) {
                    mDrawerLayout.closeDrawer(mMainMenuRight);
                }


                if (!AppPreferenceManager.modeTable) {

                    screenPresenterDetail.showScreen(new DetailBaiVietViewPageFrag((ArrayList<ObjItemBox>) frag.getExtras(), (ObjItemBox) frag.getTag(R.id.refresh_home)), true, true);
                } else {
                    screenPresenterDetail.showScreen(new DetailBaiVietViewPageFragTablet((ArrayList<ObjItemBox>) frag.getExtras(), (ObjItemBox) frag.getTag(R.id.refresh_home)), true, true);
                }

                mViewPageMain.setVisibility(View.VISIBLE);
                mLayoutDetail.setVisibility(View.VISIBLE);

                // Phones lock the left drawer and unlock the right one; tablets lock both.
                if (!AppPreferenceManager.modeTable) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuLeft);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mMainMenuRight);
                } else {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuLeft);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuRight);
                }

                mTextPhienBan.setVisibility(View.VISIBLE);

                break;

            case DetailVideoFrag:
                if (frag.getExtras() == null)
                    break;
                if (frag.getTag(R.id.refresh_home) == null)
                    break;
                if (mDrawerLayout.isDrawerOpen(mMainMenuLeft)) {
                    mDrawerLayout.closeDrawer(mMainMenuLeft);
                }
                if (mDrawerLayout.isDrawerOpen(mMainMenuRight)) {
                    mDrawerLayout.closeDrawer(mMainMenuRight);
                }


                screenPresenterDetail.clearStack();

                // only the tapped item is marked as chosen
                ArrayList<ObjItemBox> arrayList = (ArrayList<ObjItemBox>) frag.getExtras();
                // The caller's objects are changed in place before they are serialized, so every
                // item in the list ends with an empty choose flag except the tapped one.
                for (int i = 0 ; i < arrayList.size() ; i++) {
                    arrayList.get(i).setIsChoose("");
                }
                ObjItemBox objItemBox = (ObjItemBox) frag.getTag(R.id.refresh_home);
                objItemBox.setIsChoose("true");
                if (!AppPreferenceManager.modeTable) {
                    String jsonArray = new Gson().toJson(arrayList);
                    String jsonBox = new Gson().toJson(objItemBox);

                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_ARRAY", jsonArray);
                    bundle.putString("KEY_ITEMBOX", jsonBox);
                    Intent intent = new Intent(MainActivity.this, DetailVideoBaiVietActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);

                } else {
                    String jsonArray = new Gson().toJson(arrayList);
                    String jsonBox = new Gson().toJson(objItemBox);

                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_ARRAY", jsonArray);
                    bundle.putString("KEY_ITEMBOX", jsonBox);
                    Intent intent = new Intent(MainActivity.this, DetailVideoTabletActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
                }

                mViewPageMain.setVisibility(View.VISIBLE);
                mLayoutDetail.setVisibility(View.VISIBLE);
                // Besides starting the activity, this case also makes the detail container visible
                // and slides it in.
                UIUtils.slidephaisangtrai(mLayoutDetail, getApplicationContext());

                if (!AppPreferenceManager.modeTable) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuLeft);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mMainMenuRight);
                } else {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuLeft);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuRight);
                }

                mTextPhienBan.setVisibility(View.VISIBLE);
                break;

            // Saved articles are ObjBaiViet rather than ObjItemBox, and the single item goes under
            // KEY_ITEMBAIVIET instead of KEY_ITEMBOX.
            case DetailBaiVietFragBaiDaLuu:
                if (frag.getExtras() == null)
                    break;
                if (frag.getTag(R.id.refresh_home) == null)
                    break;
                if (mDrawerLayout.isDrawerOpen(mMainMenuLeft)) {
                    mDrawerLayout.closeDrawer(mMainMenuLeft);
                }
                if (mDrawerLayout.isDrawerOpen(mMainMenuRight)) {
                    mDrawerLayout.closeDrawer(mMainMenuRight);
                }
                screenPresenterDetail.clearStack();

                if (!AppPreferenceManager.modeTable) {
                    String jsonArray = new Gson().toJson((ArrayList<ObjBaiViet>) frag.getExtras());
                    String jsonBox = new Gson().toJson((ObjBaiViet) frag.getTag(R.id.refresh_home));

                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_ARRAY", jsonArray);
                    bundle.putString("KEY_ITEMBAIVIET", jsonBox);
                    Intent intent = new Intent(MainActivity.this, DetailBaiVietBaiDaLuuActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
                } else {
                    String jsonArray = new Gson().toJson((ArrayList<ObjBaiViet>) frag.getExtras());
                    String jsonBox = new Gson().toJson((ObjBaiViet) frag.getTag(R.id.refresh_home));

                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_ARRAY", jsonArray);
                    bundle.putString("KEY_ITEMBAIVIET", jsonBox);
                    Intent intent = new Intent(MainActivity.this, DetailBaiVietTabletBaiDaLuuActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
                }

                break;

            case BaiDaLuu:
                if (mDrawerLayout.isDrawerOpen(mMainMenuLeft)) {
                    mDrawerLayout.closeDrawer(mMainMenuLeft);
                }
                if (mDrawerLayout.isDrawerOpen(mMainMenuRight)) {
                    mDrawerLayout.closeDrawer(mMainMenuRight);
                }

                // Opens the saved-articles list in its own activity with an empty bundle.
                Bundle bundle = new Bundle();
                Intent intent = new Intent(MainActivity.this, BaiDaLuuActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);

                break;


            case TimKiemBaiViet:
                if (frag.getExtras() == null)
                    break;
                if (mDrawerLayout.isDrawerOpen(mMainMenuLeft)) {
                    mDrawerLayout.closeDrawer(mMainMenuLeft);
                }
                if (mDrawerLayout.isDrawerOpen(mMainMenuRight)) {
                    mDrawerLayout.closeDrawer(mMainMenuRight);
                }

                Bundle bundle1 = new Bundle();
                // The keyword is whatever the extras object prints as, appended to an empty
                // string.
                bundle1.putString("KEY_WORD", frag.getExtras() + "");

                Intent intent1 = new Intent(MainActivity.this, TimKiemBaiVietActivity.class);
                intent1.putExtras(bundle1);
                MainActivity.this.startActivity(intent1);
                overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);

                break;
            case SubSessionFrag:
                if (frag.getExtras() == null)
                    break;
                if (mDrawerLayout.isDrawerOpen(mMainMenuLeft)) {
                    mDrawerLayout.closeDrawer(mMainMenuLeft);
                }
                if (mDrawerLayout.isDrawerOpen(mMainMenuRight)) {
                    mDrawerLayout.closeDrawer(mMainMenuRight);
                }

                // Sub-sections reuse the saved-articles presenter and container; the stack is
                // cleared so only this screen is in it, and both drawers are locked on every
                // device.
                screenPresenterBaiDaLuu.clearStack();

                ObjChuyenMuc chuyenMuc2 = (ObjChuyenMuc) frag.getExtras();
                screenPresenterBaiDaLuu.showScreen(new SubSessionFrag(chuyenMuc2), false, false);
                mViewPageMain.setVisibility(View.VISIBLE);
                mLayoutBaiDaLuu.setVisibility(View.VISIBLE);
                mLayoutDetail.setVisibility(View.GONE);


                if (!AppPreferenceManager.modeTable) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuLeft);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuRight);
                } else {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuLeft);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuRight);
                }

                mTextPhienBan.setVisibility(View.VISIBLE);

                break;
            case ThoiTietFrag:
                // The city id tag from the three-day forecast is required; without it nothing
                // opens.
                if (mBtnThanhPho.getTag() == null)
                    break;
                if (mDrawerLayout.isDrawerOpen(mMainMenuLeft)) {
                    mDrawerLayout.closeDrawer(mMainMenuLeft);
                }
                if (mDrawerLayout.isDrawerOpen(mMainMenuRight)) {
                    mDrawerLayout.closeDrawer(mMainMenuRight);
                }
                screenPresenterBaiDaLuu.clearStack();

                // The weather screen receives whatever data has already arrived; fields that are
                // still null are not passed.
                ThoiTietDialog diaLog = new ThoiTietDialog();

                if (mObjThoiTiet != null) {
                    diaLog.setmObjThoiTiet(mObjThoiTiet);
                }
                diaLog.setmCityID(mBtnThanhPho.getTag() + "");

                if (mArrayThoiTiet3Ngay != null)
                    diaLog.setmArrayThoiTiet3Ngay(mArrayThoiTiet3Ngay);

                if (mArrayListCity != null)
                    diaLog.setmArrayListCity(mArrayListCity);

                screenPresenterBaiDaLuu.showScreen(diaLog, false, false);
                mViewPageMain.setVisibility(View.VISIBLE);
                mLayoutBaiDaLuu.setVisibility(View.VISIBLE);
                mLayoutDetail.setVisibility(View.GONE);


                if (!AppPreferenceManager.modeTable) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuLeft);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuRight);
                } else {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuLeft);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuRight);
                }

                mTextPhienBan.setVisibility(View.VISIBLE);

                break;
            case TinDiaPhuong:
                if (frag.getExtras() == null)
                    break;
                if (frag.getTag(R.id.btn_3ngaytoi_thoitiet) == null)
                    break;
                if (mDrawerLayout.isDrawerOpen(mMainMenuLeft)) {
                    mDrawerLayout.closeDrawer(mMainMenuLeft);
                }
                if (mDrawerLayout.isDrawerOpen(mMainMenuRight)) {
                    mDrawerLayout.closeDrawer(mMainMenuRight);
                }
                // Local news uses the search presenter and container, so back unwinds it through
                // the search branch of onBackPressed.
                screenPresenterTimKiemBaiViet.clearStack();

                TinDiaPhuongDialog diaLog1 = new TinDiaPhuongDialog(frag.getExtras() + "", frag.getTag(R.id.btn_3ngaytoi_thoitiet) + "");
                screenPresenterTimKiemBaiViet.showScreen(diaLog1, false, false);
                mViewPageMain.setVisibility(View.VISIBLE);
                mLayoutTimKiemBaiViet.setVisibility(View.VISIBLE);
                mLayoutDetail.setVisibility(View.GONE);


                if (!AppPreferenceManager.modeTable) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuLeft);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuRight);
                } else {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuLeft);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuRight);
                }


                // Unlike the other overlays, local news hides the version text.
                mTextPhienBan.setVisibility(View.GONE);

                break;
            default:
                break;
        }

    }



    /*
    * on new intent for opening a story from a push notification
    * */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GKIMLog.l(4, "onNewIntent");
        Bundle extras = intent.getExtras();

        // Same notification handling as the launch extras in initViews: any extras are logged as a
        // notification open, and a non-empty alert opens its story through onNaviFragMain.
        if (extras != null) {
            ((ThanhNienApplication) getApplication()).getDefaultTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("storyPNS")
                    .setAction("userOpenPNS")
                    .build());
            GKIMLog.l(4, "extras: " + extras.toString());
            String alert = extras.getString("alert");
            if (alert != null && !alert.equals("")) {
                final ObjItemBox box = new ObjItemBox();
                box.setStoryid(extras.getString("StoryId"));
                box.setStorytitle(alert);
                ArrayList<ObjItemBox> list = new ArrayList<ObjItemBox>();
                list.add(box);
                onNaviFragMain(Events.NaviFrag.DetailBaiVietViewPageFrag.withExtras(list)
                        .setTag(R.id.refresh_home, box));
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Shows the tutorial on the first resume and records that it was shown, so later resumes
        // skip it.
        if (!AppPreferenceManager.getModeTutorial()) {
            TutorialDialog dialog = new TutorialDialog();
            if (dialog.getDialog() != null) {
                if (!dialog.getDialog().isShowing()) {
                    dialog.show(getSupportFragmentManager(), "TUTORIAL_PEOPLE");
                }
            } else {
                dialog.show(getSupportFragmentManager(), "TUTORIAL_PEOPLE");
            }
            AppPreferenceManager.setModeTutorial(true);
        }

    }

    /**
     * Inflates the left drawer, looks up and wires its views, shows the main panel, and fills the
     * section menu and login header from what is already stored. It then sends the section and
     * city requests whose replies fill the rest.
     */
    private View ViewMenuLeft() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewItem = inflater.inflate(R.layout.item_menu_left_night, null);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewItem.setLayoutParams(params);


        mLayoutProfile = (FrameLayout) Views.findViewById(viewItem, R.id.layout_profile_menuleft);
        mLayoutDnDangKy = (LinearLayout) Views.findViewById(viewItem, R.id.layout_dn_dangky);
        mImageProfile = (ImageView) Views.findViewById(viewItem, R.id.image_profile_menuleft);

        mTextProfile = (TextView) Views.findViewById(viewItem, R.id.name_profile_menuleft);
        mTextProfile.setTypeface(UIUtils.getDefaultTypeFace(this, 7));


        //Menu Chinh
        mLayoutMenuChinhLeft = (ScrollView) Views.findViewById(viewItem, R.id.noi_dung_chinh_menuleft);
        //Thong tin gan chuyen muc
        mLayoutEditMenuChinhLeft = (ScrollView) Views.findViewById(viewItem, R.id.setting_edit_chuyen_muc);
        //Tuy Chinh
        mLayoutMenuTuyChinhLeft = (ScrollView) Views.findViewById(viewItem, R.id.setting_edit_tuy_chinh);

        //chinh sua layout
        mLayoutChuyenMuc = (DragLinearLayout) Views.findViewById(viewItem, R.id.container_chuyen_muc);
        mLayoutDragChuyenMuc = (DragSortListView) Views.findViewById(viewItem, R.id.container_chuyen_muc_setting);

        mBtnSuaThongTin = (LinearLayout) Views.findViewById(viewItem, R.id.btn_suathongtin_menuleft);
        mBtnSuaThongTin.setOnClickListener(mOnClickListener);

        BtnThoiTiet = (LinearLayout) Views.findViewById(viewItem, R.id.btn_thoitiet_menuleft);
        BtnThoiTiet.setOnClickListener(mOnClickListener);

        mBtnSaveChuyenMuc = (Button) Views.findViewById(viewItem, R.id.btn_save_chuyen_muc_menuleft);
        mBtnSaveChuyenMuc.setOnClickListener(mOnClickListener);

        mBtnTrangChu = (LinearLayout) Views.findViewById(viewItem, R.id.btn_trangchu_menuleft);
        mBtnTrangChu.setOnClickListener(mOnClickListener);

        mBtnThanhPho = (Button) Views.findViewById(viewItem, R.id.text_name_thanhpho_menuleft);
        mBtnThanhPho.setTypeface(UIUtils.getDefaultTypeFace(this, 1));
        mBtnThanhPho.setOnClickListener(mOnClickListener);

        mTextThoiTiet = (TextView) Views.findViewById(viewItem, R.id.text_thoitiet_menuleft);
        mTextThoiTiet.setTypeface(UIUtils.getDefaultTypeFace(this, 7));

        mIconThoiTiet = (ImageView) Views.findViewById(viewItem, R.id.icon_thoitiet_menuleft);

        //gui bai viet
        mTextGuiBaiViet = (TextView) Views.findViewById(viewItem, R.id.text_gui_bai_viet_menuleft);
        mTextGuiBaiViet.setTypeface(UIUtils.getDefaultTypeFace(this, 1));


        BtnGuiBaiViet = (LinearLayout) Views.findViewById(viewItem, R.id.btn_gui_bai_viet_menuleft);
        BtnGuiBaiViet.setOnClickListener(mOnClickListener);


        //dang nhap
        mBtnDangNhap = (Button) Views.findViewById(viewItem, R.id.btn_dangnhap_menuleft);
        mBtnDangNhap.setTypeface(UIUtils.getDefaultTypeFace(this, 1));
        mBtnDangNhap.setOnClickListener(mOnClickListener);

        //dang ky
        mBtnDangKy = (Button) Views.findViewById(viewItem, R.id.btn_dangky_menuleft);
        mBtnDangKy.setTypeface(UIUtils.getDefaultTypeFace(this, 1));
        mBtnDangKy.setOnClickListener(mOnClickListener);

        mTextChuyenMuc = (TextView) Views.findViewById(viewItem, R.id.text_chuyen_muc_menuleft);
        mTextChuyenMuc.setTypeface(UIUtils.getDefaultTypeFace(this, 1));

        //Khach
        mTextKhach = (TextView) Views.findViewById(viewItem, R.id.text_khach_menuleft);
        mTextKhach.setTypeface(UIUtils.getDefaultTypeFace(this, 7));

        mTextTrangChu = (TextView) Views.findViewById(viewItem, R.id.text_trangchu_menuleft);
        mTextTrangChu.setTypeface(UIUtils.getDefaultTypeFace(this, 1));


        mTextPhienBan = (TextView) Views.findViewById(viewItem, R.id.text_phienban);
        mTextPhienBan.setTypeface(UIUtils.getDefaultTypeFace(this, 7));
        mTextPhienBan.setVisibility(View.VISIBLE);
        //chinh sua
        mTextChuyenMucSetting = (TextView) Views.findViewById(viewItem, R.id.text_chuyenmuc_setting);
        mTextChuyenMucSetting.setTypeface(UIUtils.getDefaultTypeFace(this, 1));

        //tuy chinh
        mTextTuyChinh = (TextView) Views.findViewById(viewItem, R.id.text_tuychinh_menuleft);
        mTextTuyChinh.setTypeface(UIUtils.getDefaultTypeFace(this, 1));
        mTextNhanThongBao = (TextView) Views.findViewById(viewItem, R.id.text_nhanthongbao_menuleft);
        mTextNhanThongBao.setTypeface(UIUtils.getDefaultTypeFace(this, 7));

        mTextVeThanhNien = (TextView) Views.findViewById(viewItem, R.id.text_ve_thanh_nien);
        mTextVeThanhNien.setTypeface(UIUtils.getDefaultTypeFace(this, 7));

        mTextGopY = (TextView) Views.findViewById(viewItem, R.id.text_gop_y);
        mTextGopY.setTypeface(UIUtils.getDefaultTypeFace(this, 7));


        mTextDangXuat = (TextView) Views.findViewById(viewItem, R.id.text_dang_xuat);
        mTextDangXuat.setTypeface(UIUtils.getDefaultTypeFace(this, 7));


        //======================================================btn
        //chuyen muc
        mBtnChuyenMuc = (Button) Views.findViewById(viewItem, R.id.btn_setting_chuyen_muc_menuleft);

        mBtnChuyenMuc.setOnClickListener(mOnClickListener);
        mBtnSetting = (Button) Views.findViewById(viewItem, R.id.btn_setting_menuleft);
        mBtnSetting.setOnClickListener(mOnClickListener);

        //nhan thong bao
        mLayoutNhanThongBao = (LinearLayout) Views.findViewById(viewItem, R.id.container_nhanthongbao_menuleft);
        mSwitchButton = (SwitchButton) Views.findViewById(viewItem, R.id.sb_ios_nhanthongbao_menuleft);


        mSwitchButton.setOnCheckedChangeListener(mOnCheckedChangeListener);


        mBtnSaveTuyChinh = (Button) Views.findViewById(viewItem, R.id.btn_save_tuy_chinh_menuleft);
        mBtnSaveTuyChinh.setOnClickListener(mOnClickListener);


        mBtnVeThanhNien = (LinearLayout) Views.findViewById(viewItem, R.id.btn_ve_thanh_nien);
        mBtnVeThanhNien.setOnClickListener(mOnClickListener);


        mBtnGopY = (LinearLayout) Views.findViewById(viewItem, R.id.btn_gop_y_menuleft);
        mBtnGopY.setOnClickListener(mOnClickListener);


        mBtnDangXuat = (LinearLayout) Views.findViewById(viewItem, R.id.btn_dang_xuat_menuleft);
        mBtnDangXuat.setOnClickListener(mOnClickListener);


        mBtnTinDaluu = (Button) Views.findViewById(viewItem, R.id.btn_ghim_menuleft);
        mBtnTinDaluu.setOnClickListener(mOnClickListener);

        mBtnTinDaluuKhach = (Button) Views.findViewById(viewItem, R.id.btn_ghim_khack_menuleft);
        mBtnTinDaluuKhach.setOnClickListener(mOnClickListener);


        mBtnSettingKhack = (Button) Views.findViewById(viewItem, R.id.btn_setting_khach_menuleft);
        mBtnSettingKhack.setOnClickListener(mOnClickListener);

        // Starts on the main menu panel, with the editor and settings panels hidden.
        mLayoutMenuChinhLeft.setVisibility(View.VISIBLE);
        mLayoutEditMenuChinhLeft.setVisibility(View.GONE);
        mLayoutMenuTuyChinhLeft.setVisibility(View.GONE);

        //load layout
        loadLayoutChuyenMuc();
        // loadDangNhap needs mLayoutProfile, mLayoutDnDangKy and mBtnDangXuat from the lookups
        // above, so it must come after them.
        loadDangNhap();
        // Replies arrive later through the two listeners; the menu built above stays empty until
        // the section reply has loaded the list.
        APIHelper mAPIHelper = new APIHelper(this);
        mAPIHelper.setmIApiListener(mIApiListenergetAllSection);
        mAPIHelper.getAllSection();

        APIHelper mAPIHelper1 = new APIHelper(this);
        mAPIHelper1.setmIApiListener(mIApiListenergetCity);
        mAPIHelper1.getCities();

        return viewItem;
    }

    /**
     * Rebuilds the section list of the left drawer's main panel from the shared list, one
     * clickable item per section tagged with its section object. The work is posted to the UI
     * thread so listeners running on other threads can call it.
     */
    private void loadLayoutChuyenMuc() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLayoutChuyenMuc != null) {
                    if (mLayoutChuyenMuc.getChildCount() > 0) {
                        mLayoutChuyenMuc.removeAllViews();
                    }
                    if (AppPreferenceManager.mArrayListChuyenMuc != null) {
                        for (int i = 0; i < AppPreferenceManager.mArrayListChuyenMuc.size(); i++) {
                            ItemMenuChuyenMuc mItem = new ItemMenuChuyenMuc(MainActivity.this);
                            mItem.setName("" + AppPreferenceManager.mArrayListChuyenMuc.get(i).getTitle());
                            mItem.setShowIconDrag(false);
                            mItem.setClickable(true);

                            mItem.setOnClickListener(mOnClickListenerChuyenMuc);
                            mItem.setTag(AppPreferenceManager.mArrayListChuyenMuc.get(i));

                            mLayoutChuyenMuc.addView(mItem);
                            mItem.setIcon("" + AppPreferenceManager.mArrayListChuyenMuc.get(i).getSectionicon());
                        }

                    }
                }
            }
        });

    }

    /**
     * Builds the drag controller from the public drag settings, with the item's drag icon as the
     * handle; the same object serves as float-view manager and touch listener.
     */
    public DragSortController buildController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(R.id.icon_drag_chuyen_muc);
        controller.setRemoveEnabled(removeEnabled);
        controller.setSortEnabled(sortEnabled);
        controller.setDragInitMode(dragStartMode);
        controller.setRemoveMode(removeMode);
        return controller;
    }

    /**
     * Rebuilds the drag-sort editor with a new adapter over the shared list; while no list has
     * loaded, the editor keeps its previous state.
     */
    private void loadLayoutSettingChuyenMuc() {

        if (mLayoutDragChuyenMuc != null) {
            if (AppPreferenceManager.mArrayListChuyenMuc != null) {

                mLayoutDragChuyenMuc.setDropListener(onDrop);
                DragSortController controller = buildController(mLayoutDragChuyenMuc);
                mLayoutDragChuyenMuc.setFloatViewManager(controller);
                mLayoutDragChuyenMuc.setOnTouchListener(controller);
                mLayoutDragChuyenMuc.setDragEnabled(dragEnabled);

                mBoxChuyenMucAdapter = new BoxChuyenMucAdapter(MainActivity.this);
                mBoxChuyenMucAdapter.changeDataSet(AppPreferenceManager.mArrayListChuyenMuc);
                mLayoutDragChuyenMuc.setAdapter(mBoxChuyenMucAdapter);

            }
        }


    }

    /**
     * Inflates the right drawer; the page listener and onBackPressed fill its sub-section list
     * later, and tapping its title reloads all sub-sections.
     */
    private View ViewMenuRight() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewItem = inflater.inflate(R.layout.item_menu_right_night, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewItem.setLayoutParams(params);
        mLayoutSubSeesionRight = (ScrollView) Views.findViewById(viewItem, R.id.menu_subsession_menuright);
        mLayoutSubSeesionRight.setVisibility(View.VISIBLE);

        TextSubSeesionRight = (Button) Views.findViewById(viewItem, R.id.title_subseesion_menuright);
        TextSubSeesionRight.setTypeface(UIUtils.getDefaultTypeFace(this, 1));
        TextSubSeesionRight.setOnClickListener(mOnClickListener);
        mLayoutShowSubSeesionRight = (LinearLayout) Views.findViewById(viewItem, R.id.layout_show_seesion_menuright);

        return viewItem;
    }


    /**
     * Hides the keyboard of the search box once that box exists.
     */
    public void dongKeyBoard() {
        if (mEditSearch != null) {
            UIUtils.hideKeyboardIfNeed(mEditSearch);
        }
    }

	/*
	 * Closes open drawers (asking to save pending changes first), then steps back
	 * through the detail, search and saved-article screens, and finally asks
	 * whether to exit the app.
	 */
	@Override
	public void onBackPressed() {
		// A pending reorder is asked about first, and back stops there. A pending notification
		// change is asked about next; otherwise the drawer just closes.
		if (mDrawerLayout.isDrawerOpen(mMainMenuLeft)) {
			
			if (isChangeSapxep) {
				final MaterialDialog mMaterialDialog = new MaterialDialog(
						MainActivity.this);
				mMaterialDialog.setMessage(""+getString(R.string.ban_co_muon_luu_thay_doi_chuyen_muc) );

				mMaterialDialog.setPositiveButton(getString(R.string.luu),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mDrawerLayout.closeDrawer(mMainMenuLeft);
								saveChuyenMuc();
								isChangeSapxep = false;
								mMaterialDialog.dismiss();
							}
						});
				mMaterialDialog.setNegativeButton(getString(R.string.bo_qua),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							    mDrawerLayout.closeDrawer(mMainMenuLeft);
							    isChangeSapxep = false;
								mMaterialDialog.dismiss();
							}
						});
				mMaterialDialog.show();
				
				return;
			}
			if(isChangePns) {
				final MaterialDialog mMaterialDialog = new MaterialDialog(
						MainActivity.this);
				mMaterialDialog
						.setMessage(""+getString(R.string.ban_co_muon_luu_thay_doi));

				mMaterialDialog.setPositiveButton(getString(R.string.luu),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mDrawerLayout.closeDrawer(mMainMenuLeft);
								saveSettingPNS();
								isChangePns = false;
								mMaterialDialog.dismiss();
							}
						});
				mMaterialDialog.setNegativeButton(getString(R.string.bo_qua),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mDrawerLayout.closeDrawer(mMainMenuLeft);
								isChangePns = false;
								mMaterialDialog.dismiss();
							}
						});
				mMaterialDialog.show();

			} else {
				mDrawerLayout.closeDrawer(mMainMenuLeft);
				isChangePns = false;
			}
			
		}else	if (mDrawerLayout.isDrawerOpen(mMainMenuRight)) {
			mDrawerLayout.closeDrawer(mMainMenuRight);
		} else {
			// When navigateBack returns true, the detail stack has handled this press and nothing
			// else happens.
			if (screenPresenterDetail
					.navigateBack()) {
			} else if (mLayoutTimKiemBaiViet != null
					&& mLayoutTimKiemBaiViet.getVisibility() == View.VISIBLE) 
			{
				// Lock mode 0 is LOCK_MODE_UNLOCKED and 1 is LOCK_MODE_LOCKED_CLOSED. Leaving
				// search restores the pager's drawer state, with both drawers locked when the
				// saved-articles overlay is still open underneath.
				mDrawerLayout.setDrawerLockMode(0, mMainMenuLeft);
				mDrawerLayout.setDrawerLockMode(1, mMainMenuRight);
				if (mLayoutBaiDaLuu != null
						&& mLayoutBaiDaLuu.getVisibility() == View.VISIBLE)
				{
					mDrawerLayout.setDrawerLockMode(1, mMainMenuLeft);
					mDrawerLayout.setDrawerLockMode(1, mMainMenuRight);
					GKIMLog.l(Log.INFO, "disable");
				}else
				if (mViewPageSessionAdapter != null) {
					Fragment currentFragment = mViewPageSessionAdapter
							.getCurrentFragment();
					if (currentFragment.getClass().getSimpleName()
							.equals(HomeFrag.class.getSimpleName())) {
						mDrawerLayout.setDrawerLockMode(0, mMainMenuLeft);
						mDrawerLayout.setDrawerLockMode(1, mMainMenuRight);
						mTextPhienBan.setVisibility(View.VISIBLE);
					} else if (currentFragment.getClass().getSimpleName()
							.equals(SessionFrag.class.getSimpleName())) {
						SessionFrag frag = (SessionFrag) currentFragment;

						mImageLogo.setVisibility(View.GONE);
						mTextBase.setVisibility(View.VISIBLE);
						BtnCheDoHome.setVisibility(View.GONE);
						BtnVideoHome.setVisibility(View.VISIBLE);
						mTextBase.setText(""
								+ frag.getTextChuyenMuc());
						BtnUploadHome.setVisibility(View.GONE);
						if (frag.getmObjChuyenMuc()!=null) {
							mDrawerLayout.setDrawerLockMode(0, mMainMenuLeft);
							mDrawerLayout.setDrawerLockMode(0, mMainMenuRight);
							BtnSubSeesionHome.setVisibility(View.VISIBLE);
							mTextPhienBan.setVisibility(View.VISIBLE);
							mImageBgHeader
							.setImageResource(R.drawable.color_xanh);
							
							if (frag.getmObjChuyenMuc().getSlug()!=null 
									&&frag.getmObjChuyenMuc().getSlug().contains("video")) {
								BtnUploadHome.setVisibility(View.VISIBLE);
								BtnVideoHome.setVisibility(View.GONE);
								mDrawerLayout.setDrawerLockMode(0, mMainMenuLeft);
								mDrawerLayout.setDrawerLockMode(1, mMainMenuRight);
								BtnSubSeesionHome.setVisibility(View.GONE);
							}
							
							// The URL tags are cleared and refilled as in the page listener, so a
							// later rotation reloads this section's header.
							mImageBgHeader
							.setTag(R.id.btn_back_binhluan,null);
					mImageBgHeader
							.setTag(R.id.btn_back_dang_nhap, null);
					mImageBgHeader
							.setTag(R.id.btn_back_dang_ky, null);

					int orientation = getResources()
							.getConfiguration().orientation;
					String ImageUrl = "";
					if (frag.getmObjChuyenMuc()
							.getTopBackgroudImage() != null
							&& !frag.getmObjChuyenMuc()
									.getTopBackgroudImage()
									.equals("")) {
						mImageBgHeader
								.setTag(R.id.btn_back_binhluan,
										frag.getmObjChuyenMuc()
												.getTopBackgroudImage());
					}
					if (frag.getmObjChuyenMuc()
							.getTop_background_image_ipad_landscape() != null
							&& !frag.getmObjChuyenMuc()
									.getTop_background_image_ipad_landscape()
									.equals("")) {
						mImageBgHeader
								.setTag(R.id.btn_back_dang_nhap,
										frag.getmObjChuyenMuc()
												.getTop_background_image_ipad_landscape());
					}
					if (frag.getmObjChuyenMuc()
							.getTop_background_image_ipad_portrait() != null
							&& !frag.getmObjChuyenMuc()
									.getTop_background_image_ipad_portrait()
									.equals("")) {
						mImageBgHeader
								.setTag(R.id.btn_back_dang_ky,
										frag.getmObjChuyenMuc()
												.getTop_background_image_ipad_portrait());
					}

					if (!AppPreferenceManager.modeTable) {
						if (frag.getmObjChuyenMuc()
								.getTopBackgroudImage() != null) {
							ImageUrl = frag.getmObjChuyenMuc()
									.getTopBackgroudImage();
						}
					} else {
						if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
							GKIMLog.l(Log.INFO, TAG
									+ " injectViews LANDSCAPE");
							if (frag.getmObjChuyenMuc()
									.getTop_background_image_ipad_landscape() != null) {
								ImageUrl = frag.getmObjChuyenMuc()
										.getTop_background_image_ipad_landscape();
							}
						} else {
							GKIMLog.l(Log.INFO, TAG
									+ " injectViews PORTRAIT");
							if (frag.getmObjChuyenMuc()
									.getTop_background_image_ipad_portrait() != null) {
								ImageUrl = frag.getmObjChuyenMuc()
										.getTop_background_image_ipad_portrait();
							}
						}
					}
					if (!ImageUrl.equals("")) {

						ImageLoader
								.getInstance()
								.displayImage(
										ImageUrl,
										mImageBgHeader,
										AppPreferenceManager
												.getOptionImage(),
										new ImageLoadingListener() {

											@Override
											public void onLoadingStarted(
													String imageUri, View view) {
												mImageBgHeader
														.setImageResource(R.drawable.color_xanh);
											}

											@Override
											public void onLoadingFailed(
													String imageUri,
													View view,
													FailReason failReason) {

												mImageBgHeader
														.setImageResource(R.drawable.color_xanh);
											}

											@Override
											public void onLoadingComplete(
													String imageUri, View view,
													Bitmap loadedImage) {
											}

											@Override
											public void onLoadingCancelled(
													String imageUri, View view) {
											}
										});
					} else {
						mImageBgHeader
								.setImageResource(R.drawable.color_xanh);
					}
							// The right drawer's title and sub-section list are rebuilt for the
							// page under the overlay.
							if (frag.getmObjChuyenMuc().getTitle()!=null) {
								TextSubSeesionRight.setText(""+frag.getmObjChuyenMuc().getTitle());
							}
							
							if (frag.getmObjChuyenMuc().getSlug()!=null && frag.getmObjChuyenMuc().getSlug().equals("the-thao")
									&& !ImageUrl.equals("")) {
								mTextBase.setText("");
							}
							
							if (mLayoutShowSubSeesionRight != null) {

								if (mLayoutShowSubSeesionRight
										.getChildCount() > 0) {
									mLayoutShowSubSeesionRight
											.removeAllViews();
								}
								if (frag.getmObjChuyenMuc()
										.getSubsection() != null
										&& frag.getmObjChuyenMuc()
												.getSubsection().size() > 0) {
									for (int i = 0; i < frag
											.getmObjChuyenMuc()
											.getSubsection().size(); i++) {
									 	
										ItemMenuChuyenMuc item = new ItemMenuChuyenMuc(
												MainActivity.this);
										item.setName(""
												+ ((ObjChuyenMuc) frag.getmObjChuyenMuc()
														.getSubsection()
														.get(i)).getTitle());
										item.setShowIconDrag(false);
										item.setShowIcon(false);
										item.setClickable(true);
										item.setOnClickListener(mOnClickListenerSubSeesion);
										item.setTag(frag.getmObjChuyenMuc()
												.getSubsection().get(i));
										mLayoutShowSubSeesionRight
												.addView(item);
										item.setIcon(""
												+ ((ObjChuyenMuc) frag.getmObjChuyenMuc()
														.getSubsection()
														.get(i))
														.getSectionicon());
									}
								} else {
									mDrawerLayout.setDrawerLockMode(0, mMainMenuLeft);
									mDrawerLayout.setDrawerLockMode(1, mMainMenuRight);
									BtnSubSeesionHome
									.setVisibility(View.GONE);
									mTextPhienBan.setVisibility(View.VISIBLE);
								}
							}
							
						}else{
							mDrawerLayout.setDrawerLockMode(0, mMainMenuLeft);
							mDrawerLayout.setDrawerLockMode(1, mMainMenuRight);
							BtnSubSeesionHome
							.setVisibility(View.GONE);
							mTextPhienBan.setVisibility(View.VISIBLE);
						}
						
					}
				}
				// slidetraisangphaimatluon must leave its animation on the view, because the
				// listener attached here hides the container only when that animation ends.
				screenPresenterTimKiemBaiViet
						.clearStack();
				mViewPageMain.setVisibility(View.VISIBLE);
				UIUtils
						.slidetraisangphaimatluon(
								mLayoutTimKiemBaiViet,
								getApplicationContext());
				mLayoutTimKiemBaiViet
						.getAnimation()
						.setAnimationListener(
								new Animation.AnimationListener() {

									@Override
									public void onAnimationStart(
											Animation animation) {
									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {
									}

									@Override
									public void onAnimationEnd(
											Animation animation) {
										mLayoutTimKiemBaiViet
												.setVisibility(View.GONE);

									}
								});
			} else if (mLayoutBaiDaLuu != null
					&& mLayoutBaiDaLuu.getVisibility() == View.VISIBLE) {
				// Both drawers are locked first and then unlocked to match the page underneath;
				// home unlocks only the left one.
				mDrawerLayout.setDrawerLockMode(1, mMainMenuLeft);
				mDrawerLayout.setDrawerLockMode(1, mMainMenuRight);
			
				
				if (mViewPageSessionAdapter != null) {
					Fragment currentFragment = mViewPageSessionAdapter
							.getCurrentFragment();
					if (currentFragment.getClass().getSimpleName()
							.equals(HomeFrag.class.getSimpleName())) {
						mDrawerLayout.setDrawerLockMode(0, mMainMenuLeft);
						mTextPhienBan.setVisibility(View.VISIBLE);
					} else if (currentFragment.getClass().getSimpleName()
							.equals(SessionFrag.class.getSimpleName())) {
						SessionFrag frag = (SessionFrag) currentFragment;

						mImageLogo.setVisibility(View.GONE);
						mTextBase.setVisibility(View.VISIBLE);
						BtnCheDoHome.setVisibility(View.GONE);
						BtnVideoHome.setVisibility(View.VISIBLE);
						mTextBase.setText(""
								+ frag.getTextChuyenMuc());
						BtnUploadHome.setVisibility(View.GONE);
						if (frag.getmObjChuyenMuc()!=null) {
							// Only the right drawer's lock changes in this branch, and the left
							// one stays locked as set above.
							mDrawerLayout.setDrawerLockMode(0, mMainMenuRight);
							BtnSubSeesionHome.setVisibility(View.VISIBLE);
							mTextPhienBan.setVisibility(View.VISIBLE);
							mImageBgHeader
							.setImageResource(R.drawable.color_xanh);
							
							if (frag.getmObjChuyenMuc().getSlug()!=null 
									&&frag.getmObjChuyenMuc().getSlug().contains("video")) {
								BtnUploadHome.setVisibility(View.VISIBLE);
								BtnVideoHome.setVisibility(View.GONE);
								mDrawerLayout.setDrawerLockMode(1, mMainMenuRight);
								BtnSubSeesionHome.setVisibility(View.GONE);
							}
							

					// Same header-image and URL-tag rules as the search branch. The three tags are
					// cleared first, so a category without one of the images keeps no earlier URL.
					mImageBgHeader.setTag(R.id.btn_back_binhluan, null);
					mImageBgHeader.setTag(R.id.btn_back_dang_nhap, null);
					mImageBgHeader.setTag(R.id.btn_back_dang_ky, null);
					int orientation = getResources()
							.getConfiguration().orientation;
					String ImageUrl = "";
					if (frag.getmObjChuyenMuc()
							.getTopBackgroudImage() != null
							&& !frag.getmObjChuyenMuc()
									.getTopBackgroudImage()
									.equals("")) {
						mImageBgHeader
								.setTag(R.id.btn_back_binhluan,
										frag.getmObjChuyenMuc()
												.getTopBackgroudImage());
					}
					if (frag.getmObjChuyenMuc()
							.getTop_background_image_ipad_landscape() != null
							&& !frag.getmObjChuyenMuc()
									.getTop_background_image_ipad_landscape()
									.equals("")) {
						mImageBgHeader
								.setTag(R.id.btn_back_dang_nhap,
										frag.getmObjChuyenMuc()
												.getTop_background_image_ipad_landscape());
					}
					if (frag.getmObjChuyenMuc()
							.getTop_background_image_ipad_portrait() != null
							&& !frag.getmObjChuyenMuc()
									.getTop_background_image_ipad_portrait()
									.equals("")) {
						mImageBgHeader
								.setTag(R.id.btn_back_dang_ky,
										frag.getmObjChuyenMuc()
												.getTop_background_image_ipad_portrait());
					}

					if (!AppPreferenceManager.modeTable) {
						if (frag.getmObjChuyenMuc()
								.getTopBackgroudImage() != null) {
							ImageUrl = frag.getmObjChuyenMuc()
									.getTopBackgroudImage();
						}
					} else {
						if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
							GKIMLog.l(Log.INFO, TAG
									+ " injectViews LANDSCAPE");
							if (frag.getmObjChuyenMuc()
									.getTop_background_image_ipad_landscape() != null) {
								ImageUrl = frag.getmObjChuyenMuc()
										.getTop_background_image_ipad_landscape();
							}
						} else {
							GKIMLog.l(Log.INFO, TAG
									+ " injectViews PORTRAIT");
							if (frag.getmObjChuyenMuc()
									.getTop_background_image_ipad_portrait() != null) {
								ImageUrl = frag.getmObjChuyenMuc()
										.getTop_background_image_ipad_portrait();
							}
						}
					}
					if (!ImageUrl.equals("")) {

						ImageLoader
								.getInstance()
								.displayImage(
										ImageUrl,
										mImageBgHeader,
										AppPreferenceManager
												.getOptionImage(),
										new ImageLoadingListener() {

											@Override
											public void onLoadingStarted(
													String imageUri, View view) {
												mImageBgHeader
														.setImageResource(R.drawable.color_xanh);
											}

											@Override
											public void onLoadingFailed(
													String imageUri,
													View view,
													FailReason failReason) {

												mImageBgHeader
														.setImageResource(R.drawable.color_xanh);
											}

											@Override
											public void onLoadingComplete(
													String imageUri, View view,
													Bitmap loadedImage) {
											}

											@Override
											public void onLoadingCancelled(
													String imageUri, View view) {
											}
										});
					} else {
						mImageBgHeader
								.setImageResource(R.drawable.color_xanh);
					}
							if (frag.getmObjChuyenMuc().getTitle()!=null) {
								TextSubSeesionRight.setText(""+frag.getmObjChuyenMuc().getTitle());
							}
							
							if (frag.getmObjChuyenMuc().getSlug()!=null && frag.getmObjChuyenMuc().getSlug().equals("the-thao")
									&& !ImageUrl.equals("")) {
								mTextBase.setText("");
							}
							
							if (mLayoutShowSubSeesionRight != null) {

								if (mLayoutShowSubSeesionRight
										.getChildCount() > 0) {
									mLayoutShowSubSeesionRight
											.removeAllViews();
								}
								if (frag.getmObjChuyenMuc()
										.getSubsection() != null
										&& frag.getmObjChuyenMuc()
												.getSubsection().size() > 0) {
									for (int i = 0; i < frag
											.getmObjChuyenMuc()
											.getSubsection().size(); i++) {
									 	
										ItemMenuChuyenMuc item = new ItemMenuChuyenMuc(
												MainActivity.this);
										item.setName(""
												+ ((ObjChuyenMuc) frag.getmObjChuyenMuc()
														.getSubsection()
														.get(i)).getTitle());
										item.setShowIconDrag(false);
										item.setShowIcon(false);
										item.setClickable(true);
										item.setOnClickListener(mOnClickListenerSubSeesion);
										item.setTag(frag.getmObjChuyenMuc()
												.getSubsection().get(i));
										mLayoutShowSubSeesionRight
												.addView(item);
										item.setIcon(""
												+ ((ObjChuyenMuc) frag.getmObjChuyenMuc()
														.getSubsection()
														.get(i))
														.getSectionicon());
									}
								} else {
									mDrawerLayout.setDrawerLockMode(1, mMainMenuRight);
									BtnSubSeesionHome
									.setVisibility(View.GONE);
									mTextPhienBan.setVisibility(View.VISIBLE);
								}
							}
							
	
						}else{
							mDrawerLayout.setDrawerLockMode(1, mMainMenuLeft);
							BtnSubSeesionHome
							.setVisibility(View.GONE);
							mTextPhienBan.setVisibility(View.VISIBLE);
						}
					}
				}
				screenPresenterBaiDaLuu
						.clearStack();
				mViewPageMain.setVisibility(View.VISIBLE);
				UIUtils
						.slidetraisangphaimatluon(mLayoutBaiDaLuu,
								getApplicationContext());
				mLayoutBaiDaLuu.getAnimation().setAnimationListener(
						new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								mLayoutBaiDaLuu.setVisibility(View.GONE);

							}
						});
			} else {
				// With nothing left to unwind, back asks before leaving, and a yes kills the whole
				// process rather than finishing the activity.
				runOnUiThread(new Runnable() {
					public void run() {
						final MaterialDialog dialog = new MaterialDialog(
								MainActivity.this);
						dialog.setMessage(""+getString(R.string.ban_muon_thoat_khoi_thanh_nien_khong));
						dialog.setPositiveButton(getString(R.string.co),
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										android.os.Process.killProcess(android.os.Process.myPid());
										System.exit(0);
										dialog.dismiss();
									}
								});
						dialog.setNegativeButton(getString(R.string.khong),
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
						dialog.show();
					}
				});
			}
		}
	}

    /**
     * Reads the stored login JSON. A non-empty value is parsed from its data object into the
     * shared login object, and the profile block replaces the login and register buttons. An empty
     * value clears the shared object and shows those buttons again, and malformed JSON is logged
     * with the views left as they were.
     */
    public void loadDangNhap() {
        if (!AppPreferenceManager.getjsonByKey("http://tnmcms.gkxim.com/services_v2/login").equals("")) {
            JSONObject mJSONObjectDetail = null;
            try {
                mJSONObjectDetail = new JSONObject(AppPreferenceManager.getjsonByKey("http://tnmcms.gkxim.com/services_v2/login"));
                Gson gson = new Gson();
                AppPreferenceManager.mObjLoginThanhNien = gson.fromJson(mJSONObjectDetail.get("data").toString(), ObjLoginThanhNien.class);
                mLayoutProfile.setVisibility(View.VISIBLE);
                mLayoutDnDangKy.setVisibility(View.GONE);
                mBtnDangXuat.setVisibility(View.VISIBLE);
                if (AppPreferenceManager.mObjLoginThanhNien.getName() != null) {
                    mTextProfile.setText(AppPreferenceManager.mObjLoginThanhNien.getName());
                }
                if (AppPreferenceManager.mObjLoginThanhNien.getAvatar() != null) {
                    // The avatar starts as the bundled placeholder and is replaced when the
                    // download finishes.
                    ImageLoader.getInstance().displayImage(AppPreferenceManager.mObjLoginThanhNien.getAvatar(), mImageProfile, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            mImageProfile.setImageResource(R.drawable.avatar_icon);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            AppPreferenceManager.mObjLoginThanhNien = null;
            mLayoutProfile.setVisibility(View.GONE);
            mBtnDangXuat.setVisibility(View.GONE);
            mLayoutDnDangKy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the notification panel on the UI thread. The switch is on when notifications are
     * not turned off and, for a logged-in user, when the account also allows them. The checkboxes
     * follow the account's sections when logged in and the locally stored topics for a guest.
     */
    private void loadLayoutNhanThongBao() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLayoutNhanThongBao != null) {
                        if (mLayoutNhanThongBao.getChildCount() > 0) {
                            mLayoutNhanThongBao.removeAllViews();
                        }
                        GKIMLog.l(4, "loadLayoutNhanThongBao getmPNS : " + AppPreferenceManager.getmPNS());
                        if (AppPreferenceManager.mObjLoginThanhNien != null) {
                            if (!AppPreferenceManager.getmPNS()) {
                                if (AppPreferenceManager.mObjLoginThanhNien.getReceivablePns() != null && AppPreferenceManager.mObjLoginThanhNien.getReceivablePns().equals("true")) {
                                    mLayoutNhanThongBao.setVisibility(View.VISIBLE);
                                    // The listener is detached while the switch is set, because
                                    // setChecked would otherwise fire it and rebuild the list a
                                    // second time.
                                    mSwitchButton.setOnCheckedChangeListener(null);
                                    mSwitchButton.setChecked(true);
                                    mSwitchButton.setOnCheckedChangeListener(mOnCheckedChangeListener);
                                } else {
                                    mLayoutNhanThongBao.setVisibility(View.GONE);
                                    mSwitchButton.setOnCheckedChangeListener(null);
                                    mSwitchButton.setChecked(false);
                                    mSwitchButton.setOnCheckedChangeListener(mOnCheckedChangeListener);
                                }
                                // Mark the categories the logged-in user is subscribed to
                                if (AppPreferenceManager.mArrayListChuyenMuc != null && AppPreferenceManager.mObjLoginThanhNien.getListPns() != null) {
                                    for (int i = 0; i < AppPreferenceManager.mArrayListChuyenMuc.size(); i++) {
                                        ObjChuyenMuc mMbjCatrgory = AppPreferenceManager.mArrayListChuyenMuc.get(i);
                                        mMbjCatrgory.setCheckpns("");
                                        for (int j = 0; j < AppPreferenceManager.mObjLoginThanhNien.getListPns().size(); j++) {
                                            ObjLoginThanhNien.ListMenuEntity m = (ObjLoginThanhNien.ListMenuEntity) AppPreferenceManager.mObjLoginThanhNien.getListPns().get(j);
                                            if (m != null) {
                                                // A section counts as subscribed when any account
                                                // entry carries its section id.
                                                if (mMbjCatrgory.getSectionId().equals(m.getSectionid())) {
                                                    mMbjCatrgory.setCheckpns("true");
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                if (AppPreferenceManager.mArrayListChuyenMuc != null) {
                                    for (int i = 0; i < AppPreferenceManager.mArrayListChuyenMuc.size(); i++) {
                                        final ObjChuyenMuc mMbjCatrgory = AppPreferenceManager.mArrayListChuyenMuc.get(i);
                                        ItemCheckThongBao ItemCheckThongBao = new ItemCheckThongBao(MainActivity.this);
                                        ItemCheckThongBao.setName("" + mMbjCatrgory.getTitle());
                                        ItemCheckThongBao.setClickable(true);
                                        ItemCheckThongBao.setmOnClickListener(mOnClickListenerCheckThongBao);
                                        ItemCheckThongBao.setTag(mMbjCatrgory);
                                        if (mMbjCatrgory.getCheckpns() != null && mMbjCatrgory.getCheckpns().equals("true")) {
                                            ItemCheckThongBao.setCheck(true);
                                        } else {
                                            ItemCheckThongBao.setCheck(false);
                                        }
                                        mLayoutNhanThongBao.addView(ItemCheckThongBao);
                                    }
                                }
                            } else {
                                // With notifications turned off, a logged-in user gets no
                                // checkboxes, and the list stays empty.
                                mLayoutNhanThongBao.setVisibility(View.GONE);
                                mSwitchButton.setOnCheckedChangeListener(null);
                                mSwitchButton.setChecked(false);
                                mSwitchButton.setOnCheckedChangeListener(mOnCheckedChangeListener);
                            }
                        } else {
                            if (!AppPreferenceManager.getmPNS()) {
                                mLayoutNhanThongBao.setVisibility(View.VISIBLE);
                                mSwitchButton.setOnCheckedChangeListener(null);
                                mSwitchButton.setChecked(true);
                                mSwitchButton.setOnCheckedChangeListener(mOnCheckedChangeListener);
                            } else {
                                mLayoutNhanThongBao.setVisibility(View.GONE);
                                mSwitchButton.setOnCheckedChangeListener(null);
                                mSwitchButton.setChecked(false);
                                mSwitchButton.setOnCheckedChangeListener(mOnCheckedChangeListener);
                            }
                            // Without login, subscriptions are stored locally by topic id
                            if (AppPreferenceManager.mArrayListChuyenMuc != null) {
                                for (int i = 0; i < AppPreferenceManager.mArrayListChuyenMuc.size(); i++) {
                                    final ObjChuyenMuc mMbjCatrgory = AppPreferenceManager.mArrayListChuyenMuc.get(i);
                                    ItemCheckThongBao ItemCheckThongBao = new ItemCheckThongBao(MainActivity.this);
                                    ItemCheckThongBao.setName("" + mMbjCatrgory.getTitle());
                                    ItemCheckThongBao.setClickable(true);
                                    ItemCheckThongBao.setmOnClickListener(mOnClickListenerCheckThongBao);
                                    ItemCheckThongBao.setTag(mMbjCatrgory);
                                    if (AppPreferenceManager.getjsonByKey(mMbjCatrgory.getTopic_id()).equals("")) {
                                        ItemCheckThongBao.setCheck(false);
                                        mMbjCatrgory.setCheckpns("");
                                    } else {
                                        ItemCheckThongBao.setCheck(true);
                                        mMbjCatrgory.setCheckpns("true");
                                    }
                                    mLayoutNhanThongBao.addView(ItemCheckThongBao);
                                }
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Starts the Google sign-in screen; onActivityResult receives the answer under RC_SIGN_IN.
     */
    @Override
    public void signInGoogle() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Records the listener, then asks the camera app to record video into mFileVideoSendserver;
     * without a camera app the exception is only logged, and the listener stays set.
     */
    public void openVideoDeviceAttach(IAttachListener mIAttachListener) {
        this.mIAttachListener = mIAttachListener;
        Intent intent = new Intent (MediaStore.ACTION_VIDEO_CAPTURE);
        mImageCaptureUri = Uri.fromFile(new File(AppPreferenceManager.mFileVideoSendserver.getAbsolutePath()));
        intent.putExtra(MediaStore.EXTRA_OUTPUT,	mImageCaptureUri);
        try {
            intent.putExtra("return-data", true);
            startActivityForResult(intent, PICK_FROM_CAMERA_VIDEO_ATTACH);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as openVideoDeviceAttach, but for a still photo written to mFilePhotoSendserver.
     */
    public void openCameraDeviceAttach(IAttachListener mIAttachListener) {
        this.mIAttachListener = mIAttachListener;
        Intent intent = new Intent (MediaStore.ACTION_IMAGE_CAPTURE);
        mImageCaptureUri = Uri.fromFile(new File(AppPreferenceManager.mFilePhotoSendserver.getAbsolutePath()));
        intent.putExtra(MediaStore.EXTRA_OUTPUT,	mImageCaptureUri);
        try {
            intent.putExtra("return-data", true);
            startActivityForResult(intent, PICK_FROM_CAMERA_ATTACH);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the target view for the result, then opens the camera.
     */
    public void openCameraDevice(ImageView mImageViewProfile) {
        GKIMLog.l(1, TAG + " openCamera post a story");
        this.mImageViewProfile = mImageViewProfile;
        takePictureDevice();
    }

    /**
     * The camera writes the full image to mFilePhoto, and the result handler processes that file
     * in place.
     */
    private void takePictureDevice() {
        Intent intent = new Intent (MediaStore.ACTION_IMAGE_CAPTURE);
        mImageCaptureUri = Uri.fromFile(new File(AppPreferenceManager.mFilePhoto.getAbsolutePath()));
        intent.putExtra(MediaStore.EXTRA_OUTPUT,	mImageCaptureUri);
        try {
            intent.putExtra("return-data", true);
            startActivityForResult(intent, PICK_FROM_CAMERA);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks a video through ACTION_PICK with a video type; the result passes the chosen file to
     * the listener unchanged.
     */
    public void openVideoFileDeviceAttach(IAttachListener mIAttachListener) {
        this.mIAttachListener = mIAttachListener;
        GKIMLog.l(1, TAG + " openGallery");
        Intent intent = new Intent (Intent.ACTION_PICK);
        intent.setType("video/*");
        startActivityForResult(intent, PICK_FROM_FILE_VIDEO_ATTACH);
    }

    /**
     * Picks an image for an attachment; the result copies it into mFilePhotoSendserver before
     * processing.
     */
    public void openGalleryDeviceAttach(IAttachListener mIAttachListener) {
        this.mIAttachListener = mIAttachListener;
        GKIMLog.l(1, TAG + " openGallery");
        Intent intent = new Intent (Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_FROM_FILE_ATTACH);
    }

    /**
     * Picks a profile image; the result copies it into mFilePhoto, processes it and shows it in
     * the given view.
     */
    public void openGalleryDevice(ImageView mImageViewProfile) {
        this.mImageViewProfile = mImageViewProfile;
        GKIMLog.l(1, TAG + " openGallery");
        Intent intent = new Intent (Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_FROM_FILE);
    }

    /**
     * Uses ACTION_GET_CONTENT, so any app offering audio content can answer, not only a gallery.
     */
    public void openAudioDevice(IAttachListener mIAttachListener) {
        this.mIAttachListener = mIAttachListener;
        GKIMLog.l(1, TAG + " openAudioDevice");
        Intent intent = new Intent (Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        startActivityForResult(intent, PICK_FROM_FILE_AUDIO_ATTACH);
    }

    /**
     * Registers every section that has a topic id, using a GCM token from InstanceID for the
     * project number. A failed token request keeps the previous TOKENPNS, and with an empty token
     * no task starts. DANGKYPNS is set to "true" either way, which stops the section reply from
     * calling this again.
     */
    public void DangKyPNSChanel() {
        try {
            String token = InstanceID.getInstance(this).getToken(getString(R.string.project_number), "GCM", null);
            if (token != null) {
                AppPreferenceManager.TOKENPNS = token;
            }
            GKIMLog.l(4, "AppPreferenceManager TOKENPNS: " + AppPreferenceManager.TOKENPNS);
        } catch (Exception e2) {
            GKIMLog.l(4, "get Token Exception : " + e2);
        }
        if (AppPreferenceManager.mArrayListChuyenMuc != null) {
            for (int i = 0; i < AppPreferenceManager.mArrayListChuyenMuc.size(); i++) {
                ObjChuyenMuc mCatrgory = AppPreferenceManager.mArrayListChuyenMuc.get(i);
                if (mCatrgory.getTopic_id() != null) {
                    GKIMLog.l(4, "TOKENPNS: " + AppPreferenceManager.TOKENPNS);
                    if (!AppPreferenceManager.TOKENPNS.equals("")) {
                        AWSCreateEndpointTask mAWSCreateEndpointTask = new AWSCreateEndpointTask(this, mCatrgory.getTopic_id());
                        mAWSCreateEndpointTask.setIssub(true);
                        // Each task runs in the background with the token, set to subscribe.
                        mAWSCreateEndpointTask.execute(AppPreferenceManager.TOKENPNS);
                        GKIMLog.l(4, "DANGKI: " + AppPreferenceManager.getjsonByKey(AppPreferenceManager.mArrayListChuyenMuc.get(i).getTopic_id()));
                    }
                }
            }
        }
        AppPreferenceManager.setjsonByKey("DANGKYPNS", "true");
    }

    /**
     * Unsubscribes every section through ParsePush using its slug with hyphens removed, so
     * the-thao becomes thethao, and clears the value stored under the slug.
     */
    public void HuyTatCaDangKyPNSChanel() {
        if (AppPreferenceManager.mArrayListChuyenMuc != null) {
            for (int i = 0; i < AppPreferenceManager.mArrayListChuyenMuc.size(); i++) {
                ParsePush.unsubscribeInBackground(AppPreferenceManager.mArrayListChuyenMuc.get(i).getSlug().replace("-", ""));
                AppPreferenceManager.setjsonByKey(AppPreferenceManager.mArrayListChuyenMuc.get(i).getSlug(), "");
            }
        }
    }

    /**
     * Unsubscribes one topic with the Firebase token; callers pass topic ids, and nothing happens
     * when the id or the token is null.
     */
    public void HuyDangKyPNSChanel(String slug) {
        if (slug != null) {
            String regid = FirebaseInstanceId.getInstance().getToken();
            if (regid != null) {
                AWSCreateEndpointTask mAWSCreateEndpointTask = new AWSCreateEndpointTask(this, slug);
                mAWSCreateEndpointTask.setIssub(false);
                mAWSCreateEndpointTask.execute(regid);
            }
        }
    }

    /**
     * Subscribing counterpart of HuyDangKyPNSChanel, with the same null rules.
     */
    public void DangKyPNSChanel(String slug) {
        if (slug != null) {
            String regid = FirebaseInstanceId.getInstance().getToken();
            if (regid != null) {
                AWSCreateEndpointTask mAWSCreateEndpointTask = new AWSCreateEndpointTask(this, slug);
                mAWSCreateEndpointTask.setIssub(true);
                mAWSCreateEndpointTask.execute(regid);
            }
        }
    }

    /**
     * Redraws the current pager page for the night-mode setting; other fragment types are left
     * alone.
     */
    public void checknightAdapter() {
        if (mViewPageSessionAdapter != null) {
            Fragment f = mViewPageSessionAdapter.getCurrentFragment();
            if (f.getClass().getSimpleName().equals(HomeFrag.class.getSimpleName())) {
                HomeFrag fr = (HomeFrag) f;
                fr.checklayoutNight();
            } else if (f.getClass().getSimpleName().equals(SessionFrag.class.getSimpleName())) {
                SessionFrag fr = (SessionFrag) f;
                fr.checklayoutNight();
            }
        }
    }

	
	/**
	 * Moves the pager to the video section. When a drawer is open, the call only closes it and
	 * returns, so the pager does not move until the next call.
	 */
	public void gotoVideoPage() {
		if(AppPreferenceManager.mArrayListChuyenMuc !=null)
		for(int i=0;i<AppPreferenceManager.mArrayListChuyenMuc.size();i++){
			if(AppPreferenceManager.mArrayListChuyenMuc.get(i).getSlug()!=null)
				if(AppPreferenceManager.mArrayListChuyenMuc.get(i).getSlug().contains("video")){
					if(mDrawerLayout.isDrawerOpen(mMainMenuLeft)){
						mDrawerLayout.closeDrawer(mMainMenuLeft);	    			
						return;
					}else if(mDrawerLayout.isDrawerOpen(mMainMenuRight)){
						mDrawerLayout.closeDrawer(mMainMenuRight);
						return;
					}
					if(mViewPageMain!=null)
					if(mViewPageMain.getCurrentItem()-1!=i){
						mViewPageMain.setCurrentItem(i+1);
					}
				}
		}
	}
	
	/**
	 * Reloads the header image for the new orientation from the URL tags that the page listener
	 * set. Phones use the top image tag, and tablets use the landscape or portrait tag; with no
	 * tag for the case, the current image stays.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
	    super.onConfigurationChanged(newConfig);
	    int heightimg;
	    String bgImganeHeader="";
		int  orientation = getResources().getConfiguration().orientation;
		if(!AppPreferenceManager.modeTable){	
			if(mImageBgHeader.getTag(R.id.btn_back_binhluan)!=null)
				bgImganeHeader=mImageBgHeader.getTag(R.id.btn_back_binhluan)+"";
		}else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    	  GKIMLog.l(4,TAG + " injectViews LANDSCAPE");	    	  
	    	  
	    	  if(mImageBgHeader.getTag(R.id.btn_back_dang_nhap)!=null)
					bgImganeHeader=mImageBgHeader.getTag(R.id.btn_back_dang_nhap)+"";
	    	  heightimg=UIUtils.screenheight*40/100;
	    }else{
	    	GKIMLog.l(4,TAG + " injectViews PORTRAIT");
	    	
	    	if(mImageBgHeader.getTag(R.id.btn_back_dang_ky)!=null)
				bgImganeHeader=mImageBgHeader.getTag(R.id.btn_back_dang_ky)+"";
	    	heightimg=UIUtils.screenwidth*50/100;	    	
	    	 
	    }
		
		if(!bgImganeHeader.equals("")){
			ImageLoader.getInstance().displayImage(bgImganeHeader, mImageBgHeader, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,FailReason failReason) {}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {}
			});
		}
	}
	
	/**
	 * After a dialog reports back through the base class, the login header is refreshed.
	 */
	@Override
	public void calbackofDialog() {
		super.calbackofDialog();
		loadDangNhap();
	}

	/**
	 * Replaces whatever the saved-articles presenter shows with a new saved-articles list; it does
	 * not make the container visible.
	 */
	public void loadDataBaiDaLuu() {
		GKIMLog.l(4,"loadDataBaiDaLuu");
		screenPresenterBaiDaLuu.clearStack();
		screenPresenterBaiDaLuu.showScreen(new BaiDaLuuFrag(),false,false);
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * Called from the save button and from the save answers of the drawer-close and back dialogs.
	 * Any exception is swallowed, leaving the flags and subscriptions as far as they had got.
	 */
	private void saveSettingPNS() {
		try {
			// A hidden notification layout (switch off) turns notifications off (mPNS true) and only
			// restores the main menu. Any other state turns them on and applies each category's
			// subscription.
			if(mLayoutNhanThongBao.getVisibility()==View.GONE){
				mLayoutMenuChinhLeft.setVisibility(View.VISIBLE);
				mLayoutEditMenuChinhLeft.setVisibility(View.GONE);
				mLayoutMenuTuyChinhLeft.setVisibility(View.GONE);
				
				AppPreferenceManager.setmPNS(true);
				isChangePns=false;
				GKIMLog.l(4,"AppPreferenceManager true: "+AppPreferenceManager.getmPNS());
			}else{
				AppPreferenceManager.setmPNS(false);
				isChangePns=false;
				GKIMLog.l(4,"AppPreferenceManager false: "+AppPreferenceManager.getmPNS());

				// Logged in: every section id goes into list_menu and the checked ones into
				// list_pns, each as a bracketed comma list. With sections 5, 7 and 9 and only 7
				// checked, that gives [5,7,9] and [7]. Each section with a topic id is subscribed
				// or unsubscribed to match its check.
				if(AppPreferenceManager.mObjLoginThanhNien!=null){
					APIHelper mAPIHelper=new APIHelper(this);
					String topic_list="[";
					String topic_id_list="[";
					for (int i = 0; i < AppPreferenceManager.mArrayListChuyenMuc.size(); i++) {
						ObjChuyenMuc mObjChuyenMuc=AppPreferenceManager.mArrayListChuyenMuc.get(i);
						if (topic_list.equals("[")) topic_list+=mObjChuyenMuc.getSectionId();
						else topic_list+="," + mObjChuyenMuc.getSectionId();
						
						if(mObjChuyenMuc.getCheckpns()!=null && mObjChuyenMuc.getCheckpns().equals("true")) {
							if(mObjChuyenMuc.getTopic_id()!=null)
								DangKyPNSChanel(mObjChuyenMuc.getTopic_id());
							if (topic_id_list.equals("[")) topic_id_list+=mObjChuyenMuc.getSectionId();
							else topic_id_list+="," + mObjChuyenMuc.getSectionId();
						} else {
							if(mObjChuyenMuc.getTopic_id()!=null)
								HuyDangKyPNSChanel(mObjChuyenMuc.getTopic_id());
						}
					}
					topic_list+="]";
					topic_id_list+="]";
					
					GKIMLog.l(4,"list_menu: "+topic_list);
					GKIMLog.l(4,"list_pns: "+topic_id_list);
					mAPIHelper.setmIApiListener(mIApiListenerUpdateProfile);
					// The drawer returns to the main panel only when the profile reply succeeds,
					// in mIApiListenerUpdateProfile.
					mAPIHelper.UpdateProfile(AppPreferenceManager.mObjLoginThanhNien.getName(), topic_list, topic_id_list, AppPreferenceManager.mObjLoginThanhNien.getAccessToken());
					Tracker mTracker = ((ThanhNienApplication)getApplication()).getDefaultTracker();
					mTracker.send(new HitBuilders.EventBuilder()
					.setCategory("pnsSettings")
					.setAction("pnsRegistered")
					.build());
						

				}
				else{
					// Guest: only the push topics change; the choices stay in the section flags,
					// and the main panel shows at once.
					for (int i = 0; i < AppPreferenceManager.mArrayListChuyenMuc.size(); i++) {
						ObjChuyenMuc mObjChuyenMuc=AppPreferenceManager.mArrayListChuyenMuc.get(i);
						if(mObjChuyenMuc.getCheckpns()!=null && mObjChuyenMuc.getCheckpns().equals("true")) {
							if(mObjChuyenMuc.getTopic_id()!=null)
							DangKyPNSChanel(mObjChuyenMuc.getTopic_id());
						} else {
							GKIMLog.l(4,"Huy dang ki: "+mObjChuyenMuc.getTopic_id());
							if(mObjChuyenMuc.getTopic_id()!=null)
							HuyDangKyPNSChanel(mObjChuyenMuc.getTopic_id());
						}
					}

					mLayoutMenuChinhLeft.setVisibility(View.VISIBLE);
					mLayoutEditMenuChinhLeft.setVisibility(View.GONE);
					mLayoutMenuTuyChinhLeft.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {}
	}
	
	/** Lưu lại chuyên mục đã sửa thay đổi vào bộ nhớ local **/
	private void saveChuyenMuc() {
		isChangeSapxep = false;
		mLayoutMenuChinhLeft.setVisibility(View.VISIBLE);
		mLayoutEditMenuChinhLeft.setVisibility(View.GONE);
		mLayoutMenuTuyChinhLeft.setVisibility(View.GONE);
		// Only an editor that was opened has an adapter. Its order replaces the shared list, each
		// slug is stored under "sothutu" + index, and the count goes to the NoSQL bucket that the
		// section reply reads back. For [the-thao, video] that stores sothutu0 = the-thao,
		// sothutu1 = video and a count of 2.
		if (mBoxChuyenMucAdapter != null) {
			if(AppPreferenceManager.mArrayListChuyenMuc!=null)
				AppPreferenceManager.mArrayListChuyenMuc.clear();
			AppPreferenceManager.mArrayListChuyenMuc.addAll(mBoxChuyenMucAdapter.getData());
			for (int i = 0; i < AppPreferenceManager.mArrayListChuyenMuc.size(); i++) {
				AppPreferenceManager.setjsonByKey("sothutu"+i, AppPreferenceManager.mArrayListChuyenMuc.get(i).getSlug());
			}
			NoSQLEntity<Integer> mInts=new NoSQLEntity<Integer>("tongsochuyenmuc","count");
			mInts.setData(AppPreferenceManager.mArrayListChuyenMuc.size());
			NoSQL.with(MainActivity.this).using(Integer.class).save(mInts);
		}
		// The pager and both menus are rebuilt from the saved order.
		if(AppPreferenceManager.mArrayListChuyenMuc!=null && AppPreferenceManager.mArrayListChuyenMuc.size()>0) {
			mViewPageSessionAdapter.add(AppPreferenceManager.mArrayListChuyenMuc);
		}
		loadLayoutSettingChuyenMuc();
		loadLayoutChuyenMuc();
	}
	
	private void startSnapARiseSdk() {
	}
}

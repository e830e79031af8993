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

public class MainActivity extends BaseActivity {

	/**
	 * Request codes for picking or capturing images, video and audio. Each value must stay
	 * distinct from the others and from RC_SIGN_IN so returned results can be told apart.
	 */
	public static final int PICK_FROM_FILE = 20;
	public static final int PICK_FROM_CAMERA = 19;
	public static final int PICK_FROM_FILE_ATTACH = 21;
	public static final int PICK_FROM_CAMERA_ATTACH = 22;
	public static final int PICK_FROM_FILE_VIDEO_ATTACH = 23;
	public static final int PICK_FROM_CAMERA_VIDEO_ATTACH = 24;
	public static final int PICK_FROM_FILE_AUDIO_ATTACH = 25;

	public ArrayList<ObjThoiTiet> mArrayThoiTiet3Ngay;
	public ObjThoiTiet mObjThoiTiet;

	private DrawerLayout mDrawerLayout;
	private LinearLayout mMainMenuLeft,mMainMenuRight;
	private ScrollView mLayoutMenuChinhLeft,mLayoutEditMenuChinhLeft,mLayoutMenuTuyChinhLeft;
	private LinearLayout mLayoutHeader;
	private EditText mEditSearch;
	private ImageView mImageBgHeader,mImageLogo,mImageProfile;
	private TextView mTextGuiBaiViet,mTextVeThanhNien,mTextPhienBan,mTextGopY,mTextNhanThongBao,mTextDangXuat,
						mTextTrangChu,mTextChuyenMuc,mTextChuyenMucSetting,mTextTuyChinh,mTextKhach,mTextProfile;
	private LinearLayout  mLayoutSearch,mBtnDangXuat,mLayoutNhanThongBao;
	private Button BtnSubSeesionHome,BtnUploadHome,BtnMenuHome,BtnVideoHome,BtnCheDoHome, mBtnSearchHome, TextSubSeesionRight, mBtnSearch, mBtnHuy, mBtnClearEdit, mBtnSetting, mBtnSettingKhack,mBtnTinDaluu,mBtnTinDaluuKhach,mBtnDangKy,mBtnDangNhap,mBtnSaveChuyenMuc,mBtnChuyenMuc,mBtnSaveTuyChinh;

	private ViewPager mViewPageMain;
	private ViewPageSessionAdapter mViewPageSessionAdapter;
	private ImageView mImageViewProfile;
	
	private LinearLayout mLayoutBaiDaLuu,mLayoutTimKiemBaiViet,mLayoutDetail;
	private ScreenPresenter screenPresenterBaiDaLuu,screenPresenterTimKiemBaiViet,screenPresenterDetail;
	
	private BoxChuyenMucAdapter mBoxChuyenMucAdapter;
	
	private FrameLayout mLayoutProfile;
	private LinearLayout BtnGuiBaiViet,BtnThoiTiet,mLayoutShowSubSeesionRight;
	public Button mBtnThanhPho;
	public ImageView mIconThoiTiet;
	public TextView mTextThoiTiet;
	
	private GoogleApiClient mGoogleApiClient;
	private SignInButton mSignInButton;
	public TwitterLoginButton mTwitterLoginButton;

	private LinearLayout mLayoutDnDangKy;
	private DragLinearLayout mLayoutChuyenMuc;
	private DragSortListView mLayoutDragChuyenMuc;
	private LinearLayout mBtnTrangChu,mBtnVeThanhNien,mBtnGopY,mBtnSuaThongTin;
	private SwitchButton mSwitchButton;
	private ArrayList<ObjCity> mArrayListCity;
	private IAttachListener mIAttachListener;
	private ScrollView mLayoutSubSeesionRight;

	/**
	 * Set when the user changes settings or reorders categories.
	 */
	private boolean isChangePns = false;
	private boolean isChangeSapxep = false;
	
	private int RC_SIGN_IN = 100;
	private static final String ARISE_SERVICE_BASE_URL="https://arise.knorex.com/snap";
	private static final String ARISE_TRACKING_URL="https://arise.knorex.com/tracking/api";
	private static final String ARISE_TRACKING_APP_ID="YOUR_ARISE_TRACKING_APP_ID";
	private Uri mImageCaptureUri;
	
	private boolean isLoadLanDau = true;
	private DragImageView mDragImageView;

	private TextView mTextBase;

	//Drag and drop reordering of the categories
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {

		@Override
		public void drop(int from, int to) {
			// A drop back onto the same row is ignored, so the reorder flag marks only a real
			// move.
			if (from != to) {
				isChangeSapxep = true;
				
				GKIMLog.l(4, "drop");
				// The item is read at its old index before removal; insert then places it at the
				// target index of the shortened list.
				ObjChuyenMuc item = (ObjChuyenMuc) mBoxChuyenMucAdapter.getItem(from);
				mBoxChuyenMucAdapter.remove(item);
				mBoxChuyenMucAdapter.insert(item, to);
			}
		}
	};
	public int dragStartMode;
	public boolean removeEnabled = false;
	public int removeMode = 1;
	public boolean sortEnabled = true;
	public boolean dragEnabled = true;



	/**
	 * Opens the tapped category's page in the pager after closing both drawers.
	 */
	private View.OnClickListener mOnClickListenerChuyenMuc = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// This runs on every tap, even on views without a tag.
			delayView();


			// Views without a tag are ignored; any tag present must be an ObjChuyenMuc, or the
			// cast throws.
			if (v.getTag() != null) {
				ObjChuyenMuc mObj = (ObjChuyenMuc) v.getTag();
				GKIMLog.l(4, "CLIck : " + mObj.getTitle());


				if (AppPreferenceManager.mArrayListChuyenMuc != null) {
					for (int i = 0; i < AppPreferenceManager.mArrayListChuyenMuc.size(); i++) {
						// The loop has no break, so if the list holds the same category twice, the
						// pager ends on the last match's page.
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
	 * Reloads the current SessionFrag with the tapped sub-category; the pager page does not
	 * change.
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

					// Classes are compared by simple name, so only a fragment whose class is named
					// SessionFrag is cast and reloaded; the home page is skipped.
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



}

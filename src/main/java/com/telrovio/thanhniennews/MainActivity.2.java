package com.telrovio.thanhniennews;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import com.telrovio.thanhniennews.adapter.ViewPageSessionAdapter;
import com.telrovio.thanhniennews.api.APIHelper;
import com.telrovio.thanhniennews.base.BaseActivity;
import com.telrovio.thanhniennews.layout.DangKyDialog;
import com.telrovio.thanhniennews.layout.DangNhapDialog;
import com.telrovio.thanhniennews.layout.DetailBaiVietViewPageFrag;
import com.telrovio.thanhniennews.layout.DetailBaiVietViewPageFragBaiDaLuu;
import com.telrovio.thanhniennews.layout.GopYDialog;
import com.telrovio.thanhniennews.layout.GuiBaiVietDialog;
import com.telrovio.thanhniennews.layout.HomeFrag;
import com.telrovio.thanhniennews.layout.SessionFrag;
import com.telrovio.thanhniennews.layout.SuaThongTinDialog;
import com.telrovio.thanhniennews.object.ObjCity;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.Events;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.ScreenPresenter;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import java.util.ArrayList;

import me.drakeet.materialdialog.MaterialDialog;

public class MainActivity extends BaseActivity {

    /**
     * These are the three left-drawer panels: main menu, category editor and notification
     * settings. The click handler keeps exactly one of them visible.
     */
    private ScrollView mLayoutMenuChinhLeft, mLayoutEditMenuChinhLeft, mLayoutMenuTuyChinhLeft;
    private Button BtnCheDoHome;
    public Button mBtnThanhPho;
    private LinearLayout mLayoutSearch,mLayoutHeader;
    private EditText mEditSearch;
    private Button mBtnClearEdit;
    private DrawerLayout mDrawerLayout;
    private LinearLayout mMainMenuLeft, mMainMenuRight;
    private ViewPager mViewPageMain;
    private ViewPageSessionAdapter mViewPageSessionAdapter;
    private ArrayList<ObjCity> mArrayListCity;
    public TwitterLoginButton mTwitterLoginButton;

    /**
     * This presenter supplies the fragment that the right-drawer article buttons act on.
     */
    private ScreenPresenter screenPresenterDetail;

    /**
     * One listener serves every button in both drawers, the header and the search bar, dispatching
     * on the view id. Each branch calls delayView(v) on the tapped view before doing its own work.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.text_name_thanhpho_menuleft:
                    delayView(v);
                    // The city button's tag carries the value passed to the local news screen.
                    // Until it is set, nothing happens. The button text goes along as a tag under
                    // R.id.btn_3ngaytoi_thoitiet.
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
                    // Returning home closes both drawers and moves the pager to page 0, but only
                    // if it is not already there.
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
                    // The left drawer has three panels and exactly one is visible at a time. This
                    // shows the category editor and loads its content.
                    mLayoutMenuChinhLeft.setVisibility(View.GONE);
                    mLayoutEditMenuChinhLeft.setVisibility(View.VISIBLE);
                    mLayoutMenuTuyChinhLeft.setVisibility(View.GONE);
                    loadLayoutSettingChuyenMuc();
                    break;
                case R.id.btn_setting_menuleft:
                case R.id.btn_setting_khach_menuleft:
                    delayView(v);
                    // The settings screen view is sent to analytics before the panel is shown.
                    Tracker mTracker = ((ThanhNienApplication) getApplication()).getDefaultTracker();
                    mTracker.setScreenName("pnsSettings");
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());

                    // Shows the notification settings panel and hides the other two.
                    mLayoutMenuChinhLeft.setVisibility(View.GONE);
                    mLayoutEditMenuChinhLeft.setVisibility(View.GONE);
                    mLayoutMenuTuyChinhLeft.setVisibility(View.VISIBLE);
                    loadLayoutNhanThongBao();
                    break;
                case R.id.btn_dangky_menuleft:
                    delayView(v);
                    // Both the registration and login dialogs receive the activity's Twitter
                    // button, so they can use it for sign-in.
                    DangKyDialog dialog = new DangKyDialog();
                    dialog.setmTwitterLoginButton(mTwitterLoginButton);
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
                    // Logout runs only while a login object is held. Its access token is posted,
                    // and the result is handled by mIApiListenerLogout. The analytics event is
                    // sent before the request, whatever its outcome.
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
                    // The right drawer opens only if it is not already open. The left one is
                    // handled the same way by the menu button.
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
                    // Font size changes only reach the article shown by the detail presenter. The
                    // fragment is matched by simple class name against the two detail types, and
                    // any other fragment is ignored.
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
                    // Night mode is flipped both in the in-memory flag and in stored preferences,
                    // and the home mode button's background follows the new value.
                    if (AppPreferenceManager.modeNight) {
                        AppPreferenceManager.modeNight = false;
                        AppPreferenceManager.setmMode(false);
                        BtnCheDoHome.setBackgroundResource(R.drawable.btn_chedo);
                    } else {
                        AppPreferenceManager.modeNight = true;
                        AppPreferenceManager.setmMode(true);
                        BtnCheDoHome.setBackgroundResource(R.drawable.btn_chedo_night);
                    }
                    // The open article reloads in the new mode. Both drawers close only when an
                    // article is showing; otherwise they stay as they are.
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

                    // The current pager page also redraws for the new mode. Only the home and
                    // category pages react.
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
                    // The user counts as logged in when a stored login response exists under that
                    // key. Logged-in users get the submit dialog; everyone else gets the login
                    // dialog first.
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
                    // Editing the profile needs an email login. Without a stored login email, a
                    // message with a single close button is shown instead.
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
                    if (mViewPageSessionAdapter != null) {
                        Fragment baseFrag = mViewPageSessionAdapter.getCurrentFragment();
                        // On the home page this does nothing. On a category page it reloads all of
                        // that page's sections.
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
                    // Weather opens only after the city list has been loaded.
                    if (mArrayListCity != null) {
                        onNaviFragMain(Events.NaviFrag.ThoiTietFrag);
                    }

                    break;
                case R.id.btn_chedo_home:
                    delayView(v);
                    // Same toggle as the right-drawer button, but only the current pager page is
                    // redrawn. No article or drawer is touched.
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

                    // The AR button tap is sent to analytics before the AR feature starts.
                    Tracker mTracker2 = ((ThanhNienApplication) getApplication()).getDefaultTracker();
                    mTracker2.send(new HitBuilders.EventBuilder().setCategory("ar").setAction("kARButtonTapped").build());
                    startSnapARiseSdk();
                    break;
                case R.id.btn_mucvideo_session:
                    delayView(v);
                    if (AppPreferenceManager.mArrayListChuyenMuc != null) {

                        for (int i = 0; i < AppPreferenceManager.mArrayListChuyenMuc.size(); i++) {

                            // A category with a null slug is skipped rather than tested with
                            // contains().
                            if (AppPreferenceManager.mArrayListChuyenMuc.get(i).getSlug() != null) {
                                if (AppPreferenceManager.mArrayListChuyenMuc.get(i).getSlug().contains("video")) {// kiem tra datachuyen muc
                                    if (mDrawerLayout.isDrawerOpen(mMainMenuLeft)) {
                                        mDrawerLayout.closeDrawer(mMainMenuLeft);
                                    }
                                    if (mDrawerLayout.isDrawerOpen(mMainMenuRight)) {
                                        mDrawerLayout.closeDrawer(mMainMenuRight);
                                    }
                                    // Pager page 0 is the home page, so the category at index i
                                    // sits on page i + 1. For example, a "video" slug at index 2
                                    // opens page 3. The loop does not stop at the first match, so
                                    // the last category whose slug contains "video" decides the
                                    // page. Every match closes both drawers.
                                    if (mViewPageMain != null && (mViewPageMain.getCurrentItem() - 1) != i) {
                                        mViewPageMain.setCurrentItem(i + 1);
                                    }
                                }
                            }
                        }
                    }
                    break;
                // Saves the notification settings from the left drawer's settings panel.
                case R.id.btn_save_tuy_chinh_menuleft:
                    delayView(v);
                    saveSettingPNS();

                    break;

                // Saves the category choices from the left drawer's editor panel.
                case R.id.btn_save_chuyen_muc_menuleft:
                    delayView(v);
                    saveChuyenMuc();
                    break;
                case R.id.btn_search_menubar:
                    delayView(v);
                    // A search runs only when the trimmed text is non-empty, and the keyword is
                    // sent trimmed.
                    if (!mEditSearch.getText().toString().trim().equals("")) {
                        String mKeyWord = "";

                        mKeyWord = mKeyWord + mEditSearch.getText().toString().trim();

                        onNaviFragMain(Events.NaviFrag.TimKiemBaiViet.withExtras(mKeyWord));
                    }
                    break;
                // Clearing the text also hides the clear button. The search bar itself stays open.
                case R.id.btn_clear_edit_menubar:
                    delayView(v);
                    mEditSearch.setText("");
                    mBtnClearEdit.setVisibility(View.GONE);
                    break;
                // Cancel swaps the header back in, empties the field and hides the keyboard.
                case R.id.btn_huy_menubar:
                    delayView(v);
                    mLayoutSearch.setVisibility(View.GONE);
                    mLayoutHeader.setVisibility(View.VISIBLE);
                    mEditSearch.setText("");
                    UIUtils.hideKeyboardIfNeed(mEditSearch);
                    break;
                // Opening the search bar always starts from an empty field.
                case R.id.btn_search_session:
                    delayView(v);
                    mLayoutSearch.setVisibility(View.VISIBLE);
                    mLayoutHeader.setVisibility(View.GONE);
                    mEditSearch.setText("");
                    break;
                case R.id.btn_luu_bai_viet_menuright:
                    delayView(v);
                    // Saving acts only on an article shown by the detail presenter. Both drawers
                    // close only in that case.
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


}

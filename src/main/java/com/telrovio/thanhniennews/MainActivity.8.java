package com.telrovio.thanhniennews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.telrovio.thanhniennews.adapter.BoxChuyenMucAdapter;
import com.telrovio.thanhniennews.api.APIHelper;
import com.telrovio.thanhniennews.base.BaseActivity;
import com.telrovio.thanhniennews.gui.ItemMenuChuyenMuc;
import com.telrovio.thanhniennews.layout.TutorialDialog;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;
import com.jmedeisis.draglinearlayout.DragLinearLayout;
import com.kyleduo.switchbutton.SwitchButton;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

public class MainActivity extends BaseActivity {

    //Menu Left
    private FrameLayout mLayoutProfile;
    private LinearLayout mLayoutDnDangKy;
    private ImageView mImageProfile;
    public ImageView mIconThoiTiet;
    private TextView mTextProfile;
    private Button mBtnSettingKhack, mBtnSaveChuyenMuc, mBtnSaveTuyChinh, mBtnTinDaluu, mBtnTinDaluuKhach;
    public Button mBtnThanhPho;
    private LinearLayout mBtnTrangChu, mBtnSuaThongTin, BtnThoiTiet, mBtnDangXuat, BtnGuiBaiViet, mBtnVeThanhNien, mBtnGopY;
    private ScrollView mLayoutMenuChinhLeft, mLayoutEditMenuChinhLeft, mLayoutMenuTuyChinhLeft;
    private DragSortListView mLayoutDragChuyenMuc;
    private DragLinearLayout mLayoutChuyenMuc;
    private TextView mTextChuyenMuc, mTextKhach, mTextTrangChu, mTextGuiBaiViet, mTextDangXuat, mTextVeThanhNien, mTextGopY, mTextPhienBan, mTextChuyenMucSetting, mTextTuyChinh, mTextNhanThongBao;
    public TextView mTextThoiTiet;
    private Button mBtnChuyenMuc;
    private Button mBtnSetting, mBtnDangKy, mBtnDangNhap;
    private SwitchButton mSwitchButton;
    private LinearLayout mLayoutNhanThongBao;

    //Menu Right
    private ScrollView mLayoutSubSeesionRight;
    private LinearLayout mLayoutShowSubSeesionRight;
    private Button TextSubSeesionRight;

    private EditText mEditSearch;

    public boolean dragEnabled = true;
    public boolean sortEnabled = true;
    public boolean removeEnabled = false;
    public int dragStartMode = 0;

    public int removeMode = 1;

    private BoxChuyenMucAdapter mBoxChuyenMucAdapter;


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The tutorial shows only while this preference is false. It is set to true right after
        // show() is called, so the tutorial appears once per stored preference and not on every
        // resume.
        if (!AppPreferenceManager.getModeTutorial()) {
            TutorialDialog dialog = new TutorialDialog();
            // The DialogFragment here is always new, and getDialog() stays null until the fragment
            // builds its dialog. So on this path the else branch is the one that shows it.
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

    private View ViewMenuLeft() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent drops the root layout params from the XML. That is why
        // MATCH_PARENT params are set on the view by hand below.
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

        // Only the main section list starts visible. The category editor and the custom settings
        // panels stay hidden until they are opened.
        mLayoutMenuChinhLeft.setVisibility(View.VISIBLE);
        mLayoutEditMenuChinhLeft.setVisibility(View.GONE);
        mLayoutMenuTuyChinhLeft.setVisibility(View.GONE);

        //load layout
        loadLayoutChuyenMuc();
        loadDangNhap();
        // Each request gets its own helper, so the section result goes to
        // mIApiListenergetAllSection and the city result goes to mIApiListenergetCity.
        APIHelper mAPIHelper = new APIHelper(this);
        mAPIHelper.setmIApiListener(mIApiListenergetAllSection);
        mAPIHelper.getAllSection();

        APIHelper mAPIHelper1 = new APIHelper(this);
        mAPIHelper1.setmIApiListener(mIApiListenergetCity);
        mAPIHelper1.getCities();

        return viewItem;
    }

    private void loadLayoutChuyenMuc() {
        // The rebuild runs through runOnUiThread because views may only be changed on the main
        // thread. If the caller is already on that thread, it runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLayoutChuyenMuc != null) {
                    // The old items are removed first, so calling this again rebuilds the list
                    // instead of adding duplicates.
                    if (mLayoutChuyenMuc.getChildCount() > 0) {
                        mLayoutChuyenMuc.removeAllViews();
                    }
                    // If the list is null, the container is left empty.
                    if (AppPreferenceManager.mArrayListChuyenMuc != null) {
                        for (int i = 0; i < AppPreferenceManager.mArrayListChuyenMuc.size(); i++) {
                            ItemMenuChuyenMuc mItem = new ItemMenuChuyenMuc(MainActivity.this);
                            // String concatenation turns a null title into the text "null" instead
                            // of throwing.
                            mItem.setName("" + AppPreferenceManager.mArrayListChuyenMuc.get(i).getTitle());
                            mItem.setShowIconDrag(false);
                            mItem.setClickable(true);

                            mItem.setOnClickListener(mOnClickListenerChuyenMuc);
                            // The section object is stored as the tag so mOnClickListenerChuyenMuc
                            // can tell which section was tapped.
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
     * This reads the public drag and sort fields when it is called. Changing those fields later
     * does not affect a controller that was already built.
     */
    public DragSortController buildController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        // A drag starts only from the view with icon_drag_chuyen_muc inside each row.
        controller.setDragHandleId(R.id.icon_drag_chuyen_muc);
        // removeEnabled is false by default, so rows can be reordered but not removed by gesture.
        controller.setRemoveEnabled(removeEnabled);
        controller.setSortEnabled(sortEnabled);
        controller.setDragInitMode(dragStartMode);
        controller.setRemoveMode(removeMode);
        return controller;
    }

    /**
     * This builds the reorderable copy of the sections used in the category editor. It does
     * nothing if the list view or the section list is null.
     */
    private void loadLayoutSettingChuyenMuc() {

        if (mLayoutDragChuyenMuc != null) {
            if (AppPreferenceManager.mArrayListChuyenMuc != null) {

                mLayoutDragChuyenMuc.setDropListener(onDrop);
                DragSortController controller = buildController(mLayoutDragChuyenMuc);
                // The same controller must be both the float view manager and the touch listener.
                // DragSortListView uses the first to draw the dragged row and the second to detect
                // the drag.
                mLayoutDragChuyenMuc.setFloatViewManager(controller);
                mLayoutDragChuyenMuc.setOnTouchListener(controller);
                mLayoutDragChuyenMuc.setDragEnabled(dragEnabled);

                // A new adapter is made on each call with the current mArrayListChuyenMuc.
                // Reorders are reported through onDrop.
                mBoxChuyenMucAdapter = new BoxChuyenMucAdapter(MainActivity.this);
                mBoxChuyenMucAdapter.changeDataSet(AppPreferenceManager.mArrayListChuyenMuc);
                mLayoutDragChuyenMuc.setAdapter(mBoxChuyenMucAdapter);

            }
        }


    }

    private View ViewMenuRight() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // As with the left menu, a null parent means the MATCH_PARENT params below must be set by
        // hand.
        View viewItem = inflater.inflate(R.layout.item_menu_right_night, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewItem.setLayoutParams(params);
        mLayoutSubSeesionRight = (ScrollView) Views.findViewById(viewItem, R.id.menu_subsession_menuright);
        // The subsection panel starts visible. Its title button uses the same shared click
        // listener as the left menu.
        mLayoutSubSeesionRight.setVisibility(View.VISIBLE);

        TextSubSeesionRight = (Button) Views.findViewById(viewItem, R.id.title_subseesion_menuright);
        TextSubSeesionRight.setTypeface(UIUtils.getDefaultTypeFace(this, 1));
        TextSubSeesionRight.setOnClickListener(mOnClickListener);
        mLayoutShowSubSeesionRight = (LinearLayout) Views.findViewById(viewItem, R.id.layout_show_seesion_menuright);

        return viewItem;
    }


    /**
     * This does nothing while mEditSearch is null.
     */
    public void dongKeyBoard() {
        if (mEditSearch != null) {
            UIUtils.hideKeyboardIfNeed(mEditSearch);
        }
    }


}

/*
 * Shows a swipeable pager of articles passed in the launching Intent as JSON, opened at the
 * article whose story id matches the chosen one, plus a drawer of reading tools. initViews decodes
 * the extras, sets the layout, builds the drawer menu and the pager adapter, and wires one shared
 * click listener to every button. The title bar and comment badge follow the page in view:
 * onPageSelected and thayDoiTitle ask the adapter for a fragment and copy its article's section
 * title and comment count. Night mode lives in the static AppPreferenceManager.modeNight flag, and
 * the drawer and current fragment are brought in line with it whenever it is toggled or the screen
 * starts.
 */
package com.telrovio.thanhniennews;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.colintmiller.simplenosql.NoSQL;
import com.colintmiller.simplenosql.NoSQLEntity;
import com.colintmiller.simplenosql.RetrievalCallback;
import com.telrovio.thanhniennews.adapter.DetailBaiVietAdapterBaiDaLuu;
import com.telrovio.thanhniennews.base.BaseActivity;
import com.telrovio.thanhniennews.layout.BinhLuanDialog;
import com.telrovio.thanhniennews.layout.DetailBaiVietFragBaiDaLuu;
import com.telrovio.thanhniennews.layout.ShareShowDialog;
import com.telrovio.thanhniennews.object.ObjBaiViet;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.ScreenPresenter;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.util.ArrayList;
import java.util.List;

public class DetailBaiVietBaiDaLuuActivity extends BaseActivity {
    private TextView mTextTitleBar, mTextCountBinhLuan;
    private Button mBtnMoreMenuRight, mBtnBack, mBtnShare;
    private ImageView mBtnBinhLuan;
    private ViewPager mViewPager;
    /**
     * Articles decoded from the "KEY_ARRAY" extra; they back the pager adapter and the search for
     * the first page, and stay null when the Intent carries no extras.
     */
    private ArrayList<ObjBaiViet> ListBox;
    /**
     * Article decoded from the "KEY_ITEMBAIVIET" extra; its story id picks the starting page, and
     * its section and comment count fill the bar until a page change replaces them.
     */
    public ObjBaiViet mObjItemBox;
    private DrawerLayout mDrawerLayout;
    private LinearLayout mLinearLayoutMenu;
    private TextView TextCongCu, TextGiamCoChu, TextTangCoChu, TextCheDo, TextLuuBaiViet;
    private LinearLayout mBtnGiamCoChu, mBtnTangCoChu, mBtnCheDoBanDem,
            mBtnLuuBaiViet;
    private Button TextTuyChonMenuRight;
    private ImageView mImageLogoMenuLeft, mImageIconCheDoMenuRight;
    /**
     * Save icon in the drawer; its background shows whether the current article is stored, and it
     * is handed to the fragment's LuuBaiViet so the fragment can update it.
     */
    public ImageView mImageIconLuuBaiViet;
    private DetailBaiVietAdapterBaiDaLuu mDetailBaiVietAdapterBaiDaLuu;
    private ScrollView mLayoutMenuDetailRight;
    /**
     * Set in initViews; onActivityResult forwards results to it.
     */
    public TwitterLoginButton mTwitterLoginButton;
    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent data)
    {
        // The result is passed on to the Twitter button so a login it started can complete; the
        // null check covers a result arriving before initViews has found the button.
        super.onActivityResult(requestCode, resultCode, data);
        if (mTwitterLoginButton != null)
            mTwitterLoginButton.onActivityResult(requestCode, resultCode, data);
    }

    private View mViewRoot;
    public ObjBaiViet getmObjItemBox() {
        return mObjItemBox;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait unless the global modeTable flag is set.
        if (!AppPreferenceManager.modeTable) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the screen becomes visible, the night-mode icon and label are matched to the
        // global flag; the null checks cover a call before ViewMenuLeft has created these views.
        if (!AppPreferenceManager.modeNight) {
            if (mImageIconCheDoMenuRight != null)
                mImageIconCheDoMenuRight
                        .setBackgroundResource(R.drawable.bg_icon_chedo_bandem);
            if (TextCheDo != null)
                TextCheDo.setText(R.string.bat_che_do_doc_ban_dem);
        } else {
            if (mImageIconCheDoMenuRight != null)
                mImageIconCheDoMenuRight
                        .setBackgroundResource(R.drawable.bg_icon_chedo_night);
            if (TextCheDo != null)
                TextCheDo.setText(R.string.tat_che_do_doc_ban_dem);
        }
    }

    private ScreenPresenter screenPresenter;

    @Override
    protected void injectDependencies() {
        // Fragments shown by the presenter go into the container with id content_splash.
        screenPresenter = ScreenPresenter.create(getSupportFragmentManager(),
                R.id.content_splash);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer shut does it leave the screen,
        // with a slide animation for the exit.
        if (mDrawerLayout.isDrawerOpen(mLinearLayoutMenu)) {
            mDrawerLayout.closeDrawer(mLinearLayoutMenu);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_left_to_rightcurrent,
                    R.anim.slide_current_left_to_right);
            finish();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        final Intent intent = getIntent();
        if (intent.getExtras() != null) {
            // Both extras are JSON strings; the list is decoded through a TypeToken because the
            // generic element type is erased at runtime, and without it Gson would not know to
            // build ObjBaiViet elements.
            String listBox = intent.getStringExtra("KEY_ARRAY");
            String itemBaiViet = intent
                    .getStringExtra("KEY_ITEMBAIVIET");
            Gson gson = new Gson();
            ListBox = gson.fromJson(listBox,
                    new TypeToken<List<ObjBaiViet>>() {
                    }.getType());
            GKIMLog.l(4, "ListBoxHome: " + ListBox.size());
            mObjItemBox = gson.fromJson(itemBaiViet, ObjBaiViet.class);
            GKIMLog.l(4, "objItemBox: "
                    + mObjItemBox.getSectiontitle());
        }
        // The layout is set only after the extras are decoded, and must come before any
        // findViewById below.
        setContentView(R.layout.dialog_detailviewpage);
        mDrawerLayout = Views.findViewById(this, R.id.drawer);
        // menuleft
        mLinearLayoutMenu = Views.findViewById(this, R.id.layoutmenu_detail);

        // The drawer content is inflated in code; ViewMenuLeft also fills the fields that the
        // click listener and onStart use.
        mLinearLayoutMenu.addView(ViewMenuLeft());

        mTwitterLoginButton = Views.findViewById(this, R.id.twitter_login_button);

        mTextCountBinhLuan = Views.findViewById(this,
                R.id.count_coment_btn_binhluan);
        mViewPager = Views.findViewById(this,
                R.id.viewpager_dialog_detail_baiviet);

        mTextTitleBar = Views.findViewById(this, R.id.title_bar_detailviewpage);
        mTextTitleBar.setTypeface(UIUtils.getDefaultTypeFace(this, 1));

        mDetailBaiVietAdapterBaiDaLuu = new DetailBaiVietAdapterBaiDaLuu(
                getSupportFragmentManager(), ListBox, this);
        // Two pages on each side of the current one are kept alive, so nearby articles are not
        // rebuilt when swiping back and forth.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mDetailBaiVietAdapterBaiDaLuu);
        mBtnBack = Views.findViewById(this, R.id.btn_back_detailviewpage);
        mBtnBack.setOnClickListener(mOnClickListener);

        mBtnMoreMenuRight = Views.findViewById(this,
                R.id.btn_menuright_detailviewpage);
        mBtnMoreMenuRight.setOnClickListener(mOnClickListener);

        mBtnBinhLuan = Views.findViewById(this, R.id.btn_binhluan_detailviewpage);
        mBtnBinhLuan.setOnClickListener(mOnClickListener);

        mBtnShare = Views.findViewById(this, R.id.btn_share_detailviewpage);
        mBtnShare.setOnClickListener(mOnClickListener);
        // Linear search for the first article whose story id equals the chosen one. For example,
        // if it matches the entry at index 3, the pager opens on page 3; if nothing matches, the
        // pager stays on page 0.
        if (ListBox != null) {
            for (int i = 0; i < ListBox.size(); i++) {

                if (mObjItemBox.getStoryid()
                        .equals(ListBox.get(i).getStoryid())) {
                    mViewPager.setCurrentItem(i);
                    break;

                }

            }
        }
        // The bar shows the parent section's title for the article's section id. When
        // getParentTitleForSubSection returns "", the article's own section title is used instead.
        if (mObjItemBox != null && mObjItemBox.getSectiontitle() != null) {
            String title = UIUtils.getParentTitleForSubSection(mObjItemBox.getSectionid(), AppPreferenceManager.mArrayListChuyenMuc);
            mTextTitleBar.setText(title.equals("") ? mObjItemBox.getSectiontitle() : title);
        }
        // The badge is shown only for a non-null count other than the string "0"; null or "0"
        // hides it and resets its text to "0".
        if (mObjItemBox != null && mObjItemBox.getLike_comment() != null
                && !mObjItemBox.getLike_comment().equals("0")) {
            mTextCountBinhLuan.setText(mObjItemBox.getLike_comment());
            mTextCountBinhLuan.setVisibility(View.VISIBLE);
        } else {
            mTextCountBinhLuan.setText("0");
            mTextCountBinhLuan.setVisibility(View.GONE);
        }
        // Keeps the bar, the badge, night styling and the save icon in step with whichever page
        // the user lands on.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                DetailBaiVietFragBaiDaLuu detailBaiVietFrag;
                if (mDetailBaiVietAdapterBaiDaLuu != null) {
                    GKIMLog.l(4, "position: " + position);
                    // The fragment is looked up by pager id and position; when it is not found,
                    // the bar keeps its previous values.
                    detailBaiVietFrag = mDetailBaiVietAdapterBaiDaLuu
                            .findFragmentByPosition(mViewPager.getId(), position);
                    if (detailBaiVietFrag != null) {
                        if (detailBaiVietFrag.getmObjBaiViet() != null && detailBaiVietFrag.getmObjBaiViet().getSectiontitle() != null) {
                            // Same title rule as in initViews, but with the section id turned into
                            // a String first; the bar is cleared when the article or its section
                            // title is missing.
                            String title = UIUtils.getParentTitleForSubSection(detailBaiVietFrag.getmObjBaiViet().getSectionid() + "", AppPreferenceManager.mArrayListChuyenMuc);
                            mTextTitleBar.setText(title.equals("") ? detailBaiVietFrag.getmObjBaiViet().getSectiontitle() : title);
                        } else
                            mTextTitleBar.setText("");
                        if (detailBaiVietFrag.getmObjBaiViet() != null && detailBaiVietFrag.getmObjBaiViet().getLike_comment() != null
                                && !detailBaiVietFrag.getmObjBaiViet().getLike_comment().equals("0")) {
                            mTextCountBinhLuan.setText(detailBaiVietFrag.getmObjBaiViet().getLike_comment());
                            mTextCountBinhLuan.setVisibility(View.VISIBLE);
                        } else {
                            mTextCountBinhLuan.setText("0");
                            mTextCountBinhLuan.setVisibility(View.GONE);
                        }
                        // Night mode may have been toggled while another page was current, so the
                        // newly shown page reapplies it here.
                        detailBaiVietFrag.checklayoutNight();
                        if (detailBaiVietFrag.getmObjBaiViet() != null && detailBaiVietFrag.getmObjBaiViet().getStoryid() != null) {
                            // Looks up the article by story id in the "bucket" store. Any result
                            // means it is saved, so the icon shows the delete pin; no result shows
                            // the plain pin.
                            NoSQL.with(DetailBaiVietBaiDaLuuActivity.this).using(ObjBaiViet.class)
                                    .bucketId("bucket")
                                    .entityId(detailBaiVietFrag.getmObjBaiViet().getStoryid())
                                    .retrieve(new RetrievalCallback<ObjBaiViet>() {
                                        @Override
                                        public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> results) {
                                            GKIMLog.l(4, "SIZENEW: " + results.size());
                                            if (results.size() > 0) {
                                                mImageIconLuuBaiViet.setBackgroundResource(R.drawable.bg_pin_delete);
                                            } else {
                                                mImageIconLuuBaiViet.setBackgroundResource(R.drawable.bg_pin_icon);
                                            }

                                        }
                                    });
                        }
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Handles every button on the screen and in the drawer by view id. Each branch that acts on an
     * article uses the adapter's current fragment and does nothing when there is none.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_luu_bai_viet_menuright:

                    delayView(v);
                    if (mDetailBaiVietAdapterBaiDaLuu != null) {
                        DetailBaiVietFragBaiDaLuu detailBaiVietFrag = mDetailBaiVietAdapterBaiDaLuu.getCurrentFragment();
                        if (detailBaiVietFrag != null) {
                            // Toggles the saved state of the current article and lets the fragment
                            // update the drawer icon; the drawer is then closed so the article is
                            // visible again.
                            detailBaiVietFrag.LuuBaiViet(mImageIconLuuBaiViet);
                        }
                    }
                    if (mDrawerLayout.isDrawerOpen(mLinearLayoutMenu)) {
                        mDrawerLayout.closeDrawer(mLinearLayoutMenu);
                    }
                    break;
                case R.id.btn_giam_co_chu_menuright:
                    delayView(v);
                    if (mDetailBaiVietAdapterBaiDaLuu != null) {
                        DetailBaiVietFragBaiDaLuu detailBaiVietFrag = mDetailBaiVietAdapterBaiDaLuu.getCurrentFragment();
                        if (detailBaiVietFrag != null) {
                            detailBaiVietFrag.giamCoChu();
                        }
                    }
                    break;
                case R.id.btn_tang_co_chu_menuright:
                    delayView(v);
                    GKIMLog.l(4, "Tang cỡ chữ btn");
                    if (mDetailBaiVietAdapterBaiDaLuu != null) {
                        DetailBaiVietFragBaiDaLuu detailBaiVietFrag = mDetailBaiVietAdapterBaiDaLuu.getCurrentFragment();
                        if (detailBaiVietFrag != null) {
                            detailBaiVietFrag.TangcoChu();
                        }
                    }
                    break;
                case R.id.btn_share_detailviewpage:
                    if (mDetailBaiVietAdapterBaiDaLuu != null) {
                        DetailBaiVietFragBaiDaLuu detailBaiVietFrag = mDetailBaiVietAdapterBaiDaLuu.getCurrentFragment();
                        if (detailBaiVietFrag != null) {
                            ShareShowDialog newFragment = new ShareShowDialog();
                            // The share dialog is given the current fragment's article, not the
                            // one the screen was opened with.
                            newFragment.setmObjBaiViet(detailBaiVietFrag.getmObjBaiViet());
                            if (newFragment.getDialog() == null
                                    || !newFragment.getDialog().isShowing()) {
                                newFragment.show(getSupportFragmentManager(),
                                        "TimKiemDialog");
                            }
                        }
                    }
                    break;
                case R.id.btn_binhluan_detailviewpage:
                    delayView(v);
                    if (mDetailBaiVietAdapterBaiDaLuu != null) {
                        DetailBaiVietFragBaiDaLuu detailBaiVietFrag = mDetailBaiVietAdapterBaiDaLuu.getCurrentFragment();
                        if (detailBaiVietFrag != null) {
                            BinhLuanDialog newFragment = new BinhLuanDialog();
                            GKIMLog.l(4, "total page: " + detailBaiVietFrag.getTotal_page());
                            // Comments and their total page count are passed only when the
                            // fragment has loaded a list; the story id is passed whenever it is
                            // known, so the dialog can still work without a preloaded list.
                            if (detailBaiVietFrag.getListComment() != null) {
                                newFragment.setListAndPage(detailBaiVietFrag.getListComment(), detailBaiVietFrag.getTotal_page());
                                GKIMLog.l(4, "size list page: " + detailBaiVietFrag.getListComment().size());
                            }
                            if (detailBaiVietFrag.getStoryid() != null)
                                newFragment.setmStoryid(detailBaiVietFrag
                                        .getStoryid());
                            if (newFragment.getDialog() == null
                                    || !newFragment.getDialog().isShowing()) {
                                newFragment.show(getSupportFragmentManager(),
                                        "TUTORIAL_PEOPLE");
                            }
                        }
                    }
                    break;

                case R.id.btn_menuright_detailviewpage:
                    delayView(v);
                    // Only opens the drawer; closing it is left to back, swipe, or the save and
                    // night-mode actions.
                    if (!mDrawerLayout.isDrawerOpen(mLinearLayoutMenu)) {
                        mDrawerLayout.openDrawer(mLinearLayoutMenu);
                    }
                    break;
                case R.id.btn_che_do_doc_ban_dem_menuright:
                    delayView(v);
                    // Flips the global flag and stores it through setmMode, then updates the icon
                    // and label to match. Only the current fragment restyles now; other pages do
                    // it in onPageSelected.
                    if (AppPreferenceManager.modeNight) {
                        AppPreferenceManager.modeNight = false;
                        AppPreferenceManager.setmMode(false);
                        mImageIconCheDoMenuRight
                                .setBackgroundResource(R.drawable.bg_icon_chedo_bandem);
                        TextCheDo.setText(R.string.bat_che_do_doc_ban_dem);
                    } else {
                        AppPreferenceManager.modeNight = true;
                        AppPreferenceManager.setmMode(true);
                        mImageIconCheDoMenuRight
                                .setBackgroundResource(R.drawable.bg_icon_chedo_night);
                        TextCheDo.setText(R.string.tat_che_do_doc_ban_dem);
                    }
                    if (mDetailBaiVietAdapterBaiDaLuu != null) {
                        DetailBaiVietFragBaiDaLuu detailBaiVietFrag = mDetailBaiVietAdapterBaiDaLuu.getCurrentFragment();
                        if (detailBaiVietFrag != null) {
                            detailBaiVietFrag.checklayoutNight();
                        }
                    }
                    if (mDrawerLayout.isDrawerOpen(mLinearLayoutMenu)) {
                        mDrawerLayout.closeDrawer(mLinearLayoutMenu);
                    }
                    break;
                case R.id.btn_back_detailviewpage:
                    delayView(v);
                    // Going through onBackPressed keeps the drawer-first rule for the on-screen
                    // back button.
                    onBackPressed();

                    break;
            }
        }
    };

    /**
     * Public path to a larger font size on the current article, the same action as the drawer's
     * increase button.
     */
    public void TangCoChu() {
        if (mDetailBaiVietAdapterBaiDaLuu != null) {
            DetailBaiVietFragBaiDaLuu detailBaiVietFrag = mDetailBaiVietAdapterBaiDaLuu.getCurrentFragment();
            if (detailBaiVietFrag != null) {
                detailBaiVietFrag.TangcoChu();
            }
        }
    }

    /**
     * Refreshes the bar and badge from the current fragment using the same rules as
     * onPageSelected, so they can be updated without a page change.
     */
    public void thayDoiTitle() {
        if (mDetailBaiVietAdapterBaiDaLuu != null) {
            DetailBaiVietFragBaiDaLuu detailBaiVietFrag = mDetailBaiVietAdapterBaiDaLuu.getCurrentFragment();
            if (detailBaiVietFrag != null) {
                if (detailBaiVietFrag.getmObjBaiViet() != null && detailBaiVietFrag.getmObjBaiViet().getSectiontitle() != null) {
                    String title = UIUtils.getParentTitleForSubSection(detailBaiVietFrag.getmObjBaiViet().getSectionid() + "", AppPreferenceManager.mArrayListChuyenMuc);
                    mTextTitleBar.setText(title.equals("") ? detailBaiVietFrag.getmObjBaiViet().getSectiontitle() : title);
                } else
                    mTextTitleBar.setText("");
                if (detailBaiVietFrag.getmObjBaiViet() != null && detailBaiVietFrag.getmObjBaiViet().getLike_comment() != null
                        && !detailBaiVietFrag.getmObjBaiViet().getLike_comment().equals("0")) {
                    mTextCountBinhLuan.setText(detailBaiVietFrag.getmObjBaiViet().getLike_comment());
                    mTextCountBinhLuan.setVisibility(View.VISIBLE);
                } else {
                    mTextCountBinhLuan.setText("0");
                    mTextCountBinhLuan.setVisibility(View.GONE);
                }
            }
        }
    }

    private View ViewMenuLeft() {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so the XML root's layout params are lost; they are set here so
        // the menu fills the drawer.
        View parent = inflater.inflate(R.layout.item_menu_detail, null);
        parent.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mLayoutMenuDetailRight = Views.findViewById(parent, R.id.menu_detail_baiviet_right);
        mLayoutMenuDetailRight.setVisibility(View.VISIBLE);
        mImageLogoMenuLeft = Views.findViewById(parent, R.id.logo_thanhnien_menuleft);
        mImageLogoMenuLeft.setVisibility(View.VISIBLE);

        TextTuyChonMenuRight = Views
                .findViewById(parent, R.id.text_tuy_chon_menuright);
        TextTuyChonMenuRight.setTypeface(UIUtils.getDefaultTypeFace(this, 1));

        TextLuuBaiViet = Views.findViewById(parent,
                R.id.text_luu_bai_viet_menuright);
        TextLuuBaiViet.setTypeface(UIUtils.getDefaultTypeFace(this, 7));

        TextCongCu = Views.findViewById(parent, R.id.text_cong_cu);
        TextCongCu.setTypeface(UIUtils.getDefaultTypeFace(this, 1));

        TextTangCoChu = Views.findViewById(parent, R.id.text_tang_co_chu_menuright);
        TextTangCoChu.setTypeface(UIUtils.getDefaultTypeFace(this, 7));

        TextGiamCoChu = Views.findViewById(parent, R.id.text_giam_co_chu_menuright);
        TextGiamCoChu.setTypeface(UIUtils.getDefaultTypeFace(this, 7));

        mBtnTangCoChu = Views.findViewById(parent, R.id.btn_tang_co_chu_menuright);
        mBtnTangCoChu.setOnClickListener(mOnClickListener);

        mBtnGiamCoChu = Views.findViewById(parent, R.id.btn_giam_co_chu_menuright);
        mBtnGiamCoChu.setOnClickListener(mOnClickListener);

        mBtnCheDoBanDem = Views.findViewById(parent,
                R.id.btn_che_do_doc_ban_dem_menuright);
        mBtnCheDoBanDem.setOnClickListener(mOnClickListener);

        mBtnLuuBaiViet = Views.findViewById(parent,
                R.id.btn_luu_bai_viet_menuright);
        mBtnLuuBaiViet.setOnClickListener(mOnClickListener);

        mImageIconCheDoMenuRight = Views.findViewById(parent,
                R.id.image_icon_chedo_menuright);
        mImageIconLuuBaiViet = Views.findViewById(parent,
                R.id.icon_luubaiviet);
        TextCheDo = Views.findViewById(parent,
                R.id.text_che_do_doc_ban_dem_menuright);
        TextCheDo.setTypeface(UIUtils.getDefaultTypeFace(this, 7));

        // Sets the initial night-mode icon and label from the global flag, the same choice onStart
        // makes later.
        if (!AppPreferenceManager.modeNight) {
            mImageIconCheDoMenuRight
                    .setBackgroundResource(R.drawable.bg_icon_chedo_bandem);
            TextCheDo.setText(R.string.bat_che_do_doc_ban_dem);
        } else {
            mImageIconCheDoMenuRight
                    .setBackgroundResource(R.drawable.bg_icon_chedo_night);
            TextCheDo.setText(R.string.tat_che_do_doc_ban_dem);
        }
        return parent;
    }

}

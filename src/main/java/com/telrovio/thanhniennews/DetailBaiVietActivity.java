/*
 * Shows a swipeable pager of article details and opens it on the item the user picked. The full
 * item list and the picked item arrive as JSON strings in the launching Intent. A side drawer
 * holds night-mode, text-size and save actions. A single click listener serves both the top-bar
 * buttons and the drawer items, and hands most actions to the pager's current fragment through the
 * adapter. The title bar and comment-count badge are rebuilt from the current fragment's item or
 * article when the page changes or thayDoiTitle runs. Night mode is the static
 * AppPreferenceManager.modeNight flag, which the drawer icon and label follow.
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
import com.telrovio.thanhniennews.adapter.DetailBaiVietAdapter;
import com.telrovio.thanhniennews.base.BaseActivity;
import com.telrovio.thanhniennews.layout.BinhLuanDialog;
import com.telrovio.thanhniennews.layout.DetailBaiVietFrag;
import com.telrovio.thanhniennews.layout.ShareShowDialog;
import com.telrovio.thanhniennews.object.ObjBaiViet;
import com.telrovio.thanhniennews.object.ObjItemBox;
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

public class DetailBaiVietActivity extends BaseActivity {

    public ObjBaiViet mObjBaiViet;

    private TextView mTextCountBinhLuan;
    private Button mBtnBack;

    private ImageView mBtnBinhLuan;

    /**
     * Save-article icon inside the drawer menu. The page-change storage lookup sets it to the pin
     * or delete background, and the save action hands it to the fragment.
     */
    public ImageView mImageIconLuuBaiViet;

    private DrawerLayout mDrawerLayout;
    private LinearLayout mLinearLayoutMenu;

    /**
     * Set in onDestroy so that a late call to thayDoiTitle does nothing.
     */
    private boolean isDestroy = false;


    private TextView TextCheDo;//Text CHe do ban dem
    private Button mBtnShare;
    private LinearLayout mBtnCheDoBanDem;
    private LinearLayout mBtnLuuBaiViet;

    private ImageView mImageIconCheDoMenuRight;

    private Button mBtnMoreMenuRight;


    private LinearLayout mBtnTangCoChu;//btn_tang_co_chu_menuright
    private LinearLayout mBtnGiamCoChu;//btn_giam_co_chu_menuright

    /**
     * Stays null until initViews creates it, so every path to the current fragment checks it
     * first.
     */
    private DetailBaiVietAdapter mDetailBaiVietAdapter;

    private Button TextTuyChonMenuRight;
    private TextView TextLuuBaiViet;
    private TextView TextCongCu;
    private TextView TextTangCoChu;
    private TextView TextGiamCoChu;
    /**
     * Items decoded from the "KEY_ARRAY" extra, one pager page per item. It stays null when the
     * Intent has no extras.
     */
    private ArrayList<ObjItemBox> ListBox;
    private ViewPager mViewPager;
    private TextView mTextTitleBar;

    /**
     * The item that was opened, decoded from "KEY_ITEMBOX". Its story id picks the starting page,
     * and its section and like count seed the title bar and badge.
     */
    private ObjItemBox mObjItemBox;
    private ImageView mImageLogoMenuLeft;
    private ScrollView mLayoutMenuDetailRight;

    /**
     * Public so it can be reached from outside. It receives every activity result in
     * onActivityResult.
     */
    public TwitterLoginButton mTwitterLoginButton;

    /**
     * Built in injectDependencies against the R.id.content_splash container.
     */
    private ScreenPresenter screenPresenter;

    /**
     * Relies on the drawer, adapter and menu views that initViews and ViewMenuLeft assign. View
     * ids not listed in the switch are ignored.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_menuright_detailviewpage: {
                    delayView(v);

                    // Opens the drawer only when it is closed, so a repeated tap does not start
                    // the animation again.
                    if (!mDrawerLayout.isDrawerOpen(mLinearLayoutMenu)) {
                        mDrawerLayout.openDrawer(mLinearLayoutMenu);
                    }

                    break;
                }
                case R.id.btn_che_do_doc_ban_dem_menuright: {
                    delayView(v);
                    // Flips the static flag and persists it. The label then offers the opposite
                    // action, so in night mode it reads as the turn-off text.
                    if (!AppPreferenceManager.modeNight) {
                        AppPreferenceManager.modeNight = true;
                        AppPreferenceManager.setmMode(true);
                        mImageIconCheDoMenuRight.setBackgroundResource(R.drawable.bg_icon_chedo_night);

                        TextCheDo.setText(R.string.tat_che_do_doc_ban_dem);
                    } else {
                        AppPreferenceManager.modeNight = false;
                        AppPreferenceManager.setmMode(false);
                        mImageIconCheDoMenuRight.setBackgroundResource(R.drawable.bg_icon_chedo_bandem);
                        TextCheDo.setText(R.string.bat_che_do_doc_ban_dem);
                    }
                    // Only the current fragment is relaid out here. Other pages pick up the mode
                    // in onPageSelected when they become current.
                    if (mDetailBaiVietAdapter != null) {
                        DetailBaiVietFrag mDetailFrag = mDetailBaiVietAdapter.getCurrentFragment();
                        if (mDetailFrag != null) {
                            mDetailFrag.checklayoutNight();
                        }

                    }
                    // Closes the drawer after the toggle so the restyled article is visible.
                    if (mDrawerLayout.isDrawerOpen(mLinearLayoutMenu)) {
                        mDrawerLayout.closeDrawer(mLinearLayoutMenu);
                    }

                    break;
                }
                case R.id.btn_back_detailviewpage: {
                    delayView(v);
                    // Goes through onBackPressed, so an open drawer is closed first instead of
                    // leaving the screen.
                    onBackPressed();
                    break;
                }

                case R.id.btn_binhluan_detailviewpage: {
                    delayView(v);
                    if (mDetailBaiVietAdapter != null) {
                        DetailBaiVietFrag mDetailFrag = mDetailBaiVietAdapter.getCurrentFragment();
                        if (mDetailFrag != null) {
                            // Builds a new dialog on every tap. The comment list and page total
                            // are passed only once the fragment has loaded a list, and the story
                            // id only when it is present.
                            BinhLuanDialog mBinhLuanDialog = new BinhLuanDialog();
                            GKIMLog.l(4, "total page: " + mDetailFrag.getTotal_page());
                            if (mDetailFrag.getListComment() != null) {
                                mBinhLuanDialog.setListAndPage(mDetailFrag.getListComment(), mDetailFrag.getTotal_page());
                                GKIMLog.l(4, "size list page: " + mDetailFrag.getListComment().size());
                            }
                            if (mDetailFrag.getStoryid() != null) {
                                mBinhLuanDialog.setmStoryid(mDetailFrag.getStoryid());
                            }
                            // A newly built DialogFragment has no Dialog yet, so getDialog() is
                            // null and the dialog is shown.
                            if (mBinhLuanDialog.getDialog() == null || !mBinhLuanDialog.getDialog().isShowing())
                                mBinhLuanDialog.show(getSupportFragmentManager(),
                                        "TUTORIAL_PEOPLE");
                        }

                    }
                    break;
                }

                // The only case that skips delayView. The share dialog gets the fragment's article
                // object as it stands.
                case R.id.btn_share_detailviewpage: {
                    if (mDetailBaiVietAdapter != null) {
                        DetailBaiVietFrag mDetailFrag = mDetailBaiVietAdapter.getCurrentFragment();
                        if (mDetailFrag != null) {
                            ShareShowDialog shareShowDialog = new ShareShowDialog();

                            shareShowDialog.setmObjBaiViet(mDetailFrag.getmObjBaiViet());
                            if (shareShowDialog.getDialog() == null || !shareShowDialog.getDialog().isShowing())
                                shareShowDialog.show(getSupportFragmentManager(), "TimKiemDialog");
                        }

                    }
                    break;
                }

                // Text-size changes go to the current fragment and leave the drawer open, so the
                // user can tap several times in a row.
                case R.id.btn_tang_co_chu_menuright: {
                    delayView(v);
                    GKIMLog.l(4, "Tang cỡ chữ btn");
                    if (mDetailBaiVietAdapter != null) {
                        DetailBaiVietFrag mDetailFrag = mDetailBaiVietAdapter.getCurrentFragment();
                        if (mDetailFrag != null) mDetailFrag.TangcoChu();
                    }
                    break;
                }
                case R.id.btn_giam_co_chu_menuright: {
                    delayView(v);
                    if (mDetailBaiVietAdapter != null) {
                        DetailBaiVietFrag mDetailFrag = mDetailBaiVietAdapter.getCurrentFragment();
                        if (mDetailFrag != null) mDetailFrag.giamCoChu();
                    }

                    break;
                }

                case R.id.btn_luu_bai_viet_menuright: {
                    delayView(v);
                    if (mDetailBaiVietAdapter != null) {
                        DetailBaiVietFrag mDetailFrag = mDetailBaiVietAdapter.getCurrentFragment();
                        // The fragment gets the save icon so it can change its background itself.
                        // The drawer closes afterwards.
                        if (mDetailFrag != null) mDetailFrag.LuuBaiViet(mImageIconLuuBaiViet);
                    }

                    if (mDrawerLayout.isDrawerOpen(mLinearLayoutMenu)) {
                        mDrawerLayout.closeDrawer(mLinearLayoutMenu);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Null when the activity was started without extras.
     */
    public ObjItemBox getmObjItemBox() {
        return mObjItemBox;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calls the base class first, then forwards every result to the Twitter button so its
        // login flow can finish. The button is skipped while initViews has not assigned it.
        super.onActivityResult(requestCode, resultCode, data);

        // Pass the activity result to the login button.
        if(mTwitterLoginButton!=null){
            mTwitterLoginButton.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait unless the static modeTable flag is set.
        if (!AppPreferenceManager.modeTable) {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Syncs the drawer icon and label with the shared static flag each time the activity
        // becomes visible. The null checks cover a call before ViewMenuLeft has assigned these
        // views.
        if (!AppPreferenceManager.modeNight) {

            if (mImageIconCheDoMenuRight != null)
                mImageIconCheDoMenuRight.setBackgroundResource(R.drawable.bg_icon_chedo_bandem);

            if (TextCheDo != null) {
                TextCheDo.setText(R.string.bat_che_do_doc_ban_dem);
            }
        } else {

            if (mImageIconCheDoMenuRight != null)
                mImageIconCheDoMenuRight.setBackgroundResource(R.drawable.bg_icon_chedo_night);

            if (TextCheDo != null)
                TextCheDo.setText(R.string.tat_che_do_doc_ban_dem);
        }

    }

    @Override
    protected void injectDependencies() {
        screenPresenter = ScreenPresenter.create(getSupportFragmentManager(), R.id.content_splash);
    }

    @Override
    public void onBackPressed() {
        try {
            // A first back press with the drawer open only closes it. A second one leaves with a
            // slide-out transition followed by an explicit finish.
            if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mLinearLayoutMenu)) {
                mDrawerLayout.closeDrawer(mLinearLayoutMenu);
            } else {
                super.onBackPressed();
                overridePendingTransition(R.anim.slide_left_to_rightcurrent,
                        R.anim.slide_current_left_to_right);
                finish();
            }
        } catch (Exception e) {
        }
    }
    @Override
    protected void initViews() {
        super.initViews();
        Intent intent = getIntent();
        // Decodes both extras with Gson. The list needs a TypeToken because List<ObjItemBox>
        // cannot be given as a plain class.
        if (intent.getExtras() != null) {
            String ListBoxHome = intent.getStringExtra("KEY_ARRAY");
            String objItemBox = intent.getStringExtra("KEY_ITEMBOX");
            Gson gson = new Gson();
            ListBox = gson.fromJson(ListBoxHome, new TypeToken<List<ObjItemBox>>() {
            }.getType());
            GKIMLog.l(4, "ListBoxHome: " + ListBox.size());

            mObjItemBox = gson.fromJson(objItemBox, ObjItemBox.class);
            GKIMLog.l(4, "objItemBox: " + mObjItemBox.getSectiontitle());
        }
        // The layout must be set after decoding and before any view lookups below.
        setContentView(R.layout.dialog_detailviewpage);
        mDrawerLayout = (DrawerLayout) Views.findViewById(this, R.id.drawer);
        mLinearLayoutMenu = (LinearLayout) Views.findViewById(this, R.id.layoutmenu_detail);
        // Builds the drawer menu and inserts it. ViewMenuLeft also assigns the menu fields used by
        // the listener and onStart.
        mLinearLayoutMenu.addView(ViewMenuLeft());
        mTwitterLoginButton = (TwitterLoginButton) Views.findViewById(this, R.id.twitter_login_button);

        mTextCountBinhLuan = (TextView) Views.findViewById(this, R.id.count_coment_btn_binhluan);
        mViewPager = (ViewPager) Views.findViewById(this, R.id.viewpager_dialog_detail_baiviet);
        mTextTitleBar = (TextView) Views.findViewById(this, R.id.title_bar_detailviewpage);
        mTextTitleBar.setTypeface(UIUtils.getDefaultTypeFace(this, 1));
        // The adapter gets the decoded list and this activity.
        mDetailBaiVietAdapter = new DetailBaiVietAdapter(getSupportFragmentManager(), ListBox, DetailBaiVietActivity.this);
        // Keeps two pages on each side of the current one alive, so nearby fragments keep their
        // loaded state.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mDetailBaiVietAdapter);

        mBtnBack = (Button) Views.findViewById(this, R.id.btn_back_detailviewpage);
        mBtnBack.setOnClickListener(mOnClickListener);


        mBtnMoreMenuRight = (Button) Views.findViewById(this, R.id.btn_menuright_detailviewpage);
        mBtnMoreMenuRight.setOnClickListener(mOnClickListener);

        mBtnBinhLuan = (ImageView) Views.findViewById(this, R.id.btn_binhluan_detailviewpage);
        mBtnBinhLuan.setOnClickListener(mOnClickListener);

        mBtnShare = (Button) Views.findViewById(this, R.id.btn_share_detailviewpage);
        mBtnShare.setOnClickListener(mOnClickListener);


        // Linear search for the first item whose story id equals the opened item's. If the opened
        // item matches index 3, the pager starts on page 3. With no match it stays on page 0.
        if (ListBox != null) {
            for (int i = 0; i < ListBox.size(); i++) {
                if (mObjItemBox.getStoryid().equals(ListBox.get(i).getStoryid())) {
                    mViewPager.setCurrentItem(i);
                    break;
                }
            }
        }
        // getParentTitleForSubSection returning "" means the item's own section title is shown
        // instead.
        if (mObjItemBox != null && mObjItemBox.getSectiontitle() != null) {
            String strTitle = UIUtils.getParentTitleForSubSection(mObjItemBox.getSectionid(), AppPreferenceManager.mArrayListChuyenMuc);
            mTextTitleBar.setText(strTitle.equals("") ? mObjItemBox.getSectiontitle() : strTitle);
        }


        // The badge appears only for a non-null count other than "0". A count of "12" shows 12,
        // while "0" or null resets the text to "0" and hides the badge.
        if (mObjItemBox != null && mObjItemBox.getLike_comment() != null && !mObjItemBox.getLike_comment().equals("0")) {
            mTextCountBinhLuan.setText(mObjItemBox.getLike_comment());
            mTextCountBinhLuan.setVisibility(View.VISIBLE);
        } else {
            mTextCountBinhLuan.setText("0");
            mTextCountBinhLuan.setVisibility(View.GONE);
        }
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (mDetailBaiVietAdapter != null) {
                    GKIMLog.l(4, "position: " + position);
                    // Looks the fragment up by pager id and position. If none exists yet, the
                    // title, badge and save icon keep their previous values.
                    DetailBaiVietFrag mDetailFrag = mDetailBaiVietAdapter.findFragmentByPosition(mViewPager.getId(), position);
                    if (mDetailFrag == null) {
                        return;
                    }
                    // The item's section title is used when non-empty, then the article's, then a
                    // blank title. Each title is replaced by the parent section title when
                    // getParentTitleForSubSection returns one. The article's section id is turned
                    // into a string by "" concatenation.
                    if (mDetailFrag.getmObjItemBox() != null && mDetailFrag.getmObjItemBox().getSectiontitle() != null && !mDetailFrag.getmObjItemBox().getSectiontitle().equals("")) {
                        String strTitle = UIUtils.getParentTitleForSubSection(mDetailFrag.getmObjItemBox().getSectionid(), AppPreferenceManager.mArrayListChuyenMuc);
                        mTextTitleBar.setText(strTitle.equals("") ? mDetailFrag.getmObjItemBox().getSectiontitle() : strTitle);
                    } else if (mDetailFrag.getmObjBaiViet() != null && mDetailFrag.getmObjBaiViet().getSectiontitle() != null) {
                        String strTitle = UIUtils.getParentTitleForSubSection("" + mDetailFrag.getmObjBaiViet().getSectionid(), AppPreferenceManager.mArrayListChuyenMuc);
                        mTextTitleBar.setText(strTitle.equals("") ? mDetailFrag.getmObjBaiViet().getSectiontitle() : strTitle);
                    } else {
                        mTextTitleBar.setText("");
                    }


                    // Same badge rule as in initViews, checking the item first and then the
                    // article.
                    if (mDetailFrag.getmObjItemBox() != null && mDetailFrag.getmObjItemBox().getLike_comment() != null && !mDetailFrag.getmObjItemBox().getLike_comment().equals("0")) {
                        mTextCountBinhLuan.setText(mDetailFrag.getmObjItemBox().getLike_comment());
                        mTextCountBinhLuan.setVisibility(View.VISIBLE);
                    } else if (mDetailFrag.getmObjBaiViet() != null && mDetailFrag.getmObjBaiViet().getLike_comment() != null && !mDetailFrag.getmObjBaiViet().getLike_comment().equals("0")) {
                        mTextCountBinhLuan.setText(mDetailFrag.getmObjBaiViet().getLike_comment());
                        mTextCountBinhLuan.setVisibility(View.VISIBLE);
                    } else {
                        mTextCountBinhLuan.setText("0");
                        mTextCountBinhLuan.setVisibility(View.GONE);
                    }

                    // Reapplies the night layout to the page that just became current, because the
                    // toggle only touched the page that was current then.
                    mDetailFrag.checklayoutNight();

                    if (mDetailFrag.getmObjBaiViet() != null && mDetailFrag.getmObjBaiViet().getStoryid() != null) {
                        // Asynchronous lookup in the NoSQL store, bucket "bucket", keyed by the
                        // article's story id. It runs only once the fragment has an article with a
                        // story id.
                        NoSQL.with(DetailBaiVietActivity.this).using(ObjBaiViet.class).bucketId("bucket").entityId(mDetailFrag.getmObjBaiViet().getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
                            @Override
                            public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> savedEntities) {
                                // A stored entry means the article is already saved
                                GKIMLog.l(4, "SIZENEW: " + savedEntities.size());
                                if (savedEntities.size() > 0) {
                                    mImageIconLuuBaiViet.setBackgroundResource(R.drawable.bg_pin_delete);
                                } else {
                                    mImageIconLuuBaiViet.setBackgroundResource(R.drawable.bg_pin_icon);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onPageScrolled(int paramInt1, float pos1,
                                       int paramInt2) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Public counterpart of the increase-text-size click, for callers outside the listener.
     */
    public void TangCoChu() {

        if (mDetailBaiVietAdapter != null) {
            DetailBaiVietFrag mDetailFrag = mDetailBaiVietAdapter.getCurrentFragment();
            if (mDetailFrag != null) mDetailFrag.TangcoChu();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set after the base teardown so that thayDoiTitle calls made from then on return early.
        isDestroy = true;
    }
    /**
     * Refreshes the title and badge from the current fragment with the same priority as
     * onPageSelected. Here both section ids are turned into strings by "" concatenation. It does
     * nothing after onDestroy or before the adapter exists, and any exception is caught and
     * dropped.
     */
    public void thayDoiTitle() {
        try {
            if (!isDestroy) {
                if (mDetailBaiVietAdapter != null) {
                    DetailBaiVietFrag mDetailFrag = mDetailBaiVietAdapter.getCurrentFragment();
                    if (mDetailFrag == null) {
                        return;
                    }
                    if (mDetailFrag.getmObjItemBox() != null && mDetailFrag.getmObjItemBox().getSectiontitle() != null && !mDetailFrag.getmObjItemBox().getSectiontitle().equals("")) {
                        String strTitle = UIUtils.getParentTitleForSubSection(mDetailFrag.getmObjItemBox().getSectionid() + "", AppPreferenceManager.mArrayListChuyenMuc);
                        mTextTitleBar.setText(strTitle.equals("") ? mDetailFrag.getmObjItemBox().getSectiontitle() : strTitle);
                    } else if (mDetailFrag.getmObjBaiViet() != null && mDetailFrag.getmObjBaiViet().getSectiontitle() != null) {
                        String strTitle = UIUtils.getParentTitleForSubSection(mDetailFrag.getmObjBaiViet().getSectionid() + "", AppPreferenceManager.mArrayListChuyenMuc);
                        mTextTitleBar.setText(strTitle.equals("") ? mDetailFrag.getmObjBaiViet().getSectiontitle() : strTitle);
                    } else {
                        mTextTitleBar.setText("");
                    }


                    if (mDetailFrag.getmObjItemBox() != null && mDetailFrag.getmObjItemBox().getLike_comment() != null && !mDetailFrag.getmObjItemBox().getLike_comment().equals("0")) {
                        mTextCountBinhLuan.setText(mDetailFrag.getmObjItemBox().getLike_comment());
                        mTextCountBinhLuan.setVisibility(View.VISIBLE);
                    } else if (mDetailFrag.getmObjBaiViet() != null && mDetailFrag.getmObjBaiViet().getLike_comment() != null && !mDetailFrag.getmObjBaiViet().getLike_comment().equals("0")) {
                        mTextCountBinhLuan.setText(mDetailFrag.getmObjBaiViet().getLike_comment());
                        mTextCountBinhLuan.setVisibility(View.VISIBLE);
                    } else {
                        mTextCountBinhLuan.setText("0");
                        mTextCountBinhLuan.setVisibility(View.GONE);
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Public counterpart of the decrease-text-size click.
     */
    public void GiamCoChu() {
        if (mDetailBaiVietAdapter != null) {
            DetailBaiVietFrag mDetailFrag = mDetailBaiVietAdapter.getCurrentFragment();
            if (mDetailFrag != null) mDetailFrag.giamCoChu();
        }
    }

    /**
     * Reapplies night mode to the current page only.
     */
    public void checkLoadDataNight() {
        if (mDetailBaiVietAdapter != null) {
            DetailBaiVietFrag mDetailFrag = mDetailBaiVietAdapter.getCurrentFragment();
            if (mDetailFrag != null) mDetailFrag.checklayoutNight();
        }
    }


    /**
     * Builds the drawer content. It looks up the menu views, sets their typefaces, binds the
     * shared click listener and sets the night-mode icon and label from the static flag.
     */
    private View ViewMenuLeft() {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent drops the root's XML layout parameters, which is why
        // match-parent parameters are set on the next line.
        View childView = inflater.inflate(R.layout.item_menu_detail, null);
        childView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        mLayoutMenuDetailRight = (ScrollView) Views.findViewById(childView, R.id.menu_detail_baiviet_right);
        mLayoutMenuDetailRight.setVisibility(View.VISIBLE);
        mImageLogoMenuLeft = (ImageView) Views.findViewById(childView, R.id.logo_thanhnien_menuleft);
        mImageLogoMenuLeft.setVisibility(View.VISIBLE);

        TextTuyChonMenuRight = (Button) Views.findViewById(childView, R.id.text_tuy_chon_menuright);
        TextTuyChonMenuRight.setTypeface(UIUtils.getDefaultTypeFace(this, 1));

        TextLuuBaiViet = (TextView) Views.findViewById(childView, R.id.text_luu_bai_viet_menuright);
        TextLuuBaiViet.setTypeface(UIUtils.getDefaultTypeFace(this, 7));

        TextCongCu = (TextView) Views.findViewById(childView, R.id.text_cong_cu);
        TextCongCu.setTypeface(UIUtils.getDefaultTypeFace(this, 1));

        TextTangCoChu = (TextView) Views.findViewById(childView, R.id.text_tang_co_chu_menuright);
        TextTangCoChu.setTypeface(UIUtils.getDefaultTypeFace(this, 7));

        TextGiamCoChu = (TextView) Views.findViewById(childView, R.id.text_giam_co_chu_menuright);
        TextGiamCoChu.setTypeface(UIUtils.getDefaultTypeFace(this, 7));

        mBtnTangCoChu = (LinearLayout) Views.findViewById(childView, R.id.btn_tang_co_chu_menuright);
        mBtnTangCoChu.setOnClickListener(mOnClickListener);

        mBtnGiamCoChu = (LinearLayout) Views.findViewById(childView, R.id.btn_giam_co_chu_menuright);
        mBtnGiamCoChu.setOnClickListener(mOnClickListener);


        mBtnCheDoBanDem = (LinearLayout) Views.findViewById(childView, R.id.btn_che_do_doc_ban_dem_menuright);
        mBtnCheDoBanDem.setOnClickListener(mOnClickListener);

        mBtnLuuBaiViet = (LinearLayout) Views.findViewById(childView, R.id.btn_luu_bai_viet_menuright);
        mBtnLuuBaiViet.setOnClickListener(mOnClickListener);

        mImageIconCheDoMenuRight = (ImageView) Views.findViewById(childView, R.id.image_icon_chedo_menuright);
        mImageIconLuuBaiViet = (ImageView) Views.findViewById(childView, R.id.icon_luubaiviet);

        TextCheDo = (TextView) Views.findViewById(childView, R.id.text_che_do_doc_ban_dem_menuright);
        TextCheDo.setTypeface(UIUtils.getDefaultTypeFace(this, 7));
        // Same icon and label mapping as onStart, so the menu is correct when first built.
        if (!AppPreferenceManager.modeNight) {
            mImageIconCheDoMenuRight.setBackgroundResource(R.drawable.bg_icon_chedo_bandem);
            TextCheDo.setText(R.string.bat_che_do_doc_ban_dem);
        } else {
            mImageIconCheDoMenuRight.setBackgroundResource(R.drawable.bg_icon_chedo_night);
            TextCheDo.setText(R.string.tat_che_do_doc_ban_dem);
        }
        return childView;
    }
}

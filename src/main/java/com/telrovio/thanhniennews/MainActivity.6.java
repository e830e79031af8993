package com.telrovio.thanhniennews;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.telrovio.thanhniennews.adapter.ViewPageSessionAdapter;
import com.telrovio.thanhniennews.base.BaseActivity;
import com.telrovio.thanhniennews.gui.ItemMenuChuyenMuc;
import com.telrovio.thanhniennews.layout.HomeFrag;
import com.telrovio.thanhniennews.layout.SessionFrag;
import com.telrovio.thanhniennews.object.ObjChuyenMuc;
import com.telrovio.thanhniennews.object.ObjItemBox;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.Events;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;
import com.telrovio.thanhniennews.widget.DragImageView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import java.util.ArrayList;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;

public class MainActivity extends BaseActivity {

    private DrawerLayout mDrawerLayout;

    private LinearLayout mMainMenuLeft;
    private ScrollView mLayoutMenuChinhLeft, mLayoutEditMenuChinhLeft, mLayoutMenuTuyChinhLeft;


    private LinearLayout mMainMenuRight,mLayoutDetail,mLayoutBaiDaLuu, mLayoutTimKiemBaiViet;

    private LinearLayout mLayoutHeader, mLayoutSearch, mLayoutShowSubSeesionRight;


    private ViewPager mViewPageMain;

    private ViewPageSessionAdapter mViewPageSessionAdapter;

    private boolean isLoadLanDau = true;
    private boolean isChangePns = false;
    private boolean isChangeSapxep = false;
    
    private SignInButton mSignInButton;
    private Button TextSubSeesionRight, mBtnSearch, mBtnHuy, mBtnClearEdit;

    private Button mBtnSearchHome;
    private Button BtnMenuHome, BtnSubSeesionHome, BtnCheDoHome, BtnUploadHome, BtnVideoHome;
    private ImageView mImageBgHeader, mImageLogo;
    private TextView mTextBase, mTextPhienBan;
    private EditText mEditSearch;
    private DragImageView mDragImageView;

    private GoogleApiClient mGoogleApiClient;


    public TwitterLoginButton mTwitterLoginButton;
    /**
     * Builds the whole main screen: both drawer menus, the section pager, header buttons, search
     * bar, Google sign-in client, and the optional launch from a notification. Views must exist in
     * activity_main before the lookups that follow.
     */
    @Override
    protected void initViews() {
    	super.initViews();
        setContentView(R.layout.activity_main);


        mDrawerLayout = Views.findViewById(this, R.id.drawer);


        mMainMenuLeft = Views.findViewById(this, R.id.layoutmenu_left);
        mMainMenuLeft.addView(ViewMenuLeft());

   

        mMainMenuRight = Views.findViewById(this, R.id.layoutmenu_right);
        mMainMenuRight.addView(ViewMenuRight());

  





        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {


            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // The flag starts true, so the first opening does not reload the section list. A
                // reload happens only after other code has cleared the flag, and then it is set
                // true again so the reload runs once.
                if (!isLoadLanDau) {
                    loadLayoutChuyenMuc();
                    isLoadLanDau = true;
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Only one dialog is shown per close, and the sort-order change is asked about
                // first. If both flags are set, isChangePns stays true and its dialog appears on a
                // later close.
                if (isChangeSapxep) {
                    final MaterialDialog mMaterialDialog = new MaterialDialog(MainActivity.this);
                    mMaterialDialog.setMessage("" + getString(R.string.ban_co_muon_luu_thay_doi_chuyen_muc));
                    mMaterialDialog.setPositiveButton(getString(R.string.luu), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Each button clears its own flag, whether the user saves or skips, so
                            // the same question is not asked again on the next close.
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
                // The dialog does not block, so these lines run as soon as the drawer closes,
                // before the user answers. The left drawer always returns to the main-menu panel
                // and reloads its sections.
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
        // The view is absent from some layouts, and then the AR button is skipped entirely.
        if (mDragImageView != null) {
            GKIMLog.lf(this, 0, TAG + "=>AR SDK has support for this device");
            // Place the AR button relative to the screen size
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDragImageView.getLayoutParams();

            // The button's top-left corner is placed at 75% of the screen width and 28% of the
            // height. For example, a 1080x1920 display gives leftMargin 810 and topMargin 537,
            // since the int cast truncates 537.6.
            layoutParams.leftMargin = (int) (width * 0.75f);
            layoutParams.topMargin = (int) (height * 0.28f);

            mDragImageView.setLayoutParams(layoutParams);
            // The view handles its own touches, which is what makes it draggable, while clicks
            // still go to the shared listener.
            mDragImageView.setOnTouchListener(mDragImageView);
            mDragImageView.setOnClickListener(mOnClickListener);

            // This runs before layout, so getWidth and getHeight usually report 0 here.
            GKIMLog.lf(this, 0, TAG + "=>size: [" + mDragImageView.getWidth() + ", " + mDragImageView.getHeight() + "], position: [" + layoutParams.leftMargin + ", " + layoutParams.topMargin + "]");
        }

        mViewPageMain = Views.findViewById(this, R.id.viewpager_main);

        mLayoutDetail = Views.findViewById(this, R.id.content_main_detail);

        mLayoutBaiDaLuu = Views.findViewById(this, R.id.content_main_baidaluu);
        mLayoutBaiDaLuu.setVisibility(View.GONE);
        mLayoutTimKiemBaiViet = Views.findViewById(this, R.id.content_main_timkiembaiviet);
        mLayoutTimKiemBaiViet.setVisibility(View.GONE);


        // Only the left drawer can be swiped at start. The right drawer, which holds subsections,
        // stays locked until a section that has subsections is shown.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mMainMenuLeft);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuRight);
        mViewPageSessionAdapter = new ViewPageSessionAdapter(getSupportFragmentManager());
        // Keeps two pages on each side of the current one alive, so nearby sections are not
        // rebuilt on every swipe.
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

        // The listener uses BtnSubSeesionHome, BtnVideoHome and the other fields assigned further
        // down in this method. It only fires on a page change, so those fields must be set by
        // then.
        mViewPageMain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (mViewPageSessionAdapter != null) {
                    // The page type is decided by comparing simple class names against the
                    // fragment from getItem.
                    Fragment mFragment = mViewPageSessionAdapter.getItem(i);

                    if (mFragment.getClass().getSimpleName().equals(HomeFrag.class.getSimpleName())) {
                        mImageLogo.setVisibility(View.VISIBLE);
                        mTextBase.setVisibility(View.GONE);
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
                        // A section without its data object falls to the else branch below, which
                        // keeps the right drawer locked and hides the subsection button.
                        if (mSessionFrag.getmObjChuyenMuc() != null) {
                            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mMainMenuLeft);
                            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mMainMenuRight);
                            BtnSubSeesionHome.setVisibility(View.VISIBLE);


                            mTextPhienBan.setVisibility(View.VISIBLE);
                            mImageBgHeader.setImageResource(R.drawable.color_xanh);
                            // A slug containing "video" overrides the section setup above. It
                            // shows the upload button, hides the video button, and locks the right
                            // drawer again.
                            if (mSessionFrag.getmObjChuyenMuc().getSlug() != null && mSessionFrag.getmObjChuyenMuc().getSlug().contains("video")) {
                                BtnUploadHome.setVisibility(View.VISIBLE);
                                BtnVideoHome.setVisibility(View.GONE);
                                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mMainMenuLeft);
                                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mMainMenuRight);
                                BtnSubSeesionHome.setVisibility(View.GONE);
                            }
                            // These button ids serve only as tag keys on the header image, one per
                            // header URL variant. Clearing them first stops the previous section's
                            // URLs from staying attached when the new section lacks one.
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

                            // On phones the plain top image is used. When modeTable is set, the
                            // landscape or portrait variant is chosen by the current orientation.
                            // A null URL leaves urlImage as "", which falls back to the solid
                            // colour.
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
                                        // The solid header colour is shown while the image loads
                                        // and stays there if loading fails.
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
                            // For the "the-thao" section, the title text is cleared only when a
                            // header image is being loaded.
                            if (mSessionFrag.getmObjChuyenMuc().getSlug() != null && mSessionFrag.getmObjChuyenMuc().getSlug().equals("the-thao") && !urlImage.equals("")) {
                                mTextBase.setText("");
                            }
                            // Subsection rows are rebuilt from scratch on every page change, so
                            // rows from the previous section never remain.
                            if (mLayoutShowSubSeesionRight != null) {
                                if (mLayoutShowSubSeesionRight.getChildCount() > 0) {
                                    mLayoutShowSubSeesionRight.removeAllViews();
                                }
                                if (mSessionFrag.getmObjChuyenMuc().getSubsection() != null && mSessionFrag.getmObjChuyenMuc().getSubsection().size() > 0) {
                                    for (int j = 0; j < mSessionFrag.getmObjChuyenMuc().getSubsection().size(); j++) {
                                        final ItemMenuChuyenMuc mMenuChuyenMuc = new ItemMenuChuyenMuc(MainActivity.this);
                                        mMenuChuyenMuc.setName(((ObjChuyenMuc) mSessionFrag.getmObjChuyenMuc().getSubsection().get(j)).getTitle() + "");
                                        mMenuChuyenMuc.setShowIconDrag(false);
                                        mMenuChuyenMuc.setShowIcon(false);
                                        mMenuChuyenMuc.setClickable(true);
                                        mMenuChuyenMuc.setOnClickListener(mOnClickListenerSubSeesion);
                                        // Each row's tag carries its ObjChuyenMuc, which is how
                                        // mOnClickListenerSubSeesion knows which subsection was
                                        // tapped.
                                        mMenuChuyenMuc.setTag(mSessionFrag.getmObjChuyenMuc().getSubsection().get(j));
                                        mLayoutShowSubSeesionRight.addView(mMenuChuyenMuc);
                                        mMenuChuyenMuc.setIcon(((ObjChuyenMuc) mSessionFrag.getmObjChuyenMuc().getSubsection().get(j)).getSectionicon() + "");
                                    }
                                } else {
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

                    // The cast and checklayoutNight call go to the live fragment held for this
                    // pager position. That is found by findFragmentByPosition and is not the
                    // getItem result, but its type is still judged from the getItem result, so the
                    // two must match in class.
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

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        mSignInButton = Views.findViewById(this, R.id.google_login_button);
        mSignInButton.setSize(SignInButton.SIZE_WIDE);
        mSignInButton.setScopes(gso.getScopeArray());
        mSignInButton.setOnClickListener(mOnClickListener);

        // enableAutoManage ties connecting and disconnecting this client to the activity
        // lifecycle, so no manual connect or disconnect is needed here. Connection failures are
        // only logged.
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
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
                boolean handled = false;
                // Only the search action is consumed. Blank or whitespace-only input is swallowed
                // without navigating, and any other action returns false so default handling
                // applies.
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


        // Extras are treated as a notification launch: the analytics event is sent whenever any
        // extras are present, even with no "alert".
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
                // An article is opened only for a non-empty "alert". It goes into a one-item list
                // whose title is the alert text and whose id is "StoryId", which may be null if
                // that key is absent.
                if (mText != null && !mText.equals("")) {
                    ObjItemBox mObjItemBox = new ObjItemBox();
                    mObjItemBox.setStoryid(extras.getString("StoryId"));
                    mObjItemBox.setStorytitle(extras.getString("alert"));
                    ArrayList<ObjItemBox> mListOBjDetail = new ArrayList<ObjItemBox>();
                    mListOBjDetail.add(mObjItemBox);
                    onNaviFragMain(Events.NaviFrag.DetailBaiVietViewPageFrag.withExtras(mListOBjDetail).setTag(R.id.refresh_home,mObjItemBox));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    }

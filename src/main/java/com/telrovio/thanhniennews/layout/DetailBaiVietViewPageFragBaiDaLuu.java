/*
 * Shows a swipeable pager of saved articles that opens on the article passed to the constructor,
 * and keeps one title bar and one comment-count badge matching whichever page is current. The
 * constructor stores the list and the starting article. injectViews wires the pager, the four
 * buttons and the page listener, then picks the start page and the first title. The page listener,
 * the click handler and the public methods thayDoiTitle, TangCoChu, GiamCoChu and
 * checkLoadDataNight all get the current DetailBaiVietFragBaiDaLuu from the adapter and act on it.
 * Each of them does nothing while the adapter or that fragment is null.
 */
package com.telrovio.thanhniennews.layout;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.colintmiller.simplenosql.NoSQL;
import com.colintmiller.simplenosql.NoSQLEntity;
import com.colintmiller.simplenosql.RetrievalCallback;
import com.telrovio.thanhniennews.MainActivity;
import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.adapter.DetailBaiVietAdapterBaiDaLuu;
import com.telrovio.thanhniennews.base.BaseFragment;
import com.telrovio.thanhniennews.object.ObjBaiViet;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;

import java.util.ArrayList;
import java.util.List;

public class DetailBaiVietViewPageFragBaiDaLuu extends BaseFragment {
    /**
     * The article the pager should open on. injectViews compares it with each entry of ListBox
     * using equals, so it must be the same object as one in the list, or equal to one, for its
     * page to be found.
     */
    public ObjBaiViet mObjItemBox;
    private boolean isBackTask = true;

    private Button mBtnBack;
    private TextView mTextTitleBar;
    private Button mBtnMoreMenuRight;
    private ImageView mBtnBinhLuan;
    private Button mBtnShare;
    private TextView mTextCountBinhLuan;

    private ViewPager mViewPager;
    private DetailBaiVietAdapterBaiDaLuu mDetailBaiVietAdapter;
    private MainActivity mMainActivity;
    /**
     * Articles in page order; list index i is taken as pager position i when the start page is
     * chosen. When it is null the start-page search is skipped and the pager stays on its first
     * page.
     */
    private ArrayList<ObjBaiViet> ListBox;

    /**
     * Leaves ListBox and mObjItemBox null, so injectViews skips both the start-page search and the
     * initial title.
     */
    public DetailBaiVietViewPageFragBaiDaLuu() {

    }

    /**
     * Keeps references to the caller's list and article as given; the list is stored, not copied.
     */
    public DetailBaiVietViewPageFragBaiDaLuu(ArrayList<ObjBaiViet> loadData, ObjBaiViet obj) {
        super();
        this.ListBox = loadData;
        this.mObjItemBox = obj;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the activity only when its class's simple name matches MainActivity's. For any
        // other host mMainActivity stays null, and the back button then does nothing.
        if (activity.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
            mMainActivity = (MainActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attachToRoot because the framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.dialog_detailviewpage, container, false);
    }


    @Override
    protected void injectDependencies() {
        super.injectDependencies();

    }

    @Override
    protected void injectViews(View rootView) {
        super.injectViews(rootView);
        this.mTextCountBinhLuan = (TextView) Views.findViewById(rootView, R.id.count_coment_btn_binhluan);
        mViewPager = (ViewPager) Views.findViewById(rootView, R.id.viewpager_dialog_detail_baiviet);
        mTextTitleBar = (TextView) Views.findViewById(rootView, R.id.title_bar_detailviewpage);
        mTextTitleBar.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 1));
        // The adapter is set before setCurrentItem below, because a ViewPager without an adapter
        // ignores setCurrentItem.
        mViewPager.setAdapter(mDetailBaiVietAdapter);
        // Keeps two pages on each side of the current one alive, so the neighbouring articles stay
        // built during swipes.
        mViewPager.setOffscreenPageLimit(2);
        mBtnBack = (Button) Views.findViewById(rootView, R.id.btn_back_detailviewpage);
        // All four buttons share one listener, which switches on the view id.
        mBtnBack.setOnClickListener(mOnClickListener);
        mBtnMoreMenuRight = (Button) Views.findViewById(rootView, R.id.btn_menuright_detailviewpage);
        mBtnMoreMenuRight.setOnClickListener(mOnClickListener);
        mBtnBinhLuan = (ImageView) Views.findViewById(rootView, R.id.btn_binhluan_detailviewpage);
        mBtnBinhLuan.setOnClickListener(mOnClickListener);
        mBtnShare = (Button) Views.findViewById(rootView, R.id.btn_share_detailviewpage);
        mBtnShare.setOnClickListener(mOnClickListener);

        // mObjItemBox must be non-null here. There is no break, so if the article
        // appears more than once, the pager opens on the last matching index.
        if (ListBox != null) {
            for (int i = 0; i < ListBox.size(); i++) {
                if (mObjItemBox.equals(ListBox.get(i))) {
                    mViewPager.setCurrentItem(i);
                }
            }
        }
        // The starting article sets the first title. A non-empty parent title from
        // getParentTitleForSubSection for its section id wins. An empty result falls back to the
        // article's own section title, so an empty lookup with section title "X" shows "X".
        if (mObjItemBox != null && mObjItemBox.getSectiontitle() != null) {
            String mValueParent = UIUtils.getParentTitleForSubSection(mObjItemBox.getSectionid(), AppPreferenceManager.mArrayListChuyenMuc);
            mTextTitleBar.setText(mValueParent.equals("") ? mObjItemBox.getSectiontitle() : mValueParent);
        }
        // Only onPageSelected does work here; the two scroll callbacks are empty.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                if (mDetailBaiVietAdapter != null) {
                    GKIMLog.l(4, "position: " + position);
                    // Finds the fragment at the newly selected position through the adapter, keyed
                    // by the pager's id. If none is found, none of the updates below run.
                    DetailBaiVietFragBaiDaLuu mDetailBaiVietFrag = mDetailBaiVietAdapter.findFragmentByPosition(mViewPager.getId(), position);
                    if (mDetailBaiVietFrag != null) {
                        // Uses the same title rule as injectViews. When the page has no article or
                        // no section title, the bar is cleared to an empty string rather than
                        // keeping the previous page's title.
                        if (mDetailBaiVietFrag.getmObjBaiViet() != null && mDetailBaiVietFrag.getmObjBaiViet().getSectiontitle() != null) {
                            String mValueParent = UIUtils.getParentTitleForSubSection(mDetailBaiVietFrag.getmObjBaiViet().getSectionid(), AppPreferenceManager.mArrayListChuyenMuc);
                            mTextTitleBar.setText(mValueParent.equals("") ? mDetailBaiVietFrag.getmObjBaiViet().getSectiontitle() : mValueParent);
                        } else {
                            mTextTitleBar.setText("");
                        }
                        // The badge shows the raw Like_comment string unless it is null or exactly
                        // "0". In that case the text is reset to "0" and the badge is hidden. For
                        // example "12" shows 12, while "0" or null hides the badge.
                        if (mDetailBaiVietFrag.getmObjBaiViet() != null && mDetailBaiVietFrag.getmObjBaiViet().getLike_comment() != null && !mDetailBaiVietFrag.getmObjBaiViet().getLike_comment().equals("0")) {
                            mTextCountBinhLuan.setText(mDetailBaiVietFrag.getmObjBaiViet().getLike_comment());
                            mTextCountBinhLuan.setVisibility(View.VISIBLE);
                        } else {
                            mTextCountBinhLuan.setText("0");
                            mTextCountBinhLuan.setVisibility(View.GONE);
                        }
                        // Asks the newly current page to reapply its night layout each time that
                        // page is selected.
                        mDetailBaiVietFrag.checklayoutNight();
                        if (mDetailBaiVietFrag.getmObjBaiViet() != null && mDetailBaiVietFrag.getmObjBaiViet().getStoryid() != null) {
                            // Reads entities stored under bucket "bucket" with the page's story id
                            // as the entity id, using mMainActivity as the context. The callback
                            // only logs how many results came back.
                            NoSQL.with(mMainActivity).using(ObjBaiViet.class).bucketId("bucket").entityId(mDetailBaiVietFrag.getmObjBaiViet().getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
                                @Override
                                public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> list) {
                                    GKIMLog.l(4, "SIZENEW: " + list.size());

                                }
                            });
                        }
                    }

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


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
     * Click handler for the toolbar buttons. Every branch except share first passes the tapped
     * view to delayView.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.btn_back_detailviewpage:
                    delayView(v);
                    if (mMainActivity != null) {
                        // Back is routed to the host activity's onBackPressed, only when the host
                        // is a MainActivity.
                        mMainActivity.onBackPressed();
                    }
                    break;
                case R.id.btn_menuright_detailviewpage:
                    // The right menu button runs delayView and nothing else.
                    delayView(v);
                    break;
                case R.id.btn_binhluan_detailviewpage:
                    delayView(v);
                    if (mDetailBaiVietAdapter != null) {
                        // Builds the comments dialog for the current page. Its comment list and
                        // total page count are passed only when the list is non-null, and its
                        // story id only when that id is non-null.
                        DetailBaiVietFragBaiDaLuu mDetailBaiVietFragBaiViet = mDetailBaiVietAdapter.getCurrentFragment();
                        if (mDetailBaiVietFragBaiViet != null) {
                            BinhLuanDialog showFrag = new BinhLuanDialog();
                            GKIMLog.l(4, "total page: " + mDetailBaiVietFragBaiViet.getTotal_page());
                            if (mDetailBaiVietFragBaiViet.getListComment() != null) {
                                showFrag.setListAndPage(mDetailBaiVietFragBaiViet.getListComment(), mDetailBaiVietFragBaiViet.getTotal_page());
                                GKIMLog.l(4, "size list page: " + mDetailBaiVietFragBaiViet.getListComment().size());
                            }
                            if (mDetailBaiVietFragBaiViet.getStoryid() != null) {
                                showFrag.setmStoryid(mDetailBaiVietFragBaiViet.getStoryid());
                            }
                            if (showFrag.getDialog() == null || !showFrag.getDialog().isShowing()) {
                                // Shown through this fragment's child fragment manager, which ties
                                // the dialog to this fragment's lifecycle.
                                showFrag.show(getChildFragmentManager(), "TUTORIAL_PEOPLE");
                            }

                        }
                    }
                    break;
                case R.id.btn_share_detailviewpage:
                    if (mDetailBaiVietAdapter != null) {
                        DetailBaiVietFragBaiDaLuu mDetailBaiVietFragBaiViet = mDetailBaiVietAdapter.getCurrentFragment();
                        if (mDetailBaiVietFragBaiViet != null) {
                            // The share dialog gets the current page's article and is shown
                            // through the activity's fragment manager, not the child manager used
                            // for comments.
                            ShareShowDialog dialog = new ShareShowDialog();
                            dialog.setmObjBaiViet(mDetailBaiVietFragBaiViet.getmObjBaiViet());
                            if (dialog.getDialog() == null || !dialog.getDialog().isShowing()) {
                                dialog.show(mMainActivity.getSupportFragmentManager(), "TimKiemDialog");
                            }
                        }

                    }

                    break;
            }

        }
    };

    /**
     * Recomputes the title bar and the comment badge from the adapter's current fragment, using
     * the same rules as onPageSelected. Unlike onPageSelected, it does not touch the night layout
     * or the local store.
     */
    public void thayDoiTitle() {
        if (mDetailBaiVietAdapter != null) {
            DetailBaiVietFragBaiDaLuu mDetailBaiVietFragBaiViet = mDetailBaiVietAdapter.getCurrentFragment();
            if (mDetailBaiVietFragBaiViet != null) {
                if (mDetailBaiVietFragBaiViet.getmObjBaiViet() != null && mDetailBaiVietFragBaiViet.getmObjBaiViet().getSectiontitle() != null) {
                    String mValueParent = UIUtils.getParentTitleForSubSection(mDetailBaiVietFragBaiViet.getmObjBaiViet().getSectionid(), AppPreferenceManager.mArrayListChuyenMuc);
                    mTextTitleBar.setText(mValueParent.equals("") ? mDetailBaiVietFragBaiViet.getmObjBaiViet().getSectiontitle() : mValueParent);
                } else {
                    mTextTitleBar.setText("");
                }
                if (mDetailBaiVietFragBaiViet.getmObjBaiViet() != null && mDetailBaiVietFragBaiViet.getmObjBaiViet().getLike_comment() != null && !mDetailBaiVietFragBaiViet.getmObjBaiViet().getLike_comment().equals("0")) {
                    mTextCountBinhLuan.setText(mDetailBaiVietFragBaiViet.getmObjBaiViet().getLike_comment());
                    mTextCountBinhLuan.setVisibility(View.VISIBLE);
                } else {
                    mTextCountBinhLuan.setText("0");
                    mTextCountBinhLuan.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Forwards to the current page fragment's TangcoChu. Does nothing when the adapter or the
     * current fragment is null.
     */
    public void TangCoChu() {
        if (mDetailBaiVietAdapter != null) {
            DetailBaiVietFragBaiDaLuu mDetailBaiVietFragBaiViet = mDetailBaiVietAdapter.getCurrentFragment();
            if (mDetailBaiVietFragBaiViet != null) {
                mDetailBaiVietFragBaiViet.TangcoChu();
            }
        }
    }

    /**
     * Forwards to the current page fragment's giamCoChu. Does nothing when the adapter or the
     * current fragment is null.
     */
    public void GiamCoChu() {
        if (mDetailBaiVietAdapter != null) {
            DetailBaiVietFragBaiDaLuu mDetailBaiVietFragBaiViet = mDetailBaiVietAdapter.getCurrentFragment();
            if (mDetailBaiVietFragBaiViet != null) {
                mDetailBaiVietFragBaiViet.giamCoChu();
            }
        }
    }

    /**
     * Updates only the current page. Pages kept alive by the offscreen limit get checklayoutNight
     * when onPageSelected runs for them.
     */
    public void checkLoadDataNight() {
        if (mDetailBaiVietAdapter != null) {
            DetailBaiVietFragBaiDaLuu mDetailBaiVietFragBaiViet = mDetailBaiVietAdapter.getCurrentFragment();
            if (mDetailBaiVietFragBaiViet != null) {
                mDetailBaiVietFragBaiViet.checklayoutNight();
            }
        }
    }

    public void LuuBaiViet() {
        if (mDetailBaiVietAdapter != null) {
            mDetailBaiVietAdapter.getCurrentFragment();
        }

    }
}

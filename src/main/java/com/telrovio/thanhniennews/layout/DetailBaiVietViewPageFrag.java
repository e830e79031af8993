/*
 * Hosts a swipeable pager of article detail pages under a top bar that shows the section title, a
 * comment-count badge, and back, menu, comment and share buttons. injectViews builds the bar,
 * attaches the adapter, moves to the page of the item passed to the constructor, and fills the
 * title and badge from that item. After that, the page change listener and thayDoiTitle recompute
 * both from the page's fragment, preferring its ObjItemBox and falling back to its ObjBaiViet. The
 * buttons and the text-size and night-mode methods act on the adapter's current fragment and do
 * nothing when the adapter or that fragment is null.
 */
package com.telrovio.thanhniennews.layout;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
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
import com.telrovio.thanhniennews.adapter.DetailBaiVietAdapter;
import com.telrovio.thanhniennews.base.BaseFragment;
import com.telrovio.thanhniennews.object.ObjBaiViet;
import com.telrovio.thanhniennews.object.ObjItemBox;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;

import java.util.ArrayList;
import java.util.List;

public class DetailBaiVietViewPageFrag extends BaseFragment {

    private DetailBaiVietAdapter mDetailBaiVietAdapter;
    /**
     * Set in onAttach only when the host's simple class name is MainActivity; it is used for back
     * navigation, for the share dialog's fragment manager and as the NoSQL context.
     */
    private MainActivity mMainActivity;
    private ViewPager mViewPager;
    private TextView mTextCountBinhLuan;
    private TextView mTextTitleBar;
    private Button mBtnBack;
    private ImageView mBtnBinhLuan;
    private Button mBtnMoreMenuRight;
    private Button mBtnShare;
    private View mViewRoot;
    /**
     * Items the pager pages through; injectViews searches it to find the starting page index.
     */
    private ArrayList<ObjItemBox> ListBox;
    public ObjBaiViet mObjBaiViet;
    /**
     * Item the user opened, which decides the starting page and the first title and badge values.
     */
    private ObjItemBox mObjItemBox;

    private boolean isBackTask = true;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back_detailviewpage:
                    delayView(v);
                    if (mMainActivity != null)
                        mMainActivity.onBackPressed();
                    break;
                case R.id.btn_menuright_detailviewpage:
                    delayView(v);
                    break;
                case R.id.btn_binhluan_detailviewpage:
                    delayView(v);
                    if (mDetailBaiVietAdapter != null) {
                        // Both dialogs are built from the page on screen, so comments and sharing
                        // always refer to the article currently shown.
                        DetailBaiVietFrag mDetailBaiVietFrag = mDetailBaiVietAdapter.getCurrentFragment();
                        if (mDetailBaiVietFrag != null) {
                            BinhLuanDialog mBinhLuanDialog = new BinhLuanDialog();
                            GKIMLog.l(Log.INFO, "total page: " + mDetailBaiVietFrag.getTotal_page());
                            if (mDetailBaiVietFrag.getListComment() != null) {

                                // Hands the fragment's comment list and its total page count to
                                // the dialog; when the list is null the dialog gets neither.
                                mBinhLuanDialog.setListAndPage(mDetailBaiVietFrag.getListComment(), mDetailBaiVietFrag.getTotal_page());
                                GKIMLog.l(Log.INFO, "size list page: " + mDetailBaiVietFrag.getListComment().size());
                            }
                            if (mDetailBaiVietFrag.getStoryid() != null)
                                mBinhLuanDialog.setmStoryid(mDetailBaiVietFrag.getStoryid());
                            if (mBinhLuanDialog.getDialog() == null || !mBinhLuanDialog.getDialog().isShowing()) {
                                // Shown through the child fragment manager, so the comment dialog
                                // belongs to this fragment rather than to the activity.
                                mBinhLuanDialog.show(getChildFragmentManager(), "TUTORIAL_PEOPLE");
                            }
                        }
                    }
                    break;
                case R.id.btn_share_detailviewpage:
                    if (mDetailBaiVietAdapter != null) {
                        DetailBaiVietFrag mDetailBaiVietFrag = mDetailBaiVietAdapter.getCurrentFragment();
                        if (mDetailBaiVietFrag != null) {
                            ShareShowDialog mShowDialog = new ShareShowDialog();
                            mShowDialog.setmObjBaiViet(mDetailBaiVietFrag.getmObjBaiViet());
                            if (mShowDialog.getDialog() == null || !mShowDialog.getDialog().isShowing()) {
                                // Unlike the comment dialog, the share dialog is added to the
                                // activity's support fragment manager.
                                mShowDialog.show(mMainActivity.getSupportFragmentManager(), "TimKiemDialog");
                            }
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Keeps the list and chosen item as given; nothing is read from them until injectViews runs.
     */
    public DetailBaiVietViewPageFrag(ArrayList<ObjItemBox> listBox, ObjItemBox mObjItemBox) {
        this.ListBox = listBox;
        this.mObjItemBox = mObjItemBox;
    }

    /**
     * A fragment built with this constructor has a null ListBox and mObjItemBox, so the page
     * search is skipped and the title and badge fall to their empty branches.
     */
    public DetailBaiVietViewPageFrag() {
    }

    public ObjItemBox getmObjItemBox() {
        return mObjItemBox;
    }

    @Override
    public void onAttach(Activity activity) {
        // Matching on the simple name means a host whose class is not named MainActivity leaves
        // mMainActivity null, and the back button then does nothing.
        super.onAttach(activity);
        if (activity.getClass().getSimpleName().equals(MainActivity.class.getSimpleName()))
            mMainActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.dialog_detailviewpage, container, false);
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();

    }

    @Override
    protected void injectViews(View mView) {
        super.injectViews(mView);

        mViewRoot = mView;
        // Background follows the global night flag as read at creation time.
        if (AppPreferenceManager.modeNight)
            mViewRoot.setBackgroundResource(R.drawable.color_black);
        else
            mViewRoot.setBackgroundResource(R.drawable.color_white);

        mTextCountBinhLuan = (TextView) Views.findViewById(mView, R.id.count_coment_btn_binhluan);

        mViewPager = (ViewPager) Views.findViewById(mView, R.id.viewpager_dialog_detail_baiviet);
        mTextTitleBar = (TextView) Views.findViewById(mView, R.id.title_bar_detailviewpage);
        mTextTitleBar.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 1));
        // Keeps two pages on each side of the current one alive, so up to five article fragments
        // can exist at once.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mDetailBaiVietAdapter);


        mBtnBack = (Button) Views.findViewById(mView, R.id.btn_back_detailviewpage);
        mBtnBack.setOnClickListener(mOnClickListener);

        mBtnMoreMenuRight = (Button) Views.findViewById(mView, R.id.btn_menuright_detailviewpage);
        mBtnMoreMenuRight.setOnClickListener(mOnClickListener);

        mBtnBinhLuan = (ImageView) Views.findViewById(mView, R.id.btn_binhluan_detailviewpage);
        mBtnBinhLuan.setOnClickListener(mOnClickListener);

        mBtnShare = (Button) Views.findViewById(mView, R.id.btn_share_detailviewpage);
        mBtnShare.setOnClickListener(mOnClickListener);

        // The first item equal to mObjItemBox picks the page; with no match the pager stays on
        // page 0. For example, if the item equals element 3, the pager starts on page 3.
        if (ListBox != null) {
            for (int i = 0; i < ListBox.size(); i++) {
                if (mObjItemBox.equals(ListBox.get(i))) {
                    mViewPager.setCurrentItem(i);
                    break;
                }
            }
        }
        // The listener is only attached after setCurrentItem, so that jump does not trigger
        // onPageSelected and the starting title and badge have to be set here from mObjItemBox.
        if (mObjItemBox != null && mObjItemBox.getSectiontitle() != null) {
            String title = UIUtils.getParentTitleForSubSection(mObjItemBox.getSectionid(), AppPreferenceManager.mArrayListChuyenMuc);
            // An empty parent title falls back to the item's own section title.
            mTextTitleBar.setText(title.equals("") ? mObjItemBox.getSectiontitle() : title);
        }

        // The badge is shown only for a non-null count other than the string "0". For example,
        // "12" shows "12", while null or "0" hides it and resets the text to "0".
        if (mObjItemBox != null && mObjItemBox.getLike_comment() != null && !mObjItemBox.getLike_comment().equals("0")) {
            mTextCountBinhLuan.setText(mObjItemBox.getLike_comment());
            mTextCountBinhLuan.setVisibility(View.VISIBLE);
        } else {
            mTextCountBinhLuan.setText("0");
            mTextCountBinhLuan.setVisibility(View.GONE);
        }

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                if (mDetailBaiVietAdapter != null) {
                    GKIMLog.l(Log.INFO, "position: " + position);
                    // Looks up the fragment for the newly selected position by the pager's id and
                    // that position.
                    DetailBaiVietFrag mDetailBaiVietFrag = mDetailBaiVietAdapter.findFragmentByPosition(mViewPager.getId(), position);
                    if (mDetailBaiVietFrag != null) {
                        // The title comes from the item box when its section title is non-empty,
                        // otherwise from the article when that has a section title, otherwise it
                        // is cleared. In each case a non-empty parent-section title wins over the
                        // section's own title.
                        if (mDetailBaiVietFrag.getmObjItemBox() != null && mDetailBaiVietFrag.getmObjItemBox().getSectiontitle() != null && !mDetailBaiVietFrag.getmObjItemBox().getSectiontitle().equals("")) {
                            String title = UIUtils.getParentTitleForSubSection(mDetailBaiVietFrag.getmObjItemBox().getSectionid(), AppPreferenceManager.mArrayListChuyenMuc);
                            mTextTitleBar.setText(title.equals("") ? mDetailBaiVietFrag.getmObjItemBox().getSectiontitle() : title);
                        } else if (mDetailBaiVietFrag.getmObjBaiViet() != null && mDetailBaiVietFrag.getmObjBaiViet().getSectiontitle() != null) {
                            // Appending "" turns the article's section id into a String for the
                            // lookup.
                            String title = UIUtils.getParentTitleForSubSection(mDetailBaiVietFrag.getmObjBaiViet().getSectionid() + "", AppPreferenceManager.mArrayListChuyenMuc);
                            mTextTitleBar.setText(title.equals("") ? mDetailBaiVietFrag.getmObjBaiViet().getSectiontitle() : title);
                        } else
                            mTextTitleBar.setText("");
                        // Same badge rule as in injectViews, but it checks the item box count
                        // first and falls back to the article's count.
                        if (mDetailBaiVietFrag.getmObjItemBox() != null && mDetailBaiVietFrag.getmObjItemBox().getLike_comment() != null && !mDetailBaiVietFrag.getmObjItemBox().getLike_comment().equals("0")) {
                            mTextCountBinhLuan.setText(mDetailBaiVietFrag.getmObjItemBox().getLike_comment());
                            mTextCountBinhLuan.setVisibility(View.VISIBLE);
                        } else if (mDetailBaiVietFrag.getmObjBaiViet() != null && mDetailBaiVietFrag.getmObjBaiViet().getLike_comment() != null && !mDetailBaiVietFrag.getmObjBaiViet().getLike_comment().equals("0")) {
                            mTextCountBinhLuan.setText(mDetailBaiVietFrag.getmObjBaiViet().getLike_comment());
                            mTextCountBinhLuan.setVisibility(View.VISIBLE);
                        } else {
                            mTextCountBinhLuan.setText("0");
                            mTextCountBinhLuan.setVisibility(View.GONE);
                        }
                        // checkLoadDataNight only reaches the page that was current, so the night
                        // layout is applied again to each page as it becomes selected.
                        mDetailBaiVietFrag.checklayoutNight();
                        if (mDetailBaiVietFrag.getmObjBaiViet() != null && mDetailBaiVietFrag.getmObjBaiViet().getStoryid() != null) {
                            // Looks up the stored copy of this article in "bucket" by its story
                            // id; the callback only logs how many entities came back.
                            NoSQL.with(mMainActivity)
                                    .using(ObjBaiViet.class)
                                    .bucketId("bucket")
                                    .entityId(mDetailBaiVietFrag.getmObjBaiViet().getStoryid())
                                    .retrieve(new RetrievalCallback<ObjBaiViet>() {
                                        @Override
                                        public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> results) {
                                            GKIMLog.l(Log.INFO, "SIZENEW: " + results.size());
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
     * Forwards the text-size increase to the page on screen; other live pages are not changed.
     */
    public void TangCoChu() {
        if (mDetailBaiVietAdapter != null) {
            DetailBaiVietFrag mDetailBaiVietFrag = mDetailBaiVietAdapter.getCurrentFragment();
            if (mDetailBaiVietFrag != null)
                mDetailBaiVietFrag.TangcoChu();
        }
    }

    /**
     * Applies the title and badge rules of onPageSelected to the current fragment, so the bar can
     * be refreshed without a page change.
     */
    public void thayDoiTitle() {
        if (mDetailBaiVietAdapter != null) {
            DetailBaiVietFrag mDetailBaiVietFrag = mDetailBaiVietAdapter.getCurrentFragment();
            if (mDetailBaiVietFrag != null) {
                if (mDetailBaiVietFrag.getmObjItemBox() != null && mDetailBaiVietFrag.getmObjItemBox().getSectiontitle() != null && !mDetailBaiVietFrag.getmObjItemBox().getSectiontitle().equals("")) {
                    // Here the item box's section id is also turned into a String before the
                    // lookup.
                    String title = UIUtils.getParentTitleForSubSection(mDetailBaiVietFrag.getmObjItemBox().getSectionid() + "", AppPreferenceManager.mArrayListChuyenMuc);
                    mTextTitleBar.setText(title.equals("") ? mDetailBaiVietFrag.getmObjItemBox().getSectiontitle() : title);
                } else {
                    GKIMLog.l(Log.INFO, "getmObjBaiViet().getSectiontitle(): " + (mDetailBaiVietFrag.getmObjBaiViet() != null ? mDetailBaiVietFrag.getmObjBaiViet().getSectiontitle() : null));
                    if (mDetailBaiVietFrag.getmObjBaiViet() != null && mDetailBaiVietFrag.getmObjBaiViet().getSectiontitle() != null) {
                        String title = UIUtils.getParentTitleForSubSection(mDetailBaiVietFrag.getmObjBaiViet().getSectionid() + "", AppPreferenceManager.mArrayListChuyenMuc);
                        mTextTitleBar.setText(title.equals("") ? mDetailBaiVietFrag.getmObjBaiViet().getSectiontitle() : title);
                    } else
                        mTextTitleBar.setText("");
                }
                if (mDetailBaiVietFrag.getmObjItemBox() != null && mDetailBaiVietFrag.getmObjItemBox().getLike_comment() != null && !mDetailBaiVietFrag.getmObjItemBox().getLike_comment().equals("0")) {
                    mTextCountBinhLuan.setText(mDetailBaiVietFrag.getmObjItemBox().getLike_comment());
                    mTextCountBinhLuan.setVisibility(View.VISIBLE);
                } else if (mDetailBaiVietFrag.getmObjBaiViet() != null && mDetailBaiVietFrag.getmObjBaiViet().getLike_comment() != null && !mDetailBaiVietFrag.getmObjBaiViet().getLike_comment().equals("0")) {
                    mTextCountBinhLuan.setText(mDetailBaiVietFrag.getmObjBaiViet().getLike_comment());
                    mTextCountBinhLuan.setVisibility(View.VISIBLE);
                } else {
                    mTextCountBinhLuan.setText("0");
                    mTextCountBinhLuan.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Forwards the text-size decrease to the page on screen only.
     */
    public void GiamCoChu() {
        if (mDetailBaiVietAdapter != null) {
            DetailBaiVietFrag mDetailBaiVietFrag = mDetailBaiVietAdapter.getCurrentFragment();
            if (mDetailBaiVietFrag != null)
                mDetailBaiVietFrag.giamCoChu();
        }
    }

    /**
     * Reapplies the night layout to the current page only; the other pages pick it up when
     * onPageSelected fires for them.
     */
    public void checkLoadDataNight() {
        if (mDetailBaiVietAdapter != null) {
            DetailBaiVietFrag mDetailBaiVietFrag = mDetailBaiVietAdapter.getCurrentFragment();
            if (mDetailBaiVietFrag != null)
                mDetailBaiVietFrag.checklayoutNight();
        }
    }

    public void LuuBaiViet() {
        if (mDetailBaiVietAdapter != null) {
            mDetailBaiVietAdapter.getCurrentFragment();
        }
    }

}

/*
 * Shows a tablet screen that pages through articles in a ViewPager and keeps a toolbar, a
 * related-articles list and a paged comment thread in step with the selected page. Selecting a
 * page copies that page fragment's item box and article into mObjItemBox and mObjBaiViet, and the
 * title, like, share, save and comment code read those fields afterwards. Facebook likes go
 * through Graph requests, and the returned like id is cached in AppPreferenceManager under the
 * article's share URL. Comments are fetched page by page into ListComment, then flattened with
 * their replies into ListCommentNew for BoxBinhLuanAdapter. Most callbacks reach the UI through
 * mMainActivity.
 */
package com.telrovio.thanhniennews.layout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.colintmiller.simplenosql.NoSQL;
import com.colintmiller.simplenosql.NoSQLEntity;
import com.colintmiller.simplenosql.RetrievalCallback;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.telrovio.thanhniennews.MainActivity;
import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.adapter.BoxBaiLienQuanAdapter;
import com.telrovio.thanhniennews.adapter.BoxBinhLuanAdapter;
import com.telrovio.thanhniennews.adapter.DetailBaiVietAdapterTablet;
import com.telrovio.thanhniennews.api.APIHelper;
import com.telrovio.thanhniennews.base.BaseFragment;
import com.telrovio.thanhniennews.interfaceapp.EventFaceBookListener;
import com.telrovio.thanhniennews.interfaceapp.IApiListener;
import com.telrovio.thanhniennews.object.ObjBaiViet;
import com.telrovio.thanhniennews.object.ObjComment;
import com.telrovio.thanhniennews.object.ObjItemBox;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.Events;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;
import com.telrovio.thanhniennews.widget.PullToRefreshView;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.plus.PlusShare;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances opened on a given item come from the two-argument constructor. The API helpers, NoSQL
 * lookups and listener callbacks below call mMainActivity without a null check, so they need the
 * host set in onAttach to be MainActivity.
 */
public class DetailBaiVietViewPageFragTablet extends BaseFragment {
    private MainActivity mMainActivity;
    private Button mBtnBack, mBtnShare, mBtnLikeStory, mBtnShareFacebook, mBtnShareTwitter, mBtnPost, mBtnShareGoogle, mBtnTang, mBtnGiam, mBtnCheDo, mBtnSave;
    private TextView mTextTitleBar, mTextBinhLuan;
    private ViewPager mViewPager;
    private PullToRefreshView mPullToRefreshView;

    /**
     * Items the pager was opened with. injectViews compares each one to mObjItemBox with equals to
     * pick the starting page, so when several are equal the last equal position wins.
     */
    private ArrayList<ObjItemBox> ListBox;
    /**
     * Item of the selected page. onPageSelected replaces it only when the page fragment has an
     * item box. Its story id is what comment loading and posting send, so it must point at the
     * shown article before getAPICommentMoiNhat or postComment runs.
     */
    private ObjItemBox mObjItemBox;
    /**
     * Article of the selected page, or null when that page had none at selection time. Like,
     * share, save and checklayoutNight all read it, so those buttons act on whatever article the
     * last selection recorded.
     */
    public ObjBaiViet mObjBaiViet;
    public TextView mTextBaiLienQuan;
    public ListView mListView, mListViewBinhLuan;
    /**
     * Overlay on the comment area. It is shown while a comment page request is out, and the
     * success, 400 and 500 paths of both page listeners hide it again.
     */
    private FrameLayout mProgressBar;
    /**
     * mLayoutPost's tag holds the id of the comment a reply targets. A null tag makes postComment
     * send a top-level comment; a reply tap sets the tag, and a page change or a successful post
     * clears it.
     */
    private LinearLayout mLayoutBinhLuan, mLayoutPost, mLayoutRoot;
    private EditText mEditPost;
    public BoxBaiLienQuanAdapter mBoxBaiLienQuanAdapter;
    private DetailBaiVietAdapterTablet mDetailBaiVietAdapterTablet;
    private BoxBinhLuanAdapter mBoxBinhLuanAdapter;
    private ProgressBar mProgressBarLike;
    private boolean isBackTask = true;
    /**
     * Top-level comments as parsed from the server, each keeping its replies inside
     * getSub_comment(). Page 1 replaces the contents and later pages append, so the list holds
     * every page fetched since the last restart.
     */
    private ArrayList<ObjComment> ListComment = new ArrayList<>();
    /**
     * Display list rebuilt from ListComment after every fetch: each top-level comment (isSub "")
     * followed directly by its replies (isSub "true"). The rows in it are the same objects held in
     * ListComment and the reply lists, not copies.
     */
    private ArrayList<ObjComment> ListCommentNew = new ArrayList<>();
    /**
     * Page count reported by the last comment response that carried total_page; 0 until then, and
     * reset to 0 on every restart.
     */
    private int total_page = 0;
    /**
     * Number of the next comment page to request. It starts at 1 and rises by one for each
     * response carrying total_page. The footer pull stays on while total_page > 1 and total_page
     * >= page_comment. With total_page 3 it stays on after page 1 (page_comment 2) and page 2
     * (page_comment 3), and turns off after page 3 (page_comment 4).
     */
    private int page_comment = 1;

    public ObjItemBox getmObjItemBox() {
        return mObjItemBox;
    }

    public DetailBaiVietViewPageFragTablet() {
    }

    /**
     * ListBox and mObjItemBox are set only through this constructor. After the no-argument
     * constructor both are null, and injectViews skips the page selection and title.
     */
    public DetailBaiVietViewPageFragTablet(ArrayList<ObjItemBox> ListBox,
                                           ObjItemBox mObjItemBox) {
        this.ListBox = ListBox;
        this.mObjItemBox = mObjItemBox;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Classes are compared by simple name. Under any other host mMainActivity stays null; the
        // null-guarded calls below then skip their work, and the unguarded ones depend on it being
        // set.
        if (activity.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
            mMainActivity = (MainActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.dialog_detailviewpage_tablet, container, false);
        return view;
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
    }

    @Override
    protected void injectViews(View rootView) {
        super.injectViews(rootView);
        // Every view used by the rest of the class is looked up here. checklayoutNight, the click
        // handler and the API callbacks touch these fields without null checks, apart from the
        // progress views, so they rely on injectViews having run first.
        mLayoutRoot = (LinearLayout) Views.findViewById(rootView, R.id.layoutview_root);

        mViewPager = (ViewPager) Views.findViewById(rootView, R.id.viewpager_dialog_detail_baiviet);
        mTextTitleBar = (TextView) Views.findViewById(rootView, R.id.title_bar_detailviewpage);
        mTextTitleBar.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), Typeface.BOLD));
        mTextBaiLienQuan = (TextView) Views.findViewById(rootView, R.id.text_bailienquan);
        mTextBaiLienQuan.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), Typeface.BOLD));

        // The pager takes whatever mDetailBaiVietAdapterTablet holds at this point.
        // onPageSelected, thayDoiTitle and the toolbar buttons all check it for null and do
        // nothing when it is unset.
        mViewPager.setAdapter(mDetailBaiVietAdapterTablet);
        // With an offscreen limit of 2, the pager keeps two pages on each side of the current one
        // alive. Those neighbouring fragments survive, which is why onPageSelected reapplies the
        // night mode to each page as it becomes current.
        mViewPager.setOffscreenPageLimit(2);

        mBtnBack = (Button) Views.findViewById(rootView, R.id.btn_back_detailviewpage);
        mBtnBack.setOnClickListener(mOnClickListener);

        mProgressBar = (FrameLayout) Views.findViewById(rootView, R.id.loadingbinhluan);

        mLayoutBinhLuan = (LinearLayout) Views.findViewById(rootView, R.id.layout_binhluan_tablet);
        mLayoutPost = (LinearLayout) Views.findViewById(rootView, R.id.layout_post_binhluan);

        mBtnPost = (Button) Views.findViewById(rootView, R.id.btn_post_binhluan);
        mTextBinhLuan = (TextView) Views.findViewById(rootView, R.id.text_binh_luan_tablet);
        mBtnPost.setOnClickListener(mOnClickListener);
        // The post button starts hidden; textWatcherPost shows it only once the input holds at
        // least one character.
        mBtnPost.setVisibility(View.GONE);

        mEditPost = (EditText) Views.findViewById(rootView, R.id.edit_post);
        mEditPost.addTextChangedListener(textWatcherPost);

        mBtnLikeStory = (Button) Views.findViewById(rootView, R.id.btn_like_headerdetailbaiviet_top);
        mBtnLikeStory.setOnClickListener(mOnClickListener);

        mBtnShareFacebook = (Button) Views.findViewById(rootView, R.id.btn_facebook_headerdetailbaiviet_top);
        mBtnShareFacebook.setOnClickListener(mOnClickListener);

        mBtnShareGoogle = (Button) Views.findViewById(rootView, R.id.btn_google_headerdetailbaiviet_top);
        mBtnShareGoogle.setOnClickListener(mOnClickListener);

        mBtnShareTwitter = (Button) Views.findViewById(rootView, R.id.btn_twitter_headerdetailbaiviet_top);
        mBtnShareTwitter.setOnClickListener(mOnClickListener);

        mBtnTang = (Button) Views.findViewById(rootView, R.id.btn_tang_tablet);
        mBtnTang.setOnClickListener(mOnClickListener);

        mBtnGiam = (Button) Views.findViewById(rootView, R.id.btn_giam_tablet);
        mBtnGiam.setOnClickListener(mOnClickListener);

        mBtnCheDo = (Button) Views.findViewById(rootView, R.id.btn_chedo_tablet);
        mBtnCheDo.setOnClickListener(mOnClickListener);

        // The mode button's icon follows the static night flag as it stands when the view is
        // built; the click handler later flips the flag and the icon together.
        if (!AppPreferenceManager.modeNight){
            mBtnCheDo.setBackgroundResource(R.drawable.btn_chedo);
        } else {
            mBtnCheDo.setBackgroundResource(R.drawable.btn_chedo_night);
        }

        mBtnSave = (Button) Views.findViewById(rootView, R.id.btn_savebaiviet_tablet);
        mBtnSave.setOnClickListener(mOnClickListener);

        mBtnShare = (Button) Views.findViewById(rootView, R.id.btn_share_detailviewpage_tablet);
        mBtnShare.setOnClickListener(mOnClickListener);

        mProgressBarLike = (ProgressBar) Views.findViewById(rootView, R.id.progress_like_headerdetailbaiviet_top);

        mListView = (ListView) Views.findViewById(rootView, R.id.list_view_detailbaiviet_tablet);
        mBoxBaiLienQuanAdapter = new BoxBaiLienQuanAdapter(getActivity());
        mListView.setAdapter(mBoxBaiLienQuanAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                GKIMLog.l(2, TAG + "onItemClick position" + position);
                // The tap scales the row 1.0 → 0.8 → 1.0 and acts only in the animation's onStop.
                // The visible press therefore finishes before MainActivity switches screens.
                ViewAnimator.animate(view).scale(1.0f, 0.8f, 1.0f)
                        .onEnd(new AnimationListener.Stop() {
                            @Override
                            public void onStop() {
                                // The row carries its related item as a tag keyed by the item
                                // layout id. Without that tag, or without related posts on the
                                // current article, the tap only animates. The local mObjItemBox
                                // shadows the field, so the selected item is left unchanged.
                                if (view.getTag(R.layout.item_boxbailenquan) != null && mObjBaiViet.getRelated_posts() != null) {

                                    final ObjItemBox mObjItemBox = (ObjItemBox) view.getTag(R.layout.item_boxbailenquan);
                                    if (mMainActivity != null) {
                                        // MainActivity receives the whole related list as extras
                                        // and the tapped item as the tag keyed by
                                        // R.id.refresh_home.
                                        mMainActivity.onNaviFragMain(Events.NaviFrag.DetailBaiVietViewPageFragBaiLienQuan.withExtras(mObjBaiViet.getRelated_posts()).setTag(R.id.refresh_home, mObjItemBox));
                                    }
                                }
                            }
                        }).start();
            }
        });

        mListViewBinhLuan = (ListView) Views.findViewById(rootView, R.id.list_view_binhluan_tablet);
        mBoxBinhLuanAdapter = new BoxBinhLuanAdapter(getActivity());
        // Taps on the reply, like and show-more controls inside comment rows come back to
        // mOnClickListenerXemThemAdapter.
        mBoxBinhLuanAdapter.setmOnClickListenerXemThemAdapter(mOnClickListenerXemThemAdapter);
        // The comment lists are fields, so they outlive the view. A view rebuilt while the
        // fragment instance is kept starts with the comments already flattened.
        if (ListCommentNew != null) {
            mBoxBinhLuanAdapter.changeDataSet(ListCommentNew);
        }

        mPullToRefreshView = (PullToRefreshView) rootView.findViewById(R.id.pull_refresh_scrollview_tablet);
        // Only the bottom edge pulls: the top mode is off and the header listener does nothing.
        // The bottom mode uses the same total_page/page_comment rule as the comment listeners, so
        // a rebuilt view restores the footer state from the kept counters.
        mPullToRefreshView.setModeTop(false);
        if (total_page > 1 && total_page >= page_comment) {
            mPullToRefreshView.setModeBottom(true);
        } else {
            mPullToRefreshView.setModeBottom(false);
        }

        mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
            }
        });

        mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            public void onFooterRefresh(PullToRefreshView view) {
                // A footer pull loads the next page (isFirst false). That requests page_comment
                // and appends to ListComment. Any exception thrown while starting the request is
                // caught here.
                try {
                    getAPICommentMoiNhat(false);
                } catch (Exception e) {
                }
            }
        });

        mListViewBinhLuan.setAdapter(mBoxBinhLuanAdapter);

        // setCurrentItem is called for every equal item, so when duplicates exist the last one
        // chosen wins. The pager can only move to positions its adapter provides.
        if (ListBox != null) {
            for (int i = 0; i < ListBox.size(); i++) {
                if (mObjItemBox.equals(ListBox.get(i))) {
                    mViewPager.setCurrentItem(i);
                }
            }
        }

        // getParentTitleForSubSection looks the section id up in the stored category list. An
        // empty result means no parent title was found, and the item's own section title is shown.
        // A non-empty result is shown in its place. onPageSelected and thayDoiTitle use the same
        // rule.
        if (mObjItemBox != null && mObjItemBox.getSectiontitle() != null) {
            String mSectiontitleDelete = "";
            String mSectiontitle = UIUtils.getParentTitleForSubSection(mObjItemBox.getSectionid(), AppPreferenceManager.mArrayListChuyenMuc);
            if (mSectiontitle.equals("")) {
                mSectiontitleDelete = mObjItemBox.getSectiontitle();
            } else {
                mSectiontitleDelete = mSectiontitle;
            }

            mTextTitleBar.setText(mSectiontitleDelete);
        }

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                GKIMLog.l(4, "position: " + position);
                // Clearing the tag drops any reply target picked on the previous article. The next
                // post from the box is then a top-level comment on the newly selected one.
                mLayoutPost.setTag(null);
                if (mDetailBaiVietAdapterTablet != null) {
                    // Lookup is by pager id and position. A page whose fragment is not found
                    // yields null, and then the toolbar, related list and comments all stay as
                    // they were.
                    final DetailBaiVietFragTablet mDetailBaiVietFragTablet = mDetailBaiVietAdapterTablet.findFragmentByPosition(mViewPager.getId(), position);
                    if (mDetailBaiVietFragTablet != null) {
                        if (mDetailBaiVietFragTablet.getmObjItemBox() != null) {
                            // mObjItemBox is replaced only when the page has an item box. A page
                            // without one keeps the previous story id for the comment reload
                            // further down.
                            mObjItemBox = mDetailBaiVietFragTablet.getmObjItemBox();
                        }
                        // Title precedence: the item box's section title if it is non-empty, else
                        // the article's section title, else an empty title. Both sources go
                        // through the parent-title lookup first.
                        if (mDetailBaiVietFragTablet.getmObjItemBox() != null && mDetailBaiVietFragTablet.getmObjItemBox().getSectiontitle() != null && !mDetailBaiVietFragTablet.getmObjItemBox().getSectiontitle().equals("")) {
                            String mSectiontitleDelete = "";
                            String mSectiontitle = UIUtils.getParentTitleForSubSection(mDetailBaiVietFragTablet.getmObjItemBox().getSectionid(), AppPreferenceManager.mArrayListChuyenMuc);

                            if (mSectiontitle.equals("")) {
                                mSectiontitleDelete = mDetailBaiVietFragTablet.getmObjItemBox().getSectiontitle();
                            } else {
                                mSectiontitleDelete = mSectiontitle;
                            }
                            mTextTitleBar.setText(mSectiontitleDelete);
                        } else {
                            if (mDetailBaiVietFragTablet.getmObjBaiViet() != null && mDetailBaiVietFragTablet.getmObjBaiViet().getSectiontitle() != null) {
                                String mSectiontitleDelete = "";
                                String mSectiontitle = UIUtils.getParentTitleForSubSection("" + mDetailBaiVietFragTablet.getmObjBaiViet().getSectionid(), AppPreferenceManager.mArrayListChuyenMuc);

                                if (mSectiontitle.equals("")) {
                                    mSectiontitleDelete = mDetailBaiVietFragTablet.getmObjBaiViet().getSectiontitle();
                                } else {
                                    mSectiontitleDelete = mSectiontitle;
                                }
                                mTextTitleBar.setText(mSectiontitleDelete);
                            } else {
                                mTextTitleBar.setText("");
                            }
                        }

                        // Comment count label: the item box's like_comment wins, then the
                        // article's. A value of "0" or null shows the bare label. For example,
                        // "12" produces the label string followed by "(12)".
                        if (mDetailBaiVietFragTablet.getmObjItemBox() != null && mDetailBaiVietFragTablet.getmObjItemBox().getLike_comment() != null && !mDetailBaiVietFragTablet.getmObjItemBox().getLike_comment().equals("0")) {
                            mTextBinhLuan.setText(getString(R.string.binh_luan) + "(" + mDetailBaiVietFragTablet.getmObjItemBox().getLike_comment() + ")");
                        } else if (mDetailBaiVietFragTablet.getmObjBaiViet() != null && mDetailBaiVietFragTablet.getmObjBaiViet().getLike_comment() != null && !mDetailBaiVietFragTablet.getmObjBaiViet().getLike_comment().equals("0")) {
                            mTextBinhLuan.setText(getString(R.string.binh_luan) + "(" + mDetailBaiVietFragTablet.getmObjBaiViet().getLike_comment() + ")");
                        } else {
                            mTextBinhLuan.setText(getString(R.string.binh_luan));
                        }

                        // The mode button only restyles the current page fragment, and the pager
                        // keeps neighbours alive. Each selection therefore reapplies night mode to
                        // the page that becomes current.
                        mDetailBaiVietFragTablet.checklayoutNight();

                        if (mDetailBaiVietFragTablet.getmObjBaiViet() != null) {
                            // mObjBaiViet is switched before the like check, the save check and
                            // the comment reload, because all three read the current article.
                            mObjBaiViet = mDetailBaiVietFragTablet.getmObjBaiViet();
                            // The related section is visible only for a non-empty list. When the
                            // article has no list, an empty one is given to the adapter so the
                            // previous article's rows disappear.
                            if (mDetailBaiVietFragTablet.getmObjBaiViet().getRelated_posts() != null) {
                                mBoxBaiLienQuanAdapter.changeDataSet(mDetailBaiVietFragTablet.getmObjBaiViet().getRelated_posts());
                                if (mDetailBaiVietFragTablet.getmObjBaiViet().getRelated_posts().size() > 0) {
                                    mTextBaiLienQuan.setVisibility(View.VISIBLE);
                                    mListView.setVisibility(View.VISIBLE);
                                } else {
                                    mTextBaiLienQuan.setVisibility(View.GONE);
                                    mListView.setVisibility(View.GONE);
                                }
                            } else {
                                ArrayList<ObjItemBox> mListLienQuan = new ArrayList<>();
                                mBoxBaiLienQuanAdapter.changeDataSet(mListLienQuan);
                                mTextBaiLienQuan.setVisibility(View.GONE);
                                mListView.setVisibility(View.GONE);
                            }

                            if (mDetailBaiVietFragTablet.getmObjBaiViet().getShare_url() != null) {
                                // islike false makes checklikeAnUrl only refresh the like icon and
                                // the cached id; it never posts a like from here.
                                checklikeAnUrl(mDetailBaiVietFragTablet.getmObjBaiViet().getShare_url(), false);
                            }
                            checkBaidaLuu();

                            // Comments restart from page 1 for the new article whether or not it
                            // has a share URL. They use mObjItemBox's story id as updated above.
                            getAPICommentMoiNhat(true);

                        } else {
                            // Without an article, the like, share-tablet and save buttons have
                            // nothing to act on until a later selection. The comment list is not
                            // reloaded in this branch.
                            mObjBaiViet = null;
                            ArrayList<ObjItemBox> mListLienQuan = new ArrayList<>();
                            mBoxBaiLienQuanAdapter.changeDataSet(mListLienQuan);
                            mTextBaiLienQuan.setVisibility(View.GONE);
                            mListView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Night mode is applied last, once every styled view has been found.
        checklayoutNight();
    }

    /**
     * Looks the article up by story id in the NoSQL bucket "bucket", the same bucket the save
     * button writes to. One or more entities means it is saved, and the button shows the delete
     * background; none shows the save background. The lookup is asynchronous, so the icon changes
     * when the callback arrives. Without an article or story id the icon stays as it was.
     */
    public void checkBaidaLuu() {
        if (mObjBaiViet != null && mObjBaiViet.getStoryid() != null) {
            NoSQL.with(mMainActivity).using(ObjBaiViet.class).bucketId("bucket").entityId(mObjBaiViet.getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
                @Override
                public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> entities) {
                    GKIMLog.l(4, "SIZENEW: " + entities.size());
                    if (entities.size() > 0) {
                        mBtnSave.setBackgroundResource(R.drawable.bg_delete_baidaluu);
                    } else {
                        mBtnSave.setBackgroundResource(R.drawable.bg_savebaiviet);
                    }
                }
            });
        }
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
     * Sets day or night backgrounds on the root, the comment overlay, the comment area and the
     * share buttons from the static mode flag. The like button gets its unlike variant only when a
     * non-empty like id is cached under the current article's share URL. With no article or URL it
     * shows the plain like icon.
     */
    private void checklayoutNight() {
        if (AppPreferenceManager.modeNight) {
            mLayoutRoot.setBackgroundResource(R.drawable.bg_night);
            mProgressBar.setBackgroundResource(R.drawable.bg_night);
            mLayoutBinhLuan.setBackgroundResource(R.drawable.bg_night);
            if (mObjBaiViet == null || mObjBaiViet.getShare_url() == null || AppPreferenceManager.getjsonByKey(mObjBaiViet.getShare_url()).equals("")) {
                mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_night);
            } else {
                mBtnLikeStory.setBackgroundResource(R.drawable.btn_unlike_night);
            }
            mBtnShareFacebook.setBackgroundResource(R.drawable.share_fb_night);
            mBtnShareTwitter.setBackgroundResource(R.drawable.share_tw_night);
            mBtnShareGoogle.setBackgroundResource(R.drawable.share_google_night);
        } else {
            mLayoutRoot.setBackgroundResource(R.drawable.bg_banngay);
            mProgressBar.setBackgroundResource(R.drawable.bg_banngay);
            mLayoutBinhLuan.setBackgroundResource(R.drawable.bg_banngay);
            if (mObjBaiViet == null || mObjBaiViet.getShare_url() == null || AppPreferenceManager.getjsonByKey(mObjBaiViet.getShare_url()).equals("")) {
                mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_story);
            } else {
                mBtnLikeStory.setBackgroundResource(R.drawable.btn_unlike_story);
            }
            mBtnShareFacebook.setBackgroundResource(R.drawable.btn_facebook);
            mBtnShareTwitter.setBackgroundResource(R.drawable.btn_twitter);
            mBtnShareGoogle.setBackgroundResource(R.drawable.btn_google);
        }
    }

    /**
     * Registers mEventFaceBookListener with MainActivity, flagged true so that a successful login
     * opens the share dialog, then starts the Facebook login. The login runs even when a token
     * already exists, so sharing is always reached through the listener's onSuccess. Without
     * mMainActivity the listener is not registered.
     */
    public void loginShare() {

        if (mMainActivity != null) {
            mEventFaceBookListener.setObj(true);
            mMainActivity.setmEventFaceBookListener(mEventFaceBookListener);
        }

        // WEB_ONLY makes the SDK run the login in a web dialog rather than through an installed
        // Facebook app.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
        LoginManager.getInstance().logInWithReadPermissions(DetailBaiVietViewPageFragTablet.this.getActivity(), Arrays.asList("public_profile", "user_friends", "email", "user_about_me", "user_posts"));
    }

    /**
     * Starts the same login as loginShare, but flagged false, so onSuccess checks and then likes
     * the article's URL instead of sharing it. The like button calls it only when no access token
     * exists.
     */
    public void loginLike() {

        if (mMainActivity != null) {
            mEventFaceBookListener.setObj(false);
            mMainActivity.setmEventFaceBookListener(mEventFaceBookListener);
        }

        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
        LoginManager.getInstance().logInWithReadPermissions(DetailBaiVietViewPageFragTablet.this.getActivity(), Arrays.asList("public_profile", "user_friends", "email", "user_about_me", "user_posts"));
    }

    /**
     * Posts an og.likes action for url with the current token. On a reply carrying an id, it
     * caches that id under url, which makes checklayoutNight and the like button treat the article
     * as liked. Without a token nothing is sent and nothing changes. While the request runs, the
     * progress spinner replaces the like button, and every outcome restores the button.
     */
    private void likeAnUrl(final String url) {
        final AccessToken token = AccessToken.getCurrentAccessToken();
        if (token != null) {
            GraphRequest.Callback callback = new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    Log.i(TAG
                            , "=>likeAnUrl, Result: "
                                    + response.toString());

                    if (response != null) {
                        try {
                            JSONObject graphResponse = response.getJSONObject();
                            GKIMLog.l(4, "graphResponse: " + graphResponse);
                            if (graphResponse.has("id")) {
                                String id = response.getJSONObject().getString("id");
                                AppPreferenceManager.setjsonByKey(url, id);
                                GKIMLog.l(4, "likeAnUrl id: " + id);
                                if (mProgressBarLike != null) {
                                    mProgressBarLike.setVisibility(View.GONE);
                                }
                                if (mBtnLikeStory != null) {
                                    mBtnLikeStory.setVisibility(View.VISIBLE);
                                    if (AppPreferenceManager.modeNight)
                                        mBtnLikeStory.setBackgroundResource(R.drawable.btn_unlike_night);
                                    else
                                        mBtnLikeStory.setBackgroundResource(R.drawable.btn_unlike_story);
                                }

                                // After the Facebook like succeeds, the story is also liked on the
                                // app's own server. mIApiListenerLikeStory shows the confirmation
                                // dialog when that call returns data.
                                if (mObjBaiViet != null && mObjBaiViet.getStoryid() != null) {
                                    APIHelper mHelper = new APIHelper(mMainActivity);
                                    mHelper.setmIApiListener(mIApiListenerLikeStory);
                                    mHelper.ApiLikeStory(mObjBaiViet.getStoryid());
                                }

                            } else {
                                //NO ID
                                GKIMLog.l(4, "likeAnUrl Chua like baiviet");
                                // A reply without an id leaves the cached value untouched and
                                // shows the like icon again.
                                if (mProgressBarLike != null) {
                                    mProgressBarLike.setVisibility(View.GONE);
                                }
                                if (mBtnLikeStory != null) {
                                    mBtnLikeStory.setVisibility(View.VISIBLE);
                                    if (AppPreferenceManager.modeNight)
                                        mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_night);
                                    else
                                        mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_story);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while reading the reply, including a reply with no
                            // JSON body, resets the icon to like and stores an empty value under
                            // url.
                            GKIMLog.l(4, "likeAnUrl Exception: " + e.getMessage());
                            if (mProgressBarLike != null) {
                                mProgressBarLike.setVisibility(View.GONE);
                            }
                            if (mBtnLikeStory != null) {
                                mBtnLikeStory.setVisibility(View.VISIBLE);
                                if (AppPreferenceManager.modeNight)
                                    mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_night);
                                else
                                    mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_story);
                            }
                            AppPreferenceManager.setjsonByKey(url, "");
                        }

                    }

                }
            };

            if (mProgressBarLike != null) {
                mProgressBarLike.setVisibility(View.VISIBLE);
            }
            if (mBtnLikeStory != null) {
                mBtnLikeStory.setVisibility(View.GONE);
            }

            Bundle params = new Bundle();
            params.putString("object", url);
            params.putBoolean("fb:explicitly_shared", true);

            GraphRequest request = new GraphRequest(
                    token,
                    "me/og.likes",
                    params,
                    HttpMethod.POST,
                    callback
            );
            request.executeAsync();
        }
    }

    public void checklikeURL() {
        if (mObjBaiViet != null && mObjBaiViet.getShare_url() != null) {
            checklikeAnUrl(mObjBaiViet.getShare_url(), false);
        }
    }

    /**
     * Asks the Graph API whether the user already likes url, by a GET on og.likes filtered by
     * object. A first data element with an id caches that id and shows the unlike icon. Otherwise
     * the like icon is shown, and when islike is true likeAnUrl is started; that is how a like
     * tapped before login completes after it. Without a token nothing is sent.
     */
    private void checklikeAnUrl(final String url, final boolean islike) {
        final AccessToken token = AccessToken.getCurrentAccessToken();
        if (token != null) {
            GraphRequest.Callback callback = new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    Log.i(TAG
                            , "=>checklikeAnUrl, Result: "
                                    + response.toString());

                    if (response != null) {
                        try {
                            JSONObject graphResponse = response.getJSONObject();
                            GKIMLog.l(4, "graphResponse: " + graphResponse);
                            if (graphResponse.has("data")) {
                                JSONArray data = graphResponse.getJSONArray("data");
                                // An empty data array makes getJSONObject(0) throw, so that case
                                // is handled by the catch block below rather than by the else
                                // branch.
                                if (data.getJSONObject(0).has("id")) {
                                    //Cho Unlike
                                    String id = data.getJSONObject(0).getString("id");
                                    AppPreferenceManager.setjsonByKey(url, id);
                                    GKIMLog.l(4, "checklikeAnUrl id: " + id);
                                    if (mProgressBarLike != null) {
                                        mProgressBarLike.setVisibility(View.GONE);
                                    }
                                    if (mBtnLikeStory != null) {
                                        mBtnLikeStory.setVisibility(View.VISIBLE);
                                        if (AppPreferenceManager.modeNight) {
                                            mBtnLikeStory.setBackgroundResource(R.drawable.btn_unlike_night);
                                        } else {
                                            mBtnLikeStory.setBackgroundResource(R.drawable.btn_unlike_story);
                                        }
                                    }
                                } else {
                                    //Cho Like
                                    //NO ID
                                    GKIMLog.l(4, "Chua like baiviet data");
                                    if (mProgressBarLike != null) {
                                        mProgressBarLike.setVisibility(View.GONE);
                                    }
                                    if (mBtnLikeStory != null) {
                                        mBtnLikeStory.setVisibility(View.VISIBLE);
                                        if (AppPreferenceManager.modeNight)
                                            mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_night);
                                        else
                                            mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_story);

                                        // The cached id is cleared here only when mBtnLikeStory is
                                        // set, because the call sits inside that check.
                                        AppPreferenceManager.setjsonByKey(url, "");
                                    }
                                    if (islike)
                                        likeAnUrl(url);
                                }
                            } else {
                                //Cho Like
                                //NO ID
                                GKIMLog.l(4, "Chua like baiviet");
                                if (mProgressBarLike != null) {
                                    mProgressBarLike.setVisibility(View.GONE);
                                }
                                if (mBtnLikeStory != null) {
                                    mBtnLikeStory.setVisibility(View.VISIBLE);
                                    if (AppPreferenceManager.modeNight)
                                        mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_night);
                                    else
                                        mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_story);
                                }
                                if (islike)
                                    likeAnUrl(url);
                            }
                        } catch (Exception e) {
                            // The catch covers an empty data array and a reply with no JSON body.
                            // When a JSON body is present, the cache is cleared and, for islike,
                            // the like is posted. When there is no body, as with a failed request
                            // whose body is null, only the icon is reset and no like is sent.
                            GKIMLog.l(4, "checklikeAnUrl Exception: " + e.getMessage());
                            //Cho Like
                            if (mProgressBarLike != null) {
                                mProgressBarLike.setVisibility(View.GONE);
                            }
                            if (mBtnLikeStory != null) {
                                mBtnLikeStory.setVisibility(View.VISIBLE);
                                if (AppPreferenceManager.modeNight)
                                    mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_night);
                                else
                                    mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_story);
                                if (response.getJSONObject() != null)
                                    AppPreferenceManager.setjsonByKey(url, "");
                            }
                            if (islike && response.getJSONObject() != null)
                                likeAnUrl(url);
                        }

                    }
                }
            };

            Bundle params = new Bundle();
            params.putString("object", url);

            // The spinner replaces the button before the request goes out; each branch of the
            // callback swaps them back.
            if (mProgressBarLike != null) {
                mProgressBarLike.setVisibility(View.VISIBLE);
            }
            if (mBtnLikeStory != null) {
                mBtnLikeStory.setVisibility(View.GONE);
            }

            GraphRequest request = new GraphRequest(
                    token,
                    "me/og.likes",
                    params,
                    HttpMethod.GET,
                    callback
            );
            request.executeAsync();
        }
    }

    /**
     * Removes a like by sending DELETE to the graph path given in mStoryIDResposne, which is
     * expected to be the like id cached under the URL. A reply without "success" keeps the cached
     * id for url; the other outcomes clear it. Only a response with "success" switches the icon
     * back to like.
     */
    public void unlikeStory(final String url, final String mStoryIDResposne) {

        final AccessToken token = AccessToken.getCurrentAccessToken();

        // Without a current token nothing is sent, and both the icon and the cached id stay as
        // they are.
        if (token != null) {
            GraphRequest.Callback callback = new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    Log.i(TAG
                            , "=>unlikeStory, Result: "
                                    + response.toString());

                    if (response != null) {
                        try {
                            JSONObject graphResponse = response.getJSONObject();
                            GKIMLog.l(4, "graphResponse: " + graphResponse);

                            if (graphResponse.has("success")) {
                                GKIMLog.l(4, "unlikeStory success");
                                AppPreferenceManager.setjsonByKey(url, "");
                                if (mProgressBarLike != null) {
                                    mProgressBarLike.setVisibility(View.GONE);
                                }
                                if (mBtnLikeStory != null) {
                                    mBtnLikeStory.setVisibility(View.VISIBLE);
                                    if (AppPreferenceManager.modeNight)
                                        mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_night);
                                    else
                                        mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_story);
                                }
                            } else {
                                if (mProgressBarLike != null) {
                                    mProgressBarLike.setVisibility(View.GONE);
                                }
                                if (mBtnLikeStory != null) {
                                    mBtnLikeStory.setVisibility(View.VISIBLE);
                                    if (AppPreferenceManager.modeNight)
                                        mBtnLikeStory.setBackgroundResource(R.drawable.btn_unlike_night);
                                    else
                                        mBtnLikeStory.setBackgroundResource(R.drawable.btn_unlike_story);
                                }
                                AppPreferenceManager.setjsonByKey(url, mStoryIDResposne);
                            }
                        } catch (Exception e) {
                            GKIMLog.l(4, "likeAnUrl Exception: " + e.getMessage());
                            if (mProgressBarLike != null) {
                                mProgressBarLike.setVisibility(View.GONE);
                            }
                            if (mBtnLikeStory != null) {
                                mBtnLikeStory.setVisibility(View.VISIBLE);
                                if (AppPreferenceManager.modeNight)
                                    mBtnLikeStory.setBackgroundResource(R.drawable.btn_unlike_night);
                                else
                                    mBtnLikeStory.setBackgroundResource(R.drawable.btn_unlike_story);
                            }
                            AppPreferenceManager.setjsonByKey(url, "");
                        }
                    }
                }
            };

            Bundle params = new Bundle();
            params.putString("object", url);

            // The DELETE is addressed to the cached like id itself as the graph path, with the URL
            // passed along as a parameter.
            GraphRequest request = new GraphRequest(
                    token,
                    mStoryIDResposne,
                    params,
                    HttpMethod.DELETE,
                    callback
            );

            if (mProgressBarLike != null) {
                mProgressBarLike.setVisibility(View.VISIBLE);
            }
            if (mBtnLikeStory != null) {
                mBtnLikeStory.setVisibility(View.GONE);
            }

            request.executeAsync();
        }
    }

    /**
     * Loads comments for mObjItemBox's story in "last" order. isFirst true restarts: it resets the
     * counters to 0 and 1, turns the footer pull off (total_page 0 fails the check) and empties
     * ListComment, then requests page "1". isFirst false requests page_comment and appends.
     * Without mObjItemBox nothing is requested and the overlay stays hidden.
     */
    public void getAPICommentMoiNhat(boolean isFirst) {

        if (isFirst) {
            total_page = 0;
            page_comment = 1;
            if (total_page > 1 && total_page >= page_comment) {
                mPullToRefreshView.setModeBottom(true);
            } else {
                mPullToRefreshView.setModeBottom(false);
            }
            if (ListComment != null) {
                ListComment.clear();
            }
        }
        if (mObjItemBox != null) {
            mProgressBar.setVisibility(View.VISIBLE);
            APIHelper mHelper = new APIHelper(mMainActivity);
            if (isFirst) {
                // Page 1 gets its own listener because that listener clears ListComment before
                // adding, while mIApiListenergetComment only appends.
                mHelper.setmIApiListener(mIApiListenergetCommentPage1);

                mHelper.getComment(false, mObjItemBox.getStoryid(), "last", "1");
            } else {
                mHelper.setmIApiListener(mIApiListenergetComment);

                mHelper.getComment(false, mObjItemBox.getStoryid(), "last", "" + page_comment);
            }
        }
    }

    private TextWatcher textWatcherPost = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The button is shown for any non-empty input and hidden again when the field is
            // emptied, so the button never posts an empty text.
            if (s.length() <= 0) {
                mBtnPost.setVisibility(View.GONE);
            } else {
                if (s.length() > 0) {
                    mBtnPost.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Sends the input text as a comment on mObjItemBox's story, using the logged-in user's access
     * token. When a reply tap has set the tag on mLayoutPost, that id goes as the parent comment.
     * Without a logged-in object or an item box nothing is sent. mIApiListenerpostComment handles
     * the reply.
     */
    private void postComment() {
        if (AppPreferenceManager.mObjLoginThanhNien != null) {
            APIHelper mHelper = new APIHelper(mMainActivity);
            mHelper.setmIApiListener(mIApiListenerpostComment);
            if (mLayoutPost.getTag() != null) {
                // reply to the comment whose id is stored in the tag
                if (mObjItemBox != null) {
                    mHelper.postComment("" + mLayoutPost.getTag(), "" + mEditPost.getText(), mObjItemBox.getStoryid(), AppPreferenceManager.mObjLoginThanhNien.getAccessToken());
                }

            } else {
                if (mObjItemBox != null) {
                    GKIMLog.l(4, "No Tag mObjItemBox.getStoryid(): " + mObjItemBox.getStoryid());
                    GKIMLog.l(4, "No Tag mEditPost.getText(): " + mEditPost.getText());
                    mHelper.postComment(null, "" + mEditPost.getText(), "" + mObjItemBox.getStoryid(), AppPreferenceManager.mObjLoginThanhNien.getAccessToken());
                }
            }
        }
    }

    /**
     * Refreshes the title and comment count from the pager's current fragment, using the same
     * precedence as onPageSelected. Unlike a page change, it leaves related posts, like state,
     * saved state and comments untouched.
     */
    public void thayDoiTitle() {
        if (mDetailBaiVietAdapterTablet != null) {
            final DetailBaiVietFragTablet mDetailBaiVietFragTablet = mDetailBaiVietAdapterTablet.getCurrentFragment();
            if (mDetailBaiVietFragTablet != null) {

                if (mDetailBaiVietFragTablet.getmObjItemBox() != null && mDetailBaiVietFragTablet.getmObjItemBox().getSectiontitle() != null && !mDetailBaiVietFragTablet.getmObjItemBox().getSectiontitle().equals("")) {
                    String mSectiontitleDelete = "";
                    String mSectiontitle = UIUtils.getParentTitleForSubSection("" + mDetailBaiVietFragTablet.getmObjItemBox().getSectionid(), AppPreferenceManager.mArrayListChuyenMuc);

                    if (mSectiontitle.equals("")) {
                        mSectiontitleDelete = mDetailBaiVietFragTablet.getmObjItemBox().getSectiontitle();
                    } else {
                        mSectiontitleDelete = mSectiontitle;
                    }
                    mTextTitleBar.setText(mSectiontitleDelete);
                } else {
                    GKIMLog.l(4, "getmObjBaiViet().getSectiontitle(): " + (mDetailBaiVietFragTablet.getmObjBaiViet() != null ? mDetailBaiVietFragTablet.getmObjBaiViet().getSectiontitle() : null));
                    if (mDetailBaiVietFragTablet.getmObjBaiViet() != null && mDetailBaiVietFragTablet.getmObjBaiViet().getSectiontitle() != null) {
                        String mSectiontitleDelete = "";
                        String mSectiontitle = UIUtils.getParentTitleForSubSection("" + mDetailBaiVietFragTablet.getmObjBaiViet().getSectionid(), AppPreferenceManager.mArrayListChuyenMuc);

                        if (mSectiontitle.equals("")) {
                            mSectiontitleDelete = mDetailBaiVietFragTablet.getmObjBaiViet().getSectiontitle();
                        } else {
                            mSectiontitleDelete = mSectiontitle;
                        }
                        mTextTitleBar.setText(mSectiontitleDelete);
                    } else {
                        mTextTitleBar.setText("");
                    }
                }

                if (mDetailBaiVietFragTablet.getmObjItemBox() != null && mDetailBaiVietFragTablet.getmObjItemBox().getLike_comment() != null && !mDetailBaiVietFragTablet.getmObjItemBox().getLike_comment().equals("0")) {
                    mTextBinhLuan.setText(getString(R.string.binh_luan) + "(" + mDetailBaiVietFragTablet.getmObjItemBox().getLike_comment() + ")");
                } else if (mDetailBaiVietFragTablet.getmObjBaiViet() != null && mDetailBaiVietFragTablet.getmObjBaiViet().getLike_comment() != null && !mDetailBaiVietFragTablet.getmObjBaiViet().getLike_comment().equals("0")) {
                    mTextBinhLuan.setText(getString(R.string.binh_luan) + "(" + mDetailBaiVietFragTablet.getmObjBaiViet().getLike_comment() + ")");
                } else {
                    mTextBinhLuan.setText(getString(R.string.binh_luan));
                }

            }
        }
    }

    /**
     * One handler serves every toolbar button and dispatches on view id. Most cases call delayView
     * on the tapped view before acting.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_back_detailviewpage:
                    delayView(view);
                    if (mMainActivity != null) {
                        mMainActivity.onBackPressed();
                    }
                    break;
                case R.id.btn_share_detailviewpage:
                    // This share path takes the article from the current page fragment rather than
                    // mObjBaiViet. It does nothing when the adapter or current fragment is unset.
                    if (mDetailBaiVietAdapterTablet != null) {
                        final DetailBaiVietFragTablet mDetailBaiVietFragTablet = mDetailBaiVietAdapterTablet.getCurrentFragment();
                        if (mDetailBaiVietFragTablet != null) {
                            ShareShowDialog mShareShowDialog = new ShareShowDialog();
                            mShareShowDialog.setmObjBaiViet(mDetailBaiVietFragTablet.getmObjBaiViet());
                            // A newly created DialogFragment has no Dialog yet, so getDialog() is
                            // null, the check passes and the dialog is shown.
                            if (mShareShowDialog.getDialog() == null
                                    || !mShareShowDialog.getDialog().isShowing()) {
                                mShareShowDialog.show(mMainActivity.getSupportFragmentManager(),
                                        "TimKiemDialog");
                            }
                        }
                    }
                    break;
                case R.id.btn_share_detailviewpage_tablet:
                    delayView(view);
                    // The tablet share button uses the article recorded at the last page selection
                    // and does nothing when none was recorded.
                    if (mObjBaiViet != null) {
                        ShareShowDialog mShareShowDialog = new ShareShowDialog();
                        mShareShowDialog.setmObjBaiViet(mObjBaiViet);
                        if (mShareShowDialog.getDialog() == null
                                || !mShareShowDialog.getDialog().isShowing()) {
                            mShareShowDialog.show(mMainActivity.getSupportFragmentManager(),
                                    "ShareShowDialog");
                        }
                    }
                    break;
                case R.id.btn_chedo_tablet:
                    delayView(view);
                    // Toggling updates the static flag and saves it through setmMode. Then it
                    // restyles this fragment, the related rows, MainActivity's adapters and the
                    // current page fragment.
                    if (AppPreferenceManager.modeNight) {
                        AppPreferenceManager.modeNight = false;
                        AppPreferenceManager.setmMode(false);
                        mBtnCheDo.setBackgroundResource(R.drawable.btn_chedo);
                    } else {
                        AppPreferenceManager.modeNight = true;
                        AppPreferenceManager.setmMode(true);
                        mBtnCheDo.setBackgroundResource(R.drawable.btn_chedo_night);
                    }
                    checklayoutNight();

                    if (mBoxBaiLienQuanAdapter != null) {
                        mBoxBaiLienQuanAdapter.notifyDataSetChanged();
                    }
                    if (mMainActivity != null) {
                        mMainActivity.checknightAdapter();
                    }

                    // Only the current page fragment is restyled here; neighbours kept alive by
                    // the pager are restyled when onPageSelected makes them current.
                    if (mDetailBaiVietAdapterTablet != null) {
                        final DetailBaiVietFragTablet mDetailBaiVietFragTablet = mDetailBaiVietAdapterTablet.getCurrentFragment();
                        if (mDetailBaiVietFragTablet != null) {
                            mDetailBaiVietFragTablet.checklayoutNight();
                        }
                    }
                    break;
                case R.id.btn_giam_tablet:
                    delayView(view);
                    // Text size changes are forwarded to the current page fragment only; this
                    // screen keeps no size of its own.
                    if (mDetailBaiVietAdapterTablet != null) {
                        final DetailBaiVietFragTablet mDetailBaiVietFragTablet = mDetailBaiVietAdapterTablet.getCurrentFragment();
                        if (mDetailBaiVietFragTablet != null) {
                            mDetailBaiVietFragTablet.giamCoChu();
                        }
                    }
                    break;
                case R.id.btn_tang_tablet:
                    delayView(view);
                    if (mDetailBaiVietAdapterTablet != null) {
                        final DetailBaiVietFragTablet mDetailBaiVietFragTablet = mDetailBaiVietAdapterTablet.getCurrentFragment();
                        if (mDetailBaiVietFragTablet != null) {
                            mDetailBaiVietFragTablet.TangcoChu();
                        }
                    }
                    break;
                case R.id.btn_binhluan_detailviewpage:
                    delayView(view);
                    // The comment dialog gets the current fragment's story id when it has one and
                    // is shown through the child fragment manager.
                    if (mDetailBaiVietAdapterTablet != null) {
                        final DetailBaiVietFragTablet mDetailBaiVietFragTablet = mDetailBaiVietAdapterTablet.getCurrentFragment();
                        if (mDetailBaiVietFragTablet != null) {
                            BinhLuanDialog mBinhLuanDialog = new BinhLuanDialog();
                            GKIMLog.l(4, "total page: " + mDetailBaiVietFragTablet.getTotal_page());
                            if (mDetailBaiVietFragTablet.getStoryid() != null) {
                                mBinhLuanDialog.setmStoryid(mDetailBaiVietFragTablet.getStoryid());
                            }
                            if (mBinhLuanDialog.getDialog() == null
                                    || !mBinhLuanDialog.getDialog().isShowing()) {
                                mBinhLuanDialog.show(getChildFragmentManager(),
                                        "TUTORIAL_PEOPLE");
                            }
                        }
                    }
                    break;
                case R.id.btn_menuright_detailviewpage:
                    delayView(view);
                    break;
                case R.id.btn_like_headerdetailbaiviet_top:
                    delayView(view);

                    // A like needs an article with a share URL. Without a token, loginLike runs
                    // and the like completes after login through checklikeAnUrl(url, true).
                    if (mObjBaiViet != null && mObjBaiViet.getShare_url() != null) {
                        AccessToken token = AccessToken.getCurrentAccessToken();
                        if (token != null) {
                            GKIMLog.l(4, "LIke URL" + mObjBaiViet.getShare_url());
                            GKIMLog.l(4, "getStorytitle URL" + mObjBaiViet.getStorytitle());
                            String Id = AppPreferenceManager.getjsonByKey(mObjBaiViet.getShare_url());
                            // An empty cached value means no like is recorded, so the like is
                            // posted. A non-empty cached id leaves this tap without effect;
                            // unlikeStory is the code that removes a like.
                            if (Id.equals("")) {
                                likeAnUrl(mObjBaiViet.getShare_url());
                            }
                        } else {
                            loginLike();
                        }
                    }
                    break;
                case R.id.btn_facebook_headerdetailbaiviet_top:
                    delayView(view);
                    // Sharing always goes through the Facebook login first; the share dialog opens
                    // in mEventFaceBookListener.onSuccess.
                    loginShare();
                    break;
                case R.id.btn_google_headerdetailbaiviet_top:
                    delayView(view);
                    // Builds a Google+ share intent with the story title and share URL, using
                    // empty strings when there is no article. The activity is started with request
                    // code 0.
                    Intent mIntentGoogle = new PlusShare.Builder(mMainActivity)
                            .setType("text/plain")
                            .setText(mObjBaiViet != null && mObjBaiViet.getStorytitle() != null ? mObjBaiViet.getStorytitle() : "")
                            .setContentUrl(Uri.parse(mObjBaiViet != null && mObjBaiViet.getShare_url() != null ? mObjBaiViet.getShare_url() : ""))
                            .getIntent();
                    startActivityForResult(mIntentGoogle, 0);
                    break;
                case R.id.btn_twitter_headerdetailbaiviet_top:
                    delayView(view);
                    // Sharing on Twitter fires MainActivity's Twitter login button with this
                    // fragment's callback attached, so the tweet composer opens only after login
                    // and credential verification succeed.
                    if (mMainActivity.mTwitterLoginButton != null) {
                        mMainActivity.mTwitterLoginButton.setCallback(callback);
                        mMainActivity.mTwitterLoginButton.callOnClick();
                    }
                    break;
                case R.id.btn_post_binhluan:
                    delayView(view);
                    // An empty value under this fixed preference key means no login is stored, and
                    // the login dialog is shown instead of posting. postComment also needs
                    // AppPreferenceManager.mObjLoginThanhNien, so both must be set for a comment
                    // to be sent.
                    if (AppPreferenceManager.getjsonByKey("http://tnmcms.gkxim.com/services_v2/login").equals("")) {
                        DangNhapDialog mDangNhapDialog = new DangNhapDialog();
                        if (mDangNhapDialog.getDialog() == null
                                || !mDangNhapDialog.getDialog().isShowing()) {
                            mDangNhapDialog.show(mMainActivity.getSupportFragmentManager(),
                                    "DangNhapDialog");
                        }
                    } else {
                        postComment();
                    }
                    break;
                case R.id.btn_savebaiviet_tablet:
                    delayView(view);

                    // Save toggles the article in the NoSQL bucket: an existing entity is deleted
                    // and the button shows save, otherwise the article is stored under its story
                    // id and the button shows delete. The lookup is asynchronous, so the icon
                    // changes in the callback.
                    if (mObjBaiViet != null && mObjBaiViet.getStoryid() != null) {
                        NoSQL.with(mMainActivity).using(ObjBaiViet.class).bucketId("bucket").entityId(mObjBaiViet.getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
                            @Override
                            public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> entities) {
                                GKIMLog.l(4, "SIZENEW: " + entities.size());
                                if (entities.size() > 0) {
                                    NoSQL.with(mMainActivity).using(ObjBaiViet.class).bucketId("bucket").entityId(mObjBaiViet.getStoryid()).delete();
                                    mBtnSave.setBackgroundResource(R.drawable.bg_savebaiviet);
                                } else {
                                    NoSQLEntity<ObjBaiViet> entity = new NoSQLEntity<>("bucket", mObjBaiViet.getStoryid());
                                    entity.setData(mObjBaiViet);
                                    NoSQL.with(mMainActivity).using(ObjBaiViet.class).save(entity);
                                    mBtnSave.setBackgroundResource(R.drawable.bg_delete_baidaluu);
                                }
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives Facebook login results once loginShare or loginLike registers it with MainActivity.
     * The flag set with setObj chooses what follows: true shares, false likes. The Google sign-in
     * callback is left empty.
     */
    private EventFaceBookListener mEventFaceBookListener = new EventFaceBookListener() {

        @Override
        public void onSuccessGoogle(GoogleSignInResult result) {

        }

        @Override
        public void onSuccess(LoginResult loginResult) {
            GKIMLog.l(4, "loginResult: " + loginResult.getAccessToken());
            // With no flag set, the result is treated as a share.
            boolean isShare = true;
            if (getObj() != null) {
                GKIMLog.l(4, "getObj: " + getObj());
                isShare = (boolean) getObj();
            }
            GKIMLog.l(4, "isShare: " + isShare);
            GKIMLog.l(4, "mObjBaiViet: " + (mObjBaiViet != null ? mObjBaiViet.getStorytitle() : null));
            if (isShare) {
                ShareDialog shareDialog = new ShareDialog(mMainActivity);
                // When the SDK reports it cannot show a link share, the login ends with nothing
                // shown.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    // The link share uses the article's section title as the title, its story
                    // title as the description and its share URL as the link, with empty strings
                    // for anything missing.
                    ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentTitle(mObjBaiViet != null && mObjBaiViet.getSectiontitle() != null ? mObjBaiViet.getSectiontitle() : "")
                            .setContentDescription(mObjBaiViet != null && mObjBaiViet.getStorytitle() != null ? mObjBaiViet.getStorytitle() : "")
                            .setContentUrl(Uri.parse(mObjBaiViet != null && mObjBaiViet.getShare_url() != null ? mObjBaiViet.getShare_url() : ""))
                            .build();
                    shareDialog.show(linkContent);
                }
            } else {
                GKIMLog.l(4, "Like: " + loginResult.getAccessToken());
                AccessToken token = AccessToken.getCurrentAccessToken();
                if (token != null) {
                    if (mObjBaiViet != null && mObjBaiViet.getShare_url() != null) {
                        // islike true checks the current like state first, so an article the user
                        // already likes is only marked, not liked twice.
                        checklikeAnUrl(mObjBaiViet.getShare_url(), true);
                    }
                }
            }
        }
    };

    Callback<TwitterSession> callback = new Callback<TwitterSession>() {
        @Override
        public void success(Result<TwitterSession> result) {
            GKIMLog.l(4, "success: " + result.data.getUserId());
            // Login success first verifies the account's credentials; only when that call succeeds
            // does the tweet composer open, with the article's share URL as its text. Failures of
            // either step are only logged.
            Twitter.getApiClient().getAccountService().verifyCredentials(true, false, new Callback<User>() {
                @Override
                public void success(Result<User> result) {
                    GKIMLog.l(4, "success Uesr: " + result.data.profileImageUrl);
                    GKIMLog.l(4, "success Uesr: " + result.data.profileImageUrl);
                    final TweetComposer.Builder builder = new TweetComposer.Builder(mMainActivity).text(mObjBaiViet != null && mObjBaiViet.getShare_url() != null ? mObjBaiViet.getShare_url() : "");
                    builder.show();
                }

                @Override
                public void failure(TwitterException exception) {
                    GKIMLog.l(4, "failure: " + exception.toString());
                }
            });

        }

        @Override
        public void failure(TwitterException exception) {
            GKIMLog.l(4, "failure");
        }
    };

    /**
     * Handles the first comment page, replacing ListComment and rebuilding ListCommentNew. The UI
     * work is posted to the main thread through mMainActivity. All three outcomes end the footer
     * refresh and hide the overlay.
     */
    private IApiListener mIApiListenergetCommentPage1 = new IApiListener() {
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson mIApiListenergetComment: " + textJson);
            // A reply without "data" is handled like a 400 response: the footer refresh ends and
            // the overlay is hidden.
            if (!textJson.has("data")) {
                onSuccess400();
            }
            if (textJson.has("data")) {
                try {
                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshView.onFooterRefreshComplete();
                            try {
                                if (mProgressBar != null) {
                                    mProgressBar.setVisibility(View.GONE);
                                }

                                JSONObject jsonObject = textJson.getJSONObject("data");
                                GKIMLog.l(4, "jsonObject: " + jsonObject);

                                // page_comment advances only when the reply carries total_page.
                                // Without it, page_comment stays put and the next footer pull asks
                                // for the same page again.
                                if (jsonObject.has("total_page")) {
                                    total_page = jsonObject.getInt("total_page");
                                    page_comment++;
                                }
                                // Page 1 replaces the list. If the "comments" array is missing,
                                // the parse below throws after this clear, and ListCommentNew
                                // keeps showing the previous rows.
                                if (ListComment != null) {
                                    ListComment.clear();
                                }
                                Gson gson = new Gson();
                                // Get Objects
                                Type listType = new TypeToken<List<ObjComment>>() {
                                }.getType();

                                if (ListComment != null)
                                    ListComment.addAll((ArrayList<ObjComment>) gson.fromJson(jsonObject.getJSONArray("comments").toString(), listType));

                                if (ListCommentNew != null) {
                                    ListCommentNew.clear();
                                }

                                // Flattening example: a comment A with replies R1 and R2 becomes
                                // A, R1, R2, where A has isSub "" and each reply has isSub "true".
                                // Replies are added right after their parent, so the adapter
                                // receives the thread in reading order.
                                for (int i = 0; i < ListComment.size(); i++) {
                                    ObjComment mObjComment = ListComment.get(i);
                                    mObjComment.setIsSub("");
                                    ListCommentNew.add(mObjComment);

                                    if (mObjComment.getSub_comment() != null && mObjComment.getSub_comment().getList_sub() != null) {
                                        String XemThem = "";
                                        if (mObjComment.getSub_comment().getTotal_page() != null) {
                                            XemThem = mObjComment.getSub_comment().getTotal_page();
                                        }
                                        for (int j = 0; j < mObjComment.getSub_comment().getList_sub().size(); j++) {
                                            ObjComment mObjCommentSub = mObjComment.getSub_comment().getList_sub().get(j);
                                            mObjCommentSub.setIsSub("true");
                                            ListCommentNew.add(mObjCommentSub);
                                            // Only the last reply of a thread carries paging. When
                                            // the thread has a total_page, that reply gets the
                                            // thread's page_index, the total_page and the parent's
                                            // id in comment_id_xemthem; earlier replies get empty
                                            // values. For example, replies R1 and R2 with total
                                            // "3" and page_index "1": R1 gets "" and "", R2 gets
                                            // "1", "3" and A's id.
                                            if (j >= mObjComment.getSub_comment().getList_sub().size() - 1) {
                                                if (XemThem.equals("")) {
                                                    mObjCommentSub.setIndex_page("");
                                                    mObjCommentSub.setTotal_page("");
                                                } else {
                                                    try {
                                                        if (mObjComment.getSub_comment().getPage_index() != null) {
                                                            mObjCommentSub.setIndex_page(mObjComment.getSub_comment().getPage_index());
                                                        }
                                                        mObjCommentSub.setTotal_page(XemThem);
                                                        mObjCommentSub.setComment_id_xemthem(mObjComment.getComment_id());
                                                    } catch (Exception e) {
                                                        mObjCommentSub.setIndex_page("");
                                                        mObjCommentSub.setTotal_page("");
                                                    }
                                                }
                                            } else {
                                                mObjCommentSub.setIndex_page("");
                                                mObjCommentSub.setTotal_page("");
                                            }
                                        }
                                    }
                                }
                                GKIMLog.l(4, "SIZE Binh luan: " + ListCommentNew.size());
                                if (ListCommentNew != null) {
                                    mBoxBinhLuanAdapter.changeDataSet(ListCommentNew);
                                }

                                // The footer pull is re-evaluated from the counters just updated;
                                // see page_comment for the worked case.
                                if (total_page > 1 && total_page >= page_comment) {
                                    mPullToRefreshView.setModeBottom(true);
                                } else {
                                    mPullToRefreshView.setModeBottom(false);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSuccess400() {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshView.onFooterRefreshComplete();
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public void onError500() {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshView.onFooterRefreshComplete();
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    /**
     * Handles comment pages after the first. It parses the same way as the page-1 listener but
     * appends to ListComment, then rebuilds the whole flattened list. For example, 10 comments on
     * page 1 plus 10 on page 2 give 20 top-level rows, each followed by its replies.
     */
    private IApiListener mIApiListenergetComment = new IApiListener() {
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson mIApiListenergetComment: " + textJson);
            if (!textJson.has("data")) {
                onSuccess400();
            }
            if (textJson.has("data")) {
                try {
                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The footer refresh is ended before parsing, so the pull indicator
                            // stops even if the parse below throws.
                            mPullToRefreshView.onFooterRefreshComplete();
                            try {
                                if (mProgressBar != null) {
                                    mProgressBar.setVisibility(View.GONE);
                                }

                                JSONObject jsonObject = textJson.getJSONObject("data");
                                GKIMLog.l(4, "jsonObject: " + jsonObject);

                                if (jsonObject.has("total_page")) {
                                    total_page = jsonObject.getInt("total_page");
                                    page_comment++;
                                }

                                Gson gson = new Gson();
                                // Get Objects
                                Type listType = new TypeToken<List<ObjComment>>() {
                                }.getType();

                                // Pages accumulate here; nothing clears ListComment between footer
                                // pulls, only a restart through getAPICommentMoiNhat(true) or a
                                // successful post does.
                                if (ListComment != null)
                                    ListComment.addAll((ArrayList<ObjComment>) gson.fromJson(jsonObject.getJSONArray("comments").toString(), listType));

                                if (ListCommentNew != null) {
                                    ListCommentNew.clear();
                                }

                                for (int i = 0; i < ListComment.size(); i++) {
                                    ObjComment mObjComment = ListComment.get(i);
                                    mObjComment.setIsSub("");
                                    ListCommentNew.add(mObjComment);

                                    if (mObjComment.getSub_comment() != null && mObjComment.getSub_comment().getList_sub() != null) {
                                        String XemThem = "";
                                        if (mObjComment.getSub_comment().getTotal_page() != null) {
                                            XemThem = mObjComment.getSub_comment().getTotal_page();
                                        }
                                        for (int j = 0; j < mObjComment.getSub_comment().getList_sub().size(); j++) {
                                            ObjComment mObjCommentSub = mObjComment.getSub_comment().getList_sub().get(j);
                                            mObjCommentSub.setIsSub("true");
                                            ListCommentNew.add(mObjCommentSub);
                                            if (j >= mObjComment.getSub_comment().getList_sub().size() - 1) {
                                                if (XemThem.equals("")) {
                                                    mObjCommentSub.setIndex_page("");
                                                    mObjCommentSub.setTotal_page("");
                                                } else {
                                                    try {
                                                        if (mObjComment.getSub_comment().getPage_index() != null) {
                                                            mObjCommentSub.setIndex_page(mObjComment.getSub_comment().getPage_index());
                                                        }
                                                        mObjCommentSub.setTotal_page(XemThem);
                                                        mObjCommentSub.setComment_id_xemthem(mObjComment.getComment_id());
                                                    } catch (Exception e) {
                                                        mObjCommentSub.setIndex_page("");
                                                        mObjCommentSub.setTotal_page("");
                                                    }
                                                }
                                            } else {
                                                mObjCommentSub.setIndex_page("");
                                                mObjCommentSub.setTotal_page("");
                                            }
                                        }
                                    }
                                }
                                GKIMLog.l(4, "SIZE Binh luan: " + ListCommentNew.size());
                                if (ListCommentNew != null) {
                                    mBoxBinhLuanAdapter.changeDataSet(ListCommentNew);
                                }

                                if (total_page > 1 && total_page >= page_comment) {
                                    mPullToRefreshView.setModeBottom(true);
                                } else {
                                    mPullToRefreshView.setModeBottom(false);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSuccess400() {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshView.onFooterRefreshComplete();
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public void onError500() {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshView.onFooterRefreshComplete();
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    /**
     * Handles taps on controls inside comment rows. The adapter puts each row's ObjComment on the
     * tapped view as its tag, and a tap without a tag does nothing.
     */
    private View.OnClickListener mOnClickListenerXemThemAdapter = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_icon_traloi_binhluan:
                    delayView(view);
                    if (view.getTag() != null) {
                        ObjComment mObjComment = (ObjComment) view.getTag();
                        // The reply target is remembered on mLayoutPost, so the next post from the
                        // input box is sent as a reply to this comment.
                        mLayoutPost.setTag(mObjComment.getComment_id());
                    }
                    break;
                case R.id.btn_like_itembinhluan:
                    delayView(view);
                    if (view.getTag() != null) {
                        final ObjComment mObjComment = (ObjComment) view.getTag();
                        APIHelper mHelper = new APIHelper(mMainActivity);
                        // Each request gets its own listener, which hands its tapped comment to
                        // the shared like listener together with its own response.
                        mHelper.setmIApiListener(mIApiListenergetLikeComment.withObj(mObjComment));
                        mHelper.getLikeComment(mObjComment.getComment_id());
                    }
                    break;
                // Show-more on the last reply of a thread loads the next reply page. The page is
                // the reply's index_page plus one: "1" gives 2. An empty or non-numeric index
                // makes parseInt throw, and the catch below then sends no request.
                case R.id.btn_xem_sub_binhluan:
                    delayView(view);
                    if (view.getTag() != null) {
                        ObjComment mObjComment = (ObjComment) view.getTag();
                        GKIMLog.l(4, "DDDDD: " + mObjComment.getTotal_page());
                        GKIMLog.l(4, "getIndex_page: " + mObjComment.getIndex_page());
                        GKIMLog.l(4, "getComment_id_xemthem: " + mObjComment.getComment_id_xemthem());
                        try {
                            int page = Integer.parseInt(mObjComment.getIndex_page()) + 1;
                            APIHelper mHelper = new APIHelper(mMainActivity);
                            mHelper.setmIApiListener(mIApiListenergetSubComment);
                            // The page and the parent id are kept on the one shared sub-comment
                            // listener, so they describe the most recent tap when a reply arrives.
                            // The request itself sends the tapped row's own comment id.
                            mIApiListenergetSubComment.setObj("" + page);
                            mIApiListenergetSubComment.setTag(R.layout.dialog_binhluan, mObjComment.getComment_id_xemthem());
                            mHelper.getSubComment(mObjComment.getComment_id(), "" + page);
                        } catch (Exception e) {

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles a comment like. getObj() is the comment the tap supplied, and the row is updated in
     * place. The new count from "like_comment" is stored on that object, the list is redrawn, and
     * "true" is cached under the comment id.
     */
    private IApiListener mIApiListenergetLikeComment = new IApiListener() {
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson mIApiListenergetComment: " + textJson);
            if (textJson.has("data")) {
                try {
                    mMainActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                if (getObj() != null) {
                                    ObjComment mObjComment = (ObjComment) getObj();
                                    JSONObject jsonObject = textJson.getJSONObject("data");
                                    GKIMLog.l(4, "jsonObject: " + jsonObject);

                                    if (jsonObject.has("like_comment")) {
                                        mObjComment.setLike_comment("" + jsonObject.getInt("like_comment"));
                                    }
                                    mBoxBinhLuanAdapter.notifyDataSetChanged();
                                    AppPreferenceManager.setjsonByKey(mObjComment.getComment_id(), "true");
                                }
                            } catch (Exception e) {

                            }
                        }
                    });

                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSuccess400() {

        }

        @Override
        public void onError500() {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshView.onFooterRefreshComplete();
                }
            });
        }
    };

    /**
     * Handles a page of replies. It finds the parent comment in ListComment by the id stored in
     * its tag, records that page on the parent, appends the fetched replies to the parent's reply
     * list, and rebuilds ListCommentNew. Without the tag nothing changes.
     */
    private IApiListener mIApiListenergetSubComment = new IApiListener() {
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson mIApiListenergetComment: " + textJson);
            if (textJson.has("data")) {
                try {
                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                JSONObject jsonObject = textJson.getJSONObject("data");
                                GKIMLog.l(4, "jsonObject: " + jsonObject);

                                String pages = null;
                                if (getObj() != null) {
                                    GKIMLog.l(4, "mIApiListenergetSubComment: " + getObj());
                                    pages = "" + getObj();
                                }

                                if (getTag(R.layout.dialog_binhluan) != null) {
                                    GKIMLog.l(4, "dialog_binhluan: " + getTag(R.layout.dialog_binhluan));
                                    String mComment_id = "" + getTag(R.layout.dialog_binhluan);

                                    for (int i = 0; i < ListComment.size(); i++) {
                                        ObjComment mObjComment = ListComment.get(i);
                                        // The parent object itself gets total_page and index_page.
                                        // The rebuild below reads index_page to tell the last
                                        // reply which page has been loaded, so the next show-more
                                        // asks for the page after it.
                                        if (mObjComment.getComment_id().equals(mComment_id)) {
                                            if (jsonObject.has("total_page")) {
                                                mObjComment.setTotal_page("" + jsonObject.getInt("total_page"));
                                            }
                                            if (pages != null)
                                                mObjComment.setIndex_page(pages);

                                            if (jsonObject.has("comments")) {
                                                Gson gson = new Gson();
                                                // Get Objects
                                                Type listType = new TypeToken<List<ObjComment>>() {
                                                }.getType();

                                                ArrayList<ObjComment> mArrayList = (ArrayList<ObjComment>) gson.fromJson(jsonObject.getJSONArray("comments").toString(), listType);
                                                GKIMLog.l(4, "list size : " + mArrayList.size());

                                                // Fetched replies are appended only when the parent
                                                // already has a reply list. For example, a parent
                                                // with 2 replies that receives 3 more ends up with
                                                // 5, and the new last reply now carries the paging.
                                                if (mObjComment.getSub_comment() != null && mObjComment.getSub_comment().getList_sub() != null) {
                                                    GKIMLog.l(4, "getList_sub size : " + mObjComment.getSub_comment().getList_sub().size());
                                                    mObjComment.getSub_comment().getList_sub().addAll(mArrayList);
                                                    GKIMLog.l(4, "getList_sub size2 : " + mObjComment.getSub_comment().getList_sub().size());
                                                }
                                            }

                                        }
                                    }

                                    if (ListCommentNew != null) {
                                        ListCommentNew.clear();
                                    }

                                    // The rebuild repeats the flattening and last-reply paging
                                    // rule of the page handlers, but prefers the reply page last
                                    // loaded for a thread when one is recorded on the parent.
                                    for (int i = 0; i < ListComment.size(); i++) {
                                        ObjComment mObjComment = ListComment.get(i);
                                        mObjComment.setIsSub("");
                                        ListCommentNew.add(mObjComment);

                                        if (mObjComment.getSub_comment() != null && mObjComment.getSub_comment().getList_sub() != null) {
                                            String XemThem = "";
                                            if (mObjComment.getSub_comment().getTotal_page() != null) {
                                                XemThem = mObjComment.getSub_comment().getTotal_page();
                                            }
                                            for (int j = 0; j < mObjComment.getSub_comment().getList_sub().size(); j++) {
                                                ObjComment mObjCommentSub = mObjComment.getSub_comment().getList_sub().get(j);
                                                mObjCommentSub.setIsSub("true");
                                                ListCommentNew.add(mObjCommentSub);
                                                if (j >= mObjComment.getSub_comment().getList_sub().size() - 1) {
                                                    if (XemThem.equals("")) {
                                                        mObjCommentSub.setIndex_page("");
                                                        mObjCommentSub.setTotal_page("");
                                                    } else {
                                                        try {
                                                            // The parent's index_page, set when a reply page
                                                            // arrives, takes precedence over the page_index that
                                                            // came with the first comment load.
                                                            if (mObjComment.getIndex_page() != null) {
                                                                mObjCommentSub.setIndex_page(mObjComment.getIndex_page());
                                                            } else if (mObjComment.getSub_comment().getPage_index() != null) {
                                                                mObjCommentSub.setIndex_page(mObjComment.getSub_comment().getPage_index());
                                                            }
                                                            mObjCommentSub.setTotal_page(XemThem);
                                                            mObjCommentSub.setComment_id_xemthem(mObjComment.getComment_id());
                                                        } catch (Exception e) {
                                                            mObjCommentSub.setIndex_page("");
                                                            mObjCommentSub.setTotal_page("");
                                                        }
                                                    }
                                                } else {
                                                    mObjCommentSub.setIndex_page("");
                                                    mObjCommentSub.setTotal_page("");
                                                }
                                            }
                                        }
                                    }
                                    GKIMLog.l(4, "SIZE Binh luan: " + ListCommentNew.size());
                                    if (ListCommentNew != null) {
                                        mBoxBinhLuanAdapter.changeDataSet(ListCommentNew);
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    });

                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSuccess400() {

        }

        @Override
        public void onError500() {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshView.onFooterRefreshComplete();
                }
            });
        }
    };

    /**
     * Handles the result of postComment. A reply whose "data" holds a comment_id counts as
     * success. The input is cleared, the post button hidden and the reply target dropped, then a
     * dialog confirms the post.
     */
    private IApiListener mIApiListenerpostComment = new IApiListener() {
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson mIApiListenergetComment: " + textJson);
            if (textJson.has("data")) {
                try {
                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = textJson.getJSONObject("data");
                                GKIMLog.l(4, "jsonObject: " + jsonObject);
                                if (jsonObject.has("comment_id")) {
                                    mBtnPost.setVisibility(View.GONE);
                                    mEditPost.setText("");
                                    mLayoutPost.setTag(null);
                                    final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                                    mMaterialDialog.setMessage(getString(R.string.dang_binh_luan_thanh_cong));
                                    mMaterialDialog.setPositiveButton(getString(R.string.dong),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mMaterialDialog.dismiss();
                                                    // Closing the dialog reloads the thread from page 1,
                                                    // so the new comment appears from the server's list
                                                    // rather than being added locally.
                                                    ListComment.clear();
                                                    total_page = 0;
                                                    page_comment = 1;
                                                    getAPICommentMoiNhat(true);
                                                }
                                            });
                                    mMaterialDialog.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSuccess400() {

        }

        @Override
        public void onError500() {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };

    /**
     * Handles the app server's reply to the story like sent after a Facebook like. A reply with
     * "data" shows a confirmation dialog; the other outcomes show nothing.
     */
    private IApiListener mIApiListenerLikeStory = new IApiListener() {
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson mIApiListenerLikeStory: " + textJson);
            if (textJson.has("data")) {
                try {
                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = textJson.getJSONObject("data");
                                GKIMLog.l(4, "jsonObject: " + jsonObject);
                                final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                                mMaterialDialog.setMessage(getString(R.string.ban_da_thich_bai_biet));
                                mMaterialDialog.setPositiveButton(getString(R.string.ok),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mMaterialDialog.dismiss();

                                            }
                                        });
                                mMaterialDialog.show();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSuccess400() {

        }

        @Override
        public void onError500() {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };
}

/*
 * Shows a swipeable pager of stories on the tablet layout, with a side panel that follows
 * whichever page is selected. The story list and the story to open arrive as JSON intent extras.
 * Selecting a page sets the current story in mObjBaiViet and mObjItemBox, then refreshes the
 * title, the related stories, the Facebook like state, the saved-story button from a local NoSQL
 * bucket, and the comment list. Comments load page by page through APIHelper listeners, each of
 * which rebuilds one flat list of parents followed by their replies. The share, like, save, font
 * size and night mode buttons all act on the current story.
 */
package com.telrovio.thanhniennews;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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
import com.telrovio.thanhniennews.adapter.BoxBaiLienQuanAdapter;
import com.telrovio.thanhniennews.adapter.BoxBinhLuanAdapter;
import com.telrovio.thanhniennews.adapter.DetailBaiVietAdapterBaiDaLuuTablet;
import com.telrovio.thanhniennews.api.APIHelper;
import com.telrovio.thanhniennews.base.BaseActivity;
import com.telrovio.thanhniennews.interfaceapp.EventFaceBookListener;
import com.telrovio.thanhniennews.interfaceapp.IApiListener;
import com.telrovio.thanhniennews.layout.BinhLuanDialog;
import com.telrovio.thanhniennews.layout.DangNhapDialog;
import com.telrovio.thanhniennews.layout.DetailBaiVietFragBaiDaLuuTablet;
import com.telrovio.thanhniennews.layout.ShareShowDialog;
import com.telrovio.thanhniennews.object.ObjBaiViet;
import com.telrovio.thanhniennews.object.ObjComment;
import com.telrovio.thanhniennews.object.ObjItemBox;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.ScreenPresenter;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;
import com.telrovio.thanhniennews.widget.PullToRefreshView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.plus.PlusShare;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailBaiVietTabletBaiDaLuuActivity extends BaseActivity {
    private LinearLayout mLayoutRoot;
    private ViewPager mViewPager;
    /**
     * Stories shown in the pager, parsed from the KEY_ARRAY extra; their order gives the page
     * positions that onPageSelected receives.
     */
    private ArrayList<ObjBaiViet> ListBox;
    private DetailBaiVietAdapterBaiDaLuuTablet mDetailBaiVietAdapterBaiDaLuuTablet;
    private TextView mTextTitleBar;
    private Button mBtnBack;
    private ProgressBar mProgressBarLike;
    private Button mBtnLikeStory;
    private Button mBtnShareFacebook;
    private Button mBtnShareGoogle;
    private Button mBtnShareTwitter;
    private Button mBtnTang;
    private Button mBtnGiam;
    private Button mBtnCheDo;
    private Button mBtnSave;
    private ScreenPresenter screenPresenter;
    public ListView mListView;
    public BoxBaiLienQuanAdapter mBoxBaiLienQuanAdapter;
    public TextView mTextBaiLienQuan;
    /**
     * Story of the selected page, read by the like, share, save and related-story actions. Within
     * this class it is assigned only in onPageSelected, so it stays null until a page change
     * fires.
     */
    public ObjBaiViet mObjBaiViet;
    public TwitterLoginButton mTwitterLoginButton;
    /**
     * Top-level comments as the server returned them, each still holding its sub_comment block.
     * Later pages are appended here, fetched replies are merged into their parent's block, and the
     * flat list is always rebuilt from this one.
     */
    private ArrayList<ObjComment> ListComment = new ArrayList<>();
    /**
     * Flat list handed to the comment adapter: every parent followed directly by its replies. Each
     * comment response clears it and rebuilds it from ListComment.
     */
    private ArrayList<ObjComment> ListCommentNew = new ArrayList<>();
    private BoxBinhLuanAdapter mBoxBinhLuanAdapter;
    public ListView mListViewBinhLuan;
    private FrameLayout mProgressBar;
    private Button mBtnPost;
    private EditText mEditPost;
    /**
     * Its tag holds the id of the comment being replied to; null means the next post is a new
     * top-level comment.
     */
    private LinearLayout mLayoutPost;
    /**
     * Comment page count from the last response that carried total_page; 0 until the first such
     * response arrives or after a reset.
     */
    private int total_page = 0;
    /**
     * Next comment page to request. It starts at 1, and each comment response that carries
     * total_page advances it by one.
     */
    private int page_comment = 1;
    /**
     * Only the footer pull is used, and it fetches the next comment page. Bottom mode is on only
     * while total_page > 1 and total_page >= page_comment.
     */
    private PullToRefreshView mPullToRefreshView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the Twitter login button, so the callback set in the Twitter share
        // case receives the login outcome. When the button was not found, only the base class sees
        // the result.
        super.onActivityResult(requestCode, resultCode, data);
        if (mTwitterLoginButton != null) {
            mTwitterLoginButton.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked unless the app runs in tablet mode, where the screen may rotate.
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
        // Re-reads the night flag each time the screen becomes visible, so the mode button matches
        // a change made elsewhere while this screen was stopped. The null checks cover a start
        // that comes before the views are bound.
        if (!AppPreferenceManager.modeNight) {
            if (mBtnCheDo != null) {
                mBtnCheDo.setBackgroundResource(R.drawable.btn_chedo);
            }
        } else {
            if (mBtnCheDo != null) {
                mBtnCheDo.setBackgroundResource(R.drawable.btn_chedo_night);
            }
        }

        // Keeps the soft keyboard closed when the screen comes back into view, even if the comment
        // field had focus.
        if (mEditPost != null) {
            UIUtils.hideKeyboardIfNeed(mEditPost);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void injectDependencies() {
        // Screens that go through ScreenPresenter are placed in the content_splash container of
        // this activity's fragment manager.
        screenPresenter = ScreenPresenter
                .create(getSupportFragmentManager(), R.id.content_splash);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GKIMLog.l(4, "LOG_TAG ------------------------------------------ Destroyed Location update Service");

    }

    @Override
    public void onBackPressed() {
        // After the base handling, the slide-right pair of animations replaces the default exit
        // transition, and then the activity finishes.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_left_to_rightcurrent, R.anim.slide_current_left_to_right);
        finish();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Both extras are required. KEY_ARRAY is a JSON list of stories and KEY_ITEMBAIVIET is the
        // story to open; both are parsed as ObjBaiViet. The code below uses ListBox and
        // mObjItemBox without further null checks.
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            String ListBoxHome = intent.getStringExtra("KEY_ARRAY");
            String mHome = intent.getStringExtra("KEY_ITEMBAIVIET");
            Gson gson = new Gson();
            ListBox = gson.fromJson(ListBoxHome, new TypeToken<List<ObjBaiViet>>() {
            }.getType());
            GKIMLog.l(4, "ListBoxHome: " + ListBox.size());
            mObjItemBox = gson.fromJson(mHome, ObjBaiViet.class);
            GKIMLog.l(4, "ObjBaiViet: " + mObjItemBox.getSectiontitle());
        }
        setContentView(R.layout.dialog_detailviewpage_tablet);
        mTwitterLoginButton = (TwitterLoginButton) Views.findViewById(this, R.id.twitter_login_button);
        mLayoutRoot = (LinearLayout) Views.findViewById(this, R.id.layoutview_root);
        mViewPager = (ViewPager) Views.findViewById(this, R.id.viewpager_dialog_detail_baiviet);
        mTextTitleBar = (TextView) Views.findViewById(this, R.id.title_bar_detailviewpage);
        mTextTitleBar.setTypeface(UIUtils.getDefaultTypeFace(this, Typeface.BOLD));
        mTextBaiLienQuan = (TextView) Views.findViewById(this, R.id.text_bailienquan);
        mTextBaiLienQuan.setTypeface(UIUtils.getDefaultTypeFace(this, Typeface.BOLD));

        // The adapter gets the whole list and this activity. An offscreen limit of 2 keeps two
        // pages on each side of the current one alive, so a short swipe back and forth does not
        // rebuild them.
        mDetailBaiVietAdapterBaiDaLuuTablet = new DetailBaiVietAdapterBaiDaLuuTablet(getSupportFragmentManager(), ListBox, DetailBaiVietTabletBaiDaLuuActivity.this);
        mViewPager.setAdapter(mDetailBaiVietAdapterBaiDaLuuTablet);
        mViewPager.setOffscreenPageLimit(2);
        mBtnBack = (Button) Views.findViewById(this, R.id.btn_back_detailviewpage);
        mBtnBack.setOnClickListener(mOnClickListener);
        mProgressBar = (FrameLayout) Views.findViewById(this, R.id.loadingbinhluan);
        mLayoutBinhLuan = (LinearLayout) Views.findViewById(this, R.id.layout_binhluan_tablet);
        mLayoutPost = (LinearLayout) Views.findViewById(this, R.id.layout_post_binhluan);
        mBtnPost = (Button) Views.findViewById(this, R.id.btn_post_binhluan);
        mBtnPost.setOnClickListener(mOnClickListener);
        // The post button starts hidden; textWatcherPost shows it once the input holds any text.
        mBtnPost.setVisibility(View.GONE);
        mEditPost = (EditText) Views.findViewById(this, R.id.edit_post);
        mEditPost.addTextChangedListener(textWatcherPost);
        if (mEditPost != null) {
            UIUtils.hideKeyboardIfNeed(mEditPost);
        }
        mBtnLikeStory = (Button) Views.findViewById(this, R.id.btn_like_headerdetailbaiviet_top);
        mBtnLikeStory.setOnClickListener(mOnClickListener);
        mBtnShareFacebook = (Button) Views.findViewById(this, R.id.btn_facebook_headerdetailbaiviet_top);
        mBtnShareFacebook.setOnClickListener(mOnClickListener);
        mBtnShareGoogle = (Button) Views.findViewById(this, R.id.btn_google_headerdetailbaiviet_top);
        mBtnShareGoogle.setOnClickListener(mOnClickListener);
        mBtnShareTwitter = (Button) Views.findViewById(this, R.id.btn_twitter_headerdetailbaiviet_top);
        mBtnShareTwitter.setOnClickListener(mOnClickListener);
        mBtnTang = (Button) Views.findViewById(this, R.id.btn_tang_tablet);
        mBtnTang.setOnClickListener(mOnClickListener);
        mBtnGiam = (Button) Views.findViewById(this, R.id.btn_giam_tablet);
        mBtnGiam.setOnClickListener(mOnClickListener);
        mBtnCheDo = (Button) Views.findViewById(this, R.id.btn_chedo_tablet);
        mBtnCheDo.setOnClickListener(mOnClickListener);
        mBtnSave = (Button) Views.findViewById(this, R.id.btn_savebaiviet_tablet);
        mBtnSave.setOnClickListener(mOnClickListener);
        mBtnShare = (Button) Views.findViewById(this, R.id.btn_share_detailviewpage_tablet);
        mBtnShare.setOnClickListener(mOnClickListener);
        mProgressBarLike = (ProgressBar) Views.findViewById(this, R.id.progress_like_headerdetailbaiviet_top);
        mListView = (ListView) Views.findViewById(this, R.id.list_view_detailbaiviet_tablet);
        mBoxBaiLienQuanAdapter = new BoxBaiLienQuanAdapter(DetailBaiVietTabletBaiDaLuuActivity.this);
        mListView.setAdapter(mBoxBaiLienQuanAdapter);
        // Tapping a related story plays a scale pulse of 1 to 0.8 to 1. Only when the pulse ends
        // does it open a new instance of this activity, passing the current story's related posts
        // as the list and the tapped row's item as the story to open. The new instance parses both
        // back as ObjBaiViet. A row with no item tag opens nothing.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                GKIMLog.l(2, TAG + "onItemClick position" + position);
                ViewAnimator.animate(view).scale(1f, 0.8f, 1f)
                        .onEnd(new AnimationListener.Stop() {
                            @Override
                            public void onStop() {
                                if (view.getTag(R.layout.item_boxbailenquan) != null && mObjBaiViet.getRelated_posts() != null) {
                                    ObjItemBox mObjItemBox = (ObjItemBox) view.getTag(R.layout.item_boxbailenquan);
                                    Gson gson = new Gson();
                                    String ListBoxHome = gson.toJson(mObjBaiViet.getRelated_posts());
                                    String mHome = gson.toJson(mObjItemBox);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("KEY_ARRAY", ListBoxHome);
                                    bundle.putString("KEY_ITEMBAIVIET", mHome);
                                    Intent intent = new Intent(DetailBaiVietTabletBaiDaLuuActivity.this, DetailBaiVietTabletBaiDaLuuActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
                                }
                            }
                        }).start();

            }
        });

        // The comment adapter reports taps on the reply, like and more-replies buttons through
        // mOnClickListenerXemThemAdapter. ListCommentNew is still empty here, so the list starts
        // blank until a page is selected.
        mListViewBinhLuan = (ListView) Views.findViewById(this, R.id.list_view_binhluan_tablet);
        mBoxBinhLuanAdapter = new BoxBinhLuanAdapter(DetailBaiVietTabletBaiDaLuuActivity.this);
        mBoxBinhLuanAdapter.setmOnClickListenerXemThemAdapter(mOnClickListenerXemThemAdapter);
        if (ListCommentNew != null) {
            mBoxBinhLuanAdapter.changeDataSet(ListCommentNew);
        }
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_scrollview_tablet);
        mPullToRefreshView.setModeTop(false);
        // At this point total_page is still 0, so the condition is false and bottom loading starts
        // off.
        if (total_page > 1 && total_page >= page_comment) {
            mPullToRefreshView.setModeBottom(true);
        } else {
            mPullToRefreshView.setModeBottom(false);
        }

        mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(final PullToRefreshView view) {

            }

        });

        // A footer pull requests the next comment page with the appending listener. Any exception
        // thrown while sending is dropped here, and in that case the pull is not marked complete.
        mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                try {
                    getAPICommentMoiNhat(false);
                } catch (Exception e) {

                }
            }

        });
        mListViewBinhLuan.setAdapter(mBoxBinhLuanAdapter);
        // Moves the pager to the first story whose storyid matches the opened one. For stories [A,
        // B, C], opening B selects position 1; with no match the pager stays at 0. The change
        // listener is attached only afterwards, so this first selection does not run
        // onPageSelected.
        for (int p = 0; p < ListBox.size(); p++) {
            if (mObjItemBox.getStoryid().equals(ListBox.get(p).getStoryid())) {
                mViewPager.setCurrentItem(p);
                break;
            }
        }
        // A sub-section shows its parent section's title. An empty result from
        // getParentTitleForSubSection falls back to the story's own section title.
        if (mObjItemBox.getSectiontitle() != null) {
            String title_parent = UIUtils.getParentTitleForSubSection(mObjItemBox.getSectionid(), AppPreferenceManager.mArrayListChuyenMuc);
            mTextTitleBar.setText(title_parent.equals("") ? mObjItemBox.getSectiontitle() : title_parent);
        }
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The title and mObjItemBox come from the fragment that getItem returns. The side
            // panel data comes from the attached fragment that findFragmentByPosition finds.
            // mObjItemBox is updated first because getAPICommentMoiNhat below requests comments
            // for its storyid.
            @Override
            public void onPageSelected(int position) {
                if (mDetailBaiVietAdapterBaiDaLuuTablet != null) {
                    DetailBaiVietFragBaiDaLuuTablet mFragment = (DetailBaiVietFragBaiDaLuuTablet) mDetailBaiVietAdapterBaiDaLuuTablet.getItem(position);
                    if (mFragment != null) {
                        if (mFragment.getmObjBaiViet() != null) {
                            mObjItemBox = mFragment.getmObjBaiViet();
                        }
                        if (mFragment.getmObjBaiViet() != null && mFragment.getmObjBaiViet().getSectiontitle() != null) {
                            String title_parent = UIUtils.getParentTitleForSubSection(mFragment.getmObjBaiViet().getSectionid(), AppPreferenceManager.mArrayListChuyenMuc);
                            mTextTitleBar.setText(title_parent.equals("") ? mFragment.getmObjBaiViet().getSectiontitle() : title_parent);
                        } else {
                            mTextTitleBar.setText("");
                        }
                    }
                }

                // Clears any reply target, so a reply started on the previous story is not posted
                // under this one.
                mLayoutPost.setTag(null);
                GKIMLog.l(4, "position: " + position);
                DetailBaiVietFragBaiDaLuuTablet mFragmentHomePage = mDetailBaiVietAdapterBaiDaLuuTablet.findFragmentByPosition(mViewPager.getId(), position);
                // Each newly selected page reapplies the night or day look. This lets pages kept
                // offscreen catch up with a mode change made on another page.
                mFragmentHomePage.checklayoutNight();
                // When the attached fragment has its story, that story becomes mObjBaiViet before
                // checklikeAnUrl and checkBaidaLuu read it. Related posts are shown only when the
                // list is non-empty; a null or empty list hides both the heading and the list.
                if (mFragmentHomePage.getmObjBaiViet() != null) {
                    mObjBaiViet = mFragmentHomePage.getmObjBaiViet();

                    if (mFragmentHomePage.getmObjBaiViet().getRelated_posts() != null) {
                        mBoxBaiLienQuanAdapter.changeDataSet(mFragmentHomePage.getmObjBaiViet().getRelated_posts());
                        if (mFragmentHomePage.getmObjBaiViet().getRelated_posts().size() > 0) {
                            mTextBaiLienQuan.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.VISIBLE);
                        } else {
                            mTextBaiLienQuan.setVisibility(View.GONE);
                            mListView.setVisibility(View.GONE);
                        }
                    } else {
                        ArrayList<ObjItemBox> mList = new ArrayList<>();
                        mBoxBaiLienQuanAdapter.changeDataSet(mList);
                        mTextBaiLienQuan.setVisibility(View.GONE);
                        mListView.setVisibility(View.GONE);
                    }

                    // Refreshes the like button from the Graph API with islike false, so selecting
                    // a page never posts a like.
                    if (mFragmentHomePage.getmObjBaiViet().getShare_url() != null) {
                        checklikeAnUrl(mFragmentHomePage.getmObjBaiViet().getShare_url(), false);
                    }

                    // The saved-state lookup and the comment reload both run for the new story.
                    // Passing true resets paging, so the new story's comments start again at page
                    // one.
                    checkBaidaLuu();
                    getAPICommentMoiNhat(true);
                } else {
                    // Without a story in the attached fragment, mObjBaiViet is cleared and the
                    // related list is emptied and hidden.
                    mObjBaiViet = null;
                    ArrayList<ObjItemBox> mList = new ArrayList<>();
                    mBoxBaiLienQuanAdapter.changeDataSet(mList);
                    mTextBaiLienQuan.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Applies the stored night or day look once all views are bound.
        checklayoutNight();
    }

    /**
     * Looks up the current story under its storyid in the "bucket" bucket. A stored entry gives
     * the save button the delete look; no entry gives it the save look. The button changes only
     * inside the retrieval callback. A story without a storyid is not looked up.
     */
    public void checkBaidaLuu() {
        if (mObjBaiViet != null && mObjBaiViet.getStoryid() != null) {
            NoSQL.with(DetailBaiVietTabletBaiDaLuuActivity.this).using(ObjBaiViet.class).bucketId("bucket").entityId(mObjBaiViet.getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
                @Override
                public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> items) {
                    GKIMLog.l(4, "SIZENEW: " + items.size());
                    if (items.size() > 0) {
                        mBtnSave.setBackgroundResource(R.drawable.bg_delete_baidaluu);
                    } else {
                        mBtnSave.setBackgroundResource(R.drawable.bg_savebaiviet);
                    }
                }
            });
        }
    }

    /**
     * Applies the day or night backgrounds to the root, the comment panel and the loading overlay,
     * and picks the like or unlike look. A story counts as liked when a non-empty value is stored
     * under its share url; likeAnUrl and checklikeAnUrl write that value. With no current story
     * the like look is shown.
     */
    private void checklayoutNight() {
        if (AppPreferenceManager.modeNight) {
            mLayoutRoot.setBackgroundResource(R.drawable.bg_night);
            mProgressBar.setBackgroundResource(R.drawable.bg_night);
            mLayoutBinhLuan.setBackgroundResource(R.drawable.bg_night);
            if (mObjBaiViet != null && mObjBaiViet.getShare_url() != null && !AppPreferenceManager.getjsonByKey(mObjBaiViet.getShare_url()).equals("")) {
                mBtnLikeStory.setBackgroundResource(R.drawable.btn_unlike_night);
            } else {
                mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_night);
            }
            mBtnShareFacebook.setBackgroundResource(R.drawable.share_fb_night);
            mBtnShareTwitter.setBackgroundResource(R.drawable.share_tw_night);
            mBtnShareGoogle.setBackgroundResource(R.drawable.share_google_night);
        } else {
            mLayoutRoot.setBackgroundResource(R.drawable.bg_banngay);
            mProgressBar.setBackgroundResource(R.drawable.bg_banngay);
            mLayoutBinhLuan.setBackgroundResource(R.drawable.bg_banngay);
            if (mObjBaiViet != null && mObjBaiViet.getShare_url() != null && !AppPreferenceManager.getjsonByKey(mObjBaiViet.getShare_url()).equals("")) {
                mBtnLikeStory.setBackgroundResource(R.drawable.btn_unlike_story);
            } else {
                mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_story);
            }
            mBtnShareFacebook.setBackgroundResource(R.drawable.btn_facebook_new);
            mBtnShareTwitter.setBackgroundResource(R.drawable.btn_twitter_new);
            mBtnShareGoogle.setBackgroundResource(R.drawable.btn_google_new);
        }
    }

    /**
     * Routes taps by view id. Most cases first pass the tapped view to delayView or delayView3s;
     * delayView3s disables the view for 5000 ms.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View w) {
            int vId = w.getId();
            switch (vId) {
                case R.id.btn_back_detailviewpage:
                    delayView(w);
                    onBackPressed();
                    break;
                case R.id.btn_share_detailviewpage:
                    if (mDetailBaiVietAdapterBaiDaLuuTablet != null) {
                        DetailBaiVietFragBaiDaLuuTablet mFragment = mDetailBaiVietAdapterBaiDaLuuTablet.getCurrentFragment();
                        if (mFragment != null) {
                            ShareShowDialog mShareShowDialog = new ShareShowDialog();
                            mShareShowDialog.setmObjBaiViet(mFragment.getmObjBaiViet());
                            if (mShareShowDialog.getDialog() == null || (mShareShowDialog.getDialog() != null && !mShareShowDialog.getDialog().isShowing())) {
                                mShareShowDialog.show(getSupportFragmentManager(), "TimKiemDialog");
                            }
                        }
                    }
                    break;
                case R.id.btn_share_detailviewpage_tablet:
                    // Opens the share sheet for the current story. With no story selected, the
                    // button is only disabled for a while.
                    delayView3s(w);
                    if (mObjBaiViet != null) {
                        ShareShowDialog mShareShowDialog = new ShareShowDialog();
                        mShareShowDialog.setmObjBaiViet(mObjBaiViet);
                        if (mShareShowDialog.getDialog() == null || (mShareShowDialog.getDialog() != null && !mShareShowDialog.getDialog().isShowing())) {
                            mShareShowDialog.show(getSupportFragmentManager(), "ShareShowDialog");
                        }
                    }
                    break;
                case R.id.btn_tang_tablet:
                    delayView(w);
                    // Font size changes go only to the fragment of the current page.
                    if (mDetailBaiVietAdapterBaiDaLuuTablet != null) {
                        DetailBaiVietFragBaiDaLuuTablet mFragment = mDetailBaiVietAdapterBaiDaLuuTablet.getCurrentFragment();
                        if (mFragment != null) {
                            mFragment.TangcoChu();
                        }
                    }
                    break;
                case R.id.btn_post_binhluan:
                    delayView(w);
                    // Posting goes ahead only when a login reply is stored under the login service
                    // key; with none stored, the login dialog opens instead. postComment also
                    // requires mObjLoginThanhNien to be set.
                    if (AppPreferenceManager.getjsonByKey("http://tnmcms.gkxim.com/services_v2/login").equals("")) {
                        DangNhapDialog mDangNhapDialog = new DangNhapDialog();
                        if (mDangNhapDialog.getDialog() == null || (mDangNhapDialog.getDialog() != null && !mDangNhapDialog.getDialog().isShowing())) {
                            mDangNhapDialog.show(getSupportFragmentManager(), "DangNhapDialog");
                        }
                    } else {
                        postComment();
                    }
                    break;
                case R.id.btn_giam_tablet:
                    delayView(w);
                    if (mDetailBaiVietAdapterBaiDaLuuTablet != null) {
                        DetailBaiVietFragBaiDaLuuTablet mFragment = mDetailBaiVietAdapterBaiDaLuuTablet.getCurrentFragment();
                        if (mFragment != null) {
                            mFragment.giamCoChu();
                        }
                    }
                    break;
                case R.id.btn_binhluan_detailviewpage:
                    delayView(w);
                    if (mDetailBaiVietAdapterBaiDaLuuTablet != null) {
                        DetailBaiVietFragBaiDaLuuTablet mFragment = mDetailBaiVietAdapterBaiDaLuuTablet.getCurrentFragment();
                        if (mFragment != null) {
                            BinhLuanDialog mBinhLuanDialog = new BinhLuanDialog();
                            GKIMLog.l(4, "total page: " + mFragment.getTotal_page());
                            if (mFragment.getStoryid() != null) {
                                mBinhLuanDialog.setmStoryid(mFragment.getStoryid());
                            }
                            if (mBinhLuanDialog.getDialog() == null || (mBinhLuanDialog.getDialog() != null && !mBinhLuanDialog.getDialog().isShowing())) {
                                mBinhLuanDialog.show(getSupportFragmentManager(), "TUTORIAL_PEOPLE");
                            }
                        }
                    }
                    break;
                case R.id.btn_like_headerdetailbaiviet_top:
                    delayView3s(w);
                    // Needs a current story with a share url. With a Facebook token, likeAnUrl is
                    // called directly. Without a token, loginLike starts a login, and its success
                    // runs checklikeAnUrl with islike true, which posts a like only if the Graph
                    // API does not already list one.
                    if (mObjBaiViet != null && mObjBaiViet.getShare_url() != null) {
                        if (AccessToken.getCurrentAccessToken() != null) {
                            GKIMLog.l(4, "LIke URL" + mObjBaiViet.getShare_url());
                            GKIMLog.l(4, "getStorytitle URL" + mObjBaiViet.getStorytitle());
                            // Only like stories that are not stored as liked yet
                            if (AppPreferenceManager.getjsonByKey(mObjBaiViet.getShare_url()).equals("")) {
                                ((ThanhNienApplication) getApplication()).getDefaultTracker().send(new HitBuilders.EventBuilder().setCategory("story_liked").setAction("Facebook").build());
                                likeAnUrl(mObjBaiViet.getShare_url());
                            }
                        } else {
                            loginLike();
                        }
                    }
                    break;
                case R.id.btn_facebook_headerdetailbaiviet_top:
                    delayView3s(w);
                    // A Facebook share always starts with a login; the share dialog opens from the
                    // login success handler in mEventFaceBookListener.
                    loginShare();
                    break;
                case R.id.btn_google_headerdetailbaiviet_top:
                    delayView3s(w);
                    ((ThanhNienApplication) getApplication()).getDefaultTracker().send(new HitBuilders.EventBuilder().setCategory("story_shared").setAction("Google+").build());
                    // The Google+ share intent carries the story title as text and the share url
                    // as content. Any missing value becomes an empty string, so the intent is
                    // built even without a current story.
                    Intent shareIntent = new PlusShare.Builder(DetailBaiVietTabletBaiDaLuuActivity.this)
                            .setType("text/plain")
                            .setText((mObjBaiViet != null && mObjBaiViet.getStorytitle() != null) ? mObjBaiViet.getStorytitle() : "")
                            .setContentUrl(Uri.parse((mObjBaiViet != null && mObjBaiViet.getShare_url() != null) ? mObjBaiViet.getShare_url() : ""))
                            .getIntent();
                    startActivityForResult(shareIntent, 0);
                    break;
                case R.id.btn_twitter_headerdetailbaiviet_top:
                    delayView3s(w);
                    ((ThanhNienApplication) getApplication()).getDefaultTracker().send(new HitBuilders.EventBuilder().setCategory("story_shared").setAction("Twitter").build());
                    // The Twitter share is a programmatic click on the login button, with the
                    // callback set before each click. The tweet composer opens only after the
                    // login and the credential check both succeed.
                    if (mTwitterLoginButton != null) {
                        mTwitterLoginButton.setCallback(callback);
                        mTwitterLoginButton.callOnClick();
                    }
                    break;
                case R.id.btn_menuright_detailviewpage:
                    delayView(w);
                    break;
                case R.id.btn_savebaiviet_tablet:
                    delayView(w);
                    // The saved state is read again before acting, so the button toggles. A stored
                    // story is deleted and the save look is shown; otherwise mObjBaiViet is saved
                    // under its storyid and the delete look is shown. Both happen inside the
                    // retrieval callback.
                    if (mObjBaiViet != null && mObjBaiViet.getStoryid() != null) {

                        NoSQL.with(DetailBaiVietTabletBaiDaLuuActivity.this).using(ObjBaiViet.class).bucketId("bucket").entityId(mObjBaiViet.getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
                            @Override
                            public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> items) {
                                GKIMLog.l(4, "SIZENEW: " + items.size());
                                if (items.size() > 0) {
                                    NoSQL.with(DetailBaiVietTabletBaiDaLuuActivity.this).using(ObjBaiViet.class).bucketId("bucket").entityId(mObjBaiViet.getStoryid()).delete();
                                    mBtnSave.setBackgroundResource(R.drawable.bg_savebaiviet);
                                } else {
                                    NoSQLEntity<ObjBaiViet> newEntity = new NoSQLEntity<ObjBaiViet>("bucket", mObjBaiViet.getStoryid());
                                    newEntity.setData(mObjBaiViet);
                                    NoSQL.with(DetailBaiVietTabletBaiDaLuuActivity.this).using(ObjBaiViet.class).save(newEntity);
                                    mBtnSave.setBackgroundResource(R.drawable.bg_delete_baidaluu);
                                }
                            }
                        });
                    }
                    break;
                case R.id.btn_chedo_tablet:
                    delayView(w);
                    // Flips the night flag in memory and in preferences through setmMode, then
                    // repaints this screen. The related rows redraw through notifyDataSetChanged,
                    // and the current page's fragment repaints. Other kept pages repaint when
                    // onPageSelected reaches them.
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
                    if (mDetailBaiVietAdapterBaiDaLuuTablet != null) {
                        DetailBaiVietFragBaiDaLuuTablet mFragment = mDetailBaiVietAdapterBaiDaLuuTablet.getCurrentFragment();
                        if (mFragment != null) {
                            mFragment.checklayoutNight();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Tablet share button; it opens ShareShowDialog for mObjBaiViet.
     */
    private Button mBtnShare;
    /**
     * Comment panel; checklayoutNight recolours it.
     */
    private LinearLayout mLayoutBinhLuan;

    /**
     * On a successful login, verifyCredentials fetches the session user, and only then does a
     * tweet composer open with the story's share url as its text. The text is empty when there is
     * no current story or url. Both failures are only logged.
     */
    com.twitter.sdk.android.core.Callback<TwitterSession> callback = new com
            .twitter.sdk.android.core.Callback<TwitterSession>() {
        @Override
        public void success(Result<TwitterSession> result) {
            GKIMLog.l(4, "success: " + result.data.getUserId());
            Twitter
                    .getApiClient()
                    .getAccountService()
                    .verifyCredentials(true, false, new com
                            .twitter.sdk.android.core
                            .Callback<User>() {
                        @Override
                        public void success(Result<User> result) {
                            GKIMLog.l(4, "success Uesr: " + result.data.profileImageUrl);
                            GKIMLog.l(4, "success Uesr: " + result.data.profileImageUrl);

                            TweetComposer.Builder builder = new TweetComposer.Builder(DetailBaiVietTabletBaiDaLuuActivity.this)
                                    .text((mObjBaiViet != null && mObjBaiViet.getShare_url() != null) ? mObjBaiViet.getShare_url() : "");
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
     * Both login methods request the same read permissions through the web login flow. They differ
     * only in the flag set on mEventFaceBookListener: true for share, false for like. Its
     * onSuccess reads that flag to decide what follows the login.
     */
    public void loginShare() {
        mEventFaceBookListener.setObj(true);
        setmEventFaceBookListener(mEventFaceBookListener);
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email", "user_about_me", "user_posts"));
    }

    public void loginLike() {
        mEventFaceBookListener.setObj(false);
        setmEventFaceBookListener(mEventFaceBookListener);
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email", "user_about_me", "user_posts"));
    }

    /**
     * Posts a like of url to me/og.likes with explicit sharing set, while the progress bar stands
     * in for the like button. A reply with an id stores that id under url, shows the unlike look,
     * and reports the like to the app's own API for the story. A reply without an id shows the
     * like look. Any exception, including a reply with no JSON body, shows the like look and
     * clears the stored value.
     */
    private void likeAnUrl(final String url) {
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            GraphRequest.Callback callback = new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    Log.i(TAG, "=>likeAnUrl, Result: " + response.toString());
                    if (response != null) {
                        try {
                            final JSONObject graphResponse = response.getJSONObject();
                            GKIMLog.l(4, "graphResponse: " + graphResponse);
                            if (graphResponse.has("id")) {
                                String id = graphResponse.getString("id");
                                AppPreferenceManager.setjsonByKey(url, id);
                                GKIMLog.l(4, "likeAnUrl id: " + id);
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
                                // The app's own like call is made only when the story has a
                                // storyid; mIApiListenerLikeStory handles its reply.
                                if (mObjBaiViet != null && mObjBaiViet.getStoryid() != null) {
                                    APIHelper mAPIHelper = new APIHelper(DetailBaiVietTabletBaiDaLuuActivity.this);
                                    mAPIHelper.setmIApiListener(mIApiListenerLikeStory);
                                    mAPIHelper.ApiLikeStory(mObjBaiViet.getStoryid());
                                }
                            } else {
                                GKIMLog.l(4, "likeAnUrl Chua like baiviet");
                                if (mProgressBarLike != null) {
                                    mProgressBarLike.setVisibility(View.GONE);
                                }
                                if (mBtnLikeStory != null) {
                                    mBtnLikeStory.setVisibility(View.VISIBLE);
                                    if (AppPreferenceManager.modeNight) {
                                        mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_night);
                                    } else {
                                        mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_story);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            GKIMLog.l(4, "likeAnUrl Exception: " + e.getMessage());
                            if (mProgressBarLike != null) {
                                mProgressBarLike.setVisibility(View.GONE);
                            }
                            if (mBtnLikeStory != null) {
                                mBtnLikeStory.setVisibility(View.VISIBLE);
                                if (AppPreferenceManager.modeNight) {
                                    mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_night);
                                } else {
                                    mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_story);
                                }
                            }
                            // Clearing the value makes checklayoutNight and the like tap treat the
                            // story as not liked.
                            AppPreferenceManager.setjsonByKey(url, "");
                        }
                    }
                }
            };

            Bundle postParams = new Bundle();
            postParams.putString("object", url);
            postParams.putBoolean("fb:explicitly_shared", true);
            GraphRequest likeURL = new GraphRequest(accessToken, "me/og.likes", postParams, HttpMethod.
                    POST, callback);
            // The button is hidden and the progress shown before the asynchronous call. Each
            // branch of the callback that handles a response shows the button again.
            if (mProgressBarLike != null) {
                mProgressBarLike.setVisibility(View.VISIBLE);
            }
            if (mBtnLikeStory != null) {
                mBtnLikeStory.setVisibility(View.GONE);
            }
            likeURL.executeAsync();

        }
    }

    /**
     * When the reply has data, shows a confirmation dialog on the UI thread. Replies without data,
     * a 500 error and a 400 reply show nothing.
     */
    private IApiListener mIApiListenerLikeStory = new IApiListener() {
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson mIApiListenerLikeStory: " + textJson);
            if (textJson.has("data")) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = textJson.getJSONObject("data");
                                GKIMLog.l(4, "jsonObject: " + jsonObject);
                                final MaterialDialog mMaterialDialog = new MaterialDialog(DetailBaiVietTabletBaiDaLuuActivity.this);
                                mMaterialDialog
                                        .setMessage(getString(R.string.ban_da_thich_bai_biet))
                                        .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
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
                    runOnUiThread(new Runnable() {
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
        public void onError500() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onSuccess400() {

        }
    };

    /**
     * Refreshes the like look of the current story without posting a like. It does nothing when
     * there is no story or share url.
     */
    public void checklikeURL() {
        if (mObjBaiViet != null && mObjBaiViet.getShare_url() != null) {
            checklikeAnUrl(mObjBaiViet.getShare_url(), false);
        }
    }

    /**
     * Asks the Graph API, with GET on me/og.likes, whether the user already likes url. A first
     * entry with an id means liked, and that id is stored under url. Otherwise the story is shown
     * as not liked. When islike is true, a like is then posted right away. With islike false this
     * only refreshes the button. A failed request without a JSON reply keeps the stored id and
     * posts no like.
     */
    private void checklikeAnUrl(final String url, final boolean islike) {
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            GraphRequest.Callback callback = new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    Log.i(TAG, "=>checklikeAnUrl, Result: " + response.toString());
                    if (response != null) {
                        try {
                            final JSONObject graphResponse = response.getJSONObject();
                            GKIMLog.l(4, "graphResponse: " + graphResponse);
                            if (graphResponse.has("data")) {
                                JSONArray jsonArray = graphResponse.getJSONArray("data");
                                // An empty data array makes getJSONObject(0) throw, so control
                                // jumps to the catch. There the like look is shown, the stored
                                // value is cleared, and with islike true a like is posted, because
                                // the reply did carry JSON.
                                if (jsonArray.getJSONObject(0).has("id")) {
                                    String id = jsonArray.getJSONObject(0).getString("id");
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
                                    GKIMLog.l(4, "Chua like baiviet data");
                                    if (mProgressBarLike != null) {
                                        mProgressBarLike.setVisibility(View.GONE);
                                    }
                                    if (mBtnLikeStory != null) {
                                        mBtnLikeStory.setVisibility(View.VISIBLE);
                                        if (AppPreferenceManager.modeNight) {
                                            mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_night);
                                        } else {
                                            mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_story);
                                        }
                                        AppPreferenceManager.setjsonByKey(url, "");
                                    }
                                    if (islike) {
                                        likeAnUrl(url);
                                    }
                                }

                            } else {
                                // A reply with no data field is treated as not liked. The stored
                                // value is left as it was here, and a like follows only when
                                // islike is true.
                                GKIMLog.l(4, "Chua like baiviet");
                                if (mProgressBarLike != null) {
                                    mProgressBarLike.setVisibility(View.GONE);
                                }
                                if (mBtnLikeStory != null) {
                                    mBtnLikeStory.setVisibility(View.VISIBLE);
                                    if (AppPreferenceManager.modeNight) {
                                        mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_night);
                                    } else {
                                        mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_story);
                                    }
                                }
                                if (islike) {
                                    likeAnUrl(url);
                                }
                            }

                        } catch (Exception e) {
                            GKIMLog.l(4, "checklikeAnUrl Exception: " + e.getMessage());
                            if (mProgressBarLike != null) {
                                mProgressBarLike.setVisibility(View.GONE);
                            }
                            if (mBtnLikeStory != null) {
                                mBtnLikeStory.setVisibility(View.VISIBLE);
                                if (AppPreferenceManager.modeNight) {
                                    mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_night);
                                } else {
                                    mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_story);
                                }
                                // Here the reply did carry JSON, so the failure came from its
                                // content: the stored value is cleared, and a like follows only
                                // when islike is true.
                                if (response.getJSONObject() != null) {
                                    AppPreferenceManager.setjsonByKey(url, "");
                                }
                            }
                            if (islike && response.getJSONObject() != null) {
                                likeAnUrl(url);
                            }
                        }
                    }
                }
            };

            Bundle postParams = new Bundle();
            postParams.putString("object", url);
            GraphRequest likeURL = new GraphRequest(accessToken, "me/og.likes", postParams, HttpMethod
                    .GET, callback);
            // As in likeAnUrl, the progress bar stands in for the like button until the callback
            // runs.
            if (mProgressBarLike != null) {
                mProgressBarLike.setVisibility(View.VISIBLE);
            }
            if (mBtnLikeStory != null) {
                mBtnLikeStory.setVisibility(View.GONE);
            }
            likeURL.executeAsync();

        }
    }

    /**
     * Removes a like through the Graph path fullURL with DELETE. A reply without success keeps
     * fullURL stored under id; a reply with success or an error clears it. Only a reply with
     * success shows the like look; any other reply or an error keeps the unlike look.
     */
    public void unlikeStory(final String id, final String fullURL) {
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();

        if (accessToken != null) {
            GraphRequest.Callback callback = new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    Log.i(TAG, "=>unlikeStory, Result: " + response.toString());
                    if (response != null) {
                        try {
                            final JSONObject graphResponse = response.getJSONObject();
                            GKIMLog.l(4, "graphResponse: " + graphResponse);
                            if (graphResponse.has("success")) {
                                GKIMLog.l(4, "unlikeStory success");
                                AppPreferenceManager.setjsonByKey(id, "");
                                if (mProgressBarLike != null) {
                                    mProgressBarLike.setVisibility(View.GONE);
                                }
                                if (mBtnLikeStory != null) {
                                    mBtnLikeStory.setVisibility(View.VISIBLE);
                                    if (AppPreferenceManager.modeNight) {
                                        mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_night);
                                    } else {
                                        mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_story);
                                    }
                                }
                            } else {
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
                                AppPreferenceManager.setjsonByKey(id, fullURL);
                            }

                        } catch (Exception e) {
                            GKIMLog.l(4, "likeAnUrl Exception: " + e.getMessage());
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
                            AppPreferenceManager.setjsonByKey(id, "");
                        }
                    }
                }
            };


            // The object parameter is the id, while the DELETE goes to the path fullURL. The
            // callback writes its results under the key id.
            Bundle postParams = new Bundle();
            postParams.putString("object", id);

            GraphRequest request = new GraphRequest(accessToken, fullURL, postParams, HttpMethod
                    .DELETE, callback);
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
     * Story whose storyid is used to load and post comments. It comes from the KEY_ITEMBAIVIET
     * extra and is replaced on each page selection when the getItem fragment has a story.
     */
    private ObjBaiViet mObjItemBox;

    public ObjBaiViet getmObjItemBox() {
        return mObjItemBox;
    }

    /**
     * Runs after a Facebook login started by loginShare or loginLike. A true or missing flag opens
     * the share dialog with the section title, story title and share url. A false flag checks the
     * like state with islike true, so a like is posted unless the Graph API already lists one.
     */
    private EventFaceBookListener mEventFaceBookListener = new EventFaceBookListener() {
        @Override
        public void onSuccess(final LoginResult loginResult) {
            GKIMLog.l(4, "loginResult: " + loginResult.getAccessToken());
            boolean isShare = true;
            if (getObj() != null) {
                GKIMLog.l(4, "getObj: " + getObj());
                isShare = (boolean) getObj();
            }
            GKIMLog.l(4, "isShare: " + isShare);
            GKIMLog.l(4, "mObjBaiViet: " + (mObjBaiViet != null ? mObjBaiViet.getStorytitle() : null));
            if (isShare) {
                ((ThanhNienApplication) getApplication()).getDefaultTracker().send(new HitBuilders.EventBuilder().setCategory("story_shared").setAction("Facebook").build());
                ShareDialog shareDialog = new ShareDialog(DetailBaiVietTabletBaiDaLuuActivity.this);
                // The link is shared only when ShareDialog can show link content; otherwise the
                // login ends without a dialog.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentTitle((mObjBaiViet != null && mObjBaiViet.getSectiontitle() != null) ? mObjBaiViet.getSectiontitle() : "")
                            .setContentDescription((mObjBaiViet != null && mObjBaiViet.getStorytitle() != null) ? mObjBaiViet.getStorytitle() : "")
                            .setContentUrl(Uri.parse((mObjBaiViet != null && mObjBaiViet.getShare_url() != null) ? mObjBaiViet.getShare_url() : ""))
                            .build();
                    shareDialog.show(linkContent);
                }
            } else {
                GKIMLog.l(4, "Like: " + loginResult.getAccessToken());
                // The token, story and url are checked again after the login. Without a current
                // story the like flow stops here.
                if (AccessToken.getCurrentAccessToken() != null && mObjBaiViet != null && mObjBaiViet.getShare_url() != null) {
                    checklikeAnUrl(mObjBaiViet.getShare_url(), true);
                }
            }
        }

        @Override
        public void onSuccessGoogle(GoogleSignInResult result) {

        }
    };

    /**
     * Handles page one of the comments. It replaces ListComment with the received list, while
     * mIApiListenergetComment appends to it. A reply without data goes to onSuccess400, which ends
     * the pull and hides the loader.
     */
    private IApiListener mIApiListenergetCommentPage1 = new IApiListener() {
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson mIApiListenergetComment: " + textJson);
            if (!textJson.has("data")) {
                onSuccess400();
            }
            if (textJson.has("data")) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The pull is marked complete before parsing, so a malformed reply
                            // still releases the footer.
                            mPullToRefreshView.onFooterRefreshComplete();
                            try {
                                if (mProgressBar != null) {
                                    mProgressBar.setVisibility(View.GONE);
                                }
                                JSONObject jsonObject = textJson.getJSONObject("data");
                                GKIMLog.l(4, "jsonObject: " + jsonObject);
                                // The page counter advances only when the reply carries
                                // total_page. After a reset, total_page is 0 and page_comment is
                                // 1. A reply with total_page 3 makes page_comment 2, and since 3 >
                                // 1 and 3 >= 2, bottom loading turns on. Page 2 brings
                                // page_comment to 3, so loading stays on. Page 3 brings it to 4,
                                // and 3 >= 4 is false, so loading turns off.
                                if (jsonObject.has("total_page")) {
                                    total_page = jsonObject.getInt("total_page");
                                    page_comment++;
                                }
                                // Clearing drops comments from any earlier load, so page one
                                // always starts a fresh list.
                                if (ListComment != null) {
                                    ListComment.clear();
                                }
                                Gson gson = new Gson();
                                Type listType = new TypeToken<List<ObjComment>>() {
                                }.getType();
                                if (ListComment != null) {
                                    ListComment.addAll((ArrayList<ObjComment>) gson.fromJson(jsonObject.getJSONArray("comments").toString(), listType));
                                }

                                if (ListCommentNew != null) {
                                    ListCommentNew.clear();
                                }

                                // Flattens the tree. Each parent is added with isSub "" and then
                                // each of its replies with isSub "true". Only the last reply of a
                                // parent whose sub_comment total is non-empty carries page_index,
                                // that total, and the parent's id in comment_id_xemthem; the
                                // more-replies button reads these. Every other reply gets empty
                                // page fields.
                                for (int i = 0; i < ListComment.size(); i++) {
                                    ObjComment mObjComment = ListComment.get(i);
                                    mObjComment.setIsSub("");
                                    ListCommentNew.add(mObjComment);
                                    if (mObjComment.getSub_comment() != null && mObjComment.getSub_comment().getList_sub() != null) {
                                        // This String holds the reply block's page count. It hides
                                        // the int field only inside this block, so the check after
                                        // the loop still reads the field.
                                        String total_page = "";
                                        if (mObjComment.getSub_comment().getTotal_page() != null) {
                                            total_page = mObjComment.getSub_comment().getTotal_page();
                                        }
                                        for (int l = 0; l < mObjComment.getSub_comment().getList_sub().size(); l++) {
                                            ObjComment objComment = mObjComment.getSub_comment().getList_sub().get(l);
                                            objComment.setIsSub("true");
                                            ListCommentNew.add(objComment);
                                            // Suppose a parent has three replies, a sub total of
                                            // "2" and a page_index of "1". As l runs from 0 to 2,
                                            // replies 0 and 1 get empty page fields, and reply 2
                                            // gets index "1", total "2" and the parent's id. A
                                            // null page_index leaves that reply's index unchanged.
                                            if (l >= mObjComment.getSub_comment().getList_sub().size() - 1) {
                                                if (total_page.equals("")) {
                                                    objComment.setIndex_page("");
                                                    objComment.setTotal_page("");
                                                } else {
                                                    try {
                                                        if (mObjComment.getSub_comment().getPage_index() != null) {
                                                            objComment.setIndex_page(mObjComment.getSub_comment().getPage_index());
                                                        }
                                                        objComment.setTotal_page(total_page);
                                                        objComment.setComment_id_xemthem(mObjComment.getComment_id());
                                                    } catch (Exception e) {
                                                        objComment.setIndex_page("");
                                                        objComment.setTotal_page("");
                                                    }

                                                }
                                            } else {
                                                objComment.setIndex_page("");
                                                objComment.setTotal_page("");
                                            }
                                        }
                                    }
                                }

                                GKIMLog.l(4, "SIZE Binh luan: " + ListCommentNew.size());
                                if (ListCommentNew != null) {
                                    mBoxBinhLuanAdapter.changeDataSet(ListCommentNew);
                                }

                                // The same bottom-mode rule as in initViews, now using the updated
                                // counters.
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
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // On a server error the pull ends and the loader hides, and the list stays as it was.
        @Override
        public void onError500() {
            runOnUiThread(new Runnable() {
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
        public void onSuccess400() {
            runOnUiThread(new Runnable() {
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
     * Handles later comment pages. New comments are appended to ListComment and the flat list is
     * rebuilt from all of them, so earlier pages stay on screen. Paging, flattening and the
     * bottom-mode check follow the same rules as the page-one listener.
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
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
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
                                Type listType = new TypeToken<List<ObjComment>>() {
                                }.getType();
                                if (ListComment != null) {
                                    // Appending keeps earlier pages. After two pages of 10
                                    // comments each, ListComment holds 20, and the rebuilt flat
                                    // list shows all of them with their replies.
                                    ListComment.addAll((ArrayList<ObjComment>) gson.fromJson(jsonObject.getJSONArray("comments").toString(), listType));
                                }
                                if (ListCommentNew != null) {
                                    ListCommentNew.clear();
                                }
                                for (int i = 0; i < ListComment.size(); i++) {
                                    ObjComment mObjComment = ListComment.get(i);
                                    mObjComment.setIsSub("");
                                    ListCommentNew.add(mObjComment);
                                    if (mObjComment.getSub_comment() != null && mObjComment.getSub_comment().getList_sub() != null) {
                                        String total_page = "";
                                        if (mObjComment.getSub_comment().getTotal_page() != null) {
                                            total_page = mObjComment.getSub_comment().getTotal_page();
                                        }
                                        for (int l = 0; l < mObjComment.getSub_comment().getList_sub().size(); l++) {
                                            ObjComment objComment = mObjComment.getSub_comment().getList_sub().get(l);
                                            objComment.setIsSub("true");
                                            ListCommentNew.add(objComment);
                                            if (l >= mObjComment.getSub_comment().getList_sub().size() - 1) {
                                                if (total_page.equals("")) {
                                                    objComment.setIndex_page("");
                                                    objComment.setTotal_page("");
                                                } else {
                                                    try {
                                                        if (mObjComment.getSub_comment().getPage_index() != null) {
                                                            objComment.setIndex_page(mObjComment.getSub_comment().getPage_index());
                                                        }
                                                        objComment.setTotal_page(total_page);
                                                        objComment.setComment_id_xemthem(mObjComment.getComment_id());
                                                    } catch (Exception e) {
                                                        objComment.setIndex_page("");
                                                        objComment.setTotal_page("");
                                                    }

                                                }
                                            } else {
                                                objComment.setIndex_page("");
                                                objComment.setTotal_page("");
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
                    runOnUiThread(new Runnable() {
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
        public void onError500() {
            runOnUiThread(new Runnable() {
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
        public void onSuccess400() {
            runOnUiThread(new Runnable() {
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
     * Loads comments for mObjItemBox. With isResetComment true, the counters return to 0 and 1,
     * bottom loading turns off (the check is always false with those values), ListComment is
     * emptied, and page "1" is requested with the page-one listener. Otherwise page page_comment
     * is requested and the result is appended. Without mObjItemBox nothing is requested and the
     * loader is not shown.
     */
    public void getAPICommentMoiNhat(boolean isResetComment) {
        if (isResetComment) {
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
            APIHelper mAPIHelper = new APIHelper(this);
            // Later pages send page_comment as a string; after page one with a total, that is "2".
            if (isResetComment) {
                mAPIHelper.setmIApiListener(mIApiListenergetCommentPage1);
                mAPIHelper.getComment(false, mObjItemBox.getStoryid(), "last", "1");
            } else {
                mAPIHelper.setmIApiListener(mIApiListenergetComment);
                mAPIHelper.getComment(false, mObjItemBox.getStoryid(), "last", "" + page_comment);
            }
        }
    }

    /**
     * Handles the buttons inside comment rows. Each button carries its ObjComment as the view tag,
     * and a button with no tag does nothing.
     */
    private View.OnClickListener mOnClickListenerXemThemAdapter = new View.OnClickListener() {

        @Override
        public void onClick(View w) {
            int vId = w.getId();
            switch (vId) {
                case R.id.btn_icon_traloi_binhluan:
                    delayView(w);
                    if (w.getTag() != null) {
                        ObjComment mObjComment = (ObjComment) w.getTag();
                        // Stores the comment's id on mLayoutPost, so the next post goes out as a
                        // reply to it until a page change or a successful post clears it.
                        mLayoutPost.setTag(mObjComment.getComment_id());
                    }
                    break;
                case R.id.btn_like_itembinhluan:
                    delayView(w);
                    if (w.getTag() != null) {
                        final ObjComment mObjComment = (ObjComment) w.getTag();

                        APIHelper mAPIHelper = new APIHelper(DetailBaiVietTabletBaiDaLuuActivity.this);
                        // Each request gets its own listener, which hands its tapped comment to
                        // the shared like listener together with its own response.
                        mAPIHelper.setmIApiListener(mIApiListenergetLikeComment.withObj(mObjComment));
                        mAPIHelper.getLikeComment(mObjComment.getComment_id());
                    }
                    break;
                case R.id.btn_xem_sub_binhluan:
                    delayView(w);
                    if (w.getTag() != null) {
                        ObjComment mObjComment = (ObjComment) w.getTag();
                        GKIMLog.l(4, "DDDDD: " + mObjComment.getTotal_page());
                        GKIMLog.l(4, "getIndex_page: " + mObjComment.getIndex_page());
                        GKIMLog.l(4, "getComment_id_xemthem: " + mObjComment.getComment_id_xemthem());
                        try {
                            // The next page is index_page + 1, so a reply tagged "1" requests page
                            // "2". The page and comment_id_xemthem are placed on the shared
                            // sub-comment listener before the request, so its callback knows which
                            // parent receives the replies. A missing or non-numeric index_page
                            // makes parseInt throw, and the catch sends nothing.
                            int i = Integer.parseInt(mObjComment.getIndex_page());
                            i = i + 1;
                            APIHelper mAPIHelper = new APIHelper(DetailBaiVietTabletBaiDaLuuActivity.this);
                            mAPIHelper.setmIApiListener(mIApiListenergetSubComment);
                            mIApiListenergetSubComment.setObj(i + "");
                            mIApiListenergetSubComment.setTag(R.layout.dialog_binhluan, mObjComment.getComment_id_xemthem());
                            mAPIHelper.getSubComment(mObjComment.getComment_id(), i + "");
                        } catch (Exception e) {

                        }
                    }
                    break;
            }
        }
    };

    /**
     * The liked comment comes from getObj and is read once, before the work moves to the UI
     * thread. When the reply has data, like_comment from the server replaces the count, the
     * adapter redraws, and "true" is stored under the comment id. With no comment or no data,
     * nothing changes.
     */
    private IApiListener mIApiListenergetLikeComment = new IApiListener() {
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson mIApiListenergetComment: " + textJson);
            final Object likedComment = getObj();
            if (textJson.has("data")) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (likedComment != null) {
                                    final ObjComment objComment = (ObjComment) likedComment;
                                    JSONObject jsonObject = textJson.getJSONObject("data");
                                    GKIMLog.l(4, "jsonObject: " + jsonObject);
                                    if (jsonObject.has("like_comment")) {
                                        objComment.setLike_comment(jsonObject.getInt("like_comment") + "");
                                    }
                                    mBoxBinhLuanAdapter.notifyDataSetChanged();
                                    AppPreferenceManager.setjsonByKey(objComment.getComment_id(), "true");
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                    runOnUiThread(new Runnable() {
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
        public void onError500() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshView.onFooterRefreshComplete();
                }
            });
        }

        @Override
        public void onSuccess400() {

        }
    };

    /**
     * Reads the requested page (getObj) and the parent id (getTag) that were set just before the
     * request. It then rebuilds the flat list the same way the page-one listener does. With no
     * parent id, nothing changes, and exceptions inside the UI runnable are dropped.
     */
    private IApiListener mIApiListenergetSubComment = new IApiListener() {
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson mIApiListenergetComment: " + textJson);
            if (textJson.has("data")) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = textJson.getJSONObject("data");
                                GKIMLog.l(4, "jsonObject: " + jsonObject);
                                // index_page becomes the page that was just requested, for example
                                // "2". Stored as the parent's page_index, it makes the next
                                // more-replies tap ask for "3".
                                String index_page = null;
                                if (getObj() != null) {
                                    GKIMLog.l(4, "mIApiListenergetSubComment: " + getObj());
                                    index_page = getObj() + "";
                                }
                                if (getTag(R.layout.dialog_binhluan) != null) {
                                    GKIMLog.l(4, "dialog_binhluan: " + getTag(R.layout.dialog_binhluan));
                                    String id = getTag(R.layout.dialog_binhluan) + "";
                                    for (int i = 0; i < ListComment.size(); i++) {
                                        ObjComment mObjComment = ListComment.get(i);
                                        // Finds the parent by comment id and records the new total
                                        // and page index on its sub_comment block. The fetched
                                        // replies are added after the ones already held, then the
                                        // whole flat list is rebuilt below.
                                        if (mObjComment.getComment_id().equals(id)) {
                                            if (jsonObject.has("total_page")) {
                                                mObjComment.getSub_comment().setTotal_page(jsonObject.getInt("total_page") + "");
                                            }
                                            if (index_page != null) {
                                                mObjComment.getSub_comment().setPage_index(index_page);
                                            }
                                            if (jsonObject.has("comments")) {
                                                Gson gson = new Gson();
                                                Type listType = new TypeToken<List<ObjComment>>() {
                                                }.getType();
                                                ArrayList<ObjComment> list = gson.fromJson(jsonObject.getJSONArray("comments").toString(), listType);
                                                GKIMLog.l(4, "list size : " + list.size());
                                                // When the parent's reply list is null, the fetched
                                                // replies are not added.
                                                if (mObjComment.getSub_comment() != null && mObjComment.getSub_comment().getList_sub() != null) {
                                                    GKIMLog.l(4, "getList_sub size : " + mObjComment.getSub_comment().getList_sub().size());
                                                    mObjComment.getSub_comment().getList_sub().addAll(list);
                                                    GKIMLog.l(4, "getList_sub size2 : " + mObjComment.getSub_comment().getList_sub().size());
                                                }
                                            }

                                        }
                                    }

                                    // After this rebuild, the last reply of the expanded parent
                                    // carries the new page index and total, so its more-replies
                                    // button asks for the following page.
                                    if (ListCommentNew != null) {
                                        ListCommentNew.clear();
                                    }
                                    for (int i = 0; i < ListComment.size(); i++) {
                                        ObjComment mObjComment = ListComment.get(i);
                                        mObjComment.setIsSub("");
                                        ListCommentNew.add(mObjComment);
                                        if (mObjComment.getSub_comment() != null && mObjComment.getSub_comment().getList_sub() != null) {
                                            String total_page = "";
                                            if (mObjComment.getSub_comment().getTotal_page() != null) {
                                                total_page = mObjComment.getSub_comment().getTotal_page();
                                            }
                                            for (int l = 0; l < mObjComment.getSub_comment().getList_sub().size(); l++) {
                                                ObjComment objComment = mObjComment.getSub_comment().getList_sub().get(l);
                                                objComment.setIsSub("true");
                                                ListCommentNew.add(objComment);
                                                if (l >= mObjComment.getSub_comment().getList_sub().size() - 1) {
                                                    if (total_page.equals("")) {
                                                        objComment.setIndex_page("");
                                                        objComment.setTotal_page("");
                                                    } else {
                                                        try {
                                                            if (mObjComment.getSub_comment().getPage_index() != null) {
                                                                objComment.setIndex_page(mObjComment.getSub_comment().getPage_index());
                                                            }
                                                            objComment.setTotal_page(total_page);
                                                            objComment.setComment_id_xemthem(mObjComment.getComment_id());
                                                        } catch (Exception e) {
                                                            objComment.setIndex_page("");
                                                            objComment.setTotal_page("");
                                                        }

                                                    }
                                                } else {
                                                    objComment.setIndex_page("");
                                                    objComment.setTotal_page("");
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
                    runOnUiThread(new Runnable() {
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
        public void onError500() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshView.onFooterRefreshComplete();
                }
            });
        }

        @Override
        public void onSuccess400() {

        }
    };

    /**
     * Posts the input text as a comment on mObjItemBox's story, using the login's access token. A
     * tag on mLayoutPost makes it a reply to that comment id; with no tag the parent is null.
     * Nothing is sent when mObjLoginThanhNien or mObjItemBox is null.
     */
    private void postComment() {
        if (AppPreferenceManager.mObjLoginThanhNien != null) {
            APIHelper mAPIHelper = new APIHelper(this);
            mAPIHelper.setmIApiListener(mIApiListenerpostComment);
            if (mLayoutPost.getTag() != null) {
                if (mObjItemBox != null) {
                    mAPIHelper.postComment(mLayoutPost.getTag() + "", mEditPost.getText() + "",
                            mObjItemBox.getStoryid(), AppPreferenceManager.mObjLoginThanhNien
                                    .getAccessToken());
                }
            } else {
                if (mObjItemBox != null) {
                    GKIMLog.l(4, "No Tag mObjItemBox.getStoryid(): " + mObjItemBox.getStoryid());
                    GKIMLog.l(4, "No Tag mEditPost.getText(): " + mEditPost.getText());
                    mAPIHelper.postComment(null, mEditPost.getText() + "",
                            mObjItemBox.getStoryid() + "", AppPreferenceManager.mObjLoginThanhNien
                                    .getAccessToken());
                }
            }
        }
    }

    /**
     * Acts when the reply's data has a comment_id. It tracks the success, clears the input and the
     * reply target, and shows a dialog; closing the dialog reloads comments from page one. Without
     * comment_id nothing changes, and a server error only tracks a failure event.
     */
    private IApiListener mIApiListenerpostComment = new IApiListener() {
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson mIApiListenergetComment: " + textJson);
            if (textJson.has("data")) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = textJson.getJSONObject("data");
                                GKIMLog.l(4, "jsonObject: " + jsonObject);
                                if (jsonObject.has("comment_id")) {
                                    ((ThanhNienApplication) getApplication()).getDefaultTracker().send(new HitBuilders.EventBuilder().setCategory("postStoryComment").setAction("postedSuccess").build());
                                    mBtnPost.setVisibility(View.GONE);
                                    // Clearing the text also fires textWatcherPost, which hides
                                    // the post button again.
                                    mEditPost.setText("");
                                    mLayoutPost.setTag(null);
                                    final MaterialDialog mMaterialDialog = new MaterialDialog(DetailBaiVietTabletBaiDaLuuActivity.this);
                                    mMaterialDialog
                                            .setMessage(getString(R.string.dang_binh_luan_thanh_cong))
                                            .setPositiveButton(getString(R.string.dong), new View
                                                    .OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            mMaterialDialog.dismiss();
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
                    runOnUiThread(new Runnable() {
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
        public void onError500() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ThanhNienApplication) getApplication()).getDefaultTracker().send(new HitBuilders.EventBuilder().setCategory("postStoryComment").setAction("postedFailed").build());
                }
            });
        }

        @Override
        public void onSuccess400() {

        }
    };

    /**
     * Shows the post button whenever the input is non-empty. Whitespace counts, so a single space
     * shows it.
     */
    private TextWatcher textWatcherPost = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                mBtnPost.setVisibility(View.VISIBLE);
            } else {
                mBtnPost.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };

    /**
     * Disables each given view and re-enables it 5000 ms later through a delayed post on that same
     * view. Null views and an empty argument list are skipped, and any exception is dropped.
     */
    public void delayView3s(final View... v) {
        try {
            if (v != null && v.length > 0) {
                for (final View view : v) {
                    if (view != null) {
                        view.setEnabled(false);
                        view.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                view.setEnabled(true);
                            }
                        }, 5000);
                    }
                }
            }
        } catch (Exception e) {
        }

    }
}

/*
 * Presents a swipeable set of stories on a tablet layout, with side panels for related stories, a
 * paged comment list, and like, share, save, reading-mode and comment-posting controls. initViews
 * parses the story list and the chosen item from intent extras into the pager. Each onPageSelected
 * then copies the selected fragment's mObjItemBox and mObjBaiViet into fields that every panel and
 * button reads. Comments arrive through IApiListener fields, are kept as top-level objects in
 * ListComment, and are flattened with their replies into ListCommentNew for the adapter, with
 * total_page and page_comment driving load-more. Like state lives in AppPreferenceManager under
 * the story's share URL, and saved stories live in a NoSQL bucket keyed by story id.
 */
package com.telrovio.thanhniennews;

import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import com.telrovio.thanhniennews.adapter.DetailBaiVietAdapterTablet;
import com.telrovio.thanhniennews.api.APIHelper;
import com.telrovio.thanhniennews.base.BaseActivity;
import com.telrovio.thanhniennews.interfaceapp.EventFaceBookListener;
import com.telrovio.thanhniennews.interfaceapp.IApiListener;
import com.telrovio.thanhniennews.layout.BinhLuanDialog;
import com.telrovio.thanhniennews.layout.DangNhapDialog;
import com.telrovio.thanhniennews.layout.DetailBaiVietFragTablet;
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
import com.google.android.gms.analytics.Tracker;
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

/**
 * Overrides the BaseActivity hooks initViews and injectDependencies. All view fields are assigned
 * in initViews, so any code path that runs before it sees them as null.
 */
public class DetailBaiVietTabletActivity extends BaseActivity {
    private ScreenPresenter screenPresenter;
    private Button mBtnBack, mBtnPost, mBtnSave, mBtnShare;
    private FrameLayout mProgressBar;
    private ProgressBar mProgressBarLike;
    private Button  mBtnLikeStory, mBtnShareFacebook, mBtnShareGoogle,
            mBtnShareTwitter, mBtnTang, mBtnGiam, mBtnCheDo;
    public TwitterLoginButton mTwitterLoginButton;
    /**
     * Summary item of the story on screen. It is parsed from KEY_ITEMBOX at start, then replaced
     * by the selected fragment's item in onPageSelected when that fragment has one. Its storyid is
     * what comment loading and comment posting send.
     */
    private ObjItemBox mObjItemBox;
    private TextView mTextBinhLuan, mTextTitleBar;
    private EditText mEditPost;
    private LinearLayout mLayoutBinhLuan, mLayoutRoot, mLayoutPost;
    private ViewPager mViewPager;
    private DetailBaiVietAdapterTablet mDetailBaiVietAdapterTablet;
    /**
     * Full story record of the selected page, copied from the fragment in onPageSelected and set
     * to null when that fragment has no story yet. While it is null, like, save, share and
     * related-story clicks do nothing or fall back to empty text.
     */
    public ObjBaiViet mObjBaiViet;
    /**
     * Stories backing the pager, parsed from the KEY_ARRAY extra. It is also the list searched by
     * story id to pick the first page shown.
     */
    private ArrayList<ObjItemBox> ListBox;
    public ListView mListView;
    /**
     * Top-level comments of the current story across every page loaded so far. A first-page load
     * replaces it, a next-page load appends to it, and sub-comment pages are appended inside the
     * matching parent.
     */
    private ArrayList<ObjComment> ListComment = new ArrayList<>();
    /**
     * Display list handed to mBoxBinhLuanAdapter: each parent followed by its replies. It is
     * cleared and rebuilt from ListComment after every comment response, and the same list object
     * is passed to changeDataSet each time.
     */
    private ArrayList<ObjComment> ListCommentNew = new ArrayList<>();
    private PullToRefreshView mPullToRefreshView;
    private BoxBinhLuanAdapter mBoxBinhLuanAdapter;
    public BoxBaiLienQuanAdapter mBoxBaiLienQuanAdapter;
    public ListView mListViewBinhLuan;
    public TextView  mTextBaiLienQuan;
    /**
     * Page count last reported by the comment API. It is 0 until a response carrying total_page
     * arrives, and again after each first-page reset.
     */
    private int total_page = 0;
    /**
     * Number of the next comment page to request. It starts at 1 and goes up by one on each
     * response that contains total_page, so it is 2 once page 1 has arrived.
     */
    private int page_comment = 1;
    public ObjItemBox getmObjItemBox() {
        return mObjItemBox;
    }

    /**
     * Results are forwarded to the Twitter login button because the Twitter share case starts that
     * button's login with callOnClick. Without this forwarding, the login outcome would not reach
     * the callback field.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mTwitterLoginButton != null) {
            mTwitterLoginButton.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the static modeTable flag is false, the screen is locked to portrait.
        if(!AppPreferenceManager.modeTable){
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
        // modeNight is a static field that can change while this screen is in the background. The
        // reading-mode icon is therefore re-applied each time the screen becomes visible, not only
        // when the views are built.
        if (!AppPreferenceManager.modeNight) {
            mBtnCheDo.setBackgroundResource(R.drawable.btn_chedo);
        } else {
            mBtnCheDo.setBackgroundResource(R.drawable.btn_chedo_night);
        }
        // mEditPost stays null until initViews has looked it up, hence the check.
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
        // Builds the ScreenPresenter over the support fragment manager, with content_splash as its
        // container id.
        screenPresenter = ScreenPresenter.create(getSupportFragmentManager(), R.id.content_splash);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        GKIMLog.l(4,"LOG_TAG ------------------------------------------ Destroyed Location update Service");
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition is called after super.onBackPressed has started finishing, so
        // the custom slide replaces the default exit animation; finish is then also called
        // explicitly.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_left_to_rightcurrent, R.anim.slide_current_left_to_right);
        finish();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Both extras are required. The adapter, the initial-page loop and the title code read
        // ListBox and mObjItemBox without a null check. Both hold Gson JSON in the same shape the
        // related-story click in this class writes.
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            String mArrayListString = intent.getStringExtra("KEY_ARRAY");
            String mObjString = intent.getStringExtra("KEY_ITEMBOX");
            Gson gson = new Gson();
            // A TypeToken is needed because a plain List.class would lose the element type, and
            // Gson would then build maps instead of ObjItemBox objects.
            Type type = new TypeToken<List<ObjItemBox>>() {
            }.getType();
            ListBox = gson.fromJson(mArrayListString, type);
            GKIMLog.l(4,"ListBoxHome: " + ListBox.size());
            mObjItemBox = gson.fromJson(mObjString, ObjItemBox.class);
            GKIMLog.l(4,"objItemBox: " + mObjItemBox.getSectiontitle());
        }
        // The layout is inflated only after the extras are parsed, since the pager adapter built
        // below needs ListBox.
        setContentView(R.layout.dialog_detailviewpage_tablet);
        // The Twitter share case sets this button's callback and triggers it with callOnClick, and
        // onActivityResult forwards the login result back to it.
        mTwitterLoginButton = (TwitterLoginButton) Views.findViewById(this, R.id.twitter_login_button);
        mLayoutRoot = Views.findViewById(this, R.id.layoutview_root);
        mViewPager = Views.findViewById(this, R.id.viewpager_dialog_detail_baiviet);
        mTextTitleBar = Views.findViewById(this, R.id.title_bar_detailviewpage);
        mTextTitleBar.setTypeface(UIUtils.getDefaultTypeFace(this, 1));
        mTextBaiLienQuan = Views.findViewById(this, R.id.text_bailienquan);
        mTextBaiLienQuan.setTypeface(UIUtils.getDefaultTypeFace(this, 1));
        // The adapter is given ListBox and this activity. onPageSelected and the toolbar buttons
        // later fetch its fragments through findFragmentByPosition and getCurrentFragment, casting
        // them to DetailBaiVietFragTablet.
        mDetailBaiVietAdapterTablet = new DetailBaiVietAdapterTablet(getSupportFragmentManager(), ListBox, this);
        mViewPager.setAdapter(mDetailBaiVietAdapterTablet);
        // Keeps up to two pages on each side of the current one alive. A page whose fragment
        // cannot be found makes onPageSelected skip every panel update.
        mViewPager.setOffscreenPageLimit(2);
        mBtnBack = Views.findViewById(this, R.id.btn_back_detailviewpage);
        mBtnBack.setOnClickListener(mOnClickListener);
        mProgressBar = Views.findViewById(this, R.id.loadingbinhluan);
        mLayoutBinhLuan = Views.findViewById(this, R.id.layout_binhluan_tablet);
        mLayoutPost =  Views.findViewById(this, R.id.layout_post_binhluan);
        mBtnPost = Views.findViewById(this, R.id.btn_post_binhluan);
        mTextBinhLuan = Views.findViewById(this, R.id.text_binh_luan_tablet);
        mBtnPost.setOnClickListener(mOnClickListener);
        // The post button starts hidden; textWatcherPost shows it only while the edit box holds
        // text.
        mBtnPost.setVisibility(View.GONE);
        mEditPost = Views.findViewById(this, R.id.edit_post);
        mEditPost.addTextChangedListener(textWatcherPost);
        if (mEditPost != null) {
            UIUtils.hideKeyboardIfNeed(mEditPost);
        }
        // facebook like
        mBtnLikeStory = Views.findViewById(this, R.id.btn_like_headerdetailbaiviet_top);
        mBtnLikeStory.setOnClickListener(mOnClickListener);
        mBtnShareFacebook = Views.findViewById(this, R.id.btn_facebook_headerdetailbaiviet_top);
        mBtnShareFacebook.setOnClickListener(mOnClickListener);
        mBtnShareGoogle = Views.findViewById(this, R.id.btn_google_headerdetailbaiviet_top);
        mBtnShareGoogle.setOnClickListener(mOnClickListener);
        mBtnShareTwitter = Views.findViewById(this, R.id.btn_twitter_headerdetailbaiviet_top);
        mBtnShareTwitter.setOnClickListener(mOnClickListener);
        mBtnTang = Views.findViewById(this, R.id.btn_tang_tablet);
        mBtnTang.setOnClickListener(mOnClickListener);
        mBtnGiam = Views.findViewById(this, R.id.btn_giam_tablet);
        mBtnGiam.setOnClickListener(mOnClickListener);
        mBtnCheDo = Views.findViewById(this, R.id.btn_chedo_tablet);
        mBtnCheDo.setOnClickListener(mOnClickListener);
        if (!AppPreferenceManager.modeNight) {
            mBtnCheDo.setBackgroundResource(R.drawable.btn_chedo);
        } else {
            mBtnCheDo.setBackgroundResource(R.drawable.btn_chedo_night);
        }
        mBtnSave = Views.findViewById(this, R.id.btn_savebaiviet_tablet);
        mBtnSave.setOnClickListener(mOnClickListener);
        mBtnShare = Views.findViewById(this, R.id.btn_share_detailviewpage_tablet);
        mBtnShare.setOnClickListener(mOnClickListener);
        mProgressBarLike = Views.findViewById(this, R.id.progress_like_headerdetailbaiviet_top);
        //boxbailienquan
        mListView = Views.findViewById(this, R.id.list_view_detailbaiviet_tablet);
        // The related list starts with no rows; onPageSelected fills it from the selected story's
        // related posts.
        mBoxBaiLienQuanAdapter = new BoxBaiLienQuanAdapter(this);
        mListView.setAdapter(mBoxBaiLienQuanAdapter);

        // Each tap first plays a shrink-and-restore scale on the tapped row (1 to 0.8 to 1). The
        // story opens only when that animation stops.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, int position, long l) {
                GKIMLog.l(2,TAG + "onItemClick position" + position);
                ViewAnimator
                        .animate(view).scale(1f, 0.8f, 1f).
                        onEnd(new AnimationListener.Stop() {
                            @Override
                            public void onStop() {
                                // open the related story
                                if (view.getTag(R.layout.item_boxbailenquan) != null && mObjBaiViet.getRelated_posts() != null) {
                                    final ObjItemBox item = (ObjItemBox) view.getTag(R.layout.item_boxbailenquan);
                                    final Gson gson = new Gson();
                                    // The whole related list becomes KEY_ARRAY for the new screen
                                    // and the tapped item becomes KEY_ITEMBOX, the same two extras
                                    // initViews parses. The new screen can therefore swipe through
                                    // the related stories and opens on the tapped one by matching
                                    // story ids.
                                    final String json = gson.toJson(mObjBaiViet.getRelated_posts());
                                    final String jsonObj = gson.toJson(item);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("KEY_ARRAY", json);
                                    bundle.putString("KEY_ITEMBOX", jsonObj);
                                    // A new instance of this same activity is stacked on top, so
                                    // back returns to the current story.
                                    Intent intent = new Intent(DetailBaiVietTabletActivity.this,DetailBaiVietTabletActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
                                }
                            }
                        }).start();
            }
        });
        // Boxbinhluan
        mListViewBinhLuan = Views.findViewById(this, R.id.list_view_binhluan_tablet);
        mBoxBinhLuanAdapter = new BoxBinhLuanAdapter(this);
        // Routes the reply, more-replies and like buttons inside comment rows to
        // mOnClickListenerXemThemAdapter.
        mBoxBinhLuanAdapter.setmOnClickListenerXemThemAdapter(mOnClickListenerXemThemAdapter);
        // ListCommentNew is created with its field, so the adapter starts on an empty list here.
        if (ListCommentNew != null) {
            mBoxBinhLuanAdapter.changeDataSet(ListCommentNew);
        }
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_scrollview_tablet);
        // Pull-down refresh is switched off; only a pull from the bottom can trigger loading.
        mPullToRefreshView.setModeTop(false);
        // At this point total_page is still 0, so the bottom pull starts disabled. A later comment
        // response enables it.
        if (total_page > 1 && total_page >= page_comment) {
            mPullToRefreshView.setModeBottom(true);
        } else {
            mPullToRefreshView.setModeBottom(false);
        }
        // Required by the view but does nothing, since the top mode is off.
        mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {

            }
        });
        mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // A bottom pull loads the next comment page. Any exception thrown while starting
                // the request is swallowed, leaving the footer as it is.
                try {
                    getAPICommentMoiNhat(false);
                } catch (Exception ex) {
                }
            }
        });
        mListViewBinhLuan.setAdapter(mBoxBinhLuanAdapter);
        // Opens on the page whose story id equals the chosen item's; if none matches, the pager
        // stays on page 0. This runs before the page-change listener is registered, so the jump
        // does not trigger onPageSelected.
        for (int i = 0; i < ListBox.size(); i++) {
            if (mObjItemBox.getStoryid().equals(ListBox.get(i).getStoryid())) {
                mViewPager.setCurrentItem(i);
                break;
            }
        }
        // The header shows the parent section's title when getParentTitleForSubSection returns a
        // non-empty one, otherwise the item's own section title. With a null section title,
        // setText is skipped and the header keeps its layout text.
        if (mObjItemBox.getSectiontitle() != null) {
            String parentTitle = UIUtils.getParentTitleForSubSection(mObjItemBox.getSectionid(), AppPreferenceManager.mArrayListChuyenMuc);
            mTextTitleBar.setText(parentTitle.equals("") ? mObjItemBox.getSectiontitle() : parentTitle);
        }
        // Every page change copies the selected fragment's story into mObjItemBox and mObjBaiViet.
        // It then refreshes the header, comment label, related list, like state, saved state and
        // comments from that story.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                GKIMLog.l(4,"position: " + position);
                // Drops any reply target chosen on the previous story, so a new comment is not
                // sent as a reply to another story's comment.
                mLayoutPost.setTag(null);
                if (mDetailBaiVietAdapterTablet != null) {
                    // Looks the fragment up by pager id and position. It can be null when that
                    // page has not been created, and then nothing below runs.
                    DetailBaiVietFragTablet detailbaiviet = (DetailBaiVietFragTablet) mDetailBaiVietAdapterTablet
                            .findFragmentByPosition(mViewPager.getId(), position);
                    if (detailbaiviet != null) {
                        // mObjItemBox only changes when the fragment has an item; otherwise
                        // comment loading keeps using the last known story id.
                        if (detailbaiviet.getmObjItemBox() != null) {
                            mObjItemBox = detailbaiviet.getmObjItemBox();
                        }
                        // Title order: the fragment item's section title if non-empty, else the
                        // story's section title, else an empty header. In the first two cases, a
                        // non-empty parent title from getParentTitleForSubSection takes
                        // precedence.
                        if (detailbaiviet.getmObjItemBox() != null && detailbaiviet.getmObjItemBox().getSectiontitle() != null
                                && !detailbaiviet.getmObjItemBox().getSectiontitle().equals("")) {
                            String parentTitle = UIUtils.getParentTitleForSubSection(detailbaiviet.getmObjItemBox().getSectionid(), AppPreferenceManager.mArrayListChuyenMuc);
                            mTextTitleBar.setText(parentTitle.equals("") ? detailbaiviet.getmObjItemBox().getSectiontitle() : parentTitle);
                        } else {
                            if (detailbaiviet.getmObjBaiViet() != null && detailbaiviet.getmObjBaiViet().getSectiontitle() != null) {
                                String parentTitle = UIUtils.getParentTitleForSubSection(detailbaiviet.getmObjBaiViet().getSectionid() + "", AppPreferenceManager.mArrayListChuyenMuc);
                                mTextTitleBar.setText(parentTitle.equals("") ? detailbaiviet.getmObjBaiViet().getSectiontitle() : parentTitle);
                            } else {
                                mTextTitleBar.setText("");
                            }
                        }
                        // binhluan
                        if (detailbaiviet.getmObjItemBox() != null && detailbaiviet.getmObjItemBox().getLike_comment() != null
                                && !detailbaiviet.getmObjItemBox().getLike_comment().equals("0")) {
                            // For a count of "12", the label is the binh_luan string followed by
                            // (12). A null or "0" count on the item falls back to the story's
                            // count; if that is also null or "0", the bare label is shown.
                            mTextBinhLuan.setText(getString(R.string.binh_luan) + "(" + detailbaiviet.getmObjItemBox().getLike_comment() + ")");
                        } else {
                            if (detailbaiviet.getmObjBaiViet() != null && detailbaiviet.getmObjBaiViet().getLike_comment() != null
                                    && !detailbaiviet.getmObjBaiViet().getLike_comment().equals("0")) {
                                mTextBinhLuan.setText(getString(R.string.binh_luan) + "(" + detailbaiviet.getmObjBaiViet().getLike_comment() + ")");
                            } else {
                                mTextBinhLuan.setText(getString(R.string.binh_luan));
                            }
                        }
                        //chedo
                        detailbaiviet.checklayoutNight();
                        // notify adapter list baiviet lien quan
                        if (detailbaiviet.getmObjBaiViet() != null) {
                            // From here on, like, save, share and related-story clicks act on this
                            // story.
                            mObjBaiViet = detailbaiviet.getmObjBaiViet();
                            if (detailbaiviet.getmObjBaiViet().getRelated_posts() != null) {
                                mBoxBaiLienQuanAdapter.changeDataSet(detailbaiviet.getmObjBaiViet().getRelated_posts());
                                // The related heading and list are shown only when there is at
                                // least one related post; an empty list hides both.
                                if (detailbaiviet.getmObjBaiViet().getRelated_posts().size() > 0) {
                                    mTextBaiLienQuan.setVisibility(View.VISIBLE);
                                    mListView.setVisibility(View.VISIBLE);
                                } else {
                                    mTextBaiLienQuan.setVisibility(View.GONE);
                                    mListView.setVisibility(View.GONE);
                                }
                            } else {
                                // A story without a related-post list gets an empty list, so rows
                                // from the previous story are not left behind.
                                ArrayList<ObjItemBox> temp = new ArrayList<>();
                                mBoxBaiLienQuanAdapter.changeDataSet(temp);
                                mTextBaiLienQuan.setVisibility(View.GONE);
                                mListView.setVisibility(View.GONE);
                            }
                            // Starts a like lookup for this URL without sending a like (islike
                            // false). It runs only when a Facebook access token exists, and it
                            // updates the like icon and the stored id.
                            if (detailbaiviet.getmObjBaiViet().getShare_url() != null) {
                                checklikeAnUrl(detailbaiviet.getmObjBaiViet().getShare_url(), false);
                            }
                            // Sets the save icon from the local store, then reloads comments from
                            // page 1. The reload clears ListComment and resets the paging counters
                            // before the request goes out.
                            checkBaidaLuu();
                            // get all comment when swipe
                            getAPICommentMoiNhat(true);
                        } else {
                            // No story on this fragment yet: mObjBaiViet is cleared so the action
                            // buttons do nothing, and the related panel is emptied and hidden.
                            // Comments, like state and save state are left as they were.
                            mObjBaiViet = null;
                            ArrayList<ObjItemBox> temp = new ArrayList<>();
                            mBoxBaiLienQuanAdapter.changeDataSet(temp);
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
        // Applies the current reading mode to the panels once the views exist.
        checklayoutNight();
    }

    /**
     * Looks up the story id in the "bucket" store of NoSQL. The callback shows the
     * remove-from-saved icon when an entry exists and the save icon when none does. With no story
     * or no story id, the icon is left unchanged.
     */
    public void checkBaidaLuu() {
        if (mObjBaiViet != null && mObjBaiViet.getStoryid() != null) {
            NoSQL.with(this).using(ObjBaiViet.class)
                    .bucketId("bucket")
                    .entityId(mObjBaiViet.getStoryid())
                    .retrieve(new RetrievalCallback<ObjBaiViet>() {
                        @Override
                        public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> list) {
                            GKIMLog.l(4,"SIZENEW: " + list.size());
                            if (list.size() > 0) {
                                mBtnSave.setBackgroundResource(R.drawable.bg_delete_baidaluu);
                            } else {
                                mBtnSave.setBackgroundResource(R.drawable.bg_savebaiviet);
                            }
                        }
                    });
        }
    }

    /**
     * Paints the root, loading overlay and comment panel with the day or night background, and
     * picks matching share icons. The like button shows its unlike form when a non-empty id is
     * stored under the story's share URL, the key that likeAnUrl, checklikeAnUrl and unlikeStory
     * write.
     */
    private void checklayoutNight() {
        if (AppPreferenceManager.modeNight) {

            mLayoutRoot.setBackgroundResource(R.drawable.bg_night);
            mProgressBar.setBackgroundResource(R.drawable.bg_night);
            mLayoutBinhLuan.setBackgroundResource(R.drawable.bg_night);
            if (mObjBaiViet != null && mObjBaiViet.getShare_url() != null
                    && !AppPreferenceManager.getjsonByKey(mObjBaiViet.getShare_url()).equals("")) {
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
            if (mObjBaiViet != null && mObjBaiViet.getShare_url() != null
                    && !AppPreferenceManager.getjsonByKey(mObjBaiViet.getShare_url()).equals("")) {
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
     * One listener serves every toolbar button, with the case chosen by view id. Cases that call
     * delayView3s disable the tapped button for 5000 ms before acting.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_menuright_detailviewpage:
                    delayView(v);
                    break;
                case R.id.btn_back_detailviewpage:
                    delayView(v);
                    onBackPressed();
                    break;
                case R.id.btn_binhluan_detailviewpage:
                    delayView(v);
                    if(mDetailBaiVietAdapterTablet != null){
                        DetailBaiVietFragTablet detailbaiviet = (DetailBaiVietFragTablet) mDetailBaiVietAdapterTablet.getCurrentFragment();
                        if(detailbaiviet != null){
                            BinhLuanDialog mDialog = new BinhLuanDialog();
                            GKIMLog.l(4,"total page: " + detailbaiviet.getTotal_page());
                            if(detailbaiviet.getStoryid() != null) {
                                mDialog.setmStoryid(detailbaiviet.getStoryid());
                            }
                            if (mDialog.getDialog() == null || (mDialog.getDialog() != null && !mDialog.getDialog().isShowing())) {
                                mDialog.show(getSupportFragmentManager(), "TUTORIAL_PEOPLE");
                            }
                        }
                    }
                    break;
                case R.id.btn_share_detailviewpage:
                    if(mDetailBaiVietAdapterTablet != null){
                        DetailBaiVietFragTablet detailbaiviet = (DetailBaiVietFragTablet) mDetailBaiVietAdapterTablet.getCurrentFragment();
                        if(detailbaiviet != null){
                            ShareShowDialog mDialog = new ShareShowDialog();
                            mDialog.setmObjBaiViet(detailbaiviet.getmObjBaiViet());
                            if (mDialog.getDialog() == null || (mDialog.getDialog() != null && !mDialog.getDialog().isShowing())) {
                                mDialog.show(getSupportFragmentManager(), "TimKiemDialog");
                            }
                        }
                    }

                    break;
                // Liking needs a story with a share URL. With a Facebook token and no stored id
                // for that URL, the like is counted in analytics and sent; with a stored id
                // nothing happens. Without a token, loginLike starts a login whose success runs
                // checklikeAnUrl with islike true.
                case R.id.btn_like_headerdetailbaiviet_top:
                    delayView3s(v);
                    if (mObjBaiViet != null && mObjBaiViet.getShare_url() != null) {
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        if (accessToken != null) {
                            GKIMLog.l(4,"LIke URL" + mObjBaiViet.getShare_url());
                            GKIMLog.l(4, "getStorytitle URL" + mObjBaiViet.getStorytitle());
                            if (AppPreferenceManager.getjsonByKey(mObjBaiViet.getShare_url()).equals("")) {
                                ThanhNienApplication application = (ThanhNienApplication) getApplication();
                                Tracker mTracker = application.getDefaultTracker();
                                mTracker.send(new HitBuilders.EventBuilder()
                                        .setCategory("story_liked")
                                        .setAction("Facebook")
                                        .build());
                                likeAnUrl(mObjBaiViet.getShare_url());
                            }
                        } else {
                            loginLike();
                        }
                    }
                    break;
                // Sharing always starts with a Facebook login; the share dialog opens in
                // mEventFaceBookListener once that login succeeds.
                case R.id.btn_facebook_headerdetailbaiviet_top:
                    delayView3s(v);
                    loginShare();
                    break;
                case R.id.btn_google_headerdetailbaiviet_top:
                    delayView3s(v);
                    // Counts the share in analytics, then opens the Google+ share composer. With
                    // no story, the text and URL are empty strings.
                    ThanhNienApplication application = (ThanhNienApplication) getApplication();
                    Tracker mTracker = application.getDefaultTracker();
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("story_shared")
                            .setAction("Google+")
                            .build());
                    Intent shareIntent = new PlusShare.Builder(DetailBaiVietTabletActivity.this)
                            .setType("text/plain")
                            .setText((mObjBaiViet != null && mObjBaiViet.getStorytitle() != null) ? mObjBaiViet.getStorytitle() : "")
                            .setContentUrl(Uri.parse((mObjBaiViet != null && mObjBaiViet.getShare_url() != null) ? mObjBaiViet.getShare_url() : ""))
                            .getIntent();
                    // Request code 0; onActivityResult passes the result on to super and to the
                    // Twitter button.
                    startActivityForResult(shareIntent, 0);
                    break;
                // Counts the share, then starts Twitter login by clicking mTwitterLoginButton in
                // code. The callback field opens the tweet composer once login and a credential
                // check succeed.
                case R.id.btn_twitter_headerdetailbaiviet_top:
                    delayView3s(v);
                    ThanhNienApplication mApplication = (ThanhNienApplication) getApplication();
                    Tracker mTracker2 = mApplication.getDefaultTracker();
                    mTracker2.send(new HitBuilders.EventBuilder()
                            .setCategory("story_shared")
                            .setAction("Twitter")
                            .build());
                    if (mTwitterLoginButton != null) {
                        // The callback is set on every tap, just before the click, so the button
                        // always reports to the callback field.
                        mTwitterLoginButton.setCallback(callback);
                        mTwitterLoginButton.callOnClick();
                    }
                    break;

                // Toggles the saved state. The store is read first: an existing entry for the
                // story id is deleted, and a missing one is written with the whole mObjBaiViet.
                // The icon is switched to match.
                case R.id.btn_savebaiviet_tablet:
                    delayView(v);
                    if (mObjBaiViet != null && mObjBaiViet.getStoryid() != null) {
                        NoSQL.with(DetailBaiVietTabletActivity.this).using(ObjBaiViet.class)
                                .bucketId("bucket")
                                .entityId(mObjBaiViet.getStoryid())
                                .retrieve(new RetrievalCallback<ObjBaiViet>() {
                                    @Override
                                    public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> data) {
                                        GKIMLog.l(4,"SIZENEW: " + data.size());
                                        if (data.size() > 0) {
                                            NoSQL.with(DetailBaiVietTabletActivity.this).using(ObjBaiViet.class)
                                                    .bucketId("bucket")
                                                    .entityId(mObjBaiViet.getStoryid())
                                                    .delete();
                                            mBtnSave.setBackgroundResource(R.drawable.bg_savebaiviet);
                                        } else {
                                            // The entity is keyed by bucket "bucket" and the story
                                            // id, the same pair checkBaidaLuu reads.
                                            NoSQLEntity<ObjBaiViet> entity = new NoSQLEntity<>("bucket", mObjBaiViet.getStoryid());
                                            entity.setData(mObjBaiViet);
                                            NoSQL.with(DetailBaiVietTabletActivity.this).using(ObjBaiViet.class).save(entity);
                                            mBtnSave.setBackgroundResource(R.drawable.bg_delete_baidaluu);
                                        }
                                    }
                                });
                    }
                    break;
                // Opens the share chooser dialog for the current story; with no story, the tap
                // only starts the delay.
                case R.id.btn_share_detailviewpage_tablet:
                    delayView3s(v);
                    if (mObjBaiViet != null) {
                        ShareShowDialog mDialog = new ShareShowDialog();
                        mDialog.setmObjBaiViet(mObjBaiViet);
                        if (mDialog.getDialog() == null || (mDialog.getDialog() != null && !mDialog.getDialog().isShowing())) {
                            mDialog.show(getSupportFragmentManager(), "ShareShowDialog");
                        }
                    }
                    break;
                // Passes the tap on to TangcoChu of the page currently shown; with no current page
                // it has no effect.
                case R.id.btn_tang_tablet:
                    delayView(v);
                    if(mDetailBaiVietAdapterTablet != null){
                        DetailBaiVietFragTablet detailbaiviet = (DetailBaiVietFragTablet) mDetailBaiVietAdapterTablet.getCurrentFragment();
                        if(detailbaiviet != null){
                            detailbaiviet.TangcoChu();
                        }
                    }

                    break;
                // Passes the tap on to giamCoChu of the page currently shown.
                case R.id.btn_giam_tablet:
                    delayView(v);
                    if(mDetailBaiVietAdapterTablet != null){
                        DetailBaiVietFragTablet detailbaiviet = (DetailBaiVietFragTablet) mDetailBaiVietAdapterTablet.getCurrentFragment();
                        if(detailbaiviet != null){
                            detailbaiviet.giamCoChu();
                        }
                    }
                    break;
                // Flips the static modeNight flag, persists it with setmMode and swaps the button
                // icon.
                case R.id.btn_chedo_tablet:
                    delayView(v);
                    if (AppPreferenceManager.modeNight) {
                        AppPreferenceManager.modeNight = false;
                        AppPreferenceManager.setmMode(false);
                        mBtnCheDo.setBackgroundResource(R.drawable.btn_chedo);
                    } else {
                        AppPreferenceManager.modeNight = true;
                        AppPreferenceManager.setmMode(true);
                        mBtnCheDo.setBackgroundResource(R.drawable.btn_chedo_night);
                    }
                    // Repaints this screen, redraws the related rows through notifyDataSetChanged,
                    // then repaints the current fragment. Other live fragments catch up in
                    // onPageSelected.
                    checklayoutNight();
                    // notify background list related posts change
                    if (mBoxBaiLienQuanAdapter != null) {
                        mBoxBaiLienQuanAdapter.notifyDataSetChanged();
                    }
                    // change color background current fragment
                    if(mDetailBaiVietAdapterTablet != null){
                        DetailBaiVietFragTablet detailbaiviet = (DetailBaiVietFragTablet) mDetailBaiVietAdapterTablet.getCurrentFragment();
                        if(detailbaiviet != null){
                            detailbaiviet.checklayoutNight();
                        }
                    }

                    break;
                // A login value stored in preferences under a fixed key decides the path. When
                // that value is an empty string the login dialog opens; otherwise the comment is
                // sent.
                case R.id.btn_post_binhluan:
                    delayView(v);
                    if (AppPreferenceManager.getjsonByKey("http://tnmcms.gkxim.com/services_v2/login").equals("")) {
                        DangNhapDialog mDialogDangNhap = new DangNhapDialog();
                        if (mDialogDangNhap.getDialog() == null || (mDialogDangNhap.getDialog() != null && !mDialogDangNhap.getDialog().isShowing())) {
                            mDialogDangNhap.show(getSupportFragmentManager(), "DangNhapDialog");
                        }
                    } else {
                        postComment();
                    }
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Shared Facebook login listener for both share and like. loginShare and loginLike set its obj
     * to true or false and register it with setmEventFaceBookListener before starting login.
     * onSuccess reads the flag back to choose the follow-up.
     */
    private EventFaceBookListener mEventFaceBookListener = new EventFaceBookListener() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            GKIMLog.l(4,"loginResult: " + loginResult.getAccessToken());
            // When no flag is stored, the listener takes the share path.
            boolean isShare = true;
            if (getObj() != null) {
                GKIMLog.l(4, "getObj: " + getObj());
                isShare = (Boolean) getObj();
            }
            GKIMLog.l(4,"isShare: " + isShare);
            GKIMLog.l(4,"mObjBaiViet: " + (mObjBaiViet != null ? mObjBaiViet.getStorytitle() : null));
            if (isShare) {
                ThanhNienApplication application = (ThanhNienApplication) getApplication();
                Tracker mTracker = application.getDefaultTracker();
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("story_shared")
                        .setAction("Facebook")
                        .build());
                ShareDialog shareDialog = new ShareDialog(DetailBaiVietTabletActivity.this);
                // The share dialog opens only when it can show link content. The title comes from
                // the section title, the description from the story title and the link from the
                // share URL, each an empty string when missing.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentTitle(mObjBaiViet != null && mObjBaiViet.getSectiontitle() != null ? mObjBaiViet.getSectiontitle() : "")
                            .setContentDescription(mObjBaiViet != null && mObjBaiViet.getStorytitle() != null ? mObjBaiViet.getStorytitle() : "")
                            .setContentUrl(Uri.parse(mObjBaiViet != null && mObjBaiViet.getShare_url() != null ? mObjBaiViet.getShare_url() : ""))
                            .build();
                    shareDialog.show(linkContent);
                }
            } else {
                // Like path: confirm the token, then look up whether the story is already liked.
                // checklikeAnUrl sends the like only when no like is found.
                GKIMLog.l(4,"Like: " + loginResult.getAccessToken());
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                if (accessToken != null) {
                    if (mObjBaiViet != null && mObjBaiViet.getShare_url() != null) {
                        checklikeAnUrl(mObjBaiViet.getShare_url(), true);
                    }
                }
            }
        }
         // Google sign-in results are not used on this screen.
         @Override
        public void onSuccessGoogle(GoogleSignInResult result) {}
    };

    /*********************************************
     * twitter login and share
     **********************************************/

    com.twitter.sdk.android.core.Callback<TwitterSession> callback = new com.twitter.sdk.android.core.Callback<TwitterSession>() {
        // On login success the account is verified. Only when that passes does the tweet composer
        // open, pre-filled with the story's share URL as its text, or empty when there is no
        // story.
        @Override
        public void success(Result<TwitterSession> result) {
            GKIMLog.l(4,"success: " + result.data.getUserId());
            Twitter.getApiClient().getAccountService().verifyCredentials(true, false, new com.twitter.sdk.android.core.Callback<User>() {
                @Override
                public void success(Result<User> result) {
                    GKIMLog.l(4,"success Uesr: " + result.data.profileImageUrl);
                    GKIMLog.l(4,"success Uesr: " + result.data.profileImageUrl);
                    new TweetComposer.Builder(DetailBaiVietTabletActivity.this)
                            .text(mObjBaiViet != null && mObjBaiViet.getShare_url() != null ? mObjBaiViet.getShare_url() : "")
                            .show();
                }

                @Override
                public void failure(TwitterException exception) {
                    GKIMLog.l(4,"failure: " + exception.toString());
                }
            });
        }

        // Login failure is only logged; nothing on screen changes.
        @Override
        public void failure(TwitterException exception) {
            GKIMLog.l(4,"failure");
        }
    };
    /**
     * Flags the shared listener for sharing, then starts a web-only Facebook login with read
     * permissions. The share itself happens in onSuccess.
     */
    public void loginShare() {
        mEventFaceBookListener.setObj(true);
        setmEventFaceBookListener(mEventFaceBookListener);
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(
                "public_profile", "user_friends", "email", "user_about_me",
                "user_posts"));
    }

    /**
     * Same login as loginShare, differing only in the false flag, which makes onSuccess check for
     * and send a like instead of sharing.
     */
    public void loginLike() {
        mEventFaceBookListener.setObj(false);
        setmEventFaceBookListener(mEventFaceBookListener);
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(
                "public_profile", "user_friends", "email", "user_about_me",
                "user_posts"));
    }

    /**
     * Posts an og.likes action for the URL with the current Facebook token, and does nothing
     * without a token. The button stays hidden behind the spinner until the reply. An id in the
     * reply stores the liked state and notifies the app's server through ApiLikeStory. A reply
     * without an id shows the like icon again, and a parse failure also clears the stored id.
     */
    private void likeAnUrl(final String url) {
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            GraphRequest.Callback callback = new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse graphResponse) {
                    Log.i(TAG, "=>likeAnUrl, Result: " + graphResponse.toString());
                    if (graphResponse != null) {
                        try {
                            JSONObject jsonObject = graphResponse.getJSONObject();
                            GKIMLog.l(4,"graphResponse: " + jsonObject);
                            if (jsonObject.has("id")) {
                                String id = jsonObject.getString("id");
                                // The like tap and checklayoutNight read this stored id as already
                                // liked, and unlikeStory needs it to delete the like.
                                AppPreferenceManager.setjsonByKey(url, id);
                                GKIMLog.l(4,"likeAnUrl id: " + id);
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
                                // The server call happens only after Facebook has accepted the
                                // like; mIApiListenerLikeStory then shows the confirmation dialog.
                                if (mObjBaiViet != null && mObjBaiViet.getStoryid() != null) {
                                    APIHelper mAPIHelper;
                                    mAPIHelper = new APIHelper(DetailBaiVietTabletActivity.this);
                                    mAPIHelper.setmIApiListener(mIApiListenerLikeStory);
                                    mAPIHelper.ApiLikeStory(mObjBaiViet.getStoryid());
                                }
                            } else {
                                GKIMLog.l(4,"likeAnUrl Chua like baiviet");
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
                        } catch (Exception ex) {
                            // Reached when the reply has no JSON body or its id cannot be read.
                            // The stored id is cleared, so the story counts as not liked.
                            GKIMLog.l(4, "likeAnUrl Exception: " + ex.getMessage());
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
                            AppPreferenceManager.setjsonByKey(url, "");
                        }
                    }
                }
            };
            // The spinner replaces the like button while the request runs; every reply branch
            // swaps them back.
            if (mProgressBarLike != null) {
                mProgressBarLike.setVisibility(View.VISIBLE);
            }
            if (mBtnLikeStory != null) {
                mBtnLikeStory.setVisibility(View.GONE);
            }
            Bundle params = new Bundle();
            params.putString("object", url);
            params.putBoolean("fb:explicitly_shared", true);
            // POST to me/og.likes, sent asynchronously; the callback above runs when Facebook
            // replies.
            GraphRequest graphRequest = new GraphRequest(accessToken, "me/og.likes", params, HttpMethod.POST, callback);
            graphRequest.executeAsync();

        }
    }

    /**
     * Public entry for re-checking the like state of the current story without sending a like. It
     * needs a story with a share URL.
     */
    public void checklikeURL() {
        if (mObjBaiViet != null && mObjBaiViet.getShare_url() != null) {
            checklikeAnUrl(mObjBaiViet.getShare_url(), false);
        }
    }

    /**
     * Reads the user's likes for url. When one is found its id is stored and the unlike icon is
     * shown. When none is found, or the response cannot be read, the like icon is shown and the
     * URL is left with no stored id where the button exists. A like is then sent if islike is
     * true. A failed request without a JSON reply keeps the stored id and sends no like.
     */
    private void checklikeAnUrl(final String url, final boolean islike) {
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            GraphRequest.Callback callback = new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse graphResponse) {
                    Log.i(TAG, "=>checklikeAnUrl, Result: " + graphResponse.toString());
                    if (graphResponse != null) {
                        try {
                            JSONObject jsonObject = graphResponse.getJSONObject();
                            GKIMLog.l(4, "graphResponse: " + jsonObject);
                            if (jsonObject.has("data")) {
                                JSONArray mArrayData = jsonObject.getJSONArray("data");
                                // Only the first entry of data is read. An empty data array makes
                                // getJSONObject(0) throw and lands in the catch branch. There,
                                // with a JSON reply present, it ends as not liked: like icon,
                                // stored id cleared, and a like sent when islike is true.
                                if (mArrayData.getJSONObject(0).has("id")) {
                                    String id = mArrayData.getJSONObject(0).getString("id");
                                    AppPreferenceManager.setjsonByKey(url, id);
                                    GKIMLog.l(4,"checklikeAnUrl id: " + id);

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
                                    GKIMLog.l(4,"Chua like baiviet data");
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
                                    // This is the like-after-login path: a new like is posted only
                                    // when no earlier like was found, so the story is not liked
                                    // twice.
                                    if (islike) {
                                        likeAnUrl(url);
                                    }
                                }
                            } else {
                                GKIMLog.l(4,"Chua like baiviet");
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
                        } catch (Exception ex) {
                            GKIMLog.l(4,"checklikeAnUrl Exception: " + ex.getMessage());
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
                                if (graphResponse.getJSONObject() != null) {
                                    AppPreferenceManager.setjsonByKey(url, "");
                                }
                            }
                            if (islike && graphResponse.getJSONObject() != null) {
                                likeAnUrl(url);
                            }
                        }
                    }
                }
            };
            // The object parameter carries the story URL being checked.
            Bundle params = new Bundle();
            params.putString("object", url);
            if (mProgressBarLike != null) {
                mProgressBarLike.setVisibility(View.VISIBLE);
            }
            if (mBtnLikeStory != null) {
                mBtnLikeStory.setVisibility(View.GONE);
            }
            GraphRequest graphRequest = new GraphRequest(accessToken,
                    "me/og.likes",
                    params,
                    HttpMethod.GET,
                    callback);
            graphRequest.executeAsync();
        }
    }

    /**
     * Deletes a like by its id. A reply without "success" keeps the stored id under url and shows
     * the unlike icon; the other branches clear it.
     */
    public void unlikeStory(final String url, final String id) {
        // Needs a Facebook token; without one nothing happens and the button is left as it is.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            GraphRequest.Callback callback = new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse graphResponse) {
                    Log.i(TAG, "=>unlikeStory, Result: " + graphResponse.toString());
                    if (graphResponse != null) {
                        try {
                            JSONObject jsonObject = graphResponse.getJSONObject();
                            GKIMLog.l(4,"graphResponse: " + jsonObject);
                            if (jsonObject.has("success")) {
                                GKIMLog.l(4,"unlikeStory success");
                                AppPreferenceManager.setjsonByKey(url, "");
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
                                AppPreferenceManager.setjsonByKey(url, id);
                            }
                        } catch (Exception ex) {
                            GKIMLog.l(4,"likeAnUrl Exception: " + ex.getMessage());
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
                            AppPreferenceManager.setjsonByKey(url, "");
                        }
                    }
                }
            };
            Bundle params = new Bundle();
            params.putString("object", url);
            // The graph path is the like id itself, so the DELETE targets that single like; the
            // params repeat the URL.
            GraphRequest graphRequest = new GraphRequest(
                    accessToken,
                    id,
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
            graphRequest.executeAsync();
        }
    }

    // get API COMMENT MOI NHAT
    private IApiListener mIApiListenergetCommentPage1 = new IApiListener() {
        // Listener for page 1 of comments. Its results replace ListComment rather than adding to
        // it, so a reload after swiping or posting starts from a fresh list.
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4,"textJson mIApiListenergetComment: " + textJson);
            // A reply without data just ends the footer refresh and hides the spinner through
            // onSuccess400.
            if (!textJson.has("data")) {
                onSuccess400();
            }
            if (textJson.has("data")) {
                try {
                    // All view and list work is posted to the main thread with runOnUiThread,
                    // whatever thread the API callback arrives on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The bottom pull's refresh state is ended before the reply is parsed,
                            // so a parse failure still releases it.
                            mPullToRefreshView.onFooterRefreshComplete();
                            try {
                                if(mProgressBar != null){
                                    mProgressBar.setVisibility(View.GONE);
                                }
                                JSONObject jsonObject = textJson.getJSONObject("data");
                                GKIMLog.l(4,"jsonObject: " + jsonObject);
                                // page_comment moves on only when total_page is present; a reply
                                // without it leaves the next request on the same page.
                                if (jsonObject.has("total_page")) {
                                    total_page = jsonObject.getInt("total_page");
                                    page_comment++;
                                }
                                if (ListComment != null) {
                                    ListComment.clear();
                                }
                                Gson gson = new Gson();
                                Type type2 = new TypeToken<List<ObjComment>>() {
                                }.getType();
                                if (ListComment != null) {
                                    ListComment.addAll((ArrayList<ObjComment>) gson.fromJson(jsonObject.getJSONArray("comments").toString(), type2));
                                }

                                if (ListCommentNew != null) {
                                    ListCommentNew.clear();
                                }
                                // flatten comments and their sub comments into one list
                                for (int i = 0; i < ListComment.size(); i++) {
                                    // Flattening: each parent is marked with isSub "" and followed
                                    // by its replies marked "true". Only the last reply of a
                                    // parent carries paging data, and only when the parent's
                                    // sub-comment total_page is set. That reply gets the parent's
                                    // page_index, that total_page and the parent's id as
                                    // comment_id_xemthem; every other reply gets empty strings.
                                    // Example: replies A and B with total_page "3" and page_index
                                    // "1" give A empty fields, and B "1", "3" and the parent id.
                                    ObjComment mObjComment = ListComment.get(i);
                                    mObjComment.setIsSub("");
                                    ListCommentNew.add(mObjComment);
                                    if (mObjComment.getSub_comment() != null && mObjComment.getSub_comment().getList_sub() != null) {
                                        String aatt = "";
                                        if (mObjComment.getSub_comment().getTotal_page() != null) {
                                            aatt = mObjComment.getSub_comment().getTotal_page();
                                        }
                                        for (int ii = 0; ii < mObjComment.getSub_comment().getList_sub().size(); ii++) {
                                            ObjComment mObjCommentSub = mObjComment.getSub_comment().getList_sub().get(ii);
                                            mObjCommentSub.setIsSub("true");
                                            ListCommentNew.add(mObjCommentSub);
                                            if (ii >= mObjComment.getSub_comment().getList_sub().size() - 1) {
                                                if (aatt.equals("")) {
                                                    mObjCommentSub.setIndex_page("");
                                                    mObjCommentSub.setTotal_page("");
                                                } else {
                                                    // If reading the paging data throws, the last reply
                                                    // falls back to empty paging fields.
                                                    try {
                                                        if (mObjComment.getSub_comment().getPage_index() != null) {
                                                            mObjCommentSub.setIndex_page(mObjComment.getSub_comment().getPage_index());
                                                        }
                                                        mObjCommentSub.setTotal_page(aatt);
                                                        mObjCommentSub.setComment_id_xemthem(mObjComment.getComment_id());
                                                    } catch (Exception ex) {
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
                                GKIMLog.l(4,"SIZE Binh luan: " + ListCommentNew.size());
                                if (ListCommentNew != null) {
                                    mBoxBinhLuanAdapter.changeDataSet(ListCommentNew);
                                }
                                // Load-more stays enabled while pages remain. With total_page 3:
                                // after page 1, page_comment is 2 and 3 >= 2, so it is enabled;
                                // page 2 makes it 3, still enabled; page 3 makes it 4 and the
                                // bottom pull turns off. A single-page story (total_page 1) never
                                // enables it.
                                if (total_page > 1 && total_page >= page_comment) {
                                    mPullToRefreshView.setModeBottom(true);
                                } else {
                                    mPullToRefreshView.setModeBottom(false);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                    });
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }

        @Override
        public void onError500() {
            // Server errors end the footer refresh and hide the spinner; the current list stays on
            // screen.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshView.onFooterRefreshComplete();
                    if(mProgressBar != null){
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            });

        }

        @Override
        public void onSuccess400() {
            // Same cleanup as onError500, used for replies without data.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshView.onFooterRefreshComplete();
                    if(mProgressBar != null){
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            });
        }
    };
    /**
     * Listener for pages after the first. Unlike the page-1 listener, it appends to ListComment
     * and then rebuilds the whole flattened list.
     */
    private IApiListener mIApiListenergetComment = new IApiListener() {
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4,"textJson mIApiListenergetComment: " + textJson);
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
                                if(mProgressBar != null){
                                    mProgressBar.setVisibility(View.GONE);
                                }
                                JSONObject jsonObject = textJson.getJSONObject("data");
                                GKIMLog.l(4,"jsonObject: " + jsonObject);
                                if (jsonObject.has("total_page")) {
                                    total_page = jsonObject.getInt("total_page");
                                    page_comment++;
                                }
                                Gson gson = new Gson();
                                Type type2 = new TypeToken<List<ObjComment>>() {
                                }.getType();
                                // Append, not replace: earlier pages stay, and the new page's
                                // parents follow them.
                                if (ListComment != null) {
                                    ListComment.addAll((ArrayList<ObjComment>) gson.fromJson(jsonObject.getJSONArray("comments").toString(), type2));
                                }
                                if (ListCommentNew != null) {
                                    ListCommentNew.clear();
                                }
                                // Same flattening as the page-1 listener, run over every page
                                // loaded so far.
                                for (int i = 0; i < ListComment.size(); i++) {
                                    ObjComment mObjComment = ListComment.get(i);
                                    mObjComment.setIsSub("");
                                    ListCommentNew.add(mObjComment);
                                    if (mObjComment.getSub_comment() != null && mObjComment.getSub_comment().getList_sub() != null) {
                                        String aatt = "";
                                        if (mObjComment.getSub_comment().getTotal_page() != null) {
                                            aatt = mObjComment.getSub_comment().getTotal_page();
                                        }
                                        for (int ii = 0; ii < mObjComment.getSub_comment().getList_sub().size(); ii++) {
                                            ObjComment mObjCommentSub = mObjComment.getSub_comment().getList_sub().get(ii);
                                            mObjCommentSub.setIsSub("true");
                                            ListCommentNew.add(mObjCommentSub);
                                            if (ii >= mObjComment.getSub_comment().getList_sub().size() - 1) {
                                                if (aatt.equals("")) {
                                                    mObjCommentSub.setIndex_page("");
                                                    mObjCommentSub.setTotal_page("");
                                                } else {
                                                    try {
                                                        if (mObjComment.getSub_comment().getPage_index() != null) {
                                                            mObjCommentSub.setIndex_page(mObjComment.getSub_comment().getPage_index());
                                                        }
                                                        mObjCommentSub.setTotal_page(aatt);
                                                        mObjCommentSub.setComment_id_xemthem(mObjComment.getComment_id());
                                                    } catch (Exception ex) {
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
                                GKIMLog.l(4,"SIZE Binh luan: " + ListCommentNew.size());
                                if (ListCommentNew != null) {
                                    mBoxBinhLuanAdapter.changeDataSet(ListCommentNew);
                                }
                                if (total_page > 1 && total_page >= page_comment) {
                                    mPullToRefreshView.setModeBottom(true);
                                } else {
                                    mPullToRefreshView.setModeBottom(false);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }

        @Override
        public void onError500() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshView.onFooterRefreshComplete();
                    if(mProgressBar != null){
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
                    if(mProgressBar != null){
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            });
        }
    };
    /**
     * Handles the buttons inside comment rows; each row button's tag is expected to hold its
     * ObjComment.
     */
    private View.OnClickListener mOnClickListenerXemThemAdapter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_icon_traloi_binhluan:
                    delayView(v);
                    // Reply button: stores the comment id as the tag of the post layout, and
                    // postComment reads it to send the next comment as a reply. The tag is cleared
                    // on page change and after a successful post.
                    if(v.getTag() != null){
                        ObjComment obj = (ObjComment) v.getTag();
                        mLayoutPost.setTag(obj.getComment_id());
                    }
                    break;
                case R.id.btn_xem_sub_binhluan:
                    delayView(v);
                    if(v.getTag() != null){
                        ObjComment obj = (ObjComment) v.getTag();
                        GKIMLog.l(4,"DDDDD: " + obj.getTotal_page());
                        GKIMLog.l(4,"getIndex_page: " + obj.getIndex_page());
                        GKIMLog.l(4,"getComment_id_xemthem: " + obj.getComment_id_xemthem());
                        try {
                            // The next reply page is the row's index_page plus one, so "1" asks
                            // for page 2. Rows without paging data have an empty index_page;
                            // parseInt then throws, the catch swallows it and no request is sent.
                            int indexpage = Integer.parseInt(obj.getIndex_page()) + 1;
                            APIHelper  mAPIHelper = new APIHelper (DetailBaiVietTabletActivity.this);
                            mAPIHelper.setmIApiListener(mIApiListenergetSubComment);
                            // The requested page number and the parent's id (comment_id_xemthem)
                            // are put on the shared sub-comment listener with setObj and setTag.
                            // Its onSuccess reads them back to find the parent and record the
                            // page.
                            mIApiListenergetSubComment.setObj(indexpage+"");
                            mIApiListenergetSubComment.setTag(R.layout.dialog_binhluan, obj.getComment_id_xemthem());
                            // The request is made with the tapped row's own comment id and the
                            // page number as a string.
                            mAPIHelper.getSubComment(obj.getComment_id(), indexpage+"");
                        }catch (Exception ex){}
                    }
                    break;
                case R.id.btn_like_itembinhluan:
                    delayView(v);
                    if(v.getTag() != null){
                        // Like button on a comment row: asks the server to like that comment. The
                        // comment object is attached to the shared listener through withObj, so
                        // the reply can update its count.
                        ObjComment obj = (ObjComment) v.getTag();
                        APIHelper  mAPIHelper = new APIHelper (DetailBaiVietTabletActivity.this);
                        mAPIHelper.setmIApiListener(mIApiListenergetLikeComment.withObj(obj));
                        mAPIHelper.getLikeComment(obj.getComment_id());
                    }
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Updates a comment's like count from the server's reply.
     */
    private IApiListener mIApiListenergetLikeComment = new IApiListener() {
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4,"textJson mIApiListenergetComment: " + textJson);
            if (textJson.has("data")) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if(getObj() != null){
                                    ObjComment obj = (ObjComment) getObj();
                                    JSONObject jsonObject = textJson.getJSONObject("data");
                                    GKIMLog.l(4,"jsonObject: " + jsonObject);
                                    if (jsonObject.has("like_comment")) {
                                        // The new count is written onto the ObjComment that came
                                        // from the row's tag, then the adapter redraws.
                                        // like_comment arrives as an int and is stored as text.
                                        obj.setLike_comment(jsonObject.getInt("like_comment")+"");
                                    }
                                    mBoxBinhLuanAdapter.notifyDataSetChanged();
                                    // Marks the comment as liked by storing "true" under its
                                    // comment id in preferences.
                                    AppPreferenceManager.setjsonByKey(obj.getComment_id(), "true");
                                }
                            } catch (Exception ex) {
                            }
                        }
                    });
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }

        // An error only ends any footer refresh; the count stays as it was.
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

    // get sub comment
    private IApiListener mIApiListenergetSubComment = new IApiListener() {
        // Adds a page of replies under their parent. getObj holds the requested page number and
        // the dialog_binhluan tag holds the parent id; both are set by the more-replies tap.
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4,"textJson mIApiListenergetComment: " + textJson);
            if (textJson.has("data")) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = textJson.getJSONObject("data");
                                GKIMLog.l(4,"jsonObject: " + jsonObject);
                                String indexsend = null;
                                if(getObj() != null){
                                    GKIMLog.l(4,"mIApiListenergetSubComment: " + getObj());
                                    indexsend = getObj()+"";
                                }
                                // Without a parent id, nothing is merged or redrawn.
                                if (getTag(R.layout.dialog_binhluan) != null) {
                                    GKIMLog.l(4,"dialog_binhluan: " + getTag(R.layout.dialog_binhluan));
                                    String comment_id_xemThem = getTag(R.layout.dialog_binhluan)+"";
                                    for (int i = 0; i < ListComment.size(); i++) {
                                        ObjComment mObjComment = ListComment.get(i);
                                        // For the matching parent, the sub-comment total_page is
                                        // updated and page_index is set to the page just fetched.
                                        // Example: page_index "1" and a fetch of page 2 leave
                                        // page_index "2", so the next tap asks for page 3.
                                        if (mObjComment.getComment_id().equals(comment_id_xemThem)) {
                                            if (jsonObject.has("total_page")) {
                                                mObjComment.getSub_comment().setTotal_page(jsonObject.getInt("total_page") + "");
                                            }
                                            if (indexsend != null) {
                                                mObjComment.getSub_comment().setPage_index(indexsend);
                                            }
                                            if (jsonObject.has("comments")) {
                                                Gson gson2 = new Gson();
                                                Type type22 = new TypeToken<List<ObjComment>>() {
                                                }.getType();
                                                ArrayList<ObjComment> mArrayCommentsub = gson2.fromJson(jsonObject.getJSONArray("comments").toString(), type22);
                                                GKIMLog.l(4,"list size : " + mArrayCommentsub.size());
                                                // Replies are appended only when the parent already
                                                // has a sub-comment list; otherwise the fetched page
                                                // is dropped.
                                                if (mObjComment.getSub_comment() != null && mObjComment.getSub_comment().getList_sub() != null) {
                                                    GKIMLog.l(4,"getList_sub size : " + mObjComment.getSub_comment().getList_sub().size());
                                                    mObjComment.getSub_comment().getList_sub().addAll(mArrayCommentsub);
                                                    GKIMLog.l(4,"getList_sub size2 : " + mObjComment.getSub_comment().getList_sub().size());
                                                }
                                            }
                                        }
                                    }

                                    if (ListCommentNew != null) {
                                        ListCommentNew.clear();
                                    }
                                    // Rebuilds the flattened list, so the paging data now sits on
                                    // the last of the appended replies.
                                    for (int i = 0; i < ListComment.size(); i++) {
                                        ObjComment mObjComment = ListComment.get(i);
                                        mObjComment.setIsSub("");
                                        ListCommentNew.add(mObjComment);
                                        if (mObjComment.getSub_comment() != null && mObjComment.getSub_comment().getList_sub() != null) {
                                            String aatt = "";
                                            if (mObjComment.getSub_comment().getTotal_page() != null) {
                                                aatt = mObjComment.getSub_comment().getTotal_page();
                                            }
                                            for (int ii = 0; ii < mObjComment.getSub_comment().getList_sub().size(); ii++) {
                                                ObjComment mObjCommentSub = mObjComment.getSub_comment().getList_sub().get(ii);
                                                mObjCommentSub.setIsSub("true");
                                                ListCommentNew.add(mObjCommentSub);
                                                if (ii >= mObjComment.getSub_comment().getList_sub().size() - 1) {
                                                    if (aatt.equals("")) {
                                                        mObjCommentSub.setIndex_page("");
                                                        mObjCommentSub.setTotal_page("");
                                                    } else {
                                                        try {
                                                            if (mObjComment.getSub_comment().getPage_index() != null) {
                                                                mObjCommentSub.setIndex_page(mObjComment.getSub_comment().getPage_index());
                                                            }
                                                            mObjCommentSub.setTotal_page(aatt);
                                                            mObjCommentSub.setComment_id_xemthem(mObjComment.getComment_id());
                                                        } catch (Exception ex) {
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
                                    GKIMLog.l(4,"SIZE Binh luan: " + ListCommentNew.size());
                                    if (ListCommentNew != null) {
                                        mBoxBinhLuanAdapter.changeDataSet(ListCommentNew);
                                    }
                                }
                            } catch (Exception ex) {
                            }
                        }
                    });
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // Errors only end any footer refresh.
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

    //Moi nhat
    public void getAPICommentMoiNhat(boolean isFirstPage) {
        // Loads comments for mObjItemBox. isFirstPage true resets to page 1 with an unknown page
        // count, turns the bottom pull off (the check here always sees total_page 0) and empties
        // ListComment. ListCommentNew is not touched, so the adapter keeps its old rows until the
        // reply arrives.
        if (isFirstPage) {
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
        // Without a summary item, no request is sent and the spinner is not shown.
        if (mObjItemBox != null) {
            mProgressBar.setVisibility(View.VISIBLE);
            APIHelper  mAPIHelper = new APIHelper (DetailBaiVietTabletActivity.this);
            // Page 1 goes to the replacing listener with a literal "1"; later pages go to the
            // appending listener with page_comment.
            if (isFirstPage) {
                mAPIHelper.setmIApiListener(mIApiListenergetCommentPage1);
                mAPIHelper.getComment(false, mObjItemBox.getStoryid(), "last", "1");
            } else {
                mAPIHelper.setmIApiListener(mIApiListenergetComment);
                mAPIHelper.getComment(false, mObjItemBox.getStoryid(), "last", page_comment + "");
            }
        }
    }

    //postCommnet
    private void postComment() {
        // Posts the edit box text for the current story with the stored login's access token.
        // Nothing happens without a stored login or without mObjItemBox.
        if(AppPreferenceManager.mObjLoginThanhNien != null){
            APIHelper  mAPIHelper = new APIHelper (DetailBaiVietTabletActivity.this);
            mAPIHelper.setmIApiListener(mIApiListenerpostComment);
            // A tag on mLayoutPost, set by a reply tap, sends the text as a reply to that comment
            // id. With no tag, the text goes as a top-level comment with a null parent.
            if(mLayoutPost.getTag() != null){
                if (mObjItemBox != null) {
                    mAPIHelper.postComment(mLayoutPost.getTag()+"", mEditPost.getText()+"",mObjItemBox.getStoryid(),
                            AppPreferenceManager.mObjLoginThanhNien.getAccessToken());
                }
            }else {
                if (mObjItemBox != null) {
                    GKIMLog.l(4,"No Tag mObjItemBox.getStoryid(): " + mObjItemBox.getStoryid());
                    GKIMLog.l(4,"No Tag mEditPost.getText(): " + mEditPost.getText());
                    mAPIHelper.postComment(null, mEditPost.getText()+"",mObjItemBox.getStoryid()+"",
                            AppPreferenceManager.mObjLoginThanhNien.getAccessToken());
                }
            }
        }
    }

    /**
     * Handles the server's reply to a posted comment.
     */
    private IApiListener mIApiListenerpostComment = new IApiListener() {
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4,"textJson mIApiListenergetComment: " + textJson);
            if (textJson.has("data")) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = textJson.getJSONObject("data");
                                GKIMLog.l(4,"jsonObject: " + jsonObject);
                                // A reply whose data holds comment_id counts as posted: an
                                // analytics event is sent, the post button is hidden, the text and
                                // reply target are cleared, and a confirmation dialog appears.
                                if (jsonObject.has("comment_id")) {
                                    ThanhNienApplication application = (ThanhNienApplication) getApplication();
                                    Tracker mTracker = application.getDefaultTracker();
                                    mTracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("postStoryComment")
                                            .setAction("postedSuccess")
                                            .build());
                                    mBtnPost.setVisibility(View.GONE);
                                    mEditPost.setText("");
                                    mLayoutPost.setTag(null);
                                    final MaterialDialog mMaterialDialog = new MaterialDialog(DetailBaiVietTabletActivity.this);
                                    mMaterialDialog.setMessage(getString(R.string.dang_binh_luan_thanh_cong));
                                    mMaterialDialog.setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Closing the dialog reloads comments from page 1, so
                                            // the new comment appears in the list.
                                            mMaterialDialog.dismiss();
                                            ListComment.clear();
                                            total_page = 0;
                                            page_comment =1 ;
                                            getAPICommentMoiNhat(true);
                                        }
                                    });
                                    mMaterialDialog.show();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // A server error records a failed-post event only; the text stays in the box.
        @Override
        public void onError500() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ThanhNienApplication application = (ThanhNienApplication) getApplication();
                    Tracker mTracker = application.getDefaultTracker();
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("postStoryComment")
                            .setAction("postedFailed")
                            .build());
                }
            });
        }

        @Override
        public void onSuccess400() {
        }
    };
    /**
     * Keeps the post button visible only while the box holds at least one character; clearing the
     * text after a post hides it again.
     */
    private TextWatcher textWatcherPost = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (s.length() <= 0) {
                mBtnPost.setVisibility(View.GONE);
            } else {
                mBtnPost.setVisibility(View.VISIBLE);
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
     * Shows the confirmation dialog when the server's reply to ApiLikeStory holds data; other
     * outcomes are silent.
     */
    private IApiListener mIApiListenerLikeStory = new IApiListener() {
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4,"textJson mIApiListenerLikeStory: " + textJson);
            if (textJson.has("data")) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = textJson.getJSONObject("data");
                                GKIMLog.l(4,"jsonObject: " + jsonObject);
                                final MaterialDialog mMaterialDialog = new MaterialDialog(DetailBaiVietTabletActivity.this);
                                mMaterialDialog.setMessage(getString(R.string.ban_da_thich_bai_biet));
                                mMaterialDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMaterialDialog.dismiss();
                                    }
                                });
                                mMaterialDialog.show();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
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
     * Recomputes the header title and comment label from the fragment currently shown, with the
     * same precedence as onPageSelected. It does not touch mObjItemBox, mObjBaiViet or the other
     * panels.
     */
    public void thayDoiTitle(){
        // change content header
        if(mDetailBaiVietAdapterTablet != null){
            DetailBaiVietFragTablet detailbaiviet = (DetailBaiVietFragTablet) mDetailBaiVietAdapterTablet.getCurrentFragment();
            if(detailbaiviet != null){
                if (detailbaiviet.getmObjItemBox() != null && detailbaiviet.getmObjItemBox().getSectiontitle() != null
                        && !detailbaiviet.getmObjItemBox().getSectiontitle().equals("")) {
                    String parentTitle = UIUtils.getParentTitleForSubSection(detailbaiviet.getmObjItemBox().getSectionid()+"", AppPreferenceManager.mArrayListChuyenMuc);
                    mTextTitleBar.setText(parentTitle.equals("") ? detailbaiviet.getmObjItemBox().getSectiontitle() : parentTitle);
                } else {
                    GKIMLog.l(4,"getmObjBaiViet().getSectiontitle(): " + (detailbaiviet.getmObjBaiViet() != null ? detailbaiviet.getmObjBaiViet().getSectiontitle() : null));
                    if (detailbaiviet.getmObjBaiViet() != null && detailbaiviet.getmObjBaiViet().getSectiontitle() != null) {
                        String parentTitle = UIUtils.getParentTitleForSubSection(detailbaiviet.getmObjBaiViet().getSectionid()+"", AppPreferenceManager.mArrayListChuyenMuc);
                        mTextTitleBar.setText(parentTitle.equals("") ? detailbaiviet.getmObjBaiViet().getSectiontitle() : parentTitle);
                    } else {
                        mTextTitleBar.setText("");
                    }
                }
                // binhluan
                if (detailbaiviet.getmObjItemBox() != null && detailbaiviet.getmObjItemBox().getLike_comment() != null
                        && !detailbaiviet.getmObjItemBox().getLike_comment().equals("0")) {
                    mTextBinhLuan.setText(getString(R.string.binh_luan) + "(" + detailbaiviet.getmObjItemBox().getLike_comment() + ")");
                } else {
                    if (detailbaiviet.getmObjBaiViet() != null && detailbaiviet.getmObjBaiViet().getLike_comment() != null
                            && !detailbaiviet.getmObjBaiViet().getLike_comment().equals("0")) {
                        mTextBinhLuan.setText(getString(R.string.binh_luan) + "(" + detailbaiviet.getmObjBaiViet().getLike_comment() + ")");
                    } else {
                        // Plain label when neither count is usable.
                        mTextBinhLuan.setText(getString(R.string.binh_luan));
                    }
                }
            }
        }
    }

    // delay onclick
    public void delayView3s(final View... view) {
        // Disables every non-null view passed in and re-enables each after 5000 ms. A null or
        // empty argument does nothing, and any exception is swallowed.
        try {
            if (view != null && view.length > 0) {
                for (final View view_len : view) {
                    if (view_len != null) {
                        view_len.setEnabled(false);
                        // The re-enable is posted on the view itself, so it runs on the main
                        // thread after the delay.
                        view_len.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view_len.setEnabled(true);
                            }
                        }, 5000);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }
}

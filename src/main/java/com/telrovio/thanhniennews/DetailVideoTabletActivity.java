/*
 * Shows one video story in a tablet layout and lets the reader switch between the videos of a
 * list, share, like, save and comment on it. initViews decodes the item list and the chosen item
 * from intent extras and requests the story. mIApiListenerget then starts the player, fills the
 * header, related posts and author block, syncs like and save state, and calls
 * getAPICommentMoiNhat(true). The comment listeners append pages to ListComment and rebuild
 * ListCommentNew, a flat list in which replies follow their parent, and the paging counters decide
 * whether the bottom pull loads more. One click listener routes the header buttons to Facebook,
 * Google+ and Twitter sharing, Graph API likes, local NoSQL saving and night mode.
 */
package com.telrovio.thanhniennews;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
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
import com.telrovio.thanhniennews.adapter.BoxVideoAdapter;
import com.telrovio.thanhniennews.api.APIHelper;
import com.telrovio.thanhniennews.base.BaseActivity;
import com.telrovio.thanhniennews.interfaceapp.EventFaceBookListener;
import com.telrovio.thanhniennews.interfaceapp.IApiListener;
import com.telrovio.thanhniennews.layout.DangNhapDialog;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The IApiListener handlers below wrap their view work in runOnUiThread, so APIHelper results can
 * update views whichever thread delivers them. The Graph API callbacks and NoSQL retrieval
 * callbacks touch views directly.
 */
public class DetailVideoTabletActivity extends BaseActivity {
    private ScreenPresenter screenPresenter;

    private PullToRefreshView mPullToRefreshView;

    public ListView mListView;
    private ListView mListViewVideo;
    private BoxBinhLuanAdapter mBoxBinhLuanAdapter;
    public BoxVideoAdapter mBoxBoxVideoAdapter;
    /**
     * Video items decoded from the KEY_ARRAY extra and shown by mBoxBoxVideoAdapter. The video tap
     * handler marks exactly one element with isChoose "true" and clears all the others. Stays null
     * when the intent carries no extras.
     */
    private ArrayList<ObjItemBox> ListBox ;
    private TextView mTextDateTime;

    private ImageView mImageTacGia;
    private TextView mNameTextTacGia;
    private LinearLayout mLayoutTacgia;
    private LinearLayout mBtnThongtinTacGia;
    private TextView mTextTitleBar;
    public TextView mTextBaiLienQuan;
    private LinearLayout mLayoutLienQuanBinhLuan;
    private LinearLayout mLayoutBar;
    private LinearLayout Layout1, Layout2;
    // Event
    private Button mBtnBack;
    private FrameLayout mProgressBar;

    // Gửi bình luận.
    public ListView mListViewBinhLuan;
    /**
     * The story most recently decoded by mIApiListenerget. It is replaced on every successful
     * story load and is null until the first one arrives, which is why the share, like and save
     * paths check it before use.
     */
    public ObjBaiViet mObjBaiViet ;
    /**
     * The item whose story is requested. It starts from the KEY_ITEMBOX extra and is replaced when
     * a row of the video list is tapped. Its storyid, not mObjBaiViet's, is what the story,
     * comment-list and comment-post requests send.
     */
    private ObjItemBox mObjItemBox ;
    /**
     * Top-level comments accumulated over all loaded pages. A refresh clears it, and each page
     * response appends to it.
     */
    private ArrayList<ObjComment> ListComment = new ArrayList<ObjComment>();
    /**
     * Flattened rows handed to the comment adapter: each top-level comment is followed by its
     * replies. The list is cleared and rebuilt from ListComment after every page or reply load.
     * The field is never reassigned, so the adapter keeps receiving the same instance.
     */
    private ArrayList<ObjComment> ListCommentNew = new ArrayList<ObjComment>();
    // Xu ly so trang binh luan.
    private int total_page = 0;
    /**
     * Next page of top-level comments to request, starting at 1. It only advances when a response
     * carries total_page. Example: page 1 returns total_page 3, so page_comment becomes 2 and a
     * bottom pull asks for page 2.
     */
    private int page_comment = 1;
    private boolean ispause = false;
    private final int TIME_DISPLAY = 50 ;
    private int height_video = 0 ;
    private int height_video_full = 0 ;
    private int height_videolanspace = 0;
    private int height_video_full_lanspace = 0;

    private LinearLayout mLayoutPost;
    private LinearLayout mLayoutBinhLuan;
    private Button mBtnPost;
    private EditText mEditPost;
    private JCVideoPlayerStandard mJCVideoPlayerStandard;
    private LinearLayout mLayoutRoot;
    // Share
    private Button mBtnLikeStory;
    private ProgressBar mProgressBarLike;

    private Button mBtnShareFacebook;
    private Button mBtnShareGoogle;
    private Button mBtnShareTwitter;
    private Button mBtnTang;
    private Button mBtnGiam;
    private Button mBtnCheDo;
    private Button mBtnSave;
    private Button mBtnShare;
    /**
     * Used only as a trigger for Twitter login: the Twitter share button sets its callback and
     * clicks it in code, and onActivityResult forwards results to it.
     */
    public TwitterLoginButton mTwitterLoginButton ;

    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) { }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) { }
    };

    public ObjItemBox getmObjItemBox() {
        return mObjItemBox;
    }

    public DetailVideoTabletActivity() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding lets the Twitter button finish a login started by callOnClick and report the
        // session to callback. Every request code reaches it, including the Google+ share started
        // with code 0.
        super.onActivityResult(requestCode, resultCode, data);
        // Pass the activity result to the Twitter login button.
        if (mTwitterLoginButton !=null) {
            mTwitterLoginButton.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait only when the tablet flag is off. In tablet mode
        // rotation is left to the system, and onConfigurationChanged only logs the new
        // orientation.
        if(!AppPreferenceManager.modeTable ) {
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
        // Sends a screen view hit on every start, so returning to this screen counts as a new
        // view.
        Tracker mTracker = ((ThanhNienApplication) getApplication()).getDefaultTracker();
        mTracker.setScreenName("storyViewDetail");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // The night flag is a shared static, so it is re-read on each start rather than cached.
        // mBtnCheDo and the views used by checklayoutNight are assigned in initViews, which must
        // have run before this point.
        if(AppPreferenceManager.modeNight ) {
            mBtnCheDo.setBackgroundResource(R.drawable.btn_chedo_night);
        } else {
            mBtnCheDo.setBackgroundResource(R.drawable.btn_chedo);
        }
        checklayoutNight();
        // Hides the soft keyboard that may still be open for the comment field when the activity
        // comes back into view.
        if(mEditPost!=null) {
            UIUtils.hideKeyboardIfNeed(mEditPost);
        }
    }

    @Override
    protected void injectDependencies() {
        screenPresenter = ScreenPresenter.create(getSupportFragmentManager(), R.id.content_splash);
    }

    @Override
    public void onBackPressed() {
        // backVideo returns true when it has just restored a hidden video list. The back press is
        // then consumed and the activity stays open. Otherwise the default back handling runs,
        // followed by the slide-out transition and finish.
        if(backVideo()) {

        } else {
            super.onBackPressed();
            // Must come right after super.onBackPressed so the closing transition uses these slide
            // animations instead of the default one.
            overridePendingTransition(R.anim.slide_left_to_rightcurrent, R.anim.slide_current_left_to_right);
            finish();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        Intent mIntent = getIntent();
        // Both extras are Gson JSON: KEY_ARRAY holds a list of ObjItemBox and KEY_ITEMBOX holds
        // one ObjItemBox. The story request further down reads mObjItemBox without a null check,
        // so callers must supply KEY_ITEMBOX.
        if (mIntent.getExtras() != null ) {
            String s_json = mIntent.getStringExtra("KEY_ARRAY");
            String s_itembox = mIntent.getStringExtra("KEY_ITEMBOX");
            Gson gson = new Gson();
            // The TypeToken keeps the generic element type that erasure would drop, so Gson builds
            // ObjItemBox elements instead of generic maps.
            Type mType = new TypeToken<List<ObjItemBox>>() {}.getType();
            ListBox = gson.fromJson(s_json, mType) ;
            GKIMLog.l(4, "ListBoxHome: " + ListBox.size());

            mObjItemBox = gson.fromJson(s_itembox, ObjItemBox.class);
            GKIMLog.l(4, "objItemBox: " + mObjItemBox.getSectiontitle());
        }

        // The layout is inflated only after the extras are read. Every Views.findViewById call
        // below depends on this layout, so the lookups must stay after it.
        setContentView(R.layout.dialog_detailvideo_tablet);
        mTwitterLoginButton = (TwitterLoginButton) Views.findViewById(this, R.id.twitter_login_button);
        mLayoutRoot = (LinearLayout) Views.findViewById(this, R.id.layoutview_root);

        mListViewVideo = (ListView) Views.findViewById(this, R.id.list_view_detailvideo);
        mBoxBoxVideoAdapter = new BoxVideoAdapter(this, false);

        mListViewVideo.setAdapter(mBoxBoxVideoAdapter);
        // With no extras ListBox is null and the video adapter keeps whatever data it was built
        // with.
        if (ListBox != null) {
            mBoxBoxVideoAdapter.changeDataSet(ListBox);
        }

        /// video
        mJCVideoPlayerStandard = (JCVideoPlayerStandard) Views.findViewById(this, R.id.custom_videoplayer);
        mLayoutBar = (LinearLayout) Views.findViewById(this, R.id.bar_menu_video_detail);
        mLayoutLienQuanBinhLuan = (LinearLayout) Views.findViewById(this, R.id.layoutviewlienquanbinhluan);
        // mOnClickListener has no case for the ids of these two layouts, so clicks on them fall
        // through its switch. backVideo hides both of them.
        Layout1 = (LinearLayout) Views.findViewById(this, R.id.layout_center1);
        Layout1.setOnClickListener(mOnClickListener);
        Layout2 = (LinearLayout) Views.findViewById(this, R.id.layout_center2);
        Layout2.setOnClickListener(mOnClickListener);

        /////////
        mTextDateTime = (TextView) Views.findViewById(this, R.id.text_time_detailbaiviet);
        mImageTacGia = (ImageView) Views.findViewById(this, R.id.image_tacgia_headerdetailbaiviet);
        mNameTextTacGia = (TextView) Views.findViewById(this, R.id.name_tacgia_headerdetailbaiviet);
        mLayoutTacgia = (LinearLayout) Views.findViewById(this, R.id.layout_tacgia_detailbaiviet);
        mBtnThongtinTacGia = (LinearLayout) Views.findViewById(this, R.id.btn_thongtintacgia_headerbaiviet);
        // setOnClickListener makes the view clickable, but every story load in mIApiListenerget
        // sets it back to not clickable.
        mBtnThongtinTacGia.setOnClickListener(mOnClickListener);
        mTextTitleBar = (TextView) Views.findViewById(this, R.id.title_bar_detailviewpage);
        mTextTitleBar.setTypeface(UIUtils.getDefaultTypeFace(this, 1));

        mTextBaiLienQuan  = (TextView) Views.findViewById(this, R.id.text_bailienquan);
        mTextBaiLienQuan.setTypeface(UIUtils.getDefaultTypeFace(this, 1));

        mBtnBack = (Button) Views.findViewById(this, R.id.btn_back_detailviewpage);
        mBtnBack.setOnClickListener(mOnClickListener);
        mProgressBar = (FrameLayout) Views.findViewById(this, R.id.loadingbinhluan);
        // Comment section of the story.
        mLayoutBinhLuan = (LinearLayout) Views.findViewById(this, R.id.layout_binhluan_tablet);
        mLayoutPost = (LinearLayout) Views.findViewById(this, R.id.layout_post_binhluan);
        mBtnPost = (Button) Views.findViewById(this, R.id.btn_post_binhluan);
        mBtnPost.setOnClickListener(mOnClickListener);
        // Hidden until textWatcherPost sees at least one character in mEditPost.
        mBtnPost.setVisibility(View.GONE);
        mEditPost = (EditText) Views.findViewById(this, R.id.edit_post);
        mEditPost.addTextChangedListener(textWatcherPost);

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


        // The like button and this progress bar swap visibility: the Graph like, check and unlike
        // calls show the bar and hide the button while a request is pending, then reverse it in
        // their callbacks.
        mProgressBarLike = (ProgressBar) Views.findViewById(this, R.id.progress_like_headerdetailbaiviet_top);

        // ----------------------------
        mListView = (ListView) Views.findViewById(this, R.id.list_view_detailbaiviet_tablet);
        mBoxBaiLienQuanAdapter = new BoxBaiLienQuanAdapter(this);
        mListView.setAdapter(mBoxBaiLienQuanAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                GKIMLog.l(2, TAG + "onItemClick position" + position);
                // The tapped row shrinks to 0.8 and back, and the handler body runs in onEnd,
                // after the animation has finished.
                ViewAnimator
                        .animate(view)
                        .scale(1.0f, 0.8f, 1.0f)
                        .onEnd(new AnimationListener.Stop() {
                            @Override
                            public void onStop() {
                                if ( view.getTag(R.layout.item_boxbailenquan)!=null ) {
                                    if (mObjBaiViet.getRelated_posts() != null) {
                                        ObjItemBox objItemBox = (ObjItemBox) view.getTag(R.layout.item_boxbailenquan);
                                    }
                                }
                            }
                        })
                        .start();
            }
        });
        // ----------------------------

        mListViewBinhLuan = (ListView) Views.findViewById(this, R.id.list_view_binhluan_tablet);
        mBoxBinhLuanAdapter = new BoxBinhLuanAdapter(this);
        // Reply, like and more-replies buttons inside comment rows report to
        // mOnClickListenerXemThemAdapter, which reads the row's ObjComment from the view tag.
        mBoxBinhLuanAdapter.setmOnClickListenerXemThemAdapter(mOnClickListenerXemThemAdapter);

        if (ListCommentNew != null) {
            // ListCommentNew is still empty here. The comment listeners refill this same instance
            // and call changeDataSet again once a page arrives.
            mBoxBinhLuanAdapter.changeDataSet(ListCommentNew);
        }

        mPullToRefreshView = (PullToRefreshView)findViewById(R.id.pull_refresh_scrollview_tablet);
        // Pulling from the top is disabled. Only the bottom pull is used, and it loads the next
        // page of comments.
        mPullToRefreshView.setModeTop(false);
        // The footer is enabled only when more than one page exists and page_comment has not
        // passed the last page. At this point total_page is 0, so the footer starts disabled.
        if( total_page > 1  && total_page >= page_comment ) {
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
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                try {
                    // isrf false keeps the loaded comments and requests page page_comment, whose
                    // rows are appended. Any exception thrown while starting the request is
                    // swallowed.
                    getAPICommentMoiNhat(false);
                } catch (Exception e) {
                }

            }
        });

        mListViewBinhLuan.setAdapter(mBoxBinhLuanAdapter);
        // Get content in
        if(mObjItemBox!=null &&  mObjItemBox.getSectiontitle()!=null) {
            mTextTitleBar.setText(mObjItemBox.getSectiontitle());
        }
        APIHelper mAPIHelper = new APIHelper(this);
        mAPIHelper.setmIApiListener(mIApiListenerget);
        // The request is asynchronous and its result reaches mIApiListenerget. mObjItemBox must be
        // non-null here.
        mAPIHelper.getStory(mObjItemBox.getStoryid(), true);

        // Tapping a video row switches the whole screen to that item's story without leaving the
        // activity.
        mListViewVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                GKIMLog.l(2, TAG + "onItemClick position" + position);
                ViewAnimator
                        .animate(view)
                        .scale(1.0f, 0.8f, 1.0f)
                        .onEnd(new AnimationListener.Stop() {
                            @Override
                            public void onStop() {
                                if (view.getTag(R.layout.item_boxhome)!=null ) {
                                    // Example: with three items and the second one tapped, the
                                    // loop blanks isChoose on all three, and the next lines set
                                    // the second to "true", so exactly one row is marked.
                                    for(int i = 0; i < ListBox.size(); i ++) {
                                        ListBox.get(i).setIsChoose("");
                                    }

                                    ObjItemBox objItemBox = (ObjItemBox) view.getTag(R.layout.item_boxhome);
                                    objItemBox.setIsChoose("true");
                                    APIHelper helper = new APIHelper(DetailVideoTabletActivity.this);
                                    helper.setmIApiListener(mIApiListenerget);
                                    if (objItemBox != null) {
                                        mObjItemBox = objItemBox;
                                        // The reply target stored as this layout's tag is a
                                        // comment id from the previous story, so it is cleared
                                        // before the new story loads.
                                        mLayoutPost.setTag(null);
                                        helper.getStory(objItemBox.getStoryid(), true);
                                    }

                                    // Redraws the selection immediately, before the new story's
                                    // response arrives.
                                    mBoxBoxVideoAdapter.notifyDataSetChanged();
                                }

                            }
                        })
                        .start();
            }
        });

        // mObjBaiViet is still null here, so the like button gets the not-liked art until the
        // story and its like state load.
        checklayoutNight();
    }


    public void checkBaidaLuu() {
        // Looks up the story id in the local bucket named "bucket". Any stored entity means the
        // story is saved, so the delete art is shown; otherwise the save art is shown. The save
        // click handler and mIApiListenerget repeat the same lookup inline.
        if(mObjBaiViet!=null && mObjBaiViet.getStoryid()!=null) {
            NoSQL.with(DetailVideoTabletActivity.this).using(ObjBaiViet.class).bucketId("bucket")
                    .entityId(mObjBaiViet.getStoryid())
                    .retrieve(new RetrievalCallback<ObjBaiViet>() {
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
        ispause = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Re-skins the root, the loading overlay, the comment block, the like button and the share
     * buttons for the current night flag, then redraws the video list. The related-posts adapter
     * is not refreshed here; the night toggle refreshes it separately.
     */
    private void checklayoutNight() {
        if(AppPreferenceManager.modeNight) {
            mLayoutRoot.setBackgroundResource(R.drawable.bg_night);
            mProgressBar.setBackgroundResource(R.drawable.bg_night);
            mLayoutBinhLuan.setBackgroundResource(R.drawable.bg_night);
            // A non-empty stored value under the story's share URL is the like id saved by
            // likeAnUrl or checklikeAnUrl, and it selects the unlike art. An empty value means not
            // liked.
            if( mObjBaiViet!=null && mObjBaiViet.getShare_url() !=null && !  AppPreferenceManager.getjsonByKey(mObjBaiViet.getShare_url()).equals("")) {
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
            if( mObjBaiViet!=null && mObjBaiViet.getShare_url() !=null && !  AppPreferenceManager.getjsonByKey(mObjBaiViet.getShare_url()).equals("")) {
                mBtnLikeStory.setBackgroundResource(R.drawable.btn_unlike_story);
            } else {
                mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_story);
            }
            mBtnShareFacebook.setBackgroundResource(R.drawable.btn_facebook_new);
            mBtnShareTwitter.setBackgroundResource(R.drawable.btn_twitter_new);
            mBtnShareGoogle.setBackgroundResource(R.drawable.btn_google_new);
        }
        // ListView
        mBoxBoxVideoAdapter.notifyDataSetChanged();
    }


    /**
     * Each case first disables the tapped view for a short time, through delayView or delayView3s,
     * so that repeated taps cannot start the same action twice at once.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            switch (view.getId()) {
                case R.id.btn_facebook_headerdetailbaiviet_top:
                    // Facebook sharing always goes through a login first. The share dialog opens
                    // in mEventFaceBookListener.onSuccess, with the share flag set by loginShare.
                    delayView3s(new View[]{view});
                    loginShare();
                break;
                case R.id.btn_like_headerdetailbaiviet_top:
                    delayView3s(new View[]{view});
                    // Needs a loaded story with a share URL. When logged in with no stored like
                    // id, a like is posted. When a like id is already stored, nothing happens.
                    // Without a Facebook token, loginLike runs, and its success handler checks for
                    // an existing like before posting one.
                    if (mObjBaiViet!= null && mObjBaiViet.getShare_url()!=null) {
                        if (AccessToken.getCurrentAccessToken() != null) {
                            GKIMLog.l(4, "LIke URL" + mObjBaiViet.getShare_url());
                            GKIMLog.l(4, "getStorytitle URL" + mObjBaiViet.getStorytitle());
                            if (AppPreferenceManager.getjsonByKey(mObjBaiViet.getShare_url()).equals("")) {
                                likeAnUrl(mObjBaiViet.getShare_url());
                            } else {

                            }
                        } else {
                            loginLike();
                        }
                    } else {

                    }
                break;

                case R.id.btn_tang_tablet:
                    delayView(view);
                    break;
                case R.id.btn_google_headerdetailbaiviet_top:
                    delayView3s(new View[]{view});
                    // The share uses the story title and share URL, or empty strings when the
                    // story has not loaded. It is started with request code 0, so its result also
                    // passes through onActivityResult.
                    PlusShare.Builder builder = new PlusShare.Builder(DetailVideoTabletActivity.this);
                    builder.setType("text/plain");
                    builder.setText( mObjBaiViet!= null && mObjBaiViet.getStorytitle()!=null ? mObjBaiViet.getStorytitle() : "" );
                    builder.setContentUrl(Uri.parse( mObjBaiViet!= null && mObjBaiViet.getShare_url()!=null ? mObjBaiViet.getShare_url() : "" ));
                    Intent shareIntent = builder.getIntent();
                    startActivityForResult(shareIntent, 0);

                    break;
                case R.id.btn_twitter_headerdetailbaiviet_top:
                    delayView3s(new View[]{view});
                    // The callback is set on every tap, then the login button is clicked in code.
                    // The tweet is composed only after login and credential verification succeed.
                    if (mTwitterLoginButton != null) {
                        mTwitterLoginButton.setCallback(callback);
                        mTwitterLoginButton.callOnClick();
                    }

                break;
                case R.id.btn_chedo_tablet:
                    delayView(view);
                    // Flips both the in-memory static and the persisted mode via setmMode, updates
                    // this button's art, then re-skins the screen and redraws the related list,
                    // which checklayoutNight does not refresh.
                    if(AppPreferenceManager.modeNight) {
                        AppPreferenceManager.modeNight = false;
                        AppPreferenceManager.setmMode(false);
                        mBtnCheDo.setBackgroundResource(R.drawable.btn_chedo);
                    } else {
                        AppPreferenceManager.modeNight = true;
                        AppPreferenceManager.setmMode(true);
                        mBtnCheDo.setBackgroundResource(R.drawable.btn_chedo_night);
                    }
                    checklayoutNight();
                    if (mBoxBaiLienQuanAdapter!=null) {
                        mBoxBaiLienQuanAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.btn_savebaiviet_tablet:
                    delayView(view);
                    // Toggles the saved state through the same bucket lookup as checkBaidaLuu. If
                    // an entity exists it is deleted and the save art is shown. Otherwise
                    // mObjBaiViet is stored under its story id and the delete art is shown.
                    if (mObjBaiViet!=null && mObjBaiViet.getStoryid()!=null) {
                        NoSQL.with(DetailVideoTabletActivity.this).using(ObjBaiViet.class).bucketId("bucket")
                                .entityId(mObjBaiViet.getStoryid())
                                .retrieve(new RetrievalCallback<ObjBaiViet>() {
                                    @Override
                                    public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> entities) {
                                        GKIMLog.l(4, "SIZENEW: " + entities.size());
                                        if (entities.size() > 0) {
                                            NoSQL.with(DetailVideoTabletActivity.this)
                                                    .using(ObjBaiViet.class)
                                                    .bucketId("bucket")
                                                    .entityId(mObjBaiViet.getStoryid())
                                                    .delete();
                                            mBtnSave.setBackgroundResource(R.drawable.bg_savebaiviet);
                                        } else {
                                            // Sets count_video to "1" on mObjBaiViet itself before
                                            // saving, so the in-memory story also carries the
                                            // change.
                                            mObjBaiViet.setCount_video("1");
                                            NoSQLEntity<ObjBaiViet> newBaiViet = new NoSQLEntity<>("bucket", mObjBaiViet.getStoryid());
                                            newBaiViet.setData(mObjBaiViet);
                                            NoSQL.with(DetailVideoTabletActivity.this).using(ObjBaiViet.class).save(newBaiViet);
                                            mBtnSave.setBackgroundResource(R.drawable.bg_delete_baidaluu);
                                        }
                                    }
                                });
                    }
                    break;
                case R.id.btn_giam_tablet:
                    delayView(view);
                    break;
                case R.id.btn_post_binhluan:
                    delayView(view);
                    // Posting requires a non-empty value stored under a fixed login key. Without
                    // it the login dialog opens instead and the typed text stays in the field.
                    if ( !  AppPreferenceManager.getjsonByKey("http://tnmcms.gkxim.com/services_v2/login").equals("") ) {
                        postComment();
                    } else {
                        // Dang nhap member
                        DangNhapDialog dialog = new DangNhapDialog();
                        if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {

                        } else {
                            dialog.show(getSupportFragmentManager(), "DangNhapDialog");
                        }
                    }
                    break;
                case R.id.btn_back_detailviewpage:
                    delayView(view);
                    onBackPressed();
                    break;
                case R.id.btn_menuright_detailviewpage:
                    delayView(view);
                    break;
                case R.id.btn_share_detailviewpage_tablet:
                    delayView3s(new View[]{view});
                    // Share
                    if ( mObjBaiViet!=null) {
                        // Needs a loaded story. Before the first story arrives the tap only
                        // disables the button for five seconds.
                        ShareShowDialog dialog = new ShareShowDialog() ;
                        dialog.setmObjBaiViet(mObjBaiViet);
                        if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {

                        } else {
                            dialog.show(getSupportFragmentManager(), "ShareShowDialog" );
                        }
                    }
                    break;
            }
        }
    };

    // Twitter
    com.twitter.sdk.android.core.Callback<TwitterSession> callback = new com.twitter.sdk.android.core.Callback<TwitterSession>() {
        @Override
        public void success(final Result<TwitterSession> result) {
            GKIMLog.l(4, "success: " + result.data.getUserId());

            Twitter.getApiClient().getAccountService()
                    .verifyCredentials(true, false, new com.twitter.sdk.android.core.Callback<User>() {
                        @Override
                        public void success(Result<User> userResult) {

                            GKIMLog.l(4, "success Uesr: " + userResult.data.profileImageUrl );
                            GKIMLog.l(4, "success Uesr: " + userResult.data.profileImageUrl );

                            // The tweet text is just the share URL, or empty when no story is
                            // loaded.
                            TweetComposer.Builder builder = new TweetComposer.Builder(DetailVideoTabletActivity.this)
                                    .text(mObjBaiViet != null && mObjBaiViet.getShare_url() != null ? mObjBaiViet.getShare_url() : "");
                            builder.show();
                        }

                        @Override
                        public void failure(TwitterException e) {
                            GKIMLog.l(4, "failure: " + e.toString());
                        }
                    });
        }

        @Override
        public void failure(TwitterException exception) {
               GKIMLog.l(4, "failure");

        }
    };

    /**
     * One listener serves both Facebook flows. loginShare sets its object to true (share) and
     * loginLike sets it to false (like) before the login starts.
     */
    private EventFaceBookListener mEventFaceBookListener = new EventFaceBookListener() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            GKIMLog.l(4, "loginResult: " + loginResult.getAccessToken());
            boolean isshare = true;
            if (getObj() != null ) {
                GKIMLog.l(4, "getObj: " + getObj());
                // Example: after loginLike the object is false, so isshare becomes false and the
                // like branch runs. If no flag was ever set, the object is null and isshare keeps
                // its default of true, so the share branch runs.
                isshare = (boolean) getObj();
            }
            GKIMLog.l(4, "isShare: " + isshare);
            GKIMLog.l(4, "mObjBaiViet: " + (mObjBaiViet != null ? mObjBaiViet.getStorytitle() : null));

            if(isshare) {
                ShareDialog mShareDialog = new ShareDialog(DetailVideoTabletActivity.this);
                // When the share dialog cannot show link content nothing happens. The content
                // title is the section title, the description is the story title, and the URL is
                // the share URL.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentTitle( mObjBaiViet!=null && mObjBaiViet.getSectiontitle()!=null ? mObjBaiViet.getSectiontitle() : "")
                            .setContentDescription( mObjBaiViet != null && mObjBaiViet.getStorytitle() != null ? mObjBaiViet.getStorytitle() : "" )
                            .setContentUrl(Uri.parse(
                                    mObjBaiViet != null && mObjBaiViet.getShare_url() != null ? mObjBaiViet.getShare_url() : "" ))
                            .build();
                    mShareDialog.show(linkContent);
                }
            } else {
                GKIMLog.l(4, "Like: " + loginResult.getAccessToken());
                if ( AccessToken.getCurrentAccessToken() !=null) {
                    if ( mObjBaiViet!=null &&  mObjBaiViet.getShare_url() !=null) {
                        // Passing true checks for an existing like first and posts one only when
                        // none is found. This keeps a login started from the like button from
                        // adding a like the account already has.
                        checklikeAnUrl(mObjBaiViet.getShare_url(), true);
                    }
                }
            }

        }

        @Override
        public void onSuccessGoogle(GoogleSignInResult result) {

        }
    };

    public void loginShare() {
        // loginShare and loginLike differ only in this flag. WEB_ONLY makes the login run in a web
        // dialog, and the result reaches mEventFaceBookListener through the base class.
        mEventFaceBookListener.setObj(true);
        setmEventFaceBookListener(mEventFaceBookListener);
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
        LoginManager.getInstance()
                .logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email", "user_about_me", "user_posts"));
    }

    public void loginLike() {
        mEventFaceBookListener.setObj(false);
        setmEventFaceBookListener(mEventFaceBookListener);
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
        LoginManager.getInstance()
                .logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email", "user_about_me", "user_posts"));
    }

    private void likeAnUrl(final String url) {
        // Posts a like of the URL to me/og.likes. With no current access token the method does
        // nothing.
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();

        if (accessToken != null) {
            GraphRequest.Callback graphCallback = new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse graphResponse) {
                    Log.i(TAG, "=>likeAnUrl, Result: " + graphResponse.toString());
                    if (graphResponse != null) {
                        try {
                            JSONObject mJSONObject = graphResponse.getJSONObject();
                            GKIMLog.l(4, "graphResponse: " + mJSONObject);
                            // A response with an id means the like was created. The id is stored
                            // under the URL, the unlike art is shown, and the like is also
                            // reported to the app's API, whose listener shows a confirmation
                            // dialog.
                            if ( mJSONObject.has("id") ) {
                                String id_like = mJSONObject.getString("id");
                                // checklayoutNight and the like click handler read this stored id
                                // to decide the liked state, and unlikeStory uses it as the graph
                                // path to delete.
                                AppPreferenceManager.setjsonByKey(url, id_like) ;
                                GKIMLog.l(4, "likeAnUrl id: " + id_like );
                                if(mProgressBarLike!=null)mProgressBarLike.setVisibility(View.GONE);
                                if(mBtnLikeStory!=null) {
                                    mBtnLikeStory.setVisibility(View.VISIBLE);
                                    if(AppPreferenceManager.modeNight) { mBtnLikeStory.setBackgroundResource(R.drawable.btn_unlike_night); }
                                    else mBtnLikeStory.setBackgroundResource(R.drawable.btn_unlike_story);
                                }
                                if(mObjBaiViet!=null && mObjBaiViet.getStoryid()!=null ) {
                                    APIHelper apiHelper = new APIHelper(DetailVideoTabletActivity.this);
                                    apiHelper.setmIApiListener(mIApiListenerLikeStory);
                                    apiHelper.ApiLikeStory(mObjBaiViet.getStoryid());
                                }
                            } else {
                                // A response without an id, such as an error body, leaves the
                                // button showing not-liked and keeps whatever value is stored
                                // under the URL.
                                GKIMLog.l(4, "likeAnUrl Chua like baiviet" );
                                if(mProgressBarLike!=null)mProgressBarLike.setVisibility(View.GONE);
                                if(mBtnLikeStory!=null) {
                                    mBtnLikeStory.setVisibility(View.VISIBLE);
                                    if(AppPreferenceManager.modeNight) { mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_night); }
                                    else mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_story);
                                }

                            }
                        } catch (Exception e) {
                            // Error -> user not like the story yet
                            GKIMLog.l(4, "likeAnUrl Exception: " + e.getMessage() );
                            if(mProgressBarLike!=null)mProgressBarLike.setVisibility(View.GONE);
                            if(mBtnLikeStory!=null) {
                                mBtnLikeStory.setVisibility(View.VISIBLE);
                                if(AppPreferenceManager.modeNight) { mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_night); }
                                else mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_story);
                            }
                            // Any exception while reading the response resets the stored value to
                            // empty, so the screen treats the story as not liked.
                            AppPreferenceManager.setjsonByKey(url, "") ;
                        }
                    }
                }
            };

            // The button is hidden and the progress bar is shown before the request starts. Each
            // branch of the callback reverses this.
            if(mProgressBarLike!=null)mProgressBarLike.setVisibility(View.VISIBLE);
            if(mBtnLikeStory!=null)mBtnLikeStory.setVisibility(View.GONE);
            Bundle params = new Bundle();
            params.putString("object", url);
            params.putBoolean("fb:explicitly_shared", true);

            GraphRequest graphRequest = new GraphRequest(
                    accessToken,
                    "me/og.likes",
                    params,
                    HttpMethod.POST,
                    graphCallback);
            graphRequest.executeAsync();
        }
    }

    private void checklikeAnUrl(final String url,final boolean islike) {
        // Reads the account's existing likes of the URL with a GET on me/og.likes. islike false
        // only syncs the button and stored id, as on story load; islike true also posts a like
        // when none is found.
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if ( accessToken!=null) {
            GraphRequest.Callback graphCallback = new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse graphResponse) {
                    Log.i(TAG, "=>checklikeAnUrl, Result: " + graphResponse.toString());
                    if (graphResponse != null) {
                        try {
                            JSONObject mJSONObject = graphResponse.getJSONObject();
                            GKIMLog.l(4, "graphResponse: " + mJSONObject);
                            // Example: when the account has not liked the URL, data is an empty
                            // array, so getJSONObject(0) throws. The catch block then shows the
                            // like art, and because the body is JSON it clears the stored id and,
                            // when islike is true, calls likeAnUrl.
                            if (mJSONObject.has("data")) {
                                JSONArray data = mJSONObject.getJSONArray("data");
                                // A first element with an id means a like exists, so its id is
                                // stored and the unlike art is shown.
                                if (data.getJSONObject(0).has("id")) {
                                    String id_like = data.getJSONObject(0).getString("id");
                                    AppPreferenceManager.setjsonByKey(url, id_like);
                                    GKIMLog.l(4, "checklikeAnUrl id: " + id_like);
                                    if(mProgressBarLike!=null)mProgressBarLike.setVisibility(View.GONE);
                                    if(mBtnLikeStory!=null) {
                                        mBtnLikeStory.setVisibility(View.VISIBLE);
                                        if(AppPreferenceManager.modeNight) { mBtnLikeStory.setBackgroundResource(R.drawable.btn_unlike_night); }
                                        else mBtnLikeStory.setBackgroundResource(R.drawable.btn_unlike_story);
                                    }
                                } else {
                                    GKIMLog.l(4, "Chua like baiviet data");
                                    if(mProgressBarLike!=null)mProgressBarLike.setVisibility(View.GONE);
                                    if(mBtnLikeStory!=null) {
                                        mBtnLikeStory.setVisibility(View.VISIBLE);
                                        if(AppPreferenceManager.modeNight) { mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_night); }
                                        else mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_story);
                                        AppPreferenceManager.setjsonByKey(url, "");
                                    }
                                    if (islike){ likeAnUrl(url); }
                                }
                            } else {
                                // A body without data is treated as not liked. The stored value is
                                // left unchanged.
                                GKIMLog.l(4, "Chua like baiviet");
                                if(mProgressBarLike!=null)mProgressBarLike.setVisibility(View.GONE);
                                if(mBtnLikeStory!=null) {
                                    mBtnLikeStory.setVisibility(View.VISIBLE);
                                    if(AppPreferenceManager.modeNight) { mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_night); }
                                    else mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_story);
                                }
                                if (islike){ likeAnUrl(url); }
                            }
                        } catch (Exception e) {
                            GKIMLog.l(4, "checklikeAnUrl Exception: " + e.getMessage() );
                            if(mProgressBarLike!=null) mProgressBarLike.setVisibility(View.GONE);
                            if(mBtnLikeStory!=null) {
                                mBtnLikeStory.setVisibility(View.VISIBLE);
                                if(AppPreferenceManager.modeNight) { mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_night); }
                                else mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_story);
                                // These steps run only when the response had a JSON body, so a
                                // failure that returns no body neither clears the stored id nor
                                // posts a like.
                                if (graphResponse.getJSONObject() != null) {
                                    AppPreferenceManager.setjsonByKey(url, "");
                                }
                            }
                            if (islike && graphResponse.getJSONObject() != null){ likeAnUrl(url); }
                        }
                    }
                }
            };

            Bundle params = new Bundle();
            params.putString("object", url);
            if(mProgressBarLike!=null)mProgressBarLike.setVisibility(View.VISIBLE);
            if(mBtnLikeStory!=null)mBtnLikeStory.setVisibility(View.GONE);
            GraphRequest graphRequest = new GraphRequest(
                    accessToken,
                    "me/og.likes",
                    params,
                    HttpMethod.GET,
                    graphCallback
            );
            graphRequest.executeAsync();

        }
    }

    /**
     * Removes a like by sending a DELETE request to the given graph path.
     */
    public void unlikeStory(final String url, final String idUnlike) {
        // The path is the stored like id. A body containing "success" clears the stored id and
        // shows the like art. Any other body restores the unlike art and stores idUnlike again.
        // The method is not called within this activity.
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if ( accessToken!=null) {

            GraphRequest.Callback graphCallback =  new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse graphResponse) {
                    Log.i(TAG, "=>unlikeStory, Result: " + graphResponse.toString());
                    if (graphResponse != null) {
                        try {
                            JSONObject mJSONObject = graphResponse.getJSONObject();
                            GKIMLog.l(4, "graphResponse: " + mJSONObject);
                            if (mJSONObject.has("success")) {
                                GKIMLog.l(4, "unlikeStory success");
                                AppPreferenceManager.setjsonByKey(url, "");
                                if(mProgressBarLike!=null)mProgressBarLike.setVisibility(View.GONE);
                                if(mBtnLikeStory!=null) {
                                    mBtnLikeStory.setVisibility(View.VISIBLE);
                                    if(AppPreferenceManager.modeNight) { mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_night); }
                                    else mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_story);
                                }
                            } else {
                                if(mProgressBarLike!=null)mProgressBarLike.setVisibility(View.GONE);
                                if(mBtnLikeStory!=null) {
                                    mBtnLikeStory.setVisibility(View.VISIBLE);
                                    if(AppPreferenceManager.modeNight) { mBtnLikeStory.setBackgroundResource(R.drawable.btn_unlike_night); }
                                    else mBtnLikeStory.setBackgroundResource(R.drawable.btn_unlike_story);
                                }
                                AppPreferenceManager.setjsonByKey(url, idUnlike);
                            }
                        } catch (Exception e) {
                            GKIMLog.l(4, "likeAnUrl Exception: " + e.getMessage() );
                            if(mProgressBarLike!=null)mProgressBarLike.setVisibility(View.GONE);
                            if(mBtnLikeStory!=null) {
                                mBtnLikeStory.setVisibility(View.VISIBLE);
                                if(AppPreferenceManager.modeNight) { mBtnLikeStory.setBackgroundResource(R.drawable.btn_unlike_night); }
                                else mBtnLikeStory.setBackgroundResource(R.drawable.btn_unlike_story);
                            }
                            AppPreferenceManager.setjsonByKey(url, "");
                        }
                    }
                }
            };

            Bundle params = new Bundle();
            params.putString("object", url);

            GraphRequest graphRequest = new GraphRequest(
                    accessToken,
                    idUnlike,
                    params,
                    HttpMethod.DELETE,
                    graphCallback);
            if(mProgressBarLike!=null)mProgressBarLike.setVisibility(View.VISIBLE);
            if(mBtnLikeStory!=null)mBtnLikeStory.setVisibility(View.GONE);
            graphRequest.executeAsync();
        }
    }


    /**
     * isrf true restarts at page 1 and drops all loaded comments. isrf false fetches page
     * page_comment, whose rows are appended. Either way the request uses mObjItemBox's story id
     * and shows the loading overlay, which mIApiListenergetComment hides.
     */
    public void getAPICommentMoiNhat( boolean isrf) {
        if ( isrf ) {
            total_page = 0;
            page_comment = 1;
            // Just after the reset total_page is 0, so this check turns the footer off until the
            // first page reports its page count.
            if ( total_page > 1  && total_page >= page_comment ) {
                mPullToRefreshView.setModeBottom(true);
            } else {
                mPullToRefreshView.setModeBottom(false);
            }
            // Only ListComment is cleared. ListCommentNew, and so the visible rows, keeps the
            // previous story's comments until the response rebuilds it.
            if (ListComment!=null) ListComment.clear();
        }
        if (mObjItemBox!=null) {
            mProgressBar.setVisibility(View.VISIBLE);
            APIHelper apiHelper = new APIHelper(this);
            apiHelper.setmIApiListener(mIApiListenergetComment) ;
            apiHelper.getComment(false, mObjItemBox.getStoryid(), "last", "" + page_comment);
        }
    }
    /**
     * Handles pages of top-level comments. Every outcome ends the footer refresh and hides the
     * loading overlay, and a success without data is handled as onSuccess400.
     */
    private IApiListener mIApiListenergetComment = new IApiListener() {
        @Override
        public void onSuccess400() {
            DetailVideoTabletActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshView.onFooterRefreshComplete();
                    if (mProgressBar!=null) mProgressBar.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onError500() {
            DetailVideoTabletActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshView.onFooterRefreshComplete();
                    if (mProgressBar!=null) mProgressBar.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson mIApiListenergetComment: " + textJson);
            if (!textJson.has("data")) {
                onSuccess400();
            }
            if (textJson.has("data")) {
                try {
                    DetailVideoTabletActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshView.onFooterRefreshComplete();
                            try {
                                if (mProgressBar!=null) mProgressBar.setVisibility(View.GONE);
                                JSONObject jsonObject = textJson.getJSONObject("data");
                                GKIMLog.l(4, "jsonObject: " + jsonObject);

                                // page_comment advances only when total_page is present. A
                                // response without it leaves page_comment unchanged, so the next
                                // bottom pull asks for the same page again.
                                if (jsonObject.has("total_page")) {
                                    total_page = jsonObject.getInt("total_page");
                                    page_comment = page_comment + 1;
                                }

                                Gson gson = new Gson();
                                Type mType = new TypeToken<List<ObjComment>>() {
                                }.getType();
                                // The new page is appended, and the whole flat list is then
                                // rebuilt from all pages, so replies under older pages keep their
                                // rows.
                                if (ListComment != null)
                                    ListComment.addAll((ArrayList<ObjComment>) gson.fromJson(jsonObject.getJSONArray("comments").toString(), mType));

                                if (ListCommentNew != null) ListCommentNew.clear();

                                // Example: parent A with replies r1 and r2, sub_comment total_page
                                // "3" and page_index "1" gives the rows A, r1, r2. r1's paging
                                // fields are blanked, and r2 gets index "1", total "3" and
                                // comment_id_xemthem set to A's id, which the more-replies button
                                // later reads.
                                for (int i = 0; i < ListComment.size(); i++) {
                                    ObjComment item_cmt = ListComment.get(i);
                                    item_cmt.setIsSub("");
                                    ListCommentNew.add(item_cmt);

                                    // Add item_cmt voi sub comment.
                                    if ( item_cmt.getSub_comment() !=null ) {
                                        if (item_cmt.getSub_comment().getList_sub() != null) {
                                            // This local String shadows the int field total_page
                                            // inside the loop. The footer check after the loop
                                            // reads the int field, which counts pages of top-level
                                            // comments.
                                            String total_page = "";
                                            if (item_cmt.getSub_comment().getTotal_page() != null) {
                                                total_page = item_cmt.getSub_comment().getTotal_page();
                                            }

                                            for (int j = 0; j < item_cmt.getSub_comment().getList_sub().size(); j++) {
                                                ObjComment item_cmt_sub = item_cmt.getSub_comment().getList_sub().get(j);
                                                item_cmt_sub.setIsSub("true");

                                                ListCommentNew.add(item_cmt_sub);
                                                if (j >= item_cmt.getSub_comment().getList_sub().size() - 1) {
                                                    // The last sub comment carries the paging info for loading more.
                                                    if (total_page.equals("")) {
                                                        item_cmt_sub.setIndex_page("");
                                                        item_cmt_sub.setTotal_page("");
                                                    } else {
                                                        try {
                                                            if (item_cmt.getSub_comment().getPage_index() != null)
                                                                item_cmt_sub.setIndex_page(item_cmt.getSub_comment().getPage_index());

                                                            item_cmt_sub.setTotal_page(total_page);
                                                            item_cmt_sub.setComment_id_xemthem(item_cmt.getComment_id());
                                                        } catch (Exception e) {
                                                            item_cmt_sub.setIndex_page("");
                                                            item_cmt_sub.setTotal_page("");
                                                        }
                                                    }
                                                } else {
                                                    item_cmt_sub.setIndex_page("");
                                                    item_cmt_sub.setTotal_page("");
                                                }
                                            }
                                        }
                                    }
                                }
                                GKIMLog.l(4, "SIZE Binh luan: " + ListCommentNew.size());
                                // The same ListCommentNew instance is passed on every rebuild.
                                if (ListCommentNew != null)
                                    mBoxBinhLuanAdapter.changeDataSet(ListCommentNew);

                                // Check so trang.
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
                    DetailVideoTabletActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Receives taps from buttons inside comment rows. Each button carries its row's ObjComment as
     * its tag, and an untagged view is ignored.
     */
    private View.OnClickListener mOnClickListenerXemThemAdapter = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_icon_traloi_binhluan:
                    delayView(view);
                    if (view.getTag()!=null) {
                        ObjComment obj = (ObjComment) view.getTag();
                        // The reply target is kept as mLayoutPost's tag and sent as the parent id
                        // by postComment until a post succeeds, another video is chosen or
                        // another reply button is tapped.
                        mLayoutPost.setTag(obj.getComment_id());
                    }
                    break;
                case R.id.btn_like_itembinhluan:
                    delayView(view);
                    // Like the comment
                    if (view.getTag()!=null) {
                        ObjComment obj = (ObjComment) view.getTag();
                        APIHelper helper = new APIHelper(DetailVideoTabletActivity.this);
                        // Each request gets its own listener, which hands its tapped comment to
                        // the shared like listener together with its own response.
                        helper.setmIApiListener(mIApiListenergetLikeComment.withObj(obj));
                        // The like count arrives through mIApiListenergetLikeComment, which writes
                        // it into this same ObjComment and redraws the list.
                        helper.getLikeComment(obj.getComment_id() );
                    }
                    break;
                case R.id.btn_xem_sub_binhluan:
                    delayView(view);
                    // Only the last reply of a thread has paging fields set by the flattening
                    // loops, so only its button leads to a request.
                    if (view.getTag()!=null) {
                        ObjComment obj = (ObjComment) view.getTag();
                        GKIMLog.l(4, "DDDDD: " + obj.getTotal_page());
                        GKIMLog.l(4, "getIndex_page: " + obj.getIndex_page());
                        GKIMLog.l(4, "getComment_id_xemthem: " + obj.getComment_id_xemthem());

                        try {
                            // Goi API lay comment moi.
                            int page = Integer.parseInt(obj.getIndex_page());
                            page += 1;
                            APIHelper helper = new APIHelper(DetailVideoTabletActivity.this);
                            // mIApiListenergetSubComment is one shared field, so the page and
                            // parent id it reads when any response arrives are the values set by
                            // the most recent tap. The request itself sends the tapped reply's own
                            // comment_id, while the parent id from comment_id_xemthem goes to the
                            // listener so it can find where to merge the new replies.
                            helper.setmIApiListener(mIApiListenergetSubComment);
                            mIApiListenergetSubComment.setObj("" + page);
                            mIApiListenergetSubComment.setTag(R.layout.dialog_binhluan, obj.getComment_id_xemthem());
                            helper.getSubComment(obj.getComment_id(), ""+page );
                        } catch (Exception e) { }
                    }
                    break;
            }
        }
    };

    /**
     * Disables each non-null view and re-enables it 5000 ms later through a runnable posted on
     * that view. A null or empty array does nothing, and any exception is swallowed.
     */
    public void delayView3s(final View... views) {
        try {
            if (views != null && views.length > 0) {
                for (final View view : views) {
                    if (view != null ) {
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

    public boolean backVideo() {
        // The video list counts as hidden when it is GONE. In that case the list, author block,
        // bar and related/comments area are shown again, both center layouts are hidden, the
        // screen is re-skinned, and true is returned so the back press is consumed.
        if(mListViewVideo.getVisibility() == View.GONE ) {
            mListViewVideo.setVisibility(View.VISIBLE);
            mLayoutTacgia.setVisibility(View.VISIBLE);
            mLayoutBar.setVisibility(View.VISIBLE);
            mLayoutLienQuanBinhLuan.setVisibility(View.VISIBLE);
            Layout1.setVisibility(View.GONE);
            Layout2.setVisibility(View.GONE);

            int orientation = getResources().getConfiguration().orientation;
            checklayoutNight();
            return true;
        }

        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only logs the new orientation. The views and their content stay as they are.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GKIMLog.l(4, TAG + " injectViews LANDSCAPE");
        } else {
            GKIMLog.l(4, TAG + " injectViews PORTRAIT");
        }
    }


    /// START GET API
    private IApiListener mIApiListenerget = new IApiListener() {
        @Override
        public void onSuccess400() {
        }

        @Override
        public void onError500() {
            DetailVideoTabletActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson: " + textJson);
            if (textJson.has("data")) {
                try {
                    DetailVideoTabletActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = textJson.getJSONObject("data");
                                GKIMLog.l(4, "jsonObject: " + jsonObject);
                                Gson gson = new Gson();
                                // The previous story is replaced before the views are filled, so
                                // every later step and every click handler sees the new story.
                                mObjBaiViet = gson.fromJson(jsonObject.toString(), ObjBaiViet.class);
                                if (mObjBaiViet != null) {

                                    height_video = 0 ;
                                    height_video_full = 0;
                                    height_video_full_lanspace = 0 ;
                                    height_videolanspace = 0;

                                    // Type videoView
                                    if (mObjBaiViet.getVideos() !=null && mObjBaiViet.getVideos().size() > 0) {
                                        Uri.parse(mObjBaiViet.getVideos().get(0).getVideoUrl());
                                        mJCVideoPlayerStandard.setUp(mObjBaiViet.getVideos().get(0).getVideoUrl(), mObjBaiViet.getStorytitle());
                                        // Clicking the player's start view in code begins playback
                                        // as soon as the story loads. Only the first video of the
                                        // story is used.
                                        mJCVideoPlayerStandard.findViewById(R.id.start).performClick();

                                    }


                                    if (mObjBaiViet.getSectiontitle()!=null) {
                                        mTextTitleBar.setText(mObjBaiViet.getSectiontitle());
                                    }

                                    if(mObjBaiViet.getStorydate()!=null) {
                                        mTextDateTime.setText(UIUtils.convertSecondToDateTime(mObjBaiViet.getStorydate()));
                                    }
                                    if(mObjBaiViet.getShare_url() !=null) {
                                        if (AccessToken.getCurrentAccessToken() != null) {
                                            // islike false only reads whether the account already
                                            // likes the URL. Without a Facebook token the like
                                            // button keeps its current art.
                                            checklikeAnUrl(mObjBaiViet.getShare_url(), false);
                                        }
                                    }


                                    // A null related list hands the adapter an empty list and
                                    // hides the section, so related rows from the previous story
                                    // do not linger.
                                    if ( mObjBaiViet.getRelated_posts() !=null) {
                                        mBoxBaiLienQuanAdapter.changeDataSet(mObjBaiViet.getRelated_posts());
                                        if (mObjBaiViet.getRelated_posts().size() > 0) {
                                            mTextBaiLienQuan.setVisibility(View.VISIBLE);
                                            mListView.setVisibility(View.VISIBLE);
                                        } else {
                                            mTextBaiLienQuan.setVisibility(View.GONE);
                                            mListView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // This local list shadows the field ListBox, so the video
                                        // list's data is not touched here.
                                        ArrayList<ObjItemBox> ListBox = new ArrayList<ObjItemBox>();
                                        mBoxBaiLienQuanAdapter.changeDataSet(ListBox);
                                        mTextBaiLienQuan.setVisibility(View.GONE);
                                        mListView.setVisibility(View.GONE);
                                    }


                                    // The avatar is reset to the placeholder first so the previous
                                    // author's image never shows under the new story. The loading
                                    // listener puts the placeholder back on start, failure or
                                    // cancel.
                                    mImageTacGia.setImageResource(R.drawable.avatar_icon) ;
                                    if (mObjBaiViet.getAuthor()!=null) {
                                        // The author name and image are filled only when both are
                                        // present. An empty image string keeps the placeholder.
                                        if( mObjBaiViet.getAuthor().getFeaturedImage() !=null && mObjBaiViet.getAuthor().getAuthorName() !=null ) {
                                            mLayoutTacgia.setVisibility(View.VISIBLE);
                                            mNameTextTacGia.setText(mObjBaiViet.getAuthor().getAuthorName());
                                            if ( !mObjBaiViet.getAuthor().getFeaturedImage().equals("")) {
                                                ImageLoader.getInstance().displayImage( mObjBaiViet.getAuthor().getFeaturedImage() ,
                                                    mImageTacGia,
                                                    AppPreferenceManager.getOptionImage(),
                                                    new ImageLoadingListener() {
                                                        @Override
                                                        public void onLoadingStarted(String s, View view) {
                                                            mImageTacGia.setImageResource(R.drawable.avatar_icon) ;
                                                        }

                                                        @Override
                                                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                                                            mImageTacGia.setImageResource(R.drawable.avatar_icon) ;
                                                        }

                                                        @Override
                                                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                                        }

                                                        @Override
                                                        public void onLoadingCancelled(String s, View view) {
                                                            mImageTacGia.setImageResource(R.drawable.avatar_icon) ;
                                                        }

                                                    }
                                                );
                                            }
                                            else {
                                                mImageTacGia.setImageResource(R.drawable.avatar_icon) ;
                                            }
                                            // The author is kept as the button's tag, and in all
                                            // three branches the button ends up not clickable.
                                            mBtnThongtinTacGia.setTag( mObjBaiViet.getAuthor());
                                            mBtnThongtinTacGia.setClickable(false);
                                        } else {
                                            mBtnThongtinTacGia.setClickable(false);
                                        }
                                    } else {
                                        mBtnThongtinTacGia.setClickable(false);
                                    }

                                    // Same bucket lookup as checkBaidaLuu, so the save button
                                    // shows whether the new story is already stored.
                                    if(mObjBaiViet!=null && mObjBaiViet.getStoryid()!=null) {
                                        NoSQL.with(DetailVideoTabletActivity.this).using(ObjBaiViet.class).bucketId("bucket")
                                                .entityId(mObjBaiViet.getStoryid())
                                                .retrieve(new RetrievalCallback<ObjBaiViet>() {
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
                                    // get comments
                                    getAPICommentMoiNhat(true);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    DetailVideoTabletActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Handles the result of posting a comment or reply. A failure only sends an analytics event,
     * and a success body without comment_id changes nothing.
     */
    private IApiListener mIApiListenerpostComment = new IApiListener() {
        @Override
        public void onSuccess400() {
        }

        @Override
        public void onError500() {
            DetailVideoTabletActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ThanhNienApplication) getApplication()).getDefaultTracker().send(new HitBuilders.EventBuilder()
                            .setCategory("postStoryComment").setAction("postedFailed").build());
                }
            });
        }

        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson mIApiListenergetComment: " + textJson);
            if (textJson.has("data")) {
                try {
                    DetailVideoTabletActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = textJson.getJSONObject("data");
                                GKIMLog.l(4, "jsonObject: " + jsonObject);

                                if (jsonObject.has("comment_id")) {
                                    ((ThanhNienApplication) getApplication()).getDefaultTracker().send(new HitBuilders.EventBuilder()
                                            .setCategory("postStoryComment").setAction("postedSuccess").build());
                                    // Clearing the text makes textWatcherPost hide the post
                                    // button, and the reply target is dropped so the next comment
                                    // goes to the top level.
                                    mBtnPost.setVisibility(View.GONE);
                                    mEditPost.setText("");
                                    mLayoutPost.setTag(null);
                                    final MaterialDialog mMaterialDialog = new MaterialDialog(DetailVideoTabletActivity.this);
                                    mMaterialDialog.setMessage(getString(R.string.dang_binh_luan_thanh_cong));
                                    mMaterialDialog.setPositiveButton(getString(R.string.dong), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mMaterialDialog.dismiss();
                                            // Comments are reloaded from page 1 only when the user
                                            // closes the dialog, so the new comment appears after
                                            // that tap.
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
                    DetailVideoTabletActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Handles a comment like. getObj returns the ObjComment attached for this request, and the
     * response's like_comment count is written into it as a string.
     */
    private IApiListener mIApiListenergetLikeComment = new IApiListener() {
        @Override
        public void onSuccess400() {
        }

        @Override
        public void onError500() {
            DetailVideoTabletActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshView.onFooterRefreshComplete();
                }
            });
        }

        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson mIApiListenergetComment: " + textJson);
            if (textJson.has("data")) {
                try {
                    DetailVideoTabletActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if( getObj() !=null ) {
                                    ObjComment mObjComment = (ObjComment) getObj();
                                    JSONObject jsonObject = textJson.getJSONObject("data");
                                    GKIMLog.l(4, "jsonObject: " + jsonObject);

                                    // Without like_comment the count stays as it was, but the
                                    // comment id is still recorded as "true" below.
                                    if (jsonObject.has("like_comment")) {
                                        int like_comment = jsonObject.getInt("like_comment");
                                        mObjComment.setLike_comment( "" + like_comment );
                                    }

                                    mBoxBinhLuanAdapter.notifyDataSetChanged();
                                    // The comment id is stored with the value "true" in
                                    // AppPreferenceManager after the redraw.
                                    AppPreferenceManager.setjsonByKey(mObjComment.getComment_id(), "true") ;

                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                    DetailVideoTabletActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Handles a further page of replies for one thread. It reads the requested page from getObj
     * and the parent id from the tag set by the more-replies tap.
     */
    private IApiListener mIApiListenergetSubComment = new IApiListener() {
        @Override
        public void onSuccess400() {
        }

        @Override
        public void onError500() {
            DetailVideoTabletActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshView.onFooterRefreshComplete();
                }
            });
        }

        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson mIApiListenergetComment: " + textJson);
            if (textJson.has("data")) {
                try {
                    DetailVideoTabletActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = textJson.getJSONObject("data");
                                GKIMLog.l(4, "jsonObject: " + jsonObject);

                                String page_ = null;
                                if( getObj() !=null ) {
                                    GKIMLog.l(4, "mIApiListenergetSubComment: " + getObj());
                                    page_ = "" + getObj();
                                }

                                String idck = null;
                                if( getTag(R.layout.dialog_binhluan)!=null ) {
                                    GKIMLog.l(4, "dialog_binhluan: " + getTag(R.layout.dialog_binhluan));
                                    idck = "" + getTag(R.layout.dialog_binhluan);

                                    // Example: A shows page 1 of 3 and its button requests page 2.
                                    // A gets index_page "2" and total_page "3", the new replies
                                    // are appended to its sub list, and after the rebuild the last
                                    // reply carries index "2", so the next tap asks for page 3.
                                    for(int i = 0; i < ListComment.size(); i++ ) {
                                        ObjComment obj = ListComment.get(i);
                                        if (obj.getComment_id().equals(idck)){
                                            //Update vao giao dien.
                                            if (jsonObject.has("total_page")) {
                                                obj.setTotal_page("" + jsonObject.getInt("total_page"));
                                            }
                                            if (page_!=null) {
                                                obj.setIndex_page(page_);
                                            }
                                            if (jsonObject.has("comments")) {
                                                Gson gson = new Gson();
                                                Type mType = new TypeToken<List<ObjComment>>() {}.getType();
                                                ArrayList<ObjComment> ListNewSub = (ArrayList<ObjComment>) gson.fromJson(jsonObject.getJSONArray("comments").toString(), mType);
                                                GKIMLog.l(4, "list size : " + ListNewSub.size());
                                                // Add to arraylist.
                                                if ( obj.getSub_comment() !=null) {
                                                    if ( obj.getSub_comment().getList_sub() !=null ) {
                                                        GKIMLog.l(4, "getList_sub size : " + obj.getSub_comment().getList_sub().size() );
                                                        obj.getSub_comment().getList_sub().addAll( ListNewSub );
                                                        GKIMLog.l(4, "getList_sub size2 : " + obj.getSub_comment().getList_sub().size() );
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // This is the same flattening as the first-page handler in
                                    // mIApiListenergetComment, but the last reply takes the page
                                    // last loaded for its thread when one is recorded on the
                                    // parent. Both must otherwise stay in step.
                                    if (ListCommentNew!=null) ListCommentNew.clear();
                                    // When no parent matches the id, the loop only rebuilds the
                                    // flat list from unchanged data.
                                    for (int i = 0; i < ListComment.size(); i++ ) {
                                        ObjComment item_cmt = ListComment.get(i);
                                        item_cmt.setIsSub("");
                                        ListCommentNew.add(item_cmt);

                                        // Add item_cmt voi sub comment.
                                        if ( item_cmt.getSub_comment() !=null ) {
                                            if (item_cmt.getSub_comment().getList_sub() != null) {
                                                String total_page = "";
                                                if (item_cmt.getSub_comment().getTotal_page() != null) {
                                                    total_page = item_cmt.getSub_comment().getTotal_page();
                                                }

                                                for (int j = 0; j < item_cmt.getSub_comment().getList_sub().size(); j++) {
                                                    ObjComment item_cmt_sub = item_cmt.getSub_comment().getList_sub().get(j);
                                                    item_cmt_sub.setIsSub("true");
                                                    ListCommentNew.add(item_cmt_sub);
                                                    if (j >= item_cmt.getSub_comment().getList_sub().size() - 1) {
                                                        // The last sub comment carries the paging info for loading more.
                                                        if (total_page.equals("")) {
                                                            item_cmt_sub.setIndex_page("");item_cmt_sub.setTotal_page("");
                                                        } else {
                                                            try {
                                                                if (item_cmt.getIndex_page() != null) item_cmt_sub.setIndex_page(item_cmt.getIndex_page());
                                                                else if (item_cmt.getSub_comment().getPage_index() != null ) item_cmt_sub.setIndex_page(item_cmt.getSub_comment().getPage_index());

                                                                item_cmt_sub.setTotal_page(total_page);
                                                                item_cmt_sub.setComment_id_xemthem(item_cmt.getComment_id());
                                                            } catch (Exception e) { item_cmt_sub.setIndex_page(""); item_cmt_sub.setTotal_page("");}
                                                        }
                                                    } else {
                                                        item_cmt_sub.setIndex_page("");
                                                        item_cmt_sub.setTotal_page("");
                                                    }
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
                    DetailVideoTabletActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };



    /**
     * Receives the app API's answer after a Facebook like has been stored. Any body with data
     * shows a confirmation dialog; other outcomes change nothing.
     */
    private IApiListener mIApiListenerLikeStory = new IApiListener() {
        @Override
        public void onSuccess400() {
        }

        @Override
        public void onError500() {
            DetailVideoTabletActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson mIApiListenerLikeStory: " + textJson);
            if (textJson.has("data")) {
                try {
                    DetailVideoTabletActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = textJson.getJSONObject("data");
                                GKIMLog.l(4, "jsonObject: " + jsonObject);

                                final MaterialDialog  dialog = new MaterialDialog(DetailVideoTabletActivity.this);
                                dialog.setMessage(getString(R.string.ban_da_thich_bai_biet));
                                dialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    DetailVideoTabletActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Adapter for the related posts list. It is created in initViews, refilled on every story
     * load, and redrawn when night mode is toggled.
     */
    public BoxBaiLienQuanAdapter mBoxBaiLienQuanAdapter ;
    /// END GET API
    private void postComment() {
        // Requires AppPreferenceManager.mObjLoginThanhNien; without it nothing is sent, even after
        // the login-key check in the click handler passed. A tag on mLayoutPost, set by a reply
        // tap, is sent as the parent id, otherwise the parent is null. The text, mObjItemBox's
        // story id and the login access token go with it, and the result reaches
        // mIApiListenerpostComment.
        if (AppPreferenceManager.mObjLoginThanhNien!=null) {
            APIHelper apiHelper = new APIHelper(this);
            apiHelper.setmIApiListener(mIApiListenerpostComment) ;
            if (mLayoutPost.getTag()!=null) {
                if (mObjItemBox!=null) {
                    apiHelper.postComment( "" + mLayoutPost.getTag(),
                            "" + mEditPost.getText(),
                            mObjItemBox.getStoryid(),
                            AppPreferenceManager.mObjLoginThanhNien.getAccessToken());
                }

            } else {
                if(mObjItemBox!=null) {
                    apiHelper.postComment( null,
                            "" + mEditPost.getText(),
                            "" + mObjItemBox.getStoryid() ,
                            AppPreferenceManager.mObjLoginThanhNien.getAccessToken());
                }
            }
        }
    }

    /* Event post text*/
    private TextWatcher textWatcherPost = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The post button is visible exactly while the field holds at least one character.
            // Example: typing "a" gives length 1 and shows it, and deleting it gives length 0 and
            // hides it. A field holding only spaces still counts as non-empty.
            if ( s.length() <= 0 ) mBtnPost.setVisibility(View.GONE);
            if ( s.length() > 0 ) {
                mBtnPost.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


}

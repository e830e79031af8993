/*
 * Shows one video story with a list of sibling items below it. initViews reads the item list and
 * the chosen item from the launching intent, builds the layout and the side menu, then requests
 * the story through APIHelper. Its callback, mIApiListenerget, stores the parsed story in
 * mObjBaiViet, starts the first video and fills in the author, saved-state and comment-count
 * views. Tapping a list row marks that row chosen and requests its story through the same
 * callback, so mObjBaiViet holds the most recently received story. Tapping the video frame hides
 * the list for a full-screen view, and backVideo restores the list before the back key can leave
 * the activity. Sharing goes through Facebook, Twitter and Google+, likes go through Facebook Open
 * Graph with each like id cached per share URL in AppPreferenceManager, saving uses a NoSQL bucket
 * keyed by story id, and night mode is a static flag that checklayoutNight reads to recolor the
 * views.
 */
package com.telrovio.thanhniennews;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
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
import com.telrovio.thanhniennews.adapter.BoxVideoAdapter;
import com.telrovio.thanhniennews.api.APIHelper;
import com.telrovio.thanhniennews.base.BaseActivity;
import com.telrovio.thanhniennews.interfaceapp.EventFaceBookListener;
import com.telrovio.thanhniennews.interfaceapp.IApiListener;
import com.telrovio.thanhniennews.layout.BinhLuanDialog;
import com.telrovio.thanhniennews.layout.ShareShowDialog;
import com.telrovio.thanhniennews.layout.ShowImageDialog;
import com.telrovio.thanhniennews.layout.ThongTinTacGiaDialog;
import com.telrovio.thanhniennews.object.ObjBaiViet;
import com.telrovio.thanhniennews.object.ObjItemBox;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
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

import fm.jiecao.jcvideoplayer_lib.JCBuriedPointStandard;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * Class nay dung de xem chi tiet bai viet video
 */
public class DetailVideoBaiVietActivity extends BaseActivity {
    /**
     * Video player view from the layout. Once a story arrives, the story callback sets it up with
     * the first video URL and clicks its start view in code, so playback begins without a user
     * tap.
     */
    private JCVideoPlayerStandard mJCVideoPlayerStandard;
    private boolean ispause = false;
    private boolean isdetroy = false;
    private PublisherAdView mPublisherAdView;
    private AdView mAdView;
    private final int TIME_DISPLAY = 50;
    private LinearLayout mLayoutBar;
    /**
     * These two layouts are shown only while the list is hidden for the full-screen video view.
     * backVideo hides them again, so their visibility always matches the opposite of
     * mFrameListView.
     */
    private LinearLayout Layout1, Layout2;
    public BoxVideoAdapter mBoxSessionAdapter;
    private ListView mListView;
    /**
     * Items parsed from the KEY_ARRAY intent extra and handed to the adapter. The row click
     * handler clears isChoose on every entry and then marks the tapped one, so at most one entry
     * carries "true" after a tap.
     */
    private ArrayList<ObjItemBox> ListBox;
    /**
     * Story parsed from the latest API response. It is null until the first response is handled,
     * which is why every share, like, comment, save and night-mode path checks it for null before
     * use.
     */
    private ObjBaiViet mObjBaiViet;
    /**
     * Item parsed from the KEY_ITEMBOX intent extra. It supplies the first title and the story id
     * for the first request. Row taps do not replace it, because the click handler declares a
     * local variable with the same name.
     */
    private ObjItemBox mObjItemBox;
    private FrameLayout mFrameListView, mFrameVideo;
    private View vRoot;
    private DrawerLayout mDrawerLayout;
    private ScrollView mLayoutMenuDetailRight;
    private LinearLayout mLinearLayoutMenu;
    private ImageView mImageLogoMenuLeft;
    private Button TextTuyChonMenuRight;
    private TextView TextLuuBaiViet;
    private TextView TextCongCu;
    private TextView TextTangCoChu;
    private TextView TextGiamCoChu;
    private TextView TextCheDo;
    private LinearLayout mBtnTangCoChu, mBtnGiamCoChu;
    private LinearLayout mBtnCheDoBanDem;
    private LinearLayout mBtnLuuBaiViet;
    private ImageView mImageIconCheDoMenuRight;
    private Button mBtnMoreMenuRight;
    private Button mBtnBack, mBtnShare, mBtnShareFacebook, mBtnShareTwitter, mBtnShareGoogle;
    private TextView mTextTitleBar;
    /**
     * Frame heights in pixels for the normal layout and the full-screen layout, computed in
     * onPrepared from the video's size. Zero means not yet known, and the frame click handler only
     * applies a height when it is greater than zero.
     */
    private int height_video = 0;
    private int height_video_full = 0;
    private LinearLayout mLayoutTacgia;
    private LinearLayout mBtnThongtinTacGia;
    public ImageView mImageIconLuuBaiViet;
    private TextView mNameTextTacGia;
    private ImageView mImageTacGia;
    private ImageView mBtnBinhLuan;
    private TextView mTextCountBinhLuan;
    private ProgressBar mProgressBarLike;
    /**
     * Twitter login button from the layout. The Twitter share button clicks it in code after
     * attaching callback, and onActivityResult forwards results to it so the login can finish.
     */
    public TwitterLoginButton mTwitterLoginButton;
    private Button mBtnLikeStory;
    /**
     * Twitter login callback. After a successful login it checks the account with
     * verifyCredentials and only then opens the tweet composer, so a failure at either step just
     * logs and no tweet screen appears.
     */
    com.twitter.sdk.android.core.Callback<TwitterSession> callback = new com.twitter.sdk.android.core.Callback<TwitterSession>() {

        @Override
        public void success(Result<TwitterSession> result) {
            GKIMLog.l(4, "success: " + result.data.getUserId());
            // verifyCredentials is asked to include entities and not to skip the status. The User
            // it returns is only logged; the tweet text comes from the current story, not from the
            // account.
            Twitter.getApiClient().getAccountService()
                    .verifyCredentials(true, false, new com.twitter.sdk.android.core.Callback<User>() {
                        @Override
                        public void success(Result<User> result) {
                            GKIMLog.l(4, "success Uesr: " + result.data.profileImageUrl);
                            GKIMLog.l(4, "success Uesr: " + result.data.profileImageUrl);
                            // The tweet text is the story's share URL, or an empty string when no
                            // story or share URL is loaded yet. In that case the composer still
                            // opens, with no text.
                            TweetComposer.Builder builder = new TweetComposer.Builder(DetailVideoBaiVietActivity.this)
                                    .text(mObjBaiViet != null && mObjBaiViet.getShare_url() != null
                                            ? mObjBaiViet.getShare_url() : "");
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
     * Tinh chieu cao khung video theo kich thuoc video
     */
    private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Sizes the video frame from the prepared media size. A null player skips the sizing
            // and only the final log line runs.
            if (mp != null) {
                int videoWidth = mp.getVideoWidth();
                int videoHeight = mp.getVideoHeight();
                GKIMLog.l(4, "width Video: " + videoWidth);
                GKIMLog.l(4, "height Video: " + videoHeight);
                // The scale is the video width divided by the frame width. For example, a 1280x720
                // video in a 640 px frame gives scale 2.0, so height_video = 720 / 2.0 = 360. If
                // the frame has width 0, the scale is infinite and the height becomes 0.
                double scale = (double) mp.getVideoWidth() / (mFrameVideo.getWidth() + 0.0);
                GKIMLog.l(4, "scale: " + scale);
                height_video = (int) (mp.getVideoHeight() / scale);
                // The full-screen height uses the screen width in UIUtils.screenwidth instead of
                // the frame width. With a 1080 px screen and the same 1280x720 video, scalefull is
                // about 1.185 and height_video_full = (int) 607.5 = 607. A video width of 0 makes
                // the quotient infinite, and the int cast clamps that to Integer.MAX_VALUE.
                double scalefull = (double) mp.getVideoWidth() / (UIUtils.screenwidth + 0.0);
                GKIMLog.l(4, "scalefull: " + scalefull);
                height_video_full = (int) (mp.getVideoHeight() / scalefull);
                ViewGroup.LayoutParams mLayoutParams = mFrameVideo.getLayoutParams();
                // A visible list means the normal layout, so the normal height is used. A hidden
                // list means full-screen mode, so the screen-width height is used.
                if (mFrameListView.getVisibility() == View.VISIBLE) {
                    mLayoutParams.height = height_video;
                } else {
                    mLayoutParams.height = height_video_full;
                }
            }
            GKIMLog.l(4, "onPrepared onPrepared");
        }
    };

    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    // region Activity Lifecycle

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent class handles the result first, and then the Twitter button gets it. Every
        // result is forwarded, including the Google+ share intent started with request code 0.
        super.onActivityResult(requestCode, resultCode, data);

        // Pass the activity result to the Twitter login button.
        if (mTwitterLoginButton != null) {
            // Without this call the Twitter login started from the share button never completes,
            // and callback is never invoked.
            mTwitterLoginButton.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait. When AppPreferenceManager.modeTable is set, the
        // orientation is left free.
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
        // Records a screen view named "storyViewDetail" with the application's analytics tracker
        // each time the activity becomes visible.
        Tracker mTracker = ((ThanhNienApplication) getApplication()).getDefaultTracker();
        mTracker.setScreenName("storyViewDetail");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Reapplies the night or day colors every time the activity starts. This needs the views
        // assigned in initViews and mBoxSessionAdapter to exist already, because checklayoutNight
        // dereferences them without null checks.
        checklayoutNight();
        // Syncs the menu's night-mode icon and label with the static flag, which may have been
        // changed by another screen while this one was stopped.
        if (!AppPreferenceManager.modeNight) {
            mImageIconCheDoMenuRight.setBackgroundResource(R.drawable.bg_icon_chedo_bandem);
            TextCheDo.setText(R.string.bat_che_do_doc_ban_dem);
        } else {
            mImageIconCheDoMenuRight.setBackgroundResource(R.drawable.bg_icon_chedo_night);
            TextCheDo.setText(R.string.tat_che_do_doc_ban_dem);

        }
    }

    @Override
    public void onBackPressed() {
        // The back key is handled in three stages. The first press after going full screen only
        // restores the list. Otherwise it closes the drawer if it is open. Only after both checks
        // does it leave the activity.
        if (backVideo()) {
        } else {
            if (mDrawerLayout.isDrawerOpen(mLinearLayoutMenu)) {
                mDrawerLayout.closeDrawer(mLinearLayoutMenu);
            } else {

                super.onBackPressed();
                // Plays the slide-out animation pair after the default back handling, then
                // finishes explicitly so the activity is gone even if the parent class does not
                // finish it.
                overridePendingTransition(R.anim.slide_left_to_rightcurrent, R.anim.slide_current_left_to_right);
                finish();

            }
        }

    }

    // endregion

    @Override
    protected void injectDependencies() {

    }

    @Override
    protected void initViews() {
        super.initViews();
        // Both extras are JSON strings written with Gson: KEY_ARRAY is a list of ObjItemBox and
        // KEY_ITEMBOX is a single ObjItemBox. They must be present and parse to non-null values,
        // because ListBox.size(), getSectiontitle() and getStoryid() below dereference the results
        // without null checks.
        Intent mIntent = getIntent();
        if (mIntent.getExtras() != null) {
            String listbox = "";
            String itembox = "";

            listbox = mIntent.getStringExtra("KEY_ARRAY");
            itembox = mIntent.getStringExtra("KEY_ITEMBOX");

            Gson gson = new Gson();
            // A TypeToken is needed so Gson builds ObjItemBox elements; a plain List class would
            // give untyped maps.
            ListBox = gson.fromJson(listbox, new TypeToken<List<ObjItemBox>>() {
            }.getType());
            GKIMLog.l(4, "ListBoxHome: " + ListBox.size());
            mObjItemBox = gson.fromJson(itembox, ObjItemBox.class);
            GKIMLog.l(4, "objItemBox: " + mObjItemBox.getSectiontitle());

        }
        // The layout is set only after the extras are parsed. Every findViewById call below
        // depends on it.
        setContentView(R.layout.frag_detailvideo);
        mDrawerLayout = (DrawerLayout) Views.findViewById(this, R.id.drawer);
        mLinearLayoutMenu = (LinearLayout) Views.findViewById(this, R.id.layoutmenu_detail);
        // Builds the side menu and adds it to the drawer. This has to happen before
        // checklayoutNight or onStart runs, since those use the menu's icon and text fields
        // created in ViewMenuLeft.
        mLinearLayoutMenu.addView(ViewMenuLeft());
        mTwitterLoginButton = (TwitterLoginButton) Views.findViewById(this, R.id.twitter_login_button);
        mJCVideoPlayerStandard = (JCVideoPlayerStandard) Views.findViewById(this, R.id.custom_videoplayer);
        // setJcBuriedPointStandard is called on the class, so jcBuriedPointStandard logs events
        // for the player type as a whole, not only for this one view.
        JCVideoPlayerStandard.setJcBuriedPointStandard(jcBuriedPointStandard);
        mAdView = (AdView) Views.findViewById(this, R.id.adView);
        mPublisherAdView = (PublisherAdView) Views.findViewById(this, R.id.publisherAdView);
        // Only the standard AdView is shown and loaded; the publisher ad view stays hidden.
        // onResume, onPause and onDestroy forward lifecycle calls to mAdView alone.
        mPublisherAdView.setVisibility(View.GONE);
        mAdView.setVisibility(View.VISIBLE);

        AdRequest mAdRequest = new AdRequest.Builder().build();
        mAdView.loadAd(mAdRequest);
        vRoot = Views.findViewById(DetailVideoBaiVietActivity.this, R.id.view_root);
        mFrameListView = (FrameLayout) Views.findViewById(DetailVideoBaiVietActivity.this, R.id.frame_listview);
        mListView = (ListView) Views.findViewById(DetailVideoBaiVietActivity.this, R.id.list_view_detailvideo);
        mBoxSessionAdapter = new BoxVideoAdapter(DetailVideoBaiVietActivity.this, false);
        mLayoutBar = (LinearLayout) Views.findViewById(this, R.id.bar_menu_video_detail);

        Layout1 = (LinearLayout) Views.findViewById(this, R.id.layout_center1);
        Layout1.setOnClickListener(mOnClickListener);
        Layout2 = (LinearLayout) Views.findViewById(this, R.id.layout_center2);
        Layout2.setOnClickListener(mOnClickListener);
        mProgressBarLike = (ProgressBar) Views.findViewById(this, R.id.progress_like_headerdetailbaiviet_top);
        mBtnLikeStory = (Button) Views.findViewById(this, R.id.btn_like_headerdetailbaiviet_top);
        mBtnLikeStory.setOnClickListener(mOnClickListener);
        mBtnShareFacebook = (Button) Views.findViewById(this, R.id.btn_facebook_headerdetailbaiviet_top);
        mBtnShareFacebook.setOnClickListener(mOnClickListener);
        mBtnShareGoogle = (Button) Views.findViewById(this, R.id.btn_google_headerdetailbaiviet_top);
        mBtnShareGoogle.setOnClickListener(mOnClickListener);
        mBtnShareTwitter = (Button) Views.findViewById(this, R.id.btn_twitter_headerdetailbaiviet_top);
        mBtnShareTwitter.setOnClickListener(mOnClickListener);
        mImageTacGia = (ImageView) Views.findViewById(this, R.id.image_tacgia_headerdetailbaiviet);
        mNameTextTacGia = (TextView) Views.findViewById(this, R.id.name_tacgia_headerdetailbaiviet);
        mLayoutTacgia = (LinearLayout) Views.findViewById(this, R.id.layout_tacgia_detailbaiviet);
        mBtnThongtinTacGia = (LinearLayout) Views.findViewById(this, R.id.btn_thongtintacgia_headerbaiviet);
        mBtnThongtinTacGia.setOnClickListener(mOnClickListener);
        mTextTitleBar = (TextView) Views.findViewById(this, R.id.title_bar_detailviewpage);
        mTextTitleBar.setTypeface(UIUtils.getDefaultTypeFace(this, Typeface.BOLD));
        mBtnBack = (Button) Views.findViewById(this, R.id.btn_back_detailviewpage);
        mBtnBack.setOnClickListener(mOnClickListener);
        mBtnMoreMenuRight = (Button) Views.findViewById(this, R.id.btn_menuright_detailviewpage);
        mBtnMoreMenuRight.setOnClickListener(mOnClickListener);
        mBtnBinhLuan = (ImageView) Views.findViewById(this, R.id.btn_binhluan_detailviewpage);
        mBtnBinhLuan.setOnClickListener(mOnClickListener);
        mBtnShare = (Button) Views.findViewById(this, R.id.btn_share_detailviewpage);
        mBtnShare.setOnClickListener(mOnClickListener);
        mTextCountBinhLuan = (TextView) Views.findViewById(this, R.id.count_coment_btn_binhluan);

        // The title bar first shows the section title from the intent item. The story callback
        // overwrites it when the story's own section title is not null.
        if (mObjItemBox.getSectiontitle() != null) {
            mTextTitleBar.setText(mObjItemBox.getSectiontitle());
        }
        mFrameVideo = (FrameLayout) Views.findViewById(vRoot, R.id.frame_videoview);
        // Tapping the video frame switches to full screen when the list is showing. It hides the
        // list, the bar and the author block, turns the root black and shows Layout1 and Layout2.
        // When the list is already hidden, the tap only reapplies the known height.
        mFrameVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GKIMLog.l(4, "dddddddddd video");
                // This branch hides the list before it checks visibility again. The nested check
                // therefore always takes the full-screen branch and applies height_video_full,
                // when that height is above zero.
                if (mFrameListView.getVisibility() == View.VISIBLE) {
                    mFrameListView.setVisibility(View.GONE);
                    vRoot.setBackgroundResource(R.drawable.color_black);
                    mLayoutBar.setVisibility(View.GONE);
                    mLayoutTacgia.setVisibility(View.GONE);
                    Layout1.setVisibility(View.VISIBLE);
                    Layout2.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams mLayoutParams = mFrameVideo.getLayoutParams();
                    if (mFrameListView.getVisibility() == View.VISIBLE) {
                        if (height_video > 0) {
                            mLayoutParams.height = height_video;
                        }
                    } else {
                        if (height_video_full > 0) {
                            mLayoutParams.height = height_video_full;
                        }
                    }

                } else {

                    // The list is already hidden here, so the full-screen height is reapplied. The
                    // height stays unchanged while both heights are still 0, for example just
                    // after a new story reset them.
                    ViewGroup.LayoutParams mLayoutParams = mFrameVideo.getLayoutParams();

                    if (mFrameListView.getVisibility() == View.VISIBLE) {
                        if (height_video > 0) {
                            mLayoutParams.height = height_video;
                        }
                    } else {
                        if (height_video_full > 0) {
                            mLayoutParams.height = height_video_full;
                        }
                    }
                }
            }
        });

        // Gán data cho listview
        mListView.setAdapter(mBoxSessionAdapter);
        // The list is filled from the intent data before any network answer arrives, so the rows
        // show right away while the story loads.
        mBoxSessionAdapter.changeDataSet(ListBox);

        APIHelper mAPIHelper = new APIHelper(this);
        mAPIHelper.setmIApiListener(mIApiListenerget);
        // Requests the first story by the intent item's id. The answer arrives in
        // mIApiListenerget, which fills every story-dependent view.
        mAPIHelper.getStory(mObjItemBox.getStoryid(), true);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                GKIMLog.l(2, TAG + "onItemClick position" + position);

                // Scales the tapped row from 1 to 0.8 and back to 1. The selection and the request
                // run only when the animation stops, so a tap always shows this feedback first.
                ViewAnimator.animate(view).scale(1, 0.8f, 1).onEnd(new AnimationListener.Stop() {

                    @Override
                    public void onStop() {
                        // Only rows whose tag under the key R.layout.item_boxhome is set are
                        // handled. Untagged rows animate but do nothing else.
                        if (view.getTag(R.layout.item_boxhome) != null) {
                            for (int i = 0; i < ListBox.size(); i++) {
                                ListBox.get(i).setIsChoose("");
                            }
                            // This local shadows the field of the same name, so the field keeps
                            // the intent item and only the request uses the tapped one.
                            final ObjItemBox mObjItemBox = (ObjItemBox) view.getTag(R.layout.item_boxhome);
                            mObjItemBox.setIsChoose("true");
                            APIHelper mAPIHelper = new APIHelper(DetailVideoBaiVietActivity.this);
                            mAPIHelper.setmIApiListener(mIApiListenerget);
                            if (mObjItemBox != null) {
                                mAPIHelper.getStory(mObjItemBox.getStoryid(), true);
                            }
                            // Redraws the list so the newly marked entry and the cleared ones show
                            // their new isChoose state.
                            mBoxSessionAdapter.notifyDataSetChanged();
                        }
                    }
                }).start();

            }
        });

        // Applies the colors and like icon once the views exist. At this point mObjBaiViet is
        // null, so the like button shows its unliked look until a story arrives and a later call
        // repaints it.
        checklayoutNight();
        setFontPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
        // Releases every player through the library's static call when the activity pauses, so
        // video does not keep playing in the background. ispause records that this happened.
        JCVideoPlayer.releaseAllVideos();
        ispause = true;
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Login share fb
     */
    public void loginShare() {
        // Marks the shared Facebook listener and registers it before login, so onSuccess can open
        // the share dialog. Login uses the web flow only.
        mEventFaceBookListener.setObj(true);
        setmEventFaceBookListener(mEventFaceBookListener);
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
        // Requests read permissions only. The share dialog that follows onSuccess does not need a
        // publish permission in this flow.
        LoginManager.getInstance().logInWithReadPermissions(this,
                Arrays.asList("public_profile", "user_friends", "email", "user_about_me", "user_posts"));
    }

    /**
     * Login like fb
     */
    public void loginLike() {
        // Identical to loginShare and registers the same listener. A login started from the like
        // button therefore also ends in the share dialog; the like itself is not sent until a
        // later tap, when the token exists.
        mEventFaceBookListener.setObj(true);
        setmEventFaceBookListener(mEventFaceBookListener);
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
        LoginManager.getInstance().logInWithReadPermissions(this,
                Arrays.asList("public_profile", "user_friends", "email", "user_about_me", "user_posts"));
    }

    private EventFaceBookListener mEventFaceBookListener = new EventFaceBookListener() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            GKIMLog.l(4, "loginResult: " + loginResult.getAccessToken());

            // Runs after any successful Facebook login started by loginShare or loginLike. It
            // builds a link share from the current story.
            ShareDialog shareDialog = new ShareDialog(DetailVideoBaiVietActivity.this);

            // canShow is false when the device cannot show a link share, and in that case nothing
            // happens after login.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                // Each field falls back to an empty string when the story or the field is missing,
                // so the builder never receives null. An empty URL is parsed into an empty Uri.
                ShareLinkContent mShareLinkContent = new ShareLinkContent.Builder()
                        .setContentTitle(mObjBaiViet != null && mObjBaiViet.getSectiontitle() != null
                                ? mObjBaiViet.getSectiontitle() : "")
                        .setContentDescription(mObjBaiViet != null && mObjBaiViet.getStorytitle() != null
                                ? mObjBaiViet.getStorytitle() : "")
                        .setContentUrl(Uri.parse(mObjBaiViet != null && mObjBaiViet.getShare_url() != null
                                ? mObjBaiViet.getShare_url() : ""))
                        .build();
                shareDialog.show(mShareLinkContent);
            }
        }

        /**
         * Login success google
         */
        @Override
        public void onSuccessGoogle(GoogleSignInResult googleSignInResult) {
        }
    };

    /**
     * Log cac su kien cua video player
     */
    JCBuriedPointStandard jcBuriedPointStandard = new JCBuriedPointStandard() {
        @Override
        public void onClickStartThumb(String url, Object... objects) {
            // Every event below logs under the tag "Buried_Point" with the URL and objects[0].
            // objects[0] is the story title passed to setUp, and an empty array prints as "".
            Log.i("Buried_Point", "onClickStartThumb title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url);
        }

        @Override
        public void onClickBlank(String url, Object... objects) {
            Log.i("Buried_Point", "onClickBlank title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url);
        }

        @Override
        public void onClickBlankFullscreen(String url, Object... objects) {
            Log.i("Buried_Point",
                    "onClickBlankFullscreen title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url);
        }

        @Override
        public void onClickStartIcon(String url, Object... objects) {
            Log.i("Buried_Point", "onClickStartIcon title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url);
        }

        @Override
        public void onClickStartError(String url, Object... objects) {
            Log.i("Buried_Point", "onClickStartError title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url);
        }

        @Override
        public void onClickStop(String url, Object... objects) {
            Log.i("Buried_Point", "onClickStop title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url);
        }

        @Override
        public void onClickStopFullscreen(String url, Object... objects) {
            Log.i("Buried_Point", "onClickStopFullscreen title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url);
        }

        @Override
        public void onClickResume(String url, Object... objects) {
            Log.i("Buried_Point", "onClickResume title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url);
        }

        @Override
        public void onClickResumeFullscreen(String url, Object... objects) {
            Log.i("Buried_Point", "onClickResumeFullscreen title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url);
        }

        @Override
        public void onClickSeekbar(String url, Object... objects) {
            Log.i("Buried_Point", "onClickSeekbar title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url);
        }

        @Override
        public void onClickSeekbarFullscreen(String url, Object... objects) {
            Log.i("Buried_Point", "onClickSeekbarFullscreen title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url);
        }

        @Override
        public void onAutoComplete(String url, Object... objects) {
            Log.i("Buried_Point", "onAutoComplete title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url);
        }

        @Override
        public void onAutoCompleteFullscreen(String url, Object... objects) {
            Log.i("Buried_Point", "onAutoCompleteFullscreen title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url);
        }

        @Override
        public void onEnterFullscreen(String url, Object... objects) {
            Log.i("Buried_Point", "onEnterFullscreen title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url);
        }

        @Override
        public void onQuitFullscreen(String url, Object... objects) {
            Log.i("Buried_Point", "onQuitFullscreen title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url);
        }

        @Override
        public void onTouchScreenSeekVolume(String url, Object... objects) {
            Log.i("Buried_Point",
                    "onTouchScreenSeekVolume title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url);
        }

        @Override
        public void onTouchScreenSeekPosition(String url, Object... objects) {
            Log.i("Buried_Point",
                    "onTouchScreenSeekVolume title is : " + (objects.length == 0 ? "" : objects[0]) + " url is : " + url);
        }

    };

    /**
     * Thay doi tang giam co chu
     */
    public void TangcoChu() {

    }

    public void giamCoChu() {

    }

    /**
     * Call back lay dc movie
     */
    private IApiListener mIApiListenerget = new IApiListener() {
        @Override
        public void onSuccess(final JSONObject textJson) {
            // Story response handler. Nothing happens unless the JSON has a "data" key, so an
            // error body leaves the previous story and views untouched.
            GKIMLog.l(4, "textJson: " + textJson);
            if (textJson.has("data")) {
                try {
                    // The views below may only be changed on the UI thread, so both parsing and
                    // every view update are posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObjectmovie = textJson.getJSONObject("data");
                                GKIMLog.l(4, "jsonObject: " + jsonObjectmovie);
                                Gson gson = new Gson();
                                // The data object is converted back to text so Gson can map it
                                // onto ObjBaiViet. Fields missing from the JSON stay null, and the
                                // null checks below rely on that.
                                mObjBaiViet = gson.fromJson(jsonObjectmovie.toString(), ObjBaiViet.class);

                                if (mObjBaiViet != null) {
                                    // Clears the previous story's frame heights so the frame click
                                    // handler does not apply stale sizes to the new video. Zero
                                    // heights are skipped until new ones are computed.
                                    height_video = 0;
                                    height_video_full = 0;
                                    // Only the first video of the story is played. A story with no
                                    // videos keeps whatever the player was set up with before.
                                    if (mObjBaiViet.getVideos() != null && mObjBaiViet.getVideos().size() > 0) {
                                        Uri.parse(mObjBaiViet.getVideos().get(0).getVideoUrl());
                                        Map<String, String> headers = new HashMap<>();
                                        headers.put("key1", "value1");
                                        headers.put("key2", "value2");
                                        // The header map goes to the player with the URL. The
                                        // title is passed as the single extra object, and it
                                        // becomes objects[0] in the buried-point logs.
                                        mJCVideoPlayerStandard.setUp(mObjBaiViet.getVideos().get(0).getVideoUrl(), headers,
                                                new Object[] { mObjBaiViet.getStorytitle() });
                                        // Clicks the player's start view in code so the new video
                                        // begins at once, including after a row tap.
                                        mJCVideoPlayerStandard.findViewById(R.id.start).performClick();

                                    }
                                    if (mObjBaiViet.getSectiontitle() != null) {
                                        mTextTitleBar.setText(mObjBaiViet.getSectiontitle());
                                    }
                                    // The Facebook like state is fetched only when a Facebook
                                    // token exists. It is fetched with islike false, so it only
                                    // updates the icon and the cached like id and never sends a
                                    // like.
                                    if (mObjBaiViet.getShare_url() != null && AccessToken.getCurrentAccessToken() != null) {
                                        checklikeAnUrl(mObjBaiViet.getShare_url(), false);
                                    }

                                    // Resets the avatar first so a previous story's author image
                                    // never shows while the new one loads or when the new story
                                    // has none.
                                    mImageTacGia.setImageResource(R.drawable.avatar_icon);
                                    if (mObjBaiViet.getAuthor() != null) {
                                        // The author block is shown and made clickable only when
                                        // both the image and the name are not null. In every other
                                        // case the author button is made unclickable, so the
                                        // author dialog cannot open with missing data.
                                        if (mObjBaiViet.getAuthor().getFeaturedImage() != null
                                                && mObjBaiViet.getAuthor().getAuthorName() != null) {
                                            mLayoutTacgia.setVisibility(View.VISIBLE);
                                            mNameTextTacGia.setText(mObjBaiViet.getAuthor().getAuthorName());
                                            // An empty image string skips the loader and keeps the
                                            // default avatar. The listener also falls back to the
                                            // default avatar when loading starts, fails or is
                                            // cancelled.
                                            if (!mObjBaiViet.getAuthor().getFeaturedImage().equals("")) {
                                                ImageLoader.getInstance().displayImage(mObjBaiViet.getAuthor().getFeaturedImage(),
                                                        mImageTacGia, AppPreferenceManager.getOptionImage(),
                                                        new ImageLoadingListener() {
                                                            @Override
                                                            public void onLoadingStarted(String imageUri, View view) {
                                                                mImageTacGia.setImageResource(R.drawable.avatar_icon);
                                                            }

                                                            @Override
                                                            public void onLoadingFailed(String imageUri, View view,
                                                                    FailReason failReason) {
                                                                mImageTacGia.setImageResource(R.drawable.avatar_icon);

                                                            }

                                                            @Override
                                                            public void onLoadingComplete(String imageUri, View view,
                                                                    Bitmap loadedImage) {

                                                            }

                                                            @Override
                                                            public void onLoadingCancelled(String imageUri, View view) {
                                                                mImageTacGia.setImageResource(R.drawable.avatar_icon);
                                                            }
                                                        });
                                            } else {
                                                mImageTacGia.setImageResource(R.drawable.avatar_icon);
                                            }
                                            // Stores the author on the button. The click handler
                                            // reads this tag and passes it to
                                            // ThongTinTacGiaDialog.
                                            mBtnThongtinTacGia.setTag(mObjBaiViet.getAuthor());
                                            mBtnThongtinTacGia.setClickable(true);
                                        } else {
                                            mBtnThongtinTacGia.setClickable(false);
                                        }
                                    } else {
                                        mBtnThongtinTacGia.setClickable(false);
                                    }

                                    // Looks up the story in the "bucket" bucket by story id, the
                                    // same key LuuBaiViet saves under. The pin icon then shows
                                    // bg_pin_delete when the story is saved and bg_pin_icon when
                                    // it is not.
                                    if (mObjBaiViet != null && mObjBaiViet.getStoryid() != null) {
                                        // Kiem tra bai viet da duoc luu chua
                                        NoSQL.with(DetailVideoBaiVietActivity.this).using(ObjBaiViet.class)
                                                .bucketId("bucket").entityId(mObjBaiViet.getStoryid())
                                                .retrieve(new RetrievalCallback<ObjBaiViet>() {
                                                    @Override
                                                    public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> entities) {
                                                        GKIMLog.l(4, "SIZENEW: " + entities.size());
                                                        if (entities.size() > 0) {
                                                            mImageIconLuuBaiViet.setBackgroundResource(R.drawable.bg_pin_delete);
                                                        } else {
                                                            mImageIconLuuBaiViet.setBackgroundResource(R.drawable.bg_pin_icon);
                                                        }
                                                    }
                                                });
                                    }
                                    // The comment badge is shown only for a non-null count other
                                    // than "0". A missing count or "0" hides it and resets the
                                    // text to "0".
                                    if (mObjBaiViet != null && mObjBaiViet.getLike_comment() != null
                                            && !mObjBaiViet.getLike_comment().equals("0")) {
                                        mTextCountBinhLuan.setText(mObjBaiViet.getLike_comment());
                                        mTextCountBinhLuan.setVisibility(View.VISIBLE);
                                    } else {
                                        mTextCountBinhLuan.setText("0");
                                        mTextCountBinhLuan.setVisibility(View.GONE);
                                    }

                                }

                            } catch (Exception e) {
                                // A parse or view error is printed and stops the remaining
                                // updates. Views set before the failure keep their new values.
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
     * Call back like story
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
                                JSONObject jsonObjectmovie = textJson.getJSONObject("data");
                                GKIMLog.l(4, "jsonObject: " + jsonObjectmovie);

                                // Hien thong bao da like
                                final MaterialDialog mMaterialDialog = new MaterialDialog(DetailVideoBaiVietActivity.this);
                                // Confirms to the user that the server accepted the like. It is
                                // reached only when the response has a "data" key; other answers
                                // are silent.
                                mMaterialDialog.setMessage(getString(R.string.ban_da_thich_bai_biet));

                                mMaterialDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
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
     * Back ve listview
     */

    public boolean backVideo() {

        // Returns true and restores the list, the author block, the bar and the day or night
        // colors when the list was hidden for full screen. Returns false when the list was already
        // visible, which lets onBackPressed go on to the drawer and exit steps.
        if (mFrameListView.getVisibility() == View.GONE) {
            mFrameListView.setVisibility(View.VISIBLE);
            mLayoutTacgia.setVisibility(View.VISIBLE);
            mLayoutBar.setVisibility(View.VISIBLE);
            Layout1.setVisibility(View.GONE);
            Layout2.setVisibility(View.GONE);
            // Needed because full-screen mode turned the root black. checklayoutNight repaints it
            // white or black to match the mode.
            checklayoutNight();
            return true;
        }
        return false;

    }

    private void setFontPage() {
        // Applies the app's font variant 4 to the author name. It is called once from initViews.
        mNameTextTacGia.setTypeface(UIUtils.getDefaultTypeFace(this, 4));
    }

    // region OnClick, OnCallBack

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_twitter_headerdetailbaiviet_top:
                    // Disables the button for five seconds. Attaching the callback right before
                    // the programmatic click makes sure the login result reaches callback, which
                    // then opens the tweet composer.
                    delayView3s(v);
                    if (mTwitterLoginButton != null) {
                        mTwitterLoginButton.setCallback(callback);
                        mTwitterLoginButton.callOnClick();
                    }
                    break;

                case R.id.btn_menuright_detailviewpage:
                    delayView(v);
                    if (!mDrawerLayout.isDrawerOpen(mLinearLayoutMenu)) {
                        mDrawerLayout.openDrawer(mLinearLayoutMenu);
                    }

                    break;
                case R.id.btn_google_headerdetailbaiviet_top:
                    delayView3s(v);
                    // Builds a Google+ share intent with the story title as text and the share URL
                    // as content. Both fall back to an empty string when the story or the field is
                    // missing.
                    Intent shareIntent = new PlusShare.Builder(DetailVideoBaiVietActivity.this).setType("text/plain")
                            .setText(mObjBaiViet != null && mObjBaiViet.getStorytitle() != null ? mObjBaiViet.getStorytitle() : "")
                            .setContentUrl(Uri.parse(mObjBaiViet != null && mObjBaiViet.getShare_url() != null
                                    ? mObjBaiViet.getShare_url() : ""))
                            .getIntent();

                    // Request code 0. Its result reaches onActivityResult, which also forwards it
                    // to the Twitter login button.
                    startActivityForResult(shareIntent, 0);

                    break;
                case R.id.btn_like_headerdetailbaiviet_top:
                    delayView3s(v);
                    // A like needs a loaded story with a share URL; otherwise the tap does
                    // nothing. Without a Facebook token, loginLike starts a login instead of
                    // liking.
                    if (mObjBaiViet != null && mObjBaiViet.getShare_url() != null) {
                        if (AccessToken.getCurrentAccessToken() != null) {
                            GKIMLog.l(4, "LIke URL" + mObjBaiViet.getShare_url());
                            GKIMLog.l(4, "getStorytitle URL" + mObjBaiViet.getStorytitle());
                            // AppPreferenceManager keeps the Open Graph like id per share URL. An
                            // empty string means no like is recorded, so only then is likeAnUrl
                            // called. A cached id makes the tap do nothing.
                            String itemID = AppPreferenceManager.getjsonByKey(mObjBaiViet.getShare_url());
                            if (itemID.equals("")) {
                                likeAnUrl(mObjBaiViet.getShare_url());
                            }
                        } else {
                            loginLike();
                        }

                    }

                    break;
                case R.id.btn_facebook_headerdetailbaiviet_top:
                    delayView3s(v);
                    // Starts a Facebook login, and the share dialog opens in
                    // mEventFaceBookListener.onSuccess. The login runs even if a token already
                    // exists.
                    loginShare();
                    break;

                case R.id.btn_back_detailviewpage:
                    delayView(v);
                    onBackPressed();
                    break;
                case R.id.btn_binhluan_detailviewpage:
                    delayView(v);
                    if (mObjBaiViet != null) {
                        // Opens the comment dialog for the current story. The story id is set only
                        // when it is not null.
                        BinhLuanDialog d = new BinhLuanDialog();
                        if (mObjBaiViet.getStoryid() != null) {
                            d.setmStoryid(mObjBaiViet.getStoryid());
                        }
                        // A freshly created dialog fragment has no dialog yet, so getDialog() is
                        // null here. The else branch runs and the dialog is shown.
                        if (d.getDialog() != null && d.getDialog().isShowing()) {

                        } else {
                            d.show(getSupportFragmentManager(), "TUTORIAL_PEOPLE");
                        }
                    }

                    break;
                case R.id.btn_share_detailviewpage:
                    delayView3s(v);
                    if (mObjBaiViet != null) {
                        // Opens the share options dialog with the whole story object. It needs a
                        // loaded story and is locked for five seconds against repeated taps.
                        ShareShowDialog d = new ShareShowDialog();
                        d.setmObjBaiViet(mObjBaiViet);
                        if (d.getDialog() != null && d.getDialog().isShowing()) {

                        } else {
                            d.show(getSupportFragmentManager(), "TimKiemDialog");
                        }
                    }

                    break;

                case R.id.btn_thongtintacgia_headerbaiviet:
                    delayView(v);
                    // The tag is the author set by the story callback. The button is unclickable
                    // when no author was stored, so a null tag only occurs before any story
                    // arrives.
                    if (v.getTag() != null) {
                        ThongTinTacGiaDialog d = new ThongTinTacGiaDialog();
                        d.setmAuthorEntity((ObjBaiViet.AuthorEntity) v.getTag());
                        if (d.getDialog() != null && d.getDialog().isShowing()) {

                        } else {
                            d.show(getSupportFragmentManager(), "TUTORIAL_PEOPLE");
                        }
                    }

                    break;
                case R.id.btn_che_do_doc_ban_dem_menuright:
                    delayView3s(v);
                    // Flips the static night flag and saves it with setmMode, then switches the
                    // menu icon and label to match the new state.
                    if (AppPreferenceManager.modeNight) {
                        AppPreferenceManager.modeNight = false;
                        AppPreferenceManager.setmMode(false);
                        mImageIconCheDoMenuRight.setBackgroundResource(R.drawable.bg_icon_chedo_bandem);
                        TextCheDo.setText(R.string.bat_che_do_doc_ban_dem);
                    } else {
                        AppPreferenceManager.modeNight = true;
                        AppPreferenceManager.setmMode(true);
                        mImageIconCheDoMenuRight.setBackgroundResource(R.drawable.bg_icon_chedo_night);
                        TextCheDo.setText(R.string.tat_che_do_doc_ban_dem);
                    }

                    // Recolors this screen for the new mode and closes the drawer so the change is
                    // visible at once.
                    checklayoutNight();
                    if (mDrawerLayout.isDrawerOpen(mLinearLayoutMenu)) {
                        mDrawerLayout.closeDrawer(mLinearLayoutMenu);
                    }

                    break;
                case R.id.btn_luu_bai_viet_menuright:
                    delayView(v);
                    // Toggles the saved state of the current story, then closes the drawer. The
                    // pin icon is updated asynchronously in LuuBaiViet's callback.
                    LuuBaiViet();
                    if (mDrawerLayout.isDrawerOpen(mLinearLayoutMenu)) {
                        mDrawerLayout.closeDrawer(mLinearLayoutMenu);
                    }

                    break;
                case R.id.btn_image_show_detailbaiviet:
                    delayView(v);
                    if (v.getTag() != null) {
                        ShowImageDialog d = new ShowImageDialog();
                        d.setListBox((ArrayList) v.getTag());
                        if (d.getDialog() != null && d.getDialog().isShowing()) {

                        } else {
                            d.show(getSupportFragmentManager(), "ShowImageDialog");

                        }
                    }

                    break;

            }
        }
    };

    /**
     * LUU BAI VIET
     */
    private void LuuBaiViet() {

        // Needs a loaded story with an id. The lookup and the save or delete both use bucket
        // "bucket" and the story id as key, so the story callback's lookup sees the new state the
        // next time a story is loaded.
        if (mObjBaiViet != null) {

            if (mObjBaiViet != null && mObjBaiViet.getStoryid() != null) {
                // Luu hoac xoa bai viet da luu
                NoSQL.with(this).using(ObjBaiViet.class).bucketId("bucket").entityId(mObjBaiViet.getStoryid())
                        .retrieve(new RetrievalCallback<ObjBaiViet>() {
                            @Override
                            public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> entities) {
                                GKIMLog.l(4, "SIZENEW: " + entities.size());
                                // An existing entry means the story is saved, so the tap deletes
                                // it and shows the plain pin. No entry means it is not saved, so
                                // the story is stored and the pin shows its delete form.
                                if (entities.size() > 0) {
                                    // Xoa document
                                    NoSQL.with(DetailVideoBaiVietActivity.this).using(ObjBaiViet.class).bucketId("bucket")
                                            .entityId(mObjBaiViet.getStoryid()).delete();
                                    mImageIconLuuBaiViet.setBackgroundResource(R.drawable.bg_pin_icon);
                                } else {
                                    // Them document
                                    mObjBaiViet.setCount_video("1");
                                    NoSQLEntity<ObjBaiViet> mNoSQLEntity2 = new NoSQLEntity<ObjBaiViet>("bucket", mObjBaiViet.getStoryid());
                                    mNoSQLEntity2.setData(mObjBaiViet);
                                    NoSQL.with(DetailVideoBaiVietActivity.this).using(ObjBaiViet.class).save(mNoSQLEntity2);
                                    mImageIconLuuBaiViet.setBackgroundResource(R.drawable.bg_pin_delete);
                                }
                            }
                        });

            }

        }
    }

    /**
     * Like facebook
     */
    private void likeAnUrl(String pageUrl) {

        // Posts a Facebook Open Graph like for the URL. Without a current token the method does
        // nothing. The result is cached per URL and then reported to the app's server.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        if (accessToken != null) {

            GraphRequest.Callback callback = new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse graphResponse) {
                    Log.i(TAG, "=>likeAnUrl, Result: " + graphResponse.toString());
                    if (graphResponse != null) {
                        try {
                            JSONObject graphObject = graphResponse.getJSONObject();
                            GKIMLog.l(4, "graphResponse: " + graphObject);
                            // A response with an "id" means the like was created. That id is what
                            // unlikeStory later deletes.
                            if (graphObject.has("id")) {
                                String id = graphObject.getString("id");
                                // Caching the id makes the like button click and checklayoutNight
                                // treat this URL as liked, so repeated taps send no second like.
                                AppPreferenceManager.setjsonByKey(pageUrl, id);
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
                                if (mObjBaiViet != null && mObjBaiViet.getStoryid() != null) {
                                    APIHelper mAPIHelper = new APIHelper(DetailVideoBaiVietActivity.this);
                                    mAPIHelper.setmIApiListener(mIApiListenerLikeStory);
                                    // After Facebook accepts the like, the story id is also
                                    // reported to the app's API. mIApiListenerLikeStory shows the
                                    // confirmation dialog.
                                    mAPIHelper.ApiLikeStory(mObjBaiViet.getStoryid());
                                }

                            } else {
                                // A response without an id, for example an error body, leaves the
                                // button in its unliked look and reports nothing to the server.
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
                            // A null JSON body or a read error lands here. The cached id is
                            // cleared so the next tap tries the like again.
                            AppPreferenceManager.setjsonByKey(pageUrl, "");
                        }
                    }

                }
            };
            // The progress bar replaces the like button while the request runs. Every branch of
            // the callback hides the bar and shows the button again.
            if (mProgressBarLike != null) {
                mProgressBarLike.setVisibility(View.VISIBLE);
            }
            if (mBtnLikeStory != null) {
                mBtnLikeStory.setVisibility(View.GONE);
            }
            Bundle parameters = new Bundle();
            parameters.putString("object", pageUrl);
            // object is the URL to like, and fb:explicitly_shared marks the action as explicitly
            // shared by the user.
            parameters.putBoolean("fb:explicitly_shared", true);

            // POST to the user's og.likes edge, run asynchronously. The callback above handles the
            // result.
            GraphRequest request = new GraphRequest(accessToken, "me/og.likes", parameters, HttpMethod.POST, callback);
            request.executeAsync();
        }
    }

    /**
     * Kiem tra da like chua
     */
    private void checklikeAnUrl(String pageUrl, final boolean islike) {

        // Asks Facebook whether the user already likes the URL and updates the button and the
        // cached id to match. When islike is true and no like is found, it goes on to likeAnUrl.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        if (accessToken != null) {

            GraphRequest.Callback callback = new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse graphResponse) {
                    Log.i(TAG, "=>checklikeAnUrl, Result: " + graphResponse.toString());
                    if (graphResponse != null) {
                        try {
                            JSONObject graphObject = graphResponse.getJSONObject();
                            GKIMLog.l(4, "graphResponse: " + graphObject);
                            // A "data" array whose first element has an "id" means the URL is
                            // liked. That id is cached so the like button click skips a second
                            // like.
                            if (graphObject.has("data")) {
                                JSONArray mJsonArray = graphObject.getJSONArray("data");
                                // An empty data array makes getJSONObject(0) throw. The catch
                                // block then shows the unliked icon, clears the cached id when the
                                // body was not null, and calls likeAnUrl when islike is true.
                                if (mJsonArray.getJSONObject(0).has("id")) {
                                    String id = mJsonArray.getJSONObject(0).getString("id");
                                    AppPreferenceManager.setjsonByKey(pageUrl, id);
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
                                        AppPreferenceManager.setjsonByKey(pageUrl, "");
                                    }
                                    // Used to chain a like after the check. The only call in this
                                    // class passes false, so from here the check only updates the
                                    // icon and the cache.
                                    if (islike) {
                                        likeAnUrl(pageUrl);
                                    }

                                }

                            } else {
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
                                    likeAnUrl(pageUrl);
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
                                // A response without a JSON body leaves the cached id untouched
                                // and never triggers likeAnUrl, even when islike is true.
                                if (graphResponse.getJSONObject() != null) {
                                    AppPreferenceManager.setjsonByKey(pageUrl, "");
                                }
                            }
                            if (islike && graphResponse.getJSONObject() != null) {
                                likeAnUrl(pageUrl);
                            }
                        }
                    }
                }
            };

            Bundle parameters = new Bundle();
            parameters.putString("object", pageUrl);
            if (mProgressBarLike != null) {
                mProgressBarLike.setVisibility(View.VISIBLE);
            }
            if (mBtnLikeStory != null) {
                mBtnLikeStory.setVisibility(View.GONE);
            }

            // GET on the same og.likes edge with the URL as object. This reads the like state
            // without changing it.
            GraphRequest request = new GraphRequest(accessToken, "me/og.likes", parameters, HttpMethod.GET, callback);
            request.executeAsync();
        }
    }

    /**
     * Unlike bai viet
     */
    public void unlikeStory(String pageUrl, String ID) {
        // Deletes the Open Graph like whose id is given. The graph path is the like id itself, and
        // the DELETE method removes it.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        GraphRequest request;

        if (accessToken != null) {
            GraphRequest.Callback callback = new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse graphResponse) {
                    Log.i(TAG, "=>unlikeStory, Result: " + graphResponse.toString());
                    if (graphResponse != null) {
                        try {
                            JSONObject graphObject = graphResponse.getJSONObject();
                            GKIMLog.l(4, "graphResponse: " + graphObject);
                            // A "success" key means the like is gone. The cached id is cleared and
                            // the button returns to its like look.
                            if (graphObject.has("success")) {
                                GKIMLog.l(4, "unlikeStory success");
                                AppPreferenceManager.setjsonByKey(pageUrl, "");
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
                                // Any other answer keeps the like. The given ID is written back so
                                // the cache still marks the URL as liked.
                                AppPreferenceManager.setjsonByKey(pageUrl, ID);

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
                            AppPreferenceManager.setjsonByKey(pageUrl, "");
                        }
                    }

                }
            };
            Bundle parameters = new Bundle();
            parameters.putString("object", pageUrl);
            // The request is built before the progress bar is shown. It only runs at executeAsync
            // below.
            request = new GraphRequest(accessToken, ID, parameters, HttpMethod.DELETE, callback);
            if (mProgressBarLike != null) {
                mProgressBarLike.setVisibility(View.VISIBLE);
            }
            if (mBtnLikeStory != null) {
                mBtnLikeStory.setVisibility(View.GONE);
            }

            request.executeAsync();
        }
    } /* End unlikeStory() */

    /**
     * Check layout modenight
     */
    public void checklayoutNight() {
        // Repaints the root, the author block, the like button and the share buttons for night or
        // day mode. The like icon shows the unliked look when the cached id for the story's share
        // URL is non-empty, and the like look when the id is empty or no story is loaded yet.
        if (AppPreferenceManager.modeNight) {
            vRoot.setBackgroundResource(R.drawable.color_black);
            mBtnThongtinTacGia.setBackgroundResource(R.drawable.bg_night);
            mNameTextTacGia.setTextColor(Color.parseColor("#FFFFFF"));
            if (mObjBaiViet != null && mObjBaiViet.getShare_url() != null) {
                String itemID = AppPreferenceManager.getjsonByKey(mObjBaiViet.getShare_url());
                if (itemID.equals("")) {
                    mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_night);
                } else {
                    mBtnLikeStory.setBackgroundResource(R.drawable.btn_unlike_night);
                }
            } else {
                mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_night);
            }
            mBtnShareFacebook.setBackgroundResource(R.drawable.share_fb_night);
            mBtnShareTwitter.setBackgroundResource(R.drawable.share_tw_night);
            mBtnShareGoogle.setBackgroundResource(R.drawable.share_google_night);
        } else {
            vRoot.setBackgroundResource(R.drawable.color_white);
            mBtnThongtinTacGia.setBackgroundResource(R.drawable.bg_banngay);
            mNameTextTacGia.setTextColor(Color.parseColor("#000000"));
            if (mObjBaiViet != null && mObjBaiViet.getShare_url() != null) {
                String itemID = AppPreferenceManager.getjsonByKey(mObjBaiViet.getShare_url());
                if (itemID.equals("")) {
                    mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_story);
                } else {
                    mBtnLikeStory.setBackgroundResource(R.drawable.btn_unlike_story);
                }
            } else {
                mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_story);
            }
            mBtnShareFacebook.setBackgroundResource(R.drawable.btn_facebook_new);
            mBtnShareTwitter.setBackgroundResource(R.drawable.btn_twitter_new);
            mBtnShareGoogle.setBackgroundResource(R.drawable.btn_google_new);

        }

        // Redraws the list rows after the mode change. The adapter must already exist, so this
        // method may only run after initViews has created it.
        mBoxSessionAdapter.notifyDataSetChanged();
    }

    // endregion

    // region Main Method

    private View ViewMenuLeft() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so explicit match-parent layout params are set before the
        // view is added to the drawer.
        View view = inflater.inflate(R.layout.item_menu_detail, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLayoutMenuDetailRight = (ScrollView) Views.findViewById(view, R.id.menu_detail_baiviet_right);
        mLayoutMenuDetailRight.setVisibility(View.VISIBLE);
        mImageLogoMenuLeft = (ImageView) Views.findViewById(view, R.id.logo_thanhnien_menuleft);
        mImageLogoMenuLeft.setVisibility(View.VISIBLE);
        TextTuyChonMenuRight = (Button) Views.findViewById(view, R.id.text_tuy_chon_menuright);
        TextTuyChonMenuRight.setTypeface(UIUtils.getDefaultTypeFace(this, Typeface.BOLD));
        TextLuuBaiViet = (TextView) Views.findViewById(view, R.id.text_luu_bai_viet_menuright);
        TextLuuBaiViet.setTypeface(UIUtils.getDefaultTypeFace(this, 7));
        TextCongCu = (TextView) Views.findViewById(view, R.id.text_cong_cu);
        TextCongCu.setTypeface(UIUtils.getDefaultTypeFace(this, Typeface.BOLD));
        TextTangCoChu = (TextView) Views.findViewById(view, R.id.text_tang_co_chu_menuright);
        TextTangCoChu.setTypeface(UIUtils.getDefaultTypeFace(this, 7));
        TextGiamCoChu = (TextView) Views.findViewById(view, R.id.text_giam_co_chu_menuright);
        TextGiamCoChu.setTypeface(UIUtils.getDefaultTypeFace(this, 7));
        mBtnTangCoChu = (LinearLayout) Views.findViewById(view, R.id.btn_tang_co_chu_menuright);
        mBtnTangCoChu.setOnClickListener(mOnClickListener);
        // The font-size buttons and their divider lines are hidden, so the increase and decrease
        // actions cannot be reached from this menu.
        mBtnTangCoChu.setVisibility(View.GONE);
        Views.findViewById(view, R.id.line_btn_tang_co_chu_menuright).setVisibility(View.GONE);

        mBtnGiamCoChu = (LinearLayout) Views.findViewById(view, R.id.btn_giam_co_chu_menuright);
        mBtnGiamCoChu.setOnClickListener(mOnClickListener);
        mBtnGiamCoChu.setVisibility(View.GONE);
        Views.findViewById(view, R.id.line_btn_giam_co_chu_menuright).setVisibility(View.GONE);

        mBtnCheDoBanDem = (LinearLayout) Views.findViewById(view, R.id.btn_che_do_doc_ban_dem_menuright);
        // Night mode and save are the two menu actions wired to the shared click handler. The
        // click handler closes the drawer after each.
        mBtnCheDoBanDem.setOnClickListener(mOnClickListener);
        mBtnLuuBaiViet = (LinearLayout) Views.findViewById(view, R.id.btn_luu_bai_viet_menuright);
        mBtnLuuBaiViet.setOnClickListener(mOnClickListener);
        mImageIconCheDoMenuRight = (ImageView) Views.findViewById(view, R.id.image_icon_chedo_menuright);
        mImageIconLuuBaiViet = (ImageView) Views.findViewById(view, R.id.icon_luubaiviet);
        TextCheDo = (TextView) Views.findViewById(view, R.id.text_che_do_doc_ban_dem_menuright);
        TextCheDo.setTypeface(UIUtils.getDefaultTypeFace(this, 7));
        // Sets the menu's starting icon and label from the night flag. onStart sets them again
        // each time the activity becomes visible.
        if (!AppPreferenceManager.modeNight) {
            mImageIconCheDoMenuRight.setBackgroundResource(R.drawable.bg_icon_chedo_bandem);
            TextCheDo.setText(R.string.tat_che_do_doc_ban_dem);
        } else {
            mImageIconCheDoMenuRight.setBackgroundResource(R.drawable.bg_icon_chedo_night);
            TextCheDo.setText(R.string.bat_che_do_doc_ban_dem);
        }

        return view;
    }

    // endregion

    // region Call Back Method

    @Override
    public void calbackofDialog() {
        // Passes the dialog callback straight to the parent class and adds no extra behavior.
        super.calbackofDialog();
    }

    // endregion

    /**
     * Tam khoa cac view trong 5 giay
     *
     * @param views cac view can khoa
     */
    public void delayView3s(final View... views) {
        // Disables each non-null view so repeated taps cannot start the same share or like twice.
        // A null array or an empty array does nothing, and any exception is ignored.
        try {

            if (views != null && views.length > 0) {
                for (final View view : views) {
                    if (view != null) {
                        view.setEnabled(false);
                        // Each view re-enables itself 5000 ms later through its own message queue,
                        // even if the action it started has already finished.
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

} /* End class */

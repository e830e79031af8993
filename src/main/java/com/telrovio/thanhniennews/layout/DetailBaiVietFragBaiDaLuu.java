/*
 * Shows one saved news story as a ListView. The list header holds the title, date, featured image,
 * author block, poll and a WebView with the article HTML; the adapter lists related stories; the
 * footer holds an ad. The story comes from the constructor or from a pull-to-refresh reload, and
 * loadLayout pushes it into the header. CustomWebViewClient then reveals the article block and the
 * related list when the page finishes. Font size and night mode are read from AppPreferenceManager
 * statics on every render, while sharing, Facebook likes, poll voting and local saving run through
 * asynchronous callbacks that update the same header views.
 */
package com.telrovio.thanhniennews.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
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
import com.telrovio.thanhniennews.DetailBaiVietBaiDaLuuActivity;
import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.ThanhNienApplication;
import com.telrovio.thanhniennews.adapter.BoxBaiLienQuanAdapter;
import com.telrovio.thanhniennews.api.APIHelper;
import com.telrovio.thanhniennews.base.BaseFragment;
import com.telrovio.thanhniennews.gui.ItemPoll;
import com.telrovio.thanhniennews.interfaceapp.EventFaceBookListener;
import com.telrovio.thanhniennews.interfaceapp.IApiListener;
import com.telrovio.thanhniennews.object.ObjBaiViet;
import com.telrovio.thanhniennews.object.ObjComment;
import com.telrovio.thanhniennews.object.ObjItemBox;
import com.telrovio.thanhniennews.object.ObjPoll;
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
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * API listeners in this class do their UI work through
 * mDetailBaiVietBaiDaLuuActivity.runOnUiThread, and the Facebook and Twitter flows go through that
 * activity's login pieces, so most paths dereference that field and expect it to be set before
 * they run.
 */
public class DetailBaiVietFragBaiDaLuu extends BaseFragment {

    private DetailBaiVietBaiDaLuuActivity mDetailBaiVietBaiDaLuuActivity;
    private LinearLayout mLayoutLoadding, mLayoutTacgia, mBtnVideoShow, mLayoutBaiViet, mBtnImageShow,
            mBtnThongtinTacGia;
    private ListView mListView;
    /**
     * ViewEmptyLoad is the header placeholder shown until the page finishes; ViewLineBaiLienQuan
     * is the divider above the related list and also the view whose handler runs the
     * onPageFinished work.
     */
    private View vRoot, ViewLineBaiLienQuan, ViewEmptyLoad;
    private BoxBaiLienQuanAdapter mBoxBaiLienQuanAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ObjBaiViet mObjBaiViet;
    private ImageView mImageView, mImageIconVideo, mImageTacGia, mImageIconImage;
    private TextView mTextTitle, mTextDateTime, mTextVideo, mTextImage, mNameTextTacGia, mTextThongbaoLoi;
    private Button mBtnShareFacebook, mBtnShareGoogle, mBtnShareTwitter, mBtnLikeStory;
    private WebView wvContent;
    /**
     * mAdView sits in the header and mAdView1 in the footer; the publisher banners are looked up
     * but kept hidden in every shown path.
     */
    private AdView mAdView, mAdView1;
    private ProgressBar mProgressBarLike;
    private PublisherAdView mPublisherAdView, mPublisherAdView1;
    private boolean isBackTask = true;

    /**
     * total_page and page_comment are written only by mIApiListenergetComment: total_page takes
     * the reply's page count, and page_comment, starting at 1, grows by one for each reply that
     * carries total_page.
     */
    private int total_page = 0;
    private int page_comment = 1;
    /**
     * Replaced wholesale by each comment reply's "comments" array rather than appended to, and
     * null until the first such reply arrives.
     */
    private ArrayList<ObjComment> ListComment;

    private TextView mTextBaiLienQuan, mTextThamDo, mTextTitleThamDo;
    private LinearLayout mLayoutThamdo, mLayoutThamdoData;
    private Button mBtnBieuQuyet;
    /**
     * Filled by mIApiListener from each poll reply; the vote confirmation reads its poll id to
     * send the chosen answer.
     */
    private ObjPoll mObjPoll;

    /**
     * Used when the system re-creates the fragment through the no-argument constructor; the story
     * is then null, so loadLayout leaves the header untouched and a pull-to-refresh stops at once.
     */
    public DetailBaiVietFragBaiDaLuu() {

    }

    /**
     * Lets a host whose class fails the simple-name check in onAttach still supply the activity
     * reference that the listeners and share flows use.
     */
    public void setmDetailBaiVietViewPageFragBaiDaLuu(DetailBaiVietBaiDaLuuActivity mDetailBaiVietBaiDaLuuActivity) {
        this.mDetailBaiVietBaiDaLuuActivity = mDetailBaiVietBaiDaLuuActivity;
    }

    /**
     * Holds the story from construction so that injectViews can render it through loadLayout
     * without waiting for a network call.
     */
    public DetailBaiVietFragBaiDaLuu(ObjBaiViet objBaiViet) {
        mObjBaiViet = objBaiViet;
    }

    public ObjBaiViet getmObjBaiViet() {
        return mObjBaiViet;
    }


    /**
     * These getters expose the comment state that mIApiListenergetComment fills in; both read as
     * their initial values (0 and null) until a comment reply has been parsed.
     */
    public int getTotal_page() {
        return total_page;
    }

    public ArrayList<ObjComment> getListComment() {
        return ListComment;
    }

    /**
     * Returns an empty string instead of null when there is no story or the story has no id, so
     * callers can compare ids without a null check.
     */
    public String getStoryid() {
        if (mObjBaiViet != null) {
            if (mObjBaiViet.getStoryid() != null) {
                return mObjBaiViet.getStoryid();
            }
        }
        return "";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Compares simple class names, so only an activity whose simple name matches is cast and
        // kept; any other host leaves the field as it was, for example as set through the setter.
        if (activity.getClass().getSimpleName().equals(DetailBaiVietBaiDaLuuActivity.class.getSimpleName())) {
            mDetailBaiVietBaiDaLuuActivity = (DetailBaiVietBaiDaLuuActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the container attaches the returned view itself; the child
        // views are looked up later in injectViews.
        View view = inflater.inflate(R.layout.frag_detailbaiviet, container, false);
        return view;
    }

    /**
     * <p/>
     * Called when have dependency need to be injected.
     */
    @Override
    protected void injectDependencies() {
        super.injectDependencies();
    }

    @Override
    protected void injectViews(View rootView) {
        super.injectViews(rootView);
        // vRoot and the adapter must exist before headerDetailView runs, because that method ends
        // with checklayoutNight, which sets vRoot's background and calls notifyDataSetChanged on
        // the adapter.
        vRoot = Views.findViewById(rootView, R.id.view_root);
        mLayoutLoadding = (LinearLayout) Views.findViewById(rootView, R.id.layoutloadding);
        // The loading overlay stays visible until CustomWebViewClient.onPageFinished hides it
        // after the article HTML has rendered.
        mLayoutLoadding.setVisibility(View.VISIBLE);
        mListView = (ListView) Views.findViewById(rootView, R.id.list_view_detailbaiviet);
        mBoxBaiLienQuanAdapter = new BoxBaiLienQuanAdapter(getActivity());
        View headerView = headerDetailView();
        headerView.setClickable(false);
        // Header and footer are added before setAdapter, which ListView required on older Android
        // releases; the header then takes position 0 in item click callbacks.
        mListView.addHeaderView(headerView);
        View mFooterView = footerDetailView();
        mFooterView.setClickable(false);
        mListView.addFooterView(mFooterView);
        mListView.setAdapter(mBoxBaiLienQuanAdapter);
        mSwipeRefreshLayout = (SwipeRefreshLayout) Views.findViewById(rootView, R.id.load_more_list_view_ptr_frame);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A fragment built without a story has no id to reload, so the spinner is
                // cancelled straight away.
                if (mObjBaiViet == null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // A fresh APIHelper per refresh; mIApiListenerget parses the reply, replaces
                // mObjBaiViet and calls loadLayout again, and each of its success and error
                // outcomes stops the spinner.
                APIHelper mAPIHelper = new APIHelper(mDetailBaiVietBaiDaLuuActivity);
                mAPIHelper.setmIApiListener(mIApiListenerget);
                mAPIHelper.getStory(mObjBaiViet.getStoryid(), false);
            }
        });
        // Renders the constructor-supplied story into the header views; it must follow
        // headerDetailView because it writes into the views that method binds.
        loadLayout();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Positions count the header as index 0, so the first related story arrives here
                // as position 1.
                GKIMLog.l(2, TAG + "onItemClick position" + position);
                // The row shrinks to 0.8 and springs back to full size before its tag is read, so
                // the visual feedback finishes before any handling.
                ViewAnimator.animate(view).scale(1, 0.8f, 1f).onEnd(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        if (view.getTag(R.layout.item_boxbailenquan) != null) {
                            if (mObjBaiViet.getRelated_posts() != null) {
                                ObjItemBox obj = (ObjItemBox) view.getTag(R.layout.item_boxbailenquan);
                            }
                        }
                    }
                }).start();
            }
        });


    }

    @Override
    public void onStart() {
        super.onStart();
        ///GA
        Tracker t = ((ThanhNienApplication) getActivity().getApplication()).getDefaultTracker();
        t.setScreenName("storyViewDetail");
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // Reapplies night mode and font size on every start, so a change made elsewhere shows
        // after returning; when the story has content this also reloads the WebView HTML.
        checklayoutNight();

    }


    /**
     * Called when activity is about to be visible to the user.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The two AdViews follow the fragment lifecycle: resumed here, paused before
        // super.onPause, and destroyed before super.onDestroyView.
        if (mAdView != null) mAdView.resume();
        if (mAdView1 != null) mAdView1.resume();
    }


    @Override
    public void onPause() {
        if (mAdView != null) mAdView.pause();
        if (mAdView1 != null) mAdView1.pause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Destroying both ads here releases them together with the header and footer views; the
        // null checks cover views that were never created.
        if (mAdView != null) mAdView.destroy();
        if (mAdView1 != null) mAdView1.destroy();
        super.onDestroyView();
    }

    /**
     * Starts a web-only Facebook login with read permissions; the Boolean true stored on the
     * listener tells its onSuccess to open the share dialog. The listener is handed to the
     * activity only when that reference exists. This login runs on every Facebook share tap, even
     * when a token is already present.
     */
    public void loginShare() {

        if (mDetailBaiVietBaiDaLuuActivity != null) {
            mEventFaceBookListener.setObj(true);
            mDetailBaiVietBaiDaLuuActivity.setmEventFaceBookListener(mEventFaceBookListener);
        }

        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
        LoginManager.getInstance().logInWithReadPermissions(
                getActivity(),
                Arrays.asList("public_profile", "user_friends",
                        "email", "user_about_me",
                        "user_posts"));

    }

    /**
     * Same login as loginShare, but stores false on the listener so a successful login leads to
     * the like lookup and, if no like exists, the like itself.
     */
    public void loginLike() {

        if (mDetailBaiVietBaiDaLuuActivity != null) {
            mEventFaceBookListener.setObj(false);
            mDetailBaiVietBaiDaLuuActivity.setmEventFaceBookListener(mEventFaceBookListener);
        }

        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
        LoginManager.getInstance().logInWithReadPermissions(
                getActivity(),
                Arrays.asList("public_profile", "user_friends",
                        "email", "user_about_me",
                        "user_posts"));

    }



    /**
     * Receives the Facebook login result through the activity; the Boolean kept in its object slot
     * chooses between sharing and liking.
     */
    private EventFaceBookListener mEventFaceBookListener = new EventFaceBookListener() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            GKIMLog.l(4, "loginResult: " + loginResult.getAccessToken());
            // Sharing is the default when no flag was stored on the listener.
            Boolean isShare = true;
            if (getObj() != null) {
                GKIMLog.l(4, "getObj: " + getObj());
                isShare = (Boolean) getObj();
            }
            GKIMLog.l(4, "isShare: " + isShare);
            GKIMLog.l(4, "mObjBaiViet: " + mObjBaiViet.getStorytitle());
            if (isShare) {

                ///GA
                Tracker t1 = ((ThanhNienApplication) mDetailBaiVietBaiDaLuuActivity.getApplication()).getDefaultTracker();
                // A story_shared event with action Facebook is sent before the dialog opens, so it
                // is counted even if the user then cancels.
                t1.send(new HitBuilders.EventBuilder().setCategory("story_shared").setAction("Facebook").build());

                ShareDialog shareDialog = new ShareDialog(mDetailBaiVietBaiDaLuuActivity);
                // The dialog opens only if the SDK reports it can show link content; otherwise the
                // login ends with nothing shown.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    // Section title becomes the content title, story title the description and the
                    // share URL the link; each missing value falls back to an empty string.
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentTitle(mObjBaiViet != null && mObjBaiViet.getSectiontitle() != null ? mObjBaiViet.getSectiontitle() : "")
                            .setContentDescription(mObjBaiViet != null && mObjBaiViet.getStorytitle() != null ? mObjBaiViet.getStorytitle() : "")
                            .setContentUrl(Uri.parse(mObjBaiViet != null && mObjBaiViet.getShare_url() != null ? mObjBaiViet.getShare_url() : ""))

                            .build();
                    shareDialog.show(linkContent);
                }
            } else {

                // The like path re-checks for an existing like first: checklikeAnUrl with true
                // posts a like only when the graph lookup finds none.
                if (AccessToken.getCurrentAccessToken() != null) {
                    if (mObjBaiViet != null && mObjBaiViet.getShare_url() != null) {
                        checklikeAnUrl(mObjBaiViet.getShare_url(), true);
                    }
                }

            }
        }

        @Override
        public void onSuccessGoogle(GoogleSignInResult loginResult) {

        }


    };

    /**
     * Builds the ListView header and binds every header field used elsewhere: poll views, error
     * text, like progress, share buttons, title and media labels, author block, WebView and the
     * top ad. It ends by calling checklayoutNight and setFontPage, which read views bound earlier
     * in this same method.
     */
    private View headerDetailView() {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because ListView.addHeaderView attaches it later and
        // supplies the list's layout params.
        View view = inflater.inflate(R.layout.header_detailbaiviet, null);
        mBtnBieuQuyet = (Button) Views.findViewById(view, R.id.btn_bieuquyet);
        mBtnBieuQuyet.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 3));
        mBtnBieuQuyet.setOnClickListener(mOnClickListener);
        mLayoutThamdo = (LinearLayout) Views.findViewById(view, R.id.layout_thamdo_menuright);
        // The poll block stays hidden until mIApiListener has a poll to show.
        mLayoutThamdo.setVisibility(View.GONE);
        mLayoutThamdoData = (LinearLayout) Views.findViewById(view, R.id.layout_thamdo_data);
        mTextTitleThamDo = (TextView) Views.findViewById(view, R.id.text_content_tham_do);
        mTextTitleThamDo.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 3));
        mTextThamDo = (TextView) Views.findViewById(view, R.id.text_tham_do);
        mTextThamDo.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 3));

        ViewEmptyLoad = Views.findViewById(view, R.id.layoutempty_loadweb);
        // This placeholder stays visible until onPageFinished hides it on the UI thread.
        ViewEmptyLoad.setVisibility(View.VISIBLE);
        ViewLineBaiLienQuan = Views.findViewById(view, R.id.line_bailienquan);

        mTextBaiLienQuan = (TextView) Views.findViewById(view, R.id.text_bailienquan);
        mLayoutBaiViet = (LinearLayout) Views.findViewById(view, R.id.layout_thongtin_datailbaiviet);
        mTextThongbaoLoi = (TextView) Views.findViewById(view, R.id.text_thongbaoloi_detailbaiviet);
        // The article block and the error text both start hidden; onPageFinished reveals the
        // first, and the refresh error callbacks reveal the second while hiding the first again.
        mLayoutBaiViet.setVisibility(View.GONE);
        mTextThongbaoLoi.setVisibility(View.GONE);
        mProgressBarLike = (ProgressBar) Views.findViewById(view, R.id.progress_like_headerdetailbaiviet_top);
        mBtnThongtinTacGia = (LinearLayout) Views.findViewById(view, R.id.btn_thongtintacgia_headerbaiviet);
        mBtnThongtinTacGia.setOnClickListener(mOnClickListener);
        mBtnVideoShow = (LinearLayout) Views.findViewById(view, R.id.btn_video_show_detailbaiviet);
        mBtnVideoShow.setOnClickListener(mOnClickListener);
        mBtnImageShow = (LinearLayout) Views.findViewById(view, R.id.btn_image_show_detailbaiviet);
        mBtnImageShow.setOnClickListener(mOnClickListener);
        mBtnLikeStory = (Button) Views.findViewById(view, R.id.btn_like_headerdetailbaiviet_top);
        mBtnLikeStory.setOnClickListener(mOnClickListener);
        mBtnShareFacebook = (Button) Views.findViewById(view, R.id.btn_facebook_headerdetailbaiviet_top);
        mBtnShareFacebook.setOnClickListener(mOnClickListener);
        mBtnShareGoogle = (Button) Views.findViewById(view, R.id.btn_google_headerdetailbaiviet_top);
        mBtnShareGoogle.setOnClickListener(mOnClickListener);
        mBtnShareTwitter = (Button) Views.findViewById(view, R.id.btn_twitter_headerdetailbaiviet_top);
        mBtnShareTwitter.setOnClickListener(mOnClickListener);

        mTextTitle = (TextView) Views.findViewById(view, R.id.text_title_detailbaiviet);
        mTextDateTime = (TextView) Views.findViewById(view, R.id.text_time_detailbaiviet);
        mImageView = (ImageView) Views.findViewById(view, R.id.image_boxfull_detailbaiviet);
        mTextVideo = (TextView) Views.findViewById(view, R.id.text_camera_detailbaiviet);
        mTextImage = (TextView) Views.findViewById(view, R.id.text_image_detailbaiviet);
        mImageIconVideo = (ImageView) Views.findViewById(view, R.id.icon_small_video_detailbaiviet);
        mImageIconImage = (ImageView) Views.findViewById(view, R.id.icon_small_image_detailbaiviet);

        mLayoutTacgia = (LinearLayout) Views.findViewById(view, R.id.layout_tacgia_detailbaiviet);
        mImageTacGia = (ImageView) Views.findViewById(view, R.id.image_tacgia_headerdetailbaiviet);
        mNameTextTacGia = (TextView) Views.findViewById(view, R.id.name_tacgia_headerdetailbaiviet);

        mTextVideo.setVisibility(View.GONE);
        mTextImage.setVisibility(View.GONE);
        mImageIconVideo.setVisibility(View.GONE);
        mImageIconImage.setVisibility(View.GONE);
        wvContent = (WebView) Views.findViewById(view, R.id.tv_content);
        WebSettings webSettings = wvContent.getSettings();
        // JavaScript is enabled so that scripts embedded in the story HTML can run inside the
        // WebView.
        webSettings.setJavaScriptEnabled(true);


        wvContent.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_CACHE_ELSE_NETWORK serves cached resources even when they are stale and goes to the
        // network only when nothing is cached.
        wvContent.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//LOAD_CACHE_ELSE_NETWORK
        wvContent.getSettings().setAppCacheEnabled(true);

        wvContent.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);


        webSettings.setDomStorageEnabled(true);
        // NARROW_COLUMNS is set here, but checklayoutNight, called a few lines below and again on
        // each onStart, switches the layout to SINGLE_COLUMN, so that is the effective setting.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSaveFormData(true);
        webSettings.setEnableSmoothTransition(true);
        // The custom client reveals the article and related list when the page finishes and keeps
        // tapped links from navigating.
        wvContent.setWebViewClient(new CustomWebViewClient());


        // Every view checklayoutNight touches has been bound above, and vRoot and the adapter were
        // set in injectViews before this method was called; moving these two calls earlier would
        // hit null fields.
        checklayoutNight();
        setFontPage();

        //QUANGCAO
        mAdView = (AdView) Views.findViewById(view, R.id.adView);
        mPublisherAdView = (PublisherAdView) Views.findViewById(view, R.id.publisherAdView);
        mPublisherAdView.setVisibility(View.GONE);
        mAdView.setVisibility(View.VISIBLE);
        // The top banner is requested as soon as the header is built, while the publisher banner
        // beside it stays hidden.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        return view;
    }

    private View footerDetailView() {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is a separate ad row, inflated without a parent for addFooterView.
        View view = inflater.inflate(R.layout.item_quangcao_detailbaiviet, null);

        //QUANGCAO
        mAdView1 = (AdView) Views.findViewById(view, R.id.adView1);
        mPublisherAdView1 = (PublisherAdView) Views.findViewById(view, R.id.publisherAdView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The footer banner starts loading now but stays hidden; onPageFinished makes it visible
        // once the article has rendered.
        mAdView1.loadAd(adRequest);
        mPublisherAdView1.setVisibility(View.GONE);
        mAdView1.setVisibility(View.GONE);
        return view;
    }


    /**
     * Title and author name get typeface style 4 from UIUtils and the other labels style 3; it
     * reads fields bound in headerDetailView, so it must run after them.
     */
    private void setFontPage() {

        mTextTitle.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 4));
        mTextDateTime.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 3));
        mTextVideo.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 3));
        mTextImage.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 3));
        mNameTextTacGia.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 4));
        mTextThongbaoLoi.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 3));
        mTextBaiLienQuan.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 3));
    }

    /**
     * Raises the WebView font size by one step, saves it and re-renders the story. The offset from
     * the fixed base size is capped at 5: with a base of 16, a size of 20 becomes 21, and a
     * further call keeps 21 but still saves and reloads.
     */
    public void TangcoChu() {
        if ((AppPreferenceManager.fontsizeWebview - AppPreferenceManager.fontsizeWebviewCoDinh) < 5) {
            AppPreferenceManager.fontsizeWebview += 1;
        }
        GKIMLog.l(4, "fontsizeWebview: " + AppPreferenceManager.fontsizeWebview);
        // Stored as a string under the key FontChu, so the chosen size is kept in preferences
        // rather than only in the static field.
        AppPreferenceManager.setjsonByKey("FontChu", "" + AppPreferenceManager.fontsizeWebview);
        // This offset, not the absolute size, is what the HTML class name carries; for example a
        // size of 21 on a base of 16 gives level 5.
        int fontsizeWedview = AppPreferenceManager.fontsizeWebview - AppPreferenceManager.fontsizeWebviewCoDinh;
        if (mObjBaiViet != null) {
            if (AppPreferenceManager.modeNight) {
                // Night mode adds white text on a black body. The stylesheet link carries the
                // current time in milliseconds as ts, so its URL differs on each render and a copy
                // cached under an earlier URL is not reused.
                String html = "<html><head><link href=\"http://cms.staging.example/css/fonts.css?ts=" + new Date().getTime() +"\" rel=\"stylesheet\"><meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /><style type=\"text/css\">@font-face {\n" +
                        "    font-family: MyFont;\n" +
                        "    src: url(\"file:///android_asset/lato-regular.ttf\")\n" +
                        "}\n" +
                        "body{color: #fff; background-color: #000;    font-size: medium;\n" +
                        "    text-align: justify;}</style></head><body>";
                // The story HTML goes between the body tags unchanged; the size class is injected
                // afterwards across the whole page.
                html += mObjBaiViet.getHtmlcontent() + "</body></html>";
                html = textsizeHtmlReplace(html, fontsizeWedview);
                // A null base URL with about:blank as the history URL loads the page as inline
                // data, so relative links inside the story have no base to resolve against.
                wvContent.loadDataWithBaseURL(null, html, "text/html", "utf-8", "about:blank");
            } else {
                String html = "<html><head><link href=\"http://cms.staging.example/css/fonts.css?ts=" + new Date().getTime() +"\" rel=\"stylesheet\"><meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /><style type=\"text/css\">@font-face {\n" +
                        "    font-family: MyFont;\n" +
                        "    src: url(\"file:///android_asset/lato-regular.ttf\")\n" +
                        "}\n" +
                        "body{    font-size: medium;\n" +
                        "    text-align: justify;}</style></head><body>";
                html += mObjBaiViet.getHtmlcontent() + "</body></html>";
                html = textsizeHtmlReplace(html, fontsizeWedview);
                wvContent.loadDataWithBaseURL(null, html, "text/html", "utf-8", "about:blank");
            }
        }
    }

    /**
     * Mirror of TangcoChu: lowers the size by one while the offset stays above -5, so the lowest
     * level is -5, then saves and reloads the same way.
     */
    public void giamCoChu() {
        GKIMLog.l(4, "giamCoChu fontsizeWebview: " + (AppPreferenceManager.fontsizeWebview - AppPreferenceManager.fontsizeWebviewCoDinh));
        // With a base of 16, a size of 12 (offset -4) becomes 11; at 11 the offset is -5, so the
        // next call leaves the size as it is.
        if ((AppPreferenceManager.fontsizeWebview - AppPreferenceManager.fontsizeWebviewCoDinh) > -5) {
            AppPreferenceManager.fontsizeWebview -= 1;
        }

        AppPreferenceManager.setjsonByKey("FontChu", "" + AppPreferenceManager.fontsizeWebview);

        int fontsizeWedview = AppPreferenceManager.fontsizeWebview - AppPreferenceManager.fontsizeWebviewCoDinh;
        if (mObjBaiViet != null) {
            if (AppPreferenceManager.modeNight) {
                String html = "<html><head><link href=\"http://cms.staging.example/css/fonts.css?ts=" + new Date().getTime() +"\" rel=\"stylesheet\"><meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /><style type=\"text/css\">@font-face {\n" +
                        "    font-family: MyFont;\n" +
                        "    src: url(\"file:///android_asset/lato-regular.ttf\")\n" +
                        "}\n" +
                        "body{color: #fff; background-color: #000;    font-size: medium;\n" +
                        "    text-align: justify;}</style></head><body>";
                html += mObjBaiViet.getHtmlcontent() + "</body></html>";
                html = textsizeHtmlReplace(html, fontsizeWedview);
                wvContent.loadDataWithBaseURL(null, html, "text/html", "utf-8", "about:blank");
            } else {
                // This day-mode template also sets the body font-family to MyFont, the face
                // declared from the bundled asset, which the other day-mode templates in this
                // class do not set.
                String html = "<html><head><link href=\"http://cms.staging.example/css/fonts.css?ts=" + new Date().getTime() +"\" rel=\"stylesheet\"><meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /><style type=\"text/css\">@font-face {\n" +
                        "    font-family: MyFont;\n" +
                        "    src: url(\"file:///android_asset/lato-regular.ttf\")\n" +
                        "}\n" +
                        "body{font-family: MyFont;\n" +
                        "    font-size: medium;\n" +
                        "    text-align: justify;}</style></head><body>";
                html += mObjBaiViet.getHtmlcontent() + "</body></html>";
                html = textsizeHtmlReplace(html, fontsizeWedview);
                wvContent.loadDataWithBaseURL(null, html, "text/html", "utf-8", "about:blank");
            }
        }
    }

    /**
     * Tags every occurrence of content-story with an extra level class so the external stylesheet
     * can size the story text by offset.
     */
    private String textsizeHtmlReplace(String html, int indexcontentstory) {
        try {
            String outputtr = html;
            String replace = "content-story";
            if (outputtr.contains(replace)) {
                // replaceAll treats the pattern as a regex, where the hyphen is literal; for
                // offset 2, class="content-story" becomes class="content-story
                // content-story-lvl2", and for offset -3 the added class is content-story-lvl-3.
                outputtr = outputtr.replaceAll(replace, replace + " content-story-lvl" + indexcontentstory);
            }
            GKIMLog.l(4, "textsizeHtmlReplace: " + outputtr);
            return outputtr;
        } catch (Exception e) {
            return html;
        }

    }

    /**
     * Applies the current day or night theme to the header, WebView, like and share buttons and
     * poll rows, and reloads the story HTML at the current size; it runs from headerDetailView and
     * from each onStart.
     */
    public void checklayoutNight() {
        WebSettings webSettings = wvContent.getSettings();
        // The WebView's default font size follows the stored absolute size, while the HTML class
        // carries only the offset from the base.
        webSettings.setDefaultFontSize(AppPreferenceManager.fontsizeWebview);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        int fontsizeWedview = AppPreferenceManager.fontsizeWebview - AppPreferenceManager.fontsizeWebviewCoDinh;
        if (AppPreferenceManager.modeNight) {
            // HTML is reloaded only when the story has content; without it the colours still
            // switch but the WebView keeps whatever it showed before.
            if (mObjBaiViet != null && mObjBaiViet.getHtmlcontent() != null) {
                String html = "<html><head><link href=\"http://cms.staging.example/css/fonts.css?ts=" + new Date().getTime() +"\" rel=\"stylesheet\"><meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /><style type=\"text/css\">@font-face {\n" +
                        "    font-family: MyFont;\n" +
                        "    src: url(\"file:///android_asset/lato-regular.ttf\")\n" +
                        "}\n" +
                        "body{color: #fff; background-color: #000;    font-size: medium;\n" +
                        "    text-align: justify;}</style></head><body>";
                html += mObjBaiViet.getHtmlcontent() + "</body></html>";
                html = textsizeHtmlReplace(html, fontsizeWedview);
                wvContent.loadDataWithBaseURL(null, html, "text/html", "utf-8", "about:blank");
            }
            vRoot.setBackgroundResource(R.drawable.color_black);
            mBtnThongtinTacGia.setBackgroundResource(R.drawable.bg_night);
            mNameTextTacGia.setTextColor(Color.parseColor("#FFFFFF"));
            wvContent.setBackgroundResource(R.drawable.color_black);
            mTextBaiLienQuan.setTextColor(Color.parseColor("#e1e1e1"));
            if (mObjBaiViet != null && mObjBaiViet.getShare_url() != null) {
                // A non-empty value stored under the share URL is the Facebook like id, so the
                // button shows the unlike image; an empty value or a missing URL shows the like
                // image.
                if (!AppPreferenceManager.getjsonByKey(mObjBaiViet.getShare_url()).equals("")) {
                    mBtnLikeStory.setBackgroundResource(R.drawable.btn_unlike_night);
                } else {
                    mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_night);
                }
            } else {
                mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_night);
            }
            mBtnShareFacebook.setBackgroundResource(R.drawable.share_fb_night);
            mBtnShareTwitter.setBackgroundResource(R.drawable.share_tw_night);
            mBtnShareGoogle.setBackgroundResource(R.drawable.share_google_night);
            // Each poll row re-applies its own colours; every child is cast to ItemPoll, so this
            // container must hold only ItemPoll views.
            if (mLayoutThamdoData != null && mLayoutThamdoData.getChildCount() > 0) {
                for (int i = 0; i < mLayoutThamdoData.getChildCount(); i++) {
                    ItemPoll itemPoll = (ItemPoll) mLayoutThamdoData.getChildAt(i);
                    if (itemPoll != null) {
                        itemPoll.checklayoutnight();
                    }
                }
            }

        } else {
            vRoot.setBackgroundResource(R.drawable.color_white);
            mBtnThongtinTacGia.setBackgroundResource(R.drawable.bg_banngay);
            mNameTextTacGia.setTextColor(Color.parseColor("#000000"));
            wvContent.setBackgroundResource(R.drawable.color_white);
            mTextBaiLienQuan.setTextColor(Color.parseColor("#616161"));
            if (mObjBaiViet != null && mObjBaiViet.getShare_url() != null) {
                if (!AppPreferenceManager.getjsonByKey(mObjBaiViet.getShare_url()).equals("")) {
                    mBtnLikeStory.setBackgroundResource(R.drawable.btn_unlike_story);
                } else {
                    mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_story);
                }
            } else {
                mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_story);
            }
            mBtnShareFacebook.setBackgroundResource(R.drawable.btn_facebook);
            mBtnShareTwitter.setBackgroundResource(R.drawable.btn_twitter);
            mBtnShareGoogle.setBackgroundResource(R.drawable.btn_google);
            if (mObjBaiViet != null && mObjBaiViet.getHtmlcontent() != null) {
                String html = "<html><head><link href=\"http://cms.staging.example/css/fonts.css?ts=" + new Date().getTime() +"\" rel=\"stylesheet\"><meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /><style type=\"text/css\">@font-face {\n" +
                        "    font-family: MyFont;\n" +
                        "    src: url(\"file:///android_asset/lato-regular.ttf\")\n" +
                        "}\n" +
                        "body{    font-size: medium;\n" +
                        "    text-align: justify;}</style></head><body>";
                html += mObjBaiViet.getHtmlcontent() + "</body></html>";
                html = textsizeHtmlReplace(html, fontsizeWedview);
                wvContent.loadDataWithBaseURL(null, html, "text/html", "utf-8", "about:blank");
            }
            if (mLayoutThamdoData != null && mLayoutThamdoData.getChildCount() > 0) {
                for (int i = 0; i < mLayoutThamdoData.getChildCount(); i++) {
                    ItemPoll itemPoll = (ItemPoll) mLayoutThamdoData.getChildAt(i);
                    if (itemPoll != null) {
                        itemPoll.checklayoutnight();
                    }
                }
            }
        }

        // Tells the adapter its data changed so the visible related-story rows are rebound after
        // the theme switch.
        mBoxBaiLienQuanAdapter.notifyDataSetChanged();
    }

    /**
     * Pushes mObjBaiViet into the header: like state, title, date, article HTML, featured image,
     * media counts, author block and, when the story matches the activity's current item, the poll
     * and saved-state icon. A null story changes nothing. It runs when the views are created and
     * after each successful refresh.
     */
    private void loadLayout() {
        if (mObjBaiViet != null) {
            if (mObjBaiViet.getShare_url() != null) {
                // Runs only with a Facebook token and a share URL; the lookup with false updates
                // the like button but never posts a like.
                if (AccessToken.getCurrentAccessToken() != null) {
                    checklikeAnUrl(mObjBaiViet.getShare_url(), false);
                }
            }

            if (mObjBaiViet.getStorytitle() != null) {
                mTextTitle.setText(mObjBaiViet.getStorytitle());
            }
            if (mObjBaiViet.getStorydate() != null) {
                // The stored story date is converted to display text by UIUtils before it is
                // shown.
                String time = UIUtils.convertSecondToDateTime(mObjBaiViet.getStorydate());
                mTextDateTime.setText(time);
            }
            if (mObjBaiViet.getHtmlcontent() != null) {
                wvContent.setDrawingCacheEnabled(false);
                wvContent.setBackgroundColor(Color.TRANSPARENT);
                int fontsizeWedview = AppPreferenceManager.fontsizeWebview - AppPreferenceManager.fontsizeWebviewCoDinh;

                if (AppPreferenceManager.modeNight) {
                    String html = "<html><head><link href=\"http://cms.staging.example/css/fonts.css?ts=" + new Date().getTime() +"\" rel=\"stylesheet\"><meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /><style type=\"text/css\">@font-face {\n" +
                            "    font-family: MyFont;\n" +
                            "    src: url(\"file:///android_asset/lato-regular.ttf\")\n" +
                            "}\n" +
                            "body{color: #fff; background-color: #000;    font-size: medium;\n" +
                            "    text-align: justify;}</style></head><body>";
                    html += mObjBaiViet.getHtmlcontent() + "</body></html>";
                    html = textsizeHtmlReplace(html, fontsizeWedview);
                    wvContent.loadDataWithBaseURL(null, html, "text/html", "utf-8", "about:blank");
                } else {
                    String html = "<html><head><link href=\"http://cms.staging.example/css/fonts.css?ts=" + new Date().getTime() +"\" rel=\"stylesheet\"><meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /><style type=\"text/css\">@font-face {\n" +
                            "    font-family: MyFont;\n" +
                            "    src: url(\"file:///android_asset/lato-regular.ttf\")\n" +
                            "}\n" +
                            "body{    font-size: medium;\n" +
                            "    text-align: justify;}</style></head><body>";
                    html += mObjBaiViet.getHtmlcontent() + "</body></html>";
                    html = textsizeHtmlReplace(html, fontsizeWedview);
                    wvContent.loadDataWithBaseURL(null, html, "text/html", "utf-8", "about:blank");

                }

                // clearCache(true) empties the WebView cache, disk files included, after the load
                // call has been issued.
                wvContent.clearCache(true);
                wvContent.setScrollbarFadingEnabled(false);

                wvContent.setVisibility(View.VISIBLE);

            }
            // The featured image goes through Universal Image Loader with the shared display
            // options; the listener only sets the placeholder when loading starts and does nothing
            // on failure or cancel.
            if (mObjBaiViet.getFeaturedImage() != null) {
                ImageLoader.getInstance().displayImage(mObjBaiViet.getFeaturedImage(), mImageView, AppPreferenceManager.getOptionImage(),
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri,
                                                         View view) {
                                mImageView.setImageResource(R.drawable.tn_placeholder);

                            }

                            @Override
                            public void onLoadingFailed(String imageUri,
                                                        View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view, final Bitmap loadedImage) {
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri,
                                                           View view) {
                            }
                        }
                );
            }
            // The image list is stored as the button's tag for the click handler to pass to
            // ShowImageDialog; with no images the tag is cleared, so a tap on the button does
            // nothing.
            if (mObjBaiViet.getImages() != null && mObjBaiViet.getImages().size() > 0) {
                mTextImage.setVisibility(View.VISIBLE);
                mImageIconImage.setVisibility(View.VISIBLE);
                mTextImage.setText("" + mObjBaiViet.getImages().size());
                mBtnImageShow.setTag(mObjBaiViet.getImages());
            } else {
                mBtnImageShow.setTag(null);
            }
            // The video list is kept on its button's tag in the same way, and a story without
            // videos clears that tag.
            if (mObjBaiViet.getVideos() != null && mObjBaiViet.getVideos().size() > 0) {
                mTextVideo.setVisibility(View.VISIBLE);
                mImageIconVideo.setVisibility(View.VISIBLE);
                mTextVideo.setText("" + mObjBaiViet.getVideos().size());
                mBtnVideoShow.setTag(mObjBaiViet.getVideos());
            } else {
                mBtnVideoShow.setTag(null);
            }
            // The avatar is reset first, so a refreshed story without an author image does not
            // keep the previous picture.
            mImageTacGia.setImageResource(R.drawable.avatar_icon);
            if (mObjBaiViet.getAuthor() != null) {
                // The author block is shown and made clickable only when both the image URL and
                // the name are present; the AuthorEntity tag is what the author click handler
                // reads.
                if (mObjBaiViet.getAuthor().getFeaturedImage() != null && mObjBaiViet.getAuthor().getAuthorName() != null) {
                    mLayoutTacgia.setVisibility(View.VISIBLE);
                    mNameTextTacGia.setText(mObjBaiViet.getAuthor().getAuthorName());
                    mBtnThongtinTacGia.setTag(mObjBaiViet.getAuthor());

                    // Only a known author makes the author block clickable; the other two
                    // branches leave it non-clickable.
                    mBtnThongtinTacGia.setClickable(true);
                    // An empty image URL skips the loader and keeps the default avatar; loading
                    // start, failure and cancel also fall back to it.
                    if (!mObjBaiViet.getAuthor().getFeaturedImage().equals("")) {
                        ImageLoader.getInstance().displayImage(mObjBaiViet.getAuthor().getFeaturedImage(), mImageTacGia, AppPreferenceManager.getOptionImage(),
                                new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri,
                                                                 View view) {
                                        mImageTacGia.setImageResource(R.drawable.avatar_icon);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri,
                                                                View view, FailReason failReason) {
                                        mImageTacGia.setImageResource(R.drawable.avatar_icon);

                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri,
                                                                  View view, Bitmap loadedImage) {

                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri,
                                                                   View view) {
                                        mImageTacGia.setImageResource(R.drawable.avatar_icon);

                                    }
                                }
                        );
                    } else {
                        mImageTacGia.setImageResource(R.drawable.avatar_icon);
                    }
                } else {
                    mBtnThongtinTacGia.setClickable(false);
                }

            } else {
                mBtnThongtinTacGia.setClickable(false);
            }

            // The poll and the saved-state icon are handled only when this story's id equals the
            // id of the activity's current item.
            if (mDetailBaiVietBaiDaLuuActivity != null) {
                if (mDetailBaiVietBaiDaLuuActivity.mObjItemBox != null && mDetailBaiVietBaiDaLuuActivity.mObjItemBox.getStoryid() != null
                        && mObjBaiViet.getStoryid() != null) {
                    if (mDetailBaiVietBaiDaLuuActivity.mObjItemBox.getStoryid().equals(mObjBaiViet.getStoryid())) {
                        // The activity's current item is replaced with this full story object, so
                        // the activity holds the complete data for the matching id.
                        mDetailBaiVietBaiDaLuuActivity.mObjItemBox = mObjBaiViet;
                        // A non-empty poll id triggers a poll fetch with isReload false; an empty
                        // or missing one hides the poll block.
                        if (mObjBaiViet.getPoll_id() != null && !mObjBaiViet.getPoll_id().equals("")) {
                            getPollAPI(mObjBaiViet.getPoll_id(), false);
                        } else {
                            if (mLayoutThamdo != null) {
                                mLayoutThamdo.setVisibility(View.GONE);
                            }
                        }
                        // Show whether this story is already saved locally
                        NoSQL.with(mDetailBaiVietBaiDaLuuActivity).using(ObjBaiViet.class)
                                .bucketId("bucket")
                                .entityId(mObjBaiViet.getStoryid())
                                .retrieve(new RetrievalCallback<ObjBaiViet>() {
                                    @Override
                                    public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> data) {
                                        GKIMLog.l(4, "SIZENEW: " + data.size());
                                        // Any entity stored under this id in the bucket means the
                                        // story is saved, so the pin shows the delete image; no
                                        // entity shows the plain pin.
                                        if (data.size() > 0) {
                                            mDetailBaiVietBaiDaLuuActivity.mImageIconLuuBaiViet.setBackgroundResource(R.drawable.bg_pin_delete);
                                        } else {
                                            mDetailBaiVietBaiDaLuuActivity.mImageIconLuuBaiViet.setBackgroundResource(R.drawable.bg_pin_icon);
                                        }

                                    }
                                });


                    }
                }

            }
            if (mDetailBaiVietBaiDaLuuActivity != null) {
                // The activity refreshes its title after every render, whether or not the ids
                // matched.
                mDetailBaiVietBaiDaLuuActivity.thayDoiTitle();
            }
        }
    }

    /**
     * Toggles local storage of the story in the NoSQL bucket named bucket, keyed by story id, and
     * sets the given view's background to the new state. Nothing happens without a story or an id.
     */
    public void LuuBaiViet(final View view) {

        if (mObjBaiViet != null) {
            {
                if (mObjBaiViet != null) {
                    if (mObjBaiViet.getStoryid() != null) {

                        // Toggle: delete the story if already saved, otherwise save it
                        NoSQL.with(mDetailBaiVietBaiDaLuuActivity).using(ObjBaiViet.class)
                                .bucketId("bucket")
                                .entityId(mObjBaiViet.getStoryid())
                                .retrieve(new RetrievalCallback<ObjBaiViet>() {
                                    @Override
                                    public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> data) {
                                        GKIMLog.l(4, "SIZENEW: " + data.size());
                                        // Delete and save are issued inside the lookup callback
                                        // without waiting for them to complete; the icon changes
                                        // at once to the state the call aims for.
                                        if (data.size() > 0) {
                                            NoSQL.with(mDetailBaiVietBaiDaLuuActivity).using(ObjBaiViet.class)
                                                    .bucketId("bucket")
                                                    .entityId(mObjBaiViet.getStoryid())
                                                    .delete();
                                            view.setBackgroundResource(R.drawable.bg_pin_icon);
                                        } else {
                                            // The whole ObjBaiViet is stored as the entity data
                                            // under the story id, so the saved copy carries every
                                            // field of the story.
                                            NoSQLEntity<ObjBaiViet> entity = new NoSQLEntity<>("bucket", mObjBaiViet.getStoryid());
                                            entity.setData(mObjBaiViet);
                                            NoSQL.with(mDetailBaiVietBaiDaLuuActivity).using(ObjBaiViet.class)
                                                    .save(entity);
                                            view.setBackgroundResource(R.drawable.bg_pin_delete);
                                        }
                                    }
                                });
                    }
                }
            }
        }

    }

    /**
     * Handles the article page load: reveals the article and related list when loading ends and
     * keeps links from navigating.
     */
    private class CustomWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Only when the related list is non-null are the loading overlay, placeholder and
            // article block switched and the footer ad shown; a null list just hides the related
            // heading and divider.
            if (mObjBaiViet != null && mObjBaiViet.getRelated_posts() != null) {
                // Posting through a header view queues these view changes on the UI thread.
                ViewLineBaiLienQuan.post(new Runnable() {
                    @Override
                    public void run() {
                        mPublisherAdView1.setVisibility(View.GONE);
                        mAdView1.setVisibility(View.VISIBLE);
                        mLayoutLoadding.setVisibility(View.GONE);
                        mLayoutBaiViet.setVisibility(View.VISIBLE);
                        if (ViewEmptyLoad != null)
                            ViewEmptyLoad.setVisibility(View.GONE);
                        // The adapter takes the related list; an empty list still clears the
                        // overlay but hides the heading and divider.
                        mBoxBaiLienQuanAdapter.changeDataSet(mObjBaiViet.getRelated_posts());
                        if (mObjBaiViet.getRelated_posts().size() > 0) {
                            mTextBaiLienQuan.setVisibility(View.VISIBLE);
                            ViewLineBaiLienQuan.setVisibility(View.VISIBLE);
                        } else {
                            mTextBaiLienQuan.setVisibility(View.GONE);
                            ViewLineBaiLienQuan.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                mTextBaiLienQuan.setVisibility(View.GONE);
                ViewLineBaiLienQuan.setVisibility(View.GONE);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading any tapped link, and nothing here
            // opens it another way, so links inside the article do nothing.
            return true;
        }
    }

    /**
     * Disables each non-null view and re-enables it 5000 ms later through that view's own message
     * queue, blocking repeated taps while a login, share or like starts. Any exception is
     * swallowed.
     */
    public void delayView3s(final View... views) {
        try {
            if (views != null && views.length > 0) {
                for (final View mView : views) {
                    if (mView != null) {
                        mView.setEnabled(false);
                        mView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mView.setEnabled(true);
                            }
                        }, 5000);
                    }
                }
            }

        } catch (Exception e) {
        }
    }


    /**
     * Routes header taps by view id; the share and like buttons are locked with delayView3s, the
     * author, image and vote buttons with delayView.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_facebook_headerdetailbaiviet_top: {
                    delayView3s(v);
                    loginShare();
                }
                break;
                case R.id.btn_like_headerdetailbaiviet_top: {
                    delayView3s(v);
                    // With a token the like is posted only if no like id is stored for the share
                    // URL, so an already-liked story ignores the tap. Without a token loginLike
                    // runs, and the like follows a successful login.
                    if (AccessToken.getCurrentAccessToken() != null) {
                        GKIMLog.l(4, "LIke URL" + mObjBaiViet.getShare_url());
                        GKIMLog.l(4, "getStorytitle URL" + mObjBaiViet.getStorytitle());
                        String idbaiviet = "";
                        idbaiviet = AppPreferenceManager.getjsonByKey(mObjBaiViet.getShare_url());
                        if (idbaiviet.equals("")) {
                            ///GA
                            Tracker t2 = ((ThanhNienApplication) mDetailBaiVietBaiDaLuuActivity.getApplication()).getDefaultTracker();
                            // The story_liked event is sent before the graph request, so it counts
                            // attempts rather than confirmed likes.
                            t2.send(new HitBuilders.EventBuilder().setCategory("story_liked").setAction("Facebook").build());
                            likeAnUrl(mObjBaiViet.getShare_url());
                        }
                    } else {
                        loginLike();
                    }
                }
                break;
                case R.id.btn_twitter_headerdetailbaiviet_top: {
                    delayView3s(v);

                    ///GA
                    Tracker t13 = ((ThanhNienApplication) mDetailBaiVietBaiDaLuuActivity.getApplication()).getDefaultTracker();
                    t13.send(new HitBuilders.EventBuilder().setCategory("story_shared").setAction("Twitter").build());
                    // Twitter sharing goes through the activity's login button: this fragment's
                    // callback is attached and a click is simulated, so the login flow runs and
                    // success opens the tweet composer.
                    if (mDetailBaiVietBaiDaLuuActivity.mTwitterLoginButton != null) {
                        mDetailBaiVietBaiDaLuuActivity.mTwitterLoginButton.setCallback(callback);
                        mDetailBaiVietBaiDaLuuActivity.mTwitterLoginButton.callOnClick();
                    }


                }
                break;
                case R.id.btn_google_headerdetailbaiviet_top: {
                    delayView3s(v);

                    ///GA
                    Tracker t0 = ((ThanhNienApplication) mDetailBaiVietBaiDaLuuActivity.getApplication()).getDefaultTracker();
                    t0.send(new HitBuilders.EventBuilder().setCategory("story_shared").setAction("Google+").build());

                    // The Google+ share intent carries the story title as text and the share URL
                    // as content, with empty strings when either is missing; the result comes back
                    // under request code 0.
                    Intent shareIntent = new PlusShare.Builder(mDetailBaiVietBaiDaLuuActivity)
                            .setType("text/plain")
                            .setText((mObjBaiViet != null && mObjBaiViet.getStorytitle() != null ? mObjBaiViet.getStorytitle() : ""))
                            .setContentUrl(Uri.parse(mObjBaiViet != null && mObjBaiViet.getShare_url() != null ? mObjBaiViet.getShare_url() : ""))
                            .getIntent();

                    startActivityForResult(shareIntent, 0);
                }
                break;
                case R.id.btn_thongtintacgia_headerbaiviet: {
                    delayView(v);
                    // The tag is the AuthorEntity set by loadLayout; without it nothing opens.
                    if (v.getTag() != null) {
                        ObjBaiViet.AuthorEntity authorEntity = (ObjBaiViet.AuthorEntity) v.getTag();
                        ThongTinTacGiaDialog dialog = new ThongTinTacGiaDialog();
                        dialog.setmAuthorEntity(authorEntity);
                        if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {

                        } else {
                            dialog.show(getChildFragmentManager(), "TUTORIAL_PEOPLE");
                        }
                    }
                }
                break;
                case R.id.btn_image_show_detailbaiviet: {
                    delayView(v);
                    // The tag holds the image list from loadLayout, passed to ShowImageDialog; a
                    // story without images has no tag and the tap does nothing.
                    if (v.getTag() != null) {
                        ArrayList tag = (ArrayList) v.getTag();
                        ShowImageDialog dialog = new ShowImageDialog();
                        dialog.setListBox(tag);
                        if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {

                        } else {
                            dialog.show(getChildFragmentManager(), "ShowImageDialog");
                        }
                    }
                }
                break;
                case R.id.btn_bieuquyet: {
                    delayView(v);
                    boolean ischeck = false;

                    // Scans every poll row for a checked answer; with none checked the vote button
                    // does nothing, and with one the confirmation dialog opens.
                    if (mLayoutThamdoData != null && mLayoutThamdoData.getChildCount() > 0) {
                        for (int i = 0; i < mLayoutThamdoData.getChildCount(); i++) {
                            ItemPoll itemPoll = (ItemPoll) mLayoutThamdoData.getChildAt(i);
                            if (itemPoll != null) {
                                if (itemPoll.getcheck()) {
                                    ischeck = true;
                                }
                            }
                        }
                    }
                    if (ischeck) {
                        final MaterialDialog mMaterialDialog = new MaterialDialog(mDetailBaiVietBaiDaLuuActivity);
                        mMaterialDialog.setMessage("" + getString(R.string.ban_co_muon_gui_tham_do_nay));
                        mMaterialDialog.setPositiveButton(getString(R.string.co), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // On yes, the first checked row's AnswersEntity tag supplies the
                                // answer id, and updatePollAPI sends it together with the current
                                // poll id.
                                if (mLayoutThamdoData != null && mLayoutThamdoData.getChildCount() > 0) {
                                    for (int i = 0; i < mLayoutThamdoData.getChildCount(); i++) {
                                        ItemPoll itemPoll = (ItemPoll) mLayoutThamdoData.getChildAt(i);
                                        if (itemPoll != null) {
                                            if (itemPoll.getcheck()) {
                                                // Send the selected answer
                                                if (itemPoll.getTag() != null) {
                                                    ObjPoll.AnswersEntity obj = (ObjPoll.AnswersEntity) itemPoll.getTag();
                                                    if (obj != null && obj.getAnswer_id() != null) {
                                                        if (mObjPoll != null && mObjPoll.getPoll_id() != null) {
                                                            updatePollAPI(mObjPoll.getPoll_id(), obj.getAnswer_id());
                                                        }
                                                    }

                                                }
                                                // Stops at the first checked row, so at most one
                                                // vote is sent per confirmation.
                                                break;
                                            }
                                        }
                                    }
                                }
                                // The dialog closes whether or not a vote was sent.
                                mMaterialDialog.dismiss();
                            }
                        });
                        mMaterialDialog.setNegativeButton(getString(R.string.khong), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
                        mMaterialDialog.show();
                    }
                }
                break;
                default:
                    break;
            }
        }
    };
    /**
     * Handles the pull-to-refresh story reload: parses data into a new ObjBaiViet and renders it,
     * or shows an error line carrying the story id.
     */
    private IApiListener mIApiListenerget = new IApiListener() {
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson: " + textJson);
            if (textJson.has("data")) {
                try {
                    // Two runnables are queued in order on the UI thread: the first replaces the
                    // story and re-renders, the second hides the error text and stops the spinner,
                    // even when parsing in the first failed.
                    mDetailBaiVietBaiDaLuuActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                JSONObject jsonObject;
                                jsonObject = textJson.getJSONObject("data");
                                GKIMLog.l(4, "jsonObject: " + jsonObject);
                                Gson gson = new Gson();
                                // mObjBaiViet is replaced, not merged, so every later read sees
                                // the refreshed story.
                                mObjBaiViet = gson.fromJson(jsonObject.toString(), ObjBaiViet.class);
                                loadLayout();


                            } catch (final Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    mDetailBaiVietBaiDaLuuActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTextThongbaoLoi.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A reply without data still stops the spinner and leaves the current story on
                // screen.
                mDetailBaiVietBaiDaLuuActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }

        }

        @Override
        public void onError500() {
            // A server error hides the article block and shows an error message with the current
            // story id in its place.
            mDetailBaiVietBaiDaLuuActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mLayoutBaiViet.setVisibility(View.GONE);
                    mTextThongbaoLoi.setVisibility(View.VISIBLE);
                    mTextThongbaoLoi.setText("Không tải được dữ liệu. Lỗi 500. ID bài viết: " + mObjBaiViet.getStoryid());
                }
            });
        }

        @Override
        public void onSuccess400() {
            // Handled like onError500, with its own message text.
            mDetailBaiVietBaiDaLuuActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mLayoutBaiViet.setVisibility(View.GONE);
                    mTextThongbaoLoi.setVisibility(View.VISIBLE);
                    mTextThongbaoLoi.setText("Không tải được dữ liệu. Lỗi 404. ID bài viết: " + mObjBaiViet.getStoryid());
                }
            });
        }
    };
    /**
     * Parses one comment reply into the page count, the page counter and the comment list.
     */
    private IApiListener mIApiListenergetComment = new IApiListener() {
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson mIApiListenergetComment: " + textJson);

            if (textJson.has("data")) {
                try {
                    mDetailBaiVietBaiDaLuuActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject;
                                jsonObject = textJson.getJSONObject("data");
                                GKIMLog.l(4, "jsonObject: " + jsonObject);
                                // page_comment advances only when total_page is present, so a
                                // reply without it leaves both fields as they were.
                                if (jsonObject.has("total_page")) {
                                    total_page = jsonObject.getInt("total_page");
                                    page_comment++;
                                }
                                JSONArray jsonArray = jsonObject.getJSONArray("comments");
                                Gson gson = new Gson();
                                Type listType = new TypeToken<List<ObjComment>>() {
                                }.getType();
                                // Gson needs the TypeToken to keep the List<ObjComment> element
                                // type, which erasure would otherwise lose.
                                ListComment = gson.fromJson(jsonArray.toString(), listType);

                            } catch (final Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    mDetailBaiVietBaiDaLuuActivity.runOnUiThread(new Runnable() {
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
            mDetailBaiVietBaiDaLuuActivity.runOnUiThread(new Runnable() {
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
     * Attached to the activity's Twitter login button by the share tap; on login it verifies the
     * account and then opens the tweet composer with the share URL.
     */
    Callback<TwitterSession> callback = new Callback<TwitterSession>() {
        @Override
        public void success(Result<TwitterSession> result) {
            GKIMLog.l(4, "success: " + result.data.getUserId());
            // The account check runs before composing, so the composer opens only after both the
            // login and the verification succeed.
            Twitter.getApiClient().getAccountService().verifyCredentials(true, false, new Callback<User>() {
                @Override
                public void success(Result<User> userResult) {
                    GKIMLog.l(4, "success Uesr: " + userResult.data.profileImageUrl);
                    GKIMLog.l(4, "success Uesr: " + userResult.data.profileImageUrl);

                    // The tweet text is just the share URL, or empty when the story has none.
                    new TweetComposer.Builder(mDetailBaiVietBaiDaLuuActivity)
                            .text(mObjBaiViet != null && mObjBaiViet.getShare_url() != null ? mObjBaiViet.getShare_url() : "")
                            .show();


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
     * Posts a Facebook like for the URL through the me/og.likes edge. A returned id is stored
     * under the URL, the button switches to unlike and the story is also reported to the app API;
     * any other reply leaves the button on like.
     */
    private void likeAnUrl(final String url) {
        AccessToken access = AccessToken.getCurrentAccessToken();
        if (access != null) {
            GraphRequest.Callback mGraphRequestCallback = new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse graphResponse) {
                    Log.i(TAG, "=>likeAnUrl, Result: " + graphResponse.toString());
                    if (graphResponse != null) {
                        try {
                            JSONObject jsonObject = graphResponse.getJSONObject();
                            GKIMLog.l(4, "graphResponse: " + jsonObject);
                            // The reply to a new like carries its id, which unlikeStory later uses
                            // as the path of its DELETE request.
                            if (jsonObject.has("id")) {
                                String id = jsonObject.getString("id");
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
                                // The app's own API is told about the like; mIApiListenerLikeStory
                                // then shows the confirmation dialog.
                                if (mObjBaiViet != null && mObjBaiViet.getStoryid() != null) {
                                    APIHelper mAPIHelper = new APIHelper(mDetailBaiVietBaiDaLuuActivity);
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
                            // A reply whose JSON cannot be read lands here: the button returns to
                            // like and the stored id is cleared, so the story counts as not liked.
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
                            AppPreferenceManager.setjsonByKey(url, "");
                        }
                    }
                }
            };
            // The progress bar replaces the like button until the callback restores it.
            if (mProgressBarLike != null) {
                mProgressBarLike.setVisibility(View.VISIBLE);
            }
            if (mBtnLikeStory != null) {
                mBtnLikeStory.setVisibility(View.GONE);
            }
            Bundle params = new Bundle();
            params.putString("object", url);
            params.putBoolean("fb:explicitly_shared", true);
            GraphRequest req = new GraphRequest(access, "me/og.likes", params, HttpMethod.POST, mGraphRequestCallback);
            req.executeAsync();
        }
    }

    /**
     * Reads the user's existing Facebook like for the URL with a GET on me/og.likes. A first entry
     * with an id is stored under the URL and shows unlike; otherwise the stored id is cleared and,
     * when islike is true, likeAnUrl posts the like.
     */
    private void checklikeAnUrl(final String url, final boolean islike) {
        AccessToken access = AccessToken.getCurrentAccessToken();
        if (access != null) {
            GraphRequest.Callback mGraphRequestCallback = new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse graphResponse) {
                    Log.i(TAG, "=>checklikeAnUrl, Result: " + graphResponse.toString());
                    if (graphResponse != null) {
                        try {
                            JSONObject jsonObject = graphResponse.getJSONObject();
                            GKIMLog.l(4, "graphResponse: " + jsonObject);
                            if (jsonObject.has("data")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // Only the first element is checked; a reply of {"data":[]} makes
                                // getJSONObject(0) throw, so that case is handled in the catch
                                // block.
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
                                    // On the login-then-like path islike is true, so a missing
                                    // like is posted right away.
                                    if (islike) {
                                        likeAnUrl(url);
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
                                    likeAnUrl(url);
                                }
                            }

                        } catch (Exception e) {
                            // Trace for {"data":[]}: the index throws, the button shows like, the
                            // stored id is cleared when the button exists because the body is
                            // non-null, and with islike true likeAnUrl runs. When the body is
                            // null, neither the clear nor the like happens.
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
            Bundle params = new Bundle();
            params.putString("object", url);
            if (mProgressBarLike != null) {
                mProgressBarLike.setVisibility(View.VISIBLE);
            }
            if (mBtnLikeStory != null) {
                mBtnLikeStory.setVisibility(View.GONE);
            }
            // The button is hidden behind the progress bar before the request starts, and each
            // branch of the response handling shows it again.
            GraphRequest req = new GraphRequest(access, "me/og.likes", params, HttpMethod.GET, mGraphRequestCallback);
            req.executeAsync();
        }
    }

    /**
     * Deletes the like with the given id; a reply without "success" keeps the stored id under the
     * URL, and every other outcome clears it.
     */
    public void unlikeStory(final String url, final String id) {
        AccessToken access = AccessToken.getCurrentAccessToken();
        if (access != null) {
            GraphRequest.Callback mGraphRequestCallback = new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse graphResponse) {
                    Log.i(TAG, "=>unlikeStory, Result: " + graphResponse.toString());
                    if (graphResponse != null) {
                        try {
                            JSONObject jsonObject = graphResponse.getJSONObject();
                            GKIMLog.l(4, "graphResponse: " + jsonObject);
                            if (jsonObject.has("success")) {
                                GKIMLog.l(4, "unlikeStory success");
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
                            AppPreferenceManager.setjsonByKey(url, "");
                        }
                    }
                }
            };
            Bundle params = new Bundle();
            params.putString("object", url);
            // The like id itself is the graph path of the DELETE, so it must be the id stored for
            // this URL by likeAnUrl or checklikeAnUrl.
            GraphRequest mGraphRequest = new GraphRequest(access, id, params, HttpMethod.DELETE, mGraphRequestCallback);
            if (mProgressBarLike != null) {
                mProgressBarLike.setVisibility(View.VISIBLE);
            }
            if (mBtnLikeStory != null) {
                mBtnLikeStory.setVisibility(View.GONE);
            }
            mGraphRequest.executeAsync();
        }

    }

    /**
     * Handles the app API reply sent after a Facebook like; a reply with data opens a dialog
     * telling the user the story was liked.
     */
    private IApiListener mIApiListenerLikeStory = new IApiListener() {
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson mIApiListenerLikeStory: " + textJson);
            if (textJson.has("data")) {
                try {
                    mDetailBaiVietBaiDaLuuActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject;
                                jsonObject = textJson.getJSONObject("data");
                                GKIMLog.l(4, "jsonObject: " + jsonObject);

                                final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                                mMaterialDialog.setMessage(getString(R.string.ban_da_thich_bai_biet));

                                mMaterialDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMaterialDialog.dismiss();
                                    }
                                });

                                mMaterialDialog.show();


                            } catch (final Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    mDetailBaiVietBaiDaLuuActivity.runOnUiThread(new Runnable() {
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
            mDetailBaiVietBaiDaLuuActivity.runOnUiThread(new Runnable() {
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
     * Builds the poll block from a poll reply: the title, one ItemPoll row per answer with its
     * vote percentage, and either selectable rows with the vote button or locked result rows.
     */
    private IApiListener mIApiListener = new IApiListener() {


        @Override
        public void onSuccess(JSONObject textJson) {
            GKIMLog.l(4, "textJson getPollAPI: " + textJson);
            if (textJson.has("data")) {
                try {
                    Gson gson = new Gson();
                    // The poll is parsed and stored on the callback's thread; only the view work
                    // is posted to the UI thread.
                    mObjPoll = gson.fromJson(textJson.get("data").toString(), ObjPoll.class);
                    GKIMLog.l(4, "objPoll ID : " + mObjPoll.getPoll_id());
                    mDetailBaiVietBaiDaLuuActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mObjPoll != null) {
                                if (mObjPoll.getContent() != null) {
                                    mTextTitleThamDo.setText("" + mObjPoll.getContent());
                                }
                                if (mLayoutThamdoData != null && mLayoutThamdoData.getChildCount() > 0) {
                                    // Existing rows are removed first, so the reload after voting
                                    // rebuilds the list instead of appending to it.
                                    mLayoutThamdoData.removeAllViews();
                                }
                                // First pass: tongso sums every answer's vote string parsed as an
                                // int, and ischuacautraloi turns false when any answer id matches
                                // the poll-level answer_id.
                                int tongso = 0;
                                boolean ischuacautraloi = true;
                                if (mObjPoll.getAnswers() != null && mObjPoll.getAnswers().size() > 0) {
                                    for (int i = 0; i < mObjPoll.getAnswers().size(); i++) {
                                        ObjPoll.AnswersEntity entity = mObjPoll.getAnswers().get(i);
                                        if (entity.getVote() != null) {
                                            tongso += Integer.parseInt(entity.getVote());
                                        }
                                        if (entity != null) {
                                            if (entity.getAnswer_id() != null && mObjPoll.getAnswer_id() != null) {
                                                if (entity.getAnswer_id().equals(mObjPoll.getAnswer_id())) {
                                                    ischuacautraloi = false;
                                                }
                                            }
                                        }
                                    }
                                    GKIMLog.l(4, "tongso: " + tongso);
                                    // tinhphantramDu grows only in the branch where tongso is
                                    // positive, so when the total is 0 every row shows 0.
                                    int tinhphantramDu = 0;
                                    for (int i = 0; i < mObjPoll.getAnswers().size(); i++) {
                                        ObjPoll.AnswersEntity entity = mObjPoll.getAnswers().get(i);
                                        if (entity != null) {
                                            ItemPoll itemPoll = new ItemPoll(mDetailBaiVietBaiDaLuuActivity);
                                            itemPoll.setData(entity);
                                            itemPoll.setTag(entity);
                                            if (entity.getVote() != null) {
                                                if (tongso <= 0) {
                                                    itemPoll.loaddataphantram(tinhphantramDu + "");
                                                } else {
                                                    // Integer division rounds down: votes of 1, 1 and 1
                                                    // give tongso 3 and 33 on each row, 99 in total;
                                                    // votes of 3 and 1 give 75 and 25. Answers with no
                                                    // vote string get no percentage.
                                                    int tinhphantram = (Integer.parseInt(entity.getVote()) * 100) / tongso;
                                                    GKIMLog.l(4, "tinhphantram: " + tinhphantram);
                                                    itemPoll.loaddataphantram(tinhphantram + "");
                                                    tinhphantramDu = (tinhphantramDu + tinhphantram);
                                                }

                                            }
                                            double giatriWeight = mObjPoll.getAnswers().size();
                                            float giatriWeightFinal = (float) (1.0 / (giatriWeight + 0.0));
                                            GKIMLog.l(4, "giatriWeight: " + giatriWeightFinal);
                                            mLayoutThamdoData.addView(itemPoll);
                                            // With no matching answer the vote button shows and
                                            // each row becomes tappable; with a match the rows
                                            // show results and the button hides.
                                            if (ischuacautraloi) {
                                                mBtnBieuQuyet.setVisibility(View.VISIBLE);
                                                itemPoll.loadChuaThamDo(true);
                                                // Single choice: a tap clears the check on every row
                                                // and then checks only the tapped one.
                                                itemPoll.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        delayView(v);
                                                        if (mLayoutThamdoData != null && mLayoutThamdoData.getChildCount() > 0) {
                                                            for (int i = 0; i < mLayoutThamdoData.getChildCount(); i++) {
                                                                ItemPoll itemPoll = (ItemPoll) mLayoutThamdoData.getChildAt(i);
                                                                if (itemPoll != null) {
                                                                    itemPoll.setcheck(false);
                                                                }
                                                            }
                                                        }
                                                        ((ItemPoll) v).setcheck(true);
                                                    }
                                                });
                                            } else {
                                                itemPoll.loadChuaThamDo(false);
                                                mBtnBieuQuyet.setVisibility(View.GONE);
                                            }
                                        }
                                    }

                                }
                                // The whole poll block becomes visible once the rows are built,
                                // even when the poll has no answers.
                                mLayoutThamdo.setVisibility(View.VISIBLE);
                            } else {
                                mLayoutThamdo.setVisibility(View.GONE);
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSuccess400() {

        }

        @Override
        public void onError500() {

        }
    };

    /**
     * After a vote is accepted, locks every row into result mode, removes the tap listeners, hides
     * the vote button and refetches the poll by the id stored on the listener, with isReload true.
     */
    private IApiListener mIApiListenerUpdatePoll = new IApiListener() {


        @Override
        public void onSuccess(JSONObject textJson) {
            GKIMLog.l(4, "textJson mIApiListenerUpdatePoll: " + textJson);
            if (textJson.has("data")) {
                try {
                    mDetailBaiVietBaiDaLuuActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mLayoutThamdoData != null && mLayoutThamdoData.getChildCount() > 0) {
                                for (int i = 0; i < mLayoutThamdoData.getChildCount(); i++) {
                                    ItemPoll itemPoll = (ItemPoll) mLayoutThamdoData.getChildAt(i);
                                    if (itemPoll != null) {
                                        itemPoll.loadChuaThamDo(false);
                                        itemPoll.setOnClickListener(null);
                                    }
                                }

                            }
                            mBtnBieuQuyet.setVisibility(View.GONE);
                            // getObj holds the poll id that updatePollAPI put on the listener
                            // before sending the vote.
                            if (getObj() != null) {
                                getPollAPI("" + getObj(), true);
                            }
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

        }
    };
    /**
     * Fetches a poll through APIHelper with mIApiListener as the receiver; loadLayout passes false
     * for isReload and the post-vote refresh passes true.
     */
    private void getPollAPI(String id, boolean isReload) {
        if (id != null) {
            APIHelper mAPIHelper = new APIHelper(mDetailBaiVietBaiDaLuuActivity);
            mAPIHelper.setmIApiListener(mIApiListener);
            mAPIHelper.getPoll(id, isReload);
        }
    }

    /**
     * The poll id is stored on the listener before the request, so the success callback can reload
     * the same poll.
     */
    private void updatePollAPI(String poll_id, String answer_id) {
        if (poll_id != null && answer_id != null) {
            APIHelper mAPIHelper = new APIHelper(mDetailBaiVietBaiDaLuuActivity);
            mIApiListenerUpdatePoll.setObj(poll_id);
            mAPIHelper.setmIApiListener(mIApiListenerUpdatePoll);
            mAPIHelper.APIupdatePoll(poll_id, answer_id);
        }
    }
}

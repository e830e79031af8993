/*
 * Shows one article on a tablet detail screen: title, date, featured image, author, image and
 * video counts, an HTML body in a WebView, ad views and an optional poll. The article comes from
 * the constructor or from a pull-to-refresh getStory call, whose listener parses the data object
 * with Gson and reruns loadData on the UI thread. Text size and night mode live in static
 * AppPreferenceManager fields. TangcoChu, giamCoChu, checklayoutNight and loadData each wrap the
 * article HTML in the same template and reload it. All of them read views found in injectViews, so
 * that must run before onStart, loadData or the size methods.
 */
package com.telrovio.thanhniennews.layout;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.colintmiller.simplenosql.NoSQL;
import com.colintmiller.simplenosql.NoSQLEntity;
import com.colintmiller.simplenosql.RetrievalCallback;
import com.facebook.AccessToken;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.telrovio.thanhniennews.DetailBaiVietTabletBaiDaLuuActivity;
import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.ThanhNienApplication;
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
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout is only inflated in onCreateView. View lookups, WebView settings and the first
 * loadData all live in the injectViews override, so every field below that holds a view stays null
 * until that override has run.
 */
public class DetailBaiVietFragBaiDaLuuTablet extends BaseFragment {
    /**
     * Host activity captured in onAttach. It is the Context for APIHelper, NoSQL, dialogs and poll
     * rows, and the target of every runOnUiThread call. It stays null when the fragment is
     * attached to an activity of another class, so the fragment expects to live inside
     * DetailBaiVietTabletBaiDaLuuActivity.
     */
    private DetailBaiVietTabletBaiDaLuuActivity mDetailBaiVietTabletBaiDaLuuActivity;
    /**
     * Article being shown. The one-argument constructor sets it, and mIApiListenerget replaces it
     * whole after a refresh. While it is null, loadData draws nothing and the refresh listener
     * does not contact the server.
     */
    private ObjBaiViet mObjBaiViet;
    private boolean isBackTask = true;
    private View vRoot;
    private TextView mTextTitle;
    private TextView mTextDateTime;
    private ImageView mImageView;
    private TextView mTextVideo;
    private TextView mTextImage;
    private LinearLayout mBtnThongtinTacGia;
    private LinearLayout mBtnVideoShow;
    private LinearLayout mBtnImageShow;
    private WebView wvContent;
    private LinearLayout mLayoutBaiViet;
    private TextView mTextTitleThamDo;
    private TextView mTextThamDo;
    private ImageView mImageIconVideo;
    private ImageView mImageIconImage;
    private Button mBtnBieuQuyet;
    private LinearLayout mLayoutThamdo;
    private LinearLayout mLayoutThamdoData;
    private TextView mTextThongbaoLoi;
    private LinearLayout mLayoutTacgia;
    private ImageView mImageTacGia;
    private TextView mNameTextTacGia;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Page count from the last comment response that carried total_page. getTotal_page exposes it,
     * and it stays 0 until such a response arrives.
     */
    private int total_page = 0;
    /**
     * Starts at 1 and grows by one for each comment response carrying total_page, whatever the
     * value of that page count.
     */
    private int page_comment = 1;
    /**
     * Ad views filled in injectViews and tied to the fragment lifecycle: resumed in onResume,
     * paused in onPause and destroyed in onDestroyView. Each call sits behind a null check, so
     * those hooks do nothing for views not yet looked up.
     */
    private AdView mAdView;
    private PublisherAdView mPublisherAdView;
    private AdView mAdView1;
    private PublisherAdView mPublisherAdView1;
    /**
     * Host activity supplied through the setter rather than onAttach. loadData writes into its
     * public fields and calls its like, saved and comment helpers, but only when its current item
     * box has the same story id as mObjBaiViet.
     */
    private DetailBaiVietTabletBaiDaLuuActivity mDetailBaiVietViewPageFragBaiDaLuuTablet;

    /**
     * Leaves mObjBaiViet null. Such an instance shows empty views, and its pull-to-refresh stops
     * at once because there is no story id to request.
     */
    public DetailBaiVietFragBaiDaLuuTablet() {
        super();
    }

    /**
     * Stores the article that injectViews will render through loadData once the views exist;
     * nothing is drawn at construction time.
     */
    public DetailBaiVietFragBaiDaLuuTablet(ObjBaiViet mObjBaiViet) {
        super();
        this.mObjBaiViet = mObjBaiViet;
    }


    public void setmDetailBaiVietViewPageFragBaiDaLuuTablet(DetailBaiVietTabletBaiDaLuuActivity mDetailBaiVietViewPageFragBaiDaLuuTablet) {
        this.mDetailBaiVietViewPageFragBaiDaLuuTablet = mDetailBaiVietViewPageFragBaiDaLuuTablet;
    }

    public ObjBaiViet getmObjBaiViet() {
        return mObjBaiViet;
    }

    public int getTotal_page() {
        return total_page;
    }

    /**
     * Returns an empty string instead of null when either the article or its id is missing, so
     * callers can compare or concatenate the result without their own null check.
     */
    public String getStoryid() {
        if (mObjBaiViet != null && mObjBaiViet.getStoryid() != null) {
            return mObjBaiViet.getStoryid();
        }
        return "";
    }

    //Gui screen view len Analytics va cap nhat giao dien
    public void onStart() {
        super.onStart();
        // The cast requires the app's Application class to be ThanhNienApplication. The screen
        // name is set on the tracker before send so the hit carries it.
        Tracker mTracker = ((ThanhNienApplication) getActivity().getApplication()).getDefaultTracker();
        mTracker.setScreenName("storyViewDetail");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // checklayoutNight reruns on each start and rebuilds the body with the current static
        // night flag and font size, so changes made elsewhere while the fragment was stopped show
        // up when it returns.
        checklayoutNight();
    }

    //Khi attach
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Compares simple class names instead of using instanceof. A subclass or any other
        // activity therefore leaves mDetailBaiVietTabletBaiDaLuuActivity null.
        if (activity.getClass().getSimpleName().equals(DetailBaiVietTabletBaiDaLuuActivity.class.getSimpleName())) {
            mDetailBaiVietTabletBaiDaLuuActivity = (DetailBaiVietTabletBaiDaLuuActivity) activity;
        }
    }

    //onCreate View
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; adding it here as well would attach it twice.
        return inflater.inflate(R.layout.frag_detailbaiviet_tablet, container, false);
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
    }

    @Override
    protected void injectViews(View view) {
        super.injectViews(view);
        //Findview
        mBtnBieuQuyet = Views.findViewById(view, R.id.btn_bieuquyet);
        mBtnBieuQuyet.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 3));
        // The vote button shares mOnClickListener with the author, image and video buttons. Its
        // case opens a confirmation only when some poll row is checked.
        mBtnBieuQuyet.setOnClickListener(mOnClickListener);
        mLayoutThamdo = Views.findViewById(view, R.id.layout_thamdo_menuright);
        // The poll block stays hidden until mIApiListener parses a poll and shows it. Stories
        // without a poll_id keep it hidden, because loadData hides it again in that case.
        mLayoutThamdo.setVisibility(View.GONE);
        mLayoutThamdoData = Views.findViewById(view, R.id.layout_thamdo_data);
        mTextTitleThamDo = Views.findViewById(view, R.id.text_content_tham_do);
        mTextTitleThamDo.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 3));
        mTextThamDo = Views.findViewById(view, R.id.text_tham_do);
        mTextThamDo.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 3));
        mSwipeRefreshLayout = Views.findViewById(view, R.id.load_more_list_view_ptr_frame);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no article there is no story id to request, so the spinner is stopped here.
                // Otherwise mIApiListenerget stops it when the response or a 500 error comes back.
                if (mObjBaiViet == null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // A fresh APIHelper is built on the host activity for each pull and wired to
                // mIApiListenerget, which replaces mObjBaiViet and repaints through loadData.
                APIHelper mAPIHelperget = new APIHelper(mDetailBaiVietTabletBaiDaLuuActivity);
                mAPIHelperget.setmIApiListener(mIApiListenerget);
                mAPIHelperget.getStory(mObjBaiViet.getStoryid(), false);
                GKIMLog.l(4, "IDDDDD: " + mObjBaiViet.getStoryid());
            }
        });
        vRoot = Views.findViewById(view, R.id.vRoot_tablet);
        mLayoutBaiViet = Views.findViewById(view, R.id.layout_thongtin_datailbaiviet);
        mTextThongbaoLoi = Views.findViewById(view, R.id.text_thongbaoloi_detailbaiviet);
        // Start in the content state. mIApiListenerget.onError500 swaps to the error text, and a
        // later successful refresh swaps back.
        mLayoutBaiViet.setVisibility(View.VISIBLE);
        mTextThongbaoLoi.setVisibility(View.GONE);
        mBtnThongtinTacGia = Views.findViewById(view, R.id.btn_thongtintacgia_headerbaiviet);
        mBtnThongtinTacGia.setOnClickListener(mOnClickListener);
        mBtnVideoShow = Views.findViewById(view, R.id.btn_video_show_detailbaiviet);
        mBtnVideoShow.setOnClickListener(mOnClickListener);
        mBtnImageShow = Views.findViewById(view, R.id.btn_image_show_detailbaiviet);
        mBtnImageShow.setOnClickListener(mOnClickListener);
        mTextTitle = Views.findViewById(view, R.id.text_title_detailbaiviet);
        mTextDateTime = Views.findViewById(view, R.id.text_time_detailbaiviet);
        mImageView = Views.findViewById(view, R.id.image_boxfull_detailbaiviet);
        mTextVideo = Views.findViewById(view, R.id.text_camera_detailbaiviet);
        mTextImage = Views.findViewById(view, R.id.text_image_detailbaiviet);
        mImageIconVideo = Views.findViewById(view, R.id.icon_small_video_detailbaiviet);
        mImageIconImage = Views.findViewById(view, R.id.icon_small_image_detailbaiviet);
        mLayoutTacgia = Views.findViewById(view, R.id.layout_tacgia_detailbaiviet);
        mImageTacGia = Views.findViewById(view, R.id.image_tacgia_headerdetailbaiviet);
        mNameTextTacGia = Views.findViewById(view, R.id.name_tacgia_headerdetailbaiviet);
        // The media counters and their icons start hidden. loadData shows them only when the
        // article has at least one image or video.
        mTextVideo.setVisibility(View.GONE);
        mTextImage.setVisibility(View.GONE);
        mImageIconVideo.setVisibility(View.GONE);
        mImageIconImage.setVisibility(View.GONE);
        wvContent = Views.findViewById(view, R.id.tv_content);

        WebSettings set = wvContent.getSettings();
        // JavaScript and DOM storage are on so scripts in the article HTML can run.
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy of a resource, even an expired one,
        // before it goes to the network.
        set.setJavaScriptEnabled(true);
        wvContent.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        wvContent.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wvContent.getSettings().setAppCacheEnabled(true);
        wvContent.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        set.setDomStorageEnabled(true);
        // NARROW_COLUMNS is only the starting value. checklayoutNight, called at the end of
        // injectViews, switches the layout algorithm to SINGLE_COLUMN, and the size methods set
        // SINGLE_COLUMN too.
        set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        set.setSaveFormData(true);
        set.setEnableSmoothTransition(true);
        wvContent.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView webView, String url) {
                // After each page load the WebView asks for a new layout pass, so its parent
                // measures it again now that the content is in place.
                super.onPageFinished(webView, url);
                //set layout cho web view
                webView.requestLayout();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true consumes every navigation request. Tapping a link in the article
                // therefore leaves the current page in place and opens nothing else.
                return true;
            }
        });
        // Look up the AdView as a resource and load a request.
        mAdView = (AdView) Views.findViewById(view, R.id.adView);
        mPublisherAdView = (PublisherAdView) Views.findViewById(view, R.id.publisherAdView);
        // Only the plain AdView slots are shown. Both PublisherAdView slots are set to GONE, and
        // loading a request into one does not change its visibility.
        mPublisherAdView.setVisibility(View.GONE);
        mAdView.setVisibility(View.VISIBLE);
        // Each AdView gets its own freshly built request, with nothing added to the builder beyond
        // its defaults.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView1 = (AdView) Views.findViewById(view, R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest1);
        mPublisherAdView1 = (PublisherAdView) Views.findViewById(view, R.id.publisherAdView1);
        PublisherAdRequest adRequest2 = new PublisherAdRequest.Builder().build();
        mPublisherAdView.loadAd(adRequest2);
        //set false adview 1
        mPublisherAdView1.setVisibility(View.GONE);
        mAdView1.setVisibility(View.VISIBLE);
        // checklayoutNight must come after the lookups above because it touches vRoot, the author
        // button, the author name and the poll container. loadData runs last so the article fills
        // views that already have their fonts and colours.
        checklayoutNight();
        setFontPage();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ads resume after super.onResume and pause before super.onPause, so they only run while
        // the fragment is in the resumed state.
        if (mAdView != null) mAdView.resume();
        if (mAdView1 != null) mAdView1.resume();
        if (mPublisherAdView != null) mPublisherAdView.resume();
        if (mPublisherAdView1 != null) mPublisherAdView1.resume();
    }

    @Override
    public void onPause() {
        if (mAdView != null) mAdView.pause();
        if (mAdView1 != null) mAdView1.pause();
        if (mPublisherAdView != null) mPublisherAdView.pause();
        if (mPublisherAdView1 != null) mPublisherAdView1.pause();
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        // Ad views are destroyed before super.onDestroyView, while the view hierarchy they belong
        // to still exists.
        if (mAdView != null) mAdView.destroy();
        if (mAdView1 != null) mAdView1.destroy();
        if (mPublisherAdView != null) mPublisherAdView.destroy();
        if (mPublisherAdView1 != null) mPublisherAdView1.destroy();
        super.onDestroyView();
    }

    /**
     * Listener handed to the host activity by loginShare and loginLike. Its obj flag, set just
     * before login starts, chooses between the share branch and the like branch in onSuccess.
     */
    private EventFaceBookListener mEventFaceBookListener = new EventFaceBookListener() {
        public void onSuccess(LoginResult loginResult) {
            GKIMLog.l(4, "loginResult: " + loginResult.getAccessToken());
            boolean isShare = true;
            // An unset flag counts as a share request; only an explicit false takes the like
            // branch.
            if (getObj() != null) {
                GKIMLog.l(4, "getObj: " + getObj());
                isShare = (boolean) getObj();
            }
            GKIMLog.l(4, "isShare: " + isShare);
            GKIMLog.l(4, "mObjBaiViet: " + mObjBaiViet.getStorytitle());
            if (isShare) {
                ShareDialog shareDialog = new ShareDialog(mDetailBaiVietTabletBaiDaLuuActivity);
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    // canShow reports whether the Facebook share dialog can present link content.
                    // When it cannot, the successful login ends without any dialog. Section title,
                    // story title and share URL each fall back to an empty string when missing, so
                    // the builder receives no null, and an empty URL becomes an empty Uri.
                    ShareLinkContent mShareLinkContent = new ShareLinkContent.Builder()
                            .setContentTitle(mObjBaiViet != null && mObjBaiViet.getSectiontitle() != null ? mObjBaiViet.getSectiontitle() : "")
                            .setContentDescription(mObjBaiViet != null && mObjBaiViet.getStorytitle() != null ? mObjBaiViet.getStorytitle() : "")
                            .setContentUrl(Uri.parse(mObjBaiViet != null && mObjBaiViet.getShare_url() != null ? mObjBaiViet.getShare_url() : ""))
                            .build();

                    shareDialog.show(mShareLinkContent);
                }
            } else {
                GKIMLog.l(4, "Like: " + loginResult.getAccessToken());
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
            }
        }

        @Override
        public void onSuccessGoogle(GoogleSignInResult mRequestCode) {

        }
    };

    public void loginShare() {
        // The listener and its true flag are registered with the activity before login starts.
        // Without an activity the login still launches, but this call registers nothing to receive
        // the result.
        if (mDetailBaiVietTabletBaiDaLuuActivity != null) {
            mEventFaceBookListener.setObj(true);
            mDetailBaiVietTabletBaiDaLuuActivity.setmEventFaceBookListener(mEventFaceBookListener);
        }
        // WEB_ONLY makes the login run in a web dialog rather than the installed Facebook app. The
        // same read permissions are requested for share and like.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
        LoginManager.getInstance()
                .logInWithReadPermissions(
                        getActivity(),
                        Arrays.asList("public_profile", "user_friends", "email", "user_about_me", "user_posts"));
    }

    public void loginLike() {
        if (mDetailBaiVietTabletBaiDaLuuActivity != null) {
            // Same flow as loginShare with the flag set to false, so a successful login goes to
            // the like branch of mEventFaceBookListener instead of opening a share dialog.
            mEventFaceBookListener.setObj(false);
            mDetailBaiVietTabletBaiDaLuuActivity.setmEventFaceBookListener(mEventFaceBookListener);
        }
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
        LoginManager.getInstance()
                .logInWithReadPermissions(
                        getActivity(),
                        Arrays.asList("public_profile", "user_friends", "email", "user_about_me", "user_posts"));
    }

    //Set fontchu
    private void setFontPage() {
        mTextTitle.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 4));
        mTextDateTime.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 3));
        mTextVideo.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 3));
        mTextImage.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 3));
        mNameTextTacGia.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 4));
        mTextThongbaoLoi.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 3));

    }

    /**
     * Refresh listener for getStory. Every view change is posted through runOnUiThread on the host
     * activity, so the callback may arrive on any thread.
     */
    private IApiListener mIApiListenerget = new IApiListener() {
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson: " + textJson);
            // Without a "data" key only the refresh indicator is stopped.
            if (textJson.has("data")) {
                try {
                    mDetailBaiVietTabletBaiDaLuuActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The whole article is replaced by the parsed data object. If
                                // getJSONObject or Gson throws, the exception is only printed and
                                // the previous mObjBaiViet stays on screen.
                                JSONObject jsonObject = textJson.getJSONObject("data");
                                GKIMLog.l(4, "jsonObject: " + jsonObject);

                                Gson gson = new Gson();
                                mObjBaiViet = gson.fromJson(jsonObject.toString(), ObjBaiViet.class);
                                // loadData repaints every field. When the host's item box matches,
                                // it also pushes the new article to the host activity and reloads
                                // poll, related posts, saved state and comments.
                                loadData();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });

                    // Both runnables go to the same activity, so this one runs after the parse.
                    // The content state is restored and the spinner stopped even when parsing
                    // failed.
                    mDetailBaiVietTabletBaiDaLuuActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLayoutBaiViet.setVisibility(View.VISIBLE);
                            mTextThongbaoLoi.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mDetailBaiVietTabletBaiDaLuuActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }

        @Override
        public void onError500() {
            // A 500 answer hides the article and shows a fixed Vietnamese message with the story
            // id. The refresh listener only starts a request after checking mObjBaiViet, so the id
            // is available here.
            mDetailBaiVietTabletBaiDaLuuActivity.runOnUiThread(new Runnable() {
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

        }
    };

    //Tăng cỡ chữ
    public void TangcoChu() {
        // The size step is capped relative to fontsizeWebviewCoDinh, and the offset may rise to at
        // most 5. With a base of 16, a size of 20 becomes 21, and a size of 21 stays 21.
        if (AppPreferenceManager.fontsizeWebview - AppPreferenceManager.fontsizeWebviewCoDinh < 5) {
            AppPreferenceManager.fontsizeWebview += 1;
        }
        GKIMLog.l(4, "fontsizeWebview: " + AppPreferenceManager.fontsizeWebview);
        WebSettings mWebSetting = wvContent.getSettings();
        // The new default size and the SINGLE_COLUMN layout are applied to the WebView settings
        // before the body is reloaded below.
        mWebSetting.setDefaultFontSize(AppPreferenceManager.fontsizeWebview);
        mWebSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Persists the new size as a string under the FontChu key through AppPreferenceManager,
        // alongside the static field that the other methods read.
        AppPreferenceManager.setjsonByKey("FontChu", "" + AppPreferenceManager.fontsizeWebview);
        // The offset from the base lies between -5 and 5 when it starts in that range. It becomes
        // the lvl suffix that textsizeHtmlReplace adds to content-story classes.
        int valueTextSize = AppPreferenceManager.fontsizeWebview - AppPreferenceManager.fontsizeWebviewCoDinh;

        if (mObjBaiViet != null) {
            if (AppPreferenceManager.modeNight) {
                // In night mode the template adds white-on-black body colours. The ts query, built
                // from the current time, makes each rebuild request the fonts stylesheet again
                // instead of reusing a cached copy.
                String htmlcontentNight = textsizeHtmlReplace("<html>"
                                + "<head>"
                                + "<link href=\"http://assets.example/css/fonts.css?ts=" + new Date().getTime() + "\" rel=\"stylesheet\">"
                                + "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" />"
                                + "<style type=\"text/css\">"
                                + "@font-face {\n"
                                + "    font-family: MyFont;\n"
                                + "    src: url(\"file:///android_asset/lato-regular.ttf\")\n"
                                + "}\n"
                                + "body{"
                                + "color: #fff; "
                                + "background-color: #000;"
                                + "    text-align: justify;"
                                + "}"
                                + "</style>"
                                + "</head>"
                                + "<body>"
                                + mObjBaiViet.getHtmlcontent()
                                + "</body>"
                                + "</html>"
                        , valueTextSize);
                // A null base URL gives the page no origin for relative links, and about:blank is
                // recorded as the history URL.
                wvContent.loadDataWithBaseURL(null, htmlcontentNight, "text/html", "utf-8", "about:blank");
            } else {
                // Day template: the same head, with only text-align set on body, so the page
                // colours come from the WebView's own background.
                String htmlcontent = textsizeHtmlReplace("<html>"
                                + "<head>"
                                + "<link href=\"http://assets.example/css/fonts.css?ts=" + new Date().getTime() + "\" rel=\"stylesheet\">"
                                + "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" />"
                                + "<style type=\"text/css\">"
                                + "@font-face {\n"
                                + "    font-family: MyFont;\n"
                                + "    src: url(\"file:///android_asset/lato-regular.ttf\")\n"
                                + "}\n"
                                + "body{"
                                + "    text-align: justify;"
                                + "}"
                                + "</style>"
                                + "</head>"
                                + "<body>"
                                + mObjBaiViet.getHtmlcontent()
                                + "</body></html>"
                        , valueTextSize);
                wvContent.loadDataWithBaseURL(null, htmlcontent, "text/html", "utf-8", "about:blank");
            }
        }
    }

    //Giảm cỡ chữ
    public void giamCoChu() {
        GKIMLog.l(4, "giamCoChu fontsizeWebview: " + (AppPreferenceManager.fontsizeWebview - AppPreferenceManager.fontsizeWebviewCoDinh));
        // Mirror of TangcoChu with a floor: the size drops only while the offset is above -5. With
        // a base of 16, a size of 12 becomes 11, and a size of 11 stays 11.
        if (AppPreferenceManager.fontsizeWebview - AppPreferenceManager.fontsizeWebviewCoDinh > -5) {
            AppPreferenceManager.fontsizeWebview -= 1;
        }
        WebSettings mWebSetting = wvContent.getSettings();
        mWebSetting.setDefaultFontSize(AppPreferenceManager.fontsizeWebview);
        mWebSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Persisted under the same FontChu key as TangcoChu, so the two methods share one stored
        // size.
        AppPreferenceManager.setjsonByKey("FontChu", "" + AppPreferenceManager.fontsizeWebview);
        int valueTextSize = AppPreferenceManager.fontsizeWebview - AppPreferenceManager.fontsizeWebviewCoDinh;

        if (mObjBaiViet != null) {
            if (AppPreferenceManager.modeNight) {
                // Rebuilt with the new offset, so content-story elements pick up the new lvl class
                // along with the new default font size.
                String htmlcontentNight = textsizeHtmlReplace("<html>"
                                + "<head>"
                                + "<link href=\"http://assets.example/css/fonts.css?ts=" + new Date().getTime() + "\" rel=\"stylesheet\">"
                                + "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" />"
                                + "<style type=\"text/css\">"
                                + "@font-face {\n"
                                + "    font-family: MyFont;\n"
                                + "    src: url(\"file:///android_asset/lato-regular.ttf\")\n"
                                + "}\n"
                                + "body{"
                                + "color: #fff; "
                                + "background-color: #000;"
                                + "    text-align: justify;"
                                + "}"
                                + "</style>"
                                + "</head>"
                                + "<body>"
                                + mObjBaiViet.getHtmlcontent()
                                + "</body>"
                                + "</html>"
                        , valueTextSize);
                wvContent.loadDataWithBaseURL(null, htmlcontentNight, "text/html", "utf-8", "about:blank");
            } else {
                String htmlcontent = textsizeHtmlReplace("<html>"
                                + "<head>"
                                + "<link href=\"http://assets.example/css/fonts.css?ts=" + new Date().getTime() + "\" rel=\"stylesheet\">"
                                + "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" />"
                                + "<style type=\"text/css\">"
                                + "@font-face {\n"
                                + "    font-family: MyFont;\n"
                                + "    src: url(\"file:///android_asset/lato-regular.ttf\")\n"
                                + "}\n"
                                + "body{"
                                + "    text-align: justify;"
                                + "}"
                                + "</style>"
                                + "</head>"
                                + "<body>"
                                + mObjBaiViet.getHtmlcontent()
                                + "</body></html>"
                        , valueTextSize);
                wvContent.loadDataWithBaseURL(null, htmlcontent, "text/html", "utf-8", "about:blank");
            }
        }
    }

    //Set layout ban night / ban ngay
    public void checklayoutNight() {
        // Applies the stored font size and SINGLE_COLUMN on every call. It then branches on the
        // static night flag to repaint both the HTML body and the native backgrounds.
        WebSettings mWebSetting = wvContent.getSettings();
        mWebSetting.setDefaultFontSize(AppPreferenceManager.fontsizeWebview);
        mWebSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        int valueTextSize = AppPreferenceManager.fontsizeWebview - AppPreferenceManager.fontsizeWebviewCoDinh;
        boolean isNight = AppPreferenceManager.modeNight;
        if (isNight) {    //ban night
            // The body is reloaded only when the article and its HTML exist. The colours below are
            // applied either way.
            if (mObjBaiViet != null && mObjBaiViet.getHtmlcontent() != null) {
                String htmlcontentNight = textsizeHtmlReplace("<html>"
                                + "<head>"
                                + "<link href=\"http://assets.example/css/fonts.css?ts=" + new Date().getTime() + "\" rel=\"stylesheet\">"
                                + "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" />"
                                + "<style type=\"text/css\">"
                                + "@font-face {\n"
                                + "    font-family: MyFont;\n"
                                + "    src: url(\"file:///android_asset/lato-regular.ttf\")\n"
                                + "}\n"
                                + "body{"
                                + "color: #fff; "
                                + "background-color: #000;"
                                + "    text-align: justify;"
                                + "}"
                                + "</style>"
                                + "</head>"
                                + "<body>"
                                + mObjBaiViet.getHtmlcontent()
                                + "</body>"
                                + "</html>"
                        , valueTextSize);
                wvContent.loadDataWithBaseURL(null, htmlcontentNight, "text/html", "utf-8", "about:blank");
            }
            // Native backgrounds and the author-name colour follow the mode, so the area around
            // the WebView matches the HTML template.
            vRoot.setBackgroundResource(R.drawable.color_black);
            mBtnThongtinTacGia.setBackgroundResource(R.drawable.bg_night);
            mNameTextTacGia.setTextColor(Color.parseColor("#FFFFFF"));
            wvContent.setBackgroundResource(R.drawable.color_black);
            // Poll rows are told to recheck the mode themselves. The cast holds because
            // mIApiListener adds only ItemPoll children to this container.
            if (mLayoutThamdoData != null && mLayoutThamdoData.getChildCount() > 0) {
                for (int i = 0; i < mLayoutThamdoData.getChildCount(); i++) {
                    ItemPoll mItemPoll = (ItemPoll) mLayoutThamdoData.getChildAt(i);
                    if (mItemPoll != null) {
                        mItemPoll.checklayoutnight();
                    }
                }
            }
        } else {            //ban ngay
            vRoot.setBackgroundResource(R.drawable.color_white);
            mBtnThongtinTacGia.setBackgroundResource(R.drawable.bg_banngay);
            mNameTextTacGia.setTextColor(Color.parseColor("#000000"));
            wvContent.setBackgroundResource(R.drawable.color_white);
            if (mObjBaiViet != null && mObjBaiViet.getHtmlcontent() != null) {
                String htmlcontent = textsizeHtmlReplace("<html>"
                                + "<head>"
                                + "<link href=\"http://assets.example/css/fonts.css?ts=" + new Date().getTime() + "\" rel=\"stylesheet\">"
                                + "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" />"
                                + "<style type=\"text/css\">"
                                + "@font-face {\n"
                                + "    font-family: MyFont;\n"
                                + "    src: url(\"file:///android_asset/lato-regular.ttf\")\n"
                                + "}\n"
                                + "body{"
                                + "    text-align: justify;"
                                + "}"
                                + "</style>"
                                + "</head>"
                                + "<body>"
                                + mObjBaiViet.getHtmlcontent()
                                + "</body></html>"
                        , valueTextSize);
                wvContent.loadDataWithBaseURL(null, htmlcontent, "text/html", "utf-8", "about:blank");
            }
            if (mLayoutThamdoData != null && mLayoutThamdoData.getChildCount() > 0) {
                for (int i = 0; i < mLayoutThamdoData.getChildCount(); i++) {
                    ItemPoll mItemPoll = (ItemPoll) mLayoutThamdoData.getChildAt(i);
                    if (mItemPoll != null) {
                        mItemPoll.checklayoutnight();
                    }
                }
            }
        }
    }

    //Lưu bài viết, hoặc xoá nếu đã lưu
    public void LuuBaiViet() {
        // Toggle: looks up the story id in the bucket named bucket. If an entity exists it is
        // deleted, otherwise the current article is saved, so a first call saves and a second call
        // removes it.
        if (mObjBaiViet != null && mObjBaiViet != null && mObjBaiViet.getStoryid() != null) {
            NoSQL.with(mDetailBaiVietTabletBaiDaLuuActivity).using(ObjBaiViet.class)
                    .bucketId("bucket")
                    .entityId(mObjBaiViet.getStoryid())//News ID
                    .retrieve(new RetrievalCallback<ObjBaiViet>() {
                        @Override
                        public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> results) {
                            // The decision is made inside the retrieval callback, so a save or
                            // delete happens only after the lookup reports its results.
                            GKIMLog.l(4, "SIZENEW: " + results.size());
                            if (results.size() > 0) {
                                //Xoá bài viết đã lưu
                                NoSQL.with(mDetailBaiVietTabletBaiDaLuuActivity).using(ObjBaiViet.class)
                                        .bucketId("bucket")
                                        .entityId(mObjBaiViet.getStoryid())//News ID
                                        .delete();

                            } else {
                                //Lưu tin tức mới vào
                                NoSQLEntity<ObjBaiViet> myNewsModel = new NoSQLEntity<>("bucket", mObjBaiViet.getStoryid());
                                //Lưu myObjBaiViet
                                myNewsModel.setData(mObjBaiViet);
                                // The saved entity holds the whole ObjBaiViet keyed by story id,
                                // so a later retrieve with that id finds it and the next toggle
                                // deletes it.
                                NoSQL.with(mDetailBaiVietTabletBaiDaLuuActivity).using(ObjBaiViet.class).save(myNewsModel);
                            }
                        }

                    });
        }

    }

    /**
     * Inserts width="100%" in front of every src found from index 1 on, and any text containing
     * src matches, not only attributes. For <img src="a"><img src="b"> the matches are at 5 and
     * 18. The first insert goes at 5, and the second at 18 + 1 × 13 = 31, since the first insert
     * added 13 characters.
     */
    public String setWebViewWithImageFit(String data) {
        final String widthSize = "width=\"100%\" ";

        int i = 0;
        StringBuilder stringBuilder = new StringBuilder(data);
        int offset = 0;
        while (i != -1) {
            // indexOf runs on the original data and not on the builder, so the positions found
            // here ignore text already inserted.
            i = data.indexOf("src", i + 1);
            if (i != -1) {
                // offset counts the earlier insertions, each of widthSize characters
                stringBuilder.insert(i + offset * widthSize.length(), widthSize);

            }
            offset++;
        }
        GKIMLog.l(4, "setWebViewWithImageFit: " + stringBuilder.toString());
        return stringBuilder.toString();
    }

    //load data
    private void loadData() {
        // Fills the views from mObjBaiViet. A null title or date leaves the previous text in
        // place, and a null body leaves the WebView as it was.
        if (mObjBaiViet != null) {
            if (mObjBaiViet.getStorytitle() != null) {
                mTextTitle.setText(mObjBaiViet.getStorytitle());
            }
            if (mObjBaiViet.getStorydate() != null) {
                mTextDateTime.setText(UIUtils.convertSecondToDateTime(mObjBaiViet.getStorydate()));
            }
            if (mObjBaiViet.getHtmlcontent() != null) {
                // Colour 0 is fully transparent, so the WebView draws no background of its own
                // behind the HTML until checklayoutNight sets one again.
                wvContent.setFocusable(false);
                wvContent.setDrawingCacheEnabled(false);
                wvContent.setBackgroundColor(0);
                // Uses the same template and lvl offset as checklayoutNight, so a refresh keeps
                // the reader's size and mode.
                int valueTextSize = AppPreferenceManager.fontsizeWebview - AppPreferenceManager.fontsizeWebviewCoDinh;
                if (AppPreferenceManager.modeNight) {
                    String htmlcontentNight = textsizeHtmlReplace("<html>"
                                    + "<head>"
                                    + "<link href=\"http://assets.example/css/fonts.css?ts=" + new Date().getTime() + "\" rel=\"stylesheet\">"
                                    + "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" />"
                                    + "<style type=\"text/css\">"
                                    + "@font-face {\n"
                                    + "    font-family: MyFont;\n"
                                    + "    src: url(\"file:///android_asset/lato-regular.ttf\")\n"
                                    + "}\n"
                                    + "body{color: #fff; "
                                    + "background-color: #000;"
                                    + "    text-align: justify;"
                                    + "}"
                                    + "</style>"
                                    + "</head>"
                                    + "<body>"
                                    + mObjBaiViet.getHtmlcontent()
                                    + "</body>"
                                    + "</html>"
                            , valueTextSize);
                    wvContent.loadDataWithBaseURL(null, htmlcontentNight, "text/html", "utf-8", "about:blank");
                } else {
                    String htmlcontent = textsizeHtmlReplace("<html>"
                                    + "<head>"
                                    + "<link href=\"http://assets.example/css/fonts.css?ts=" + new Date().getTime() + "\" rel=\"stylesheet\">"
                                    + "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" />"
                                    + "<style type=\"text/css\">"
                                    + "@font-face {\n"
                                    + "    font-family: MyFont;\n"
                                    + "    src: url(\"file:///android_asset/lato-regular.ttf\")\n"
                                    + "}\n"
                                    + "body{"
                                    + "    text-align: justify;"
                                    + "}"
                                    + "</style>"
                                    + "</head>"
                                    + "<body>"
                                    + mObjBaiViet.getHtmlcontent()
                                    + "</body></html>"
                            , valueTextSize);
                    wvContent.loadDataWithBaseURL(null, htmlcontent, "text/html", "utf-8", "about:blank");
                }
                wvContent.setFocusable(false);
                // clearCache(true) also deletes the disk files, and the WebView cache is shared by
                // every WebView in the app process.
                wvContent.clearCache(true);
                wvContent.setScrollbarFadingEnabled(false);

                wvContent.setVisibility(View.VISIBLE);
            }
            if (mObjBaiViet.getFeaturedImage() != null) {
                // The featured image height follows orientation only when modeTable is set.
                // onConfigurationChanged repeats this choice on rotation.
                if (mDetailBaiVietTabletBaiDaLuuActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    GKIMLog.l(4, TAG + " injectViews LANDSCAPE");
                    if (AppPreferenceManager.modeTable) {
                        mImageView.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.min_h_btn_box_typeimage_tablet);
                    }
                } else {
                    if (AppPreferenceManager.modeTable) {
                        mImageView.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.min_h_btn_box_typeimage);
                    }
                }
                ImageLoader.getInstance().displayImage(mObjBaiViet.getFeaturedImage(), mImageView, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // The placeholder is shown when loading starts. The empty failure and
                        // cancel callbacks do not replace it.
                        mImageView.setImageResource(R.drawable.tn_placeholder);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }
            //Hình ảnh
            if (mObjBaiViet.getImages() != null && mObjBaiViet.getImages().size() > 0) {
                mTextImage.setVisibility(View.VISIBLE);
                mImageIconImage.setVisibility(View.VISIBLE);
                mTextImage.setText(mObjBaiViet.getImages().size() + "");
                // The image list rides on the button tag. mOnClickListener opens ShowImageDialog
                // only when the tag is non-null, so a null tag makes the button do nothing.
                mBtnImageShow.setTag(mObjBaiViet.getImages());
            } else {
                mBtnImageShow.setTag(null);
            }
            //Video
            if (mObjBaiViet.getVideos() != null && mObjBaiViet.getVideos().size() > 0) {
                mTextVideo.setVisibility(View.VISIBLE);
                mImageIconVideo.setVisibility(View.VISIBLE);
                mTextVideo.setText(mObjBaiViet.getVideos().size() + "");
                // The video list is stored on its button tag the same way the images are.
                mBtnVideoShow.setTag(mObjBaiViet.getVideos());
            } else {
                mBtnVideoShow.setTag(null);
            }
            //Load tac gia
            mImageTacGia.setImageResource(R.drawable.avatar_icon);
            // The default avatar is set first so a previous author's photo does not linger. The
            // author block needs both a photo field and a name; otherwise the author button is
            // made unclickable.
            if (mObjBaiViet.getAuthor() != null) {
                if (mObjBaiViet.getAuthor().getFeaturedImage() != null && mObjBaiViet.getAuthor().getAuthorName() != null) {
                    mLayoutTacgia.setVisibility(View.VISIBLE);
                    mNameTextTacGia.setText(mObjBaiViet.getAuthor().getAuthorName());
                    // An empty photo string skips the loader and keeps the default avatar. Start,
                    // failure and cancel all fall back to that avatar too.
                    if (!mObjBaiViet.getAuthor().getFeaturedImage().equals("")) {
                        ImageLoader.getInstance().displayImage(mObjBaiViet.getAuthor().getFeaturedImage(), mImageTacGia, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                mImageTacGia.setImageResource(R.drawable.avatar_icon);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                mImageTacGia.setImageResource(R.drawable.avatar_icon);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                mImageTacGia.setImageResource(R.drawable.avatar_icon);
                            }
                        });
                    } else {
                        mImageTacGia.setImageResource(R.drawable.avatar_icon);
                    }
                    // The tag carries the AuthorEntity, which the author-button case casts back
                    // and hands to ThongTinTacGiaDialog.
                    mBtnThongtinTacGia.setTag(mObjBaiViet.getAuthor());
                    mBtnThongtinTacGia.setClickable(true);
                } else {
                    mBtnThongtinTacGia.setClickable(false);
                }
            } else {
                mBtnThongtinTacGia.setClickable(false);
            }
            // Host updates run only when the host's item box and this article have the same story
            // id, so a fragment holding a different story leaves the host's shared views alone.
            if (mDetailBaiVietViewPageFragBaiDaLuuTablet != null && mDetailBaiVietViewPageFragBaiDaLuuTablet.getmObjItemBox() != null && mDetailBaiVietViewPageFragBaiDaLuuTablet.getmObjItemBox().getStoryid() != null && mObjBaiViet.getStoryid() != null) {
                if (mDetailBaiVietViewPageFragBaiDaLuuTablet.getmObjItemBox().getStoryid().equals(mObjBaiViet.getStoryid())) {
                    // The host's public mObjBaiViet is overwritten so the host holds the same
                    // article object as this fragment.
                    mDetailBaiVietViewPageFragBaiDaLuuTablet.mObjBaiViet = mObjBaiViet;
                    //Load tham do
                    if (mObjBaiViet.getPoll_id() != null && !mObjBaiViet.getPoll_id().equals("")) {
                        // isForce is false for this first poll load. A successful vote reloads the
                        // poll with true.
                        getPollAPI(mObjBaiViet.getPoll_id(), false);
                    } else {
                        if (mLayoutThamdo != null) {
                            mLayoutThamdo.setVisibility(View.GONE);
                        }
                    }
                    //Load nhung bai lien quan
                    if (mObjBaiViet.getRelated_posts() != null) {
                        GKIMLog.l(4, "Set date bai lien quan ");
                        if (mObjBaiViet.getRelated_posts() != null) {
                            mDetailBaiVietViewPageFragBaiDaLuuTablet.mBoxBaiLienQuanAdapter.changeDataSet(mObjBaiViet.getRelated_posts());
                            // A non-empty related list shows its header and list. An empty or
                            // missing one gets an empty data set, and both views are hidden.
                            if (mObjBaiViet.getRelated_posts().size()>0){
                                mDetailBaiVietViewPageFragBaiDaLuuTablet.mTextBaiLienQuan.setVisibility(View.VISIBLE);
                                mDetailBaiVietViewPageFragBaiDaLuuTablet.mListView.setVisibility(View.VISIBLE);
                            }else{
                                mDetailBaiVietViewPageFragBaiDaLuuTablet.mTextBaiLienQuan.setVisibility(View.GONE);
                                mDetailBaiVietViewPageFragBaiDaLuuTablet.mListView.setVisibility(View.GONE);
                            }
                        } else {
                            ArrayList<ObjItemBox> mListCacHotStoriest = new ArrayList<>();
                            mDetailBaiVietViewPageFragBaiDaLuuTablet.mBoxBaiLienQuanAdapter.changeDataSet(mListCacHotStoriest);
                            mDetailBaiVietViewPageFragBaiDaLuuTablet.mTextBaiLienQuan.setVisibility(View.GONE);
                            mDetailBaiVietViewPageFragBaiDaLuuTablet.mListView.setVisibility(View.GONE);
                        }
                    } else {
                        ArrayList<ObjItemBox> mListCacHotStoriest = new ArrayList<>();
                        mDetailBaiVietViewPageFragBaiDaLuuTablet.mBoxBaiLienQuanAdapter.changeDataSet(mListCacHotStoriest);
                        mDetailBaiVietViewPageFragBaiDaLuuTablet.mTextBaiLienQuan.setVisibility(View.GONE);
                        mDetailBaiVietViewPageFragBaiDaLuuTablet.mListView.setVisibility(View.GONE);
                    }
                    if (mObjBaiViet.getShare_url() != null) {
                        // checklikeURL is only called when a share URL exists. checkBaidaLuu and
                        // the comment request run for every matching article.
                        mDetailBaiVietViewPageFragBaiDaLuuTablet.checklikeURL();
                    }
                    //checkbaidaluu;
                    mDetailBaiVietViewPageFragBaiDaLuuTablet.checkBaidaLuu();
                    mDetailBaiVietViewPageFragBaiDaLuuTablet.getAPICommentMoiNhat(true);
                }
                GKIMLog.l(4, "getStoryid: " + mDetailBaiVietViewPageFragBaiDaLuuTablet.getmObjItemBox().getStoryid());
            }


            if (mObjBaiViet.getStoryid() != null) {
                GKIMLog.l(4, "mObjBaiViet.getStoryid(): " + mObjBaiViet.getStoryid());
            }


        }
    }

    private String textsizeHtmlReplace(String html, int textSize) {
        // replaceAll treats the pattern as a regex and changes every occurrence. With textSize -2,
        // class="content-story" becomes class="content-story content-story-lvl-2". Any exception
        // returns the input unchanged.
        String str = html;
        try {
            str = html.replaceAll("content-story", "content-story content-story-lvl" + textSize);
            GKIMLog.l(4, "textsizeHtmlReplace: " + str);
        } catch (Exception e) {
        }
        return str;
    }
    private void getPollAPI(String pollId, boolean isForce) {
        //Load API
        if (pollId != null) {
            // Poll results are routed to mIApiListener, which rebuilds the poll rows from the
            // response.
            APIHelper mAPIHelper = new APIHelper(mDetailBaiVietTabletBaiDaLuuActivity);
            mAPIHelper.setmIApiListener(mIApiListener);
            mAPIHelper.getPoll(pollId, isForce);
        }
    }

    private void updatePollAPI(String pollID, String answerID) {
        //Load API
        if (pollID != null && answerID != null) {
            APIHelper mAPIHelper = new APIHelper(mDetailBaiVietTabletBaiDaLuuActivity);
            // The poll id is parked on the listener so its success handler can reload that same
            // poll.
            mIApiListenerUpdatePoll.setObj(pollID);
            mAPIHelper.setmIApiListener(mIApiListenerUpdatePoll);
            mAPIHelper.APIupdatePoll(pollID, answerID);
        }
    }

    /**
     * The last poll parsed by mIApiListener. The vote confirmation reads its poll_id.
     */
    private ObjPoll mObjPoll;
    private boolean isactive = false;

    private IApiListener mIApiListener = new IApiListener() {
        @Override
        public void onSuccess(JSONObject textJson) {
            GKIMLog.l(4, "textJson getPollAPI: " + textJson);
            // Parsing runs on the callback's thread and only the view work is posted. A
            // JSONException is printed, and the poll area is left as it was.
            if (textJson.has("data")) {
                try {
                    Gson gson = new Gson();
                    mObjPoll = gson.fromJson(textJson.get("data").toString(), ObjPoll.class);
                    GKIMLog.l(4, "objPoll ID : " + mObjPoll.getPoll_id());

                    mDetailBaiVietTabletBaiDaLuuActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mObjPoll != null) {
                                if (mObjPoll.getContent() != null) {
                                    mTextTitleThamDo.setText("" + mObjPoll.getContent());
                                }
                                // Old rows are removed before new ones are added, so a forced
                                // reload after voting does not duplicate answers.
                                if (mLayoutThamdoData != null && mLayoutThamdoData.getChildCount() > 0) {
                                    mLayoutThamdoData.removeAllViews();
                                }
                                if (mObjPoll.getAnswers() != null && mObjPoll.getAnswers().size() > 0) {
                                    //Tổng số
                                    int tongso = 0;
                                    // First pass: tongso sums all vote strings with parseInt.
                                    // fl_status turns false if the poll's answer_id matches any
                                    // answer, which marks the poll as already answered.
                                    boolean fl_status = true;
                                    for (int i = 0; i < mObjPoll.getAnswers().size(); i++) {
                                        ObjPoll.AnswersEntity mAnswersEntity = mObjPoll.getAnswers().get(i);
                                        if (mAnswersEntity.getVote() != null) {
                                            tongso += Integer.parseInt(mAnswersEntity.getVote());
                                        }
                                        if (mAnswersEntity != null && mAnswersEntity.getAnswer_id() != null && mObjPoll.getAnswer_id() != null && mAnswersEntity.getAnswer_id().equals(mObjPoll.getAnswer_id())) {
                                            fl_status = false;
                                        }
                                    }
                                    GKIMLog.l(4, "tongso: " + tongso);
                                    // tongphantram only grows in the non-zero branch below, so
                                    // when tongso is 0 every row shows 0.
                                    int tongphantram = 0;

                                    for (int i = 0; i < mObjPoll.getAnswers().size(); i++) {
                                        ObjPoll.AnswersEntity mAnswersEntity = mObjPoll.getAnswers().get(i);
                                        if (mAnswersEntity != null) {

                                            ItemPoll mItemPoll = new ItemPoll(mDetailBaiVietTabletBaiDaLuuActivity);
                                            mItemPoll.setData(mAnswersEntity);
                                            mItemPoll.setTag(mAnswersEntity);
                                            if (mAnswersEntity.getVote() != null) {
                                                if (tongso <= 0) {
                                                    mItemPoll.loaddataphantram("" + tongphantram);
                                                } else {
                                                    // Integer division truncates. With votes 1, 1 and 1,
                                                    // tongso is 3 and each row shows 33, so the rows sum
                                                    // to 99 rather than 100.
                                                    int phantram = Integer.parseInt(mAnswersEntity.getVote()) * 100 / (tongso);
                                                    GKIMLog.l(4, "tinhphantram: " + phantram);
                                                    mItemPoll.loaddataphantram("" + phantram);
                                                    tongphantram += phantram;
                                                }
                                            }

                                            //Tính weight
                                            float giatriWeight = (float) (1.0 / (mObjPoll.getAnswers().size() + 0.0));
                                            GKIMLog.l(4, "giatriWeight: " + giatriWeight);
                                            mLayoutThamdoData.addView(mItemPoll);
                                            // Not answered yet: the vote button is shown and each
                                            // row becomes selectable. Answered: the rows show
                                            // results without selection and the button is hidden.
                                            if (fl_status) {
                                                mBtnBieuQuyet.setVisibility(View.VISIBLE);
                                                mItemPoll.loadChuaThamDo(true);
                                                mItemPoll.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        delayView(v);
                                                        // Single choice: every row is unchecked first, then
                                                        // the tapped row is checked, so at most one row is
                                                        // checked at a time.
                                                        if (mLayoutThamdoData != null && mLayoutThamdoData.getChildCount() > 0) {
                                                            for (int i = 0; i < mLayoutThamdoData.getChildCount(); i++) {
                                                                ItemPoll mItemPoll = (ItemPoll) mLayoutThamdoData.getChildAt(i);
                                                                if (mItemPoll != null) {
                                                                    mItemPoll.setcheck(false);
                                                                }
                                                            }
                                                        }
                                                        ((ItemPoll) v).setcheck(true);
                                                    }
                                                });
                                            } else {
                                                mItemPoll.loadChuaThamDo(false);
                                                mBtnBieuQuyet.setVisibility(View.GONE);
                                            }

                                        }
                                    }


                                }
                                // The poll block is shown whenever a poll parsed, even one with no
                                // answers.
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
        public void onError500() {
        }

        @Override
        public void onSuccess400() {

        }
    };

    private IApiListener mIApiListenerUpdatePoll = new IApiListener() {
        @Override
        public void onSuccess(JSONObject textJson) {
            GKIMLog.l(4, "textJson mIApiListenerUpdatePoll: " + textJson);
            // After a vote succeeds, the rows are locked and lose their click listeners, and the
            // button is hidden. The poll is then fetched again with isForce true, so the new
            // counts replace the old rows.
            if (textJson.has("data")) {
                try {
                    mDetailBaiVietTabletBaiDaLuuActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mLayoutThamdoData != null && mLayoutThamdoData.getChildCount() > 0) {
                                for (int i = 0; i < mLayoutThamdoData.getChildCount(); i++) {
                                    ItemPoll mItemPoll = (ItemPoll) mLayoutThamdoData.getChildAt(i);
                                    if (mItemPoll != null) {
                                        mItemPoll.loadChuaThamDo(false);
                                        mItemPoll.setOnClickListener(null);
                                    }
                                }
                            }
                            mBtnBieuQuyet.setVisibility(View.GONE);
                            if (getObj() != null) {
                                // getObj holds the poll id stored by updatePollAPI, and string
                                // concatenation turns it back into a String.
                                getPollAPI("" + getObj(), true);
                            }
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

        @Override
        public void onError500() {

        }

        @Override
        public void onSuccess400() {

        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @SuppressWarnings("deprecation")
        public void onClick(View v) {
            // Dispatches on view id. Each case calls delayView on the tapped view before acting.
            switch (v.getId()) {


                case R.id.btn_thongtintacgia_headerbaiviet:
                    delayView(v);
                    if (v.getTag() != null) {
                        // A new dialog is built for each tap from the AuthorEntity that loadData
                        // stored on the tag. The tag is null when the article has no complete
                        // author.
                        ThongTinTacGiaDialog mThongTinTacGiaDialog = new ThongTinTacGiaDialog();
                        mThongTinTacGiaDialog.setmAuthorEntity((ObjBaiViet.AuthorEntity) v.getTag());
                        if (mThongTinTacGiaDialog.getDialog() == null || (mThongTinTacGiaDialog.getDialog() != null && !mThongTinTacGiaDialog.getDialog().isShowing())) {
                            mThongTinTacGiaDialog.show(getChildFragmentManager(), "TUTORIAL_PEOPLE");
                        }
                    }
                    break;
                case R.id.btn_image_show_detailbaiviet:
                    delayView(v);
                    if (v.getTag() != null) {
                        ShowImageDialog mShowImageDialog = new ShowImageDialog();
                        // The tag holds the images list set by loadData, passed on as a raw
                        // ArrayList.
                        mShowImageDialog.setListBox((ArrayList) v.getTag());
                        if (mShowImageDialog.getDialog() == null || (mShowImageDialog.getDialog() != null && !mShowImageDialog.getDialog().isShowing())) {
                            mShowImageDialog.show(getChildFragmentManager(), "ShowImageDialog");
                        }
                    }
                    break;
                case R.id.btn_facebook_headerdetailbaiviet_top:
                    delayView(v);
                    loginShare();
                    break;
                case R.id.btn_twitter_headerdetailbaiviet_top:
                    delayView(v);
                    // The fragment sets its own callback on the activity's Twitter login button
                    // and clicks it in code. The login result then reaches callback, which opens
                    // the tweet composer.
                    if (mDetailBaiVietTabletBaiDaLuuActivity.mTwitterLoginButton != null) {
                        mDetailBaiVietTabletBaiDaLuuActivity.mTwitterLoginButton.setCallback(callback);
                        mDetailBaiVietTabletBaiDaLuuActivity.mTwitterLoginButton.callOnClick();
                    }

                    break;
                case R.id.btn_google_headerdetailbaiviet_top:
                    delayView(v);
                    // Builds a Google+ share intent with the story title as text and the share URL
                    // as content, each empty when missing. Request code 0 is passed to
                    // startActivityForResult.
                    Intent shareIntent = new PlusShare.Builder(mDetailBaiVietTabletBaiDaLuuActivity)
                            .setType("text/plain")
                            .setText((mObjBaiViet != null && mObjBaiViet.getStorytitle() != null) ? mObjBaiViet.getStorytitle() : "")
                            .setContentUrl(Uri.parse(mObjBaiViet != null && mObjBaiViet.getShare_url() != null ? mObjBaiViet.getShare_url() : ""))
                            .getIntent();
                    startActivityForResult(shareIntent, 0);


                    break;
                case R.id.btn_bieuquyet:
                    delayView(v);
                    // The confirmation dialog opens only if at least one poll row is checked.
                    boolean isBieuQuyet = false;
                    if (mLayoutThamdoData != null && mLayoutThamdoData.getChildCount() > 0) {
                        for (int i = 0; i < mLayoutThamdoData.getChildCount(); i++) {
                            ItemPoll mItemPoll = (ItemPoll) mLayoutThamdoData.getChildAt(i);
                            if (mItemPoll != null && mItemPoll.getcheck()) {
                                isBieuQuyet = true;
                            }
                        }
                    }
                    if (isBieuQuyet) {
                        final MaterialDialog mMaterialDialog = new MaterialDialog(mDetailBaiVietTabletBaiDaLuuActivity);
                        mMaterialDialog.setMessage("" + getString(R.string.ban_co_muon_gui_tham_do_nay));
                        mMaterialDialog.setPositiveButton(getString(R.string.co), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // On confirmation, the first checked row's answer is sent with the
                                // poll id from mObjPoll, and then the loop stops. The dialog is
                                // dismissed whether or not a vote was sent.
                                if (mLayoutThamdoData != null && mLayoutThamdoData.getChildCount() > 0) {
                                    for (int i = 0; i < mLayoutThamdoData.getChildCount(); i++) {
                                        ItemPoll mItemPoll = (ItemPoll) mLayoutThamdoData.getChildAt(i);
                                        if (mItemPoll != null && mItemPoll.getcheck()) {
                                            if (mItemPoll.getTag() != null) {
                                                ObjPoll.AnswersEntity mAnswersEntity = (ObjPoll.AnswersEntity) mItemPoll.getTag();
                                                if (mAnswersEntity != null && mAnswersEntity.getAnswer_id() != null && mObjPoll != null && mObjPoll.getPoll_id() != null) {
                                                    updatePollAPI(mObjPoll.getPoll_id(), mAnswersEntity.getAnswer_id());
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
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
                    break;

            }

        }
    };
    /**
     * Twitter login callback. On success it verifies credentials with entities included and status
     * not skipped, then opens the tweet composer with the share URL, or an empty text, as the
     * tweet. Both failure paths only log.
     */
    Callback<TwitterSession> callback = new Callback<TwitterSession>() {
        @Override
        public void success(Result<TwitterSession> result) {
            GKIMLog.l(4, "success: " + result.data.getUserId());

            Twitter.getApiClient().getAccountService().verifyCredentials(true, false,
                    new Callback<User>() {
                        @Override
                        public void success(Result<User> result) {

                            GKIMLog.l(4, "success Uesr: " + result.data.profileImageUrl);
                            GKIMLog.l(4, "success Uesr: " + result.data.profileImageUrl);
                            TweetComposer.Builder builder = new TweetComposer.Builder(mDetailBaiVietTabletBaiDaLuuActivity)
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
     * Comment page listener: a data object containing total_page stores that count in total_page
     * and advances page_comment by one.
     */
    private IApiListener mIApiListenergetComment = new IApiListener() {
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson mIApiListenergetComment: " + textJson);
            if (textJson.has("data")) {
                try {
                    mDetailBaiVietTabletBaiDaLuuActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = textJson.getJSONObject("data");
                                GKIMLog.l(4, "jsonObject: " + jsonObject);
                                if (jsonObject.has("total_page")) {
                                    total_page = jsonObject.getInt("total_page");
                                    page_comment++;
                                }
                                new Gson();
                                new TypeToken<List<ObjComment>>() {
                                }.getType();

                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
                    mDetailBaiVietTabletBaiDaLuuActivity.runOnUiThread(new Runnable() {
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
            mDetailBaiVietTabletBaiDaLuuActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });

        }

        @Override
        public void onSuccess400() {

        }
    };
    //Like Story
    private IApiListener mIApiListenerLikeStory = new IApiListener() {
        // Like-story listener: on success it only logs the data object, and its error handlers
        // change nothing on screen.
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson mIApiListenerLikeStory: " + textJson);
            if (textJson.has("data")) {
                try {
                    mDetailBaiVietTabletBaiDaLuuActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = textJson.getJSONObject("data");
                                GKIMLog.l(4, "jsonObject: " + jsonObject);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
                    mDetailBaiVietTabletBaiDaLuuActivity.runOnUiThread(new Runnable() {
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
            mDetailBaiVietTabletBaiDaLuuActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });

        }

        @Override
        public void onSuccess400() {

        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GKIMLog.l(4, TAG + " onConfigurationChanged");
        // This hook runs only when the activity handles the configuration change itself instead of
        // being recreated. It repeats the featured-image height choice from loadData for the new
        // orientation.
        if (mDetailBaiVietTabletBaiDaLuuActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GKIMLog.l(4, TAG + " injectViews LANDSCAPE");
            if (AppPreferenceManager.modeTable) {
                mImageView.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.min_h_btn_box_typeimage_tablet);
            }
        } else {
            if (AppPreferenceManager.modeTable) {
                mImageView.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.min_h_btn_box_typeimage);
            }

        }

    }
}

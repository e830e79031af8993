/*
 * Shows one news story in the tablet layout. The screen has a header (title, date, featured image,
 * image and video counts, author), the story body as styled HTML in a WebView, two banner ads and
 * an optional poll. The story is fetched by id through APIHelper, and each reply lands in one of
 * several IApiListener fields, which switch to the UI thread through the host activity before
 * touching views. The parsed story is kept in mObjBaiViet and redrawn by the font-size and
 * night-mode methods, which all wrap the same HTML body in a styled page tagged with a size level.
 * When the activity given through the setter holds the same story id, the fragment also passes it
 * related posts, like and saved checks and the newest comments, and loads the poll. Facebook login
 * results come back through a listener the fragment registers on the activity before starting the
 * login.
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
import com.facebook.AccessToken;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.telrovio.thanhniennews.DetailBaiVietTabletActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

public class DetailBaiVietFragTablet extends BaseFragment{

	private View vRoot;
	private LinearLayout mLayoutBaiViet;
	private TextView mTextThongbaoLoi;
	private TextView mTextTitle;
	private TextView mTextDateTime;
	private ImageView mImageView;
	private WebView wvContent;
	private ImageView mImageTacGia;
	private TextView mNameTextTacGia;
	private ImageView mImageIconImage;
	private ImageView mImageIconVideo;
	private TextView mTextImage;
	private TextView mTextVideo;
	private LinearLayout mBtnThongtinTacGia;

	private AdView mAdView;
	private PublisherAdView mPublisherAdView;

	private LinearLayout mBtnImageShow;
	private LinearLayout mBtnVideoShow;
	private LinearLayout mLayoutTacgia;
	private Button mBtnBieuQuyet;
	private LinearLayout mLayoutThamdo;
	private TextView mTextTitleThamDo;
	private TextView mTextThamDo;
	private LinearLayout mLayoutThamdoData;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Carries the id of the story to load. It is set by the constructor or restored from saved
	 * state as JSON, and every fetch, including pull to refresh, reads it.
	 */
	private ObjItemBox mObjItemBox;
	private boolean isBackTask = true;
	/**
	 * Host activity, set in onAttach only when the host has this class's simple name. Every
	 * APIHelper, runOnUiThread call, dialog and NoSQL save here goes through it, so those paths
	 * need the fragment attached to that activity.
	 */
	private DetailBaiVietTabletActivity mDetailBaiVietTabletActivity;
	/**
	 * Same activity type, but set only through the setter. Story results are pushed into it only
	 * when its own item box carries the loaded story id.
	 */
	private DetailBaiVietTabletActivity mDetailBaiVietViewPageFragTablet;
	/**
	 * total_page is filled from the comment listener's total_page. page_comment starts at 1 and
	 * goes up by one for each comment reply that carries total_page.
	 */
	private int total_page = 0;
	private int page_comment = 1;
	private boolean isactive = false;
	/**
	 * Last poll parsed; the vote confirmation reads its poll id when sending an answer.
	 */
	private ObjPoll mObjPoll;
	private AdView mAdView1;
	private PublisherAdView mPublisherAdView1;

	public DetailBaiVietFragTablet(){
	}

	/**
	 * The story id arrives through this constructor. When the system recreates the fragment it
	 * uses the empty constructor, and mObjItemBox comes back from the saved state.
	 */
	public DetailBaiVietFragTablet(ObjItemBox mObjItemBox){
		this.mObjItemBox = mObjItemBox;
	}

	public void setmDetailBaiVietViewPageFragTablet(DetailBaiVietTabletActivity mDetailBaiVietViewPageFragTablet){
		this.mDetailBaiVietViewPageFragTablet = mDetailBaiVietViewPageFragTablet;
	}

	public ObjItemBox getmObjItemBox(){
		return mObjItemBox;
	}

	public ObjBaiViet getmObjBaiViet(){
		return mObjBaiViet;
	}

	public int getTotal_page(){
		return total_page;
	}

	/**
	 * Returns an empty string instead of null when there is no item box or id, so callers can
	 * compare without a null check.
	 */
	public String getStoryid(){
		if(mObjItemBox != null && mObjItemBox.getStoryid() != null){
			return mObjItemBox.getStoryid();
		}
		return "";
	}

	@Override
	public void onStart(){
		super.onStart();
		// Reports a screen view each time the fragment starts, then reapplies theme and font size
		// so a mode or size change made while it was stopped shows on return.
		Tracker t = ((ThanhNienApplication) getActivity().getApplication()).getDefaultTracker();
		t.setScreenName("storyViewDetail");
		t.send(new HitBuilders.ScreenViewBuilder().build());
		checklayoutNight();
	}

	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		// Compares simple class names before casting; under any other host the field stays null.
		if(activity.getClass().getSimpleName().equals(DetailBaiVietTabletActivity.class.getSimpleName())){
			mDetailBaiVietTabletActivity = (DetailBaiVietTabletActivity) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// Restores the item box from the JSON written by onSaveInstanceState, since the empty
		// constructor leaves it null after recreation.
		if (savedInstanceState != null)
			mObjItemBox = new Gson().fromJson(savedInstanceState.getString("KEY_ITEMBOX"), ObjItemBox.class);
		View vfragment = inflater.inflate(R.layout.frag_detailbaiviet_tablet, container, false);
		return vfragment;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written under the same key onCreateView reads back.
		outState.putString("KEY_ITEMBOX", new Gson().toJson(mObjItemBox));
	}

	@Override
	protected void injectDependencies(){
		super.injectDependencies();
	}

	@Override
	protected void injectViews(View view){
		super.injectViews(view);

		// Vote button for the poll; the poll listener shows or hides it depending on whether the
		// poll counts as answered.
		mBtnBieuQuyet = Views.findViewById(view, R.id.btn_bieuquyet);
		mBtnBieuQuyet.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 3));
		mBtnBieuQuyet.setOnClickListener(mOnClickListener);
		// The poll section starts hidden and appears only once a poll reply has been parsed.
		mLayoutThamdo = Views.findViewById(view, R.id.layout_thamdo_menuright);
		mLayoutThamdo.setVisibility(View.GONE);
		mLayoutThamdoData = Views.findViewById(view, R.id.layout_thamdo_data);
		mTextTitleThamDo = Views.findViewById(view, R.id.text_content_tham_do);
		mTextTitleThamDo.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 3));
		mTextThamDo = Views.findViewById(view, R.id.text_tham_do);
		mTextThamDo.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 3));
		mSwipeRefreshLayout = Views.findViewById(view, R.id.load_more_list_view_ptr_frame);
		// Pull to refresh requests the story again with the same listener as the first load. That
		// listener stops the spinner on success, on a 500 error and on a reply without data.
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
			@Override
			public void onRefresh(){
				if(mObjItemBox != null && mObjItemBox.getStoryid() != null){
					APIHelper mAPIHelper = new APIHelper(mDetailBaiVietTabletActivity);
					mAPIHelper.setmIApiListener(mIApiListenerget);
					mAPIHelper.getStory(mObjItemBox.getStoryid(), false);
					GKIMLog.l(4, "IDDDDD: " + mObjItemBox.getStoryid());
				}
			}
		});

		vRoot = Views.findViewById(view, R.id.vRoot_tablet);
		// The content starts visible and the error text hidden; a 500 error swaps them, and the
		// next successful load swaps them back.
		mLayoutBaiViet = Views.findViewById(view, R.id.layout_thongtin_datailbaiviet);
		mTextThongbaoLoi = Views.findViewById(view, R.id.text_thongbaoloi_detailbaiviet);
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
		// Count texts and icons start hidden and appear only when the story has images or videos.
		mTextVideo.setVisibility(View.GONE);
		mTextImage.setVisibility(View.GONE);
		mImageIconVideo.setVisibility(View.GONE);
		mImageIconImage.setVisibility(View.GONE);
		wvContent = Views.findViewById(view, R.id.tv_content);
		// JavaScript and DOM storage are enabled for the story HTML. LOAD_CACHE_ELSE_NETWORK lets
		// resources already in the cache be used without going to the network.
		WebSettings mWebSettings = wvContent.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		wvContent.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		wvContent.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		wvContent.getSettings().setAppCacheEnabled(true);
		wvContent.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWebSettings.setSaveFormData(true);
		mWebSettings.setEnableSmoothTransition(true);
		wvContent.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				GKIMLog.l(4, "URL: " + url);
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url){
				super.onPageFinished(view, url);
				// Asks for a new layout once the page finishes, so the views around the WebView
				// re-measure to the loaded content.
				view.requestLayout();
			}
		});

		mAdView = Views.findViewById(view, R.id.adView);
		mPublisherAdView = Views.findViewById(view, R.id.publisherAdView);

		// Only the plain AdView of each pair is shown and loaded; the publisher views stay hidden.
		mPublisherAdView.setVisibility(View.GONE);
		mAdView.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		mAdView1 = Views.findViewById(view, R.id.adView1);
		mPublisherAdView1 = Views.findViewById(view, R.id.publisherAdView1);

		mPublisherAdView1.setVisibility(View.GONE);
		mAdView1.setVisibility(View.VISIBLE);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		mAdView1.loadAd(adRequest1);

		// Order matters here. checklayoutNight loads the HTML body when a story is already held,
		// and hienThiThongTinBaiViet below fills only the header. Together they redraw a kept
		// story after the view is rebuilt, without a new request.
		checklayoutNight();
		setFontPage();
		if(mObjBaiViet != null){
			GKIMLog.l(4, "injectViews mObjBaiViet");
			hienThiThongTinBaiViet();
		}else if(mObjItemBox != null && mObjItemBox.getStoryid() != null){
			GKIMLog.l(4, "injectViews call API");
			APIHelper mAPIHelper = new APIHelper(mDetailBaiVietTabletActivity);
			mAPIHelper.setmIApiListener(mIApiListenerget);
			mAPIHelper.getStory(mObjItemBox.getStoryid(), false);
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		// Ads are resumed, paused and destroyed together with the fragment so they follow its
		// lifecycle.
		if(mAdView != null) mAdView.resume();
		if(mAdView1 != null) mAdView1.resume();
	}

	@Override
	public void onPause(){
		if(mAdView != null) mAdView.pause();
		if(mAdView1 != null) mAdView1.pause();
		super.onPause();
	}

	@Override
	public void onDestroyView(){
		if(mAdView != null) mAdView.destroy();
		if(mAdView1 != null) mAdView1.destroy();
		super.onDestroyView();
	}

	public void loginShare(){
		if(mDetailBaiVietTabletActivity != null){
			// The flag on the listener tells its onSuccess that this login is for a share. The
			// activity holds the listener so it can pass the Facebook result back here.
			mEventFaceBookListener.setObj(true);
			mDetailBaiVietTabletActivity.setmEventFaceBookListener(mEventFaceBookListener);
		}

		// Uses the web login flow with read permissions; the registered listener acts on a
		// successful result.
		LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
		LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("public_profile", "user_friends", "email", "user_about_me", "user_posts"));
	}

	public void loginLike(){
		if(mDetailBaiVietTabletActivity != null){
			// False marks this login as a like rather than a share.
			mEventFaceBookListener.setObj(false);
			mDetailBaiVietTabletActivity.setmEventFaceBookListener(mEventFaceBookListener);
		}

		LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
		LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("public_profile", "user_friends", "email", "user_about_me", "user_posts"));
	}

	/**
	 * Story parsed from the last successful fetch, null until then. The render, share and save
	 * paths check it before use.
	 */
	private ObjBaiViet mObjBaiViet;

	/**
	 * Fills the header from a story already held: title, date, featured image, image and video
	 * counts (with their lists kept as button tags) and the author block. It does not load the
	 * body; checklayoutNight does that.
	 */
	private void hienThiThongTinBaiViet(){
		if(mObjBaiViet.getStorytitle() != null){
			mTextTitle.setText(mObjBaiViet.getStorytitle());
		}
		if(mObjBaiViet.getStorydate() != null){
			mTextDateTime.setText(UIUtils.convertSecondToDateTime(mObjBaiViet.getStorydate()));
		}
		if(mObjBaiViet.getFeaturedImage() != null){
			ImageLoader.getInstance().displayImage(mObjBaiViet.getFeaturedImage(), mImageView, AppPreferenceManager.getOptionImage());
		}
		// The list is stored as the button's tag so the click handler can open the image dialog
		// with it.
		if(mObjBaiViet.getImages() != null && mObjBaiViet.getImages().size() > 0){
			mTextImage.setVisibility(View.VISIBLE);
			mImageIconImage.setVisibility(View.VISIBLE);
			mTextImage.setText(mObjBaiViet.getImages().size() + "");
			mBtnImageShow.setTag(mObjBaiViet.getImages());
		}
		if(mObjBaiViet.getVideos() != null && mObjBaiViet.getVideos().size() > 0){
			mTextVideo.setVisibility(View.VISIBLE);
			mImageIconVideo.setVisibility(View.VISIBLE);
			mTextVideo.setText(mObjBaiViet.getVideos().size() + "");
			mBtnVideoShow.setTag(mObjBaiViet.getVideos());
		}
		mImageTacGia.setImageResource(R.drawable.avatar_icon);
		// The author block and button are enabled only when author, image field and name are all
		// present. An empty image string keeps the default avatar set just above.
		if(mObjBaiViet.getAuthor() != null && mObjBaiViet.getAuthor().getFeaturedImage() != null && mObjBaiViet.getAuthor().getAuthorName() != null){
			mLayoutTacgia.setVisibility(View.VISIBLE);
			mNameTextTacGia.setText(mObjBaiViet.getAuthor().getAuthorName());
			if(!mObjBaiViet.getAuthor().getFeaturedImage().equals("")){
				ImageLoader.getInstance().displayImage(mObjBaiViet.getAuthor().getFeaturedImage(), mImageTacGia, AppPreferenceManager.getOptionImage());
			}
			mBtnThongtinTacGia.setTag(mObjBaiViet.getAuthor());
			mBtnThongtinTacGia.setClickable(true);
		}else{
			mBtnThongtinTacGia.setClickable(false);
		}
	}

	private void setFontPage(){
		// Title and author name get typeface 4 from UIUtils; the other header texts get typeface
		// 3.
		mTextTitle.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 4));
		mTextDateTime.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 3));
		mTextVideo.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 3));
		mTextImage.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 3));
		mNameTextTacGia.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 4));
		mTextThongbaoLoi.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 3));
	}

	/**
	 * Raises the WebView font size by one while it is less than 5 above the fixed base, saves it
	 * under the FontChu key, and reloads the body with the new level. Example: size 16 and base 14
	 * give level 2; the size becomes 17 and the body is tagged content-story-lvl3. At level 5 the
	 * size stays the same and the page is only reloaded.
	 */
	public void TangcoChu(){
		int giatri = AppPreferenceManager.fontsizeWebview - AppPreferenceManager.fontsizeWebviewCoDinh;
		if(giatri < 5){
			// The shared size is what changes here; the level handed to the HTML is recomputed
			// from it after saving.
			giatri = AppPreferenceManager.fontsizeWebview++;
		}
		GKIMLog.l(4, "fontsizeWebview: " + AppPreferenceManager.fontsizeWebview);
		WebSettings webSettings = wvContent.getSettings();
		webSettings.setDefaultFontSize(AppPreferenceManager.fontsizeWebview);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		AppPreferenceManager.setjsonByKey("FontChu", "" + AppPreferenceManager.fontsizeWebview);
		giatri = AppPreferenceManager.fontsizeWebview - AppPreferenceManager.fontsizeWebviewCoDinh;

		// The body is rebuilt from the stored HTML each time, not from the loaded page, so size
		// classes from earlier calls do not pile up.
		if(mObjBaiViet != null){
			if(AppPreferenceManager.modeNight){
				// Night pages add white text on a black body. Both variants link a font stylesheet
				// with a timestamp query, so each load asks for a fresh copy, and a local font
				// file from the app assets.
				String head1 = "<html><head><link href=\"http://cms-staging.example/css/fonts.css?ts=" + new Date().getTime() + "\" rel=\"stylesheet\">" + "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /><style type=\"text/css\">@font-face {\n" + "    font-family: MyFont;\n" + "    src: url(\"file:///android_asset/lato-regular.ttf\")\n" + "}\n" + "body{color: #fff; background-color: #000;font-family: MyFont!important;\n    text-align: justify;}</style></head>" + "<body>";
				String foot = "</body></html>";
				String body = mObjBaiViet.getHtmlcontent();
				body = textsizeHtmlReplace(head1 + body + foot, giatri);
				wvContent.loadDataWithBaseURL(null, body, "text/html", "utf-8", "about:blank");
			}else{
				String head1 = "<html><head><link href=\"http://cms-staging.example/css/fonts.css?ts=" + new Date().getTime() + "\" rel=\"stylesheet\">" + "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /><style type=\"text/css\">" + "@font-face {\n" + "    font-family: MyFont;\n" + "    src: url(\"file:///android_asset/lato-regular.ttf\")\n" + "}\n" + "body{font-family: MyFont!important;\n    text-align: justify;}</style></head>" + "<body>";
				String foot = "</body></html>";
				String body = mObjBaiViet.getHtmlcontent();
				body = textsizeHtmlReplace(head1 + body + foot, giatri);
				wvContent.loadDataWithBaseURL(null, body, "text/html", "utf-8", "about:blank");
			}
		}
	}

	/**
	 * Mirror of TangcoChu: lowers the size by one while the level is above -5, so the two methods
	 * keep the level between -5 and 5 when it starts there. Example: size 14 and base 14 give
	 * level 0; the size becomes 13 and the body is tagged content-story-lvl-1.
	 */
	public void giamCoChu(){
		int giatri = AppPreferenceManager.fontsizeWebview - AppPreferenceManager.fontsizeWebviewCoDinh;
		GKIMLog.l(4, "giamCoChu fontsizeWebview: " + giatri);
		if(giatri > -5){
			giatri = AppPreferenceManager.fontsizeWebview--;
		}
		WebSettings webSettings = wvContent.getSettings();
		webSettings.setDefaultFontSize(AppPreferenceManager.fontsizeWebview);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		AppPreferenceManager.setjsonByKey("FontChu", "" + AppPreferenceManager.fontsizeWebview);
		giatri = AppPreferenceManager.fontsizeWebview - AppPreferenceManager.fontsizeWebviewCoDinh;

		if(mObjBaiViet != null){
			if(AppPreferenceManager.modeNight){
				String head1 = "<html><head><link href=\"http://cms-staging.example/css/fonts.css?ts=" + new Date().getTime() + "\" rel=\"stylesheet\">" + "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /><style type=\"text/css\">@font-face {\n" + "    font-family: MyFont;\n" + "    src: url(\"file:///android_asset/lato-regular.ttf\")\n" + "}\n" + "body{color: #fff; background-color: #000;font-family: MyFont!important;\n    text-align: justify;}</style></head>" + "<body>";
				String foot = "</body></html>";
				String body = mObjBaiViet.getHtmlcontent();
				body = textsizeHtmlReplace(head1 + body + foot, giatri);
				wvContent.loadDataWithBaseURL(null, body, "text/html", "utf-8", "about:blank");
			}else{
				String head1 = "<html><head><link href=\"http://cms-staging.example/css/fonts.css?ts=" + new Date().getTime() + "\" rel=\"stylesheet\">" + "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /><style type=\"text/css\">" + "@font-face {\n" + "    font-family: MyFont;\n" + "    src: url(\"file:///android_asset/lato-regular.ttf\")\n" + "}\n" + "body{font-family: MyFont!important;\n    text-align: justify;}</style></head>" + "<body>";
				String foot = "</body></html>";
				String body = mObjBaiViet.getHtmlcontent();
				body = textsizeHtmlReplace(head1 + body + foot, giatri);
				wvContent.loadDataWithBaseURL(null, body, "text/html", "utf-8", "about:blank");
			}
		}
	}

	public void checklayoutNight(){
		// Applies the saved font size and the day or night theme. It sets the WebView's default
		// size, reloads the body with the current level when a story with HTML is held, swaps the
		// root, author button and name colours, and asks poll items to restyle themselves.
		WebSettings webSettings = wvContent.getSettings();
		webSettings.setDefaultFontSize(AppPreferenceManager.fontsizeWebview);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		int giatri = AppPreferenceManager.fontsizeWebview - AppPreferenceManager.fontsizeWebviewCoDinh;
		if(AppPreferenceManager.modeNight){
			if(mObjBaiViet != null && mObjBaiViet.getHtmlcontent() != null){
				String head1 = "<html><head><link href=\"http://cms-staging.example/css/fonts.css?ts=" + new Date().getTime() + "\" rel=\"stylesheet\">" + "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /><style type=\"text/css\">@font-face {\n" + "    font-family: MyFont;\n" + "    src: url(\"file:///android_asset/lato-regular.ttf\")\n" + "}\n" + "body{color: #fff; background-color: #000;font-family: MyFont!important;\n    text-align: justify;}</style></head>" + "<body>";
				String foot = "</body></html>";
				String body = mObjBaiViet.getHtmlcontent();
				body = textsizeHtmlReplace(head1 + body + foot, giatri);
				wvContent.loadDataWithBaseURL(null, body, "text/html", "utf-8", "about:blank");
			}
			vRoot.setBackgroundResource(R.drawable.color_black);
			mBtnThongtinTacGia.setBackgroundResource(R.drawable.bg_night);
			mNameTextTacGia.setTextColor(Color.parseColor("#FFFFFF"));
			wvContent.setBackgroundResource(R.drawable.bg_khongmau);
			// Each child of the poll container is cast to ItemPoll, so that container must hold
			// only poll items.
			if(mLayoutThamdoData != null && mLayoutThamdoData.getChildCount() > 0){
				for(int i = 0; i < mLayoutThamdoData.getChildCount(); i++){
					ItemPoll mItemPoll = (ItemPoll) mLayoutThamdoData.getChildAt(i);
					if(mItemPoll != null){
						mItemPoll.checklayoutnight();
					}
				}
			}
		}else{
			vRoot.setBackgroundResource(R.drawable.color_white);
			mBtnThongtinTacGia.setBackgroundResource(R.drawable.bg_banngay);
			mNameTextTacGia.setTextColor(Color.parseColor("#000000"));
			wvContent.setBackgroundResource(R.drawable.bg_khongmau);
			if(mObjBaiViet != null && mObjBaiViet.getHtmlcontent() != null){
				String head1 = "<html><head><link href=\"http://cms-staging.example/css/fonts.css?ts=" + new Date().getTime() + "\" rel=\"stylesheet\">" + "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /><style type=\"text/css\">" + "@font-face {\n" + "    font-family: MyFont;\n" + "    src: url(\"file:///android_asset/lato-regular.ttf\")\n" + "}\n" + "body{font-family: MyFont !important;\n    text-align: justify;}</style></head>" + "<body>";
				String foot = "</body></html>";
				String body = mObjBaiViet.getHtmlcontent();
				body = textsizeHtmlReplace(head1 + body + foot, giatri);
				wvContent.loadDataWithBaseURL(null, body, "text/html", "utf-8", "about:blank");
				if(mLayoutThamdoData != null && mLayoutThamdoData.getChildCount() > 0){
					for(int i = 0; i < mLayoutThamdoData.getChildCount(); i++){
						ItemPoll mItemPoll = (ItemPoll) mLayoutThamdoData.getChildAt(i);
						if(mItemPoll != null){
							mItemPoll.checklayoutnight();
						}
					}
				}
			}
		}
	}

	/**
	 * Saves the held story in the NoSQL store, in bucket "bucket" with the story id as key. Does
	 * nothing before a story has loaded.
	 */
	public void LuuBaiViet(){
		if(mObjBaiViet != null){
			NoSQLEntity<ObjBaiViet> entity = new NoSQLEntity<ObjBaiViet>("bucket", mObjBaiViet.getStoryid());
			entity.setData(mObjBaiViet);
			NoSQL.with(mDetailBaiVietTabletActivity).using(ObjBaiViet.class).save(entity);
		}
	}

	/**
	 * Inserts width="100%" before each src found after the first character, so images fill the
	 * WebView width. Every insertion shifts the builder, so the match found after i earlier
	 * matches is placed i times 13 characters further on. Example: in <img src="a"><img src="b">
	 * the matches are at 5 and 18, and the inserts go at 5 and 31.
	 */
	public String setWebViewWithImageFit(String data){
		StringBuilder builder = new StringBuilder(data);
		int index = 0;
		for(int i = 0; index != -1; i++){
			index = data.indexOf("src", index + 1);
			if(index != -1){
				builder.insert(index + ("width=\"100%\" ").length() * i, "width=\"100%\" ");
			}
		}
		GKIMLog.l(4, "setWebViewWithImageFit: " + builder.toString());
		return builder.toString();
	}

	/**
	 * @Function: Setformat textsize_Html
	 */
	private String textsizeHtmlReplace(String html, int textsize){
		// Tags every content-story class in the page with a level class; for example, level -2
		// turns content-story into content-story content-story-lvl-2. Any exception leaves the
		// page unchanged.
		String mHtml = html;
		try{
			mHtml = html.replaceAll("content-story", "content-story content-story-lvl" + textsize);
			GKIMLog.l(4, "textsizeHtmlReplace: " + mHtml);
		}catch(Exception e){
		}
		return mHtml;
	}

	/**
	 * Poll listener. It parses data into mObjPoll and, on the UI thread, rebuilds the poll with
	 * one ItemPoll per answer and its vote percentage. The items are either selectable, with the
	 * vote button shown, or read-only.
	 */
	private IApiListener mIApiListener = new IApiListener(){
		@Override
		public void onSuccess400(){
		}

		@Override
		public void onError500(){
		}

		@Override
		public void onSuccess(final JSONObject textJson){
			GKIMLog.l(4, "textJson getPollAPI: " + textJson);
			if(textJson.has("data")){
				try{
					Gson gson = new Gson();
					mObjPoll = gson.fromJson(textJson.get("data").toString(), ObjPoll.class);
					GKIMLog.l(4, "objPoll ID : " + mObjPoll.getPoll_id());
					mDetailBaiVietTabletActivity.runOnUiThread(new Runnable(){
						@Override
						public void run(){
							if(mObjPoll != null){
								if(mObjPoll.getContent() != null){
									mTextTitleThamDo.setText("" + mObjPoll.getContent());
								}
								if(mLayoutThamdoData != null && mLayoutThamdoData.getChildCount() > 0){
									mLayoutThamdoData.removeAllViews();
								}
								if(mObjPoll.getAnswers() != null && mObjPoll.getAnswers().size() > 0){
									ObjPoll.AnswersEntity mAnswersEntity;
									// Stays true unless an answer's id equals the poll's
									// answer_id. A match makes all items read-only and hides the
									// vote button.
									boolean cochuachon = true;
									// Total of all votes, with each vote string parsed as an
									// integer.
									int tongso = 0;
									for(int i = 0; i < mObjPoll.getAnswers().size(); i++){
										mAnswersEntity = mObjPoll.getAnswers().get(i);
										if(mAnswersEntity.getVote() != null){
											tongso += Integer.parseInt(mAnswersEntity.getVote());
										}
										if(mAnswersEntity != null && mAnswersEntity.getAnswer_id() != null && mObjPoll.getAnswer_id() != null && mAnswersEntity.getAnswer_id().equals(mObjPoll.getAnswer_id())){
											cochuachon = false;
										}
									}
									GKIMLog.l(4, "tongso: " + tongso);
									// Running sum of the percentages shown so far. It is displayed
									// only for answers when the total is zero, in which case it is
									// still 0.
									int laypartramban = 0;
									for(int i = 0; i < mObjPoll.getAnswers().size(); i++){
										mAnswersEntity = mObjPoll.getAnswers().get(i);
										if(mAnswersEntity != null){
											ItemPoll mItemPoll = new ItemPoll(mDetailBaiVietTabletActivity);
											mItemPoll.setData(mAnswersEntity);
											mItemPoll.setTag(mAnswersEntity);
											if(mAnswersEntity.getVote() != null){
												int tinhphantram = 0;
												if(tongso > 0){

													// Integer percentage of the total, rounded down, so
													// the shown values can add up to less than 100.
													// Example: votes 1, 1 and 1 give a total of 3 and 33
													// each, 99 in all.
													tinhphantram = Integer.parseInt(mAnswersEntity.getVote()) * 100 / tongso;
													GKIMLog.l(4, "tinhphantram: " + tinhphantram);
													mItemPoll.loaddataphantram(tinhphantram + "");
													laypartramban += tinhphantram;
												}else{
													mItemPoll.loaddataphantram(laypartramban + "");
												}
											}
											float giatriWeight = (float) (1.0 / (mObjPoll.getAnswers().size() + 0.0));
											GKIMLog.l(4, "giatriWeight: " + giatriWeight);
											mLayoutThamdoData.addView(mItemPoll);
											// For an unanswered poll, each item gets a click
											// handler that clears every item's check and then
											// checks the tapped one, so at most one answer is
											// selected.
											if(cochuachon){
												mBtnBieuQuyet.setVisibility(View.VISIBLE);
												mItemPoll.loadChuaThamDo(true);
												mItemPoll.setOnClickListener(new View.OnClickListener(){
													@Override
													public void onClick(View v){
														delayView(v);
														if(mLayoutThamdoData != null && mLayoutThamdoData.getChildCount() > 0){
															for(int i = 0; i < mLayoutThamdoData.getChildCount(); i++){
																ItemPoll mItemPoll = (ItemPoll) mLayoutThamdoData.getChildAt(i);
																if(mItemPoll != null){
																	mItemPoll.setcheck(false);
																}
															}
														}
														ItemPoll mItem = (ItemPoll) v;
														mItem.setcheck(true);
													}
												});
											}else{
												mItemPoll.loadChuaThamDo(false);
												mBtnBieuQuyet.setVisibility(View.GONE);
											}
										}
									}
								}
								// The poll section shows whenever a poll object was parsed, even
								// one with no answers.
								mLayoutThamdo.setVisibility(View.VISIBLE);
							}else{
								mLayoutThamdo.setVisibility(View.GONE);
							}
						}
					});

				}catch(JSONException e){
					e.printStackTrace();
				}
			}
		}

	};

	/**
	 * Listener for a sent vote; updatePollAPI stores the poll id on it before the request. On
	 * success every item becomes read-only, the button hides, and the poll is fetched again with
	 * that id to show the new counts.
	 */
	private IApiListener mIApiListenerUpdatePoll = new IApiListener(){
		@Override
		public void onSuccess400(){
		}

		@Override
		public void onError500(){
		}

		@Override
		public void onSuccess(final JSONObject textJson){
			GKIMLog.l(4, "textJson mIApiListenerUpdatePoll: " + textJson);
			if(textJson.has("data")){
				try{
					mDetailBaiVietTabletActivity.runOnUiThread(new Runnable(){
						@Override
						public void run(){
							if(mLayoutThamdoData != null && mLayoutThamdoData.getChildCount() > 0){
								for(int i = 0; i < mLayoutThamdoData.getChildCount(); i++){
									ItemPoll mItemPoll = (ItemPoll) mLayoutThamdoData.getChildAt(i);
									if(mItemPoll != null){
										mItemPoll.loadChuaThamDo(false);
										mItemPoll.setOnClickListener(null);
									}
								}
							}
							mBtnBieuQuyet.setVisibility(View.GONE);
							if(getObj() != null){
								getPollAPI("" + getObj(), true);
							}
						}
					});
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}

	};

	/**
	 * Story listener. On success it parses data into mObjBaiViet and redraws header and body. If
	 * the setter-supplied activity holds the same story id, it also loads the poll and passes over
	 * related posts, like and saved checks and the newest comments. A 500 error replaces the
	 * content with an error text naming the story id.
	 */
	private IApiListener mIApiListenerget = new IApiListener(){
		@Override
		public void onSuccess400(){
		}

		@Override
		public void onError500(){
			// The change goes through the activity's UI thread, since the reply can arrive off the
			// main thread. The id is added to the message only when it is known.
			mDetailBaiVietTabletActivity.runOnUiThread(new Runnable(){
				@Override
				public void run(){
					mSwipeRefreshLayout.setRefreshing(false);
					mLayoutBaiViet.setVisibility(View.GONE);
					mTextThongbaoLoi.setVisibility(View.VISIBLE);
					if(mObjItemBox != null && mObjItemBox.getStoryid() != null){
						mTextThongbaoLoi.setText("Không tải được dữ liệu. Lỗi 500. ID bài viết: " + mObjItemBox.getStoryid());
					}
				}
			});
		}

		@Override
		public void onSuccess(final JSONObject textJson){
			GKIMLog.l(4, "textJson: " + textJson);
			// Without a "data" key only the refresh indicator is stopped.
			if(textJson.has("data")){
				try{
					// Two runnables are queued in order on the UI thread, so the content is filled
					// before the second one shows the layout and stops the spinner. An exception
					// inside the first is caught there, and the second still runs.
					mDetailBaiVietTabletActivity.runOnUiThread(new Runnable(){
						@Override
						public void run(){
							JSONObject jsonObject;
							try{
								jsonObject = textJson.getJSONObject("data");
								GKIMLog.l(4, "jsonObject: " + jsonObject);
								Gson gson = new Gson();
								mObjBaiViet = gson.fromJson(jsonObject.toString(), ObjBaiViet.class);
								if(mObjBaiViet != null){
									if(mObjBaiViet.getStorytitle() != null){
										mTextTitle.setText(mObjBaiViet.getStorytitle());
									}
									if(mObjBaiViet.getStorydate() != null){
										mTextDateTime.setText(UIUtils.convertSecondToDateTime(mObjBaiViet.getStorydate()));
									}
									if(mObjBaiViet.getHtmlcontent() != null){
										wvContent.setFocusable(false);
										// The body is wrapped in the same styled page as in
										// checklayoutNight, using the current size level.
										int giatri = AppPreferenceManager.fontsizeWebview - AppPreferenceManager.fontsizeWebviewCoDinh;
										if(AppPreferenceManager.modeNight){
											String head1 = "<html><head><link href=\"http://cms-staging.example/css/fonts.css?ts=" + new Date().getTime() + "\" rel=\"stylesheet\">" + "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /><style type=\"text/css\">@font-face {\n" + "    font-family: MyFont;\n" + "    src: url(\"file:///android_asset/lato-regular.ttf\")\n" + "}\n" + "body{color: #fff; background-color: #000;font-family: MyFont!important;\n    text-align: justify;}</style></head>" + "<body>";
											String foot = "</body></html>";
											String body = mObjBaiViet.getHtmlcontent();
											body = textsizeHtmlReplace(head1 + body + foot, giatri);
											wvContent.loadDataWithBaseURL(null, body, "text/html", "utf-8", "about:blank");
										}else{
											String head1 = "<html><head><link href=\"http://cms-staging.example/css/fonts.css?ts=" + new Date().getTime() + "\" rel=\"stylesheet\">" + "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /><style type=\"text/css\">" + "@font-face {\n" + "    font-family: MyFont;\n" + "    src: url(\"file:///android_asset/lato-regular.ttf\")\n" + "}\n" + "body{font-family: MyFont!important;\n    text-align: justify;}</style></head>" + "<body>";
											String foot = "</body></html>";
											String body = mObjBaiViet.getHtmlcontent();
											body = textsizeHtmlReplace(head1 + body + foot, giatri);
											wvContent.loadDataWithBaseURL(null, body, "text/html", "utf-8", "about:blank");
										}
										wvContent.setFocusable(false);
										wvContent.setVisibility(View.VISIBLE);
									}
									// In tablet mode the featured image height comes from a
									// landscape or a portrait dimension, the same rule
									// onConfigurationChanged applies after a rotation.
									if(mDetailBaiVietTabletActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
										GKIMLog.l(4, TAG + " injectViews LANDSCAPE");
										if(AppPreferenceManager.modeTable){
											mImageView.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.min_h_btn_box_typeimage_tablet);
										}
									}else{
										if(AppPreferenceManager.modeTable){
											mImageView.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.min_h_btn_box_typeimage);
										}
									}
									if(mObjBaiViet.getFeaturedImage() != null){
										ImageLoader.getInstance().displayImage(mObjBaiViet.getFeaturedImage(), mImageView, AppPreferenceManager.getOptionImage(), new ImageLoadingListener(){
											@Override
											public void onLoadingStarted(String arg0, View arg1){
												// A placeholder is shown while the featured image
												// loads.
												mImageView.setImageResource(R.drawable.tn_placeholder);
											}

											@Override
											public void onLoadingFailed(String arg0, View arg1, FailReason arg2){
											}

											@Override
											public void onLoadingComplete(String arg0, View arg1, Bitmap arg2){
											}

											@Override
											public void onLoadingCancelled(String arg0, View arg1){
											}
										});
									}

									if(mObjBaiViet.getImages() != null && mObjBaiViet.getImages().size() > 0){
										mTextImage.setVisibility(View.VISIBLE);
										mImageIconImage.setVisibility(View.VISIBLE);
										mTextImage.setText(mObjBaiViet.getImages().size() + "");
										mBtnImageShow.setTag(mObjBaiViet.getImages());
									}else{
										// Unlike hienThiThongTinBaiViet, this clears the tag when
										// the list is missing or empty, so the image button does
										// not open the dialog with a list from an earlier load.
										mBtnImageShow.setTag(null);
									}
									if(mObjBaiViet.getVideos() != null && mObjBaiViet.getVideos().size() > 0){
										mTextVideo.setVisibility(View.VISIBLE);
										mImageIconVideo.setVisibility(View.VISIBLE);
										mTextVideo.setText(mObjBaiViet.getVideos().size() + "");
										mBtnVideoShow.setTag(mObjBaiViet.getVideos());
									}else{
										mBtnVideoShow.setTag(null);
									}
									mImageTacGia.setImageResource(R.drawable.avatar_icon);
									if(mObjBaiViet.getAuthor() != null){
										if(mObjBaiViet.getAuthor().getFeaturedImage() != null && mObjBaiViet.getAuthor().getAuthorName() != null){
											mLayoutTacgia.setVisibility(View.VISIBLE);
											mNameTextTacGia.setText(mObjBaiViet.getAuthor().getAuthorName());
											if(!mObjBaiViet.getAuthor().getFeaturedImage().equals("")){
												// Every outcome except a completed load puts the
												// default avatar back, so a failed or cancelled
												// author image shows the default.
												ImageLoader.getInstance().displayImage(mObjBaiViet.getAuthor().getFeaturedImage(), mImageTacGia, AppPreferenceManager.getOptionImage(), new ImageLoadingListener(){
													@Override
													public void onLoadingStarted(String arg0, View arg1){
														mImageTacGia.setImageResource(R.drawable.avatar_icon);
													}

													@Override
													public void onLoadingFailed(String arg0, View arg1, FailReason arg2){
														mImageTacGia.setImageResource(R.drawable.avatar_icon);
													}

													@Override
													public void onLoadingComplete(String arg0, View arg1, Bitmap arg2){
													}

													@Override
													public void onLoadingCancelled(String arg0, View arg1){
														mImageTacGia.setImageResource(R.drawable.avatar_icon);
													}
												});
											}else{
												mImageTacGia.setImageResource(R.drawable.avatar_icon);
											}
											mBtnThongtinTacGia.setTag(mObjBaiViet.getAuthor());
											mBtnThongtinTacGia.setClickable(true);
										}else{
											mBtnThongtinTacGia.setClickable(false);
										}
									}else{
										mBtnThongtinTacGia.setClickable(false);
									}
									if(mDetailBaiVietViewPageFragTablet != null){
										if(mDetailBaiVietViewPageFragTablet.getmObjItemBox() != null && mDetailBaiVietViewPageFragTablet.getmObjItemBox().getStoryid() != null && mObjBaiViet.getStoryid() != null){
											// Only a reply whose story id matches the activity's
											// item box writes into the activity; a reply for
											// another story leaves the activity's state alone.
											if(mDetailBaiVietViewPageFragTablet.getmObjItemBox().getStoryid().equals(mObjBaiViet.getStoryid())){
												mDetailBaiVietViewPageFragTablet.mObjBaiViet = mObjBaiViet;
												// A poll is fetched only for a non-empty poll id;
												// otherwise the poll section is hidden.
												if(mObjBaiViet.getPoll_id() != null && !mObjBaiViet.getPoll_id().equals("")){
													getPollAPI(mObjBaiViet.getPoll_id(), false);
												}else{
													if(mLayoutThamdo != null){
														mLayoutThamdo.setVisibility(View.GONE);
													}
												}
												// The related list shows only when it has items. A
												// missing list is replaced by an empty one, so the
												// adapter drops the previous story's entries.
												if(mObjBaiViet.getRelated_posts() != null){
													GKIMLog.l(4, "Set date bai lien quan ");
													if(mObjBaiViet.getRelated_posts() != null){
														mDetailBaiVietViewPageFragTablet.mBoxBaiLienQuanAdapter.changeDataSet(mObjBaiViet.getRelated_posts());
														if(mObjBaiViet.getRelated_posts().size() > 0){
															mDetailBaiVietViewPageFragTablet.mTextBaiLienQuan.setVisibility(View.VISIBLE);
															mDetailBaiVietViewPageFragTablet.mListView.setVisibility(View.VISIBLE);
														}else{
															mDetailBaiVietViewPageFragTablet.mTextBaiLienQuan.setVisibility(View.GONE);
															mDetailBaiVietViewPageFragTablet.mListView.setVisibility(View.GONE);
														}
													}else{
														ArrayList<ObjItemBox> mListObjItemBox = new ArrayList<ObjItemBox>();
														mDetailBaiVietViewPageFragTablet.mBoxBaiLienQuanAdapter.changeDataSet(mListObjItemBox);
														mDetailBaiVietViewPageFragTablet.mTextBaiLienQuan.setVisibility(View.GONE);
														mDetailBaiVietViewPageFragTablet.mListView.setVisibility(View.GONE);
													}
												}else{
													ArrayList<ObjItemBox> mListObjItemBox = new ArrayList<ObjItemBox>();
													mDetailBaiVietViewPageFragTablet.mBoxBaiLienQuanAdapter.changeDataSet(mListObjItemBox);
													mDetailBaiVietViewPageFragTablet.mTextBaiLienQuan.setVisibility(View.GONE);
													mDetailBaiVietViewPageFragTablet.mListView.setVisibility(View.GONE);
												}
												// The like state is checked only when there is a
												// share URL. The saved check and the first page of
												// newest comments are requested for every matching
												// story.
												if(mObjBaiViet.getShare_url() != null){
													mDetailBaiVietViewPageFragTablet.checklikeURL();
												}
												mDetailBaiVietViewPageFragTablet.checkBaidaLuu();

												mDetailBaiVietViewPageFragTablet.getAPICommentMoiNhat(true);
											}
											GKIMLog.l(4, "getStoryid: " + mDetailBaiVietViewPageFragTablet.getmObjItemBox().getStoryid());
										}
									}
									if(mObjBaiViet.getStoryid() != null){
										GKIMLog.l(4, "mObjBaiViet.getStoryid(): " + mObjBaiViet.getStoryid());
									}
									// The activity's title is updated for every parsed story,
									// whether or not its id matches.
									if(mDetailBaiVietViewPageFragTablet != null){
										mDetailBaiVietViewPageFragTablet.thayDoiTitle();
									}
								}
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
					mDetailBaiVietTabletActivity.runOnUiThread(new Runnable(){
						@Override
						public void run(){
							mLayoutBaiViet.setVisibility(View.VISIBLE);
							mTextThongbaoLoi.setVisibility(View.GONE);
							mSwipeRefreshLayout.setRefreshing(false);
						}
					});
				}catch(Exception e){
					e.printStackTrace();
				}
			}else{
				mDetailBaiVietTabletActivity.runOnUiThread(new Runnable(){
					@Override
					public void run(){
						mSwipeRefreshLayout.setRefreshing(false);
					}
				});
			}
		}
	};

	/**
	 * Comment listener: reads total_page from the data and advances page_comment once for each
	 * such reply.
	 */
	private IApiListener mIApiListenergetComment = new IApiListener(){
		@Override
		public void onSuccess400(){
		}

		@Override
		public void onError500(){
			mDetailBaiVietTabletActivity.runOnUiThread(new Runnable(){
				@Override
				public void run(){
				}
			});
		}

		@Override
		public void onSuccess(final JSONObject textJson){
			GKIMLog.l(4, "textJson mIApiListenergetComment: " + textJson);
			if(textJson.has("data")){
				try{
					mDetailBaiVietTabletActivity.runOnUiThread(new Runnable(){
						@Override
						public void run(){
							JSONObject jsonObject;
							try{
								jsonObject = textJson.getJSONObject("data");
								GKIMLog.l(4, "jsonObject: " + jsonObject);
								if(jsonObject.has("total_page")){
									total_page = jsonObject.getInt("total_page");
									page_comment++;
								}
								Gson gson = new Gson();
								Type listtype = new TypeToken<List<ObjComment>>(){
								}.getType();
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
					mDetailBaiVietTabletActivity.runOnUiThread(new Runnable(){
						@Override
						public void run(){
						}
					});
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Like listener: on success it only logs the data object.
	 */
	private IApiListener mIApiListenerLikeStory = new IApiListener(){
		@Override
		public void onSuccess400(){
		}

		@Override
		public void onError500(){
			mDetailBaiVietTabletActivity.runOnUiThread(new Runnable(){
				@Override
				public void run(){
				}
			});
		}

		@Override
		public void onSuccess(final JSONObject textJson){
			GKIMLog.l(4, "textJson mIApiListenerLikeStory: " + textJson);
			if(textJson.has("data")){
				try{
					mDetailBaiVietTabletActivity.runOnUiThread(new Runnable(){
						@Override
						public void run(){
							JSONObject jsonObject;
							try{
								jsonObject = textJson.getJSONObject("data");
								GKIMLog.l(4, "jsonObject: " + jsonObject);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
					mDetailBaiVietTabletActivity.runOnUiThread(new Runnable(){
						@Override
						public void run(){
						}
					});
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Gets the Facebook login result through the host activity. The flag set by loginShare or
	 * loginLike picks the branch, and with no flag it shares. The share dialog uses the section
	 * title as title, the story title as description and the share URL as link, each falling back
	 * to an empty string.
	 */
	private EventFaceBookListener mEventFaceBookListener = new EventFaceBookListener(){
		@Override
		public void onSuccess(final LoginResult loginResult){
			GKIMLog.l(4, "loginResult: " + loginResult.getAccessToken());
			boolean isShare = true;
			if(getObj() != null){

				GKIMLog.l(4, "getObj: " + getObj());
				isShare = (Boolean) getObj();
			}
			GKIMLog.l(4, "isShare: " + isShare);
			GKIMLog.l(4, "mObjBaiViet: " + (mObjBaiViet != null ? mObjBaiViet.getStorytitle() : null));
			if(isShare){
				ShareDialog shareDialog = new ShareDialog(mDetailBaiVietTabletActivity);
				if(ShareDialog.canShow(ShareLinkContent.class)){
					ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentTitle((mObjBaiViet != null && mObjBaiViet.getSectiontitle() != null) ? mObjBaiViet.getSectiontitle() : "").setContentDescription((mObjBaiViet != null && mObjBaiViet.getStorytitle() != null) ? mObjBaiViet.getStorytitle() : "").setContentUrl(Uri.parse((mObjBaiViet != null && mObjBaiViet.getShare_url() != null) ? mObjBaiViet.getShare_url() : "")).build();
					shareDialog.show(linkContent);
				}
			}else{
				GKIMLog.l(4, "Like: " + loginResult.getAccessToken());
				AccessToken accessToken = AccessToken.getCurrentAccessToken();

			}
		}

		@Override
		public void onSuccessGoogle(GoogleSignInResult result){
		}
	};

	/**
	 * Fetches a poll by id into mIApiListener; a null id does nothing. isShowdata is passed to
	 * APIHelper unchanged.
	 */
	private void getPollAPI(String id, boolean isShowdata){
		if(id != null){
			APIHelper mAPIHelper = new APIHelper(mDetailBaiVietTabletActivity);
			mAPIHelper.setmIApiListener(mIApiListener);
			mAPIHelper.getPoll(id, isShowdata);
		}
	}

	/**
	 * Sends the chosen answer. The poll id is stored on the listener first so its success handler
	 * can reload the same poll.
	 */
	private void updatePollAPI(String pollid, String answerid){
		if(pollid != null && answerid!= null){
			APIHelper mAPIHelper = new APIHelper(mDetailBaiVietTabletActivity);
			mIApiListenerUpdatePoll.setObj(pollid);
			mAPIHelper.setmIApiListener(mIApiListenerUpdatePoll);
			mAPIHelper.APIupdatePoll(pollid, answerid);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		GKIMLog.l(4, TAG + " onConfigurationChanged");
		// Reads the orientation through the attached activity; only tablet mode changes the
		// featured image height.
		if(mDetailBaiVietTabletActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			GKIMLog.l(4, TAG + " injectViews LANDSCAPE");
			if(AppPreferenceManager.modeTable){
				mImageView.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.min_h_btn_box_typeimage_tablet);
			}
		}else{
			if(AppPreferenceManager.modeTable){
				mImageView.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.min_h_btn_box_typeimage);
			}
		}
	}

	/**
	 * Twitter login callback. On success it verifies the account, then opens a tweet composer with
	 * the share URL as text, or an empty text when there is no URL. Failures are only logged.
	 */
	Callback<TwitterSession> callback = new Callback<TwitterSession>(){

		@Override
		public void success(Result<TwitterSession> result){
			GKIMLog.l(4, "success: " + result.data.getUserId());
			Twitter.getApiClient().getAccountService().verifyCredentials(true, false, new Callback<User>(){
				@Override
				public void success(Result<User> userResult){
					GKIMLog.l(4, "success Uesr: " + userResult.data.profileImageUrl);
					GKIMLog.l(4, "success Uesr: " + userResult.data.profileImageUrl);
					TweetComposer.Builder builder = new TweetComposer.Builder(mDetailBaiVietTabletActivity).text((mObjBaiViet != null && mObjBaiViet.getShare_url() != null) ? mObjBaiViet.getShare_url() : "");
					builder.show();
				}

				@Override
				public void failure(TwitterException e){
					GKIMLog.l(4, "failure: " + e.toString());
				}
			});
		}

		@Override
		public void failure(TwitterException e){
			GKIMLog.l(4, "failure");
		}
	};

	/**
	 * Shared click handler for the header, author, image and vote buttons; each handled case first
	 * calls delayView on the tapped view.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(final View v){
			switch(v.getId()){
				case R.id.btn_facebook_headerdetailbaiviet_top:
					delayView(v);
					loginShare();
					break;
				case R.id.btn_twitter_headerdetailbaiviet_top:
					delayView(v);
					break;
				case R.id.btn_google_headerdetailbaiviet_top:
					delayView(v);
					// Builds a plain-text PlusShare post from the story title and share URL, using
					// empty strings when either is missing, and starts it for a result with
					// request code 0.
					Intent shareIntent = new PlusShare.Builder(mDetailBaiVietTabletActivity).setType("text/plain").setText((mObjBaiViet != null && mObjBaiViet.getStorytitle() != null) ? mObjBaiViet.getStorytitle() : "").setContentUrl(Uri.parse((mObjBaiViet != null && mObjBaiViet.getShare_url() != null) ? mObjBaiViet.getShare_url() : "")).getIntent();
					startActivityForResult(shareIntent, 0);
					break;

				case R.id.btn_image_show_detailbaiviet:
					delayView(v);
					// The tag holds the story's image list, set when the story was shown; with no
					// tag the tap does nothing.
					if(v.getTag() != null){
						ShowImageDialog mShowImageDialog = new ShowImageDialog();
						mShowImageDialog.setListBox((ArrayList) v.getTag());
						if(mShowImageDialog.getDialog() != null && mShowImageDialog.getDialog().isShowing()){

						}else{
							mShowImageDialog.show(getChildFragmentManager(), "ShowImageDialog");
						}
					}
					break;
				case R.id.btn_thongtintacgia_headerbaiviet:
					delayView(v);
					// The tag is the author object, set only when the author block was enabled.
					if(v.getTag() != null){
						ThongTinTacGiaDialog mThongTinTacGiaDialog = new ThongTinTacGiaDialog();
						mThongTinTacGiaDialog.setmAuthorEntity((ObjBaiViet.AuthorEntity) v.getTag());
						if(mThongTinTacGiaDialog.getDialog() != null && mThongTinTacGiaDialog.getDialog().isShowing()){

						}else{
							mThongTinTacGiaDialog.show(getChildFragmentManager(), "TUTORIAL_PEOPLE");
						}
					}
					break;
				case R.id.btn_bieuquyet:
					delayView(v);
					// The confirm dialog opens only when at least one poll item is checked.
					boolean checkquyetdinh = false;
					if(mLayoutThamdoData != null && mLayoutThamdoData.getChildCount() > 0){
						for(int i = 0; i < mLayoutThamdoData.getChildCount(); i++){
							ItemPoll mItemPoll = (ItemPoll) mLayoutThamdoData.getChildAt(i);
							if(mItemPoll != null && mItemPoll.getcheck()){
								checkquyetdinh = true;
							}
						}
					}
					if(checkquyetdinh){
						/***
						 * Hiển thị dialog gửi thảm do
						 * **/
						MaterialDialog mMaterialDialog = new MaterialDialog(mDetailBaiVietTabletActivity);
						mMaterialDialog.setMessage("" + getString(R.string.ban_co_muon_gui_tham_do_nay));
						mMaterialDialog.setPositiveButton(getString(R.string.co), new View.OnClickListener(){
							@Override
							public void onClick(View v){
								if(mLayoutThamdoData != null && mLayoutThamdoData.getChildCount() > 0){
									for(int i = 0; i < mLayoutThamdoData.getChildCount(); i++){
										ItemPoll mItemPoll = (ItemPoll) mLayoutThamdoData.getChildAt(i);
										if(mItemPoll != null && mItemPoll.getcheck()){
											if(mItemPoll.getTag() != null){
												ObjPoll.AnswersEntity mObjAnswersEntity =(ObjPoll.AnswersEntity) mItemPoll.getTag();
												if(mObjAnswersEntity != null && mObjAnswersEntity.getAnswer_id() != null && mObjPoll != null && mObjPoll.getPoll_id() != null){
													updatePollAPI(mObjPoll.getPoll_id(), mObjAnswersEntity.getAnswer_id());
												}
											}
											// Stops at the first checked item, so one answer is
											// sent per confirmation.
											break;
										}
									}
								}
								// Dismissed whether or not a vote was actually sent.
								mMaterialDialog.dismiss();
							}
						});
						mMaterialDialog.setNegativeButton(getString(R.string.khong), new View.OnClickListener(){
							@Override
							public void onClick(View v){
								mMaterialDialog.dismiss();
							}
						});
						mMaterialDialog.show();
					}
					break;
				default:
					break;
			}
		}
	};

}

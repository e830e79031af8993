/*
 * Shows one news story inside a DetailBaiVietActivity. It requests the story for the item held in
 * mObjItemBox, loads the story's HTML into a WebView that sits in a ListView header, and lists
 * related stories as rows below it. When the WebView reports that the page has finished, the
 * header is filled from mObjBaiViet and the Facebook like state is checked; for the page the
 * activity currently shows, the poll and the saved-copy icon are loaded as well. Font size and
 * night mode come from static fields of AppPreferenceManager, and each change rebuilds the HTML
 * and reloads the WebView, which runs the page-finished step again. Sharing, liking, voting and
 * saving each start an asynchronous request whose listener updates the header views.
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
import com.telrovio.thanhniennews.DetailBaiVietActivity;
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
 * Most methods use mDetailBaiVietActivity without a null check. The fragment therefore has to be
 * attached to a DetailBaiVietActivity, which sets that field in onAttach, before injectViews runs.
 */
public class DetailBaiVietFrag extends BaseFragment {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout mLayoutLoadding;
    private ListView mListView;
    private BoxBaiLienQuanAdapter mBoxBaiLienQuanAdapter;
    private TextView mTextTitle;
    private TextView mTextDateTime;
    private ImageView mImageView;
    private TextView mTextVideo;
    private TextView mTextImage;
    private ImageView mImageIconVideo;
    private ImageView mImageIconImage;
    private WebView wvContent;
    private LinearLayout mLayoutTacgia;
    private ImageView mImageTacGia;
    private TextView mNameTextTacGia;
    private TextView mTextThamDo;
    private TextView mTextTitleThamDo;
    private TextView mTextThongbaoLoi;
    /**
     * Story parsed from the last successful story reply. It is null until the first reply arrives,
     * and a refresh replaces it, so every later handler reads the newest story.
     */
    private ObjBaiViet mObjBaiViet;
    private View vRoot;
    private View ViewLineBaiLienQuan;
    private View ViewEmptyLoad;
    private TextView mTextBaiLienQuan;
    /**
     * Set in onDestroy. The refresh listener and onPageFinished check it, so a late refresh or
     * page-load callback does not touch the views of a destroyed fragment.
     */
    private boolean isDestroy = false;
    //Header Detail
    private LinearLayout mBtnImageShow;
    private LinearLayout mBtnVideoShow;
    private LinearLayout mBtnThongtinTacGia;
    private LinearLayout mLayoutThamdoData;
    private LinearLayout mLayoutThamdo;
    private LinearLayout mLayoutBaiViet;
    private ProgressBar mProgressBarLike;
    private Button mBtnLikeStory;
    private Button mBtnBieuQuyet;
    private Button mBtnShareFacebook;
    private Button mBtnShareGoogle;
    private Button mBtnShareTwitter;
    //ADS
    private PublisherAdRequest mADPublisherAdRequest;
    private AdView mAdView;
    private PublisherAdView mPublisherAdView;
    private AdView mAdView1;
    private PublisherAdView mPublisherAdView1;
    /**
     * Host activity. It is set in onAttach only when the activity's simple class name matches
     * DetailBaiVietActivity, and it is used for inflating, dialogs, API helpers, trackers and
     * UI-thread posting.
     */
    private DetailBaiVietActivity mDetailBaiVietActivity;
    /**
     * Second activity reference, set only through setmDetailBaiVietViewPageFrag. onPageFinished
     * compares its current item with this story before handing over the story and loading the
     * poll, and asks it to refresh its title.
     */
    private DetailBaiVietActivity mDetailBaiVietViewPageFrag;
    /**
     * Poll parsed by mIApiListener. Its poll id is the one a vote is sent for in the vote
     * confirmation dialog.
     */
    private ObjPoll mObjPoll;
    /**
     * Page count from the last comment reply; it stays 0 until a reply carries total_page.
     */
    private int total_page = 0;
    private ArrayList<ObjComment> ListComment;
    /**
     * Item the story is requested for. Its story id drives the first load, every refresh, the
     * like-story call and the error texts, and onSaveInstanceState stores it so it can be restored
     * after recreation.
     */
    private ObjItemBox mObjItemBox;

    public DetailBaiVietFrag() {

    }

    /**
     * Sets the item before the views exist. injectViews starts the story request only when an item
     * is present, so this constructor or setmObjItemBox has to provide it in time.
     */
    public DetailBaiVietFrag(ObjItemBox mObjItemBox) {
        this.mObjItemBox = mObjItemBox;
    }

    /**
     * Takes effect for the first load only when called before injectViews; after that it changes
     * what refresh, the like-story call and the error texts use.
     */
    public void setmObjItemBox(ObjItemBox mObjItemBox) {
        this.mObjItemBox = mObjItemBox;
    }

    /**
     * The passed activity is compared by story id in onPageFinished, receives mObjBaiViet when the
     * ids match, and gets thayDoiTitle called after every page load.
     */
    public void setmDetailBaiVietViewPageFrag(DetailBaiVietActivity detailBaiVietViewPageFrag) {
        this.mDetailBaiVietViewPageFrag = detailBaiVietViewPageFrag;
    }

    public ObjItemBox getmObjItemBox() {
        return mObjItemBox;
    }

    public ObjBaiViet getmObjBaiViet() {
        return mObjBaiViet;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }

    public int getTotal_page() {
        return total_page;
    }

    /**
     * Null until a comment reply with a comments array has been parsed by mIApiListenergetComment.
     */
    public ArrayList<ObjComment> getListComment() {
        return ListComment;
    }

    /**
     * Returns an empty string instead of null when there is no item or the item has no story id,
     * so callers can compare the result without a null check.
     */
    public String getStoryid() {
        if (mObjItemBox != null && mObjItemBox.getStoryid() != null) {
            return mObjItemBox.getStoryid();
        } else {
            return "";
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Compares simple class names instead of using instanceof, so only an activity whose class
        // is named exactly DetailBaiVietActivity is stored; for any other host
        // mDetailBaiVietActivity stays null.
        if (activity.getClass().getSimpleName().equals(DetailBaiVietActivity.class.getSimpleName())) {
            mDetailBaiVietActivity = (DetailBaiVietActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A page the system recreates comes back through the empty constructor.
        if (savedInstanceState != null)
            mObjItemBox = new Gson().fromJson(savedInstanceState.getString("KEY_ITEMBOX"), ObjItemBox.class);
        return inflater.inflate(R.layout.frag_detailbaiviet, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the item as a Gson JSON string under KEY_ITEMBOX, the key onCreateView reads
        // back. A null item is written as the JSON text null and is read back as null.
        outState.putString("KEY_ITEMBOX", new Gson().toJson(mObjItemBox));
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
    }

    @Override
    protected void injectViews(View rootView) {
        super.injectViews(rootView);
        // The cast assumes the application object is a ThanhNienApplication, and
        // mDetailBaiVietActivity must already be set by onAttach.
        mADPublisherAdRequest = ((ThanhNienApplication) mDetailBaiVietActivity.getApplication()).mPublisherAdRequest;
        vRoot = Views.findViewById(rootView, R.id.view_root);
        mLayoutLoadding = (LinearLayout) Views.findViewById(rootView, R.id.layoutloadding);
        mListView = Views.findViewById(rootView, R.id.list_view_detailbaiviet);
        // The adapter is created before headerDetailView runs. checklayoutNight, which is called
        // at the end of that method, calls notifyDataSetChanged on this adapter and sets the
        // background of vRoot, which is found just above for the same reason.
        mBoxBaiLienQuanAdapter = new BoxBaiLienQuanAdapter(mDetailBaiVietActivity);
        View hView = headerDetailView();
        hView.setClickable(false);
        // Header and footer are added before setAdapter because older platform versions of
        // ListView throw when a header is added after an adapter is set.
        mListView.addHeaderView(hView);
        View footerView = footerDetailView();
        footerView.setClickable(false);
        mListView.addFooterView(footerView);
        mListView.setAdapter(mBoxBaiLienQuanAdapter);
        mSwipeRefreshLayout = Views.findViewById(rootView, R.id.load_more_list_view_ptr_frame);
        // A pull to refresh requests the same story again with the same listener. A successful
        // reply reloads the WebView and, through onPageFinished, fills the whole header again; the
        // listener also stops the spinner.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    if (!isDestroy) {
                        // runOnUiThread runs the block at once when already on the UI thread, and
                        // otherwise posts it there.
                        mDetailBaiVietActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                APIHelper apiHelper = new APIHelper(mDetailBaiVietActivity);
                                apiHelper.setmIApiListener(mIApiListenerget);
                                apiHelper.getStory(mObjItemBox.getStoryid(), false);
                            }
                        });
                    }

                } catch (Exception ex) {
                    // If starting the request throws, no listener will stop the spinner, so it is
                    // stopped here unless the fragment has already been destroyed.
                    if (!isDestroy) {
                        if (mSwipeRefreshLayout != null)
                            mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });

        // Without an item, set through the constructor, setmObjItemBox or the saved state before
        // the views are injected, no story is requested and the loading layout is not shown.
        if (mObjItemBox != null) {
            // The loading layout stays visible until onPageFinished hides it for a story with
            // related posts, or until an error callback hides it.
            mLayoutLoadding.setVisibility(View.VISIBLE);
            APIHelper apiHelper = new APIHelper(mDetailBaiVietActivity);
            apiHelper.setmIApiListener(mIApiListenerget);
            apiHelper.getStory(mObjItemBox.getStoryid(), false);
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, int position, long id) {
                GKIMLog.l(2, TAG + "onItemClick position" + position);
                // Disables the tapped row for 5000 ms, so a second tap while the scale animation
                // runs does not open the story twice.
                delayView3s(view);
                ViewAnimator
                        .animate(view)
                        .scale(1, 0.8f, 1f)
                        .onEnd(new AnimationListener.Stop() {
                            @Override
                            public void onStop() {
                                try {
                                    // The clicked item is read from the view tag stored under key
                                    // R.layout.item_boxbailenquan. A view without that tag, or a
                                    // story without a related list, opens nothing, and any
                                    // exception is swallowed.
                                    if (view != null && view.getTag(R.layout.item_boxbailenquan) != null) {
                                        if (mObjBaiViet.getRelated_posts() != null) {
                                            // This local shadows the field of the same name, so
                                            // this fragment's own item stays unchanged; only the
                                            // new activity receives the clicked item.
                                            ObjItemBox mObjItemBox = (ObjItemBox) view.getTag(R.layout.item_boxbailenquan);
                                            Gson gson2 = new Gson();
                                            String json2 = gson2.toJson(mObjBaiViet.getRelated_posts());
                                            String json = gson2.toJson(mObjItemBox);
                                            Bundle bundle = new Bundle();
                                            // The new activity gets the whole related list as
                                            // KEY_ARRAY and the clicked entry as KEY_ITEMBOX, both
                                            // as Gson JSON. KEY_ITEMBOX is also the key this
                                            // fragment saves its own item under.
                                            bundle.putString("KEY_ARRAY", json2);
                                            bundle.putString("KEY_ITEMBOX", json);
                                            Intent intent = new Intent(mDetailBaiVietActivity, DetailBaiVietActivity.class);
                                            intent.putExtras(bundle);
                                            DetailBaiVietFrag.this.startActivity(intent);
                                            // Must run right after startActivity, so the slide
                                            // animations replace the default transition for this
                                            // change of activity.
                                            mDetailBaiVietActivity.overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
                                        }
                                    }
                                } catch (Exception ex) {

                                }
                            }
                        })
                        .start();
            }
        });
    }

    /**
     * Handles the story response. The HTML goes into the WebView first. The header fields, related
     * list, poll and like state are filled only in onPageFinished, after the page has loaded. A
     * response without "data" only stops the spinner.
     */
    private IApiListener mIApiListenerget = new IApiListener() {
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson: " + textJson);
            // A reply without data only stops the spinner. The loading layout and the error text
            // stay as they were.
            if (textJson.has("data")) {
                try {
                    mDetailBaiVietActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = textJson.getJSONObject("data");
                                GKIMLog.l(4, "jsonObject: " + jsonObject);
                                Gson gson = new Gson();
                                // Replaces the previous story, so after a refresh the like, share,
                                // save and font handlers all work on the new data.
                                mObjBaiViet = gson.fromJson(jsonObject.toString(), ObjBaiViet.class);
                                if (mObjBaiViet != null) {
                                    if (mObjBaiViet.getHtmlcontent() != null) {
                                        // The text level is the distance from the fixed base size.
                                        // For example, with fontsizeWebview 18 and
                                        // fontsizeWebviewCoDinh 16 the level is 2.
                                        int sizefontInt = AppPreferenceManager.fontsizeWebview - AppPreferenceManager.fontsizeWebviewCoDinh;
                                        // The night template adds a style block with white text on
                                        // a black background; the day template adds no style of
                                        // its own.
                                        if (AppPreferenceManager.modeNight) {
                                            Date date = new Date();
                                            String content = "<html><head><meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /><meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /><style type=\"text/css\">body{color: #fff; background-color: #000;}</style><body>" + mObjBaiViet.getHtmlcontent() + "</body></html>";
                                            // With level 2, each class content-story becomes
                                            // content-story content-story-lvl2, so stylesheet
                                            // rules keyed on that class can size the text.
                                            String html = textsizeHtmlReplace(content, sizefontInt);
                                            // Swaps the remote fonts stylesheet reference for
                                            // styles.css. Against the asset folder base URL given
                                            // below, that relative name resolves into the app's
                                            // assets.
                                            html = html.replace("https://cms.news.example/css/fonts.css", "styles.css");
                                            // Loading only renders the HTML. Title, images,
                                            // related list, poll and like state are filled by
                                            // onPageFinished once the WebView reports the page as
                                            // done.
                                            wvContent.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
                                        } else {
                                            Date date = new Date();
                                            String content = "<html><head><meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" />" + mObjBaiViet.getHtmlcontent() + "</body></html>";
                                            String html = textsizeHtmlReplace(content, sizefontInt);
                                            html = html.replace("https://cms.news.example/css/fonts.css", "styles.css");
                                            wvContent.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
                                        }
                                    }
                                }
                            } catch (Exception er) {
                                er.printStackTrace();
                            }
                        }
                    });


                    // Posted after the load runnable, so the error text is hidden and the spinner
                    // stopped only after the HTML load has been started.
                    mDetailBaiVietActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTextThongbaoLoi.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                } catch (Exception er) {
                    er.printStackTrace();
                }

            } else {
                mDetailBaiVietActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }

        }

        @Override
        public void onError500() {
            // Hides both the loading layout and the story layout and shows the error text with
            // status 500 and the story id. The id comes from mObjItemBox, the item the request was
            // made for.
            mDetailBaiVietActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mLayoutLoadding.setVisibility(View.GONE);
                    mLayoutBaiViet.setVisibility(View.GONE);
                    mTextThongbaoLoi.setVisibility(View.VISIBLE);
                    mTextThongbaoLoi.setText("Không tải được dữ liệu. Lỗi 500. ID bài viết: " + (mObjItemBox.getStoryid() != null ? mObjItemBox.getStoryid() : ""));
                }
            });
        }

        @Override
        public void onSuccess400() {
            // Same handling as onError500, except that the text names 404.
            mDetailBaiVietActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mLayoutLoadding.setVisibility(View.GONE);
                    mLayoutBaiViet.setVisibility(View.GONE);
                    mTextThongbaoLoi.setVisibility(View.VISIBLE);
                    mTextThongbaoLoi.setText("Không tải được dữ liệu. Lỗi 404. ID bài viết: " + (mObjItemBox.getStoryid() != null ? mObjItemBox.getStoryid() : ""));
                }
            });
        }
    };

    /**
     * Handles a comment list reply. It stores total_page when present and replaces ListComment
     * with the parsed comments array; the getters expose both. A reply without data changes
     * nothing, and a reply without a comments array still updates total_page but keeps the old
     * list, because the JSONException is caught.
     */
    private IApiListener mIApiListenergetComment = new IApiListener() {
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson mIApiListenergetComment: " + textJson);
            if (textJson.has("data")) {
                try {
                    mDetailBaiVietActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = textJson.getJSONObject("data");
                                GKIMLog.l(4, "jsonObject: " + jsonObject);
                                if (jsonObject.has("total_page")) {
                                    total_page = jsonObject.getInt("total_page");
                                }
                                Gson gson = new Gson();
                                // A TypeToken carries the generic element type, so Gson builds
                                // ObjComment objects instead of generic maps.
                                Type type2 = new TypeToken<List<ObjComment>>() {
                                }.getType();
                                ListComment = gson.fromJson(jsonObject.getJSONArray("comments").toString(), type2);

                            } catch (Exception er) {
                                er.printStackTrace();
                            }
                        }
                    });


                    mDetailBaiVietActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                } catch (Exception er) {
                    er.printStackTrace();
                }

            }

        }

        @Override
        public void onError500() {
            mDetailBaiVietActivity.runOnUiThread(new Runnable() {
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
     * Handles the reply to the app's own like-story call, which likeAnUrl makes after a Facebook
     * like returns an id. A reply with data shows the R.string.ban_da_thich_bai_biet message with
     * an OK button; the other outcomes show nothing.
     */
    private IApiListener mIApiListenerLikeStory = new IApiListener() {
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson mIApiListenerLikeStory: " + textJson);
            if (textJson.has("data")) {
                try {
                    mDetailBaiVietActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = textJson.getJSONObject("data");
                                GKIMLog.l(4, "jsonObject: " + jsonObject);
                                // The dialog is built on the UI thread inside this runnable; the
                                // OK button only dismisses it.
                                final MaterialDialog mMaterialDialog = new MaterialDialog(mDetailBaiVietActivity);
                                mMaterialDialog.setMessage("" + getString(R.string.ban_da_thich_bai_biet));
                                mMaterialDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMaterialDialog.dismiss();
                                    }
                                });
                                mMaterialDialog.show();
                            } catch (Exception er) {
                                er.printStackTrace();
                            }
                        }
                    });


                    mDetailBaiVietActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                } catch (Exception er) {
                    er.printStackTrace();
                }

            }

        }

        @Override
        public void onError500() {
            mDetailBaiVietActivity.runOnUiThread(new Runnable() {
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
    public void onStart() {
        super.onStart();
        // Sends the storyViewDetail screen view each time the fragment starts, so returning to a
        // story counts again.
        Tracker mTracker = ((ThanhNienApplication) mDetailBaiVietActivity.getApplication()).getDefaultTracker();
        mTracker.setScreenName("storyViewDetail");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Reapplies night mode and font size on every start. When a story is loaded this also
        // reloads its HTML, so a setting changed in another screen shows up on return.
        checklayoutNight();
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
     * Receives the result of a login started by loginShare or loginLike. The boolean stored with
     * setObj picks the branch, true to share and false to like, and the branch defaults to share
     * when no value has been set.
     */
    private EventFaceBookListener mEventFaceBookListener = new EventFaceBookListener() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            GKIMLog.l(4, "loginResult: " + loginResult.getAccessToken());
            boolean isShare = true;
            if (getObj() != null) {
                GKIMLog.l(4, "getObj: " + getObj());
                isShare = (boolean) getObj();
            }
            GKIMLog.l(4, "isShare: " + isShare);
            GKIMLog.l(4, "mObjBaiViet: " + mObjBaiViet.getStorytitle());
            // The share event is sent before the dialog check, so it is counted even when the
            // dialog cannot show link content.
            if (isShare) {
                ((ThanhNienApplication) mDetailBaiVietActivity.getApplication()).getDefaultTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("story_shared")
                        .setAction("Facebook")
                        .build());
                ShareDialog shareDialog = new ShareDialog(mDetailBaiVietActivity);
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    // The section title becomes the link title and the story title the
                    // description. Missing fields become empty strings, and a missing share URL
                    // becomes an empty Uri.
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentTitle(mObjBaiViet != null && mObjBaiViet.getSectiontitle() != null ? mObjBaiViet.getSectiontitle() : "")
                            .setContentDescription(mObjBaiViet != null && mObjBaiViet.getStorytitle() != null ? mObjBaiViet.getStorytitle() : "")
                            .setContentUrl(Uri.parse(mObjBaiViet != null && mObjBaiViet.getShare_url() != null ? mObjBaiViet.getShare_url() : ""))
                            .build();
                    shareDialog.show(linkContent);
                }
            } else {
                GKIMLog.l(4, "Like: " + loginResult.getAccessToken());
                // Reads the token again after the login. Passing islike true makes checklikeAnUrl
                // like the story only when it is not liked yet, so a story that is already liked
                // is not liked twice.
                if (AccessToken.getCurrentAccessToken() != null) {
                    if (mObjBaiViet != null && mObjBaiViet.getShare_url() != null) {
                        checklikeAnUrl(mObjBaiViet.getShare_url(), true);
                    }

                }
            }

        }

        @Override
        public void onSuccessGoogle(GoogleSignInResult result) {

        }
    };

    /**
     * Always goes through the login flow, even when a token already exists. The share itself
     * happens in mEventFaceBookListener once the login succeeds.
     */
    public void loginShare() {
        if (mDetailBaiVietActivity != null) {
            // The flag must be set before the listener is handed to the activity and the login
            // starts, because onSuccess reads it when the result comes back.
            mEventFaceBookListener.setObj(true);
            mDetailBaiVietActivity.setmEventFaceBookListener(mEventFaceBookListener);
        }
        // WEB_ONLY makes the login run in a web dialog rather than in an installed app; the same
        // read permissions are asked for by both login methods.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
        LoginManager.getInstance().logInWithReadPermissions(
                mDetailBaiVietActivity,
                Arrays.asList("public_profile", "user_friends", "email", "user_about_me", "user_posts"));
    }

    public void loginLike() {
        if (mDetailBaiVietActivity != null) {
            GKIMLog.l(4, "loginLike loginLike");
            // False sends the login result into the like branch of mEventFaceBookListener instead
            // of the share branch.
            mEventFaceBookListener.setObj(false);
            mDetailBaiVietActivity.setmEventFaceBookListener(mEventFaceBookListener);
        }
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
        LoginManager.getInstance().logInWithReadPermissions(
                mDetailBaiVietActivity,
                Arrays.asList("public_profile", "user_friends", "email", "user_about_me", "user_posts"));
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                // First checks whether any poll row is selected. The confirm dialog appears only
                // when one is, so a tap with nothing picked does nothing beyond the short button
                // delay.
                case R.id.btn_bieuquyet:
                    delayView(v);
                    boolean isDachon = false;
                    if (mLayoutThamdoData != null && mLayoutThamdoData.getChildCount() > 0) {
                        for (int i = 0; i < mLayoutThamdoData.getChildCount(); i++) {
                            ItemPoll mItemPoll = (ItemPoll) mLayoutThamdoData.getChildAt(i);
                            if (mItemPoll != null && mItemPoll.getcheck()) {
                                isDachon = true;
                            }

                        }
                    }
                    if (isDachon) {
                        final MaterialDialog mMaterialDialog = new MaterialDialog(mDetailBaiVietActivity);
                        mMaterialDialog.setMessage("" + getString(R.string.ban_co_muon_gui_tham_do_nay));
                        mMaterialDialog.setPositiveButton(getString(R.string.co), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends the answer of the first checked row for the current poll.
                                // The row click handler set in mIApiListener keeps only one row
                                // checked at a time.
                                if (mLayoutThamdoData != null && mLayoutThamdoData.getChildCount() > 0) {
                                    for (int i = 0; i < mLayoutThamdoData.getChildCount(); i++) {
                                        ItemPoll mItemPoll = (ItemPoll) mLayoutThamdoData.getChildAt(i);
                                        if (mItemPoll != null && mItemPoll.getcheck()) {
                                            if (mItemPoll.getTag() != null) {
                                                ObjPoll.AnswersEntity objPoll = (ObjPoll.AnswersEntity) mItemPoll.getTag();
                                                if (objPoll != null && objPoll.getAnswer_id() != null) {
                                                    if (mObjPoll != null && mObjPoll.getPoll_id() != null) {
                                                        updatePollAPI(mObjPoll.getPoll_id(), objPoll.getAnswer_id());
                                                    }
                                                }
                                            }

                                            // Stops at the first checked row even when its tag or
                                            // ids are missing, in which case no vote is sent and
                                            // the dialog simply closes.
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
                case R.id.btn_image_show_detailbaiviet:
                    delayView(v);
                    // The tag holds the story's image list set in onPageFinished. With no images
                    // the tag is null and no dialog opens.
                    if (v != null && v.getTag() != null) {
                        ShowImageDialog showImageDialog = new ShowImageDialog();
                        showImageDialog.setListBox((ArrayList) v.getTag());
                        if (showImageDialog.getDialog() == null || !showImageDialog.getDialog().isShowing()) {
                            showImageDialog.show(getChildFragmentManager(), "ShowImageDialog");
                        }
                    }
                    break;
                case R.id.btn_thongtintacgia_headerbaiviet:
                    delayView(v);
                    // The tag holds the author entity set in onPageFinished; without it the author
                    // dialog is not opened.
                    if (v != null && v.getTag() != null) {
                        ThongTinTacGiaDialog thongTinTacGiaDialog = new ThongTinTacGiaDialog();
                        thongTinTacGiaDialog.setmAuthorEntity((ObjBaiViet.AuthorEntity) v.getTag());
                        if (thongTinTacGiaDialog.getDialog() == null || !thongTinTacGiaDialog.getDialog().isShowing()) {
                            thongTinTacGiaDialog.show(getChildFragmentManager(), "TUTORIAL_PEOPLE");
                        }

                    }
                    break;
                case R.id.btn_facebook_headerdetailbaiviet_top:
                    // Blocks repeat taps for 5000 ms while the login and share run.
                    delayView3s(v);
                    loginShare();
                    break;
                case R.id.btn_google_headerdetailbaiviet_top:
                    delayView3s(v);
                    ((ThanhNienApplication) mDetailBaiVietActivity.getApplication()).getDefaultTracker().send(new HitBuilders.EventBuilder()
                            .setCategory("story_shared")
                            .setAction("Google+")
                            .build());
                    // Builds a plain-text share intent with the story title as text and the share
                    // URL as content; missing values become empty strings.
                    Intent shareIntent = new PlusShare.Builder(mDetailBaiVietActivity)
                            .setType("text/plain")
                            .setText(mObjBaiViet != null && mObjBaiViet.getStorytitle() != null ? mObjBaiViet.getStorytitle() : "")
                            .setContentUrl(Uri.parse(mObjBaiViet != null && mObjBaiViet.getShare_url() != null ? mObjBaiViet.getShare_url() : ""))
                            .getIntent();
                    startActivityForResult(shareIntent, 0);
                    break;
                case R.id.btn_twitter_headerdetailbaiviet_top:
                    delayView3s(v);
                    ((ThanhNienApplication) mDetailBaiVietActivity.getApplication()).getDefaultTracker().send(new HitBuilders.EventBuilder()
                            .setCategory("story_shared")
                            .setAction("Twitter")
                            .build());
                    // Triggers the activity's login button with this fragment's callback. The
                    // tweet composer opens only after both the login and the credential check
                    // succeed, and without that button nothing happens after the share event is
                    // sent.
                    if (mDetailBaiVietActivity.mTwitterLoginButton != null) {
                        mDetailBaiVietActivity.mTwitterLoginButton.setCallback(callback);
                        mDetailBaiVietActivity.mTwitterLoginButton.callOnClick();
                    }
                    break;
                case R.id.btn_like_headerdetailbaiviet_top:
                    delayView3s(v);
                    // like only when the story is not liked yet; log in first when there is no token
                    if (mObjBaiViet != null && mObjBaiViet.getShare_url() != null) {
                        if (AccessToken.getCurrentAccessToken() != null) {
                            GKIMLog.l(4, "LIke URL" + mObjBaiViet.getShare_url());
                            GKIMLog.l(4, "getStorytitle URL" + mObjBaiViet.getStorytitle());
                            // The preferences map each share URL to its stored like id. An empty
                            // string means not liked, so this button does nothing for a story
                            // already marked as liked.
                            String jsonObject = AppPreferenceManager.getjsonByKey(mObjBaiViet.getShare_url());
                            if (jsonObject.equals("")) {
                                ((ThanhNienApplication) mDetailBaiVietActivity.getApplication()).getDefaultTracker().send(new HitBuilders.EventBuilder()
                                        .setCategory("story_liked")
                                        .setAction("Facebook")
                                        .build());
                                likeAnUrl(mObjBaiViet.getShare_url());
                            }
                        } else {
                            // With no token, the like happens after login through the like branch
                            // of mEventFaceBookListener.
                            loginLike();
                        }
                    }
                    break;

            }
        }
    };

    /**
     * After a login succeeds, verifies the account and then opens the tweet composer with the
     * share URL as its text. Both failures are only logged.
     */
    Callback<TwitterSession> callback = new Callback<TwitterSession>() {
        @Override
        public void success(Result<TwitterSession> result) {
            GKIMLog.l(4, "success: " + result.data.getUserId());
            Twitter.getApiClient().getAccountService()
                    .verifyCredentials(true, false, new Callback<User>() {
                        @Override
                        public void success(Result<User> result) {
                            GKIMLog.l(4, "success Uesr: " + result.data.profileImageUrl);
                            GKIMLog.l(4, "success Uesr: " + result.data.profileImageUrl);
                            TweetComposer.Builder builder = new TweetComposer.Builder(mDetailBaiVietActivity)
                                    .text(mObjBaiViet != null && mObjBaiViet.getShare_url() != null ? mObjBaiViet.getShare_url() : "");
                            builder.show();
                        }

                        @Override
                        public void failure(TwitterException exception) {
                            GKIMLog.l(4, "failure: " + exception.toString());
                        }
                    });
        }

        @Override
        public void failure(TwitterException error) {
            GKIMLog.l(4, "failure");
        }
    };

    /**
     * Builds the header row that holds the whole story view: poll, like and share buttons, title,
     * image, author block and the WebView. Every field it assigns must be set before
     * checklayoutNight and setFontPage run at its end, because both use these fields without null
     * checks.
     */
    private View headerDetailView() {
        LayoutInflater inflater = (LayoutInflater) mDetailBaiVietActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, because ListView.addHeaderView attaches the view itself.
        View view = inflater.inflate(R.layout.header_detailbaiviet, null);
        mBtnBieuQuyet = Views.findViewById(view, R.id.btn_bieuquyet);
        mBtnBieuQuyet.setTypeface(UIUtils.getDefaultTypeFace(mDetailBaiVietActivity, 3));
        mBtnBieuQuyet.setOnClickListener(mOnClickListener);
        mLayoutThamdo = Views.findViewById(view, R.id.layout_thamdo_menuright);
        // The poll block starts hidden; mIApiListener shows it when a poll arrives.
        mLayoutThamdo.setVisibility(View.GONE);
        mLayoutThamdoData = Views.findViewById(view, R.id.layout_thamdo_data);
        mTextTitleThamDo = Views.findViewById(view, R.id.text_content_tham_do);
        mTextTitleThamDo.setTypeface(UIUtils.getDefaultTypeFace(mDetailBaiVietActivity, 3));
        mTextThamDo = Views.findViewById(view, R.id.text_tham_do);
        mTextThamDo.setTypeface(UIUtils.getDefaultTypeFace(mDetailBaiVietActivity, 3));
        ViewLineBaiLienQuan = Views.findViewById(view, R.id.line_bailienquan);
        mTextBaiLienQuan = Views.findViewById(view, R.id.text_bailienquan);

        mLayoutBaiViet = Views.findViewById(view, R.id.layout_thongtin_datailbaiviet);
        mTextThongbaoLoi = Views.findViewById(view, R.id.text_thongbaoloi_detailbaiviet);
        // The story layout and the error text start hidden. onPageFinished shows the story layout,
        // and the error callbacks show the error text.
        mLayoutBaiViet.setVisibility(View.GONE);
        mTextThongbaoLoi.setVisibility(View.GONE);

        mProgressBarLike = Views.findViewById(view, R.id.progress_like_headerdetailbaiviet_top);


        mBtnThongtinTacGia = Views.findViewById(view, R.id.btn_thongtintacgia_headerbaiviet);
        mBtnThongtinTacGia.setOnClickListener(mOnClickListener);

        ViewEmptyLoad = Views.findViewById(view, R.id.layoutempty_loadweb);
        // Placeholder kept visible until onPageFinished fills the header.
        ViewEmptyLoad.setVisibility(View.VISIBLE);

        mBtnVideoShow = Views.findViewById(view, R.id.btn_video_show_detailbaiviet);
        mBtnVideoShow.setOnClickListener(mOnClickListener);
        mBtnImageShow = Views.findViewById(view, R.id.btn_image_show_detailbaiviet);
        mBtnImageShow.setOnClickListener(mOnClickListener);
        mBtnLikeStory = Views.findViewById(view, R.id.btn_like_headerdetailbaiviet_top);
        mBtnLikeStory.setOnClickListener(mOnClickListener);


        mBtnShareFacebook = Views.findViewById(view, R.id.btn_facebook_headerdetailbaiviet_top);
        mBtnShareFacebook.setOnClickListener(mOnClickListener);
        mBtnShareGoogle = Views.findViewById(view, R.id.btn_google_headerdetailbaiviet_top);
        mBtnShareGoogle.setOnClickListener(mOnClickListener);
        mBtnShareTwitter = Views.findViewById(view, R.id.btn_twitter_headerdetailbaiviet_top);
        mBtnShareTwitter.setOnClickListener(mOnClickListener);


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
        // The media counts and icons start hidden and are shown by onPageFinished only when the
        // story has images or videos.
        mTextVideo.setVisibility(View.GONE);
        mTextImage.setVisibility(View.GONE);
        mImageIconVideo.setVisibility(View.GONE);
        mImageIconImage.setVisibility(View.GONE);
        wvContent = Views.findViewById(view, R.id.tv_content);
        WebSettings webSetting = wvContent.getSettings();
        // Scripts in the story HTML run, while file access, and access from file URLs, are
        // switched off.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(false);
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        wvContent.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Serves a cached copy whenever one exists, whatever its age, and goes to the network only
        // otherwise.
        wvContent.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wvContent.getSettings().setAppCacheEnabled(true);
        wvContent.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSetting.setDomStorageEnabled(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSaveFormData(true);
        webSetting.setEnableSmoothTransition(true);
        // Keeps tapped links inside the story from loading and reports finished loads to
        // onPageFinished.
        wvContent.setWebViewClient(new CustomWebViewClient());
        // Applies the current colors before any story arrives. On a first build mObjBaiViet is
        // null, so no HTML is loaded here.
        checklayoutNight();
        setFontPage();

        //ADS
        mAdView = Views.findViewById(view, R.id.adView);

        // The ad views are only looked up here. onPageFinished switches the footer pair, and these
        // header ad views are not touched again in this class.
        mPublisherAdView = Views.findViewById(view, R.id.publisherAdView);
        return view;
    }

    private View footerDetailView() {
        LayoutInflater inflater = (LayoutInflater) mDetailBaiVietActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Footer holding the second pair of ad views; onPageFinished shows the first and hides the
        // publisher one.
        View view = inflater.inflate(R.layout.item_quangcao_detailbaiviet, null);
        mAdView1 = Views.findViewById(view, R.id.adView1);
        mPublisherAdView1 = Views.findViewById(view, R.id.publisherAdView1);
        return view;
    }

    private void setFontPage() {
        // The numbers passed to UIUtils.getDefaultTypeFace pick the face; titles, author name and
        // the related label use 4, and the other texts use 3.
        mTextTitle.setTypeface(UIUtils.getDefaultTypeFace(mDetailBaiVietActivity, 4));
        mTextDateTime.setTypeface(UIUtils.getDefaultTypeFace(mDetailBaiVietActivity, 3));
        mTextVideo.setTypeface(UIUtils.getDefaultTypeFace(mDetailBaiVietActivity, 3));
        mTextImage.setTypeface(UIUtils.getDefaultTypeFace(mDetailBaiVietActivity, 3));
        mNameTextTacGia.setTypeface(UIUtils.getDefaultTypeFace(mDetailBaiVietActivity, 4));
        mTextThongbaoLoi.setTypeface(UIUtils.getDefaultTypeFace(mDetailBaiVietActivity, 3));
        mTextBaiLienQuan.setTypeface(UIUtils.getDefaultTypeFace(mDetailBaiVietActivity, 4));
    }

    /**
     * Raises the text level by one, up to 5 above fontsizeWebviewCoDinh, saves the new absolute
     * size under FontChu, and reloads the story at the new level. With fontsizeWebviewCoDinh 14
     * and fontsizeWebview 18 the level goes from 4 to 5, and a further call changes nothing.
     * Unlike checklayoutNight, this does not change the WebView default font size.
     */
    public void TangcoChu() {
        int sizeFont = AppPreferenceManager.fontsizeWebview - AppPreferenceManager.fontsizeWebviewCoDinh;
        // A level of 5 or more blocks the increase, so a level that starts in range never goes
        // past 5.
        if (sizeFont < 5) {
            AppPreferenceManager.fontsizeWebview = AppPreferenceManager.fontsizeWebview + 1;
            int sizefontInt = AppPreferenceManager.fontsizeWebview - AppPreferenceManager.fontsizeWebviewCoDinh;
            GKIMLog.l(4, "TangcoChu fontsizeWebview: " + sizefontInt);
            // Saved as text so the size survives a restart. The static field is updated first, so
            // a failed save still changes this session.
            AppPreferenceManager.setjsonByKey("FontChu", "" + AppPreferenceManager.fontsizeWebview);
            if (mObjBaiViet != null) {
                if (AppPreferenceManager.modeNight) {
                    Date date = new Date();
                    // This template links the remote fonts stylesheet with a timestamp query,
                    // declares the bundled lato-regular font and justifies the body text. The
                    // timestamp makes the stylesheet URL differ on each load, so
                    // LOAD_CACHE_ELSE_NETWORK cannot answer with a copy cached for an earlier
                    // load.
                    String content = "<html><head><link href=\"http://cms-staging.news.example/css/fonts.css?ts=" + date.getTime() + "\" rel=\"stylesheet\"><meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /><style type=\"text/css\">@font-face {\n    font-family: MyFont;\n    src: url(\"file:///android_asset/lato-regular.ttf\")\n}\nbody{color: #fff; background-color: #000;font-family: MyFont;\n    text-align: justify;}</style></head><body>" + mObjBaiViet.getHtmlcontent() + "</body></html>";
                    content = textsizeHtmlReplace(content, sizefontInt);
                    // A null base URL with about:blank as the history URL; unlike the first load
                    // in mIApiListenerget, no asset folder base is given here.
                    wvContent.loadDataWithBaseURL(null, content, "text/html", "utf-8", "about:blank");
                } else {
                    Date date = new Date();
                    String content = "<html><head><link href=\"http://cms-staging.news.example/css/fonts.css?ts=" + date.getTime() + "\" rel=\"stylesheet\"><meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /><style type=\"text/css\">@font-face {\n    font-family: MyFont;\n    src: url(\"file:///android_asset/lato-regular.ttf\")\n}\nbody{font-family: MyFont;\n    text-align: justify;}</style></head><body>" + mObjBaiViet.getHtmlcontent() + "</body></html>";
                    content = textsizeHtmlReplace(content, sizefontInt);
                    wvContent.loadDataWithBaseURL(null, content, "text/html", "utf-8", "about:blank");
                }
            }
        }
    }

    /**
     * Mirror of TangcoChu: lowers the level by one, down to 0, saves FontChu, and reloads the
     * story. With fontsizeWebviewCoDinh 14 and fontsizeWebview 15 the level drops from 1 to 0, and
     * a further call changes nothing.
     */
    public void giamCoChu() {
        int sizeFont = AppPreferenceManager.fontsizeWebview - AppPreferenceManager.fontsizeWebviewCoDinh;
        // A level of 0 or less blocks the decrease, so the level never goes below 0 through this
        // method.
        if (sizeFont > 0) {
            AppPreferenceManager.fontsizeWebview = AppPreferenceManager.fontsizeWebview - 1;
            int sizefontInt = AppPreferenceManager.fontsizeWebview - AppPreferenceManager.fontsizeWebviewCoDinh;
            GKIMLog.l(4, "giamCoChu fontsizeWebview: " + sizefontInt);
            AppPreferenceManager.setjsonByKey("FontChu", "" + AppPreferenceManager.fontsizeWebview);
            if (mObjBaiViet != null) {
                if (AppPreferenceManager.modeNight) {
                    Date date = new Date();
                    String content = "<html><head><link href=\"http://cms-staging.news.example/css/fonts.css?ts=" + date.getTime() + "\" rel=\"stylesheet\"><meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /><style type=\"text/css\">@font-face {\n    font-family: MyFont;\n    src: url(\"file:///android_asset/lato-regular.ttf\")\n}\nbody{color: #fff; background-color: #000;font-family: MyFont;\n    text-align: justify;}</style></head><body>" + mObjBaiViet.getHtmlcontent() + "</body></html>";
                    content = textsizeHtmlReplace(content, sizefontInt);
                    wvContent.loadDataWithBaseURL(null, content, "text/html", "utf-8", "about:blank");

                } else {
                    Date date = new Date();
                    String content = "<html><head><link href=\"http://cms-staging.news.example/css/fonts.css?ts=" + date.getTime() + "\" rel=\"stylesheet\"><meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /><style type=\"text/css\">@font-face {\n    font-family: MyFont;\n    src: url(\"file:///android_asset/lato-regular.ttf\")\n}\nbody{font-family: MyFont;\n    text-align: justify;}</style></head><body>" + mObjBaiViet.getHtmlcontent() + "</body></html>";
                    content = textsizeHtmlReplace(content, sizefontInt);
                    wvContent.loadDataWithBaseURL(null, content, "text/html", "utf-8", "about:blank");
                }
            }
        }
    }

    /**
     * replaceAll reads its first argument as a regular expression. content-story has no special
     * characters, so it matches literally, and every occurrence in the text gains the level class.
     * Each caller passes freshly built template text, so the class is added once per load.
     */
    private String textsizeHtmlReplace(String str, int sizefontInt) {
        try {
            String replaced = str.replaceAll("content-story", "content-story content-story-lvl" + sizefontInt);
            GKIMLog.l(4, "textsizeHtmlReplace: " + replaced);
            return replaced;
        } catch (Exception e) {
            // Any failure returns the text unchanged, so the page still loads at the default size.
            return str;
        }
    }

    /**
     * Applies the current night-mode and font settings. It sets the WebView default font size to
     * fontsizeWebview, reloads the story HTML at the current level when a story is loaded,
     * recolors the root, author block, related label and share buttons, picks the like button
     * image from the stored like id, and lets each poll row recolor itself. Each reload makes
     * onPageFinished run again.
     */
    public void checklayoutNight() {
        wvContent.getSettings().setDefaultFontSize(AppPreferenceManager.fontsizeWebview);
        int sizeFont = AppPreferenceManager.fontsizeWebview - AppPreferenceManager.fontsizeWebviewCoDinh;
        if (AppPreferenceManager.modeNight) {
            if (mObjBaiViet != null && mObjBaiViet.getHtmlcontent() != null) {
                Date date = new Date();
                String content = "<html><head><link href=\"http://cms-staging.news.example/css/fonts.css?ts=" + date.getTime() + "\" rel=\"stylesheet\"><meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /><style type=\"text/css\">@font-face {\n    font-family: MyFont;\n    src: url(\"file:///android_asset/lato-regular.ttf\")\n}\nbody{color: #fff; background-color: #000;font-family: MyFont;\n    text-align: justify;}</style></head><body>" + mObjBaiViet.getHtmlcontent() + "</body></html>";
                content = textsizeHtmlReplace(content, sizeFont);
                wvContent.loadDataWithBaseURL(null, content, "text/html", "utf-8", "about:blank");
            }
            vRoot.setBackgroundResource(R.drawable.color_black);
            mBtnThongtinTacGia.setBackgroundResource(R.drawable.bg_night);
            mNameTextTacGia.setTextColor(Color.parseColor("#FFFFFF"));
            wvContent.setBackgroundResource(R.drawable.color_black);
            mTextBaiLienQuan.setTextColor(Color.parseColor("#FFFFFF"));
            // A non-empty stored id for the share URL means the story is liked, which is shown
            // with the unlike image.
            if (mObjBaiViet != null && mObjBaiViet.getShare_url() != null && !AppPreferenceManager.getjsonByKey(mObjBaiViet.getShare_url()).equals("")) {
                mBtnLikeStory.setBackgroundResource(R.drawable.btn_unlike_night);
            } else {
                mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_night);
            }
            mBtnShareFacebook.setBackgroundResource(R.drawable.share_fb_night);
            mBtnShareTwitter.setBackgroundResource(R.drawable.share_tw_night);
            mBtnShareGoogle.setBackgroundResource(R.drawable.share_google_night);
            if (mLayoutThamdoData != null && mLayoutThamdoData.getChildCount() > 0) {
                for (int i = 0; i < mLayoutThamdoData.getChildCount(); i++) {
                    ItemPoll mItemPoll = (ItemPoll) mLayoutThamdoData.getChildAt(i);
                    if (mItemPoll != null) {
                        mItemPoll.checklayoutnight();
                    }
                }
            }
        } else {
            vRoot.setBackgroundResource(R.drawable.color_white);
            mBtnThongtinTacGia.setBackgroundResource(R.drawable.bg_banngay);
            mNameTextTacGia.setTextColor(Color.parseColor("#000000"));
            wvContent.setBackgroundResource(R.drawable.color_white);
            mTextBaiLienQuan.setTextColor(Color.parseColor("#000000"));
            if (mObjBaiViet != null && mObjBaiViet.getShare_url() != null && !AppPreferenceManager.getjsonByKey(mObjBaiViet.getShare_url()).equals("")) {
                mBtnLikeStory.setBackgroundResource(R.drawable.btn_unlike_story);
            } else {
                mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_story);
            }
            mBtnShareFacebook.setBackgroundResource(R.drawable.btn_facebook);
            mBtnShareTwitter.setBackgroundResource(R.drawable.btn_twitter);
            mBtnShareGoogle.setBackgroundResource(R.drawable.btn_google);
            if (mObjBaiViet != null && mObjBaiViet.getHtmlcontent() != null) {
                Date date = new Date();
                String content = "<html><head><link href=\"http://cms-staging.news.example/css/fonts.css?ts=" + date.getTime() + "\" rel=\"stylesheet\"><meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /><style type=\"text/css\">@font-face {\n    font-family: MyFont;\n    src: url(\"file:///android_asset/lato-regular.ttf\")\n}\nbody{font-family: MyFont;\n    text-align: justify;}</style></head><body>" + mObjBaiViet.getHtmlcontent() + "</body></html>";
                content = textsizeHtmlReplace(content, sizeFont);
                wvContent.loadDataWithBaseURL(null, content, "text/html", "utf-8", "about:blank");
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
        // Asks the related rows to bind again, so they can pick up the current mode.
        mBoxBaiLienQuanAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles a saved copy of the story in the NoSQL bucket named bucket, keyed by story id. The
     * passed view shows the result with the same two pin images that onPageFinished uses for the
     * activity's pin. Nothing happens before a story is loaded or when it has no id.
     */
    public void LuuBaiViet(final View v) {
        if (mObjBaiViet != null) {
            if (mObjBaiViet != null && mObjBaiViet.getStoryid() != null) {
                NoSQL.with(mDetailBaiVietActivity).using(ObjBaiViet.class)
                        .bucketId("bucket")
                        .entityId(mObjBaiViet.getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
                    @Override
                    public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> data) {
                        GKIMLog.l(4, "SIZENEW: " + data.size());
                        // A stored entity means the story is saved, so it is deleted and the pin
                        // icon is shown. Otherwise the current story is saved and the delete-pin
                        // icon is shown.
                        if (data.size() > 0) {
                            NoSQL.with(mDetailBaiVietActivity).using(ObjBaiViet.class)
                                    .bucketId("bucket")
                                    .entityId(mObjBaiViet.getStoryid()).delete();
                            v.setBackgroundResource(R.drawable.bg_pin_icon);
                        } else {
                            NoSQLEntity<ObjBaiViet> saveItem = new NoSQLEntity<ObjBaiViet>("bucket", mObjBaiViet.getStoryid());
                            saveItem.setData(mObjBaiViet);
                            NoSQL.with(mDetailBaiVietActivity).using(ObjBaiViet.class).save(saveItem);
                            v.setBackgroundResource(R.drawable.bg_pin_delete);
                        }
                    }
                });
            }
        }
    }

    /**
     * Posts a Facebook like for url with me/og.likes and fb:explicitly_shared set to true, with
     * the like button hidden behind the progress bar until the reply. A reply with an id stores
     * that id under url and reports the like to the app's own API for this story. A reply without
     * an id, or a parse failure, shows the not-liked image, and the failure also clears the stored
     * id. Nothing happens without a token.
     */
    private void likeAnUrl(final String url) {
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            final GraphRequest.Callback callback = new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse graphResponse) {
                    Log.i(TAG, "=>likeAnUrl, Result: " + graphResponse.toString());
                    if (graphResponse != null) {
                        try {
                            JSONObject jsonObject = graphResponse.getJSONObject();
                            GKIMLog.l(4, "graphResponse: " + jsonObject);
                            if (jsonObject.has("id")) {
                                String id = jsonObject.getString("id");
                                // Storing the id is what makes checklayoutNight and the like
                                // button treat this story as liked later on.
                                AppPreferenceManager.setjsonByKey(url, id);
                                GKIMLog.l(4, "likeAnUrl id: " + id);
                                if (mProgressBarLike != null)
                                    mProgressBarLike.setVisibility(View.GONE);
                                if (mBtnLikeStory != null) {
                                    mBtnLikeStory.setVisibility(View.VISIBLE);
                                    if (AppPreferenceManager.modeNight) {
                                        mBtnLikeStory.setBackgroundResource(R.drawable.btn_unlike_night);
                                    } else {
                                        mBtnLikeStory.setBackgroundResource(R.drawable.btn_unlike_story);
                                    }
                                }
                                // The app's own like-story call uses mObjItemBox's story id, not
                                // the URL, and its reply opens the confirmation dialog in
                                // mIApiListenerLikeStory.
                                if (mObjItemBox != null && mObjItemBox.getStoryid() != null) {
                                    APIHelper apiHelper = new APIHelper(mDetailBaiVietActivity);
                                    apiHelper.setmIApiListener(mIApiListenerLikeStory);
                                    apiHelper.ApiLikeStory(mObjItemBox.getStoryid());
                                }
                            } else {
                                GKIMLog.l(4, "likeAnUrl Chua like baiviet");
                                if (mProgressBarLike != null)
                                    mProgressBarLike.setVisibility(View.GONE);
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
                            if (mProgressBarLike != null)
                                mProgressBarLike.setVisibility(View.GONE);
                            if (mBtnLikeStory != null) {
                                mBtnLikeStory.setVisibility(View.VISIBLE);
                                if (AppPreferenceManager.modeNight) {
                                    mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_night);
                                } else {
                                    mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_story);
                                }
                            }
                            // After a failed parse the stored value is cleared, so the like button
                            // can try again.
                            AppPreferenceManager.setjsonByKey(url, "");
                        }
                    }
                }
            };

            // Progress is shown and the button hidden before the request starts; each branch of
            // the callback restores the button.
            if (mProgressBarLike != null)
                mProgressBarLike.setVisibility(View.VISIBLE);
            if (mBtnLikeStory != null)
                mBtnLikeStory.setVisibility(View.GONE);
            Bundle params = new Bundle();
            params.putString("object", url);
            params.putBoolean("fb:explicitly_shared", true);
            GraphRequest graphRequest = new GraphRequest(accessToken, "me/og.likes", params, HttpMethod.POST, callback);
            graphRequest.executeAsync();
        }

    }

    /**
     * Asks the Graph API whether the current user already likes url, using GET me/og.likes with
     * object=url. The answer is mirrored into AppPreferenceManager with the URL as the key: the
     * like id when liked, "" otherwise. With islike true, a "not liked" answer or any parse
     * failure continues to likeAnUrl, so a login started from the like button ends in a like. A
     * reply without JSON, as on a network error, keeps the stored id and posts no like. Does
     * nothing without a current access token.
     */
    private void checklikeAnUrl(final String url, final boolean islike) {
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            final GraphRequest.Callback callback = new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse graphResponse) {
                    Log.i(TAG, "=>checklikeAnUrl, Result: " + graphResponse.toString());
                    if (graphResponse != null) {
                        try {
                            JSONObject jsonObject = graphResponse.getJSONObject();

                            GKIMLog.l(4, "graphResponse: " + jsonObject);
                            if (jsonObject.has("data")) {
                                JSONArray like = jsonObject.getJSONArray("data");
                                // An empty data array makes getJSONObject(0) throw, and the catch
                                // below handles it. There, with a JSON body present, the stored id
                                // is cleared when the button exists and, with islike, the like is
                                // posted. So a reply of {"data":[]} ends the same way as an entry
                                // without an id.
                                if (like.getJSONObject(0).has("id")) {
                                    String id = like.getJSONObject(0).getString("id");
                                    AppPreferenceManager.setjsonByKey(url, id);
                                    GKIMLog.l(4, "checklikeAnUrl id: " + id);
                                    if (mProgressBarLike != null)
                                        mProgressBarLike.setVisibility(View.GONE);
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
                                    if (mProgressBarLike != null)
                                        mProgressBarLike.setVisibility(View.GONE);
                                    if (mBtnLikeStory != null) {
                                        mBtnLikeStory.setVisibility(View.VISIBLE);
                                        if (AppPreferenceManager.modeNight) {
                                            mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_night);
                                        } else {
                                            mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_story);
                                        }
                                        AppPreferenceManager.setjsonByKey(url, "");
                                    }
                                    if (islike)
                                        likeAnUrl(url);
                                }
                            } else {
                                // Without data the stored value is left as it is; only the button
                                // image changes, and a like is posted if islike is set.
                                GKIMLog.l(4, "Chua like baiviet");
                                if (mProgressBarLike != null)
                                    mProgressBarLike.setVisibility(View.GONE);
                                if (mBtnLikeStory != null) {
                                    mBtnLikeStory.setVisibility(View.VISIBLE);
                                    if (AppPreferenceManager.modeNight) {
                                        mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_night);
                                    } else {
                                        mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_story);
                                    }
                                }
                                if (islike)
                                    likeAnUrl(url);
                            }
                        } catch (Exception e) {
                            GKIMLog.l(4, "checklikeAnUrl Exception: " + e.getMessage());
                            if (mProgressBarLike != null)
                                mProgressBarLike.setVisibility(View.GONE);
                            if (mBtnLikeStory != null) {
                                mBtnLikeStory.setVisibility(View.VISIBLE);
                                if (AppPreferenceManager.modeNight) {
                                    mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_night);
                                } else {
                                    mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_story);
                                }
                                // getJSONObject is null when the reply has no JSON body, as on a
                                // network error. In that case the stored id is kept and no like is
                                // posted.
                                if (graphResponse.getJSONObject() != null)
                                    AppPreferenceManager.setjsonByKey(url, "");
                            }
                            if (islike && graphResponse.getJSONObject() != null)
                                likeAnUrl(url);
                        }
                    }
                }
            };

            Bundle params = new Bundle();
            params.putString("object", url);
            if (mProgressBarLike != null)
                mProgressBarLike.setVisibility(View.VISIBLE);
            if (mBtnLikeStory != null)
                mBtnLikeStory.setVisibility(View.GONE);

            // GET on me/og.likes filtered by the object URL asks for the user's likes of this one
            // URL.
            GraphRequest graphRequest = new GraphRequest(accessToken, "me/og.likes", params, HttpMethod.GET, callback);

            graphRequest.executeAsync();
        }
    }

    /**
     * Removes a like by sending DELETE to the like id returned earlier. A reply without "success"
     * keeps the stored id for url; the other outcomes that reach the callback clear it. Only a
     * response with "success" switches the button back to the not-liked image; the other
     * outcomes show it as liked.
     */
    public void unlikeStory(final String url, final String id) {
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            final GraphRequest.Callback callback = new GraphRequest.Callback() {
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
                                if (mProgressBarLike != null)
                                    mProgressBarLike.setVisibility(View.GONE);
                                if (mBtnLikeStory != null) {
                                    mBtnLikeStory.setVisibility(View.VISIBLE);
                                    if (AppPreferenceManager.modeNight) {
                                        mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_night);
                                    } else {
                                        mBtnLikeStory.setBackgroundResource(R.drawable.btn_like_story);
                                    }
                                }
                            } else {
                                if (mProgressBarLike != null)
                                    mProgressBarLike.setVisibility(View.GONE);
                                if (mBtnLikeStory != null) {
                                    mBtnLikeStory.setVisibility(View.VISIBLE);
                                    if (AppPreferenceManager.modeNight) {
                                        mBtnLikeStory.setBackgroundResource(R.drawable.btn_unlike_night);
                                    } else {
                                        mBtnLikeStory.setBackgroundResource(R.drawable.btn_unlike_story);
                                    }
                                }
                                // Writes the same id back, so the story stays marked as liked for
                                // later clicks and for checklayoutNight.
                                AppPreferenceManager.setjsonByKey(url, id);
                            }
                        } catch (Exception e) {
                            GKIMLog.l(4, "likeAnUrl Exception: " + e.getMessage());
                            if (mProgressBarLike != null)
                                mProgressBarLike.setVisibility(View.GONE);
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

            // The like id itself is the request path, so the DELETE targets that like object; the
            // object parameter is sent along.
            GraphRequest graphRequest = new GraphRequest(accessToken, id, params, HttpMethod.DELETE, callback);

            if (mProgressBarLike != null)
                mProgressBarLike.setVisibility(View.VISIBLE);
            if (mBtnLikeStory != null)
                mBtnLikeStory.setVisibility(View.GONE);

            graphRequest.executeAsync();
        }
    }

    /**
     * Inserts width="100%" before each occurrence of the letters src, found by indexOf from index
     * 1 onward, and returns the modified copy. Positions are found in the unmodified description,
     * so each insert is shifted 13 characters for every earlier insert. For <img src=a><img
     * src=b>, src sits at 5 and 16: the first insert goes at 5, the second at 16 + 13 = 29.
     */
    public String setWebViewWithImageFit(String description) {
        String imgWidthstyle = "width=\"100%\" ";
        StringBuilder modify = new StringBuilder(description);
        int j = 0;
        int addedLength = 0;
        while (j != -1) {
            j = description.indexOf("src", j + 1);
            if (j != -1) {
                // shift by the text already inserted before this position
                modify.insert(j + (imgWidthstyle.length() * addedLength), imgWidthstyle);
            }
            // Counts loop passes, including the last one that finds nothing; only its value at an
            // insert affects the result.
            addedLength++;
        }
        GKIMLog.l(4, "setWebViewWithImageFit: " + modify.toString());
        return modify.toString();
    }

    /**
     * Keeps the story page in place and drives the header fill after each finished load.
     */
    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            GKIMLog.l(4, "click url");
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            GKIMLog.l(4, "onPageFinished");
            if (!isDestroy) {
                mDetailBaiVietActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the fragment can be destroyed between posting this
                        // runnable and running it.
                        if (!isDestroy) {
                            // Without a related list only the related label and line are hidden.
                            // The loading layout stays visible and the header is not filled.
                            if (mObjBaiViet != null && mObjBaiViet.getRelated_posts() != null) {
                                // Posted to the view's queue, so the fill runs in a later turn of
                                // the UI thread's message loop, after this runnable has returned.
                                ViewLineBaiLienQuan.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The footer shows the plain ad view and keeps the
                                        // publisher ad view hidden.
                                        mPublisherAdView1.setVisibility(View.GONE);
                                        mAdView1.setVisibility(View.VISIBLE);

                                        mLayoutLoadding.setVisibility(View.GONE);
                                        mLayoutBaiViet.setVisibility(View.VISIBLE);
                                        if (ViewEmptyLoad != null) {
                                            ViewEmptyLoad.setVisibility(View.GONE);
                                        }

                                        // The related rows are replaced, not appended, so a
                                        // refresh shows only the new list.
                                        mBoxBaiLienQuanAdapter.changeDataSet(mObjBaiViet.getRelated_posts());
                                        //Bài liên quan
                                        if (mObjBaiViet.getRelated_posts().size() <= 0) {
                                            mTextBaiLienQuan.setVisibility(View.GONE);
                                            ViewLineBaiLienQuan.setVisibility(View.GONE);
                                        } else {
                                            mTextBaiLienQuan.setVisibility(View.VISIBLE);
                                            ViewLineBaiLienQuan.setVisibility(View.VISIBLE);
                                        }

                                        //Title
                                        if (mObjBaiViet.getStorytitle() != null) {
                                            mTextTitle.setText(mObjBaiViet.getStorytitle());
                                        }
                                        //Thoi Gian
                                        if (mObjBaiViet.getStorydate() != null) {
                                            // UIUtils.convertSecondToDateTime turns the story date
                                            // value into the shown text; a null date keeps the
                                            // previous text.
                                            mTextDateTime.setText(UIUtils.convertSecondToDateTime(mObjBaiViet.getStorydate()));
                                        }
                                        //Hinh anh
                                        if (mObjBaiViet.getFeaturedImage() != null && !mObjBaiViet.getFeaturedImage().equals("") && !mObjBaiViet.getFeaturedImage().equals("null")) {
                                            // An empty value or the literal text null counts as no
                                            // image, and then the placeholder is shown instead.
                                            ImageLoader.getInstance().displayImage(mObjBaiViet.getFeaturedImage(), mImageView, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
                                                @Override
                                                public void onLoadingStarted(String s, View view) {
                                                    mImageView.setImageResource(R.drawable.tn_placeholder);
                                                }

                                                @Override
                                                public void onLoadingFailed(String s, View view, FailReason failReason) {

                                                }

                                                @Override
                                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                                                }

                                                @Override
                                                public void onLoadingCancelled(String s, View view) {

                                                }
                                            });
                                        } else {
                                            mImageView.setImageResource(R.drawable.tn_placeholder);
                                        }
                                        //Images
                                        if (mObjBaiViet.getImages() != null && mObjBaiViet.getImages().size() > 0) {
                                            // The image list stored as the tag is what the image
                                            // button passes to ShowImageDialog. With no images the
                                            // tag is cleared, so the button opens nothing.
                                            mTextImage.setVisibility(View.VISIBLE);
                                            mImageIconImage.setVisibility(View.VISIBLE);
                                            mTextImage.setText("" + mObjBaiViet.getImages().size());
                                            mBtnImageShow.setTag(mObjBaiViet.getImages());
                                        } else {
                                            mBtnImageShow.setTag(null);
                                        }
                                        //Videos
                                        if (mObjBaiViet.getVideos() != null && mObjBaiViet.getVideos().size() > 0) {
                                            mTextVideo.setVisibility(View.VISIBLE);
                                            mImageIconVideo.setVisibility(View.VISIBLE);
                                            mTextVideo.setText("" + mObjBaiViet.getVideos().size());
                                            // The video list is stored as a tag the same way as
                                            // the images; the click listener has no branch for
                                            // this button.
                                            mBtnVideoShow.setTag(mObjBaiViet.getVideos());
                                        } else {
                                            mBtnVideoShow.setTag(null);
                                        }
                                        //Thong tin TAC GIA
                                        mImageTacGia.setImageResource(R.drawable.avatar_icon);
                                        if (mObjBaiViet.getAuthor() != null) {
                                            // The author block is shown only when both the avatar
                                            // URL and the name exist; otherwise the author button
                                            // is made unclickable.
                                            if (mObjBaiViet.getAuthor().getFeaturedImage() != null && mObjBaiViet.getAuthor().getAuthorName() != null) {
                                                mLayoutTacgia.setVisibility(View.VISIBLE);
                                                mNameTextTacGia.setText(mObjBaiViet.getAuthor().getAuthorName());
                                                mBtnThongtinTacGia.setTag(mObjBaiViet.getAuthor());
                                                mBtnThongtinTacGia.setClickable(true);
                                                // An empty avatar URL keeps the default icon; the
                                                // loader listener also falls back to it on failure
                                                // or cancel.
                                                if (!mObjBaiViet.getAuthor().getFeaturedImage().equals("")) {
                                                    ImageLoader.getInstance().displayImage(mObjBaiViet.getAuthor().getFeaturedImage(), mImageTacGia, AppPreferenceManager.getOptionImage(), new ImageLoadingListener() {
                                                        @Override
                                                        public void onLoadingStarted(String s, View view) {
                                                            mImageTacGia.setImageResource(R.drawable.avatar_icon);
                                                        }

                                                        @Override
                                                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                                                            mImageTacGia.setImageResource(R.drawable.avatar_icon);
                                                        }

                                                        @Override
                                                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                                        }

                                                        @Override
                                                        public void onLoadingCancelled(String s, View view) {
                                                            mImageTacGia.setImageResource(R.drawable.avatar_icon);
                                                        }
                                                    });
                                                } else {
                                                    mImageTacGia.setImageResource(R.drawable.avatar_icon);
                                                }

                                            } else {
                                                mBtnThongtinTacGia.setClickable(false);
                                            }
                                        } else {
                                            mBtnThongtinTacGia.setClickable(false);
                                        }

                                        // islike false only refreshes the like button and the
                                        // stored id; it never posts a like.
                                        if (mObjBaiViet.getShare_url() != null && AccessToken.getCurrentAccessToken() != null) {
                                            checklikeAnUrl(mObjBaiViet.getShare_url(), false);
                                        }

                                        // Only the page whose story id matches the activity's
                                        // current item hands its story to the activity and loads
                                        // the poll and pin state, so an instance showing a
                                        // different story does not overwrite the activity's story.
                                        if (mDetailBaiVietViewPageFrag != null && mDetailBaiVietViewPageFrag.getmObjItemBox() != null && mDetailBaiVietViewPageFrag.getmObjItemBox().getStoryid() != null && mObjBaiViet.getStoryid() != null && mDetailBaiVietViewPageFrag.getmObjItemBox().getStoryid().equals(mObjBaiViet.getStoryid())) {
                                            mDetailBaiVietViewPageFrag.mObjBaiViet = mObjBaiViet;
                                            // A missing or empty poll id hides the poll block;
                                            // otherwise the poll is requested without animation.
                                            if (mObjBaiViet.getPoll_id() != null && !mObjBaiViet.getPoll_id().equals("")) {
                                                getPollAPI(mObjBaiViet.getPoll_id(), false);
                                            } else {
                                                if (mLayoutThamdo != null)
                                                    mLayoutThamdo.setVisibility(View.GONE);
                                            }
                                            // A stored entity in the NoSQL bucket means the story
                                            // is saved, shown with the delete-pin image, the same
                                            // rule LuuBaiViet uses.
                                            NoSQL.with(mDetailBaiVietActivity).using(ObjBaiViet.class)
                                                    .bucketId("bucket")
                                                    .entityId(mObjBaiViet.getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
                                                @Override
                                                public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> data) {
                                                    GKIMLog.l(4, "SIZENEW: " + data.size());
                                                    if (data.size() > 0) {
                                                        mDetailBaiVietActivity.mImageIconLuuBaiViet.setBackgroundResource(R.drawable.bg_pin_delete);
                                                    } else {
                                                        mDetailBaiVietActivity.mImageIconLuuBaiViet.setBackgroundResource(R.drawable.bg_pin_icon);
                                                    }
                                                }
                                            });

                                        }
                                        // Called for every finished load, whether or not the ids
                                        // matched.
                                        if (mDetailBaiVietViewPageFrag != null) {
                                            mDetailBaiVietViewPageFrag.thayDoiTitle();
                                        }
                                    }
                                });
                            } else {
                                //Bài liên quan
                                mTextBaiLienQuan.setVisibility(View.GONE);
                                ViewLineBaiLienQuan.setVisibility(View.GONE);
                            }

                        }
                    }
                });
            }


            super.onPageFinished(view, url);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    /**
     * Requests the poll with mIApiListener. animationView is passed through to APIHelper.getPoll:
     * false for the load from onPageFinished, and true for the reload after a vote.
     */
    private void getPollAPI(String Poll_ID, boolean animationView) {
        if (Poll_ID != null) {
            APIHelper apiHelper = new APIHelper(mDetailBaiVietActivity);
            apiHelper.setmIApiListener(mIApiListener);
            apiHelper.getPoll(Poll_ID, animationView);
        }


    }

    /**
     * Keeps the poll id in the listener, so its success handler can request the same poll again
     * once the vote is accepted.
     */
    private void updatePollAPI(String pollId, String answerId) {
        if (pollId != null && answerId != null) {
            APIHelper apiHelper = new APIHelper(mDetailBaiVietActivity);
            mIApiListenerUpdatePoll.setObj(pollId);
            apiHelper.setmIApiListener(mIApiListenerUpdatePoll);
            apiHelper.APIupdatePoll(pollId, answerId);
        }
    }

    /**
     * Parses the poll from data, then on the UI thread rebuilds one ItemPoll row per answer with
     * its percentage. Rows are selectable only when the poll's answer_id matches none of the
     * answers.
     */
    private IApiListener mIApiListener = new IApiListener() {
        @Override
        public void onSuccess(JSONObject textJson) {
            GKIMLog.l(4, "textJson getPollAPI: " + textJson);
            if (textJson.has("data")) {
                try {

                    Gson gson = new Gson();
                    // Parsed on the calling thread, before posting; only the view work below is
                    // moved to the UI thread.
                    mObjPoll = gson.fromJson(textJson.get("data").toString(), ObjPoll.class);
                    GKIMLog.l(4, "objPoll ID : " + mObjPoll.getPoll_id());
                    mDetailBaiVietActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mObjPoll != null) {
                                if (mObjPoll.getContent() != null) {
                                    mTextTitleThamDo.setText("" + mObjPoll.getContent());
                                }

                                if (mLayoutThamdoData != null) {
                                    if (mLayoutThamdoData.getChildCount() > 0) {
                                        // Old rows are removed first, so a reload after a vote
                                        // replaces the rows instead of adding a second set.
                                        mLayoutThamdoData.removeAllViews();
                                    }
                                }
                                // stays true while the user has not answered this poll yet
                                boolean isCoin = true;
                                if (mObjPoll.getAnswers() != null && mObjPoll.getAnswers().size() > 0) {
                                    // Sum of all votes, read as text and parsed, used as the base
                                    // for every percentage.
                                    int tongso = 0;
                                    for (int i = 0; i < mObjPoll.getAnswers().size(); i++) {
                                        ObjPoll.AnswersEntity mAnswersEntity = mObjPoll.getAnswers().get(i);
                                        if (mAnswersEntity.getVote() != null) {
                                            tongso = tongso + Integer.parseInt(mAnswersEntity.getVote());
                                        }
                                        // A match means the user has already answered this poll,
                                        // so voting is switched off for all rows.
                                        if (mAnswersEntity != null && mAnswersEntity.getAnswer_id() != null && mObjPoll.getAnswer_id() != null) {
                                            if (mAnswersEntity.getAnswer_id().equals(mObjPoll.getAnswer_id())) {
                                                isCoin = false;
                                            }
                                        }
                                    }
                                    GKIMLog.l(4, "tongso: " + tongso);
                                    int tong100 = 0;
                                    for (int i = 0; i < mObjPoll.getAnswers().size(); i++) {
                                        ObjPoll.AnswersEntity mAnswersEntity = mObjPoll.getAnswers().get(i);
                                        if (mAnswersEntity != null) {
                                            final ItemPoll mItemPoll = new ItemPoll(mDetailBaiVietActivity);
                                            mItemPoll.setData(mAnswersEntity);
                                            mItemPoll.setTag(mAnswersEntity);
                                            if (mAnswersEntity.getVote() != null) {
                                                if (tongso > 0) {
                                                    // Integer percentages that are rounded down. Votes 3
                                                    // and 1 give 75 and 25; votes 1, 1 and 1 give 33
                                                    // each, so the total tong100 is 99, not 100.
                                                    int ptram = Integer.parseInt(mAnswersEntity.getVote()) * 100 / tongso;
                                                    GKIMLog.l(4, "tinhphantram: " + ptram);
                                                    mItemPoll.loaddataphantram("" + ptram);
                                                    tong100 = tong100 + ptram;
                                                } else {
                                                    // With no votes at all tong100 is still 0 at this
                                                    // point, so every row shows 0.
                                                    mItemPoll.loaddataphantram("" + tong100);
                                                }

                                            }
                                            float giatriWeight = (float) (1.0 / mObjPoll.getAnswers().size());
                                            GKIMLog.l(4, "giatriWeight: " + giatriWeight);
                                            mLayoutThamdoData.addView(mItemPoll);
                                            // isCoin was settled by the first loop over all
                                            // answers, so every row gets the same mode, and the
                                            // vote button ends up in that mode's state.
                                            if (isCoin) {
                                                mBtnBieuQuyet.setVisibility(View.VISIBLE);
                                                mItemPoll.loadChuaThamDo(true);
                                                mItemPoll.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        delayView(v);
                                                        // Unchecks every row before checking the tapped one,
                                                        // so at most one answer is selected when the vote
                                                        // button is pressed.
                                                        if (mLayoutThamdoData != null && mLayoutThamdoData.getChildCount() > 0) {
                                                            for (int i = 0; i < mLayoutThamdoData.getChildCount(); i++) {
                                                                ItemPoll itemPoll = (ItemPoll) mLayoutThamdoData.getChildAt(i);
                                                                if (itemPoll != null) {
                                                                    itemPoll.setcheck(false);
                                                                }
                                                            }
                                                        }
                                                        mItemPoll.setcheck(true);
                                                    }
                                                });
                                            } else {
                                                mItemPoll.loadChuaThamDo(false);
                                                mBtnBieuQuyet.setVisibility(View.GONE);
                                            }
                                        }

                                    }
                                }

                                // The poll block is shown even when the poll has no answers, with
                                // only its title.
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
     * When a vote is accepted, it locks every row, hides the vote button, and requests the poll
     * again with the stored poll id and animation on, so the new percentages replace the rows.
     * Replies without data and error replies change nothing.
     */
    private IApiListener mIApiListenerUpdatePoll = new IApiListener() {
        @Override
        public void onSuccess(JSONObject textJson) {
            GKIMLog.l(4, "textJson mIApiListenerUpdatePoll: " + textJson);
            if (textJson.has("data")) {
                try {

                    mDetailBaiVietActivity.runOnUiThread(new Runnable() {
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
                                // The stored poll id is turned back into a string for the request;
                                // without a stored id the poll is not reloaded.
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
     * Disables each non-null view passed and enables it again 5000 ms later through a runnable
     * posted on that view. A null or empty array and null entries are skipped, and any exception
     * is swallowed.
     */
    public void delayView3s(final View... views) {
        try {
            if (views != null && views.length > 0) {
                for (final View v : views) {
                    if (v != null) {
                        v.setEnabled(false);
                        v.postDelayed(new Runnable() {
                            public void run() {
                                v.setEnabled(true);
                            }
                        }, 5000);
                    }
                }
            }
        } catch (Exception ex) {

        }
    }
}

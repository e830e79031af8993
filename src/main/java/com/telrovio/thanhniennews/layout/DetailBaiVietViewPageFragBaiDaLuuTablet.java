/*
 * Runs a tablet screen that pages through a list of articles in a ViewPager, beside a panel with
 * the open page's related posts and comments, plus toolbar actions for text size, night mode,
 * saving, sharing and Facebook likes. injectViews binds every view and listener; after that, each
 * page change copies the shown page's article into mObjBaiViet and mObjItemBox and refreshes the
 * related list, like icon, save icon and comments. mObjBaiViet drives like, share, save and
 * theming, while mObjItemBox drives loading and posting comments. Comments are fetched page by
 * page into ListComment and then flattened, with their replies, into ListCommentNew for the
 * adapter. The like state of each share URL is cached in AppPreferenceManager under that URL.
 */
package com.telrovio.thanhniennews.layout;

import android.app.Activity;
import android.content.Intent;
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
import com.telrovio.thanhniennews.adapter.DetailBaiVietAdapterBaiDaLuuTablet;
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

public class DetailBaiVietViewPageFragBaiDaLuuTablet extends BaseFragment {
	private MainActivity mMainActivity;
	private LinearLayout mLayoutRoot, mLayoutBinhLuan, mLayoutPost;
	private ViewPager mViewPager;
	private DetailBaiVietAdapterBaiDaLuuTablet mDetailBaiVietAdapterBaiDaLuuTablet;
	private TextView mTextTitleBar;
	private Button mBtnBack, mBtnPost,
			mBtnLikeStory, mBtnShareFacebook, mBtnShareGoogle,
			mBtnShareTwitter, mBtnTang, mBtnGiam, mBtnCheDo, mBtnSave, mBtnShare;
	/**
	 * Article list given to the two-argument constructor; injectViews compares each entry with
	 * mObjItemBox to choose the starting page of the pager.
	 */
	private ArrayList<ObjBaiViet> ListBox;
	/**
	 * Article of the currently selected page, set in onPageSelected and set to null when that page
	 * has no article; like, share, save, Twitter and night theming all read it, so most actions do
	 * nothing or use empty strings while it is null.
	 */
	public ObjBaiViet mObjBaiViet;
	public TextView mTextBaiLienQuan;
	private EditText mEditPost;
	private FrameLayout mProgressBar;
	public ListView mListViewBinhLuan, mListView;
	public BoxBaiLienQuanAdapter mBoxBaiLienQuanAdapter;
	/**
	 * Article whose comments are loaded and to which new comments are posted; it starts as the
	 * constructor argument and is replaced in onPageSelected whenever the selected page fragment
	 * holds an article, so comment calls follow the visible page.
	 */
	private ObjBaiViet mObjItemBox;
	private ProgressBar mProgressBarLike;
	private boolean isBackTask = true;
	/**
	 * Top-level comments collected across every page loaded so far; each response appends its
	 * page, and a refresh clears the list before page 1 is requested again.
	 */
	private ArrayList<ObjComment> ListComment = new ArrayList<ObjComment>();
	/**
	 * Flat list handed to the comment adapter: each top-level comment followed directly by its
	 * replies. It is cleared and rebuilt from ListComment after every comment or reply response,
	 * so edits made only to this list are lost on the next rebuild.
	 */
	private ArrayList<ObjComment> ListCommentNew = new ArrayList<ObjComment>();
	/**
	 * total_page comes from the server and page_comment is the next page to request, starting at
	 * 1. Footer loading is on while total_page > 1 and total_page >= page_comment. With total_page
	 * 3: after the first response page_comment is 2, so it is on; after the third, page_comment is
	 * 4, so it turns off.
	 */
	private int total_page = 0, page_comment = 1;
	private PullToRefreshView mPullToRefreshView;
	private BoxBinhLuanAdapter mBoxBinhLuanAdapter;

	public DetailBaiVietViewPageFragBaiDaLuuTablet() {

	}

	/**
	 * ListBox and mObjItemBox are set only through this constructor. After the no-argument
	 * constructor both are null, and injectViews skips the page selection and title.
	 */
	public DetailBaiVietViewPageFragBaiDaLuuTablet(ArrayList<ObjBaiViet> list, ObjBaiViet objItemBox) {
		ListBox = list;
		mObjItemBox = objItemBox;
	}

	public ObjBaiViet getmObjItemBox() {
		return mObjItemBox;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity.getClass().getSimpleName()
				.equals(MainActivity.class.getSimpleName())) {
			mMainActivity = (MainActivity) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.dialog_detailviewpage_tablet, container,
				false);
		return mRootView;
	}

	@Override
	protected void injectDependencies() {
		super.injectDependencies();

	}

	@Override
	protected void injectViews(final View view) {
		super.injectViews(view);
		mLayoutRoot = Views.findViewById(view, R.id.layoutview_root);
		mViewPager = Views
				.findViewById(view, R.id.viewpager_dialog_detail_baiviet);
		mTextTitleBar = Views.findViewById(view, R.id.title_bar_detailviewpage);
		mTextTitleBar.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 1));
		mTextBaiLienQuan = Views.findViewById(view, R.id.text_bailienquan);
		mTextBaiLienQuan.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 1));
		mViewPager.setAdapter(mDetailBaiVietAdapterBaiDaLuuTablet);
		mViewPager.setOffscreenPageLimit(2);
		mBtnBack = Views.findViewById(view, R.id.btn_back_detailviewpage);
		mBtnBack.setOnClickListener(mOnClickListener);
		mProgressBar = Views.findViewById(view, R.id.loadingbinhluan);
		mLayoutBinhLuan = Views.findViewById(view, R.id.layout_binhluan_tablet);
		mLayoutPost = Views.findViewById(view, R.id.layout_post_binhluan);
		mBtnPost = Views.findViewById(view, R.id.btn_post_binhluan);
		mBtnPost.setOnClickListener(mOnClickListener);
		mBtnPost.setVisibility(View.GONE);
		mEditPost = Views.findViewById(view, R.id.edit_post);
		mEditPost.addTextChangedListener(textWatcherPost);
		mBtnLikeStory = Views.findViewById(view,
				R.id.btn_like_headerdetailbaiviet_top);
		mBtnLikeStory.setOnClickListener(mOnClickListener);
		mBtnShareFacebook = Views.findViewById(view,
				R.id.btn_facebook_headerdetailbaiviet_top);
		mBtnShareFacebook.setOnClickListener(mOnClickListener);
		mBtnShareGoogle = Views.findViewById(view,
				R.id.btn_google_headerdetailbaiviet_top);
		mBtnShareGoogle.setOnClickListener(mOnClickListener);
		mBtnShareTwitter = Views.findViewById(view,
				R.id.btn_twitter_headerdetailbaiviet_top);
		mBtnShareTwitter.setOnClickListener(mOnClickListener);
		mBtnTang = Views.findViewById(view, R.id.btn_tang_tablet);
		mBtnTang.setOnClickListener(mOnClickListener);
		mBtnGiam = Views.findViewById(view, R.id.btn_giam_tablet);
		mBtnGiam.setOnClickListener(mOnClickListener);
		mBtnCheDo = Views.findViewById(view, R.id.btn_chedo_tablet);
		mBtnCheDo.setOnClickListener(mOnClickListener);
		mBtnSave = Views.findViewById(view, R.id.btn_savebaiviet_tablet);
		mBtnSave.setOnClickListener(mOnClickListener);
		mBtnShare = Views.findViewById(view, R.id.btn_share_detailviewpage_tablet);
		mBtnShare.setOnClickListener(mOnClickListener);

		mProgressBarLike = Views.findViewById(view,
				R.id.progress_like_headerdetailbaiviet_top);
		mListView = Views.findViewById(view, R.id.list_view_detailbaiviet_tablet);
		mBoxBaiLienQuanAdapter = new BoxBaiLienQuanAdapter(getActivity());
		mListView.setAdapter(mBoxBaiLienQuanAdapter);
		// Tapping a related-post row plays a short scale animation on that row and acts only when
		// the animation ends. The row's tag under R.layout.item_boxbailenquan is read as the
		// ObjItemBox to open. The activity gets the whole related list together with the tapped
		// item, so the next screen can page through all related posts.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

				GKIMLog.l(2, TAG + "onItemClick position" + position);

				ViewAnimator.animate(view).scale(1f, 0.8f, 1f)
						.onEnd(new AnimationListener.Stop() {

							@Override
							public void onStop() {
								if (view.getTag(R.layout.item_boxbailenquan) != null
										&& mObjBaiViet.getRelated_posts() != null) {
									ObjItemBox objItemBox = (ObjItemBox) view.getTag(R.layout.item_boxbailenquan);
									if (mMainActivity != null) {
										mMainActivity
												.onNaviFragMain(Events.NaviFrag.DetailBaiVietViewPageFragBaiLienQuan
														.withExtras(mObjBaiViet.getRelated_posts())
														.setTag(R.id.refresh_home, objItemBox));

									}
								}

							}
						}).start();
			}
		});
		mListViewBinhLuan = Views
				.findViewById(view, R.id.list_view_binhluan_tablet);
		mBoxBinhLuanAdapter = new BoxBinhLuanAdapter(getActivity());
		mBoxBinhLuanAdapter.setmOnClickListenerXemThemAdapter(mOnClickListenerXemThemAdapter);
		if (ListCommentNew != null) {
			mBoxBinhLuanAdapter.changeDataSet(ListCommentNew);
		}
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pull_refresh_scrollview_tablet);
		// Pull from the top is turned off; the footer pull is the only gesture used, and it loads
		// the next page of comments.
		mPullToRefreshView.setModeTop(false);
		// Same rule the comment listener applies after each response, so the footer state matches
		// the paging counters that are kept on the fragment.
		if (total_page > 1
				&& total_page >= page_comment) {
			mPullToRefreshView.setModeBottom(true);
		} else {
			mPullToRefreshView.setModeBottom(false);
		}

		mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {

			}
		});
		// Passes false so pages already loaded stay in ListComment and the request uses the
		// current page_comment; any exception thrown while starting the request is swallowed.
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

		// Selects the page whose article equals mObjItemBox. If several entries match, the last
		// one wins; if none match, the pager stays on its default page.
		if (ListBox != null) {
			for (int i = 0; i < ListBox.size(); i++) {
				if (mObjItemBox.equals(ListBox.get(i))) {
					mViewPager.setCurrentItem(i);
				}
			}
		}
		// The title is the parent section's title found for this section id; when that lookup
		// returns an empty string, the article's own section title is shown instead.
		if (mObjItemBox != null && mObjItemBox.getSectiontitle() != null) {
			String titleDanhmuc = UIUtils.getParentTitleForSubSection(mObjItemBox.getSectionid(), AppPreferenceManager.mArrayListChuyenMuc);
			mTextTitleBar.setText(titleDanhmuc.equals("") ? mObjItemBox.getSectiontitle() : titleDanhmuc);
		}
		// This listener is registered after the setCurrentItem call above, so that first selection
		// does not run it; related posts, like state, save state and comments are reloaded here
		// only when the page actually changes.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (mDetailBaiVietAdapterBaiDaLuuTablet != null) {
					// The title bar and mObjItemBox come from the adapter's getItem for this
					// position, while the related list, like, save and comment state below come
					// from the fragment found by pager id and position.
					DetailBaiVietFragBaiDaLuuTablet detailBaiVietFragBaiDaLuuTablet = mDetailBaiVietAdapterBaiDaLuuTablet.getItem(position);
					if (detailBaiVietFragBaiDaLuuTablet != null) {
						if (detailBaiVietFragBaiDaLuuTablet.getmObjBaiViet() != null) {
							mObjItemBox = detailBaiVietFragBaiDaLuuTablet.getmObjBaiViet();
						}
						if (detailBaiVietFragBaiDaLuuTablet.getmObjBaiViet() != null && detailBaiVietFragBaiDaLuuTablet.getmObjBaiViet().getSectiontitle() != null) {
							String titleDanhmuc = UIUtils.getParentTitleForSubSection(detailBaiVietFragBaiDaLuuTablet.getmObjBaiViet().getSectionid(), AppPreferenceManager.mArrayListChuyenMuc);
							mTextTitleBar.setText(titleDanhmuc.equals("") ? detailBaiVietFragBaiDaLuuTablet.getmObjBaiViet().getSectiontitle() : titleDanhmuc);
						} else {
							mTextTitleBar.setText("");
						}

					}
				}
				GKIMLog.l(4, "position: " + position);
				// The tag on mLayoutPost holds the id of the comment being replied to; clearing it
				// on a page change stops a reply from being posted under a comment that belongs to
				// another article.
				mLayoutPost.setTag(null);
				final DetailBaiVietFragBaiDaLuuTablet mDetailBaiVietFrag = mDetailBaiVietAdapterBaiDaLuuTablet
						.findFragmentByPosition(mViewPager.getId(), position);
				// Re-themes the newly shown page so it matches the current night-mode flag, which
				// may have changed while that page was off screen.
				mDetailBaiVietFrag.checklayoutNight();
				if (mDetailBaiVietFrag.getmObjBaiViet() != null) {
					mObjBaiViet = mDetailBaiVietFrag.getmObjBaiViet();

					if (mDetailBaiVietFrag.getmObjBaiViet()
							.getRelated_posts() != null) {
						mBoxBaiLienQuanAdapter.changeDataSet(mDetailBaiVietFrag.getmObjBaiViet()
								.getRelated_posts());
						if (mDetailBaiVietFrag.getmObjBaiViet()
								.getRelated_posts().size() > 0) {
							mTextBaiLienQuan.setVisibility(View.VISIBLE);
							mListView.setVisibility(View.VISIBLE);
						} else {
							mTextBaiLienQuan.setVisibility(View.GONE);
							mListView.setVisibility(View.GONE);
						}
					} else {
						// An empty list, rather than null, is handed to the adapter so the related
						// panel clears, and the header and list are both hidden.
						ArrayList<ObjItemBox> listEmpty = new ArrayList<ObjItemBox>();
						mBoxBaiLienQuanAdapter.changeDataSet(listEmpty);
						mTextBaiLienQuan.setVisibility(View.GONE);
						mListView.setVisibility(View.GONE);
					}
					// Passing false only reads the like state from the Graph API to set the like
					// icon; nothing is posted.
					if (mDetailBaiVietFrag.getmObjBaiViet().getShare_url() != null) {
						checklikeAnUrl(mDetailBaiVietFrag.getmObjBaiViet()
								.getShare_url(), false);
					}
					// checkBaidaLuu updates the save icon for the new article;
					// getAPICommentMoiNhat(true) resets paging and loads page 1 of comments for
					// mObjItemBox, which was updated earlier in this method.
					checkBaidaLuu();
					getAPICommentMoiNhat(true);
				} else {
					mObjBaiViet = null;
					ArrayList<ObjItemBox> listEmpty = new ArrayList<ObjItemBox>();
					mBoxBaiLienQuanAdapter.changeDataSet(listEmpty);
					mTextBaiLienQuan.setVisibility(View.GONE);
					mListView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		checklayoutNight();
	}

	/**
	 * Looks up the current story id in the NoSQL bucket "bucket" and sets the save button to the
	 * delete icon when an entry exists, or the save icon when none does. The result arrives in a
	 * callback; with no story id nothing runs and the icon keeps its previous state.
	 */
	public void checkBaidaLuu() {
		if (mObjBaiViet != null && mObjBaiViet.getStoryid() != null) {
			NoSQL.with(mMainActivity).using(ObjBaiViet.class).bucketId("bucket")
					.entityId(mObjBaiViet.getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
				@Override
				public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> result) {
					GKIMLog.l(4, "SIZENEW: " + result.size());
					if (result.size() > 0) {
						mBtnSave.setBackgroundResource(R.drawable.bg_delete_baidaluu);

					} else {
						mBtnSave.setBackgroundResource(R.drawable.bg_savebaiviet);
					}
				}
			});

		}
	}

	/**
	 * One listener serves every toolbar button and switches on the view id. Most cases call
	 * delayView on the tapped view first.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_back_detailviewpage:
					delayView(v);
					if (mMainActivity != null) {
						mMainActivity.onBackPressed();
					}
					break;
				case R.id.btn_chedo_tablet:
					delayView(v);
					// Flips both the in-memory flag and the stored mode, swaps this button's icon,
					// then re-themes this screen, the related adapter, the activity's adapters and
					// the current page fragment, in that order, so every visible part uses the
					// same mode.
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
					if (mDetailBaiVietAdapterBaiDaLuuTablet != null) {
						DetailBaiVietFragBaiDaLuuTablet detailBaiVietFragBaiDaLuuTablet = mDetailBaiVietAdapterBaiDaLuuTablet.getCurrentFragment();
						if (detailBaiVietFragBaiDaLuuTablet != null) {
							detailBaiVietFragBaiDaLuuTablet.checklayoutNight();
						}
					}
					break;
				case R.id.btn_share_detailviewpage_tablet:
					delayView(v);
					if (mObjBaiViet != null) {
						// A fresh ShareShowDialog for the current article is shown on the
						// activity's fragment manager; nothing happens while mObjBaiViet is null.
						ShareShowDialog shareFragment = new ShareShowDialog();
						shareFragment.setmObjBaiViet(mObjBaiViet);
						if (shareFragment.getDialog() != null
								&& shareFragment.getDialog().isShowing()) {
						} else {
							shareFragment.show(mMainActivity.getSupportFragmentManager(), "ShareShowDialog");
						}
					}
					break;
				case R.id.btn_savebaiviet_tablet:
					delayView(v);
					// Toggles saving: the async lookup decides the branch. If the story is already
					// stored it is deleted and the save icon is shown; otherwise the whole
					// mObjBaiViet is saved under its story id and the delete icon is shown. Either
					// way the activity then reloads its saved-articles data.
					if (mObjBaiViet != null && mObjBaiViet.getStoryid() != null) {
						NoSQL.with(mMainActivity).using(ObjBaiViet.class).bucketId("bucket")
								.entityId(mObjBaiViet.getStoryid()).retrieve(new RetrievalCallback<ObjBaiViet>() {
							@Override
							public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> result) {
								GKIMLog.l(4, "SIZENEW: " + result.size());
								if (result.size() > 0) {
									NoSQL.with(mMainActivity).using(ObjBaiViet.class).bucketId("bucket")
											.entityId(mObjBaiViet.getStoryid()).delete();
									mBtnSave.setBackgroundResource(R.drawable.bg_savebaiviet);
								} else {
									NoSQLEntity<ObjBaiViet> entity = new NoSQLEntity<>("bucket",
											mObjBaiViet.getStoryid());
									entity.setData(mObjBaiViet);
									NoSQL.with(mMainActivity).using(ObjBaiViet.class).save(entity);
									mBtnSave.setBackgroundResource(R.drawable.bg_delete_baidaluu);
								}
								mMainActivity.loadDataBaiDaLuu();
							}
						});

					}
					break;
				case R.id.btn_tang_tablet:
					delayView(v);
					if (mDetailBaiVietAdapterBaiDaLuuTablet != null) {
						DetailBaiVietFragBaiDaLuuTablet detailBaiVietFragBaiDaLuuTablet = mDetailBaiVietAdapterBaiDaLuuTablet.getCurrentFragment();
						if (detailBaiVietFragBaiDaLuuTablet != null) {
							detailBaiVietFragBaiDaLuuTablet.TangcoChu();
						}
					}
					break;
				case R.id.btn_giam_tablet:
					delayView(v);
					if (mDetailBaiVietAdapterBaiDaLuuTablet != null) {
						DetailBaiVietFragBaiDaLuuTablet detailBaiVietFragBaiDaLuuTablet = mDetailBaiVietAdapterBaiDaLuuTablet.getCurrentFragment();
						if (detailBaiVietFragBaiDaLuuTablet != null) {
							detailBaiVietFragBaiDaLuuTablet.giamCoChu();
						}
					}
					break;
				// Opens BinhLuanDialog on the child fragment manager for the current page
				// fragment's story id; when that id is null the dialog is shown without one.
				case R.id.btn_binhluan_detailviewpage:
					delayView(v);
					if (mDetailBaiVietAdapterBaiDaLuuTablet != null) {
						DetailBaiVietFragBaiDaLuuTablet detailBaiVietFragBaiDaLuuTablet = mDetailBaiVietAdapterBaiDaLuuTablet.getCurrentFragment();
						if (detailBaiVietFragBaiDaLuuTablet != null) {
							BinhLuanDialog BinhLuanFragment = new BinhLuanDialog();
							GKIMLog.l(4, "total page: " + detailBaiVietFragBaiDaLuuTablet.getTotal_page());
							if (detailBaiVietFragBaiDaLuuTablet.getStoryid() != null) {
								BinhLuanFragment.setmStoryid(detailBaiVietFragBaiDaLuuTablet.getStoryid());
							}
							if (BinhLuanFragment.getDialog() != null
									&& BinhLuanFragment.getDialog().isShowing()) {
							} else {

								BinhLuanFragment.show(getChildFragmentManager(), "TUTORIAL_PEOPLE");
							}
						}

					}

					break;
				case R.id.btn_share_detailviewpage:
					if (mDetailBaiVietAdapterBaiDaLuuTablet != null) {
						DetailBaiVietFragBaiDaLuuTablet detailBaiVietFragBaiDaLuuTablet = mDetailBaiVietAdapterBaiDaLuuTablet.getCurrentFragment();
						if (detailBaiVietFragBaiDaLuuTablet != null) {
							ShareShowDialog shareFragment = new ShareShowDialog();
							shareFragment.setmObjBaiViet(detailBaiVietFragBaiDaLuuTablet.getmObjBaiViet());
							if (shareFragment.getDialog() != null
									&& shareFragment.getDialog().isShowing()) {
							} else {
								shareFragment.show(mMainActivity.getSupportFragmentManager(), "TimKiemDialog");
							}
						}
					}
					break;
				case R.id.btn_post_binhluan:
					delayView(v);
					// A non-empty JSON value stored under the login service key counts as signed
					// in and posts the comment directly; otherwise DangNhapDialog is shown and the
					// typed text stays in the box.
					if (!AppPreferenceManager
							.getjsonByKey("http://tnmcms.gkxim.com/services_v2/login").equals("")) {
						postComment();
					} else {
						DangNhapDialog dangnhapdialog = new DangNhapDialog();
						if (dangnhapdialog.getDialog() != null
								&& dangnhapdialog.getDialog().isShowing()) {
						} else {
							dangnhapdialog.show(
									mMainActivity.getSupportFragmentManager(),
									"DangNhapDialog");
						}
					}
					break;
				case R.id.btn_like_headerdetailbaiviet_top:
					delayView(v);
					// Likes need the share URL. With a Facebook token, a like is posted only when
					// no like id is cached for that URL, so tapping an already liked story does
					// nothing here. Without a token, loginLike starts login, and the login
					// listener checks and likes afterwards.
					if (mObjBaiViet != null
							&& mObjBaiViet.getShare_url() != null) {
						if (AccessToken.getCurrentAccessToken() != null) {
							GKIMLog.l(4, "LIke URL"
									+ mObjBaiViet.getShare_url());
							GKIMLog.l(4, "getStorytitle URL"
									+ mObjBaiViet.getStorytitle());
							if (AppPreferenceManager.getjsonByKey(mObjBaiViet.getShare_url()).equals("")) {
								likeAnUrl(mObjBaiViet.getShare_url());
							}
						} else {
							loginLike();
						}
					}
					break;
				case R.id.btn_facebook_headerdetailbaiviet_top:
					delayView(v);
					loginShare();

					break;
				case R.id.btn_google_headerdetailbaiviet_top:
					delayView(v);
					// Builds a Google+ share intent from the story title and share URL, using
					// empty strings when there is no article or field, and starts it with request
					// code 0.
					Intent shareIntent = new PlusShare.Builder(mMainActivity)
							.setType("text/plain")
							.setText(mObjBaiViet != null && mObjBaiViet.getStorytitle() != null ? mObjBaiViet.getStorytitle() : "")
							.setContentUrl(Uri.parse(mObjBaiViet != null && mObjBaiViet.getShare_url() != null ? mObjBaiViet.getShare_url() : ""))
							.getIntent();

					startActivityForResult(shareIntent, 0);

					break;
				case R.id.btn_twitter_headerdetailbaiviet_top:
					delayView(v);
					// Twitter sharing goes through the activity's login button: this fragment's
					// callback is attached and the button is clicked in code. After login and a
					// credentials check succeed, a tweet composer opens with the share URL as its
					// text.
					if (mMainActivity.mTwitterLoginButton != null) {
						mMainActivity.mTwitterLoginButton.setCallback(callback);
						mMainActivity.mTwitterLoginButton.callOnClick();
					}
					break;
				case R.id.btn_menuright_detailviewpage:
					delayView(v);
					break;
			}

		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Picks day or night backgrounds for the root, comment panel, progress overlay and share
	 * buttons. The like button shows the unlike icon only when a non-empty like id is cached for
	 * the current share URL, so the icon follows the cache and not a live Graph check.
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
			mBtnShareFacebook.setBackgroundResource(R.drawable.btn_facebook);
			mBtnShareTwitter.setBackgroundResource(R.drawable.btn_twitter);
			mBtnShareGoogle.setBackgroundResource(R.drawable.btn_google);
		}
	}

	/**
	 * getObj carries the mode set before login: true from loginShare, false from loginLike, and
	 * true when nothing was set. Share mode opens the Facebook share dialog with section title,
	 * story title and URL. Like mode calls checklikeAnUrl with islike true, so a like is posted
	 * only when the check finds none.
	 */
	private EventFaceBookListener mEventFaceBookListener = new EventFaceBookListener() {

		@Override
		public void onSuccess(LoginResult loginResult) {
			GKIMLog.l(4, "loginResult: "
					+ loginResult.getAccessToken());
			boolean isShare = true;
			if (getObj() != null) {
				GKIMLog.l(4, "getObj: " + getObj());
				isShare = (boolean) getObj();
			}
			GKIMLog.l(4, "isShare: " + isShare);
			GKIMLog.l(4, "mObjBaiViet: "
					+ (mObjBaiViet != null ? mObjBaiViet.getStorytitle() : null));
			if (isShare) {
				ShareDialog shareFB = new ShareDialog(mMainActivity);
				if (ShareDialog.canShow(ShareLinkContent.class)) {
					ShareLinkContent shareLink = new ShareLinkContent.Builder()
							.setContentTitle(mObjBaiViet != null && mObjBaiViet.getSectiontitle() != null ? mObjBaiViet.getSectiontitle() : "")
							.setContentDescription(mObjBaiViet != null && mObjBaiViet.getStorytitle() != null ? mObjBaiViet.getStorytitle() : "")
							.setContentUrl(Uri.parse(mObjBaiViet != null && mObjBaiViet.getShare_url() != null ? mObjBaiViet.getShare_url() : ""))
							.build();
					shareFB.show(shareLink);
				}
			} else {
				GKIMLog.l(4, "Like: "
						+ loginResult.getAccessToken());
				if (AccessToken.getCurrentAccessToken() != null
						&& mObjBaiViet != null
						&& mObjBaiViet.getShare_url() != null) {
					checklikeAnUrl(mObjBaiViet.getShare_url(), true);
				}
			}
		}

		@Override
		public void onSuccessGoogle(GoogleSignInResult googleSignInResult) {

		}

	};

	/**
	 * Marks the login listener for sharing and hands it to the activity before login starts;
	 * without mMainActivity the login still runs, but no listener is registered here to act on the
	 * result.
	 */
	public void loginShare() {
		if (mMainActivity != null) {
			mEventFaceBookListener.setObj(true);
			mMainActivity.setmEventFaceBookListener(mEventFaceBookListener);
		}
		LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
		LoginManager.getInstance().logInWithReadPermissions(getActivity(),
				Arrays.asList("public_profile", "user_friends", "email",
						"user_about_me", "user_posts"));
	}

	/**
	 * Same login as loginShare, with the listener marked false so a successful login leads to a
	 * like check and possibly a like instead of a share.
	 */
	public void loginLike() {
		if (mMainActivity != null) {
			mEventFaceBookListener.setObj(false);
			mMainActivity.setmEventFaceBookListener(mEventFaceBookListener);
		}
		LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
		LoginManager.getInstance().logInWithReadPermissions(getActivity(),
				Arrays.asList("public_profile", "user_friends", "email",
						"user_about_me", "user_posts"));
	}

	/**
	 * Posts an Open Graph like for the URL. While the request is pending, the progress bar
	 * replaces the like button. A response with an id caches it under the URL, shows the unlike
	 * icon, notifies the app server through ApiLikeStory and shows the liked dialog. A response
	 * without an id restores the like icon; an exception also clears the cached id.
	 */
	private void likeAnUrl(final String url) {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null) {
			GraphRequest.Callback callback = new GraphRequest.Callback() {
				@Override
				public void onCompleted(GraphResponse graphResponse) {
					Log.i(TAG, "=>likeAnUrl, Result: " + graphResponse.toString());
					if (graphResponse != null) {
						try {
							String id = "";
							JSONObject object = graphResponse.getJSONObject();
							GKIMLog.l(4, "graphResponse: " + object);
							if (object.has("id")) {
								id = object.getString("id");
								AppPreferenceManager.setjsonByKey(url, id);
								GKIMLog.l(4, "likeAnUrl id: " + id);
								if (mProgressBarLike != null) {
									mProgressBarLike.setVisibility(View.GONE);
								}
								if (mBtnLikeStory != null) {
									mBtnLikeStory.setVisibility(View.VISIBLE);
									if (AppPreferenceManager.modeNight) {
										mBtnLikeStory
												.setBackgroundResource(R.drawable.btn_unlike_night);
									} else {
										mBtnLikeStory
												.setBackgroundResource(R.drawable.btn_unlike_story);
									}
								}

								if (mObjBaiViet != null && mObjBaiViet.getStoryid() != null) {
									APIHelper apiLikeStory = new APIHelper(mMainActivity);
									apiLikeStory.setmIApiListener(mIApiListenerLikeStory);
									apiLikeStory.ApiLikeStory(mObjBaiViet.getStoryid());
								}
							} else {
								GKIMLog.l(4, "likeAnUrl Chua like baiviet");
								if (mProgressBarLike != null) {
									mProgressBarLike.setVisibility(View.GONE);
								}
								if (mBtnLikeStory != null) {
									mBtnLikeStory.setVisibility(View.VISIBLE);
									if (AppPreferenceManager.modeNight) {
										mBtnLikeStory
												.setBackgroundResource(R.drawable.btn_like_night);
									} else {
										mBtnLikeStory
												.setBackgroundResource(R.drawable.btn_like_story);
									}
								}
							}
							// The dialog is always built, but it is shown only when the response
							// carried an id, so failed likes show no message.
							final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
							mMaterialDialog.setMessage(getString(R.string.ban_da_thich_bai_biet));
							mMaterialDialog.setPositiveButton(
									getString(R.string.ok),
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											mMaterialDialog.dismiss();
										}
									});
							if (object.has("id")) {
								mMaterialDialog.show();
							}
						} catch (Exception e) {
							GKIMLog.l(4, "likeAnUrl Exception: " + e.getMessage());
							if (mProgressBarLike != null) {
								mProgressBarLike.setVisibility(View.GONE);
							}
							if (mBtnLikeStory != null) {
								mBtnLikeStory.setVisibility(View.VISIBLE);
								if (AppPreferenceManager.modeNight) {
									mBtnLikeStory
											.setBackgroundResource(R.drawable.btn_like_night);
								} else {
									mBtnLikeStory
											.setBackgroundResource(R.drawable.btn_like_story);
								}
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
			// Sends the URL as the liked object and marks the action as explicitly shared; the
			// callback above consumes the Graph response asynchronously.
			params.putBoolean("fb:explicitly_shared", true);
			new GraphRequest(accessToken, "me/og.likes", params,
					HttpMethod.POST, callback).executeAsync();
		}
	}

	public void checklikeURL() {
		if (mObjBaiViet != null && mObjBaiViet.getShare_url() != null) {
			checklikeAnUrl(mObjBaiViet.getShare_url(), false);
		}
	}

	/**
	 * Reads the user's likes for this URL. When data[0] has an id, that id is cached and the
	 * unlike icon is shown. For a URL not yet liked, data is typically empty, so getJSONObject(0)
	 * throws and the catch path shows the like icon, clears the cache and, if islike is true,
	 * posts the like. When the response has no JSON body, the catch path neither clears the cache
	 * nor likes.
	 */
	private void checklikeAnUrl(final String url, final boolean islike) {

		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null) {
			GraphRequest.Callback callback = new GraphRequest.Callback() {
				@Override
				public void onCompleted(GraphResponse graphResponse) {
					Log.i(TAG, "=>checklikeAnUrl, Result: " + graphResponse.toString());
					if (graphResponse != null) {
						try {
							String id = "";
							JSONObject object = graphResponse.getJSONObject();
							GKIMLog.l(4, "graphResponse: " + object);
							if (object.has("data")) {
								JSONArray array = object.getJSONArray("data");
								if (array.getJSONObject(0).has("id")) {
									id = array.getJSONObject(0).getString("id");
									AppPreferenceManager.setjsonByKey(url, id);
									GKIMLog.l(4, "checklikeAnUrl id: " + id);
									if (mProgressBarLike != null) {
										mProgressBarLike.setVisibility(View.GONE);
									}
									if (mBtnLikeStory != null) {
										mBtnLikeStory.setVisibility(View.VISIBLE);
										if (AppPreferenceManager.modeNight) {
											mBtnLikeStory
													.setBackgroundResource(R.drawable.btn_unlike_night);
										} else {
											mBtnLikeStory
													.setBackgroundResource(R.drawable.btn_unlike_story);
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
											mBtnLikeStory
													.setBackgroundResource(R.drawable.btn_like_night);
										} else {
											mBtnLikeStory
													.setBackgroundResource(R.drawable.btn_like_story);
										}
										AppPreferenceManager.setjsonByKey(url, "");
									}

									// Only the post-login path passes islike true; page changes
									// and checklikeURL pass false and never post a like.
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
										mBtnLikeStory
												.setBackgroundResource(R.drawable.btn_like_night);
									} else {
										mBtnLikeStory
												.setBackgroundResource(R.drawable.btn_like_story);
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
									mBtnLikeStory
											.setBackgroundResource(R.drawable.btn_like_night);
								} else {
									mBtnLikeStory
											.setBackgroundResource(R.drawable.btn_like_story);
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
			new GraphRequest(accessToken, "me/og.likes", params,
					HttpMethod.GET, callback).executeAsync();
		}
	}

	/**
	 * Deletes a like by using its Graph id as the request path. A response containing "success"
	 * clears the cached id and shows the like icon; any other JSON response puts idlike back in
	 * the cache and keeps the unlike icon.
	 */
	public void unlikeStory(final String url, final String idlike) {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null) {
			GraphRequest.Callback callback = new GraphRequest.Callback() {
				@Override
				public void onCompleted(GraphResponse graphResponse) {
					Log.i(TAG, "=>unlikeStory, Result: " + graphResponse.toString());
					if (graphResponse != null) {
						try {
							JSONObject object = graphResponse.getJSONObject();
							GKIMLog.l(4, "graphResponse: " + object);
							if (object.has("success")) {
								GKIMLog.l(4, "unlikeStory success");
								AppPreferenceManager.setjsonByKey(url, "");

								if (mProgressBarLike != null) {
									mProgressBarLike.setVisibility(View.GONE);
								}
								if (mBtnLikeStory != null) {
									mBtnLikeStory.setVisibility(View.VISIBLE);
									if (AppPreferenceManager.modeNight) {
										mBtnLikeStory
												.setBackgroundResource(R.drawable.btn_like_night);
									} else {
										mBtnLikeStory
												.setBackgroundResource(R.drawable.btn_like_story);
									}
								}
							} else {
								if (mProgressBarLike != null) {
									mProgressBarLike.setVisibility(View.GONE);
								}
								if (mBtnLikeStory != null) {
									mBtnLikeStory.setVisibility(View.VISIBLE);
									if (AppPreferenceManager.modeNight) {
										mBtnLikeStory
												.setBackgroundResource(R.drawable.btn_unlike_night);
									} else {
										mBtnLikeStory
												.setBackgroundResource(R.drawable.btn_unlike_story);
									}
								}
								AppPreferenceManager.setjsonByKey(url, idlike);
							}
						} catch (Exception e) {
							GKIMLog.l(4, "likeAnUrl Exception: " + e.getMessage());
							if (mProgressBarLike != null) {
								mProgressBarLike.setVisibility(View.GONE);
							}
							if (mBtnLikeStory != null) {
								mBtnLikeStory.setVisibility(View.VISIBLE);
								if (AppPreferenceManager.modeNight) {
									mBtnLikeStory
											.setBackgroundResource(R.drawable.btn_unlike_night);
								} else {
									mBtnLikeStory
											.setBackgroundResource(R.drawable.btn_unlike_story);
								}
							}
							AppPreferenceManager.setjsonByKey(url, "");
						}
					}
				}
			};
			Bundle params = new Bundle();
			params.putString("object", url);
			GraphRequest graphRequest = new GraphRequest(accessToken, idlike,
					params, HttpMethod.DELETE, callback);
			if (mProgressBarLike != null) {
				mProgressBarLike.setVisibility(View.VISIBLE);
			}
			if (mBtnLikeStory != null) {
				mBtnLikeStory.setVisibility(View.GONE);
			}
			graphRequest.executeAsync();
		}
	}

	/**
	 * Handles the app server's reply to ApiLikeStory. Only a reply with a "data" object shows the
	 * liked dialog, and it does so on the UI thread because the callback may arrive on another
	 * thread.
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
							} catch (Exception ex) {
								ex.printStackTrace();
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
		public void onError500() {
			mMainActivity.runOnUiThread(new Runnable() {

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
	 * Requests one page of comments for mObjItemBox's story. With isRefresh true, paging restarts
	 * at page 1 and ListComment is emptied first; with false, the request continues from
	 * page_comment. Nothing is requested while mObjItemBox is null. The progress overlay shown
	 * here is hidden by the listener's callbacks.
	 */
	public void getAPICommentMoiNhat(boolean isRefresh) {
		if (isRefresh) {
			total_page = 0;
			page_comment = 1;
			// With total_page just reset to 0, this test is always false, so footer loading stays
			// off until the first response sets the real page count.
			if (total_page > 1
					&& total_page >= page_comment) {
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
			APIHelper apiGetComment = new APIHelper(mMainActivity);
			apiGetComment.setmIApiListener(mIApiListenergetComment);
			apiGetComment.getComment(false, mObjItemBox.getStoryid(), "last", "" + page_comment);

		}
	}

	private IApiListener mIApiListenergetComment = new IApiListener() {

		@Override
		public void onSuccess(final JSONObject textJson) {
			GKIMLog.l(4, "textJson mIApiListenergetComment: " + textJson);
			// A reply without "data" is treated like a 400 reply, which only ends the footer
			// refresh and hides the progress overlay.
			if (!textJson.has("data")) {
				onSuccess400();
			}
			if (textJson.has("data")) {
				try {
					mMainActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Ends the footer refresh before parsing, so the pull indicator stops
							// even if parsing below throws.
							mPullToRefreshView.onFooterRefreshComplete();
							try {
								if (mProgressBar != null) {
									mProgressBar.setVisibility(View.GONE);
								}
								JSONObject jsonObject = textJson.getJSONObject("data");
								GKIMLog.l(4, "jsonObject: " + jsonObject);
								// page_comment advances only when the response carries total_page;
								// without it, the next footer pull asks for the same page again.
								if (jsonObject.has("total_page")) {
									total_page = jsonObject.getInt("total_page");
									page_comment++;
								}
								Gson gson = new Gson();
								Type type = new TypeToken<List<ObjComment>>() {
								}.getType();
								if (ListComment != null) {
									// The parsed page is appended to the comments already
									// collected. A missing "comments" array throws, the exception
									// is printed, and the list and adapter stay as they were.
									ArrayList<ObjComment> hasMap = gson.fromJson(jsonObject.getJSONArray("comments").toString(), type);
									ListComment.addAll(hasMap);
								}
								if (ListCommentNew != null) {
									ListCommentNew.clear();
								}
								// Flattening: each top-level comment is marked with isSub "" and
								// followed by its replies marked "true". Only the last reply in a
								// group carries paging data. Example: parent P with replies A and
								// B, sub total_page "3" and page_index "1" gives P, A with empty
								// paging, then B with index_page "1", total_page "3" and
								// comment_id_xemthem set to P's id.
								for (int i = 0; i < ListComment.size(); i++) {
									ObjComment mObjComment = ListComment.get(i);
									mObjComment.setIsSub("");
									ListCommentNew.add(mObjComment);
									if (mObjComment.getSub_comment() != null) {
										if (mObjComment.getSub_comment().getList_sub() != null) {
											// This local String shadows the int field total_page;
											// it holds the reply page count of one parent, and the
											// field is left unchanged by the loop.
											String total_page = "";
											if (mObjComment.getSub_comment().getTotal_page() != null) {
												total_page = mObjComment.getSub_comment().getTotal_page();
											}
											for (int j = 0; j < mObjComment.getSub_comment().getList_sub().size(); j++) {
												ObjComment mObjCommentSub = mObjComment.getSub_comment().getList_sub().get(j);
												mObjCommentSub.setIsSub("true");
												ListCommentNew.add(mObjCommentSub);

												// True only for the last reply, so the paging needed
												// to load more replies is stored on the row shown
												// directly under the group.
												if (j >= mObjComment.getSub_comment().getList_sub().size() - 1) {
													if (total_page.equals("")) {
														mObjCommentSub.setIndex_page("");
														mObjCommentSub.setTotal_page("");
													} else {
														try {
															if (mObjComment.getSub_comment().getPage_index() != null) {
																mObjCommentSub.setIndex_page(mObjComment.getSub_comment().getPage_index());
															}
															mObjCommentSub.setTotal_page(total_page);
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
								}
								GKIMLog.l(4, "SIZE Binh luan: " + ListCommentNew.size());
								if (ListCommentNew != null) {
									mBoxBinhLuanAdapter.changeDataSet(ListCommentNew);
								}
								// Recomputed with the new total_page and page_comment, this turns
								// footer loading off once the page just read was the last one.
								if (total_page > 1
										&& total_page >= page_comment) {
									mPullToRefreshView.setModeBottom(true);
								} else {
									mPullToRefreshView.setModeBottom(false);
								}
							} catch (Exception ex) {
								ex.printStackTrace();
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
		public void onError500() {
			mMainActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// On a server error only the footer refresh and the overlay are cleared; the
					// paging counters and loaded comments stay as they were.
					mPullToRefreshView.onFooterRefreshComplete();
					if (mProgressBar != null) {
						mProgressBar.setVisibility(View.GONE);
					}
				}
			});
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
	};

	/**
	 * Twitter login callback attached to the activity's login button; on success it verifies the
	 * account, and only after that succeeds does it open the tweet composer with the share URL, or
	 * an empty text when there is none.
	 */
	Callback<TwitterSession> callback = new Callback<TwitterSession>() {
		@Override
		public void success(Result<TwitterSession> result) {
			GKIMLog.l(4, "success: " + result.data.getUserId());

			Twitter.getApiClient().getAccountService()
					.verifyCredentials(true, false, new Callback<User>() {
						@Override
						public void success(Result<User> userResult) {
							GKIMLog.l(4, "success Uesr: " + userResult.data.profileImageUrl);
							GKIMLog.l(4, "success Uesr: " + userResult.data.profileImageUrl);
							new TweetComposer.Builder(mMainActivity)
									.text(mObjBaiViet != null && mObjBaiViet.getShare_url() != null ? mObjBaiViet.getShare_url() : "")
									.show();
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
	 * Posts the typed text to mObjItemBox's story with the stored login access token. When
	 * mLayoutPost carries a comment id set by a reply tap, that id is sent as the parent;
	 * otherwise null is sent and the post is top-level. Nothing is sent without mMainActivity, a
	 * login object or mObjItemBox.
	 */
	private void postComment() {
		if (mMainActivity != null) {

			if (AppPreferenceManager.mObjLoginThanhNien != null) {
				APIHelper apiPost = new APIHelper(mMainActivity);
				apiPost.setmIApiListener(mIApiListenerpostComment);
				if (mLayoutPost.getTag() != null) {
					if (mObjItemBox != null) {
						apiPost.postComment(mLayoutPost.getTag() + "", mEditPost.getText() + "", mObjItemBox.getStoryid(), AppPreferenceManager.mObjLoginThanhNien.getAccessToken());
					}
				} else {
					if (mObjItemBox != null) {
						apiPost.postComment(null, mEditPost.getText() + "", mObjItemBox.getStoryid() + "", AppPreferenceManager.mObjLoginThanhNien.getAccessToken());
					}
				}
			}
		}
	}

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
								// A reply with "comment_id" counts as success: the input is
								// cleared, the post button hidden and the reply target removed.
								// The comment list is reloaded from page 1 only when the success
								// dialog's button is pressed.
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
													ListComment.clear();
													total_page = 0;
													page_comment = 1;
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
		public void onError500() {
			mMainActivity.runOnUiThread(new Runnable() {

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
	 * Handles taps inside comment rows; each button's tag holds the ObjComment of that row.
	 */
	private View.OnClickListener mOnClickListenerXemThemAdapter = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_like_itembinhluan:
					delayView(v);
					if (v.getTag() != null) {
						final ObjComment mObjComment = (ObjComment) v.getTag();
						APIHelper apiGetComment = new APIHelper(mMainActivity);
						// Each request gets its own listener, which hands its tapped comment to
						// the shared like listener together with its own response. The response
						// updates that comment's like count in place.
						apiGetComment.setmIApiListener(mIApiListenergetLikeComment.withObj(mObjComment));
						apiGetComment.getLikeComment(mObjComment.getComment_id());
					}
					break;
				case R.id.btn_xem_sub_binhluan:
					delayView(v);
					if (v.getTag() != null) {
						ObjComment mObjComment = (ObjComment) v.getTag();
						GKIMLog.l(4, "DDDDD: " + mObjComment.getTotal_page());
						GKIMLog.l(4, "getIndex_page: " + mObjComment.getIndex_page());
						GKIMLog.l(4, "getComment_id_xemthem: " + mObjComment.getComment_id_xemthem());
						// Requests the next page of replies: index_page "1" gives page 2. An empty
						// or null index_page makes parseInt throw, so nothing is sent. The page
						// and the parent id (comment_id_xemthem) are stored on the shared reply
						// listener before the call, because its response handler reads them back
						// to know which parent to extend.
						int index = 0;
						try {
							index = Integer.parseInt(mObjComment.getIndex_page()) + 1;
							APIHelper apiGetComment = new APIHelper(mMainActivity);
							apiGetComment.setmIApiListener(mIApiListenergetSubComment);
							mIApiListenergetSubComment.setObj("" + index);
							mIApiListenergetSubComment.setTag(R.layout.dialog_binhluan, mObjComment.getComment_id_xemthem());
							apiGetComment.getSubComment(mObjComment.getComment_id(), "" + index);

						} catch (Exception e) {
						}
					}
					break;
				case R.id.btn_icon_traloi_binhluan:
					delayView(v);
					if (v.getTag() != null) {
						ObjComment mObjComment = (ObjComment) v.getTag();
						// Sets the reply target; postComment sends this id as the parent until a
						// successful post or a page change clears it.
						mLayoutPost.setTag(mObjComment.getComment_id());

					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Handles a page of replies: it finds the parent in ListComment by the id stored in the
	 * listener's tag, records the new page index and count on the parent, appends the replies to
	 * the parent's sub list, and then rebuilds ListCommentNew the same way the main comment
	 * listener does.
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
								String index_page = null;
								if (getObj() != null) {
									GKIMLog.l(4, "mIApiListenergetSubComment: " + getObj());
									index_page = getObj() + "";
								}
								if (getTag(R.layout.dialog_binhluan) != null) {
									GKIMLog.l(4, "dialog_binhluan: " + getTag(R.layout.dialog_binhluan));
									String comment_id = getTag(R.layout.dialog_binhluan) + "";

									for (int i = 0; i < ListComment.size(); i++) {
										ObjComment mObjComment = ListComment.get(i);
										if (mObjComment.getComment_id().equals(comment_id)) {
											if (jsonObject.has("total_page")) {
												// The parent's own total_page and index_page are
												// updated here. The flattening below takes the page
												// index from the parent once set.
												mObjComment.setTotal_page(jsonObject.getInt("total_page") + "");
											}
											if (index_page != null) {
												mObjComment.setIndex_page(index_page);
											}
											if (jsonObject.has("comments")) {
												Gson gson = new Gson();
												Type type = new TypeToken<List<ObjComment>>() {
												}.getType();
												ArrayList<ObjComment> listSub = gson.fromJson(jsonObject.getJSONArray("comments").toString(), type);

												GKIMLog.l(4, "list size : " + listSub.size());
												if (mObjComment.getSub_comment() != null) {
													if (mObjComment.getSub_comment().getList_sub() != null) {
														GKIMLog.l(4, "getList_sub size : " + mObjComment.getSub_comment().getList_sub().size());
														mObjComment.getSub_comment().getList_sub().addAll(listSub);
														GKIMLog.l(4, "getList_sub size2 : " + mObjComment.getSub_comment().getList_sub().size());

													}
												}
											}
										}
									}
									if (ListCommentNew != null) {
										ListCommentNew.clear();
									}
									// Same flattening as the main comment listener, except that
									// the page index for the "more" row is taken from the parent
									// first, where the request above stored it, and from the
									// server's sub_comment data only when the parent has none.
									for (int i = 0; i < ListComment.size(); i++) {
										ObjComment mObjComment = ListComment.get(i);
										mObjComment.setIsSub("");
										ListCommentNew.add(mObjComment);
										if (mObjComment.getSub_comment() != null) {
											if (mObjComment.getSub_comment().getList_sub() != null) {
												String total_page = "";
												if (mObjComment.getSub_comment().getTotal_page() != null) {
													total_page = mObjComment.getSub_comment().getTotal_page();
												}
												for (int j = 0; j < mObjComment.getSub_comment().getList_sub().size(); j++) {
													ObjComment mObjCommentSub = mObjComment.getSub_comment().getList_sub().get(j);
													mObjCommentSub.setIsSub("true");
													ListCommentNew.add(mObjCommentSub);

													if (j >= mObjComment.getSub_comment().getList_sub().size() - 1) {
														if (total_page.equals("")) {
															mObjCommentSub.setIndex_page("");
															mObjCommentSub.setTotal_page("");
														} else {
															try {
																if (mObjComment.getIndex_page() != null) {
																	mObjCommentSub.setIndex_page(mObjComment.getIndex_page());
																} else if (mObjComment.getSub_comment().getPage_index() != null) {
																	mObjCommentSub.setIndex_page(mObjComment.getSub_comment().getPage_index());
																}
																mObjCommentSub.setTotal_page(total_page);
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
									}
									GKIMLog.l(4, "SIZE Binh luan: " + ListCommentNew.size());
									if (ListCommentNew != null) {
										mBoxBinhLuanAdapter.changeDataSet(ListCommentNew);
									}
								}
							} catch (Exception ex) {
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
		public void onError500() {
			mMainActivity.runOnUiThread(new Runnable() {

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
	 * Handles the reply to a comment like: it writes the returned like_comment count onto the
	 * tapped comment and stores "true" under that comment's id in AppPreferenceManager, after
	 * which the adapter is redrawn.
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
										mObjComment.setLike_comment(jsonObject.getInt("like_comment") + "");
									}
									mBoxBinhLuanAdapter.notifyDataSetChanged();
									AppPreferenceManager.setjsonByKey(mObjComment.getComment_id(), "true");
								}

							} catch (Exception ex) {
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
		public void onError500() {
			mMainActivity.runOnUiThread(new Runnable() {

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
	 * Shows the post button only while the input holds at least one character and hides it again
	 * when the text is emptied.
	 */
	private TextWatcher textWatcherPost = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.length() > 0) {
				mBtnPost.setVisibility(View.VISIBLE);
			} else {
				mBtnPost.setVisibility(View.GONE);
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
}

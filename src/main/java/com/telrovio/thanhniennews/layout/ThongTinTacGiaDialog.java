/*
 * Shows a full-screen dialog with an author's name and image above a list of that author's posts,
 * then refreshes both from an author request. The caller must pass the author in through
 * setmAuthorEntity before the view is built, because initViewfragment reads it to fill the list
 * and header and to decide whether to make the request. Tapping a row animates it, then either
 * hands the post list to the hosting MainActivity's navigation or starts an article activity, and
 * in both cases dismisses the dialog. The Back key and the back button both close the dialog, and
 * onBackPress ignores repeated presses for one long-animation interval.
 */
package com.telrovio.thanhniennews.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.telrovio.thanhniennews.DetailBaiVietActivity;
import com.telrovio.thanhniennews.DetailBaiVietTabletActivity;
import com.telrovio.thanhniennews.MainActivity;
import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.adapter.BoxBaiLienQuanAdapter;
import com.telrovio.thanhniennews.api.APIHelper;
import com.telrovio.thanhniennews.base.BaseDialogFragment;
import com.telrovio.thanhniennews.interfaceapp.IApiListener;
import com.telrovio.thanhniennews.object.ObjBaiViet;
import com.telrovio.thanhniennews.object.ObjItemBox;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.Events;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.Views;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

public class ThongTinTacGiaDialog extends BaseDialogFragment {
	private static final String TAG = "ThongTinTacGiaDialog";
	private ViewGroup mViewGroup;
	private MainActivity mMainActivity;
	private ListView mListView;
	private BoxBaiLienQuanAdapter mBoxBaiLienQuanAdapter;
	private Button BtnBack;
	private ImageView mImageTacGia;
	private TextView mTextTacGia;
	/**
	 * Starts as the entity given by the caller. It is replaced by the fetched entity only when
	 * that entity carries a post list, so row taps always read the list the adapter is showing.
	 */
	private ObjBaiViet.AuthorEntity mAuthorEntity;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		String nameactivity = activity.getClass().getSimpleName();
		// mMainActivity stays null for any other host (the article screens), and tapped rows then
		// open the article activity themselves.
		if (nameactivity.equals(MainActivity.class.getSimpleName())) {
			mMainActivity = (MainActivity) activity;
		}
	}

	public void setmAuthorEntity(ObjBaiViet.AuthorEntity mAuthorEntity) {
		this.mAuthorEntity = mAuthorEntity;
	}

	@Override
	public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
		return super.getLayoutInflater(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		GKIMLog.lf(getActivity(), 1, TAG + "=>onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		GKIMLog.lf(getActivity(), 1, TAG + "=>onCreate");
		super.onCreate(savedInstanceState);
		// DialogFragment style "no title"
		final int style = 1;

		// Frameless theme paired with the no-title style. onCreateView also makes the window
		// background transparent, so only the inflated layout is visible.
		int theme = R.style.DialogNoFrame;
		setStyle(style, theme);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		GKIMLog.lf(getActivity(), 1, TAG + "=>onCreateDialog");
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		GKIMLog.lf(getActivity(), 1, TAG + "=>onCreateView");

		// A window feature can only be requested before content is set. The dialog's content view
		// is attached after onCreateView returns, so this call still comes in time.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		getDialog().getWindow().setWindowAnimations(
				R.style.DialogAnimationSwipeLeftRight);

		return initViewfragment(inflater);
	}

	@Override
	public void onDestroyView() {
		GKIMLog.lf(getActivity(), 1, TAG + "=>onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		GKIMLog.lf(getActivity(), 1, TAG + "=>onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	/**
	 * Set to true by a dismiss in onBackPress and cleared config_longAnimTime milliseconds later
	 * by the posted runnable. While it is true, further onBackPress calls return early, so a
	 * second Back press during the exit animation does nothing.
	 */
	private boolean mAnimationmenu = false;

	/**
	 * Pops child fragments first and returns after one pop. The dialog itself is dismissed only
	 * when the child back stack is empty and no dismiss is already in progress.
	 */
	public void onBackPress() {
		// pop off the child stack
		if (getChildFragmentManager().getBackStackEntryCount() > 0) {
			getChildFragmentManager().popBackStackImmediate();
			return;
		}
		if (mAnimationmenu)
			return;
		// The Handler binds to the calling thread's looper. onBackPress is reached from the dialog
		// key listener on the UI thread, so the reset runs there too.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mAnimationmenu = false;
			}
		}, getResources().getInteger(android.R.integer.config_longAnimTime));
		mAnimationmenu = true;
		dismiss();
	}

	@Override
	public void onStart() {
		super.onStart();
		GKIMLog.lf(getActivity(), 1, TAG + "=>onStart");

		// The window exists by onStart, so the full-screen size is applied here. Both dimensions
		// are MATCH_PARENT, which overrides the dialog's default wrap-content width.
		getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		getDialog().setOnKeyListener(mOnKeyListener);

		// Setting the dialog non-cancelable stops Back and outside touches from cancelling it
		// directly. Back then reaches the dialog only through mOnKeyListener, which sends it to
		// onBackPress.
		setCancelable(false);
	}

	@Override
	public void onStop() {
		GKIMLog.lf(getActivity(), 1, TAG + "=>onStop");
		super.onStop();
	}

	@Override
	public void onPause() {
		GKIMLog.lf(getActivity(), 1, TAG + "=>onPause");
		super.onPause();
	}

	@Override
	public void onDestroy() {
		GKIMLog.lf(getActivity(), 1, TAG + "=>onDestroy");
		System.gc();
		Runtime.getRuntime().gc();
		super.onDestroy();
	}

	private DialogInterface.OnKeyListener mOnKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Only the key-up of Back is handled, so one press triggers one onBackPress call. The
			// key-down returns false, and because the dialog is not cancelable it has no effect.
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& (event.getAction() == KeyEvent.ACTION_UP)) {
				onBackPress();
				return true;
			}
			return false;
		}
	};
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Button btn = (Button) view;
			switch (view.getId()) {
			case R.id.btn_back_thongtintacgia:
                // The back button dismisses directly and skips onBackPress. As a result, the child
                // back stack and the repeat guard are not consulted for this path.
                delayView(view);
				dismiss();
				break;
			case R.id.btn_tinh_thanh_thoitiet:
				delayView(view);
				break;
			case R.id.btn_homenay_thoitiet:
				delayView(view);
				break;
			case R.id.btn_3ngaytoi_thoitiet:
				delayView(view);
				break;
			default:
				break;
			}
		}
	};

	private View initViewfragment(LayoutInflater inflater) {
        // The layout is inflated without a parent. The dialog window is later sized to full screen
        // in onStart, so the root's own layout params are not relied on.
        mViewGroup = (ViewGroup)inflater.inflate(R.layout.dialog_thongtintacgia, null);
        BtnBack = Views.findViewById(mViewGroup,
				R.id.btn_back_thongtintacgia);
		BtnBack.setOnClickListener(mOnClickListener);

        mListView = (ListView)Views.findViewById(mViewGroup, R.id.list_view_thongtintacgia);
        mBoxBaiLienQuanAdapter = new BoxBaiLienQuanAdapter(getActivity());
        // With no author or no post list, the adapter starts empty. It is filled later, if at all,
        // by the author request.
        if (mAuthorEntity != null && mAuthorEntity.getListPost() != null) {
            mBoxBaiLienQuanAdapter.changeDataSet(mAuthorEntity.getListPost());
        }
        // Header and footer are added before setAdapter; older ListView versions reject
        // addHeaderView once an adapter is set. Both are made non-clickable so only post rows
        // respond to taps.
        View view;
        view = headerDetailView();
        view.setClickable(false);
        mListView.addHeaderView(view);
        view = footerDetailView();
        view.setClickable(false);
        mListView.addFooterView(view);
        mListView.setAdapter(mBoxBaiLienQuanAdapter);


        //**********EVENT*************//
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                GKIMLog.l(2, TAG + "onItemClick position" + position);
                // Row positions count the header, so the tapped post is read from the row's tag
                // instead of from position. The action runs only after the 1.0 to 0.8 to 1.0 scale
                // animation finishes.
                ViewAnimator.animate(view)
                        .scale(1.0f, 0.8f, 1.0f)
                        .onEnd(new AnimationListener.Stop() {
                            @Override
                            public void onStop() {
                                // The header and footer views get no tag under this key here, so a
                                // tap on either one ends without any action.
                                if (view.getTag(R.layout.item_boxbailenquan) != null && mAuthorEntity != null && mAuthorEntity.getListPost()!=null) {
                                    ObjItemBox itembox = (ObjItemBox) view.getTag(R.layout.item_boxbailenquan);
                                    if(mMainActivity!=null){
                                        // Inside the main screen, navigation goes through the
                                        // activity. The full post list is the fragment's extras
                                        // and the tapped item is attached under R.id.refresh_home,
                                        // so the detail pager can start at that post.
                                        mMainActivity.onNaviFragMain(Events.NaviFrag.DetailBaiVietViewPageFrag.withExtras(mAuthorEntity.getListPost())
                                                .setTag(R.id.refresh_home, itembox));
                                        dismiss();
                                    } else if (getActivity() != null) {
                                        // From an article screen the post opens as a related
                                        // post does: the list under KEY_ARRAY, the tapped item
                                        // under KEY_ITEMBOX.
                                        Bundle bundle = new Bundle();
                                        bundle.putString("KEY_ARRAY", new Gson().toJson(mAuthorEntity.getListPost()));
                                        bundle.putString("KEY_ITEMBOX", new Gson().toJson(itembox));
                                        // The tablet flag picks which article activity receives
                                        // the same two extras.
                                        Intent intent = new Intent(getActivity(), AppPreferenceManager.modeTable
                                                ? DetailBaiVietTabletActivity.class : DetailBaiVietActivity.class);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        getActivity().overridePendingTransition(R.anim.slide_right_to_leftcurrent, R.anim.slide_current_right_to_left);
                                        dismiss();
                                    }

                                }
                            }
                        }).start();
            }
        });
        //**********END EVENT*************//
        if (mAuthorEntity != null&&mAuthorEntity.getAuthorId()!=null) {
            APIHelper mApiHelper = new APIHelper(getActivity());
            mApiHelper.setmIApiListener(mIApiListenerget);
            mApiHelper.getAuthor(mAuthorEntity.getAuthorId());
        }

		return mViewGroup;
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        GKIMLog.l(1, TAG + " onActivityResult:" + requestCode + " resultCode:" + resultCode);
    }
    /**
     * Fills the header at once from the entity passed in. It also keeps the name and image views
     * so the request callback can overwrite them with fetched values.
     */
    private View headerDetailView(){
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.header_thongtintacgia, null);
        mImageTacGia = Views.findViewById(view, R.id.image_thongtintacgia);
        mTextTacGia = Views.findViewById(view, R.id.name_thongtintacgia);
        if (mAuthorEntity != null) {
            if (mAuthorEntity.getAuthorName() != null) {
                mTextTacGia.setText(mAuthorEntity.getAuthorName());
            }
            if (mAuthorEntity.getFeaturedImage() != null) {
                ImageLoader.getInstance().displayImage(mAuthorEntity.getFeaturedImage(), mImageTacGia, AppPreferenceManager.getOptionImage());
            }
        }
        return view;
    }
    private View footerDetailView(){
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.footer_thongtintacgia, null);
        // The footer is attached but hidden, so it takes no space under the list.
        view.setVisibility(View.GONE);
        return view;
    }
    private IApiListener mIApiListenerget = new IApiListener() {
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson: " + textJson);
            // A response with no "data" key is ignored, so the values already on screen stay.
            if (textJson.has("data")) {
                try {
                    // View and adapter updates are switched onto the UI thread because the
                    // listener may be called from another thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = textJson.getJSONObject("data");
                                GKIMLog.l(4, "jsonObject: " + jsonObject);
                                Gson gson = new Gson();
                                // A fetched entity with a post list replaces the one passed in,
                                // so later row taps use the fetched post list.
                                ObjBaiViet.AuthorEntity fetched = gson.fromJson(jsonObject.toString(), ObjBaiViet.AuthorEntity.class);
                                if (fetched != null) {
                                    // Name and image are refreshed whenever present, even when the
                                    // post list is missing. For example, a response with a name
                                    // but no listPost changes the header text but leaves
                                    // mAuthorEntity and the list as they were.
                                    if (fetched.getAuthorName() != null) {
                                        mTextTacGia.setText(fetched.getAuthorName());
                                    }
                                    if (fetched.getFeaturedImage() != null) {
                                        ImageLoader.getInstance().displayImage(fetched.getFeaturedImage(), mImageTacGia, AppPreferenceManager.getOptionImage());
                                    }
                                    if (fetched.getListPost() != null) {
                                        mAuthorEntity = fetched;
                                        mBoxBaiLienQuanAdapter.changeDataSet(mAuthorEntity.getListPost());
                                    }
                                }
                            } catch (Exception e) {
                                // A parse failure is only printed, so the screen keeps whatever
                                // the caller's entity had filled in.
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        public void onSuccess400() {

        }

        @Override
        public void onError500() {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });

        }
    };

}

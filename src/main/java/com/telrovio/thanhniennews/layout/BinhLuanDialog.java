/*
 * Shows a full-screen dialog listing the comments of one story. It has two tabs, "last" and "top",
 * and each fetches pages of comments from the server; users can also like, reply to and post
 * comments and load more replies. Each tab keeps a raw list of top-level comments that grows page
 * by page, and a flattened list, rebuilt after every response, in which each comment is followed
 * by its replies. The adapter is pointed at the flattened list of the selected tab. Requests go
 * through APIHelper with one IApiListener per kind of call, and those callbacks update the shared
 * lists and page counters on the main thread. setmStoryid must be called before the view is
 * created, because initViewfragment starts both tab fetches at once.
 */
package com.telrovio.thanhniennews.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.ThanhNienApplication;
import com.telrovio.thanhniennews.adapter.BoxBinhLuanAdapter;
import com.telrovio.thanhniennews.api.APIHelper;
import com.telrovio.thanhniennews.base.BaseActivity;
import com.telrovio.thanhniennews.base.BaseDialogFragment;
import com.telrovio.thanhniennews.interfaceapp.IApiListener;
import com.telrovio.thanhniennews.object.ObjComment;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;
import com.telrovio.thanhniennews.widget.PullToRefreshView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONObject;

public class BinhLuanDialog extends BaseDialogFragment {

    private static final String TAG = "BinhLuanDialog";
    private ViewGroup mViewGroup;
    private BaseActivity mMainActivity;
    /**
     * Set while the closing animation runs so that repeated back presses within
     * config_longAnimTime are ignored; the Runnable posted in onBackPress clears it again.
     */
    private boolean mAnimationmenu = false;
    /**
     * Story whose comments are fetched and to which new comments are posted; it stays null unless
     * setmStoryid is called, and every request passes it on as it is.
     */
    private String mStoryid;
    private PullToRefreshView mPullToRefreshView;
    /**
     * mBtnTop and mBtnMoiNhat act as a two-way tab switch: their selected state, not a separate
     * field, records which tab is shown, and every listener reads mBtnTop or mBtnMoiNhat to decide
     * which list and which paging counters apply.
     */
    private Button BtnBack, mBtnTop, mBtnMoiNhat, mBtnPost;
    private EditText mEditPost;
    private TextView mTextTitle;
    private LinearLayout mLayoutPost;
    private ListView mListView;
    private BoxBinhLuanAdapter mBoxBinhLuanAdapter;

    /**
     * Top-level comments of the "last" ordering gathered from every page fetched so far; each
     * response appends to it, and only a successful post clears it. Replies loaded later go inside
     * its items' sub_comment blocks, not into this list.
     */
    private ArrayList<ObjComment> ListComment = new ArrayList<ObjComment>();
    /**
     * Display list for the "last" tab: ListComment flattened so that every top-level comment is
     * followed by its replies. It is cleared and rebuilt in place on each response and then handed
     * to the adapter again.
     */
    private ArrayList<ObjComment> ListCommentNew = new ArrayList<ObjComment>();
    /**
     * total_page is the page count last reported by the server, and page_comment is the next page
     * number to request, starting at 1; each response carrying total_page bumps page_comment. The
     * footer pull is enabled while total_page > 1 and total_page >= page_comment. With 3 pages it
     * stays on after pages 1 and 2 (page_comment 2 and 3) and goes off after page 3 (page_comment
     * 4).
     */
    private int total_page = 0, page_comment = 1;

    /**
     * Counterparts of the fields above for the "top" ordering, kept fully separate so that
     * switching tabs needs no new request.
     */
    private ArrayList<ObjComment> ListCommentTop = new ArrayList<ObjComment>();
    private ArrayList<ObjComment> ListCommentTopNew = new ArrayList<ObjComment>();
    private int total_page_top = 0, page_comment_top = 1;

    public void setmStoryid(String mStoryid) {
        this.mStoryid = mStoryid;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity or this cast throws ClassCastException. The reference is
        // used later to run API callbacks on the main thread, to open the login dialog and to call
        // calbackofDialog on close.
        this.mMainActivity = (BaseActivity) activity;
    }

    /**
     * Replaces the raw "last" list and its page count with the caller's values. page_comment is
     * not changed, and the display list is only rebuilt when the next "last" response arrives and
     * appends its page to this list.
     */
    public void setListAndPage(ArrayList<ObjComment> ListComment, int total_page) {
        this.ListComment = ListComment;
        this.total_page = total_page;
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
        // setStyle only takes effect before the dialog is built in onCreateDialog, which is why it
        // is called here.
        setStyle(STYLE_NO_TITLE, R.style.DialogNoFrame);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onCreateDialog");
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GKIMLog.lf(getActivity(), 1, TAG + "=>onCreateView");
        // requestFeature has to run before the dialog window gets its content, so it sits here
        // rather than in onStart. The transparent background lets the inflated layout's own
        // background show instead of the default dialog frame.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimationSwipeLeftRight);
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
     * onBackPress
     */
    public void onBackPress() {
        // Fragments on the child back stack are closed first, one per press; the dialog itself
        // closes only when that stack is empty.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStackImmediate();
        } else {
            if (mAnimationmenu)
                return;
            // new Handler() binds to the looper of the calling thread, so onBackPress has to run
            // on a thread with a looper, such as the main thread that delivers key events to
            // mOnKeyListener.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAnimationmenu = false;
                }
            }, getResources().getInteger(android.R.integer.config_longAnimTime));
            mAnimationmenu = true;
            if (mMainActivity != null)
                mMainActivity.calbackofDialog();
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        GKIMLog.lf(getActivity(), 1, TAG + "=>onStart");
        // Runs after super.onStart has shown the dialog; MATCH_PARENT on both sides makes it fill
        // the screen.
        getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        getDialog().setOnKeyListener(mOnKeyListener);
        // With the dialog not cancelable, neither back nor an outside tap cancels it by default.
        // Closing therefore goes through mOnKeyListener and onBackPress, which also tell the host
        // through calbackofDialog.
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
        // Both calls only ask the runtime for a garbage collection; it may run later or not at
        // all, and nothing here depends on the result.
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Acts only on the release of the back key, so one press calls onBackPress once, and returning
     * true consumes it. The key-down of back and every other key return false and keep their
     * default handling.
     */
    private DialogInterface.OnKeyListener mOnKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                onBackPress();
                return true;
            } else {
                return false;
            }
        }
    };
    /**
     * Handles the back button, both tabs and the post button. The cast to Button means it must
     * only be attached to Button views; otherwise the first line throws ClassCastException.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Button btn = (Button) view;
            switch (view.getId()) {
                case R.id.btn_back_binhluan:
                    delayView(view);
                    if (mMainActivity != null)
                        mMainActivity.calbackofDialog();
                    dismiss();
                    break;
                case R.id.btn_top_dialog_binhluan:
                    delayView(view);
                    // Selecting the top tab deselects the other tab and makes it clickable again,
                    // while the selected tab stops being clickable so a repeat tap does nothing.
                    // No request is sent: the top list was fetched when the view was created and
                    // is only shown again, with the footer pull set from the top counters.
                    mBtnMoiNhat.setSelected(false);
                    mBtnMoiNhat.setClickable(true);
                    btn.setSelected(true);
                    btn.setClickable(false);
                    if (total_page_top > 1 && total_page_top >= page_comment_top) {
                        mPullToRefreshView.setModeBottom(true);
                    } else {
                        mPullToRefreshView.setModeBottom(false);
                    }
                    if (ListCommentTopNew != null) {
                        mBoxBinhLuanAdapter.changeDataSet(ListCommentTopNew);
                    }
                    break;
                case R.id.btn_moinhat_dialog_binhluan:
                    delayView(view);
                    // Mirror of the top case for the "last" tab, using total_page and page_comment
                    // to decide the footer pull and ListCommentNew as the data.
                    mBtnTop.setSelected(false);
                    mBtnTop.setClickable(true);
                    btn.setSelected(true);
                    btn.setClickable(false);
                    if (total_page > 1 && total_page >= page_comment) {
                        mPullToRefreshView.setModeBottom(true);
                    } else {
                        mPullToRefreshView.setModeBottom(false);
                    }
                    if (ListCommentNew != null) {
                        mBoxBinhLuanAdapter.changeDataSet(ListCommentNew);
                    }
                    break;
                case R.id.btn_post_binhluan:
                    delayView(view);
                    // Reads the stored login response. An empty value means no login has been
                    // saved, so a login dialog opens and nothing is posted. Otherwise the
                    // analytics event is sent before postComment, so it counts taps rather than
                    // successful posts, which mIApiListenerpostComment tracks separately.
                    if (AppPreferenceManager.getjsonByKey("http://tnmcms.gkxim.com/services_v2/login").equals("")) {
                        DangNhapDialog Dialog = new DangNhapDialog();
                        if (Dialog.getDialog() != null && Dialog.getDialog().isShowing())
                            return;
                        Dialog.show(mMainActivity.getSupportFragmentManager(),
                                "DangNhapDialog");
                    } else {
                        Tracker t = ((ThanhNienApplication) mMainActivity.getApplication())
                                .getDefaultTracker();
                        t.send(new HitBuilders.EventBuilder()
                                .setCategory("postStoryComment")
                                .setAction("story_comment").build());
                        postComment();
                    }
                    break;
                case R.id.btn_xem_toan_bo_bai_viet:
                    // Fetches the next page of the selected tab with the flag set to true, using
                    // the same page counters as the footer pull.
                    delayView(view);
                    if (mBtnTop.isSelected()) {
                        getAPICommentTop(true);
                    } else {
                        getAPICommentMoiNhat(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Attached to the adapter's rows. It expects the tapped view's tag to hold that row's
     * ObjComment, and a tap on a view without a tag does nothing.
     */
    private View.OnClickListener mOnClickListenerXemThemAdapter = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_like_itembinhluan:
                    delayView(view);
                    if (view.getTag() != null) {
                        ObjComment mObjComment = (ObjComment) view.getTag();
                        APIHelper api = new APIHelper(mMainActivity);
                        // Each request gets its own listener, which hands its tapped comment to
                        // the shared like listener together with its own response.
                        api.setmIApiListener(mIApiListenergetLikeComment.withObj(mObjComment));
                        // On success the listener writes the returned like_comment count into this
                        // same ObjComment and records its id through setjsonByKey with the value
                        // "true".
                        api.getLikeComment(mObjComment.getComment_id());
                    }
                    break;
                case R.id.btn_icon_traloi_binhluan:
                    delayView(view);
                    if (view.getTag() != null) {
                        ObjComment mObjComment = (ObjComment) view.getTag();
                        // Remembers the comment being replied to. postComment sends this id as the
                        // parent until a post succeeds or another reply button replaces it.
                        mLayoutPost.setTag(mObjComment.getComment_id());
                    }
                    break;
                case R.id.btn_xem_sub_binhluan:
                    delayView(view);
                    if (view.getTag() != null) {
                        ObjComment mObjComment = (ObjComment) view.getTag();
                        GKIMLog.l(4, "DDDDD: " + mObjComment.getTotal_page());
                        GKIMLog.l(4,
                                "getIndex_page: " + mObjComment.getIndex_page());
                        GKIMLog.l(4,
                                "getComment_id_xemthem: " + mObjComment.getComment_id_xemthem());
                        try {

                            // Only the last reply of a parent carries index_page, so this is the
                            // page already loaded for that parent: "1" makes this request page 2.
                            // An empty or null index_page makes parseInt throw
                            // NumberFormatException, which the empty catch below swallows, so no
                            // request is sent.
                            int int_page_index = Integer.parseInt(mObjComment.getIndex_page()) + 1;
                            APIHelper api = new APIHelper(mMainActivity);
                            IApiListener subListener;
                            // The listener is picked by the tab shown at tap time, because each
                            // one looks up the parent in its own raw list, ListComment or
                            // ListCommentTop.
                            if (mBtnTop.isSelected()) {
                                subListener = mIApiListenergetSubCommentTop;
                            } else {
                                subListener = mIApiListenergetSubComment;
                            }
                            api.setmIApiListener(subListener);
                            // The listener instance is shared, so the page number and parent id
                            // are stored on it before getSubComment sends the request. The
                            // listener reads them back under the same key,
                            // R.layout.dialog_binhluan, when the response arrives.
                            // comment_id_xemthem is the parent's id, copied onto its last reply
                            // during flattening.
                            subListener.setObj(int_page_index + "");
                            subListener.setTag(R.layout.dialog_binhluan, mObjComment
                                    .getComment_id_xemthem());
                            api.getSubComment(mObjComment.getComment_id(), int_page_index + "");
                        } catch (Exception e) {

                        }

                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Keeps the post button in step with the text box: hidden while the box is empty, shown once
     * it has at least one character. Clearing the box after a successful post hides the button
     * through this watcher too.
     */
    private TextWatcher textWatcherPost = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() <= 0) {
                mBtnPost.setVisibility(View.GONE);
            } else {
                int len = s.length();
                mBtnPost.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };

    /**
     * initViewfragment
     */
    private View initViewfragment(LayoutInflater inflater) {
        // Inflated with a null parent, so layout params on the root of dialog_binhluan are not
        // applied by this call; the view is returned to onCreateView as the dialog's content.
        mViewGroup = (ViewGroup) inflater.inflate(R.layout.dialog_binhluan, null);
        mLayoutPost = (LinearLayout) Views.findViewById(mViewGroup, R.id.layout_post_binhluan);

        BtnBack = (Button) Views.findViewById(mViewGroup, R.id.btn_back_binhluan);
        BtnBack.setOnClickListener(mOnClickListener);
        mBtnTop = (Button) Views.findViewById(mViewGroup, R.id.btn_top_dialog_binhluan);
        mBtnTop.setOnClickListener(mOnClickListener);
        mBtnMoiNhat = (Button) Views.findViewById(mViewGroup, R.id.btn_moinhat_dialog_binhluan);
        mBtnMoiNhat.setOnClickListener(mOnClickListener);
        mBtnPost = (Button) Views.findViewById(mViewGroup, R.id.btn_post_binhluan);
        mBtnPost.setOnClickListener(mOnClickListener);
        mBtnPost.setVisibility(View.GONE);
        mEditPost = (EditText) Views.findViewById(mViewGroup, R.id.edit_post);
        mEditPost.addTextChangedListener(textWatcherPost);
        mListView = (ListView) Views.findViewById(mViewGroup, R.id.list_view_binhluan);
        mTextTitle = (TextView) Views.findViewById(mViewGroup, R.id.title_text_binhluan);
        mTextTitle.setTypeface(UIUtils.getDefaultTypeFace(getActivity(), 1));

        // initlistview
        mBoxBinhLuanAdapter = new BoxBinhLuanAdapter(getActivity());
        mBoxBinhLuanAdapter.setmOnClickListenerXemThemAdapter(mOnClickListenerXemThemAdapter);
        // On first creation ListCommentNew is still empty, so the list starts blank until the
        // fetches at the end of this method are answered.
        if (ListCommentNew != null) {
            mBoxBinhLuanAdapter.changeDataSet(ListCommentNew);
        }
        mPullToRefreshView = (PullToRefreshView) mViewGroup
                .findViewById(R.id.pull_refresh_scrollview);
        // Pull from the top is switched off and the header listener below does nothing; only the
        // footer pull, which loads the next page, is used.
        mPullToRefreshView.setModeTop(false);
        // This runs before the tab state is set further down, so it reads whatever selected state
        // the freshly inflated button has. The response listeners set the footer mode again once
        // data arrives.
        if (mBtnTop.isSelected()) {
            if (total_page_top > 1 && total_page_top >= page_comment_top) {
                mPullToRefreshView.setModeBottom(true);
            } else {
                mPullToRefreshView.setModeBottom(false);
            }
        } else {
            if (total_page > 1 && total_page >= page_comment) {
                mPullToRefreshView.setModeBottom(true);
            } else {
                mPullToRefreshView.setModeBottom(false);
            }
        }
        mPullToRefreshView
                .setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
                    @Override
                    public void onHeaderRefresh(final PullToRefreshView view) {

                    }
                });
        mPullToRefreshView
                .setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

                    @Override
                    public void onFooterRefresh(final PullToRefreshView view) {
                        // The footer pull loads the next page of the shown tab with the flag
                        // false. The counters advance only when the response is handled, so
                        // pulling again before it arrives requests the same page.
                        try {
                            if (mBtnTop.isSelected()) {
                                getAPICommentTop(false);
                            } else {
                                getAPICommentMoiNhat(false);
                            }
                        } catch (Exception ex) {
                        }
                    }
                });
        // The "last" tab is selected on every creation, whatever state was read above.
        mBtnTop.setSelected(false);
        mBtnTop.setClickable(true);
        mBtnMoiNhat.setSelected(true);
        mBtnMoiNhat.setClickable(false);

        mListView.setAdapter(mBoxBinhLuanAdapter);
        // Given the lines just above, this always takes the else branch. Both tabs are fetched at
        // once: the shown "last" tab with the flag true and the hidden "top" tab with false, so
        // switching tabs later needs no request.
        if (mBtnTop.isSelected()) {
            getAPICommentTop(true);
            getAPICommentMoiNhat(false);
        } else {
            getAPICommentTop(false);
            getAPICommentMoiNhat(true);
        }
        // AppPreferenceManager.modeNight picks the background once each time the view is created.
        if (AppPreferenceManager.modeNight) {
            mViewGroup.setBackgroundResource(R.drawable.color_black);
        } else {
            mViewGroup.setBackgroundResource(R.drawable.color_white);
        }
        return mViewGroup;
    }

    /**
     * Requests page page_comment_top of the "top" ordering. The counter is advanced in
     * mIApiListenergetCommentTop, not here, so this sends the next unseen page only after the
     * previous response has been handled.
     */
    private void getAPICommentTop(boolean mshowDialog) {
        APIHelper api = new APIHelper(mMainActivity);
        api.setmIApiListener(mIApiListenergetCommentTop);
        api.getComment(mshowDialog, mStoryid, "top", page_comment_top + "");
    }

    /**
     * Same as getAPICommentTop for the "last" ordering, using page_comment and
     * mIApiListenergetComment.
     */
    private void getAPICommentMoiNhat(boolean mshowDialog) {
        APIHelper api = new APIHelper(mMainActivity);
        api.setmIApiListener(mIApiListenergetComment);
        api.getComment(mshowDialog, mStoryid, "last", page_comment + "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GKIMLog.l(1, TAG + " onActivityResult:" + requestCode + " resultCode:" + resultCode);
    }

    /**
     * Inflates header_thongtintacgia with no parent, so its root layout params are only applied
     * once a caller adds it to a parent.
     */
    private View headerDetailView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.header_thongtintacgia, null);
    }

    /**
     * Same as headerDetailView, for footer_thongtintacgia.
     */
    private View footerDetailView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.footer_thongtintacgia, null);
    }

    /**
     * Sends the text of the box as typed, with the stored access token. The tag on mLayoutPost
     * holds the id of the comment being replied to and is sent as the parent id, or null for a new
     * top-level comment. The click handler checks only the stored login JSON, while this method
     * also needs mObjLoginThanhNien; without it the tap does nothing.
     */
    private void postComment() {
        if (AppPreferenceManager.mObjLoginThanhNien != null) {
            APIHelper api = new APIHelper(mMainActivity);
            api.setmIApiListener(mIApiListenerpostComment);
            if (mLayoutPost.getTag() != null) {
                api.postComment(mLayoutPost.getTag() + "", mEditPost.getText() + "", mStoryid,
                        AppPreferenceManager.mObjLoginThanhNien.getAccessToken());
            } else {
                api.postComment(null, mEditPost.getText() + "", mStoryid,
                        AppPreferenceManager.mObjLoginThanhNien.getAccessToken());
            }
        }
    }

    /**
     * Handles each page of the "top" ordering: it appends the page to ListCommentTop, rebuilds
     * ListCommentTopNew from the whole raw list, and shows it if the top tab is selected.
     */
    private IApiListener mIApiListenergetCommentTop = new IApiListener() {

        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson mIApiListenergetComment: " + textJson);
            // A response without a data key changes nothing.
            if (textJson.has("data")) {
                try {
                    // The work is posted with runOnUiThread so that views, lists and counters are
                    // touched on the main thread, whichever thread delivers onSuccess.
                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Ending the footer refresh first means the spinner stops even when
                            // the parsing below throws.
                            mPullToRefreshView.onFooterRefreshComplete();
                            try {
                                JSONObject data = textJson.getJSONObject("data");
                                GKIMLog.l(4, "jsonObject: " + data);
                                // total_page_top is replaced by the server's count, and the page
                                // counter moves on only when the response carries total_page;
                                // after page 1 of 4, the next pull requests page 2.
                                if (data.has("total_page")) {
                                    total_page_top = data.getInt("total_page");
                                    page_comment_top++;
                                }
                                // If the response lacks comments, only the counters change, and
                                // neither the list nor the footer mode is updated.
                                if (data.has("comments")
                                        && data.getJSONArray("comments") != null) {
                                    Gson gson = new Gson();
                                    Type listType = new TypeToken<List<ObjComment>>() {
                                    }.getType();
                                    // Each page is appended to the raw list, and the display list
                                    // is then rebuilt from scratch, so replies already loaded into
                                    // a parent's sub_comment stay in place.
                                    if (ListCommentTop != null) {
                                        ListCommentTop.addAll((ArrayList<ObjComment>) gson
                                                .fromJson(
                                                        data.getJSONArray("comments").toString(),
                                                        listType));
                                    }
                                    if (ListCommentTopNew != null) {
                                        ListCommentTopNew.clear();
                                    }
                                    // Flattening marks each top-level comment with isSub "" and
                                    // follows it with its replies, marked "true". Only the last
                                    // reply of each parent gets the paging fields index_page,
                                    // total_page and comment_id_xemthem; every other reply gets
                                    // empty strings, so the more-replies handler can only start
                                    // from the last one.
                                    for (int i = 0; i < ListCommentTop.size(); i++) {
                                        ObjComment mObjComment = ListCommentTop.get(i);
                                        mObjComment.setIsSub("");
                                        ListCommentTopNew.add(mObjComment);
                                        if (mObjComment.getSub_comment() != null
                                                && mObjComment.getSub_comment().getList_sub() != null) {
                                            String total_page = "";
                                            if (mObjComment.getSub_comment().getTotal_page() != null) {
                                                total_page = mObjComment.getSub_comment()
                                                        .getTotal_page();
                                            }
                                            for (int h = 0; h < mObjComment.getSub_comment()
                                                    .getList_sub().size(); h++) {
                                                ObjComment mObjSubComment = mObjComment
                                                        .getSub_comment().getList_sub().get(h);
                                                mObjSubComment.setIsSub("true");
                                                // h >= size - 1 holds only for the last index. Take
                                                // a parent with replies s1 and s2 whose sub_comment
                                                // has total_page "3" and page_index "1": s1 gets
                                                // empty paging fields, and s2 gets index_page "1",
                                                // total_page "3" and the parent's id in
                                                // comment_id_xemthem.
                                                if (h >= mObjComment.getSub_comment().getList_sub()
                                                        .size() - 1) {
                                                    // A parent whose sub_comment has no total_page
                                                    // leaves even its last reply without paging fields.
                                                    // When page_index is null, the last reply keeps
                                                    // whatever index_page it already had.
                                                    if (total_page.equals("")) {
                                                        mObjSubComment.setIndex_page("");
                                                        mObjSubComment.setTotal_page("");
                                                    } else {
                                                        try {
                                                            if (mObjComment.getSub_comment()
                                                                    .getPage_index() != null) {
                                                                mObjSubComment
                                                                        .setIndex_page(mObjComment
                                                                                .getSub_comment()
                                                                                .getPage_index());
                                                            }
                                                            mObjSubComment
                                                                    .setTotal_page(total_page);
                                                            mObjSubComment
                                                                    .setComment_id_xemthem(mObjComment
                                                                            .getComment_id());
                                                        } catch (Exception ex) {
                                                            mObjSubComment.setIndex_page("");
                                                            mObjSubComment.setTotal_page("");
                                                        }
                                                    }
                                                } else {
                                                    mObjSubComment.setIndex_page("");
                                                    mObjSubComment.setTotal_page("");
                                                }
                                                ListCommentTopNew.add(mObjSubComment);
                                            }
                                        }
                                    }
                                    // The rebuilt list is only shown while the top tab is
                                    // selected; otherwise it is used when that tab is picked.
                                    if (mBtnTop.isSelected()) {
                                        if (ListCommentTopNew != null) {
                                            mBoxBinhLuanAdapter.changeDataSet(ListCommentTopNew);
                                        }
                                    }
                                    // The footer mode is set from the counters of the shown tab,
                                    // not of the tab this response belongs to, so a response for
                                    // the hidden tab leaves the visible footer matching its own
                                    // tab.
                                    if (mBtnTop.isSelected()) {
                                        if (total_page_top > 1
                                                && total_page_top >= page_comment_top) {
                                            mPullToRefreshView.setModeBottom(true);
                                        } else {
                                            mPullToRefreshView.setModeBottom(false);
                                        }
                                    } else {
                                        if (total_page > 1 && total_page >= page_comment) {
                                            mPullToRefreshView.setModeBottom(true);
                                        } else {
                                            mPullToRefreshView.setModeBottom(false);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    mMainActivity.runOnUiThread(new Runnable() {

                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSuccess400() {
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
    };
    /**
     * Handles each page of the "last" ordering the same way mIApiListenergetCommentTop handles
     * "top", but writes ListComment, ListCommentNew, total_page and page_comment.
     */
    private IApiListener mIApiListenergetComment = new IApiListener() {

        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson mIApiListenergetComment: " + textJson);
            if (textJson.has("data")) {
                try {
                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshView.onFooterRefreshComplete();
                            try {
                                JSONObject data = textJson.getJSONObject("data");
                                GKIMLog.l(4, "jsonObject: " + data);
                                if (data.has("total_page")) {
                                    total_page = data.getInt("total_page");
                                    page_comment++;
                                }
                                Gson gson = new Gson();
                                Type listType = new TypeToken<List<ObjComment>>() {
                                }.getType();
                                // Unlike the top listener, there is no check that comments exists.
                                // If the key is missing, getJSONArray throws JSONException, the
                                // catch below prints it, and page_comment has already been
                                // advanced above.
                                if (ListComment != null) {
                                    ListComment.addAll((ArrayList<ObjComment>) gson.fromJson(data
                                            .getJSONArray("comments").toString(), listType));
                                }
                                if (ListCommentNew != null) {
                                    ListCommentNew.clear();
                                }
                                for (int i = 0; i < ListComment.size(); i++) {
                                    ObjComment mObjComment = ListComment.get(i);
                                    mObjComment.setIsSub("");
                                    ListCommentNew.add(mObjComment);
                                    if (mObjComment.getSub_comment() != null
                                            && mObjComment.getSub_comment().getList_sub() != null) {
                                        // This local total_page shadows the field of the same name
                                        // inside the loop; it holds the parent's reply page count
                                        // as a string, not the comment page count.
                                        String total_page = "";
                                        if (mObjComment.getSub_comment().getTotal_page() != null) {
                                            total_page = mObjComment.getSub_comment()
                                                    .getTotal_page();
                                        }
                                        for (int h = 0; h < mObjComment.getSub_comment()
                                                .getList_sub().size(); h++) {
                                            ObjComment mObjSubComment = mObjComment
                                                    .getSub_comment().getList_sub().get(h);
                                            mObjSubComment.setIsSub("true");
                                            // Here each reply is added to the display list before
                                            // its paging fields are set. Because the list holds
                                            // the same object, the result matches the top
                                            // listener's order.
                                            ListCommentNew.add(mObjSubComment);
                                            if (h >= mObjComment.getSub_comment().getList_sub()
                                                    .size() - 1) {
                                                if (total_page.equals("")) {
                                                    mObjSubComment.setIndex_page("");
                                                    mObjSubComment.setTotal_page("");
                                                } else {
                                                    try {
                                                        if (mObjComment.getSub_comment()
                                                                .getPage_index() != null) {
                                                            mObjSubComment
                                                                    .setIndex_page(mObjComment
                                                                            .getSub_comment()
                                                                            .getPage_index());
                                                        }
                                                        mObjSubComment.setTotal_page(total_page);
                                                        mObjSubComment
                                                                .setComment_id_xemthem(mObjComment
                                                                        .getComment_id());
                                                    } catch (Exception ex) {
                                                        mObjSubComment.setIndex_page("");
                                                        mObjSubComment.setTotal_page("");
                                                    }
                                                }
                                            } else {
                                                mObjSubComment.setIndex_page("");
                                                mObjSubComment.setTotal_page("");
                                            }
                                        }
                                    }
                                }
                                GKIMLog.l(4,
                                        "SIZE Binh luan: " + ListCommentNew.size());
                                // The rebuilt list is shown only while the "last" tab is selected.
                                if (mBtnMoiNhat.isSelected()) {
                                    if (ListCommentNew != null) {
                                        mBoxBinhLuanAdapter.changeDataSet(ListCommentNew);
                                    }
                                }
                                if (mBtnTop.isSelected()) {
                                    if (total_page_top > 1
                                            && total_page_top >= page_comment_top) {
                                        mPullToRefreshView.setModeBottom(true);
                                    } else {
                                        mPullToRefreshView.setModeBottom(false);
                                    }
                                } else {
                                    if (total_page > 1 && total_page >= page_comment) {
                                        mPullToRefreshView.setModeBottom(true);
                                    } else {
                                        mPullToRefreshView.setModeBottom(false);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    mMainActivity.runOnUiThread(new Runnable() {

                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSuccess400() {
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
    };
    /**
     * Handles the response to postComment. A data object containing comment_id counts as success;
     * anything else leaves the text box and the reply target as they were.
     */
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
                                JSONObject data = textJson.getJSONObject("data");
                                GKIMLog.l(4, "jsonObject: " + data);
                                if (data.has("comment_id")) {
                                    mBtnPost.setVisibility(View.GONE);
                                    // Emptying the box also fires textWatcherPost, which hides the
                                    // post button as well.
                                    mEditPost.setText("");
                                    mLayoutPost.setTag(null);

                                    Tracker t = ((ThanhNienApplication) mMainActivity
                                            .getApplication()).getDefaultTracker();
                                    t.send(new HitBuilders.EventBuilder()
                                            .setCategory("postStoryComment")
                                            .setAction("postedSuccess")
                                            .build());
                                    final MaterialDialog mMaterialDialog = new MaterialDialog(
                                            getActivity());
                                    // getString needs the fragment to still be attached to its
                                    // activity when the response arrives; otherwise it throws, and
                                    // the catch below prints the exception.
                                    mMaterialDialog.setMessage(getString(R.string.dang_binh_luan_thanh_cong));
                                    mMaterialDialog.setPositiveButton(getString(R.string.dong),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mMaterialDialog.dismiss();

                                                    // Closing the message starts over. Both raw lists
                                                    // are emptied, both tabs go back to page 1 with no
                                                    // known total, and both tabs are fetched again, the
                                                    // shown one with the flag true, so the new comment
                                                    // appears in fresh data. The display lists are
                                                    // rebuilt by those responses.
                                                    ListComment.clear();
                                                    ListCommentTop.clear();
                                                    total_page = 0;
                                                    page_comment = 1;
                                                    total_page_top = 0;
                                                    page_comment_top = 1;

                                                    if (mBtnTop.isSelected()) {
                                                        getAPICommentTop(true);
                                                        getAPICommentMoiNhat(false);
                                                    } else {
                                                        getAPICommentTop(false);
                                                        getAPICommentMoiNhat(true);
                                                    }
                                                }
                                            });
                                    mMaterialDialog.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    mMainActivity.runOnUiThread(new Runnable() {

                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSuccess400() {
        }

        @Override
        public void onError500() {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Tracker t = ((ThanhNienApplication) mMainActivity.getApplication())
                            .getDefaultTracker();
                    t.send(new HitBuilders.EventBuilder()
                            .setCategory("postStoryComment")
                            .setAction("postedFailed").build());
                }
            });
        }
    };
    // xem them sub comment
    private IApiListener mIApiListenergetSubComment = new IApiListener() {

        // Handles a page of replies for the "last" tab. The page number and parent id come from
        // getObj and getTag, which the more-replies handler set before the request, and the parent
        // is looked up by id in ListComment.
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson mIApiListenergetComment: " + textJson);
            if (textJson.has("data")) {
                try {
                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                JSONObject data = textJson.getJSONObject("data");
                                GKIMLog.l(4, "jsonObject: " + data);
                                // page_index ends up as the page just requested, for example "2".
                                // Stored on the parent's sub_comment, it makes the next tap ask
                                // for page 3.
                                String page_index = null;
                                if (getObj() != null) {
                                    GKIMLog.l(4,
                                            "mIApiListenergetSubComment: " + getObj());
                                    page_index = getObj() + "";
                                }
                                if (getTag(R.layout.dialog_binhluan) != null) {
                                    GKIMLog.l(4,
                                            "dialog_binhluan: " + getTag(R.layout.dialog_binhluan));
                                    String comment_id_xemthem = getTag(R.layout.dialog_binhluan)
                                            + "";
                                    for (int i = 0; i < ListComment.size(); i++) {
                                        ObjComment mObjComment = ListComment.get(i);
                                        // Only the parent whose id matches receives the new
                                        // replies, which are appended after those already loaded.
                                        if (mObjComment.getComment_id().equals(comment_id_xemthem)) {
                                            if (data.has("total_page")) {
                                                // These page fields are set on the parent's
                                                // sub_comment block, which the flattening reads.
                                                mObjComment.getSub_comment().setTotal_page(data
                                                        .getInt("total_page") + "");
                                            }
                                            if (page_index != null) {
                                                mObjComment.getSub_comment().setPage_index(page_index);
                                            }
                                            if (data.has("comments")) {
                                                Gson gson = new Gson();
                                                Type listType = new TypeToken<List<ObjComment>>() {
                                                }.getType();
                                                ArrayList<ObjComment> list = (ArrayList<ObjComment>) gson
                                                        .fromJson(
                                                                data.getJSONArray("comments")
                                                                        .toString(), listType);
                                                GKIMLog.l(4,
                                                        "list size : " + list.size());
                                                // Replies are added only if the parent already has a
                                                // list_sub; a parent with sub_comment but no
                                                // list_sub gets its page fields updated but no
                                                // replies.
                                                if (mObjComment.getSub_comment() != null
                                                        && mObjComment.getSub_comment()
                                                        .getList_sub() != null) {
                                                    GKIMLog.l(
                                                            4,
                                                            "getList_sub size : "
                                                                    + mObjComment.getSub_comment()
                                                                    .getList_sub().size());
                                                    mObjComment.getSub_comment().getList_sub()
                                                            .addAll(list);
                                                    GKIMLog.l(
                                                            4,
                                                            "getList_sub size2 : "
                                                                    + mObjComment.getSub_comment()
                                                                    .getList_sub().size());
                                                }

                                            }
                                        }
                                    }
                                    // The whole display list is rebuilt with the same flattening
                                    // as the page listeners. The former last reply loses its
                                    // paging fields, and the new last reply carries the updated
                                    // page index and total.
                                    if (ListCommentNew != null) {
                                        ListCommentNew.clear();
                                    }
                                    for (int i = 0; i < ListComment.size(); i++) {
                                        ObjComment mObjComment = ListComment.get(i);
                                        mObjComment.setIsSub("");
                                        ListCommentNew.add(mObjComment);
                                        if (mObjComment.getSub_comment() != null
                                                && mObjComment.getSub_comment().getList_sub() != null) {
                                            String total_page = "";
                                            if (mObjComment.getSub_comment().getTotal_page() != null) {
                                                total_page = mObjComment.getSub_comment()
                                                        .getTotal_page();
                                            }
                                            for (int h = 0; h < mObjComment.getSub_comment()
                                                    .getList_sub().size(); h++) {
                                                ObjComment mObjSubComment = mObjComment
                                                        .getSub_comment().getList_sub().get(h);
                                                mObjSubComment.setIsSub("true");
                                                ListCommentNew.add(mObjSubComment);
                                                if (h >= mObjComment.getSub_comment().getList_sub()
                                                        .size() - 1) {
                                                    if (total_page.equals("")) {
                                                        mObjSubComment.setIndex_page("");
                                                        mObjSubComment.setTotal_page("");
                                                    } else {
                                                        try {
                                                            if (mObjComment.getSub_comment()
                                                                    .getPage_index() != null) {
                                                                mObjSubComment
                                                                        .setIndex_page(mObjComment
                                                                                .getSub_comment()
                                                                                .getPage_index());
                                                            }
                                                            mObjSubComment
                                                                    .setTotal_page(total_page);
                                                            mObjSubComment
                                                                    .setComment_id_xemthem(mObjComment
                                                                            .getComment_id());
                                                        } catch (Exception ex) {
                                                            mObjSubComment.setIndex_page("");
                                                            mObjSubComment.setTotal_page("");
                                                        }
                                                    }
                                                } else {
                                                    mObjSubComment.setIndex_page("");
                                                    mObjSubComment.setTotal_page("");
                                                }
                                            }
                                        }
                                    }
                                    GKIMLog.l(4,
                                            "SIZE Binh luan: " + ListCommentNew.size());
                                    // The list is shown only while the "last" tab is still
                                    // selected; the footer mode is left as it was.
                                    if (mBtnMoiNhat.isSelected()) {
                                        if (ListCommentNew != null) {
                                            mBoxBinhLuanAdapter.changeDataSet(ListCommentNew);
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                            }
                        }
                    });
                    mMainActivity.runOnUiThread(new Runnable() {

                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSuccess400() {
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
    };
    // xem them sub comment
    private IApiListener mIApiListenergetSubCommentTop = new IApiListener() {

        // Same as mIApiListenergetSubComment for the "top" tab: it looks up the parent in
        // ListCommentTop, rebuilds ListCommentTopNew, and shows it only while the top tab is
        // selected.
        @Override
        public void onSuccess(final JSONObject textJson) {
            GKIMLog.l(4, "textJson mIApiListenergetComment: " + textJson);
            if (textJson.has("data")) {
                try {
                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                JSONObject data = textJson.getJSONObject("data");
                                GKIMLog.l(4, "jsonObject: " + data);
                                String page_index = null;
                                if (getObj() != null) {
                                    GKIMLog.l(4,
                                            "mIApiListenergetSubComment: " + getObj());
                                    page_index = getObj() + "";
                                }
                                if (getTag(R.layout.dialog_binhluan) != null) {
                                    GKIMLog.l(4,
                                            "dialog_binhluan: " + getTag(R.layout.dialog_binhluan));
                                    String comment_id_xemthem = getTag(R.layout.dialog_binhluan)
                                            + "";
                                    // Replies loaded here go only into the top list's copy of the
                                    // parent. The "last" tab holds objects from a separate Gson
                                    // parse, and they are not changed.
                                    for (int i = 0; i < ListCommentTop.size(); i++) {
                                        ObjComment mObjComment = ListCommentTop.get(i);
                                        if (mObjComment.getComment_id().equals(comment_id_xemthem)) {
                                            if (data.has("total_page")) {
                                                mObjComment.getSub_comment().setTotal_page(data
                                                        .getInt("total_page") + "");
                                            }
                                            if (page_index != null) {
                                                mObjComment.getSub_comment().setPage_index(page_index);
                                            }
                                            if (data.has("comments")) {
                                                Gson gson = new Gson();
                                                Type listType = new TypeToken<List<ObjComment>>() {
                                                }.getType();
                                                ArrayList<ObjComment> list = (ArrayList<ObjComment>) gson
                                                        .fromJson(
                                                                data.getJSONArray("comments")
                                                                        .toString(), listType);
                                                GKIMLog.l(4,
                                                        "list size : " + list.size());
                                                if (mObjComment.getSub_comment() != null
                                                        && mObjComment.getSub_comment()
                                                        .getList_sub() != null) {
                                                    GKIMLog.l(
                                                            4,
                                                            "getList_sub size : "
                                                                    + mObjComment.getSub_comment()
                                                                    .getList_sub().size());
                                                    mObjComment.getSub_comment().getList_sub()
                                                            .addAll(list);
                                                    GKIMLog.l(
                                                            4,
                                                            "getList_sub size2 : "
                                                                    + mObjComment.getSub_comment()
                                                                    .getList_sub().size());
                                                }
                                            }
                                        }
                                    }
                                    if (ListCommentTopNew != null) {
                                        ListCommentTopNew.clear();
                                    }
                                    for (int i = 0; i < ListCommentTop.size(); i++) {
                                        ObjComment mObjComment = ListCommentTop.get(i);
                                        mObjComment.setIsSub("");
                                        ListCommentTopNew.add(mObjComment);
                                        if (mObjComment.getSub_comment() != null
                                                && mObjComment.getSub_comment().getList_sub() != null) {
                                            String total_page = "";
                                            if (mObjComment.getSub_comment().getTotal_page() != null) {
                                                total_page = mObjComment.getSub_comment()
                                                        .getTotal_page();
                                            }
                                            for (int h = 0; h < mObjComment.getSub_comment()
                                                    .getList_sub().size(); h++) {
                                                ObjComment mObjSubComment = mObjComment
                                                        .getSub_comment().getList_sub().get(h);
                                                mObjSubComment.setIsSub("true");
                                                ListCommentTopNew.add(mObjSubComment);
                                                if (h >= mObjComment.getSub_comment().getList_sub()
                                                        .size() - 1) {
                                                    if (total_page.equals("")) {
                                                        mObjSubComment.setIndex_page("");
                                                        mObjSubComment.setTotal_page("");
                                                    } else {
                                                        try {
                                                            if (mObjComment.getSub_comment()
                                                                    .getPage_index() != null) {
                                                                mObjSubComment
                                                                        .setIndex_page(mObjComment
                                                                                .getSub_comment()
                                                                                .getPage_index());
                                                            }
                                                            mObjSubComment
                                                                    .setTotal_page(total_page);
                                                            mObjSubComment
                                                                    .setComment_id_xemthem(mObjComment
                                                                            .getComment_id());
                                                        } catch (Exception ex) {
                                                            mObjSubComment.setIndex_page("");
                                                            mObjSubComment.setTotal_page("");
                                                        }
                                                    }
                                                } else {
                                                    mObjSubComment.setIndex_page("");
                                                    mObjSubComment.setTotal_page("");
                                                }
                                            }
                                        }
                                    }
                                    GKIMLog.l(4,
                                            "SIZE Binh luan: " + ListCommentTopNew.size());
                                    if (mBtnTop.isSelected()) {
                                        if (ListCommentTopNew != null) {
                                            mBoxBinhLuanAdapter.changeDataSet(ListCommentTopNew);
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                            }
                        }
                    });
                    mMainActivity.runOnUiThread(new Runnable() {

                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSuccess400() {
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
    };
    // like comment
    private IApiListener mIApiListenergetLikeComment = new IApiListener() {

        // Updates the liked comment from the response. getObj returns the ObjComment attached when
        // the request was made; without it, the response is ignored.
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
                                    JSONObject data = textJson.getJSONObject("data");
                                    GKIMLog.l(4, "jsonObject: " + data);
                                    if (data.has("like_comment")) {
                                        // Only the count from the server is stored; the comment's
                                        // other fields stay as loaded.
                                        mObjComment.setLike_comment(data.getInt("like_comment")
                                                + "");
                                    }
                                    // notifyDataSetChanged is enough because the display lists
                                    // hold the same ObjComment objects as the raw lists, so the
                                    // new count shows without a rebuild.
                                    mBoxBinhLuanAdapter.notifyDataSetChanged();
                                    // The id is recorded with the value "true" only after a
                                    // successful response that carries data.
                                    AppPreferenceManager.setjsonByKey(mObjComment.getComment_id(),
                                            "true");
                                }
                            } catch (Exception ex) {
                            }
                        }
                    });
                    mMainActivity.runOnUiThread(new Runnable() {

                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSuccess400() {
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
    };
}

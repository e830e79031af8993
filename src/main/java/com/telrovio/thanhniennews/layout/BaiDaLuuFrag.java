/*
 * Shows the saved articles kept in the local NoSQL bucket "bucket". From this screen the user can
 * search, open an article, or enter a delete mode where each removal is confirmed in a dialog.
 * injectViews wires the header and search-bar buttons and picks a phone or tablet adapter from
 * AppPreferenceManager.modeTable. It then starts an asynchronous retrieve that fills ListBox and
 * hands it to that adapter; loadData clears and refills the same list later. ListBox is shared by
 * the retrieval callbacks, the delete confirmation and the item-click navigation, which passes the
 * whole list along with the tapped article. On tablets, every adapter update first sets the
 * adapter's landscape flag from the current orientation.
 */
package com.telrovio.thanhniennews.layout;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.colintmiller.simplenosql.NoSQL;
import com.colintmiller.simplenosql.NoSQLEntity;
import com.colintmiller.simplenosql.RetrievalCallback;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.telrovio.thanhniennews.MainActivity;
import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.ThanhNienApplication;
import com.telrovio.thanhniennews.adapter.BoxTinDaLuuAdapter;
import com.telrovio.thanhniennews.adapter.BoxTinDaLuuAdapterTablet;
import com.telrovio.thanhniennews.base.BaseFragment;
import com.telrovio.thanhniennews.interfaceapp.IDeteleBaiDaLuuListener;
import com.telrovio.thanhniennews.object.ObjBaiViet;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.Events;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * The type Bai da luu frag.
 */
public class BaiDaLuuFrag extends BaseFragment {

    /**
     * Only one of these two adapters is created in injectViews, chosen by
     * AppPreferenceManager.modeTable, and the other stays null. Every use is therefore guarded by
     * the same modeTable test.
     */
    public BoxTinDaLuuAdapter mBoxTinDaLuuAdapter;
    public BoxTinDaLuuAdapterTablet mBoxTinDaLuuAdapterTablet;
    /**
     * BtnXoa and BtnSearch are shown in normal mode, while BtnSave and BtnTrolai are shown only in
     * delete mode; each mode switch swaps these four together.
     */
    private Button BtnBack, BtnSearch, BtnXoa, BtnTrolai, BtnSave;
    private TextView mTextViewTitle;
    private ListView mListView;
    private boolean isBackTask = true;
    /**
     * Set only in onAttach, and only when the host's simple class name equals MainActivity's;
     * otherwise it stays null, which the navigation branches check for.
     */
    private MainActivity mMainActivity;
    /**
     * The fragment's own list of saved articles: appended to by the retrieval callbacks, emptied
     * by loadData, shrunk by confirmed deletions, and passed whole to the detail screen.
     */
    private ArrayList<ObjBaiViet> ListBox = new ArrayList<>();
    private LinearLayout mLayoutHeader, mLayoutSearch;
    private Button mBtnHuy, mBtnSearch, mBtnClearEdit;
    private EditText mEditSearch;
    private View mViewGroup;
    /**
     * One listener for every header and search-bar button, dispatched on view id. The cast to
     * Button holds because injectViews registers it only on Buttons.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Button button = (Button) view;
            switch (view.getId()) {
                case R.id.btn_back_bai_da_luu:
                    delayView(view);
                    if (mMainActivity != null) {
                        mMainActivity.onBackPressed();
                    }
                    break;
                // Replaces the header with the search bar and clears any previous query, so each
                // search starts empty.
                case R.id.btn_search_tindaluu:
                    delayView(view);
                    mLayoutSearch.setVisibility(View.VISIBLE);
                    mLayoutHeader.setVisibility(View.GONE);
                    mEditSearch.setText("");
                    UIUtils.hideKeyboardIfNeed(mEditSearch);
                    break;
                case R.id.btn_huy_menubar:
                    delayView(view);
                    mLayoutSearch.setVisibility(View.GONE);
                    mLayoutHeader.setVisibility(View.VISIBLE);
                    mEditSearch.setText("");
                    UIUtils.hideKeyboardIfNeed(mEditSearch);
                    break;
                // Navigates only when the trimmed text is non-empty: "  abc " is sent as "abc",
                // and whitespace alone does nothing.
                case R.id.btn_search_menubar:
                    delayView(view);
                    if (!mEditSearch.getText().toString().trim().equals("")) {
                        String keySearch = "" + mEditSearch.getText().toString().trim();
                        if (mMainActivity != null) {
                            mMainActivity.onNaviFragMain(Events.NaviFrag.TimKiemBaiViet.withExtras(keySearch));
                        }
                    }
                    break;
                // Emptying the field also fires textWatcherEdit, which applies the same rule of
                // hiding the clear button on empty text.
                case R.id.btn_clear_edit_menubar:
                    delayView(view);
                    mEditSearch.setText("");
                    mBtnClearEdit.setVisibility(View.GONE);
                    break;
                // Enters delete mode. It swaps the buttons, detaches item clicks so taps no longer
                // open articles, sets the adapter's setIccheckxoa flag to true, redraws, and
                // retitles the header.
                case R.id.btn_xoa_tindaluu:
                    delayView(view);
                    GKIMLog.l(4, "Xoa Xóa");
                    BtnSave.setVisibility(View.VISIBLE);
                    BtnTrolai.setVisibility(View.VISIBLE);
                    BtnXoa.setVisibility(View.GONE);
                    BtnSearch.setVisibility(View.GONE);
                    mListView.setOnItemClickListener(null);
                    if (!AppPreferenceManager.modeTable) {
                        mBoxTinDaLuuAdapter.setIccheckxoa(true);
                        mBoxTinDaLuuAdapter.notifyDataSetChanged();
                    } else {
                        // On tablets the landscape flag is refreshed before notifyDataSetChanged
                        // so the redraw uses the current orientation; the inner modeTable tests
                        // are always true in this else branch.
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            if (AppPreferenceManager.modeTable) {
                                mBoxTinDaLuuAdapterTablet.setIsmodeLanspace(true);
                            }
                        }
                        else{
                            if (AppPreferenceManager.modeTable) {
                                mBoxTinDaLuuAdapterTablet.setIsmodeLanspace(false);
                            }
                        }
                        mBoxTinDaLuuAdapterTablet.setIccheckxoa(true);
                        mBoxTinDaLuuAdapterTablet.notifyDataSetChanged();
                    }
                    mTextViewTitle.setText(R.string.xoa_khoi_danh_sach);
                    break;
                // Leaves delete mode without deleting anything, since deletions are committed one
                // at a time in mIDeteleBaiDaLuuListener; this branch does the same steps as
                // btn_trolai_tindaluu.
                case R.id.btn_save_tindaluu:
                    delayView(view);
                    BtnSave.setVisibility(View.GONE);
                    BtnTrolai.setVisibility(View.GONE);
                    BtnXoa.setVisibility(View.VISIBLE);
                    BtnSearch.setVisibility(View.VISIBLE);
                    // Attaches item clicks on tablets too, although injectViews attaches them only
                    // on phones.
                    mListView.setOnItemClickListener(mAdapterViewClick);
                    if (!AppPreferenceManager.modeTable) {
                        mBoxTinDaLuuAdapter.setIccheckxoa(false);
                        mBoxTinDaLuuAdapter.notifyDataSetChanged();
                    } else {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            if (AppPreferenceManager.modeTable) {
                                mBoxTinDaLuuAdapterTablet.setIsmodeLanspace(true);
                            }
                        }
                        else{
                            if (AppPreferenceManager.modeTable) {
                                mBoxTinDaLuuAdapterTablet.setIsmodeLanspace(false);
                            }
                        }
                        mBoxTinDaLuuAdapterTablet.setIccheckxoa(false);
                        mBoxTinDaLuuAdapterTablet.notifyDataSetChanged();
                    }
                    mTextViewTitle.setText(R.string.bai_da_luu);
                    break;
                // Cancel path out of delete mode, restoring the normal buttons, item clicks,
                // adapter flag and title.
                case R.id.btn_trolai_tindaluu:
                    delayView(view);
                    BtnSave.setVisibility(View.GONE);
                    BtnTrolai.setVisibility(View.GONE);
                    BtnXoa.setVisibility(View.VISIBLE);
                    BtnSearch.setVisibility(View.VISIBLE);
                    mListView.setOnItemClickListener(mAdapterViewClick);
                    if (!AppPreferenceManager.modeTable) {
                        mBoxTinDaLuuAdapter.setIccheckxoa(false);
                        mBoxTinDaLuuAdapter.notifyDataSetChanged();
                    } else {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            if (AppPreferenceManager.modeTable) {
                                mBoxTinDaLuuAdapterTablet.setIsmodeLanspace(true);
                            }
                        }
                        else{
                            if (AppPreferenceManager.modeTable) {
                                mBoxTinDaLuuAdapterTablet.setIsmodeLanspace(false);
                            }
                        }
                        mBoxTinDaLuuAdapterTablet.setIccheckxoa(false);
                        mBoxTinDaLuuAdapterTablet.notifyDataSetChanged();
                    }
                    mTextViewTitle.setText(R.string.bai_da_luu);
                    break;
            }
        }
    };

    /**
     * Matching by simple class name rather than instanceof means a subclass of MainActivity would
     * not be captured here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
            mMainActivity = (MainActivity) activity;
        }
    }

    /**
     * Only inflates the layout, without attaching it to the container; views are looked up and
     * wired in injectViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tindaluu, container, false);
        return view;
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
    }

    /**
     * Finds and wires every view, creates the adapter, and starts the first load of saved
     * articles. The adapter must exist before the retrieve below, because its callback writes into
     * the adapter.
     */
    @Override
    protected void injectViews(View mView) {
        super.injectViews(mView);
        mViewGroup = mView;
        BtnBack = (Button) Views.findViewById(mViewGroup, R.id.btn_back_bai_da_luu);
        BtnBack.setOnClickListener(mOnClickListener);

        BtnSearch = (Button) Views.findViewById(mViewGroup, R.id.btn_search_tindaluu);
        BtnSearch.setOnClickListener(mOnClickListener);

        BtnXoa = (Button) Views.findViewById(mViewGroup, R.id.btn_xoa_tindaluu);
        BtnXoa.setOnClickListener(mOnClickListener);

        BtnTrolai = (Button) Views.findViewById(mViewGroup, R.id.btn_trolai_tindaluu);
        BtnTrolai.setOnClickListener(mOnClickListener);

        BtnSave = (Button) Views.findViewById(mViewGroup, R.id.btn_save_tindaluu);
        BtnSave.setOnClickListener(mOnClickListener);

        // The screen starts in normal mode, with the delete-mode buttons hidden.
        BtnTrolai.setVisibility(View.GONE);
        BtnSave.setVisibility(View.GONE);

        mTextViewTitle = (TextView) Views.findViewById(mViewGroup, R.id.text_title_bai_da_luu);
        mListView = (ListView) Views.findViewById(mViewGroup, R.id.list_view_bai_da_luu);
        if (!AppPreferenceManager.modeTable) {
            mBoxTinDaLuuAdapter = new BoxTinDaLuuAdapter(mMainActivity, false);
            mBoxTinDaLuuAdapter.setmIDeteleBaiDaLuuListener(mIDeteleBaiDaLuuListener);
            mListView.setAdapter(mBoxTinDaLuuAdapter);
        } else {
            mBoxTinDaLuuAdapterTablet = new BoxTinDaLuuAdapterTablet(mMainActivity, false);
            mBoxTinDaLuuAdapterTablet.setmIDeteleBaiDaLuuListener(mIDeteleBaiDaLuuListener);
            mListView.setAdapter(mBoxTinDaLuuAdapterTablet);
        }
        // On first setup only phones get item clicks; tablets get them after leaving delete mode
        // or after a deletion.
        if (!AppPreferenceManager.modeTable) {
            mListView.setOnItemClickListener(mAdapterViewClick);
        }
        // Asynchronous read of every ObjBaiViet entity in "bucket". The callback appends each
        // entity's data to ListBox and then adds the whole list to the adapter with addAll, unlike
        // loadData, which replaces the contents with changeDataSet.
        NoSQL.with(mMainActivity).using(ObjBaiViet.class).bucketId("bucket")
                .retrieve(new RetrievalCallback<ObjBaiViet>() {
                    @Override
                    public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> list) {
                        GKIMLog.l(4, "SIZENEW: " + list.size());
                        for (NoSQLEntity<ObjBaiViet> objectNoSQLEntity : list) {
                            ObjBaiViet newObjBaiViet = objectNoSQLEntity.getData();
                            ListBox.add(newObjBaiViet);
                        }
                        if (!AppPreferenceManager.modeTable) {
                            mBoxTinDaLuuAdapter.addAll(ListBox);
                        } else {
                            Resources resources = mMainActivity.getResources();
                            if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                if (AppPreferenceManager.modeTable) {
                                    mBoxTinDaLuuAdapterTablet.setIsmodeLanspace(true);
                                }
                            }
                            else{
                                if (AppPreferenceManager.modeTable) {
                                    mBoxTinDaLuuAdapterTablet.setIsmodeLanspace(false);
                                }
                            }
                            mBoxTinDaLuuAdapterTablet.addAll(ListBox);
                        }
                    }
                });
        // The header starts visible and the search bar hidden; the search button swaps them.
        mLayoutHeader = (LinearLayout) Views.findViewById(mViewGroup, R.id.layout_header_baidaluu);
        mLayoutHeader.setVisibility(View.VISIBLE);
        mLayoutSearch = (LinearLayout) Views.findViewById(mViewGroup, R.id.layout_search_menubar);
        mLayoutSearch.setVisibility(View.GONE);
        mBtnHuy = (Button) Views.findViewById(mViewGroup, R.id.btn_huy_menubar);
        mBtnHuy.setOnClickListener(mOnClickListener);
        mBtnSearch = (Button) Views.findViewById(mViewGroup, R.id.btn_search_menubar);
        mBtnSearch.setOnClickListener(mOnClickListener);
        mBtnClearEdit = (Button) Views.findViewById(mViewGroup, R.id.btn_clear_edit_menubar);
        mBtnClearEdit.setOnClickListener(mOnClickListener);
        mBtnClearEdit.setVisibility(View.GONE);
        mEditSearch = (EditText) Views.findViewById(mViewGroup, R.id.edit_search_home);
        mEditSearch.addTextChangedListener(textWatcherEdit);
        // The keyboard's search action repeats the btn_search_menubar rule and also hides the
        // keyboard. It returns true for any search action, even on empty text, so that event is
        // always consumed, and false for other actions.
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!mEditSearch.getText().toString().trim().equals("")) {
                        String keySearch = "" + mEditSearch.getText().toString().trim();
                        if (mMainActivity != null) {
                            mMainActivity.onNaviFragMain(Events.NaviFrag.TimKiemBaiViet.withExtras(keySearch));
                        }
                        UIUtils.hideKeyboardIfNeed(mEditSearch);
                    }
                    return true;
                }
                return false;
            }
        });
        // The background is chosen from modeNight once here, when the views are set up.
        if (AppPreferenceManager.modeNight) {
            mViewGroup.setBackgroundResource(R.drawable.bg_night);
        } else {
            mViewGroup.setBackgroundResource(R.drawable.bg_banngay);
        }
    }

    /**
     * Animates the tapped row from scale 1 to 0.8 and back to 1, and navigates only when the
     * animation stops.
     */
    private AdapterView.OnItemClickListener mAdapterViewClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, final View view, int position, long id) {
            GKIMLog.l(2, TAG + "onItemClick position" + position);
            ViewAnimator
                    .animate(view)
                    .scale(1f, 0.8f, 1f)
                    .onEnd(new AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                            // The article is read from the row's tag keyed by
                            // R.layout.item_boxhome; rows without that tag are ignored.
                            if (view.getTag(R.layout.item_boxhome) != null) {
                                ObjBaiViet item = (ObjBaiViet) view.getTag(R.layout.item_boxhome);
                                if (mMainActivity != null) {
                                    // Sends the full ListBox to the detail screen, with the tapped
                                    // article under tag R.id.refresh_home.
                                    mMainActivity.onNaviFragMain(Events.NaviFrag.DetailBaiVietFragBaiDaLuu.withExtras(ListBox).setTag(R.id.refresh_home, item));
                                    UIUtils.hideKeyboardIfNeed(mEditSearch);
                                }
                            }
                        }
                    })
                    .start();
        }
    };

    /**
     * Callbacks from the adapter rows: onDetele asks for confirmation before removing a saved
     * article, and dongKeyboard hides the search keyboard.
     */
    private IDeteleBaiDaLuuListener mIDeteleBaiDaLuuListener = new IDeteleBaiDaLuuListener() {
        @Override
        public void onDetele(final ObjBaiViet item) {
            final MaterialDialog mMaterialDialog = new MaterialDialog(mMainActivity);
            mMaterialDialog.setMessage("" + mMainActivity.getString(R.string.ban_muon_xoa_bai_da_luu_nay_khong));
            // On confirm, deletes the stored entity keyed by the article's story id and removes
            // the first element equal to item from ListBox. It then returns to normal mode and
            // pushes the shortened list to the adapter with changeDataSet.
            mMaterialDialog.setPositiveButton(mMainActivity.getString(R.string.co), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NoSQL.with(mMainActivity).using(ObjBaiViet.class).bucketId("bucket").entityId(item.getStoryid()).delete();
                    if (ListBox != null) {
                        ListBox.remove(item);
                    }
                    BtnSave.setVisibility(View.GONE);
                    BtnTrolai.setVisibility(View.GONE);
                    BtnXoa.setVisibility(View.VISIBLE);
                    BtnSearch.setVisibility(View.VISIBLE);
                    mListView.setOnItemClickListener(mAdapterViewClick);
                    if (!AppPreferenceManager.modeTable) {
                        mBoxTinDaLuuAdapter.setIccheckxoa(false);
                        mBoxTinDaLuuAdapter.changeDataSet(ListBox);
                    } else {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            if (AppPreferenceManager.modeTable) {
                                mBoxTinDaLuuAdapterTablet.setIsmodeLanspace(true);
                            }
                        }
                        else{
                            if (AppPreferenceManager.modeTable) {
                                mBoxTinDaLuuAdapterTablet.setIsmodeLanspace(false);
                            }
                        }
                        mBoxTinDaLuuAdapterTablet.setIccheckxoa(false);
                        mBoxTinDaLuuAdapterTablet.changeDataSet(ListBox);
                    }
                    mTextViewTitle.setText(R.string.bai_da_luu);
                    GKIMLog.l(4, "List size : " + ListBox.size());
                    mMaterialDialog.dismiss();
                }
            });
            // Declining only closes the dialog, so the screen stays in delete mode.
            mMaterialDialog.setNegativeButton(mMainActivity.getString(R.string.khong), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();
                }
            });
            mMaterialDialog.show();
        }

        @Override
        public void dongKeyboard() {
            // mEditSearch is null until injectViews has run, hence the check.
            if (mEditSearch != null) {
                UIUtils.hideKeyboardIfNeed(mEditSearch);
            }
        }
    };

    private TextWatcher textWatcherEdit = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        // Shows the clear button whenever the field holds at least one character and hides it when
        // empty.
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            if (s.length() <= 0) {
                mBtnClearEdit.setVisibility(View.GONE);
            } else {
                s.length();
                mBtnClearEdit.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Reloads the saved list from storage. It must run after injectViews, because the callback
     * writes into the adapter created there.
     */
    public void loadData() {
        GKIMLog.l(4, "Load Data");
        // ListBox is emptied at once, before the asynchronous results arrive, so the callback
        // rebuilds the list from nothing rather than appending duplicates.
        if (ListBox.size() > 0) {
            ListBox.clear();
        }
        NoSQL.with(mMainActivity).using(ObjBaiViet.class).bucketId("bucket")
                .retrieve(new RetrievalCallback<ObjBaiViet>() {
                    @Override
                    public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> list) {
                        GKIMLog.l(4, "SIZENEW: " + list.size());
                        for (NoSQLEntity<ObjBaiViet> objectNoSQLEntity : list) {
                            ObjBaiViet newObjBaiViet = objectNoSQLEntity.getData();
                            ListBox.add(newObjBaiViet);
                        }
                        if (!AppPreferenceManager.modeTable) {
                            // changeDataSet replaces the adapter's contents with the refreshed
                            // list.
                            mBoxTinDaLuuAdapter.changeDataSet(ListBox);
                        } else {
                            Resources resources = mMainActivity.getResources();
                            if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                if (AppPreferenceManager.modeTable) {
                                    mBoxTinDaLuuAdapterTablet.setIsmodeLanspace(true);
                                }
                            }
                            else{
                                if (AppPreferenceManager.modeTable) {
                                    mBoxTinDaLuuAdapterTablet.setIsmodeLanspace(false);
                                }
                            }
                            mBoxTinDaLuuAdapterTablet.changeDataSet(ListBox);
                        }
                    }
                });
    }

    /**
     * Each time the fragment starts, it sends a Google Analytics screen view named
     * "savedStoryView" through the application's default tracker. This cast requires the
     * application class to be ThanhNienApplication.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Get tracker.
        Tracker t = ((ThanhNienApplication) getActivity().getApplication()).getDefaultTracker();
        t.setScreenName("savedStoryView");
        t.send(new HitBuilders.ScreenViewBuilder().build());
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
     * Only the tablet adapter reacts to rotation: it takes the new landscape flag and redraws. The
     * phone adapter is left as it is, and the orientation is read from the activity's resources.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mMainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GKIMLog.l(4, TAG + " injectViews LANDSCAPE");
            if (AppPreferenceManager.modeTable) {
                mBoxTinDaLuuAdapterTablet.setIsmodeLanspace(true);
                mBoxTinDaLuuAdapterTablet.notifyDataSetChanged();
            }
        } else {
            GKIMLog.l(4, TAG + " injectViews PORTRAIT");
            if (AppPreferenceManager.modeTable) {
                mBoxTinDaLuuAdapterTablet.setIsmodeLanspace(false);
                mBoxTinDaLuuAdapterTablet.notifyDataSetChanged();
            }
        }
    }
}

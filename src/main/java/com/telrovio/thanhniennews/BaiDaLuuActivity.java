/*
 * Shows the articles saved in the SimpleNoSQL bucket "bucket" and lets the user open, delete or
 * search them. onStart reloads the shared ListBox from storage and hands it to whichever adapter
 * initViews built, either the phone adapter or the tablet adapter, chosen by
 * AppPreferenceManager.modeTable. The header buttons switch between a normal mode and a delete
 * mode. In normal mode a row tap opens its detail screen, with the whole list passed as JSON. In
 * delete mode the adapter shows delete controls that call back into mIDeteleBaiDaLuuListener for a
 * confirmed removal. A search bar can replace the header and forwards a trimmed keyword to
 * TimKiemBaiVietActivity.
 */
package com.telrovio.thanhniennews;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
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
import com.telrovio.thanhniennews.adapter.BoxTinDaLuuAdapter;
import com.telrovio.thanhniennews.adapter.BoxTinDaLuuAdapterTablet;
import com.telrovio.thanhniennews.base.BaseActivity;
import com.telrovio.thanhniennews.interfaceapp.IDeteleBaiDaLuuListener;
import com.telrovio.thanhniennews.object.ObjBaiViet;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.ScreenPresenter;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class BaiDaLuuActivity extends BaseActivity {
    /**
     * BtnXoa enters delete mode, BtnTrolai and BtnSave leave it, BtnSearch opens the search bar
     * and BtnBack closes the screen. Trolai and Save are visible only in delete mode, and Xoa and
     * Search only outside it.
     */
    private Button BtnBack, BtnSearch, BtnXoa, BtnTrolai, BtnSave;
    private TextView mTextViewTitle;
    private ScreenPresenter screenPresenter;

    /**
     * Saved articles in the order the store returns them. The loader callbacks fill it, the item
     * click handler serializes it whole, and the delete confirmation removes from it.
     */
    private ArrayList<ObjBaiViet> ListBox = new ArrayList<ObjBaiViet>();
    /**
     * Root of the dialog_tindaluu layout; every other view is looked up inside it, and its
     * background follows modeNight.
     */
    private View mViewGroup;

    private EditText mEditSearch;
    private Button mBtnClearEdit;

    private ListView mListView;
    /**
     * Only one of these two adapters is ever created, chosen by modeTable in initViews, and each
     * use below checks modeTable again to pick it. The flag must therefore keep the same value for
     * the life of the activity, or the null adapter would be dereferenced.
     */
    public BoxTinDaLuuAdapter mBoxTinDaLuuAdapter;
    public BoxTinDaLuuAdapterTablet mBoxTinDaLuuAdapterTablet;

    /**
     * mLayoutHeader and mLayoutSearch are shown one at a time: the search button swaps in the
     * search bar and the cancel button swaps the header back.
     */
    private LinearLayout mLayoutHeader;
    private LinearLayout mLayoutSearch;
    private Button mBtnHuy;
    private Button mBtnSearch;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait, so only the tablet adapter has orientation work in
        // onConfigurationChanged.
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
        // Clearing before the retrieval keeps each return to this screen from appending the stored
        // articles a second time.
        if (ListBox != null && ListBox.size() > 0) {
            ListBox.clear();
        }
        // ListBox is filled and handed to the adapter only inside this callback, so changes made
        // to the store while the screen was stopped appear on return. The callback dereferences
        // the adapter without a null check, so initViews must already have created the one for the
        // current mode.
        NoSQL.with(BaiDaLuuActivity.this).using(ObjBaiViet.class).bucketId("bucket")
                .retrieve(new RetrievalCallback<ObjBaiViet>() {
                    @Override
                    public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> noSQLEntitysResult) {
                        GKIMLog.l(4, "SIZENEW: " + noSQLEntitysResult.size());
                        // Each entity's payload is appended unfiltered; an empty bucket leaves
                        // ListBox empty, and the adapter still receives that empty list.
                        for (NoSQLEntity<ObjBaiViet> entity : noSQLEntitysResult) {
                            ObjBaiViet objBaiViet = entity.getData();
                            ListBox.add(objBaiViet);
                        }

                        if (!AppPreferenceManager.modeTable) {
                            mBoxTinDaLuuAdapter.changeDataSet(ListBox);
                        } else {
                            // The tablet adapter's landscape flag is refreshed from the current
                            // configuration before the new data set is given, so rows are built
                            // for the orientation the screen is in now.
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                if (AppPreferenceManager.modeTable) {
                                    mBoxTinDaLuuAdapterTablet.setIsmodeLanspace(true);
                                }
                            } else {
                                if (AppPreferenceManager.modeTable) {
                                    mBoxTinDaLuuAdapterTablet.setIsmodeLanspace(false);
                                }
                            }
                            mBoxTinDaLuuAdapterTablet.changeDataSet(ListBox);
                        }


                    }
                });

        // Reapplied on every start, so a modeNight change made while this screen was stopped takes
        // effect on return; initViews sets the same background once at creation.
        if (AppPreferenceManager.modeNight) {
            mViewGroup.setBackgroundResource(R.drawable.bg_night);
        } else {
            mViewGroup.setBackgroundResource(R.drawable.bg_banngay);
        }
    }

    @Override
    protected void injectDependencies() {
        // Binds the presenter to the support fragment manager, with R.id.content_splash as its
        // container id.
        screenPresenter = ScreenPresenter.create(getSupportFragmentManager(), R.id.content_splash);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the left-to-right slide for leaving this screen in place of the default
        // transition, then calls finish() explicitly as well.
        overridePendingTransition(R.anim.slide_left_to_rightcurrent,
                R.anim.slide_current_left_to_right);
        finish();
    }

    @Override
    protected void initViews() {
        super.initViews();
        getIntent().getExtras();
        // The layout is inflated here, so every view lookup below depends on this call coming
        // first.
        setContentView(R.layout.dialog_tindaluu);
        GKIMLog.l(4, "BaiDaLuuActivity BaiDaLuuActivity");

        mViewGroup = Views.findViewById(this, R.id.view_group_tindaluu);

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

        BtnTrolai.setVisibility(View.GONE);
        BtnSave.setVisibility(View.GONE);


        mTextViewTitle = (TextView) Views.findViewById(mViewGroup, R.id.text_title_bai_da_luu);

        mListView = (ListView) Views.findViewById(mViewGroup, R.id.list_view_bai_da_luu);
        // Only the adapter for the current mode is constructed. Either one receives
        // mIDeteleBaiDaLuuListener, whose onDetele and dongKeyboard are implemented in this
        // activity.
        if (!AppPreferenceManager.modeTable) {
            mBoxTinDaLuuAdapter = new BoxTinDaLuuAdapter(this, false);
            mBoxTinDaLuuAdapter.setmIDeteleBaiDaLuuListener(mIDeteleBaiDaLuuListener);
            mListView.setAdapter(mBoxTinDaLuuAdapter);
        } else {
            mBoxTinDaLuuAdapterTablet = new BoxTinDaLuuAdapterTablet(this, false);
            mBoxTinDaLuuAdapterTablet.setmIDeteleBaiDaLuuListener(mIDeteleBaiDaLuuListener);
            mListView.setAdapter(mBoxTinDaLuuAdapterTablet);
        }
        // At creation, row taps open details only in phone mode; in tablet mode no item listener
        // is attached here.
        if (!AppPreferenceManager.modeTable) {
            mListView.setOnItemClickListener(mAdapterViewClick);
        }
        mLayoutHeader = (LinearLayout) Views.findViewById(mViewGroup, R.id.layout_header_baidaluu);
        // Starts in normal mode: header shown, search bar and clear button hidden.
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

        // The IME search action follows the same rule as the search button. The text is trimmed
        // and, if anything remains, sent as KEY_WORD to TimKiemBaiVietActivity. For example, "
        // bong da " is sent as "bong da", while "   " sends nothing.
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!mEditSearch.getText().toString().trim().equals("")) {
                        String mkeyword = "" + mEditSearch.getText().toString().trim();
                        Bundle mBundle = new Bundle();
                        mBundle.putString("KEY_WORD", mkeyword);

                        Intent mIntent = new Intent(BaiDaLuuActivity.this, TimKiemBaiVietActivity.class);
                        mIntent.putExtras(mBundle);
                        BaiDaLuuActivity.this.startActivity(mIntent);
                        BaiDaLuuActivity.this.overridePendingTransition(R.anim.slide_right_to_leftcurrent,
                                R.anim.slide_current_right_to_left);

                        UIUtils.hideKeyboardIfNeed(mEditSearch);

                    }
                    // Returning true consumes the search action even when the field was empty; any
                    // other action returns false and gets the default handling.
                    return true;
                }
                return false;
            }
        });

        if (AppPreferenceManager.modeNight) {
            mViewGroup.setBackgroundResource(R.drawable.bg_night);
        } else {
            mViewGroup.setBackgroundResource(R.drawable.bg_banngay);
        }
    }

    /**
     * Performs the same clear, retrieval and adapter update as onStart, but leaves the background
     * untouched.
     */
    private void loadData() {
        GKIMLog.l(4, "Load Data");

        if (ListBox.size() > 0) {
            ListBox.clear();
        }
        NoSQL.with(BaiDaLuuActivity.this).using(ObjBaiViet.class).bucketId("bucket")
                .retrieve(new RetrievalCallback<ObjBaiViet>() {
                    @Override
                    public void retrievedResults(List<NoSQLEntity<ObjBaiViet>> noSQLEntitysResult) {
                        GKIMLog.l(4, "SIZENEW: " + noSQLEntitysResult.size());
                        for (NoSQLEntity<ObjBaiViet> entity : noSQLEntitysResult) {
                            ObjBaiViet objBaiViet = entity.getData();
                            ListBox.add(objBaiViet);
                        }

                        if (!AppPreferenceManager.modeTable) {
                            mBoxTinDaLuuAdapter.changeDataSet(ListBox);
                        } else {
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                if (AppPreferenceManager.modeTable) {
                                    mBoxTinDaLuuAdapterTablet.setIsmodeLanspace(true);
                                }
                            } else {
                                if (AppPreferenceManager.modeTable) {
                                    mBoxTinDaLuuAdapterTablet.setIsmodeLanspace(false);
                                }
                            }
                            mBoxTinDaLuuAdapterTablet.changeDataSet(ListBox);
                        }

                    }
                });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the tablet adapter reacts: it updates its landscape flag and redraws the existing
        // rows without reloading from storage. On phones nothing is done here.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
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

    /**
     * One listener serves every header and search-bar button and dispatches on view id; each
     * branch first passes the tapped view to delayView.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Button btn = (Button) v;
            switch (v.getId()) {
                case R.id.btn_back_bai_da_luu:
                    delayView(v);
                    onBackPressed();
                    break;
                // Enters delete mode. The header buttons are swapped, and the row click listener
                // is detached so taps cannot open details. The adapter is told to show its delete
                // state through setIccheckxoa(true), and the title changes to the delete caption.
                case R.id.btn_xoa_tindaluu:
                    delayView(v);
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
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            if (AppPreferenceManager.modeTable) {
                                mBoxTinDaLuuAdapterTablet.setIsmodeLanspace(true);
                            }
                        } else {
                            if (AppPreferenceManager.modeTable) {
                                mBoxTinDaLuuAdapterTablet.setIsmodeLanspace(false);
                            }
                        }
                        mBoxTinDaLuuAdapterTablet.setIccheckxoa(true);
                        mBoxTinDaLuuAdapterTablet.notifyDataSetChanged();
                    }
                    mTextViewTitle.setText(R.string.xoa_khoi_danh_sach);
                    break;
                // Returns to normal mode: the header buttons come back and the row click listener
                // is reattached, in either mode. The adapter flag is cleared and the title reset.
                case R.id.btn_trolai_tindaluu:
                    delayView(v);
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
                        } else {
                            if (AppPreferenceManager.modeTable) {
                                mBoxTinDaLuuAdapterTablet.setIsmodeLanspace(false);
                            }
                        }
                        mBoxTinDaLuuAdapterTablet.setIccheckxoa(false);
                        mBoxTinDaLuuAdapterTablet.notifyDataSetChanged();
                    }
                    mTextViewTitle.setText(R.string.bai_da_luu);
                    break;
                // Performs the same steps as btn_trolai_tindaluu and writes nothing to storage,
                // since each removal is already stored when it is confirmed in onDetele.
                case R.id.btn_save_tindaluu:
                    delayView(v);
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
                        } else {
                            if (AppPreferenceManager.modeTable) {
                                mBoxTinDaLuuAdapterTablet.setIsmodeLanspace(false);
                            }
                        }
                        mBoxTinDaLuuAdapterTablet.setIccheckxoa(false);
                        mBoxTinDaLuuAdapterTablet.notifyDataSetChanged();
                    }
                    mTextViewTitle.setText(R.string.bai_da_luu);
                    break;
                // Replaces the header with the search bar and an empty field; setText("") also
                // triggers textWatcherEdit, which hides the clear button.
                case R.id.btn_search_tindaluu:
                    delayView(v);
                    mLayoutSearch.setVisibility(View.VISIBLE);
                    mLayoutHeader.setVisibility(View.GONE);
                    mEditSearch.setText("");
                    UIUtils.hideKeyboardIfNeed(mEditSearch);

                    break;


                // Reverses the search button: header shown again, field emptied and keyboard
                // hidden.
                case R.id.btn_huy_menubar:
                    delayView(v);
                    mLayoutSearch.setVisibility(View.GONE);
                    mLayoutHeader.setVisibility(View.VISIBLE);
                    mEditSearch.setText("");
                    UIUtils.hideKeyboardIfNeed(mEditSearch);
                    break;
                // Uses the same trimmed-keyword rule as the IME search action, so an empty or
                // whitespace-only field does nothing.
                case R.id.btn_search_menubar:
                    delayView(v);
                    if (!mEditSearch.getText().toString().trim().equals("")) {
                        String mkeyword = "" + mEditSearch.getText().toString().trim();
                        Bundle mBundle = new Bundle();
                        mBundle.putString("KEY_WORD", mkeyword);

                        Intent mIntent = new Intent(BaiDaLuuActivity.this, TimKiemBaiVietActivity.class);
                        mIntent.putExtras(mBundle);
                        BaiDaLuuActivity.this.startActivity(mIntent);
                        BaiDaLuuActivity.this.overridePendingTransition(R.anim.slide_right_to_leftcurrent,
                                R.anim.slide_current_right_to_left);

                        UIUtils.hideKeyboardIfNeed(mEditSearch);

                    }
                    break;
                // Empties the field and hides the clear button directly; the text watcher would
                // also hide it once the length reaches 0.
                case R.id.btn_clear_edit_menubar:
                    delayView(v);
                    mEditSearch.setText("");
                    mBtnClearEdit.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * A row tap plays a 1.0 to 0.8 to 1.0 scale pulse on the row view, and the tap is acted on
     * only when that animation ends, so the detail screen opens after the pulse.
     */
    private AdapterView.OnItemClickListener mAdapterViewClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> adapterView, final View view, int position, long l) {

            GKIMLog.l(2, TAG + "onItemClick position" + position);
            ViewAnimator.animate(view).scale(1.0f, 0.8f, 1.0f).onEnd(new AnimationListener.Stop() {
                @Override
                public void onStop() {
                    // The tapped article is read from the row's tag keyed by
                    // R.layout.item_boxhome; a row without that tag is ignored.
                    if (view.getTag(R.layout.item_boxhome) != null) {
                        ObjBaiViet item = (ObjBaiViet) view.getTag(R.layout.item_boxhome);
                        if (!AppPreferenceManager.modeTable) {
                            // The detail screen receives the whole ListBox and the tapped item as
                            // JSON strings under KEY_ARRAY and KEY_ITEMBAIVIET, so it gets
                            // serialized copies rather than this list. The phone and tablet
                            // branches differ only in the target activity.
                            String jsonList = new Gson().toJson(ListBox);
                            String jsonItem = new Gson().toJson(item);
                            Bundle mBundle = new Bundle();
                            mBundle.putString("KEY_ARRAY", jsonList);
                            mBundle.putString("KEY_ITEMBAIVIET", jsonItem);
                            Intent mIntent = new Intent(BaiDaLuuActivity.this, DetailBaiVietBaiDaLuuActivity.class);
                            mIntent.putExtras(mBundle);
                            BaiDaLuuActivity.this.startActivity(mIntent);
                            BaiDaLuuActivity.this.overridePendingTransition(R.anim.slide_right_to_leftcurrent,
                                    R.anim.slide_current_right_to_left);
                        } else {
                            String jsonList = new Gson().toJson(ListBox);
                            String jsonItem = new Gson().toJson(item);
                            Bundle mBundle = new Bundle();
                            mBundle.putString("KEY_ARRAY", jsonList);
                            mBundle.putString("KEY_ITEMBAIVIET", jsonItem);

                            Intent mIntent = new Intent(BaiDaLuuActivity.this, DetailBaiVietTabletBaiDaLuuActivity.class);
                            mIntent.putExtras(mBundle);
                            BaiDaLuuActivity.this.startActivity(mIntent);
                            BaiDaLuuActivity.this.overridePendingTransition(R.anim.slide_right_to_leftcurrent,
                                    R.anim.slide_current_right_to_left);
                        }

                        UIUtils.hideKeyboardIfNeed(mEditSearch);
                    }

                }
            }).start();

        }
    };

    /**
     * onDetele confirms and performs the removal of one article, and dongKeyboard hides the search
     * keyboard.
     */
    private IDeteleBaiDaLuuListener mIDeteleBaiDaLuuListener = new IDeteleBaiDaLuuListener() {
        @Override
        public void onDetele(final ObjBaiViet item) {
            final MaterialDialog mMaterialDialog = new MaterialDialog(BaiDaLuuActivity.this);
            mMaterialDialog.setMessage("" + getString(R.string.ban_muon_xoa_bai_da_luu_nay_khong));
            mMaterialDialog.setPositiveButton(getString(R.string.co), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The store entry is deleted by the article's story id, and then the article
                    // is removed from ListBox. ArrayList.remove matches by equals, so the
                    // in-memory list shrinks only if item equals one of its entries.
                    NoSQL.with(BaiDaLuuActivity.this).using(ObjBaiViet.class).bucketId("bucket")
                            .entityId(item.getStoryid()).delete();

                    if (ListBox != null) {
                        ListBox.remove(item);
                    }

                    // After a confirmed removal the screen returns to normal mode. changeDataSet
                    // then hands the adapter the shortened list rather than only asking for a
                    // redraw.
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
                        } else {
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
            // Cancelling only closes the dialog: the article stays, and delete mode stays on.
            mMaterialDialog.setNegativeButton(getString(R.string.khong), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();
                }
            });
            mMaterialDialog.show();
        }

        @Override
        public void dongKeyboard() {
            if (mEditSearch != null) {
                UIUtils.hideKeyboardIfNeed(mEditSearch);
            }
        }


    };

    /**
     * Shows the clear button only while the field has text: typing "a" makes it visible, and
     * deleting back to length 0 hides it.
     */
    private TextWatcher textWatcherEdit = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() <= 0) {
                mBtnClearEdit.setVisibility(View.GONE);
            } else {
                s.length();
                mBtnClearEdit.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}

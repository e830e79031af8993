/*
 * A LinearLayout row for one poll answer. init inflates item_poll into the row, finds the text
 * views, the LineProgress bar, the toggle button and the inner layout, and sets their typefaces
 * and text size. Callers then use setData for the answer text and vote count, loaddataphantram for
 * the percentage label and bar, and loadChuaThamDo to show or hide the toggle. The toggle's state
 * is read back and written through getcheck and setcheck.
 */
package com.telrovio.thanhniennews.gui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.object.ObjPoll;
import com.telrovio.thanhniennews.ultis.UIUtils;
import com.telrovio.thanhniennews.ultis.Views;
import com.natasa.progresspercent.LineProgress;

public class ItemPoll extends LinearLayout {

    private static final String TAG = ItemPoll.class.getSimpleName();
    private Activity mActivity;
    private TextView TextPhanTram, TextNoiDung, TextValuePhieu, TextPhieu;
    private ImageView mImageView;
    private LineProgress mLineProgress;
    private View mViewRoot;
    private ToggleButton mToggleButton;
    private LinearLayout mLinearLayout;

    public ItemPoll(Context context) {
        super(context);
        // The cast requires an Activity context, because init passes mActivity to UIUtils for the
        // typefaces.
        mActivity = (Activity) context;
        init();
    }

    public ItemPoll(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (Activity) context;
        init();
    }

    public ItemPoll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mActivity = (Activity) context;
        init();
    }

    private void init() {
        mViewRoot = inflate(getContext(), R.layout.item_poll, this);
        TextPhanTram = Views.findViewById(mViewRoot, R.id.text_phantram_poll);
        TextPhanTram.setTypeface(UIUtils.getDefaultTypeFace(mActivity, 3));
        TextNoiDung = Views.findViewById(mViewRoot, R.id.text_content_poll);
        TextNoiDung.setTypeface(UIUtils.getDefaultTypeFace(mActivity, 3));
        mImageView = Views.findViewById(mViewRoot, R.id.image_icon_poll);
        mLineProgress = Views.findViewById(mViewRoot, R.id.line);
        // getDimensionPixelOffset truncates the dimension to whole pixels; the bar receives its
        // text size in pixels.
        mLineProgress.setTextSize(getResources().getDimensionPixelOffset(R.dimen.textsize_20pt));
        TextPhieu = Views.findViewById(mViewRoot, R.id.text_phieu_poll);
        TextPhieu.setTypeface(UIUtils.getDefaultTypeFace(mActivity, 3));
        TextValuePhieu = Views.findViewById(mViewRoot, R.id.text_value_phieu_poll);
        TextValuePhieu.setTypeface(UIUtils.getDefaultTypeFace(mActivity, 3));
        mToggleButton = Views.findViewById(mViewRoot, R.id.togcheck_poll);
        mLinearLayout = Views.findViewById(mViewRoot, R.id.layout_poll);
        checklayoutnight();
    }

    /**
     * Each field is overwritten only when its value is non-null, so a null content or vote leaves
     * the text that was shown before.
     */
    public void setData(ObjPoll.AnswersEntity answersEntity) {
        if (answersEntity != null) {
            if (answersEntity.getContent() != null)
                TextNoiDung.setText(answersEntity.getContent());
            if (answersEntity.getVote() != null)
                TextValuePhieu.setText(answersEntity.getVote());
        }
    }

    /**
     * The label always gets "%" appended, but the bar moves only when the string parses as an int.
     * For example, "45" shows "45%" with progress 45. "45.5" shows "45.5%" and leaves the bar
     * where it was, because parseInt throws and the exception is swallowed.
     */
    public void loaddataphantram(String phantram) {
        if (phantram != null) {
            if (TextPhanTram != null) {
                TextPhanTram.setText(phantram + "%");
            }
            try {
                mLineProgress.setProgress(Integer.parseInt(phantram));
            } catch (Exception e) {
            }
        }
    }

    public void setcheck(boolean check) {
        if (mToggleButton != null) {
            mToggleButton.setChecked(check);
        }
    }

    /**
     * Reports false when there is no toggle.
     */
    public boolean getcheck() {
        if (mToggleButton != null) {
            return mToggleButton.isChecked();
        }
        return false;
    }

    /**
     * true makes the toggle visible and indents the answer layout on the left by
     * padding_left_right_allapp. false removes the toggle with GONE and sets all padding to zero.
     * Both branches set top, right and bottom padding to 0, replacing any padding the layout
     * declared.
     */
    public void loadChuaThamDo(boolean dathamgia) {
        if (dathamgia) {
            if (mToggleButton != null) {
                mToggleButton.setVisibility(VISIBLE);
            }
            if (mLinearLayout != null) {
                mLinearLayout.setPadding(getResources().getDimensionPixelOffset(R.dimen.padding_left_right_allapp), 0, 0, 0);
            }
        } else {
            if (mToggleButton != null) {
                mToggleButton.setVisibility(GONE);
            }
            if (mLinearLayout != null) {
                mLinearLayout.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Disables each non-null view and re-enables it after the platform's long animation duration.
     * A null or empty array is a no-op, and exceptions are swallowed.
     */
    private void delayView(final View... views) {
        try {
            if (views != null && views.length > 0) {
                for (final View view : views) {
                    if (view != null) {
                        view.setEnabled(false);
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.setEnabled(true);
                            }
                        }, getResources().getInteger(android.R.integer.config_longAnimTime));
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void checklayoutnight() {
    }
}

package com.telrovio.thanhniennews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout around a scrolling child (a list or a scroll view). A pull down while
 * the child is at its top calls the header listener; a pull up while it is at its bottom calls the
 * footer listener, once, until onFooterRefreshComplete. Each end can be switched off with
 * setModeTop / setModeBottom. The child keeps receiving every touch.
 */
public class PullToRefreshView extends LinearLayout {
    private boolean mModeTop = true;
    private boolean mModeBottom = true;
    private boolean mFooterRefreshing = false;
    private boolean mPulled = false;
    private float mDownY;
    private final int mTouchSlop;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setModeTop(boolean modeTop) {
        mModeTop = modeTop;
    }

    public void setModeBottom(boolean modeBottom) {
        mModeBottom = modeBottom;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }

    /**
     * The next page has arrived (or failed): a new pull up may ask for the one after.
     */
    public void onFooterRefreshComplete() {
        mFooterRefreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mPulled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                View child = getChildAt(0);
                if (mPulled || child == null || Math.abs(dy) < mTouchSlop) {
                    break;
                }
                if (dy > 0 && mModeTop && !child.canScrollVertically(-1)) {
                    mPulled = true;
                    if (mOnHeaderRefreshListener != null) {
                        mOnHeaderRefreshListener.onHeaderRefresh(this);
                    }
                } else if (dy < 0 && mModeBottom && !mFooterRefreshing && !child.canScrollVertically(1)) {
                    mPulled = true;
                    mFooterRefreshing = true;
                    if (mOnFooterRefreshListener != null) {
                        mOnFooterRefreshListener.onFooterRefresh(this);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}

package com.telrovio.thanhniennews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * An image button inside a FrameLayout that the user can drag: set it as its own
 * OnTouchListener. A drag moves it by its margins, inside the parent; a tap without a drag still
 * reaches its OnClickListener.
 */
public class DragImageView extends ImageView implements View.OnTouchListener {
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private int mStartLeft, mStartTop;
    private boolean mDragging;

    public DragImageView(Context context) {
        this(context, null);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mStartLeft = layoutParams.leftMargin;
                mStartTop = layoutParams.topMargin;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) {
                    mDragging = true;
                    // From here on the gesture is a drag, not a tap.
                    setPressed(false);
                    cancelLongPress();
                }
                if (mDragging) {
                    ViewGroup parent = (ViewGroup) getParent();
                    layoutParams.leftMargin = Math.max(0, Math.min(parent.getWidth() - getWidth(), mStartLeft + (int) dx));
                    layoutParams.topMargin = Math.max(0, Math.min(parent.getHeight() - getHeight(), mStartTop + (int) dy));
                    setLayoutParams(layoutParams);
                }
                break;
        }
        // A drag consumes the rest of the gesture, so its ACTION_UP performs no click.
        return mDragging;
    }
}

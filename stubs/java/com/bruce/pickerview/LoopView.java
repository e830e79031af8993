/*
 * Small working replacement for the picker view library's LoopView: a wheel list that shows the
 * chosen item in the middle row between two lines, with its neighbours above and below. Dragging
 * up or down moves the choice by the rows dragged; tapping a row chooses that row. Each choice the
 * user makes is reported to the LoopListener with its index. Unless setNotLoop() is called, the
 * list wraps around at its ends.
 */
package com.bruce.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {
    private static final int VISIBLE_ROWS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int rowHeight;
    private final int touchSlop;
    private List<String> items = new ArrayList<String>();
    private int selected;
    private boolean loop = true;
    private LoopListener listener;
    private float downY;
    private float dragOffset;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(18 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.GRAY);
        rowHeight = (int) (40 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setArrayList(List<String> items) {
        this.items = items;
        selected = normalize(selected);
        invalidate();
    }

    public void setInitPosition(int position) {
        selected = normalize(position);
        invalidate();
    }

    public void setNotLoop() {
        loop = false;
    }

    public void setListener(LoopListener listener) {
        this.listener = listener;
    }

    private int normalize(int index) {
        int size = items.size();
        if (size == 0) {
            return 0;
        }
        if (loop) {
            return ((index % size) + size) % size;
        }
        return Math.max(0, Math.min(size - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(rowHeight * VISIBLE_ROWS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - rowHeight / 2f, getWidth(), centerY - rowHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + rowHeight / 2f, getWidth(), centerY + rowHeight / 2f, linePaint);
        int half = VISIBLE_ROWS / 2 + 1;
        for (int row = -half; row <= half; row++) {
            int index = selected + row;
            if (items.isEmpty() || (!loop && (index < 0 || index >= items.size()))) {
                continue;
            }
            float y = centerY + row * rowHeight + dragOffset;
            textPaint.setColor(Math.abs(y - centerY) < rowHeight / 2f ? Color.BLACK : Color.GRAY);
            canvas.drawText(items.get(normalize(index)), centerX, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragOffset = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                invalidate();
                return true;
            // A release here moves the choice only by the whole rows dragged, or by a tapped row,
            // with no fling momentum. The library's LoopView instead keeps the wheel scrolling
            // after a fling before it settles on an item.
            case MotionEvent.ACTION_UP:
                float moved = event.getY() - downY;
                int target;
                if (Math.abs(moved) < touchSlop) {
                    target = selected + Math.round((event.getY() - getHeight() / 2f) / rowHeight);
                    performClick();
                } else {
                    target = selected - Math.round(moved / rowHeight);
                }
                dragOffset = 0;
                choose(target);
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void choose(int index) {
        if (items.isEmpty()) {
            return;
        }
        selected = normalize(index);
        invalidate();
        if (listener != null) {
            listener.onItemSelect(selected);
        }
    }
}

/*
 * Small working replacement for the page indicator library's RoundCornerIndicaor: a row of
 * round-cornered dots, one per page of the ViewPager it is given (or the count given with it, the
 * pager's page then shown modulo that count), the current page filled and the others outlined; it
 * follows the pager as pages change.
 */
package com.flyco.pageindicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class RoundCornerIndicaor extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private final float gap;
    private ViewPager viewPager;
    private int realCount;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            requestLayout();
            invalidate();
        }
    };

    public RoundCornerIndicaor(Context context) {
        this(context, null);
    }

    /**
     * The attribute set is only passed on to View, and the dot size, gap and colours are fixed
     * here, unlike the library's indicator, which reads them from its XML attributes.
     */
    public RoundCornerIndicaor(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dotSize = 8 * density;
        gap = 6 * density;
        paint.setStrokeWidth(density);
    }

    public void setViewPager(ViewPager viewPager) {
        setViewPager(viewPager, 0);
    }

    public void setViewPager(ViewPager viewPager, int realCount) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        this.realCount = realCount;
        viewPager.addOnPageChangeListener(pageListener);
        requestLayout();
        invalidate();
    }

    private int count() {
        if (realCount > 0) {
            return realCount;
        }
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = count();
        int width = (int) (count * dotSize + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) dotSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float left = (getWidth() - (count * dotSize + Math.max(0, count - 1) * gap)) / 2f;
        float top = (getHeight() - dotSize) / 2f;
        for (int i = 0; i < count; i++) {
            boolean current = i == viewPager.getCurrentItem() % count;
            paint.setColor(current ? Color.rgb(0x1E, 0x5A, 0xA8) : Color.GRAY);
            paint.setStyle(current ? Paint.Style.FILL : Paint.Style.STROKE);
            float x = left + i * (dotSize + gap);
            canvas.drawRoundRect(new RectF(x, top, x + dotSize, top + dotSize), dotSize / 4, dotSize / 4, paint);
        }
    }
}

/*
 * Small working replacement for the progress percent library's LineProgress: a horizontal bar
 * filled to the progress (0 to 100) with the percentage written at its end in the text size set,
 * made smaller where that size would not fit the view's height.
 */
package com.natasa.progresspercent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class LineProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private float textSize;

    public LineProgress(Context context) {
        this(context, null);
    }

    public LineProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        requestLayout();
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (textSize * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        paint.setTextSize(Math.min(textSize, (getHeight() - getPaddingTop() - getPaddingBottom()) / 1.5f));
        float textWidth = paint.measureText(text + " ");
        float barWidth = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth;
        float barHeight = paint.getTextSize() / 2;
        float top = (getHeight() - barHeight) / 2f;
        float left = getPaddingLeft();
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(left, top, left + barWidth, top + barHeight, paint);
        paint.setColor(Color.rgb(0x1E, 0x5A, 0xA8));
        canvas.drawRect(left, top, left + barWidth * progress / 100f, top + barHeight, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawText(text, getWidth() - getPaddingRight() - paint.measureText(text),
                getHeight() / 2f - (paint.ascent() + paint.descent()) / 2, paint);
    }
}

package com.telrovio.thanhniennews.widget;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.twotoasters.jazzylistview.JazzyEffect;

/**
 * List effect: an item scrolling into view starts tilted back, a little smaller and faded, on the
 * side it comes from, and straightens up into place.
 */
public class TiltEffectNew implements JazzyEffect {
    private static final float START_ROTATION = 30f;
    private static final float START_SCALE = 0.8f;
    private static final float START_ALPHA = 0.5f;

    @Override
    public void initView(View item, int position, int scrollDirection) {
        item.setPivotX(item.getWidth() / 2f);
        // Pivot on the edge nearest the list's middle, so the far edge swings in.
        item.setPivotY(scrollDirection > 0 ? 0 : item.getHeight());
        item.setRotationX(-START_ROTATION * scrollDirection);
        item.setScaleX(START_SCALE);
        item.setScaleY(START_SCALE);
        item.setAlpha(START_ALPHA);
    }

    @Override
    public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
        animator.rotationX(0).scaleX(1f).scaleY(1f).alpha(1f);
    }
}

/*
 * Small working replacement for the view animator library's ViewAnimator: animate(view) starts a
 * chain; scale(values) scales the view through the given factors (both axes) over the platform's
 * short animation time; onEnd(listener) is told when that has ended; start() runs it.
 */
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class ViewAnimator {
    private final View view;
    private final AnimatorSet animatorSet = new AnimatorSet();
    private AnimationListener.Stop stopListener;

    private ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    public ViewAnimator scale(float... values) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, values),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, values));
        return this;
    }

    public ViewAnimator onEnd(AnimationListener.Stop stopListener) {
        this.stopListener = stopListener;
        return this;
    }

    public void start() {
        animatorSet.setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopListener != null) {
                    stopListener.onStop();
                }
            }
        });
        animatorSet.start();
    }
}

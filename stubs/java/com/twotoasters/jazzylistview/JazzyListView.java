/*
 * Small working replacement for the jazzy list view library's JazzyListView: a ListView that runs
 * its transition effect on every item that scrolls into view after the first layout.
 */
package com.twotoasters.jazzylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.AbsListView;
import android.widget.ListView;

public class JazzyListView extends ListView {
    private JazzyEffect effect;
    private int firstVisible = -1;
    private int lastVisible = -1;

    public JazzyListView(Context context) {
        this(context, null);
    }

    public JazzyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The effect depends on this listener. The stub does not override setOnScrollListener, so
        // an app listener set later replaces it and stops the effects, whereas the library's
        // JazzyListView forwards scroll events to the app's listener.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int last = firstVisibleItem + visibleItemCount - 1;
                if (effect != null && firstVisible != -1) {
                    for (int i = firstVisibleItem; i < Math.min(firstVisible, last + 1); i++) {
                        runEffect(getChildAt(i - firstVisibleItem), i, -1);
                    }
                    for (int i = Math.max(lastVisible + 1, firstVisibleItem); i <= last; i++) {
                        runEffect(getChildAt(i - firstVisibleItem), i, 1);
                    }
                }
                if (visibleItemCount > 0) {
                    firstVisible = firstVisibleItem;
                    lastVisible = last;
                }
            }
        });
    }

    public void setTransitionEffect(JazzyEffect effect) {
        this.effect = effect;
    }

    private void runEffect(View item, int position, int scrollDirection) {
        if (item == null) {
            return;
        }
        ViewPropertyAnimator animator = item.animate()
                .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        effect.initView(item, position, scrollDirection);
        effect.setupAnimation(item, position, scrollDirection, animator);
        animator.start();
    }
}

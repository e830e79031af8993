/*
 * Small working replacement for the jazzy list view library's JazzyEffect: the effect a
 * JazzyListView gives each item that scrolls into view. initView sets the item's starting look;
 * setupAnimation sets where the animator takes it. scrollDirection is 1 for an item coming in at
 * the bottom, -1 at the top.
 */
package com.twotoasters.jazzylistview;

import android.view.View;
import android.view.ViewPropertyAnimator;

public interface JazzyEffect {
    void initView(View item, int position, int scrollDirection);

    void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator);
}

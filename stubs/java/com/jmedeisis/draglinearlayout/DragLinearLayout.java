/*
 * Small working replacement for the drag linear layout library's DragLinearLayout: a LinearLayout.
 * The app makes none of its children draggable, so it needs nothing more.
 */
package com.jmedeisis.draglinearlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DragLinearLayout extends LinearLayout {
    public DragLinearLayout(Context context) {
        super(context);
    }

    public DragLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

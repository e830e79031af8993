/*
 * Stand-in for the Facebook SDK's ShareDialog: sharing to Facebook is not available here, so no
 * content can be shown and show() shows nothing.
 */
package com.facebook.share.widget;

import android.app.Activity;

public class ShareDialog {
    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<?> contentType) {
        return false;
    }

    public void show(Object content) {
    }
}

package com.telrovio.thanhniennews.base;

import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * Base for the app's dialogs.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Disables the views for a short while so rapid repeated taps are ignored; the host activity
     * does it (BaseActivity.delayView).
     */
    public void delayView(final View... view) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).delayView(view);
        }
    }
}

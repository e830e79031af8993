package com.telrovio.thanhniennews.base;

import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * Base for the app's dialogs.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Disables each non-null view and re-enables it after the platform's long animation time, so
     * rapid repeated taps are ignored, as BaseActivity.delayView does.
     */
    public void delayView(final View... view) {
        try {
            if (view == null || view.length <= 0) {
                return;
            }

            for (final View v : view) {
                if (v == null)
                    continue;
                v.setEnabled(false);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, v.getResources().getInteger(android.R.integer.config_longAnimTime));
            }
        } catch (Exception e) {
        }
    }
}

package com.telrovio.thanhniennews.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base for the app's fragments. Once onCreateView has returned the view, injectDependencies and
 * then injectViews(view) run, so subclasses find their views in injectViews.
 */
public class BaseFragment extends Fragment {

    /**
     * Taken from the runtime class, so log lines name the concrete subclass.
     */
    protected String TAG = getClass().getSimpleName();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injectDependencies();
        injectViews(view);
    }

    /**
     * Inject any dependency here, like binder,...
     */
    protected void injectDependencies() {
    }

    /**
     * Find views in the created view, binding data
     */
    protected void injectViews(View view) {
    }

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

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
     * Disables the views for a short while so rapid repeated taps are ignored; the host activity
     * does it (BaseActivity.delayView).
     */
    public void delayView(final View... view) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).delayView(view);
        }
    }
}

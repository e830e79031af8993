/*
 * Splash screen fragment that inflates the splash layout and sets its root background by
 * orientation, using a landscape drawable or a portrait one. injectViews stores the root view and
 * picks the first background. onConfigurationChanged repeats the same choice on the stored root,
 * so the same orientation test lives in both places.
 */
package com.telrovio.thanhniennews.layout;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.base.BaseFragment;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.Views;

public class SplashFrag extends BaseFragment {

  private boolean isBackTask = true;
  private View mViewRoot;
  private ImageView mImageView;

  public SplashFrag() {
    // Required empty public constructor
  }

  @Override public void onAttach(final Activity activity) {
    super.onAttach(activity);
  }

  @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.frag_splash, container, false);
    return rootView;
  }

  @Override protected void injectDependencies() {
    super.injectDependencies();
  }

  @Override protected void injectViews(final View rootView) {
    super.injectViews(rootView);
    // Kept so onConfigurationChanged can swap the background without looking the view up again.
    mViewRoot = rootView;
    mImageView = Views.findViewById(rootView, R.id.image_logo_splash);
    // Any orientation that is not landscape, including undefined, falls back to the portrait
    // drawable.
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      mViewRoot.setBackgroundResource(R.drawable.splash_ngang);
    } else {
      mViewRoot.setBackgroundResource(R.drawable.splash_portrait);
    }
  }

  @Override public void onResume() {
    super.onResume();
  }

  @Override public void onPause() {
    super.onPause();
  }

  /**
   * Android calls this only when the activity handles configuration changes itself. Otherwise the
   * fragment's views are rebuilt and injectViews picks the background instead.
   */
  @Override public void onConfigurationChanged(final Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      GKIMLog.l(4, TAG + " injectViews LANDSCAPE");
      mViewRoot.setBackgroundResource(R.drawable.splash_ngang);
    } else {
      GKIMLog.l(4, TAG + " injectViews PORTRAIT");
      mViewRoot.setBackgroundResource(R.drawable.splash_portrait);
    }
  }

  private View.OnClickListener mOnClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      switch (v.getId()) {

      }
    }
  };
}

/*
 * Shows a page bundled in the app's assets in a WebView, with a back button. The button and the
 * system back key both end in onBackPressed, which closes the screen with slide animations.
 */
package com.telrovio.thanhniennews;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.telrovio.thanhniennews.base.BaseActivity;
import com.telrovio.thanhniennews.ultis.Views;

/**
 * The About page: the app's own page from assets (about.html) in a WebView, with a back button.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_webview);
        Button mBtnBack = Views.findViewById(this, R.id.btn_back_webview);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables the button for a short while, so a double tap does not run
                // onBackPressed twice.
                delayView(v);
                onBackPressed();
            }
        });
        WebView mWebView = Views.findViewById(this, R.id.webview_gioithieu);
        mWebView.loadUrl("file:///android_asset/about.html");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called just after the activity starts closing, so these slide animations replace the
        // default exit transition.
        overridePendingTransition(R.anim.slide_left_to_rightcurrent,
                R.anim.slide_current_left_to_right);
        finish();
    }
}

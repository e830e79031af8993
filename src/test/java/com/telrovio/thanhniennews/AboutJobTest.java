/*
 * Robolectric test that opens the left drawer, taps the about entry and follows to the web-view
 * screen. It checks that the page loaded is the bundled about.html, that the asset holds the
 * heading text, and that the back button finishes that screen.
 */
package com.telrovio.thanhniennews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** "Về Thanh Niên" in the left drawer opens the about page. */
public class AboutJobTest extends DrawerJobTest {

    @Test
    public void aboutOpensTheAboutPage() throws Exception {
        MainActivity activity = start();
        openLeft(activity);
        tapIn(activity.findViewById(R.id.layoutmenu_left), "Về Thanh Niên");
        WebViewActivity about = follow(activity, WebViewActivity.class);
        String url = shadowOf((WebView) about.findViewById(R.id.webview_gioithieu)).getLastLoadedUrl();
        assertEquals("file:///android_asset/about.html", url);
        // The asset is read directly because a shadowed WebView only records the URL it was given
        // and renders nothing.
        try (InputStream page = about.getAssets().open("about.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("Giới thiệu"));
        }
        click(about.findViewById(R.id.btn_back_webview));
        assertTrue(about.isFinishing());
    }
}

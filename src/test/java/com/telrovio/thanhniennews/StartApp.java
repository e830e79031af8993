/*
 * Runs the launcher activity under Robolectric against a news server started in this JVM. It lets
 * the main looper work for a while, prints every shown non-empty text in view-tree order, and
 * draws the window's decor view into a PNG. The server is started before the activity is built and
 * stopped in the finally block, so its port is freed even when startup or drawing throws. An
 * optional system property changes the resource qualifiers before the activity exists, so the
 * tablet layouts are the ones inflated.
 */
package com.telrovio.thanhniennews;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrovio.thanhniennews.server.NewsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example: the replacement server, then the launcher activity as a phone starts it; prints
 * the texts the screen shows and saves target/start/main.png. With
 * {@code -Dstart.qualifiers=sw600dp-w800dp-h1280dp} it starts as a tablet.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String qualifiers = System.getProperty("start.qualifiers");
        if (qualifiers != null) {
            // This must run before buildActivity, because the activity picks its layouts from the
            // qualifiers in force when it is created.
            org.robolectric.RuntimeEnvironment.setQualifiers(qualifiers);
        }
        NewsServer server = NewsServer.start(NewsServer.DEFAULT_PORT);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // There are 100 rounds of 20 ms real sleep, which is about 2 s for replies made off
            // the main thread, and each round also advances 100 ms of looper time, so delayed
            // main-thread work gets about 10 s in all.
            for (int i = 0; i < 100; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            // A window that was never laid out reports 0, and createBitmap rejects zero sizes, so
            // 480 by 800 stands in for either missing dimension.
            int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            File out = new File("target/start/main.png");
            // FileOutputStream does not create target/start, so the directory has to be made
            // first.
            out.getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("saved " + out.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * This walks the tree depth first and prunes a whole subtree as soon as a view is INVISIBLE or
     * GONE. isShown also checks the ancestors, so a text is printed only when it is really on
     * screen.
     */
    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.isShown()) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}

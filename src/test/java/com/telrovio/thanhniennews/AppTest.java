package com.telrovio.thanhniennews;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.telrovio.thanhniennews.server.NewsServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the job tests: the replacement server runs in this JVM, the app starts at its launcher
 * activity, and the helpers read and click what the windows (activity and dialogs) show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected NewsServer server;

    @Before
    public void startServer() throws Exception {
        server = NewsServer.start(NewsServer.DEFAULT_PORT);
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
    }

    /**
     * The phone's media provider, as far as a camera intent of a target-23 app needs it: Android
     * asks it to scan the file:// output and sends the uri it answers; this one answers with the
     * file's own uri, so the test's camera writes the file the app gave.
     */
    public static class MediaScan extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new java.io.File(path)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The launcher activity as a phone starts it, with its first replies arrived. */
    protected static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Starts the activity the app itself asked for last (startActivity), with its replies arrived. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return expected.cast(activity);
    }

    /** Runs the main looper, its clock moving on, while the requests' threads get their replies. */
    protected static void settle() {
        for (int i = 0; i < 40; i++) {
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Settles until the condition holds (at most about 10 s); returns it. */
    protected static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 25 && !condition.getAsBoolean(); i++) {
            settle();
        }
        return condition.getAsBoolean();
    }

    /** The root views of every window: the activities and the dialogs on top. */
    protected static List<View> roots() {
        return new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
    }

    /** Every shown text, one per line, top window last. */
    protected static String screenTexts() {
        StringBuilder sb = new StringBuilder();
        for (View root : roots()) {
            collect(root, sb);
        }
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** The shown TextView (or Button) whose text contains the given text, in the top-most window. */
    protected static TextView findText(String text) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            TextView found = findIn(roots.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown TextView under v whose text contains the given text. */
    protected static TextView findIn(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findIn(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view and lets what it starts run. */
    protected static void click(View v) {
        assertNotNull("nothing to click", v);
        v.performClick();
        settle();
    }

    /** Lets a running slide end, taps the menu button and lets the left drawer slide open. */
    protected static void openLeft(MainActivity activity) {
        slide(activity);
        click(activity.findViewById(R.id.btn_menu_session));
        slide(activity);
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer)).isDrawerOpen(activity.findViewById(R.id.layoutmenu_left)));
    }

    /** Runs the frames a screen draws (Robolectric draws none): drawers slide, view animations run. */
    protected static void slide(Activity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer);
        for (int i = 0; i < 40; i++) {
            drawer.computeScroll();
            animate(activity.getWindow().getDecorView());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static void animate(View v) {
        if (v.getAnimation() != null) {
            v.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            animate(((ViewGroup) v).getChildAt(i));
        }
    }

    /** Clicks the list row that shows that text, as a tap on the row does. */
    protected static void clickRow(String text) {
        View v = findText(text);
        assertNotNull("no row shows \"" + text + "\"\n" + screenTexts(), v);
        while (!(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        settle();
    }

    /** Clicks the shown view with that text; a row's text clicks its row. */
    protected static void clickText(String text) {
        View v = findText(text);
        assertNotNull("no view shows \"" + text + "\"\n" + screenTexts(), v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        click(v);
    }
}

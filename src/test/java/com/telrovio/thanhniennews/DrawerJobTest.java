package com.telrovio.thanhniennews;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.robolectric.shadows.ShadowSystemClock;

/** Helpers of the section order, push settings and opening, about and back tests. */
public abstract class DrawerJobTest extends AppTest {

    /** The launcher with its sections arrived. */
    protected static MainActivity start() {
        MainActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.viewpager_main);
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5));
        return activity;
    }

    /** Taps the shown text inside the view (a row's text taps its row). */
    protected static void tapIn(View root, String text) {
        View v = textIn(root, text);
        assertNotNull("no \"" + text + "\" in\n" + texts(root), v);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        click(v);
    }

    protected static TextView textIn(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = textIn(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown texts inside the view, "|" after each. */
    protected static String texts(View v) {
        if (!v.isShown()) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The view with that id in the top-most window that has it (dialogs included). */
    protected static <T extends View> T byId(int id) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            T v = roots.get(i).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Drags a row of the list by its drag handle onto another row, as a finger does. */
    protected static void drag(ListView list, int from, int to) {
        View handle = list.getChildAt(from).findViewById(R.id.icon_drag_chuyen_muc);
        View target = list.getChildAt(to);
        int[] h = new int[2];
        int[] t = new int[2];
        handle.getLocationOnScreen(h);
        target.getLocationOnScreen(t);
        float x = h[0] + handle.getWidth() / 2f;
        float y0 = h[1] + handle.getHeight() / 2f;
        float y1 = t[1] + target.getHeight() * 0.8f;
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 10; i++) {
            touch(list, MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
        }
        touch(list, MotionEvent.obtain(down, down + 240, MotionEvent.ACTION_UP, x, y1, 0));
        // the list's drop animation posts itself frame after frame: step the clock along with it
        for (int i = 0; i < 200; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(2));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        settle();
    }

    /** Hands the view a touch given in screen coordinates. */
    protected static void touch(View v, MotionEvent ev) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        ev.offsetLocation(-at[0], -at[1]);
        v.dispatchTouchEvent(ev);
        ev.recycle();
    }
}

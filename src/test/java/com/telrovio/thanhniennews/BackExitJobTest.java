/*
 * Checks the order in which back unwinds MainActivity: an open left drawer closes first, then the
 * weather overlay opened from it, and only then does an exit question appear, where "Không" keeps
 * the activity running. It also rotates the activity through its controller and checks that the
 * section pager, its title and the header image survive, comparing the header by bitmap identity
 * against the image loader's memory cache. start waits for the five section pages before any step,
 * and rotate sets qualifiers before the configuration change.
 */
package com.telrovio.thanhniennews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Back closes drawers and overlays first, then asks before leaving; rotation keeps the header. */
public class BackExitJobTest extends DrawerJobTest {
    private static final String EXIT = "Bạn muốn thoát khỏi Thanh Niên không?";
    /**
     * shows looks a header image up under exactly this prefix plus the file name, so it must match
     * the URL the app loads.
     */
    private static final String FILES = "http://127.0.0.1:18080/files/";

    @Test
    public void backUnwindsThenAsksAndRotationKeepsTheHeader() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = start(controller);
        View left = activity.findViewById(R.id.layoutmenu_left);
        openLeft(activity);
        activity.onBackPressed();
        // slide runs frames so the drawer's closing slide ends before isDrawerOpen is checked.
        slide(activity);
        assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer)).isDrawerOpen(left));
        assertNull(findText(EXIT));
        // the weather overlay, opened from the drawer, closes next
        openLeft(activity);
        click(activity.findViewById(R.id.btn_thoitiet_menuleft));
        // slide plays the overlay's view animation through before its visibility is checked.
        slide(activity);
        View overlay = activity.findViewById(R.id.content_main_baidaluu);
        assertTrue(overlay.isShown());
        activity.onBackPressed();
        slide(activity);
        assertFalse(overlay.isShown());
        assertNull(findText(EXIT));
        // then back asks; "Không" stays
        activity.onBackPressed();
        // The exit question opens as a dialog window; settle lets it appear where findText
        // searches.
        settle();
        assertNotNull(findText(EXIT));
        clickText("Không");
        assertNull(findText(EXIT));
        assertFalse(activity.isFinishing());
        // a section page keeps its header through a rotation
        ViewPager pager = activity.findViewById(R.id.viewpager_main);
        pager.setCurrentItem(1);
        // Page 1 fetches its header image from the server, so the test waits until the header
        // holds the cached bitmap.
        assertTrue(waitFor(() -> shows(activity, "bg_thoisu.png")));
        rotate(controller, "+land");
        // Robolectric's configurationChange rebuilds an activity unless it declares it handles
        // that change; assertSame shows this instance stayed and only received the new
        // configuration.
        assertSame(activity, controller.get());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Thời sự", ((TextView) activity.findViewById(R.id.text_base_session)).getText().toString());
        assertTrue(activity.findViewById(R.id.text_base_session).isShown());
        assertTrue(shows(activity, "bg_thoisu.png"));
    }

    /** The tablet's header takes the section's landscape or portrait image as the screen turns. */
    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp")
    public void tabletHeaderFollowsTheRotation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = start(controller);
        ((ViewPager) activity.findViewById(R.id.viewpager_main)).setCurrentItem(1);
        // On sw600dp the header file ends in _p in portrait and _l in landscape; each rotation
        // waits for the new file's bitmap.
        assertTrue(waitFor(() -> shows(activity, "bg_thoisu_p.png")));
        rotate(controller, "+land");
        assertTrue(waitFor(() -> shows(activity, "bg_thoisu_l.png")));
        rotate(controller, "+port");
        assertTrue(waitFor(() -> shows(activity, "bg_thoisu_p.png")));
    }

    private static MainActivity start(ActivityController<MainActivity> controller) {
        settle();
        ViewPager pager = controller.get().findViewById(R.id.viewpager_main);
        // Five is the section count these tests expect; the adapter arrives only after the server
        // replies, so it may still be null at first.
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5));
        return controller.get();
    }

    private static void rotate(ActivityController<MainActivity> controller, String orientation) {
        // "+land" and "+port" change only the orientation on top of the current qualifiers, so the
        // tablet's sw600dp stays.
        RuntimeEnvironment.setQualifiers(orientation);
        controller.configurationChange();
        settle();
    }

    /** Whether the header shows the image loader's bitmap of that server file. */
    private static boolean shows(MainActivity activity, String file) {
        ImageView header = activity.findViewById(R.id.image_bg_header);
        List<Bitmap> loaded = MemoryCacheUtils.findCachedBitmapsForImageUri(FILES + file, ImageLoader.getInstance().getMemoryCache());
        // A BitmapDrawable alone is not enough: it must be the very bitmap cached for that URL, so
        // a header from another section fails, and an empty cache gives false.
        return header.getDrawable() instanceof BitmapDrawable && !loaded.isEmpty()
                && ((BitmapDrawable) header.getDrawable()).getBitmap() == loaded.get(0);
    }
}

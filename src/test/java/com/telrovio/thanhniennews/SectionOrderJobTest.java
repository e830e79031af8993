/*
 * Drives the left drawer's section editor: a section is dragged in the settings list, then the
 * order is either saved or dropped on back. After a save, the drawer's section list, the main
 * pager's pages with their header and stories, and a fresh start must all follow the new order;
 * after skipping, all must keep the server's order. Orders are compared as the texts joined by the
 * helper, each title followed by "|".
 */
package com.telrovio.thanhniennews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telrovio.thanhniennews.adapter.ViewPageSessionAdapter;

import org.junit.Test;

/** The left drawer's section editor: drag a section, save; pager, drawer and a restart follow. */
public class SectionOrderJobTest extends DrawerJobTest {
    /**
     * The server's section order, with each title followed by "|".
     */
    private static final String ORDER = "Thời sự|Kinh tế|Thể thao|Video|";

    @Test
    public void draggedOrderIsSavedAndFollowed() {
        MainActivity activity = start();
        openLeft(activity);
        tapIn(activity.findViewById(R.id.layoutmenu_left), "Sắp xếp");
        // Moving row 0 to position 2 turns "Thời sự|Kinh tế|Thể thao" into "Kinh tế|Thể thao|Thời
        // sự"; "Video" stays last.
        drag(activity.findViewById(R.id.container_chuyen_muc_setting), 0, 2);
        tapIn(activity.findViewById(R.id.setting_edit_chuyen_muc), "Lưu");
        assertEquals("Kinh tế|Thể thao|Thời sự|Video|", texts(activity.findViewById(R.id.container_chuyen_muc)));
        // page 1 is now the first section of the new order, its header and its stories
        ViewPager pager = activity.findViewById(R.id.viewpager_main);
        // Page 1 is the first section of the saved order, so its header and stories must now be
        // those of "Kinh tế".
        pager.setCurrentItem(1);
        settle();
        assertEquals("Kinh tế", ((TextView) activity.findViewById(R.id.text_base_session)).getText().toString());
        String page = texts(((ViewPageSessionAdapter) pager.getAdapter()).getCurrentFragment().getView());
        assertTrue(page, page.contains("Lãi suất tiết kiệm giữ ổn định"));
        assertFalse(page, page.contains("Quốc hội thảo luận"));
        // a restart restores the order
        MainActivity again = start();
        openLeft(again);
        assertEquals("Kinh tế|Thể thao|Thời sự|Video|", texts(again.findViewById(R.id.container_chuyen_muc)));
    }

    @Test
    public void unsavedOrderAsksOnBackAndSkipKeepsTheOldOrder() {
        MainActivity activity = start();
        openLeft(activity);
        tapIn(activity.findViewById(R.id.layoutmenu_left), "Sắp xếp");
        ListView list = activity.findViewById(R.id.container_chuyen_muc_setting);
        // Moving row 0 to position 1 swaps the first two sections, shown at once in the edit list.
        drag(list, 0, 1);
        assertTrue(texts(list).startsWith("Kinh tế|Thời sự|Thể thao|"));
        activity.onBackPressed();
        settle();
        clickText("Bỏ qua");
        slide(activity);
        assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer)).isDrawerOpen(activity.findViewById(R.id.layoutmenu_left)));
        // "Bỏ qua" drops the change: the drawer closes and the save question is gone.
        assertEquals(null, findText("Bạn có muốn lưu thay đổi thứ tự chuyên mục?"));
        // the drawer and a restart keep the server's order
        openLeft(activity);
        assertEquals(ORDER, texts(activity.findViewById(R.id.container_chuyen_muc)));
        MainActivity again = start();
        openLeft(again);
        assertEquals(ORDER, texts(again.findViewById(R.id.container_chuyen_muc)));
    }
}

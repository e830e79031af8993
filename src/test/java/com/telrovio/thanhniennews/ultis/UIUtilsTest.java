/*
 * Checks UIUtils under Robolectric. Epoch-second strings must be formatted in Vietnam time
 * whatever the JVM's default zone is. getTimeAgo must pick the largest whole unit up to days and
 * fall back to the plain date for older times. getParentTitleForSubSection must return the title
 * of the top-level section whose subsection list holds the id.
 */
package com.telrovio.thanhniennews.ultis;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.object.ObjChuyenMuc;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UIUtilsTest {

    @Test
    public void datesAreShownInVietnamTime() {
        TimeZone saved = TimeZone.getDefault();
        // With the default zone set to UTC, the expected UTC+7 output shows that the formatting
        // ignores the default zone; the finally block restores the old zone for other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // 2017-07-14 18:30 UTC is already 15/07 01:30 in Vietnam (UTC+7).
            assertEquals("01:30 15/07/2017", UIUtils.convertSecondToDateTime("1500057000"));
            assertEquals("15/07/2017 01:30", UIUtils.convertSecondToDate("1500057000"));
            assertEquals("15/07/2017", UIUtils.convertSecondToDateNoHHmm("1500057000"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void timeAgoPicksTheLargestUnit() {
        Context context = RuntimeEnvironment.getApplication();
        // Each case goes 20 seconds past a whole unit, so the expected count holds even if the
        // clock ticks before getTimeAgo reads it; for example, 5*60+20 = 320 seconds still reads
        // as 5 minutes.
        long now = System.currentTimeMillis() / 1000L;
        assertEquals(context.getString(R.string.vua_xong), UIUtils.getTimeAgo(now - 30, context));
        assertEquals(context.getString(R.string.so_phut_truoc, 5L), UIUtils.getTimeAgo(now - 5 * 60 - 20, context));
        assertEquals(context.getString(R.string.so_gio_truoc, 3L), UIUtils.getTimeAgo(now - 3 * 3600 - 20, context));
        assertEquals(context.getString(R.string.so_ngay_truoc, 2L), UIUtils.getTimeAgo(now - 2 * 86400 - 20, context));
        // Ten days back lies beyond the day range, so the result must equal the bare date from
        // convertSecondToDateNoHHmm.
        long old = now - 10 * 86400;
        assertEquals(UIUtils.convertSecondToDateNoHHmm(String.valueOf(old)), UIUtils.getTimeAgo(old, context));
    }

    @Test
    public void subSectionGetsItsParentTitle() {
        ObjChuyenMuc bongDa = section("11", "Bóng đá", null);
        ObjChuyenMuc quanVot = section("12", "Quần vợt", null);
        List<ObjChuyenMuc> sub = new ArrayList<>();
        sub.add(bongDa);
        sub.add(quanVot);
        ArrayList<ObjChuyenMuc> sections = new ArrayList<>();
        sections.add(section("2", "Giải trí", null));
        sections.add(section("1", "Thể thao", sub));

        assertEquals("Thể thao", UIUtils.getParentTitleForSubSection("12", sections));
        // A top-level id, an unknown id and a null list all give ""; only an id inside some
        // section's subsection list maps to a parent title.
        assertEquals("", UIUtils.getParentTitleForSubSection("1", sections));
        assertEquals("", UIUtils.getParentTitleForSubSection("99", sections));
        assertEquals("", UIUtils.getParentTitleForSubSection("12", null));
    }

    private static ObjChuyenMuc section(String id, String title, List<ObjChuyenMuc> sub) {
        ObjChuyenMuc section = new ObjChuyenMuc();
        section.setSectionId(id);
        section.setTitle(title);
        section.setSubsection(sub);
        return section;
    }
}

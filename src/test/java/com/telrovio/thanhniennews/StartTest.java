/*
 * Checks the first launch against the server: the pager fills with five pages, a home story
 * appears, the left drawer lists sections, and the header shows a city with a temperature range.
 * The tutorial fragment exists after the first launch and is absent after a second launch in the
 * same test. The waiting, launching and screen-reading helpers come from AppTest. Data arrive
 * asynchronously, so each check that depends on a reply goes through waitFor.
 */
package com.telrovio.thanhniennews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;

/** The launcher opens home with the server's sections, stories and weather; the tutorial once. */
public class StartTest extends AppTest {

    @Test
    public void homeOpensWithSectionsStoriesAndWeather() {
        MainActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.viewpager_main);
        // The adapter is set only once the sections reply has arrived, so both the null check and
        // the count of five are polled.
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5));
        String texts = screenTexts();
        assertTrue(texts, texts.contains("Quốc hội thảo luận dự án luật về giao thông đô thị"));
        // the left drawer lists the sections
        assertNotNull(activity.getWindow().getDecorView().findViewById(R.id.layoutmenu_left));
        assertTrue(waitFor(() -> textIn(activity, R.id.layoutmenu_left, "Kinh tế")));
        assertTrue(textIn(activity, R.id.layoutmenu_left, "Thời sự"));
        // the weather button: a city and its temperatures
        TextView temp = activity.findViewById(R.id.text_thoitiet_menuleft);
        TextView city = activity.findViewById(R.id.text_name_thanhpho_menuleft);
        // The header is filled by a later reply. The pattern accepts a whole range such as
        // "26-34°C" and rejects a blank field or the name of a city.
        assertTrue(waitFor(() -> temp.getText().toString().matches("\\d+-\\d+°C")));
        assertEquals("Hồ Chí Minh", city.getText().toString());
        // the tutorial shows on the first run only
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("TUTORIAL_PEOPLE"));
        // The second launch follows the first within one test. The tutorial fragment is missing
        // only because the first run left its mark behind.
        MainActivity again = launch();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("TUTORIAL_PEOPLE"));
    }

    private static boolean textIn(MainActivity activity, int id, String text) {
        return texts(activity.findViewById(id)).contains(text);
    }

    /**
     * Each TextView gives its text plus a newline, and a ViewGroup joins its children in order.
     * Any other view gives an empty string. Visibility is not checked, so the drawer's texts count
     * even when the drawer is closed.
     */
    private static String texts(android.view.View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}

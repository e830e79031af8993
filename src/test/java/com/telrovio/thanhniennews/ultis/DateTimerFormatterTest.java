/*
 * Pins how DateTimerFormatter converts strings between the server's date forms and the display
 * forms. Each test first fixes the default locale to US English, so that month names, day names
 * and AM/PM come out in English, and puts the saved locale back afterwards.
 */
package com.telrovio.thanhniennews.ultis;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DateTimerFormatterTest {
    private Locale saved;

    @Before
    public void english() {
        // The default locale is shared by the whole JVM, so it is saved here and put back in
        // restore() for the tests that run later.
        saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @After
    public void restore() {
        Locale.setDefault(saved);
    }

    @Test
    public void serverFormsConvert() {
        assertEquals("05/01/2015", DateTimerFormatter.getFormatGetServerNew("2015-01-05"));
        assertEquals("Jan 5 2015", DateTimerFormatter.getFormatGetServer("2015-01-05 19:30:00"));
        assertEquals("Monday, Jan 05, 2015", DateTimerFormatter.getFormatDateMessageGetServer("2015-01-05 19:30:00"));
        assertEquals("07:30 PM", DateTimerFormatter.getFormatTimeMessageGetServer("2015-01-05 19:30:00"));
        assertEquals("19:30", DateTimerFormatter.getTimeSendServer("07:30 PM"));
        assertEquals("5 Jan 2015", DateTimerFormatter.getFormatDatefromServer("Mon, Jan 05, 2015"));
        // Input that does not match the expected pattern yields an empty string, not null or an
        // exception.
        assertEquals("", DateTimerFormatter.getFormatGetServerNew("05/01/2015"));
        assertEquals("", DateTimerFormatter.getTimeSendServer("19h30"));
    }

    @Test
    public void displayFormsGoBackToServerForm() {
        Calendar calendar = Calendar.getInstance();
        // 29 February 2016 is a leap day and a Monday; hour 8 and minute 5 check zero padding in
        // both the 12-hour form and the day/month/year server form.
        calendar.set(2016, Calendar.FEBRUARY, 29, 8, 5);
        DateTimerFormatter formatter = new DateTimerFormatter();
        assertEquals("Mon, Feb 29, 2016", formatter.formatDateShort(calendar.getTime()));
        assertEquals("08:05 AM", formatter.formatTime(calendar.getTime()));
        assertEquals("29/02/2016", DateTimerFormatter.getDateSendServer(formatter.formatDate(calendar.getTime())));
    }
}

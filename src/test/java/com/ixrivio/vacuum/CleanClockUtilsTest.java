/*
 * Robolectric tests of CleanClockUtils' static conversions. One group parses a "HH:mm" UTC time to
 * millis and formats it for the phone's zone or back to UTC. The other turns the seven-flag repeat
 * string into day names, or into a list of booleans and back. The tests change the JVM's default
 * TimeZone, which the conversions read, so restoreZone puts the original back after each test.
 */
package com.ixrivio.vacuum;

import com.ixrivio.vacuum.util.CleanClockUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/**
 * The schedule rules: the robot keeps clock times in UTC ("HH:mm"), the screens show them in the
 * phone's zone; repeat days are seven '0'/'1' flags from Monday.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanClockUtilsTest {

    /**
     * Captured when the test instance is made, before any test changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void robotTimesAreShownInThePhonesZoneAndSentBackInUtc() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
        long time = CleanClockUtils.parseTimeToMillis("08:30");
        // The millis hold the UTC time of day: 8 × 3600000 + 30 × 60000 = 30600000 within a day of
        // 86400000 ms.
        assertEquals(8 * 3_600_000 + 30 * 60_000, time % 86_400_000L);
        // 08:30 UTC plus the +05:30 offset shows as 14:00.
        assertEquals("14:00", CleanClockUtils.formatTime(time));
        // formatTimeAdjusted with false gives the UTC time back, the form the robot keeps.
        assertEquals("08:30", CleanClockUtils.formatTimeAdjusted(time, false));

        // west of Greenwich the shown time goes back, across midnight
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
        // 03:00 UTC minus five hours is 22:00 of the day before.
        assertEquals("22:00", CleanClockUtils.formatTime(CleanClockUtils.parseTimeToMillis("03:00")));
    }

    @Test
    public void unreadableTimesAndZonesFallBackToMidnightAndUtc() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
        // An unreadable time parses as 00:00 UTC, which shows as 02:00 at +02:00.
        assertEquals("02:00", CleanClockUtils.formatTime(CleanClockUtils.parseTimeToMillis("8h")));
        // a zone that has no "GMT+hh:mm" name is taken as UTC
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        assertEquals("07:45", CleanClockUtils.formatTime(CleanClockUtils.parseTimeToMillis("07:45")));
    }

    @Test
    public void repeatDaysAreNamedAndFlippedAsTheScreensShowThem() {
        assertEquals("Once", CleanClockUtils.describeRepeat("0000000"));
        assertEquals("Every day", CleanClockUtils.describeRepeat("1111111"));
        assertEquals("Weekdays", CleanClockUtils.describeRepeat("1111100"));
        assertEquals("Weekends", CleanClockUtils.describeRepeat("0000011"));
        // Any other mix lists the set days from Monday, each name followed by a space, the last
        // one included.
        assertEquals("Mon Wed Sun ", CleanClockUtils.describeRepeat("1010001"));
        assertEquals("Every weekday", CleanClockUtils.describeEveryRepeat("1111100"));
        assertEquals("Every weekend", CleanClockUtils.describeEveryRepeat("0000011"));
        assertEquals("Tue Sat ", CleanClockUtils.describeEveryRepeat("0100010"));
        // the repeat picker: flags to switches and back
        java.util.List<Boolean> days = CleanClockUtils.parseBits("0100010");
        assertEquals(Boolean.TRUE, days.get(1));
        assertEquals(Boolean.FALSE, days.get(0));
        days.set(0, true);
        assertEquals("1100010", CleanClockUtils.toBits(days));
    }
}

/*
 * Robolectric tests of ClockModeActivity, which the which_mode extra opens as the repeat-day
 * picker (0) or the clean-mode list (1). Each page hands its choice back in the result intent
 * under the extra it was given. A second test checks CleanClockUtils' UTC rules at a fixed zone
 * and restores the default zone in finally.
 */
package com.ixrivio.vacuum;

import android.os.Looper;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixrivio.vacuum.util.CleanClockUtils;
import com.ixrivio.vacuum.view.ClockModeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Picking repeat days and the clean mode, and the schedule rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ClockModeTest {

    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the screen from the application; which_mode chooses the page.
     */
    static Intent intent(int which) {
        return new Intent(RuntimeEnvironment.getApplication(), ClockModeActivity.class).putExtra("which_mode", which);
    }

    @Test
    public void repeatDaysToggleOnAndOffAndComeBackFromTheTitleBar() {
        ClockModeActivity a = Robolectric.buildActivity(ClockModeActivity.class,
                intent(0).putExtra("clock_repeat_mode", "1111100")).setup().get();
        // With days 0 and 5, AddClockTest.pick turns 1111100 into 0111110: Monday off, Saturday
        // on.
        AddClockTest.pick(a, 0, 5);
        // The result code stays RESULT_CANCELED, yet the result intent already carries the new
        // flags.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertEquals("0111110", shadowOf(a).getResultIntent().getStringExtra("clock_repeat_mode"));

        ClockModeActivity b = Robolectric.buildActivity(ClockModeActivity.class, intent(1).putExtra("clean_mode", 1)).setup().get();
        android.support.v7.widget.RecyclerView modes = CleanClockTest.laidOut(b.findViewById(R.id.rec_clock_mode));
        assertEquals(View.GONE, modes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_setting_right_arrow).getVisibility());
        assertEquals(View.VISIBLE, modes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_setting_right_arrow).getVisibility());
        StandIn.click(modes.findViewHolderForAdapterPosition(0).itemView);
        // Leaving through the back arrow after tapping row 0 returns clean_mode 0; the default of
        // -1 would show that no extra was set.
        StandIn.click(b.findViewById(R.id.title_bar_iv_back));
        assertEquals(0, shadowOf(b).getResultIntent().getIntExtra("clean_mode", -1));
    }

    @Test
    public void repeatTextsAndTimesInUtc() {
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
            long time = CleanClockUtils.parseTimeToMillis("02:00");
            // 02:00 UTC shows as 21:00 of the day before at -05:00; an unreadable time falls back
            // to 00:00 UTC.
            assertEquals("21:00", CleanClockUtils.formatTime(time));
            assertEquals("02:00", CleanClockUtils.formatTimeAdjusted(time, false));
            assertEquals("00:00", CleanClockUtils.formatTimeAdjusted(CleanClockUtils.parseTimeToMillis("bad"), false));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}

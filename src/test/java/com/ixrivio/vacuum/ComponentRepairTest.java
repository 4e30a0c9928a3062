/*
 * Robolectric tests of the parts screen ComponentRepairActivity. The robot cleans until its wear
 * counters move, and each row's hours are compared with expected, which rounds the robot's worked
 * seconds as the screen does. A reset goes through the row's button and the confirm dialog, and
 * the robot's counters are read back to check that only that part went to 0. With the robot off
 * line, both the hours request and a reset end in the failure toast.
 */
package com.ixrivio.vacuum;

import android.support.v4.widget.*;
import android.support.v7.widget.*;
import android.view.View;

import com.ixrivio.vacuum.util.*;
import com.ixrivio.vacuum.view.*;

import org.junit.Test;
import org.junit.runner.*;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import static com.ixrivio.vacuum.DetailSettingTest.*;
import static org.junit.Assert.*;

/** The robot's parts: main brush, side brush and filter hours, resetting one part, pull to refresh; no answer. */
@RunWith(RobolectricTestRunner.class)
public class ComponentRepairTest {

    /**
     * Counter names in row order: main brush at 0, side brush at 1, filter at 2.
     */
    static final String[] PARTS = {"TOTAL_MAINBRSH", "TOTAL_SIDEBRSH", "TOTAL_FILTER"};

    static View part(ComponentRepairActivity screen, int part) {
        return row((RecyclerView) screen.findViewById(R.id.rec_component_repair), part);
    }

    static String shown(ComponentRepairActivity screen, int part) {
        return text(part(screen, part), R.id.tv_work_time) + " / " + text(part(screen, part), R.id.tv_left_time);
    }

    /** The row's texts for worked seconds, as the screen rounds them: hours used and left of 150. */
    static String expected(ComponentRepairActivity screen, String worked) {
        // A worked time that rounds to "0.0" shows as "0". The time left is 150 hours in seconds,
        // 540000, minus the worked seconds; worked 3600 leaves 536400 s, formatted by formatHours.
        String hours = CommonUtils.formatHours(worked);
        return screen.getString(R.string.worked_time, hours.equals("0.0") ? "0" : hours) + " / "
                + screen.getString(R.string.left_time, CommonUtils.formatHours((150 * 3600f - Float.parseFloat(worked)) + ""));
    }

    @Test
    public void showsEachPartsHoursAndResetsTheMainBrushAtTheRobot() {
        openRobot();
        assertEquals("OK", ask("2", "CLEAN_STATE", "0")); // a few seconds of cleaning wear each part
        // Waits until the filter has at least 3 worked seconds; after CLEAN_STATE 1 the counters
        // read next must stay as they are, as the asserts after the reset rely on.
        StandIn.await("worn parts", () -> Integer.parseInt(ask("4", "TOTAL_FILTER", null)) >= 3);
        assertEquals("OK", ask("2", "CLEAN_STATE", "1"));
        String[] worked = new String[3];
        for (int i = 0; i < 3; i++) worked[i] = ask("4", PARTS[i], null);
        ComponentRepairActivity screen = open(ComponentRepairActivity.class);
        for (int i = 0; i < 3; i++) {
            int p = i;
            StandIn.await(PARTS[i], () -> shown(screen, p).equals(expected(screen, worked[p])));
        }
        StandIn.click(part(screen, 0).findViewById(R.id.btn_component_reset));
        confirmDialog();
        StandIn.await("main brush reset", () -> ask("4", "TOTAL_MAINBRSH", null).equals("0"));
        assertEquals(worked[1], ask("4", "TOTAL_SIDEBRSH", null));
        assertEquals(worked[2], ask("4", "TOTAL_FILTER", null));
        idle(5000); // the list reloaded after the robot's "OK": no failure toast
        assertNull(ShadowToast.getTextOfLatestToast());
        // After the reset the main brush row shows 0 hours worked and the full 150 left.
        assertEquals(expected(screen, "0"), shown(screen, 0));
        SwipeRefreshLayout refresh = screen.findViewById(R.id.refresh_layout_component_repair);
        pull(refresh); // a pull asks again
        StandIn.await("reloaded", () -> !refresh.isRefreshing());
        idle(5000);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noAnswerToTheHoursOrAResetEndsInAToast() {
        offline(openRobot(), () -> {
            ComponentRepairActivity screen = open(ComponentRepairActivity.class);
            idle(5000);
            toast(screen, R.string.net_connect_failure);
            // Part 2 is the filter.
            StandIn.click(part(screen, 2).findViewById(R.id.btn_component_reset));
            confirmDialog();
            idle(5000);
            toast(screen, R.string.net_connect_failure);
        });
    }
}

package com.ixrivio.vacuum;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.util.CommonUtils;
import com.ixrivio.vacuum.view.ComponentRepairActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.ixrivio.vacuum.DetailSettingTest.ask;
import static com.ixrivio.vacuum.DetailSettingTest.confirmDialog;
import static com.ixrivio.vacuum.DetailSettingTest.idle;
import static com.ixrivio.vacuum.DetailSettingTest.openRobot;
import static com.ixrivio.vacuum.DetailSettingTest.pull;
import static com.ixrivio.vacuum.DetailSettingTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The robot's parts: main brush, side brush and filter hours, pull to refresh, resetting one part; no answer. */
@RunWith(RobolectricTestRunner.class)
public class ComponentRepairTest {

    static final String[] PARTS = {"TOTAL_MAINBRSH", "TOTAL_SIDEBRSH", "TOTAL_FILTER"};

    /** Has the robot clean for a few seconds, so each part has worked time. */
    static void wearParts() {
        assertEquals("OK", ask("2", "CLEAN_STATE", "0"));
        StandIn.await("worn parts", () -> Integer.parseInt(ask("4", "TOTAL_FILTER", null)) >= 3);
        assertEquals("OK", ask("2", "CLEAN_STATE", "1"));
    }

    static String shown(ComponentRepairActivity screen, int part) {
        RecyclerView list = screen.findViewById(R.id.rec_component_repair);
        return ((TextView) row(list, part).findViewById(R.id.tv_work_time)).getText() + " / "
                + ((TextView) row(list, part).findViewById(R.id.tv_left_time)).getText();
    }

    static String expected(ComponentRepairActivity screen, String worked) {
        String hours = CommonUtils.formatHours(worked);
        return screen.getString(R.string.worked_time, hours.equals("0.0") ? "0" : hours) + " / "
                + screen.getString(R.string.left_time, CommonUtils.formatHours((150 * 3600f - Float.parseFloat(worked)) + ""));
    }

    @Test
    public void showsEachPartsHoursAndResetsTheMainBrushAtTheRobot() {
        openRobot();
        wearParts();
        String[] worked = new String[3];
        for (int i = 0; i < 3; i++) worked[i] = ask("4", PARTS[i], null);
        ComponentRepairActivity screen = Robolectric.buildActivity(ComponentRepairActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            int part = i;
            StandIn.await(PARTS[i], () -> shown(screen, part).equals(expected(screen, worked[part])));
        }
        row(screen.findViewById(R.id.rec_component_repair), 0).findViewById(R.id.btn_component_reset).performClick();
        confirmDialog();
        StandIn.await("main brush reset", () -> ask("4", "TOTAL_MAINBRSH", null).equals("0"));
        assertEquals(worked[1], ask("4", "TOTAL_SIDEBRSH", null));
        assertEquals(worked[2], ask("4", "TOTAL_FILTER", null));
        idle(5000); // the list reloaded after the robot's "OK": no failure toast
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(expected(screen, "0"), shown(screen, 0));
    }

    @Test
    public void aPullReloadsTheHours() {
        openRobot();
        ComponentRepairActivity screen = Robolectric.buildActivity(ComponentRepairActivity.class).setup().get();
        idle(1000);
        SwipeRefreshLayout refresh = screen.findViewById(R.id.refresh_layout_component_repair);
        pull(refresh);
        StandIn.await("reloaded", () -> !refresh.isRefreshing());
        idle(5000);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noAnswerToTheHoursOrAResetEndsInAToast() {
        DeviceBean robot = openRobot();
        StandIn.debug("online?iotId=" + robot.iotId + "&on=0");
        try {
            ComponentRepairActivity screen = Robolectric.buildActivity(ComponentRepairActivity.class).setup().get();
            idle(5000);
            assertEquals(screen.getString(R.string.net_connect_failure), ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            row(screen.findViewById(R.id.rec_component_repair), 2).findViewById(R.id.btn_component_reset).performClick();
            confirmDialog();
            idle(5000);
            assertEquals(screen.getString(R.string.net_connect_failure), ShadowToast.getTextOfLatestToast());
        } finally {
            StandIn.debug("online?iotId=" + robot.iotId + "&on=1");
        }
    }
}

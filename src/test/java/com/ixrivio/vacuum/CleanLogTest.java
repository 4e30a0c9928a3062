package com.ixrivio.vacuum;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.util.CommonUtils;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.view.CleanLogActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.ixrivio.vacuum.DetailSettingTest.ask;
import static com.ixrivio.vacuum.DetailSettingTest.idle;
import static com.ixrivio.vacuum.DetailSettingTest.openRobot;
import static com.ixrivio.vacuum.DetailSettingTest.pull;
import static com.ixrivio.vacuum.DetailSettingTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The robot's clean history: totals, the log list in pages of 20, pull to refresh, no more data, the cached copy. */
@RunWith(RobolectricTestRunner.class)
public class CleanLogTest {

    /** Has the robot start and stop n runs (each stopped run is logged). */
    static void runs(int n) {
        for (int i = 0; i < n; i++) {
            assertEquals("OK", ask("2", "CLEAN_STATE", "0"));
            assertEquals("OK", ask("2", "CLEAN_STATE", "2"));
        }
    }

    static int rows(CleanLogActivity screen) {
        return list(screen).getOriginAdapter().getItemCount();
    }

    static SwipeMenuRecyclerView list(CleanLogActivity screen) {
        return screen.findViewById(R.id.rec_clean_log);
    }

    static String text(CleanLogActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String footer(CleanLogActivity screen) {
        return ((TextView) row(list(screen), rows(screen)).findViewById(R.id.tv_message)).getText().toString();
    }

    @Test
    public void showsTheRobotsTotalsAndLogs() {
        DeviceBean robot = openRobot();
        runs(2);
        String area = ask("4", "TOTAL_AREA", null), time = ask("4", "TOTAL_TIME", null);
        CleanLogActivity screen = Robolectric.buildActivity(CleanLogActivity.class).setup().get();
        StandIn.await("two logs", () -> rows(screen) == 2);
        StandIn.await("totals", () -> text(screen, R.id.tv_total_clean_count).equals("2"));
        assertEquals(CommonUtils.formatFloat(area), text(screen, R.id.tv_total_clean_area));
        assertEquals(CommonUtils.formatTotalMinutes(time), text(screen, R.id.tv_total_clean_time));
        assertTrue(Prefs.getCleanInfo(robot.iotId).endsWith(";2"));
    }

    @Test
    public void loadsPagesOfTwentyUntilNoMoreData() {
        openRobot();
        runs(21);
        CleanLogActivity screen = Robolectric.buildActivity(CleanLogActivity.class).setup().get();
        StandIn.await("first page", () -> rows(screen) == 20);
        idle(500);
        list(screen).smoothScrollToPosition(20);
        StandIn.await("second page", () -> rows(screen) == 21);
        assertEquals(screen.getString(R.string.no_more_data), footer(screen));
    }

    @Test
    public void aPullReloadsTotalsAndLogs() {
        openRobot();
        runs(1);
        CleanLogActivity screen = Robolectric.buildActivity(CleanLogActivity.class).setup().get();
        StandIn.await("one log", () -> rows(screen) == 1);
        runs(1);
        pull(screen.findViewById(R.id.refresh_layout_clean_log));
        StandIn.await("two logs", () -> rows(screen) == 2 && text(screen, R.id.tv_total_clean_count).equals("2"));
        assertTrue(!((SwipeRefreshLayout) screen.findViewById(R.id.refresh_layout_clean_log)).isRefreshing());
    }

    @Test
    public void noLogsSaysNoMoreData() {
        openRobot();
        CleanLogActivity screen = Robolectric.buildActivity(CleanLogActivity.class).setup().get();
        StandIn.await("no more data", () -> screen.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, list(screen).getVisibility());
    }

    @Test
    public void theCachedCopyShowsWhileTheRobotDoesNotAnswer() {
        DeviceBean robot = openRobot();
        runs(1);
        ActivityController<CleanLogActivity> first = Robolectric.buildActivity(CleanLogActivity.class).setup();
        StandIn.await("one log", () -> rows(first.get()) == 1 && text(first.get(), R.id.tv_total_clean_count).equals("1"));
        first.pause().stop().destroy();
        StandIn.debug("online?iotId=" + robot.iotId + "&on=0");
        try {
            CleanLogActivity screen = Robolectric.buildActivity(CleanLogActivity.class).setup().get();
            assertEquals(1, rows(screen));
            assertEquals("1", text(screen, R.id.tv_total_clean_count));
            idle(5000);
            assertEquals(screen.getString(R.string.net_connect_failure), ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, list(screen).getVisibility());
        } finally {
            StandIn.debug("online?iotId=" + robot.iotId + "&on=1");
        }
    }
}

/*
 * Robolectric tests of the clean history screen CleanLogActivity and of LogMapActivity, built on
 * DetailSettingTest's helpers. runs makes the robot log finished cleanings, the screen is opened,
 * and StandIn.await waits until its row count and totals match. The totals are then compared with
 * the robot's own TOTAL_AREA and TOTAL_TIME answers, formatted by CommonUtils. Prefs keeps a copy
 * of the history per iotId, which a later screen shows while the robot does not answer.
 */
package com.ixrivio.vacuum;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.*;
import android.view.View;
import android.widget.*;

import com.ixrivio.vacuum.qinglian.bean.*;
import com.ixrivio.vacuum.util.*;
import com.ixrivio.vacuum.view.*;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.junit.runner.*;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import static com.ixrivio.vacuum.DetailSettingTest.*;
import static org.junit.Assert.*;

/** The robot's clean history (totals, logs in pages of 20, pull to refresh, no more data, the cached copy) and a log's map. */
@RunWith(RobolectricTestRunner.class)
public class CleanLogTest {

    /** Has the robot start and stop n runs (each stopped run is logged). */
    static void runs(int n) {
        // CLEAN_STATE 0 starts a run and 2 stops it, so each pass adds one log; the robot answers
        // OK to both.
        for (int i = 0; i < n; i++) {
            assertEquals("OK", ask("2", "CLEAN_STATE", "0"));
            assertEquals("OK", ask("2", "CLEAN_STATE", "2"));
        }
    }

    static SwipeMenuRecyclerView list(CleanLogActivity screen) {
        return screen.findViewById(R.id.rec_clean_log);
    }

    static int rows(CleanLogActivity screen) {
        return list(screen).getOriginAdapter().getItemCount();
    }

    static String total(CleanLogActivity screen, int id) {
        // Reads a total from the whole window, since the totals sit outside the list.
        return text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void showsTheRobotsTotalsAndLogsAndAPullReloadsThem() {
        DeviceBean robot = openRobot();
        runs(1);
        CleanLogActivity screen = open(CleanLogActivity.class);
        StandIn.await("one log", () -> rows(screen) == 1 && total(screen, R.id.tv_total_clean_count).equals("1"));
        runs(1);
        // Asked after the second run, so they match the totals the pull should show.
        String area = ask("4", "TOTAL_AREA", null), time = ask("4", "TOTAL_TIME", null);
        SwipeRefreshLayout refresh = screen.findViewById(R.id.refresh_layout_clean_log);
        pull(refresh);
        StandIn.await("two logs", () -> rows(screen) == 2 && total(screen, R.id.tv_total_clean_count).equals("2"));
        assertEquals(CommonUtils.formatFloat(area), total(screen, R.id.tv_total_clean_area));
        assertEquals(CommonUtils.formatTotalMinutes(time), total(screen, R.id.tv_total_clean_time));
        // The cached copy ends with the count of logs, 2 after the pull.
        assertTrue(Prefs.getCleanInfo(robot.iotId).endsWith(";2"));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void loadsPagesOfTwentyUntilNoMoreData() {
        openRobot();
        runs(21);
        CleanLogActivity screen = open(CleanLogActivity.class);
        StandIn.await("first page", () -> rows(screen) == 20);
        // Half a second of looper time lets the first page settle before the scroll to position 20
        // asks for the next page.
        idle(500);
        list(screen).smoothScrollToPosition(20);
        StandIn.await("second page", () -> rows(screen) == 21);
        // Position 21 comes after the 21 logs and is a footer row with the no-more-data message.
        assertEquals(screen.getString(R.string.no_more_data), text(row(list(screen), 21), R.id.tv_message));
    }

    @Test
    public void noLogsSaysNoMoreData() {
        openRobot();
        CleanLogActivity screen = open(CleanLogActivity.class);
        StandIn.await("no more data", () -> screen.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));
        // With no logs the list stays hidden and only the toast says so.
        assertEquals(View.GONE, list(screen).getVisibility());
    }

    @Test
    public void theCachedCopyShowsWhileTheRobotDoesNotAnswer() {
        DeviceBean robot = openRobot();
        runs(1);
        ActivityController<CleanLogActivity> first = Robolectric.buildActivity(CleanLogActivity.class).setup();
        StandIn.await("one log", () -> rows(first.get()) == 1 && total(first.get(), R.id.tv_total_clean_count).equals("1"));
        // Destroying the first screen leaves only the Prefs copy for the next one.
        first.pause().stop().destroy();
        offline(robot, () -> {
            CleanLogActivity screen = open(CleanLogActivity.class);
            // The copy shows at once, before the unanswered request ends in the failure toast
            // after idle(5000).
            assertEquals(1, rows(screen));
            assertEquals("1", total(screen, R.id.tv_total_clean_count));
            idle(5000);
            toast(screen, R.string.net_connect_failure);
            assertEquals(View.VISIBLE, list(screen).getVisibility());
        });
    }

    @Test
    public void aLogOpensItsMapAreaAndDuration() {
        openRobot();
        runs(1);
        // The first page of logs is split on ','. Fields 1 and 2 carry a two-character prefix
        // before the area and the duration, which substring(2) drops.
        String[] log = ask("6", "LOG_QUERY", "0;20").split(",");
        CleanLogActivity history = open(CleanLogActivity.class);
        StandIn.await("a log", () -> rows(history) == 1);
        StandIn.click(row(list(history), 0));
        LogMapActivity screen = openNext(LogMapActivity.class);
        View root = screen.getWindow().getDecorView();
        assertEquals(CommonUtils.formatFloat(log[1].substring(2)), text(root, R.id.tv_log_clean_area));
        assertEquals(CommonUtils.formatMinutesSeconds(log[2].substring(2)), text(root, R.id.tv_log_clean_time));
        ImageView map = screen.findViewById(R.id.iv_photo);
        StandIn.await("the map", () -> map.getDrawable() instanceof BitmapDrawable);
        idle(5000);
        // No toast means the map loaded with no error.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}

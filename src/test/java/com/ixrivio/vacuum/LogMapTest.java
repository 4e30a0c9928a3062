package com.ixrivio.vacuum;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.util.CommonUtils;
import com.ixrivio.vacuum.view.CleanLogActivity;
import com.ixrivio.vacuum.view.LogMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.ixrivio.vacuum.CleanLogTest.list;
import static com.ixrivio.vacuum.CleanLogTest.rows;
import static com.ixrivio.vacuum.CleanLogTest.runs;
import static com.ixrivio.vacuum.DetailSettingTest.ask;
import static com.ixrivio.vacuum.DetailSettingTest.idle;
import static com.ixrivio.vacuum.DetailSettingTest.openRobot;
import static com.ixrivio.vacuum.DetailSettingTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A clean log's map, area and duration, opened from the clean history; no answer. */
@RunWith(RobolectricTestRunner.class)
public class LogMapTest {

    static LogMapActivity openFirstLog() {
        CleanLogActivity history = Robolectric.buildActivity(CleanLogActivity.class).setup().get();
        StandIn.await("a log", () -> rows(history) == 1);
        row(list(history), 0).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(LogMapActivity.class, intent).setup().get();
    }

    static String text(LogMapActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLogsMapAreaAndDuration() {
        openRobot();
        runs(1);
        String[] log = ask("6", "LOG_QUERY", "0;20").split(",");
        LogMapActivity screen = openFirstLog();
        assertEquals(CommonUtils.formatFloat(log[1].substring(2)), text(screen, R.id.tv_log_clean_area));
        assertEquals(CommonUtils.formatMinutesSeconds(log[2].substring(2)), text(screen, R.id.tv_log_clean_time));
        ImageView map = screen.findViewById(R.id.iv_photo);
        StandIn.await("the map", () -> map.getDrawable() instanceof BitmapDrawable);
        idle(5000);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noAnswerEndsInAToast() {
        DeviceBean robot = openRobot();
        runs(1);
        CleanLogActivity history = Robolectric.buildActivity(CleanLogActivity.class).setup().get();
        StandIn.await("a log", () -> rows(history) == 1);
        StandIn.debug("online?iotId=" + robot.iotId + "&on=0");
        try {
            row(list(history), 0).performClick();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            LogMapActivity screen = Robolectric.buildActivity(LogMapActivity.class, intent).setup().get();
            ShadowToast.reset();
            idle(5000);
            assertEquals(screen.getString(R.string.net_connect_failure), ShadowToast.getTextOfLatestToast());
        } finally {
            StandIn.debug("online?iotId=" + robot.iotId + "&on=1");
        }
    }
}

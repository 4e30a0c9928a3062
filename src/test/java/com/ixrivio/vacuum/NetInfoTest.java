package com.ixrivio.vacuum;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.view.NetInfoActivity;
import com.ixrivio.vacuum.view.RobotDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static com.ixrivio.vacuum.DetailSettingTest.ask;
import static com.ixrivio.vacuum.DetailSettingTest.idle;
import static com.ixrivio.vacuum.DetailSettingTest.openRobot;
import static com.ixrivio.vacuum.DetailSettingTest.pull;
import static com.ixrivio.vacuum.DetailSettingTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The robot's network info: asked of the robot, or the robot screen's copy at once; pull to refresh; no answer. */
@RunWith(RobolectricTestRunner.class)
public class NetInfoTest {

    /** What the robot's home screen last learnt of its network (its static copy); empty when none was opened. */
    static void robotScreenCopy(String ssid, String ip, String mac) throws ReflectiveOperationException {
        String[] names = {"sourceDeviceId", "sourceChannelSegment", "sourceAuthSegment"};
        String[] values = {ssid, ip, mac};
        for (int i = 0; i < 3; i++) {
            Field f = RobotDetailActivity.class.getDeclaredField(names[i]);
            f.setAccessible(true);
            f.set(null, values[i]);
        }
    }

    static String shown(NetInfoActivity screen) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            if (i > 0) sb.append(';');
            sb.append(((TextView) row(screen.findViewById(R.id.rec_net_info), i).findViewById(R.id.tv_netinfo_value)).getText());
        }
        return sb.toString();
    }

    static String expected() {
        String[] f = ask("1", "NET_INFO", null).split(";");
        return f[0] + ";" + f[1] + ";" + f[2].toUpperCase();
    }

    @Test
    public void showsTheRobotsSsidIpAndMac() throws Exception {
        openRobot();
        String robot = expected();
        robotScreenCopy("", "", "");
        NetInfoActivity screen = Robolectric.buildActivity(NetInfoActivity.class).setup().get();
        StandIn.await("network info", () -> shown(screen).equals(robot));
    }

    @Test
    public void theRobotScreensCopyShowsAtOnceAndAPullAsksTheRobot() throws Exception {
        openRobot();
        String robot = expected();
        robotScreenCopy("old-wifi", "old-ip", "aa:bb");
        NetInfoActivity screen = Robolectric.buildActivity(NetInfoActivity.class).setup().get();
        assertEquals("old-wifi;old-ip;AA:BB", shown(screen));
        SwipeRefreshLayout refresh = screen.findViewById(R.id.refresh_layout_net_info);
        pull(refresh);
        StandIn.await("refreshed", () -> shown(screen).equals(robot));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void noAnswerEndsInAToast() throws Exception {
        DeviceBean robot = openRobot();
        robotScreenCopy("", "", "");
        StandIn.debug("online?iotId=" + robot.iotId + "&on=0");
        try {
            NetInfoActivity screen = Robolectric.buildActivity(NetInfoActivity.class).setup().get();
            idle(5000);
            assertEquals(screen.getString(R.string.get_cloud_message_error), ShadowToast.getTextOfLatestToast());
            assertEquals(";;", shown(screen));
        } finally {
            StandIn.debug("online?iotId=" + robot.iotId + "&on=1");
        }
    }
}

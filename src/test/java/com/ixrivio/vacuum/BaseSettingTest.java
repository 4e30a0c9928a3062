/*
 * Robolectric tests of the robot's base settings screen and its network info screen, built on the
 * helpers imported statically from DetailSettingTest (openRobot, open, row, text, ask, pull,
 * offline). Each test first uses openRobot to sign in and bind a fresh robot. It then opens a
 * screen and waits with StandIn.await until the robot's answer shows in a list row. Last, it
 * compares that row with what ask reads straight from the robot. robotScreenCopy writes
 * RobotDetailActivity's static network fields by reflection, so it must run before NetInfoActivity
 * opens; their values decide what that screen shows first.
 */
package com.ixrivio.vacuum;

import android.support.v4.widget.*;
import android.support.v7.widget.*;
import android.widget.*;

import com.ixrivio.vacuum.command.DeviceManager;
import com.ixrivio.vacuum.qinglian.bean.*;
import com.ixrivio.vacuum.util.*;
import com.ixrivio.vacuum.view.*;

import org.junit.Test;
import org.junit.runner.*;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static com.ixrivio.vacuum.DetailSettingTest.*;
import static org.junit.Assert.*;

/** The robot's base settings (serial number, model, renaming it) and its network info (pull to refresh); failures. */
@RunWith(RobolectricTestRunner.class)
public class BaseSettingTest {

    /**
     * Reads the value text of the settings row at position. The tests use position 0 for the name,
     * 1 for the network info row, 2 for the serial number and 3 for the model.
     */
    static String value(BaseSettingActivity screen, int position) {
        return text(row(screen.findViewById(R.id.rec_base_setting), position), R.id.tv_base_setting_value);
    }

    /**
     * Taps row 0, which opens the edit dialog, types the name into the dialog's field and presses
     * its positive button through confirmDialog.
     */
    static void rename(BaseSettingActivity screen, String name) {
        StandIn.click(row(screen.findViewById(R.id.rec_base_setting), 0));
        StandIn.type(ShadowDialog.getLatestDialog().findViewById(R.id.edit_custom_dialog), name);
        confirmDialog();
    }

    /** What the robot's home screen last learnt of its network (its static copy); empty when none was opened. */
    static void robotScreenCopy(String... ssidIpMac) throws ReflectiveOperationException {
        // ssidIpMac needs at least three values, in the order ssid, ip, mac. The fields are
        // static, so set(null, ...) writes them without an instance.
        String[] names = {"robotSsid", "robotIp", "robotMac"};
        for (int i = 0; i < 3; i++) {
            Field f = RobotDetailActivity.class.getDeclaredField(names[i]);
            f.setAccessible(true);
            f.set(null, ssidIpMac[i]);
        }
    }

    /**
     * Joins the three rows' values with ';' in the order ssid, ip, mac, the same form robotNetInfo
     * builds, so the two compare as plain strings.
     */
    static String shown(NetInfoActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rec_net_info);
        return text(row(list, 0), R.id.tv_netinfo_value) + ";" + text(row(list, 1), R.id.tv_netinfo_value) + ";"
                + text(row(list, 2), R.id.tv_netinfo_value);
    }

    /**
     * The NET_INFO reply holds at least three ';'-separated fields. The third is upper-cased
     * because the screen shows the MAC in capitals, as the "aa:bb" copy shown as "AA:BB" below
     * proves.
     */
    static String robotNetInfo() {
        String[] f = ask("1", "NET_INFO", null).split(";");
        return f[0] + ";" + f[1] + ";" + f[2].toUpperCase();
    }

    @Test
    public void showsSerialNumberAndModelAndOpensNetworkInfo() {
        DeviceBean robot = openRobot();
        BaseSettingActivity screen = open(BaseSettingActivity.class);
        StandIn.await("serial number", () -> value(screen, 2).equals("SN" + robot.iotId));
        String model = null;
        // The expected model is the name of the product whose productId equals the robot's, from
        // the list openRobot stored in DeviceHolder.
        for (ProductBean p : DeviceHolder.getProducts()) if (p.productId == robot.productId) model = p.productName;
        assertEquals(model, value(screen, 3));
        RecyclerView list = screen.findViewById(R.id.rec_base_setting);
        row(list, 2).performClick(); // rows without an action
        row(list, 3).performClick();
        // Neither row 2 nor row 3 started an activity, so nothing is queued; row 1 then starts
        // NetInfoActivity.
        assertNull(nextScreen());
        StandIn.click(row(list, 1));
        assertEquals(NetInfoActivity.class.getName(), nextScreen());
    }

    @Test
    public void renamesTheRobotAtTheCloud() {
        DeviceBean robot = openRobot();
        BaseSettingActivity screen = open(BaseSettingActivity.class);
        assertEquals(robot.displayName, value(screen, 0));
        rename(screen, "Kitchen robot");
        StandIn.await("new name shown", () -> value(screen, 0).equals("Kitchen robot"));
        // The rename is checked three ways: in the row, in the DeviceHolder copy, and in the
        // device list fetched anew from the cloud.
        assertEquals("Kitchen robot", DeviceHolder.getDevice().displayName);
        for (DeviceBean d : StandIn.<ArrayList<DeviceBean>>call(new DeviceManager()::getDeviceList)) {
            if (d.iotId.equals(robot.iotId)) assertEquals("Kitchen robot", d.displayName);
        }
    }

    @Test
    public void anUnansweredSerialAndARefusedNameEndInToasts() {
        DeviceBean robot = openRobot();
        offline(robot, () -> {
            BaseSettingActivity screen = open(BaseSettingActivity.class);
            // Five seconds of looper time let the serial number request go unanswered, after which
            // the screen toasts the cloud error.
            idle(5000);
            toast(screen, R.string.get_cloud_message_error);
            rename(screen, "");
            StandIn.await("refusal", () -> screen.getString(R.string.net_connect_failure).equals(
                    ShadowToast.getTextOfLatestToast()));
            assertEquals(robot.displayName, value(screen, 0));
        });
    }

    @Test
    public void networkInfoComesFromTheRobotOrTheRobotScreensCopyAndAPullAsksTheRobot() throws Exception {
        openRobot();
        String robot = robotNetInfo();
        // With empty copies the screen asks the robot. With the non-empty copies below, it shows
        // them at once, MAC upper-cased, without waiting for the robot.
        robotScreenCopy("", "", "");
        NetInfoActivity asked = open(NetInfoActivity.class);
        StandIn.await("network info", () -> shown(asked).equals(robot));
        robotScreenCopy("old-wifi", "old-ip", "aa:bb");
        NetInfoActivity screen = open(NetInfoActivity.class);
        assertEquals("old-wifi;old-ip;AA:BB", shown(screen));
        SwipeRefreshLayout refresh = screen.findViewById(R.id.refresh_layout_net_info);
        // The pull asks the robot again, and its answer replaces the old copy's values. The
        // spinner must be off once the answer shows.
        pull(refresh);
        StandIn.await("refreshed", () -> shown(screen).equals(robot));
        assertFalse(refresh.isRefreshing());
    }
}

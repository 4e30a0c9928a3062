package com.ixrivio.vacuum;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrivio.vacuum.command.DeviceManager;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.qinglian.bean.ProductBean;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.view.BaseSettingActivity;
import com.ixrivio.vacuum.view.NetInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.ixrivio.vacuum.DetailSettingTest.idle;
import static com.ixrivio.vacuum.DetailSettingTest.nextScreen;
import static com.ixrivio.vacuum.DetailSettingTest.openRobot;
import static com.ixrivio.vacuum.DetailSettingTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The robot's base settings: serial number, model, renaming it, network info; no answer and a refused name. */
@RunWith(RobolectricTestRunner.class)
public class BaseSettingTest {

    static String value(BaseSettingActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.rec_base_setting);
        return ((TextView) row(list, position).findViewById(R.id.tv_base_setting_value)).getText().toString();
    }

    static void rename(BaseSettingActivity screen, String name) {
        row(screen.findViewById(R.id.rec_base_setting), 0).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_custom_dialog)).setText(name);
        DetailSettingTest.confirmDialog();
    }

    @Test
    public void showsSerialNumberAndModelAndOpensNetworkInfo() {
        DeviceBean robot = openRobot();
        BaseSettingActivity screen = Robolectric.buildActivity(BaseSettingActivity.class).setup().get();
        StandIn.await("serial number", () -> value(screen, 2).equals("SN" + robot.iotId));
        String model = null;
        for (ProductBean p : DeviceHolder.getProducts()) if (p.productId == robot.productId) model = p.productName;
        assertEquals(model, value(screen, 3));
        RecyclerView list = screen.findViewById(R.id.rec_base_setting);
        row(list, 2).performClick();
        row(list, 3).performClick();
        assertNull(nextScreen());
        row(list, 1).performClick();
        assertEquals(NetInfoActivity.class.getName(), nextScreen());
    }

    @Test
    public void renamesTheRobotAtTheCloud() {
        DeviceBean robot = openRobot();
        BaseSettingActivity screen = Robolectric.buildActivity(BaseSettingActivity.class).setup().get();
        assertEquals(robot.displayName, value(screen, 0));
        rename(screen, "Kitchen robot");
        StandIn.await("new name shown", () -> value(screen, 0).equals("Kitchen robot"));
        assertEquals("Kitchen robot", DeviceHolder.getDevice().displayName);
        for (DeviceBean d : StandIn.<ArrayList<DeviceBean>>call(new DeviceManager()::getDeviceList)) {
            if (d.iotId.equals(robot.iotId)) assertEquals("Kitchen robot", d.displayName);
        }
    }

    @Test
    public void aRefusedNameAndAnUnansweredSerialEndInToasts() {
        DeviceBean robot = openRobot();
        StandIn.debug("online?iotId=" + robot.iotId + "&on=0");
        try {
            BaseSettingActivity screen = Robolectric.buildActivity(BaseSettingActivity.class).setup().get();
            idle(5000);
            assertEquals(screen.getString(R.string.get_cloud_message_error), ShadowToast.getTextOfLatestToast());
            assertEquals("", value(screen, 2));
            rename(screen, "");
            StandIn.await("refusal", () -> screen.getString(R.string.net_connect_failure).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(robot.displayName, value(screen, 0));
        } finally {
            StandIn.debug("online?iotId=" + robot.iotId + "&on=1");
        }
    }
}

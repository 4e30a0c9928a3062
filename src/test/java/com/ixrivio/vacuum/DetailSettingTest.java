package com.ixrivio.vacuum;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;

import com.iot.cloud.sdk.api.MQTTService;
import com.ixrivio.vacuum.bean.QLRPDataItem;
import com.ixrivio.vacuum.bean.QLRQDataItem;
import com.ixrivio.vacuum.command.DeviceManager;
import com.ixrivio.vacuum.event2.IntHolder;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.qinglian.cloud.DeviceSession;
import com.ixrivio.vacuum.qinglian.cloud.ResultCallback;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.view.BaseSettingActivity;
import com.ixrivio.vacuum.view.CleanClockActivity;
import com.ixrivio.vacuum.view.CleanLogActivity;
import com.ixrivio.vacuum.view.ComponentRepairActivity;
import com.ixrivio.vacuum.view.DetailSettingActivity;
import com.ixrivio.vacuum.view.RobotDetailActivity;
import com.ixrivio.vacuum.bean.CleanInfoItem;
import com.ixrivio.vacuum.util.IntentKeys;
import com.ixrivio.vacuum.view.FirmwareUpdateActivty;

import org.greenrobot.eventbus.EventBus;
import org.opencv.android.OpenCVLoader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The robot's settings list: the two switches, the rows, deleting the robot, offline and no answer. */
@RunWith(RobolectricTestRunner.class)
public class DetailSettingTest {

    /** A fresh user with a fresh robot, picked on the device list as the app does (DeviceHolder); its link up. */
    static DeviceBean openRobot() {
        OpenCVLoader.initDebug(); // as the app's start (SplashActivity) loads it for the map views
        StandIn.signIn("secret1");
        String iotId = null;
        for (int i = 0; iotId == null; i++) { // rarely another test binds the same robot first
            try {
                iotId = StandIn.bindRobot();
            } catch (AssertionError e) {
                if (i == 2) throw e;
            }
        }
        DeviceManager devices = new DeviceManager();
        DeviceHolder.setProducts(StandIn.call(devices::getProductList));
        for (DeviceBean d : StandIn.<ArrayList<DeviceBean>>call(devices::getDeviceList)) {
            if (d.iotId.equals(iotId)) DeviceHolder.setDevice(d);
        }
        // Robolectric runs no service by itself: the SDK's MQTT service, as Android would (a client left by
        // an earlier test subscribes again for this user)
        Robolectric.buildService(MQTTService.class).create();
        for (int i = 0; i < 10 && ask("1", "SERIAL_NUM", null, 2000) == null; i++) ;
        while (nextScreen() != null) ; // the app's start opened the login screen before this user signed in
        return DeviceHolder.getDevice();
    }

    /** One request to the robot through the app's DeviceSession; the reply's data (null after timeoutMs). */
    static String ask(String key, String cmd, String data, long timeoutMs) {
        DeviceSession session = new DeviceSession(DeviceHolder.getDevice());
        AtomicReference<String> reply = new AtomicReference<>();
        session.listenBinaryPush(new ResultCallback<String>() {
            public void onSuccess(String json) {
                QLRPDataItem r = App.getGson().fromJson(json, QLRPDataItem.class);
                if (key.equals(r.getKey()) && cmd.equals(r.getCmd())) reply.compareAndSet(null, r.getData());
            }

            public void onError(int code, String message) {
            }
        });
        QLRQDataItem rq = new QLRQDataItem();
        rq.setKey(key);
        rq.setCmd(cmd);
        rq.setData(data);
        session.pushMessage(App.getGson().toJson(rq));
        long end = System.currentTimeMillis() + timeoutMs;
        while (reply.get() == null && System.currentTimeMillis() < end) idle(50);
        session.release();
        return reply.get();
    }

    static String ask(String key, String cmd, String data) {
        String reply = ask(key, cmd, data, 10_000);
        assertTrue("no reply to " + cmd, reply != null);
        return reply;
    }

    /** Runs the app's main looper for millis of its time (and lets the cloud answer meanwhile). */
    static void idle(long millis) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The row view at position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A pull on a list's refresh layout: its spinner on, then its listener told, as the widget does at a pull's end. */
    static void pull(SwipeRefreshLayout layout) {
        layout.setRefreshing(true);
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
    }

    static String nextScreen() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.toString() : next.getComponent().getClassName();
    }

    static DetailSettingActivity open() {
        return Robolectric.buildActivity(DetailSettingActivity.class).setup().get();
    }

    static Switch rowSwitch(DetailSettingActivity screen, int position) {
        return row(screen.findViewById(R.id.rec_detail_setting), position).findViewById(R.id.sw_voice_swtich);
    }

    @Test
    public void switchesShowTheRobotsSettingsAndSetThem() {
        DeviceBean robot = openRobot();
        ask("2", "RESTART_CLEAN", "1");
        ActivityController<DetailSettingActivity> controller = Robolectric.buildActivity(DetailSettingActivity.class).setup();
        DetailSettingActivity screen = controller.get();
        StandIn.await("re-clean read", () -> Prefs.getRestartCleanStatus(robot.iotId).equals("1"));
        controller.pause().resume(); // back from a sub-page: the rows show what was read
        Switch reclean = rowSwitch(screen, 2);
        assertTrue(reclean.isChecked());
        reclean.performClick();
        StandIn.await("re-clean off", () -> !reclean.isChecked());
        assertEquals("0", ask("3", "RESTART_CLEAN", null));

        Switch mute = rowSwitch(screen, 1);
        assertFalse(mute.isChecked());
        mute.performClick();
        StandIn.await("muted", mute::isChecked);
        assertEquals("0", ask("3", "VOICE", null));
        assertEquals("0", Prefs.getVoiceStatus(robot.iotId));
    }

    @Test
    public void rowsOpenTheirScreensAndSwitchRowsOpenNone() {
        openRobot();
        DetailSettingActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.rec_detail_setting);
        Class<?>[] screens = {BaseSettingActivity.class, null, null, CleanClockActivity.class,
                CleanLogActivity.class, ComponentRepairActivity.class, FirmwareUpdateActivty.class};
        for (int i = 0; i < screens.length; i++) {
            row(list, i).performClick();
            assertEquals("row " + i, screens[i] == null ? null : screens[i].getName(), nextScreen());
        }
    }

    @Test
    public void deleteFromTheRobotsHomeUnbindsItAndClosesTheRobotScreens() {
        DeviceBean robot = openRobot();
        Intent home = new Intent(RuntimeEnvironment.getApplication(), RobotDetailActivity.class)
                .putExtra(IntentKeys.cleanInfo, new CleanInfoItem("12", "0.0", "0", "100", "1"));
        RobotDetailActivity robotHome = Robolectric.buildActivity(RobotDetailActivity.class, home).setup().get();
        while (nextScreen() != null) ;
        robotHome.findViewById(R.id.title_bar_iv_add).performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DetailSettingActivity screen = Robolectric.buildActivity(DetailSettingActivity.class, settings).setup().get();
        screen.findViewById(R.id.btn_delete_device).performClick();
        confirmDialog();
        StandIn.await("screens closed", () -> screen.isFinishing() && robotHome.isFinishing());
        assertEquals(screen.getString(R.string.delete_device_success), ShadowToast.getTextOfLatestToast());
        for (String line : StandIn.debug("robots").split("\n")) {
            if (line.startsWith(robot.iotId + " ")) assertEquals("null", line.split(" ")[3]);
        }
    }

    @Test
    public void offlinePopupDisablesDeleteAndNoAnswerToastsAfterFiveSeconds() {
        DeviceBean robot = openRobot();
        StandIn.debug("online?iotId=" + robot.iotId + "&on=0");
        try {
            DetailSettingActivity screen = open();
            EventBus.getDefault().post(new IntHolder(0));
            idle(100);
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
            assertFalse(screen.findViewById(R.id.btn_delete_device).isEnabled());
            idle(5000);
            assertEquals(screen.getString(R.string.net_connect_failure), ShadowToast.getTextOfLatestToast());
            EventBus.getDefault().post(new IntHolder(1));
            assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
            assertTrue(screen.findViewById(R.id.btn_delete_device).isEnabled());
        } finally {
            StandIn.debug("online?iotId=" + robot.iotId + "&on=1");
        }
    }
}

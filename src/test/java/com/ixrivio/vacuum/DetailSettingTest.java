/*
 * Drives the robot's settings screens under Robolectric for a fresh user and robot from openRobot.
 * Before and after the UI acts, ask sets or reads the robot's state, so each check compares the
 * screen with the robot itself. The helpers run the main looper alongside real wall time (idle)
 * and take the robot offline for a block of steps (offline). Others open activities directly or
 * from the intent the app last started, lay out RecyclerView rows, check toasts, confirm dialogs
 * and fire a refresh pull. Cloud answers arrive asynchronously, so the tests wait with
 * StandIn.await or idle instead of reading once.
 */
package com.ixrivio.vacuum;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.iot.cloud.sdk.api.MQTTService;
import com.ixrivio.vacuum.bean.*;
import com.ixrivio.vacuum.command.DeviceManager;
import com.ixrivio.vacuum.event2.IntHolder;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.qinglian.cloud.*;
import com.ixrivio.vacuum.util.*;
import com.ixrivio.vacuum.view.*;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The robot's settings list (its two switches, its rows, deleting the robot, offline) and its voice settings, as
 * openSettingPage(1) opens them; and the helpers of these tests.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailSettingTest {

    /** A fresh user with a fresh robot, picked on the device list as the app does (DeviceHolder); its link up. */
    static DeviceBean openRobot() {
        OpenCVLoader.initDebug(); // as the app's start (SplashActivity) does, for the map views
        StandIn.signIn("secret1");
        String iotId = null;
        for (int i = 0; iotId == null; i++) { // rarely another test binds the same robot first
            try {
                iotId = StandIn.bindRobot();
            } catch (AssertionError e) {
                // Binding is tried up to three times; the AssertionError from the third failure is
                // rethrown.
                if (i == 2) throw e;
            }
        }
        DeviceManager devices = new DeviceManager();
        // The product list goes into DeviceHolder first; then the entry of the app's own device
        // list whose iotId matches the bound robot becomes the current device.
        DeviceHolder.setProducts(StandIn.call(devices::getProductList));
        for (DeviceBean d : StandIn.<ArrayList<DeviceBean>>call(devices::getDeviceList)) {
            if (d.iotId.equals(iotId)) DeviceHolder.setDevice(d);
        }
        // the SDK's MQTT service, as Android would run it (a client left by an earlier test subscribes for this user)
        Robolectric.buildService(MQTTService.class).create();
        // Up to ten SERIAL_NUM queries, each waiting 2 s, give the new MQTT link time to come up;
        // the loop body is empty because the condition does the work, and a link that never
        // answers shows up later as a null reply.
        for (int i = 0; i < 10 && ask("1", "SERIAL_NUM", null, 2000) == null; i++) ;
        while (nextScreen() != null) ; // the login screen the app's start opened
        return DeviceHolder.getDevice();
    }

    /** One request to the robot through the app's DeviceSession; the reply's data (null after timeoutMs). */
    static String ask(String key, String cmd, String data, long timeoutMs) {
        // Each request gets its own DeviceSession, released at the end, so its push listener does
        // not outlive the request.
        DeviceSession session = new DeviceSession(DeviceHolder.getDevice());
        AtomicReference<String> reply = new AtomicReference<>();
        session.listenBinaryPush(new ResultCallback<String>() {
            public void onSuccess(String json) {
                QLRPDataItem r = App.getGson().fromJson(json, QLRPDataItem.class);
                // Only the first push matching both key and cmd is kept; compareAndSet from null
                // ignores later matches and other pushes, such as replies to earlier queries.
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
        // Polls through idle so the main looper can deliver the reply, and stops at the deadline
        // with the reference still null.
        for (long end = System.currentTimeMillis() + timeoutMs; reply.get() == null && System.currentTimeMillis() < end; ) idle(50);
        session.release();
        return reply.get();
    }

    static String ask(String key, String cmd, String data) {
        // Waits ten seconds, and a null reply fails with the command named in the message.
        String reply = ask(key, cmd, data, 10_000);
        assertNotNull("no reply to " + cmd, reply);
        return reply;
    }

    /** Runs the app's main looper for millis of its time, while the cloud answers. */
    static void idle(long millis) {
        // idleFor advances the looper's clock, and parkNanos adds 20 ms of real time so network
        // threads can make progress between steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        LockSupport.parkNanos(20_000_000);
    }

    /** The robot off line while the steps run. */
    static void offline(DeviceBean robot, Runnable steps) {
        // The robot's online flag is restored in finally, even if the steps fail, so later tests
        // get an online robot.
        StandIn.debug("online?iotId=" + robot.iotId + "&on=0");
        try {
            steps.run();
        } finally {
            StandIn.debug("online?iotId=" + robot.iotId + "&on=1");
        }
    }

    static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The screen the app started last, with the app's intent. */
    static <T extends Activity> T openNext(Class<T> type) {
        // getNextStartedActivity consumes the intent, so a later nextScreen sees the screen
        // started after it.
        return Robolectric.buildActivity(type, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    static String nextScreen() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Returns null when no screen was started, the class name for an intent with a component,
        // and the intent's text otherwise; callers drain pending screens with while (nextScreen()
        // != null).
        return next == null ? null : next.getComponent() == null ? next.toString() : next.getComponent().getClassName();
    }

    /** The row view at position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // Scrolling alone does not create the holder; measuring and laying out at a fixed 480 by
        // 800 makes the list bind the row, and without it findViewHolderForAdapterPosition returns
        // null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The last toast shows the string id (and is forgotten). */
    static void toast(Activity screen, int id) {
        assertEquals(screen.getString(id), ShadowToast.getTextOfLatestToast());
        // Resetting means a later toast check cannot pass on this same toast.
        ShadowToast.reset();
    }

    /** A pull on a refresh layout: its spinner on, then its listener told, as the widget does at a pull's end. */
    static void pull(SwipeRefreshLayout layout) {
        // setRefreshing(true) does not call the listener, so the private mListener field is read
        // by reflection and invoked directly; if the field cannot be found, the test fails with an
        // AssertionError.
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
        // Clicks the positive button of the most recently shown dialog.
        StandIn.click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
    }

    @Test
    public void switchesShowTheRobotsSettingsAndSetThem() {
        DeviceBean robot = openRobot();
        // The robot is first put into state 1 with key 2, so the screen has a known value to read;
        // the key 3 queries below read values back.
        ask("2", "RESTART_CLEAN", "1");
        ActivityController<DetailSettingActivity> screen = Robolectric.buildActivity(DetailSettingActivity.class).setup();
        StandIn.await("re-clean read", () -> Prefs.getRestartCleanStatus(robot.iotId).equals("1"));
        screen.pause().resume(); // back from a sub-page: the rows show what was read
        RecyclerView list = screen.get().findViewById(R.id.rec_detail_setting);
        // The switch in row 2 is re-clean and the one in row 1 is mute; both rows use the same
        // sw_voice_swtich id.
        Switch reclean = row(list, 2).findViewById(R.id.sw_voice_swtich);
        assertTrue(reclean.isChecked());
        StandIn.click(reclean);
        StandIn.await("re-clean off", () -> !reclean.isChecked());
        // Turning the switch off must store 0 on the robot.
        assertEquals("0", ask("3", "RESTART_CLEAN", null));

        Switch mute = row(list, 1).findViewById(R.id.sw_voice_swtich);
        assertFalse(mute.isChecked());
        StandIn.click(mute);
        StandIn.await("muted", mute::isChecked);
        // Checking the mute switch sends VOICE 0, so the robot's value is the inverse of the
        // switch.
        assertEquals("0", ask("3", "VOICE", null));
    }

    @Test
    public void rowsOpenTheirScreensAndSwitchRowsOpenNone() {
        DeviceBean robot = openRobot();
        Prefs.putFlag(robot.iotId, true); // the robot's home screen found new firmware
        RecyclerView list = open(DetailSettingActivity.class).findViewById(R.id.rec_detail_setting);
        // Only the firmware row, at position 6, shows the upgrade dot.
        assertEquals(View.VISIBLE, row(list, 6).findViewById(R.id.iv_device_upgrade_dot).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.iv_device_upgrade_dot).getVisibility());
        // Indexed by row position, where null marks a switch row that starts no screen; nextScreen
        // consumes each intent, so a row never sees an earlier row's screen.
        Class<?>[] screens = {BaseSettingActivity.class, null, null, CleanClockActivity.class,
                CleanLogActivity.class, ComponentRepairActivity.class, FirmwareUpdateActivty.class};
        for (int i = 0; i < screens.length; i++) {
            StandIn.click(row(list, i));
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
        StandIn.click(robotHome.findViewById(R.id.title_bar_iv_add));
        DetailSettingActivity screen = openNext(DetailSettingActivity.class);
        StandIn.click(screen.findViewById(R.id.btn_delete_device));
        confirmDialog();
        // The unbind completes asynchronously, and only then must both the settings page and the
        // robot home be finishing.
        StandIn.await("screens closed", () -> screen.isFinishing() && robotHome.isFinishing());
        toast(screen, R.string.delete_device_success);
        // In the debug listing, the line starting with the robot's iotId must read null in its
        // fourth space-separated field after the delete.
        for (String line : StandIn.debug("robots").split("\n")) {
            if (line.startsWith(robot.iotId + " ")) assertEquals("null", line.split(" ")[3]);
        }
    }

    @Test
    public void offlinePopupDisablesDeleteAndNoAnswerEndsInAToast() {
        offline(openRobot(), () -> {
            DetailSettingActivity screen = open(DetailSettingActivity.class);
            // IntHolder(0) shows the offline popup and disables delete; IntHolder(1) later hides
            // it and enables delete again.
            EventBus.getDefault().post(new IntHolder(0));
            idle(100);
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
            assertFalse(screen.findViewById(R.id.btn_delete_device).isEnabled());
            // After 5 s of looper time with no answer, the screen must have shown the
            // connection-failure toast.
            idle(5000);
            toast(screen, R.string.net_connect_failure);
            EventBus.getDefault().post(new IntHolder(1));
            assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
            assertTrue(screen.findViewById(R.id.btn_delete_device).isEnabled());
        });
    }

    @Test
    public void voiceSettingsReadVoiceAndLanguageTurnTheVoiceOffAndSetAChosenLanguage() {
        DeviceBean robot = openRobot();
        ask("2", "LANGUAGE", "1");
        ActivityController<RobotVoiceSettingsActivity> voice = Robolectric.buildActivity(RobotVoiceSettingsActivity.class).setup();
        View root = voice.get().getWindow().getDecorView();
        // The screen must show entry 1 of voice_language_lists, the value set on the robot above.
        StandIn.await("language read", () -> text(root, R.id.tv_cur_voice).equals(root.getResources().getStringArray(R.array.voice_language_lists)[1]));
        // the switch mutes the robot, and says so as the settings list does
        assertEquals(root.getResources().getStringArray(R.array.detail_setting_items)[1], text(root, R.id.tv_voice_swtich_title));
        Switch on = root.findViewById(R.id.sw_open_voice);
        assertFalse(on.isChecked());
        StandIn.click(on);
        // Checking sw_open_voice turns the robot's voice off (VOICE 0) and disables the title row.
        StandIn.await("voice off", on::isChecked);
        assertEquals("0", ask("3", "VOICE", null));
        assertFalse(root.findViewById(R.id.tv_voice_swtich_title).isEnabled());

        StandIn.click(root.findViewById(R.id.con_cur_lauguage));
        VoiceSwitchActivity choose = openNext(VoiceSwitchActivity.class);
        // The choice screen must read the robot's language into Prefs before row 0 is picked, or
        // the pick could race that read.
        StandIn.await("the robot's language read", () -> Prefs.getSelectedVoice(robot.iotId) == 1);
        StandIn.click(row(choose.findViewById(R.id.rec_voice_swtich_mode), 0));
        StandIn.click(choose.findViewById(R.id.title_bar_tv_add));
        StandIn.await("closed after the robot's answer", choose::isFinishing);
        // a screen's earlier query may still bring the old language's reply
        StandIn.await("the robot's language 0", () -> "0".equals(ask("3", "LANGUAGE", null)));
        // The choice is also kept in Prefs, which the voice screen shows after resuming.
        assertEquals(0, Prefs.getSelectedVoice(robot.iotId));
        voice.pause().resume();
        assertEquals(root.getResources().getStringArray(R.array.voice_language_lists)[0], text(root, R.id.tv_cur_voice));
    }

    @Test
    public void voiceSettingsWithoutAnswerEndInAToastAndTheChoiceStaysOpen() {
        // While the robot is offline, each screen ends its query with the failure toast, and
        // confirming on the choice screen also times out and leaves it open instead of closing.
        offline(openRobot(), () -> {
            RobotVoiceSettingsActivity voice = open(RobotVoiceSettingsActivity.class);
            idle(5000);
            toast(voice, R.string.net_connect_failure);
            VoiceSwitchActivity choose = open(VoiceSwitchActivity.class);
            idle(5000);
            toast(choose, R.string.net_connect_failure);
            StandIn.click(choose.findViewById(R.id.title_bar_tv_add));
            idle(5000);
            toast(choose, R.string.net_connect_failure);
            assertFalse(choose.isFinishing());
        });
    }
}

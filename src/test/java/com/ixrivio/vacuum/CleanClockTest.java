/*
 * Robolectric tests of the schedule screen CleanClockActivity against the cloud and a robot bound
 * through StandIn. robot() signs in, binds the robot, stores it in DeviceHolder and patches
 * ToastUtils, then waits for a GET_TASK answer, so every test starts with the link up. ask sends
 * one DeviceCommander request and pumps the main looper until a reply with the same cmd arrives.
 * The tests use it to compare what the robot holds with the rows, the switches and the copy kept
 * in Prefs. online toggles whether the robot answers, which the tests use to reach the rollback,
 * the no-network panel and the timeout toasts.
 */
package com.ixrivio.vacuum;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.iot.cloud.sdk.api.IotCloudSDK;
import com.iot.cloud.sdk.api.MQTTService;
import com.ixrivio.vacuum.bean.QLRPDataItem;
import com.ixrivio.vacuum.command.DeviceCommander;
import com.ixrivio.vacuum.command.DeviceManager;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.qinglian.cloud.ResultCallback;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.view.CleanClockActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The robot's schedules: listed and cached, switched, deleted, rolled back; no network and timeouts. */
@RunWith(RobolectricTestRunner.class)
public class CleanClockTest {

    /**
     * Drains the main looper after each test, so callbacks queued by a test's last step run before
     * teardown.
     */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Two schedules in the robot's list format: id 0 at 07:30 in mode 1 with repeat 1111100, and
     * id 1 at 21:00 in mode 0 with repeat 0000011. cnt equals the item count, and the tests look
     * for "cnt" and these times in the robot's replies and in Prefs.
     */
    static final String TWO = "{\"name\":\"auto-work\",\"cnt\":2,\"clockInfoItemList\":["
            + "{\"mode\":1,\"id\":0,\"repeat\":\"1111100\",\"status\":true,\"time\":\"07:30\"},"
            + "{\"mode\":0,\"id\":1,\"repeat\":\"0000011\",\"status\":true,\"time\":\"21:00\"}]}";

    /** A fresh user with a fresh robot, held in DeviceHolder as the device list leaves it; the MQTT service running. */
    static DeviceBean robot() {
        // The SDK starts its MQTT service once, from the first App in this JVM: run it as Android would.
        StandIn.runServices();
        // The null check means the service is created at most once, however many tests in the JVM
        // call robot().
        if (IotCloudSDK.getMQTTClientHelper() == null) Robolectric.buildService(MQTTService.class).create();
        StandIn.signIn("secret1");
        String iotId = StandIn.bindRobot();
        // The device list's entry with the bound iotId becomes the current device. If none
        // matches, DeviceHolder keeps whatever it held before.
        for (DeviceBean d : StandIn.<ArrayList<DeviceBean>>call(new DeviceManager()::getDeviceList)) {
            if (d.iotId.equals(iotId)) DeviceHolder.setDevice(d);
        }
        // toasts() must run before any screen shows a toast. schedules() also serves as the wait
        // for the link, since ask retries until a GET_TASK reply comes or fails the test.
        toasts();
        schedules(); // the link to the robot is up
        return DeviceHolder.getDevice();
    }

    /** Sends one schedule request through the app's DeviceCommander (again while the link comes up); the reply's data. */
    static String ask(String cmd, Consumer<DeviceCommander> send) {
        // A new commander per call. Its callback ignores replies whose cmd differs, so pushes for
        // other requests don't end the wait.
        DeviceCommander commander = new DeviceCommander(DeviceHolder.getDevice());
        AtomicReference<String> reply = new AtomicReference<>();
        commander.registerCallback(new ResultCallback<String>() {
            public void onSuccess(String s) {
                QLRPDataItem item = App.getGson().fromJson(s, QLRPDataItem.class);
                if (cmd.equals(item.getCmd())) reply.set(item.getData());
            }

            public void onError(int code, String message) { }
        });
        // At most ten sends, each followed by up to two seconds of pumping, so a reply that never
        // comes fails the assertion after about twenty seconds of real time. If two replies
        // arrive, the later set overwrites the earlier.
        for (int i = 0; i < 10 && reply.get() == null; i++) {
            send.accept(commander);
            long end = System.currentTimeMillis() + 2000;
            while (reply.get() == null && System.currentTimeMillis() < end) pump(50);
        }
        assertTrue("no " + cmd + " reply", reply.get() != null);
        return reply.get();
    }

    static String schedules() {
        // The reply is the robot's schedule list in the same JSON shape as TWO, which the regex
        // and contains checks below rely on.
        return ask("GET_TASK", DeviceCommander::getTask);
    }

    /**
     * Advances the main looper's clock by millis, then sleeps 20 ms of real time so replies
     * arriving on other threads can post before the next pump.
     */
    static void pump(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void online(boolean on) {
        // on=0 takes the robot off line and on=1 brings it back. Nothing here restores it, so a
        // test that calls online(false) keeps the robot off line for its remaining steps.
        StandIn.debug("online?iotId=" + DeviceHolder.getDevice().iotId + "&on=" + (on ? 1 : 0));
    }

    /** ToastUtils makes its one Toast with null text, which Robolectric's Toast refuses: give it one to reuse. */
    static void toasts() {
        try {
            // The private static field toast is replaced by a Toast made here on the application;
            // a missing field fails the test with an AssertionError.
            java.lang.reflect.Field f = com.ixrivio.vacuum.util.ToastUtils.class.getDeclaredField("toast");
            f.setAccessible(true);
            f.set(null, android.widget.Toast.makeText(RuntimeEnvironment.getApplication(), "", android.widget.Toast.LENGTH_SHORT));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static SwipeMenuRecyclerView list(CleanClockActivity a) {
        // Lays the list out on every call, so rows added since the last layout have views.
        return laidOut(a.findViewById(R.id.rec_clean_clock));
    }

    /** The view measured and laid out on a tall screen, so that its rows exist. */
    static <T extends View> T laidOut(T v) {
        // Exact specs of 1080 by 8000 pixels let the RecyclerView bind every row the tests create,
        // with no scrolling.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 8000);
        return v;
    }

    static int rows(CleanClockActivity a) {
        // Counts the adapter's items rather than child views, so it reflects the screen's data
        // even before the next layout.
        return list(a).getOriginAdapter().getItemCount();
    }

    /**
     * Depth-first search for the first view that is of type and, when text is non-null, has
     * exactly that text. A non-null text needs type to be a TextView or subclass for the cast.
     * Returns null when nothing matches.
     */
    static View find(View v, Class<?> type, String text) {
        if (type.isInstance(v) && (text == null || ((TextView) v).getText().toString().equals(text))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void deleteRow(CleanClockActivity a, int position) {
        // The delete button is the parent of the "delete" label. Scrolling the row sideways by the
        // width of the menu that holds the button opens the swipe menu, so the tap reaches a
        // visible button.
        View row = list(a).findViewHolderForAdapterPosition(position).itemView;
        View delete = (View) find(row, TextView.class, a.getString(R.string.delete)).getParent();
        row.scrollTo(((View) delete.getParent()).getWidth(), 0);
        StandIn.click(delete);
    }

    @Test
    public void listSwitchAndDelete() {
        robot();
        // SET_TASK with TWO puts the two schedules on the robot before the screen opens; the robot
        // answers "OK".
        assertEquals("OK", ask("SET_TASK", c -> c.setTask(TWO)));
        CleanClockActivity a = Robolectric.buildActivity(CleanClockActivity.class).setup().get();
        StandIn.await("the robot's two schedules", () -> rows(a) == 2);
        View first = list(a).findViewHolderForAdapterPosition(0).itemView;
        assertTrue(find(first, TextView.class, "07:30") != null);
        assertTrue(find(first, TextView.class, a.getString(R.string.every_weekday)) != null);
        // Opening the screen also caches the robot's list in Prefs under the robot's iotId.
        assertTrue(Prefs.getClockCleanInfo(DeviceHolder.getDevice().iotId).contains("\"21:00\""));

        Switch sw = (Switch) find(first, Switch.class, null);
        StandIn.click(sw);
        // The wait covers both the switch going off and the cached copy being rewritten. The
        // robot's own list is then read back to check that only the 07:30 schedule changed.
        StandIn.await("the switch committed", () -> !a.isFinishing() && sw.isChecked() == false
                && Prefs.getClockCleanInfo(DeviceHolder.getDevice().iotId).contains("\"status\":false"));
        assertTrue(schedules().matches(".*\"status\":false,\"time\":\"07:30\".*\"status\":true,\"time\":\"21:00\".*"));

        deleteRow(a, 1);
        // Deleting row 1, the 21:00 schedule, must leave one row, and the robot's list must lose
        // that time and report cnt 1.
        StandIn.await("the delete committed", () -> rows(a) == 1 && !schedules().contains("21:00"));
        assertTrue(schedules().contains("\"cnt\":1"));
    }

    @Test
    public void failedUploadRollsBack() {
        robot();
        assertEquals("OK", ask("SET_TASK", c -> c.setTask(TWO)));
        CleanClockActivity a = Robolectric.buildActivity(CleanClockActivity.class).setup().get();
        StandIn.await("the robot's two schedules", () -> rows(a) == 2);
        // With the robot off line the delete upload gets no answer. After 5.1 s of looper time the
        // screen gives up, toasts the failure and restores both rows and the cached cnt 2.
        online(false);
        deleteRow(a, 0);
        pump(5100);
        assertEquals(a.getString(R.string.net_connect_failure), ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(a));
        assertTrue(Prefs.getClockCleanInfo(DeviceHolder.getDevice().iotId).contains("\"cnt\":2"));
    }

    @Test
    public void cachedListNoNetworkAndTimeout() {
        robot();
        String iotId = DeviceHolder.getDevice().iotId;
        // A cached list is saved first so the screen has rows to show with no network.
        Prefs.saveClockCleanInfo(iotId, TWO);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(RuntimeEnvironment.getApplication().CONNECTIVITY_SERVICE);
        android.net.NetworkInfo net = cm.getActiveNetworkInfo();
        // The real network info is kept for later; setting null leaves the app with no active
        // network.
        shadowOf(cm).setActiveNetworkInfo(null);
        CleanClockActivity a = Robolectric.buildActivity(CleanClockActivity.class).setup().get();
        // The rows come from the cache at once, before any reply.
        assertEquals(2, rows(a));
        pump(100);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rel_no_net_show).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lin_clean_clock).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(net);
        StandIn.click(a.findViewById(R.id.btn_reload));
        // With the network back, reload fetches the robot's list. It is empty because this test
        // never set any schedules on the fresh robot, so the no-schedule panel shows.
        StandIn.await("the robot's empty list", () -> a.findViewById(R.id.lin_no_clock).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lin_clean_clock).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rel_no_net_show).getVisibility());

        // opened again without the network; the robot is off line when the user reloads: the fetch times out
        shadowOf(cm).setActiveNetworkInfo(null);
        CleanClockActivity b = Robolectric.buildActivity(CleanClockActivity.class).setup().get();
        pump(100);
        shadowOf(cm).setActiveNetworkInfo(net);
        online(false);
        StandIn.click(b.findViewById(R.id.btn_reload));
        pump(5100);
        assertEquals(b.getString(R.string.get_cloud_message_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, b.findViewById(R.id.lin_clean_clock).getVisibility());
        // The cache now holds cnt 0, the empty list fetched by the first reload, instead of the
        // cnt 2 saved at the start.
        assertTrue(Prefs.getClockCleanInfo(iotId).contains("\"cnt\":0"));
    }
}

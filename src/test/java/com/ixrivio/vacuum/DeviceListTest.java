/*
 * Drives the robot list screen under Robolectric: each test signs in, binds a robot through
 * StandIn, opens the screen with open, then polls with StandIn.await until a row's status, a
 * dialog or a view's visibility changes. The static helpers row, status, icon and tap find a
 * robot's row by its shown name and read or click it, and started reads the intents the app
 * launched. Every opened screen is kept in opened so that leave can unregister it from the default
 * EventBus after each test. Robot state, such as online or firmware version, is changed through
 * StandIn.debug before the screen reacts to it.
 */
package com.ixrivio.vacuum;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.ixrivio.vacuum.bean.CleanInfoItem;
import com.ixrivio.vacuum.dialog.ProvicyDialog;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.IntentKeys;
import com.ixrivio.vacuum.view.DeviceListAcitity;
import com.ixrivio.vacuum.view.FirmwareUpdateActivty;
import com.ixrivio.vacuum.view.RobotDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: the user's robots, their clean info, refreshing, opening and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    /** The home screen as the app opens it after login (its update check needs storage, which the user may allow). */
    static DeviceListAcitity open(boolean storage) {
        // Storage is granted before the activity is built, so the grant is already in place when
        // setup runs the screen's start-up checks; tests passing false never see the update
        // check's privacy dialog.
        if (storage) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // setup takes the activity through create, start and resume, so the list's first load
        // begins here.
        DeviceListAcitity list = Robolectric.buildActivity(DeviceListAcitity.class).setup().get();
        // Recorded before any waiting, so leave still unregisters the screen when the test later
        // fails.
        opened.add(list);
        StandIn.runServices();
        return list;
    }

    /**
     * Static so that the static open can add to it; shared by every test in the class and emptied
     * by leave after each one.
     */
    static final List<DeviceListAcitity> opened = new ArrayList<>();

    /**
     * The home screen ends the process when destroyed, so a test leaves it: it stops hearing events
     * (each one left would restart the LAN listener on every listener error).
     */
    @After
    public void leave() {
        // Assumes each screen registered itself with the default bus; clear keeps one test's
        // screens out of the next test's loop.
        for (DeviceListAcitity list : opened) EventBus.getDefault().unregister(list);
        opened.clear();
    }

    /** A robot bound to the signed-in user (again when another helper's test took the same one). */
    static String bindRobot() {
        // At most four attempts (i from 0 to 3): an AssertionError whose message contains -231 is
        // retried, any other is rethrown at once, and the fourth failure is rethrown whatever its
        // message.
        for (int i = 0; ; i++) {
            try {
                return StandIn.bindRobot();
            } catch (AssertionError e) {
                if (i == 3 || !e.getMessage().contains("-231")) throw e;
            }
        }
    }

    /** The list's row (the swipe layout) of the robot, by the stand-in's name for it, or null. */
    static View row(DeviceListAcitity list, String iotId) {
        // Walks only the container's current child views, so a row that is not laid out is not
        // found and the result is null.
        ViewGroup rows = list.findViewById(R.id.rec_device_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView n = rows.getChildAt(i).findViewById(R.id.tv_device_name);
            // A row matches when its name is "Robot " plus the id's last four characters, e.g. an
            // id ending in ab12 matches "Robot ab12"; children with no name view are skipped.
            if (n != null && n.getText().toString().equals("Robot " + iotId.substring(iotId.length() - 4))) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    static String status(DeviceListAcitity list, String iotId) {
        View row = row(list, iotId);
        // Null when the row is absent, which callers use both to wait for a row to appear and to
        // prove it gone.
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_device_online_status)).getText().toString();
    }

    static int icon(DeviceListAcitity list, String iotId) {
        // Returns the resource id the row's drawable was created from, so tests compare it with
        // mipmap ids; the row must exist or this throws.
        return shadowOf(((ImageView) row(list, iotId).findViewById(R.id.iv_device_list_item)).getDrawable())
                .getCreatedFromResId();
    }

    /** Taps the row's content, as a finger does; the activity it started, skipping permission requests. */
    static Intent tap(DeviceListAcitity list, String iotId) {
        // Clicks the icon's parent rather than the icon itself, the row content a finger lands on.
        StandIn.click(((View) row(list, iotId).findViewById(R.id.iv_device_list_item).getParent()));
        // Null when the click started nothing, as for an offline robot or when a dialog is shown
        // instead.
        return started();
    }

    static boolean visible(DeviceListAcitity list, int id) {
        return list.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listShowsTheRobotAndOpensItWithItsPolledCleanInfo() {
        StandIn.signIn("secret1");
        String iotId = bindRobot();
        DeviceListAcitity list = open(true);
        StandIn.await("the robot's row", () -> list.getString(R.string.online).equals(status(list, iotId)));
        // the update check asks first to agree to the newer privacy policy
        StandIn.await("the privacy policy dialog", () -> ShadowDialog.getLatestDialog() instanceof ProvicyDialog);
        // Accepting the policy lets the update check go on and fetch the firmware list asserted
        // below.
        StandIn.click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        // the 3-second CLEAN_INFO poll: the stand-in robot is charging (status 12) with a full battery
        CleanInfoItem[] info = new CleanInfoItem[1];
        // The tap is repeated on every poll because each tap starts a fresh intent; only once both
        // the clean-info poll and the update check have arrived does the intent carry status 12
        // and the version list.
        StandIn.await("clean info from the robot", () -> {
            Intent i = tap(list, iotId);
            assertEquals(RobotDetailActivity.class.getName(), i.getComponent().getClassName());
            info[0] = i.getParcelableExtra(IntentKeys.cleanInfo);
            // the robot firmware versions this app version works with, from the app-update check
            return "12".equals(info[0].getCleanStatus())
                    && "02.09.00,02.10.00".equals(i.getStringExtra(IntentKeys.curAppBackupDeviceList));
        });
        assertEquals("100", info[0].getLeftBattery());
        // The tapped robot is also kept as DeviceHolder's current device.
        assertEquals(iotId, DeviceHolder.getDevice().iotId);
    }

    @Test
    public void aRobotGoingOfflineAndBackRefreshesTheList() {
        StandIn.signIn("secret1");
        String iotId = bindRobot();
        DeviceListAcitity list = open(false);
        StandIn.await("the robot on line", () -> list.getString(R.string.online).equals(status(list, iotId)));
        // The finally puts the robot back on line even when an assertion fails, so later tests do
        // not find it offline.
        try {
            StandIn.debug("online?iotId=" + iotId + "&on=0");
            StandIn.await("the robot off line", () -> list.getString(R.string.offline).equals(status(list, iotId)));
            // An offline robot's row switches to the disabled icon.
            assertEquals(R.mipmap.ic_gcrobot_item_icon_disable, icon(list, iotId));
            // Tapping an offline row starts no activity; the screen only shows a toast.
            assertNull(tap(list, iotId));
            assertEquals(list.getString(R.string.offline_device), ShadowToast.getTextOfLatestToast());
        } finally {
            StandIn.debug("online?iotId=" + iotId + "&on=1");
        }
        // The list updates by itself when the robot returns; nothing is pulled or reopened.
        StandIn.await("the robot back on line", () -> list.getString(R.string.online).equals(status(list, iotId)));
        assertEquals(R.mipmap.ic_gcrobot_item_icon_enable, icon(list, iotId));
    }

    @Test
    public void deletingARobotUnbindsItAtTheCloudAndEmptiesTheList() {
        StandIn.signIn("secret1");
        String iotId = bindRobot();
        DeviceListAcitity list = open(false);
        StandIn.await("the robot's row", () -> status(list, iotId) != null);
        // the swipe menu's Delete item, then the confirmation
        SwipeMenuLayout swiped = (SwipeMenuLayout) row(list, iotId);
        // Opens with zero duration, but the layout still moves only through its scroller, so the
        // wait calls computeScroll on each poll since nothing draws the view here.
        swiped.smoothOpenRightMenu(0);
        StandIn.await("the open menu", () -> {
            swiped.computeScroll();
            return swiped.isRightMenuOpen();
        });
        ViewGroup menu = swiped.findViewById(R.id.swipe_right);
        // The right menu's first child is the Delete item.
        StandIn.click(((ViewGroup) menu.getChildAt(0)));
        StandIn.click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        // rel_no_gcrobot is the view shown when the list has no robots.
        StandIn.await("the empty list", () -> visible(list, R.id.rel_no_gcrobot));
        assertNull(row(list, iotId));
        // (?s) lets the dots span lines; the robot's entry must read its id, two
        // whitespace-separated fields, then the literal null once the cloud has unbound it.
        StandIn.await("the cloud's unbinding", () -> StandIn.debug("robots").contains(iotId + " ")
                && StandIn.debug("robots").matches("(?s).*" + iotId + " \\S+ \\S+ null .*"));
    }

    @Test
    public void noNetworkShowsItsViewAndReloadBringsBackTheEmptyList() {
        StandIn.signIn("secret1");
        // The current network info is kept so the same object can be restored before reload.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo net = cm.getActiveNetworkInfo();
        // With no active network the screen opens on its no-network view.
        shadowOf(cm).setActiveNetworkInfo(null);
        DeviceListAcitity list = open(false);
        StandIn.await("the no-network view", () -> visible(list, R.id.rel_no_net_show));
        // The list itself is hidden, not only covered, while the no-network view shows.
        assertEquals(View.GONE, list.findViewById(R.id.refresh_layout_device_list).getVisibility());
        // The network is restored before the click, so the reload finds it available.
        shadowOf(cm).setActiveNetworkInfo(net);
        StandIn.click(list.findViewById(R.id.btn_reload));
        // No robot was bound in this test, so the list returns empty.
        StandIn.await("the empty list again", () -> !visible(list, R.id.rel_no_net_show)
                && visible(list, R.id.refresh_layout_device_list) && visible(list, R.id.rel_no_gcrobot));
    }

    /** Whether the latest dialog shows the text. */
    static boolean dialogShows(String text) {
        // isShowing is checked too, since a dismissed dialog can remain the latest one recorded.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    static boolean shows(View view, String text) {
        // Depth-first search for a TextView whose text equals the string exactly; buttons count as
        // well, since Button extends TextView.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void theFirmwareVersionGateAsksForTheRightUpdate() {
        StandIn.signIn("secret1");
        String iotId = bindRobot();
        // older than the firmware versions this app works with (02.09.00 to 02.10.00)
        StandIn.debug("version?iotId=" + iotId + "&v=02.08.00");
        // Storage is granted so the update check runs and the version gate can apply.
        DeviceListAcitity list = open(true);
        StandIn.await("the privacy policy dialog", () -> ShadowDialog.getLatestDialog() instanceof ProvicyDialog);
        StandIn.click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        Intent[] tapped = new Intent[1];
        // Taps only once the row exists; each tap should start nothing because the gate shows the
        // firmware dialog instead, and the last result is kept for the null check below.
        StandIn.await("the robot update dialog", () -> {
            if (status(list, iotId) != null) tapped[0] = tap(list, iotId);
            return dialogShows(list.getString(R.string.device_force_update));
        });
        assertNull(tapped[0]);
        StandIn.click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        // Accepting the dialog opens the firmware screen for the tapped robot.
        assertEquals(FirmwareUpdateActivty.class.getName(), started().getComponent().getClassName());
        assertEquals(iotId, DeviceHolder.getDevice().iotId);

        // newer than those: the app must be updated; the list learns of it when pulled down
        StandIn.debug("version?iotId=" + iotId + "&v=02.11.00");
        // Triggers pull-to-refresh without a gesture by reading the layout's private mListener
        // field by reflection and calling it directly.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(
                list.findViewById(R.id.refresh_layout_device_list), "mListener");
        pull.onRefresh();
        // Taps on every poll because the refreshed versions arrive asynchronously; with firmware
        // newer than the supported range the dialog asks for an app update instead.
        StandIn.await("the app update dialog", () -> {
            tapped[0] = tap(list, iotId);
            return dialogShows(list.getString(R.string.app_force_update));
        });
        assertNull(tapped[0]);
    }

    /** The activity the app started last, skipping permission requests. */
    static Intent started() {
        // getNextStartedActivity removes each intent as it is read, so this consumes the queue;
        // intents without a component, which permission requests use, are dropped, and null means
        // none were left.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) return i;
        }
        return null;
    }
}

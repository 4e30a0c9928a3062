/*
 * Exercises the robot's home screen. open signs in a new user through StandIn, runs the MQTT
 * service the sign-in started and binds a robot. openFromList then loads products and devices
 * through DeviceManager into DeviceHolder, launches RobotDetailActivity with a starting clean
 * record, and waits until the robot's own status replaces it. The static iotId, controller and
 * opened are shared with ManCtrlTest and reused on every open; leave closes every controller
 * collected in opened. Tests tap through StandIn.click, push faults and online changes through
 * StandIn.debug, and poll the screen with StandIn.await.
 */
package com.ixrivio.vacuum;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrivio.vacuum.bean.CleanInfoItem;
import com.ixrivio.vacuum.command.DeviceManager;
import com.ixrivio.vacuum.popup.AbnormalPopup;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.IntentKeys;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.util.StoragePaths;
import com.ixrivio.vacuum.view.RobotDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The robot's home screen against the stand-in robot, opened as the device list opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class RobotDetailTest {

    /**
     * The iotId of the robot bound last; the fault and online debug queries are built from it.
     */
    static String iotId;
    /**
     * openFromList overwrites this each time, so it holds the newest home screen only.
     */
    static ActivityController<RobotDetailActivity> controller;
    /**
     * Static, so it spans tests; leave empties it after closing each entry, including a second
     * home screen opened within one test.
     */
    static final List<ActivityController<RobotDetailActivity>> opened = new ArrayList<>();

    /**
     * The device list cannot be destroyed (it ends the process): it stops hearing events instead. The robot's
     * screens close, as its pushes (it may still be at work) would otherwise lay them out in the next test's start.
     */
    @After
    public void leave() {
        new DeviceListTest().leave();
        // close destroys each home screen, so its pushes stop updating views.
        for (ActivityController<RobotDetailActivity> c : opened) c.close();
        opened.clear();
    }

    /** A fresh user with one robot, picked on the device list as the app does (DeviceHolder, extras). */
    static RobotDetailActivity open() {
        StandIn.signIn("secret1");
        // Runs the MQTT service queued by the sign-in, before the robot is bound.
        StandIn.runServices();
        iotId = StandIn.bindRobot();
        return openFromList();
    }

    static RobotDetailActivity openFromList() {
        DeviceManager devices = new DeviceManager();
        // Products are set before the device, and call blocks until the cloud answers or fails.
        DeviceHolder.setProducts(StandIn.call(devices::getProductList));
        for (DeviceBean d : StandIn.<ArrayList<DeviceBean>>call(devices::getDeviceList)) {
            // Only the device whose iotId matches is held; if none matches, DeviceHolder keeps
            // whatever it held before.
            if (d.iotId.equals(iotId)) DeviceHolder.setDevice(d);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RobotDetailActivity.class);
        // The fourth value, "50", is the battery level the screen shows before the robot reports.
        intent.putExtra(IntentKeys.cleanInfo, new CleanInfoItem("0", "0.0", "0", "50", "1"));
        intent.putExtra(IntentKeys.isRtsp, false);
        controller = Robolectric.buildActivity(RobotDetailActivity.class, intent).setup();
        opened.add(controller);
        RobotDetailActivity screen = controller.get();
        // Runs any service queued while the screen started.
        StandIn.runServices();
        // The robot's status counts as arrived once the battery no longer reads 50, so a robot
        // that really reports 50 would time out here after 60 s.
        StandIn.await("the robot's status", () -> !text(screen, R.id.tv_battery_capacity).equals("50"));
        return screen;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A tap, then the main looper runs (the click debouncer lets the next tap through). */
    static void click(android.app.Activity a, int id) {
        click(a.findViewById(id));
    }

    static void click(View v) {
        StandIn.click(v);
    }

    /**
     * Checks that the latest dialog is showing and that the first child of its dialog_container
     * reads the given string; the dialog is returned so its buttons can be tapped.
     */
    static Dialog dialogSaying(int message) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        assertEquals(string(message), ((TextView) ((android.view.ViewGroup) d.findViewById(R.id.dialog_container)).getChildAt(0)).getText().toString());
        return d;
    }

    @Test
    public void liveStatusAndMapFromTheRobot() {
        RobotDetailActivity screen = open(); // battery 50 from the list, then 100 from ALL_INFO
        // By now ALL_INFO has replaced the 50 with 100.
        assertEquals("100", text(screen, R.id.tv_battery_capacity));
        assertEquals(string(R.string.start_clean), text(screen, R.id.tv_clean_control));
        StandIn.await("the map in the photo view",
                () -> ((android.widget.ImageView) screen.findViewById(R.id.iv_photo)).getDrawable() != null);
    }

    @Test
    public void startPauseGoChargeAndStopCharging() {
        RobotDetailActivity screen = open();
        click(screen, R.id.lin_clean_control);
        // The clean button's label flips between pause_clean while running and start_clean while
        // idle or paused.
        StandIn.await("cleaning", () -> text(screen, R.id.tv_clean_control).equals(string(R.string.pause_clean)));
        click(screen, R.id.lin_clean_control);
        StandIn.await("paused", () -> text(screen, R.id.tv_clean_control).equals(string(R.string.start_clean)));
        click(screen, R.id.lin_charge_control);
        // The charge button uses the same pause_clean label while the robot heads for the dock.
        StandIn.await("going to the dock", () -> text(screen, R.id.tv_charge_control).equals(string(R.string.pause_clean)));
        click(screen, R.id.lin_charge_control);
        StandIn.await("stopped", () -> text(screen, R.id.tv_charge_control).equals(string(R.string.start_charge)));
        // the robot stands idle off the dock (status 0): a home opened on it shows no charging icon
        assertFalse(openFromList().findViewById(R.id.iv_battery_charging).isShown());
    }

    @Test
    public void areaAndTimeMoveWhileItCleans() {
        RobotDetailActivity screen = open();
        // Both values are read before the start, so any later change shows progress.
        String area = text(screen, R.id.tv_clean_area), time = text(screen, R.id.tv_clean_time);
        click(screen, R.id.lin_clean_control);
        StandIn.await("the robot's progress", () -> !text(screen, R.id.tv_clean_area).equals(area)
                && !text(screen, R.id.tv_clean_time).equals(time));
    }

    @Test
    public void spotCleanNeedsFirmware0209() {
        RobotDetailActivity screen = open();
        // The version is set directly on the held device: 02.08.05 leads to the forced-update
        // dialog, 02.09.00 to the spot-clean confirmation.
        DeviceHolder.getDevice().cloudDevice.moduleVersion = "02.08.05";
        click(screen, R.id.iv_fix_point_clean);
        StandIn.click(dialogSaying(R.string.device_force_update).findViewById(R.id.positiveButton));
        // The looper runs so that the dialog's button handling finishes before the version
        // changes.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DeviceHolder.getDevice().cloudDevice.moduleVersion = "02.09.00";
        click(screen, R.id.iv_fix_point_clean);
        StandIn.click(dialogSaying(R.string.fix_point_clean_message).findViewById(R.id.positiveButton));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StandIn.await("spot cleaning", () -> screen.findViewById(R.id.pro_fix_point_clean).getVisibility() == View.VISIBLE);
    }

    @Test
    public void suctionLevelHighThenLow() {
        RobotDetailActivity screen = open();
        View level = screen.findViewById(R.id.circle_menu_open);
        click(screen, R.id.circle_menu_open);
        click(screen, R.id.circle_menu_modeh);
        StandIn.await("high suction", () -> shadowOf(level.getBackground()).getCreatedFromResId() == R.drawable.btn_blower_used_h_selector);
        click(screen, R.id.circle_menu_model);
        StandIn.await("low suction", () -> shadowOf(level.getBackground()).getCreatedFromResId() == R.drawable.btn_blower_used_l_selector);
    }

    @Test
    public void liveVideoFullScreenSnapshotAndRecording() {
        // The snapshot and the recording write files, so storage permission is granted before the
        // screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RobotDetailActivity screen = open();
        click(screen, R.id.lin_play_control);
        assertEquals(string(R.string.close_video), text(screen, R.id.tv_video_control));
        StandIn.await("the stream's address", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // This prompt appears on mobile data; confirming it lets the stream start.
        StandIn.click(dialogSaying(R.string.net_flow_mode_hint).findViewById(R.id.positiveButton));
        shadowOf(android.os.Looper.getMainLooper()).idle(); // on mobile data
        click(screen, R.id.iv_capture_pic);
        StandIn.await("the snapshot", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith(string(R.string.capture_pic_path)));
        // The file path is the toast text minus its capture_pic_path prefix.
        File pic = new File(ShadowToast.getTextOfLatestToast().substring(string(R.string.capture_pic_path).length()));
        assertTrue(pic.length() > 0);
        click(screen, R.id.iv_capture_video);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_rec).getVisibility());
        click(screen, R.id.iv_capture_video);
        assertEquals(string(R.string.save_rec_to_path) + StoragePaths.getDcimDir() + "/trifopic/", ShadowToast.getTextOfLatestToast());
        File[] videos = new File(StoragePaths.getDcimDir() + "/trifopic/").listFiles((d, n) -> n.endsWith(".mp4"));
        // Exactly one .mp4 is expected in the trifopic folder under DCIM.
        assertEquals(1, videos.length);
        click(screen, R.id.iv_switch_half_full_sreen);
        // Full screen asks for landscape and hides the action bar; the back button returns to
        // portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        assertEquals(View.GONE, screen.findViewById(R.id.lin_robot_detail_actionbar).getVisibility());
        click(screen, R.id.iv_play_back);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        click(screen, R.id.lin_play_control);
        assertEquals(string(R.string.open_video), text(screen, R.id.tv_video_control));
    }

    @Test
    public void robotErrorsPopUpAndClear() {
        RobotDetailActivity screen = open();
        // Four fault codes put the robot in state 20.
        StandIn.debug("fault?iotId=" + iotId + "&errors=7,8,5,6");
        StandIn.await("the error popup", () -> latestPopup() instanceof AbnormalPopup && latestPopup().isShowing());
        click(screen, R.id.iv_manctrol); // no manual control in state 20
        assertEquals(string(R.string.error_manctrl_open), ShadowToast.getTextOfLatestToast());
        // four codes, three texts: bumper 5 and 6 share one
        assertEquals(3, ((android.support.v7.widget.RecyclerView) latestPopup().getContentView()
                .findViewById(R.id.rec_abnormal)).getAdapter().getItemCount());
        // An empty error list clears the faults.
        StandIn.debug("fault?iotId=" + iotId + "&errors=");
        StandIn.await("the popup gone", () -> !latestPopup().isShowing());
    }

    @Test
    public void offlineAndBackOnline() {
        StandIn.signIn("secret1");
        StandIn.runServices();
        iotId = StandIn.bindRobot();
        // The device list is built directly and added to DeviceListTest.opened, so its leave
        // handles this screen as well.
        DeviceListTest.opened.add(Robolectric.buildActivity(com.ixrivio.vacuum.view.DeviceListAcitity.class).setup().get()); // re-posts the robot's presence
        // Waits until the list has loaded the products before the home screen is opened.
        StandIn.await("the device list", () -> DeviceHolder.getProducts() != null);
        RobotDetailActivity screen = openFromList();
        click(screen, R.id.lin_clean_control);
        StandIn.await("cleaning", () -> text(screen, R.id.tv_clean_control).equals(string(R.string.pause_clean)));
        StandIn.debug("online?iotId=" + iotId + "&on=0");
        // Going offline disables the clean button and shows a popup, kept here to check that it
        // hides again.
        StandIn.await("offline", () -> !screen.findViewById(R.id.lin_clean_control).isEnabled());
        PopupWindow offline = latestPopup();
        assertTrue(offline.isShowing());
        StandIn.debug("online?iotId=" + iotId + "&on=1");
        StandIn.await("back online", () -> !offline.isShowing());
        assertTrue(screen.findViewById(R.id.lin_clean_control).isEnabled());
        // After reconnecting, the robot's report must show the run still going.
        StandIn.await("the run reported", () -> text(screen, R.id.tv_clean_control).equals(string(R.string.pause_clean)));
        click(screen, R.id.lin_clean_control);
        StandIn.await("paused", () -> text(screen, R.id.tv_clean_control).equals(string(R.string.start_clean)));
    }

    static PopupWindow latestPopup() {
        // The latest popup the application shows, from any screen.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void firmwareBadgeWhenTheCloudOffersAnUpdate() {
        RobotDetailActivity screen = open();
        StandIn.await("the badge", () -> screen.findViewById(R.id.iv_device_upgrade_dot).getVisibility() == View.VISIBLE);
        // The update badge goes with a stored flag for this iotId.
        assertTrue(Prefs.getFlag(iotId));
    }

    @Test
    public void tipsOverlayOnceThenGone() {
        RobotDetailActivity screen = open();
        View tips = screen.findViewById(R.id.rel_app_use_tips);
        // The tips overlay is shown on open; the first tap reveals the blower tip and the second
        // hides the overlay.
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_blower_tips).getVisibility());
        click(tips);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_blower_tips).getVisibility());
        click(tips);
        assertEquals(View.GONE, tips.getVisibility());
        // The stored flag is false once the tips have been seen.
        assertFalse(Prefs.isTipsDetailPage());
    }
}

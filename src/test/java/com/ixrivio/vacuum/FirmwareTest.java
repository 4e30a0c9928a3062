/*
 * Tests FirmwareUpdateActivty on a robot prepared by CleanClockTest.robot: open sets the app
 * language, builds the screen, waits until the new version is shown and the start button enabled,
 * checks the current version and the translated description, and pumps 3.5 s so the screen's
 * periodic round has run. start clicks the button and waits for the upgrading text. The tests then
 * follow success, the five-minute failure, the back-press confirmation and the refusal while the
 * robot is off the dock. settle idles the main looper after each test so posted work does not leak
 * into the next.
 */
package com.ixrivio.vacuum;

import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrivio.vacuum.command.RobotCommander;
import com.ixrivio.vacuum.qinglian.cloud.ResultCallback;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.view.FirmwareUpdateActivty;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The robot's firmware: versions, the upgrade over MQTT with its progress, success, the 5-minute failure and abort. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareTest {

    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(FirmwareUpdateActivty a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The screen as the robot's settings open it, once it has found the new version and heard the robot charging. */
    static FirmwareUpdateActivty open(int language, String description) {
        // The robot is prepared before the activity is built; the off-dock test later reads it
        // back through DeviceHolder.getDevice.
        CleanClockTest.robot();
        // The language index picks the description: the tests pair 1 with English, 0 with Chinese
        // and 2 with German.
        Prefs.setLanguage(language);
        FirmwareUpdateActivty a = Robolectric.buildActivity(FirmwareUpdateActivty.class).setup().get();
        StandIn.await("the new version", () -> text(a, R.id.tv_new_firm_version).equals("02.10.00")
                && a.findViewById(R.id.btn_start_firm_update).isEnabled());
        assertEquals("02.09.00", text(a, R.id.tv_cur_firm_version));
        assertEquals(description, text(a, R.id.justTv_upgrade_info));
        CleanClockTest.pump(3500); // the screen's 3-second round has run
        return a;
    }

    static void start(FirmwareUpdateActivty a) {
        StandIn.click(a.findViewById(R.id.btn_start_firm_update));
        // Returns only once the robot has accepted the upgrade and the screen shows upgrading.
        StandIn.await("the robot upgrading", () -> text(a, R.id.tv_upgrade_result).equals(a.getString(R.string.upgrading)));
    }

    @Test
    public void upgradeUntilTheRobotReportsTheNewVersion() {
        FirmwareUpdateActivty a = open(1, "Better cleaning paths");
        start(a);
        // The robot reports a restart before success, and both texts must appear in that order.
        StandIn.await("the robot restarting", () -> text(a, R.id.tv_upgrade_result).equals(a.getString(R.string.ota_reboot)));
        StandIn.await("the upgrade finished", () -> text(a, R.id.tv_upgrade_result).equals(a.getString(R.string.update_success)));
        StandIn.await("the new current version", () -> text(a, R.id.tv_cur_firm_version).equals("02.10.00"));
        assertEquals(a.getString(R.string.complete), ((Button) a.findViewById(R.id.btn_start_firm_update)).getText().toString());

        // A second screen built after success shows that no upgrade is needed, since the robot now
        // reports 02.10.00.
        FirmwareUpdateActivty again = Robolectric.buildActivity(FirmwareUpdateActivty.class).setup().get();
        StandIn.await("no need", () -> text(again, R.id.tv_firm_no_need_upgrade).equals(a.getString(R.string.firmware_no_need_upgrade)));
    }

    @Test
    public void noNewVersionInFiveMinutesFails() {
        FirmwareUpdateActivty a = open(0, "提升清扫效率");
        start(a);
        // Moves the app's clock past the full five minutes (300 000 ms) in one pump, after which
        // the failure text must be visible.
        CleanClockTest.pump(300_000);
        TextView failure = a.findViewById(R.id.tv_upgrade_result_failure);
        assertEquals(View.VISIBLE, failure.getVisibility());
        assertEquals(a.getString(R.string.update_failure), failure.getText().toString());
        // After failure the same button ends the screen instead of retrying.
        StandIn.click(a.findViewById(R.id.btn_start_firm_update));
        assertTrue(a.isFinishing());
    }

    @Test
    public void backDuringTheUpgradeAsksBeforeItStops() {
        FirmwareUpdateActivty a = open(2, "Bessere Reinigungswege");
        start(a);
        // Back during an upgrade asks first; the negative button keeps the screen and the upgrade
        // going.
        a.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        StandIn.click(dialog.findViewById(R.id.negativeButton));
        assertFalse(a.isFinishing());
        a.onBackPressed();
        // The positive button confirms stopping and finishes the screen.
        StandIn.click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        assertTrue(a.isFinishing());
    }

    @Test
    public void noUpgradeWhileTheRobotIsOffTheDock() throws Exception {
        // RobotDetailActivity's robotStatusCode is static, so set takes null as its target; the
        // value stays set for later code in the same JVM.
        java.lang.reflect.Field last = com.ixrivio.vacuum.view.RobotDetailActivity.class.getDeclaredField("robotStatusCode");
        last.setAccessible(true);
        last.set(null, 0); // the robot screen saw it off the dock too
        FirmwareUpdateActivty a = open(1, "Better cleaning paths");
        RobotCommander robot = new RobotCommander(DeviceHolder.getDevice());
        AtomicBoolean cleaning = new AtomicBoolean();
        robot.registerCallback(new ResultCallback<String>() {
            public void onSuccess(String s) {
                // Only a CLEAN_INFO reply whose data begins with "1;" counts as the robot
                // cleaning.
                if (s.contains("\"CLEAN_INFO\",\"data\":\"1;")) cleaning.set(true);
            }

            public void onError(int code, String message) { }
        });
        // Changes the robot's state so its CLEAN_INFO reports cleaning; the wait below confirms it
        // through the callback.
        robot.setCleanStateZero();
        StandIn.await("the screen hearing the robot clean", cleaning::get);
        CleanClockTest.pump(50); // the screen's copy of that answer
        StandIn.click(a.findViewById(R.id.btn_start_firm_update));
        // Start is refused with a toast while the robot is not charging.
        assertEquals(a.getString(R.string.firmupdate_not_batterying), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The screen's status never moves to the upgrade-start text.
        assertFalse(text(a, R.id.tv_upgrade_result).equals(a.getString(R.string.start_upgrade)));
    }
}

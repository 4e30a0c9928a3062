/*
 * Drives the manual-control screen against the robot served by StandIn. Each test goes through
 * enter, which opens the robot's home screen with RobotDetailTest.open, taps the manual-control
 * icon, builds ManCtrlActivity from the intent the home screen started, and waits for its map
 * grid. The helpers then send raw touch events to the joystick or the point-selection overlay, and
 * the robot's trail position in MapGrid shows whether and where it moved. The home screen's
 * controller is the static one in RobotDetailTest, so it is paused and stopped while manual
 * control runs and restarted afterwards, and cleanup is left to RobotDetailTest.
 */
package com.ixrivio.vacuum;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixrivio.vacuum.bean.MapGrid;
import com.ixrivio.vacuum.util.IntentKeys;
import com.ixrivio.vacuum.util.MapGridParser;
import com.ixrivio.vacuum.view.JoystickView;
import com.ixrivio.vacuum.view.ManCtrlActivity;
import com.ixrivio.vacuum.view.MapBitmapView;
import com.ixrivio.vacuum.view.RobotDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.ixrivio.vacuum.RobotDetailTest.click;
import static com.ixrivio.vacuum.RobotDetailTest.string;
import static com.ixrivio.vacuum.RobotDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Manual control, entered from the robot's home screen once the robot reports state 14. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class ManCtrlTest {

    /**
     * Both are kept so that enterDriveAndLeave can hand the manual screen's result back to this
     * same home screen, together with the intent that started it.
     */
    RobotDetailActivity home;
    Intent started;

    @After
    public void leave() {
        // RobotDetailTest.leave is an instance method, so a new instance runs it; it closes every
        // home screen this test opened.
        new RobotDetailTest().leave();
    }

    ActivityController<ManCtrlActivity> enter() {
        home = RobotDetailTest.open();
        click(home, R.id.iv_manctrol);
        // getNextStartedActivity takes one entry off the queue per call, so the condition keeps
        // polling until an intent arrives that has a component set.
        StandIn.await("manual control opened", () -> (started = shadowOf(home).getNextStartedActivity()) != null
                && started.getComponent() != null); // after the storage permission request
        assertEquals(ManCtrlActivity.class.getName(), started.getComponent().getClassName());
        // The default passed is true, so an intent without the extra also fails this check.
        assertFalse(started.getBooleanExtra(IntentKeys.needPlay, true));
        RobotDetailTest.controller.pause().stop(); // the home screen goes to the back
        // setup takes the activity through create, start and resume, so it is on screen before the
        // map is awaited.
        ActivityController<ManCtrlActivity> manual = Robolectric.buildActivity(ManCtrlActivity.class, started).setup();
        // Later steps read the trail coordinates from this grid, and grid returns null until the
        // map has arrived.
        StandIn.await("the map", () -> grid(manual.get()) != null);
        return manual;
    }

    static MapGrid grid(ManCtrlActivity screen) {
        return ((MapBitmapView) screen.findViewById(R.id.manctrl_mapview)).getMapGrid();
    }

    /**
     * Down time and event time are both the current uptime and the meta state is 0; x and y are in
     * the touched view's own coordinates.
     */
    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** The stick held to the right (sector 1: ANGLE:1), then let go (ANGLE:0). */
    static void driveRight(ManCtrlActivity screen) {
        JoystickView stick = screen.findViewById(R.id.joystickView);
        // The press lands at the stick's right edge, level with its centre: on a 200×200 stick
        // that is (200, 100), straight right of the centre.
        touch(stick, MotionEvent.ACTION_DOWN, stick.getWidth(), stick.getHeight() / 2f);
        // The stick is held for 100 ms of looper time before it is let go.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        touch(stick, MotionEvent.ACTION_UP, stick.getWidth(), stick.getHeight() / 2f);
    }

    @Test
    public void enterDriveAndLeave() {
        ActivityController<ManCtrlActivity> manual = enter();
        ManCtrlActivity screen = manual.get();
        double x = grid(screen).getTrailX();
        driveRight(screen);
        // One cell is expected to move the trail by exactly 0.1, within 1e-6.
        StandIn.await("the robot one cell on", () -> Math.abs(grid(screen).getTrailX() - x - 0.1) < 1e-6);
        // await moves the looper clock 50 ms per step, so these 12 s take about 240 steps, roughly
        // 4.8 s of real time with the 20 ms sleeps.
        long end = SystemClock.uptimeMillis() + 12_000; // keep-alive and periodic requests keep it in state 14
        StandIn.await("12 s of manual control", () -> SystemClock.uptimeMillis() > end);
        assertFalse(screen.isFinishing());
        click(screen, R.id.iv_man_ctrl_close);
        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultCode());
        manual.pause().stop().destroy(); // MANCTRL E
        // receiveResult delivers onActivityResult to the home screen with the code and data the
        // manual screen set.
        shadowOf(home).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        RobotDetailTest.controller.restart().resume();
        StandIn.await("the robot idle on the home screen", () -> text(home, R.id.tv_clean_control).equals(string(R.string.start_clean))
                && home.findViewById(R.id.lin_clean_control).isEnabled());
    }

    @Test
    public void goToATappedPoint() {
        ManCtrlActivity screen = enter().get();
        double x = grid(screen).getTrailX();
        driveRight(screen);
        // The thresholds sit halfway between cells: with 0.1 per cell, x + 0.05 is passed after
        // one cell and x + 0.15 after two.
        StandIn.await("the robot one cell on", () -> grid(screen).getTrailX() > x + 0.05);
        driveRight(screen); // the cell it left is now a cleaned cell behind it
        StandIn.await("the robot two cells on", () -> grid(screen).getTrailX() > x + 0.15);
        click(screen, R.id.iv_p2p_start);
        View p2p = screen.findViewById(R.id.view_p2p);
        StandIn.await("point selection", () -> p2p.getVisibility() == View.VISIBLE);
        MapBitmapView map = screen.findViewById(R.id.manctrl_mapview);
        MapGrid g = grid(screen);
        float[] target = null;
        int tx = 0, ty = 0;
        // Rows and then columns of the map view's pixels are scanned, and both loop conditions
        // stop at the first pixel that matches.
        for (int vy = 0; vy < map.getHeight() && target == null; vy++) { // a cleaned cell away from the robot
            for (int vx = 0; vx < map.getWidth() && target == null; vx++) {
                float[] c = map.convertToOriginalPosition(vx, vy);
                // Index into the mid grid list: the column offset from midStartX plus the row
                // offset times the mid width, e.g. c = (12.4, 7.6), start (10, 5), width 20 gives
                // 2 + 3 × 20 = 62.
                int i = Math.round(c[0]) - g.getMidStartX() + (Math.round(c[1]) - g.getMidStartY()) * map.getMapMidWidth();
                float[] w = MapGridParser.getInstance().gridToWorld(c[0], c[1], g);
                // The pixel qualifies only if its index is in range, its cell holds
                // GRID_COLORS[0], and its world x is more than half a cell (0.05) from the robot's
                // trail x.
                if (c[0] > -10000 && i >= 0 && i < g.getGridValueMidList().size()
                        && g.getGridValueMidList().get(i) == MapGridParser.GRID_COLORS[0] && Math.abs(w[0] - g.getTrailX()) > 0.05) {
                    target = w;
                    tx = vx;
                    ty = vy;
                }
            }
        }
        View rel = screen.findViewById(R.id.rel_map_view);
        // Only an ACTION_UP is sent, at the chosen map pixel shifted by rel_map_view's left and
        // top.
        touch(p2p, MotionEvent.ACTION_UP, tx + rel.getLeft(), ty + rel.getTop());
        float[] to = target;
        // The robot counts as arrived when both world coordinates are within 0.05, half a cell, of
        // the target.
        StandIn.await("the robot at the point", () -> Math.abs(grid(screen).getTrailX() - to[0]) < 0.05
                && Math.abs(grid(screen).getTrailY() - to[1]) < 0.05);
    }

    @Test
    public void spotCleanInManualMode() {
        ManCtrlActivity screen = enter().get();
        click(screen, R.id.rel_manctrl_fix_clean);
        // The spot-clean progress view is shown while the spiral runs and is hidden when it ends;
        // the screen must stay open.
        StandIn.await("spiralling", () -> screen.findViewById(R.id.pro_fix_point_clean).getVisibility() == View.VISIBLE);
        StandIn.await("done", () -> screen.findViewById(R.id.pro_fix_point_clean).getVisibility() != View.VISIBLE);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void suctionLevelInManualMode() {
        ManCtrlActivity screen = enter().get();
        View level = screen.findViewById(R.id.man_ctrl_circle_menu_open);
        click(level);
        click(screen, R.id.circle_menu_model);
        // The level button's background resource tells which suction level the screen shows.
        StandIn.await("low suction", () -> shadowOf(level.getBackground()).getCreatedFromResId() == R.drawable.btn_man_ctrl_blower_used_l_selector);
    }

    @Test
    public void aRobotFaultEndsManualControl() {
        ManCtrlActivity screen = enter().get();
        StandIn.debug("fault?iotId=" + RobotDetailTest.iotId + "&errors=9");
        StandIn.await("the screen closed", screen::isFinishing);
        // The fault both closes the screen and shows this toast.
        assertEquals(string(R.string.error_manctrl_exit_ed), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Drives the schedule list and its add and edit screens under Robolectric, passing results between
 * activities by hand. next builds whatever an activity started for a result, pick and time fill in
 * the choices, and giveBack delivers the finished screen's result to its parent and destroys it.
 * The static started map ties each activity built by next to its controller so giveBack can end
 * its lifecycle. Every test runs with the default zone at GMT+08:00, and the robot's stored times
 * are eight hours behind what the screen shows: 09:15 picked becomes "01:15" in the saved
 * schedule.
 */
package com.ixrivio.vacuum;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.ixrivio.vacuum.bean.ClockInfoItem;
import com.ixrivio.vacuum.view.AddClockActivity;
import com.ixrivio.vacuum.view.CleanClockActivity;
import com.ixrivio.vacuum.view.ClockModeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import static com.ixrivio.vacuum.CleanClockTest.list;
import static com.ixrivio.vacuum.CleanClockTest.rows;
import static com.ixrivio.vacuum.CleanClockTest.schedules;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding and editing a schedule from the list, with the time picker and the repeat days and clean mode screens. */
@RunWith(RobolectricTestRunner.class)
public class AddClockTest {

    /**
     * The host's default zone, saved before each test and put back after it.
     */
    private TimeZone zone;

    @Before
    public void eightHoursEast() {
        zone = TimeZone.getDefault();
        // A fixed zone makes the converted times in the assertions the same on every host.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Static and shared by all tests; entries leave only through giveBack, so an activity never
     * given back stays here.
     */
    private static final Map<Activity, ActivityController<?>> started = new HashMap<>();

    /** The activity the given one started for a result, built from its intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Fails with a NullPointerException when nothing was started for a result.
        ShadowActivity.IntentForResult intent = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), intent.intent.getComponent().getClassName());
        // setup runs create through resume, so the new screen is ready for clicks.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent.intent).setup();
        started.put(controller.get(), controller);
        return controller.get();
    }

    /** Hands the finished activity's result back to the one that started it, and lets it go as Android does. */
    static void giveBack(Activity from, Activity to) {
        // The child must already have called finish, as a screen does after setting its result.
        assertTrue(from.isFinishing());
        // receiveResult matches the child's intent to the recorded request and calls the parent's
        // onActivityResult with the child's result code and data.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        // remove yields null for an activity not built by next, so giving one back fails here.
        started.remove(from).pause().stop().destroy();
    }

    /**
     * rows are adapter positions; in the repeat screen, 5 and 6 are the last two days, which give
     * "0000011".
     */
    static void pick(ClockModeActivity a, int... rows) {
        for (int row : rows) {
            StandIn.click(CleanClockTest.<android.support.v7.widget.RecyclerView>laidOut(a.findViewById(R.id.rec_clock_mode))
                    .findViewHolderForAdapterPosition(row).itemView);
        }
        // Back closes the screen with its current choice, and it is the only way these tests leave
        // it.
        a.onBackPressed();
    }

    /**
     * Sets the wheels directly, with no scrolling.
     */
    static void time(AddClockActivity a, int hour, int minute) {
        ((WheelView) a.findViewById(R.id.hour)).setValue(hour);
        ((WheelView) a.findViewById(R.id.min)).setValue(minute);
    }

    @Test
    public void addFromTheList() {
        CleanClockTest.robot();
        CleanClockActivity list = Robolectric.buildActivity(CleanClockActivity.class).setup().get();
        // Visibility 0 is View.VISIBLE; this view is shown while the robot has no schedules.
        StandIn.await("the robot's empty list", () -> list.findViewById(R.id.lin_no_clock).getVisibility() == 0);
        StandIn.click(list.findViewById(R.id.btn_add_clock));
        AddClockActivity add = next(list, AddClockActivity.class);
        time(add, 9, 15);

        StandIn.click(add.findViewById(R.id.lin_repeat_mode));
        ClockModeActivity days = next(add, ClockModeActivity.class);
        pick(days, 5, 6);
        giveBack(days, add);
        assertEquals(add.getString(R.string.weekends), ((TextView) add.findViewById(R.id.tv_cur_repeat_mode)).getText().toString());

        StandIn.click(add.findViewById(R.id.lin_clean_mode));
        ClockModeActivity mode = next(add, ClockModeActivity.class);
        pick(mode, 1);
        giveBack(mode, add);
        assertEquals(add.getResources().getStringArray(R.array.clean_mode_items)[1], ((TextView) add.findViewById(R.id.tv_cur_clean_mode)).getText().toString());

        StandIn.click(add.findViewById(R.id.title_bar_tv_add));
        StandIn.await("the schedule saved on the robot", add::isFinishing);
        // 1 is the add screen's result code; the edit test expects 2.
        assertEquals(1, shadowOf(add).getResultCode());
        ClockInfoItem item = (ClockInfoItem) shadowOf(add).getResultIntent().getSerializableExtra("clock_Item_info");
        assertEquals("0000011", item.getRepeat());
        giveBack(add, list);
        StandIn.await("the new schedule listed", () -> rows(list) == 1);
        assertTrue(CleanClockTest.find(list(list).findViewHolderForAdapterPosition(0).itemView, TextView.class, "09:15") != null);
        // Mode 1 is the row picked, and 01:15 is 09:15 minus eight hours.
        assertTrue(schedules().matches(".*\"cnt\":1.*\"mode\":1,.*\"repeat\":\"0000011\",\"status\":true,\"time\":\"01:15\".*"));
    }

    @Test
    public void editFromTheList() {
        CleanClockTest.robot();
        // Preloads the robot with CleanClockTest.TWO before the list opens.
        assertEquals("OK", CleanClockTest.ask("SET_TASK", c -> c.setTask(CleanClockTest.TWO)));
        CleanClockActivity list = Robolectric.buildActivity(CleanClockActivity.class).setup().get();
        StandIn.await("the robot's two schedules", () -> rows(list) == 2);
        View row = CleanClockTest.find(list(list).findViewHolderForAdapterPosition(1).itemView, TextView.class, "05:00");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        StandIn.click(row);
        AddClockActivity edit = next(list, AddClockActivity.class);
        assertEquals(edit.getResources().getStringArray(R.array.clean_mode_items)[0], ((TextView) edit.findViewById(R.id.tv_cur_clean_mode)).getText().toString());
        // The wheels start at the edited schedule's hour.
        assertEquals(5, ((WheelView) edit.findViewById(R.id.hour)).getValue());
        time(edit, 10, 45);
        StandIn.click(edit.findViewById(R.id.title_bar_tv_add));
        StandIn.await("the schedule saved on the robot", edit::isFinishing);
        assertEquals(2, shadowOf(edit).getResultCode());
        giveBack(edit, list);
        // The count stays 2 and the 07:30 schedule is unchanged; the edited one is stored as
        // 02:45, which is 10:45 less eight hours.
        assertTrue(schedules().matches(".*\"cnt\":2.*\"time\":\"07:30\".*\"repeat\":\"0000011\",\"status\":true,\"time\":\"02:45\".*"));
    }

    @Test
    public void unansweredSaveStaysOnTheScreen() {
        CleanClockTest.robot();
        CleanClockTest.online(false);
        // Built directly with an empty schedule list, so next and giveBack are not used and the
        // test destroys the controller itself at the end.
        ActivityController<AddClockActivity> add = Robolectric.buildActivity(AddClockActivity.class,
                new android.content.Intent().putExtra("clock_list_info", new java.util.ArrayList<ClockInfoItem>()));
        AddClockActivity a = add.setup().get();
        StandIn.click(a.findViewById(R.id.title_bar_tv_add));
        CleanClockTest.pump(5100); // no list from the robot: the screen uploads what it has
        CleanClockTest.pump(5100); // and gets no answer to that either
        assertEquals(a.getString(R.string.net_connect_failure), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Without an answer the screen shows the failure toast and stays open instead of
        // finishing.
        assertTrue(!a.isFinishing());
        add.pause().stop().destroy();
    }
}

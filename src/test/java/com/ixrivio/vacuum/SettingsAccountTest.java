/*
 * Robolectric tests for the account part of the Settings screen. Each test signs up and signs in a
 * fresh phone user through StandIn, builds SettingsActivity or ChangePasswordActivity, and types
 * and taps as a user would. It then checks the latest toast, the started intent or the SDK's login
 * state. Cloud answers come on other threads, so any result that depends on one is reached through
 * StandIn.await, which keeps running the main looper. What the cloud kept is checked by logging in
 * again with StandIn.call, which throws on a cloud error.
 */
package com.ixrivio.vacuum;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import static com.ixrivio.vacuum.StandIn.click;

import com.iot.cloud.sdk.api.IotCloudSDK;
import com.ixrivio.vacuum.qinglian.cloud.UserAccount;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.view.ChangePasswordActivity;
import com.ixrivio.vacuum.view.LoginActivity;
import com.ixrivio.vacuum.view.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: the account row, changing the password (and its refusals), logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAccountTest {

    @Test
    public void showsTheAccountAndChangesThePassword() {
        String phone = StandIn.signIn("secret1");
        Prefs.setUserName(phone); // as the login screen keeps it
        // Row 0 of the settings list is expected to show the user name stored just above, so Prefs
        // must be set before setup builds the activity.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(phone, text(row(settings, R.id.rec_settings, 0), R.id.tv_setting_value));

        // Row 1 is the password row; open fails unless its tap starts ChangePasswordActivity, and
        // then builds that page from the started intent.
        ChangePasswordActivity change = open(row(settings, R.id.rec_settings, 1), ChangePasswordActivity.class);
        submit(change, "secret1", "secret2", "secret2");
        // The page closes only after the cloud accepts the change, which arrives on another
        // thread, hence the wait instead of a plain assert.
        StandIn.await("the page to close", change::isFinishing);
        assertEquals(change.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        // Signing in with the new password proves the cloud stored it; call throws if that login
        // is refused.
        StandIn.<String>call(cb -> new UserAccount().login(phone, "secret2", cb));
    }

    @Test
    public void refusesUnequalPasswordsOfflineAndAWrongOldOne() {
        String phone = StandIn.signIn("secret1");
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // The toast is asserted right after the tap with no wait, so the unequal confirmation is
        // refused without waiting for any cloud answer.
        submit(change, "secret1", "secret2", "secret3");
        assertEquals(change.getString(R.string.password_is_not_same), ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = change.getSystemService(ConnectivityManager.class);
        // The current network is kept so it can be put back once the offline case is checked.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager net = shadowOf(connectivity);
        net.setActiveNetworkInfo(null);
        submit(change, "secret1", "secret2", "secret2");
        assertEquals(change.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        // Restored before the next submit, which must reach the cloud to be refused for its old
        // password.
        net.setActiveNetworkInfo(online);

        submit(change, "wrong11", "secret2", "secret2");
        StandIn.await("the refusal (-211)",
                () -> change.getString(R.string.password_error).equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the submit button is enabled again and the page stays open for another
        // try.
        assertTrue(change.findViewById(R.id.btn_register_complete).isEnabled());
        assertFalse(change.isFinishing());
        // The old password still signs in, so the refused change left the account as it was.
        StandIn.<String>call(cb -> new UserAccount().login(phone, "secret1", cb));
    }

    @Test
    public void logoutBringsLoginBack() {
        StandIn.signIn("secret1");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings.findViewById(R.id.btn_logout));
        // Logging out asks for confirmation first; only the dialog's positive button leads on.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        Intent login = awaitStarted(LoginActivity.class);
        // Clear-task makes the login page start a fresh task, so the settings screen is not left
        // behind it.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The SDK itself must also have dropped the session, not just the screens.
        assertTrue(IotCloudSDK.isNeedLogin());
    }

    // ---- helpers shared by the Settings/Region/Language/Privacy tests

    static void submit(ChangePasswordActivity change, String old, String first, String second) {
        // The field named for a phone number takes the old password here; each field must be on
        // screen or type fails the test.
        StandIn.type(change.findViewById(R.id.edit_register_tel_number), old);
        StandIn.type(change.findViewById(R.id.edit_input_password), first);
        StandIn.type(change.findViewById(R.id.edit_confirm_password), second);
        click(change.findViewById(R.id.btn_register_complete));
    }

    /** The row at the position of the screen's (or a popup's) list, laid out. */
    static View row(View root, int listId, int position) {
        // Runs what is queued on the main looper first, so adapter updates posted by the screen
        // are in the list before it is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = root.findViewById(listId);
        // Measures exactly 1080 pixels wide and at most 1920 tall, then lays out, so the list
        // creates holders for the rows that fit; a position past that height has no holder and the
        // lookup below gets null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static View row(Activity activity, int listId, int position) {
        // The decor view covers the whole window, so a list anywhere in the activity's layout is
        // found.
        return row(activity.getWindow().getDecorView(), listId, position);
    }

    static String text(View root, int id) {
        // The view with this id must be a TextView, or the cast throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the app starts an activity of the type; its intent. */
    static Intent awaitStarted(Class<? extends Activity> type) {
        // A one-slot array lets the lambda keep the match, since a lambda cannot assign a local.
        Intent[] next = new Intent[1];
        StandIn.await(type.getSimpleName(), () -> {
            // Each poll takes the next intent off the queue, so intents for other activities
            // started meanwhile are dropped.
            Intent i = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && type.getName().equals(i.getComponent().getClassName())) next[0] = i;
            return next[0] != null;
        });
        return next[0];
    }

    /** Clicks the view and builds the activity the app starts from it. */
    static <T extends Activity> T open(View view, Class<T> type) {
        click(view);
        // Only the next started intent is read, with no waiting, so the tap must start the
        // activity during click's own looper run.
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Built from that intent, the new activity gets whatever extras the app put on it.
        return Robolectric.buildActivity(type, next).setup().get();
    }
}

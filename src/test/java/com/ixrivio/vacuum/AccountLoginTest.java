/*
 * Drives LoginActivity through its text fields and Login button against StandIn. Each outcome is
 * read from the toast, the finishing state and the next started activity. logIn clears old toasts
 * and waits until the screen either finishes or shows a toast. newEmailUser creates an e-mail
 * account through UserAccount, using the code that StandIn.debug reports for the address, and
 * AccountRegisterTest and AccountResetPasswordTest reuse it. The tests cover successful phone and
 * e-mail logins, the refusal texts, and a too-short password that is rejected before anything is
 * sent.
 */
package com.ixrivio.vacuum;

import android.content.Intent;
import android.view.View;
import static com.ixrivio.vacuum.StandIn.click;

import com.ixrivio.vacuum.qinglian.cloud.UserAccount;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.view.DeviceListAcitity;
import com.ixrivio.vacuum.view.LoginActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login screen: phone and e-mail login against the stand-in cloud, and what each refusal shows. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    /**
     * JUnit creates a new test instance for each test, so every test gets a freshly set-up
     * LoginActivity.
     */
    private LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

    /** Types the name and password, taps Login and waits until the screen answers (device list or a toast). */
    private Intent logIn(String name, String password) {
        StandIn.type(login.findViewById(R.id.edit_login_user_name), name);
        StandIn.type(login.findViewById(R.id.edit_login_user_password), password);
        // Old toasts are cleared first, so the await cannot end on a toast left by the previous
        // attempt.
        ShadowToast.reset();
        click(login.findViewById(R.id.btn_login));
        StandIn.await("the login's outcome", () -> ShadowToast.getTextOfLatestToast() != null || login.isFinishing());
        // The result is null when the login started no activity, as happens on a refusal.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Registers an e-mail user through the app's UserAccount; its address. */
    static String newEmailUser(String password) {
        // The address is made unique by embedding a fresh phone number.
        String email = "u" + StandIn.newPhone() + "@example.com";
        UserAccount account = new UserAccount();
        StandIn.<String>call(cb -> account.sendRegisterEmailCode(email, cb));
        // StandIn.debug reports the code that the registration request made the cloud send to this
        // address.
        String code = StandIn.debug("code?to=" + email);
        StandIn.<String>call(cb -> account.registerEmail(email, password, code, cb));
        return email;
    }

    @Test
    public void phoneUserLogsInAndSeesTheDeviceList() {
        String phone = StandIn.signIn("secret1");
        Intent next = logIn(phone, "secret1");
        assertEquals(DeviceListAcitity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, Prefs.getUserName());
    }

    @Test
    public void emailUserLogsInAndSeesTheDeviceList() {
        String email = newEmailUser("secret2");
        Intent next = logIn(email, "secret2");
        assertEquals(DeviceListAcitity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusalsShowTheirTextAndLetTheUserTryAgain() {
        String phone = StandIn.signIn("secret1");
        // A wrong password starts no activity, so logIn returns null.
        assertEquals(null, logIn(phone, "wrong-pw"));
        assertEquals(login.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
        // After a refusal the button must be enabled again, so the user can retry.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());

        logIn(StandIn.newPhone(), "secret1");
        assertEquals(login.getString(R.string.phone_number_not_registered), ShadowToast.getTextOfLatestToast());

        logIn("nobody" + StandIn.newPhone() + "@example.com", "secret1");
        assertEquals(login.getString(R.string.email_not_registered), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aPasswordShorterThanSixIsNotSent() {
        StandIn.type(login.findViewById(R.id.edit_login_user_name), StandIn.newPhone());
        // The password has six characters including the trailing space, yet the too-short message
        // is expected, so the space does not count toward the six.
        StandIn.type(login.findViewById(R.id.edit_login_user_password), "12345 ");
        click(login.findViewById(R.id.btn_login));
        assertEquals(login.getString(R.string.password_error_less_six), ShadowToast.getTextOfLatestToast());
        // No request went out: the screen is not loading and no user name was saved.
        assertFalse(login.isLoading());
        assertEquals("", Prefs.getUserName());
    }
}

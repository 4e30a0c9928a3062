/*
 * Drives RegisterActivity's phone and e-mail tabs against StandIn. Verification codes are read
 * back with StandIn.debug once the screen has requested them, and the countdown is checked by
 * advancing the main looper's clock. tapAndWait clears old toasts and waits until the screen
 * either shows a toast or finishes. registerPhone fills the whole phone form and takes either a
 * wrong code to type or null, meaning the code that StandIn issued. A successful registration is
 * proven by logging in with UserAccount. Refusals must show their text and leave the form usable,
 * and the country picker's result must update the shown country code.
 */
package com.ixrivio.vacuum;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixrivio.vacuum.qinglian.cloud.UserAccount;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.view.MPSelectActivity;
import com.ixrivio.vacuum.view.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.ixrivio.vacuum.StandIn.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register screen: by phone (SMS code, 60 s countdown) and by e-mail, agreement ticked, and the refusals. */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest {

    /**
     * JUnit creates a new test instance for each test, so every test gets a fresh
     * RegisterActivity.
     */
    private RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();

    private TextView view(int id) {
        return register.findViewById(id);
    }

    /** Taps a button and waits until the screen shows a toast or closes. */
    private void tapAndWait(int id) {
        // Clearing old toasts keeps the await from ending on a toast shown earlier.
        ShadowToast.reset();
        click(view(id));
        StandIn.await("the screen's answer", () -> ShadowToast.getTextOfLatestToast() != null || register.isFinishing());
    }

    /** Fills the phone form with a code asked for through the screen, ticks the agreement and taps Register. */
    private void registerPhone(String phone, String code) {
        StandIn.type(view(R.id.edit_phone_register_tel_number), phone);
        click(view(R.id.btn_phone_getsmscode));
        // With code null, the code StandIn issued to this phone is typed. Any other string is
        // typed as it stands, which the refusal test uses.
        StandIn.type(view(R.id.edit_phone_smscode), code != null ? code : waitForCode(phone));
        StandIn.type(view(R.id.edit_phone_input_password), "secret1");
        StandIn.type(view(R.id.edit_phone_confirm_password), "secret1");
        // The agreement is ticked last; until then the Register button stays disabled.
        click(view(R.id.checkbox_provicy_phone));
        tapAndWait(R.id.btn_phone_register_complete);
    }

    private static String waitForCode(String to) {
        // Polls until StandIn reports a code made only of digits, which happens once the screen's
        // request has reached StandIn. The code is then read a second time and returned.
        StandIn.await("the code", () -> StandIn.debug("code?to=" + to).matches("\\d+"));
        return StandIn.debug("code?to=" + to);
    }

    @Test
    public void registersByPhoneWithTheSmsCode() {
        String phone = StandIn.newPhone();
        registerPhone(phone, null);
        assertTrue(register.isFinishing());
        assertEquals(register.getString(R.string.user_regisiter_success), ShadowToast.getTextOfLatestToast());
        // Logging in with the new password through UserAccount proves that the account exists.
        StandIn.<String>call(cb -> new UserAccount().login(phone, "secret1", cb));
    }

    @Test
    public void registersByEmailWithTheEmailCode() {
        String email = "r" + StandIn.newPhone() + "@example.com";
        // This switches the screen to the e-mail tab.
        click(view(R.id.email_register));
        StandIn.type(view(R.id.edit_register_email_number), email);
        click(view(R.id.btn_email_getsmscode));
        StandIn.type(view(R.id.edit_email_smscode), waitForCode(email));
        StandIn.type(view(R.id.edit_email_input_password), "secret2");
        StandIn.type(view(R.id.edit_email_confirm_password), "secret2");
        click(view(R.id.checkbox_provicy_email));
        tapAndWait(R.id.btn_email_register_complete);
        assertTrue(register.isFinishing());
        StandIn.<String>call(cb -> new UserAccount().loginWithEmail(email, "secret2", cb));
    }

    @Test
    public void theCodeButtonCountsDownSixtySeconds() {
        StandIn.type(view(R.id.edit_phone_register_tel_number), StandIn.newPhone());
        click(view(R.id.btn_phone_getsmscode));
        // The button is disabled from the moment it is tapped.
        assertFalse(view(R.id.btn_phone_getsmscode).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After 1 second the countdown reads 59.
        assertEquals(register.getString(R.string.get_smscode_next, "59"), view(R.id.btn_phone_getsmscode).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(57));
        // After 58 seconds in total the button is still disabled.
        assertFalse(view(R.id.btn_phone_getsmscode).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After 61 seconds in total the countdown is over: the button is enabled again and shows
        // its original text.
        assertTrue(view(R.id.btn_phone_getsmscode).isEnabled());
        assertEquals(register.getString(R.string.get_smscode), view(R.id.btn_phone_getsmscode).getText().toString());
    }

    @Test
    public void registerStaysOffUntilTheAgreementIsTicked() {
        StandIn.type(view(R.id.edit_phone_register_tel_number), StandIn.newPhone());
        StandIn.type(view(R.id.edit_phone_smscode), "123456");
        StandIn.type(view(R.id.edit_phone_input_password), "secret1");
        StandIn.type(view(R.id.edit_phone_confirm_password), "secret1");
        // Every field is filled, but Register stays disabled while the agreement is unticked.
        assertFalse(view(R.id.btn_phone_register_complete).isEnabled());
        click(view(R.id.checkbox_provicy_phone));
        assertTrue(view(R.id.btn_phone_register_complete).isEnabled());
    }

    @Test
    public void phoneRefusalsShowTheirText() {
        String taken = StandIn.signIn("secret1");
        StandIn.type(view(R.id.edit_phone_register_tel_number), taken);
        tapAndWait(R.id.btn_phone_getsmscode);
        assertEquals(register.getString(R.string.phone_number_registered), ShadowToast.getTextOfLatestToast());
        // The refusal stops the countdown early, so the button is enabled again and shows its
        // original text.
        StandIn.await("the countdown's stop", () -> view(R.id.btn_phone_getsmscode).isEnabled());
        assertEquals(register.getString(R.string.get_smscode), view(R.id.btn_phone_getsmscode).getText().toString());

        // "000000x" is a code StandIn never issued, so it must give smscode_is_incorrect and leave
        // the form open for another try.
        registerPhone(StandIn.newPhone(), "000000x");
        assertEquals(register.getString(R.string.smscode_is_incorrect), ShadowToast.getTextOfLatestToast());
        assertTrue(view(R.id.btn_phone_register_complete).isEnabled());
        assertFalse(register.isFinishing());
    }

    @Test
    public void aTakenEmailIsRefused() {
        String email = AccountLoginTest.newEmailUser("secret2");
        click(view(R.id.email_register));
        StandIn.type(view(R.id.edit_register_email_number), email);
        tapAndWait(R.id.btn_email_getsmscode);
        assertEquals(register.getString(R.string.email_registered), ShadowToast.getTextOfLatestToast());
        StandIn.await("the countdown's stop", () -> view(R.id.btn_email_getsmscode).isEnabled());
    }

    @Test
    public void theFlagOpensTheCountryPickerAndShowsItsChoice() {
        click(register.findViewById(R.id.iv_country_flag));
        ShadowActivity.IntentForResult pick = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(MPSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The country is set in Prefs before the result arrives. The screen shows it even when the
        // result is RESULT_CANCELED, turning "0049" into "+49".
        Prefs.setServerCountry("0049");
        shadowOf(register).receiveResult(pick.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals("+49", view(R.id.tv_country_code).getText().toString());
    }
}

/*
 * Drives ResetPasswordActivity against StandIn. The phone flow takes an SMS code on a single form.
 * The e-mail flow has two steps on the same button: first "next" sends the address, then, once the
 * second block is visible, "reset_password" submits the code and the new password. Codes are read
 * back with StandIn.debug, and tapAndWait and askEmailCode wait for the screen's answer. A
 * successful reset is proven by logging in with the new password through UserAccount. Refusals
 * must leave the screen open, and an unknown address must keep the e-mail flow on its first step.
 */
package com.ixrivio.vacuum;

import android.view.View;
import android.widget.TextView;

import com.ixrivio.vacuum.qinglian.cloud.UserAccount;
import com.ixrivio.vacuum.view.ResetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.ixrivio.vacuum.StandIn.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Reset password: by phone with an SMS code, and by e-mail in two steps (address, then code and new password). */
@RunWith(RobolectricTestRunner.class)
public class AccountResetPasswordTest {

    /**
     * JUnit creates a new test instance for each test, so every test gets a fresh
     * ResetPasswordActivity.
     */
    private ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();

    private TextView view(int id) {
        return reset.findViewById(id);
    }

    private void tapAndWait(int id) {
        // Clearing old toasts keeps the await from ending on a toast shown earlier.
        ShadowToast.reset();
        click(view(id));
        StandIn.await("the screen's answer", () -> ShadowToast.getTextOfLatestToast() != null || reset.isFinishing());
    }

    private static String code(String to) {
        // Polls until StandIn reports a code made only of digits, then reads it again and returns
        // it.
        StandIn.await("the code", () -> StandIn.debug("code?to=" + to).matches("\\d+"));
        return StandIn.debug("code?to=" + to);
    }

    private void resetByPhone(String phone, String code) {
        StandIn.type(view(R.id.edit_phone_rp_tel_number), phone);
        click(view(R.id.btn_phone_rp_getsmscode));
        // With code null, the code that StandIn sent to the phone is used. Any other string is
        // typed as it stands. Unlike registration, this form has no agreement to tick.
        StandIn.type(view(R.id.edit_phone_rp_smscode), code != null ? code : code(phone));
        StandIn.type(view(R.id.edit_phone_rp_input_password), "newpass1");
        StandIn.type(view(R.id.edit_phone_rp_confirm_password), "newpass1");
        tapAndWait(R.id.btn_phone_rp_register_complete);
    }

    /** Step 1 of the e-mail reset: the address, then "next". */
    private void askEmailCode(String email) {
        click(view(R.id.email_res_password));
        StandIn.type(view(R.id.edit_email_rp_tel_number), email);
        // On the first step the button must read "next".
        assertEquals(reset.getString(R.string.next), view(R.id.btn_email_rp_complete).getText().toString());
        click(view(R.id.btn_email_rp_complete));
        // The wait ends only when the screen has stopped loading, whether the cloud accepted the
        // address or refused it.
        StandIn.await("the cloud's answer", () -> !reset.isLoading());
    }

    @Test
    public void resetsByPhoneWithTheSmsCode() {
        String phone = StandIn.signIn("secret1");
        resetByPhone(phone, null);
        assertTrue(reset.isFinishing());
        assertEquals(reset.getString(R.string.reset_password_success), ShadowToast.getTextOfLatestToast());
        StandIn.<String>call(cb -> new UserAccount().login(phone, "newpass1", cb));
    }

    @Test
    public void resetsByEmailInTwoSteps() {
        String email = AccountLoginTest.newEmailUser("secret2");
        askEmailCode(email);
        // On success the second block becomes visible, and its prompt ends with the address the
        // code was sent to.
        assertEquals(View.VISIBLE, reset.findViewById(R.id.lin_email_rp_first_pw).getVisibility());
        assertTrue(view(R.id.tv_email_rp_toast_send_email).getText().toString().endsWith(email));
        StandIn.type(view(R.id.edit_email_rp_smscode), code(email));
        StandIn.type(view(R.id.edit_email_rp_input_password), "newpass2");
        StandIn.type(view(R.id.edit_email_rp_confirm_password), "newpass2");
        // On the second step the same button now reads reset_password.
        assertEquals(reset.getString(R.string.reset_password), view(R.id.btn_email_rp_complete).getText().toString());
        tapAndWait(R.id.btn_email_rp_complete);
        assertTrue(reset.isFinishing());
        // Logging in with the new password proves that the reset took effect.
        StandIn.<String>call(cb -> new UserAccount().loginWithEmail(email, "newpass2", cb));
    }

    @Test
    public void thePhoneTabKeepsItsSmsHintAfterTheEmailStep() {
        askEmailCode(AccountLoginTest.newEmailUser("secret2"));
        click(view(R.id.phone_res_password));
        // Leaving the e-mail flow after its first step must not change the phone tab's SMS hint.
        assertEquals(reset.getString(R.string.hint_input_smscode), view(R.id.edit_phone_rp_smscode).getHint().toString());
    }

    @Test
    public void phoneRefusalsShowTheirText() {
        ShadowToast.reset();
        StandIn.type(view(R.id.edit_phone_rp_tel_number), StandIn.newPhone());
        tapAndWait(R.id.btn_phone_rp_getsmscode);
        // Asking for a code for a phone number that was never registered must be refused with
        // phone_number_not_registered.
        assertEquals(reset.getString(R.string.phone_number_not_registered), ShadowToast.getTextOfLatestToast());
        // The refusal stops the countdown, so the code button is enabled again.
        StandIn.await("the countdown's stop", () -> view(R.id.btn_phone_rp_getsmscode).isEnabled());

        // The phone is registered, so only the wrong code "000000x" can cause the refusal.
        resetByPhone(StandIn.signIn("secret1"), "000000x");
        assertEquals(reset.getString(R.string.smscode_is_incorrect), ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());
        assertTrue(view(R.id.btn_phone_rp_register_complete).isEnabled());
    }

    @Test
    public void anUnknownEmailStaysOnTheFirstStep() {
        askEmailCode("nobody" + StandIn.newPhone() + "@example.com");
        StandIn.await("the refusal", () -> reset.getString(R.string.email_not_registered).equals(ShadowToast.getTextOfLatestToast()));
        // An unknown address keeps the second block invisible and leaves the button on "next".
        assertEquals(View.INVISIBLE, reset.findViewById(R.id.lin_email_rp_first_pw).getVisibility());
        assertEquals(reset.getString(R.string.next), view(R.id.btn_email_rp_complete).getText().toString());
    }
}

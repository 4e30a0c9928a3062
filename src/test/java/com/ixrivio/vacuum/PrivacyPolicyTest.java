/*
 * Signs in, opens the device list and waits for the privacy dialog the cloud triggers. One test
 * agrees to it, after checking that Back cannot dismiss it, and then checks what Prefs records.
 * The other follows both links and then disagrees. Each link is clicked directly as a
 * ClickableSpan, and the page it starts is built from the started intent to check its web address
 * and title. Opened lists are added to DeviceListTest.opened so the @After hook can detach them.
 */
package com.ixrivio.vacuum;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.view.KeyEvent;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrivio.vacuum.dialog.ProvicyDialog;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.util.UrlConstants;
import com.ixrivio.vacuum.view.DeviceListAcitity;
import com.ixrivio.vacuum.view.ProvicyPolicyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.ixrivio.vacuum.StandIn.click;
import static com.ixrivio.vacuum.SettingsAccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The privacy policy: asked again on the device list when the cloud names a newer version; its pages. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    @Test
    public void newerPolicyIsAgreedToOnTheDeviceList() {
        DeviceListAcitity list = openDeviceList();
        ProvicyDialog dialog = awaitPolicyDialog();
        // A full Back press, down then up, as the dialog would receive it from the system.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue("Back does not pass the policy", dialog.isShowing());
        // Agreeing closes the dialog, stores the version and clears the show flag.
        click(dialog.findViewById(R.id.positiveButton));
        assertFalse(dialog.isShowing());
        assertEquals("1", Prefs.getPrivacyPolicyVersion()); // the version the stand-in names
        assertFalse(Prefs.isNeedShowPrivacy());
        assertFalse(list.isFinishing());
    }

    @Test
    public void policyLinksShowTheirPagesAndDisagreeingLeaves() {
        DeviceListAcitity list = openDeviceList();
        ProvicyDialog dialog = awaitPolicyDialog();
        ClickableSpan[] links = links(dialog);
        // The links come in text order: terms first, then the privacy policy.
        assertPage(links[0], dialog, UrlConstants.getTermsUrl(), R.string.user_agreement_title);
        assertPage(links[1], dialog, UrlConstants.getPrivacyPolicyUrl(), R.string.provicy_clause_title);

        // Disagreeing finishes the device list and stores no version, which Prefs reports as an
        // empty string.
        click(dialog.findViewById(R.id.negativeButton));
        assertTrue(list.isFinishing());
        assertEquals("", Prefs.getPrivacyPolicyVersion());
    }

    /** The home screen cannot be destroyed (it ends the process): it stops hearing events instead. */
    @After
    public void leave() {
        // Reuses DeviceListTest's cleanup, which works on the lists in DeviceListTest.opened.
        new DeviceListTest().leave();
    }

    private static DeviceListAcitity openDeviceList() {
        StandIn.signIn("secret1");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        DeviceListAcitity list = Robolectric.buildActivity(DeviceListAcitity.class).setup().get();
        // Recorded so that leave() can detach it after the test.
        DeviceListTest.opened.add(list);
        return list;
    }

    private static ProvicyDialog awaitPolicyDialog() {
        // Other dialogs may come first, so the wait holds until the latest one is a ProvicyDialog
        // that is showing.
        StandIn.await("the policy dialog", () -> ShadowDialog.getLatestDialog() instanceof ProvicyDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (ProvicyDialog) ShadowDialog.getLatestDialog();
    }

    private static ClickableSpan[] links(Dialog dialog) {
        TextView message = dialog.findViewById(R.id.tv_provicy_dialog);
        Spanned text = (Spanned) message.getText();
        // Collects every clickable span across the whole message text.
        return text.getSpans(0, text.length(), ClickableSpan.class);
    }

    private static void assertPage(ClickableSpan link, Dialog dialog, String url, int title) {
        // onClick is called on the span directly, with the message view as the clicked view.
        link.onClick(dialog.findViewById(R.id.tv_provicy_dialog));
        // The page intent is read from the application, since the dialog is what starts it.
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ProvicyPolicyActivity page = Robolectric.buildActivity(ProvicyPolicyActivity.class, next).setup().get();
        WebView web = page.findViewById(R.id.webView_prpo);
        // The web view's last loaded address must be the URL for that link.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(page.getString(title), text(page.getWindow().getDecorView(), R.id.title_bar_title));
    }
}

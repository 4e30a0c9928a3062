/*
 * Covers choosing a country on the country screen and through the register screen's flag picker.
 * On SelectCountryActivity, the popup the screen opens by itself is read through reflection,
 * cancelled, reopened and confirmed with another row; Prefs, AppConfig.deviceType and the shown
 * name must then follow. On RegisterActivity, the picker is started for result 1 and built from
 * that intent. Its result is handed back by hand with deliver(), so Done changes the code and Back
 * leaves it as it was.
 */
package com.ixrivio.vacuum;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.ixrivio.vacuum.qinglian.AppConfig;
import com.ixrivio.vacuum.qinglian.CountryCodes;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.view.MPSelectActivity;
import com.ixrivio.vacuum.view.RegisterActivity;
import com.ixrivio.vacuum.view.SelectCountryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.ixrivio.vacuum.StandIn.click;
import static com.ixrivio.vacuum.SettingsAccountTest.open;
import static com.ixrivio.vacuum.SettingsAccountTest.row;
import static com.ixrivio.vacuum.SettingsAccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The country (and so the cloud region) before login or register, and the phone country code. */
@RunWith(RobolectricTestRunner.class)
public class RegionSelectTest {

    @Test
    public void selectCountrySwitchesTheRegion() {
        SelectCountryActivity screen = Robolectric.buildActivity(SelectCountryActivity.class).setup().get();
        assertEquals("China", text(screen.getWindow().getDecorView(), R.id.tv_select_country_name));
        // the country list opens by itself once the screen is laid out; cancel keeps the country
        PopupWindow popup = countryPopup(screen);
        // Cancel dismisses the popup and puts the window alpha back to 1.
        StandIn.click(popup.getContentView().findViewById(R.id.tv_select_server_cancel));
        assertFalse(popup.isShowing());
        assertEquals(1f, screen.getWindow().getAttributes().alpha, 0f);
        // The stored server value is the country's phone code, and China is the default.
        assertEquals(CountryCodes.chinaPhoneCode, Prefs.getServerUrl());

        click(screen.findViewById(R.id.rel_country_flag));
        popup = countryPopup(screen);
        // Row 2 of the list is Germany, and OK applies it.
        StandIn.click(row(popup.getContentView(), R.id.rec_server_select, 2)); // Germany
        StandIn.click(popup.getContentView().findViewById(R.id.tv_select_server_ok));
        assertEquals(CountryCodes.germanyPhoneCode, Prefs.getServerUrl());
        // The region follows the country: Germany selects europeVersion.
        assertEquals(AppConfig.europeVersion, AppConfig.deviceType);
        assertEquals("Germany", text(screen.getWindow().getDecorView(), R.id.tv_select_country_name));

        // the SDK, pointed at the region's cloud, signs a user of that country up and in
        StandIn.signIn("secret1");
        open(screen.findViewById(R.id.btn_country_selector_register), RegisterActivity.class);
    }

    @Test
    public void registerFlagTakesThePhoneCountryCodeFromMPSelect() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View decor = register.getWindow().getDecorView();
        // Register starts out with China's code.
        assertEquals("+86", text(decor, R.id.tv_country_code));

        MPSelectActivity picker = pick(register, 2); // Germany, then "Done"
        click(picker.findViewById(R.id.title_bar_tv_add));
        // Done finishes the picker, and its result reaches Register only through deliver().
        deliver(register, picker);
        assertEquals(CountryCodes.germanyPhoneCode, Prefs.getServerUrl());
        assertEquals("+49", text(decor, R.id.tv_country_code));

        // a pick left with Back is dropped
        picker = pick(register, 3); // Spain
        // Back finishes the picker too, but its result leaves the code unchanged.
        click(picker.findViewById(R.id.title_bar_iv_back));
        deliver(register, picker);
        assertEquals(CountryCodes.germanyPhoneCode, Prefs.getServerUrl());
        assertEquals("+49", text(decor, R.id.tv_country_code));
    }

    /** Taps the flag on Register and the country row on the picker it opens for result 1. */
    private static MPSelectActivity pick(RegisterActivity register, int position) {
        // The flag starts the picker for a result with request code 1.
        click(register.findViewById(R.id.iv_country_flag));
        ShadowActivity.IntentForResult started = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertEquals(MPSelectActivity.class.getName(), started.intent.getComponent().getClassName());
        MPSelectActivity picker = Robolectric.buildActivity(MPSelectActivity.class, started.intent).setup().get();
        // Tapping a row only marks it; the caller then presses Done or Back.
        StandIn.click(row(picker, R.id.rec_mp, position));
        return picker;
    }

    private static void deliver(RegisterActivity register, MPSelectActivity picker) {
        // The picker must have finished before its result is passed on.
        assertTrue(picker.isFinishing());
        // The picker's getIntent() is the intent Register started, which is what receiveResult
        // matches against.
        shadowOf(register).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }

    /** The screen's own country popup (screens left over from earlier tests may show popups of their own). */
    private static PopupWindow countryPopup(SelectCountryActivity screen) {
        // Running the looper first lets the popup that opens after layout be created.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // Read from the screen's private field, so that a popup left over from another screen
            // is never taken by mistake.
            java.lang.reflect.Field popup = SelectCountryActivity.class.getDeclaredField("countryPopup");
            popup.setAccessible(true);
            return (PopupWindow) popup.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

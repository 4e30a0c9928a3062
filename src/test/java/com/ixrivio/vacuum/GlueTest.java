/*
 * Checks, with no screen involved, which region constant a country code selects, how a code is
 * shown with a plus, and which text ErrorMessages gives for cloud error codes. Both tests call the
 * static helpers directly and share no state beyond the app's resources.
 */
package com.ixrivio.vacuum;

import com.ixrivio.vacuum.qinglian.AppConfig;
import com.ixrivio.vacuum.util.CommonUtils;
import com.ixrivio.vacuum.util.ErrorMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Rules of the glue the jobs rest on that the screen tests do not reach: the region a country code
 * selects (the cloud host), its display, and which text a cloud error shows. (Login errors:
 * AccountLoginTest; a robot command's round trip through DeviceSession: MqttSessionTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class GlueTest {

    @Test
    public void countryCodesPickTheRegionAndShowWithAPlus() {
        // (China and Germany through the screens: RegionSelectTest)
        assertEquals(AppConfig.europeVersion, App.resolveDeviceType("0971"));
        // Codes are passed in their stored four-digit form; the test expects this one and the next
        // to select overseasVersion.
        assertEquals(AppConfig.overseasVersion, App.resolveDeviceType("0052"));
        assertEquals(AppConfig.overseasVersion, App.resolveDeviceType("0001"));
        // formatCountryCode drops the leading zeros and adds a plus, so "0358" shows as "+358" and
        // "0001" as "+1".
        assertEquals("+358", CommonUtils.formatCountryCode("0358"));
        assertEquals("+1", CommonUtils.formatCountryCode("0001"));
        // An empty code stays empty rather than becoming a lone plus.
        assertEquals("", CommonUtils.formatCountryCode(""));
    }

    @Test
    public void cloudErrorsShowTheAppsTextsOrTheCallersFallback() {
        // Known codes map to the app's own strings, read through the same resources ErrorMessages
        // holds, so the check works in any locale.
        assertEquals(ErrorMessages.resources.getString(R.string.device_has_binded), ErrorMessages.getErrorMessage(-231, "fallback"));
        assertEquals(ErrorMessages.resources.getString(R.string.net_connect_failure), ErrorMessages.getErrorMessage(-2, "fallback"));
        // -301 gives an empty text, so the caller's fallback is not used for it.
        assertEquals("", ErrorMessages.getErrorMessage(-301, "fallback"));
        // A code with no entry returns the fallback unchanged.
        assertEquals("fallback", ErrorMessages.getErrorMessage(-999, "fallback"));
    }
}

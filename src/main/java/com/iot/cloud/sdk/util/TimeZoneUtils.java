/*
 * Returns the default time zone's standard UTC offset in hours, rounded to one decimal, without
 * adding daylight saving.
 */
package com.iot.cloud.sdk.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class TimeZoneUtils {
    public static float getTimeZoneOffset(){
        Calendar cal = Calendar.getInstance();
        // The integer divisions happen before the float divide, so 19800000 ms gives 5500, and
        // dividing by 1000.0 then gives 5.5.
        float offsetHours = cal.get(Calendar.ZONE_OFFSET)/60/60/1000.0F;
        // US symbols keep the decimal separator a dot whatever the device locale is.
        DecimalFormat fmt = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
        float hour = NumberParser.parseFloat(fmt.format(offsetHours));
        return hour;
    }
}

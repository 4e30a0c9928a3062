package com.iot.cloud.sdk.util;

import java.text.DecimalFormat;
import java.util.Calendar;

public class TimeZoneUtils {
    public static float getTimeZoneOffset(){
        Calendar cal = Calendar.getInstance();
        float offsetHours = cal.get(Calendar.ZONE_OFFSET)/60/60/1000.0F;
        DecimalFormat fmt = new DecimalFormat("#.0");
        float hour = NumberParser.parseFloat(fmt.format(offsetHours));
        return hour;
    }
}

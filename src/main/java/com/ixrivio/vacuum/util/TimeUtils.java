package com.ixrivio.vacuum.util;

import android.content.res.Resources;

import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 时间工具类
 *
 */
public class TimeUtils {

    /**
     * Shared formatters built from localized pattern strings; every formatting method reuses these
     * instances.
     */
    private static SimpleDateFormat timeFormat;
    private static SimpleDateFormat dateFormat;
    private static SimpleDateFormat longDateFormat;
    private static SimpleDateFormat shortDateTimeFormat;
    private static SimpleDateFormat longDateTimeFormat;
    private static SimpleDateFormat digitTimeFormat;

    static {
        Resources resources = App.getAppContext().getResources();
        timeFormat = new SimpleDateFormat(resources.getString(R.string.dt_time_format));
        dateFormat = new SimpleDateFormat(resources.getString(R.string.dt_date_format));
        longDateFormat = new SimpleDateFormat(resources.getString(R.string.dt_long_date_format));
        shortDateTimeFormat = new SimpleDateFormat(resources.getString(R.string.dt_short_date_time_format));
        longDateTimeFormat = new SimpleDateFormat(resources.getString(R.string.dt_long_date_time_format));
        digitTimeFormat = new SimpleDateFormat(resources.getString(R.string.dt_digit_time));
    }

    /**
     * Rebuilds every formatter from the current resources; until this runs, formats keep the
     * patterns loaded at class initialisation.
     */
    public static void reloadFormats() {
        Resources resources = App.getAppContext().getResources();
        timeFormat = new SimpleDateFormat(resources.getString(R.string.dt_time_format));
        dateFormat = new SimpleDateFormat(resources.getString(R.string.dt_date_format));
        longDateFormat = new SimpleDateFormat(resources.getString(R.string.dt_long_date_format));
        shortDateTimeFormat = new SimpleDateFormat(resources.getString(R.string.dt_short_date_time_format));
        longDateTimeFormat = new SimpleDateFormat(resources.getString(R.string.dt_long_date_time_format));
        digitTimeFormat = new SimpleDateFormat(resources.getString(R.string.dt_digit_time));
    }

    public static TimeZone getTimeZone() {
        return TimeZone.getDefault();
    }

    /**
     * Each call also writes the zone name to the Wi-Fi config log and the logger, and sends it as
     * a "time_region" analytics event. A name such as "EST" is too short and falls back to the
     * zone offset, which includes daylight time. A name that parses but starts with neither "GMT+"
     * nor "GMT-" returns the value unsigned.
     */
    public static long getTimeRegionOffset() {
        long timeRegion = 0;

        // Expects a name like "GMT+05:30", with hours at 4-5 and minutes at 7-8. That gives
        // 19,800,000 ms, and "GMT-05:00" gives -18,000,000. The DST name is used only while
        // daylight time is in effect.
        String timeZoneName = getTimeZone().getDisplayName(getTimeZone().inDaylightTime(new Date()), TimeZone.SHORT);
        FileUtils.writeWifiConfigLog("timeZoneName =" + timeZoneName);

        LogUtils.getInstance().log("getTimeRegion  timeZoneName= " + timeZoneName);
        Map<String, String> timeRegionMap = new HashMap<>();
        timeRegionMap.put("time_region_key", timeZoneName);
        MobclickAgent.onEvent(App.getAppContext(), "time_region", timeZoneName);

        try {
            // A name too short or not numeric here throws, is caught, and the zone's current
            // offset is returned instead.
            String timeRegionHour = timeZoneName.substring(4, 6);
            String timeRegionMin = timeZoneName.substring(7, 9);
            LogUtils.getInstance().log("getTimeRegion  timeRegionHour= " + timeRegionHour + " timeRegionMin = " + timeRegionMin);
            timeRegion = (Integer.valueOf(timeRegionHour) * 3600 * 1000 + Integer.valueOf(timeRegionMin) * 60 * 1000);

            //for gmt+8:00
            if (timeZoneName.startsWith("GMT+")) {
                return timeRegion;
            }

            //for GMT-5:00
            if (timeZoneName.startsWith("GMT-")) {
                return -timeRegion;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // getOffset at the current instant includes any daylight-saving shift in effect.
            timeRegion = getTimeZone().getOffset(System.currentTimeMillis());
        }

        return timeRegion;
    }

    /**
     * 把时间戳转为时间格式
     */
    public static String formatTime(long timestamp) {
        // DateFormat.format(Object) accepts a boxed long as milliseconds, so no Date is built
        // here.
        return timeFormat.format(timestamp);
    }

    public static String formatLongDate(long timestamp) {
        return longDateFormat.format(new Date(timestamp));
    }

    /**
     * 把时间戳转为数字时间格式
     */
    public static String formatDigitTime(long timestamp) {
        return digitTimeFormat.format(new Date(timestamp));
    }
}

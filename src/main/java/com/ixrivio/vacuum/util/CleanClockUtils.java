/*
 * Helpers for cleaning schedules: they convert repeat masks of '0' and '1' characters to and from
 * boolean lists and describe weekly masks in localized text. They also convert between millisecond
 * timestamps and "HH:mm" strings. Week masks are read by position against the week_items array,
 * and the all-zero, all-one, first-five and last-two masks get fixed strings. Formatting adds the
 * zone offset from TimeUtils, while parsing starts from the current UTC day.
 */
package com.ixrivio.vacuum.util;

import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.bean.CleanClockKey;

import java.util.ArrayList;
import java.util.List;

public class CleanClockUtils implements CleanClockKey {
    /**
     * Loaded when the class is initialised and reloaded in each describe call, so a language
     * change is picked up.
     */
    private static String[] weekItems = App.getAppContext().getResources().getStringArray(R.array.week_items);
    public static String[] cleanModes = App.getAppContext().getResources().getStringArray(R.array.clean_mode_items);
    /**
     * Only a starting value; formatTimeAdjusted replaces it with a fresh offset on every adjusted
     * call.
     */
    private static long timeRegion = TimeUtils.getTimeRegionOffset();
    private final static char[] binaryDigits = new char[]{'0', '1'};

    /**
     * Any character other than '0' counts as true, so "10x" gives [true, false, true]; an empty
     * string gives an empty list.
     */
    public static List<Boolean> parseBits(String value) {
        List<Boolean> bits = new ArrayList<Boolean>();
        char[] digits = value.toCharArray();
        for (int i = 0; i < digits.length; i++) {
            if (digits[i] == binaryDigits[0]) {
                bits.add(false);
            } else {
                bits.add(true);
            }
        }
        return bits;
    }

    /**
     * Reverses parseBits: [true, false] becomes "10". A null element would throw when unboxed.
     */
    public static String toBits(List<Boolean> value) {
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < value.size(); i++) {
            if (value.get(i)) {
                buffer.append("1");
            } else {
                buffer.append("0");
            }
        }

        return buffer.toString();
    }

    /**
     * For a mask with no fixed string, each '1' at index i appends weekItems[i] and a space. For
     * example, "1010000" gives item 0, item 2 and a trailing space. Masks longer than week_items
     * throw.
     */
    public static String describeRepeat(String repeat) {
        String ret = "";
        weekItems = App.getAppContext().getResources().getStringArray(R.array.week_items);
        if (repeat.equals("0000000")) {
            ret = App.getAppContext().getResources().getString(R.string.repeat_once);
        } else if (repeat.equals("1111111")) {
            ret = App.getAppContext().getResources().getString(R.string.repeat_daily);
        } else if (repeat.equals("1111100")) {
            ret = App.getAppContext().getResources().getString(R.string.weekdays);
        } else if (repeat.equals("0000011")) {
            ret = App.getAppContext().getResources().getString(R.string.weekends);
        } else {
            char[] digits = repeat.toCharArray();
            for (int i = 0; i < digits.length; i++) {
                if (digits[i] == binaryDigits[1]) {
                    ret += weekItems[i] + " ";
                }
            }
        }
        return ret;
    }

    /**
     * Same as describeRepeat except that the weekday and weekend masks use the "every" strings.
     */
    public static String describeEveryRepeat(String repeat) {

        String ret = "";
        weekItems = App.getAppContext().getResources().getStringArray(R.array.week_items);
        if (repeat.equals("0000000")) {
            ret = App.getAppContext().getResources().getString(R.string.repeat_once);
        } else if (repeat.equals("1111111")) {
            ret = App.getAppContext().getResources().getString(R.string.repeat_daily);
        } else if (repeat.equals("1111100")) {
            ret = App.getAppContext().getResources().getString(R.string.every_weekday);
        } else if (repeat.equals("0000011")) {
            ret = App.getAppContext().getResources().getString(R.string.every_weekend);
        } else {
            char[] digits = repeat.toCharArray();
            for (int i = 0; i < digits.length; i++) {
                if (digits[i] == binaryDigits[1]) {
                    ret += weekItems[i] + " ";
                }
            }
        }
        return ret;

    }

    public static String formatTime(long timestamp) {
        return formatTimeAdjusted(timestamp, true);
    }

    /**
     * For example, timestamp 3,600,000 with an offset of 19,800,000 gives 23,400,000 ms. That is
     * 23,400 s into the day, so 6 hours and 30 minutes, "06:30". Seconds are dropped, not rounded.
     */
    public static String formatTimeAdjusted(long timestamp,
                                            boolean adjusted) {

        long timestampInMiniSec = timestamp;
        if (adjusted) {
            timeRegion = TimeUtils.getTimeRegionOffset();
            LogUtils.getInstance().log("getTimeRegion fomatTime mTimeRegion = " + timeRegion);
            timestampInMiniSec += timeRegion;
        }
        String ret = "";
        int unit = 60; // minutes unit

        long timestampInSec = timestampInMiniSec / 1000;
        int seconds = (int) (timestampInSec % (3600 * 24)); // time in seconds

        // since 00:00
        int hours = seconds / 3600;
        int mins = (seconds % 3600) / unit;

        ret = hours < 10 ? "0" + hours + "" : "" + hours + "";
        ret += ":";
        ret += mins < 10 ? "0" + mins + "" : "" + mins + "";

        return ret;
    }

    /**
     * Expects "HH:mm" with hours at characters 0-1 and minutes at 3-4. If parsing fails, the
     * values stay 0 and midnight is used. The result is the start of the current UTC day plus that
     * time, so "08:30" adds 30,600,000 ms.
     */
    public static long parseTimeToMillis(String formattedTime) {
        int hour = 0;
        int minute = 0;
        try {
            hour = Integer.valueOf(formattedTime.substring(0, 2));
            minute = Integer.valueOf(formattedTime.substring(3, 5));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Integer division truncates the current time to a multiple of 86,400,000 ms, the UTC day
        // start.
        long time = System.currentTimeMillis() / (1000 * 3600 * 24) * (1000 * 3600 * 24);
        long millis = hour * 3600 * 1000 + minute * 60 * 1000;

        time += millis;
        return time;
    }
}

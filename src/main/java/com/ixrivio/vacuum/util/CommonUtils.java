/*
 * Static helpers shared across the app: dp-to-pixel conversion from the display density,
 * byte-array decoding to int and double, a deep list copy through serialization, formatting of
 * numeric strings into decimal, minute and hour text, Base64 decoding and phone country-code
 * formatting. The formatters catch parse and format errors, print the stack trace and fall back to
 * 0 or an empty string instead of throwing. The minute formatters read their patterns from string
 * resources of App's application context.
 */
package com.ixrivio.vacuum.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CommonUtils {

    private static boolean enabled;

    public static int dpToPx(float dp) {
        return dpToPx(App.getAppContext(), dp);
    }

    public static int dpToPx(Context context, float dp) {
        // Scales by the display density and rounds half up, so with density 2.75, 10 dp gives
        // 27.5, which becomes 28 px.
        return roundToInt(getDensity(context) * dp);
    }

    public static int roundToInt(float value) {
        return (int) (value + 0.5f);
    }

    public static float getDensity(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Float.valueOf(metrics.density);
    }

    public static boolean isDebuggable(Context context) {
        return false;
    }

    /**
     * 获取当前进程名
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo info : processList) {
            if (info.pid == pid) {
                processName = info.processName;

                break;
            }
        }
        return processName;
    }

    /**
     * Reads the first four bytes as a big-endian int, so the array needs at least four elements.
     * Masking with 0xff stops sign extension: {0x00, 0x00, 0x01, 0xFF} gives 256 + 255 = 511
     * rather than a negative value.
     */
    public static int bytesToInt(byte[] bytes) {
        int b3 = bytes[3] & 0xff;
        int b2 = (bytes[2] & 0xff) << 8 ;
        int b1 = (bytes[1] & 0xff) << 16;
        int b0 = (bytes[0] & 0xff) << 24;
        return b3 | b2 | b1 | b0;
    }

    // 按小端序将 8 个字节转换为 double
    public static double bytesToDouble(byte[] bytes)
    {
        // Byte j fills bits 8j to 8j+7. The cast to long before shifting matters because an int
        // shift uses only the low five bits of the distance, which would wrap for j of 4 and up.
        // For example, {0,0,0,0,0,0,0xF0,0x3F} builds 0x3FF0000000000000, which is 1.0.
        long value = 0;
        for (int j = 0; j < 8; j++) {
            value |= ((long) (bytes[j] & 0xff)) << (8 * j);
        }
        return Double.longBitsToDouble(value);
    }

    /**
     * 深拷贝
     */
    public static <E> List<E> deepCopyList(List<E> src) {
        // The whole list is written through Java serialization and read back, so the list and
        // every element must be Serializable. Any failure is printed and an empty ArrayList is
        // returned, which callers can't tell apart from an empty source. A null src round-trips to
        // null.
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);

            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            @SuppressWarnings("unchecked")
            List<E> dest = (List<E>) in.readObject();
            return dest;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public static String formatFloat(String str){
        String dest = "";
        try {
            float value = 0;
            try{
               value = Float.valueOf(str);
            }catch (Exception e){
                e.printStackTrace();
            }
            dest = new DecimalFormat("##0.0").format(value);
            // Rebuilds the text around the last digit so the separator is a dot even where the
            // default locale prints a comma: "12,3" becomes "12" + "." + "3".
            dest = dest.substring(0,dest.length()-2) + "." + dest.substring(dest.length()-1,dest.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dest;
    }

    /**
     * 格式化秒为分和秒
     */
    public static String formatMinutesSeconds(String str){
        String dest = "";
        try {
            int seconds = 0;
            try{
                seconds = Integer.valueOf(str);
            }catch (Exception e){
                e.printStackTrace();
            }
            String format = App.getAppContext().getResources().getString(R.string.clean_time_string);
            // Splits whole seconds into minutes and a zero-padded remainder, so "125" gives 2 and
            // "05". The clean_time_string format must take an integer, then a string, or the outer
            // catch returns "".
            int second = seconds % 60;
            int minute = seconds / 60;
            String secondStr = (second <= 9) ? "0" + second : second + "";
            dest = String.format(format,minute, secondStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dest;
    }

    public static String formatTotalMinutes(String str){
        String dest = "";
        try {
            int seconds = 0;
            try{
                seconds = Integer.valueOf(str);
            }catch (Exception e){
                e.printStackTrace();
            }
            String format = App.getAppContext().getResources().getString(R.string.clean_total_time_string);
            int second = seconds % 60;
            int minute = seconds / 60;
            // Rounds to the nearest minute, with 30 seconds rounding up: "89" gives 1 minute and
            // "90" gives 2.
            minute = (second >= 30) ? minute + 1 :minute;
            dest = String.format(format,minute);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dest;
    }

    public static String formatHours(String str){

        String dest = "";
        try {
            // Exactly "0" comes back unchanged rather than as "0.0". A null str throws here, and
            // the outer catch returns an empty string.
            if(str.equals("0")) return str;
            float value = 0;
            try{
                value = Float.valueOf(str);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Seconds become hours with one decimal, so "5400" gives "1.5". The separator is not
            // rewritten as in formatFloat.
            value = value / 3600;
            dest = new DecimalFormat("##0.0").format(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dest;
    }

    public static String base64Decode(String data) {
        // Null or empty input is returned as is. Otherwise the decoded bytes map to chars through
        // ISO-8859-1, one char per byte in the range 0 to 255. Malformed Base64 makes
        // Base64.decode throw IllegalArgumentException, which isn't caught here.
        if(!TextUtils.isEmpty(data)){
            byte[] b = data.getBytes();

            b = Base64.decode(b, Base64.DEFAULT);
            try{
                data = new String(b,"ISO-8859-1");
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }
        }

        return data;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static String formatCountryCode(String code){
        if (TextUtils.isEmpty(code)) return "";
        int index = 0;

        // Strips at most three leading zeros before adding "+": "0086" becomes "+86" and "00001"
        // becomes "+01".
        while (code.startsWith("0") && index < 3) {
            code = code.substring(1);
            index++;
        }

        return "+" + code;
    }

    /**
     * Returns the 0 that Prefs uses as its language default and as the selector in
     * resolveServerUrl.
     */
    public static int getZero() {
        return 0;
    }

}

/*
 * Keeps SDK settings in the private "cloud_config" shared preferences file. Arbitrary objects are
 * stored as strings produced by ObjectBase64Codec, and plain values are read back with an
 * empty-string or zero default. Every method reopens the file through the application context, so
 * any component's Context can be passed in.
 */
package com.iot.cloud.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class CloudPrefs {

    /**
     * apply writes to disk asynchronously, but getObject in the same process already sees the new
     * value in memory.
     */
    public static void saveObject(Context ctx, String key, Object data) {
        SharedPreferences.Editor editor = getPrefs(ctx).edit();
        editor.putString(key, ObjectBase64Codec.serialize(data));
        editor.apply();
    }

    /**
     * Returns null when the key was never saved. Otherwise it returns whatever ObjectBase64Codec
     * rebuilds from the stored string.
     */
    public static Object getObject(Context ctx, String key) {
        SharedPreferences perfs = getPrefs(ctx);
        String objString = perfs.getString(key, null);
        if (objString != null) {
            Object obj = ObjectBase64Codec.deserialize(objString);
            return obj;
        }

        return null;
    }

    /**
     * Uses commit rather than apply, so the call blocks until the emptied file is written. This
     * also removes the push id and every other key.
     */
    public static void clearAll(Context ctx) {
        SharedPreferences.Editor editor = getPrefs(ctx).edit();
        editor.clear();
        CloudLog.log("clearAll clear");
        editor.commit();
    }

    private static SharedPreferences getPrefs(Context ctx) {
        // use the application context
        SharedPreferences prefs = ctx.getApplicationContext().
                getSharedPreferences("cloud_config", Context.MODE_PRIVATE);
        return prefs;
    }


    public static void saveJpushRegId(Context ctx, String regId) {
        SharedPreferences.Editor editor = getPrefs(ctx).edit();
        editor.putString("jpush_reg_id", regId);
        editor.apply();
    }

    /**
     * Returns an empty string, not null, when no id has been stored.
     */
    public static String getJpushRegId(Context ctx) {
        SharedPreferences perfs = getPrefs(ctx);
        String regId = perfs.getString("jpush_reg_id", "");
        return regId;
    }


    public static String getString(Context ctx, String key) {
        SharedPreferences perfs = getPrefs(ctx);
        String regId = perfs.getString(key, "");
        return regId;
    }

    public static int getInt(Context ctx, String key) {
        SharedPreferences perfs = getPrefs(ctx);
        int regId = perfs.getInt(key, 0);
        return regId;
    }




}

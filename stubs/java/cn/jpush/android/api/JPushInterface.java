/*
 * Keeps a randomly made registration id and the last tags only in private preferences; the real
 * SDK registers with the JPush servers.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the JPush client SDK (a push service; the Android client is not served by any
 * registry). init gives this installation a registration id, kept in the app's preferences;
 * getRegistrationID returns it ("" before init); setTags keeps the tags last set. No push arrives.
 */
public class JPushInterface {
    private static final String PREFS = "jpush_standin";
    private static final String KEY_REG_ID = "registration_id";
    private static final String KEY_TAGS = "tags";

    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains(KEY_REG_ID)) {
            byte[] id = new byte[8];
            new SecureRandom().nextBytes(id);
            StringBuilder sb = new StringBuilder();
            for (byte b : id) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            prefs.edit().putString(KEY_REG_ID, sb.toString()).apply();
        }
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REG_ID, "");
    }

    /**
     * The sequence is ignored, and no callback reports the tag result.
     */
    public static void setTags(Context context, int sequence, Set<String> tags) {
        prefs(context).edit().putStringSet(KEY_TAGS, tags == null ? new HashSet<String>() : new HashSet<>(tags)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

/*
 * Persists app settings as typed key/value pairs in the default SharedPreferences of App's
 * application context, through private read and write helpers that the public accessors call.
 * Per-device entries append the device id to a fixed prefix, so each device keeps its own value
 * under one key pattern. Writes use commit, so they reach storage before the call returns. The
 * selected language is also cached in memory after its first read or write, while the locale is
 * held only in memory.
 */
package com.ixrivio.vacuum.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.qinglian.CountryCodes;

import java.util.Locale;

public class Prefs {

    /**
     * Stays null until getLanguage first reads or setLanguage writes. After that, getLanguage
     * returns this value without rereading storage, so the language key must change only through
     * setLanguage to stay in sync.
     */
    private static Integer cachedLanguage;
    private static Locale locale = Locale.ENGLISH;

    /**
     * Each helper fetches the default preferences afresh. The key strings passed in must stay
     * exactly as written, misspellings included, or stored values stop being found.
     */
    private static String readString(String key, String defValue) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
        return preference.getString(key, defValue);
    }

    private static void writeString(String key, String value) {
        // commit writes synchronously and blocks the calling thread until storage is updated.
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(key, value);
        editor.commit();
    }

    private static int readInt(String key, int defValue) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
        return preference.getInt(key, defValue);
    }

    private static void writeInt(String key, int value) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt(key, value);
        editor.commit();
    }


    private static boolean readBoolean(String key, boolean defValue) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
        return preference.getBoolean(key, defValue);
    }

    private static void writeBoolean(String key, boolean value) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    private static long readLong(String key, long defValue) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
        return preference.getLong(key, defValue);
    }

    private static void writeLong(String key, long value) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
        SharedPreferences.Editor editor = preference.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void saveClockCleanInfo(String deviceId, String data) {
        // The key is the prefix plus the device id, so device "A1" maps to
        // "clock_clean_info_jsonA1". A missing entry reads as an empty string.
        writeString("clock_clean_info_json" + deviceId, data);
    }

    public static String getClockCleanInfo(String deviceId) {
        return readString("clock_clean_info_json" + deviceId, "");
    }

    public static void setLanguage(int lang) {
        // The cache is set before the write, so getLanguage sees the new value even if the commit
        // fails.
        cachedLanguage = lang;
        writeInt("cur_selected_lauguage", lang);

    }

    public static int getLanguage() {
        if (null == cachedLanguage) {
            // A missing key defaults to 0 from CommonUtils.getZero.
            cachedLanguage = readInt("cur_selected_lauguage", CommonUtils.getZero());
        }

        return cachedLanguage;
    }

    public static void setLocale(Locale locale) {
        // Only updates the in-memory field and persists nothing, so it returns to English when the
        // process restarts.
        Prefs.locale = locale;
    }

    public static void putFlag(String key, boolean value) {
        // Stores a boolean under a key the caller chooses. It shares the file with the named
        // settings, so the key must not collide with one of theirs.
        writeBoolean(key, value);
    }

    public static boolean getFlag(String key) {
        // Flags that were never written read as false.
        return readBoolean(key, false);
    }

    public static String getUserName() {
        return readString("user_name", "");
    }

    public static void setUserName(String userName) {
        writeString("user_name", userName);
    }

    public static void saveFirmOldVersion(String deviceId, String version) {
        writeString("firm_old_version" + deviceId, version);
    }

    public static String getFirmOldVersion(String deviceId) {
        return readString("firm_old_version" + deviceId, "");
    }

    public static void saveFirmUpgradeState(String deviceId, long time) {
        writeLong("is_firm_upgrade_ing" + deviceId, time);
    }

    public static long getFirmUpgradeState(String deviceId) {
        // Returns 0 when nothing is stored for the device.
        return readLong("is_firm_upgrade_ing" + deviceId, 0);
    }

    public static void saveCleanInfo(String deviceId, String info) {
        writeString("save_clean_info" + deviceId, info);
    }

    public static String getCleanInfo(String deviceId) {
        return readString("save_clean_info" + deviceId, "");
    }


    public static void saveCleanLog(String deviceId, String info) {
        writeString("save_clean_log" + deviceId, info);
    }

    public static String getCleanLog(String deviceId) {
        return readString("save_clean_log" + deviceId, "");
    }

    public static void setVersionCode(int versionCode) {
        writeInt("version_code", versionCode);
    }

    public static int getVersionCode() {
        return readInt("version_code", 0);
    }

    public static void setNeedShowPrivacy(boolean needShow) {
        writeBoolean("need_show_provicy", needShow);
    }

    public static boolean isNeedShowPrivacy() {
        // Defaults to true, so this reads true until false is written.
        return readBoolean("need_show_provicy", true);
    }

    public static String getVoiceStatus(String deviceId) {
        // Defaults to "1" when nothing is saved for the device.
        return readString("cur_voice_status" + deviceId, "1");
    }

    public static void saveVoiceStatus(String deviceId, String status) {
        writeString("cur_voice_status" + deviceId, status);
    }

    public static int getSelectedVoice(String deviceId) {
        // Defaults to 0 when nothing is saved for the device.
        return readInt("cur_selected_voice" + deviceId, Integer.valueOf("0"));
    }

    public static void saveSelectedVoice(String deviceId, int voice) {
        writeInt("cur_selected_voice" + deviceId, voice);
    }

    /**
     * A non-empty stored code is returned unchanged. Otherwise a CountryCodes constant is chosen
     * by getZero(), and since that returns 0, empty input resolves to CountryCodes.chinaPhoneCode.
     * A selector outside 0 to 12 would reach default and return the input, which is empty or null.
     */
    @Nullable
    private static String resolveServerUrl(String code) {
        final int zero = CommonUtils.getZero();

        if (!TextUtils.isEmpty(code)) {
            return code;
        }

        switch (zero) {
            default:
                break;

            case 0:
                code = CountryCodes.chinaPhoneCode;
                break;

            case 1:
                code = CountryCodes.usPhoneCode;
                break;

            case 2:
                code = CountryCodes.germanyPhoneCode;
                break;

            case 3:
                code = CountryCodes.francePhoneCode;
                break;

            case 4:
                code = CountryCodes.switzerlandPhoneCode;
                break;

            case 5:
                code = CountryCodes.swedenPhoneCode;
                break;

            case 6:
                code = CountryCodes.norwayPhoneCode;
                break;

            case 7:
                code = CountryCodes.finlandPhoneCode;
                break;

            case 8:
                code = CountryCodes.italyPhoneCode;
                break;

            case 9:
                code = CountryCodes.spainPhoneCode;
                break;

            case 10:
                code = CountryCodes.defaultTriggerCode;
                break;

            case 11:
                code = CountryCodes.mexicoPhoneCode;
                break;

            case 12:
                code = CountryCodes.uaePhoneCode;
                break;
        }

        return code;
    }

    public static String getServerUrl() {
        // A missing key reads as "", which sends resolution to the fallback code.
        return resolveServerUrl(readString("cur_server_country", ""));
    }

    public static void setServerCountry(String server) {
        writeString("cur_server_country", server);
    }

    public static String getNewVersionHint() {
        return readString("hint_new_version_once", "");
    }

    public static void setNewVersionHint(String value) {
        writeString("hint_new_version_once", value);
    }

    public static String getPrivacyPolicyVersion() {
        return readString("provicy_policy_version", "");
    }

    public static void setPrivacyPolicyVersion(String version) {
        writeString("provicy_policy_version", version);
    }

    public static String getRestartCleanStatus(String deviceId) {
        // Defaults to "0" per device.
        return readString("restart_clean_status" + deviceId, "0");
    }

    public static void setRestartCleanStatus(String deviceId, String status) {
        writeString("restart_clean_status" + deviceId, status);
    }

    public static boolean isTipsDetailPage(){
        // Both tip flags default to true until false is written.
        return readBoolean("tips_detail_page", true);
    }

    public static void setTipsDetailPage(boolean needShow) {
        writeBoolean("tips_detail_page", needShow);
    }

    public static boolean isTipsManctrlPage(){
        return readBoolean("tips_manctrlpage", true);
    }

    public static void setTipsManctrlPage(boolean needShow) {
        writeBoolean("tips_manctrlpage", needShow);
    }
}

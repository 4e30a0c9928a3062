/*
 * Holds string keys shared by senders and receivers of Intent extras. The fields are static but
 * not final, so any code can reassign them and both sides must read them at runtime.
 */
package com.ixrivio.vacuum.util;

public class IntentKeys {
    public static String activityTo = "activityto";
    public static String activityRegister = "activityregister";
    public static String activityResetPassword = "activityresetpassword";
    public static String activityModifyPassword = "activitymodifypassword";
    public static String productId = "productid";
    public static String deviceBean = "devicebean";
    public static String cleanInfo = "clean_info";
    public static String isRtsp = "is_rtsp";
    public static String needPlay = "need_play";
    public static String curAppBackupDeviceList = "cur_app_backup_device_list";
    public static String logCleanInfo = "log_clean_info";
    public static String cleanMode = "clean_mode";
}

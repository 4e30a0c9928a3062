/*
 * String constants for OTA upgrade stages and failures; values mix spaces and case, for example
 * "OTA File Check Failed", so they match only exact text.
 */
package com.ixrivio.vacuum.bean;

/**
 * 下载Ota包之后的升级过程
 */
public interface OtaUpgradeStatus {

    String sys_info_check = "sys_info_check";

    String sys_info_check_failed = "sys_info_check failed";

    String ota_start = "OTA start";

    String firmware_info_check = "firmware_info_check";

    String update = "update";

    String ota_file_check_failed = "OTA File Check Failed";

    String package_extract_failed  = "package extract failed";

    String ota_reboot  = "OTA reboot";
}

/*
 * Int codes 0 to 6 name the detail-setting entries, from base settings through firmware update.
 */
package com.ixrivio.vacuum.bean;

public interface DetailSettingKey {

    int BASE_SETTING = 0;
    int VOICE_SETTING = 1;
    int RE_CLEAN_SETTING = 2;
    int CLOCK_CLEAN = 3;
    int CLEAN_LOG = 4;
    int COMPONENT_REPAIR = 5;
    int FIRMWARE_UPDATE = 6;

}

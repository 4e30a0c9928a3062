/*
 * Constants for scheduled cleaning: the add and edit mode codes, the keys for passing clock data,
 * and the patterns for repeat days.
 */
package com.ixrivio.vacuum.bean;

/**
 *  清扫时钟相关键值
 *
 */
public interface CleanClockKey {

    int mClockAddMode = 1;
    int mClockEditMode = 2;

    String mKey_Clock_List_Info = "clock_list_info";
    String mKey_Clock_Edit_Item_Info_position = "clock_item_info_position";
    String mKey_Clock_Item_Info = "clock_Item_info";
    String mKey_Clock_Repeat_mode = "clock_repeat_mode";
    String mKey_Clock_Upload_Name = "auto-work";//自动任务上传的名字 profile属性字段的key
    String mKey_Which_Mode = "which_mode";
    String mKey_Clean_mode = "clean_mode";
    int mDefault_clean_mode = 0;//拖扫

    /**
     * Each pattern has seven 0/1 characters, one per day; weekdays sets the first five and
     * weekends the last two.
     */
    String once = "0000000";
    String daily = "1111111";
    String weekends = "0000011";
    String weekdays = "1111100";

    int mClock_Type = 0;//闹钟类型
    int mClean_Type = 1;//清扫时钟类型

}

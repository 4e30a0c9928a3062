package com.ixrivio.vacuum.bean;

public interface DeviceErrorCode {

    /**
     * String forms of the AbnormalCode ints. Codes 12 and 113 have no entry here.
     */
    String FAN_OVERLOAD = "0";//风机过载
    String LEFT_WHEEL_OVERLOAD = "1";//左轮过载
    String RIGHT_WHEEL_OVERLOAD = "2";//右轮过载
    String SIDE_BRUSH_OVERLOAD = "3";//边刷缠绕
    String ROLLING_BRUSH_OVERLOAD = "4";//滚刷缠绕
    String LEFT_BUMPER_STUCK = "5";//左挡板卡住
    String RIGHT_BUMPER_STUCK = "6";//右挡板卡住
    String BIN_UNINSTALLED = "7";//灰尘盒未安装
    String BIN_FULL = "8";//灰尘盒满尘
    String ROBOT_KIDNAP_CLIFF = "9";//被抬起
    String BATTERY_LOW = "10";//低电量
    String ROBOT_STUCK_IMU = "11";//碰到障碍物
    String ROBOT_STUCK_OMNI_WHEEL = "100";

}

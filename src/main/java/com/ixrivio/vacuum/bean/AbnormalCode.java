package com.ixrivio.vacuum.bean;

/**
 *  机器异常代码参考表
 *
 */
public interface AbnormalCode {

    /**
     * 无故障
     */
    int NO_ERROR = -1;
    /**
     * 风机过载
     */
    int FAN_OVERLOAD = 0;
    /**
     * 左轮过载
     */
    int LEFT_WHEEL_OVERLOAD = 1;
    /**
     * 右轮过载
     */
    int RIGHT_WHEEL_OVERLOAD = 2;
    /**
     * 边刷缠绕
     */
    int SIDE_BRUSH_OVERLOAD = 3;
    /**
     * 滚刷缠绕
     */
    int ROLLING_BRUSH_OVERLOAD = 4;
    /**
     * 左挡板卡住
     */
    int LEFT_BUMPER_STUCK = 5;
    /**
     * 右挡板卡住
     */
    int RIGHT_BUMPER_STUCK = 6;
    /**
     * 灰尘盒未安装
     */
    int BIN_UNINSTALLED = 7;
    /**
     * 灰尘盒满尘
     */
    int BIN_FULL = 8;
    /**
     * 被抬起
     */
    int ROBOT_KIDNAP_CLIFF = 9;
    /**
     * 低电量
     */
    int BATTERY_LOW = 10;
    /**
     * 碰到障碍物
     */
    int ROBOT_STUCK_IMU = 11;
    /**
     * 缺少内存
     */
    int MEMORY_HIGH = 12;
    /**
     * 找不到充电座
     */
    int CAN_NOT_FIND_DOCK = 113;
    /**
     * 机器陀螺仪异常
     */
    int ROBOT_STUCK_OMNI_WHEEL = 100;

}

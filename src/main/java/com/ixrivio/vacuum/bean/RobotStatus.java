package com.ixrivio.vacuum.bean;

/**
 * 扫地机的当前状态
 */
public interface RobotStatus {

    // 待机状态
    int IDLE = 0;
    // 动态清扫
    int ZIGZAG_CLEAN = 1;
    // 勾边清扫
    int EDGE_CLEAN = 2;
    // 螺旋清扫
    int SPIRAL_CLEAN = 3;
    // 定区域清扫 编辑地图
    int BOUNDED_ZIGZAG_CLEAN = 4;
    // 上位充电中
    int UPPER_CHARGE = 5;
    // 下位充电中
    int DOWN_CHARGE = 6;
    // 键帽
    int KEYBOARD = 7;
    // 擦拭
    int WET_CLEAN = 8;

    /**
     * Codes run from 0 to 15, and the error code jumps to 20. A check over 0..15 misses it.
     */
    int REPLAY = 9;

    int PAUSE = 10;

    int CHARGE_PAUSE = 11;

    int CHARGE_ING = 12;

    int LINE_CHARGE_ING = 13;

    int IS_MANUAL = 14;

    int FIX_POINT_CLEANING = 15;

    //扫地机出现错误
    int CLEAN_ERROR = 20;
}

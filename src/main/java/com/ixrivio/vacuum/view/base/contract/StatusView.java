package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.view.base.BaseView;

/**
 * 设备状态需要实现的接口
 */
public interface StatusView extends BaseView {

    // 显示机器状态
    void showRobotStatus(String status);

    // 显示网络信息
    void showNetInfo(String netInfo);

    // 显示视频流参数
    void showStreamParams(String params);

    // 显示清扫模式
    void showCleanMode(String cleanMode);

    // 显示吸力档位
    void showBlowerLevel(String blowerLevel);

    // 显示地图
    void showMap(String map);

    // 显示定点清扫状态
    void showSpiralStatus(String status);

}

package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.view.base.BaseView;

/**
 * The robot's home screen: shows what the robot reports.
 */
public interface ProfileView extends BaseView {

    // 设置机器状态
    void showRobotStatus(int status);

    // 显示地图
    void showMap(String map);

    // 显示故障码
    void showErrorCodes(String errorCodes);

    // 显示吸力档位
    void showBlowerLevel(String blowerLevel);

    // 显示网络信息
    void showNetInfo(String netInfo);

    /**
     * Show clean area.
     */
    void showCleanArea(String cleanArea);

    /**
     * Show clean time.
     */
    void showCleanTime(String cleanTime);

    /**
     * Show battery.
     */
    void showBattery(String battery);

    /**
     * Show the offered firmware version.
     */
    void showFirmwareVersion(String version);

    /**
     * Show clean mode.
     */
    void showCleanMode(String cleanMode);

    /**
     * Show the video stream's parameters.
     */
    void showStreamParams(String params);

}

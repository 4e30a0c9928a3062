package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.view.base.BaseView;

/**
 * 设备模式需要实现的接口
 */
public interface DeviceSettingsView extends BaseView {

    // 升级已开始
    void onUpgradeStarted();

    // 升级成功
    void onUpgradeSucceeded();

    // 显示新版本
    void showNewVersion(String version);

    // 显示升级说明
    void showUpgradeDescription(String description);

    // 显示升级状态
    void showOtaState(String state);

    // 设置充电状态
    void setCharging(boolean charging);

    // 设置电量
    void setBatteryLevel(int battery);

}

package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.view.base.BaseView;

/**
 * 设备模式需要实现的接口
 */
public interface DeviceSettingsView extends BaseView {

    // 升级已开始
    void onUpgradeStarted();

    // 显示数据为空
    void showEmpty();

    // 显示标题
    void showTitle(String title);

    // 显示子标题
    void showSubtitle(String subtitle);

    // 显示提示内容
    void showHint(String hint);

    // 设置单选状态
    void setEnabled(boolean enabled);

    // 设置模式选项
    void setMode(int mode);

}

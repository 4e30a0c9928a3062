package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.view.base.BaseView;

/**
 * 开关模式需要实现的接口
 */
public interface SwitchView extends BaseView {

    // 密码修改成功
    void onPasswordChanged();

    // 设置电源开关
    void setPowerOn(boolean isOn);

    // 设置自动清扫
    void setAutoMode(boolean isOn);

    // 显示保存成功
    void showSaved();

    // 显示重置成功
    void showReset();

    void closeActivity();

}

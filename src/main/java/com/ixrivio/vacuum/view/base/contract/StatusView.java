package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.view.base.BaseView;

/**
 * 设备状态需要实现的接口
 */
public interface StatusView extends BaseView {

    // 显示姓名
    void showName(String name);

    // 显示地址
    void showAddress(String address);

    // 显示手机号
    void showPhone(String phone);

    // 显示型号
    void showModel(String model);

    // 显示版本
    void showVersion(String version);

    // 显示序列号
    void showSerial(String serial);

    // 显示状态
    void showStatus(String status);

}

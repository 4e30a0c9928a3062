package com.ixrivio.vacuum.view.base.contract;

import android.graphics.Bitmap;

import com.ixrivio.vacuum.qinglian.bean.ApiResult;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.view.base.BaseView;

import java.util.List;

/**
 * 设备信息需要实现的接口
 */
public interface DeviceView extends BaseView {

    // 显示已连接的 Wi-Fi
    void showConnectedWifi(ApiResult wifi);

    // 显示位图
    void showBitmap(Bitmap bitmap);

    // 显示设备列表
    void showDeviceList(List<DeviceBean> deviceList);

    // Wi-Fi 未打开
    void onWifiDisabled();

}

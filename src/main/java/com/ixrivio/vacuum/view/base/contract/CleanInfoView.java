package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.bean.CleanInfoItem;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.view.base.BaseView;

import java.util.ArrayList;

/**
 * 清扫地图需要实现的接口
 */
public interface CleanInfoView extends BaseView {

    // 更新列表的某一项
    void updateCleanItem(int position, CleanInfoItem cleanItem);

    // 显示设备列表
    void showDeviceList(ArrayList<DeviceBean> deviceList);

}

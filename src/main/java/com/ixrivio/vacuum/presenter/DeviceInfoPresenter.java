/*
 * Holds the device given through setDevice for a SettingView presenter; no shown code reads it or
 * sends commands.
 */
package com.ixrivio.vacuum.presenter;

import com.ixrivio.vacuum.presenter.base.BasePresenter;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.view.base.contract.SettingView;

public class DeviceInfoPresenter extends BasePresenter<SettingView>{

    private DeviceBean device;

    public DeviceInfoPresenter(SettingView view) {
        super(view);

    }


    public void setDevice(DeviceBean device) {
        this.device = device;

    }

}

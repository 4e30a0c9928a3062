/*
 * Passes device-account operations straight to a single DeviceRepository and returns each result
 * through the caller's ResultCallback. These cover listing, binding, unbinding and renaming
 * devices, listing products, and Wi-Fi smart configuration.
 */
package com.ixrivio.vacuum.command;

import com.ixrivio.vacuum.qinglian.cloud.DeviceRepository;
import com.ixrivio.vacuum.qinglian.cloud.ResultCallback;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.qinglian.bean.ProductBean;
import com.ixrivio.vacuum.util.FileUtils;

import java.util.ArrayList;

public class DeviceManager {
    private DeviceRepository cloudApi = new DeviceRepository();

    /**
     * The only synchronized method, so concurrent calls on the same manager enter the repository
     * one at a time. The other methods take no lock.
     */
    public synchronized void getDeviceList(ResultCallback<ArrayList<DeviceBean>> callback) {
        cloudApi.getDeviceList(callback);
    }

    /**
     * Writes a line to the Wi-Fi configuration log before asking the repository to unbind the
     * device.
     */
    public void deleteDevice(DeviceBean bean, ResultCallback<String> callback) {
        FileUtils.writeWifiConfigLog("111111111111 deleteDevice ");
        cloudApi.unbindDevice(bean, callback);
    }

    public void getProductList(ResultCallback<ArrayList<ProductBean>> callback) {
        cloudApi.getProductList(callback);
    }

    public void bindDevice(DeviceBean device,  ResultCallback<String> callback) {
        cloudApi.bindDevice(device, callback);
    }


    /**
     * Starts smart configuration of a new device of the given product on the named network.
     * stopSmartConfig stops it through the same repository.
     */
    public void addDevice( int productId, String ssid, String password, ResultCallback<DeviceBean> callback) {
        cloudApi.startSmartConfig( productId, ssid, password, callback);
    }

    public void renameDevice(DeviceBean device, String alias, ResultCallback<String> callback) {
        cloudApi.renameDevice(device, alias, callback);
    }

    public void stopSmartConfig() {
        cloudApi.stopSmartConfig();
    }
}

/*
 * Result of adding a device: the device, its display name and the binding user.
 */
package com.iot.cloud.sdk.bean;

/**
 * 添加设备操作的返回结果
 *
 */
public class BindDeviceInfo {

    public CloudDevice singleinfo;
    public String displayName;
    public String bindUser;

    public CloudDevice getCloudDevice() {
        return singleinfo;
    }
}

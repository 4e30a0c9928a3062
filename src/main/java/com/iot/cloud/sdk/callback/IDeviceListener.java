package com.iot.cloud.sdk.callback;

import com.iot.cloud.sdk.callback.base.IErrorCallback;

/**
 * Found devices arrive as JSON strings; DeviceFoundListener turns them into CloudDevice.
 */
public interface IDeviceListener extends IErrorCallback{

    /**
     * discover new devices for local area networks
     *
     * @param deviceJson The json of cloudDevice
     */
     void findDevice(String deviceJson);

    /**
     * after searching, no device is found
     */
     void noFindDevice();
}

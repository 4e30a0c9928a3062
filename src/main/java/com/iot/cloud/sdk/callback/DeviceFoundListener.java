package com.iot.cloud.sdk.callback;

import com.google.gson.Gson;
import com.iot.cloud.sdk.bean.CloudDevice;

public abstract class DeviceFoundListener implements IDeviceListener{

    @Override
    public void findDevice(String deviceJson) {
        // Parses the raw JSON here, so subclasses only implement the typed CloudDevice overload.
        CloudDevice cloudDevice = new Gson().fromJson(deviceJson, CloudDevice.class);
        findDevice(cloudDevice);
    }

    /**
     * discover new devices for local area networks
     *
     * @param cloudDevice The entity of cloudDevice
     */
    public abstract void findDevice(CloudDevice cloudDevice);

}

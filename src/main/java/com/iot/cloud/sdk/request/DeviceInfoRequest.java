/*
 * Binds the single device info endpoint to an ApiRequest whose response data type is
 * DeviceInfoJson, reported through getClassType; the token and callback go directly to the base
 * class.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.json.DeviceInfoJson;
import com.iot.cloud.sdk.callback.ICallback;

/**
 * 查询设备信息
 * 
 */
public class DeviceInfoRequest extends ApiRequest<DeviceInfoJson> {

    public DeviceInfoRequest(String token, ICallback<DeviceInfoJson> callback) {
        super(token, callback);
    }

    @Override
    protected Class<DeviceInfoJson> getClassType() {
        return DeviceInfoJson.class;
    }

    @Override
    protected String getConfigUrl() {
        return "/device/singleinfo";
    }
}

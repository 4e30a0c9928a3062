/*
 * Points ApiRequest at "/share/device/accept" and has the response data parsed as a plain Object,
 * with the tag and callback passed straight through.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.callback.ICallback;

/**
 * 接收设备请求。
 */
public class AcceptShareDeviceRequest extends ApiRequest<Object> {
    public AcceptShareDeviceRequest(String tag, ICallback<Object> callback) {
        super(tag, callback);
    }

    @Override
    protected String getConfigUrl() {
        return "/share/device/accept";
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }
}

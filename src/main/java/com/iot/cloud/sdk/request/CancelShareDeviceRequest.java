/*
 * Declares the request that cancels sharing of a device, keyed by the device serial. The caller's
 * callback is passed straight through, with the reply decoded as a plain Object.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.callback.ICallback;

public class CancelShareDeviceRequest extends ApiRequest<Object> {

    public CancelShareDeviceRequest(String deviceSn, ICallback<Object> callback) {
        super(deviceSn, callback);
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }

    @Override
    protected String getConfigUrl() {
        return "/share/device/cancel";
    }
}

/*
 * Sends the caller's JSON parameters to the "/room/v1/modifydevice" path through ApiRequest. The
 * reply is parsed as a plain Object and passed unchanged to the callback.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.callback.ICallback;

public class ModifyRoomDeviceRequest extends ApiRequest<Object> {

    public ModifyRoomDeviceRequest(String paramsJson, ICallback<Object> callback) {
        super(paramsJson, callback);
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }

    @Override
    protected String getConfigUrl() {
        return "/room/v1/modifydevice";
    }
}

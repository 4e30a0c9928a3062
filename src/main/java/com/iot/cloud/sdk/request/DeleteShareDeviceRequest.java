/*
 * Points ApiRequest at "/share/device/delete" and has the response data parsed as a plain Object,
 * with the tag and callback passed straight through.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.callback.ICallback;

/**
 * 删除分享的设备请求。
 */
public class DeleteShareDeviceRequest extends ApiRequest<Object> {
    public DeleteShareDeviceRequest(String tag, ICallback<Object> callback) {
        super(tag, callback);
    }

    @Override
    protected String getConfigUrl() {
        return "/share/device/delete";
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }
}

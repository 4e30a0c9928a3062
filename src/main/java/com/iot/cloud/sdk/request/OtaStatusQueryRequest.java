/*
 * Targets "/device/otastatus/query" and has the response data parsed as a plain Object; the tag
 * and callback go to ApiRequest unchanged.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.callback.ICallback;

/**
 * 查询OTA状态请求。
 */
public class OtaStatusQueryRequest extends ApiRequest<Object> {
    public OtaStatusQueryRequest(String tag, ICallback<Object> callback) {
        super(tag, callback);
    }

    @Override
    protected String getConfigUrl() {
        return "/device/otastatus/query";
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }
}

/*
 * Binds the "/m2m/dellinkage" path and asks for the response data as a plain Object, handing the
 * tag and callback to ApiRequest unchanged.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.callback.ICallback;

/**
 * 删除联动请求。
 */
public class DeleteLinkageRequest extends ApiRequest<Object> {
    public DeleteLinkageRequest(String tag, ICallback<Object> callback) {
        super(tag, callback);
    }

    @Override
    protected String getConfigUrl() {
        return "/m2m/dellinkage";
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }
}

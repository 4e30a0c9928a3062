/*
 * Binds the "/device/deltrigger" path and asks for the response data as a plain Object, handing
 * the tag and callback to ApiRequest unchanged.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.callback.ICallback;

/**
 * 删除触发器请求。
 */
public class DeleteTriggerRequest extends ApiRequest<Object> {
    public DeleteTriggerRequest(String tag, ICallback<Object> callback) {
        super(tag, callback);
    }

    @Override
    protected String getConfigUrl() {
        return "/device/deltrigger";
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }

}

/*
 * Targets the "/group/delete" path and has the response data parsed as a plain Object; the tag and
 * callback go to ApiRequest unchanged.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.callback.ICallback;

/**
 * 删除分组请求。
 */
public class DeleteGroupRequest extends ApiRequest<Object> {
    public DeleteGroupRequest(String tag, ICallback<Object> callback) {
        super(tag, callback);
    }

    @Override
    protected String getConfigUrl() {
        return "/group/delete";
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }
}

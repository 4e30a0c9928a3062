/*
 * Targets the "/family/delete" path and asks ApiRequest to parse the response data as a plain
 * Object, with the tag and callback passed straight through.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.callback.ICallback;

/**
 * 删除家请求。
 */
public class DeleteFamilyRequest extends ApiRequest<Object> {
    public DeleteFamilyRequest(String tag, ICallback<Object> callback) {
        super(tag, callback);
    }

    @Override
    protected String getConfigUrl() {
        return "/family/delete";
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }
}

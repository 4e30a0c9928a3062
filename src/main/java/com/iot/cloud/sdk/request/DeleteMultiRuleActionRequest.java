/*
 * Binds the "/m2m/v1/del/multi/rule/action" path and asks for the response data as a plain Object,
 * handing the tag and callback to ApiRequest unchanged.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.callback.ICallback;

/**
 * 删除多级联动动作请求。
 */
public class DeleteMultiRuleActionRequest extends ApiRequest<Object> {
    public DeleteMultiRuleActionRequest(String tag, ICallback<Object> callback) {
        super(tag, callback);
    }

    @Override
    protected String getConfigUrl() {
        return "/m2m/v1/del/multi/rule/action";
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }
}

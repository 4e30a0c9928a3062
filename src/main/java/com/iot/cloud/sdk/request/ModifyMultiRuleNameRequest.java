/*
 * Sends the caller's JSON parameters to the "/m2m/v1/modify/multi/rule/name" path through
 * ApiRequest. The reply is parsed as a plain Object and passed unchanged to the callback.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.callback.ICallback;

public class ModifyMultiRuleNameRequest extends ApiRequest<Object> {

    public ModifyMultiRuleNameRequest(String paramsJson, ICallback<Object> callback) {
        super(paramsJson, callback);
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }

    @Override
    protected String getConfigUrl() {
        return "/m2m/v1/modify/multi/rule/name";
    }
}

/*
 * Sends a multi-rule action update with an untyped Object result, leaving parsing and callback
 * delivery to the base request.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.callback.ICallback;

public class ModifyMultiRuleActionRequest extends ApiRequest<Object> {

    public ModifyMultiRuleActionRequest(String subkey, ICallback<Object> callback) {
        super(subkey, callback);
    }

    @Override
    protected String getConfigUrl() {
        return "/m2m/v1/modify/multi/rule/action";
    }

    @Override
    protected Class<Object> getClassType() {
        // Object.class leaves the response data untyped.
        return Object.class;
    }

}

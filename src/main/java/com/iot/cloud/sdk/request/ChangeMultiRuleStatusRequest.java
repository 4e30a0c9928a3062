/*
 * Sends a rule-status change to the multi-rule endpoint and passes the untyped result to the
 * caller's callback, using the base request's parsing.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.callback.ICallback;

public class ChangeMultiRuleStatusRequest extends ApiRequest<Object> {

    public ChangeMultiRuleStatusRequest(String subkey, ICallback<Object> callback) {
        super(subkey, callback);
    }

    @Override
    protected String getConfigUrl() {
        return "/m2m/v1/change/multi/rule/status";
    }

    @Override
    protected Class<Object> getClassType() {
        // Object.class leaves the response data untyped, so callers get no specific bean.
        return Object.class;
    }

}

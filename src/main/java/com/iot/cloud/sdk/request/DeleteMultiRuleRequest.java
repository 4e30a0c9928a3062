/*
 * Binds the delete-multi-rule endpoint to an ApiRequest with untyped Object response data, passing
 * the token and callback straight to the base class.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.callback.ICallback;

// /m2m/v1/del/multi/rule
public class DeleteMultiRuleRequest extends ApiRequest<Object> {

    public DeleteMultiRuleRequest(String aToken, ICallback<Object> callback) {
        super(aToken, callback);
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }

    @Override
    protected String getConfigUrl() {
        return "/m2m/v1/del/multi/rule";
    }
}

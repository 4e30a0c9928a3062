/*
 * Issues the family-modify call with an untyped Object result and relies on the base request for
 * sending, parsing and callback delivery.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.callback.ICallback;

public class FamilyModifyRequest extends ApiRequest<Object> {

    public FamilyModifyRequest(String subkey, ICallback<Object> callback) {
        super(subkey, callback);
    }

    @Override
    protected String getConfigUrl() {
        return "/family/modify";
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }

}

/*
 * Binds the bind-third-id device endpoint to an ApiRequest with untyped Object response data,
 * handing the token and callback straight to the base class.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.callback.ICallback;

public class BindThirdIdRequest extends ApiRequest<Object> {

    public BindThirdIdRequest(String aToken, ICallback<Object> callback) {
        super(aToken, callback);
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }

    @Override
    protected String getConfigUrl() {
        return "/device/bindthirdid";
    }
}

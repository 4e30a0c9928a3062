/*
 * Binds the email code endpoint to an ApiRequest with untyped Object response data, forwarding the
 * token and callback to the base class.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.callback.ICallback;

public class EmailCodeRequest extends ApiRequest<Object> {
    public EmailCodeRequest(String token, ICallback<Object> callback) {
        super(token, callback);
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }

    @Override
    protected String getConfigUrl() {
        return "/personuser/emailcode";
    }
}

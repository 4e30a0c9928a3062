/*
 * Binds the email password reset endpoint to an ApiRequest with untyped Object response data,
 * passing the token and callback straight to the base class.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.callback.ICallback;

public class EmailResetPasswordRequest extends ApiRequest<Object> {
    public EmailResetPasswordRequest(String token, ICallback<Object> callback) {
        super(token, callback);
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }

    @Override
    protected String getConfigUrl() {
        return "/personuser/email/resetpw";
    }
}

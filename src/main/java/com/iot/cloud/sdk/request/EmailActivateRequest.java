/*
 * Sends an email-activation call to the personuser path and passes the untyped response data to
 * the caller's callback without post-processing.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.callback.ICallback;

public class EmailActivateRequest extends ApiRequest<Object> {
	
	public EmailActivateRequest(String subKey, ICallback<Object> callback) {
        super(subKey, callback);
    }

    @Override
    protected String getConfigUrl() {
        return "/personuser/emailactivate";
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }
}

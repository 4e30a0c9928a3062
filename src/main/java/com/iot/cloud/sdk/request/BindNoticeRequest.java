/*
 * Declares the request for the bind-notice path and passes the caller's callback straight through.
 * The reply is decoded only as a plain Object.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.callback.ICallback;

public class BindNoticeRequest extends ApiRequest<Object> {

    public BindNoticeRequest(String uk, ICallback<Object> callback) {
        super(uk, callback);
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }

    @Override
    protected String getConfigUrl() {
        return "/notice/bind/jg";
    }
}

package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.callback.ICallback;

public class VerifyIdentityRequest extends ApiRequest<Object> {
    public VerifyIdentityRequest(String tag, ICallback<Object> callback) {
        super(tag, callback);
    }

    @Override
    protected String getConfigUrl() {
        // The result is left as a plain Object, so a caller learns only whether the call
        // succeeded.
        return "/personuser/verify/identity";
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }
}

/*
 * Sends the caller's JSON parameters to the "/feedback/save" path through ApiRequest. The reply is
 * parsed as a plain Object and handed directly to the callback.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.callback.ICallback;

public class SaveFeedbackRequest extends ApiRequest<Object> {

    public SaveFeedbackRequest(String paramsJson, ICallback<Object> callback) {
        super(paramsJson, callback);
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }

    @Override
    protected String getConfigUrl() {
        return "/feedback/save";
    }
}

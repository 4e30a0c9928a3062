/*
 * Points ApiRequest at "/share/device/v2/deletemessage" and has the response data parsed as a
 * plain Object, with the tag and callback passed straight through.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.callback.ICallback;

public class DeleteShareMessageRequest extends ApiRequest<Object> {
    public DeleteShareMessageRequest(String tag, ICallback<Object> callback) {
        super(tag, callback);
    }

    @Override
    protected String getConfigUrl() {
        return "/share/device/v2/deletemessage";
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }
}

/*
 * Builds its full address at call time through getAbsoluatelyUrl, from Urls.getDynamicBaseUrl()
 * plus "/subset/delkey". It returns no configured path and parses the response data as a plain
 * Object.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.common.Urls;

public class DeleteSubsetKeyRequest extends ApiRequest<Object> {
    public DeleteSubsetKeyRequest(String tag, ICallback<Object> callback) {
        super(tag, callback);
    }

    @Override
    protected String getAbsoluatelyUrl() {
        return Urls.getDynamicBaseUrl() + "/subset/delkey";
    }

    @Override
    protected String getConfigUrl() {
        return null;
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }
}

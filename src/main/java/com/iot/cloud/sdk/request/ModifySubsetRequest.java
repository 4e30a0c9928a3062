/*
 * Sends the JSON parameters to a subset modify address that getAbsoluatelyUrl builds from
 * Urls.getDynamicBaseUrl() plus a fixed suffix. getConfigUrl returns null, and the Object reply
 * goes straight to the callback.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.common.Urls;

public class ModifySubsetRequest extends ApiRequest<Object> {

    public ModifySubsetRequest(String paramsJson, ICallback<Object> callback) {
        super(paramsJson, callback);
    }

    @Override
    protected String getAbsoluatelyUrl() {
        return Urls.getDynamicBaseUrl() + "/subset/modify";
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }

    @Override
    protected String getConfigUrl() {
        return null;
    }
}

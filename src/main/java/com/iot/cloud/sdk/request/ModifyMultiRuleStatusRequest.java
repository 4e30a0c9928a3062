/*
 * Declares the request that changes the status of a multi-rule for a device. The caller's callback
 * is passed through, with the reply decoded as a plain Object.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.callback.ICallback;

public class ModifyMultiRuleStatusRequest extends ApiRequest<Object> {
    public ModifyMultiRuleStatusRequest(String deviceSn, ICallback<Object> callback) {
        super(deviceSn, callback);
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }

    @Override
    protected String getConfigUrl() {
        return "/m2m/v1/modify/multi/rule/status";
    }
}

/*
 * Sends timing changes to "/device/modify/timing" and adapts the Object-typed ApiRequest callback
 * to an ISDKCallback. On success the reply body is dropped and the no-argument onSuccess runs;
 * errors are forwarded unchanged.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.callback.ISDKCallback;

public class ModifyTimingRequest extends ApiRequest<Object> {

    public ModifyTimingRequest(String paramsJson, final ISDKCallback callback) {
        super(paramsJson, new ICallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }

    @Override
    protected String getConfigUrl() {
        return "/device/modify/timing";
    }
}

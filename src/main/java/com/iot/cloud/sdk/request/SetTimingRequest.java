/*
 * Declares the request that sets device timing, keyed by a local key. The reply is decoded as a
 * plain Object and reported through an ISDKCallback.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.callback.ISDKCallback;

public class SetTimingRequest extends ApiRequest<Object> {
    public SetTimingRequest(String localKey, final ISDKCallback callback) {
        // The adapter uses only the final callback parameter, so it is passed inline to super. On
        // success it discards the Object payload, and it forwards error messages unchanged.
        super(localKey, new ICallback<Object>() {

            @Override
            public void onSuccess(Object object) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage message) {
                callback.onError(message);
            }
        });
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }

    @Override
    protected String getConfigUrl() {
        return "/device/set/timing";
    }
}

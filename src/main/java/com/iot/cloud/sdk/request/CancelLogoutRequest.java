/*
 * Declares the cancel-logout request. The cookie string goes to the base class, and the reply is
 * decoded as a plain Object.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.callback.ISDKCallback;

public class CancelLogoutRequest extends ApiRequest<Object> {

    public CancelLogoutRequest(String cookie, final ISDKCallback callback) {
        // The adapter captures only the final parameter, so it can be built inline as the super
        // argument. It drops the Object payload and reports either a bare success or the error
        // message to the ISDKCallback.
        super(cookie, new ICallback<Object>() {
            @Override
            public void onSuccess(Object o) {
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
        return "/personuser/cancel/logout";
    }
}

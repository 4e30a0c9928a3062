/*
 * Sends a request to a path chosen by the caller and reports only whether it worked. The response
 * data, parsed as a plain Object, is dropped before ISDKCallback.onSuccess is called, while errors
 * pass through unchanged.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.callback.ISDKCallback;

public class CustomUrlRequest extends ApiRequest<Object> {
    private volatile String url;

    public CustomUrlRequest(String tag, String url, final ISDKCallback callback) {
        super(tag, url, new ICallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onError(error);
            }
        });
        // This field is assigned only after super returns, so any getConfigUrl call made inside
        // the base constructor would see null.
        this.url = url;
    }

    @Override
    protected String getConfigUrl() {
        return url;
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }
}

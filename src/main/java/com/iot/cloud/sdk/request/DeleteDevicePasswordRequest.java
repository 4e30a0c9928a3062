/*
 * Calls "/device/verify/delpwd" and adapts the result for an ISDKCallback. An inner
 * ICallback<Object> discards whatever response data ApiRequest parsed and signals bare success,
 * and it forwards any ErrorMessage to the caller unchanged.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.callback.ISDKCallback;

/**
 * 删除设备密码请求。
 */
public class DeleteDevicePasswordRequest extends ApiRequest<Object> {
    public DeleteDevicePasswordRequest(String tag, final ISDKCallback callback) {
        super(tag, new ICallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onError(error);
            }
        });
    }

    @Override
    protected String getConfigUrl() {
        return "/device/verify/delpwd";
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }
}

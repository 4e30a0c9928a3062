package com.iot.cloud.sdk.callback.base;

import com.iot.cloud.sdk.bean.ErrorMessage;

/**
 * The single error path shared by ICallback, ICloudSDKCallback, ISDKCallback and IDeviceListener.
 */
public interface IErrorCallback {
    /**
     * @param errorMessage you can check result state with the object: {@link ErrorMessage}
     */
    void onError(ErrorMessage errorMessage);
}

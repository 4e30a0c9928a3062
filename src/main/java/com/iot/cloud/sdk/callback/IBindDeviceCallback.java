/*
 * Bind-device callback whose one-argument onError forwards to the two-argument form with null
 * info. Implementers therefore handle every error in one method, which can also receive bind
 * details.
 */
package com.iot.cloud.sdk.callback;

import com.iot.cloud.sdk.bean.BindDeviceInfo;
import com.iot.cloud.sdk.bean.ErrorMessage;

public abstract class IBindDeviceCallback implements ICallback<BindDeviceInfo> {
    @Override
    public abstract void onSuccess(BindDeviceInfo bindDeviceInfo);

    @Override
    public void onError(ErrorMessage errorMessage) {
        onError(errorMessage, null);
    }

    public abstract void onError(ErrorMessage errorMessage, BindDeviceInfo bindDeviceInfo);
}

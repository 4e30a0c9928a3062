/*
 * Callback whose success carries no data, with onError inherited.
 */
package com.iot.cloud.sdk.callback;

import com.iot.cloud.sdk.callback.base.IErrorCallback;

public interface ISDKCallback extends IErrorCallback {

    void onSuccess();
}

/*
 * Callback whose success delivers the result as a raw String, with onError inherited.
 */
package com.iot.cloud.sdk.callback;

import com.iot.cloud.sdk.callback.base.IErrorCallback;

public interface ICloudSDKCallback  extends IErrorCallback{

    void onSuccess(String data);

}

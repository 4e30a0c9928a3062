/*
 * Generic callback whose success delivers typed data, with onError inherited for failures.
 */
package com.iot.cloud.sdk.callback;

import com.iot.cloud.sdk.callback.base.IErrorCallback;

public interface ICallback<T> extends IErrorCallback{

    void onSuccess(T data);

}

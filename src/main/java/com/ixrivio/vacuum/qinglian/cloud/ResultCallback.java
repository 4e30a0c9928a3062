/*
 * Exactly one of the two methods runs for a plain call, but the smart-config search can call
 * onSuccess several times.
 */
package com.ixrivio.vacuum.qinglian.cloud;

/**
 * Result of a cloud or robot call: the value on success, or the cloud's error code and text.
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(int code, String message);
}

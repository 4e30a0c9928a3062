/*
 * Lets an operation be cancelled and asked whether it has been.
 */
package com.iot.cloud.sdk.callback.base;

public interface Cancelable {
    void cancel();

    boolean isCanceled();
}

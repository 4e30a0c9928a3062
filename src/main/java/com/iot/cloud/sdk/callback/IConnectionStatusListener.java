/*
 * Listener that receives a connection status as a plain int.
 */
package com.iot.cloud.sdk.callback;

public interface IConnectionStatusListener {
    void onConnectionStatus(int connectionStatus);
}

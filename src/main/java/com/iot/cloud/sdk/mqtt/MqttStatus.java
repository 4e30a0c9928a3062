/*
 * Every field is volatile and is written without locking, so each read sees the latest value, but
 * two flags read in turn may come from different moments. started and stopped only ever become
 * true; no method clears them.
 */
package com.iot.cloud.sdk.mqtt;

import com.iot.cloud.sdk.callback.IConnectionStatusListener;
import com.iot.cloud.sdk.common.CommonError;

/**
 * Flags of one MQTTClient, read and written from the worker thread and Paho's callback thread.
 * A lost connection also clears "subscribed", so the client subscribes again after it reconnects.
 * A change of the connected flag is reported to the connection-status listener: 0 when connected,
 * -606 when the connection is gone.
 */
public class MqttStatus {
    private volatile boolean started;
    private volatile boolean stopped;
    private volatile boolean connected;
    private volatile boolean subscribed;
    private volatile boolean reconnecting;
    private volatile IConnectionStatusListener connectionStatusListener;

    public boolean isStarted() {
        return started;
    }

    public void setStarted() {
        started = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void setStopped() {
        stopped = true;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        // Compared before the write, so that repeated calls with the same value do not notify the
        // listener again.
        boolean changed = this.connected != connected;
        this.connected = connected;
        if (!connected) {
            subscribed = false;
        }
        // Read once into a local, so a listener replaced by another thread mid-call cannot be
        // checked as one value and called as another.
        IConnectionStatusListener listener = connectionStatusListener;
        if (changed && listener != null) {
            // The listener runs synchronously on the thread that called setConnected.
            listener.onConnectionStatus(connected ? CommonError.MQTT_MESSAGE_SUCCESS : CommonError.MQTT_DISCONNECT_CODE);
        }
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public boolean isReconnecting() {
        return reconnecting;
    }

    public void setReconnecting(boolean reconnecting) {
        this.reconnecting = reconnecting;
    }

    /**
     * Package-private: apps set it through MQTTClientHelper.onConnectionStatus.
     */
    void setConnectionStatusListener(IConnectionStatusListener listener) {
        this.connectionStatusListener = listener;
    }
}

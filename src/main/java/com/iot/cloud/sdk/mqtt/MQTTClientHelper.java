/*
 * Thin layer over one MQTTClient plus the broadcast path back to the app: each method forwards to
 * the client, and sendBroadCast packs a CloudMessage into an Intent that only this package and
 * holders of the given permission receive.
 */
package com.iot.cloud.sdk.mqtt;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.iot.cloud.sdk.bean.CloudMessage;
import com.iot.cloud.sdk.callback.IConnectionStatusListener;

import java.util.ArrayList;

/**
 * The SDK's handle on its MQTTClient: starts, resets, subscribes and sends through it, and
 * broadcasts received messages to the app with the SDK message action and permission.
 */
public class MQTTClientHelper {
    private final Context context;
    private final String action;
    private final String permission;
    private final MQTTClient client;

    public MQTTClientHelper(Context context, String action, String permission, MQTTClient client) {
        this.context = context;
        this.action = action;
        this.permission = permission;
        this.client = client;
    }

    /**
     * Explicit to this package, as Android 8+ delivers no implicit broadcast to manifest receivers.
     */
    public void sendBroadCast(CloudMessage message) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        // The cast requires the message to be Parcelable at run time; receivers read it back under
        // CloudMessage.KEY.
        intent.putExtra(CloudMessage.KEY, (Parcelable) message);
        // A null permission sends the broadcast with no permission required of receivers.
        context.sendBroadcast(intent, permission);
    }

    public void startMQTTClient() {
        client.start();
    }

    public void resetMQTTClient() {
        client.reset();
    }

    public void subscribeMQTT(ArrayList<Integer> productIds, int userId) {
        // Passes the list and user straight to the client; this helper keeps no copy.
        client.setSubscribeInfo(productIds, userId);
    }

    public void sendCloudMessage(CloudMessage message) {
        client.sendCloudMessage(message);
    }

    public void onConnectionStatus(IConnectionStatusListener listener) {
        // Sets the listener on the client's MqttStatus, which calls it each time the connected
        // flag changes.
        client.getMqttStatus().setConnectionStatusListener(listener);
    }
}

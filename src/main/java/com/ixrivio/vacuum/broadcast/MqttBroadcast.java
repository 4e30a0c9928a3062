/*
 * Broadcast receiver that hands every received intent unchanged to the IoT SDK's
 * DeviceController.onReceive, with no filtering of its own.
 */
package com.ixrivio.vacuum.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iot.cloud.sdk.api.DeviceController;

/**
 * @类名称：com.ixrivio.vacuum.broadcast.MqttBroadcast
 * @类注释：Mqtt服务端的回调
 */

public class MqttBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DeviceController.onReceive(intent);
    }

}

/*
 * Android service that owns the single static MQTTClient. onCreate builds the client once, hands
 * its helper to IotCloudSDK and starts the connection on every creation, while onStartCommand
 * forwards any CloudMessage passed as the "message" extra.
 */
package com.iot.cloud.sdk.api;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.iot.cloud.sdk.bean.CloudMessage;
import com.iot.cloud.sdk.mqtt.MQTTClient;
import com.iot.cloud.sdk.util.CloudLog;

public class MQTTService extends Service {

    volatile static MQTTClient client;

    @Override
    public void onCreate() {
        super.onCreate();
        CloudLog.log("mqtt service onCreate");
        if (client == null) {
            client = new MQTTClient(IotCloudSDK.getContext());
            IotCloudSDK.setMqttClientHelper(client.getMQTTClientHelper());
        }
        client.getMQTTClientHelper().startMQTTClient();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            CloudLog.log("mqtt service send message");
            final CloudMessage msg = intent.getParcelableExtra("message");
            if (msg != null && client != null) {
                client.sendCloudMessage(msg);
            }
        }
        // A sticky restart can arrive with a null intent, which the check above handles.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CloudLog.log("mqtt service onDestroy");
        try {
            // Below API level 26 the service starts itself again when destroyed, keeping the MQTT
            // connection alive; on newer levels it does not restart itself.
            if (Build.VERSION.SDK_INT < 26) {
                Intent mqttIntent = new Intent(this, MQTTService
                        .class);
                startService(mqttIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Receives a CloudMessage through one method per MQTT message kind. There are response callbacks,
 * callbacks for incoming push, share, data-point and OTA deliveries, and onError. Implementers
 * must supply all thirteen methods.
 */
package com.iot.cloud.sdk.callback;

import com.iot.cloud.sdk.bean.CloudMessage;

public interface IMqttDataCallBack {

    void onError(CloudMessage cloudMessage);

    void onGetConfResponse(CloudMessage cloudMessage);

    void onSetConfResponse(CloudMessage cloudMessage);

    void onPushResponse(CloudMessage cloudMessage);

    void onCommndResponse(CloudMessage cloudMessage);

    void onDeviceOnLineResponse(CloudMessage cloudMessage);

    void onOtaResponse(CloudMessage cloudMessage);

    void onSendShareResponse(CloudMessage cloudMessage);

    void onRecivePush(CloudMessage cloudMessage);

    void onReciveBinaryPush(CloudMessage cloudMessage);

    void onReciveShare(CloudMessage cloudMessage);

    void onDPUpdate(CloudMessage cloudMessage);

    void onReciveOta(CloudMessage otaMessage);

}

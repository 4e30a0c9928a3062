/*
 * Holds one DeviceController, built from a robot's product id and iot id, and routes traffic
 * through it. pushMessage encodes text as UTF-8, and listenBinaryPush decodes pushed bytes the
 * same way before passing them on. sendCommand and checkOta report through ResultCallback. release
 * and close end the controller.
 */
package com.ixrivio.vacuum.qinglian.cloud;

import com.iot.cloud.sdk.api.DeviceController;
import com.iot.cloud.sdk.api.IotCloudSDK;
import com.iot.cloud.sdk.bean.CloudMessage;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.MessageData;
import com.iot.cloud.sdk.bean.OTAInfo;
import com.iot.cloud.sdk.callback.ICallback;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;

import java.nio.charset.Charset;

/**
 * The link to one robot through the cloud: JSON requests go out as binary pushes, and the
 * robot's binary pushes come back as JSON text.
 */
public class DeviceSession {

    /**
     * The same charset is used in both directions, so text sent and received round-trips
     * unchanged.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Final and never replaced, so the session stays bound to the one robot it was built for.
     */
    private final DeviceController controller;

    public DeviceSession(DeviceBean device) {
        controller = new DeviceController(device.productId, device.iotId);
    }

    public DeviceController getController() {
        return controller;
    }

    public void listenBinaryPush(final ResultCallback<String> callback) {
        controller.setBinaryPushListener(new DeviceController.BinaryPushListener() {
            @Override
            public void onBinaryPush(CloudMessage message) {
                // Pushed bytes are always read as UTF-8. Invalid sequences become replacement
                // characters rather than an error.
                callback.onSuccess(new String(message.binaryData, UTF_8));
            }
        });
    }

    public void pushMessage(String json) {
        // Encodes the whole string as UTF-8 bytes. json must not be null.
        controller.pushBinary(json.getBytes(UTF_8));
    }

    /**
     * Sends one data point; type is the SDK's MessageData type, which is always string here.
     */
    public void sendCommand(String key, String value, int type, final ResultCallback callback) {
        // Puts one key and value into the message. Success reaches the callback as an empty string
        // through UserAccount.wrap.
        controller.sendCommand(new MessageData.Builder().put(key, value), UserAccount.wrap(callback));
    }

    public void checkOta(String iotId, final ResultCallback<OTAInfo> callback) {
        // iotId is a parameter and is not taken from this session's device, so it may name a
        // different robot.
        IotCloudSDK.getOTAManager().checkDeviceOTA(iotId, new ICallback<OTAInfo>() {
            @Override
            public void onSuccess(OTAInfo data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage.getCode(), errorMessage.getMessage());
            }
        });
    }

    /**
     * Stops listening; the controller gets no more messages.
     */
    public void release() {
        controller.onDestroy();
    }

    public void close() {
        // Another name for release.
        release();
    }
}

/*
 * Keeps one MQTT-over-SSL connection to the cloud and runs the connect, subscribe and send steps
 * one at a time on its own HandlerThread. start() leads to initConnection, which builds the
 * options and SSL factory and then schedules WHAT_CONNECT_SERVER. That step gets an access address
 * from a dispatch server over a plain socket, then connects, subscribes and publishes a push
 * registration. Outgoing CloudMessages are queued as WHAT_SEND, built by PackageBuilder, signed by
 * AppSigner and published at QoS 1. Incoming payloads are decoded by AppSigner and routed by error
 * code and opcode to either a broadcast or DeviceController. mqttStatus, connectTimer and
 * subscribeInfo are shared by the worker thread and the Paho callback thread.
 */
package com.iot.cloud.sdk.mqtt;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;

import com.iot.cloud.sdk.api.DeviceController;
import com.iot.cloud.sdk.api.IotCloudSDK;
import com.iot.cloud.sdk.bean.CloudMessage;
import com.iot.cloud.sdk.bean.CloudMessageType;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.MessageBean;
import com.iot.cloud.sdk.bean.json.PushRegisterDataJson;
import com.iot.cloud.sdk.report.ErrorReport;
import com.iot.cloud.sdk.util.StringUtils;
import com.iot.cloud.sdk.util.GsonUtils;
import com.iot.cloud.sdk.util.CloudLog;
import com.iot.cloud.sdk.util.MessageParser;
import com.iot.cloud.sdk.util.PackageBuilder;
import com.iot.cloud.sdk.util.NetworkUtils;
import com.iot.cloud.sdk.util.CertSslSocketFactory;
import com.device.cloud.protocol.codec.AppSigner;
import com.device.cloud.protocol.codec.MessageData;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;

/**
 * Handles its own worker-thread messages through handleMessage, so every step that goes through
 * workerHandler runs in order on one thread.
 */
public class MQTTClient implements Handler.Callback {
    /**
     * Every result and error broadcast goes through this helper. It is built with the SDK message
     * action and a permission made from the package name plus the SDK suffix.
     */
    private MQTTClientHelper clientHelper;
    private final Context context;

    /**
     * Started in the constructor and quit in stop(). A stopped client cannot be started again,
     * because start() throws once the status is stopped.
     */
    private HandlerThread workerThread = new HandlerThread("mqtt-work");
    private Handler workerHandler;

    private MqttConnectOptions connectOptions;
    /**
     * Volatile because it is replaced on the worker thread but read from the Paho callback and
     * from stop() on the caller's thread.
     */
    private volatile MqttClient mqttClient;

    /**
     * Measures time since the last connect, subscribe or connection loss. It also supplies the
     * delay for each scheduled connect attempt through nextDelay().
     */
    private ConnectTimer connectTimer = new ConnectTimer();
    private MqttStatus mqttStatus = new MqttStatus();

    /**
     * Holds the product ids and user id the topics are built from. It is cleared on reset and when
     * the server reports a token error.
     */
    private volatile SubscribeInfo subscribeInfo = new SubscribeInfo();

    /**
     * The thread has to be started before the Handler is built, because getLooper returns null for
     * a thread that is not yet running.
     */
    public MQTTClient(Context context) {
        this.context = context;
        this.clientHelper = new MQTTClientHelper(this.context, IotCloudSDK.getMessageAction(), this.context.getPackageName() + IotCloudSDK.getMessagePermissionSuffix(), this);
        workerThread.start();

        workerHandler = new Handler(workerThread.getLooper(), this);
    }

    /**
     * Can be called more than once but has effect only on the first call. Calling it after stop()
     * throws instead of quietly reconnecting.
     */
    public void start() {
        if (mqttStatus.isStopped()) {
            throw new IllegalStateException("this client has stopped");
        }

        if (mqttStatus.isStarted()) {
            return;
        }
        mqttStatus.setStarted();
        workerHandler.sendEmptyMessage(WHAT_INIT_CONNECTION);
    }

    public boolean isConnected() {
        return mqttStatus.isConnected();
    }

    /**
     * Runs on the worker thread. It uses a clean session, a 10 second connect timeout and a 10
     * second keepalive (Paho counts both in seconds), and it trusts the certificate in the bundled
     * /cacert.pem resource.
     */
    private void initConnection() {
        connectOptions = new MqttConnectOptions();
        connectOptions.setCleanSession(true);
        connectOptions.setUserName("YOUR_MQTT_USERNAME");
        connectOptions.setPassword("YOUR_MQTT_PASSWORD".toCharArray());
        connectOptions.setConnectionTimeout(10);
        connectOptions.setKeepAliveInterval(10);
        String pathname = "/cacert.pem";
        InputStream inputStream = getClass().getResourceAsStream(pathname);
        try {
            connectOptions.setSocketFactory(CertSslSocketFactory.createSslSocketFactory(inputStream));
            // The first connect waits for connectTimer.nextDelay() rather than starting at once,
            // the same as every later retry.
            scheduleReconnect();
        } catch (Exception e) {
            e.printStackTrace();
            // A failure here is thrown again as a RuntimeException out of handleMessage on the
            // worker thread, and no retry is scheduled.
            throw new RuntimeException("create socket factory fail" + e);
        }
    }

    /**
     * The stopped flag is set first, so handleMessage ignores any message it takes after this
     * point. Pending messages and posted runnables are then dropped, and the client is closed on
     * the caller's thread.
     */
    public void stop() {
        mqttStatus.setStopped();
        try {
            workerHandler.removeCallbacksAndMessages(null);
            workerThread.quit();
            closeClient(mqttClient);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts null. The callback is removed before disconnecting so that this client stops
     * delivering events into this class, and close(true) runs in finally so it still happens when
     * disconnect throws.
     */
    private static void closeClient(MqttClient mqttClient) {
        CloudLog.log("closeMqtt");
        try {
            if (mqttClient != null) {
                mqttClient.setCallback(null);
                mqttClient.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (mqttClient != null) {
                    mqttClient.close(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * WHAT_CONNECT_SERVER is the only code that scheduleReconnect deduplicates, so at most one
     * connect attempt is pending at a time.
     */
    private static final int WHAT_INIT_CONNECTION = 0x01;
    private static final int WHAT_CONNECT_SERVER = 0x02;
    private static final int WHAT_CONNECT_SERVER_WHILE_GET_IP = 0x03;
    private static final int WHAT_SEND = 0x04;

    @Override
    public boolean handleMessage(Message msg) {
        if (mqttStatus.isStopped()) {
            CloudLog.log("mqttclient stopped");
            return true;
        }
        CloudLog.log("mqttclient handle message" + msg.what);
        switch (msg.what) {
            case WHAT_INIT_CONNECTION:
                initConnection();
                break;
            // Connecting takes two messages: first get the address, then post
            // WHAT_CONNECT_SERVER_WHILE_GET_IP carrying it. A null or invalid address only
            // schedules another attempt.
            case WHAT_CONNECT_SERVER:
                String accessIp = requestAccessIp();
                if (isValidAccessIp(accessIp)) {
                    workerHandler.obtainMessage(WHAT_CONNECT_SERVER_WHILE_GET_IP, accessIp).sendToTarget();
                } else {
                    scheduleReconnect();
                }
                break;
            case WHAT_CONNECT_SERVER_WHILE_GET_IP:
                connectServer((String) msg.obj);
                break;
            case WHAT_SEND:
                try {
                    CloudMessage cloudMessage = (CloudMessage) msg.obj;
                    // A send made before subscribing is not queued. It fails at once with an error
                    // broadcast, and a subscribe is started so that later sends can succeed.
                    if (!mqttStatus.isSubscribed()) {
                        CloudLog.log("handle message onSendCloudMessageError" + cloudMessage.toString());
                        handleSendError(cloudMessage);
                        requestSubscribe();
                        break;
                    }
                    sendMessage(cloudMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Builds the payload according to the message type: 4103 uses the dp list builder, 4104 the
     * binary builder, 4102 the share builder, and any other type the plain request builder. The
     * payload is then signed with the opcode and sequence and published. Any exception turns into
     * an error report (only when a user id is set) and a failure broadcast through
     * handleSendError.
     */
    private void sendMessage(CloudMessage message) {
        try {
            byte[] messageData;

            if (message.getType() == 4103) {
                messageData = PackageBuilder.buildDpListPackage(message.sendMessageDataList, new Object[]{
                        String.valueOf(IotCloudSDK.getUserId()),
                        IotCloudSDK.getUserToken(),
                        message.iotId,
                        message.sendMessageDataList,
                        message.getSequence(),
                        (short) message.getOPCode(),
                        message.subid
                });
            } else if (message.getType() == 4104) {
                messageData = PackageBuilder.buildBinaryPackage(new Object[]{
                        String.valueOf(IotCloudSDK.getUserId()),
                        IotCloudSDK.getUserToken(),
                        message.iotId,
                        message.subid,
                        message.binaryData});
            } else if (message.getType() == 4102) {
                messageData = PackageBuilder.buildSharePackage(String.valueOf(IotCloudSDK.getUserId()),
                        IotCloudSDK.getUserToken(),
                        message.iotId,
                        message.productId,
                        message.data,
                        message.getSequence(),
                        (short) message.getOPCode(),
                        message.subid);
            } else {
                messageData = PackageBuilder.buildRequestPackage(
                        String.valueOf(IotCloudSDK.getUserId()),
                        IotCloudSDK.getUserToken(),
                        message.iotId,
                        message.data,
                        message.getSequence(),
                        (short) message.getOPCode(),
                        message.subid);
            }

            // The signed envelope carries the same opcode and sequence as the payload, so a reply
            // can be matched back to this request by its sequence.
            byte[] sendMessage = AppSigner.getInstance()
                    .packageMessageData(messageData, messageData.length, (short) message.getOPCode(), message.getSequence());

            // For user 123 and product 45 the topic is "phone/p/123/45".
            String sendTopic = "phone/p/" + IotCloudSDK.getUserId() + "/" + message.productId;
            CloudLog.logWithTag("sendTopic", sendTopic);
            publish(sendTopic, sendMessage);

            CloudLog.logWithTag("mqttRequest", message.toString());
        } catch (Exception e) {
            e.printStackTrace();
            CloudLog.logWithTag("sendCloudMessageError", message.toString());
            // A user id of 0 counts as no logged-in user, so no report is sent.
            if (IotCloudSDK.getUserId() != 0) {
                ErrorReport errorReport = new ErrorReport(IotCloudSDK.getUserId(), IotCloudSDK.getUserToken(), "sendData" + message.getOPCode(), -102, NetworkUtils.getNetworkType(IotCloudSDK.getContext()));
                IotCloudSDK.getSDKError().report(errorReport);
            }
            handleSendError(message);
        }
    }

    /**
     * Uses QoS 1. MqttClient.publish blocks until the broker acknowledges the message or the 20
     * second time-to-wait set in connectServer runs out.
     */
    private void publish(String sendTopic, byte[] sendMsg) throws MqttException {
        MqttMessage mqttMessage = new MqttMessage(sendMsg);
        mqttMessage.setQos(1);
        CloudLog.logWithTag("sendTopic", sendTopic);
        mqttClient.publish(sendTopic, mqttMessage);
    }

    /**
     * Forces a full reconnect only when the client is not connected, no reconnect is already
     * underway, and at least 10 seconds have passed since the timer was last reset. For example, a
     * send failure 4 s after a connect does nothing, while one at 12 s closes the client and
     * schedules a new attempt.
     */
    private void checkReconnect() {
        if (mqttStatus.isConnected()) {
            return;
        }
        if (mqttStatus.isReconnecting()) {
            return;
        }
        if (connectTimer.getElapsedTime() < 10000L) {
            return;
        }
        mqttStatus.setReconnecting(true);
        closeClient(mqttClient);
        connectTimer.reset();
        // The pending connect is removed so that scheduleReconnect posts a fresh one with the
        // current delay instead of returning early on its duplicate check.
        workerHandler.removeMessages(WHAT_CONNECT_SERVER);
        scheduleReconnect();
    }

    /**
     * Sets an error code for the known send types. Other types are broadcast without an error set.
     * Each failure also gives checkReconnect a chance to restart a broken connection.
     */
    private void handleSendError(CloudMessage cloudMessage) {
        switch (cloudMessage.getType()) {
            case 4097:
                cloudMessage.setErrorMessage(ErrorMessage.create(-610, "Command send fail"));
                break;
            case 4098:
                cloudMessage.setErrorMessage(ErrorMessage.create(-611, "Push send fail"));
                break;
            case 4099:
                cloudMessage.setErrorMessage(ErrorMessage.create(-612, "Get config send fail"));
                break;
            case 4100:
                cloudMessage.setErrorMessage(ErrorMessage.create(-613, "Set config send fail"));
                break;
            case 4103:
                cloudMessage.setErrorMessage(ErrorMessage.create(-610, "Command send fail"));
                break;
            case 4104:
                cloudMessage.setErrorMessage(ErrorMessage.create(-616, "binary push send fail"));
                break;
        }
        checkReconnect();
        sendBroadcast(cloudMessage);
    }

    private void connectServer(String responseIp) {
        try {
            String tmpDir = System.getProperty("java.io.tmpdir");
            MqttDefaultFilePersistence sampleFilePer = new MqttDefaultFilePersistence(tmpDir);
            StringBuilder sbTcpUrl = new StringBuilder(30);
            sbTcpUrl.delete(0, sbTcpUrl.length());
            sbTcpUrl.append("ssl://");
            sbTcpUrl.append(responseIp);
            CloudLog.logWithTag("connServer", "connServer accessip: " + sbTcpUrl.toString());
            mqttStatus.setConnected(false);
            mqttClient = new MqttClient(sbTcpUrl.toString(),
                    MqttClient.generateClientId(), sampleFilePer);
            // Limits how long blocking calls on this client, such as publish and subscribe, wait
            // for completion: 20000 ms.
            mqttClient.setTimeToWait(20000L);
            mqttClient.setCallback(new MQTTCallback());
            mqttClient.connect(connectOptions);
            // Resetting here starts the 10 second window that checkReconnect waits for from this
            // connect.
            connectTimer.reset();
            mqttStatus.setConnected(true);
            CloudLog.logWithTag("connServer", "connServer success");
            requestSubscribe();
        } catch (Exception e) {
            CloudLog.logWithTag("connServer", "connServer exception" + e);
            closeClient(mqttClient);
            mqttStatus.setConnected(false);
            scheduleReconnect();
        }
    }

    /**
     * Does nothing once subscribed. Otherwise it uses the cached topics, or rebuilds them from the
     * SDK's current product list and user.
     */
    private void requestSubscribe() {
        if (mqttStatus.isSubscribed()) {
            return;
        }
        if (subscribeInfo.hasTopics()) {
            subscribeTopics(subscribeInfo.getRequest());
        } else {
            fetchSubscribeInfo();
        }
    }

    /**
     * If the rebuilt info still has no topics, nothing is subscribed. The next try comes from a
     * later send or a call to setSubscribeInfo.
     */
    private void fetchSubscribeInfo() {
        CloudLog.log("doGetSubscribeInfo");

        ArrayList<Integer> products = IotCloudSDK.getProductIdList();
        int user = IotCloudSDK.getUserId();

        subscribeInfo.update(products, user);
        if (subscribeInfo.hasTopics()) {
            subscribeTopics(subscribeInfo.getRequest());
        }
    }

    /**
     * Callable from any thread; the work is posted to the worker thread. A different user triggers
     * a full reset. Before subscribing, the new values replace the old ones. After subscribing,
     * topics are subscribed again only when the products or user actually changed.
     */
    public void setSubscribeInfo(final List<Integer> products, final int userId) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (subscribeInfo.isUserChanged(userId)) {
                    CloudLog.log("user 不相同");
                    reset();
                    return;
                }
                if (!mqttStatus.isSubscribed()) {
                    subscribeInfo.update(products, userId);
                    requestSubscribe();
                } else {
                    if (subscribeInfo.updateIfChanged(products, userId)) {
                        if (subscribeInfo.hasTopics()) {
                            subscribeTopics(subscribeInfo.getRequest());
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns quietly when there is no connected client, so a subscribe requested too early waits
     * for the next connect. A failure closes the connection and schedules a reconnect.
     */
    private void subscribeTopics(SubscribeInfo.SubscribeRequest subscribeRequest) {
        try {
            if (mqttClient == null || !mqttStatus.isConnected()) {
                return;
            }
            mqttClient.subscribe(subscribeRequest.topics, subscribeRequest.qos);
            mqttStatus.setSubscribed(true);
            connectTimer.reset();
            CloudLog.log("订阅成功" + Arrays.toString(subscribeRequest.topics));
            // Each successful subscribe is followed by a push registration.
            sendPushRegister();
        } catch (Exception e) {
            CloudLog.log("订阅失败");
            mqttStatus.setConnected(false);
            closeClient(mqttClient);
            if (IotCloudSDK.getUserId() != 0) {
                ErrorReport errorReport = new ErrorReport(IotCloudSDK.getUserId(), IotCloudSDK.getUserToken(), "subscribe", -102, NetworkUtils.getNetworkType(IotCloudSDK.getContext()));
                IotCloudSDK.getSDKError().report(errorReport);
            }
            scheduleReconnect();
        }
    }

    /**
     * Publishes to the topic of the first product id. The payload is a UTF-8 JSON of the app id
     * and user token, wrapped with opcode -8178 and a fresh sequence. An empty product list makes
     * get(0) throw, which ends in the catch below.
     */
    private void sendPushRegister() {
        try {
            String pushReisterTopic = "phone/p/" + IotCloudSDK.getUserId() + "/"
                    + subscribeInfo.getProductIds().get(0);

            PushRegisterDataJson pushRegisterDataJson = new PushRegisterDataJson(IotCloudSDK.getAppId(), IotCloudSDK.getUserToken());

            String pushRegisterData = GsonUtils.createGson().toJson(pushRegisterDataJson);
            byte[] data = pushRegisterData.getBytes("UTF-8");
            byte[] sendMessage = AppSigner.getInstance().packageMessageData(data, data.length, (short) -8178, CloudMessage.generateSequence());
            publish(pushReisterTopic, sendMessage);
            // The payload carries the user token, so it is not logged
            CloudLog.log("pushRegisterData");
        } catch (Exception e) {
            e.printStackTrace();
            CloudLog.log("pushRegisterData error");
            if (IotCloudSDK.getUserId() != 0) {
                ErrorReport errorReport = new ErrorReport(IotCloudSDK.getUserId(), IotCloudSDK.getUserToken(), "pushRegisterData", -102, NetworkUtils.getNetworkType(IotCloudSDK.getContext()));
                IotCloudSDK.getSDKError().report(errorReport);
            }
            checkReconnect();
        }
    }

    /**
     * Posts at most one delayed WHAT_CONNECT_SERVER, with the delay taken from
     * connectTimer.nextDelay().
     */
    private void scheduleReconnect() {
        CloudLog.log("preConnServer hasMessages");
        if (workerHandler.hasMessages(WHAT_CONNECT_SERVER)) {
            return;
        }

        workerHandler.sendEmptyMessageDelayed(WHAT_CONNECT_SERVER, connectTimer.nextDelay());
        CloudLog.log("preConnServer" + connectTimer.getElapsedTime());
        // checkReconnect resets the timer just before calling this, so the reconnecting flag
        // survives that call. A later attempt made 10 s or more after the reset clears it, which
        // lets checkReconnect act again.
        if (mqttStatus.isReconnecting() && connectTimer.getElapsedTime() >= 10000L) {
            mqttStatus.setReconnecting(false);
        }
    }

    private boolean isValidAccessIp(String responseIp) {
        return !TextUtils.isEmpty(responseIp) && !"0.0.0.0:0".equals(responseIp);
    }

    // Asks the dispatch server for the MQTT access address
    private String requestAccessIp() {
        // The current time in milliseconds, as decimal text, seeds the request that AppSigner
        // builds. Connecting and reading each time out after 3000 ms.
        byte[] time = String.valueOf(System.currentTimeMillis()).getBytes();
        byte[] random = AppSigner.getInstance().accessRequestGenRandom(time, time.length);
        Socket client = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            client = new Socket();
            client.connect(new InetSocketAddress(IotCloudSDK.getDynamicDispenseIp(), IotCloudSDK.getDynamicDispensePort()), 3000);
            client.setSoTimeout(3000);
            CloudLog.logWithTag("getAccessIp", "getAccessIp 连接成功");
            is = client.getInputStream();
            os = client.getOutputStream();
            os.write(random);
            os.flush();

            CloudLog.logWithTag("getAccessIp", "getAccessIp 发送数据");

            byte[] buffer = new byte[100];
            // The reply must come in a single read of at most 100 bytes. End of stream (-1) or
            // zero bytes is turned into an exception so it takes the failure path.
            int len = is.read(buffer, 0, buffer.length);
            if (len <= 0) {
                throw new NullPointerException("dispatch data is null");
            }
            String addr = AppSigner.getInstance().accessRequestDisgen(buffer, len);
            CloudLog.logWithTag("getAccessIp", "地址" + addr.trim());
            return addr;
        } catch (Exception e) {
            CloudLog.logWithTag("getAccessIp", "exception" + e);
            // Unlike the other error paths, this one reports even when no user id is set. The
            // method then falls through and returns null, which makes handleMessage schedule
            // another attempt.
            ErrorReport errorReport = new ErrorReport(IotCloudSDK.getUserId(), IotCloudSDK.getUserToken(), "getAccessIp", 480, NetworkUtils.getNetworkType(IotCloudSDK.getContext()));
            IotCloudSDK.getSDKError().report(errorReport);
        } finally {
            // Each resource is closed in its own try so that one failure does not leave the others
            // open.
            try {
                if (is != null)
                    is.close();
            } catch (Exception e) {
            }

            try {
                if (os != null)
                    os.close();
            } catch (Exception e) {
            }

            try {
                if (client != null)
                    client.close();
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Posted to the worker thread. It forgets the topics, drops the connection, and clears every
     * pending message and runnable before scheduling a fresh connect.
     */
    public void reset() {
        CloudLog.log("reset mqtt");
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    subscribeInfo.clear();
                    closeClient(mqttClient);
                    mqttStatus.setConnected(false);
                    // Queued WHAT_SEND messages are dropped here without any failure broadcast.
                    workerHandler.removeCallbacksAndMessages(null);
                    scheduleReconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Callable from any thread. The outcome comes back later as a broadcast, not as a return
     * value.
     */
    public void sendCloudMessage(CloudMessage message) {
        workerHandler.obtainMessage(WHAT_SEND, message).sendToTarget();
    }

    private void sendBroadcast(CloudMessage message) {
        this.clientHelper.sendBroadCast(message);
    }

    private void sendBroadcastData(CloudMessage cmd) {
        this.clientHelper.sendBroadCast(cmd);
    }

    /**
     * Calls DeviceController directly on the current thread, which for incoming messages is the
     * Paho callback thread. The message is put under the "message" extra.
     */
    private void dispatchToController(CloudMessage cmd) {
        Intent intent = new Intent();
        intent.putExtra("message", (Parcelable) cmd);
        DeviceController.onReceive(intent);
    }


    public MQTTClientHelper getMQTTClientHelper() {
        return clientHelper;
    }

    public MqttStatus getMqttStatus() {
        return mqttStatus;
    }

    /**
     * Its methods run on the Paho callback thread, not on the worker thread, yet they change the
     * same status, timer and handler queue.
     */
    public class MQTTCallback implements MqttCallback {
        @Override
        public void connectionLost(Throwable e) {
            mqttStatus.setConnected(false);
            closeClient(mqttClient);
            CloudLog.log("conntionLost+" + e);

            ErrorReport errorReport = new ErrorReport(IotCloudSDK.getUserId(), IotCloudSDK.getUserToken(), "mqttlost", 480, NetworkUtils.getNetworkType(IotCloudSDK.getContext()));
            IotCloudSDK.getSDKError().report(errorReport);
            CloudMessage disconnect = CloudMessage.create(0, "", 4176, "",
                    ErrorMessage.create(-606, "MQTT disconnect!"));
            disconnect.setType(4177);
            clientHelper.sendBroadCast(disconnect);

            connectTimer.reset();
            workerHandler.removeCallbacksAndMessages(null);

            scheduleReconnect();
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            byte[] data = message.getPayload();
            if (data == null || data.length == 0) {
                CloudMessage responseErrorMessage = CloudMessage.create(0, "", 4176, "", ErrorMessage.create(-1000, "response fail!"));
                responseErrorMessage.setType(4177);
                sendBroadcast(responseErrorMessage);

                return;
            }
            int dataSize = data.length;
            MessageData messageData = AppSigner.getInstance().getMessageData(data, dataSize);
            int errno = messageData.getErrcode();
            int sequence = messageData.getSequence();
            String messageBean = messageData.getData();
            int opCode = messageData.getOpcode();

            // Checked before logging and reporting. The topics are cleared and the SDK logs out,
            // with no broadcast.
            if (errno == 4) {
                CloudLog.log("mqtt user token error=" + opCode + "=" + sequence);
                mqttStatus.setConnected(false);
                subscribeInfo.clear();
                IotCloudSDK.logout();
                return;
            }

            CloudLog.logWithTag("mqttReciveMsg", "errno: " + errno + ", sequence: " + sequence + ", data:" + messageBean + ", opcode:" + opCode);

            if (errno != 0 && IotCloudSDK.getUserId() != 0) {
                ErrorReport errorReport = new ErrorReport(IotCloudSDK.getUserId(), IotCloudSDK.getUserToken(), Integer.toHexString(opCode), errno, NetworkUtils.getNetworkType(IotCloudSDK.getContext()));
                IotCloudSDK.getSDKError().report(errorReport);
            }

            if (errno != 0) {
                // Nonzero replies to share-server opcodes are dropped without any broadcast.
                if (CloudMessageType.isShareServerRevOPCode(opCode)) {
                    return;
                }
                CloudMessage errorMessage;
                // Codes 1 and 6 become "server error" and code 13 becomes a response built from
                // the payload. Every other code becomes "user token invalid fail"; all except 10
                // and 13 get type 4177.
                if (errno == 1 || errno == 6) {
                    errorMessage = CloudMessage.createErrorMessage(ErrorMessage.create(errno, "server error"));
                    errorMessage.setType(4177);
                } else if (errno == 4) {
                    errorMessage = CloudMessage.createErrorMessage(ErrorMessage.create(4, "user token invalid fail"));
                    errorMessage.setType(4177);
                } else if (errno == 10) {
                    try {
                        MessageBean bean = MessageParser.parseMessage(messageBean);
                        if (bean != null && !StringUtils.isEmpty(bean.res.iot_id)) {
                            CloudMessage cloudMessage = CloudMessage.createRevMessage(0, bean.res.iot_id, CloudMessageType.opCode2Type(opCode), bean.data, sequence);
                            cloudMessage.setErrorMessage(ErrorMessage.create(10, "device not online"));
                            sendBroadcast(cloudMessage);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    errorMessage = CloudMessage.createErrorMessage(ErrorMessage.create(10, "device not online"));
                } else if (errno == 13) {
                    errorMessage = MessageFactory.createResponseMessage(sequence, opCode, messageBean);
                    errorMessage.setErrorMessage(ErrorMessage.create(13, "device is not bind for user"));
                    sendBroadcast(errorMessage);
                } else {
                    errorMessage = CloudMessage.createErrorMessage(ErrorMessage.create(errno, "user token invalid fail"));
                    errorMessage.setType(4177);
                }

                sendBroadcast(errorMessage);
                return;
            }

            // Opcodes 57345, 57352 and 57359 go directly to DeviceController. The other listed
            // opcodes are broadcast, and any opcode not listed is dropped.
            switch (opCode) {
                case 57345: {
                    CloudMessage cmd = MessageFactory.createDeviceMessage(sequence, opCode, messageBean);
                    dispatchToController(cmd);
                    break;
                }

                case 57346: {
                    CloudMessage cmd = MessageFactory.createResponseMessage(sequence, opCode, messageBean);
                    sendBroadcastData(cmd);
                    break;
                }

                case 57347: {
                    CloudMessage cmd = MessageFactory.createResponseMessage(sequence, opCode, messageBean);
                    sendBroadcastData(cmd);
                    break;
                }

                case 57348: {
                    CloudMessage cmd = MessageFactory.createResponseMessage(sequence, opCode, messageBean);
                    sendBroadcastData(cmd);
                    break;
                }

                case 57350: {
                    CloudMessage cmd = MessageFactory.createResponseMessage(sequence, opCode, messageBean);
                    sendBroadcastData(cmd);
                    break;
                }

                case 57351: {
                    CloudMessage cmd = MessageFactory.createResponseMessage(sequence, opCode, messageBean);
                    sendBroadcastData(cmd);
                    break;
                }

                case 57352: {
                    CloudMessage cmd = MessageFactory.createDeviceMessage(sequence, opCode, messageBean);
                    dispatchToController(cmd);
                    break;
                }

                case 57354: {
                    CloudMessage cmd = MessageFactory.createAttrsResponseMessage(sequence, opCode, messageBean);
                    sendBroadcastData(cmd);
                    break;
                }

                case 57355: {
                    CloudMessage cmd = MessageFactory.createRegisterResponseMessage(sequence, opCode, messageBean);
                    sendBroadcastData(cmd);
                    break;
                }

                case 57356: {
                    CloudMessage cmd = MessageFactory.createResponseMessage(sequence, opCode, messageBean);
                    sendBroadcastData(cmd);
                    break;
                }

                case 57357: {
                    CloudMessage cmd = MessageFactory.createBroadcastMessage(sequence, opCode, messageBean);
                    sendBroadcastData(cmd);
                    break;
                }

                case 57359: {
                    // Uses the decoded binary data rather than the text body that the other cases
                    // use.
                    CloudMessage cmd = MessageFactory.createBinaryMessage(sequence, opCode, messageData.getBinaryData());
                    dispatchToController(cmd);
                    break;
                }
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {

        }
    }
}

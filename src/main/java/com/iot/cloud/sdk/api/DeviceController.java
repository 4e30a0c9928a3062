/*
 * Routes incoming cloud messages to per-device listeners and sends outgoing messages for one
 * device. onReceive takes a CloudMessage from an Intent and hands it to a background thread, where
 * dispatch fans it out: global messages go only to the global listener; others go to every
 * registered controller whose iotId and subId match; some types also reach static all-device
 * listeners. Listener calls are posted to the main looper. Each constructor registers its instance
 * in a static list, and onDestroy removes it along with its listeners, queued callbacks and
 * pending commands. Only the callback form of sendCommand tracks its message as pending, so a
 * matching reply can complete its callback.
 */
package com.iot.cloud.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.MainThread;
import android.text.TextUtils;

import com.iot.cloud.sdk.bean.CloudDevice;
import com.iot.cloud.sdk.bean.CloudDeviceStatus;
import com.iot.cloud.sdk.bean.CloudMessage;
import com.iot.cloud.sdk.bean.DeviceOnlineInfo;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.MessageData;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.callback.ISDKCallback;
import com.iot.cloud.sdk.util.CloudLog;
import com.iot.cloud.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 设备的控制器等
 */

public class DeviceController {
    /**
     * Every constructed controller stays here until onDestroy. dispatch iterates it on the worker
     * thread while other threads add or remove entries, which copy-on-write allows without
     * locking.
     */
    private static final CopyOnWriteArrayList<DeviceController> instances = new CopyOnWriteArrayList<>();
    /**
     * Static listeners are shared by all instances; volatile makes a listener set on one thread
     * visible to the worker and main threads.
     */
    private static volatile GlobalListener globalListener;
    private static volatile AllDeviceOnlineListener allDeviceOnlineListener;
    private static volatile OnAllDPUpdateListener allDPUpdateListener;
    private static volatile ErrorListener allErrorListener;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single background thread, so incoming messages are dispatched one at a time in the order
     * they were posted.
     */
    private static final HandlerThread workerThread = new HandlerThread("device_controller");
    private static final Handler workerHandler;
    /**
     * Targets the main looper like mainHandler, but per-instance callbacks are posted on it with
     * the instance as token so they can be cancelled.
     */
    private static final Handler callbackHandler;

    static {
        // The thread must be started before getLooper, since HandlerThread returns no looper for a
        // thread that is not alive.
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        callbackHandler = new Handler(Looper.getMainLooper());
    }

    private int productId;
    private String iotId;
    private String subId;

    private volatile CommandListener commandListener;
    private volatile PushListener pushListener;
    private volatile BinaryPushListener binaryPushListener;
    private volatile DPUpdateListener dpUpdateListener;
    @Deprecated
    private volatile GetConfigListener getConfigListener;
    @Deprecated
    private volatile SetConfigListener setConfigListener;
    private volatile ErrorListener errorListener;
    private volatile OTAListener otaListener;

    /**
     * Outgoing command messages awaiting a reply. clearPendingMessages sets this to null, so
     * readers copy it to a local and check for null.
     */
    private CopyOnWriteArrayList<CloudMessage> pendingMessages = new CopyOnWriteArrayList<>();

    public DeviceController(CloudDevice device) {
        this(device.productId, device.getIotId(), device.getSubsetId());
    }

    public DeviceController(int productId, String iotId) {
        // An empty subId makes matchesDevice accept any subid for this iotId.
        this(productId, iotId, "");
    }

    public DeviceController(int productId, String iotId, String subId) {
        this.productId = productId;
        this.iotId = iotId;
        this.subId = subId;
        // Registration happens on construction, so the instance receives messages until onDestroy
        // is called.
        instances.add(this);
        CloudLog.log("添加了DeviceController" + instances.size());
    }

    public static void bindGlobalMessage(GlobalListener globalListener) {
        DeviceController.globalListener = globalListener;
    }

    /**
     * Listeners are cleared before unregistering, so a runnable already queued by the worker
     * thread finds a null listener and does nothing.
     */
    public void onDestroy() {
        commandListener = null;
        dpUpdateListener = null;
        pushListener = null;
        getConfigListener = null;
        setConfigListener = null;
        errorListener = null;
        binaryPushListener = null;
        otaListener = null;
        unregister();
    }

    private void unregister() {
        if (callbackHandler != null)
            callbackHandler.removeCallbacksAndMessages(this);
        instances.remove(this);
        CloudLog.log("删除了DeviceController" + instances.size());
        clearPendingMessages();
    }

    private void clearPendingMessages() {
        if (pendingMessages != null) {
            for (CloudMessage message : pendingMessages) {
                message.destroy();
            }
        }
        // After this, sendCommand no longer tracks messages and matchPendingResponse returns
        // immediately.
        pendingMessages = null;
    }

    public static void onReceive(final Intent intent) {
        if (intent == null) return;
        try {
            // Any exception while reading the extra is printed, so a malformed intent is simply
            // dropped.
            final CloudMessage message = intent.getParcelableExtra("message");
            if (message != null && message.isValid()) {
                workerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(message);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void dispatch(final CloudMessage message) {
        // Error messages go to the all-error listener and then continue through normal routing
        // rather than stopping here.
        if (message.isErrorMessage()) {
            notifyError(message);
        }
        // Global messages stop here: neither instances nor the all-device listeners see them.
        if (message.isGlobalMessage()) {
            handleGlobal(message);
            return;
        }
        // Several controllers can match one message, for example two created for the same iotId,
        // and each receives its own callbacks.
        for (DeviceController instance : instances) {
            if (instance.matchesDevice(message)) {
                instance.dispatchToDevice(message);
            }
        }

        // After per-instance routing, type 4154 also reaches the all-DP listener and 4155 the
        // online listener, whether or not any instance matched.
        switch (message.getType()) {
            case 4154:
                handleAllDPUpdate(message);
                break;
            case 4155:
                handleDeviceOnline(message);
                break;
        }
    }

    private static void notifyError(final CloudMessage message) {
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                ErrorListener listener = allErrorListener;
                if (listener != null) {
                    listener.onError(message);
                }
            }
        });
    }

    private static void handleDeviceOnline(final CloudMessage message) {
        if (message == null || message.mDeviceOnlineInfoList == null) {
            return;
        }
        final List<DeviceOnlineInfo> deviceOnlineInfoList = message.mDeviceOnlineInfoList;
        final List<CloudDeviceStatus> onlineList = new ArrayList<>();
        final List<CloudDeviceStatus> subDeviceList = new ArrayList<>();
        for (int i = 0; i < deviceOnlineInfoList.size(); i++) {
            DeviceOnlineInfo deviceOnlineInfo = deviceOnlineInfoList.get(i);
            // Example: three entries where one reports a created sub-device give two entries in
            // onlineList and one in subDeviceList.
            if (deviceOnlineInfo.isSubDeviceCreated()) {
                subDeviceList.add(new CloudDeviceStatus(deviceOnlineInfo));
            } else {
                onlineList.add(new CloudDeviceStatus(deviceOnlineInfo));
            }
        }

        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read once on the main thread; the lists were filled on the
                // worker thread before posting.
                final AllDeviceOnlineListener listener = allDeviceOnlineListener;
                if (listener != null) {
                    if (onlineList.size() > 0) {
                        listener.onStatus(onlineList);
                    }
                    if (subDeviceList.size() > 0) {
                        // Each created sub-device triggers its own query, and the listener hears
                        // only about successful queries; a failed query produces no callback.
                        for (final CloudDeviceStatus deviceStatus : subDeviceList) {
                            //创建完子设备后，查询子设备
                            IotCloudSDK.getDeviceManager().querySubdevice(deviceStatus.iotId, deviceStatus.subsetId, new ICallback<CloudDevice>() {
                                @Override
                                public void onSuccess(CloudDevice cloudDevice) {
                                    listener.onSubDeviceCreated(cloudDevice);
                                }

                                @Override
                                public void onError(ErrorMessage error) {

                                }
                            });
                        }
                    }
                }
            }
        });

    }

    private static void handleAllDPUpdate(final CloudMessage message) {
        // No callback when the message has no data or the conversion fails.
        final List<MessageData> dataList = toMessageDataList(message);
        if (dataList == null) {
            return;
        }
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                OnAllDPUpdateListener listener = allDPUpdateListener;
                if (listener != null) {
                    listener.onDPUpdate(dataList, message.iotId, message.subid, message.productId);
                }
            }
        });
    }

    private void dispatchToDevice(CloudMessage message) {
        // Pending replies are matched first, so a command callback fires even when the reply
        // carries an error.
        matchPendingResponse(message);
        // A non-zero error code sends the message to the error listener instead of its type
        // handler, except for types 4153 and 4103. Example: type 4145 with code 5 reaches
        // errorListener, not pushListener. Type 4103 is what sendCommand sends, so its error
        // replies surface only through the pending callback.
        if (message.getErrorMessage().getCode() != 0 && message.getType() != 4153 && message.getType() != 4103) {
            handleError(message);
            return;
        }
        // Types not listed, such as 4153, get no per-instance callback beyond the pending match.
        switch (message.getType()) {
            case 4145:
                handlePush(message);
                break;
            case 4147:
                handleCommand(message);
                break;
            case 4154:
                handleDPUpdate(message);
                break;
            case 4148:
                handleOTA(message);
                break;
            case 4149:
                handleGetConfig(message);
                break;
            case 4150:
                handleSetConfig(message);
                break;
            case 4152:
                handleBinaryPush(message);
                break;
        }
    }

    private void handleBinaryPush(final CloudMessage message) {
        if (message != null && message.binaryData != null) {
            postCallback(new Runnable() {
                @Override
                public void run() {
                    BinaryPushListener listener = binaryPushListener;
                    if (listener != null) {
                        CloudLog.log(instances.size() + "回调了binarypush" + message.getSequence());
                        listener.onBinaryPush(message);
                    } else {
                        CloudLog.log("listener为空");
                    }
                }
            });
        }
    }


    private void handleDPUpdate(CloudMessage message) {
        final List<MessageData> dataList = toMessageDataList(message);
        if (dataList == null) {
            return;
        }
        postCallback(new Runnable() {
            @Override
            public void run() {
                DPUpdateListener listener = dpUpdateListener;
                if (listener != null) {
                    listener.onDPUpdate(dataList);
                }
            }
        });
    }

    /**
     * Returns null for a null message, an empty data list or any conversion exception. Otherwise
     * it returns one MessageData per entry in the same order, so three entries give a list of
     * three.
     */
    private static List<MessageData> toMessageDataList(CloudMessage message) {
        if (message == null) {
            return null;
        }
        try {
            if (message.sendMessageDataList == null || message.sendMessageDataList.size() == 0) {
                return null;
            }
            List<MessageData> dataList = new ArrayList<>(message.sendMessageDataList.size());
            for (MessageData.SendMessageData sendMessageData : message.sendMessageDataList) {
                dataList.add(sendMessageData.toMessageData());
            }
            return dataList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void handleOTA(final CloudMessage message) {
        postCallback(new Runnable() {
            @Override
            public void run() {
                OTAListener listener = otaListener;
                if (listener != null) {
                    listener.onDeviceOTA(message);
                }
            }
        });
    }

    private void matchPendingResponse(CloudMessage message) {
        // Local copy, because onDestroy may set the field to null on another thread.
        final CopyOnWriteArrayList<CloudMessage> list = pendingMessages;
        if (list == null) {
            return;
        }
        for (CloudMessage pending : list) {
            // A pending entry is treated as answered when its type equals the incoming type or
            // isRsponseMessage accepts it. Its callback or destroy runs only when list.remove on
            // the incoming message returns true.
            if (pending.getType() == message.getType() ||
                    pending.isRsponseMessage(message)) {
                if (list.remove(message)) {
                    // The reply's error is copied onto the pending message so invokeCallback can
                    // choose between success and error.
                    pending.setErrorMessage(message.getErrorMessage());
                    if (pending.callback != null) {
                        invokeCallback(pending);
                    } else {
                        pending.destroy();
                    }
                }
            }
        }
    }

    private void postCallback(Runnable runnable) {
        // Posts to run immediately, but tags the runnable with this instance so unregister can
        // cancel it.
        callbackHandler.postAtTime(runnable, this, SystemClock.uptimeMillis());
    }

    private void invokeCallback(final CloudMessage pending) {
        postCallback(new Runnable() {
            @Override
            public void run() {
                ISDKCallback callback = pending.callback;
                if (callback != null) {
                    // Code 0 means success and any other code is passed to onError; the message is
                    // destroyed in both cases, including when there is no callback.
                    if (pending.getErrorMessage().getCode() == 0) {
                        callback.onSuccess();
                    } else {
                        callback.onError(pending.getErrorMessage());
                    }
                }
                pending.destroy();
            }
        });

    }

    @Deprecated
    private void handleSetConfig(final CloudMessage message) {
        postCallback(new Runnable() {
            @Override
            public void run() {
                SetConfigListener listener = setConfigListener;
                if (listener != null) {
                    listener.onSetConfig(message);
                }
            }
        });
    }

    @Deprecated
    private void handleGetConfig(final CloudMessage message) {
        postCallback(new Runnable() {
            @Override
            public void run() {
                GetConfigListener listener = getConfigListener;
                if (listener != null) {
                    listener.onGetConfig(message);
                }
            }
        });
    }

    @MainThread
    private void handlePush(final CloudMessage message) {
        postCallback(new Runnable() {
            @Override
            public void run() {
                PushListener listener = pushListener;
                if (listener != null) {
                    listener.onPush(message);
                }
            }
        });
    }

    @Deprecated
    @MainThread
    private void handleCommand(final CloudMessage message) {
        postCallback(new Runnable() {
            @Override
            public void run() {
                CommandListener listener = commandListener;
                if (listener != null) {
                    listener.onCommand(message);
                }
            }
        });
    }

    @MainThread
    private void handleError(final CloudMessage message) {
        postCallback(new Runnable() {
            @Override
            public void run() {
                ErrorListener listener = errorListener;
                if (listener != null) {
                    listener.onError(message);
                }
            }
        });
    }

    @MainThread
    private static void handleGlobal(final CloudMessage message) {
        // Posted without a token, so onDestroy never cancels it; the listener is read when the
        // runnable runs.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                GlobalListener listener = globalListener;
                if (listener != null) {
                    listener.onMessage(message);
                }
            }
        });
    }

    private boolean matchesDevice(CloudMessage message) {
        // An error message without an iotId is claimed by the first controller that checks it and
        // filled with that controller's ids. Because the message object is shared, later
        // controllers then match only by iotId equality.
        if (message.isErrorMessage() && TextUtils.isEmpty(message.iotId)) {
            message.iotId = iotId;
            message.productId = productId;
            return true;
        }
        // A controller without an iotId matches only the empty-iotId error case above.
        if (StringUtils.isEmpty(iotId)) {
            return false;
        }
        if (iotId.equals(message.iotId)) {
            // An empty subId accepts any subid; a non-empty one must equal the message's. Either
            // way the message takes this controller's productId.
            if (TextUtils.isEmpty(subId)) {
                message.productId = productId;
                return true;
            } else if (subId.equals(message.subid)) {
                message.productId = productId;
                return true;
            }
        }
        return false;
    }

    @Deprecated
    public void setCommandListener(CommandListener commandListener) {
        this.commandListener = commandListener;
    }

    @Deprecated
    public void setPushListener(PushListener pushListener) {
        this.pushListener = pushListener;
    }

    public void setBinaryPushListener(BinaryPushListener listener) {
        this.binaryPushListener = listener;
    }

    public void setDPUPdateListener(DPUpdateListener listener) {
        this.dpUpdateListener = listener;
    }

    public static void setDeviceOnlineListener(AllDeviceOnlineListener allDeviceOnlineListener) {
        DeviceController.allDeviceOnlineListener = allDeviceOnlineListener;
    }

    public static void setOnAllDPUpdateListener(OnAllDPUpdateListener mallDPUpdateListener) {
        DeviceController.allDPUpdateListener = mallDPUpdateListener;
    }

    public static OnAllDPUpdateListener getOnAllDPUpdateListener() {
        return allDPUpdateListener;
    }

    public static void setOnAllErrorListener(ErrorListener listener) {
        allErrorListener = listener;
    }

    public void setOTAListener(OTAListener otaListener) {
        this.otaListener = otaListener;
    }

    @Deprecated
    public void setGetConfigListener(GetConfigListener getConfigListener) {
        this.getConfigListener = getConfigListener;
    }

    @Deprecated
    public void setSetConfigListener(SetConfigListener setConfigListener) {
        this.setConfigListener = setConfigListener;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * 发送模拟命令
     *
     * @param name  属性名称
     * @param value 属性值
     */
    @Deprecated
    public void sendCommand(String name, float value) {
        sendCommand(name, String.valueOf(value));
    }

    /**
     * 发送模拟命令
     *
     * @param name  属性名称
     * @param value 属性值
     */
    @Deprecated
    public void sendCommand(String name, int value) {
        sendCommand(name, String.valueOf(value));
    }

    /**
     * 发送模拟命令，以 name=value 的形式发送
     *
     * @param name  属性名称
     * @param value 属性值
     */
    @Deprecated
    public void sendCommand(final String name, final String value) {
        Context context = IotCloudSDK.getContext();
        // Example: sendCommand("power", 1) sends "power=1", and a float 1.5 sends "power=1.5".
        final String data = name + "=" + value;
        CloudMessage.create(productId, iotId, 4097, data).send(context);
    }

    /**
     * 发送非模型数据
     *
     * @param message 设备能够处理的透传数据
     */
    @Deprecated
    public void push(String message) {
        CloudLog.log("push调用前");
        Context context = IotCloudSDK.getContext();
        CloudMessage msg = CloudMessage.create(productId, iotId, 4098, message);
        msg.subid = subId;
        msg.send(context);
        CloudLog.log("push调用后");
    }

    public void pushBinary(byte[] data) {
        // A null or empty array throws before anything is sent.
        if (data == null || data.length <= 0) {
            throw new NullPointerException("data is null");
        }
        Context context = IotCloudSDK.getContext();
        CloudMessage msg = CloudMessage.create(productId, iotId, 4104);
        msg.subid = subId;
        msg.binaryData = data;
        msg.send(context);
    }

    /**
     * 请求配置
     *
     * @param message 设备能够处理的透传数据
     */
    @Deprecated
    public void getConfig(String message) {
        Context context = IotCloudSDK.getContext();
        CloudMessage.create(productId, iotId, 4099, message).send(context);
    }

    /**
     * 发送配置
     *
     * @param message 设备能够处理的透传数据
     */
    @Deprecated
    public void setConfig(String message) {
        Context context = IotCloudSDK.getContext();
        CloudMessage.create(productId, iotId, 4100, message).send(context);
    }

    /**
     * 发送控制OTA
     */
    public void sendOTACommand() {
        Context context = IotCloudSDK.getContext();
        CloudMessage.create(productId, iotId, 4101, "").send(context);
    }


    /**
     * 分享设备
     *
     * @param accountId 要分享的云端账户
     */
    @Deprecated
    public void sendShare(int accountId) {
        Context context = IotCloudSDK.getContext();
        // The account id is sent in the iotId position with a fixed access value of 1.
        CloudMessage.create(this.productId, String.valueOf(accountId), 4102, String.valueOf(1)).send(context);
    }

    /**
     * 分享设备
     *
     * @param accountId  要分享的云端账户
     * @param accessType 授权给使用者的权限，超出 0~2 时按 1 处理
     */
    public void sendShare(int accountId, int accessType) {
        // Example: 5 or -1 become 1, while 0, 1 and 2 pass through unchanged.
        if (accessType < 0 || accessType > 2) {
            accessType = 1;
        }
        Context context = IotCloudSDK.getContext();
        CloudMessage.create(this.productId, String.valueOf(accountId), 4102, String.valueOf(accessType)).send(context);
    }

    /**
     * 发送命令
     *
     * @param builder  要发送的数据
     * @param callback 处理执行结果
     */
    public void sendCommand(MessageData.Builder builder, final ISDKCallback callback) {
        CloudLog.log("发送命令前");
        // With no callback, nothing is sent and the call returns silently.
        if (callback == null) {
            return;
        }
        // An empty builder is reported synchronously on the caller's thread with code -101, and
        // nothing is sent.
        if (builder.getDataSize() == 0) {
            callback.onError(ErrorMessage.create(-101, "request parameter error"));
            return;
        }
        // After onDestroy the list is null, so the message is still sent but not tracked, and no
        // reply can reach its callback here.
        final CopyOnWriteArrayList<CloudMessage> list = pendingMessages;

        final List<MessageData.SendMessageData> sendMessageList = builder.build();
        Context context = IotCloudSDK.getContext();
        // Type 4103 is exempt from the error-listener branch in dispatchToDevice, so replies reach
        // the callback through matchPendingResponse.
        final CloudMessage message = CloudMessage.create(productId, iotId, 4103, "");
        message.sendMessageDataList = sendMessageList;
        message.callback = callback;
        message.subid = subId;
        if (list != null) {
            list.add(message);
        }
        //超时为10秒
        message.send(context, 10000L);
        CloudLog.log("发送命令后");
    }

    @Deprecated
    public interface CommandListener {
        void onCommand(CloudMessage message);
    }

    public interface PushListener {
        void onPush(CloudMessage message);
    }

    public interface BinaryPushListener {
        void onBinaryPush(CloudMessage message);
    }

    public interface DPUpdateListener {
        void onDPUpdate(List<MessageData> messageDataList);
    }

    /**
     * Receives the ids from the message itself because it is not tied to any controller.
     */
    public interface OnAllDPUpdateListener {
        void onDPUpdate(List<MessageData> messageDataList, String iotId, String subId, int productId);
    }

    public interface OTAListener {
        void onDeviceOTA(CloudMessage message);
    }

    @Deprecated
    public interface GetConfigListener {
        void onGetConfig(CloudMessage message);
    }

    @Deprecated
    public interface SetConfigListener {
        void onSetConfig(CloudMessage message);
    }

    /**
     * onStatus receives each non-empty batch of plain status entries; onSubDeviceCreated is called
     * once per successfully queried new sub-device.
     */
    public interface AllDeviceOnlineListener {
        void onStatus(List<CloudDeviceStatus> deviceStatuses);

        void onSubDeviceCreated(CloudDevice cloudDevice);
    }

    public interface ErrorListener {
        void onError(CloudMessage message);
    }

    public interface GlobalListener {
        void onMessage(CloudMessage message);
    }
}

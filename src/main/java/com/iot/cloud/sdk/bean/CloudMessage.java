/*
 * Wraps one MQTT message exchanged with the cloud: a sequence number, a type with its derived
 * operation code, the target device, payload fields and an error status. Factory methods look up
 * the operation code for a type through CloudMessageType and either draw a fresh sequence or keep
 * a given one. The send overloads hand the message to IotCloudSDK and can arm a main-thread
 * Handler that resends at an interval and, at the deadline, stops resending and broadcasts a
 * timed-out clone. Replies are matched to requests by type pairing in isRsponseMessage and by
 * sequence equality, and destroy() tears down the timer state.
 */
package com.iot.cloud.sdk.bean;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;

import com.iot.cloud.sdk.api.IotCloudSDK;
import com.iot.cloud.sdk.callback.ISDKCallback;
import com.iot.cloud.sdk.mqtt.MQTTClientHelper;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @Description:封装的MQTT消息实体类
 */
@SuppressWarnings("unused")
public class CloudMessage implements Parcelable, Serializable, Cloneable {

    public static final String KEY = "message";
    private static final long serialVersionUID = 5526442614788133469L;

    /**
     * Codes for the private Handler. A timeout fires once and ends the exchange; a repeat
     * reschedules itself until the timeout or destroy() clears the queue.
     */
    private static final int MESSAGE_TIMEOUT = 0x1001;
    private static final int MESSAGE_REPEAT = 0x1002;

    /**
     * 命令序列码
     */
    private static final AtomicInteger sSequence = new AtomicInteger(1);

    /**
     * Not written to the Parcel, so a copy rebuilt from a Parcel has no callback. destroy() sets
     * it to null, and shallow clones share it.
     */
    public ISDKCallback callback;
    /**
     * Bound to the main looper, so timeout and resend work runs on the UI thread whatever thread
     * called send. It is transient and left out of the Parcel. A Parcel-built copy gets a new
     * Handler from this initializer, while Java deserialization leaves it null because field
     * initializers of a Serializable class are not run then.
     */
    private transient Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_TIMEOUT:
                    onTimeout();
                    break;
                case MESSAGE_REPEAT:
                    onRepeat();
                    break;
            }
        }
    };
    /**
     * 操作码 外部调用时不允许使用该字段
     */
    private int opCode;
    /**
     * 命令编号
     */
    private int mSequence;
    /**
     * 消息体类型
     */
    private int mType;
    /**
     * 传输数据
     */
    public String data;
    /**
     * 二进制数据
     */
    public byte[] binaryData;
    /**
     * 多数据
     */
    public List<MessageData> list;
    /**
     * 要发送的数据
     */
    public List<MessageData.SendMessageData> sendMessageDataList;
    /**
     * 设备在线信息
     */
    public List<DeviceOnlineInfo> mDeviceOnlineInfoList;
    /**
     * 唯一订阅码
     */
    public String subid;
    /**
     * 目标设备iotId
     */
    public String iotId;
    /**
     * 目标设备productId
     */
    public int productId;
    /**
     * 错误信息，code不为0时表示出错
     */
    private ErrorMessage mErrorMessage;
    /**
     * 消息体失效时间
     */
    public long expire;
    /**
     * 超时时间 MESSAGE_TIMEOUT 默认10秒超时
     */
    private long mTimeoutMillis = 10000;
    /**
     * 重发时间
     */
    private long mRepeatTime = 3000;

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a change to one side
     * must be mirrored in the other. The list field and callback are not in the Parcel and stay
     * null.
     */
    protected CloudMessage(Parcel in) {
        opCode = in.readInt();
        mSequence = in.readInt();
        mType = in.readInt();
        data = in.readString();
        binaryData = in.createByteArray();
        sendMessageDataList = in.createTypedArrayList(MessageData.SendMessageData.CREATOR);
        mDeviceOnlineInfoList = in.createTypedArrayList(DeviceOnlineInfo.CREATOR);
        subid = in.readString();
        iotId = in.readString();
        productId = in.readInt();
        mErrorMessage = in.readParcelable(ErrorMessage.class.getClassLoader());
        expire = in.readLong();
        mTimeoutMillis = in.readLong();
        mRepeatTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(opCode);
        dest.writeInt(mSequence);
        dest.writeInt(mType);
        dest.writeString(data);
        dest.writeByteArray(binaryData);
        dest.writeTypedList(sendMessageDataList);
        dest.writeTypedList(mDeviceOnlineInfoList);
        dest.writeString(subid);
        dest.writeString(iotId);
        dest.writeInt(productId);
        dest.writeParcelable(mErrorMessage, flags);
        dest.writeLong(expire);
        dest.writeLong(mTimeoutMillis);
        dest.writeLong(mRepeatTime);
    }

    public static final Creator<CloudMessage> CREATOR = new Creator<CloudMessage>() {
        @Override
        public CloudMessage createFromParcel(Parcel in) {
            return new CloudMessage(in);
        }

        @Override
        public CloudMessage[] newArray(int size) {
            return new CloudMessage[size];
        }
    };

    /**
     * Returns the current counter value and advances it atomically: the first call returns 1, the
     * next 2. When the value handed out is Integer.MAX_VALUE, the counter has just wrapped to
     * Integer.MIN_VALUE and is set back, so later calls keep returning Integer.MAX_VALUE rather
     * than going negative.
     */
    public static int generateSequence() {
        int value = sSequence.getAndIncrement();
        if (value >= Integer.MAX_VALUE) {
            sSequence.set(value);
        }
        return value;
    }

    @Override
    public String toString() {
        return "CloudMessage{" +
                "callback=" + callback +
                ", mHandler=" + mHandler +
                ", opCode=" + opCode +
                ", mSequence=" + mSequence +
                ", mType=" + mType +
                ", data='" + data + '\'' +
                ", binaryData=" + Arrays.toString(binaryData) +
                ", list=" + list +
                ", sendMessageDataList=" + sendMessageDataList +
                ", mDeviceOnlineInfoList=" + mDeviceOnlineInfoList +
                ", subid='" + subid + '\'' +
                ", iotId='" + iotId + '\'' +
                ", productId=" + productId +
                ", mErrorMessage=" + mErrorMessage +
                ", expire=" + expire +
                ", mTimeoutMillis=" + mTimeoutMillis +
                ", mRepeatTime=" + mRepeatTime +
                '}';
    }

    public void setErrorMessage(ErrorMessage errorMessage) {
        mErrorMessage = errorMessage;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * Shallow copy from Object.clone. The copy keeps the same sequence, so it equals the original,
     * and it shares the callback, Handler, lists and ErrorMessage references. Replacing a field on
     * the copy leaves the original unchanged.
     */
    @Override
    protected CloudMessage clone() throws CloneNotSupportedException {
        return (CloudMessage) super.clone();
    }

    /**
     * Request form without data; it draws a new sequence. The errorMessage may be null here, in
     * which case isValid() is false and isErrorMessage() throws.
     */
    public CloudMessage(int productId, String iotId, int opCode, int mType, ErrorMessage errorMessage) {
        this.mSequence = generateSequence();
        this.opCode = opCode;
        this.productId = productId;
        this.iotId = iotId;
        this.mType = mType;
        mErrorMessage = errorMessage;
        formatData();
    }

    /**
     * Reply form: keeps the caller's sequence instead of drawing from the counter, so the reply
     * equals the request that carried that sequence. Its error status is always code 0.
     */
    public CloudMessage(int productId, String iotId, int opCode, String data, int type, int sequence) {
        this.mSequence = sequence;
        this.opCode = opCode;
        this.productId = productId;
        this.iotId = iotId;
        this.data = data;
        mType = type;
        mErrorMessage = ErrorMessage.create(0, "success");
        formatData();
    }

    public CloudMessage(int productId, String iotId, int opCode, String data, int type) {
        this(productId, iotId, opCode, data, type, ErrorMessage.create(0, "success"));
    }

    /**
     * formatData runs last so that it can override the data assigned just above for OTA messages.
     */
    public CloudMessage(int productId, String iotId, int opCode, String data, int type, ErrorMessage errorMessage) {
        this.mSequence = generateSequence();
        this.opCode = opCode;
        this.productId = productId;
        this.iotId = iotId;
        this.data = data;
        this.mType = type;
        mErrorMessage = errorMessage;
        formatData();
    }

    /**
     * For TYPE_OTA the payload is replaced by a fixed command string, whatever data was passed.
     * Other types keep data as given.
     */
    private void formatData() {
        switch (mType) {
            case CloudMessageType.TYPE_OTA://OTA消息使用固定数据
                data = "cmd=ota_update";
                break;
        }
    }

    /**
     * Sends again, then schedules the next repeat, forming a loop that only a cleared Handler
     * queue stops. Example: timeout 10000 and interval 3000 give sends at 0, 3000, 6000 and 9000
     * ms, and the repeat due at 12000 is removed at 10000.
     */
    private void onRepeat() {
        send(IotCloudSDK.getContext());
        //按重发间隔重发,直到超时
        mHandler.sendEmptyMessageDelayed(MESSAGE_REPEAT, mRepeatTime);
    }

    /**
     * Clearing all pending messages first stops the repeat loop. The timeout is reported on a
     * clone, so the timeout error replaces only the clone's ErrorMessage; the clone keeps the
     * sequence, so receivers can pair it with the request. A CloneNotSupportedException is only
     * printed, and then nothing is broadcast.
     */
    private void onTimeout() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        try {
            sendTimeoutMessage(clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    public int getSequence() {
        return mSequence;
    }

    public int getOPCode() {
        return opCode;
    }

    public int getType() {
        return mType;
    }

    /**
     * True for the OTA, share and generic MQTT receive types. isRsponseMessage accepts none of
     * them as a reply to any request type.
     */
    public boolean isGlobalMessage() {
        return mType == CloudMessageType.TYPE_OTA_REV || mType == CloudMessageType.TYPE_SHARE_REV || mType == CloudMessageType.TYPE_MQTT;
    }

    /**
     * Code 0 means success. Throws NullPointerException when mErrorMessage is null, so check
     * isValid() first where a null error may have been passed in.
     */
    public boolean isErrorMessage() {
        return mErrorMessage.getCode() != 0;
    }

    /**
     * Afterwards the message neither resends nor times out. The timed send overloads must not be
     * called after this, because they use mHandler directly; onTimeout tolerates the null.
     */
    public void destroy() {
        callback = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
    }

    public ErrorMessage getErrorMessage() {
        return mErrorMessage;
    }

    /**
     * Mqtt消息发送
     */
    public void send(Context context) {
        // Any exception from IotCloudSDK is printed and swallowed, so the caller gets no failure
        // signal, and a timed send still arms its timeout.
        try {
            IotCloudSDK.sendCloudMessage(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mqtt消息发送
     *
     * @param timeoutMillis //毫秒超时时间
     */
    public void send(Context context, long timeoutMillis) {
        // Sends before arming the timeout, which fires once after timeoutMillis unless destroy()
        // clears it first.
        send(context);
        mTimeoutMillis = timeoutMillis;
        mHandler.sendEmptyMessageDelayed(MESSAGE_TIMEOUT, mTimeoutMillis);
    }

    /**
     * Mqtt消息发送，超时前按间隔重发
     *
     * @param timeoutMillis     //总的发送超时时间
     * @param resendingInterval 连续发送间隔，超时前按该间隔循环重发
     */
    public void send(Context context, long timeoutMillis, int resendingInterval) {
        // Arms the single timeout and the first resend, after which onRepeat keeps rescheduling
        // itself. If the interval is not below the timeout, the timeout (posted first) clears the
        // repeat before it runs. Example: timeout 3000 with interval 5000 sends only once.
        send(context);
        mRepeatTime = resendingInterval;
        mTimeoutMillis = timeoutMillis;
        mHandler.sendEmptyMessageDelayed(MESSAGE_TIMEOUT, mTimeoutMillis);
        mHandler.sendEmptyMessageDelayed(MESSAGE_REPEAT, mRepeatTime);
    }

    /**
     * type2OPCode has no case for TYPE_ERROR, so the opCode is 0. The message gets a new sequence
     * and carries the given error.
     */
    public static CloudMessage createErrorMessage(ErrorMessage errorMessage) { //错误消息体对象
        int opCode = CloudMessageType.type2OPCode(CloudMessageType.TYPE_ERROR);
        return new CloudMessage(0, "", opCode, "", CloudMessageType.TYPE_ERROR, errorMessage);
    }

    /**
     * Builds an incoming reply with the opCode derived from the type and the sequence taken from
     * the received message, so equals() pairs it with the pending request.
     */
    public static CloudMessage createRevMessage(int productId, String iotId, int type, String data, int sequence) {
        int opCode = CloudMessageType.type2OPCode(type);
        return new CloudMessage(productId, iotId, opCode, data, type, sequence);
    }

    public static CloudMessage create(int productId, String iotId, int type, String data) {//请求消息实体对象
        int opCode = CloudMessageType.type2OPCode(type);
        return new CloudMessage(productId, iotId, opCode, data, type);
    }

    public CloudMessage(int productId, String iotId, int opCode, int type) {//请求消息实体对象
        this(productId, iotId, opCode, type, ErrorMessage.create(0, "success"));
    }

    public static CloudMessage create(int productId, String iotId, int type) {//请求消息实体对象
        int opCode = CloudMessageType.type2OPCode(type);
        return new CloudMessage(productId, iotId, opCode, type);
    }

    public static CloudMessage create(int productId, String iotId, int type, String data, ErrorMessage errorMessage) {//错误消息体对象
        int opCode = CloudMessageType.type2OPCode(type);
        return new CloudMessage(productId, iotId, opCode, data, type, errorMessage);
    }

    /**
     * Marks the copy with code -10001 and broadcasts it through the MQTT client helper. When
     * IotCloudSDK has no helper, the timeout is dropped silently.
     */
    private static void sendTimeoutMessage(CloudMessage message) {
        message.setErrorMessage(ErrorMessage.create(-10001, "timeout"));
        MQTTClientHelper mqttClientHelper = IotCloudSDK.getMQTTClientHelper();
        if (mqttClientHelper != null) {
            mqttClientHelper.sendBroadCast(message);
        }
    }

    /**
     * 两个Type是否同属于一个通讯流
     *
     * @param message CloudMessage
     * @return boolean
     */
    public boolean isRsponseMessage(CloudMessage message) {
        // Checks whether message carries a reply type for this message's request type; a receiver
        // whose type is not a request type always gets false. TYPE_PUSH accepts two reply types,
        // and because TYPE_PUSH_SERVER_REV has the same value as TYPE_PUSH_BINARY_REV, a binary
        // push reply also matches. Example: a TYPE_GET_CONFIG request against a
        // TYPE_GET_CONFIG_REV message gives true. Sequences are not compared here.
        boolean result = false;
        switch (mType) {//查询通讯类型,对应到rev类型
            case CloudMessageType.TYPE_OLD_CMD:
                result = CloudMessageType.TYPE_OLD_CMD_REV == message.getType();
                break;
            case CloudMessageType.TYPE_PUSH:
                result = CloudMessageType.TYPE_PUSH_REV == message.getType() || CloudMessageType.TYPE_PUSH_SERVER_REV == message.getType();
                break;
            case CloudMessageType.TYPE_GET_CONFIG:
                result = CloudMessageType.TYPE_GET_CONFIG_REV == message.getType();
                break;
            case CloudMessageType.TYPE_SET_CONFIG:
                result = CloudMessageType.TYPE_SET_CONFIG_REV == message.getType();
                break;
            case CloudMessageType.TYPE_OTA:
                result = CloudMessageType.TYPE_OTA_SUC_REV == message.getType();
                break;
            case CloudMessageType.TYPE_COMMAND:
                result = CloudMessageType.TYPE_CMD_REV == message.getType();
                break;
        }
        return result;
    }

    /**
     * Identity is the sequence alone, so a reply built with the request's sequence equals the
     * request even when type, data or error differ. hashCode agrees, so such messages collide in
     * hash sets and maps.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CloudMessage message = (CloudMessage) o;

        return mSequence == message.mSequence;
    }

    @Override
    public int hashCode() {
        return mSequence;
    }

    /**
     * Valid once any ErrorMessage is attached, whether it reports success or failure.
     */
    public boolean isValid() {
        return mErrorMessage != null;
    }
}

/*
 * Models one device data point as a key, a loosely typed value and a type code, and converts
 * between that form and an all-string wire form. Outgoing values are collected through Builder,
 * whose build formats ints, floats and bytes to strings in place and wraps each entry as a
 * SendMessageData. Incoming SendMessageData goes back through the MessageData constructor, which
 * calls onDPUPdate to parse the string by type. The typed getters then cast the stored object and
 * fall back to 0 or null when the cast fails.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iot.cloud.sdk.util.Base64Utils;
import com.iot.cloud.sdk.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageData implements Serializable {

    private static final long serialVersionUID = 918884316559503026L;
    /**
     * Type codes stored in type; onDPUPdate and Builder switch on them to choose how the value is
     * converted.
     */
    public static final int TYPE_INT = 0;
    public static final int TYPE_BOOL = 1;//bool enum 当作整形
    public static final int TYPE_ENUM = 2;//bool enum 当作整形
    public static final int TYPE_STRING = 3;
    public static final int TYPE_FLOAT = 4;
    public static final int TYPE_ERROR = 5;
    public static final int TYPE_BINARY = 6;//字节

    public static class Builder {
        private List<MessageData> mList;
        /**
         * Set on the first build so formatData runs only once; a second pass would cast the
         * already formatted String values to int, float or byte[] and throw.
         */
        private boolean mIsBuild;

        public Builder() {
            mList = new ArrayList<>(3);
        }

        public int getDataSize(){
            return mList.size();
        }

        /**
         * Each call returns a fresh list of SendMessageData, but the MessageData objects in mList
         * were changed in place by the first call.
         */
        public List<SendMessageData> build() {
            if (!mIsBuild) {
                mIsBuild = true;
                formatData();
            }
            return generateSendMessageList();
        }

        private List<SendMessageData>  generateSendMessageList() {
            // Returns null rather than an empty list when nothing was put.
            if(getDataSize()==0) return null;
            List<SendMessageData> mSendList=new ArrayList<>(mList.size());
            SendMessageData mSendMessageData;
            for(MessageData messageData:mList){
                mSendMessageData=new SendMessageData(messageData);
                // Every outgoing entry is tagged TYPE_STRING whatever type it was put with, as its
                // value is already text after formatData.
                mSendMessageData.type=TYPE_STRING;
                mSendList.add(mSendMessageData);
            }
            return mSendList;
        }

        private String generateSendData() {
            if(getDataSize()==0) return null;
            // Only @Expose fields are written, so the output has k and v but not t, which lacks
            // @Expose; HTML escaping is off so characters such as < and = stay literal.
            return new GsonBuilder()
                    .disableHtmlEscaping()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create()
                    .toJson(mList);
        }

        private void formatData() {
            for (MessageData messageData : mList) {
                // TYPE_STRING needs no conversion and is left untouched; the put methods never
                // create TYPE_BOOL, TYPE_ENUM or TYPE_ERROR entries.
                switch (messageData.type) {
                    case TYPE_BINARY:
                        formatBinaryData(messageData);
                        break;
                    case TYPE_FLOAT:
                        formatFloatData(messageData);
                        break;
                    case TYPE_INT:
                        formatIntData(messageData);
                        break;
                }
            }
        }

        private void formatBinaryData(MessageData data) {
            byte[] bytes = (byte[]) data.value;
            try {
                // NO_WRAP keeps the Base64 text on one line, so bytes {1, 2, 3} become "AQID"; on
                // failure the value becomes an empty string.
                data.value = android.util.Base64.encodeToString(bytes, Base64.NO_WRAP);
            } catch (Exception e) {
                e.printStackTrace();
                data.value = "";
            }
        }

        private void formatFloatData(MessageData data) {
            // Unboxes the stored Float, so 1.5f becomes "1.5"; the int branch below likewise turns
            // Integer 42 into "42".
            data.value = String.valueOf(((float) data.value));
        }

        private void formatIntData(MessageData data) {
            data.value = String.valueOf(((int) data.value));
        }

        public Builder put(String key, int value) {
            MessageData data = new MessageData(key, value, TYPE_INT);
            mList.add(data);
            return this;
        }

        public Builder put(String key, float value) {
            MessageData data = new MessageData(key, value, TYPE_FLOAT);
            mList.add(data);
            return this;
        }

        public Builder put(String key, String value) {
            // Strings that StringUtils.isEmpty reports as empty are skipped, so they add nothing
            // to the list or to getDataSize.
            if(StringUtils.isEmpty(value))return this;
            MessageData data = new MessageData(key, value, TYPE_STRING);
            mList.add(data);
            return this;
        }

        public Builder put(String key, byte value) {
            // A single byte is wrapped in a one-element array so it follows the same Base64 path
            // as byte[].
            byte[] bytes = {value};
            MessageData data = new MessageData(key, bytes, TYPE_BINARY);
            mList.add(data);
            return this;
        }

        public Builder put(String key, byte[] value) {
            // Null or zero-length arrays are skipped and never reach formatBinaryData.
            if (value == null || value.length == 0) return this;
            MessageData data = new MessageData(key, value, TYPE_BINARY);
            mList.add(data);
            return this;
        }
    }


    @Expose
    @SerializedName("k")
    public String key;
    //bool enum 当作整形
    @Expose
    @SerializedName("v")
    public Object value;//需要手动处理
    @SerializedName("t")
    public int type;

    private MessageData() {
    }


    private MessageData(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    private MessageData(String key, Object value, int type) {
        this.key = key;
        this.value = value;
        this.type = type;
    }


    /**
     * Rebuilds a typed value from its wire form: onDPUPdate parses the string according to type,
     * so type TYPE_INT with "7" stores Integer 7.
     */
    public MessageData(SendMessageData data) {
        this.key = data.key;
        this.value = data.value;
        this.type = data.type;
        onDPUPdate();
    }



    public int getIntValue() {
        if (value == null) return 0;
        try {
            // Casting Object to int succeeds only for a stored Integer; a Long kept by formatInt,
            // or any other type, throws ClassCastException and the method returns 0.
            return (int) value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public long getLongValue() {
        if (value == null) return 0;
        try {
            // Only a stored Long casts; values that formatInt kept as Integer fail here and give
            // 0, so callers must pick the getter that matches the magnitude.
            return (long) value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public float getFloatValue() {
        if (value == null) return 0;
        try {
            return (float) value;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public String getStringValue() {
        if (value == null) return null;
        try {
            return (String) value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public byte[] getByteArray() {
        if (value == null) return null;
        try {
            return (byte[]) value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * TYPE_STRING and TYPE_ERROR fall through unchanged, keeping whatever object was stored; a
     * null value makes each format method hit an exception and store its fallback.
     */
    public void onDPUPdate() {
        switch (type) {
            case TYPE_BOOL:
                formatBool();
                break;
            case TYPE_FLOAT:
                formatFloat();
                break;
            case TYPE_INT:
                formatInt();
                break;
            case TYPE_ENUM:
                formatEnum();
                break;
            case TYPE_BINARY:
                formatBinary();
                break;
        }
    }

    private void formatBinary() {
        try {
            // Decodes the Base64 text to bytes; any failure stores an empty array, so getByteArray
            // gets an empty array rather than the text.
            value = Base64Utils.decodeBase64(value.toString());
        } catch (Exception e) {
            e.printStackTrace();
            value = new byte[0];
        }
    }

    private void formatEnum() {
        // Enums share the bool path: both are parsed as plain integers.
        formatBool();
    }


    private void formatBool() {
        try {
            // For example "1" becomes Integer 1, while text like "true" does not parse and falls
            // back to 0.
            value = Integer.parseInt(value.toString());
        } catch (Exception e) {
            e.printStackTrace();
            value = 0;
        }
    }

    private void formatFloat() {
        try {
            value = Float.parseFloat(value.toString());
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback is Integer 0, not a Float, so getFloatValue's cast then fails and it
            // returns 0 through its own catch.
            value = 0;
        }
    }

    private void formatInt() {
        try {
            // Parses as long first so values beyond int survive: "42" is stored as Integer 42,
            // while "3000000000", above Integer.MAX_VALUE 2147483647, is stored as Long.
            long longValue = Long.parseLong(value.toString());
            if (longValue >= Integer.MIN_VALUE && longValue <= Integer.MAX_VALUE) {
                value = (int) longValue;
            } else {
                value = longValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
            value = 0;
        }
    }

    @Override
    public String toString() {
        String valueStr = "";
        try {
            // A null value throws here and is caught, so valueStr stays empty.
            valueStr = value.toString();
            if (type == MessageData.TYPE_BINARY) {
                byte[] byteArrayValue = ((byte[]) value);
                StringBuilder mStringBuilder = new StringBuilder();
                for (byte b : byteArrayValue) {
                    // Each byte is masked to 0 to 255 and written in hex without padding, each
                    // followed by a dash, so {10, -1} prints as "a-ff-".
                    mStringBuilder.append(Integer.toHexString(b & 0xff));
                    mStringBuilder.append("-");
                }
                valueStr = mStringBuilder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "MessageData{" +
                "key='" + key + '\'' +
                ", value=" + valueStr +
                ", type=" + type +
                '}';
    }

    /**
     * All-string form of a data point used on the wire and between Android components; Builder
     * produces it and toMessageData turns it back into a typed MessageData.
     */
    public static class SendMessageData implements Parcelable, Serializable {
        private static final long serialVersionUID = 8387849573195215632L;
        @Expose
        @SerializedName("k")
        public String key;
        //bool enum 当作整形
        @Expose
        @SerializedName("v")
        public String value;//需要手动处理
        @Expose
        @SerializedName("t")
        public int type;

        private SendMessageData() {
        }

        private SendMessageData(String key, String value) {
            this.key = key;
            this.value = value;
        }

        private SendMessageData(String key, String value, int type) {
            this.key = key;
            this.value = value;
            this.type = type;
        }


        private SendMessageData(MessageData data) {
            this.key = data.key;
            // Expects formatData to have turned the value into a String already; toString then
            // yields that text unchanged.
            this.value = data.value.toString();
            this.type = data.type;
        }

        protected SendMessageData(Parcel in) {
            key = in.readString();
            value = in.readString();
            type = in.readInt();
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeString(value);
            dest.writeInt(type);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "SendMessageData{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    ", type=" + type +
                    '}';
        }

        public MessageData toMessageData() {
            return new MessageData(this);
        }

        public static final Creator<SendMessageData> CREATOR = new Creator<SendMessageData>() {
            @Override
            public SendMessageData createFromParcel(Parcel in) {
                return new SendMessageData(in);
            }

            @Override
            public SendMessageData[] newArray(int size) {
                return new SendMessageData[size];
            }
        };
    }
}

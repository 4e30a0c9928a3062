/*
 * Wraps an error code and message, built through create or from a Parcel and read through getters;
 * there are no setters, so an instance keeps the values it was made with.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 错误消息对象
 */
public class ErrorMessage implements Parcelable, Serializable {

    private static final long serialVersionUID = 6591880445534445814L;
    private int mCode;
    private String mMessage;

    /**
     * Private so that code outside the class goes through create.
     */
    private ErrorMessage(int pCode, String pMessage) {
        mCode = pCode;
        mMessage = pMessage;
    }

    /**
     * Reads mCode then mMessage, the order writeToParcel writes them.
     */
    protected ErrorMessage(Parcel in) {
        mCode = in.readInt();
        mMessage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCode);
        dest.writeString(mMessage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ErrorMessage> CREATOR = new Creator<ErrorMessage>() {
        @Override
        public ErrorMessage createFromParcel(Parcel in) {
            return new ErrorMessage(in);
        }

        @Override
        public ErrorMessage[] newArray(int size) {
            return new ErrorMessage[size];
        }
    };

    /**
     * Passes both values through unchanged; a null message stays null and getMessage returns it.
     */
    public static ErrorMessage create(int pCode, String pMessage) {
        return new ErrorMessage(pCode, pMessage);
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "ErrorMessage{" +
                "mCode=" + mCode +
                ", mMessage='" + mMessage + '\'' +
                '}';
    }
}

/*
 * Carries a third-party access token and open id, plus a login flag, between components via Parcel
 * or Java serialization. The two strings are parceled first and the flag follows as one byte.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * @see #canLogin() {@link ThirdAccessData#canLogin()}
 */
@Deprecated
public class ThirdAccessData implements Parcelable, Serializable{
    private static final long serialVersionUID = 874622396807538495L;
    public String accessToken;
    public String openId;
    private boolean mCanLogin;

    public ThirdAccessData() {
    }

    /**
     * Leaves mCanLogin false, so canLogin() reports false for objects built this way.
     */
    public ThirdAccessData(String accessToken, String openId) {
        this.accessToken = accessToken;
        this.openId = openId;
    }

    /**
     * Leaves accessToken and openId null; only the flag is set.
     */
    public ThirdAccessData(boolean canLogin) {
        mCanLogin = canLogin;
    }

    protected ThirdAccessData(Parcel in) {
        accessToken = in.readString();
        openId = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 written by writeToParcel.
        mCanLogin = in.readByte() != 0;
    }

    public static final Creator<ThirdAccessData> CREATOR = new Creator<ThirdAccessData>() {
        @Override
        public ThirdAccessData createFromParcel(Parcel in) {
            return new ThirdAccessData(in);
        }

        @Override
        public ThirdAccessData[] newArray(int size) {
            return new ThirdAccessData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken);
        dest.writeString(openId);
        dest.writeByte((byte) (mCanLogin ? 1 : 0));
    }

    public boolean canLogin() {
        return mCanLogin;
    }

    @Override
    public String toString() {
        return "ThirdAccessData{" +
                "accessToken='" + accessToken + '\'' +
                ", openId='" + openId + '\'' +
                ", mCanLogin=" + mCanLogin +
                '}';
    }
}

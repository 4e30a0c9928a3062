/*
 * Describes a user found when checking a share, with an isShare flag that tells whether sharing
 * already exists. It is passed via Parcel or Java serialization. The strings and id are parceled
 * first, then the flag as one byte.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class VerifyShareInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = -8871112889114033815L;
    public String email;
    public String headimag;
    /**
     * 共享用户Id
     */
    public int id;
    public String nickName;
    public String tel;
    /**
     * 是否共享
     * {true} 是的
     * {false} 未共享
     */
    public boolean isShare;

    public VerifyShareInfo() {
    }

    protected VerifyShareInfo(Parcel in) {
        email = in.readString();
        headimag = in.readString();
        id = in.readInt();
        nickName = in.readString();
        tel = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 written at the end of
        // writeToParcel.
        isShare = in.readByte() != 0;
    }

    public static final Creator<VerifyShareInfo> CREATOR = new Creator<VerifyShareInfo>() {
        @Override
        public VerifyShareInfo createFromParcel(Parcel in) {
            return new VerifyShareInfo(in);
        }

        @Override
        public VerifyShareInfo[] newArray(int size) {
            return new VerifyShareInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(headimag);
        dest.writeInt(id);
        dest.writeString(nickName);
        dest.writeString(tel);
        dest.writeByte((byte) (isShare ? 1 : 0));
    }

    @Override
    public String toString() {
        // Labels nickName as "nickname" in the output.
        return "VerifyShareInfo{" +
                "email='" + email + '\'' +
                ", headimag='" + headimag + '\'' +
                ", id=" + id +
                ", nickname='" + nickName + '\'' +
                ", tel='" + tel + '\'' +
                ", isShare=" + isShare +
                '}';
    }

    /**
     * Returns the same value as the public field of the same name; the two cannot differ.
     */
    public boolean isShare() {
        return isShare;
    }
}

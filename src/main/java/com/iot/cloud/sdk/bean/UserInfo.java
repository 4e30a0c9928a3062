/*
 * Holds a user's profile fields and passes them between components via Parcel or Java
 * serialization. The only declared constructor is the protected Parcel one, so code outside the
 * package and subclasses obtains instances through CREATOR. Parcel order is email, headimag, id,
 * nickName, tel, isactivate.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserInfo implements Parcelable, Serializable{
    private static final long serialVersionUID = -8033332464273450381L;
    public String email;
    public String headimag;
    public int id;
    public String nickName;
    public String tel;
    /**
     * Kept as a plain int; nothing in this class restricts its values.
     */
    public int isactivate;

    /**
     * Must follow writeToParcel exactly; id sits between the two leading strings and nickName, so
     * a shift would misread the strings that follow.
     */
    protected UserInfo(Parcel in) {
        email = in.readString();
        headimag = in.readString();
        id = in.readInt();
        nickName = in.readString();
        tel = in.readString();
        isactivate = in.readInt();
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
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
        dest.writeInt(isactivate);
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "email='" + email + '\'' +
                ", headimag='" + headimag + '\'' +
                ", id=" + id +
                ", nickName='" + nickName + '\'' +
                ", tel='" + tel + '\'' +
                ", isactivate=" + isactivate +
                '}';
    }
}

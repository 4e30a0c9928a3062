/*
 * Carries the result of a third-party account lookup: whether it may log in directly, the token
 * and openId needed otherwise, and profile fields. Each constructor fills a different subset and
 * leaves the rest at their defaults, so loginable is false unless the boolean constructor received
 * true. It can be passed as a Parcel or through Java serialization.
 */
package com.iot.cloud.sdk.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 第三方用户信息
 */
public class ThirdUserInfo implements Parcelable, Serializable {
    private boolean loginable;
    /**
     * 昵称
     */
    public String nickname;

    /**
     * 头像
     */
    public String headimgurl;

    /**
     * 不能直接登录时，返回的凭证
     */
    public String accessToken;

    /**
     * 不能直接登录时，返回的 openId
     */
    public String openId;
    /**
     * 性别， 0:男 , 1:女
     */
    public int sex;

    /**
     * @param loginable  是否可以直接进行登录
     *                   false 表示需要三方平台进行授权登录
     *                   true 表示可以直接进行登录
     */
    public ThirdUserInfo(boolean loginable) {
        this.loginable = loginable;
    }

    /**
     * Fields set only by the other constructors stay null or 0 here, and canLoginDirectly returns
     * false.
     */
    public ThirdUserInfo(String accessToken, String openId) {
        this.accessToken = accessToken;
        this.openId = openId;
    }

    public ThirdUserInfo(String nickname, String headimgurl, int sex) {
        this.nickname = nickname;
        this.headimgurl = headimgurl;
        this.sex = sex;
    }

    /**
     * Field order must match writeToParcel exactly; loginable travels as one byte, and any
     * non-zero value reads as true.
     */
    protected ThirdUserInfo(Parcel in) {
        loginable = in.readByte() != 0;
        nickname = in.readString();
        headimgurl = in.readString();
        accessToken = in.readString();
        openId = in.readString();
        sex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (loginable ? 1 : 0));
        dest.writeString(nickname);
        dest.writeString(headimgurl);
        dest.writeString(accessToken);
        dest.writeString(openId);
        dest.writeInt(sex);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<ThirdUserInfo> CREATOR = new Creator<ThirdUserInfo>() {
        @Override
        public ThirdUserInfo createFromParcel(Parcel in) {
            return new ThirdUserInfo(in);
        }

        @Override
        public ThirdUserInfo[] newArray(int size) {
            return new ThirdUserInfo[size];
        }
    };

    public boolean canLoginDirectly() {
        return loginable;
    }

    @Override
    public String toString() {
        // Prints every field, including those a constructor left unset, which show as null or 0.
        return "ThirdUserInfo{" +
                "isLoginable=" + loginable +
                ", nickname='" + nickname + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", openId='" + openId + '\'' +
                ", sex=" + sex +
                '}';
    }

    private static final long serialVersionUID = 4744694752814201286L;

}

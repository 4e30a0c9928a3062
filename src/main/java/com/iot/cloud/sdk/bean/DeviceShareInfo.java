/*
 * Records one device share: the share's status object, the recipient's avatar, name and id, and
 * the share time, all of which cross component boundaries as a Parcel or by serialization. The
 * nested ShareStatusInfo is written as its own Parcelable, so its parcel format becomes part of
 * this one's.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.iot.cloud.sdk.api.ShareStatusInfo;

import java.io.Serializable;

/**
 * 设备分享信息类
 */
public class DeviceShareInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 3296698341443091499L;

    /**
     * 分享设备信息
     */
    public ShareStatusInfo statusInfo;
    /**
     * 被分享人头像
     */
    public String headimag;
    /**
     * 被分享人昵称
     */
    public String sharedUserName;
    /**
     * 被分享人id
     */
    public int tid;
    /**
     * 分享时间
     */
    public long time;

    public DeviceShareInfo() {
    }

    protected DeviceShareInfo(Parcel in) {
        // The ShareStatusInfo class loader is passed so the nested object's class can be found
        // when the Parcel is read in another component; writeParcelable stores the class name that
        // this lookup needs.
        statusInfo = in.readParcelable(ShareStatusInfo.class.getClassLoader());
        headimag = in.readString();
        sharedUserName = in.readString();
        tid = in.readInt();
        time = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(statusInfo, flags);
        dest.writeString(headimag);
        dest.writeString(sharedUserName);
        dest.writeInt(tid);
        dest.writeLong(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeviceShareInfo> CREATOR = new Creator<DeviceShareInfo>() {
        @Override
        public DeviceShareInfo createFromParcel(Parcel in) {
            return new DeviceShareInfo(in);
        }

        @Override
        public DeviceShareInfo[] newArray(int size) {
            return new DeviceShareInfo[size];
        }
    };

    @Override
    public String toString() {
        return "DeviceShareInfo{" +
                "statusInfo=" + statusInfo +
                ", headimag='" + headimag + '\'' +
                ", sharedUserName='" + sharedUserName + '\'' +
                ", tid=" + tid +
                ", time=" + time +
                '}';
    }
}

/*
 * Records one family share: the share status object, the recipient's avatar, name and id, and the
 * share time, moved between components as a Parcel or by serialization.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.iot.cloud.sdk.api.ShareStatusInfo;

import java.io.Serializable;

public class FamilyShareInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1601151211595046072L;
    /**
     * 分享信息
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

    public FamilyShareInfo() {
    }

    protected FamilyShareInfo(Parcel in) {
        // The class loader of ShareStatusInfo lets readParcelable find the nested class that
        // writeParcelable named in the Parcel.
        statusInfo = in.readParcelable(ShareStatusInfo.class.getClassLoader());
        headimag = in.readString();
        sharedUserName = in.readString();
        // tid and time follow the two strings; the order here must match writeToParcel exactly,
        // since a Parcel carries no field names.
        tid = in.readInt();
        time = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are passed on so the nested object is written under the same conditions as this
        // one.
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

    public static final Creator<FamilyShareInfo> CREATOR = new Creator<FamilyShareInfo>() {
        @Override
        public FamilyShareInfo createFromParcel(Parcel in) {
            return new FamilyShareInfo(in);
        }

        @Override
        public FamilyShareInfo[] newArray(int size) {
            return new FamilyShareInfo[size];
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

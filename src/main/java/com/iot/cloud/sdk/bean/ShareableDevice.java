/*
 * Holds one shareable device with a display name, id strings and two counts, and moves it through
 * a Parcel. Its sole constructor reads from a Parcel and is protected. Outside the package and
 * subclasses, instances therefore come from CREATOR.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ShareableDevice implements Parcelable, Serializable {
    private static final long serialVersionUID = 3916467743329764603L;
    public int acceptNum;
    public String displayName;
    public String iotId;
    public int noOperateNum;
    public int productId;

    /**
     * Reads acceptNum, displayName, iotId, noOperateNum and productId, the order writeToParcel
     * writes them.
     */
    protected ShareableDevice(Parcel in) {
        acceptNum = in.readInt();
        displayName = in.readString();
        iotId = in.readString();
        noOperateNum = in.readInt();
        productId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(acceptNum);
        dest.writeString(displayName);
        dest.writeString(iotId);
        dest.writeInt(noOperateNum);
        dest.writeInt(productId);
    }

    public static final Creator<ShareableDevice> CREATOR = new Creator<ShareableDevice>() {
        @Override
        public ShareableDevice createFromParcel(Parcel in) {
            return new ShareableDevice(in);
        }

        @Override
        public ShareableDevice[] newArray(int size) {
            return new ShareableDevice[size];
        }
    };

    @Override
    public String toString() {
        return "ShareableDevice{" +
                "acceptNum=" + acceptNum +
                ", displayName='" + displayName + '\'' +
                ", iotId='" + iotId + '\'' +
                ", noOperateNum=" + noOperateNum +
                ", productId=" + productId +
                '}';
    }
}

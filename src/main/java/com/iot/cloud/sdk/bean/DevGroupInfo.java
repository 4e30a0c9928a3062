/*
 * Pairs a group id with a device's iotId and, for sub-devices, its subsetId, and moves these three
 * values through a Parcel or by serialization.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DevGroupInfo implements Parcelable, Serializable {

    /**
     * 群组id
     */
    public int gid;
    /**
     * iot_id
     */
    public String iotId;
    /**
     * subId
     * <p>
     * 若不为子设备此值为空
     */
    public String subsetId;

    /**
     * Takes both ids from the device, so device must not be null.
     */
    public DevGroupInfo(int gid, CloudDevice device) {
        this.gid = gid;
        this.iotId = device.getIotId();
        this.subsetId = device.getSubsetId();
    }

    /**
     * For a device that is not a sub-device; subsetId is set to an empty string rather than left
     * null.
     */
    public DevGroupInfo(int gid, String iotId) {
        this.gid = gid;
        this.iotId = iotId;
        this.subsetId = "";
    }

    public DevGroupInfo(int gid, String iotId, String subsetId) {
        this.gid = gid;
        this.iotId = iotId;
        this.subsetId = subsetId;
    }


    /**
     * Reads iotId, subsetId, then gid, the same order writeToParcel uses, which differs from the
     * field declaration order; both methods must change together.
     */
    protected DevGroupInfo(Parcel in) {
        this.iotId = in.readString();
        this.subsetId = in.readString();
        this.gid = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iotId);
        dest.writeString(subsetId);
        dest.writeInt(gid);
    }

    private static final long serialVersionUID = -5973248152746003983L;

    public static final Creator<DevGroupInfo> CREATOR = new Creator<DevGroupInfo>() {
        @Override
        public DevGroupInfo createFromParcel(Parcel in) {
            return new DevGroupInfo(in);
        }

        @Override
        public DevGroupInfo[] newArray(int size) {
            return new DevGroupInfo[size];
        }
    };
}

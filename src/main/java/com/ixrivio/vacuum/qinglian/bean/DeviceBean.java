/*
 * Copies a cloud SDK device record into a flat, Parcelable bean so it can pass through a Parcel.
 * The CloudDevice constructor copies its fields one by one, and the Parcel constructor and
 * writeToParcel move the same fields in one fixed order. The source CloudDevice object is kept and
 * parcelled too. Equality and hashing rest only on subIotId and iotId, so two beans with the same
 * iotId but different subIotId are distinct.
 */
package com.ixrivio.vacuum.qinglian.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.iot.cloud.sdk.bean.CloudDevice;

public class DeviceBean implements Parcelable {

    /**
     * The four sub-device fields are filled through CloudDevice getters; of them only subIotId
     * takes part in equals and hashCode.
     */
    public String subIotId;
    public String subsetId;
    public String subsetName;
    public String subsetType;

    public int fUserId;
    public int flag;
    public String shared;

    public String iotId;
    public String iotToken;
    public String displayName;
    public String deviceMac;
    public String deviceIp;
    public String wifiType;
    /**
     * Held as text even if the source value is not; see the CloudDevice constructor.
     */
    public String dataPointNum;
    public String deviceType;
    public String ipLocation;
    public boolean linkage;
    public String productName;
    public boolean online;
    public int productId;
    /**
     * Starts true from the no-arg constructor but stays at Java's default false from the
     * CloudDevice constructor, which never sets it.
     */
    public boolean isBound; // 是否绑定关联
    /**
     * The copied fields are snapshots taken at construction, so later reassignments on this object
     * do not show up in them.
     */
    public CloudDevice cloudDevice;


    /**
     * Leaves every other field at null, 0 or false.
     */
    public DeviceBean() {
        isBound = true;
    }

    /**
     * The device must be non-null, since its fields are read directly.
     */
    public DeviceBean(CloudDevice device) {
        this.cloudDevice = device;
        this.fUserId = device.fUserId;
        this.flag = device.flag;
        this.shared = device.shared;
        this.iotId = device.getIotId();
        this.iotToken = device.getIotToken();
        this.displayName = device.displayName;
        this.productName = device.productName;
        this.deviceIp = device.deviceIp;
        this.productId = device.productId;
        this.wifiType = device.wifiType;
        // String.valueOf gives the text form, so a value of 12 is stored as "12".
        this.dataPointNum = String.valueOf(device.dataPointNum);
        this.deviceType = device.deviceType;
        this.ipLocation = device.ipLocation;
        this.linkage = device.linkage;
        this.deviceMac = device.deviceMac;
        this.displayName = device.displayName;
        this.online = device.online;

        // 子设备
        this.subsetId = device.getSubsetId();
        this.subsetName = device.getSubsetName();
        this.subsetType = device.getSubsetType();
        this.subIotId = device.getSubIotId();
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added or moved in one
     * method but not the other shifts every later value. Booleans come back true for any nonzero
     * byte.
     */
    protected DeviceBean(Parcel in) {
        subIotId = in.readString();
        subsetId = in.readString();
        subsetName = in.readString();
        subsetType = in.readString();
        fUserId = in.readInt();
        flag = in.readInt();
        shared = in.readString();
        iotId = in.readString();
        iotToken = in.readString();
        displayName = in.readString();
        deviceMac = in.readString();
        deviceIp = in.readString();
        wifiType = in.readString();
        dataPointNum = in.readString();
        deviceType = in.readString();
        ipLocation = in.readString();
        linkage = in.readByte() != 0;
        productName = in.readString();
        online = in.readByte() != 0;
        isBound = in.readByte() != 0;
        productId = in.readInt();
        // CloudDevice's class loader is needed to find its Creator; a null written by
        // writeParcelable reads back as null.
        cloudDevice = in.readParcelable(CloudDevice.class.getClassLoader());
    }

    /**
     * Lets the Parcel framework rebuild single instances and arrays.
     */
    public static final Creator<DeviceBean> CREATOR = new Creator<DeviceBean>() {
        @Override
        public DeviceBean createFromParcel(Parcel in) {
            return new DeviceBean(in);
        }

        @Override
        public DeviceBean[] newArray(int size) {
            return new DeviceBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are parcelled, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subIotId);
        dest.writeString(subsetId);
        dest.writeString(subsetName);
        dest.writeString(subsetType);
        dest.writeInt(fUserId);
        dest.writeInt(flag);
        dest.writeString(shared);
        dest.writeString(iotId);
        dest.writeString(iotToken);
        dest.writeString(displayName);
        dest.writeString(deviceMac);
        dest.writeString(deviceIp);
        dest.writeString(wifiType);
        dest.writeString(dataPointNum);
        dest.writeString(deviceType);
        dest.writeString(ipLocation);
        // Booleans go out as one byte, 1 or 0, matching the nonzero check on read.
        dest.writeByte((byte) (linkage ? 1 : 0));
        dest.writeString(productName);
        dest.writeByte((byte) (online ? 1 : 0));
        dest.writeByte((byte) (isBound ? 1 : 0));
        dest.writeInt(productId);
        // Passes the caller's flags on to the nested write.
        dest.writeParcelable(cloudDevice, flags);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // getClass rather than instanceof means a subclass instance never equals a DeviceBean.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        DeviceBean bean = (DeviceBean) obj;
        // Two nulls count as a match, so beans with subIotId null and the same iotId are equal
        // whatever their other fields hold.
        return (subIotId != null ? subIotId.equals(bean.subIotId) : bean.subIotId == null)
                && (iotId != null ? iotId.equals(bean.iotId) : bean.iotId == null);

    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, with null counted as 0; with subIotId null the
        // result is just iotId's hash.
        return 31 * (subIotId != null ? subIotId.hashCode() : 0) + (iotId != null ? iotId.hashCode() : 0);
    }

    @Override
    public String toString() {
        // cloudDevice is left out of the text.
        return "DeviceBean{" +
                "subIotId='" + subIotId + '\'' +
                ", subsetId='" + subsetId + '\'' +
                ", subsetName='" + subsetName + '\'' +
                ", subsetType='" + subsetType + '\'' +
                ", fUserId=" + fUserId +
                ", flag=" + flag +
                ", shared='" + shared + '\'' +
                ", iotId='" + iotId + '\'' +
                ", iotToken='" + iotToken + '\'' +
                ", displayName='" + displayName + '\'' +
                ", deviceMac='" + deviceMac + '\'' +
                ", deviceIp='" + deviceIp + '\'' +
                ", wifiType='" + wifiType + '\'' +
                ", dataPointNum='" + dataPointNum + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", ipLocation='" + ipLocation + '\'' +
                ", linkage=" + linkage +
                ", productName='" + productName + '\'' +
                ", online=" + online +
                ", isBound=" + isBound +
                ", productId=" + productId +
                '}';
    }
}

/*
 * Describes one cloud device, or a sub-device under a gateway, and moves it between Android
 * components by parcel or Java serialization. Identity is the pair iotId plus subIotId. equals and
 * hashCode use only these two, and isSubDevice treats a non-empty subIotId as marking a
 * sub-device. The parcel constructor and writeToParcel must handle all fields in the same order.
 * The nested subDeviceList is parcelled recursively through the same CREATOR. Helper methods
 * format the MAC address and the room-qualified name for display.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 使用json曾作为key的数据的bean 商用版
 */
public class CloudDevice implements Parcelable,Serializable{

    private static final long serialVersionUID = -1932694401910187095L;
    public static final String KEY = "device";

    /**
     * 分享
     */
    public int fUserId;

    /**
     * 是否是分享的
     */
    public int flag;

    /**
     * 用途不详
     */
    public String shared;

    /**
     * 设备唯一标识
     */
    private String iotId;

    /**
     * token
     */
    private String iotToken;

    /**
     * 名称
     */
    public String displayName;


    /**
     * Mac 地址
     */
    public String deviceMac;

    /**
     * IP
     */
    public String deviceIp;

    /**
     * wifi类型
     */
    public String wifiType;

    /**
     * 数据点数量
     */
    public String dataPointNum;

    /**
     * 设备类型 ------  Device : 普通设备  Gateway: 网关设备 SubDevice 为子设备
     */
    public String deviceType;

    /**
     * ip位置
     */
    public String ipLocation;

    /**
     * 地理位置
     */
    public String location;

    /**
     * 是否是联动设备
     */
    public boolean linkage;

    /**
     * 设备产品名字
     */
    @Deprecated
    public String productName;

    /**
     * 设备是否在线
     */
    public boolean online;

    /**
     * 版本号
     */
    public String moduleVersion;

    /**
     * p_id  可不使用
     */
    public int productId;

    /**
     * r_id
     */
    public int rId;

    /**
     *房间名字
     */
    public String roomName;

    /**
     * 组id
     */
    public int gid;

    /**
     * 组名
     */
    public String groupName;

    /**
     *  厂商自定义id
     */
    public String thirdId;
    /**
     * 添加子设备使用 -- 子设备在APP中的键值
     */
    private String subIotId;
    /**
     * Sub-device set id, name and type are private with accessors; they are parcelled and printed
     * but play no part in equals or hashCode.
     */
    private String subsetId;
    private String subsetName;
    private String subsetType;

    /**
     * 一个人绑定同一个 设备MAC  可能不同的绑定用户 绑定用户,名字从后天获取
     */
    public String bindUser;

    /**
     * 设备激活时间 -- 后天控制台使用 应用层可能用途不大
     */
    public long activeTime;

    /**
     * 数据点的键值对  --  不同的设备数据点不同  --  数据采用json序列化
     */
    public Map<String, String> dataMap;

    /**
     * 设备申请返回的子设备列表,需要自己注册,APP层需要自己转化为 subUser,进行注册
     */
    @Deprecated
    public List<CloudDevice> subDeviceList;

    /**
     * 图片地址
     */
    public String imgUrl;

    /**
     * 设备所在分组
     */
    public int fId;

    /**
     * 设备所在家庭名字
     */
    public String familyName;


    /**
     * Empty instance; all fields start at null, 0 or false.
     */
    public CloudDevice() {
    }

    /**
     * Reads fields in exactly writeToParcel's order. Booleans come back from one byte, where any
     * non-zero value is true. dataMap is read with the String class loader. subDeviceList is
     * rebuilt with CloudDevice.CREATOR, so nested devices go through this same constructor.
     */
    protected CloudDevice(Parcel in) {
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
        location = in.readString();
        linkage = in.readByte() != 0;
        productName = in.readString();
        online = in.readByte() != 0;
        moduleVersion = in.readString();
        productId = in.readInt();
        rId = in.readInt();
        roomName = in.readString();
        gid = in.readInt();
        groupName = in.readString();
        thirdId = in.readString();
        subIotId = in.readString();
        subsetId = in.readString();
        subsetName = in.readString();
        subsetType = in.readString();
        bindUser = in.readString();
        activeTime = in.readLong();
        dataMap = in.readHashMap(String.class.getClassLoader());
        subDeviceList = in.createTypedArrayList(CloudDevice.CREATOR);
        imgUrl = in.readString();
        fId = in.readInt();
        familyName = in.readString();
    }

    /**
     * Upper-cases the MAC and drops the colons, so "aa:bb:0c:dd:ee:ff" becomes "AABB0CDDEEFF". A
     * null or empty deviceMac gives "" rather than null. A MAC without colons is only upper-cased.
     */
    public String getMacUpperCase() {
        if (TextUtils.isEmpty(deviceMac)) {
            return "";
        }

        String[] macElements = deviceMac.toUpperCase().split(":");

        // The capacity is just the element count, a starting hint; the builder grows as needed.
        StringBuilder builder = new StringBuilder(macElements.length);
        for (String macElement : macElements) {
            builder.append(macElement);
        }
        return builder.toString();
    }

    /**
     * Prefixes the room and the possessive 的 when a room name exists, e.g. roomName "卧室" and
     * displayName "灯" give "卧室的灯". With no room name only displayName is returned.
     */
    public String getRoomAndName() {
        return (TextUtils.isEmpty(roomName) ? "" : (roomName + "的")) + displayName;
    }

    /**
     * 判断是否是子设备
     *
     * @return true 是 false 不是
     */
    public boolean isSubDevice() {
        return !TextUtils.isEmpty(subIotId);
    }


    /**
     * Two devices are equal when their iotId strings match and their subIotIds match. Null and ""
     * subIotId count as the same empty value. This object's iotId must be non-null, or
     * iotId.equals throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CloudDevice that = (CloudDevice) o;
        if (iotId.equals(that.iotId)) {
            if (TextUtils.isEmpty(subIotId) && TextUtils.isEmpty(that.subIotId)) {
                return true;
            }
            //一个设备不为空
            if (!TextUtils.isEmpty(subIotId)) {
                return subIotId.equals(that.subIotId);
            } else {
                // Reached only when this subIotId is empty and the other is not, so the comparison
                // always yields false.
                return that.subIotId.equals(subIotId);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null field contributes 0, the same as "".hashCode(), so a null and an empty subIotId
        // hash alike, just as equals treats them alike.
        int result = iotId != null ? iotId.hashCode() : 0;
        result = 31 * result + (subIotId != null ? subIotId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CloudDevice{" +
                "fUserId=" + fUserId +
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
                ", location='" + location + '\'' +
                ", linkage=" + linkage +
                ", productName='" + productName + '\'' +
                ", online=" + online +
                ", moduleVersion='" + moduleVersion + '\'' +
                ", productId=" + productId +
                ", rId=" + rId +
                ", roomName='" + roomName + '\'' +
                ", gid=" + gid +
                ", groupName='" + groupName + '\'' +
                ", thirdId='" + thirdId + '\'' +
                ", subIotId='" + subIotId + '\'' +
                ", subsetId='" + subsetId + '\'' +
                ", subsetName='" + subsetName + '\'' +
                ", subsetType='" + subsetType + '\'' +
                ", bindUser='" + bindUser + '\'' +
                ", activeTime=" + activeTime +
                ", dataMap=" + dataMap +
                ", subDeviceList=" + subDeviceList +
                ", imgUrl='" + imgUrl + '\'' +
                ", fId=" + fId +
                ", familyName='" + familyName + '\'' +
                '}';
    }

    public String getSubsetName() {
        return subsetName;
    }

    public void setSubsetName(String subsetName) {
        this.subsetName = subsetName;
    }

    public String getSubsetType() {
        return subsetType;
    }

    public void setSubsetType(String subsetType) {
        this.subsetType = subsetType;
    }


    public String getIotId() {
        return iotId;
    }

    public String getIotToken() {
        return iotToken;
    }

    public String getSubIotId() {
        return subIotId;
    }

    public String getSubsetId() {
        return subsetId;
    }

    /**
     * Builds an instance that carries only identifiers; every other field keeps its default.
     */
    public static CloudDevice getSimpleDevice(String iotId) {
        return new CloudDevice(iotId);
    }

    public static CloudDevice getSimpleDevice(String iotId, String subIotId) {
        return new CloudDevice(iotId, subIotId);
    }



    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setIotToken(String iotToken) {
        this.iotToken = iotToken;
    }

    public void setSubIotId(String subIotId) {
        this.subIotId = subIotId;
    }

    public void setSubsetId(String subsetId) {
        this.subsetId = subsetId;
    }

    public CloudDevice(String iotId) {
        this.iotId = iotId;
    }


    public CloudDevice(String iotId, String subIotId) {
        this.iotId = iotId;
        this.subIotId = subIotId;
    }

    /**
     * True only for a top-level device whose subDeviceList is non-null and non-empty. A sub-device
     * always returns false.
     */
    public boolean hasSubDevice() {
        return !isSubDevice() && subDeviceList != null && subDeviceList.size() > 0;
    }

    /**
     * Copies only displayName from the given device and leaves every other field untouched. A null
     * argument throws NullPointerException.
     */
    public void updateThis(CloudDevice cloudDevice) {
        this.displayName = cloudDevice.displayName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order mirrors the parcel constructor. Booleans go out as byte 1 or 0. dataMap goes
     * through writeMap. writeTypedList calls this method on each nested device, and a null list is
     * written as a marker that reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        dest.writeString(location);
        dest.writeByte((byte) (linkage ? 1 : 0));
        dest.writeString(productName);
        dest.writeByte((byte) (online ? 1 : 0));
        dest.writeString(moduleVersion);
        dest.writeInt(productId);
        dest.writeInt(rId);
        dest.writeString(roomName);
        dest.writeInt(gid);
        dest.writeString(groupName);
        dest.writeString(thirdId);
        dest.writeString(subIotId);
        dest.writeString(subsetId);
        dest.writeString(subsetName);
        dest.writeString(subsetType);
        dest.writeString(bindUser);
        dest.writeLong(activeTime);
        dest.writeMap(dataMap);
        dest.writeTypedList(subDeviceList);
        dest.writeString(imgUrl);
        dest.writeInt(fId);
        dest.writeString(familyName);
    }

    /**
     * Also used by the parcel constructor to rebuild subDeviceList, so it must stay in this class.
     */
    public static final Creator<CloudDevice> CREATOR = new Creator<CloudDevice>() {
        @Override
        public CloudDevice createFromParcel(Parcel in) {
            return new CloudDevice(in);
        }

        @Override
        public CloudDevice[] newArray(int size) {
            return new CloudDevice[size];
        }
    };
}

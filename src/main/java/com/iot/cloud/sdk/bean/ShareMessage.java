/*
 * Carries one share record, copied field by field from a parsed JSON record and passed through a
 * Parcel in a fixed order. The JSON's fid, fstatus and tstatus are folded into one
 * ShareStatusInfo, while fid is also kept in fId. TYPE_DEVICE and TYPE_FAMILY name the shareType
 * values 1 and 2. getFamilyId and getFamilyName read the same iotId and deviceName fields whatever
 * shareType holds.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.iot.cloud.sdk.api.ShareStatusInfo;
import com.iot.cloud.sdk.bean.json.ShareMessageInfoJson;
import com.iot.cloud.sdk.util.NumberParser;

import java.io.Serializable;

public class ShareMessage implements Parcelable, Serializable {
    private static final long serialVersionUID = 6339613984650619423L;
    public int id;
    public String deviceName;
    public String fName;
    public String fTel;
    public int fId;
    public String iotId;
    public String tName;
    public String tTel;
    public int tId;
    public long time;
    public ShareStatusInfo statusInfo;
    public int productId;
    public String fEmail;
    public String tEmail;
    public int shareType;
    public static final int TYPE_DEVICE = 1;
    public static final int TYPE_FAMILY = 2;

    /**
     * The only public constructor; it needs a non-null JSON record and copies every field out of
     * it, so the message keeps no reference to the record. statusInfo is a new object built from
     * the record's fid, fstatus and tstatus.
     */
    public ShareMessage(ShareMessageInfoJson.ShareMesageJson info) {
        id = info.id;
        deviceName = info.deviceName;
        fName = info.fName;
        fTel = info.fTel;
        fId = info.fid;
        iotId = info.iotid;
        tName = info.tName;
        tTel = info.tTel;
        tId = info.tid;
        time = info.time;
        statusInfo = new ShareStatusInfo(info.fid, info.fstatus, info.tstatus);
        productId = info.productId;
        fEmail = info.fEmail;
        tEmail = info.tEmail;
        shareType = info.shareType;
    }


    /**
     * Parses the iotId string as an int with NumberParser.
     */
    public int getFamilyId() {
        return NumberParser.parseInt(iotId);
    }

    public String getFamilyName() {
        return deviceName;
    }

    /**
     * Reads fields in writeToParcel's order. statusInfo needs ShareStatusInfo's class loader so
     * the Parcel can find that class when unpacking it.
     */
    protected ShareMessage(Parcel in) {
        id = in.readInt();
        deviceName = in.readString();
        fName = in.readString();
        fTel = in.readString();
        fId = in.readInt();
        iotId = in.readString();
        tName = in.readString();
        tTel = in.readString();
        tId = in.readInt();
        time = in.readLong();
        statusInfo = in.readParcelable(ShareStatusInfo.class.getClassLoader());
        productId = in.readInt();
        fEmail = in.readString();
        tEmail = in.readString();
        shareType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(deviceName);
        dest.writeString(fName);
        dest.writeString(fTel);
        dest.writeInt(fId);
        dest.writeString(iotId);
        dest.writeString(tName);
        dest.writeString(tTel);
        dest.writeInt(tId);
        dest.writeLong(time);
        // Written with its class name, which readParcelable uses to rebuild it; flags are passed
        // through to the nested object.
        dest.writeParcelable(statusInfo, flags);
        dest.writeInt(productId);
        dest.writeString(fEmail);
        dest.writeString(tEmail);
        dest.writeInt(shareType);
    }

    public static final Creator<ShareMessage> CREATOR = new Creator<ShareMessage>() {
        @Override
        public ShareMessage createFromParcel(Parcel in) {
            return new ShareMessage(in);
        }

        @Override
        public ShareMessage[] newArray(int size) {
            return new ShareMessage[size];
        }
    };

    @Override
    public String toString() {
        return "ShareMessage{" +
                "id=" + id +
                ", deviceName='" + deviceName + '\'' +
                ", fName='" + fName + '\'' +
                ", fTel='" + fTel + '\'' +
                ", fId=" + fId +
                ", iotId='" + iotId + '\'' +
                ", tName='" + tName + '\'' +
                ", tTel='" + tTel + '\'' +
                ", tId=" + tId +
                ", time=" + time +
                ", statusInfo=" + statusInfo +
                ", productId=" + productId +
                ", fEmail='" + fEmail + '\'' +
                ", tEmail='" + tEmail + '\'' +
                ", shareType=" + shareType +
                '}';
    }
}

/*
 * Holds one device data point record (id, unit, name, value, type code, key, product and update
 * time) and carries it across Android Parcels and Java serialization. The Parcel constructor reads
 * the nine fields in the same order and with the same widths as writeToParcel writes them. Any
 * field added must be placed at the same position on both sides.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * @Description:DP点实体类
 */
@SuppressWarnings("unused")
public class DataPoint implements Parcelable, Serializable {
    private static final long serialVersionUID = 5809586686769377245L;

    /**
     * Codes meant for the type field. Nothing in this class checks that type holds one of them.
     */
    public static final int TYPE_INT = 0;
    public static final int TYPE_BOOL = 1;
    public static final int TYPE_ENUM = 2;
    public static final int TYPE_STRING = 3;
    public static final int TYPE_FLOAT = 4;
    public static final int TYPE_ERROR = 5;
    public static final int TYPE_BINARY = 6;

    public int id;
    public int unit;
    public long updateTime;
    public String name;
    public String value;
    public int isdelete;
    public int type;
    public String key;
    public int productId;

    /**
     * updateTime is the only long. Reading it as an int, or at another position, would shift every
     * field that follows it.
     */
    protected DataPoint(Parcel in) {
        id = in.readInt();
        unit = in.readInt();
        updateTime = in.readLong();
        name = in.readString();
        value = in.readString();
        isdelete = in.readInt();
        type = in.readInt();
        key = in.readString();
        productId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(unit);
        dest.writeLong(updateTime);
        dest.writeString(name);
        dest.writeString(value);
        dest.writeInt(isdelete);
        dest.writeInt(type);
        dest.writeString(key);
        dest.writeInt(productId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DataPoint> CREATOR = new Creator<DataPoint>() {
        @Override
        public DataPoint createFromParcel(Parcel in) {
            return new DataPoint(in);
        }

        @Override
        public DataPoint[] newArray(int size) {
            return new DataPoint[size];
        }
    };

    public DataPoint() {
    }

    @Override
    public String toString() {
        return "DataPoint{" +
                "id=" + id +
                ", unit=" + unit +
                ", updateTime=" + updateTime +
                ", name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", isdelete=" + isdelete +
                ", type=" + type +
                ", key='" + key + '\'' +
                ", productId=" + productId +
                '}';
    }
}

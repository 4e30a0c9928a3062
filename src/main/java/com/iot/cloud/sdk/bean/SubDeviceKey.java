/*
 * Holds one sub-device key record and carries it between Android components through Parcel and
 * through Java serialization, while Gson's @Expose marks which fields take part in JSON. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them: id, iotId,
 * subsetId, type, name, key, then kinds.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SubDeviceKey implements Parcelable, Serializable{
    private static final long serialVersionUID = -3137249548253385181L;
    public int id;
    @Expose
    public String iotId;
    @Expose
    public String subsetId;
    @Expose
    public int kinds;
    @Expose
    public int type;
    @Expose
    public String name;
    @Expose
    public int key;

    public SubDeviceKey() {
    }

    /**
     * Reads in the same order writeToParcel writes; since type, key and kinds are all ints, a
     * reordering would silently swap their values rather than fail.
     */
    protected SubDeviceKey(Parcel in) {
        id = in.readInt();
        iotId = in.readString();
        subsetId = in.readString();
        type = in.readInt();
        name = in.readString();
        key = in.readInt();
        kinds = in.readInt();
    }

    public static final Creator<SubDeviceKey> CREATOR = new Creator<SubDeviceKey>() {
        @Override
        public SubDeviceKey createFromParcel(Parcel in) {
            return new SubDeviceKey(in);
        }

        @Override
        public SubDeviceKey[] newArray(int size) {
            return new SubDeviceKey[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(iotId);
        dest.writeString(subsetId);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeInt(key);
        // Written last even though declared before type; the read at the end of the Parcel
        // constructor depends on this position.
        dest.writeInt(kinds);
    }

    @Override
    public String toString() {
        return "SubDeviceKey{" +
                "id=" + id +
                ", iotId='" + iotId + '\'' +
                ", subsetId='" + subsetId + '\'' +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", key=" + key +
                ", kinds=" + kinds +
                '}';
    }

}

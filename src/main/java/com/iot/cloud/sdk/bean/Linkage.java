/*
 * Holds one rule's data-point linkage as a cloud id and two groups of three strings, the c fields
 * and the a fields, each a key, symbol and value. It moves between components as a Parcel or by
 * serialization.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 规则中如果是dp联动的参数
 */
public class Linkage implements Parcelable, Serializable {
    private static final long serialVersionUID = -2547007470909841260L;
    /**
     * 云端的id
     */
    public int id;

    public String cKey;
    public String cSymbol;
    public String cValue;

    public String aKey;
    public String aSymbol;
    public String aValue;

    public Linkage() {
    }

    /**
     * Reads id, then cKey, cSymbol, cValue, then aKey, aSymbol, aValue, the exact order of
     * writeToParcel; swapping any two reads would put one field's value into another without any
     * error.
     */
    protected Linkage(Parcel in) {
        id = in.readInt();
        cKey = in.readString();
        cSymbol = in.readString();
        cValue = in.readString();
        aKey = in.readString();
        aSymbol = in.readString();
        aValue = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(cKey);
        dest.writeString(cSymbol);
        dest.writeString(cValue);
        dest.writeString(aKey);
        dest.writeString(aSymbol);
        dest.writeString(aValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild Linkage objects and arrays from a Parcel.
     */
    public static final Creator<Linkage> CREATOR = new Creator<Linkage>() {
        @Override
        public Linkage createFromParcel(Parcel in) {
            return new Linkage(in);
        }

        @Override
        public Linkage[] newArray(int size) {
            return new Linkage[size];
        }
    };

    @Override
    public String toString() {
        return "Linkage{" +
                "id=" + id +
                ", cKey='" + cKey + '\'' +
                ", cSymbol='" + cSymbol + '\'' +
                ", cValue='" + cValue + '\'' +
                ", aKey='" + aKey + '\'' +
                ", aSymbol='" + aSymbol + '\'' +
                ", aValue='" + aValue + '\'' +
                '}';
    }
}

/*
 * Bundles an encrypted string with the alias and iv byte array that go with it, and moves the
 * three as a Parcel or by serialization; the public getters are the only read access from outside
 * the package.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 加密实体类
 */
public class EncryptData implements Parcelable, Serializable {

    private static final long serialVersionUID = 6325772086960229602L;
    String alias;
    String encryptString;
    /**
     * The array reference is stored and returned as is by the constructor and getIv, so a caller
     * changing the array changes this object's iv.
     */
    byte[] iv;

    public EncryptData(String alias, String encryptString, byte[] iv) {
        this.alias = alias;
        this.encryptString = encryptString;
        this.iv = iv;
    }

    protected EncryptData(Parcel in) {
        alias = in.readString();
        encryptString = in.readString();
        // createByteArray reads the length-prefixed array written by writeByteArray, so the two
        // calls must stay paired.
        iv = in.createByteArray();
    }

    public String getAlias() {
        return alias;
    }

    public String getEncryptString() {
        return encryptString;
    }

    public byte[] getIv() {
        return iv;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(alias);
        dest.writeString(encryptString);
        dest.writeByteArray(iv);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EncryptData> CREATOR = new Creator<EncryptData>() {
        @Override
        public EncryptData createFromParcel(Parcel in) {
            return new EncryptData(in);
        }

        @Override
        public EncryptData[] newArray(int size) {
            return new EncryptData[size];
        }
    };

    @Override
    public String toString() {
        return "EncryptData{" +
                "alias='" + alias + '\'' +
                ", encryptString='" + encryptString + '\'' +
                ", iv=" + Arrays.toString(iv) +
                '}';
    }
}

/*
 * Keeps a network name, security mode and password for a QR code, and moves them between Android
 * components as a Parcelable. The fields are fixed once built: the public constructor sets them,
 * the Parcel constructor restores them, and only getters read them.
 */
package com.ixrivio.vacuum.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Wi-Fi network the robot is to join, as shown to it in a QR code.
 */
public class QrCodeInfo implements Parcelable {
    private String ssid;
    private String wifiSecurityMode;
    private String wifiPassword;

    public QrCodeInfo(String ssid, String wifiSecurityMode, String wifiPassword) {
        this.ssid = ssid;
        this.wifiSecurityMode = wifiSecurityMode;
        this.wifiPassword = wifiPassword;
    }

    /**
     * Reads in the same order that writeToParcel writes: ssid, security mode, password. Changing
     * one order without the other mixes the fields up.
     */
    protected QrCodeInfo(Parcel in) {
        ssid = in.readString();
        wifiSecurityMode = in.readString();
        wifiPassword = in.readString();
    }

    /**
     * Android finds this public static CREATOR field by name to rebuild the object from a Parcel.
     * newArray serves typed arrays.
     */
    public static final Creator<QrCodeInfo> CREATOR = new Creator<QrCodeInfo>() {
        @Override
        public QrCodeInfo createFromParcel(Parcel in) {
            return new QrCodeInfo(in);
        }

        @Override
        public QrCodeInfo[] newArray(int size) {
            return new QrCodeInfo[size];
        }
    };

    public String getSsid() {
        return ssid;
    }

    public String getWifiSecurityMode() {
        return wifiSecurityMode;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeString(wifiSecurityMode);
        dest.writeString(wifiPassword);
    }
}

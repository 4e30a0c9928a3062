/*
 * Carries an app update notice (content text, download url and version string) between Android
 * components as a Parcelable, and through Java serialization. The parcel constructor and
 * writeToParcel must handle the three strings in the same order: content, url, version. CREATOR is
 * what Android calls to rebuild an instance from a parcel.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 更新app的消息+
 */
public class AppUpdateInfo implements Parcelable,Serializable{

    private static final long serialVersionUID = 817716655732004944L;

    public String content;
    public String url;
    public String version;

    protected AppUpdateInfo(Parcel in) {
        content = in.readString();
        url = in.readString();
        version = in.readString();
    }

    public static final Creator<AppUpdateInfo> CREATOR = new Creator<AppUpdateInfo>() {
        @Override
        public AppUpdateInfo createFromParcel(Parcel in) {
            return new AppUpdateInfo(in);
        }

        @Override
        public AppUpdateInfo[] newArray(int size) {
            return new AppUpdateInfo[size];
        }
    };

    @Override
    public String toString() {
        return "AppUpdateInfo{" +
                "content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", version='" + version + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the parcel constructor; swapping two writes would
        // silently put one string into the other's field.
        dest.writeString(content);
        dest.writeString(url);
        dest.writeString(version);
    }
}

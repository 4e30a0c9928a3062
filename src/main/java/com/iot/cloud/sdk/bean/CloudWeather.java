/*
 * Holds weather readings as three strings and carries them across Android Parcels or Java
 * serialization. The Parcel constructor reads the fields in the same order writeToParcel writes
 * them, so reordering one side alone would swap values. The public no-argument constructor leaves
 * all fields null, and writeString and readString carry nulls through unchanged.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * @Description:天气信息
 */
@SuppressWarnings("unused")
public class CloudWeather implements Parcelable, Serializable {

    private static final long serialVersionUID = 9054668898864565733L;

    public String pm25;
    public String skycon;
    public String temperature;

    protected CloudWeather(Parcel in) {
        pm25 = in.readString();
        skycon = in.readString();
        temperature = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pm25);
        dest.writeString(skycon);
        dest.writeString(temperature);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CloudWeather> CREATOR = new Creator<CloudWeather>() {
        @Override
        public CloudWeather createFromParcel(Parcel in) {
            return new CloudWeather(in);
        }

        @Override
        public CloudWeather[] newArray(int size) {
            return new CloudWeather[size];
        }
    };

    @Override
    public String toString() {
        return "CloudWeather{" +
                "pm25='" + pm25 + '\'' +
                ", skycon='" + skycon + '\'' +
                ", temperature='" + temperature + '\'' +
                '}';
    }

    public CloudWeather() {
    }
}

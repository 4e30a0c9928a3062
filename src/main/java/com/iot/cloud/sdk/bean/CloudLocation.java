/*
 * Holds a location as four strings: city, country, operator and province. It moves between
 * components by parcel or Java serialization, and is nested inside CloudLocationAndWeather. The
 * parcel constructor and writeToParcel must keep the same field order.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * json作为key的值
 */
public class CloudLocation implements Parcelable,Serializable {


    private static final long serialVersionUID = 1869208950513601747L;
    /**
     * 市
     */
    public String city;

    /**
     * 国家
     */
    public String country;

    /**
     * API 接口返回
     */
    public String operator;

    /**
     * 省
     */
    public String province;

    /**
     * Public empty constructor; all four strings start null until assigned.
     */
    public CloudLocation() {
    }

    /**
     * Reads city, country, operator, province, the same sequence writeToParcel emits.
     */
    protected CloudLocation(Parcel in) {
        city = in.readString();
        country = in.readString();
        operator = in.readString();
        province = in.readString();
    }

    public static final Creator<CloudLocation> CREATOR = new Creator<CloudLocation>() {
        @Override
        public CloudLocation createFromParcel(Parcel in) {
            return new CloudLocation(in);
        }

        @Override
        public CloudLocation[] newArray(int size) {
            return new CloudLocation[size];
        }
    };

    @Override
    public String toString() {
        return "CloudLocation{" +
                "city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", operator='" + operator + '\'' +
                ", province='" + province + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order without changing the parcel constructor would swap values between
        // fields on the receiving side.
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(operator);
        dest.writeString(province);
    }
}

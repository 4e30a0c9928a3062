/*
 * Bundles a location and a weather value, and parcels each as a nested Parcelable. writeParcelable
 * records each object's class, and readParcelable uses the given class loader to find it again.
 * Location must be written and read before weather.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

//位置和天气
public class CloudLocationAndWeather implements Parcelable,Serializable {
    private static final long serialVersionUID = 6440229099207655557L;
    public CloudLocation location;
    public CloudWeather weather;

    protected CloudLocationAndWeather(Parcel in) {
        // Each class loader locates the class named in the parcel. A field written as null comes
        // back as null.
        location = in.readParcelable(CloudLocation.class.getClassLoader());
        weather = in.readParcelable(CloudWeather.class.getClassLoader());
    }

    public static final Creator<CloudLocationAndWeather> CREATOR = new Creator<CloudLocationAndWeather>() {
        @Override
        public CloudLocationAndWeather createFromParcel(Parcel in) {
            return new CloudLocationAndWeather(in);
        }

        @Override
        public CloudLocationAndWeather[] newArray(int size) {
            return new CloudLocationAndWeather[size];
        }
    };

    @Override
    public String toString() {
        return "CloudLocationAndWeather{" +
                "location=" + location +
                ", weather=" + weather +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes flags through to each nested object; the order must match the reads in the parcel
        // constructor.
        dest.writeParcelable(location, flags);
        dest.writeParcelable(weather, flags);
    }
}

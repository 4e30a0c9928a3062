/*
 * Holds two lists of TimeAndValue entries and compares them by content; the class is deprecated.
 * The Parcel form carries no fields, so an object rebuilt from a Parcel has both lists null.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class PotReportData implements Parcelable, Serializable {
    private static final long serialVersionUID = -993476187673188277L;
    public List<TimeAndValue> temp;
    public List<TimeAndValue> water;

    public PotReportData() {
    }

    /**
     * Reads nothing, matching the empty writeToParcel.
     */
    protected PotReportData(Parcel in) {
    }

    /**
     * Equal when temp and water are each either both null or equal lists.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PotReportData that = (PotReportData) o;

        if (temp != null ? !temp.equals(that.temp) : that.temp != null) {
            return false;
        }
        return water != null ? water.equals(that.water) : that.water == null;

    }

    /**
     * Combines the two list hashes as 31 * temp + water, using 0 for null, so it agrees with
     * equals.
     */
    @Override
    public int hashCode() {
        int result = temp != null ? temp.hashCode() : 0;
        result = 31 * result + (water != null ? water.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<PotReportData> CREATOR = new Creator<PotReportData>() {
        @Override
        public PotReportData createFromParcel(Parcel in) {
            return new PotReportData(in);
        }

        @Override
        public PotReportData[] newArray(int size) {
            return new PotReportData[size];
        }
    };

}

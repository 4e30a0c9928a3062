/*
 * Describes a data point with an id, key and name, a list of symbol strings and a list of KeyValue
 * id/value pairs. Both classes parcel their fields in a fixed order. KeyValue.CREATOR is what lets
 * the outer class rebuild valueList from a Parcel.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class RuleDataPoint implements Parcelable, Serializable {
    private static final long serialVersionUID = -304668788462381591L;
    public int id;
    public List<String> symbol;
    public String name;
    public List<KeyValue> valueList;
    public String key;

    public RuleDataPoint() {
    }

    /**
     * Order must match writeToParcel. Each list comes back as a new ArrayList, and a list written
     * as null comes back as null.
     */
    protected RuleDataPoint(Parcel in) {
        id = in.readInt();
        symbol = in.createStringArrayList();
        name = in.readString();
        // Needs KeyValue.CREATOR to build each element, because writeTypedList stores the elements
        // without their class names.
        valueList = in.createTypedArrayList(KeyValue.CREATOR);
        key = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeStringList(symbol);
        dest.writeString(name);
        dest.writeTypedList(valueList);
        dest.writeString(key);
    }

    public static final Creator<RuleDataPoint> CREATOR = new Creator<RuleDataPoint>() {
        @Override
        public RuleDataPoint createFromParcel(Parcel in) {
            return new RuleDataPoint(in);
        }

        @Override
        public RuleDataPoint[] newArray(int size) {
            return new RuleDataPoint[size];
        }
    };

    @Override
    public String toString() {
        return "RuleDataPoint{" +
                "id=" + id +
                ", symbol=" + symbol +
                ", name='" + name + '\'' +
                ", valueList=" + valueList +
                ", key='" + key + '\'' +
                '}';
    }

    /**
     * An id/value pair. It parcels as an int, then a string, and is read back through its CREATOR
     * inside RuleDataPoint.
     */
    public static class KeyValue implements Parcelable, Serializable {
        private static final long serialVersionUID = 1657106121784956525L;
        public int id;
        public String value;

        public KeyValue() {
        }

        protected KeyValue(Parcel in) {
            id = in.readInt();
            value = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(value);
        }

        public static final Creator<KeyValue> CREATOR = new Creator<KeyValue>() {
            @Override
            public KeyValue createFromParcel(Parcel in) {
                return new KeyValue(in);
            }

            @Override
            public KeyValue[] newArray(int size) {
                return new KeyValue[size];
            }
        };

        @Override
        public String toString() {
            return "KeyValue{" +
                    "id=" + id +
                    ", value='" + value + '\'' +
                    '}';
        }

    }

}

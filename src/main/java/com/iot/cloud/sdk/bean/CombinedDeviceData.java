/*
 * Groups a string tt with a list of string key-value pairs dpv, and carries them across Android
 * Parcels or Java serialization. A Parcel round trip runs writeToParcel, then CREATOR, then the
 * protected Parcel constructor. equals and hashCode compare both fields and treat null as a value
 * of its own.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * @Description:打包数据
 */
@SuppressWarnings("unused")
public class CombinedDeviceData implements Parcelable, Serializable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as tt then dpv; read back in the same order.
        dest.writeString(tt);
        // writeTypedList writes a null list as a marker that createTypedArrayList turns back into
        // null. An empty list comes back as an empty list.
        dest.writeTypedList(dpv);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CombinedDeviceData that = (CombinedDeviceData) o;

        if (tt != null ? !tt.equals(that.tt) : that.tt != null) return false;
        // List.equals compares element by element. KeyAndValue does not override equals, so two
        // lists are equal only when they hold the same pair objects in the same order.
        return dpv != null ? dpv.equals(that.dpv) : that.dpv == null;

    }

    @Override
    public int hashCode() {
        int result = tt != null ? tt.hashCode() : 0;
        result = 31 * result + (dpv != null ? dpv.hashCode() : 0);
        return result;
    }

    public CombinedDeviceData() {
    }

    /**
     * One key-value string pair. It parcels k then v, and its Parcel constructor reads them back
     * in that order.
     */
    public static class KeyAndValue implements Parcelable, Serializable {

        private static final long serialVersionUID = 2409764863777364396L;

        public String k;
        public String v;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(k);
            dest.writeString(v);
        }

        public KeyAndValue() {
        }

        protected KeyAndValue(Parcel in) {
            k = in.readString();
            v = in.readString();
        }

        public static final Creator<KeyAndValue> CREATOR = new Creator<KeyAndValue>() {
            @Override
            public KeyAndValue createFromParcel(Parcel in) {
                return new KeyAndValue(in);
            }

            @Override
            public KeyAndValue[] newArray(int size) {
                return new KeyAndValue[size];
            }
        };
    }

    public static final Creator<CombinedDeviceData> CREATOR = new Creator<CombinedDeviceData>() {
        @Override
        public CombinedDeviceData createFromParcel(Parcel in) {
            return new CombinedDeviceData(in);
        }

        @Override
        public CombinedDeviceData[] newArray(int size) {
            return new CombinedDeviceData[size];
        }
    };

    private static final long serialVersionUID = 9135032402044918057L;
    public String tt;
    public List<KeyAndValue> dpv;

    protected CombinedDeviceData(Parcel in) {
        tt = in.readString();
        dpv = in.createTypedArrayList(KeyAndValue.CREATOR);
    }
}

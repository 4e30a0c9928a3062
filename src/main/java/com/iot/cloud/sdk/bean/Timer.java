/*
 * Describes a scheduled action on one device data point: a time, a weekly repeat mask in circle,
 * the zone offset, and an on/off status. The four-argument constructor fills zone from the local
 * offset, getWeek turns circle into a list of Week flags, and equality and hashing depend on id
 * alone. The Parcel constructor and writeToParcel must keep the same nine-field order.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.iot.cloud.sdk.util.TimeZoneUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Timer implements Parcelable, Serializable, Cloneable{

    private static final long serialVersionUID = -8838082805618980726L;
    /**
     * Values for status; status holds them as a plain int with no range check.
     */
    public static final int STATUS_OPEN = 1;
    public static final int STATUS_CLOSE = 0;

    public int id;
    /**设备id*/
    public String iotId;
    public float zone;
    public int time;
    /**循环，按bit位*/
    public int circle;
    /**数据节点id*/
    public int dpId;
    public String dpKey;
    /*数据值*/
    public String dpValue;
    /*定时状态 {@link Timer#STATUS_CLOSE}*/
    public int status;

    public Timer() {

    }

    /**
     * zone is the device's own offset from UTC, in hours. The format always uses a '.' separator,
     * whatever the default locale, so it parses back.
     */
    public Timer(int time, int circle, String dpKey, String dpValue) {
        // The "#.00" pattern rounds to two decimals, e.g. an offset of 5.5 formats as "5.50" and
        // parses back to 5.5f, and an offset of 0 formats as ".00", which parses to 0.0.
        DecimalFormat decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        try {
            zone=  Float.parseFloat(decimalFormat.format(TimeZoneUtils.getTimeZoneOffset()));
        }catch (Exception ignore){
            // Any failure in getting, formatting or parsing the offset leaves zone at 8.
            zone = 8f;
        }
        this.time = time;
        this.circle = circle;
        this.dpKey = dpKey;
        this.dpValue = dpValue;
    }

    /**
     * 周几，一样多个是“与”
     * @see Week#MON
     * @see Week#TUES
     * @see Week#WED
     * @see Week#THUR
     * @see Week#FRI
     * @see Week#SAT
     * @see Week#SUN
     * @see Week#ALL_DAY
     * @return list
     */
    public List<Integer> getWeek() {
        // Tests the seven day bits in order from MON to SUN, so the list is always Monday-first.
        // For example, circle = 65 (1 + 64) gives [MON, SUN], circle = 0 gives an empty list, and
        // bits above 64 are ignored.
        List<Integer> list = new ArrayList<>();
        if ((circle & Week.MON) == Week.MON) {
            list.add(Week.MON);
        }

        if ((circle & Week.TUES) == Week.TUES) {
            list.add(Week.TUES);
        }

        if ((circle & Week.WED) == Week.WED) {
            list.add(Week.WED);
        }

        if ((circle & Week.THUR) == Week.THUR) {
            list.add(Week.THUR);
        }

        if ((circle & Week.FRI) == Week.FRI) {
            list.add(Week.FRI);
        }

        if ((circle & Week.SAT) == Week.SAT) {
            list.add(Week.SAT);
        }

        if ((circle & Week.SUN) == Week.SUN) {
            list.add(Week.SUN);
        }
        return list;
    }

    /**
     * The field order must match writeToParcel exactly: id, iotId, zone, time, circle, dpId,
     * dpKey, dpValue, status.
     */
    protected Timer(Parcel in) {
        id = in.readInt();
        iotId = in.readString();
        zone = in.readFloat();
        time = in.readInt();
        circle = in.readInt();
        dpId = in.readInt();
        dpKey = in.readString();
        dpValue = in.readString();
        status = in.readInt();
    }

    public static final Creator<Timer> CREATOR = new Creator<Timer>() {
        @Override
        public Timer createFromParcel(Parcel in) {
            return new Timer(in);
        }

        @Override
        public Timer[] newArray(int size) {
            return new Timer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(iotId);
        dest.writeFloat(zone);
        dest.writeInt(time);
        dest.writeInt(circle);
        dest.writeInt(dpId);
        dest.writeString(dpKey);
        dest.writeString(dpValue);
        dest.writeInt(status);
    }

    @Override
    public String toString() {
        return "Timer{" +
                "id=" + id +
                ", iotId='" + iotId + '\'' +
                ", zone=" + zone +
                ", time=" + time +
                ", circle=" + circle +
                ", dpId=" + dpId +
                ", dpKey='" + dpKey + '\'' +
                ", dpValue='" + dpValue + '\'' +
                ", status=" + status +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Timer timer = (Timer) o;

        // Only id is compared, so two timers with different times but the same id are equal.
        // Unsaved timers that all still have id 0 are also equal to each other.
        return id == timer.id;
    }

    @Override
    public int hashCode() {
        // Uses id, consistent with equals, so hash-based collections treat timers sharing an id as
        // one entry.
        return id;
    }

    @Override
    public Timer clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow field-by-field copy; the String fields are shared, which is
        // harmless because strings are immutable.
        return (Timer) super.clone();
    }
}

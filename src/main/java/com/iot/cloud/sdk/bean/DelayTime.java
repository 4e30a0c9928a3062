/*
 * Holds one scheduled timer for a device data point: its firing time and zone, a circle bitmask
 * for the repeat cycle, the dpKey/dpValue pair, an interval and an on/off status. The
 * four-argument constructor derives zone from TimeZoneUtils.getTimeZoneOffset. The Parcel
 * constructor and writeToParcel move all ten fields in one fixed order. getWeek splits circle into
 * its set bits. equals and hashCode use id alone, so clones and parceled copies equal the
 * original.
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

/**
 * 定时实体类
 */
public class DelayTime implements Parcelable, Serializable, Cloneable {
    private static final long serialVersionUID = 6753154072328456719L;
    /**
     * id
     */
    public int id;
    /**
     * 设备iotId
     */
    public String iotId;
    /**
     * 时区
     */
    public float zone;
    /**
     * 定时的时间点
     */
    public int time;
    /**
     * 定时的周期
     * 按二进制位表示
     */
    public int circle;
    /**
     * 设备dpId
     */
    public int dpId;
    /**
     * 设备dpKey
     */
    public String dpKey;
    /**
     * 设备dpValue
     */
    public String dpValue;
    /**
     * 定时执行的时间间隔
     */
    public int timeInterval;
    /**
     * 状态
     * 0关闭 1打开
     */
    public int status;

    /**
     * Values for status; neither constructor sets status, so a new timer starts at STATUS_CLOSE.
     */
    public static final int STATUS_CLOSE = 0;
    public static final int STATUS_OPEN = 1;

    public DelayTime() {
    }

    /**
     * Sets circle to 128 and leaves id, iotId, dpId and status at their defaults.
     */
    public DelayTime(int time, int timeInterval, String dpKey, String dpValue) {
        // zone is the device's own offset from UTC, in hours.
        try {
            // The format always uses a '.' separator, whatever the default locale, so parseFloat
            // reads it back.
            String time_zone = Float.parseFloat(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US)).format(TimeZoneUtils.getTimeZoneOffset())) + "";
            // The format rounds to two decimals and the string round trip keeps that value, e.g.
            // an offset of 5.5 becomes "5.50", then 5.5, then "5.5", and zone is 5.5.
            this.zone = Float.parseFloat(time_zone);
        } catch (Exception e) {
            // Any exception while reading, formatting or parsing the offset leaves zone at 8.00.
            this.zone = 8.00F;
        }
        this.time = time;
        this.circle = 128;
        this.timeInterval = timeInterval;
        this.dpKey = dpKey;
        this.dpValue = dpValue;
    }

    /**
     * Reads in exactly the order writeToParcel writes; a field added or moved in one method but
     * not the other shifts every later value.
     */
    protected DelayTime(Parcel in) {
        id = in.readInt();
        iotId = in.readString();
        zone = in.readFloat();
        time = in.readInt();
        circle = in.readInt();
        dpId = in.readInt();
        dpKey = in.readString();
        dpValue = in.readString();
        timeInterval = in.readInt();
        status = in.readInt();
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
        dest.writeInt(timeInterval);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DelayTime> CREATOR = new Creator<DelayTime>() {
        @Override
        public DelayTime createFromParcel(Parcel in) {
            return new DelayTime(in);
        }

        @Override
        public DelayTime[] newArray(int size) {
            return new DelayTime[size];
        }
    };

    /**
     * 获取定时周期数据
     */
    public List<Integer> getWeek() {
        // Checks bits 1 through 64 in ascending order and adds the bit value itself, not a day
        // index: circle 5 yields [1, 4], while circle 128 yields an empty list since higher bits
        // are not checked.
        List<Integer> integerList = new ArrayList<>();
        if ((circle & 1) == 1) {
            integerList.add(1);
        }
        if ((circle & 2) == 2) {
            integerList.add(2);
        }
        if ((circle & 4) == 4) {
            integerList.add(4);
        }
        if ((circle & 8) == 8) {
            integerList.add(8);
        }
        if ((circle & 16) == 16) {
            integerList.add(16);
        }
        if ((circle & 32) == 32) {
            integerList.add(32);
        }
        if ((circle & 64) == 64) {
            integerList.add(64);
        }
        return integerList;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        DelayTime delayTime = (DelayTime) obj;

        // Only id counts, so timers sharing an id are equal whatever their time or days, and
        // hashCode returns id to stay consistent with this.
        return (this.id == delayTime.id);
    }

    @Override
    public int hashCode() {
        return this.id;
    }

    @Override
    public DelayTime clone() throws CloneNotSupportedException {
        // super.clone copies every field one by one, and since all fields are primitives or
        // immutable Strings, changing a field on the copy leaves the original unchanged.
        return (DelayTime) super.clone();
    }

    @Override
    public String toString() {
        return "DelayTime{" +
                "id=" + id +
                ", iotId='" + iotId + '\'' +
                ", zone=" + zone +
                ", time=" + time +
                ", circle=" + circle +
                ", dpId=" + dpId +
                ", dpKey='" + dpKey + '\'' +
                ", dpValue='" + dpValue + '\'' +
                ", timeInterval=" + timeInterval +
                ", status=" + status +
                '}';
    }
}

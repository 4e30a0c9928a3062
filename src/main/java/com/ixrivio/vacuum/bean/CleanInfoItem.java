/*
 * Holds a snapshot of a robot's cleaning state as five strings: status, area, time, remaining
 * battery and blower mode. It is Parcelable, so Android components can hand it to each other, and
 * sIntentkey is a shared key string for it. No value is parsed here, so callers convert the text
 * themselves. A parcel round trip works only if writeToParcel and the Parcel constructor keep the
 * five strings in the same order.
 */
package com.ixrivio.vacuum.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CleanInfoItem implements Parcelable {

    public static String sIntentkey = "Clean_Info_Item";
    private String cleanStatus = "0";
    private String cleanArea = "0";
    private String cleanTime = "0";
    private String leftBattery = "0";
    /**
     * Kept as text, so code must compare it with strings such as "-2", not with ints.
     */
    private String autoBlowerMode = "-2";//-2:没有自动风机 -1：关闭 0：静音 1：标准 2：强劲

    /**
     * Each assignment copies a field onto itself, so a new instance keeps the declared defaults:
     * status, area, time and battery "0", blower mode "-2".
     */
    public CleanInfoItem() {
        this.cleanStatus = cleanStatus;
        this.cleanArea = cleanArea;
        this.cleanTime = cleanTime;
        this.leftBattery = leftBattery;
        this.autoBlowerMode = autoBlowerMode;
    }

    /**
     * Reads in exactly the order writeToParcel writes; if a field is added or reordered on only
     * one side, every later value lands in the wrong field.
     */
    protected CleanInfoItem(Parcel in) {
        cleanStatus = in.readString();
        cleanArea = in.readString();
        cleanTime = in.readString();
        leftBattery = in.readString();
        autoBlowerMode = in.readString();
    }

    /**
     * The Android Parcelable mechanism finds this public static field by name and uses it to
     * rebuild instances and arrays on the receiving side.
     */
    public static final Creator<CleanInfoItem> CREATOR = new Creator<CleanInfoItem>() {
        @Override
        public CleanInfoItem createFromParcel(Parcel in) {
            return new CleanInfoItem(in);
        }

        @Override
        public CleanInfoItem[] newArray(int size) {
            return new CleanInfoItem[size];
        }
    };

    /**
     * Stores each argument as given with no checks; a null survives a parcel round trip, because
     * writeString and readString both carry null.
     */
    public CleanInfoItem(String cleanStatus, String cleanArea, String cleanTime, String leftBattery, String autoBlowerMode) {
        this.cleanStatus = cleanStatus;
        this.cleanArea = cleanArea;
        this.cleanTime = cleanTime;
        this.leftBattery = leftBattery;
        this.autoBlowerMode = autoBlowerMode;
    }

    public String getCleanStatus() {
        return cleanStatus;
    }

    public void setCleanStatus(String cleanStatus) {
        this.cleanStatus = cleanStatus;
    }

    public String getCleanArea() {
        return cleanArea;
    }

    public void setCleanArea(String cleanArea) {
        this.cleanArea = cleanArea;
    }

    public String getCleanTime() {
        return cleanTime;
    }

    public void setCleanTime(String cleanTime) {
        this.cleanTime = cleanTime;
    }

    public String getLeftBattery() {
        return leftBattery;
    }

    public void setLeftBattery(String leftBattery) {
        this.leftBattery = leftBattery;
    }

    public String getAutoBlowerMode() {
        return autoBlowerMode;
    }

    public void setAutoBlowerMode(String autoBlowerMode) {
        this.autoBlowerMode = autoBlowerMode;
    }

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored, and all five fields are always written as strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cleanStatus);
        dest.writeString(cleanArea);
        dest.writeString(cleanTime);
        dest.writeString(leftBattery);
        dest.writeString(autoBlowerMode);
    }

    @Override
    public String toString() {
        return "CleanInfoItem{" +
                "cleanStatus='" + cleanStatus + '\'' +
                ", cleanArea='" + cleanArea + '\'' +
                ", cleanTime='" + cleanTime + '\'' +
                ", leftBattery='" + leftBattery + '\'' +
                ", autoBlowerMode='" + autoBlowerMode + '\'' +
                '}';
    }
}

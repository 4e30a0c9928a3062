/*
 * Holds one cleaning-log entry: an id, an area, a duration, a numeric log time and a name. It is
 * Parcelable so Android components can hand it between them, and sIntentkey is a shared key string
 * for it. Area and duration stay as text, and only log_time is a number; nothing here fixes its
 * unit.
 */
package com.ixrivio.vacuum.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CleanLogItem implements Parcelable {

    public static String sIntentkey = "Clean_Log_Item";
    private String id;
    private String area;
    private String duration;
    private long log_time;
    private String log_name;

    /**
     * Sets every string to empty rather than null and log_time to 0, so callers of the getters get
     * empty text instead of null from a new instance.
     */
    public CleanLogItem() {
        this.id = "";
        this.area = "";
        this.duration = "";
        this.log_time = 0;
        this.log_name = "";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getlog_time() {
        return log_time;
    }

    public void setlog_time(long log_time) {
        this.log_time = log_time;
    }

    public String getlog_name() {
        return log_name;
    }

    public void setlog_name(String log_name) {
        this.log_name = log_name;
    }

    /**
     * Field order and types must mirror writeToParcel: three strings, then the long log time, then
     * the name. Reading log_time with readString would throw off every value read after it.
     */
    protected CleanLogItem(Parcel in) {
        id = in.readString();
        area = in.readString();
        duration = in.readString();
        log_time = in.readLong();
        log_name = in.readString();
    }

    public static final Creator<CleanLogItem> CREATOR = new Creator<CleanLogItem>() {
        @Override
        public CleanLogItem createFromParcel(Parcel in) {
            return new CleanLogItem(in);
        }

        @Override
        public CleanLogItem[] newArray(int size) {
            return new CleanLogItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(area);
        dest.writeString(duration);
        dest.writeLong(log_time);
        dest.writeString(log_name);
    }

    @Override
    public String toString() {
        // Prints id without quotes, unlike the other string fields.
        return "CleanLogItem{" +
                "id=" + id +
                ", area='" + area + '\'' +
                ", duration='" + duration + '\'' +
                ", log_time=" + log_time +
                ", log_name='" + log_name + '\'' +
                '}';
    }
}

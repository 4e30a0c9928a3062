/*
 * Holds the integer figures of one body report and moves them across Android parcels or through
 * Java serialization. The figures are the id, the muscle, fat and weight control values, body age,
 * weight and creation time. The parcel constructor reads the seven ints in exactly the order
 * writeToParcel writes them, and CREATOR rebuilds instances from a parcel.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 每一份报告的内容
 */
public class BodyReportData implements Parcelable,Serializable {

    private static final long serialVersionUID = -2773345344742794176L;

    public int reportId;
    public int muscleControl;
    public int fatControl;
    public int weightControl;
    public int bodyage;
    public int weight;

    /**
     * 这份报告的创建时间
     */
    public int createTime;


    /**
     * Reads must follow writeToParcel's order, because a parcel holds bare values with no field
     * names.
     */
    protected BodyReportData(Parcel in) {
        reportId = in.readInt();
        muscleControl = in.readInt();
        fatControl = in.readInt();
        weightControl = in.readInt();
        bodyage = in.readInt();
        weight = in.readInt();
        createTime = in.readInt();
    }

    public static final Creator<BodyReportData> CREATOR = new Creator<BodyReportData>() {
        @Override
        public BodyReportData createFromParcel(Parcel in) {
            return new BodyReportData(in);
        }

        @Override
        public BodyReportData[] newArray(int size) {
            return new BodyReportData[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven ints go out in a fixed order, reportId first and createTime last. A new field must
        // be added at the same position here and in the parcel constructor, or every later value
        // shifts into the wrong field.
        dest.writeInt(reportId);
        dest.writeInt(muscleControl);
        dest.writeInt(fatControl);
        dest.writeInt(weightControl);
        dest.writeInt(bodyage);
        dest.writeInt(weight);
        dest.writeInt(createTime);
    }

    @Override
    public String toString() {
        return "BodyReportData{" +
                "reportId=" + reportId +
                ", muscleControl=" + muscleControl +
                ", fatControl=" + fatControl +
                ", weightControl=" + weightControl +
                ", bodyage=" + bodyage +
                ", weight=" + weight +
                ", createTime=" + createTime +
                '}';
    }
}

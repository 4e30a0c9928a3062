/*
 * Pairs a feedback type id with its name and moves them as a Parcel or by serialization.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FeedbackType implements Parcelable, Serializable {

    private static final long serialVersionUID = 8109741012810385534L;
    public int fbTypeId;
    public String fbTypeName;

    /**
     * The only constructor reads from a Parcel, expecting fbTypeId then fbTypeName as
     * writeToParcel writes them; in the shown code new instances come from CREATOR.
     */
    protected FeedbackType(Parcel in) {
        fbTypeId = in.readInt();
        fbTypeName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fbTypeId);
        dest.writeString(fbTypeName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android build FeedbackType objects and arrays from a Parcel.
     */
    public static final Creator<FeedbackType> CREATOR = new Creator<FeedbackType>() {
        @Override
        public FeedbackType createFromParcel(Parcel in) {
            return new FeedbackType(in);
        }

        @Override
        public FeedbackType[] newArray(int size) {
            return new FeedbackType[size];
        }
    };

    @Override
    public String toString() {
        return "FeedbackType{" +
                "fbTypeId=" + fbTypeId +
                ", fbTypeName='" + fbTypeName + '\'' +
                '}';
    }
}

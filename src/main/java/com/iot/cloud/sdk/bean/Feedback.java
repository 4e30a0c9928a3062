/*
 * Holds a feedback submission (a title, text, picture path and layoutTitle) as four strings that
 * travel as a Parcel or by serialization.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 反馈实体.
 */

public class Feedback implements Parcelable, Serializable {

    private static final long serialVersionUID = -864148129988306435L;
    /**
     * 反馈内容标题
     */
    public String fbTitle;
    /**
     * 反馈内容
     */
    public String fbContent;
    /**
     * 反馈图片路径
     */
    public String fbPic;
    /**
     * layoutTitle is parceled and printed like the other fields, as the fourth string.
     */
    public String layoutTitle;

    public Feedback() {
    }

    /**
     * Reads the four strings in writeToParcel's order; any of them may be null, since Parcel
     * string writes and reads carry null through.
     */
    protected Feedback(Parcel in) {
        fbTitle = in.readString();
        fbContent = in.readString();
        fbPic = in.readString();
        layoutTitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fbTitle);
        dest.writeString(fbContent);
        dest.writeString(fbPic);
        dest.writeString(layoutTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds Feedback objects and arrays from a Parcel through the Parcel constructor.
     */
    public static final Creator<Feedback> CREATOR = new Creator<Feedback>() {
        @Override
        public Feedback createFromParcel(Parcel in) {
            return new Feedback(in);
        }

        @Override
        public Feedback[] newArray(int size) {
            return new Feedback[size];
        }
    };

    @Override
    public String toString() {
        return "Feedback{" +
                "fbTitle='" + fbTitle + '\'' +
                ", fbContent='" + fbContent + '\'' +
                ", fbPic='" + fbPic + '\'' +
                ", layoutTitle='" + layoutTitle + '\'' +
                '}';
    }
}

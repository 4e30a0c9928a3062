/*
 * Holds a notice whose content field is a JSON string. format() parses that string with Gson into
 * a scratch NoticeMessage and copies out dpKey, confvalue, curvalue and mac.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.io.Serializable;

public class NoticeMessage implements Parcelable, Serializable {

    private static final long serialVersionUID = -8982977012852133084L;
    public String content;
    public long createTime;
    public String title;
    public String curvalue;
    public String dpKey;
    public String confvalue;
    public String mac;

    /**
     * Only content, createTime and title cross the parcel; call format() after unparcelling to
     * refill the other four fields from content.
     */
    protected NoticeMessage(Parcel in) {
        content = in.readString();
        createTime = in.readLong();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeLong(createTime);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NoticeMessage> CREATOR = new Creator<NoticeMessage>() {
        @Override
        public NoticeMessage createFromParcel(Parcel in) {
            return new NoticeMessage(in);
        }

        @Override
        public NoticeMessage[] newArray(int size) {
            return new NoticeMessage[size];
        }
    };

    /**
     * Lists only the three parcelled fields.
     */
    @Override
    public String toString() {
        return "NoticeMessage{" +
                "content='" + content + '\'' +
                ", createTime=" + createTime +
                ", title='" + title + '\'' +
                '}';
    }

    /**
     * Null content leaves the four fields as they are. Malformed JSON makes Gson throw
     * JsonSyntaxException, which is not caught here. An empty string yields null from Gson, so the
     * field reads that follow throw NullPointerException.
     */
    public void format() {
        if (content != null) {
            NoticeMessage noticeMessage = new Gson().fromJson(content, NoticeMessage.class);
            dpKey = noticeMessage.dpKey;
            confvalue = noticeMessage.confvalue;
            curvalue = noticeMessage.curvalue;
            mac = noticeMessage.mac;
        }
    }

}

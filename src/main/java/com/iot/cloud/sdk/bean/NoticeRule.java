/*
 * Holds one notification rule for a device data point and carries it between Android components,
 * either as a Parcel or through Java serialization. The short constructor passes the defaults
 * 86400 and 3600 to the full one. The full constructor stores the on/off boolean inverted into
 * status, and isOpened reads it back. The Parcel constructor reads the fields in the same order
 * that writeToParcel writes them, so the two must always change together.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class NoticeRule implements Parcelable, Serializable {
    private static final long serialVersionUID = 2167408960736185741L;

    public long id;
    public String condition;
    public String content;
    public String dpKey;
    public String dpName;
    public int productId;
    /**
     * Holds 0 for open and 1 for closed, the inverse of the boolean given to the constructor; test
     * it through isOpened rather than as a truthy int.
     */
    public int status;
    public String title;
    public long createTime;
    public String iotId;
    /**
     * Bit set built from TYPE_PUSH and TYPE_WX, so one rule can ask for more than one channel.
     */
    public int noticeTypeFlag;
    public int noticeUserFlag;
    public String wxOauthId;
    public String wxTempletId;
    public String wxRemark;
    public int saveTime;
    public int intervalTime;

    public static final int TYPE_PUSH = 1 << 0;
    public static final int TYPE_WX = 1 << 1;
    /**
     * Equal to TYPE_PUSH | TYPE_WX, that is 1 | 2 = 3, meaning both channels at once.
     */
    public static final int TYPE_PUSH_WX = 3;

    public NoticeRule(String dpKey, String title, String content, String dpName, String condition, boolean status,
                      int noticeTypeFlag, int noticeUserFlag, String wxOauthId, String wxTempletId, String wxRemark) {
        // Fills the last two arguments with 60*60*24 = 86400 for saveTime and 60*60 = 3600 for
        // intervalTime.
        this(dpKey, title, content, dpName, condition, status, noticeTypeFlag, noticeUserFlag, wxOauthId, wxTempletId, wxRemark, 60 * 60 * 24, 60 * 60);
    }

    public NoticeRule(String dpKey, String title, String content, String dpName, String condition, boolean status,
                      int noticeTypeFlag, int noticeUserFlag, String wxOauthId, String wxTempletId, String wxRemark,
                      int saveTime, int intervalTime) {
        // productId, createTime and iotId are not set here, so they keep the Java defaults 0, 0
        // and null.
        this.id = 0;
        // Example: status=true stores 0, and isOpened then returns true; status=false stores 1.
        this.status = (status ? 0 : 1);//特殊处理,物联网平台这0打开,1关闭
        this.dpKey = dpKey;
        this.title = title;
        this.content = content;
        this.dpName = dpName;
        this.condition = condition;
        this.noticeTypeFlag = noticeTypeFlag;
        this.noticeUserFlag = noticeUserFlag;
        this.wxOauthId = wxOauthId;
        this.wxTempletId = wxTempletId;
        this.wxRemark = wxRemark;
        this.saveTime = saveTime;
        this.intervalTime = intervalTime;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a change to the order on
     * only one side shifts every later field.
     */
    protected NoticeRule(Parcel in) {
        id = in.readLong();
        condition = in.readString();
        content = in.readString();
        dpKey = in.readString();
        dpName = in.readString();
        productId = in.readInt();
        status = in.readInt();
        title = in.readString();
        createTime = in.readLong();
        iotId = in.readString();
        noticeTypeFlag = in.readInt();
        noticeUserFlag = in.readInt();
        wxOauthId = in.readString();
        wxTempletId = in.readString();
        wxRemark = in.readString();
        saveTime = in.readInt();
        intervalTime = in.readInt();
    }

    public static final Creator<NoticeRule> CREATOR = new Creator<NoticeRule>() {
        @Override
        public NoticeRule createFromParcel(Parcel in) {
            return new NoticeRule(in);
        }

        @Override
        public NoticeRule[] newArray(int size) {
            return new NoticeRule[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.condition);
        dest.writeString(this.content);
        dest.writeString(this.dpKey);
        dest.writeString(this.dpName);
        dest.writeInt(this.productId);
        dest.writeInt(this.status);
        dest.writeString(this.title);
        dest.writeLong(this.createTime);
        dest.writeString(this.iotId);
        dest.writeInt(this.noticeTypeFlag);
        dest.writeInt(this.noticeUserFlag);
        dest.writeString(this.wxOauthId);
        dest.writeString(this.wxTempletId);
        dest.writeString(this.wxRemark);
        dest.writeInt(saveTime);
        dest.writeInt(intervalTime);
    }

    /**
     * true only for 0, following the inverted mapping set in the constructor.
     */
    public boolean isOpened() {
        return status == 0;
    }

    @Override
    public String toString() {
        return "NoticeRule{" +
                "id=" + id +
                ", condition='" + condition + '\'' +
                ", content='" + content + '\'' +
                ", dpKey='" + dpKey + '\'' +
                ", dpName='" + dpName + '\'' +
                ", productId=" + productId +
                ", status=" + status +
                ", title='" + title + '\'' +
                ", createTime=" + createTime +
                ", iotId='" + iotId + '\'' +
                ", noticeTypeFlag=" + noticeTypeFlag +
                ", noticeUserFlag=" + noticeUserFlag +
                ", wxOauthId='" + wxOauthId + '\'' +
                ", wxTempletId='" + wxTempletId + '\'' +
                ", wxRemark='" + wxRemark + '\'' +
                ", saveTime=" + saveTime +
                ", intervalTime=" + intervalTime +
                '}';
    }
}

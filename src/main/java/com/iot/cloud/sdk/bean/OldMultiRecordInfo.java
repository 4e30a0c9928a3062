/*
 * Holds a full rule: its id, name, condition and action strings, and the lists of
 * OldMultiCondition and OldMultiAction that make it up. As a Parcel, each list is written element
 * by element through that element's writeToParcel. It is read back through that type's CREATOR. A
 * change to either element class's field order therefore affects this one too.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class OldMultiRecordInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = -1361454232841328798L;

    public int ruleid;
    //规则名字
    public String name;
    //规则
    public String condition;
    //动作类型
    public String action;
    public List<OldMultiCondition> conditionlist;
    public List<OldMultiAction> actionlist;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ruleid);
        dest.writeString(this.name);
        dest.writeString(this.condition);
        dest.writeString(this.action);
        // writeTypedList pairs with createTypedArrayList in the Parcel constructor; each
        // OldMultiCondition also carries its transient fields, so they survive the Parcel but not
        // Java serialization.
        dest.writeTypedList(this.conditionlist);
        dest.writeTypedList(this.actionlist);
    }

    public OldMultiRecordInfo() {
    }

    /**
     * Reads in the same order as writeToParcel; each list is rebuilt as a new ArrayList through
     * the element type's CREATOR.
     */
    protected OldMultiRecordInfo(Parcel in) {
        this.ruleid = in.readInt();
        this.name = in.readString();
        this.condition = in.readString();
        this.action = in.readString();
        this.conditionlist = in.createTypedArrayList(OldMultiCondition.CREATOR);
        this.actionlist = in.createTypedArrayList(OldMultiAction.CREATOR);
    }

    public static final Parcelable.Creator<OldMultiRecordInfo> CREATOR = new Parcelable.Creator<OldMultiRecordInfo>() {
        @Override
        public OldMultiRecordInfo createFromParcel(Parcel source) {
            return new OldMultiRecordInfo(source);
        }

        @Override
        public OldMultiRecordInfo[] newArray(int size) {
            return new OldMultiRecordInfo[size];
        }
    };
}

/*
 * Holds a second-level rule's id, status, validity flag and name, and carries it by Parcel or Java
 * serialization.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * @Description 二级规则的实体
 */
public class MultiM2MCond2Rule implements Parcelable, Serializable {

    private static final long serialVersionUID = -6497351139146338491L;


    public int ruleId;
    public int status;
    public int valid;
    public String ruleName;

    /**
     * Reads ruleId, status, valid and ruleName in exactly the order writeToParcel writes them, so
     * adding a field means changing both in step.
     */
    protected MultiM2MCond2Rule(Parcel in) {
        ruleId = in.readInt();
        status = in.readInt();
        valid = in.readInt();
        ruleName = in.readString();
    }

    public static final Creator<MultiM2MCond2Rule> CREATOR = new Creator<MultiM2MCond2Rule>() {
        @Override
        public MultiM2MCond2Rule createFromParcel(Parcel in) {
            return new MultiM2MCond2Rule(in);
        }

        @Override
        public MultiM2MCond2Rule[] newArray(int size) {
            return new MultiM2MCond2Rule[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ruleId);
        dest.writeInt(status);
        dest.writeInt(valid);
        dest.writeString(ruleName);
    }


}

/*
 * Holds a linkage's data points as two lists, conditions and actions, and carries them between
 * Android components as a Parcelable or through Java serialization. The parcel constructor and
 * writeToParcel must stay in step.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LinkageDPList implements Parcelable, Serializable {
    private static final long serialVersionUID = 2525493391852781390L;

    public List<RuleDataPoint> conditionList;
    public List<RuleDataPoint> actionList;

    /**
     * Starts with empty lists so callers can add to them directly without null checks.
     */
    public LinkageDPList() {
        conditionList = new ArrayList<>();
        actionList = new ArrayList<>();
    }

    /**
     * Reads the lists in the same order writeToParcel writes them, conditions first; swapping
     * either side would exchange the two lists.
     */
    protected LinkageDPList(Parcel in) {
        conditionList = in.createTypedArrayList(RuleDataPoint.CREATOR);
        actionList = in.createTypedArrayList(RuleDataPoint.CREATOR);
    }

    public static final Creator<LinkageDPList> CREATOR = new Creator<LinkageDPList>() {
        @Override
        public LinkageDPList createFromParcel(Parcel in) {
            return new LinkageDPList(in);
        }

        @Override
        public LinkageDPList[] newArray(int size) {
            return new LinkageDPList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(conditionList);
        dest.writeTypedList(actionList);
    }

    @Override
    public String toString() {
        return "LinkageDPList{" +
                "mSymbolAndValueList=" + conditionList +
                ", actionList=" + actionList +
                '}';
    }


}

/*
 * Groups the condition and action data points of a rule into two lists of RuleDataPoint and
 * parcels them as two typed lists, conditions first. Both lists start empty for objects built with
 * the no-argument constructor.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TriggerDPList implements Parcelable, Serializable{
    private static final long serialVersionUID = 1505193166818520517L;
    public List<RuleDataPoint> conditionList = new ArrayList<>();
    public List<RuleDataPoint> actionList = new ArrayList<>();

    public TriggerDPList() {

    }

    /**
     * createTypedArrayList returns null when the writer wrote a null list, so after a round trip
     * either field can be null even though the field initialisers never are.
     */
    protected TriggerDPList(Parcel in) {
        conditionList = in.createTypedArrayList(RuleDataPoint.CREATOR);
        actionList = in.createTypedArrayList(RuleDataPoint.CREATOR);
    }

    public static final Creator<TriggerDPList> CREATOR = new Creator<TriggerDPList>() {
        @Override
        public TriggerDPList createFromParcel(Parcel in) {
            return new TriggerDPList(in);
        }

        @Override
        public TriggerDPList[] newArray(int size) {
            return new TriggerDPList[size];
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
        // Prints conditionList under the label mSymbolAndValueList, so logs show that name.
        return "TriggerDPList{" +
                "mSymbolAndValueList=" + conditionList +
                ", actionList=" + actionList +
                '}';
    }
}

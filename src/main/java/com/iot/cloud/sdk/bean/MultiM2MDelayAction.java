/*
 * Stores a delay, the zone offset captured with it and the actions to run, and carries them across
 * Android Parcels and Java serialization.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.iot.cloud.sdk.util.TimeZoneUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A timed group of actions. cronTime is the delay set by the constructor or setDelayTimeData, and
 * cronZone is taken again from TimeZoneUtils.getTimeZoneOffset() each time.
 */
public class MultiM2MDelayAction implements Parcelable, Serializable {
    private static final long serialVersionUID = 3557204694928344344L;
    public int actionId;
    public String cronZone;
    public int cronTime;
    public int actionValid;
    /**
     * Null until addAction first runs or a Parcel supplies a list.
     */
    public List<MultiM2MAction> actionList;

    /**
     * actionId and actionValid stay 0 here; only the Parcel constructor fills them.
     */
    public MultiM2MDelayAction(int cronTime) {
        this.cronTime = cronTime;
        cronZone = String.valueOf(TimeZoneUtils.getTimeZoneOffset());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor exactly, since Parcel data carries no field
     * names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.actionId);
        dest.writeString(this.cronZone);
        dest.writeInt(this.cronTime);
        dest.writeInt(this.actionValid);
        dest.writeTypedList(this.actionList);
    }

    protected MultiM2MDelayAction(Parcel in) {
        this.actionId = in.readInt();
        this.cronZone = in.readString();
        this.cronTime = in.readInt();
        this.actionValid = in.readInt();
        this.actionList = in.createTypedArrayList(MultiM2MAction.CREATOR);
    }

    public static final Creator<MultiM2MDelayAction> CREATOR = new Creator<MultiM2MDelayAction>() {
        @Override
        public MultiM2MDelayAction createFromParcel(Parcel source) {
            return new MultiM2MDelayAction(source);
        }

        @Override
        public MultiM2MDelayAction[] newArray(int size) {
            return new MultiM2MDelayAction[size];
        }
    };

    /**
     * Same effect as the constructor, applied to an existing instance; the action list is left as
     * it is.
     */
    public void setDelayTimeData(int delayTime) {
        this.cronTime = delayTime;
        cronZone = String.valueOf(TimeZoneUtils.getTimeZoneOffset());
    }

    /**
     * Creates the list lazily and appends in call order; duplicates and null are kept as given.
     */
    public void addAction(MultiM2MAction action) {
        if (actionList == null) {
            actionList = new ArrayList<>();
        }
        actionList.add(action);
    }

}

/*
 * Describes a rule whose condition is a key, a symbol and a value, together with an action type
 * and action message tied to an account. It is passed between components via Parcel or Java
 * serialization. The Parcel order puts actionMessage before actionType, which differs from the
 * declaration order, and both directions must keep it.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Trigger implements Parcelable, Serializable{
    private static final long serialVersionUID = 556163397459589912L;

    public int id;
    /*关键字 */
    public String cKey;
    /*符号 */
    public String cSymbol;
    /*值 */
    public String cValue;
    public int actionType;
    /*动作信息 */
    public String actionMessage;
    public String account;

    public Trigger() {
    }

    /**
     * Must mirror writeToParcel: id, the three condition strings, actionMessage, then actionType,
     * then account.
     */
    protected Trigger(Parcel in) {
        id = in.readInt();
        cKey = in.readString();
        cSymbol = in.readString();
        cValue = in.readString();
        actionMessage = in.readString();
        actionType = in.readInt();
        account = in.readString();
    }

    public static final Creator<Trigger> CREATOR = new Creator<Trigger>() {
        @Override
        public Trigger createFromParcel(Parcel in) {
            return new Trigger(in);
        }

        @Override
        public Trigger[] newArray(int size) {
            return new Trigger[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(cKey);
        dest.writeString(cSymbol);
        dest.writeString(cValue);
        dest.writeString(actionMessage);
        dest.writeInt(actionType);
        dest.writeString(account);
    }
}

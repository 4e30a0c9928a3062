/*
 * Holds one action of a rule on a product and data point, such as an email, phone or M2M action,
 * and carries it as a Parcel or through Java serialization. The constructor leaves message unset.
 * message is filled only through setMessage for types 1 and 2, or through setKeyAndValue for type
 * 8. Calls for any other type are ignored without notice. The Parcel constructor and writeToParcel
 * use the same field order.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class OldMultiAction implements Parcelable, Serializable {
    private static final long serialVersionUID = 667753028787902950L;

    public static final int ACTION_TYPE_EMAIL = 1;
    public static final int ACTION_TYPE_PHONE = 2;
    public static final int ACTION_TYPE_M2M = 3;

    public int id;
    //type 1: 邮件 2: 短信
    public int type;
    public int productid;
    public String name;
    public String message;
    //电话和邮箱地址
    public String account;
    public String dpname;

    /**
     * Field order must match writeToParcel.
     */
    protected OldMultiAction(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        productid = in.readInt();
        name = in.readString();
        message = in.readString();
        account = in.readString();
        dpname = in.readString();
    }

    public static final Creator<OldMultiAction> CREATOR = new Creator<OldMultiAction>() {
        @Override
        public OldMultiAction createFromParcel(Parcel in) {
            return new OldMultiAction(in);
        }

        @Override
        public OldMultiAction[] newArray(int size) {
            return new OldMultiAction[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * id keeps 0 and message stays null until a matching setter is called.
     */
    public OldMultiAction(int type, int productid, String name, String account, String dpname) {
        this.type = type;
        this.name = name;
        this.productid = productid;
        this.account = account; //手机或邮箱
        this.dpname = dpname;
    }

    /**
     * 设置 字段
     *
     * @param key   key
     * @param value value
     */
    public void setKeyAndValue(String key, String value) {
        // Only type 8 takes a key/value pair; for example key "power" and value "1" store
        // "power=1". Every other type leaves message unchanged.
        if (type == 8) {
            message = key + "=" + value;
        }
    }

    /**
     * 设置短信和邮件的内容
     *
     * @param msg 短信或者邮件内容
     */
    public void setMessage(String msg) {
        // Only types 1 and 2, ACTION_TYPE_EMAIL and ACTION_TYPE_PHONE, accept text; the call does
        // nothing for other types, including type 8.
        if (type == 2 || type == 1) {
            message = msg;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeInt(productid);
        dest.writeString(name);
        dest.writeString(message);
        dest.writeString(account);
        dest.writeString(dpname);
    }
}

/*
 * Describes one action of a multi-level linkage and carries it by Parcel or Java serialization.
 * setSwitchData and setCommandData each set actionType and encode their arguments into actionInfo
 * as "left=right" text; for commands, parseKeyAndValue splits that text back into keyAndValue. The
 * parcel constructor and writeToParcel must read and write fields in the same order.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * @Description 多级联动中的执行态
 */

public class MultiM2MAction implements Parcelable, Serializable {

    private static final long serialVersionUID = 6699499981387621633L;

    public static final int TYPE_DELAY = 5;
    public static final int TYPE_RULE_SWITCH = 4;
    public static final int TYPE_COMMAND = 8;

    public int actionId;
    public int actionType;
    public String actionName;
    public int productId;
    public String dpName;
    public String actionAccount;
    public String actionInfo;
    public int ruleId;
    public int ruleStatus;
    public MultiM2MRule.KeyAndValue keyAndValue;
    public int actionValid;

    /**
     * Reads in writeToParcel's order, where actionValid precedes ruleStatus; keyAndValue comes
     * last as a nested Parcelable.
     */
    protected MultiM2MAction(Parcel in) {
        actionId = in.readInt();
        actionType = in.readInt();
        actionName = in.readString();
        productId = in.readInt();
        dpName = in.readString();
        actionAccount = in.readString();
        actionInfo = in.readString();
        ruleId = in.readInt();
        actionValid = in.readInt();
        ruleStatus = in.readInt();
        keyAndValue = in.readParcelable(MultiM2MRule.KeyAndValue.class.getClassLoader());
    }

    public static final Creator<MultiM2MAction> CREATOR = new Creator<MultiM2MAction>() {
        @Override
        public MultiM2MAction createFromParcel(Parcel in) {
            return new MultiM2MAction(in);
        }

        @Override
        public MultiM2MAction[] newArray(int size) {
            return new MultiM2MAction[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(actionId);
        dest.writeInt(actionType);
        dest.writeString(actionName);
        dest.writeInt(productId);
        dest.writeString(dpName);
        dest.writeString(actionAccount);
        dest.writeString(actionInfo);
        dest.writeInt(ruleId);
        dest.writeInt(actionValid);
        dest.writeInt(ruleStatus);
        dest.writeParcelable(keyAndValue, flags);
    }

    public MultiM2MAction(String actionName) {
        this.actionName = actionName;
    }

    public void parseKeyAndValue() {
        // Only command actions with non-empty actionInfo are split; other types keep keyAndValue
        // as it was.
        if (!TextUtils.isEmpty(actionInfo) && actionType == TYPE_COMMAND) {
            try {
                // "power=1" gives key "power" and value "1"; "a=b=c" keeps only "b" as value; text
                // without "=" throws on data[1] after keyAndValue and its key are already set,
                // leaving value unset.
                String[] data = actionInfo.split("=");
                keyAndValue = new MultiM2MRule.KeyAndValue();
                keyAndValue.key = data[0];
                keyAndValue.value = data[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开关执行
     *
     * @param ruleId 要执行的规则id
     */
    public void setSwitchData(int ruleId, int status) {
        actionType = TYPE_RULE_SWITCH;
        this.ruleId = ruleId;
        this.ruleStatus = status;
        // For rule 12 and status 1 this stores "12=1"; no keyAndValue is built, because actionType
        // is not TYPE_COMMAND.
        actionInfo = ruleId + "=" + status;

    }

    /**
     * 命令执行
     *
     * @param productId 需要产品id
     * @param deviceId  设备id 需要设备唯一码
     * @param key       dp key
     * @param value     dp value
     */
    public void setCommandData(int productId, String deviceId, String key, String value, String dpName) {
        actionType = TYPE_COMMAND;
        this.productId = productId;
        this.actionAccount = deviceId;
        // Key and value are joined with "=" and split again by parseKeyAndValue below, so a key
        // that itself contains "=" is cut at its first "=".
        actionInfo = key + "=" + value;
        this.dpName = dpName;
        parseKeyAndValue();
    }

    public String getDeviceId() {
        return actionAccount;
    }

    /**
     * Returns the raw "left=right" text, not the parsed pair.
     */
    public String getOriKeyValue() {
        return actionInfo;
    }

    public int getRuleId() {
        return ruleId;
    }

    public int getRuleStatus() {
        return ruleStatus;
    }

    public MultiM2MRule.KeyAndValue getKeyAndValue() {
        return keyAndValue;
    }

    public int getProductId() {
        return productId;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getDPName() {
        return dpName;
    }
}

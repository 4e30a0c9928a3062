/*
 * A plain mutable holder for one settings row: a name, a displayed value string, an on/off flag
 * and an int type code. It has only the default constructor, so the fields stay null, false and 0
 * until the setters run, and no method checks what it stores.
 */
package com.ixrivio.vacuum.bean;

public class BaseSettingItem {

    private String mDevName;
    private String mDevNameValue;
    private boolean mOpenStatus;
    private int mType;

    public String getmDevName() {
        return mDevName;
    }

    public void setmDevName(String mDevName) {
        this.mDevName = mDevName;
    }

    public boolean ismOpenStatus() {
        return mOpenStatus;
    }

    public void setOpenStatus(boolean mOpenStatus) {
        this.mOpenStatus = mOpenStatus;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public String getmDevNameValue() {
        return mDevNameValue;
    }

    public void setmDevNameValue(String mDevNameValue) {
        this.mDevNameValue = mDevNameValue;
    }

    @Override
    public String toString() {
        // Prints the type before the value string, not in the order the fields are declared.
        return "BaseSettingItem{" +
                "mDevName='" + mDevName + '\'' +
                ", mOpenStatus=" + mOpenStatus +
                ", mType=" + mType +
                ", mDevNameValue='" + mDevNameValue + '\'' +
                '}';
    }
}

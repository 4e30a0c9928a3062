/*
 * Holds one name and value pair of free text. Both are set and read through plain accessors, with
 * no checks or conversion.
 */
package com.ixrivio.vacuum.bean;

/**
 * A row of the robot's network info: name and value.
 */
public class NetInfoItem {
    private String infoName;
    private String infoValue;

    public String getInfoName() {
        return infoName;
    }

    public void setInfoName(String infoName) {
        this.infoName = infoName;
    }

    public String getInfoValue() {
        return infoValue;
    }

    public void setInfoValue(String infoValue) {
        this.infoValue = infoValue;
    }
}

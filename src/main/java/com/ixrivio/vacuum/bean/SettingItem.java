/*
 * Describes one row of a settings list: name and value as text, an arrow flag, and two icons as
 * int resource ids. These stay 0 until set.
 */
package com.ixrivio.vacuum.bean;

/**
 * A row of a settings list: title, value, arrow and icons.
 */
public class SettingItem {
    private String name;
    private String value;
    private boolean displayArrow;
    private int imgResId;
    private int imgResIdCountry;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isDisplayArrow() {
        return displayArrow;
    }

    public void setDisplayArrow(boolean displayArrow) {
        this.displayArrow = displayArrow;
    }

    public int getImgResId() {
        return imgResId;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public int getImgResIdCountry() {
        return imgResIdCountry;
    }
}

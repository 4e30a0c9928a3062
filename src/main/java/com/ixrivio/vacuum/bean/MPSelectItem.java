/*
 * Plain holder for one row of a country picker. The flag is an int resource id, and the phone code
 * is a String.
 */
package com.ixrivio.vacuum.bean;

/**
 * A country row: flag, phone code, name and whether it is picked.
 */
public class MPSelectItem {
    private int countryFlagResId;
    /**
     * Kept as a String, so a code with leading zeros, like the four-digit forms in CountryCodes,
     * keeps them.
     */
    private String countyCode;
    private String countyName;
    /**
     * Nothing here clears the other rows' flag. Keeping only one row selected is up to the caller.
     */
    private boolean select;

    public int getCountryFlagResId() {
        return countryFlagResId;
    }

    public void setCountryFlagResId(int countryFlagResId) {
        this.countryFlagResId = countryFlagResId;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

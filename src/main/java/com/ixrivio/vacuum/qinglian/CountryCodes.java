/*
 * Zone codes kept as Strings so their leading zeros stay. defaultCode is a mutable static holding
 * the country chosen last, shared by any code that reads it.
 */
package com.ixrivio.vacuum.qinglian;

/**
 * Phone country codes in the cloud's four-digit zone form ("0086" is shown as "+86").
 */
public class CountryCodes {

    /**
     * Real codes have four digits. defaultTriggerCode has five, so it can never equal any of them.
     */
    public static final String chinaPhoneCode = "0086";
    public static final String germanyPhoneCode = "0049";
    public static final String francePhoneCode = "0033";
    public static final String switzerlandPhoneCode = "0041";
    public static final String swedenPhoneCode = "0046";
    public static final String norwayPhoneCode = "0047";
    public static final String finlandPhoneCode = "0358";
    public static final String italyPhoneCode = "0039";
    public static final String spainPhoneCode = "0034";
    public static final String uaePhoneCode = "0971";
    public static final String mexicoPhoneCode = "0052";
    /**
     * This is what UserAccount.zone sends when the stored code is defaultTriggerCode.
     */
    public static final String usPhoneCode = "0001";
    // The "other countries" entry; it is shown, and sent to the cloud, as the US code.
    public static final String defaultTriggerCode = "00001";

    // The country picked last.
    public static String defaultCode = chinaPhoneCode;
}

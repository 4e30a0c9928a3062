/*
 * Bundles a Wi-Fi ssid and password, an optional mac, a module code and product ids. It is a plain
 * holder with no parceling. Four constructors cover one or many product ids, each with or without
 * a mac.
 */
package com.iot.cloud.sdk.bean;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class SmartLinkInfo {
    public String mac;
    public String ssid;
    public String password;
    public int mWifiModule;
    public List<Integer> productIdList;

    @IntDef({Module.CC3200, Module.ESP8266, Module.MICO, Module.MTK7681, Module.HI_FLYING, Module.QUALCOMM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Module {
        public int ESP8266 = 0;
        public int CC3200 = 1;
        public int MTK7681 = 2;
        public int HI_FLYING = 3;
        public int QUALCOMM = 4;
        public int MICO = 5;
    }

    /**
     * Wraps the single id in a new one-element list; mac stays null.
     */
    public SmartLinkInfo(String ssid, String password, @NonNull int productId, @Module int module) {
        this.ssid = ssid;
        this.password = password;
        mWifiModule = module;
        productIdList = new ArrayList<>(1);
        productIdList.add(productId);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show here; mac
     * stays null.
     */
    public SmartLinkInfo(String ssid, String password, @NonNull List<Integer> productIdList, @Module int module) {
        this.ssid = ssid;
        this.password = password;
        mWifiModule = module;
        this.productIdList = productIdList;
    }

    /**
     * Same as the single-id form, but also stores mac.
     */
    public SmartLinkInfo(String ssid, String password, String mac, @NonNull int productId, @Module int module) {
        this.ssid = ssid;
        this.password = password;
        this.mac = mac;
        mWifiModule = module;
        productIdList = new ArrayList<>(1);
        productIdList.add(productId);
    }

    /**
     * Stores mac and keeps the caller's list by reference, as the other list form does.
     */
    public SmartLinkInfo(String ssid, String password, String mac, @NonNull List<Integer> productIdList, @Module int module) {
        this.ssid = ssid;
        this.password = password;
        this.mac = mac;
        mWifiModule = module;
        this.productIdList = productIdList;
    }

}

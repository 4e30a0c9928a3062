/*
 * Wraps SmartConfig20: the constructor hands it the network name, key, free data, token and
 * encryption flag, runs encodePackets, and only then keeps the resulting integer list, which
 * getmData returns as is.
 */
package com.iot.cloud.sdk.wifi.ti.config;

import java.util.ArrayList;

/**
 * smart config编码
 */

public class SmartConfigEncode {
    private ArrayList<Integer> mData;
    public SmartConfigEncode(String ssid, byte[] key, byte[] freedata, String token, boolean hasEncryption){
        SmartConfig20 smartConfig20 =new SmartConfig20();
        smartConfig20.setmSsid(ssid);
        smartConfig20.setmKey(key);
        smartConfig20.setmFreeData(freedata);
        smartConfig20.setmToken(token);
        smartConfig20.setHasEncryption(hasEncryption);
        smartConfig20.encodePackets();
        mData = smartConfig20.getmData();
    }
    public ArrayList<Integer> getmData(){
        return mData;
    }
}

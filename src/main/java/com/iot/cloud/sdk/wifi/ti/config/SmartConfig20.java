/*
 * Builds the list of UDP packet lengths that carries Wi-Fi details to a device. The setters only
 * store values. encodePackets reads them all at once and turns them into lengths in mData, which
 * getmData then hands out. For this reason the setters must run before encodePackets, and a later
 * setter has no effect until encodePackets runs again. A null field is sent as an empty field.
 */
package com.iot.cloud.sdk.wifi.ti.config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Encodes the credentials as UDP packet lengths for the TI smart config sender. The packets are a
 * start run (lengths 1399, 1459, 1398, 1458 three times), then one field after the other: ssid,
 * key, free data and token. A field is a header packet (1000 + field number * 16 + flags; flag 1 =
 * encrypted) and a length packet (1100 + length), then its bytes, each as a value packet (100 + byte
 * + 256 * (index % 2)), so two equal bytes in a row still differ.
 */
public class SmartConfig20 {
    private String mSsid;
    private byte[] mKey;
    private byte[] mFreeData;
    private String mToken;
    private boolean hasEncryption;
    /**
     * Holds the encoded lengths. Each call to encodePackets replaces this list.
     */
    private ArrayList<Integer> mData = new ArrayList<>();

    public void setmSsid(String ssid) {
        mSsid = ssid;
    }

    public void setmKey(byte[] key) {
        mKey = key;
    }

    public void setmFreeData(byte[] freeData) {
        mFreeData = freeData;
    }

    public void setmToken(String token) {
        mToken = token;
    }

    public void setHasEncryption(boolean hasEncryption) {
        this.hasEncryption = hasEncryption;
    }

    public void encodePackets() {
        // A fresh list is made on each call, so a second encode does not append a second copy. A
        // list taken earlier from getmData keeps the old packets.
        mData = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            mData.add(1399);
            mData.add(1459);
            mData.add(1398);
            mData.add(1458);
        }
        addField(0, mSsid == null ? null : mSsid.getBytes(StandardCharsets.UTF_8));
        addField(1, mKey);
        addField(2, mFreeData);
        addField(3, mToken == null ? null : mToken.getBytes(StandardCharsets.UTF_8));
    }

    private void addField(int field, byte[] value) {
        byte[] bytes = value == null ? new byte[0] : value;
        // The same encryption flag goes into every field's header. For example, field 2 with
        // encryption gives 1000 + 2*16 + 1 = 1033.
        mData.add(1000 + field * 16 + (hasEncryption ? 1 : 0));
        // An empty or null field still sends its header and a length of 1100, but no value
        // packets.
        mData.add(1100 + bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // The & 0xFF turns signed bytes into 0..255. For example, bytes 0x41, 0x41 give 165
            // and then 421. Byte 0xFF at an odd index gives 611, the largest value length.
            mData.add(100 + (bytes[i] & 0xFF) + 256 * (i % 2));
        }
    }

    public ArrayList<Integer> getmData() {
        return mData;
    }
}

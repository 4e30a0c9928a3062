/*
 * Plain holder for one scanned network: ssid and security as text, and frequency in MHz as an int.
 * For example, 2412 is a 2.4 GHz channel and 5180 a 5 GHz one.
 */
package com.ixrivio.vacuum.qinglian.bean;

/**
 * A Wi-Fi network seen by the phone: name, security type and frequency (MHz).
 */
public class ApiResult {
    private String ssid;
    private String security;
    private int frequency;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }
}

package io.fogcloud.easylink.helper;

/**
 * Stand-in for the MXCHIP EasyLink vendor library, which no registry serves: the settings of an
 * EasyLink run (runSecond is in milliseconds).
 */
public class EasyLinkParams {
    public String ssid;
    public String password;
    public boolean isSendIP;
    public int runSecond;
}

/*
 * Row model for choosing an IoT server: a display name, an int resource id for a flag image, and a
 * selection state that setSelected changes.
 */
package com.ixrivio.vacuum.bean;

/**
 * IOT服务器选择item
 */
public class ServerSelectItem {

    private String serverName;
    /**
     * Int resource id; it is 0 until setFlagResid runs.
     */
    private int flagResid;
    private boolean isSelected;

    public int getFlagResid() {
        return flagResid;
    }

    public void setFlagResid(int flagResid) {
        this.flagResid = flagResid;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    /**
     * Prints all three fields, with the server name in single quotes.
     */
    @Override
    public String toString() {
        return "ServerSelectItem{" +
                "serverName='" + serverName + '\'' +
                ", flagResid=" + flagResid +
                ", isSelected=" + isSelected +
                '}';
    }
}

/*
 * Event object that reports whether the network changed, together with an integer network type.
 * The type is set by the constructor or setNetType and is read back through getNewType.
 */
package com.ixrivio.vacuum.event;

public class NetChangeEvent {
    boolean netChange = false;
    private int netType = 0;

    public NetChangeEvent(boolean  netChange,int netType) {
        this.netChange = netChange;
        this.netType = netType;
    }

    public int getNewType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public boolean isNetChange() {
        return netChange;
    }

    public void setNetChange(boolean netChange) {
        this.netChange = netChange;
    }
}

/*
 * Event object that carries a list of MAC address strings. The constructor and the setter store
 * the caller's own list reference rather than a copy.
 */
package com.ixrivio.vacuum.event;

import java.util.ArrayList;
import java.util.List;

public class UdpMacListEvent {
    private List<String> mMacList = new ArrayList<>();

    public UdpMacListEvent(List<String> mMacList) {
        this.mMacList = mMacList;
    }

    public List<String> getmMacList() {
        return mMacList;
    }

    public void setmMacList(List<String> mMacList) {
        this.mMacList = mMacList;
    }
}

/*
 * Pairs a device's DeviceBean with its latest CleanInfoItem and an isRtsp flag for one row of a
 * device list.
 */
package com.ixrivio.vacuum.bean;

import com.ixrivio.vacuum.qinglian.bean.DeviceBean;

public class DeviceListItemData {
    /**
     * Stays null until setCleanInfoItem runs, so readers must check it before use.
     */
    private CleanInfoItem cleanInfoItem;
    private DeviceBean deviceBean;
    /**
     * Starts false and changes only through setRtsp.
     */
    private boolean isRtsp = false;
    private int onResumeChangeData = 0;
    public CleanInfoItem getCleanInfoItem() {
        return cleanInfoItem;
    }

    public void setCleanInfoItem(CleanInfoItem cleanInfoItem) {
        this.cleanInfoItem = cleanInfoItem;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public boolean isRtsp() {
        return isRtsp;
    }

    public void setRtsp(boolean rtsp) {
        isRtsp = rtsp;
    }
}

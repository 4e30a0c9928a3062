/*
 * Event object that carries a single flag telling whether the stream is RTSP. The flag is false
 * until it is set.
 */
package com.ixrivio.vacuum.event;

public class UdpRtspOrRtmpEvent {
    private boolean isRtsp  = false;

    public UdpRtspOrRtmpEvent(boolean isRtsp) {
        this.isRtsp = isRtsp;
    }

    public boolean isRtsp() {
        return isRtsp;
    }

    public void setRtsp(boolean rtsp) {
        isRtsp = rtsp;
    }
}

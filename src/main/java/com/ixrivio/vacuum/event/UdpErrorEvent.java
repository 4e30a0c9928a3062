/*
 * Immutable event with one flag, set at construction and read with isError.
 */
package com.ixrivio.vacuum.event;

/**
 * Posted when the LAN listener stops, so it can be started again.
 */
public class UdpErrorEvent {
    private boolean error;

    public UdpErrorEvent(boolean error) {
        this.error = error;
    }

    public boolean isError() {
        return error;
    }
}

/*
 * Plain Serializable holder for one schedule entry, with accessors only and no checks. Java
 * serialization can write the whole entry out. ClockInfoItemListForUpdate.ClockInfoItemForUpdate
 * carries the same fields, but with the time as text.
 */
package com.ixrivio.vacuum.bean;

import java.io.Serializable;

/**
 * One cleaning schedule as the screens hold it; time is in milliseconds.
 */
public class ClockInfoItem implements Serializable {
    private int mode;
    private int id;
    private String repeat;
    private boolean status;
    /**
     * This is milliseconds, while the robot-bound copy holds the time as "HH:mm" text. Callers
     * convert between the two, since nothing here does it.
     */
    private long time;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public boolean isStatusOn() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

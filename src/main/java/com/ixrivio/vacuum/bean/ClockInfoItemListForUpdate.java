/*
 * JSON shape of the robot's schedule list: a name, a count and the entries. Each entry mirrors
 * ClockInfoItem with the time as text. Callers fill it with the setters before it is serialized,
 * and read the entries through getClockInfoItemList after it is parsed.
 */
package com.ixrivio.vacuum.bean;

import java.util.List;

/**
 * The schedule list as it travels to and from the robot (GET_TASK / SET_TASK data, as JSON).
 */
public class ClockInfoItemListForUpdate {
    private String name;
    /**
     * Set on its own. Nothing here keeps cnt equal to the size of clockInfoItemList, so a caller
     * that changes the list must also call setCnt.
     */
    private int cnt;
    private List<ClockInfoItemForUpdate> clockInfoItemList;

    public void setName(String name) {
        this.name = name;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    /**
     * Null until setClockInfoItemList runs or a parser fills the field. The list is returned as it
     * is, so changes to it show in this object.
     */
    public List<ClockInfoItemForUpdate> getClockInfoItemList() {
        return clockInfoItemList;
    }

    public void setClockInfoItemList(List<ClockInfoItemForUpdate> clockInfoItemList) {
        this.clockInfoItemList = clockInfoItemList;
    }

    /**
     * One schedule; time is "HH:mm".
     */
    public static class ClockInfoItemForUpdate {
        private int mode;
        private int id;
        private String repeat;
        private boolean status;
        private String time;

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

        public String getTime() {
            return time;
        }

        /**
         * Moving an entry to ClockInfoItem means turning this text into that class's millisecond
         * time, and the reverse. Nothing here converts.
         */
        public void setTime(String time) {
            this.time = time;
        }
    }
}

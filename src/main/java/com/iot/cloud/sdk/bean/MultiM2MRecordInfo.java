/*
 * Serializable holder for a rule ID and name with lists of condition and action entries, each a
 * flat set of public fields with lowercase names.
 */
package com.iot.cloud.sdk.bean;

import java.io.Serializable;
import java.util.List;

public class MultiM2MRecordInfo implements Serializable {
    private static final long serialVersionUID = -6010135341463343668L;

    public int ruleid;
    public String name;
    public List<ConditionInfo> conditionlist;
    public List<ActionInfo> actionlist;

    /**
     * Condition entry whose condition text is kept as one string, not split into symbol and value.
     */
    public static class ConditionInfo implements Serializable {
        private static final long serialVersionUID = 5316951241232120897L;
        public int id;
        public String name;
        public int productid;
        public String dpname;
        public String iotid;
        public String condition;
    }

    /**
     * Action entry; type is a plain int with no constants defined here.
     */
    public static class ActionInfo implements Serializable {
        private static final long serialVersionUID = 6715554477657077724L;
        public int id;
        public String name;
        public String dpname;
        public int type;
        public int productid;
        public String account;
        public String message;
    }

    public void format() {
        //empty
    }
}

/*
 * Wraps a list of trigger records. format splits each record's condition string into key, operator
 * and value on a Trigger, and copies the remaining fields across unchanged.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.Trigger;
import com.iot.cloud.sdk.common.TokenizerUtils;

import java.util.List;

public class TriggerListJson {

    public List<TriggerData> list;

    public static class TriggerData {
        public int id;
        public String condition;
        public String action;
        public int actionType;
        public String account;

        public Trigger format() {
            Trigger trigger = new Trigger();

            String[] tris = TokenizerUtils.splitTrigger(condition);
            // An empty condition, one with no operator, or a parse failure makes splitTrigger
            // return null, and cKey, cSymbol and cValue then stay unset. For example, "temp>=30"
            // gives "temp", ">=" and "30".
            if (tris != null) {
                trigger.cKey = tris[0];
                trigger.cSymbol = tris[1];
                trigger.cValue = tris[2];
            }

            trigger.id = id;
            trigger.actionMessage = action;
            trigger.actionType = actionType;
            trigger.account = account;

            return trigger;
        }
    }
}

/*
 * Pairs a multi-device rule with an on/off status, and rejects a null rule when constructed.
 */
package com.iot.cloud.sdk.bean;

public class ChangeMultiM2MRuleStatus {

    public MultiM2MRule rule;

    /**
     *  0-off  1-on
     */
    public int status;

    public ChangeMultiM2MRuleStatus(MultiM2MRule rule, int status) {
        // Fails fast with NullPointerException, so rule is never null after construction.
        if(rule == null){
            throw new NullPointerException("rule is null");
        }
        this.rule = rule;
        this.status = status;
    }
}

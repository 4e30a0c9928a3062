/*
 * Request body pairing a rule id with its new name.
 */
package com.iot.cloud.sdk.bean.json;

public class UpdateMM2MRuleNameReqJson {
    public int id;
    public String name;
}

/*
 * Carries a single public integer, ruleId, with no other fields or behaviour.
 */
package com.iot.cloud.sdk.bean.json;

public class CreateMultiM2MRuleJson {
	public int ruleId;
}

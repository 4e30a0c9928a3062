/*
 * Wraps a list of OldMultiRule objects in one public field named rules.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.OldMultiRule;

import java.util.List;

public class AddRuleListJson {
	public List<OldMultiRule> rules;
}

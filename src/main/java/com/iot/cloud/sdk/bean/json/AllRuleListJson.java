/*
 * Wraps a list of OldMultiRule objects in one public field named list.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.OldMultiRule;

import java.util.List;

public class AllRuleListJson {
	public List<OldMultiRule> list;
}

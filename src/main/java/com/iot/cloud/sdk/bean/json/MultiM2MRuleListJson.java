/*
 * Wraps a list of MultiM2MRule objects in one public field named list.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.MultiM2MRule;

import java.util.List;

public class MultiM2MRuleListJson {

	public List<MultiM2MRule> list;
}

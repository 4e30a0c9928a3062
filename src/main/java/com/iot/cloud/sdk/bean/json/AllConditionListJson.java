/*
 * Wraps a list of OldMultiCondition objects in one public field named list.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.OldMultiCondition;

import java.util.List;

public class AllConditionListJson {
	public List<OldMultiCondition> list;
}

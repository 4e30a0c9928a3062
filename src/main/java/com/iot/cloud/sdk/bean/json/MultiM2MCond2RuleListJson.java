/*
 * Wraps a list of MultiM2MCond2Rule objects in one public field named list.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.MultiM2MCond2Rule;

import java.util.List;

public class MultiM2MCond2RuleListJson {
	public List<MultiM2MCond2Rule> list;
}

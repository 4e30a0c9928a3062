/*
 * Wraps a list of OldMultiAction objects in one public field named list.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.OldMultiAction;

import java.util.List;

public class AllActionsListJson {
	public List<OldMultiAction> list;
}

/*
 * Carries a single public integer, groupId, with no other fields.
 */
package com.iot.cloud.sdk.bean.json;

public class GroupIdJson {
	public int groupId;
}

/*
 * Wraps a list of Group objects in one public field named groupInfo.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.Group;

import java.util.List;

public class GroupListJson {
	public List<Group> groupInfo;
}

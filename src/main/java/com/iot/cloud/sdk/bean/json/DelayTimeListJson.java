/*
 * Wraps a list of DelayTime objects in one public field named timingList.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.DelayTime;

import java.util.List;

public class DelayTimeListJson {
	public List<DelayTime> timingList;
}

/*
 * Wraps a list of MultiM2MRecordInfo objects in one public field named rule.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.MultiM2MRecordInfo;

import java.util.List;

public class GetMultiM2MRecordInfoListJson {
	public List<MultiM2MRecordInfo> rule;
}

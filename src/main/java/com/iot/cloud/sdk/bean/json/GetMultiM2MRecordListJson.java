/*
 * Wraps a list of MultiM2MRecord objects in one public field named record.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.MultiM2MRecord;

import java.util.List;

public class GetMultiM2MRecordListJson {
	public List<MultiM2MRecord> record;
}

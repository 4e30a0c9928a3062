/*
 * Wraps a list of OldMultiRecord objects in one public field named record.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.OldMultiRecord;

import java.util.List;

public class AllRecordListJson {

	public List<OldMultiRecord> record;

}

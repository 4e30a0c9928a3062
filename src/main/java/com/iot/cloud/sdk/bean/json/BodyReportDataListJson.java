/*
 * Wraps a list of BodyReportData objects in one public field named info.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.BodyReportData;

import java.util.List;

public class BodyReportDataListJson {
	public List<BodyReportData> info;
}

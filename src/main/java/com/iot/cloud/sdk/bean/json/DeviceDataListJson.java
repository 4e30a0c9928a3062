/*
 * Wraps a list of strings in one public field named data.
 */
package com.iot.cloud.sdk.bean.json;

import java.util.List;

public class DeviceDataListJson {
	public List<String> data;
}

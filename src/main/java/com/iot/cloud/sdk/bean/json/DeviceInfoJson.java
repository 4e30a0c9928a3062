/*
 * Wraps a single DeviceInfo object in one public field named singleinfo.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.DeviceInfo;

public class DeviceInfoJson {
	public DeviceInfo singleinfo;
}

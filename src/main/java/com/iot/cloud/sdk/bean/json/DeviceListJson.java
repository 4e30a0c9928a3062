/*
 * Wraps a list of CloudDevice objects in one public field named listinfo.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.CloudDevice;

import java.util.List;

public class DeviceListJson {
	public List<CloudDevice> listinfo;
}

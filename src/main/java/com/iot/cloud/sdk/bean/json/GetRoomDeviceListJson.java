/*
 * Wraps a list of CloudDevice objects in one public field named list.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.CloudDevice;

import java.util.List;

public class GetRoomDeviceListJson {
	public List<CloudDevice> list;

}

/*
 * Turns a JSON string into a list of DeviceOnlineInfo through Gson, falling back to an empty list
 * on any exception.
 */
package com.iot.cloud.sdk.bean.json;

import com.google.gson.Gson;
import com.iot.cloud.sdk.bean.DeviceOnlineInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceOnlineJsonData {

	public List<DeviceOnlineInfo> infos;

	public static List<DeviceOnlineInfo> format(String json) {
		List<DeviceOnlineInfo> ret = null;
		try {
			DeviceOnlineJsonData result = new Gson().fromJson(json, DeviceOnlineJsonData.class);
			// Yields null, not an empty list, when the JSON parses but has no infos field.
			ret = result.infos;
		} catch (Exception e) {
			e.printStackTrace();
			ret = new ArrayList<DeviceOnlineInfo>();
		}
		return ret;
	}

}

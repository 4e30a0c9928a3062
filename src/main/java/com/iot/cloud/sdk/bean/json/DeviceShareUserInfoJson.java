/*
 * Wraps a list of DeviceShareUserInfo objects in one public field named info.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.DeviceShareUserInfo;

import java.util.List;

public class DeviceShareUserInfoJson {
	public List<DeviceShareUserInfo> info;
}

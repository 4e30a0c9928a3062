/*
 * Wraps a single AppUpdateInfo object in one public field named update.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.AppUpdateInfo;

public class AppUpdateInfoJson {
	public AppUpdateInfo update;
}

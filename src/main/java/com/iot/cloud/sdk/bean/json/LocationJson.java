/*
 * Wraps a single CloudLocation object in one public field named location.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.CloudLocation;

public class LocationJson {
	public CloudLocation location;
}

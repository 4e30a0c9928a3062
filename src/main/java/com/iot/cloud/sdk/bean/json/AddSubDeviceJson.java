/*
 * Carries one public string, subsetId, and has no other fields or behaviour.
 */
package com.iot.cloud.sdk.bean.json;

public class AddSubDeviceJson {
	public String subsetId;
}

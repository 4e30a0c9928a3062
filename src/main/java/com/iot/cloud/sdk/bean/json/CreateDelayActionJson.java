/*
 * Carries one public integer, actionId, and has no other fields.
 */
package com.iot.cloud.sdk.bean.json;

public class CreateDelayActionJson {
	public int actionId;
}

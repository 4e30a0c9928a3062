/*
 * Carries a single public integer, rId, with no other fields.
 */
package com.iot.cloud.sdk.bean.json;

public class RoomIdJson {
	public int rId;
}

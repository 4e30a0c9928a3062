/*
 * Carries a single public integer, condId, with no other fields or behaviour.
 */
package com.iot.cloud.sdk.bean.json;

public class CreateMultiM2MCondJson {
	public int condId;
}

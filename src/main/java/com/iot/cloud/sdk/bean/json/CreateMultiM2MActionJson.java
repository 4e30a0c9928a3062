/*
 * Carries a single public integer, actionId, with no other fields or behaviour.
 */
package com.iot.cloud.sdk.bean.json;

public class CreateMultiM2MActionJson {

	public int actionId;
}

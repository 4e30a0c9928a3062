/*
 * Groups a phone_id string, an integer ts and a data string as public fields.
 */
package com.iot.cloud.sdk.bean.json;

public class CloudShareStrJson {
	public String phone_id;
	public int ts;
	public String data;

}

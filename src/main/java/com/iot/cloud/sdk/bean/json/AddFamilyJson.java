/*
 * Holds an integer fId and a string url, both public and unset until assigned.
 */
package com.iot.cloud.sdk.bean.json;

public class AddFamilyJson {
	public int fId;
	
	public String url;

}

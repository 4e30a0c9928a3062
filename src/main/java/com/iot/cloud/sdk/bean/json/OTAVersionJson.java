/*
 * Holds two public strings, ota and otaDesc, with no behaviour.
 */
package com.iot.cloud.sdk.bean.json;

public class OTAVersionJson {
	public String ota;
	public String otaDesc;

}

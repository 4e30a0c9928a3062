/*
 * Pairs an id with a status integer, both set only through the constructor.
 */
package com.iot.cloud.sdk.bean.json;

public class ChangeMultiM2MRuleStatusJson {

	public ChangeMultiM2MRuleStatusJson(int id, int status) {
		this.id = id;
		this.status = status;
	}

	public int id;
	public int status;
}

/*
 * Pairs an id with a condoper integer, both set only through the constructor.
 */
package com.iot.cloud.sdk.bean.json;

public class ChangeMultiM2MRuleCondoper {
	public ChangeMultiM2MRuleCondoper(int id,int condoper){
		this.id = id;
		this.condoper = condoper;
	}
	public int id;
	public int condoper;
}

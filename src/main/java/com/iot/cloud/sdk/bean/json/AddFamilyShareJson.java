/*
 * Carries a single public integer, tUserId, with no behaviour attached.
 */
package com.iot.cloud.sdk.bean.json;

public class AddFamilyShareJson {

	public int tUserId;

}

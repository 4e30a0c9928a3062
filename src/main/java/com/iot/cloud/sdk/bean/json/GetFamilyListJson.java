/*
 * Wraps a list of Family objects in one public field named list.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.Family;

import java.util.List;

public class GetFamilyListJson {
	public List<Family> list;

}

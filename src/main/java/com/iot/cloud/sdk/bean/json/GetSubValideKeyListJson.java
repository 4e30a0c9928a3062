/*
 * Wraps a list of Integer values in one public field named keys.
 */
package com.iot.cloud.sdk.bean.json;

import java.util.List;

public class GetSubValideKeyListJson {
	public List<Integer> keys;
}

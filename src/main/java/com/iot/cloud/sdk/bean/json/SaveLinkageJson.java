/*
 * Describes a linkage as one condition and one action, each with id, key, symbol and value, plus
 * the strings siotid, sSubIotId, diotid and dSubIotId.
 */
package com.iot.cloud.sdk.bean.json;

public class SaveLinkageJson {
	public static class Condition {
		public int id;
		public String key;
		public String symbol;
		public String value;
	}

	public static class Action {
		public int id;
		public String key;
		public String symbol;
		public String value;
	}

	/**
	 * Both nested objects are created with the instance, so their fields can be set without a null
	 * check.
	 */
	public Condition condition = new Condition();

	public Action action = new Action();

	public String siotid;

	public String sSubIotId;
	public String diotid;

	public String dSubIotId;
}

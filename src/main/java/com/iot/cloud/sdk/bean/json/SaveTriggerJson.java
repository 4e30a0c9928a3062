/*
 * Describes a trigger as a condition (id, key, symbol, value) and an action (actionType,
 * actionAccount, acctionMessage), plus siotid and subIotId.
 */
package com.iot.cloud.sdk.bean.json;

public class SaveTriggerJson {
	public static class Condition {
		public int id;
		public String key;
		public String symbol;
		public String value;
	}

	public static class Action {
		public int actionType;

		public String actionAccount;

		public String acctionMessage;
	}

	/**
	 * Condition and action start non-null, so their fields can be set directly.
	 */
	public Condition condition = new Condition();

	public Action action = new Action();

	public String siotid;

	/**
	 * 子设备 的subID
	 */
	public String subIotId;
}

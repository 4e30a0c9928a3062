/*
 * Rebuilds one MultiM2MDelayAction from a delay action held as separate ruleList and triggerList.
 * getDelayAction copies the scheduling fields and calls getActionList, which merges both lists
 * through each element's toAction. Rule entries become actionType 4 and Trigger entries actionType
 * 8, the same codes CreateDelayActionData sorts on.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.MultiM2MAction;
import com.iot.cloud.sdk.bean.MultiM2MDelayAction;

import java.util.ArrayList;
import java.util.List;

public class MultiM2MDelayActionJson {

	public static class Rule {
		public String actionName;
		public int ruleId;
		public int ruleStatus;
		public int actionValid;

		/**
		 * Copies ruleStatus and actionValid as given; actionType is fixed at 4 whatever the input.
		 */
		public MultiM2MAction toAction() {
			MultiM2MAction a = new MultiM2MAction(actionName);
			a.ruleId = ruleId;
			a.ruleStatus = ruleStatus;
			a.actionValid = actionValid;
			// 4: 切换规则状态
			a.actionType = 4;
			return a;
		}
	}

	public static class Trigger {
		public String actionName;
		public int productId;
		/**
		 * iot_id,子设备时sub_id
		 */
		public String iotId;
		/** 操作类型，修改数据点，延时触发*/
		public String action;
		/** dp数据信息，包含dp名字，id，和合法求值*/
		public String dpname;
		public int actionValid;

		/**
		 * Maps iotId to actionAccount and action to actionInfo, the fields CreateDelayActionData
		 * reads back for type 8.
		 */
		public MultiM2MAction toAction() {
			MultiM2MAction a = new MultiM2MAction(actionName);
			a.productId = productId;
			a.actionAccount = iotId;
			a.actionInfo = action;
			a.dpName = dpname;
			a.actionValid = actionValid;
			// 8: 触发设备动作
			a.actionType = 8;
			return a;
		}
	}

	public int actionId;
	public int cronTime;
	public String cronZone;
	public int actionValid;
	public List<Rule> ruleList;
	public List<Trigger> triggerList;

	public MultiM2MDelayAction getDelayAction() {
		MultiM2MDelayAction a = new MultiM2MDelayAction(cronTime);
		a.cronZone = cronZone;
		a.actionId = actionId;
		a.actionValid = actionValid;
		a.actionList = getActionList();
		return a;
	}

	/**
	 * Triggers come first, then rules, so any mixed order is lost: one rule and two triggers give
	 * [trigger, trigger, rule]. Null or empty lists add nothing, and the result is never null.
	 */
	private List<MultiM2MAction> getActionList() {
		List<MultiM2MAction> acts = new ArrayList<MultiM2MAction>();
		if (triggerList != null && triggerList.size() > 0) {
			for (Trigger trigger : triggerList) {
				acts.add(trigger.toAction());
			}
		}
		if (ruleList != null && ruleList.size() > 0) {
			for (Rule r : ruleList) {
				acts.add(r.toAction());
			}
		}
		return acts;
	}
}

/*
 * Splits a MultiM2MDelayAction into two flat lists, rule-status switches and device triggers, by
 * each action's actionType. The constructor does all the work, copying the relevant fields of
 * every matching action into a new nested object. Actions whose actionType is neither 4 nor 8 are
 * dropped without notice.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.MultiM2MAction;
import com.iot.cloud.sdk.bean.MultiM2MDelayAction;

import java.util.ArrayList;
import java.util.List;

public class CreateDelayActionData {

	/**
	 * With a null action, a null actionList or an empty one, both ruleList and triggerList stay
	 * null, so callers must null-check them.
	 */
	public CreateDelayActionData(MultiM2MDelayAction action) {
		if (action == null || action.actionList == null || action.actionList.size() <= 0) {
			return;
		}
		// 添加指令
		ruleList = new ArrayList<RuleSwitchAction>();
		triggerList = new ArrayList<TriggerAction>();
		// Order within each list follows the order of actionList.
		for (MultiM2MAction act : action.actionList) {
			// 4: 切换规则状态
			if (act.actionType == 4) {
				RuleSwitchAction rswa = new RuleSwitchAction();
				rswa.actionName = act.actionName;
				rswa.ruleId = act.ruleId;
				rswa.status = act.ruleStatus;
				this.ruleList.add(rswa);
				continue;
			}
			// 8: 触发设备动作
			if (act.actionType == 8) {
				TriggerAction ta = new TriggerAction();
				ta.actionName = act.actionName;
				ta.productId = act.productId;
				// The action's actionAccount becomes iotId, and actionInfo becomes action, the
				// reverse of the mapping in MultiM2MDelayActionJson.Trigger.
				ta.iotId = act.actionAccount;
				ta.action = act.actionInfo;
				ta.dpname = act.dpName;
				this.triggerList.add(ta);
				continue;
			}
		}
	}

	public static class RuleSwitchAction {
		public String actionName;
		public int ruleId;
		public int status;
	}

	public static class TriggerAction {
		public String actionName;
		public int productId;
		public String iotId;
		public String action;
		public String dpname;

	}

	public List<RuleSwitchAction> ruleList;
	public List<TriggerAction> triggerList;
}

/*
 * Callback-based contract for multi-condition M2M rules. It covers rule listing, run records,
 * status, name and condition-operator changes, and rule creation and deletion, plus create, update
 * and delete for conditions, actions and delay actions within a rule. Each call returns a
 * Cancelable and reports through its callback; IotCloudSDK hands out a false-flagged and a
 * true-flagged MultiM2MRuleManagerImpl of it.
 */
package com.iot.cloud.sdk.api;

import com.iot.cloud.sdk.bean.ChangeMultiM2MRuleStatus;
import com.iot.cloud.sdk.bean.MultiM2MAction;
import com.iot.cloud.sdk.bean.MultiM2MCond2Rule;
import com.iot.cloud.sdk.bean.MultiM2MCondition;
import com.iot.cloud.sdk.bean.MultiM2MDelayAction;
import com.iot.cloud.sdk.bean.MultiM2MRecord;
import com.iot.cloud.sdk.bean.MultiM2MRule;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.callback.ISDKCallback;
import com.iot.cloud.sdk.callback.base.Cancelable;

import java.util.List;

public interface MultiM2MManager {

  Cancelable getRuleList(ICallback<List<MultiM2MRule>> cb);

  /**
   * Overload that limits the result to the given rule ids.
   */
  Cancelable getRuleList(List<Integer> ruleIds, ICallback<List<MultiM2MRule>> cb);

  Cancelable getAction2RuleList(MultiM2MRule rule, ICallback<List<MultiM2MCond2Rule>> cb);

  Cancelable getRuleRecordList(int ruleId, ICallback<List<MultiM2MRecord>> cb);

  Cancelable changeRuleStatus(ChangeMultiM2MRuleStatus status, ISDKCallback cb);

  Cancelable changeRuleConditionOperator(MultiM2MRule rule, int conditionOperator, ISDKCallback cb);

  Cancelable updateRuleName(MultiM2MRule rule, String ruleName, ISDKCallback cb);

  Cancelable createRule(MultiM2MRule rule, ICallback<MultiM2MRule> cb);

  Cancelable deleteRule(int ruleId, ISDKCallback cb);

  /**
   * Condition, action and delay-action operations take the owning rule along with the item being
   * changed.
   */
  Cancelable createCondition(MultiM2MRule rule, MultiM2MCondition condition, ISDKCallback cb);

  Cancelable updateCondition(MultiM2MRule rule, MultiM2MCondition condition, ISDKCallback cb);

  Cancelable deleteCondition(MultiM2MRule rule, MultiM2MCondition condition, ISDKCallback cb);

  Cancelable createAction(MultiM2MRule rule, MultiM2MAction action, ISDKCallback cb);

  Cancelable updateAction(MultiM2MRule rule, MultiM2MAction action, ISDKCallback cb);

  Cancelable deleteAction(MultiM2MRule rule, MultiM2MAction action, ISDKCallback cb);

  Cancelable createDelayAction(MultiM2MRule rule, MultiM2MDelayAction delayAction, ISDKCallback cb);

  Cancelable updateDelayAction(MultiM2MRule rule, MultiM2MDelayAction delayAction, ISDKCallback cb);

  Cancelable deleteDelayAction(MultiM2MRule rule, MultiM2MDelayAction delayAction, ISDKCallback cb);

  Cancelable executeManualRule(MultiM2MRule rule, ISDKCallback cb);
}

/*
 * Wraps multi-device rule management as asynchronous server calls. Each public method builds a
 * JSON body with RequestJson, starting from requireUser(), and hands it with a callback to a
 * request object. It starts that object with request(isOnline) and returns it as a Cancelable.
 * Rules, conditions, actions and delay actions are addressed by the ruleId, condId and actionId
 * held in caller-owned beans, so those ids must already be set before an update or delete can
 * target an item. Create calls copy the server-assigned id back into the bean. Rename, status and
 * operator changes write the new value into the local rule only after the server reports success.
 */
package com.iot.cloud.sdk.api;

import com.iot.cloud.sdk.request.AddDelayActionRequest;
import com.iot.cloud.sdk.request.AddMultiRuleActionRequest;
import com.iot.cloud.sdk.request.AddMultiRuleConditionRequest;
import com.iot.cloud.sdk.request.CreateMultiRuleRequest;
import com.iot.cloud.sdk.request.CustomUrlRequest;
import com.iot.cloud.sdk.request.GetMultiActionRuleListRequest;
import com.iot.cloud.sdk.request.ModifyMultiRuleNameRequest;
import com.iot.cloud.sdk.request.ModifyMultiRuleStatusRequest;
import com.iot.cloud.sdk.request.MultiM2MRuleRequest;
import com.iot.cloud.sdk.request.MultiRuleListRequest;
import com.iot.cloud.sdk.request.MultiRuleRecordListRequest;
import com.iot.cloud.sdk.bean.ChangeMultiM2MRuleStatus;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.MultiM2MAction;
import com.iot.cloud.sdk.bean.MultiM2MCond2Rule;
import com.iot.cloud.sdk.bean.MultiM2MCondition;
import com.iot.cloud.sdk.bean.MultiM2MDelayAction;
import com.iot.cloud.sdk.bean.MultiM2MRecord;
import com.iot.cloud.sdk.bean.MultiM2MRule;
import com.iot.cloud.sdk.bean.json.ChangeMultiM2MRuleCondoper;
import com.iot.cloud.sdk.bean.json.ChangeMultiM2MRuleStatusJson;
import com.iot.cloud.sdk.bean.json.CreateDelayActionData;
import com.iot.cloud.sdk.bean.json.CreateDelayActionJson;
import com.iot.cloud.sdk.bean.json.CreateMultiM2MActionJson;
import com.iot.cloud.sdk.bean.json.CreateMultiM2MCondJson;
import com.iot.cloud.sdk.bean.json.UpdateMM2MRuleNameReqJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.callback.ISDKCallback;
import com.iot.cloud.sdk.callback.base.Cancelable;
import com.iot.cloud.sdk.common.Urls;
import com.iot.cloud.sdk.json.RequestJson;
import com.iot.cloud.sdk.util.ParamValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * Whenever ParamValidator.checkParams returns true, a method returns null instead of a Cancelable,
 * so callers must handle a null return.
 */
public class MultiM2MRuleManagerImpl extends BaseApi implements MultiM2MManager {

    /**
     * isOnline is inherited state passed to every request(isOnline) call below, so a single
     * instance sends all its calls with the same flag.
     */
    public MultiM2MRuleManagerImpl(boolean isOnline) {
        super(isOnline);
    }


    @Override
    public Cancelable getRuleList(ICallback<List<MultiM2MRule>> cb) {
        if (cb == null) return null;  //非法参数

        // requireUser() runs synchronously here before any request object exists, so whatever it
        // does when called happens on the caller's thread.
        String postJson = RequestJson.create().putDataUser(requireUser()).toString();

        MultiRuleListRequest listRequest = new MultiRuleListRequest(postJson, cb);
        listRequest.request(isOnline);
        return listRequest;
    }

    @Override
    public Cancelable getRuleList( List<Integer> ruleIds, ICallback<List<MultiM2MRule>> cb) {
        if (ParamValidator.checkParams(cb, ruleIds)) return null;  //非法参数

        String postJson = RequestJson.create().putDataUser(requireUser())
                .putData("ruleIds", ruleIds)
                .toString();

        MultiM2MRuleRequest ruleRequest = new MultiM2MRuleRequest(postJson, cb);
        ruleRequest.request(isOnline);
        return ruleRequest;
    }

    @Override
    public Cancelable getAction2RuleList(MultiM2MRule rule, ICallback<List<MultiM2MCond2Rule>> cb) {
        if (cb == null) return null; //非法参数

        String postJson = RequestJson.create().putDataUser(requireUser()).toString();

        GetMultiActionRuleListRequest request = new GetMultiActionRuleListRequest(postJson, rule, cb);
        request.request(isOnline);
        return request;
    }

    @Override
    public Cancelable createRule(final MultiM2MRule rule, ICallback<MultiM2MRule> cb) {
        if (ParamValidator.checkParams(cb, rule)) return null;  //非法参数

        String postJson = RequestJson.create().putDataUser(requireUser())
                .putData("ruleName", rule.ruleName)
                .putData("ruleType", rule.ruleType)
                .putData("condoper", rule.condoper)
                .toString();

        CreateMultiRuleRequest ruleRequest = new CreateMultiRuleRequest(rule, postJson, cb);
        ruleRequest.request(isOnline);
        return ruleRequest;
    }

    @Override
    public Cancelable updateRuleName(final MultiM2MRule rule, final String name, final ISDKCallback cb) {
        if (ParamValidator.checkParams(cb, rule, name)) return null; //非法参数

        // The "rule" value is an array even for one rename: rule id 7 and name "Kitchen" become
        // one UpdateMM2MRuleNameReqJson with id 7 and name "Kitchen" in an array of length 1.
        UpdateMM2MRuleNameReqJson[] json_rule = new UpdateMM2MRuleNameReqJson[1];
        UpdateMM2MRuleNameReqJson ruleReqJson = new UpdateMM2MRuleNameReqJson();
        ruleReqJson.id = rule.ruleId;
        ruleReqJson.name = name;
        json_rule[0] = ruleReqJson;

        String postJson = RequestJson.create().putDataUser(requireUser()).putData("rule", json_rule).toString();

        ModifyMultiRuleNameRequest nameRequest = new ModifyMultiRuleNameRequest(postJson, new ICallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                // The local name changes only once the server accepts it, so on error the bean
                // keeps its old name.
                rule.ruleName = name;
                cb.onSuccess();
            }

            @Override
            public void onError(ErrorMessage error) {
                cb.onError(error);
            }
        });
        nameRequest.request(isOnline);
        return nameRequest;
    }

    @Override
    public Cancelable changeRuleStatus(final ChangeMultiM2MRuleStatus changeStatus, final ISDKCallback cb) {
        if (ParamValidator.checkParams(cb, changeStatus)) return null;

        List<ChangeMultiM2MRuleStatusJson> statusList = new ArrayList<>();
        // changeStatus.rule is read without its own check, so changeStatus must carry a rule; the
        // single entry is sent in a list under "rule", the same key a rename uses.
        ChangeMultiM2MRuleStatusJson status = new ChangeMultiM2MRuleStatusJson(changeStatus.rule.ruleId, changeStatus.status);
        statusList.add(status);

        String postJson = RequestJson.create().putDataUser(requireUser()).putData("rule", statusList).toString();

        ModifyMultiRuleStatusRequest statusRequest = new ModifyMultiRuleStatusRequest(postJson, new ICallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                // Copies the requested status into the rule only on success, so a failed call
                // leaves the local status as it was.
                changeStatus.rule.status = changeStatus.status;
                cb.onSuccess();
            }

            @Override
            public void onError(ErrorMessage error) {
                cb.onError(error);
            }
        });
        statusRequest.request(isOnline);
        return statusRequest;
    }

    @Override
    public Cancelable changeRuleConditionOperator(final MultiM2MRule rule, final int operator, final ISDKCallback cb) {
        if (ParamValidator.checkParams(cb, rule, operator)) return null;

        ChangeMultiM2MRuleCondoper[] condoper = new ChangeMultiM2MRuleCondoper[1];
        condoper[0] = new ChangeMultiM2MRuleCondoper(rule.ruleId, operator);
        String postJson = RequestJson.create().putDataUser(requireUser()).putData("rule", condoper).toString();

        String url = Urls.getUrlPrefix() + "/m2m/v1/modify/multi/rule/cond/relation";
        CustomUrlRequest conditionRequest = new CustomUrlRequest(postJson, url, new ISDKCallback() {
            @Override
            public void onSuccess() {
                rule.condoper = operator;
                cb.onSuccess();
            }

            @Override
            public void onError(ErrorMessage error) {
                cb.onError(error);
            }
        });
        conditionRequest.request(isOnline);
        return conditionRequest;
    }

    @Override
    public Cancelable deleteRule(int ruleId, ISDKCallback cb) {
        if (ParamValidator.checkParams(cb, ruleId)) return null;
        List<Integer> ids = new ArrayList<>();
        ids.add(ruleId);

        return deleteRulesByIds(ids, cb);
    }

    @Deprecated
    private Cancelable deleteRulesByIds(List<Integer> ids, ISDKCallback cb) {
        if (ParamValidator.checkParams(cb, ids)) return null;

        String postJson = RequestJson.create().putDataUser(requireUser()).putData("ids", ids).toString();

        String url = Urls.getUrlPrefix() + "/m2m/v1/del/multi/rule";
        CustomUrlRequest deleteRequest = new CustomUrlRequest(postJson, url, cb);
        deleteRequest.request(isOnline);
        return deleteRequest;
    }

    @Override
    public Cancelable createCondition(final MultiM2MRule rule, final MultiM2MCondition condition, final ISDKCallback cb) {
        if (ParamValidator.checkParams(cb, rule, condition)) return null;

        RequestJson requestJson = RequestJson.create()
                .putDataUser(requireUser())
                .putData("ruleId", rule.ruleId)
                .putData("condName", condition.condName);
        if (condition.condType == 1) {
            requestJson.putData("productId", condition.productId);
            requestJson.putData("iotId", condition.iotId);
            requestJson.putData("condition", condition.condInfo);
            requestJson.putData("dpname", condition.dpName);
        }
        else {
            requestJson.putData("cronZone", condition.cronZone);
            requestJson.putData("cronTime", condition.cronTime);
            requestJson.putData("cronCircle", condition.cronCircle);
        }

        String postJson = requestJson.toString();

        // The untyped result is cast to CreateMultiM2MCondJson; a null result still ends in
        // cb.onSuccess, leaving condId unchanged.
        AddMultiRuleConditionRequest conditionRequest = new AddMultiRuleConditionRequest(postJson, new ICallback() {
            @Override
            public void onSuccess(Object o) {
                onCreateConditionResult((CreateMultiM2MCondJson) o);
            }

            private void onCreateConditionResult(CreateMultiM2MCondJson result) {
                if (result != null) {
                    // The condId stored here is what updateCondition and deleteCondition later
                    // send to address this condition.
                    condition.condId = result.condId;
                }
                //返回前对condition需要设置serverId
                cb.onSuccess();
            }

            @Override
            public void onError(ErrorMessage error) {
                cb.onError(error);
            }
        });
        conditionRequest.request(isOnline);
        return conditionRequest;
    }

    @Override
    public Cancelable updateCondition(final MultiM2MRule rule, final MultiM2MCondition condition, ISDKCallback cb) {
        if (ParamValidator.checkParams(cb, rule, condition)) return null;

        RequestJson requestJson = RequestJson.create()
                .putDataUser(requireUser())
                .putData("ruleId", rule.ruleId)
                .putData("condId", condition.condId)
                .putData("condName", condition.condName);

        if (condition.condType == 1) {
            requestJson.putData("productId", condition.productId);
            requestJson.putData("iotId", condition.iotId);
            requestJson.putData("condition", condition.condInfo);
            requestJson.putData("dpname", condition.dpName);
        }
        else {
            requestJson.putData("cronZone", condition.cronZone);
            requestJson.putData("cronTime", condition.cronTime);
            requestJson.putData("cronCircle", condition.cronCircle);
        }
        String postJson = requestJson.toString();

        String url = Urls.getUrlPrefix() + "/m2m/v1/modify/multi/rule/condition";
        CustomUrlRequest updateRequest = new CustomUrlRequest(postJson, url, cb);
        updateRequest.request(isOnline);
        return updateRequest;
    }

    @Override
    public Cancelable deleteCondition(MultiM2MRule rule, MultiM2MCondition condition, ISDKCallback cb) {
        if (ParamValidator.checkParams(cb, rule, condition)) return null;

        String postJson = RequestJson.create().putDataUser(requireUser())
                .putData("ruleId", rule.ruleId)
                .putData("condId", condition.condId)
                .toString();

        String url = Urls.getUrlPrefix() + "/m2m/v1/del/multi/rule/condition";
        CustomUrlRequest updateRequest = new CustomUrlRequest(postJson, url, cb);
        updateRequest.request(isOnline);
        return updateRequest;
    }

    @Override
    public Cancelable createAction(final MultiM2MRule rule, final MultiM2MAction action, final ISDKCallback cb) {
        if (ParamValidator.checkParams(cb, rule, action)) return null;

        RequestJson requestJson = RequestJson.create()
                .putDataUser(requireUser())
                .putData("ruleId", rule.ruleId)
                .putData("actionName", action.actionName)
                .putData("actionType", action.actionType);
        if (action.actionType == 4) {
            requestJson.putData("action", action.actionInfo);
        }
        else if (action.actionType == 8) {
            requestJson.putData("productId", action.productId);
            requestJson.putData("iotId", action.actionAccount);
            requestJson.putData("action", action.actionInfo);
            requestJson.putData("dpname", action.dpName);
        }
        String postJson = requestJson.toString();

        // As with conditions, a null result reaches cb.onSuccess without setting actionId, so
        // success alone does not guarantee the id was filled.
        AddMultiRuleActionRequest actionRequest = new AddMultiRuleActionRequest(postJson, new ICallback() {
            @Override
            public void onSuccess(Object o) {
                onCreateActionResult((CreateMultiM2MActionJson) o);
            }

            private void onCreateActionResult(CreateMultiM2MActionJson result) {
                if (result != null) {
                    action.actionId = result.actionId;
                }
                //返回前对action需要设置serverId
                cb.onSuccess();
            }

            @Override
            public void onError(ErrorMessage error) {
                cb.onError(error);
            }
        });
        actionRequest.request(isOnline);
        return actionRequest;
    }

    @Override
    public Cancelable updateAction(MultiM2MRule rule, MultiM2MAction action, ISDKCallback cb) {
        if (ParamValidator.checkParams(cb, rule, action)) return null;

        RequestJson requestJson = RequestJson.create().putDataUser(requireUser())
                .putData("ruleId", rule.ruleId)
                .putData("actionId", action.actionId)
                .putData("actionName", action.actionName)
                .putData("actionType", action.actionType);
        if (action.actionType == 4) {
            requestJson.putData("action", action.actionInfo);
        }
        else if (action.actionType == 8) {
            requestJson.putData("productId", action.productId);
            requestJson.putData("iotId", action.actionAccount);
            requestJson.putData("action", action.actionInfo);
            requestJson.putData("dpname", action.dpName);
        }
        String postJson = requestJson.toString();

        String url = Urls.getUrlPrefix() + "/m2m/v1/modify/multi/rule/action";
        CustomUrlRequest updateRequest = new CustomUrlRequest(postJson, url, cb);
        updateRequest.request(isOnline);
        return updateRequest;
    }

    @Override
    public Cancelable deleteAction(MultiM2MRule rule, MultiM2MAction action, ISDKCallback cb) {
        if (ParamValidator.checkParams(cb, rule, action)) return null;

        String postJson = RequestJson.create().putDataUser(requireUser())
                .putData("ruleId", rule.ruleId)
                .putData("actionId", action.actionId)
                .toString();

        String url = Urls.getUrlPrefix() + "/m2m/v1/del/multi/rule/action";
        CustomUrlRequest updateRequest = new CustomUrlRequest(postJson, url, cb);
        updateRequest.request(isOnline);
        return updateRequest;
    }

    @Override
    public Cancelable createDelayAction(final MultiM2MRule rule, final MultiM2MDelayAction action, final ISDKCallback cb) {
        if (ParamValidator.checkParams(cb, rule, action)) return null;

        CreateDelayActionData data = new CreateDelayActionData(action);
        String postJson = RequestJson.create().putDataUser(requireUser())
                .putData("ruleId", rule.ruleId)
                .putData("cronZone", action.cronZone)
                .putData("cronTime", action.cronTime)
                .putData("triggerList", data.triggerList)
                .putData("ruleList", data.ruleList)
                .toString();

        // The returned actionId lands in the delay action bean and is the id updateDelayAction and
        // deleteDelayAction send later.
        AddDelayActionRequest actionRequest = new AddDelayActionRequest(postJson, new ICallback() {
            @Override
            public void onSuccess(Object o) {
                onCreateDelayResult((CreateDelayActionJson) o);
            }

            private void onCreateDelayResult(CreateDelayActionJson result) {
                if (result != null) {
                    action.actionId = result.actionId;
                }
                //返回前对action需要设置serverId
                cb.onSuccess();
            }

            @Override
            public void onError(ErrorMessage error) {
                cb.onError(error);
            }
        });
        actionRequest.request(isOnline);
        return actionRequest;
    }

    @Override
    public Cancelable updateDelayAction(MultiM2MRule rule, MultiM2MDelayAction action, ISDKCallback cb) {
        if (ParamValidator.checkParams(cb, rule, action)) return null;

        CreateDelayActionData data = new CreateDelayActionData(action);
        String postJson = RequestJson.createWithDataUser(requireUser())
                .putData("ruleId", rule.ruleId)
                .putData("actionId", action.actionId)
                .putData("cronZone", action.cronZone)
                .putData("cronTime", action.cronTime)
                .putData("triggerList", data.triggerList)
                .putData("ruleList", data.ruleList)
                .toString();

        String url = Urls.getUrlPrefix() + "/m2m/v1/modify/multi/rule/delay/action";
        CustomUrlRequest updateRequest = new CustomUrlRequest(postJson, url, cb);
        updateRequest.request(isOnline);
        return updateRequest;
    }

    @Override
    public Cancelable deleteDelayAction(MultiM2MRule rule, MultiM2MDelayAction action, ISDKCallback cb) {
        if (ParamValidator.checkParams(cb, rule, action)) return null;

        String postJson = RequestJson.createWithDataUser(requireUser())
                .putData("ruleId", rule.ruleId)
                .putData("actionId", action.actionId)
                .toString();

        String url = Urls.getUrlPrefix() + "/m2m/v1/del/multi/rule/delay/action";
        CustomUrlRequest updateRequest = new CustomUrlRequest(postJson, url, cb);
        updateRequest.request(isOnline);
        return updateRequest;
    }

    @Override
    public Cancelable executeManualRule(MultiM2MRule rule, ISDKCallback cb) {
        if (ParamValidator.checkParams(cb, rule)) {
           return null;
        }
        String postJson = RequestJson.createWithDataUser(requireUser())
                .putData("ruleId", rule.ruleId)
                .toString();

        String url = Urls.getUrlPrefix() + "/m2m/v1/load/multi/manual/rule";
        CustomUrlRequest updateRequest = new CustomUrlRequest(postJson, url, cb);
        updateRequest.request(isOnline);
        return updateRequest;
    }

    @Override
    public Cancelable getRuleRecordList(int recordCount, ICallback<List<MultiM2MRecord>> cb) {
        if (ParamValidator.checkParams(cb, cb)) {
            return null;
        }
        String postJson = RequestJson.create().putDataUser(requireUser()).putData("count", recordCount).
                toString();
        MultiRuleRecordListRequest listRequest = new MultiRuleRecordListRequest(postJson, cb);
        listRequest.request(isOnline);
        return listRequest;
    }
}

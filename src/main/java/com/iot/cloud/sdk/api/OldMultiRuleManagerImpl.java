/*
 * Sends the older linkage-rule operations to the cloud: listing, adding, deleting and modifying
 * rules, their conditions and their actions, changing rule status, and reading execution records.
 * Every method follows one pattern. It validates the callback and arguments, builds a RequestJson
 * that holds the current user and at most one payload key, and hands its string form to a request
 * object. It then starts that request with the inherited enabled flag and returns it as a
 * Cancelable. Write operations wrap the caller's ISDKCallback so that the reply body is dropped
 * and only success or the ErrorMessage is reported, while the two record queries give the caller's
 * callback to the request unchanged.
 */
package com.iot.cloud.sdk.api;

import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.OldMultiAction;
import com.iot.cloud.sdk.bean.OldMultiCondition;
import com.iot.cloud.sdk.bean.OldMultiRecord;
import com.iot.cloud.sdk.bean.OldMultiRecordInfo;
import com.iot.cloud.sdk.bean.OldMultiRule;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.callback.ISDKCallback;
import com.iot.cloud.sdk.callback.base.Cancelable;
import com.iot.cloud.sdk.json.RequestJson;
import com.iot.cloud.sdk.request.AddM2MRuleConditionRequest;
import com.iot.cloud.sdk.request.AddMultiRuleActionRequest2;
import com.iot.cloud.sdk.request.AddMultiRuleRequest;
import com.iot.cloud.sdk.request.AllRecordListRequest;
import com.iot.cloud.sdk.request.ChangeMultiRuleStatusRequest;
import com.iot.cloud.sdk.request.DeleteMultiRuleActionRequest;
import com.iot.cloud.sdk.request.DeleteMultiRuleConditionRequest;
import com.iot.cloud.sdk.request.DeleteMultiRuleRequest;
import com.iot.cloud.sdk.request.GetMultiActionListRequest;
import com.iot.cloud.sdk.request.GetMultiConditionListRequest;
import com.iot.cloud.sdk.request.GetMultiRuleListRequest;
import com.iot.cloud.sdk.request.ModifyMultiRuleActionRequest;
import com.iot.cloud.sdk.request.ModifyMultiRuleConditionRequest;
import com.iot.cloud.sdk.request.ModifyMultiRuleRequest;
import com.iot.cloud.sdk.request.MultiRuleInfoRequest;
import com.iot.cloud.sdk.util.ParamValidator;

import java.util.List;

/**
 * 旧版联动规则接口实现类
 */
public class OldMultiRuleManagerImpl extends BaseApi implements OldMultiRuleManager {

    /**
     * The flag is kept by BaseApi and read back as enabled by every method when it starts a
     * request, so all requests made through one instance use the same setting.
     */
    public OldMultiRuleManagerImpl(boolean enabled) {
        super(enabled);
    }

    /**
     * 获取旧版规则列表的接口
     */
    @Override
    public Cancelable getAllRules(final ICallback<List<OldMultiRule>> callback) {
        // With no callback there is nowhere to deliver the list, so no request is built and null
        // is returned in place of a Cancelable; callers must allow for a null return.
        if (callback == null) {
            return null;
        }
        RequestJson json = RequestJson.create();
        // requireUser() runs before any request object exists, so whatever it does when it cannot
        // supply a user happens before anything is sent.
        json.putDataUser(requireUser());
        // The request receives the serialized JSON string rather than the builder, so the body is
        // fixed at this point.
        GetMultiRuleListRequest request = new GetMultiRuleListRequest(json.toString(),
                new ICallback<List<OldMultiRule>>() {

                    @Override
                    public void onError(ErrorMessage errorMessage) {
                        callback.onError(errorMessage);
                    }

                    @Override
                    public void onSuccess(List<OldMultiRule> data) {
                        handleRules(data);
                    }

                    // Both branches forward data unchanged, so a null rule list reaches the caller
                    // as null; RoomManagerImpl.getRoomList, by contrast, turns null into an empty
                    // list.
                    private void handleRules(List<OldMultiRule> data) {
                        if (null != data) {
                            callback.onSuccess(data);
                        } else {
                            callback.onSuccess(null);
                        }
                    }
                });
        // The request is started and then returned, so the caller holds a Cancelable for the same
        // request object that is already running.
        request.request(enabled);
        return request;
    }


    /**
     * 获取旧版条件列表的接口
     */
    @Override
    public Cancelable getAllConditions(final ICallback<List<OldMultiCondition>> callback) {
        if (callback == null) {
            return null;
        }
        RequestJson json = RequestJson.create();
        json.putDataUser(requireUser());
        GetMultiConditionListRequest request = new GetMultiConditionListRequest(json.toString(),
                new ICallback<List<OldMultiCondition>>() {

                    @Override
                    public void onError(ErrorMessage errorMessage) {
                        callback.onError(errorMessage);
                    }

                    @Override
                    public void onSuccess(List<OldMultiCondition> data) {
                        handleConditions(data);
                    }

                    // Same pass-through as for rules: a null condition list reaches the caller as
                    // null, so callers must check for it.
                    private void handleConditions(List<OldMultiCondition> data) {
                        if (null != data) {
                            callback.onSuccess(data);
                        } else {
                            callback.onSuccess(null);

                        }
                    }
                });
        request.request(enabled);
        return request;
    }


    /**
     * 获取旧版动作列表的接口
     */
    @Override
    public Cancelable getAllActions(final ICallback<List<OldMultiAction>> callback) {
        if (callback == null) {
            return null;
        }
        RequestJson json = RequestJson.create();
        json.putDataUser(requireUser());
        GetMultiActionListRequest request = new GetMultiActionListRequest(json.toString(),
                new ICallback<List<OldMultiAction>>() {
                    @Override
                    public void onError(ErrorMessage errorMessage) {
                        callback.onError(errorMessage);
                    }

                    @Override
                    public void onSuccess(List<OldMultiAction> data) {
                        handleActions(data);
                    }

                    // Actions follow the same rule: a null list is delivered as null, not as an
                    // empty list.
                    private void handleActions(List<OldMultiAction> data) {
                        if (null != data) {
                            callback.onSuccess(data);
                        } else {
                            callback.onSuccess(null);
                        }
                    }
                });
        request.request(enabled);
        return request;
    }


    /**
     * 添加规则接口
     */
    @Override
    public Cancelable addRule(List<OldMultiRule> rule, final ISDKCallback callback) {
        // checkParams receives the callback and the rule list; when it returns true the method
        // sends nothing and returns null.
        if (ParamValidator.checkParams(callback, rule)) {
            return null;
        }
        RequestJson json = RequestJson.create();
        // The whole list is sent under the single key "rule", so any number of rules goes out in
        // one request body rather than one request per rule.
        json.putDataUser(requireUser()).putData("rule", rule);
        // The reply object is ignored because ISDKCallback.onSuccess takes no argument; the caller
        // learns only success or the ErrorMessage.
        AddMultiRuleRequest request = new AddMultiRuleRequest(json.toString(), new ICallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
        request.request(enabled);
        return request;
    }

    /**
     * 删除规则接口
     */
    @Override
    public Cancelable deleteRule(List<Integer> ids, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, ids)) {
            return null;
        }
        RequestJson json = RequestJson.create();
        // The ids go under "ids", the same key used by deleteConditions, deleteActions and
        // getRecordDetails; the request class is the only part of these calls that differs.
        json.putDataUser(requireUser()).putData("ids", ids);
        DeleteMultiRuleRequest request = new DeleteMultiRuleRequest(json.toString(),
                new ICallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(ErrorMessage errorMessage) {
                        callback.onError(errorMessage);
                    }
                });
        request.request(enabled);
        return request;
    }

    /**
     * 修改规则接口
     */
    @Override
    public Cancelable modifyRule(List<OldMultiRule> rule, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, rule)) {
            return null;
        }
        RequestJson json = RequestJson.create();
        // The body has the same shape and "rule" key as addRule; only ModifyMultiRuleRequest
        // differs, so the two calls can be told apart only by the request class.
        json.putDataUser(requireUser()).putData("rule", rule);
        ModifyMultiRuleRequest request = new ModifyMultiRuleRequest(json.toString(),
                new ICallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(ErrorMessage errorMessage) {
                        callback.onError(errorMessage);
                    }
                });
        request.request(enabled);
        return request;
    }

    /**
     * 修改规则状态
     */
    @Override
    public Cancelable modifyRuleStatus(List<OldMultiRule.Status> status, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, status)) {
            return null;
        }
        RequestJson json = RequestJson.create();
        // Status objects are sent under the key "rule", the same key addRule and modifyRule use
        // for full rules.
        json.putDataUser(requireUser()).putData("rule", status);
        ChangeMultiRuleStatusRequest request = new ChangeMultiRuleStatusRequest(json.toString(),
                new ICallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(ErrorMessage errorMessage) {
                        callback.onError(errorMessage);
                    }
                });
        request.request(enabled);
        return request;
    }

    /**
     * 添加条件
     */
    @Override
    public Cancelable addConditions(List<OldMultiCondition> conditions, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, conditions)) {
            return null;
        }
        RequestJson json = RequestJson.create();
        // The conditions are sent under the singular key "condition" even though the value is a
        // list.
        json.putDataUser(requireUser()).putData("condition", conditions);
        AddM2MRuleConditionRequest request = new AddM2MRuleConditionRequest(json.toString(), new ICallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
        request.request(enabled);
        return request;
    }


    /**
     * 删除条件
     */
    @Override
    public Cancelable deleteConditions(List<Integer> ids, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, ids)) {
            return null;
        }
        RequestJson json = RequestJson.create();
        // Unlike the add and modify calls, only ids are sent, under "ids", and
        // DeleteMultiRuleConditionRequest decides that they name conditions.
        json.putDataUser(requireUser()).putData("ids", ids);
        DeleteMultiRuleConditionRequest request = new DeleteMultiRuleConditionRequest(json.toString(),
                new ICallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(ErrorMessage errorMessage) {
                        callback.onError(errorMessage);
                    }
                });
        request.request(enabled);
        return request;
    }


    /**
     * 修改条件
     */
    @Override
    public Cancelable modifyConditions(List<OldMultiCondition> conditions, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, conditions)) {
            return null;
        }
        RequestJson json = RequestJson.create();
        // The body uses the same "condition" key and shape as addConditions; only the request
        // class marks this as a modification.
        json.putDataUser(requireUser()).putData("condition", conditions);
        ModifyMultiRuleConditionRequest request = new ModifyMultiRuleConditionRequest(json.toString(),
                new ICallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(ErrorMessage errorMessage) {
                        callback.onError(errorMessage);
                    }
                });
        request.request(enabled);
        return request;
    }


    /**
     * 新增动作
     */
    @Override
    public Cancelable addActions(List<OldMultiAction> actions, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, actions)) {
            return null;
        }
        RequestJson json = RequestJson.create();
        // Actions travel under the singular key "action", matching the key modifyActions uses.
        json.putDataUser(requireUser()).putData("action", actions);

        // This uses AddMultiRuleActionRequest2 with the same wrapper as the other write calls, so
        // any reply data is discarded.
        AddMultiRuleActionRequest2 request = new AddMultiRuleActionRequest2(json.toString(), new ICallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
        request.request(enabled);
        return request;
    }

    /**
     * 删除动作
     */
    @Override
    public Cancelable deleteActions(List<Integer> ids, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, ids)) {
            return null;
        }
        RequestJson json = RequestJson.create();
        // Only the ids go into the body; DeleteMultiRuleActionRequest is what ties them to
        // actions.
        json.putDataUser(requireUser()).putData("ids", ids);
        DeleteMultiRuleActionRequest request = new DeleteMultiRuleActionRequest(json.toString(), new ICallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
        request.request(enabled);
        return request;
    }


    /**
     * 修改动作
     */
    @Override
    public Cancelable modifyActions(List<OldMultiAction> actions, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, actions)) {
            return null;
        }
        RequestJson json = RequestJson.create();
        // The same "action" key and body shape as addActions, sent through
        // ModifyMultiRuleActionRequest.
        json.putDataUser(requireUser()).putData("action", actions);
        ModifyMultiRuleActionRequest request = new ModifyMultiRuleActionRequest(json.toString(),
                new ICallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(ErrorMessage errorMessage) {
                        callback.onError(errorMessage);
                    }
                });
        request.request(enabled);
        return request;
    }

    /**
     * 获取规则执行记录列表
     */
    @Override
    public Cancelable getRecordList(int count, final ICallback<List<OldMultiRecord>> callback) {
        // count is passed to checkParams with the callback, then sent as "count" exactly as given;
        // nothing here clamps or defaults it.
        if (ParamValidator.checkParams(callback, count)) {
            return null;
        }
        RequestJson json = RequestJson.create();
        json.putDataUser(requireUser()).putData("count", count);
        // The caller's callback is given directly to the request with no wrapper, so the caller
        // receives whatever AllRecordListRequest delivers, without the reply being dropped or
        // replaced.
        AllRecordListRequest request = new AllRecordListRequest(json.toString(), callback);
        request.request(enabled);
        return request;
    }

    /**
     * 获取规则执行记录详情
     */
    @Override
    public Cancelable getRecordDetails(List<Integer> id, final ICallback<OldMultiRecordInfo> callback) {
        // Only the callback is validated (it is also the one parameter checked). The id list is not
        // checked and is put under "ids" as given, whether null or empty.
        if (ParamValidator.checkParams(callback, callback)) {
            return null;
        }
        RequestJson json = RequestJson.create();
        json.putDataUser(requireUser()).putData("ids", id);
        // As with getRecordList, the caller's callback goes straight to MultiRuleInfoRequest, so
        // the record detail arrives exactly as that request delivers it.
        MultiRuleInfoRequest request = new MultiRuleInfoRequest(json.toString(), callback);
        request.request(enabled);
        return request;
    }
}

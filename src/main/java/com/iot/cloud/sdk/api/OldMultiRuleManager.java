package com.iot.cloud.sdk.api;

import com.iot.cloud.sdk.bean.OldMultiAction;
import com.iot.cloud.sdk.bean.OldMultiCondition;
import com.iot.cloud.sdk.bean.OldMultiRecord;
import com.iot.cloud.sdk.bean.OldMultiRecordInfo;
import com.iot.cloud.sdk.bean.OldMultiRule;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.callback.ISDKCallback;
import com.iot.cloud.sdk.callback.base.Cancelable;

import java.util.List;

/**
 * 旧版多重规则管理器
 */
public interface OldMultiRuleManager {
    /*====================================添加=========================================*/
    /**
     * 添加规则条件
     *
     * @param multiControls 规则条件实体集合
     * @param callback      回调对象
     */
    Cancelable addConditions(List<OldMultiCondition> multiControls, ISDKCallback callback);

    /**
     * 添加规则动作
     *
     * @param multiActs 规则动作实体集合
     * @param callback  回调对象
     */
    Cancelable addActions(List<OldMultiAction> multiActs, ISDKCallback callback);

    /**
     * 添加规则
     *
     * @param multiRules 规则实体集合
     * @param callback   回调对象
     */
    Cancelable addRule(List<OldMultiRule> multiRules, ISDKCallback callback);
    /*==================================添加=========================================*/


    /*==================================删除=========================================*/
    /**
     * 删除规则条件
     *
     * @param ids      规则条件id集合
     * @param callback 回调对象
     */
    Cancelable deleteConditions(List<Integer> ids, ISDKCallback callback);

    /**
     * 删除规则动作
     *
     * @param ids      规则动作id集合
     * @param callback 回调对象
     */
    Cancelable deleteActions(List<Integer> ids, ISDKCallback callback);

    /**
     * 删除规则
     *
     * @param ids      规则id集合
     * @param callback 回调对象
     */
    Cancelable deleteRule(List<Integer> ids, ISDKCallback callback);
    /*==================================删除=========================================*/

    /*==================================查询=========================================*/
    /**
     * 查询所有条件
     *
     * @param callback 回调对象
     */
    Cancelable getAllConditions(ICallback<List<OldMultiCondition>> callback);

    /**
     * 查询所有动作
     *
     * @param callback 回调对象
     */
    Cancelable getAllActions(ICallback<List<OldMultiAction>> callback);

    /**
     * 查询所有规则
     *
     * @param callback 回调对象
     */
    Cancelable getAllRules(ICallback<List<OldMultiRule>> callback);
    /*==================================查询=========================================*/

    /**
     * 修改规则条件
     *
     * @param multiControls 规则条件实体集合
     * @param callback      回调对象
     */
    Cancelable modifyConditions(List<OldMultiCondition> multiControls, ISDKCallback callback);

    /**
     * 修改规则动作
     *
     * @param multiActs 规则动作实体集合
     * @param callback  回调对象
     */
    Cancelable modifyActions(List<OldMultiAction> multiActs, ISDKCallback callback);

    /**
     * 修改规则
     *
     * @param multiRules 规则实体集合
     * @param callback   回调对象
     */
    Cancelable modifyRule(List<OldMultiRule> multiRules, ISDKCallback callback);

    /**
     * 修改规则状态
     *
     * @param statusList multi_status: 1 启用， 2 禁用， 3 删除
     * @param callback   回调对象
     */
    Cancelable modifyRuleStatus(List<OldMultiRule.Status> statusList, ISDKCallback callback);

    /**
     * 查询log列表
     *
     * @param logType:8:多重规则,其它值不允许
     * @param callback        回调对象
     */
    Cancelable getRecordList(int logType, ICallback<List<OldMultiRecord>> callback);


    /**
     * 查询某条log记录(多重规则)
     *
     * @param log_id:log的主键id
     * @param callback     回调对象
     */
    Cancelable getRecordDetails(List<Integer> log_id, ICallback<OldMultiRecordInfo> callback);
}

/*
 * Lists the multi-rule action rules related to a given rule and removes that rule itself from the
 * result. The rule passed in is kept for parseNetworkResponse, which, after the base class parses
 * the list, drops the first entry whose ruleId equals the rule's ruleId. The adapter callback then
 * hands the list to the caller, substituting a new empty list when the parsed data is null. Errors
 * pass straight through.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.MultiM2MCond2Rule;
import com.iot.cloud.sdk.bean.MultiM2MRule;
import com.iot.cloud.sdk.bean.json.MultiM2MCond2RuleListJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

import java.util.ArrayList;
import java.util.List;

public class GetMultiActionRuleListRequest extends ApiRequest<MultiM2MCond2RuleListJson> {

    /**
     * Only its ruleId is read, and only to find the entry to drop from the response.
     */
    private final MultiM2MRule rule;

    public GetMultiActionRuleListRequest(String aToken, MultiM2MRule rule,
            final ICallback<List<MultiM2MCond2Rule>> callback) {
        // The adapter can go to super directly since it captures only the callback parameter; rule
        // is stored after the super call.
        super(aToken, new ICallback<MultiM2MCond2RuleListJson>() {

            @Override
            public void onSuccess(MultiM2MCond2RuleListJson result) {
                onRulesLoaded(result);

            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onError(error);
            }

            public void onRulesLoaded(MultiM2MCond2RuleListJson result) {
                // Only the wrapper is checked, so result.list itself may still reach the caller as
                // null.
                if (result != null) {
                    callback.onSuccess(result.list);
                } else {
                    callback.onSuccess(new ArrayList<MultiM2MCond2Rule>());
                }
            }
        });
        this.rule = rule;
    }

    @Override
    protected Class<MultiM2MCond2RuleListJson> getClassType() {
        return MultiM2MCond2RuleListJson.class;
    }

    @Override
    protected Response<ResultJson<MultiM2MCond2RuleListJson>> parseNetworkResponse(NetworkResponse response) {
        Response<ResultJson<MultiM2MCond2RuleListJson>> result = super.parseNetworkResponse(response);

        MultiM2MCond2RuleListJson list = getResponseData(result);
        // Missing or empty data is returned untouched, with nothing to remove.
        if (list == null || list.list == null || list.list.size() <= 0) {
            return result;
        }

        // 从结果中移除当前规则本身
        MultiM2MCond2Rule toBeRemoved = null;
        // Null entries are skipped, and the loop stops at the first match, so a later entry with
        // the same ruleId stays in the list.
        for (MultiM2MCond2Rule cRule : list.list) {
            if (cRule == null) {
                continue;
            }
            if (cRule.ruleId == rule.ruleId) {
                toBeRemoved = cRule;
                break;
            }
        }

        // The list is edited in place inside the parsed response that is returned.
        if (toBeRemoved != null) {
            list.list.remove(toBeRemoved);
        }
        return result;
    }

    @Override
    protected String getConfigUrl() {
        return "/m2m/v1/get/multi/action/rule/list";
    }
}

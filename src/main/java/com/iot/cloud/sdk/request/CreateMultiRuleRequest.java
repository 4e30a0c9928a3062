/*
 * Issues the "/m2m/v1/create/multi/rule" request and adapts its reply for a caller that works with
 * MultiM2MRule. An inner callback receives the parsed CreateMultiM2MRuleJson, copies its ruleId
 * into the rule object the caller passed in, and reports that same object.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.MultiM2MRule;
import com.iot.cloud.sdk.bean.json.CreateMultiM2MRuleJson;
import com.iot.cloud.sdk.callback.ICallback;

/**
 * 创建多级联动请求。
 * <p>
 * 返回主键 {@code ruleId}
 *
 */
public class CreateMultiRuleRequest extends ApiRequest<CreateMultiM2MRuleJson> {
    public CreateMultiRuleRequest(final MultiM2MRule rule, String tag, final ICallback<MultiM2MRule> callback) {
        super(tag, new ICallback<CreateMultiM2MRuleJson>() {
            @Override
            public void onSuccess(CreateMultiM2MRuleJson response) {
                onRuleCreated(response);
            }

            protected void onRuleCreated(CreateMultiM2MRuleJson json) {
                // A null reply is still reported as success, but with null in place of the rule,
                // and the rule keeps its previous ruleId.
                if (json != null) {
                    rule.ruleId = json.ruleId;
                    callback.onSuccess(rule);
                } else {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onError(error);
            }
        });
    }

    @Override
    protected String getConfigUrl() {
        return "/m2m/v1/create/multi/rule";
    }

    @Override
    protected Class<CreateMultiM2MRuleJson> getClassType() {
        return CreateMultiM2MRuleJson.class;
    }
}

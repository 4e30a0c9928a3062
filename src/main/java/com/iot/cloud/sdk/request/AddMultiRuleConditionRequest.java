/*
 * Points ApiRequest at "/m2m/v1/add/multi/rule/condition" and names CreateMultiM2MCondJson as the
 * type the response data is parsed into. The caller's callback therefore receives that object
 * directly, with no wrapping.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.json.CreateMultiM2MCondJson;
import com.iot.cloud.sdk.callback.ICallback;

/**
 * 添加多级联动条件请求。
 */
public class AddMultiRuleConditionRequest extends ApiRequest<CreateMultiM2MCondJson> {
    public AddMultiRuleConditionRequest(String tag, ICallback<CreateMultiM2MCondJson> callback) {
        super(tag, callback);
    }

    @Override
    protected String getConfigUrl() {
        return "/m2m/v1/add/multi/rule/condition";
    }

    @Override
    protected Class<CreateMultiM2MCondJson> getClassType() {
        return CreateMultiM2MCondJson.class;
    }
}

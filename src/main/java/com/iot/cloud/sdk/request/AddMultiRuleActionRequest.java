/*
 * Points ApiRequest at "/m2m/v1/add/multi/rule/action" and names CreateMultiM2MActionJson as the
 * type the response data is parsed into. The caller's callback therefore receives that object
 * directly, with no wrapping.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.json.CreateMultiM2MActionJson;
import com.iot.cloud.sdk.callback.ICallback;

/**
 * 添加多级联动动作请求。
 */
public class AddMultiRuleActionRequest extends ApiRequest<CreateMultiM2MActionJson> {
    public AddMultiRuleActionRequest(String tag, ICallback<CreateMultiM2MActionJson> callback) {
        super(tag, callback);
    }

    @Override
    protected String getConfigUrl() {
        return "/m2m/v1/add/multi/rule/action";
    }

    @Override
    protected Class<CreateMultiM2MActionJson> getClassType() {
        return CreateMultiM2MActionJson.class;
    }
}

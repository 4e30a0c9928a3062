/*
 * Binds the add-multi-rule-action endpoint to an ApiRequest whose response data is left untyped as
 * Object; the token and callback pass straight to the base class.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.callback.ICallback;

public class AddMultiRuleActionRequest2 extends ApiRequest<Object> {

    public AddMultiRuleActionRequest2(String aToken, ICallback<Object> callback) {
        super(aToken, callback);
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }

    @Override
    protected String getConfigUrl() {
        return "/m2m/v1/add/multi/rule/action";
    }
}

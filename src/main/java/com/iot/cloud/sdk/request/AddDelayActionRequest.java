/*
 * Sends the request to "/m2m/v1/add/multi/rule/delay/action" through ApiRequest and has the
 * response data parsed into a CreateDelayActionJson. The caller's callback receives that object as
 * is, and the tag goes straight to the base class.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.json.CreateDelayActionJson;
import com.iot.cloud.sdk.callback.ICallback;

public class AddDelayActionRequest extends ApiRequest<CreateDelayActionJson> {
    public AddDelayActionRequest(String tag, ICallback<CreateDelayActionJson> callback) {
        super(tag, callback);
    }

    @Override
    protected String getConfigUrl() {
        return "/m2m/v1/add/multi/rule/delay/action";
    }

    @Override
    protected Class<CreateDelayActionJson> getClassType() {
        return CreateDelayActionJson.class;
    }
}

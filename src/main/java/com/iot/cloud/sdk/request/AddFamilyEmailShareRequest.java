/*
 * Posts the caller's JSON parameters through ApiRequest to the "/share/v1/family/email/add" path
 * and parses the reply body as AddFamilyShareJson. That result reaches the supplied callback
 * without adaptation, as in the tel variant, which differs only in its path.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.json.AddFamilyShareJson;
import com.iot.cloud.sdk.callback.ICallback;

public class AddFamilyEmailShareRequest extends ApiRequest<AddFamilyShareJson> {

    public AddFamilyEmailShareRequest(String paramsJson, ICallback<AddFamilyShareJson> callback) {
        super(paramsJson, callback);
    }

    @Override
    protected Class<AddFamilyShareJson> getClassType() {
        return AddFamilyShareJson.class;
    }

    @Override
    protected String getConfigUrl() {
        return "/share/v1/family/email/add";
    }
}

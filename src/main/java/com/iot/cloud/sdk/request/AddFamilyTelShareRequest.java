/*
 * Posts the caller's JSON parameters through ApiRequest to the "/share/v1/family/tel/add" path and
 * parses the reply as AddFamilyShareJson. The result goes straight to the supplied callback,
 * matching the email variant except for the path.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.json.AddFamilyShareJson;
import com.iot.cloud.sdk.callback.ICallback;

public class AddFamilyTelShareRequest extends ApiRequest<AddFamilyShareJson> {

    public AddFamilyTelShareRequest(String paramsJson, ICallback<AddFamilyShareJson> callback) {
        super(paramsJson, callback);
    }

    @Override
    protected Class<AddFamilyShareJson> getClassType() {
        return AddFamilyShareJson.class;
    }

    @Override
    protected String getConfigUrl() {
        return "/share/v1/family/tel/add";
    }
}

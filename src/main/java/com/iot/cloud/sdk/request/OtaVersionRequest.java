/*
 * Targets "/device/ota" and has the response data parsed into an OTAVersionJson, which the
 * caller's callback receives directly; the tag goes to ApiRequest unchanged.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.json.OTAVersionJson;
import com.iot.cloud.sdk.callback.ICallback;

public class OtaVersionRequest extends ApiRequest<OTAVersionJson> {
    public OtaVersionRequest(String tag, ICallback<OTAVersionJson> callback) {
        super(tag, callback);
    }

    @Override
    protected String getConfigUrl() {
        return "/device/ota";
    }

    @Override
    protected Class<OTAVersionJson> getClassType() {
        return OTAVersionJson.class;
    }
}

/*
 * Binds the app update endpoint to an ApiRequest whose response data type is AppUpdateInfoJson,
 * the class getClassType reports to the base request; the token and callback pass through
 * unchanged.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.json.AppUpdateInfoJson;
import com.iot.cloud.sdk.callback.ICallback;

public class AppUpdateRequest extends ApiRequest<AppUpdateInfoJson> {

    public AppUpdateRequest(String aToken, ICallback<AppUpdateInfoJson> callback) {
        super(aToken, callback);
    }

    @Override
    protected Class<AppUpdateInfoJson> getClassType() {
        return AppUpdateInfoJson.class;
    }

    @Override
    protected String getConfigUrl() {
        return "/app/update";
    }
}

/*
 * Requests user info from the personuser info path and passes the parsed UserInfoJson to the
 * caller's callback unchanged.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.json.UserInfoJson;
import com.iot.cloud.sdk.callback.ICallback;

public class UserInfoRequest extends ApiRequest<UserInfoJson> {
	
	public UserInfoRequest(String key, ICallback<UserInfoJson> callback) {
        super(key, callback);
    }

    @Override
    protected String getConfigUrl() {
        return "/personuser/info";
    }

    @Override
    protected Class<UserInfoJson> getClassType() {
        // The base request uses UserInfoJson as the result's data type.
        return UserInfoJson.class;
    }
}

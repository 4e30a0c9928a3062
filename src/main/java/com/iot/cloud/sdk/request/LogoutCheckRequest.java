/*
 * Queries "/personuser/check/logout" and asks ApiRequest to parse the response data into a
 * UserLogoutJson. The caller's ICallback receives that object directly, and the tag is forwarded
 * to the base class unchanged.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.json.UserLogoutJson;
import com.iot.cloud.sdk.callback.ICallback;

/**
 * 登出检测.
 *
 * <p>
 *
 * 返回结果： {@link com.iot.cloud.sdk.bean.json.UserLogoutJson}
 */
public class LogoutCheckRequest extends ApiRequest<UserLogoutJson> {
    public LogoutCheckRequest(String tag, ICallback<UserLogoutJson> callback) {
        super(tag, callback);
    }

    @Override
    protected String getConfigUrl() {
        return "/personuser/check/logout";
    }

    @Override
    protected Class<UserLogoutJson> getClassType() {
        return UserLogoutJson.class;
    }
}

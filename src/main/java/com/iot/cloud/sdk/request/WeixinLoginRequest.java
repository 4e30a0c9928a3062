/*
 * Declares the WeChat third-party login request, keyed by an open id, which decodes its reply as a
 * User.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.User;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

public class WeixinLoginRequest extends ApiRequest<User> {

    public WeixinLoginRequest(String openId, ICallback<User> callback) {
        super(openId, callback);
    }

    @Override
    protected Class<User> getClassType() {
        return User.class;
    }

    @Override
    protected Response<ResultJson<User>> parseNetworkResponse(NetworkResponse response) {
        // The base class's parse result goes through onGetUser, and whatever that returns becomes
        // this method's result.
        return onGetUser(super.parseNetworkResponse(response));
    }

    @Override
    protected String getConfigUrl() {
        return "/third/wx/userlogin";
    }
}

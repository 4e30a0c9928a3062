/*
 * Posts to the login path and parses the body as a User. The parsed response then goes through the
 * inherited onGetUser hook before it is returned.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.User;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

public class LoginRequest extends ApiRequest<User> {

    public LoginRequest(String subKey, ICallback<User> callback) {
        super(subKey, callback);
    }

    @Override
    protected String getConfigUrl() {
        return "/personuser/login";
    }

    @Override
    protected Class<User> getClassType() {
        return User.class;
    }

    @Override
    protected Response<ResultJson<User>> parseNetworkResponse(NetworkResponse response) {
        // Whatever onGetUser returns replaces the parsed response and becomes the value handed
        // back from parsing.
        return onGetUser(super.parseNetworkResponse(response));
    }
}

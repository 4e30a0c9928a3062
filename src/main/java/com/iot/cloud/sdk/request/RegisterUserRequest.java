/*
 * Registers a user through "/personuser/register" and parses the reply as User. The user callback
 * is handed straight to ApiRequest.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.User;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

public class RegisterUserRequest extends ApiRequest<User> {

    public RegisterUserRequest(String paramsJson, ICallback<User> callback) {
        super(paramsJson, callback);
    }

    @Override
    protected Class<User> getClassType() {
        return User.class;
    }

    @Override
    protected Response<ResultJson<User>> parseNetworkResponse(NetworkResponse response) {
        // The parsed response is not returned directly; it is given to the inherited onGetUser,
        // and that method's return value becomes this method's result.
        Response<ResultJson<User>> result = super.parseNetworkResponse(response);
        return onGetUser(result);
    }

    @Override
    protected String getConfigUrl() {
        return "/personuser/register";
    }
}

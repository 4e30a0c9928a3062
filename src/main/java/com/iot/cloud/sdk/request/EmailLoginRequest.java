/*
 * Logs a user in by email. The response data is typed as User, and parseNetworkResponse passes the
 * parsed response to the base class's onGetUser before returning it. The adapter callback turns a
 * typed success into the argument-less success of the caller's ISDKCallback and forwards errors
 * unchanged.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.User;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.callback.ISDKCallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

/**
 * {@link User}
 * 
 */
public class EmailLoginRequest extends ApiRequest<User> {
    public EmailLoginRequest(String token, final ISDKCallback callback) {
        // The adapter can go directly to super here because it captures only the constructor
        // parameter, not any instance state.
        super(token, new ICallback<User>() {

            @Override
            public void onSuccess(User result) {

                onUserSuccess(result);
            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onError(error);
            }

            // The User is dropped at this point, so within this class only onGetUser ever sees it.
            public void onUserSuccess(User result) {
                callback.onSuccess();
            }
        });
    }

    @Override
    protected Class<User> getClassType() {
        return User.class;
    }

    @Override
    protected Response<ResultJson<User>> parseNetworkResponse(NetworkResponse response) {
        Response<ResultJson<User>> rsp = super.parseNetworkResponse(response);
        onGetUser(rsp);
        return rsp;
    }

    @Override
    protected String getConfigUrl() {
        return "/personuser/email/login";
    }
}

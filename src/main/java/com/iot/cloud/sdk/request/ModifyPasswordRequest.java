/*
 * Sends a password change and parses the reply as a User. When the reply is successful and carries
 * a user, that user is stored through the inherited onlySaveUser before parsing finishes.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.User;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

public class ModifyPasswordRequest extends ApiRequest<User> {

    public ModifyPasswordRequest(String subKey, ICallback<User> callback) {
        super(subKey, callback);
    }

    @Override
    protected String getConfigUrl() {
        return "/personuser/modifypw";
    }

    @Override
    protected Class<User> getClassType() {
        return User.class;
    }

    @Override
    protected Response<ResultJson<User>> parseNetworkResponse(NetworkResponse response) {
    	Response<ResultJson<User>> result = super.parseNetworkResponse(response);
        User user = getResponseData(result);
        // Both conditions must hold: a user in the body and a success flag on the response.
        // Otherwise nothing is saved, but the result is still returned.
        if (user != null && result.isSuccess()) {
            onlySaveUser(user);
        }
        return result;
    }
}

/*
 * Calls "/third/qq/checkloginstatus" and parses the reply as a User, but reports a ThirdUserInfo
 * to the caller. parseNetworkResponse hands the parsed result to onGetUser and sets thirdUserInfo
 * when errno is 100. The inner callback ignores the User and passes on whatever thirdUserInfo
 * holds.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.api.ThirdUserInfo;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.User;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

public class QqLoginStatusRequest extends ApiRequest<User> {
    private volatile ThirdUserInfo thirdUserInfo;

    public QqLoginStatusRequest(String tag, final ICallback<ThirdUserInfo> callback) {
        // The callback is set after super returns because an anonymous class built in the
        // arguments of the super call cannot reach this instance's thirdUserInfo.
        super(tag, null);
        this.mCallback = new ICallback<User>() {
            @Override
            public void onSuccess(User response) {
                onUserLoaded(response);
            }

            protected void onUserLoaded(User user) {
                callback.onSuccess(thirdUserInfo);
            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onError(error);
            }
        };
    }

    @Override
    protected Class<User> getClassType() {
        return User.class;
    }

    @Override
    protected Response<ResultJson<User>> parseNetworkResponse(NetworkResponse response) {
        Response<ResultJson<User>> result = super.parseNetworkResponse(response);
        onGetUser(result);
        try {
            // A null anywhere in result.result.res throws here and the exception is swallowed,
            // leaving thirdUserInfo unset.
            if (result.result.res.errno == 100) {
                thirdUserInfo = new ThirdUserInfo(true);
            }
        } catch (Exception e) {

        }
        return result;
    }

    @Override
    protected String getConfigUrl() {
        return "/third/qq/checkloginstatus";
    }
}

/*
 * Calls "/third/wb/checkloginstatus" and reports a ThirdUserInfo rather than the parsed User.
 * parseNetworkResponse passes the result to onGetUser. It then either sets thirdUserInfo directly
 * or starts a WeiboUserInfoRequest for the stored account, and that request's success replaces
 * thirdUserInfo. The inner callback forwards whatever thirdUserInfo holds when it runs.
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

public class WeiboLoginStatusRequest extends ApiRequest<User> {
    private final String account;
    /**
     * Declared volatile so that a write from the parse step or from the follow-up callback is
     * visible to whichever thread runs the outer callback.
     */
    private volatile ThirdUserInfo thirdUserInfo;

    public WeiboLoginStatusRequest(String tag, String account, final ICallback<ThirdUserInfo> callback) {
        // Null is passed here and the callback is assigned afterwards, because a callback built
        // inside the super call could not read thirdUserInfo.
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
        this.account = account;
    }

    @Override
    protected Class<User> getClassType() {
        return User.class;
    }

    @Override
    protected Response<ResultJson<User>> parseNetworkResponse(NetworkResponse response) {
        Response<ResultJson<User>> result = super.parseNetworkResponse(response);
        onGetUser(result);
        // A null result skips both branches, although onGetUser has already received it.
        if (result == null) {
            return result;
        }
        // All of these must hold: errno 100 and data that is non-null and not isNull. Any failure,
        // including a null res, sends control to the follow-up lookup.
        if (result.result != null && result.result.res != null && result.result.res.errno == 100
                && result.result.data != null && !result.result.data.isNull()) {
            thirdUserInfo = new ThirdUserInfo(true);
        } else {
            // 新浪授权用户不存在，单独找用户信息
            WeiboUserInfoRequest request = new WeiboUserInfoRequest(account, new ICallback<ThirdUserInfo>() {
                @Override
                public void onSuccess(ThirdUserInfo response) {
                    onUserInfoLoaded(response);
                }

                protected void onUserInfoLoaded(ThirdUserInfo info) {
                    thirdUserInfo = info;
                }

                // Failures of the lookup are ignored, so thirdUserInfo stays as it was.
                @Override
                public void onError(ErrorMessage error) {

                }
            });
            request.request(true);
        }
        return result;
    }

    @Override
    protected String getConfigUrl() {
        return "/third/wb/checkloginstatus";
    }
}

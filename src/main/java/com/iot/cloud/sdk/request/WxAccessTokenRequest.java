/*
 * Calls "/third/wx/accesstoken" and turns its ThirdLoginJson reply into a ThirdUserInfo for the
 * caller. With a userToken, parseNetworkResponse passes a built response to onGetUser and sets
 * thirdUserInfo directly. Otherwise, if an accessToken is present, it starts a WxUserInfoRequest;
 * that request's success fills thirdUserInfo and its failure is recorded in error. The inner
 * callback checks error first, so a failed lookup overrides both the outer success and the outer
 * error.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.api.ThirdUserInfo;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.json.ThirdLoginJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.RequestJson;
import com.iot.cloud.sdk.json.ResultJson;
import com.iot.cloud.sdk.util.ResponseBuilder;
import com.iot.cloud.sdk.util.StringUtils;

public class WxAccessTokenRequest extends ApiRequest<ThirdLoginJson> {
    private volatile ThirdUserInfo thirdUserInfo;
    /**
     * Set only by the follow-up lookup's onError; once set, the outer callback reports it instead
     * of any other outcome.
     */
    private volatile ErrorMessage error;

    public WxAccessTokenRequest(String tag, final ICallback<ThirdUserInfo> callback) {
        super(tag, null);
        // Assigned after super returns, because this callback reads the instance's error and
        // thirdUserInfo fields.
        this.mCallback = new ICallback<ThirdLoginJson>() {
            @Override
            public void onSuccess(ThirdLoginJson response) {
                onLoginJsonLoaded(response);
            }

            protected void onLoginJsonLoaded(ThirdLoginJson json) {
                if (WxAccessTokenRequest.this.error != null) {
                    callback.onError(WxAccessTokenRequest.this.error);
                } else {
                    callback.onSuccess(thirdUserInfo);
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                if (WxAccessTokenRequest.this.error != null) {
                    callback.onError(WxAccessTokenRequest.this.error);
                } else {
                    callback.onError(error);
                }
            }
        };
    }

    @Override
    protected Class<ThirdLoginJson> getClassType() {
        return ThirdLoginJson.class;
    }

    @Override
    protected Response<ResultJson<ThirdLoginJson>> parseNetworkResponse(NetworkResponse response) {
        final Response<ResultJson<ThirdLoginJson>> result = super.parseNetworkResponse(response);
        // A missing result or missing data leaves both fields unset.
        if (result == null || result.result == null || result.result.data == null) {
            return result;
        }
        // A non-empty userToken takes precedence, and the accessToken branch is tried only when
        // the userToken is empty.
        if (!StringUtils.isEmpty(result.result.data.userToken)) {
            onGetUser(ResponseBuilder.buildErrorResponse(result, result.result.data.userId, result.result.data.userToken));
            thirdUserInfo = new ThirdUserInfo(true);
        } else {
            if (!StringUtils.isEmpty(result.result.data.accessToken)) {
                // The body of the follow-up request carries the accessToken and openId from this
                // reply.
                String content = RequestJson.create()
                        .putReq("accessToken", result.result.data.accessToken)
                        .putReq("openId", result.result.data.openId).toString();
                WxUserInfoRequest request = new WxUserInfoRequest(content, new ICallback<ThirdUserInfo>() {
                    @Override
                    public void onSuccess(ThirdUserInfo response) {
                        onUserInfoLoaded(response);
                    }

                    protected void onUserInfoLoaded(ThirdUserInfo info) {
                        thirdUserInfo = info;
                        // The tokens come from the outer reply, reached through the final local
                        // result, and are stamped onto the info that the lookup returned.
                        thirdUserInfo.accessToken = result.result.data.accessToken;
                        thirdUserInfo.openId = result.result.data.openId;
                    }

                    @Override
                    public void onError(ErrorMessage error) {
                        // This is recorded and reported by the outer callback.
                        WxAccessTokenRequest.this.error = error;
                    }
                });
                request.request(true);
            }
        }
        return result;
    }

    @Override
    protected String getConfigUrl() {
        return "/third/wx/accesstoken";
    }
}

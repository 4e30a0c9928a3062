/*
 * Requests third-party user info from the wx userinfo path and delivers the parsed ThirdUserInfo
 * to the caller unchanged.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.api.ThirdUserInfo;
import com.iot.cloud.sdk.callback.ICallback;

public class WxUserInfoRequest extends ApiRequest<ThirdUserInfo> {
	
	public WxUserInfoRequest(String subKey, ICallback<ThirdUserInfo> callback) {
        super(subKey, callback);
    }
    
    @Override
    protected String getConfigUrl() {
        return "/third/wx/userinfo";
    }

    @Override
    protected Class<ThirdUserInfo> getClassType() {
        return ThirdUserInfo.class;
    }
}

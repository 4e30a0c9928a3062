/*
 * Requests third-party user info from the wb path and hands the parsed ThirdUserInfo to the
 * caller's callback with no extra processing.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.api.ThirdUserInfo;
import com.iot.cloud.sdk.callback.ICallback;

public class WeiboUserInfoRequest extends ApiRequest<ThirdUserInfo> {
	
	public WeiboUserInfoRequest(String subKey, ICallback<ThirdUserInfo> callback) {
        super(subKey, callback);
    }
    
    @Override
    protected String getConfigUrl() {
        return "/third/wb/weiboUserInfo";
    }

    @Override
    protected Class<ThirdUserInfo> getClassType() {
        return ThirdUserInfo.class;
    }
}

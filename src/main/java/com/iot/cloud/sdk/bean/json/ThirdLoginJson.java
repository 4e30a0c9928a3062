/*
 * Carries a third-party login result, which may hold an SDK user session, an openId and access
 * token pair, or both.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.util.StringUtils;

public class ThirdLoginJson {
    public int userId;
    public String userToken;

    public String openId;
    public String accessToken;

    public boolean isUser() {
        // True only when userId is non-zero and userToken is non-empty, as judged by
        // StringUtils.isEmpty.
        return !(userId == 0 || StringUtils.isEmpty(userToken));
    }

    public boolean isAccessToken() {
        return !(StringUtils.isEmpty(accessToken) || StringUtils.isEmpty(openId));
    }
}

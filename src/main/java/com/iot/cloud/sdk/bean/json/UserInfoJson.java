/*
 * Response wrapper that carries one UserInfo object.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.UserInfo;

public class UserInfoJson {
    public UserInfo info;
}

package com.iot.cloud.sdk.api;

import com.iot.cloud.sdk.bean.User;

public class BaseApi {
    protected boolean enabled;
    /**
     * The same flag as enabled (true = requests run synchronously), under the name some managers read.
     */
    protected final boolean isOnline;

    public BaseApi(boolean enabled) {
        this.enabled = enabled;
        this.isOnline = enabled;
    }

    /**
     * This only raises the login notice. The user is still returned, possibly null or empty, and
     * callers carry on.
     */
    protected User requireUser() {
        User user = IotCloudSDK.getUser();
        if (user == null || user.isNull()) {
            IotCloudSDK.notifyNeedLogin();
        }
        return user;
    }

    /**
     * An id of 0 counts as not logged in.
     */
    protected int requireUserId() {
        int userId = IotCloudSDK.getUserId();
        if (userId == 0) {
            IotCloudSDK.notifyNeedLogin();
        }
        return userId;
    }
}

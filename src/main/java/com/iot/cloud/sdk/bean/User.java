/*
 * Holds the login session as a serializable pair of user id and token, and isNull tells callers
 * whether a session exists.
 */
package com.iot.cloud.sdk.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The signed-in session: the id and token the cloud returns on login or register.
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;
    public int userId;
    public String userToken;

    public User(int userId, String userToken) {
        this.userId = userId;
        this.userToken = userToken;
    }

    /**
     * True when there is no session: no id or no token.
     */
    public boolean isNull() {
        // An id of 0 counts as no session, so a token alone, or an id with a null or empty token,
        // is treated as signed out.
        return userId == 0 || TextUtils.isEmpty(userToken);
    }
}

/*
 * Response wrapper that holds only an int logout status.
 */
package com.iot.cloud.sdk.bean.json;

public class UserLogoutJson {
    public int status;
}

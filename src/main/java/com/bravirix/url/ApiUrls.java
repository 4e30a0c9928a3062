/*
 * Builds REST endpoint URLs; the constants capture the base URL once, when the class is first
 * loaded, while getBaseUrl reads it again on every call.
 */
package com.bravirix.url;

import com.iot.cloud.sdk.common.Urls;

/**
 * rest api URL
 */

public class ApiUrls {
    public static final String deviceListUrl = getBaseUrl() + "/device/listinfo";
    public static final String subsetDeleteUrl = getBaseUrl() + "/subset/delete";

    public static String getBaseUrl() {
        return Urls.getDynamicBaseUrl();
    }
}

/*
 * Helpers that a request's parseNetworkResponse can use to find the body's charset and to build
 * the Response's cache entry from one NetworkResponse.
 */
package com.iot.cloud.sdk.http.toolbox;

import com.iot.cloud.sdk.http.Cache;
import com.iot.cloud.sdk.http.NetworkResponse;

import java.util.Map;

public class HttpHeaderParser {

    private static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * The charset named in Content-Type, or UTF-8 (the JSON default) when none is named.
     */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = null;
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // Matched case-insensitively; if the map holds the name under two spellings, the
                // last one iterated wins.
                if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                    contentType = header.getValue();
                }
            }
        }
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                // Example: "application/json; charset=utf-8" splits into "application/json" and
                // "charset=utf-8", and the second gives utf-8. A part with no "=" or with two "="
                // signs does not give two pieces and is skipped.
                String[] pair = param.trim().split("=");
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                    return pair[1].trim();
                }
            }
        }
        return DEFAULT_CHARSET;
    }

    /**
     * The response as a cache entry (body and headers); nothing stores it.
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        Cache.Entry entry = new Cache.Entry();
        // The entry points at the same body array and header map; nothing is copied.
        entry.data = response.data;
        entry.responseHeaders = response.headers;
        return entry;
    }
}

/*
 * Static shortcuts that build an HttpRequest and enqueue it at once, so every method returns
 * before the network call finishes and results arrive through the given ResponseCallback.
 */
package com.ixrivio.vacuum.network;

import java.util.Map;

public class HttpUtil {

    public static void get(String url,
                           Map<String, String> params,
                           Map<String, String> headers,
                           ResponseCallback callback) {
        // Params are appended to the URL as an encoded query string rather than sent in a body.
        new HttpRequest("GET", url, params, headers, callback).enqueue();
    }

    public static void postJson(String url, String json, ResponseCallback callback) {
        // Sends the JSON with no extra headers.
        post(url, json, null, callback);
    }

    public static void post(String url,
                            String json,
                            Map<String, String> headers,
                            ResponseCallback callback) {
        // A null or empty json produces an empty form body instead of a JSON one.
        new HttpRequest("POST", url, json, headers, callback).enqueue();
    }

    public static void download(String url, ResponseCallback.FileCallback callback) {
        download(url, (Map<String, String>) null, callback);
    }

    /**
     * A download is a plain GET; the FileCallback writes the body to disk while parsing the
     * response.
     */
    public static void download(String url, Map<String, String> params, ResponseCallback.FileCallback callback) {
        get(url, params, null, callback);
    }


}

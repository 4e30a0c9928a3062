/*
 * Collects key/value pairs into two maps and renders them as {"req":{...},"data":{...}}.
 * setUserInfo writes into the data part, not req. HashMap keeps no order, so key order in the
 * output varies.
 */
package com.iot.cloud.sdk.util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class RequestBuilder {

    private Map<String, Object> requestParams;
    private Map<String, Object> dataParams;
    private JSONObject body;

    public RequestBuilder() {
        requestParams = new HashMap<>();
        dataParams = new HashMap<>();
        body = new JSONObject();
    }

    public static RequestBuilder create() {
        return new RequestBuilder();
    }

    public RequestBuilder addRequestParam(String key, Object value) {
        requestParams.put(key, value);
        return this;
    }

    public RequestBuilder setUserInfo(int userId, String token) {
        dataParams.put("userId", userId);
        dataParams.put("userToken", token);
        return this;
    }

    public RequestBuilder addData(String key, Object value) {
        dataParams.put(key, value);
        return this;
    }

    public String toJson() {
        try {
            // The same body object is refilled on each call, so toJson can be called again and
            // reflects later additions; on a JSON error it returns an empty string.
            body.put("req", new JSONObject(requestParams));
            body.put("data", new JSONObject(dataParams));
            return body.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}

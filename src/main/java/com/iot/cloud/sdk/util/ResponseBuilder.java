/*
 * Builds error results in the server's response shape. One method returns a JSON string with
 * res.errno, res.errmsg and an empty data object; the other returns a typed Response whose data is
 * a User carrying the error code and message.
 */
package com.iot.cloud.sdk.util;

import com.iot.cloud.sdk.bean.User;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

import org.json.JSONObject;

@Deprecated
public class ResponseBuilder {

    public static String buildErrorJson(int errno, String errmsg) {
        try {
            JSONObject errorJson = new JSONObject();
            JSONObject resJson = new JSONObject();
            resJson.put("errno", errno);
            resJson.put("errmsg", errmsg);
            errorJson.put("res", resJson);
            errorJson.put("data", new JSONObject());
            return errorJson.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null only when building the JSON throws.
        return null;
    }

    public static <T> Response<ResultJson<User>> buildErrorResponse(
            Response<ResultJson<T>> response, int errno, String errmsg) {
        Response<ResultJson<User>> errorResponse = null;
        try {
            User errorData = new User(errno, errmsg);
            ResultJson<User> resultJson = new ResultJson<User>();
            // res is copied from the given response, so its status is kept and only data is
            // replaced. A null response or result throws here, is caught, and the method returns
            // null.
            resultJson.res = response.result.res;
            resultJson.data = errorData;
            errorResponse = Response.success(resultJson, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return errorResponse;
    }
}

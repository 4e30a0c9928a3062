/*
 * Turns a JSON reply body into an HttpResponse, copying the top-level "data" as text and "errno"
 * and "errmsg" from the nested "res" object.
 */
package com.iot.cloud.sdk.util;

import android.text.TextUtils;

import org.json.JSONObject;

@Deprecated
public class HttpResponseParser {


    public static HttpResponse parseResponse(String data){
        // Null or empty input yields errno -1 with a network-error message. Invalid JSON returns
        // null. A body without a "res" object returns the partly filled response with errno 0.
        if(!TextUtils.isEmpty(data)){
            HttpResponse result = null;
            try {
                JSONObject json = new JSONObject(data);
                result = new HttpResponse();
                result.data = json.optString("data");
                json = json.optJSONObject("res");
                result.res.errno = json.optInt("errno");
                result.res.errmsg = json.optString("errmsg");

                return  result;
            }catch (Exception ex){
                ex.printStackTrace();
            }
            return result;
        }else{
            HttpResponse result = new HttpResponse();
            result.res.errno = -1;
            result.res.errmsg = "网络异常";

            return result;
        }

    }
}

/*
 * Converts the SDK's request and response objects to and from JSON text through Gson. The result2
 * methods build a generic type from ResultJson and its type argument and pass it to Gson's
 * fromJson, so the data field is read as that type. The request2String overloads serialize
 * outgoing requests, either with a Gson from GsonUtils.createGson or with one the caller passes
 * in.
 */
package com.iot.cloud.sdk.json;

import com.google.gson.Gson;
import com.iot.cloud.sdk.util.GsonUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 封装请求和解析结果
 *
 */
public class EasyJSON {

    public static ResultJson<Map<String, String>> result2Map(String json) {
        ParameterizedTypeImpl type = new ParameterizedTypeImpl(ResultJson.class, new Class[]{Map.class});
        return GsonUtils.createGson().fromJson(json, type);
    }

    public static <T> ResultJson<T> result2Object(String json, Class<T> type) {
        ParameterizedTypeImpl _type = new ParameterizedTypeImpl(ResultJson.class, new Class[]{type});
        return GsonUtils.createGson().fromJson(json, _type);
    }

    public static <T> ResultJson<List<T>> result2List(String json, Class<T> type) {
        ParameterizedTypeImpl paramListType = new ParameterizedTypeImpl(List.class, new Class[]{type});
        // Nests the List type inside ResultJson to give ResultJson<List<T>>, so each element of
        // data is read as T.
        ParameterizedTypeImpl paramResultType = new ParameterizedTypeImpl(ResultJson.class, new Type[]{paramListType});
        Gson gson = GsonUtils.createGson();
        return gson.fromJson(json, paramResultType);
    }

    public static String request2String(RequestJson json) {
        Gson gson = GsonUtils.createGson();
        return gson.toJson(json);
    }

    /**
     * Lets callers reuse a Gson they configured themselves instead of creating a new one on every
     * call.
     */
    public static String request2String(Gson gson, RequestJson json) {
        return gson.toJson(json);
    }

    @Deprecated
    public static String request2String(RequestDataJson json) {
        Gson gson = GsonUtils.createGson();
        return gson.toJson(json);
    }

}

/*
 * Queries a single data point and delivers the response data as a string-to-string map, replacing
 * the base class's typed parsing with EasyJSON.result2Map.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.json.EasyJSON;
import com.iot.cloud.sdk.json.ResultJson;

import java.util.Map;

/**
 * 查询数据点，结果解析为 {@link Map}
 * 
 */
public class DataPointSingleRequest extends ApiRequest<Map<String, String>> {
    public DataPointSingleRequest(String aToken, ICallback<Map<String, String>> callback) {
        super(aToken, callback);
    }

    @Override
    protected ResultJson<Map<String, String>> json2Object(String content) {
        return EasyJSON.result2Map(content);
    }

    @Override
    protected Class<Map<String, String>> getClassType() {
        return null;
    }

    @Override
    protected String getConfigUrl() {
        return "/data/dp/single";
    }
}

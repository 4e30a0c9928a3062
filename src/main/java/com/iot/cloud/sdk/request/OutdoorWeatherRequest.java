/*
 * Binds the outdoor weather endpoint to an ApiRequest whose response data type is
 * CloudLocationAndWeather, as reported by getClassType; the token and callback pass directly to
 * the base class.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.CloudLocationAndWeather;
import com.iot.cloud.sdk.callback.ICallback;

/**
 * 获取室外天气信息和位置信息
 * 
 */
public class OutdoorWeatherRequest extends ApiRequest<CloudLocationAndWeather> {
    public OutdoorWeatherRequest(String aToken, ICallback<CloudLocationAndWeather> callback) {
        super(aToken, callback);
    }

    @Override
    protected Class<CloudLocationAndWeather> getClassType() {
        return CloudLocationAndWeather.class;
    }

    @Override
    protected String getConfigUrl() {
        return "/data/outdoor/single";
    }
}

/*
 * Response wrapper that carries one CloudWeather object.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.CloudWeather;

public class WeatherJson {
    public CloudWeather weather;
}

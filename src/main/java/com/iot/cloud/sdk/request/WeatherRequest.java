/*
 * Requests weather through the third-party API path and unwraps WeatherJson to its CloudWeather
 * value for the caller. Errors are forwarded as they are.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.CloudWeather;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.json.WeatherJson;
import com.iot.cloud.sdk.callback.ICallback;

public class WeatherRequest extends ApiRequest<WeatherJson> {

    public WeatherRequest(String subKey, final ICallback<CloudWeather> callback) {
        super(subKey, new ICallback<WeatherJson>() {
            @Override
            public void onSuccess(WeatherJson data) {
                handleSuccess(data);
            }

            void handleSuccess(WeatherJson data) {
                if(data != null) {
                    callback.onSuccess(data.weather);
                }else {
                    // A missing body is reported through onError, not onSuccess, and the
                    // ErrorMessage passed is null, so onError implementations must accept a null
                    // argument.
                    callback.onError(null);
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onError(error);
            }
        });
    }

    @Override
    protected Class<WeatherJson> getClassType() {
        return WeatherJson.class;
    }

    @Override
    protected String getConfigUrl() {
        return "/third/api/weather";
    }

}

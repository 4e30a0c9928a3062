/*
 * Requests a location from /third/api/location and passes the caller the location field of the
 * parsed LocationJson.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.CloudLocation;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.json.LocationJson;
import com.iot.cloud.sdk.callback.ICallback;

/**
 * 定位请求
 */
public class LocationRequest extends ApiRequest<LocationJson> {

    public LocationRequest(String query, final ICallback<CloudLocation> callback) {
        // The adapter goes straight to super since it reads no instance state. A null result is
        // reported as a successful null location rather than an error, and error messages are
        // forwarded unchanged.
        super(query, new ICallback() {
            @Override
            public void onSuccess(Object result) {
                handleResult((LocationJson) result);
            }

            public void handleResult(LocationJson result) {
                if (result != null) {
                    callback.onSuccess(result.location);
                } else {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    @Override
    protected Class<LocationJson> getClassType() {
        return LocationJson.class;
    }

    @Override
    protected String getConfigUrl() {
        return "/third/api/location";
    }
}

/*
 * Sends the device-bind request and decodes its reply as BindDeviceInfo. It wraps the caller's
 * IBindDeviceCallback so that an error also carries bind data. parseNetworkResponse saves any
 * decoded data in bindInfo, and the inner callback's onError passes that field on with the
 * message.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.BindDeviceInfo;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.callback.IBindDeviceCallback;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

public class BindDeviceRequest extends ApiRequest<BindDeviceInfo> {

    /**
     * Written during response parsing and read in onError, so it is volatile to make the write
     * visible across threads. It stays null until a reply with non-null data has been parsed.
     */
    private volatile BindDeviceInfo bindInfo;

    public BindDeviceRequest(String uk, final IBindDeviceCallback callback) {
        // Null is passed here and mCallback is set just after. The adapter reads the instance
        // field bindInfo, and an argument to super cannot refer to that field.
        super(uk, null);
        mCallback = new ICallback<BindDeviceInfo>() {
            @Override
            public void onSuccess(BindDeviceInfo bindDeviceInfo) {
                handleResult(bindDeviceInfo);
            }

            public void handleResult(BindDeviceInfo result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(ErrorMessage message) {
                callback.onError(message, bindInfo);
            }
        };
    }

    @Override
    protected Class<BindDeviceInfo> getClassType() {
        return BindDeviceInfo.class;
    }

    @Override
    protected Response<ResultJson<BindDeviceInfo>> parseNetworkResponse(NetworkResponse response) {
        Response<ResultJson<BindDeviceInfo>> parseNetworkResponse = super.parseNetworkResponse(response);
        // The field is set only when every link is non-null. If a later reply has no data, the
        // last good value is kept.
        if ((parseNetworkResponse != null) && (parseNetworkResponse.result != null) && (parseNetworkResponse.result.data != null)) {
            bindInfo = parseNetworkResponse.result.data;
        }
        return parseNetworkResponse;
    }

    @Override
    protected String getConfigUrl() {
        return "/personuser/devicebind";
    }
}

/*
 * Unbinds a device via "/personuser/unbinddevice". After the reply is parsed, an errno of 100
 * causes the CloudDevice given at construction to be removed through CommonCache.removeDevice.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.api.CommonCache;
import com.iot.cloud.sdk.bean.CloudDevice;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

public class UnbindDeviceRequest extends ApiRequest<Object> {

    private final CloudDevice device;

    public UnbindDeviceRequest(CloudDevice device, String paramsJson, ICallback<Object> callback) {
        super(paramsJson, callback);
        this.device = device;
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }

    @Override
    protected Response<ResultJson<Object>> parseNetworkResponse(NetworkResponse response) {
        // Any null in the result, result.result or res chain skips the removal, so an empty or
        // failed reply leaves the cached device in place. The parsed response is returned
        // unchanged either way.
        Response<ResultJson<Object>> result = super.parseNetworkResponse(response);
        // errno 100 marks a successful unbind
        if (result != null && result.result != null && result.result.res != null &&
                result.result.res.errno == 100) {
            CommonCache.removeDevice(device);
        }
        return result;
    }

    @Override
    protected String getConfigUrl() {
        return "/personuser/unbinddevice";
    }
}

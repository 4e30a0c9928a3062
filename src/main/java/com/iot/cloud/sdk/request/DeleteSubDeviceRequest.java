/*
 * Sends the "/device/del/subdevice" request for one CloudDevice. While the response is being
 * parsed, it removes that device from CommonCache when the reply reports errno 100.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.api.CommonCache;
import com.iot.cloud.sdk.bean.CloudDevice;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

/**
 * 删除子设备
 *
 */
public class DeleteSubDeviceRequest extends ApiRequest<Object> {
    private final CloudDevice device;

    public DeleteSubDeviceRequest(CloudDevice device, String tag, ICallback<Object> callback) {
        super(tag, callback);
        this.device = device;
    }

    @Override
    protected String getConfigUrl() {
        return "/device/del/subdevice";
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }

    @Override
    protected Response<ResultJson<Object>> parseNetworkResponse(NetworkResponse response) {
        final Response<ResultJson<Object>> result = super.parseNetworkResponse(response);
        // Each link in the chain is checked for null, so a missing result or res leaves the cache
        // untouched, and so does any errno other than 100. The parsed response is returned
        // unchanged in every case.
        if (result != null && result.result != null && result.result.res != null) {
            if (result.result.res.errno == 100) {
                CommonCache.removeDevice(device);
            }
        }
        return result;
    }
}

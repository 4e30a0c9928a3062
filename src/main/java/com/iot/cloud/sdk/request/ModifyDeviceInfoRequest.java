/*
 * Sends device info changes to "/device/modifyinfo". When the parsed reply reports errno 100, it
 * writes the new display name into the caller's own CloudDevice and stores that object through
 * CommonCache.setCachedDevice.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.api.CommonCache;
import com.iot.cloud.sdk.bean.CloudDevice;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

public class ModifyDeviceInfoRequest extends ApiRequest<Object> {

    /**
     * Both values are held so the cached device can be updated after the server accepts the
     * change. The name applied is the one passed in; nothing is read from the reply.
     */
    private final CloudDevice device;
    private final String displayName;

    public ModifyDeviceInfoRequest(CloudDevice device, String displayName, String paramsJson, ICallback<Object> callback) {
        super(paramsJson, callback);
        this.device = device;
        this.displayName = displayName;
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }

    @Override
    protected Response<ResultJson<Object>> parseNetworkResponse(NetworkResponse response) {
        // Each link of result.result.res is null-checked first, so a missing body or result block
        // leaves the device untouched. The parsed response is returned as is either way.
        Response<ResultJson<Object>> result = super.parseNetworkResponse(response);
        // errno 100 marks a successful update
        if (result != null && result.result != null && result.result.res != null &&
                result.result.res.errno == 100) {
            device.displayName = displayName;
            CommonCache.setCachedDevice(device);
        }
        return result;
    }

    @Override
    protected String getConfigUrl() {
        return "/device/modifyinfo";
    }
}

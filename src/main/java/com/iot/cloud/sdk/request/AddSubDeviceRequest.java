/*
 * Declares the request whose address is the dynamic base URL plus the sub-device create path, with
 * the reply decoded as AddSubDeviceJson and passed to the caller's callback.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.json.AddSubDeviceJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.common.Urls;

public class AddSubDeviceRequest extends ApiRequest<AddSubDeviceJson> {

    public AddSubDeviceRequest(String deviceSn, ICallback<AddSubDeviceJson> callback) {
        super(deviceSn, callback);
    }

    @Override
    protected String getAbsoluatelyUrl() {
        // The base URL is read again on each call, so the returned address follows whatever Urls
        // currently holds.
        return Urls.getDynamicBaseUrl() + "/subset/create";
    }

    @Override
    protected String getConfigUrl() {
        // No config path is given; the address comes only from the method above.
        return null;
    }

    @Override
    protected Class<AddSubDeviceJson> getClassType() {
        return AddSubDeviceJson.class;
    }
}

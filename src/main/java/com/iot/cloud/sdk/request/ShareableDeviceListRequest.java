/*
 * Requests the list of shareable devices from /share/device/list. The caller's callback is handed
 * straight to the base request and gets the parsed ShareableDeviceListJson unchanged.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.json.ShareableDeviceListJson;
import com.iot.cloud.sdk.callback.ICallback;

public class ShareableDeviceListRequest extends ApiRequest<ShareableDeviceListJson> {

    public ShareableDeviceListRequest(String query, final ICallback<ShareableDeviceListJson> callback) {
        super(query, callback);
    }

    @Override
    protected Class<ShareableDeviceListJson> getClassType() {
        return ShareableDeviceListJson.class;
    }

    @Override
    protected String getConfigUrl() {
        return "/share/device/list";
    }
}

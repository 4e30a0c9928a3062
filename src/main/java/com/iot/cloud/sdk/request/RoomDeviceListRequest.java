/*
 * Requests the devices of a room from /room/v1/devicelist. The caller's callback goes straight to
 * the base request and receives the parsed GetRoomDeviceListJson without conversion.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.json.GetRoomDeviceListJson;
import com.iot.cloud.sdk.callback.ICallback;

public class RoomDeviceListRequest extends ApiRequest<GetRoomDeviceListJson> {

    public RoomDeviceListRequest(String query, final ICallback<GetRoomDeviceListJson> callback) {
        super(query, callback);
    }

    @Override
    protected Class<GetRoomDeviceListJson> getClassType() {
        return GetRoomDeviceListJson.class;
    }

    @Override
    protected String getConfigUrl() {
        return "/room/v1/devicelist";
    }
}

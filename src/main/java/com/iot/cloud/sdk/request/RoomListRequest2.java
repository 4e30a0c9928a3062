/*
 * Fetches the room list from /room/v1/getroom and passes the caller the roominfo list of the
 * parsed RoomListJson.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.Room;
import com.iot.cloud.sdk.bean.json.RoomListJson;
import com.iot.cloud.sdk.callback.ICallback;

import java.util.List;

public class RoomListRequest2 extends ApiRequest<RoomListJson> {
    public RoomListRequest2(String query, final ICallback<List<Room>> callback) {
        // Passed directly to super since it needs no instance fields. A null result is reported as
        // a successful null list rather than as an error, and error messages are forwarded
        // unchanged.
        super(query, new ICallback() {
            @Override
            public void onSuccess(Object result) {
                handleResult((RoomListJson) result);
            }

            public void handleResult(RoomListJson result) {
                if (result != null) {
                    callback.onSuccess(result.roominfo);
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
    protected Class<RoomListJson> getClassType() {
        return RoomListJson.class;
    }

    @Override
    protected String getConfigUrl() {
        return "/room/v1/getroom";
    }
}

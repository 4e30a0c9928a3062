/*
 * Creates a room via "/room/v1/create" and converts the RoomIdJson reply into a Room for the
 * caller. The constructor passes a null callback to ApiRequest and then assigns an adapting
 * wrapper to the inherited mCallback. Errors pass through to the caller unchanged.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.Room;
import com.iot.cloud.sdk.bean.json.RoomIdJson;
import com.iot.cloud.sdk.callback.ICallback;

public class CreateRoomRequest extends ApiRequest<RoomIdJson> {

    private String roomName;

    public CreateRoomRequest(String paramsJson, final ICallback<Room> callback) {
        super(paramsJson, null);
        this.mCallback = new ICallback<RoomIdJson>() {
            @Override
            public void onSuccess(RoomIdJson result) {
                handleSuccess(result);
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }

            private void handleSuccess(RoomIdJson result) {
                // For a non-null reply, a fresh Room gets only its id, copied from rId. A null
                // reply still goes to onSuccess, as null rather than an error.
                if (result != null) {
                    Room room = new Room();
                    room.id = result.rId;
                    callback.onSuccess(room);
                } else {
                    callback.onSuccess(null);
                }
            }
        };
    }

    @Override
    protected Class<RoomIdJson> getClassType() {
        return RoomIdJson.class;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    @Override
    protected String getConfigUrl() {
        return "/room/v1/create";
    }
}

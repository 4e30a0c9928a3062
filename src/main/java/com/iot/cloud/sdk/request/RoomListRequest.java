/*
 * Passes the authorization string to the base request for the room list endpoint and hands the
 * reply, deserialized as RoomListJson, to the callback unchanged.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.json.RoomListJson;
import com.iot.cloud.sdk.callback.ICallback;

public class RoomListRequest extends ApiRequest<RoomListJson> {

  public RoomListRequest(String authorization, ICallback<RoomListJson> callback) {
    super(authorization, callback);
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

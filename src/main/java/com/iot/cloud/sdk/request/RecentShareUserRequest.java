/*
 * Fetches the users a device was recently shared with. parseNetworkResponse stores the reply's
 * info list in the shareUsers field. The constructor's wrapper callback ignores its JSON argument
 * and delivers that field.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.DeviceShareUserInfo;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.json.DeviceShareUserInfoJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

import java.util.ArrayList;
import java.util.List;

public class RecentShareUserRequest extends ApiRequest<DeviceShareUserInfoJson> {

  /**
   * Starts empty, so a reply without users delivers an empty list rather than null. It is volatile
   * because parsing writes it and the callback reads it.
   */
  private volatile List<DeviceShareUserInfo> shareUsers = new ArrayList<>();

  public RecentShareUserRequest(String body, ICallback<List<DeviceShareUserInfo>> callback) {
    // The base callback is passed as null and replaced below, so the caller receives a plain list
    // instead of DeviceShareUserInfoJson.
    super(body, null);
    mCallback = new ICallback<DeviceShareUserInfoJson>() {
      @Override
      public void onSuccess(DeviceShareUserInfoJson data) {
        deliver(data);
      }

      void deliver(DeviceShareUserInfoJson data) {
        callback.onSuccess(shareUsers);
      }

      @Override
      public void onError(ErrorMessage error) {
        callback.onError(error);
      }
    };
  }

  @Override
  protected Class<DeviceShareUserInfoJson> getClassType() {
    return DeviceShareUserInfoJson.class;
  }

  @Override
  protected String getConfigUrl() {
    return "/share/device/recent";
  }

  @Override
  protected Response<ResultJson<DeviceShareUserInfoJson>> parseNetworkResponse(NetworkResponse response) {
    Response<ResultJson<DeviceShareUserInfoJson>> result = super.parseNetworkResponse(response);
    if (result != null
        && result.result != null
        && result.result.data != null) {

      updateUsers(result.result.data);
    }

    return result;
  }

  private void updateUsers(DeviceShareUserInfoJson json) {
    if (json != null
        && json.info != null
        && json.info.size() != 0) {
      // The reply's info list is passed on as is. A missing or empty list leaves the initial empty
      // value.
      this.shareUsers = json.info;
    }
  }
}

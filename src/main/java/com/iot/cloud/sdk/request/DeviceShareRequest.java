/*
 * Fetches the share records of a single device and converts each ShareSingleInfo through format()
 * into a DeviceShareInfo. parseNetworkResponse builds the deviceShares field. The constructor's
 * wrapper callback then ignores its JSON argument and delivers that field to the caller.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.DeviceShareInfo;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.json.ShareDeviceInfoJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

import java.util.ArrayList;
import java.util.List;

public class DeviceShareRequest extends ApiRequest<ShareDeviceInfoJson> {

  /**
   * Starts empty, so a reply with no shares delivers an empty list rather than null. It is
   * volatile because parsing writes it and the delivery callback reads it later.
   */
  private volatile List<DeviceShareInfo> deviceShares = new ArrayList<>();

  public DeviceShareRequest(String body, ICallback<List<DeviceShareInfo>> callback) {
    // The base callback is passed as null and replaced just below, so the caller gets the
    // converted list instead of ShareDeviceInfoJson.
    super(body, null);
    mCallback = new ICallback<ShareDeviceInfoJson>() {
      @Override
      public void onSuccess(ShareDeviceInfoJson data) {
        deliver(data);
      }

      void deliver(ShareDeviceInfoJson data) {
        callback.onSuccess(deviceShares);
      }

      @Override
      public void onError(ErrorMessage error) {
        callback.onError(error);
      }
    };
  }

  @Override
  protected Class<ShareDeviceInfoJson> getClassType() {
    return ShareDeviceInfoJson.class;
  }

  @Override
  protected String getConfigUrl() {
    return "/share/device/single";
  }

  @Override
  protected Response<ResultJson<ShareDeviceInfoJson>> parseNetworkResponse(NetworkResponse response) {
    Response<ResultJson<ShareDeviceInfoJson>> result = super.parseNetworkResponse(response);

    if (result != null
        && result.result != null
        && result.result.data != null) {
      parseShares(result.result.data);
    }

    return result;
  }

  private void parseShares(ShareDeviceInfoJson json) {
    if (json != null
        && json.shareSingle != null
        && json.shareSingle.size() != 0) {
      // The field is replaced rather than appended to, so only this reply's shares are delivered.
      // A missing or empty shareSingle leaves it untouched.
      deviceShares = new ArrayList<>(json.shareSingle.size());
      for (ShareDeviceInfoJson.ShareSingleInfo info : json.shareSingle) {
        DeviceShareInfo shareInfo = info.format();
        deviceShares.add(shareInfo);
      }
    }
  }
}

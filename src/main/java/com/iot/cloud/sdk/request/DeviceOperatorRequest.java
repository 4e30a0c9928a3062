/*
 * Fetches device operator records and turns each colon-separated string into an OperatorData
 * before the caller sees it. parseNetworkResponse fills the operatorData field first. The wrapper
 * callback set in the constructor then ignores its parsed JSON argument and delivers that field.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.OperatorData;
import com.iot.cloud.sdk.bean.json.DeviceOperatorListJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

import java.util.ArrayList;
import java.util.List;

public class DeviceOperatorRequest extends ApiRequest<DeviceOperatorListJson> {

  /**
   * Stays null unless the reply carries a data list, so the caller's onSuccess can receive null.
   */
  private List<OperatorData> operatorData;

  public DeviceOperatorRequest(String body, ICallback<List<OperatorData>> callback) {
    // The wrapper is assigned after super because it delivers operatorData, which
    // parseNetworkResponse fills only after construction.
    super(body, null);
    mCallback = new ICallback<DeviceOperatorListJson>() {
      @Override
      public void onSuccess(DeviceOperatorListJson data) {
        deliver(data);
      }

      void deliver(DeviceOperatorListJson data) {
        callback.onSuccess(operatorData);
      }

      @Override
      public void onError(ErrorMessage error) {
        callback.onError(error);
      }
    };
  }

  @Override
  protected Class<DeviceOperatorListJson> getClassType() {
    return DeviceOperatorListJson.class;
  }

  @Override
  protected String getConfigUrl() {
    return "/data/device/operator";
  }

  @Override
  protected Response<ResultJson<DeviceOperatorListJson>> parseNetworkResponse(NetworkResponse response) {
    Response<ResultJson<DeviceOperatorListJson>> result = super.parseNetworkResponse(response);

    if (result != null
        && result.result != null
        && result.result.data != null
        && result.result.data.data != null) {
      parseOperators(result.result.data.data);
    }

    return result;
  }

  private void parseOperators(List<String> data) {
    operatorData = new ArrayList<>();
    for (String operator : data) {
      try {
        // Only the first two parts are used, so "a:b:c" gives ("a", "b"). A string without a colon
        // throws on strings[1] and is skipped by the catch.
        String[] strings = operator.split(":");
        OperatorData operatorData = new OperatorData(strings[0], strings[1]);
        this.operatorData.add(operatorData);
      } catch (Exception e) {
        //index 超出数组范围,无需处理
        e.printStackTrace();
      }
    }
  }
}

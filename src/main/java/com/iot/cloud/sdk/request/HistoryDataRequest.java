/*
 * Fetches a device's history records and splits each string into a DeviceData time and value.
 * parseNetworkResponse builds the historyData field. The constructor's wrapper callback ignores
 * its JSON argument and delivers that field.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.DeviceData;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.json.HistoryDataJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

import java.util.ArrayList;
import java.util.List;

public class HistoryDataRequest extends ApiRequest<HistoryDataJson> {

  /**
   * Starts empty, so a reply without data delivers an empty list rather than null.
   */
  private volatile List<DeviceData> historyData = new ArrayList<>();

  public HistoryDataRequest(String body, ICallback<List<DeviceData>> callback) {
    super(body, null);
    mCallback = new ICallback<HistoryDataJson>() {
      @Override
      public void onSuccess(HistoryDataJson data) {
        deliver(data);
      }

      void deliver(HistoryDataJson data) {
        callback.onSuccess(historyData);
      }

      @Override
      public void onError(ErrorMessage error) {
        callback.onError(error);
      }
    };
  }

  @Override
  protected Class<HistoryDataJson> getClassType() {
    return HistoryDataJson.class;
  }

  @Override
  protected String getConfigUrl() {
    return "/data/device/all";
  }

  @Override
  protected Response<ResultJson<HistoryDataJson>> parseNetworkResponse(NetworkResponse response) {
    Response<ResultJson<HistoryDataJson>> result = super.parseNetworkResponse(response);

    if (result != null
        && result.result != null
        && result.result.data != null
        && result.result.data.data != null) {

      parseHistory(result.result.data.data);
    }

    return result;
  }

  private void parseHistory(List<String> data) {
    // An empty reply returns early and leaves the current historyData in place.
    if (data.size() == 0) return;

    List<DeviceData> deviceDataList = new ArrayList<>(data.size());

    for (String str : data) {
      try {
        DeviceData deviceData = new DeviceData();
        // A limit of 2 splits only at the first colon, so "a:b:c" gives time "a" and value "b:c".
        // A string without a colon throws on date[1] and is dropped.
        String[] date = str.split(":", 2);
        deviceData.time = date[0];
        deviceData.value = date[1];
        deviceDataList.add(deviceData);
      } catch (Exception e) {
        //Do nothing
      }
    }

    // Assigned only after the loop, so the field moves from the old list to the complete new one
    // in one step.
    historyData = deviceDataList;
  }
}

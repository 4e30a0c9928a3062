/*
 * Queries single device data and reports only the first parsed record. json2Object reads the
 * response as a list of strings through EasyJSON, and parseNetworkResponse hands that list to
 * parseSingleData. parseSingleData splits each string at its first comma into a DeviceData and
 * stores the result in deviceDataList. The adapter callback then passes the first record to the
 * caller, or null when nothing was parsed.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.DeviceData;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.EasyJSON;
import com.iot.cloud.sdk.json.ResultJson;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询设备数据，回调返回解析后的第一条记录
 * 
 */

public class SingleDeviceDataRequest extends ApiRequest<List<String>> {

    /**
     * Null until a non-empty data list is parsed, which is why the callback checks for both null
     * and empty.
     */
    private List<DeviceData> deviceDataList;

    public SingleDeviceDataRequest(String aToken, final ICallback<DeviceData> callback) {
        super(aToken, null);
        // Set after super because the adapter reads the deviceDataList field, which the super(...)
        // arguments cannot reference.
        this.mCallback = new ICallback<List<String>>() {
            @Override
            public void onSuccess(List<String> result) {
                onSingleDataLoaded(result);
            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onError(error);
            }

            public void onSingleDataLoaded(List<String> result) {
                if (deviceDataList != null && deviceDataList.size() > 0) {
                    callback.onSuccess(deviceDataList.get(0));
                } else {
                    callback.onSuccess(null);
                }
            }
        };
    }

    @Override
    protected ResultJson<List<String>> json2Object(String json) {
        // EasyJSON.result2List builds the string list with String elements, so getClassType can
        // return null.
        return EasyJSON.result2List(json, String.class);
    }

    @Override
    protected Response<ResultJson<List<String>>> parseNetworkResponse(NetworkResponse response) {
        Response<ResultJson<List<String>>> result = super.parseNetworkResponse(response);
        if (result != null && result.result != null && result.result.data != null) {
            parseSingleData(result.result.data);
        }
        return result;
    }

    private void parseSingleData(List<String> data) {
        // Returns early on an empty list, leaving deviceDataList null and the callback reporting
        // null.
        if (data.size() == 0) {
            return;
        }

        List<DeviceData> devicesData = new ArrayList<DeviceData>(data.size());
        for (String source : data) {
            try {
                // The separator is a comma, unlike the colon in MultipleDeviceDataRequest: "10,25"
                // gives time "10" and value "25"; strings without a comma are skipped.
                int separateIndex = source.indexOf(",");
                if (separateIndex == -1) {
                    continue;
                }
                DeviceData item = new DeviceData();
                item.time = source.substring(0, separateIndex);
                item.value = source.substring(separateIndex + 1, source.length());
                devicesData.add(item);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The received order is kept, so the callback's first record comes from the first parsable
        // string in the response.
        this.deviceDataList = devicesData;
    }

    @Override
    protected Class<List<String>> getClassType() {
        return null;
    }

    @Override
    protected String getConfigUrl() {
        return "/data/single";
    }
}

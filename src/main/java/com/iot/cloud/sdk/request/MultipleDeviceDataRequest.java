/*
 * Fetches multiple stored readings for a device and turns each "time:value" string into a
 * DeviceData. parseNetworkResponse passes the parsed data to parseDataList, which splits each
 * string at its first colon, skips strings without one, reverses the order and then replaces
 * deviceDataList. The adapter callback returns that list when the parsed data is non-null and a
 * new empty list otherwise.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.DeviceData;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.json.DeviceDataListJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultipleDeviceDataRequest extends ApiRequest<DeviceDataListJson> {
    /**
     * Starts empty and is replaced as a whole by parseDataList, so a response with no data leaves
     * it empty.
     */
    private List<DeviceData> deviceDataList = new ArrayList<DeviceData>();

    public MultipleDeviceDataRequest(String aToken, final ICallback<List<DeviceData>> callback) {
        super(aToken, null);
        // Assigned after the super call because the adapter reads deviceDataList, which cannot be
        // captured in the super(...) arguments.
        this.mCallback = new ICallback<DeviceDataListJson>() {

            @Override
            public void onSuccess(DeviceDataListJson result) {
                onDataLoaded(result);
            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onError(error);
            }

            public void onDataLoaded(DeviceDataListJson data) {
                if (data != null) {
                    callback.onSuccess(deviceDataList);
                } else {
                    callback.onSuccess(new ArrayList<DeviceData>());
                }
            }
        };
    }

    @Override
    protected Class<DeviceDataListJson> getClassType() {
        return DeviceDataListJson.class;
    }

    @Override
    protected Response<ResultJson<DeviceDataListJson>> parseNetworkResponse(NetworkResponse response) {
        Response<ResultJson<DeviceDataListJson>> result = super.parseNetworkResponse(response);
        if (result != null && result.result != null && result.result.data != null) {
            parseDataList(result.result.data);
        }
        return result;
    }

    private void parseDataList(DeviceDataListJson data) {
        // An early return keeps the previous list, which is still the initial empty one.
        if (data == null || data.data == null || data.data.size() == 0) {
            return;
        }

        List<DeviceData> devicesData = new ArrayList<DeviceData>(data.data.size());
        try {
            for (String source : data.data) {
                // Only the first colon splits: "10:3:5" gives time "10" and value "3:5"; a string
                // without a colon is skipped.
                int separateIndex = source.indexOf(":");
                if (separateIndex == -1) {
                    continue;
                }
                DeviceData item = new DeviceData();
                item.time = source.substring(0, separateIndex);
                item.value = source.substring(separateIndex + 1, source.length());
                devicesData.add(item);
            }
            // Reversed so the last string in the response comes first; for example, ["1:a","2:b"]
            // becomes 2:b, then 1:a.
            Collections.reverse(devicesData);
        } catch (Exception e) {

        }

        // Assigned after the try, so if an exception such as a null element stops the loop, the
        // entries parsed so far are still kept, unreversed.
        this.deviceDataList = devicesData;

    }

    @Override
    protected String getConfigUrl() {
        return "/data/multiple";
    }
}

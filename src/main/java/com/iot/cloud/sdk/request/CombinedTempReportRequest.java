/*
 * Fetches device collection data and regroups it by timestamp. parseNetworkResponse lets the base
 * class parse the JSON, then buildCombinedData splits each key's time:value strings and merges the
 * points at the same index across keys into CombinedDeviceData rows. The rows accumulate in
 * deviceDataList, an instance field shared with the wrapping callback. On success that callback
 * hands this list to the caller and ignores the parsed JSON object. Errors pass straight through
 * to the caller's callback.
 */
package com.iot.cloud.sdk.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.CombinedDeviceData;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.TimeAndValue;
import com.iot.cloud.sdk.bean.json.CombinedTempReportDataJson;
import com.iot.cloud.sdk.bean.json.CombinedTempReportDataJson.PotReportDataTVJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 组合上报数据获取
 * 
 * **/
public class CombinedTempReportRequest extends ApiRequest<CombinedTempReportDataJson> {

    /**
     * Rows are only ever appended here, one per point of the first parsed key, and this list is
     * exactly what the caller receives.
     */
    private List<CombinedDeviceData> deviceDataList = new ArrayList<CombinedDeviceData>();

    public CombinedTempReportRequest(String aToken, final ICallback<List<CombinedDeviceData>> callback) {
        super(aToken, null);
        // The base constructor gets a null callback and the adapter is assigned afterwards,
        // because an anonymous class built in the super(...) arguments could not refer to the
        // instance field deviceDataList before construction finishes.
        this.mCallback = new ICallback<CombinedTempReportDataJson>() {
            @Override
            public void onSuccess(CombinedTempReportDataJson result) {
                onReportLoaded(result);
            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onError(error);
            }

            // The parsed result is ignored; success reports deviceDataList, which stays empty when
            // total was null or the build threw before adding a row.
            public void onReportLoaded(CombinedTempReportDataJson result) {
                callback.onSuccess(deviceDataList);
            }
        };
    }

    @Override
    protected Class<CombinedTempReportDataJson> getClassType() {
        return CombinedTempReportDataJson.class;
    }

    @Override
    protected Response<ResultJson<CombinedTempReportDataJson>> parseNetworkResponse(NetworkResponse response) {
        Response<ResultJson<CombinedTempReportDataJson>> result = super.parseNetworkResponse(response);
        // Any exception from the result.result.data chain or from buildCombinedData is printed and
        // swallowed, so the base result is still returned and the callback sees whatever rows were
        // built before the failure.
        try {
            if (result.result.data.total != null) {
                buildCombinedData(result.result.data.total);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Example: entries k="temp" with tv ["10:21","11:22"] and k="hum" with tv ["10:40"] give two
     * rows: tt "10" with temp=21 and hum=40, then tt "11" with temp=22 only.
     */
    private void buildCombinedData(List<PotReportDataTVJson> total) {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();

        // 取出来全部key所对应的json串
        List<List<TimeAndValue>> keyAndTimeAndValueList = new ArrayList<List<TimeAndValue>>();
        if (total != null) {
            for (PotReportDataTVJson temp : total) {
                // tv is decoded by Gson as a JSON array of strings; a null result skips the key
                // entirely.
                List<String> strList = gson.fromJson(temp.tv, type);
                List<TimeAndValue> timeAndValueJsonList = new ArrayList<TimeAndValue>();
                if (strList != null) {
                    for (String str : strList) {
                        // Only the first two parts of the split are used, so "10:21" gives t "10"
                        // and v "21"; a string without a colon makes strs[1] throw, which ends the
                        // whole build.
                        String[] strs = str.split(":");
                        TimeAndValue timeAndValue = new TimeAndValue();
                        timeAndValue.t = strs[0];
                        timeAndValue.v = strs[1];
                        timeAndValue.n = temp.k;
                        timeAndValueJsonList.add(timeAndValue);
                    }
                    // Only keys that decoded to a non-null list get a column, so positions here
                    // need not match positions in total.
                    keyAndTimeAndValueList.add(timeAndValueJsonList);
                }
            }

            // 组装数据
            List<TimeAndValue> ts = keyAndTimeAndValueList.get(0);
            // The first decoded key fixes both the number of rows and their timestamps; when no
            // key decoded, the get(0) just before throws IndexOutOfBoundsException, caught in
            // parseNetworkResponse.
            Log.e("TAG", "key的数量" + keyAndTimeAndValueList.size());
            Log.e("TAG", "value的数量" + ts.size());

            for (int i = 0; i < ts.size(); i++) {
                TimeAndValue timeAndValue = ts.get(i);

                CombinedDeviceData cDeviceData = new CombinedDeviceData();
                cDeviceData.tt = timeAndValue.t;
                cDeviceData.dpv = new ArrayList<CombinedDeviceData.KeyAndValue>();

                CombinedDeviceData.KeyAndValue keyAndValue = new CombinedDeviceData.KeyAndValue();
                keyAndValue.k = timeAndValue.n;
                keyAndValue.v = timeAndValue.v;

                cDeviceData.dpv.add(keyAndValue);

                if (keyAndTimeAndValueList.size() > 1) {
                    // Values from the other keys join a row only by position i; their own
                    // timestamps are never compared with the first key's.
                    for (int j = 1; j < keyAndTimeAndValueList.size(); j++) {
                        List<TimeAndValue> temp = keyAndTimeAndValueList.get(j);
                        // A shorter key contributes nothing to later rows, and points of a longer
                        // key beyond the first key's length are dropped.
                        if (i < temp.size()) {
                            TimeAndValue timeValue = temp.get(i);
                            CombinedDeviceData.KeyAndValue kv = new CombinedDeviceData.KeyAndValue();
                            kv.k = timeValue.n;
                            kv.v = timeValue.v;
                            cDeviceData.dpv.add(kv);
                        }
                    }
                }
                deviceDataList.add(cDeviceData);
            }
        }
    }

    @Override
    protected String getConfigUrl() {
        return "/data/device/collection";
    }
}

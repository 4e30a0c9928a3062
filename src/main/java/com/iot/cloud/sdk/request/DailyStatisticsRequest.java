/*
 * Queries daily statistics and exposes them as a map from each data key to its list of
 * TimeAndValue points. parseNetworkResponse lets the base class parse the response, then
 * fillStatisticsMap decodes each entry's tv with Gson directly into TimeAndValue objects and
 * stores them under the entry's k in timeValueMap. The wrapping callback hands that shared map to
 * the caller when the parsed result is non-null and null otherwise. Errors pass straight through.
 */
package com.iot.cloud.sdk.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iot.cloud.sdk.api.ApiRequest;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 每日统计数据查询
 **/
public class DailyStatisticsRequest extends ApiRequest<CombinedTempReportDataJson> {
    /**
     * Keyed by each entry's k; when two entries share a key, the later entry's list replaces the
     * earlier one.
     */
    private Map<String, List<TimeAndValue>> timeValueMap = new HashMap<String, List<TimeAndValue>>();

    public DailyStatisticsRequest(String aToken, final ICallback<Map<String, List<TimeAndValue>>> callback) {
        super(aToken, null);
        // Assigned after the super call because the adapter reads the instance field timeValueMap,
        // which cannot be captured inside the super(...) arguments.
        this.mCallback = new ICallback<CombinedTempReportDataJson>() {
            @Override
            public void onSuccess(CombinedTempReportDataJson result) {
                onStatisticsLoaded(result);
            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onError(error);
            }

            public void onStatisticsLoaded(CombinedTempReportDataJson result) {
                // A non-null result can still come with an empty map if total was missing or
                // decoding threw.
                if (result != null) {
                    callback.onSuccess(timeValueMap);
                } else {
                    callback.onSuccess(null);
                }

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
        // Exceptions from the null chain or from decoding are printed and swallowed, so entries
        // stored before the failure stay in the map.
        try {
            if (result.result.data.total != null) {
                fillStatisticsMap(result.result.data.total);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Unlike the combined report, tv is decoded as objects here, so each element must be a JSON
     * object whose fields Gson maps onto TimeAndValue; the first failure stops the loop.
     */
    private void fillStatisticsMap(List<PotReportDataTVJson> total) {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<TimeAndValue>>() {
        }.getType();
        if (total != null) {
            for (PotReportDataTVJson temp : total) {
                List<TimeAndValue> timeValueList = gson.fromJson(temp.tv, type);
                timeValueMap.put(temp.k, timeValueList);
            }
        }
    }

    @Override
    protected String getConfigUrl() {
        return "/data/device/daily/statistics";
    }
}

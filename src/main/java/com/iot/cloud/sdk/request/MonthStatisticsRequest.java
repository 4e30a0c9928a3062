/*
 * Fetches monthly device statistics from /data/device/month/statistics and turns them into a map
 * from key to a list of TimeAndValue points. parseNetworkResponse takes the total entries of the
 * parsed CombinedTempReportDataJson, decodes each entry's tv JSON text with Gson and stores the
 * list under the entry's k. The callback set in the constructor then hands that map to the caller
 * whenever the result is non-null.
 */
package com.iot.cloud.sdk.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.TimeAndValue;
import com.iot.cloud.sdk.bean.json.CombinedTempReportDataJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonthStatisticsRequest extends ApiRequest<CombinedTempReportDataJson> {

    /**
     * Filled during parsing and read by the callback. A repeated key keeps only the last entry's
     * list.
     */
    private Map<String, List<TimeAndValue>> valuesByKey = new HashMap<>();

    public MonthStatisticsRequest(String query, final ICallback<Map<String, List<TimeAndValue>>> callback) {
        super(query, null);
        // Assigned after super because handleResult reads valuesByKey, an instance field the
        // super(...) argument cannot reference.
        mCallback = new ICallback() {
            @Override
            public void onSuccess(Object result) {
                handleResult((CombinedTempReportDataJson) result);
            }

            public void handleResult(CombinedTempReportDataJson result) {
                if (result != null) {
                    callback.onSuccess(valuesByKey);
                } else {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        };
    }

    @Override
    protected Class<CombinedTempReportDataJson> getClassType() {
        return CombinedTempReportDataJson.class;
    }

    @Override
    protected Response<ResultJson<CombinedTempReportDataJson>> parseNetworkResponse(NetworkResponse response) {
        Response<ResultJson<CombinedTempReportDataJson>> ret = super.parseNetworkResponse(response);
        // ret, result and data are not null-checked. A missing one throws, the exception is caught
        // and printed, the map stays empty and the response is still returned.
        try {
            if (ret.result.data.total != null) {
                fillValues(ret.result.data.total);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private void fillValues(List<CombinedTempReportDataJson.PotReportDataTVJson> total) {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<TimeAndValue>>() {
        }.getType();
        List<TimeAndValue> list;
        if (total != null) {
            for (CombinedTempReportDataJson.PotReportDataTVJson json : total) {
                // tv is JSON text parsed into an ArrayList<TimeAndValue> through the TypeToken.
                // Malformed text throws out of the loop to the catch in parseNetworkResponse, and
                // keys stored before it stay in the map.
                list = gson.fromJson(json.tv, type);

                valuesByKey.put(json.k, list);
            }
        }
    }

    @Override
    protected String getConfigUrl() {
        return "/data/device/month/statistics";
    }
}

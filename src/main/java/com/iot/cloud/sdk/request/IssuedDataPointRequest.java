/*
 * Fetches issued data points from /data/issuedpoint and delivers them as DataPoint objects.
 * parseNetworkResponse runs the base parsing, then converts each non-null entry of the response's
 * dp list into the dataPoints field. The callback installed in the constructor ignores the result
 * it is given and passes that field to the caller, so it relies on parsing having filled the field
 * before onSuccess runs.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.DataPoint;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.json.ReportDPListJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

import java.util.ArrayList;
import java.util.List;

public class IssuedDataPointRequest extends ApiRequest<ReportDPListJson> {

    public IssuedDataPointRequest(String query, final ICallback<List<DataPoint>> callback) {
        super(query, null);

        // Assigned after super because handleResult reads the instance field dataPoints, which
        // Java does not allow inside the super(...) argument.
        mCallback = new ICallback() {
            @Override
            public void onSuccess(Object result) {
                handleResult((ReportDPListJson) result);
            }

            public void handleResult(ReportDPListJson result) {
                callback.onSuccess(dataPoints);
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        };
    }

    /**
     * Stays null until a response with a non-empty dp list is parsed; volatile so the value
     * written during parsing is visible to whichever thread later reads it.
     */
    public volatile List<DataPoint> dataPoints;

    @Override
    protected Class<ReportDPListJson> getClassType() {
        return ReportDPListJson.class;
    }

    @Override
    protected Response<ResultJson<ReportDPListJson>> parseNetworkResponse(NetworkResponse response) {
        Response<ResultJson<ReportDPListJson>> ret = super.parseNetworkResponse(response);

        // Each link down to ret.result.data is checked, so a missing body leaves dataPoints
        // unchanged and the parsed response is still returned.
        if (ret != null && ret.result != null && ret.result.data != null) {
            fillDataPoints(ret.result.data);
        }

        return ret;
    }

    private void fillDataPoints(ReportDPListJson data) {
        // A null or empty dp list leaves dataPoints null, so the caller receives null. Null
        // entries are skipped, so three entries with one null give a two-element list.
        if (data.dp != null && data.dp.size() > 0) {
            dataPoints = new ArrayList<>();

            for (ReportDPListJson.DataPointJson json : data.dp) {
                if (json != null) {
                    DataPoint dataPoint = json.toDataPoint();
                    dataPoints.add(dataPoint);
                }
            }
        }
    }

    @Override
    protected String getConfigUrl() {
        return "/data/issuedpoint";
    }
}

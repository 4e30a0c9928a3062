/*
 * Fetches the multi-condition list for a device. parseNetworkResponse decodes the reply as
 * AllConditionListJson and calls parseCondition on every entry of its list before returning. The
 * adapter callback then unwraps that list for the caller's ICallback of List<OldMultiCondition>,
 * and it passes errors through unchanged.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.OldMultiCondition;
import com.iot.cloud.sdk.bean.json.AllConditionListJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

import java.util.ArrayList;
import java.util.List;

public class GetMultiConditionListRequest extends ApiRequest<AllConditionListJson> {
    public GetMultiConditionListRequest(String deviceSn, final ICallback<List<OldMultiCondition>> callback) {
        // No callback goes to the base class; the adapter assigned to mCallback on the next line
        // takes its place.
        super(deviceSn, null);
        mCallback = new ICallback<AllConditionListJson>() {

            @Override
            public void onSuccess(AllConditionListJson allRelaListJson) {
                handleResult(allRelaListJson);
            }

            public void handleResult(AllConditionListJson result) {
                // A null result is turned into a new empty list. Otherwise the list field is
                // handed over as it is, and it can be null.
                if (result != null) {
                    callback.onSuccess(result.list);
                } else {
                    callback.onSuccess(new ArrayList<OldMultiCondition>());
                }
            }

            @Override
            public void onError(ErrorMessage message) {
                callback.onError(message);
            }
        };
    }

    @Override
    protected Class<AllConditionListJson> getClassType() {
        return AllConditionListJson.class;
    }

    @Override
    protected Response<ResultJson<AllConditionListJson>> parseNetworkResponse(NetworkResponse response) {
        Response<ResultJson<AllConditionListJson>> result = super.parseNetworkResponse(response);
        // A null response, result or data skips the per-entry step, and the response is returned
        // unchanged.
        if (result != null && result.result != null && result.result.data != null) {
            parseConditions(result.result.data);
        }
        return result;
    }

    private void parseConditions(AllConditionListJson data) {
        // A null or empty list returns at once. For a list of three entries the loop calls
        // parseCondition on indices 0, 1 and 2, in order.
        if (data.list == null || data.list.size() == 0) {
            return;
        }
        for (int i = 0; i < data.list.size(); i++) {
            data.list.get(i).parseCondition();
        }
    }

    @Override
    protected String getConfigUrl() {
        return "/m2m/v1/get/multi/condition/list";
    }
}

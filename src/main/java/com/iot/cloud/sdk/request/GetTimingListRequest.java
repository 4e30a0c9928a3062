/*
 * Fetches device timings and keeps only those whose circle field equals 128. parseNetworkResponse
 * copies the matching entries from the parsed timingList into delayTimeList, keeping their order.
 * The adapter callback reports that list to the caller and ignores the parsed object. Errors go
 * straight through.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.DelayTime;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.json.DelayTimeListJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

import java.util.ArrayList;
import java.util.List;

public class GetTimingListRequest extends ApiRequest<DelayTimeListJson> {
    /**
     * Only appended to during parsing and never replaced, so it stays empty when the data or
     * timingList is missing.
     */
    private List<DelayTime> delayTimeList = new ArrayList<DelayTime>();

    public GetTimingListRequest(String aToken, final ICallback<List<DelayTime>> callback) {
        super(aToken, null);
        // Assigned after super because the adapter reads the delayTimeList field, which the
        // super(...) arguments cannot reference.
        this.mCallback = new ICallback<DelayTimeListJson>() {
            @Override
            public void onSuccess(DelayTimeListJson result) {
                onTimingLoaded(result);
            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onError(error);
            }

            public void onTimingLoaded(DelayTimeListJson result) {
                // Success always reports the filtered list; with a null result it is simply empty.
                callback.onSuccess(delayTimeList);
            }
        };
    }

    @Override
    protected Class<DelayTimeListJson> getClassType() {
        return DelayTimeListJson.class;
    }

    @Override
    protected Response<ResultJson<DelayTimeListJson>> parseNetworkResponse(NetworkResponse response) {
        Response<ResultJson<DelayTimeListJson>> result = super.parseNetworkResponse(response);
        // Each link of the chain is checked, so a missing body adds nothing instead of throwing.
        if (result != null && result.result != null && result.result.data != null) {
            List<DelayTime> list = result.result.data.timingList;
            if (list != null) {
                // 只保留 circle 为 128 的定时
                for (DelayTime t : list) {
                    // Only an exact circle value of 128 passes; every other value is left out.
                    if (t.circle == 128) {
                        delayTimeList.add(t);
                    }
                }
            }
        }

        return result;
    }

    @Override
    protected String getConfigUrl() {
        return "/device/get/timing";
    }

}

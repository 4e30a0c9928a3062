/*
 * Loads a device's timing list and filters it during parsing: each Timer from timingList is
 * appended to the timers field unless its circle equals 128. The constructor's wrapper ignores the
 * parsed TimerListJson and delivers that field, so the caller gets exactly the kept timers, or an
 * empty list if none were kept.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.Timer;
import com.iot.cloud.sdk.bean.json.TimerListJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

import java.util.ArrayList;
import java.util.List;

public class TimerListRequest extends ApiRequest<TimerListJson> {

    /**
     * Starts empty, so a response without a timing list still reaches the caller as an empty list.
     */
    private List<Timer> timers = new ArrayList<>();

    public TimerListRequest(String subkey, final ICallback<List<Timer>> callback) {
        super(subkey, null);
        // Set after super because the callback reads the timers field, which an anonymous class
        // inside the super(...) argument could not reference.
        mCallback = new ICallback<TimerListJson>() {
            @Override
            public void onSuccess(TimerListJson data) {
                handleSuccess(data);
            }

            void handleSuccess(TimerListJson data) {
                callback.onSuccess(timers);
            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onError(error);
            }
        };
    }

    @Override
    protected Class<TimerListJson> getClassType() {
        return TimerListJson.class;
    }

    @Override
    protected Response<ResultJson<TimerListJson>> parseNetworkResponse(NetworkResponse response) {
        Response<ResultJson<TimerListJson>> result = super.parseNetworkResponse(response);
        if (result != null && result.result != null && result.result.data != null) {
            List<Timer> timerList = result.result.data.timingList;
            // A null timingList returns the result without touching the field.
            if (timerList == null) return result;
            for (Timer timer : timerList) {
                // Example: circles 0, 128 and 31 keep two timers, and filtered entries are dropped
                // without notice.
                if (timer.circle == 128) continue;
                timers.add(timer);
            }
        }
        return result;
    }

    @Override
    protected String getConfigUrl() {
        return "/device/get/timing";
    }
}

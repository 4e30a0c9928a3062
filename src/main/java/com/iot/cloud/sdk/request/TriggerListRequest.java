/*
 * Loads a device's trigger list and converts each TriggerData into a Trigger during parsing,
 * replacing the triggers field with the new list. The wrapper callback delivers that field instead
 * of the raw json. An empty or missing list therefore leaves the caller with the previous
 * contents, which start as an empty list.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.Trigger;
import com.iot.cloud.sdk.bean.json.TriggerListJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

import java.util.ArrayList;
import java.util.List;

public class TriggerListRequest extends ApiRequest<TriggerListJson> {

    /**
     * Volatile because parsing writes a fresh list here that the callback then reads.
     */
    private volatile List<Trigger> triggers = new ArrayList<>();

    public TriggerListRequest(String subkey, final ICallback<List<Trigger>> callback) {
        super(subkey, null);
        // Assigned after super since the callback reads the triggers field, which is unreachable
        // from an anonymous class built in the super(...) argument.
        mCallback = new ICallback<TriggerListJson>() {
            @Override
            public void onSuccess(TriggerListJson data) {
                handleSuccess(data);
            }

            void handleSuccess(TriggerListJson data) {
                callback.onSuccess(triggers);
            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onError(error);
            }
        };
    }

    @Override
    protected Class<TriggerListJson> getClassType() {
        return TriggerListJson.class;
    }

    @Override
    protected Response<ResultJson<TriggerListJson>> parseNetworkResponse(NetworkResponse response) {
        Response<ResultJson<TriggerListJson>> result = super.parseNetworkResponse(response);
        if (result != null && result.result != null && result.result.data != null) {
            buildTriggers(result.result.data);
        }
        return result;
    }

    private void buildTriggers(TriggerListJson data) {
        if(data == null || data.list == null || data.list.size() == 0) return;
        // The list is replaced rather than cleared, so a reader holding the old list never sees it
        // change.
        triggers = new ArrayList<>(data.list.size());
        for (TriggerListJson.TriggerData tmp : data.list) {
            try {
                // An entry whose format throws is printed and left out, so five entries with one
                // bad entry yield four triggers.
                triggers.add(tmp.format());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected String getConfigUrl() {
        return "/device/gtriggerlist";
    }
}

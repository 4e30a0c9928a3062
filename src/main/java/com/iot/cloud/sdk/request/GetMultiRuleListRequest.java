/*
 * Fetches the multi-rule list for a device. The reply is decoded as AllRuleListJson, and during
 * parseNetworkResponse each rule in its list has parseCondition called on it before the response
 * is returned. An adapter callback then gives that list to the caller's ICallback of
 * List<OldMultiRule>.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.OldMultiRule;
import com.iot.cloud.sdk.bean.json.AllRuleListJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

import java.util.ArrayList;
import java.util.List;

public class GetMultiRuleListRequest extends ApiRequest<AllRuleListJson> {
    public GetMultiRuleListRequest(String deviceSn, final ICallback<List<OldMultiRule>> callback) {
        // A null callback goes to super, and mCallback is overwritten with the adapter on the next
        // line.
        super(deviceSn, null);
        mCallback = new ICallback<AllRuleListJson>() {

            @Override
            public void onSuccess(AllRuleListJson allRuleListJson) {
                handleResult(allRuleListJson);
            }

            public void handleResult(AllRuleListJson result) {
                // When result is null, the caller receives a fresh empty ArrayList instead. A
                // non-null result passes its list field directly, and that field may itself be
                // null.
                if (result != null) {
                    callback.onSuccess(result.list);
                } else {
                    callback.onSuccess(new ArrayList<OldMultiRule>());
                }
            }

            @Override
            public void onError(ErrorMessage message) {
                callback.onError(message);
            }
        };
    }

    @Override
    protected Class<AllRuleListJson> getClassType() {
        return AllRuleListJson.class;
    }

    @Override
    protected Response<ResultJson<AllRuleListJson>> parseNetworkResponse(NetworkResponse response) {
        Response<ResultJson<AllRuleListJson>> result = super.parseNetworkResponse(response);
        // Only a fully non-null chain from response to data reaches parseConditions; otherwise the
        // response is returned as parsed.
        if (result != null && result.result != null && result.result.data != null) {
            parseConditions(result.result.data);
        }
        return result;
    }

    private void parseConditions(AllRuleListJson data) {
        // A null data object, a null list or an empty list ends the call at once. Otherwise each
        // entry from index 0 up to size minus one is parsed in place.
        if (data == null || data.list == null || data.list.size() == 0) {
            return;
        }
        for (int i = 0; i < data.list.size(); i++) {
            data.list.get(i).parseCondition();
        }
    }

    @Override
    protected String getConfigUrl() {
        return "/m2m/v1/get/multi/rule/list";
    }
}

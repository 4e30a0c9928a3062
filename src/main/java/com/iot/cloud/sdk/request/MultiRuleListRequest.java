/*
 * Fetches the multi-device rule list from /m2m/v1/get/multi/rule/list. parseNetworkResponse calls
 * formatResponseData on every non-null rule in the parsed list before returning. The adapter
 * passed to super then gives the caller that list, or an empty one when the result is null.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.MultiM2MRule;
import com.iot.cloud.sdk.bean.json.MultiM2MRuleListJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

import java.util.ArrayList;
import java.util.List;

public class MultiRuleListRequest extends ApiRequest<MultiM2MRuleListJson> {

    public MultiRuleListRequest(String query, final ICallback<List<MultiM2MRule>> callback) {
        // Passed directly to super because it reads no instance fields. A non-null result hands
        // over its list field as is, even if that field is null.
        super(query, new ICallback() {
            @Override
            public void onSuccess(Object result) {
                handleResult((MultiM2MRuleListJson) result);
            }

            public void handleResult(MultiM2MRuleListJson result) {
                if (result != null) {
                    callback.onSuccess(result.list);
                } else {
                    callback.onSuccess(new ArrayList<MultiM2MRule>());
                }
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    @Override
    protected Class<MultiM2MRuleListJson> getClassType() {
        return MultiM2MRuleListJson.class;
    }

    @Override
    protected Response<ResultJson<MultiM2MRuleListJson>> parseNetworkResponse(NetworkResponse response) {
        Response<ResultJson<MultiM2MRuleListJson>> ret = super.parseNetworkResponse(response);
        // A null value from getResponseData, or a null list, skips formatting, and null rules
        // inside the list are skipped as well; the response is returned either way.
        MultiM2MRuleListJson data = getResponseData(ret);
        if(data != null && data.list != null){
            for(MultiM2MRule rule : data.list){
                if(rule != null) {
                    rule.formatResponseData();
                }
            }
        }
        return ret;
    }

    @Override
    protected String getConfigUrl() {
        return "/m2m/v1/get/multi/rule/list";
    }
}

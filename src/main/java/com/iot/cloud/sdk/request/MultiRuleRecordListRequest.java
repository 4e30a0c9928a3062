/*
 * Fetches the execution records of multi-device rules from /m2m/v1/get/multi/rule/record and
 * passes the caller the record list of the parsed GetMultiM2MRecordListJson.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.MultiM2MRecord;
import com.iot.cloud.sdk.bean.json.GetMultiM2MRecordListJson;
import com.iot.cloud.sdk.callback.ICallback;

import java.util.ArrayList;
import java.util.List;

public class MultiRuleRecordListRequest extends ApiRequest<GetMultiM2MRecordListJson> {

    public MultiRuleRecordListRequest(String query, final ICallback<List<MultiM2MRecord>> callback) {
        // Passed straight to super since it reads no instance state. A null result becomes an
        // empty ArrayList, while a non-null result passes its record field on even if that field
        // is null.
        super(query, new ICallback() {
            @Override
            public void onSuccess(Object result) {
                handleResult((GetMultiM2MRecordListJson) result);
            }

            public void handleResult(GetMultiM2MRecordListJson result) {
                if (result != null) {
                    callback.onSuccess(result.record);
                } else {
                    callback.onSuccess(new ArrayList<MultiM2MRecord>());
                }
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    @Override
    protected Class<GetMultiM2MRecordListJson> getClassType() {
        return GetMultiM2MRecordListJson.class;
    }

    @Override
    protected String getConfigUrl() {
        return "/m2m/v1/get/multi/rule/record";
    }
}

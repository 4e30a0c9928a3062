/*
 * Requests the full list of execution records from /m2m/v1/get/multi/rule/record and hands the
 * caller's callback the record list taken from the parsed AllRecordListJson; the constructor
 * installs an adapter into mCallback that does this unwrapping.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.OldMultiRecord;
import com.iot.cloud.sdk.bean.json.AllRecordListJson;
import com.iot.cloud.sdk.callback.ICallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取全部执行记录列表
 */
public class AllRecordListRequest extends ApiRequest<AllRecordListJson> {

    public AllRecordListRequest(String query, final com.iot.cloud.sdk.callback.ICallback<List<OldMultiRecord>> callback) {
        super(query, null);

        // The adapter is assigned after super(query, null). A null result is replaced by an empty
        // ArrayList rather than null, while a non-null result passes its record field on as is,
        // even if that field is null.
        mCallback = new ICallback() {
            @Override
            public void onSuccess(Object result) {
                handleResult((AllRecordListJson) result);
            }

            public void handleResult(AllRecordListJson result) {
                if (result != null) {
                    callback.onSuccess(result.record);
                } else {
                    callback.onSuccess(new ArrayList<OldMultiRecord>());
                }
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        };
    }

    @Override
    protected Class<AllRecordListJson> getClassType() {
        return AllRecordListJson.class;
    }

    @Override
    protected String getConfigUrl() {
        return "/m2m/v1/get/multi/rule/record";
    }
}

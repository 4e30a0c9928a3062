/*
 * Requests the info of one multi-rule from /m2m/v1/get/multi/rule/info. The caller's callback is
 * handed straight to the base request and receives the parsed OldMultiRecordInfo without
 * conversion.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.OldMultiRecordInfo;
import com.iot.cloud.sdk.callback.ICallback;

public class MultiRuleInfoRequest extends ApiRequest<OldMultiRecordInfo> {

    public MultiRuleInfoRequest(String query, final ICallback<OldMultiRecordInfo> callback) {
        super(query, callback);
    }

    @Override
    protected Class<OldMultiRecordInfo> getClassType() {
        return OldMultiRecordInfo.class;
    }

    @Override
    protected String getConfigUrl() {
        return "/m2m/v1/get/multi/rule/info";
    }
}

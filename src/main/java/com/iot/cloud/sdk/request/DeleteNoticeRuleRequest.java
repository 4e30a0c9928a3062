/*
 * Targets "/notice/v1/del/rule" and has the response data parsed as a plain Object; the tag and
 * callback go to ApiRequest unchanged.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.callback.ICallback;

public class DeleteNoticeRuleRequest extends ApiRequest<Object> {
    public DeleteNoticeRuleRequest(String tag, ICallback<Object> callback) {
        super(tag, callback);
    }

    @Override
    protected String getConfigUrl() {
        return "/notice/v1/del/rule";
    }

    @Override
    protected Class<Object> getClassType() {
        return Object.class;
    }
}

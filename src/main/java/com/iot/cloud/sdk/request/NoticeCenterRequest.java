/*
 * Fetches notice-center messages from /notice/message/center and passes the caller the
 * noticeCenter list from the parsed PushMessageListJson.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.NoticeMessage;
import com.iot.cloud.sdk.bean.json.PushMessageListJson;
import com.iot.cloud.sdk.callback.ICallback;

import java.util.List;

public class NoticeCenterRequest extends ApiRequest<PushMessageListJson> {

    public NoticeCenterRequest(String query, final ICallback<List<NoticeMessage>> callback) {
        // Given directly to super because it uses no instance fields. A null result is reported as
        // a successful null list rather than as an error, and error messages are forwarded
        // unchanged.
        super(query, new ICallback() {
            @Override
            public void onSuccess(Object result) {
                handleResult((PushMessageListJson) result);
            }

            public void handleResult(PushMessageListJson result) {
                if (result != null) {
                    callback.onSuccess(result.noticeCenter);
                } else {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    @Override
    protected Class<PushMessageListJson> getClassType() {
        return PushMessageListJson.class;
    }

    @Override
    protected String getConfigUrl() {
        return "/notice/message/center";
    }
}

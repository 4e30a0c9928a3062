/*
 * Fetches the multi-action list for a device. The reply is decoded as AllActionsListJson, and an
 * adapter callback unwraps its list field before calling the caller's ICallback of
 * List<OldMultiAction>. Errors are forwarded unchanged.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.OldMultiAction;
import com.iot.cloud.sdk.bean.json.AllActionsListJson;
import com.iot.cloud.sdk.callback.ICallback;

import java.util.ArrayList;
import java.util.List;

public class GetMultiActionListRequest extends ApiRequest<AllActionsListJson> {

    public GetMultiActionListRequest(String deviceSn, final ICallback<List<OldMultiAction>> callback) {
        // The base class gets no callback; mCallback is replaced right after with the adapter
        // below.
        super(deviceSn, null);
        mCallback = new ICallback<AllActionsListJson>() {

            @Override
            public void onSuccess(AllActionsListJson allActionsListJson) {
                handleResult(allActionsListJson);
            }

            public void handleResult(AllActionsListJson result) {
                // A null result becomes a new empty list, so the caller never gets null from that
                // case. A non-null result passes its list field as it is, and that field may
                // itself be null.
                if (result != null) {
                    callback.onSuccess(result.list);
                } else {
                    callback.onSuccess(new ArrayList<OldMultiAction>());
                }
            }

            @Override
            public void onError(ErrorMessage message) {
                callback.onError(message);
            }
        };
    }

    @Override
    protected Class<AllActionsListJson> getClassType() {
        return AllActionsListJson.class;
    }

    @Override
    protected String getConfigUrl() {
        return "/m2m/v1/get/multi/action/list";
    }
}

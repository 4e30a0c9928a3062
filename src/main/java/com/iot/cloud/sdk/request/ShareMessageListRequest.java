/*
 * Requests the share-message list and, during parsing, converts each raw ShareMesageJson entry
 * into a ShareMessage held in a field. The constructor's wrapper callback ignores the data it
 * receives and delivers that field instead, so the caller sees whatever parseNetworkResponse last
 * stored. Errors pass through unchanged.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.ShareMessage;
import com.iot.cloud.sdk.bean.json.ShareMessageInfoJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

import java.util.ArrayList;
import java.util.List;

public class ShareMessageListRequest extends ApiRequest<ShareMessageInfoJson> {

    /**
     * Starts empty, so the caller receives an empty list rather than null when no messages were
     * parsed. It is volatile because parsing writes it and the callback reads it.
     */
    private volatile List<ShareMessage> shareMessages = new ArrayList<>();

    public ShareMessageListRequest(String subKey, final ICallback<List<ShareMessage>> callback) {
        super(subKey, null);
        // The wrapper is assigned after super because it reads the shareMessages field, which an
        // anonymous class created inside the super(...) argument could not reach.
        mCallback = new ICallback<ShareMessageInfoJson>() {
            @Override
            public void onSuccess(ShareMessageInfoJson data) {
                handleSuccess(data);
            }

            void handleSuccess(ShareMessageInfoJson data) {
                callback.onSuccess(shareMessages);
            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onError(error);
            }
        };
    }

    @Override
    protected Response<ResultJson<ShareMessageInfoJson>> parseNetworkResponse(NetworkResponse response) {
        Response<ResultJson<ShareMessageInfoJson>> result = super.parseNetworkResponse(response);
        if (result != null && result.result != null && result.result.data != null && result.result.data.message != null) {
            List<ShareMessageInfoJson.ShareMesageJson> msgs = result.result.data.message;
            // An empty message list returns early and leaves the field holding its earlier list.
            if(msgs.size() > 0) {
                shareMessages = new ArrayList<>(msgs.size());
            }else {
                return result;
            }
            // Null entries are skipped, so three messages with one null yield two ShareMessage
            // objects.
            for(ShareMessageInfoJson.ShareMesageJson json : msgs) {
                if(json != null)
                    shareMessages.add(new ShareMessage(json));
            }

        }
        return result;
    }

    @Override
    protected String getConfigUrl() {
        return "/share/message";
    }

    @Override
    protected Class<ShareMessageInfoJson> getClassType() {
        return ShareMessageInfoJson.class;
    }
}

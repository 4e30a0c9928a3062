/*
 * Checks a share target via "/share/device/valideuser" and converts the VerifyShareInfoJson reply
 * into a VerifyShareInfo. The parse step stores that object in shareInfo. The wrapper in mCallback
 * then passes the field, not the JSON it gets, to the caller; errors go through unchanged. Apart
 * from the path, this matches the email variant.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.VerifyShareInfo;
import com.iot.cloud.sdk.bean.json.VerifyShareInfoJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

public class VerifyShareUserRequest extends ApiRequest<VerifyShareInfoJson> {

    public VerifyShareUserRequest(String paramsJson, final ICallback<VerifyShareInfo> callback) {
        super(paramsJson, null);
        this.mCallback = new ICallback<VerifyShareInfoJson>() {
            // The JSON result is ignored. When the reply carried no data, shareInfo keeps its
            // prior value, which is null if nothing was parsed before.
            @Override
            public void onSuccess(VerifyShareInfoJson result) {
                // shareInfo was already built in parseNetworkResponse
                callback.onSuccess(shareInfo);
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        };
    }

    @Override
    protected Class<VerifyShareInfoJson> getClassType() {
        return VerifyShareInfoJson.class;
    }

    @Override
    protected Response<ResultJson<VerifyShareInfoJson>> parseNetworkResponse(NetworkResponse response) {
        Response<ResultJson<VerifyShareInfoJson>> result = super.parseNetworkResponse(response);
        // Only a reply with non-null result, result.result and data triggers the conversion.
        if (result != null && result.result != null && result.result.data != null) {
            updateShareInfo(result.result.data);
        }
        return result;
    }

    /**
     * The field links the parse step to the callback; volatile makes the value written during
     * parsing visible to the reading thread.
     */
    private volatile VerifyShareInfo shareInfo;

    private void updateShareInfo(VerifyShareInfoJson shareInfoJson) {
        // A fresh object is built on each call, so an earlier result is replaced rather than
        // merged.
        shareInfo = new VerifyShareInfo();
        // A missing info block means isShare true with no user fields; otherwise the five user
        // fields are copied and isShare is false.
        if (shareInfoJson == null || shareInfoJson.info == null) {
            shareInfo.isShare = true;
        } else {
            shareInfo.email = shareInfoJson.info.email;
            shareInfo.headimag = shareInfoJson.info.headimag;
            shareInfo.id = shareInfoJson.info.id;
            shareInfo.nickName = shareInfoJson.info.nickName;
            shareInfo.tel = shareInfoJson.info.tel;
            shareInfo.isShare = false;
        }
    }

    @Override
    protected String getConfigUrl() {
        return "/share/device/valideuser";
    }
}

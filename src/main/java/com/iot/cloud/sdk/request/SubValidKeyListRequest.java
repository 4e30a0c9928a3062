/*
 * Fetches the valid sub keys as integers from a path under the dynamic base URL. The wrapper
 * unwraps GetSubValideKeyListJson to its keys list, substituting an empty list when no data
 * arrives, and forwards errors unchanged.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.json.GetSubValideKeyListJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.common.Urls;

import java.util.ArrayList;
import java.util.List;

public class SubValidKeyListRequest extends ApiRequest<GetSubValideKeyListJson> {

    public SubValidKeyListRequest(String subKey, final ICallback<List<Integer>> callback) {
        // The wrapper can go straight into super because it touches only the constructor's final
        // callback parameter, never an instance field.
        super(subKey, new ICallback<GetSubValideKeyListJson>() {
            @Override
            public void onSuccess(GetSubValideKeyListJson data) {
                handleSuccess(data);
            }

            void handleSuccess(GetSubValideKeyListJson data) {
                if(data != null) {
                    callback.onSuccess(data.keys);
                }else {
                    // With no body the caller gets a new empty list, never null.
                    callback.onSuccess(new ArrayList<Integer>());
                }

            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onError(error);
            }
        });
    }

    @Override
    protected String getAbsoluatelyUrl() {
        return Urls.getDynamicBaseUrl() + "/subset/getvkey";
    }

    @Override
    protected String getConfigUrl() {
        // Returns null; this request's address is given by getAbsoluatelyUrl above.
        return null;
    }

    @Override
    protected Class<GetSubValideKeyListJson> getClassType() {
        return GetSubValideKeyListJson.class;
    }
}

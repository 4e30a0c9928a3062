/*
 * Fetches the sub-device key list from an address built on Urls.getDynamicBaseUrl. The wrapper
 * callback unwraps SubDeviceKeyListJson to its keys list, or delivers null when no data arrived,
 * and forwards errors unchanged.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.SubDeviceKey;
import com.iot.cloud.sdk.bean.json.SubDeviceKeyListJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.common.Urls;

import java.util.List;

public class SubDeviceKeyListRequest extends ApiRequest<SubDeviceKeyListJson> {

    public SubDeviceKeyListRequest(String subKey, final ICallback<List<SubDeviceKey>> callback) {
        super(subKey, null);
        // The wrapper is set after super and replaces the null callback given to the base
        // constructor.
        mCallback = new ICallback<SubDeviceKeyListJson>() {
            @Override
            public void onSuccess(SubDeviceKeyListJson data) {
                handleSuccess(data);
            }

            void handleSuccess(SubDeviceKeyListJson data) {
                // A missing body yields a null list here, not an empty one, so callers must
                // null-check before iterating.
                if(data != null) {
                    callback.onSuccess(data.keys);
                }else {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                callback.onError(error);
            }
        };
    }

    @Override
    protected String getAbsoluatelyUrl() {
        // The full address is rebuilt from the dynamic base URL each time this is called.
        return Urls.getDynamicBaseUrl() + "/subset/getfkeys";
    }

    @Override
    protected String getConfigUrl() {
        // Returns null; this request's address is given by getAbsoluatelyUrl above.
        return null;
    }

    @Override
    protected Class<SubDeviceKeyListJson> getClassType() {
        return SubDeviceKeyListJson.class;
    }
}

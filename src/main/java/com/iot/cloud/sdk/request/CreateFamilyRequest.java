/*
 * Sends family-creation parameters to "/family/create" and parses the reply as AddFamilyJson. The
 * constructor gives ApiRequest a null callback, then installs its own wrapper in the inherited
 * mCallback. That wrapper passes both the result and errors to the caller's callback unchanged.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.json.AddFamilyJson;
import com.iot.cloud.sdk.callback.ICallback;

public class CreateFamilyRequest extends ApiRequest<AddFamilyJson> {

    private transient volatile String familyName;

    public CreateFamilyRequest(String paramsJson, final ICallback<AddFamilyJson> callback) {
        super(paramsJson, null);
        // The wrapper captures the final callback parameter, so a null callback is not caught here
        // and fails only when a reply or error is delivered.
        this.mCallback = new ICallback<AddFamilyJson>() {
            @Override
            public void onSuccess(AddFamilyJson result) {
                handleSuccess(result);
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }

            private void handleSuccess(AddFamilyJson result) {
                callback.onSuccess(result);
            }
        };
    }

    @Override
    protected Class<AddFamilyJson> getClassType() {
        return AddFamilyJson.class;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    @Override
    protected String getConfigUrl() {
        return "/family/create";
    }
}

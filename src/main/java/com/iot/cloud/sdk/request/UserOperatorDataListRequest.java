/*
 * Requests the user's operator data and unwraps UserOperatorDataListJson, delivering its data list
 * to the caller, or null when no body was parsed. Errors pass straight through.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.OperatorData;
import com.iot.cloud.sdk.bean.json.UserOperatorDataListJson;
import com.iot.cloud.sdk.callback.ICallback;

import java.util.List;

public class UserOperatorDataListRequest extends ApiRequest<UserOperatorDataListJson> {
	
	public UserOperatorDataListRequest(String key , final ICallback<List<OperatorData>> callback) {
		// The wrapper goes directly into super because it uses only the final callback parameter,
		// not any instance field.
		super(key, new ICallback<UserOperatorDataListJson>() {
			
			@Override
			public void onSuccess(UserOperatorDataListJson data) {
				handleSuccess(data);
			}
			
			private void handleSuccess(UserOperatorDataListJson data) {
				callback.onSuccess(data == null ? null : data.data);
			}

			@Override
			public void onError(ErrorMessage error) {
				callback.onError(error);
			}
		});
    }

    @Override
    protected String getConfigUrl() {
        return "/data/user/operator";
    }

    @Override
    protected Class<UserOperatorDataListJson> getClassType() {
        return UserOperatorDataListJson.class;
    }
}

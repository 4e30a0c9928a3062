/*
 * Sends a share-device add call with an untyped Object result, passing the response to the
 * caller's callback unchanged.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.callback.ICallback;

public class ShareDeviceAddRequest extends ApiRequest<Object> {

	public ShareDeviceAddRequest(String subkey, ICallback<Object> callback) {
		super(subkey, callback);
	}

	@Override
	protected String getConfigUrl() {
		return "/share/device/add";
	}

	@Override
	protected Class<Object> getClassType() {
		return Object.class;
	}
}

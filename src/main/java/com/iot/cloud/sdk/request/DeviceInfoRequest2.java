/*
 * Fetches one device's info from the subset path as a CloudDevice. While parsing, and before the
 * result is returned, it stores the parsed device in CommonCache when the response reports errno
 * 100.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.api.CommonCache;
import com.iot.cloud.sdk.bean.CloudDevice;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

public class DeviceInfoRequest2 extends ApiRequest<CloudDevice> {

	public DeviceInfoRequest2(String subKey, ICallback<CloudDevice> callback) {
		super(subKey, callback);
	}

	@Override
	protected Class<CloudDevice> getClassType() {
		return CloudDevice.class;
	}

	@Override
	protected Response<ResultJson<CloudDevice>> parseNetworkResponse(
			NetworkResponse response) {
		Response<ResultJson<CloudDevice>> result = super.parseNetworkResponse(response);
		// Each link is checked in turn, so a missing result, body or res never throws. An errno
		// other than exactly 100 leaves the cache untouched.
		if(result != null && result.result != null && result.result.res != null && result.result.res.errno == 100) {
			CommonCache.setCachedDevice(result.result.data);
		}
		return result;
	}
	
	@Override
	protected String getConfigUrl() {
		return "/device/singleinfo/subset";
	}
}

/*
 * Sends the given body to the device info endpoint and lets the base request deserialize the reply
 * as a CloudDevice for the callback.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.CloudDevice;
import com.iot.cloud.sdk.callback.ICallback;

public class CloudDeviceInfoRequest extends ApiRequest<CloudDevice> {

  public CloudDeviceInfoRequest(String body, ICallback<CloudDevice> callback) {
    super(body, callback);
  }

  @Override
  protected Class<CloudDevice> getClassType() {
    return CloudDevice.class;
  }

  @Override
  protected String getConfigUrl() {
    return "/device/get/info";
  }
}

/*
 * Callbacks for a deprecated device search: found devices, then completion.
 */
package com.iot.cloud.sdk.wifi;

import com.iot.cloud.sdk.bean.CloudDevice;

@Deprecated
public interface ISmartLinkConfig {
    void onFindDevice(CloudDevice cloudDevice);
    void onFinish();
}

package com.iot.cloud.sdk.callback;

import com.iot.cloud.sdk.bean.CloudDevice;

/**
 * DevicesWatcher Callback
 */
@Deprecated
public interface ISmartLinkCallback {
    /**
     * call when device added
     *
     * @param device device object
     */
    void onFindDevice(CloudDevice device);

    /**
     * call when stop
     */
    void onFinished();
}

package com.iot.cloud.sdk.callback;

/**
 * Gets each new device as raw JSON; no parsing happens at this level.
 */
public interface SmartConfigListener {
    /**
     * device parameter
     * @param deviceJson Cloud sdk demand for networking devices json
     */
    void foundNewDevice(String deviceJson);

}

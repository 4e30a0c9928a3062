/*
 * Called from the thread running executeForResults, once for each distinct bssid.
 */
package com.iot.cloud.sdk.wifi.esp;

/**
 * Told of each device that answers while an EspTouch run is still going.
 */
public interface IEsptouchListener {
	void onEsptouchResultAdded(IEsptouchResult result);
}

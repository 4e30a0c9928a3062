/*
 * A read-only outcome; failed and cancelled results have a null bssid and a null address.
 */
package com.iot.cloud.sdk.wifi.esp;

import java.net.InetAddress;

/**
 * One outcome of an EspTouch run: a device that answered, or a failed or cancelled run.
 */
public interface IEsptouchResult {
	boolean isSuc();

	boolean isCancelled();

	String getBssid();

	InetAddress getInetAddress();
}

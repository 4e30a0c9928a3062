/*
 * Read-only view of one provisioning outcome, with cancel and success flags plus the device BSSID
 * and IP; RdatouchAsyncTask3 checks the first result's flags before reading the rest.
 */
package com.iot.cloud.sdk.wifi.rda;

import java.net.InetAddress;

public interface IRdatouchResult {
	/**
	 * check if it is canceled
	 * @return boolean -- true: canceled; false : have not;
	 */
	public boolean isCancelled();
	/**
	 * check if connecting is success
	 * @return boolean -- true: success; false : fail;
	 */
	public boolean isSuc();
	/**
	 * get mac address
	 * @return mac address
	 */
	public String getBssid();
	/**
	 * get ip address
	 * @return ip address
	 */
	public InetAddress getInetAddress ();
}

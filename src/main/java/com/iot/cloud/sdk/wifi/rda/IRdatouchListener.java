/*
 * Callback for each single result; RdatouchAsyncTask3 registers one that only logs.
 */
package com.iot.cloud.sdk.wifi.rda;

public interface IRdatouchListener {
	public void onRdatouchResultAdded(IRdatouchResult result);
}

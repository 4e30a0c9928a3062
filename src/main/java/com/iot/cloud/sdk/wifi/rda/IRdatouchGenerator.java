/*
 * Declares getGCBytes2 and getDCBytes2, each returning a two-dimensional byte array.
 */
package com.iot.cloud.sdk.wifi.rda;

public interface IRdatouchGenerator {
	public byte[][] getGCBytes2();
	public byte[][] getDCBytes2();
}

/*
 * Encoded payload that can be read either as a byte array or as a char array.
 */
package com.iot.cloud.sdk.wifi.rda;

public interface ICodeData {
	/**
	 * get byte[] format data
	 * @return byte[] format data
	 */

	public byte[] getBytes();

	/**
	 * get char[] format data
	 * @return char[] format data
	 */
	public char[] getU8s();
}

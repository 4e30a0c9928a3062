/*
 * Static helpers converting Wi-Fi values to network types: the phone's current Wi-Fi IPv4 address
 * as an InetAddress, a byte slice as a dotted address, and a colon-separated BSSID as bytes.
 * Lookups that fail are printed and yield null.
 */
package com.iot.cloud.sdk.wifi.rda;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class RdaNetUtil {
	public static InetAddress getLocalInetAddress(Context context) {
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiinfo = wm.getConnectionInfo();  
		String ip = formatIp(wifiinfo.getIpAddress());  

		InetAddress addr = null;
		try {
			addr = InetAddress.getByName(ip);
		} catch (UnknownHostException e) {
			e.printStackTrace( );
		} 

		return addr;
	}
	private static String formatIp (int ip){
		String res = "";
		byte[] b = intToByteArray(ip);
		for(int i=b.length-1; i>=0; --i){
			// Masking makes each byte unsigned, so 0xC0 prints as 192 rather than -64.
			res += b[i]&0xFF;
			if(i > 0)
				res += ".";
		}

		return res;
	}
	private static byte[] intToByteArray( int a ){
		byte[] ret = new byte[4];

		for(int i=0; i<ret.length; ++i){
			// Big-endian order: index 0 takes bits 24 to 31, index 3 bits 0 to 7.
			int offset = (ret.length-1-i)*8;
			ret[i] = (byte)((a>>>offset) & 0xFF);
		}
		return ret;
	}
	/**
	 * Joins length bytes starting at offset with dots, so length 4 gives a dotted IPv4 string;
	 * data must hold offset+length bytes or indexing throws.
	 */
	public static InetAddress parseInetAddr(byte[] data, int offset, int length) {
		int i;
		StringBuilder strbuff = new StringBuilder();
		for(i = 0; i < length; i++) {
			strbuff.append(Integer.toString(data[offset+i]&0xff));
			if(i != length-1)
				strbuff.append('.');
		}
		InetAddress addr = null;
		try {
			addr = InetAddress.getByName(strbuff.toString());
		} catch (UnknownHostException e) {
			e.printStackTrace( );
		}   
		return addr;
	}

	public static byte[] parseBssid2bytes(String bssid) {
		String[] macAddressParts = bssid.split(":");
		byte[] macAddressBytes = new byte[macAddressParts.length];
		for(int i=0; i<macAddressParts.length; i++) {
			// Each part is read as hex and byteValue keeps the low 8 bits, so "aa:0b" gives
			// {(byte)0xAA, 0x0B}; a non-hex part throws NumberFormatException.
			Integer hex = Integer.parseInt(macAddressParts[i], 16);
			macAddressBytes[i] = hex.byteValue();
		}
		return macAddressBytes;
	}
}

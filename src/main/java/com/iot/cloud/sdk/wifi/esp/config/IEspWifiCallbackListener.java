package com.iot.cloud.sdk.wifi.esp.config;

/**
 * wifi返回结果接口
 * 
 * 
 */
public interface IEspWifiCallbackListener {
	
	/**
	 * 请求设备的初始化数据
	 * @param bssid 设备的mac地址
	 */
	public void requestDeviceInitialInfo(String bssid);
}

package com.iot.cloud.sdk.wifi.esp.config;

import android.content.Context;

import com.iot.cloud.sdk.wifi.esp.EsptouchAsyncTask3;

/**
 * Esp配网入口类
 * 
 */
public class EspSmartConnectConfig {
	/**
	 * 上下文
	 */
	private Context mContext;
	/**
	 * Esp配网监听器
	 */
	private IEspWifiCallbackListener iEspWifiCallbackListener;
	/**
	 * Esp 配网异步任务
	 */
	private EsptouchAsyncTask3 esptouchAsyncTask3;

	/**
	 * Leaves the context null; any task started from here gets a null context.
	 */
	public EspSmartConnectConfig() {
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public EspSmartConnectConfig(Context context) {
		this.mContext = context;
	}

	/**
	 * 设置esp配网监听器
	 * 
	 * @param iEspWifiCallbackListener
	 */
	public void setIEspWifiCallbackListener(
			IEspWifiCallbackListener iEspWifiCallbackListener) {
		this.iEspWifiCallbackListener = iEspWifiCallbackListener;
	}

	/**
	 * 启动esp配网
	 * 
	 * @param ssid
	 *            热点名称
	 * @param bssid
	 *            路由器mac地址
	 * @param pwd
	 *            密码
	 * @param ipAddress
	 *            广播地址
	 * @param deviceNum
	 *            设备数量
	 */
	public void startDeviceWifiConfig(String ssid, String bssid, String pwd,
			String ipAddress, String deviceNum) {
		// Each start replaces the stored task, so stop() reaches only the latest one. The listener
		// is handed over here, so setting another one later does not reach a task already running.
		esptouchAsyncTask3 = new EsptouchAsyncTask3(mContext,
				iEspWifiCallbackListener);
		// The task gets ssid, pwd, bssid, ipAddress, deviceNum in that order, which differs from
		// this method's parameter order.
		esptouchAsyncTask3.execute(ssid, pwd, bssid, ipAddress, deviceNum);
	}

	/**
	 * 启动esp配网
	 * 
	 * @param ssid
	 *            热点名称
	 * @param bssid
	 *            路由器mac地址
	 * @param pwd
	 *            密码
	 * @param ipAddress
	 *            广播地址
	 * @param subDeviceNum
	 * @param deviceNum
	 *            设备数量
	 */
	public void startDeviceWifiConfig(String ssid, String bssid, String pwd,
			String ipAddress, String subDeviceNum, String deviceNum) {
		esptouchAsyncTask3 = new EsptouchAsyncTask3(
				mContext, iEspWifiCallbackListener);
		// subDeviceNum sits between ipAddress and deviceNum, giving six task arguments instead of
		// five.
		esptouchAsyncTask3.execute(ssid, pwd, bssid, ipAddress, subDeviceNum,
				deviceNum);
	}

	/**
	 * 停止esp配网
	 */
	public void stop() {
		// Does nothing if no start method has run yet.
		if (esptouchAsyncTask3 != null) {
			esptouchAsyncTask3.stop();
		}
	}
}

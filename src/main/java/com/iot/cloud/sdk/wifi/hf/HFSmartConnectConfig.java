/*
 * Wraps the Hiflying multicast smart linker. The constructor sets the linker's mix type, listener
 * and timeout. startConnect sends the pin and bssid. The linker's callbacks reach the
 * SmartConfigListener as plain status strings.
 */
package com.iot.cloud.sdk.wifi.hf;

import android.content.Context;

import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v7.MulticastSmartLinker;
import com.iot.cloud.sdk.callback.SmartConfigListener;
import com.iot.cloud.sdk.wifi.WifiConfig;

/**
 * 上海汉枫模块入口类
 * 
 */
public class HFSmartConnectConfig implements OnSmartLinkListener {

	private MulticastSmartLinker smartLinker = null;
	private Context context = null;
	private SmartConfigListener listener;

	public HFSmartConnectConfig(Context context, int smartLinkType,
			SmartConfigListener listener) {
		this.smartLinker = MulticastSmartLinker.getInstance();
		smartLinker.setMixType(smartLinkType);
		smartLinker.setOnSmartLinkListener(this);
		smartLinker.setTimeoutPeriod(WifiConfig.HFmartLinkTime);
		this.context = context;
		this.listener = listener;
	}

	/**
	 * 启动配网
	 * 
	 * @param bssid
	 * @param pin
	 */
	public void startConnect(String bssid, String pin) {
		try {
			// A failure to start is only printed, so the listener gets no callback for it.
			smartLinker.start(context, pin, bssid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCompleted() {
		if (listener != null) {
			listener.foundNewDevice("complete");
		}
	}

	@Override
	public void onLinked(SmartLinkedModule module) {
		if (listener != null) {
			// "1" marks a linked module; the module's details are not passed on.
			listener.foundNewDevice("1");
			stopConntect();
		}
	}

	@Override
	public void onTimeOut() {
		if (listener != null) {
			listener.foundNewDevice("onTimeOut");
		}
	}

	public void stopConntect() {
		try {
			smartLinker.stop();
			// After this the object cannot be restarted: a later start or stop hits a null field,
			// and the catch blocks only print that.
			smartLinker = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Runs LTLink provisioning for a fixed time: startConnect sets the link delays, starts guidance
 * and the link, then posts message 0 to a main-looper Handler after WifiConfig.QCSmartLinkTime.
 * When it fires, the link is stopped and the listener gets "complete". stopConntect sets both
 * mLink and mHandler to null, so each instance serves a single run.
 */
package com.iot.cloud.sdk.wifi.qualcomm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iot.cloud.sdk.callback.SmartConfigListener;
import com.iot.cloud.sdk.wifi.WifiConfig;
import com.longthink.api.LTLink;

public class QualcommSmartConfig {
	private LTLink mLink ;
	private Context mContext;
    private SmartConfigListener listener ; 
  
    
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
	            try {
	    			mLink.stopLink();
	    			mLink = null;	    			
				} catch (Exception e) {
					e.printStackTrace();
				}
	            if (listener != null) {
					listener.foundNewDevice("complete");
				}		  
		}
	};
		
	public QualcommSmartConfig(Context context , SmartConfigListener listener) {
		mContext = context ;
		this.listener = listener;
		mLink = LTLink.getInstance();
	}

	public void startConnect(String ssid, String pwd) {
		// A pending message 0 means a run is still timing out, so a repeated start is ignored.
		if (mHandler.hasMessages(0)) {
			return;
		}
		try {
			mLink.setDelay(15, 100);
			mLink.startGuidance(mContext);
			mLink.startLink(null, pwd, null, mContext);
			mHandler.sendEmptyMessageDelayed(0,
						WifiConfig.QCSmartLinkTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopConntect() {
		try {
			mLink.stopLink();
			mLink = null;
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		} catch (Exception e) {
			e.printStackTrace();  
		}
	}
}

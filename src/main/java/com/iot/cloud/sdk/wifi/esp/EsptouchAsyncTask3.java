/*
 * Runs EsptouchTask inside an Android AsyncTask. doInBackground builds and runs the task.
 * onPostExecute turns the results into one text for the listener. stop interrupts the task and
 * cancels the AsyncTask.
 */
package com.iot.cloud.sdk.wifi.esp;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.iot.cloud.sdk.wifi.esp.config.IEspWifiCallbackListener;

import java.util.List;

/**
 * Runs an EspTouch send in the background and then hands on to the listener, which starts LAN
 * discovery. Parameters: ssid, password, bssid, then two or three more, the last being the number
 * of devices to wait for.
 * A failed run is handed on too (as RdatouchAsyncTask3 does); a cancelled one is not.
 */
public class EsptouchAsyncTask3 extends AsyncTask<String, Void, List<IEsptouchResult>> {

	private static final String TAG = "EsptouchAsyncTask3";
	/**
	 * Guards mEsptouchTask between the worker thread that creates it and stop, which runs on the
	 * caller's thread.
	 */
	private final Object mLock = new Object();
	private __IEsptouchTask mEsptouchTask;
	private final IEspWifiCallbackListener mIEspWifiCallbackListener;

	public EsptouchAsyncTask3(Context context, IEspWifiCallbackListener listener) {
		this.mIEspWifiCallbackListener = listener;
	}

	@Override
	protected List<IEsptouchResult> doInBackground(String... params) {
		synchronized (mLock) {
			// EsptouchTask takes its arguments as (ssid, bssid, password), so params[2] and
			// params[1] are swapped here.
			mEsptouchTask = new EsptouchTask(params[0], params[2], params[1]);
			mEsptouchTask.setEsptouchListener(new IEsptouchListener() {
				@Override
				public void onEsptouchResultAdded(IEsptouchResult result) {
					Log.d(TAG, "device joined the wifi: " + result.getBssid());
				}
			});
		}
		// A non-numeric last parameter throws NumberFormatException.
		int count = Integer.parseInt(params[params.length - 1]);
		return mEsptouchTask.executeForResults(count);
	}

	@Override
	protected void onPostExecute(List<IEsptouchResult> results) {
		// executeForResults never returns an empty list, so a first element always exists; a
		// failed or cancelled run carries its flags on that element.
		IEsptouchResult first = results.get(0);
		if (first.isCancelled() || mIEspWifiCallbackListener == null) {
			return;
		}
		if (first.isSuc()) {
			StringBuilder sb = new StringBuilder();
			for (IEsptouchResult result : results) {
				sb.append("Esptouch success, bssid = ").append(result.getBssid())
						.append(", InetAddress = ").append(result.getInetAddress().getHostAddress()).append("\n");
			}
			mIEspWifiCallbackListener.requestDeviceInitialInfo(sb.toString());
		} else {
			mIEspWifiCallbackListener.requestDeviceInitialInfo("Esptouch fail");
		}
	}

	public void stop() {
		synchronized (mLock) {
			if (mEsptouchTask != null) {
				mEsptouchTask.interrupt();
			}
		}
		// cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so a stopped run
		// reports nothing. interrupt has already closed the sockets, which ends the blocked
		// receive.
		cancel(true);
	}
}

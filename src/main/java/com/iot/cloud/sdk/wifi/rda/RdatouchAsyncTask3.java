/*
 * Runs an RdatouchTask on an AsyncTask background thread and reports a text summary to
 * IRdaWifiCallbackListener on the UI thread. execute expects five strings: SSID, password, BSSID,
 * "YES" to send the IP, and the expected device count. onPostExecute lists successful results or
 * reports a failure message, and reports nothing for a cancelled run. stop interrupts the task
 * from another thread.
 */
package com.iot.cloud.sdk.wifi.rda;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.iot.cloud.sdk.wifi.rda.config.IRdaWifiCallbackListener;

import java.util.List;

public class RdatouchAsyncTask3 extends AsyncTask<String, Void, List<IRdatouchResult>> {

	private static final String TAG = "RdatouchAsyncTask3";
	private final Object mLock = new Object();
	private IRdatouchTask mRdatouchTask;
	private Context mContext;
	IRdaWifiCallbackListener mIRdaWifiCallbackListener;
	public RdatouchAsyncTask3(Context mContext,IRdaWifiCallbackListener mIRdaWifiCallbackListener) {
		this.mContext = mContext;
		this.mIRdaWifiCallbackListener = mIRdaWifiCallbackListener;
	}

	protected void onPreExecute() {
	}

	@Override
	protected List<IRdatouchResult> doInBackground(String... params) {
		int count;
		synchronized (mLock) {
			String ssidName = params[0];
			String password = params[1];
			String bssid = params[2];
			boolean isSendIp = false;
			// Any value other than exactly "YES" leaves isSendIp false.
			if (params[3].equals("YES")) {
				isSendIp = true;
			}
			// A non-numeric count throws NumberFormatException on the background thread.
			count = Integer.parseInt(params[4]);
			mRdatouchTask = new RdatouchTask(ssidName, password, bssid,
					isSendIp,mContext);
			mRdatouchTask.setRdatouchListener(myListener);
		}
		// The blocking run happens outside the lock, after the task and listener are set.
		List<IRdatouchResult> rdatouchResults = mRdatouchTask.executeForResults(count);
		return rdatouchResults;

	}

	@Override
	protected void onPostExecute(List<IRdatouchResult> rdatouchResults) {
		StringBuilder resultsb = new StringBuilder();
		int count = 0;
		// Only the first result decides cancelled, success or failure; an empty list would throw
		// here.
		IRdatouchResult firstResult = rdatouchResults.get(0);
		if (!firstResult.isCancelled()) {
			if (firstResult.isSuc()) {
				for (IRdatouchResult result : rdatouchResults) {
					resultsb.append("Rdatouch success, bssid = " + result.getBssid() + ","
							+ "InetAddress = " + result.getInetAddress().getHostAddress() + "\n");
					count++;
					// Caps the text at five entries: with 7 results it lists five and adds
					// "there's 2 more result(s) without showing".
					if (count >= 5) {
						break;
					}
				}
				if (count < rdatouchResults.size()) {
					resultsb.append("\nthere's " + (rdatouchResults.size() - count) + " more result(s) without showing" + "\n");
				}
				mIRdaWifiCallbackListener.requestDeviceInitialInfo(resultsb.toString());

			}else {
				// Sent when the first result was not successful.
				mIRdaWifiCallbackListener.requestDeviceInitialInfo("Rda wifi联网失败!");
			}

		}

	}

	private IRdatouchListener myListener = new IRdatouchListener() {
		@Override
		public void onRdatouchResultAdded(IRdatouchResult result) {
			onRdatoucResultAddedPerform(result);
		}
	};

	private void onRdatoucResultAddedPerform(IRdatouchResult result) {
		Log.d(TAG, "Rda wifi is connected to the wifi ");
	}

	public void stop(){
		// Does nothing if doInBackground has not created the task yet.
		if (mRdatouchTask != null) {
			mRdatouchTask.interrupt();
		}
	}
}

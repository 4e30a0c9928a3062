/*
 * Android service base that returns no binder, asks the system to redeliver the last intent after
 * being killed, and lazily builds one background looper thread with a ServiceHandler on it.
 */
package com.iot.cloud.sdk.api;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import com.iot.cloud.sdk.util.ServiceHandler;

public class BaseService extends Service {

	/**
	 * Static fields are shared by every instance and subclass in the process. The service that
	 * first calls initWorkHandler is the one passed to the handler.
	 */
	protected static ServiceHandler mHandler;
	protected static HandlerThread mWorkThread;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void handleMessage(Message msg){
		
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_REDELIVER_INTENT;
	}
	
	/**
	 * Each part is created only if it is still null, so repeated calls reuse the same thread and
	 * handler.
	 */
	protected void initWorkHandler() {
		if (mWorkThread == null) {
			mWorkThread = new HandlerThread(getPackageName() + ".work");
			mWorkThread.start();
		}
		if (mHandler == null) {
			mHandler = new ServiceHandler(this, mWorkThread.getLooper());
		}
	}

}

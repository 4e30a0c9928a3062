package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Local-only stand-in for the Umeng analytics SDK set-up (the real SDK reports to the vendor's
 * servers, which is not allowed here). init only records the set-up in the device log; nothing
 * leaves this machine.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /**
     * pushSecret is accepted but neither used nor logged, whereas Umeng's SDK hands it to its push
     * service.
     */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init appkey=" + appkey + " channel=" + channel + " deviceType=" + deviceType);
    }
}

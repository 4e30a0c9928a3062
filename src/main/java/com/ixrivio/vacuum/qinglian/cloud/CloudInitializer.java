package com.ixrivio.vacuum.qinglian.cloud;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.iot.cloud.sdk.api.IotCloudSDK;
import com.iot.cloud.sdk.callback.IConnectionStatusListener;
import com.iot.cloud.sdk.callback.INeedLoginListener;
import com.iot.cloud.sdk.wifi.WifiConfig;
import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.qinglian.AppConfig;
import com.ixrivio.vacuum.util.Prefs;

/**
 * Starts the cloud SDK against the cloud of the current region, as named by the cloud settings
 * (res/values/cloud.xml), and reports when the user has to log in again.
 */
public class CloudInitializer {

    // Host of the region in use; the app's own update check goes to it as well.
    public static String currentHost;

    public void setConnectionListener(IConnectionStatusListener listener) {
        IotCloudSDK.setConnectionStatusListener(listener);
    }

    /**
     * The callback's onSuccess runs whenever the SDK needs a login (logout, expired token).
     */
    public void initialize(Context context, final ResultCallback callback) {
        AppConfig.deviceType = App.resolveDeviceType(Prefs.getServerUrl());
        pointAt(context, AppConfig.deviceType);
        Resources res = context.getResources();
        IotCloudSDK.init(context, res.getString(R.string.cloud_app_id), res.getString(R.string.cloud_app_token));
        IotCloudSDK.setNeedLoginListener(new INeedLoginListener() {
            @Override
            public void onNeedLogin(Context ctx) {
                if (callback != null) {
                    callback.onSuccess(ctx);
                }
            }
        });
    }

    /**
     * Points the SDK at the cloud of another region.
     */
    public static void switchRegion(Activity activity, int deviceType) {
        pointAt(activity.getApplicationContext(), deviceType);
    }

    private static void pointAt(Context context, int deviceType) {
        Resources res = context.getResources();
        String[] hosts = res.getStringArray(R.array.cloud_hosts);
        currentHost = hosts[deviceType];
        String apiUrl = "https://" + currentHost + ":" + res.getInteger(R.integer.cloud_api_port);
        IotCloudSDK.setHostAndPort(context, apiUrl, apiUrl, currentHost, res.getInteger(R.integer.cloud_dispatch_port));
        WifiConfig.lanHost = res.getString(R.string.cloud_lan_host);
    }
}

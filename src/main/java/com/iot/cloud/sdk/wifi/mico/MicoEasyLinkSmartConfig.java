/*
 * Drives a MiCO EasyLink provisioning run: startConnect broadcasts the SSID and password through
 * EasyLink for WifiConfig.MicoSmartLinkTime while an mDNS search for "_easylink._tcp.local."
 * watches for devices. The class is its own EasyLink callback, so a nonzero success code or a
 * failure stops the search and reports "onComplete" or "onError" to the listener. The mDNS
 * callback can also end the run once a non-empty device list arrives late enough. startConnect
 * must run before the callbacks or stopConntect, because miCODevice is only created there.
 */
package com.iot.cloud.sdk.wifi.mico;

import android.content.Context;
import android.util.Log;

import com.iot.cloud.sdk.callback.SmartConfigListener;
import com.iot.cloud.sdk.wifi.WifiConfig;

import io.fogcloud.easylink.api.EasyLink;
import io.fogcloud.easylink.helper.EasyLinkCallBack;
import io.fogcloud.easylink.helper.EasyLinkParams;
import io.fogcloud.sdk.mdns.api.MDNS;
import io.fogcloud.sdk.mdns.helper.SearchDeviceCallBack;

import org.json.JSONArray;

public class MicoEasyLinkSmartConfig implements EasyLinkCallBack {
    private SmartConfigListener listener;
    private EasyLink elink;
    private MDNS miCODevice;
    private Context context;
    /**
     * Counts onDevicesFind deliveries, empty or not, and is never reset, so later runs on the same
     * instance start with the count already raised.
     */
    private int flag = 0;

    public MicoEasyLinkSmartConfig(Context context, SmartConfigListener listener) {
        this.context = context;
        this.listener = listener;
        elink = new EasyLink(this.context);
    }

    public void startConnect(String ssid, String pwd) {

        EasyLinkParams params = new EasyLinkParams();
        params.ssid = ssid;
        params.password = pwd;
        params.isSendIP = false;
        params.runSecond = WifiConfig.MicoSmartLinkTime;

        // Passing this routes EasyLink results to onSuccess and onFailure below.
        elink.startEasyLink(params, this);

        miCODevice = new MDNS(context);
        miCODevice.startSearchDevices("_easylink._tcp.local.", new SearchDeviceCallBack() {
            @Override
            public void onSuccess(int responseCode, String responseDesc) {
                super.onSuccess(responseCode, responseDesc);
            }

            @Override
            public void onFailure(int responseCode, String responseDesc) {
                super.onFailure(responseCode, responseDesc);
                // A failed search stops the EasyLink broadcast as well, without telling the
                // listener.
                stopConntect();
            }

            @Override
            public void onDevicesFind(int responseCode,
                                      JSONArray responseArray) {
                super.onDevicesFind(responseCode, responseArray);
                boolean HasDevices = responseArray.length() > 0;
                // only report once the device list has been delivered a few times
                if (HasDevices && flag > 2) {
                    stopConntect();
                    listener.foundNewDevice("onComplete");
                }
                // Incremented after the check, so the first report needs a fourth delivery: flag
                // is 0, 1 and 2 on the first three and 3 on the fourth.
                flag++;
            }
        });
    }

    public void stopConntect() {
        // Any exception is caught here, so calling this before startConnect stops EasyLink and
        // then only prints the failure from the null miCODevice.
        try {
            elink.stopEasyLink(new EasyLinkCallBack() {
                @Override
                public void onSuccess(int code, String msg) {

                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
            miCODevice.stopSearchDevices(new SearchDeviceCallBack() {
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onSuccess(int code, String msg) {
        Log.d("TAG", code + msg);
        // Only a nonzero code ends the run; code 0 is just logged.
        if (code != 0) {
            miCODevice.stopSearchDevices(new SearchDeviceCallBack() {
            });
            listener.foundNewDevice("onComplete");
        }
    }

    public void onFailure(int code, String msg) {
        Log.d("TAG", code + msg);
        miCODevice.stopSearchDevices(new SearchDeviceCallBack() {
        });
        listener.foundNewDevice("onError");
    }
}

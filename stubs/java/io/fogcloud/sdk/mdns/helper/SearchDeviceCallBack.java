package io.fogcloud.sdk.mdns.helper;

import org.json.JSONArray;

/**
 * Stand-in for the MXCHIP mDNS vendor library's device-search callback, which no registry serves.
 * Every method does nothing unless overridden.
 */
public class SearchDeviceCallBack {
    public void onSuccess(int code, String message) {
    }

    public void onFailure(int code, String message) {
    }

    public void onDevicesFind(int code, JSONArray devices) {
    }
}

package io.fogcloud.a.b;

import org.json.JSONArray;

/**
 * Stand-in for the MXCHIP mDNS vendor library's device-search callback (named c in the obfuscated
 * build the code uses), which no registry serves. Every method does nothing unless overridden.
 */
public class c {
    public void onSuccess(int code, String message) {
    }

    public void onFailure(int code, String message) {
    }

    public void onDevicesFind(int code, JSONArray devices) {
    }
}

/*
 * Asks the update server for version information by posting a hand-built JSON description of the
 * installed app to the current cloud host, and leaves parsing of the reply to the caller's
 * StringCallback.
 */
package com.ixrivio.vacuum.network;

import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.qinglian.cloud.CloudInitializer;
import com.ixrivio.vacuum.util.CommonUtils;
import com.ixrivio.vacuum.util.LogUtils;
import com.ixrivio.vacuum.util.PackageUtils;

public class VersionChecker {

    public static void requestUpdateInfo(ResponseCallback.StringCallback callback) {
        // Host comes from CloudInitializer.currentHost at call time, on a fixed port with plain
        // HTTP.
        String url = "http://" + CloudInitializer.currentHost + ":17788/request_app_version";
        // Version is sent as name and code joined by "_", and the debug flag is written as a
        // quoted string.
        String json = "{" +
                "\"" + "app_sys_type" + "\":\"" + "android" + "\"," +
                "\"" + "app_name" + "\":\"" + "toppers" + "\"," +
                "\"" + "app_version" + "\":\"" + PackageUtils.getVersionName(App.getAppInstance()) +
                "_" + PackageUtils.getVersionCode(App.getAppInstance()) + "\"," +
                "\"" + "debug" + "\":\"" + CommonUtils.isDebuggable(App.getAppContext()) + "\"" +
                "}";
        LogUtils.getInstance().log("okHttpDownloadFile getUpdateInfo url = " + url + "  requestJson=  " + json);
        HttpUtil.postJson(url, json, callback);
    }

}

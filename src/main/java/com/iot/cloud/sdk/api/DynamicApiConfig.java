/*
 * Holds the server endpoints the SDK uses: the API URL, file URL, dispatch host and API port. The
 * Context constructor reads them from CloudPrefs, while the other one takes them directly and does
 * not store them.
 */
package com.iot.cloud.sdk.api;

import android.content.Context;

import com.iot.cloud.sdk.util.CloudPrefs;
import com.iot.cloud.sdk.util.StringUtils;

public class DynamicApiConfig {

    private String apiUrl;
    private String fileUrl;
    private String dispatchHost;
    private int apiPort;
    private Context context;

    /**
     * 从本地保存的配置构造
     */
    public DynamicApiConfig(Context context) {
        this.context = context;
        // Reading happens once here; later changes to the stored preferences are not seen by this
        // object.
        loadConfig();
    }

    public DynamicApiConfig(Context context, String apiUrl, String fileUrl, String dispatchHost, int apiPort) {
        this.context = context;
        this.apiUrl = apiUrl;
        this.fileUrl = fileUrl;
        this.dispatchHost = dispatchHost;
        this.apiPort = apiPort;
    }

    public String getApiUrl() {
        return apiUrl;
    }


    public String getDispatchHost() {
        dispatchHost = dispatchHost;
        return dispatchHost;
    }

    public int getApiPort() {
        return apiPort;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * True only when all three strings are non-empty and the port is above zero; for example, a
     * port of 0 makes the config invalid even when every URL is set.
     */
    public boolean isValid() {
        return (!StringUtils.isEmpty(apiUrl)
                && !StringUtils.isEmpty(dispatchHost)
                && !StringUtils.isEmpty(fileUrl)
                && apiPort > 0
        );
    }

    private void loadConfig() {
        apiUrl = CloudPrefs.getString(context, "dynamic_api_url");
        fileUrl = CloudPrefs.getString(context, "dynamic_file_url");
        dispatchHost = CloudPrefs.getString(context, "dynamic_dispatch_host");
        apiPort = CloudPrefs.getInt(context, "dynamic_api_port");
    }
}

/*
 * Response wrapper that carries the list of devices available for sharing.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.ShareableDevice;

import java.util.List;

public class ShareableDeviceListJson {
    public List<ShareableDevice> shareList;
}

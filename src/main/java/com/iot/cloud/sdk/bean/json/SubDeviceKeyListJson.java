/*
 * Response wrapper that carries a list of sub-device keys.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.SubDeviceKey;

import java.util.List;

public class SubDeviceKeyListJson {
    public List<SubDeviceKey> keys;
}

package com.iot.cloud.sdk.api;

import com.iot.cloud.sdk.bean.OTAInfo;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.callback.base.Cancelable;

/**
 * OTA管理器
 */
public interface OTAManager {

    /**
     * 查询设备是否需要升级
     *
     * @param deviceId:设备id
     * @param callback:回调对象
     * @return 可取消对象
     */
    @Deprecated
    Cancelable checkDeviceOTA(String deviceId, ICallback<OTAInfo> callback);
}

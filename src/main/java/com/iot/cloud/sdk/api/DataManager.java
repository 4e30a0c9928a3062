package com.iot.cloud.sdk.api;

import com.iot.cloud.sdk.bean.CloudLocation;
import com.iot.cloud.sdk.bean.CloudWeather;
import com.iot.cloud.sdk.bean.WXMuBanInfo;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.callback.ISDKCallback;
import com.iot.cloud.sdk.callback.base.Cancelable;

import java.util.List;

/**
 * 数据管理器，包含一些后台的数据查询操作
 */
public interface DataManager {
    /**
     * 获得天气信息
     *
     * @param city     编号或城市拼音
     * @param key      服务key
     * @param callback 异步回调
     */
    Cancelable getWeather(final String city, final String key, ICallback<CloudWeather> callback);

    /**
     * 绑定推送设备号
     *
     * @param regID    推送regID
     * @param callback 接受错误信息以及成功回调
     */
    Cancelable bindRegId(String regID, List<String> pushCenters, ISDKCallback callback);
    /**
     * Returns a Cancelable for the pending request. The result arrives only through the callback.
     */
    Cancelable getAppLocation(ICallback<CloudLocation> callback);
    /**
     * iotId selects the device whose WXMuBanInfo list is fetched.
     */
    Cancelable getWXMuBanInfoList(String iotId,ICallback<List<WXMuBanInfo>> callback);
}

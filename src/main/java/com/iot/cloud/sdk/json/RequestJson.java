/*
 * Builds the JSON body of a request, with header fields in req and business fields in data, both
 * string-keyed maps. Each factory stamps req with appId, a millisecond timestamp tt and a sign
 * computed from appId, app token and tt. The put methods change and return the same instance for
 * chaining, and toString serializes it through EasyJSON.
 */
package com.iot.cloud.sdk.json;

import com.device.cloud.protocol.codec.AppSigner;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.iot.cloud.sdk.api.IotCloudSDK;
import com.iot.cloud.sdk.bean.User;

import java.util.HashMap;
import java.util.Map;

/**
 * req 通讯的header 文档
 * data 业务模块的body 文档
 */
public class RequestJson {

    @Expose
    public Map<String, Object> req = new HashMap<>();

    @Expose
    public Map<String, Object> data = new HashMap<>();

    // 使用了工厂方法
    private RequestJson() {

    }

    public static RequestJson create() {
        RequestJson request = new RequestJson();
        String tt = String.valueOf(System.currentTimeMillis());
        // The signer gets the plain concatenation appId + appToken + tt. For appId "a", token "b"
        // and tt "1000" that is "ab1000", so the tt placed in req is the one the sign was computed
        // from.
        String sign = AppSigner.getInstance().packageAppIdAndToken(IotCloudSDK.getAppId() + IotCloudSDK.getAppToken() + tt);
        request.putReq("appId", IotCloudSDK.getAppId()).putReq("tt", tt).putReq("sign", sign);
        return request;
    }

    public static RequestJson createWithDataUser(User user) {
        RequestJson request = new RequestJson();
        String tt = String.valueOf(System.currentTimeMillis());
        String sign = AppSigner.getInstance().packageAppIdAndToken(IotCloudSDK.getAppId() + IotCloudSDK.getAppToken() + tt);
        request.putReq("appId", IotCloudSDK.getAppId()).putReq("tt", tt).putReq("sign", sign);
        // A null user leaves data empty; otherwise both values are turned into text with
        // String.valueOf, unlike putReqUser, which stores them as they are.
        if(user != null){
            request.data.put("userId", String.valueOf(user.userId));
            request.data.put("userToken", String.valueOf(user.userToken));
        }
        return request;
    }

    /**
     * Same stamping as create(), but with credentials supplied by the caller instead of those held
     * by IotCloudSDK.
     */
    public static RequestJson create(String appId, String appToken) {
        RequestJson request = new RequestJson();
        String tt = String.valueOf(System.currentTimeMillis());
        String sign = AppSigner.getInstance().packageAppIdAndToken(appId + appToken + tt);
        request.putReq("appId", appId).putReq("tt", tt).putReq("sign", sign);
        return request;
    }

    public RequestJson putDataUser(User user) {
        if (user != null) {
            data.put("userId", String.valueOf(user.userId));
            data.put("userToken", String.valueOf(user.userToken));
        }
        return this;
    }

    @Deprecated
    public RequestJson putReqUser(User user) {
        if (user != null) {
            req.put("userId", user.userId);
            req.put("userToken", user.userToken);
        }
        return this;
    }

    /**
     * 存放一个kv
     */
    public RequestJson putReq(String key, Object value) {
        // A later put with an existing key replaces the earlier value, and that includes the
        // appId, tt and sign set by the factories.
        req.put(key, value);
        return this;
    }

    /**
     * 存放一个kv
     */
    public RequestJson putData(String key, Object value) {
        data.put(key, value);
        return this;
    }

    /**
     * 序列化 对象
     */
    @Override
    public String toString() {
        return EasyJSON.request2String(this);
    }

    /**
     * @param gson gson
     */
    public String toString(Gson gson) {
        return EasyJSON.request2String(gson,this);
    }
}

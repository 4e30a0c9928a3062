/*
 * Request builder that carries a generic data payload beside a req map of header values. Each put
 * method changes this instance and returns it so calls can be chained. toString serializes the
 * result through EasyJSON.
 */
package com.iot.cloud.sdk.json;

import com.iot.cloud.sdk.bean.User;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class RequestDataJson<T> {

    public T data;

    public Map<String, Object> req = new HashMap<>();

    public static RequestDataJson create() {
        return new RequestDataJson();
    }

    public RequestDataJson putUser(User user) {
        if (user != null) {
            req.put("userId", user.userId);
            req.put("userToken", user.userToken);
        }
        return this;
    }

    /**
     * 存放一个kv
     */
    public RequestDataJson putReq(String key, Object value) {
        req.put(key, value);
        return this;
    }

    public RequestDataJson putData(T obj) {
        this.data = obj;
        return this;
    }

    @Override
    public String toString() {
        return EasyJSON.request2String(this);
    }
}

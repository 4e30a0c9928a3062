/*
 * Sends the SDK's data requests (weather, app location, push registration binding and the WeChat
 * template list) to the cloud. Each public method checks its arguments and builds a JSON body that
 * starts with the user from requireUser, then adds the method's own fields. It then wraps the
 * caller's callback in an adapter, starts the request with the inherited enabled flag and returns
 * the request as the Cancelable. The adapters pass results and errors straight through, except in
 * the template list, which turns a null reply into an empty list.
 */
package com.iot.cloud.sdk.api;

import com.iot.cloud.sdk.bean.CloudLocation;
import com.iot.cloud.sdk.bean.CloudWeather;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.WXMuBanInfo;
import com.iot.cloud.sdk.bean.json.WXMuBanInfoJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.callback.ISDKCallback;
import com.iot.cloud.sdk.callback.base.Cancelable;
import com.iot.cloud.sdk.json.RequestJson;
import com.iot.cloud.sdk.request.BindNoticeRequest;
import com.iot.cloud.sdk.request.LocationRequest;
import com.iot.cloud.sdk.request.WeatherRequest;
import com.iot.cloud.sdk.request.WeixinTemplateListRequest;
import com.iot.cloud.sdk.util.ParamValidator;

import java.util.ArrayList;
import java.util.List;

public class DataManagerImpl extends BaseApi implements DataManager {

    public DataManagerImpl(boolean enabled) {
        super(enabled);
    }

    @Override
    public Cancelable getWeather(String longitude, String latitude, final ICallback<CloudWeather> callback) {
        // When ParamValidator.checkParams returns true, no request is built and the caller gets
        // null instead of a Cancelable, so callers must allow for a null return.
        if (ParamValidator.checkParams(callback, longitude, latitude)) {
            return null;
        }

        // requireUser asks for a login when no user is present but still returns what it found, so
        // the body is built even in that case.
        String json = RequestJson.create().putDataUser(requireUser())
                .putData("longitude", longitude)
                .putData("latitude", latitude)
                .toString();
        // The adapter forwards onError unchanged and hands the parsed weather to the caller's
        // onSuccess.
        WeatherRequest request = new WeatherRequest(json, new ICallback<CloudWeather>() {
            @Override
            public void onSuccess(CloudWeather weather) {
                handleWeather(weather);
            }

            @Override
            public void onError(ErrorMessage msg) {
                callback.onError(msg);
            }

            private void handleWeather(CloudWeather weather) {
                callback.onSuccess(weather);
            }
        });
        // The enabled flag fixed in the constructor is passed on every call and decides how the
        // request runs (see BaseApi).
        request.request(enabled);
        return request;
    }

    @Override
    public Cancelable getAppLocation(final ICallback<CloudLocation> callback) {
        // Only the callback is checked here; with a null callback the method returns null and
        // sends nothing.
        if (callback == null) {
            return null;
        }
        String json = RequestJson.create().putDataUser(requireUser()).toString();
        LocationRequest request = new LocationRequest(json, new ICallback<CloudLocation>() {
            @Override
            public void onSuccess(CloudLocation location) {
                handleLocation(location);
            }

            @Override
            public void onError(ErrorMessage msg) {
                callback.onError(msg);
            }

            private void handleLocation(CloudLocation location) {
                callback.onSuccess(location);
            }
        });
        request.request(enabled);
        return request;
    }

    @Override
    public Cancelable bindRegId(String regId, List<String> tags, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, regId)) {
            return null;
        }
        // Only regId goes through the validator; tags are passed to RequestJson as given, even
        // when null or empty.
        String json = RequestJson.create().putDataUser(requireUser()).putData("registrationId", regId)
                .putData("tags", tags).toString();
        BindNoticeRequest request = new BindNoticeRequest(json, new ICallback<Object>() {
            @Override
            public void onSuccess(Object obj) {
                // The reply object is ignored; success is reported through the no-argument
                // ISDKCallback.onSuccess.
                callback.onSuccess();
            }
            @Override
            public void onError(ErrorMessage msg) {
                callback.onError(msg);
            }
        });
        request.request(enabled);
        return request;
    }

    @Override
    public Cancelable getWXMuBanInfoList(String wachatId, final ICallback<List<WXMuBanInfo>> callback) {
        if (callback == null) {
            return null;
        }
        // wachatId is not checked and goes into the body under the key wechatappid.
        String json = RequestJson.create().putDataUser(requireUser()).putData("wechatappid", wachatId).toString();
        WeixinTemplateListRequest request = new WeixinTemplateListRequest(json, new ICallback<WXMuBanInfoJson>() {
            @Override
            public void onSuccess(WXMuBanInfoJson json) {
                handleTemplates(json);
            }

            @Override
            public void onError(ErrorMessage msg) {
                callback.onError(msg);
            }

            private void handleTemplates(WXMuBanInfoJson json) {
                // A null parsed reply becomes an empty list, so the caller gets a list object
                // rather than null in that case; otherwise template_list is handed over as it is.
                if (json != null) {
                    callback.onSuccess(json.template_list);
                } else {
                    callback.onSuccess(new ArrayList<WXMuBanInfo>());
                }
            }
        });
        request.request(enabled);
        return request;
    }
}

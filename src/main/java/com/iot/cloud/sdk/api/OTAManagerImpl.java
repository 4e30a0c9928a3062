/*
 * Checks for and applies device firmware upgrades. checkDeviceOTA posts the user data and an
 * iotId, then turns the server's reply into an OTAInfo for the caller. updateDeviceVersion posts
 * an iotId and a version string and reports only success or failure. Both start their request with
 * request(isOnline) and return it as a Cancelable.
 */
package com.iot.cloud.sdk.api;

import com.iot.cloud.sdk.request.OtaStatusQueryRequest;
import com.iot.cloud.sdk.request.OtaVersionRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.OTAInfo;
import com.iot.cloud.sdk.bean.json.OTAVersionJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.callback.ISDKCallback;
import com.iot.cloud.sdk.callback.base.Cancelable;
import com.iot.cloud.sdk.json.RequestJson;
import com.iot.cloud.sdk.util.ParamValidator;

public class OTAManagerImpl extends BaseApi implements OTAManager {

    public OTAManagerImpl(boolean isOnline) {
        super(isOnline);
    }

    @Override
    public Cancelable checkDeviceOTA(final String iotId, final ICallback<OTAInfo> cb) {
        if (ParamValidator.checkParams(cb, iotId)) {
            return null;
        }
        RequestJson requestJson = RequestJson.create();
        requestJson.putDataUser(requireUser());
        requestJson.putData("iotId", iotId);
        String postJson = requestJson.toString();
        OtaVersionRequest ota = new OtaVersionRequest(postJson, new ICallback() {
            @Override
            public void onSuccess(Object o) {
                onVersionResult((OTAVersionJson) o);
            }

            private void onVersionResult(OTAVersionJson result) {
                if (result != null) {
                    // A non-null reply becomes an OTAInfo keyed by the requested iotId, with the
                    // ota field and otaDesc copied over; a null reply is still reported through
                    // onSuccess, not onError.
                    OTAInfo otaInfo = new OTAInfo(iotId, result.ota);
                    otaInfo.otaDesc = result.otaDesc;
                    cb.onSuccess(otaInfo);
                }
                else {
                    cb.onSuccess(null); //无升级项
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                cb.onError(error);
            }
        });
        ota.request(isOnline);
        return ota;
    }


    /**
     * No ParamValidator check runs here, so cb must be non-null; the response object is dropped,
     * and only success or the error reaches cb.
     */
    @Deprecated public Cancelable updateDeviceVersion(String iotId, String version, final ISDKCallback cb) {
        String postJson = RequestJson.create().putDataUser(requireUser())
                .putData("iotId", iotId)
                .putData("version", version)
                .toString();

        OtaStatusQueryRequest otaStatus = new OtaStatusQueryRequest(postJson, new ICallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                cb.onSuccess();
            }

            @Override
            public void onError(ErrorMessage error) {
                cb.onError(error);
            }
        });
        otaStatus.request(isOnline);
        return otaStatus;
    }
}

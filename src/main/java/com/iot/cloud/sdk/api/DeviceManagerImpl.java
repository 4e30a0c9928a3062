/*
 * Implements the device-management API as a thin layer that turns each call into a JSON request
 * body and a request object. Most cloud methods follow the same path: check the arguments and
 * return null if they fail, build a body with RequestJson that carries the current user, wrap the
 * caller's callback in an adapter that unpacks or defaults the parsed response, start the request
 * with the inherited enabled flag, and return the request as a Cancelable. The two private upload
 * helpers first post image files through a Worker, then fill the upload result into the body of a
 * request they created earlier and send it. The smart-config methods drive one of several Wi-Fi
 * provisioning configs held in fields. When a config reports a device, it clears its own field and
 * hands over to a FindDeviceController kept in the single shared deviceFinder field. Each stop
 * method therefore tears down both its own config and that shared finder.
 */
package com.iot.cloud.sdk.api;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.iot.cloud.sdk.async.Worker;
import com.iot.cloud.sdk.request.AcceptShareDeviceRequest;
import com.iot.cloud.sdk.request.AddShareEmailRequest;
import com.iot.cloud.sdk.request.AddSubsetKeyRequest;
import com.iot.cloud.sdk.request.DeleteLinkageRequest;
import com.iot.cloud.sdk.request.DeleteNoticeRuleRequest;
import com.iot.cloud.sdk.request.DeleteShareDeviceRequest;
import com.iot.cloud.sdk.request.DeleteShareMessageRequest;
import com.iot.cloud.sdk.request.DeleteSubsetKeyRequest;
import com.iot.cloud.sdk.request.DeleteSubDeviceRequest;
import com.iot.cloud.sdk.request.DeleteTriggerRequest;
import com.iot.cloud.sdk.request.BindThirdIdRequest;
import com.iot.cloud.sdk.request.DataPointSingleRequest;
import com.iot.cloud.sdk.request.CombinedTempReportRequest;
import com.iot.cloud.sdk.request.DailyStatisticsRequest;
import com.iot.cloud.sdk.request.GetTimingListRequest;
import com.iot.cloud.sdk.request.OutdoorWeatherRequest;
import com.iot.cloud.sdk.request.MultipleDeviceDataRequest;
import com.iot.cloud.sdk.request.SingleDeviceDataRequest;
import com.iot.cloud.sdk.request.DeviceInfoRequest;
import com.iot.cloud.sdk.request.DeviceListRequest;
import com.iot.cloud.sdk.request.DeviceOperatorRequest;
import com.iot.cloud.sdk.request.CloudDeviceInfoRequest;
import com.iot.cloud.sdk.request.RecentShareUserRequest;
import com.iot.cloud.sdk.request.DeviceShareRequest;
import com.iot.cloud.sdk.request.FeedbackListRequest;
import com.iot.cloud.sdk.request.FeedbackTypeRequest;
import com.iot.cloud.sdk.request.HistoryDataRequest;
import com.iot.cloud.sdk.request.IssuedDataPointRequest;
import com.iot.cloud.sdk.request.LinkageDataPointRequest;
import com.iot.cloud.sdk.request.LinkageListRequest;
import com.iot.cloud.sdk.request.MonthStatisticsRequest;
import com.iot.cloud.sdk.request.ProductInfoRequest;
import com.iot.cloud.sdk.request.NoticeCenterRequest;
import com.iot.cloud.sdk.request.NoticeRuleListRequest;
import com.iot.cloud.sdk.request.ReportDataPointRequest;
import com.iot.cloud.sdk.request.ShareableDeviceListRequest;
import com.iot.cloud.sdk.request.ShareMessageListRequest;
import com.iot.cloud.sdk.request.SubDeviceKeyListRequest;
import com.iot.cloud.sdk.request.SubValidKeyListRequest;
import com.iot.cloud.sdk.request.TriggerDataPointRequest;
import com.iot.cloud.sdk.request.TimerListRequest;
import com.iot.cloud.sdk.request.TriggerListRequest;
import com.iot.cloud.sdk.request.UserOperatorDataListRequest;
import com.iot.cloud.sdk.request.ShareDeviceAddRequest;
import com.iot.cloud.sdk.request.ProductListRequest;
import com.iot.cloud.sdk.request.DeviceInfoRequest2;
import com.iot.cloud.sdk.request.SaveFeedbackRequest;
import com.iot.cloud.sdk.request.SaveSlinkageRuleRequest;
import com.iot.cloud.sdk.request.SaveNoticeRuleRequest;
import com.iot.cloud.sdk.request.SetDeviceTriggerRuleRequest;
import com.iot.cloud.sdk.request.ModifyDeviceImageRequest;
import com.iot.cloud.sdk.request.UnbindDeviceRequest;
import com.iot.cloud.sdk.request.ModifyDeviceInfoRequest;
import com.iot.cloud.sdk.request.ModifySubsetRequest;
import com.iot.cloud.sdk.request.ModifyTimingRequest;
import com.iot.cloud.sdk.request.VerifyShareEmailUserRequest;
import com.iot.cloud.sdk.request.VerifyShareUserRequest;
import com.iot.cloud.sdk.request.AddSubDeviceRequest;
import com.iot.cloud.sdk.request.SetTimingRequest;
import com.iot.cloud.sdk.request.BindDeviceRequest;
import com.iot.cloud.sdk.request.BindMacRequest;
import com.iot.cloud.sdk.request.CancelShareDeviceRequest;
import com.iot.cloud.sdk.bean.CloudDevice;
import com.iot.cloud.sdk.bean.CloudLocationAndWeather;
import com.iot.cloud.sdk.bean.CombinedDeviceData;
import com.iot.cloud.sdk.bean.DataPoint;
import com.iot.cloud.sdk.bean.DelayTime;
import com.iot.cloud.sdk.bean.DeviceData;
import com.iot.cloud.sdk.bean.DeviceInfo;
import com.iot.cloud.sdk.bean.DeviceShareInfo;
import com.iot.cloud.sdk.bean.DeviceShareUserInfo;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.Feedback;
import com.iot.cloud.sdk.bean.FeedbackType;
import com.iot.cloud.sdk.bean.Linkage;
import com.iot.cloud.sdk.bean.LinkageDPList;
import com.iot.cloud.sdk.bean.NoticeMessage;
import com.iot.cloud.sdk.bean.NoticeRule;
import com.iot.cloud.sdk.bean.OperatorData;
import com.iot.cloud.sdk.bean.Product;
import com.iot.cloud.sdk.bean.ShareMessage;
import com.iot.cloud.sdk.bean.ShareableDevice;
import com.iot.cloud.sdk.bean.SubDeviceKey;
import com.iot.cloud.sdk.bean.TimeAndValue;
import com.iot.cloud.sdk.bean.Timer;
import com.iot.cloud.sdk.bean.Trigger;
import com.iot.cloud.sdk.bean.TriggerDPList;
import com.iot.cloud.sdk.bean.UploadFileBean;
import com.iot.cloud.sdk.bean.VerifyShareInfo;
import com.iot.cloud.sdk.bean.json.AddSubDeviceJson;
import com.iot.cloud.sdk.bean.json.DeviceInfoJson;
import com.iot.cloud.sdk.bean.json.DeviceListJson;
import com.iot.cloud.sdk.bean.json.ProductListJson;
import com.iot.cloud.sdk.bean.json.SaveLinkageJson;
import com.iot.cloud.sdk.bean.json.SaveTriggerJson;
import com.iot.cloud.sdk.bean.json.ShareableDeviceListJson;
import com.iot.cloud.sdk.callback.DeviceFoundListener;
import com.iot.cloud.sdk.callback.IBindDeviceCallback;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.callback.IDeviceListener;
import com.iot.cloud.sdk.callback.ISDKCallback;
import com.iot.cloud.sdk.callback.SmartConfigListener;
import com.iot.cloud.sdk.callback.base.Cancelable;
import com.iot.cloud.sdk.common.Urls;
import com.iot.cloud.sdk.json.RequestJson;
import com.iot.cloud.sdk.udp.FindDeviceController;
import com.iot.cloud.sdk.util.CloudLog;
import com.iot.cloud.sdk.util.FileUtils;
import com.iot.cloud.sdk.util.GsonUtils;
import com.iot.cloud.sdk.util.HttpRequester;
import com.iot.cloud.sdk.util.NetworkUtil;
import com.iot.cloud.sdk.util.ParamValidator;
import com.iot.cloud.sdk.util.PermissionUtil;
import com.iot.cloud.sdk.util.StringUtils;
import com.iot.cloud.sdk.util.TimeZoneUtils;
import com.iot.cloud.sdk.wifi.WifiConfig;
import com.iot.cloud.sdk.wifi.air_kiss.config.AirKissSmartConnectConfig;
import com.iot.cloud.sdk.wifi.air_kiss.config.IAirKissWifiCallbackListener;
import com.iot.cloud.sdk.wifi.esp.config.EspSmartConnectConfig;
import com.iot.cloud.sdk.wifi.esp.config.IEspWifiCallbackListener;
import com.iot.cloud.sdk.wifi.hf.HFSmartConnectConfig;
import com.iot.cloud.sdk.wifi.mico.MicoEasyLinkSmartConfig;
import com.iot.cloud.sdk.wifi.mtk.MTKSmartConnectConfig;
import com.iot.cloud.sdk.wifi.qualcomm.QualcommSmartConfig;
import com.iot.cloud.sdk.wifi.rda.config.IRdaWifiCallbackListener;
import com.iot.cloud.sdk.wifi.rda.config.RdaSmartConnectConfig;
import com.iot.cloud.sdk.wifi.ti.TISmartConnectRequestConfig;
import com.bravirix.request.SubsetDeleteRequest;

import java.io.File;
import java.net.InetAddress;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * SDK接口实现类，注意开关控制
 *
 */
final class DeviceManagerImpl extends BaseApi implements DeviceManager {
    /**
     * Config for the startTiSmart flow; assigned on each start call and set back to null either by
     * its own found-device callback or by stopTiSmart.
     */
    private TISmartConnectRequestConfig tiSmartConfig;
    /**
     * Config for the startEspSmart flow; cleared by its requestDeviceInitialInfo callback or by
     * stopEspSmart after a normal stop.
     */
    private EspSmartConnectConfig espSmartConfig;
    /**
     * Config for the startRdaSmart flow; cleared the same way as the other config fields, by its
     * callback or by stopRdaSmart.
     */
    private RdaSmartConnectConfig rdaSmartConfig;
    /**
     * Shared by every provisioning flow. Whichever config reports a device last replaces this
     * reference, and every stop method stops and clears the finder it holds at that moment, even
     * one started by a different flow.
     */
    private FindDeviceController deviceFinder;
    /**
     * Config for the startHFSmart flow; cleared by its found-device callback or by stopHFSmart.
     */
    private HFSmartConnectConfig hfSmartConfig;
    /**
     * Config for the startMicoSmart flow; cleared by its found-device callback or by
     * stopMicoSmart.
     */
    private MicoEasyLinkSmartConfig micoSmartConfig;
    /**
     * Config for the startQCSmart flow; cleared by its found-device callback or by stopQCSmart.
     */
    private QualcommSmartConfig qualcommSmartConfig;
    /**
     * Config for the startMTKSmart flow; cleared by its found-device callback or by stopMTKSmart.
     */
    private MTKSmartConnectConfig mtkSmartConfig;
    /**
     * Config for the startAirKissSmart flow; cleared by its requestDeviceInitialInfo callback or
     * by stopAirKissSmart.
     */
    private AirKissSmartConnectConfig airKissSmartConfig;

    /**
     * The flag is stored by BaseApi, and most cloud calls below later pass it on as
     * request(enabled).
     */
    public DeviceManagerImpl(boolean enabled) {
        super(enabled);
    }

    @Override
    public Cancelable getProductList(final ICallback<List<Product>> callback) {
        // Only the callback is checked here, because the body needs no caller input. Without a
        // callback there is nowhere to deliver a result, so no request is built and null is
        // returned.
        if (callback == null) {
            return null;
        }
        // The body holds only the user from requireUser(); putDataUser returns the same
        // RequestJson, so calls can be chained.
        RequestJson json = RequestJson.create().putDataUser(requireUser());
        ProductListRequest request = new ProductListRequest(json.toString(), new ICallback<ProductListJson>() {

            @Override
            public void onSuccess(ProductListJson productListJson) {
                handleProductList(productListJson);
            }

            // Unwraps productList from the parsed wrapper. A null wrapper is still reported
            // through onSuccess, with null, not as an error, so callers must handle a null list on
            // success.
            private void handleProductList(ProductListJson productListJson) {
                if (productListJson != null) {
                    callback.onSuccess(productListJson.productList);
                } else {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(ErrorMessage msg) {
                // Errors are forwarded unchanged; every adapter in this class passes the
                // ErrorMessage straight through in the same way.
                callback.onError(msg);
            }
        });
        // The same object that was started is returned, so the caller holds the handle it needs to
        // cancel the call.
        request.request(enabled);
        return request;
    }

    @Override
    public Cancelable getProductInfo(
            final int productId, final ICallback<Product> callback) {
        // Unlike most methods here, the caller's callback goes straight into ProductInfoRequest
        // with no adapter, so that request type itself delivers the Product.
        if (ParamValidator.checkParams(callback, productId)) {
            return null;
        }
        String requestBody = RequestJson.createWithDataUser(requireUser())
                .putData("productId", productId)
                .toString();
        ProductInfoRequest request = new ProductInfoRequest(requestBody, callback);
        request.request(enabled);
        return request;
    }

    @Override
    public Cancelable bindDevice(CloudDevice device, IBindDeviceCallback callback) {
        // Both iotId and iotToken are read from the CloudDevice. The IBindDeviceCallback is handed
        // to BindDeviceRequest without wrapping.
        if (ParamValidator.checkParams(callback, device)) {
            return null;
        }
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("iotId", device.getIotId()).putData("iotToken", device.getIotToken())
                .toString();
        BindDeviceRequest request = new BindDeviceRequest(requestBody, callback);
        request.request(enabled);
        return request;
    }

    @Override
    public Cancelable bindQRDevice(String mac, IBindDeviceCallback callback) {
        // Binds by MAC string alone. The mac string is validated as a parameter, but its format is
        // not checked here.
        if (ParamValidator.checkParams(callback, mac)) {
            return null;
        }
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("mac", mac)
                .toString();
        // BindMacRequest receives the caller's IBindDeviceCallback directly, the same way
        // bindDevice does.
        BindMacRequest request = new BindMacRequest(requestBody, callback);
        request.request(enabled);
        return request;
    }

    @Override
    public Cancelable unbindDevice(final CloudDevice device, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, device)) {
            return null;
        }
        // The device kind picks both the endpoint and the body. Top-level devices send only iotId
        // to UnbindDeviceRequest, and sub-devices take the else branch, which sends subIotId as
        // well and uses DeleteSubDeviceRequest.
        if (!device.isSubDevice()) {
            String requestBody = RequestJson.create().putDataUser(requireUser())
                    .putData("iotId", device.getIotId()).toString();
            // The device object is handed to the request along with the body. The adapter turns
            // the untyped result into the no-argument ISDKCallback.onSuccess.
            UnbindDeviceRequest request = new UnbindDeviceRequest(
                    device, requestBody, new ICallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    callback.onSuccess();
                }

                @Override
                public void onError(ErrorMessage msg) {
                    callback.onError(msg);
                }
            });
            request.request(enabled);
            return request;
        } else {
            if (ParamValidator.checkParams(callback, device)) {
                return null;
            }
            // The sub-device body pairs the parent iotId with subIotId, because the sub-device is
            // addressed through its parent.
            String requestBody = RequestJson.create().putDataUser(requireUser())
                    .putData("iotId", device.getIotId())
                    .putData("subIotId", device.getSubIotId()).toString();
            // This is the same pair of ids that delSubDevice sends, but it goes to
            // DeleteSubDeviceRequest instead of SubsetDeleteRequest.
            DeleteSubDeviceRequest request = new DeleteSubDeviceRequest(
                    device, requestBody, new ICallback<Object>() {
                @Override
                public void onSuccess(Object o) {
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
    }

    @Override
    public Cancelable getDeviceInfo(CloudDevice device, final ICallback<DeviceInfo> callback) {
        if (ParamValidator.checkParams(callback, device)) {
            return null;
        }
        // Only the top-level iotId is sent, so a sub-device CloudDevice gets the info of its
        // parent id here.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("iotId", device.getIotId()).toString();
        DeviceInfoRequest request = new DeviceInfoRequest(requestBody, new ICallback<DeviceInfoJson>() {

            @Override
            public void onSuccess(DeviceInfoJson deviceInfoJson) {
                handleDeviceInfo(deviceInfoJson);
            }

            // Unwraps singleinfo from the parsed wrapper. A null wrapper yields onSuccess(null)
            // rather than an error.
            private void handleDeviceInfo(DeviceInfoJson deviceInfoJson) {
                if (deviceInfoJson != null) {
                    callback.onSuccess(deviceInfoJson.singleinfo);
                } else {
                    callback.onSuccess(null);
                }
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
    public CloudDevice getDevice(String iotId) {
        // A probe device built from the id is matched with List.indexOf, which relies on
        // CloudDevice.equals. The cached instance is returned rather than the probe, and null
        // means no cached entry matched.
        CloudDevice device = CloudDevice.getSimpleDevice(iotId);
        List<CloudDevice> devices = CommonCache.getCachedDeviceList();
        int index = devices.indexOf(device);
        if (index < 0) {
            return null;
        }
        return devices.get(index);
    }

    @Override
    public CloudDevice getDevice(String iotId, String subDeviceId) {
        // Same cache lookup as the one-id form, but the probe also carries subDeviceId, so whether
        // it matches depends on how CloudDevice.equals treats the sub id.
        CloudDevice device = CloudDevice.getSimpleDevice(iotId, subDeviceId);
        List<CloudDevice> devices = CommonCache.getCachedDeviceList();
        int index = devices.indexOf(device);
        if (index < 0) {
            return null;
        }
        return devices.get(index);
    }

    @Override
    public Cancelable getDeviceList(final ICallback<List<CloudDevice>> callback) {
        // Delegates with dpFlag false, which sends dataFlag 0.
        return getDeviceList(false, callback);
    }

    @Override
    public Cancelable getDeviceList(
            final boolean dpFlag, final ICallback<List<CloudDevice>> callback) {
        if (callback == null) {
            return null;
        }
        RequestJson json = RequestJson.create().putDataUser(requireUser());
        // The boolean becomes an integer field: true sends dataFlag 1 and false sends dataFlag 0.
        json.putData("dataFlag", dpFlag ? 1 : 0);
        String requestBody = json.toString();
        // Unlike the other requests in this class, DeviceListRequest also receives the user object
        // itself, besides the serialized body.
        DeviceListRequest request = new DeviceListRequest(requireUser(), requestBody, new ICallback<DeviceListJson>() {

            @Override
            public void onSuccess(DeviceListJson deviceListJson) {
                handleDeviceList(deviceListJson);
            }

            // A null wrapper becomes a new empty list. A non-null wrapper passes listinfo through
            // unchanged, whatever it holds.
            private void handleDeviceList(DeviceListJson deviceListJson) {
                if (deviceListJson != null) {
                    callback.onSuccess(deviceListJson.listinfo);
                } else {
                    callback.onSuccess(new ArrayList<CloudDevice>());
                }
            }

            @Override
            public void onError(ErrorMessage msg) {
                // IotCloudSDK.registerDeviceLocation is called with an empty set before the error
                // reaches the caller, so this happens before the callback's onError runs.
                IotCloudSDK.registerDeviceLocation(new HashSet<>());
                callback.onError(msg);
            }
        });
        request.request(enabled);
        return request;
    }

    @Override
    public Cancelable modifyDeviceName(
            final CloudDevice device,
            String deviceName,
            final ISDKCallback callback) {
        // The name is validated along with the device, so this call is skipped when the name is
        // missing.
        if (ParamValidator.checkParams(callback, device, deviceName)) {
            return null;
        }
        // The new name goes under displayName, and subIotId is sent alongside iotId in the same
        // body.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("iotId", device.getIotId())
                .putData("displayName", deviceName)
                .putData("subIotId", device.getSubIotId())
                .toString();
        // Besides the body, the request receives the device and the new name.
        ModifyDeviceInfoRequest request = new ModifyDeviceInfoRequest(
                device, deviceName, requestBody, new ICallback<Object>() {
            @Override
            public void onSuccess(Object o) {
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
    public Cancelable getReportedDP(
            int productId, final ICallback<List<DataPoint>> callback) {
        if (ParamValidator.checkParams(callback, productId)) {
            return null;
        }
        // Data points are requested per product, not per device, so only productId follows the
        // user in the body.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("productId", productId).toString();
        ReportDataPointRequest request = new ReportDataPointRequest(
                requestBody, new ICallback<List<DataPoint>>() {
            @Override
            public void onSuccess(List<DataPoint> dataPoints) {
                handleDataPoints(dataPoints);
            }

            // A null list becomes a new empty ArrayList, so a successful call here always delivers
            // a non-null list.
            private void handleDataPoints(List<DataPoint> dataPoints) {
                if (dataPoints != null) {
                    callback.onSuccess(dataPoints);
                } else {
                    callback.onSuccess(new ArrayList<DataPoint>());
                }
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
    public Cancelable getIssuedDP(
            int productId, final ICallback<List<DataPoint>> callback) {
        if (ParamValidator.checkParams(callback, productId)) {
            return null;
        }
        // Same body as getReportedDP. Only the request type differs, which selects the issued
        // rather than the reported data points.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("productId", productId).toString();
        IssuedDataPointRequest request = new IssuedDataPointRequest(
                requestBody, new ICallback<List<DataPoint>>() {
            @Override
            public void onSuccess(List<DataPoint> dataPoints) {
                handleDataPoints(dataPoints);
            }

            // The same null-to-empty-list rule as getReportedDP applies, so success always
            // delivers a list.
            private void handleDataPoints(List<DataPoint> dataPoints) {
                if (dataPoints != null) {
                    callback.onSuccess(dataPoints);
                } else {
                    callback.onSuccess(new ArrayList<DataPoint>());
                }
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
    public Cancelable getDeviceListData(
            final CloudDevice device,
            final String dpCode,
            int count,
            final ICallback<List<DeviceData>> callback) {
        // count goes through checkParams like the other arguments, and it is then range-checked
        // separately below.
        if (ParamValidator.checkParams(callback, device, dpCode, count)) {
            return null;
        }
        int countQ = count;
        // Counts outside 1 to 10000 fall back to 10. For example, count 0 or -5 sends 10, count
        // 20000 sends 10, and count 500 is sent unchanged as 500.
        if (count <= 0 || count > 10000) {
            countQ = 10;
        }
        // dpCode is sent under key, and subIotId goes with iotId so the data of a sub-device can
        // be selected.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("iotId", device.getIotId())
                .putData("key", dpCode)
                .putData("count", countQ)
                .putData("subIotId", device.getSubIotId())
                .toString();
        MultipleDeviceDataRequest request = new MultipleDeviceDataRequest(
                requestBody, new ICallback<List<DeviceData>>() {
            @Override
            public void onSuccess(List<DeviceData> deviceDatas) {
                handleDeviceDataList(deviceDatas);
            }

            // The list is passed through as is, including null. Unlike getReportedDP, no empty
            // list is substituted.
            private void handleDeviceDataList(List<DeviceData> deviceDatas) {
                callback.onSuccess(deviceDatas);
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
    public Cancelable getDeviceData(
            CloudDevice device, String dpCode, final ICallback<DeviceData> callback) {
        if (ParamValidator.checkParams(callback, device, dpCode)) {
            return null;
        }
        // Same device and key addressing as getDeviceListData, without a count, and
        // SingleDeviceDataRequest returns a single DeviceData.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("iotId", device.getIotId())
                .putData("key", dpCode)
                .putData("subIotId", device.getSubIotId())
                .toString();
        SingleDeviceDataRequest request = new SingleDeviceDataRequest(
                requestBody, new ICallback<DeviceData>() {
            @Override
            public void onSuccess(DeviceData deviceData) {
                handleDeviceData(deviceData);
            }

            private void handleDeviceData(DeviceData deviceData) {
                callback.onSuccess(deviceData);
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
    public Cancelable getTRList(
            CloudDevice device, final ICallback<List<Trigger>> callback) {
        if (ParamValidator.checkParams(callback, device)) {
            return null;
        }
        // Triggers are listed for the device together with its sub id. The result reaches the
        // callback without any null defaulting.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("iotId", device.getIotId()).putData("subIotId", device.getSubIotId())
                .toString();
        TriggerListRequest request = new TriggerListRequest(
                requestBody, new ICallback<List<Trigger>>() {
            @Override
            public void onSuccess(List<Trigger> triggers) {
                handleTriggers(triggers);
            }

            private void handleTriggers(List<Trigger> triggers) {
                callback.onSuccess(triggers);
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
    public Cancelable delTriggerRule(
            CloudDevice device, int ruleId, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, ruleId)) {
            return null;
        }
        // The rule id goes out under triggerId, together with the device's iotId and subIotId.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("iotId", device.getIotId())
                .putData("subIotId", device.getSubIotId())
                .putData("triggerId", ruleId)
                .toString();
        DeleteTriggerRequest request = new DeleteTriggerRequest(
                requestBody, new ICallback<Object>() {
            @Override
            public void onSuccess(Object o) {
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
    public Cancelable getTRDP(
            CloudDevice device, final ICallback<TriggerDPList> callback) {
        if (ParamValidator.checkParams(callback, device)) {
            return null;
        }
        // Only iotId is sent in this body; subIotId is not included, unlike getTRList.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("iotId", device.getIotId())
                .toString();
        TriggerDataPointRequest request = new TriggerDataPointRequest(
                requestBody, new ICallback<TriggerDPList>() {
            @Override
            public void onSuccess(TriggerDPList triggerDPList) {
                handleTriggerDp(triggerDPList);
            }

            private void handleTriggerDp(TriggerDPList triggerDPList) {
                callback.onSuccess(triggerDPList);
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
    public Cancelable saveTriggerRule(
            CloudDevice device,
            String symbol,
            String value,
            int id,
            String key,
            int actionType,
            String actionAccount,
            String acctionMessage,
            final ISDKCallback callback) {
        // Every argument, including both ints, must pass checkParams before any JSON is assembled.
        if (ParamValidator.checkParams(callback, device, symbol, value, id, key, actionType, actionAccount,
                acctionMessage)) {
            return null;
        }
        // SaveTriggerJson is filled first, and its condition and action objects are then put into
        // the request as nested values. Their field names in the body therefore come from how that
        // class is serialized.
        SaveTriggerJson json = new SaveTriggerJson();
        json.siotid = device.getIotId();
        json.subIotId = device.getSubIotId();
        // condition takes the data point id, key, symbol and value, and action takes the message,
        // account and action type.
        json.condition.id = id;
        json.condition.key = key;
        json.condition.symbol = symbol;
        json.condition.value = value;
        json.action.acctionMessage = acctionMessage;
        json.action.actionAccount = actionAccount;
        json.action.actionType = actionType;
        // The top-level key is siotid, in lower case, rather than the iotId that most other bodies
        // here use. subIotId keeps its usual spelling.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("siotid", json.siotid)
                .putData("subIotId", json.subIotId)
                .putData("condition", json.condition)
                .putData("action", json.action).toString();
        SetDeviceTriggerRuleRequest request = new SetDeviceTriggerRuleRequest(
                requestBody, new ICallback<Object>() {
            @Override
            public void onSuccess(Object o) {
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
    public Cancelable getLRList(
            CloudDevice sourceDevice,
            CloudDevice targetDevice,
            final ICallback<List<Linkage>> callback) {
        if (ParamValidator.checkParams(callback, sourceDevice, targetDevice)) {
            return null;
        }
        // A linkage is addressed by a source and a target device. Each contributes its iotId and
        // subIotId under keys prefixed with s and d.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("sIotId", sourceDevice.getIotId())
                .putData("dIotId", targetDevice.getIotId())
                .putData("sSubIotId", sourceDevice.getSubIotId())
                .putData("dSubIotId", targetDevice.getSubIotId())
                .toString();
        LinkageListRequest request = new LinkageListRequest(
                requestBody, new ICallback<List<Linkage>>() {
            @Override
            public void onSuccess(List<Linkage> linkages) {
                handleLinkages(linkages);
            }

            private void handleLinkages(List<Linkage> linkages) {
                callback.onSuccess(linkages);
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
    public Cancelable delLinkageRule(
            CloudDevice sourceDevice,
            CloudDevice targetDevice,
            int ruleId,
            final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, ruleId, sourceDevice, targetDevice)) {
            return null;
        }
        // Same addressing as getLRList, plus triggerId to name the linkage rule being removed.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("sIotId", sourceDevice.getIotId())
                .putData("dIotId", targetDevice.getIotId())
                .putData("sSubIotId", sourceDevice.getSubIotId())
                .putData("dSubIotId", targetDevice.getSubIotId())
                .putData("triggerId", ruleId)
                .toString();
        DeleteLinkageRequest request = new DeleteLinkageRequest(
                requestBody, new ICallback<Object>() {
            @Override
            public void onSuccess(Object o) {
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
    public Cancelable getLRDP(
            CloudDevice sourceDevice,
            CloudDevice targetDevice,
            final ICallback<LinkageDPList> callback) {
        if (ParamValidator.checkParams(callback, sourceDevice, targetDevice)) {
            return null;
        }
        // Only the two top-level iotIds are sent here; the sub-device ids that getLRList includes
        // are left out.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("sIotId", sourceDevice.getIotId())
                .putData("dIotId", targetDevice.getIotId())
                .toString();
        LinkageDataPointRequest request = new LinkageDataPointRequest(
                requestBody, new ICallback<LinkageDPList>() {
            @Override
            public void onSuccess(LinkageDPList linkageDPList) {
                handleLinkageDp(linkageDPList);
            }

            private void handleLinkageDp(LinkageDPList linkageDPList) {
                callback.onSuccess(linkageDPList);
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
    public Cancelable saveLinkageRule(
            CloudDevice sourceDevice,
            CloudDevice targetDevice,
            String conditionOp,
            String conditionValue,
            int conditionDpId,
            String conditionDpCode,
            String actionOp,
            String actionValue,
            int actionDpId,
            String actionDpCode,
            final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, sourceDevice, targetDevice, conditionOp, conditionValue,
                conditionDpId, conditionDpCode, actionOp, actionValue, actionDpId, actionDpCode)) {
            return null;
        }
        // The SaveLinkageJson is filled before the body is built, and its nested condition and
        // action objects are serialized as values.
        SaveLinkageJson json = new SaveLinkageJson();
        json.siotid = sourceDevice.getIotId();
        // condition describes the source data point and action describes the target data point,
        // each as an id, key, symbol and value.
        json.condition.id = conditionDpId;
        json.condition.key = conditionDpCode;
        json.condition.symbol = conditionOp;
        json.condition.value = conditionValue;
        json.diotid = targetDevice.getIotId();
        json.action.id = actionDpId;
        json.action.key = actionDpCode;
        json.action.symbol = actionOp;
        json.action.value = actionValue;
        json.sSubIotId = sourceDevice.getSubIotId();
        json.dSubIotId = targetDevice.getSubIotId();
        // siotid and diotid use the same lower-case spelling as saveTriggerRule, while the sub ids
        // keep the sSubIotId and dSubIotId keys.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("siotid", json.siotid)
                .putData("diotid", json.diotid)
                .putData("sSubIotId", json.sSubIotId)
                .putData("dSubIotId", json.dSubIotId)
                .putData("condition", json.condition)
                .putData("action", json.action)
                .toString();
        SaveSlinkageRuleRequest request = new SaveSlinkageRuleRequest(
                requestBody, new ICallback<Object>() {
            @Override
            public void onSuccess(Object o) {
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
    public Cancelable getShareList(final ICallback<List<ShareableDevice>> callback) {
        if (callback == null) {
            return null;
        }
        // Shareable devices are listed for the current user alone, so the body carries nothing but
        // the user.
        String requestBody = RequestJson.create().putDataUser(requireUser()).toString();
        ShareableDeviceListRequest request = new ShareableDeviceListRequest(
                requestBody, new ICallback<ShareableDeviceListJson>() {
            @Override
            public void onSuccess(ShareableDeviceListJson shareableDeviceListJson) {
                handleShareList(shareableDeviceListJson);
            }

            // A null wrapper becomes an empty list; otherwise shareList is passed through
            // unchanged.
            private void handleShareList(ShareableDeviceListJson shareableDeviceListJson) {
                if (shareableDeviceListJson != null) {
                    callback.onSuccess(shareableDeviceListJson.shareList);
                } else {
                    callback.onSuccess(new ArrayList<ShareableDevice>());
                }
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
    public Cancelable getDeviceShareInfo(
            String deviceId, final ICallback<List<DeviceShareInfo>> callback) {
        if (ParamValidator.checkParams(callback, deviceId)) {
            return null;
        }
        // The caller's deviceId is sent under the iotId key.
        String requestBody = RequestJson.create().putDataUser(requireUser()).putData("iotId", deviceId)
                .toString();
        DeviceShareRequest request = new DeviceShareRequest(
                requestBody, new ICallback<List<DeviceShareInfo>>() {
            @Override
            public void onSuccess(List<DeviceShareInfo> deviceShareInfos) {
                handleShareInfo(deviceShareInfos);
            }

            private void handleShareInfo(List<DeviceShareInfo> deviceShareInfos) {
                callback.onSuccess(deviceShareInfos);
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
    public Cancelable cancelShare(
            int userId,
            ShareStatusInfo statusInfo,
            String deviceId,
            final ISDKCallback callback) {
        // statusInfo is validated because its tStatus is read while the body is built.
        if (ParamValidator.checkParams(callback, userId, statusInfo, deviceId)) {
            return null;
        }
        // The target user goes under tUserId, tStatus is copied from statusInfo.gettStatus(), and
        // the device id goes under iotId.
        String requestBody = RequestJson.create().putDataUser(requireUser()).putData("tUserId", userId)
                .putData("tStatus", statusInfo.gettStatus()).putData("iotId", deviceId)
                .toString();
        CancelShareDeviceRequest request = new CancelShareDeviceRequest(
                requestBody, new ICallback<Object>() {
            @Override
            public void onSuccess(Object o) {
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
    public Cancelable verifyShareUser(
            String account,
            String deviceId, final ICallback<VerifyShareInfo> callback) {
        if (ParamValidator.checkParams(callback, account, deviceId)) {
            return null;
        }
        // The account string is sent under the tel key, and the device id under iotId.
        String requestBody = RequestJson.create().putDataUser(requireUser()).putData("tel", account)
                .putData("iotId", deviceId)
                .toString();
        VerifyShareUserRequest request = new VerifyShareUserRequest(requestBody,
                new ICallback<VerifyShareInfo>() {
                    @Override
                    public void onSuccess(VerifyShareInfo verifyShareInfo) {
                        handleVerifyShare(verifyShareInfo);
                    }

                    private void handleVerifyShare(VerifyShareInfo verifyShareInfo) {
                        callback.onSuccess(verifyShareInfo);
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
    public Cancelable addShare(
            String userAccount,
            String deviceId,
            final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, userAccount, deviceId)) {
            return null;
        }
        // The recipient's account goes as tel, and the current user's own id from requireUserId()
        // goes as fUserId.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("tel", userAccount)
                .putData("iotId", deviceId)
                .putData("fUserId", requireUserId())
                .toString();
        ShareDeviceAddRequest request = new ShareDeviceAddRequest(
                requestBody, new ICallback<Object>() {
            @Override
            public void onSuccess(Object o) {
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
    public Cancelable getRecentShareList(
            final ICallback<List<DeviceShareUserInfo>> callback) {
        if (callback == null) {
            return null;
        }
        // The recent share list is per user, so no other field is added to the body.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .toString();
        RecentShareUserRequest request = new RecentShareUserRequest(
                requestBody, new ICallback<List<DeviceShareUserInfo>>() {
            @Override
            public void onSuccess(List<DeviceShareUserInfo> deviceShareUserInfos) {
                handleRecentShares(deviceShareUserInfos);
            }

            private void handleRecentShares(List<DeviceShareUserInfo> deviceShareUserInfos) {
                callback.onSuccess(deviceShareUserInfos);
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
    public Cancelable acceptShare(int fUserId, String deviceId, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, fUserId, deviceId)) {
            return null;
        }
        // Here fUserId is the id the caller passes in, unlike addShare, where it is the current
        // user's own id.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("fUserId", fUserId)
                .putData("iotId", deviceId)
                .toString();
        AcceptShareDeviceRequest request = new AcceptShareDeviceRequest(
                requestBody, new ICallback<Object>() {
            @Override
            public void onSuccess(Object o) {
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
    public Cancelable delShareDevice(int fUserId, String deviceId, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, fUserId, deviceId)) {
            return null;
        }
        // The body is identical to acceptShare's; only DeleteShareDeviceRequest makes this call a
        // removal.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("fUserId", fUserId)
                .putData("iotId", deviceId)
                .toString();
        DeleteShareDeviceRequest request = new DeleteShareDeviceRequest(
                requestBody, new ICallback<Object>() {
            @Override
            public void onSuccess(Object o) {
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
    public Cancelable delShareMsg(int shareMessageId, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, shareMessageId)) {
            return null;
        }
        // The single id is wrapped in a one-element list and passed to the list overload, so both
        // overloads send the same list-shaped body.
        List<Integer> shareMessagesInfos = new ArrayList<>(1);
        shareMessagesInfos.add(shareMessageId);
        return delShareMsg(shareMessagesInfos, callback);
    }

    @Override
    public Cancelable delShareMsg(
            List<Integer> shareMessagesInfos, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, shareMessagesInfos)) {
            return null;
        }
        // The ids are sent as a JSON array under the key list.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("list", shareMessagesInfos)
                .toString();
        DeleteShareMessageRequest request = new DeleteShareMessageRequest(
                requestBody, new ICallback<Object>() {
            @Override
            public void onSuccess(Object o) {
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
    public Cancelable getShareMsgList(final ICallback<List<ShareMessage>> callback) {
        if (callback == null) {
            return null;
        }
        // This body also carries the app id and app token from IotCloudSDK, which no other share
        // call in this class adds.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("appId", IotCloudSDK.getAppId())
                .putData("appToken", IotCloudSDK.getAppToken())
                .toString();
        ShareMessageListRequest request = new ShareMessageListRequest(
                requestBody, new ICallback<List<ShareMessage>>() {
            @Override
            public void onSuccess(List<ShareMessage> shareMessages) {
                handleShareMessages(shareMessages);
            }

            private void handleShareMessages(List<ShareMessage> shareMessages) {
                callback.onSuccess(shareMessages);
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
    public Cancelable getFeedbackType(final ICallback<List<FeedbackType>> callback) {
        if (callback == null) {
            return null;
        }
        // Feedback types are fetched with only the user in the body.
        String requestBody = RequestJson.create()
                .putDataUser(requireUser()).toString();
        FeedbackTypeRequest request = new FeedbackTypeRequest(
                requestBody, new ICallback<List<FeedbackType>>() {

            @Override
            public void onSuccess(List<FeedbackType> feedbackTypes) {
                handleFeedbackTypes(feedbackTypes);
            }

            private void handleFeedbackTypes(List<FeedbackType> feedbackTypes) {
                callback.onSuccess(feedbackTypes);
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
    public Cancelable getFeedbackList(
            int productId, final ICallback<List<Feedback>> callback) {
        if (ParamValidator.checkParams(callback, productId)) {
            return null;
        }
        // Feedback is listed per product through productId.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("productId", productId).toString();
        FeedbackListRequest request = new FeedbackListRequest(
                requestBody, new ICallback<List<Feedback>>() {
            @Override
            public void onSuccess(List<Feedback> feedbacks) {
                handleFeedbacks(feedbacks);
            }

            private void handleFeedbacks(List<Feedback> feedbacks) {
                callback.onSuccess(feedbacks);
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
    public Cancelable saveFeedback(
            int productId,
            String deviceId,
            int feedBackType,
            String contact,
            String msg,
            List<File> imgUrl,
            final ISDKCallback callback) {
        // imgUrl is not part of this check. A null or empty image list is therefore allowed, and
        // it takes the direct path further down.
        if (ParamValidator.checkParams(callback, productId, deviceId, feedBackType, contact, msg)) {
            return null;
        }
        // deviceId is sent as deviceMac, and the other fields go under fb-prefixed keys. The
        // RequestJson is kept as an object, not a string, so uploadFeedbackFiles can still add
        // fbPic to it.
        RequestJson json = RequestJson.create().putDataUser(requireUser())
                .putData("productId", productId)
                .putData("deviceMac", deviceId)
                .putData("fbType", feedBackType)
                .putData("fbContactInfo", contact)
                .putData("fbContent", msg);
        // Every file is checked before any upload starts, so one non-image or oversized file
        // aborts the whole call.
        if (imgUrl != null && imgUrl.size() > 0) {
            try {
                for (File file : imgUrl) {
                    if (!FileUtils.isImageFile(file)) {
                        throw new IllegalArgumentException("file is null");
                    }
                    // The limit is 1024 * 200 = 204800 bytes. A file of 204800 bytes passes, and
                    // one of 204801 bytes is rejected with the message "file is too large".
                    if (file.length() > 1024 * 200) {
                        throw new IllegalArgumentException("file is too large");
                    }
                }
                return uploadFeedbackFiles(json, imgUrl, callback);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(ErrorMessage.create(-101, e.getMessage()));
                return null;
            }
        } else {
            CloudLog.log("直接保存意见");
            // With no images, the feedback is sent directly with the body built above.
            SaveFeedbackRequest request = new SaveFeedbackRequest(
                    json.toString(), new ICallback<Object>() {
                @Override
                public void onSuccess(Object o) {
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
    }

    /**
     * 上传意见反馈图片
     *
     * @param json     请求参数（不带图片路径）
     * @param imgUrl   图片
     * @param callback 回调函数
     */
    private Cancelable uploadFeedbackFiles(
            final RequestJson json, List<File> imgUrl, final ISDKCallback callback) {
        // Files are keyed by the name from FileUtils.getFileName. Two files with the same name
        // collapse into one entry, the later one, so only that one is posted.
        Map<String, File> files = new HashMap<>();
        for (File f : imgUrl) {
            files.put(FileUtils.getFileName(f), f);
        }
        // One-element arrays let the anonymous callbacks below write values that the other
        // callbacks read later, because captured locals must stay effectively final.
        final UploadFileBean[] bean = new UploadFileBean[1];
        final ErrorMessage[] error = new ErrorMessage[1];
        // The request is created before the upload with the image-free body. The Worker callbacks
        // later replace that body once the upload paths are known.
        SaveFeedbackRequest request = new SaveFeedbackRequest(
                json.toString(), new ICallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage msg) {
                // An upload error stored in error[0] takes precedence over the request's own error
                // message.
                if (error[0] != null) {
                    callback.onError(error[0]);
                } else {
                    callback.onError(msg);
                }
            }
        });
        // The upload is handed to a Worker, and the request returned below is the same object that
        // the Worker callbacks fill in and send.
        new Worker(new Worker.Work() {
            @Override
            public void execute() {
                // Posts the files as multipart to the dynamic file base URL under the feedback
                // upload path, with an empty map of extra form fields.
                String rebody = HttpRequester.postMultipart(
                        Urls.getDynamicBaseFileUrl()
                                + "/Home/Upload/uploadApp?path=/Upload/appUpload/feedback/",
                        new HashMap<String, String>(), files);
                CloudLog.log("上传图片返回值" + rebody);
                // The reply is parsed into UploadFileBean. It counts as uploaded only when it has
                // a non-empty data list; otherwise bean[0] stays null.
                UploadFileBean uploaded = GsonUtils.createGson().fromJson(rebody, UploadFileBean.class);
                if (uploaded != null && uploaded.data != null && uploaded.data.size() != 0) {
                    bean[0] = uploaded;
                }
            }

            @Override
            public void onSuccess() {
                if (bean[0] != null) {
                    try {
                        // Joins the savePath of each uploaded file with commas and drops the
                        // trailing comma. For example, paths a and b build "a,b," and "a,b" is
                        // sent as fbPic.
                        StringBuilder fbPic = new StringBuilder();
                        for (UploadFileBean.UrlFile f : bean[0].data) {
                            fbPic.append(f.savePath).append(",");
                        }
                        json.putData("fbPic", fbPic.toString().substring(0, fbPic.length() - 1));
                        request.setRequestBody(json.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        request.setRequestBody("");
                    }
                    request.request();
                } else {
                    // Without a usable upload result, the body is cleared and the caller gets
                    // -10002 "file upload error"; the feedback request is not sent on this path.
                    request.setRequestBody("");
                    callback.onError(ErrorMessage.create(-10002, "file upload error"));
                }
            }

            @Override
            public void onError(Exception e) {
                // The failure is stored in error[0] and reported straight away. The feedback
                // request is not sent from here, and its body is cleared.
                error[0] = ErrorMessage.create(-10002, "file upload error");
                request.setRequestBody("");
                callback.onError(error[0]);
            }
        }).execute();
        return request;
    }

    @Override
    public Cancelable bindThirdId(
            CloudDevice device,
            String thirdId,
            String productKey,
            int type,
            final ISDKCallback callback) {
        // productKey is not validated, because it is optional.
        if (ParamValidator.checkParams(callback, device, thirdId, type)) {
            return null;
        }
        // type is sent as thirdType and thirdId under its own name.
        RequestJson json = RequestJson.create().putDataUser(requireUser())
                .putData("iotId", device.getIotId())
                .putData("thirdId", thirdId)
                .putData("thirdType", type);
        // productKey becomes tradeName, and only when it is not empty, so a null or blank key
        // leaves the field out of the body.
        if (!StringUtils.isEmpty(productKey)) {
            json.putData("tradeName", productKey);
        }
        String requestBody = json.toString();
        BindThirdIdRequest request = new BindThirdIdRequest(
                requestBody, new ICallback<Object>() {
            @Override
            public void onSuccess(Object o) {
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
    public Cancelable addSubDevice(
            CloudDevice device,
            String subDeviceId,
            String subDeviceName,
            String subDeviceType,
            String productKey,
            final ICallback<String> callback) {
        if (ParamValidator.checkParams(callback, device, subDeviceId)) {
            return null;
        }
        RequestJson json = RequestJson.create().putDataUser(requireUser())
                .putData("iotId", device.getIotId());
        // subDeviceId has already passed checkParams, yet each field is still added only when it
        // is non-empty. A blank name, type or product key is therefore left out of the body rather
        // than sent as an empty value.
        if (!StringUtils.isEmpty(subDeviceId)) {
            json.putData("subsetId", subDeviceId);
        }
        if (!StringUtils.isEmpty(subDeviceName)) {
            json.putData("subsetName", subDeviceName);
        }
        if (!StringUtils.isEmpty(subDeviceType)) {
            json.putData("subsetType", subDeviceType);
        }
        if (!StringUtils.isEmpty(productKey)) {
            json.putData("tradeName", productKey);
        }
        String requestBody = json.toString();
        AddSubDeviceRequest request = new AddSubDeviceRequest(
                requestBody, new ICallback<AddSubDeviceJson>() {
            @Override
            public void onSuccess(AddSubDeviceJson addSubDeviceJson) {
                handleSubDeviceId(addSubDeviceJson);
            }

            // The new subsetId is delivered on success. A null wrapper gives onSuccess(null)
            // instead of an error.
            private void handleSubDeviceId(AddSubDeviceJson addSubDeviceJson) {
                if (addSubDeviceJson != null) {
                    callback.onSuccess(addSubDeviceJson.subsetId);
                } else {
                    callback.onSuccess(null);
                }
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
    public Cancelable delSubDevice(
            CloudDevice device, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, device)) {
            return null;
        }
        // This sends the same pair of parent iotId and subIotId as the sub-device branch of
        // unbindDevice, but through SubsetDeleteRequest.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("iotId", device.getIotId())
                .putData("subIotId", device.getSubIotId())
                .toString();
        SubsetDeleteRequest request = new SubsetDeleteRequest(
                requestBody, new ICallback<Object>() {
            @Override
            public void onSuccess(Object o) {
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
    public Cancelable addSubDeviceKey(List<SubDeviceKey> keys, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, keys)) {
            return null;
        }
        // An empty key list returns null with no request and no callback invocation, so the caller
        // hears nothing back.
        if (keys.size() == 0) {
            return null;
        }
        // The body is serialized with the Gson from GsonUtils.createExposeGson rather than the
        // plain toString, so which SubDeviceKey fields appear depends on that Gson instance's
        // settings.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("data", keys)
                .toString(GsonUtils.createExposeGson());
        AddSubsetKeyRequest request = new AddSubsetKeyRequest(
                requestBody, new ICallback<Object>() {
            @Override
            public void onSuccess(Object o) {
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
    public Cancelable delSubDevicekey(int id, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, id)) {
            return null;
        }
        // The key's id is sent under fkId.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("fkId", id)
                .toString();
        DeleteSubsetKeyRequest request = new DeleteSubsetKeyRequest(
                requestBody, new ICallback<Object>() {
            @Override
            public void onSuccess(Object o) {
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
    public Cancelable getSubDeviceKeyList(String subDeviceId, final ICallback<List<SubDeviceKey>> callback) {
        if (ParamValidator.checkParams(callback, subDeviceId)) {
            return null;
        }
        // Keys are listed by the sub-device's subsetId alone, with no parent iotId.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("subsetId", subDeviceId)
                .toString();
        SubDeviceKeyListRequest request = new SubDeviceKeyListRequest(
                requestBody, new ICallback<List<SubDeviceKey>>() {
            @Override
            public void onSuccess(List<SubDeviceKey> subDeviceKeies) {
                handleSubDeviceKeys(subDeviceKeies);
            }

            private void handleSubDeviceKeys(List<SubDeviceKey> subDeviceKeies) {
                callback.onSuccess(subDeviceKeies);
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
    public Cancelable getSubValideKeyList(
            int count,
            CloudDevice device,
            final ICallback<List<Integer>> callback) {
        if (ParamValidator.checkParams(callback, count, device)) {
            return null;
        }
        // count is sent as num next to the parent iotId, and the reply is a plain list of integers
        // passed through unchanged.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("num", count)
                .putData("iotId", device.getIotId())
                .toString();
        SubValidKeyListRequest request = new SubValidKeyListRequest(
                requestBody, new ICallback<List<Integer>>() {
            @Override
            public void onSuccess(List<Integer> ints) {
                handleValidKeys(ints);
            }

            private void handleValidKeys(List<Integer> ints) {
                callback.onSuccess(ints);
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
    public Cancelable setSubDeviceName(
            String subDeviceId, String subDeviceName, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, subDeviceId, subDeviceName)) {
            return null;
        }
        // Renaming addresses the sub-device by subsetId only and sends the new name as subsetName.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("subsetId", subDeviceId)
                .putData("subsetName", subDeviceName)
                .toString();
        ModifySubsetRequest request = new ModifySubsetRequest(
                requestBody, new ICallback<Object>() {
            @Override
            public void onSuccess(Object o) {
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
    public Cancelable getHistoryDeviceDataList(
            CloudDevice device, String key, final ICallback<List<DeviceData>> callback) {
        if (ParamValidator.checkParams(callback, device, key)) {
            return null;
        }
        // Same iotId, key and subIotId addressing as getDeviceData, but HistoryDataRequest returns
        // a list.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("iotId", device.getIotId())
                .putData("key", key)
                .putData("subIotId", device.getSubIotId())
                .toString();
        HistoryDataRequest request = new HistoryDataRequest(
                requestBody, new ICallback<List<DeviceData>>() {
            @Override
            public void onSuccess(List<DeviceData> deviceDatas) {
                handleDeviceDataList(deviceDatas);
            }

            private void handleDeviceDataList(List<DeviceData> deviceDatas) {
                callback.onSuccess(deviceDatas);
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
    public Cancelable getAllLatestData(
            CloudDevice device, final ICallback<Map<String, String>> callback) {
        if (ParamValidator.checkParams(callback, device)) {
            return null;
        }
        // No key is sent, so the reply is a map from string to string covering whatever the
        // request returns, passed on as is.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("iotId", device.getIotId()).putData("subIotId", device.getSubIotId())
                .toString();
        DataPointSingleRequest request = new DataPointSingleRequest(
                requestBody, new ICallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> stringStringMap) {
                handleLatestData(stringStringMap);
            }

            private void handleLatestData(Map<String, String> stringStringMap) {
                callback.onSuccess(stringStringMap);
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
    public Cancelable setNoticeRule(
            CloudDevice device,
            int productId,
            List<NoticeRule> noticeRules,
            final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, device, productId, noticeRules)) {
            return null;
        }
        // Each rule is inspected in list order, and the first rule that fails the check ends the
        // call.
        for (int i = 0; i < noticeRules.size(); i++) {
            NoticeRule noticeRule = noticeRules.get(i);
            // notice types 3 and 2 also need the WeChat oauth and template ids
            if (3 == noticeRule.noticeTypeFlag
                    || 2 == noticeRule.noticeTypeFlag) {
                // A failure here returns null before any body is built, so none of the rules are
                // saved.
                if (ParamValidator.checkParams(callback, noticeRule.wxOauthId, noticeRule.wxTempletId)) {
                    return null;
                }
            }
        }
        // The whole rule list is sent under noticeRule, together with the device ids and
        // productId.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("iotId", device.getIotId())
                .putData("subIotId", device.getSubIotId())
                .putData("productId", productId)
                .putData("noticeRule", noticeRules)
                .toString();
        SaveNoticeRuleRequest request = new SaveNoticeRuleRequest(
                requestBody, new ICallback<Object>() {
            @Override
            public void onSuccess(Object o) {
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
    public Cancelable delNoticeRule(int id, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, id)) {
            return null;
        }
        // Wraps the id in a one-element list and uses the list overload, so both overloads send
        // ruleIds as an array.
        List<Integer> ruleIds = new ArrayList<>(1);
        ruleIds.add(id);
        return delNoticeRule(ruleIds, callback);
    }

    @Override
    public Cancelable delNoticeRule(List<Integer> noticeRules, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, noticeRules)) {
            return null;
        }
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("ruleIds", noticeRules)
                .toString();
        DeleteNoticeRuleRequest request = new DeleteNoticeRuleRequest(
                requestBody, new ICallback<Object>() {
            @Override
            public void onSuccess(Object o) {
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
    public Cancelable getNoticeMessageList(
            final ICallback<List<NoticeMessage>> callback) {
        if (callback == null) {
            return null;
        }
        // Notice messages are fetched for the user alone, with no device fields.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .toString();
        NoticeCenterRequest request = new NoticeCenterRequest(
                requestBody, new ICallback<List<NoticeMessage>>() {

            @Override
            public void onSuccess(List<NoticeMessage> noticeMessages) {
                handleNotices(noticeMessages);
            }

            private void handleNotices(List<NoticeMessage> noticeMessages) {
                callback.onSuccess(noticeMessages);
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
    public Cancelable getNoticeRuleList(
            CloudDevice device, int productId, int type, final ICallback<List<NoticeRule>> callback) {
        if (ParamValidator.checkParams(callback, device, productId)) {
            return null;
        }
        // type is sent as noticeTypeFlag, the same field that setNoticeRule checks on each rule.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("iotId", device.getIotId()).putData("subIotId", device.getSubIotId())
                .putData("productId", productId)
                .putData("noticeTypeFlag", type)
                .toString();
        NoticeRuleListRequest request = new NoticeRuleListRequest(
                requestBody, new ICallback<List<NoticeRule>>() {
            @Override
            public void onSuccess(List<NoticeRule> noticeRules) {
                handleNoticeRules(noticeRules);
            }

            private void handleNoticeRules(List<NoticeRule> noticeRules) {
                callback.onSuccess(noticeRules);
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
    public Cancelable getDeviceWeatherAndLocation(
            CloudDevice device, final ICallback<CloudLocationAndWeather> callback) {
        if (ParamValidator.checkParams(callback, device)) {
            return null;
        }
        // Weather and location are looked up by the top-level iotId only.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("iotId", device.getIotId())
                .toString();
        OutdoorWeatherRequest request = new OutdoorWeatherRequest(
                requestBody, new ICallback<CloudLocationAndWeather>() {
            @Override
            public void onSuccess(CloudLocationAndWeather cloudLocationAndWeather) {
                handleWeather(cloudLocationAndWeather);
            }

            private void handleWeather(CloudLocationAndWeather cloudLocationAndWeather) {
                callback.onSuccess(cloudLocationAndWeather);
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
    public void startTiSmart(
            String ssid, String password, int productId, DeviceFoundListener callback) {
        // The single product id is wrapped in a list, and the list overload does all the work; the
        // other single-id start methods follow the same pattern.
        List<Integer> productIds = new ArrayList<>();
        productIds.add(productId);
        startTiSmart(ssid, password, productIds, callback);
    }

    @Override
    public void startEspSmart(
            String ssid, String password, int productId, DeviceFoundListener callback) {
        List<Integer> productIds = new ArrayList<>();
        productIds.add(productId);
        startEspSmart(ssid, password, productIds, callback);
    }

    @Override
    public void startEspSmart(boolean flag, String ssid, String password, int productId, DeviceFoundListener callback) {
        List<Integer> productIds = new ArrayList<>();
        productIds.add(productId);
        // Passes the caller's flag on together with a one-element product list.
        startEspSmart(flag, ssid, password, productIds, callback);
    }

    @Override
    public void startAirKissSmart(
            String ssid, String password, int productId, DeviceFoundListener callback) {
        List<Integer> productIds = new ArrayList<>();
        productIds.add(productId);
        startAirKissSmart(ssid, password, productIds, callback);
    }

    @Override
    public void startAirKissSmart(final String ssid, final String password,
                                  final List<Integer> productIds, final DeviceFoundListener listener) {
        // A null listener has no way to receive errors, so the call only logs and returns without
        // starting anything.
        if (listener == null) {
            Log.e("startEspSmart", "function register call back is null");
            return;
        }
        // checkPermission receives the listener, so any report about a missing permission is left
        // to it; this method just stops.
        if (!PermissionUtil.checkPermission(IotCloudSDK.getContext(), listener)) {
            return;
        }
        // An empty SSID is reported as -100 "request fail!" before any config object is created.
        if (PermissionUtil.isEmpty(ssid)) {
            listener.onError(ErrorMessage.create(-100, "request fail!"));
            return;
        }
        // The field is replaced on every call, and the callback below clears it again once a
        // device has reported.
        airKissSmartConfig = new AirKissSmartConnectConfig(ssid, password);
        airKissSmartConfig.setIAirKissWifiCallbackListener(new IAirKissWifiCallbackListener() {
            @Override
            public void requestDeviceInitialInfo(String info) {
                Log.e("cloud_startAirKissSmart", info);
                airKissSmartConfig = null;
                deviceFinder = new FindDeviceController(IotCloudSDK.getContext());
                deviceFinder.setDeviceWifiConfig(IotCloudSDK.getContext(), WifiConfig.AirKissDiscoveryTime, productIds);
                deviceFinder.setOnDeviceListener(new IDeviceListener() {
                    @Override
                    public void findDevice(String deviceId) {
                        // A null device id is turned into noFindDevice, so the listener's
                        // findDevice only ever receives a non-null id.
                        if (deviceId != null) {
                            listener.findDevice(deviceId);
                        } else {
                            listener.noFindDevice();
                        }
                    }

                    @Override
                    public void noFindDevice() {
                        listener.noFindDevice();
                    }

                    @Override
                    public void onError(ErrorMessage msg) {
                        listener.onError(msg);
                    }
                });
                deviceFinder.startSearchDeviceTool();
            }
        });
        // startConnect begins provisioning; everything after it is driven by the callback set
        // above.
        airKissSmartConfig.startConnect();
    }

    @Override
    public void startRdaSmart(
            String ssid, String password, int productId, DeviceFoundListener callback) {
        List<Integer> productIds = new ArrayList<>();
        productIds.add(productId);
        startRdaSmart(ssid, password, productIds, callback);
    }

    @Override
    public void startRdaSmart(final String ssid, String password,
                              final List<Integer> productIds, final DeviceFoundListener listener) {
        if (listener == null) {
            Log.e("startEspSmart", "function register call back is null");
            return;
        }
        if (!PermissionUtil.checkPermission(IotCloudSDK.getContext(), listener)) {
            return;
        }
        if (PermissionUtil.isEmpty(ssid)) {
            listener.onError(ErrorMessage.create(-100, "request fail!"));
            return;
        }
        // The BSSID comes from WifiManager's current connection info, not from the caller, unlike
        // startMTKSmart, which takes it as an argument.
        WifiManager wifiManager = (WifiManager) IotCloudSDK.getContext()
                .getSystemService(Context.WIFI_SERVICE);
        String bssid = wifiManager.getConnectionInfo().getBSSID();

        rdaSmartConfig = new RdaSmartConnectConfig(IotCloudSDK.getContext());
        rdaSmartConfig.setIRdaWifiCallbackListener(new IRdaWifiCallbackListener() {
            @Override
            public void requestDeviceInitialInfo(String info) {
                Log.e("cloud_startEspSmart", info);
                // Clearing the field means a later stopRdaSmart only stops the shared finder,
                // because the config is already gone.
                rdaSmartConfig = null;
                deviceFinder = new FindDeviceController(IotCloudSDK.getContext());
                deviceFinder.setDeviceWifiConfig(IotCloudSDK.getContext(), WifiConfig.RDADiscoveryTime, productIds);
                deviceFinder.setOnDeviceListener(new IDeviceListener() {
                    @Override
                    public void findDevice(String deviceId) {
                        if (deviceId != null) {
                            listener.findDevice(deviceId);
                        } else {
                            listener.noFindDevice();
                        }
                    }

                    @Override
                    public void noFindDevice() {
                        listener.noFindDevice();
                    }

                    @Override
                    public void onError(ErrorMessage msg) {
                        listener.onError(msg);
                    }
                });
                deviceFinder.startSearchDeviceTool();
            }
        });
        // A null password is sent as an empty string.
        if (password == null)
            password = "";
        rdaSmartConfig.startDeviceWifiConfig(ssid, bssid, password, "NO", "1");
    }

    @Override
    public void startMicoSmart(String ssid, String password,
                               int productId, DeviceFoundListener callback) {
        List<Integer> productIds = new ArrayList<>();
        productIds.add(productId);
        startMicoSmart(ssid, password, productIds, callback);
    }

    @Override
    public void startTiSmart(final String ssid, String password,
                             final List<Integer> productIds, final DeviceFoundListener listener) {
        if (listener == null) {
            Log.e("startTiSmart", "function register call back is null");
            return;
        }
        if (!PermissionUtil.checkPermission(IotCloudSDK.getContext(), listener)) {
            return;
        }
        if (PermissionUtil.isEmpty(ssid)) {
            listener.onError(ErrorMessage.create(-100, "request fail!"));
            return;
        }
        // The current Wi-Fi SSID and gateway address are read at call time and handed to the
        // config together with the WifiManager.
        String gatewaySsid = NetworkUtil.getWifiSsid(IotCloudSDK.getContext());
        InetAddress gatewayAddress = NetworkUtil.getGatewayAddress(IotCloudSDK.getContext());
        WifiManager wifiManager = (WifiManager) IotCloudSDK.getContext()
                .getSystemService(Context.WIFI_SERVICE);
        tiSmartConfig = new TISmartConnectRequestConfig();
        tiSmartConfig.setiFindDevice(new SmartConfigListener() {
            @Override
            public void foundNewDevice(String info) {
                Log.e("cloud_startTiSmart", info);
                // The same hand-off as the other flows: clear the config, then start discovery
                // with WifiConfig.TIDiscoveryTime.
                tiSmartConfig = null;
                deviceFinder = new FindDeviceController(IotCloudSDK.getContext());
                deviceFinder.setDeviceWifiConfig(IotCloudSDK.getContext(), WifiConfig.TIDiscoveryTime, productIds);
                deviceFinder.setOnDeviceListener(new IDeviceListener() {
                    @Override
                    public void findDevice(String deviceId) {
                        if (deviceId != null) {
                            listener.findDevice(deviceId);
                        } else {
                            listener.noFindDevice();
                        }
                    }

                    @Override
                    public void noFindDevice() {
                        listener.noFindDevice();
                    }

                    @Override
                    public void onError(ErrorMessage msg) {
                        listener.onError(msg);
                    }
                });
                deviceFinder.startSearchDeviceTool();
            }
        });
        if (password == null)
            password = "";
        // The network values are stored first, and start() is called only after them.
        tiSmartConfig.setDeviceWifiConfig(ssid, password, gatewaySsid,
                gatewayAddress, wifiManager);
        tiSmartConfig.start();
    }

    @Override
    public void stopTiSmart() {
        // Each stop runs in its own try block, so a failure while stopping the config still lets
        // the finder be stopped. A field is cleared only when its stop call returns normally.
        if (tiSmartConfig != null) {
            try {
                tiSmartConfig.stop();
                tiSmartConfig = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // deviceFinder is shared, so this also stops a search that any other provisioning flow
        // started.
        if (deviceFinder != null) {
            try {
                deviceFinder.stopSearchDeviceTool();
                deviceFinder = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startEspSmart(final String ssid, final String password,
                              final List<Integer> productIds, final DeviceFoundListener listener) {
        // The overload without a flag passes false as iotBroadcastFlag.
        startEspSmart(false, ssid, password, productIds, listener);
    }

    @Override
    public void startEspSmart(boolean iotBroadcastFlag, final String ssid, final String password,
                              final List<Integer> productIds, final DeviceFoundListener listener) {
        if (listener == null) {
            Log.e("startEspSmart", "function register call back is null");
            return;
        }
        if (!PermissionUtil.checkPermission(IotCloudSDK.getContext(), listener)) {
            return;
        }
        if (PermissionUtil.isEmpty(ssid)) {
            listener.onError(ErrorMessage.create(-100, "request fail!"));
            return;
        }
        WifiManager wifiManager = (WifiManager) IotCloudSDK.getContext()
                .getSystemService(Context.WIFI_SERVICE);
        // As in startRdaSmart, the BSSID is read from the phone's current Wi-Fi connection.
        String bssid = wifiManager.getConnectionInfo().getBSSID();

        espSmartConfig = new EspSmartConnectConfig(IotCloudSDK.getContext());
        espSmartConfig.setIEspWifiCallbackListener(new IEspWifiCallbackListener() {
            @Override
            public void requestDeviceInitialInfo(String info) {
                Log.e("cloud_startEspSmart", info);
                // After the config reports, discovery takes over using
                // WifiConfig.ESPDiscoveryTime.
                espSmartConfig = null;
                deviceFinder = new FindDeviceController(IotCloudSDK.getContext());
                deviceFinder.setDeviceWifiConfig(IotCloudSDK.getContext(), WifiConfig.ESPDiscoveryTime, productIds);
                deviceFinder.setOnDeviceListener(new IDeviceListener() {
                    @Override
                    public void findDevice(String deviceId) {
                        if (deviceId != null) {
                            listener.findDevice(deviceId);
                        } else {
                            listener.noFindDevice();
                        }
                    }

                    @Override
                    public void noFindDevice() {
                        listener.noFindDevice();
                    }

                    @Override
                    public void onError(ErrorMessage msg) {
                        listener.onError(msg);
                    }
                });
                deviceFinder.startSearchDeviceTool();
            }
        });
        // A null password becomes an empty string through a new local, because the parameter is
        // final here.
        String tempPassword = password == null ? "" : password;
        espSmartConfig.startDeviceWifiConfig(ssid, bssid, tempPassword, "no", "1");
    }

    @Override
    public void stopEspSmart() {
        // The same two-step teardown as stopTiSmart, first espSmartConfig and then the shared
        // finder.
        if (espSmartConfig != null) {
            try {
                espSmartConfig.stop();
                espSmartConfig = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (deviceFinder != null) {
            try {
                deviceFinder.stopSearchDeviceTool();
                deviceFinder = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopAirKissSmart() {
        // Stops the config with stop(), then the shared finder, each guarded on its own.
        if (airKissSmartConfig != null) {
            try {
                airKissSmartConfig.stop();
                airKissSmartConfig = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (deviceFinder != null) {
            try {
                deviceFinder.stopSearchDeviceTool();
                deviceFinder = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopRdaSmart() {
        // rdaSmartConfig is already null if the device reported, so in that case only the finder
        // is stopped.
        if (rdaSmartConfig != null) {
            try {
                rdaSmartConfig.stop();
                rdaSmartConfig = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (deviceFinder != null) {
            try {
                deviceFinder.stopSearchDeviceTool();
                deviceFinder = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startHFSmart(String ssid, String password, int productId,
                             DeviceFoundListener callback) {
        // Both overloads without a mode pass mode 2 to the full version.
        startHFSmart(ssid, password, productId, 2, callback);
    }

    @Override
    public void startHFSmart(String ssid, String password, List<Integer> productIds,
                             DeviceFoundListener callback) {
        startHFSmart(ssid, password, productIds, 2, callback);
    }

    @Override
    public void startHFSmart(String ssid, String password, int productId,
                             int mode, DeviceFoundListener callback) {
        List<Integer> productIds = new ArrayList<Integer>();
        productIds.add(productId);
        // The product id is wrapped in a list so that the mode overload can delegate to the list
        // form.
        startHFSmart(ssid, password, productIds, mode, callback);
    }

    @Override
    public void startHFSmart(final String ssid, String password,
                             final List<Integer> productIds, int mode, final DeviceFoundListener listener) {
        if (listener == null) {
            Log.e("startHFSmart", "function register call back is nulistener)ll");
            return;
        }
        if (!PermissionUtil.checkPermission(IotCloudSDK.getContext(), listener)) {
            return;
        }
        if (PermissionUtil.isEmpty(ssid)) {
            listener.onError(ErrorMessage.create(-100, "request fail!"));
            return;
        }
        // The mode and the found-device listener are fixed at construction, and startConnect later
        // only takes the SSID and the password.
        hfSmartConfig = new HFSmartConnectConfig(IotCloudSDK.getContext(), mode,
                new SmartConfigListener() {
                    @Override
                    public void foundNewDevice(String info) {
                        Log.e("cloud_startTiSmart", info);
                        hfSmartConfig = null;
                        // Discovery runs with WifiConfig.HFDiscoveryTime once the config has
                        // reported a device.
                        deviceFinder = new FindDeviceController(IotCloudSDK.getContext());
                        deviceFinder.setDeviceWifiConfig(IotCloudSDK.getContext(), WifiConfig.HFDiscoveryTime, productIds);
                        deviceFinder.setOnDeviceListener(new IDeviceListener() {
                            @Override
                            public void findDevice(String deviceId) {
                                if (deviceId != null) {
                                    listener.findDevice(deviceId);
                                } else {
                                    listener.noFindDevice();
                                }
                            }

                            @Override
                            public void noFindDevice() {
                                listener.noFindDevice();
                            }

                            @Override
                            public void onError(ErrorMessage msg) {
                                listener.onError(msg);
                            }
                        });
                        deviceFinder.startSearchDeviceTool();
                    }
                });
        if (password == null)
            password = "";
        hfSmartConfig.startConnect(ssid, password);
    }

    @Override
    public void stopHFSmart() {
        if (hfSmartConfig != null) {
            try {
                // HFSmartConnectConfig's stop method is named stopConntect, and the mico, qualcomm
                // and MTK configs use the same name.
                hfSmartConfig.stopConntect();
                hfSmartConfig = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (deviceFinder != null) {
            try {
                deviceFinder.stopSearchDeviceTool();
                deviceFinder = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startMicoSmart(final String ssid, String password,
                               final List<Integer> productIds, final DeviceFoundListener listener) {
        if (listener == null) {
            Log.e("startMicoSmart", "function register call back is nulistener)ll");
            return;
        }
        if (!PermissionUtil.checkPermission(IotCloudSDK.getContext(), listener)) {
            return;
        }
        if (PermissionUtil.isEmpty(ssid)) {
            listener.onError(ErrorMessage.create(-100, "request fail!"));
            return;
        }
        // Built with the context and a listener; the network credentials follow only at
        // startConnect.
        micoSmartConfig = new MicoEasyLinkSmartConfig(IotCloudSDK.getContext(),
                new SmartConfigListener() {
                    @Override
                    public void foundNewDevice(String info) {
                        Log.e("startMicoSmart", info);
                        micoSmartConfig = null;
                        deviceFinder = new FindDeviceController(IotCloudSDK.getContext());
                        // The hand-off uses WifiConfig.MicoDiscoveryTime for the search window.
                        deviceFinder.setDeviceWifiConfig(IotCloudSDK.getContext(), WifiConfig.MicoDiscoveryTime, productIds);
                        deviceFinder.setOnDeviceListener(new IDeviceListener() {
                            @Override
                            public void findDevice(String deviceId) {
                                if (deviceId != null) {
                                    listener.findDevice(deviceId);
                                } else {
                                    listener.noFindDevice();
                                }
                            }

                            @Override
                            public void noFindDevice() {
                                listener.noFindDevice();
                            }

                            @Override
                            public void onError(ErrorMessage msg) {
                                listener.onError(msg);
                            }
                        });
                        deviceFinder.startSearchDeviceTool();
                    }
                });
        if (password == null)
            password = "";
        micoSmartConfig.startConnect(ssid, password);
    }

    @Override
    public void stopMicoSmart() {
        // Stops micoSmartConfig and then the shared finder, the same way the other stop methods
        // do.
        if (micoSmartConfig != null) {
            try {
                micoSmartConfig.stopConntect();
                micoSmartConfig = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (deviceFinder != null) {
            try {
                deviceFinder.stopSearchDeviceTool();
                deviceFinder = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startQCSmart(String ssid, String password, int productId,
                             DeviceFoundListener callback) {
        List<Integer> productIds = new ArrayList<Integer>();
        productIds.add(productId);
        startQCSmart(ssid, password, productIds, callback);
    }

    @Override
    public void startQCSmart(final String ssid, String password,
                             final List<Integer> productIds, final DeviceFoundListener listener) {
        if (listener == null) {
            Log.e("startQCSmart", "function register call back is nulistener)ll");
            return;
        }
        if (!PermissionUtil.checkPermission(IotCloudSDK.getContext(), listener)) {
            return;
        }
        if (PermissionUtil.isEmpty(ssid)) {
            listener.onError(ErrorMessage.create(-100, "request fail!"));
            return;
        }
        // Same construction pattern as the mico flow; no log line is written when the device
        // reports.
        qualcommSmartConfig = new QualcommSmartConfig(IotCloudSDK.getContext(),
                new SmartConfigListener() {
                    @Override
                    public void foundNewDevice(String info) {
                        qualcommSmartConfig = null;
                        deviceFinder = new FindDeviceController(IotCloudSDK.getContext());
                        // Discovery uses WifiConfig.QCDiscoveryTime together with the caller's
                        // product ids.
                        deviceFinder.setDeviceWifiConfig(IotCloudSDK.getContext(), WifiConfig.QCDiscoveryTime, productIds);
                        deviceFinder.setOnDeviceListener(new IDeviceListener() {
                            @Override
                            public void findDevice(String deviceId) {
                                if (deviceId != null) {
                                    listener.findDevice(deviceId);
                                } else {
                                    listener.noFindDevice();
                                }
                            }

                            @Override
                            public void noFindDevice() {
                                listener.noFindDevice();
                            }

                            @Override
                            public void onError(ErrorMessage msg) {
                                listener.onError(msg);
                            }
                        });
                        deviceFinder.startSearchDeviceTool();
                    }
                });
        if (password == null)
            password = "";
        qualcommSmartConfig.startConnect(ssid, password);
    }

    @Override
    public void stopQCSmart() {
        // Stops qualcommSmartConfig through stopConntect, then the shared finder.
        if (qualcommSmartConfig != null) {
            try {
                qualcommSmartConfig.stopConntect();
                qualcommSmartConfig = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (deviceFinder != null) {
            try {
                deviceFinder.stopSearchDeviceTool();
                deviceFinder = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startMTKSmart(String ssid, String password,
                              int productId, String bssid, DeviceFoundListener callback) {
        List<Integer> productIds = new ArrayList<Integer>();
        productIds.add(productId);
        startMTKSmart(ssid, password, productIds, bssid, callback);
    }

    @Override
    public void startMTKSmart(final String ssid, String password,
                              final List<Integer> productIds, String bssid, final DeviceFoundListener listener) {
        if (listener == null) {
            Log.e("startMTKSmart", "function register call back is nulistener)ll");
            return;
        }
        if (!PermissionUtil.checkPermission(IotCloudSDK.getContext(), listener)) {
            return;
        }
        // Both the SSID and the BSSID are required, because this flow takes the BSSID from the
        // caller instead of reading it from WifiManager.
        if (PermissionUtil.isAnyEmpty(ssid, bssid)) {
            listener.onError(ErrorMessage.create(-100, "request fail!"));
            return;
        }
        // The BSSID is upper-cased before use, so lower-case hex letters reach the config in upper
        // case.
        bssid = bssid.toUpperCase();
        mtkSmartConfig = new MTKSmartConnectConfig(IotCloudSDK.getContext(),
                new SmartConfigListener() {
                    @Override
                    public void foundNewDevice(String info) {
                        mtkSmartConfig = null;
                        deviceFinder = new FindDeviceController(IotCloudSDK.getContext());
                        // Discovery uses WifiConfig.MTKDiscoveryTime once the config reports.
                        deviceFinder.setDeviceWifiConfig(IotCloudSDK.getContext(), WifiConfig.MTKDiscoveryTime, productIds);
                        deviceFinder.setOnDeviceListener(new IDeviceListener() {
                            @Override
                            public void findDevice(String deviceId) {
                                if (deviceId != null) {
                                    listener.findDevice(deviceId);
                                } else {
                                    listener.noFindDevice();
                                }
                            }

                            @Override
                            public void noFindDevice() {
                                listener.noFindDevice();
                            }

                            @Override
                            public void onError(ErrorMessage msg) {
                                listener.onError(msg);
                            }
                        });
                        deviceFinder.startSearchDeviceTool();
                    }
                });
        if (password == null)
            password = "";
        // Unlike the other startConnect calls, the BSSID is passed along with the SSID and the
        // password.
        mtkSmartConfig.startConnect(ssid, password, bssid);
    }

    @Override
    public void stopMTKSmart() {
        // Stops mtkSmartConfig and then the shared finder, each in its own try block.
        if (mtkSmartConfig != null) {
            try {
                mtkSmartConfig.stopConntect();
                mtkSmartConfig = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (deviceFinder != null) {
            try {
                deviceFinder.stopSearchDeviceTool();
                deviceFinder = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Cancelable addTimer(CloudDevice device, int time, int circle,
                               String key, String value, ISDKCallback callback) {
        // The overload without isSilence sends silentFlag 0.
        return addTimer(device, time, circle, key, value, 0, callback);
    }

    @Override
    public Cancelable addTimer(CloudDevice device, int time, int circle,
                               String key, String value, int isSilence, ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, device, time, key, value)) {
            return null;
        }
        // A circle above 127 is rejected with -101 before any body is built, so 127 passes and 128
        // fails. The delay-time methods send circle 128 themselves, past this limit.
        if(circle>127){
            callback.onError(ErrorMessage.create(-101, "circle is invalid data"));
            return null;
        }
        // zone is the local time-zone offset from TimeZoneUtils, read when the body is built, and
        // time, circle, dpKey, dpValue and silentFlag follow it.
        String requestjson = RequestJson.create().putDataUser(requireUser())
                .putData("iotId", device.getIotId())
                .putData("subIotId", device.getSubIotId())
                .putData("zone", TimeZoneUtils.getTimeZoneOffset()).putData("time", time)
                .putData("circle", circle).putData("dpKey", key).putData("dpValue", value)
                .putData("silentFlag", isSilence).toString();
        // The caller's ISDKCallback is given to SetTimingRequest directly, with no adapter.
        SetTimingRequest request = new SetTimingRequest(requestjson, callback);
        request.request(enabled);
        return request;
    }

    @Override
    public Cancelable updateTimer(CloudDevice device, int ruleId, int time,
                                  int circle, String key, String value, ISDKCallback callback) {
        // Delegates with silentFlag 0, the same default that addTimer uses.
        return updateTimer(device, ruleId, time, circle, key, value, 0, callback);
    }

    @Override
    public Cancelable updateTimer(CloudDevice device, int ruleId, int time,
                                  int circle, String key, String value, int isSilence,
                                  ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, device, ruleId, time, circle, key, value, isSilence)) {
            return null;
        }
        if(circle>127){
            callback.onError(ErrorMessage.create(-101, "circle is invalid data"));
            return null;
        }
        // Sends the same fields as addTimer plus timingRuleId, through the same SetTimingRequest.
        String requestjson = RequestJson.create().putDataUser(requireUser()).putData("timingRuleId", ruleId)
                .putData("iotId", device.getIotId())
                .putData("subIotId", device.getSubIotId())
                .putData("zone", TimeZoneUtils.getTimeZoneOffset()).putData("time", time)
                .putData("circle", circle).putData("dpKey", key).putData("dpValue", value)
                .putData("silentFlag", isSilence).toString();
        SetTimingRequest request = new SetTimingRequest(requestjson, callback);
        request.request(enabled);
        return request;
    }

    @Override
    public Cancelable getTimerList(CloudDevice device, ICallback<List<Timer>> callback) {
        if (ParamValidator.checkParams(callback, device)) {
            return null;
        }
        String requestjson = RequestJson.create().putDataUser(requireUser())
                .putData("iotId", device.getIotId())
                .putData("subIotId", device.getSubIotId()).toString();
        // TimerListRequest delivers the Timer list to the caller's callback directly.
        TimerListRequest request = new TimerListRequest(requestjson, callback);
        request.request(enabled);
        return request;
    }

    @Override
    public Cancelable openTimer(int ruleId, ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, ruleId)) {
            return null;
        }
        // Timer state changes all go through ModifyTimingRequest with a status code: 1 here, 0 in
        // closeTimer and closeDelayTime, and 2 in deleteTimer and deleteDelayTime.
        String requestjson = RequestJson.create().putDataUser(requireUser())
                .putData("timingRuleId", ruleId).putData("status", 1).toString();
        ModifyTimingRequest request = new ModifyTimingRequest(requestjson,
                callback);
        request.request(enabled);
        return request;
    }

    @Override
    public Cancelable closeTimer(int ruleId, ISDKCallback callback) {
        // Same body as openTimer, except that status is 0.
        String requestjson = RequestJson.create().putDataUser(requireUser())
                .putData("timingRuleId", ruleId).putData("status", 0).toString();
        ModifyTimingRequest request = new ModifyTimingRequest(requestjson, callback);
        request.request(enabled);
        return request;
    }

    @Override
    public Cancelable deleteTimer(int ruleId, ISDKCallback callback) {
        // Same body as openTimer, except that status is 2.
        String requestjson = RequestJson.create().putDataUser(requireUser())
                .putData("timingRuleId", ruleId).putData("status", 2).toString();
        ModifyTimingRequest request = new ModifyTimingRequest(requestjson,
                callback);
        request.request(enabled);
        return request;
    }

    @Override
    public Cancelable addDelayTime(CloudDevice device, int time, int delay,
                                   String key, String value, ISDKCallback callback) {
        // Delegates with isSilence 0.
        return addDelayTime(device, time, delay, key, value, 0, callback);
    }

    @Override
    public Cancelable addDelayTime(CloudDevice device, int time, int delay,
                                   String key, String value, int isSilence, ISDKCallback callback) {

        if (ParamValidator.checkParams(callback, device, time, key, value)) {
            return null;
        }
        // A delay rule is sent as a timing rule with timeInterval set to delay and circle fixed at
        // 128, so it shares SetTimingRequest with plain timers.
        String requestjson = RequestJson.create().putDataUser(requireUser())
                .putData("iotId", device.getIotId())
                .putData("subIotId", device.getSubIotId())
                .putData("zone", TimeZoneUtils.getTimeZoneOffset()).putData("time", time)
                .putData("timeInterval", delay).putData("circle", 128)
                .putData("dpKey", key).putData("dpValue", value)
                .putData("silentFlag", isSilence).toString();
        SetTimingRequest request = new SetTimingRequest(requestjson, callback);
        request.request(enabled);
        return request;
    }

    @Override
    public Cancelable updateDelayTime(CloudDevice device, int ruleId, int time,
                                      int delay, String key, String value, ISDKCallback callback) {

        // Delegates with isSilence 0, matching addDelayTime.
        return updateDelayTime(device, ruleId, time, delay, key, value, 0, callback);
    }

    @Override
    public Cancelable updateDelayTime(CloudDevice device, int ruleId, int time,
                                      int delay, String key, String value, int isSilence, ISDKCallback callback) {

        if (ParamValidator.checkParams(callback, device, time, key, value, isSilence)) {
            return null;
        }
        // Adds timingRuleId to the addDelayTime body; every other field is built the same way.
        String requestjson = RequestJson.create().putDataUser(requireUser())
                .putData("iotId", device.getIotId())
                .putData("subIotId", device.getSubIotId())
                .putData("timingRuleId", ruleId)
                .putData("zone", TimeZoneUtils.getTimeZoneOffset()).putData("time", time)
                .putData("timeInterval", delay).putData("circle", 128)
                .putData("dpKey", key).putData("dpValue", value)
                .putData("silentFlag", isSilence).toString();
        SetTimingRequest request = new SetTimingRequest(requestjson, callback);
        request.request(enabled);
        return request;
    }

    @Override
    public Cancelable getDelayTimeList(CloudDevice device, ICallback<List<DelayTime>> callback) {
        if (ParamValidator.checkParams(callback, device)) {
            return null;
        }
        String requestjson = RequestJson.create().putDataUser(requireUser())
                .putData("iotId", device.getIotId())
                .putData("subIotId", device.getSubIotId()).toString();
        // Delay rules are listed through GetTimingListRequest, while plain timers use
        // TimerListRequest; both take the same iotId and subIotId body.
        GetTimingListRequest request = new GetTimingListRequest(requestjson, callback);
        request.request(enabled);
        return request;
    }

    @Override
    public Cancelable closeDelayTime(int ruleId, ISDKCallback callback) {
        // Identical to closeTimer's body, status 0 on the given timingRuleId.
        String requestjson = RequestJson.create().putDataUser(requireUser())
                .putData("timingRuleId", ruleId).putData("status", 0).toString();
        ModifyTimingRequest request = new ModifyTimingRequest(requestjson, callback);
        request.request(enabled);
        return request;
    }

    @Override
    public Cancelable deleteDelayTime(int ruleId, ISDKCallback callback) {
        // Identical to deleteTimer's body, status 2 on the given timingRuleId.
        String requestjson = RequestJson.create().putDataUser(requireUser())
                .putData("timingRuleId", ruleId).putData("status", 2).toString();
        ModifyTimingRequest request = new ModifyTimingRequest(requestjson,
                callback);
        request.request(enabled);
        return request;
    }

    @Override
    public Cancelable addShareByEmail(String email, String iotId, ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, email, iotId)) {
            return null;
        }
        // The user comes from IotCloudSDK.getUser() here rather than requireUser(), as it does in
        // the other email calls and in the operator-list calls below.
        String requestbody = RequestJson.create().putDataUser(IotCloudSDK.getUser())
                .putData("email", email).putData("iotId", iotId).toString();
        AddShareEmailRequest request = new AddShareEmailRequest(requestbody, new ICallback<Object>() {

            @Override
            public void onSuccess(Object result) {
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
    public Cancelable verifyShareUserEmail(String email, String iotId, ICallback<VerifyShareInfo> callback) {
        if (ParamValidator.checkParams(callback, email, iotId)) {
            return null;
        }
        // Same body as addShareByEmail; VerifyShareEmailUserRequest returns a VerifyShareInfo
        // instead.
        String requestbody = RequestJson.create().putDataUser(IotCloudSDK.getUser())
                .putData("email", email).putData("iotId", iotId).toString();
        VerifyShareEmailUserRequest request = new VerifyShareEmailUserRequest(requestbody,
                new ICallback<VerifyShareInfo>() {
                    @Override
                    public void onSuccess(VerifyShareInfo verifyShareInfo) {
                        handleVerifyShare(verifyShareInfo);
                    }

                    private void handleVerifyShare(VerifyShareInfo verifyShareInfo) {
                        callback.onSuccess(verifyShareInfo);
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
    public Cancelable getDeviceOperatorList(CloudDevice device, String key, int count,
                                            final ICallback<List<OperatorData>> callback) {
        if (ParamValidator.checkParams(callback, device, key, count)) {
            return null;
        }
        // count and key are sent as given, without the 1 to 10000 clamp that getDeviceListData
        // applies.
        String requestbody = RequestJson.create().putDataUser(IotCloudSDK.getUser())
                .putData("iotId", device.getIotId()).putData("subIotId", device.getSubIotId())
                .putData("count", count).putData("key", key).toString();
        DeviceOperatorRequest request = new DeviceOperatorRequest(requestbody, new ICallback<List<OperatorData>>() {

            @Override
            public void onSuccess(List<OperatorData> operatorDatas) {
                handleOperators(operatorDatas);
            }

            private void handleOperators(List<OperatorData> operatorDatas) {
                callback.onSuccess(operatorDatas);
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
    public Cancelable getUserOperatorList(CloudDevice device, String key, int count,
                                          final ICallback<List<OperatorData>> callback) {
        if (ParamValidator.checkParams(callback, device, key, count)) {
            return null;
        }
        // Same body as getDeviceOperatorList; only UserOperatorDataListRequest differs.
        String requestbody = RequestJson.create().putDataUser(IotCloudSDK.getUser())
                .putData("iotId", device.getIotId()).putData("subIotId", device.getSubIotId())
                .putData("count", count).putData("key", key).toString();
        UserOperatorDataListRequest request = new UserOperatorDataListRequest(requestbody, new ICallback<List<OperatorData>>() {

            @Override
            public void onSuccess(List<OperatorData> operatorDatas) {
                handleOperators(operatorDatas);
            }

            private void handleOperators(List<OperatorData> operatorDatas) {
                callback.onSuccess(operatorDatas);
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
    public Cancelable setDeviceIcon(CloudDevice device, File imgUrl, ISDKCallback callback) {
        // Only the file is checked at this point. A null device makes uploadDeviceIcon throw
        // inside the try below, and that ends as the same -10002 error.
        if (ParamValidator.checkParams(callback, imgUrl)) {
            return null;
        }
        try {
            // The limit is 1024 * 100 = 102400 bytes, half the feedback image limit, and a
            // non-image file is rejected by the same test.
            if (!FileUtils.isImageFile(imgUrl) || imgUrl.length() > 1024 * 100) {
                throw new IllegalArgumentException("");
            }
            return uploadDeviceIcon(device, imgUrl, callback);
        } catch (Exception e) {
            // Any failure, including exceptions from starting the upload, is reported with the
            // fixed -10002 message, and null is returned.
            callback.onError(ErrorMessage.create(-10002, "file is null or file size too big"));
            return null;
        }
    }

    @Override
    public Cancelable setDeviceIcon(CloudDevice device, String imgUrl, ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, imgUrl, device)) {
            return null;
        }
        // No upload happens on this path: imgUrl is sent as given under the same key that
        // uploadDeviceIcon later fills from the upload result.
        RequestJson json = RequestJson.create()
                .putData("iotId", device.getIotId())
                .putData("subIotId", device.getSubIotId())
                .putData("imgUrl", imgUrl)
                .putDataUser(requireUser());
        ModifyDeviceImageRequest request = new ModifyDeviceImageRequest(
                json.toString(), new ICallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage msg) {
                callback.onError(msg);
            }
        });
        request.request();
        return request;
    }

    @Override
    public Cancelable querySubdevice(
            String iotId,
            String subIotId,
            final ICallback<CloudDevice> callback) {
        if (ParamValidator.checkParams(callback, iotId, subIotId)) {
            return null;
        }
        // subIotId is sent under subsetId, and DeviceInfoRequest2 delivers a CloudDevice straight
        // to the callback.
        String requestBody = RequestJson.create().putDataUser(requireUser())
                .putData("iotId", iotId)
                .putData("subsetId", subIotId)
                .toString();
        DeviceInfoRequest2 request = new DeviceInfoRequest2(requestBody, callback);
        request.request(enabled);
        return request;
    }

    @Override
    public Cancelable getCombinedDeviceData(CloudDevice device, List<String> keys, int n, ICallback<List<CombinedDeviceData>> callback) {
        if (ParamValidator.checkParams(callback, device, keys, n)) {
            return null;
        }
        // n is sent as count, and the key list is sent as one array under keys.
        String json = RequestJson.create()
                .putDataUser(requireUser())
                .putData("iotId", device.getIotId())
                .putData("subIotId", device.getSubIotId())
                .putData("keys", keys)
                .putData("count", n)
                .toString();
        CombinedTempReportRequest request = new CombinedTempReportRequest(json, callback);
        request.request(enabled);
        return request;
    }

    @Override
    public Cancelable getDeviceDataByDate(CloudDevice device, List<String> keys, int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay, ICallback<Map<String, List<TimeAndValue>>> callback) {
        if (ParamValidator.checkParams(callback, device, startYear, startMonth, startDay, endYear, endMonth, endDay, keys)) {
            return null;
        }
        // DecimalFormat("00") pads to at least two digits. Month 3 and day 7 become "03" and "07",
        // placed after the year as year-03-07, and values of 100 or more are kept whole.
        DecimalFormat df = new DecimalFormat("00");
        String startTime = startYear + "-" + df.format(startMonth) + "-" + df.format(startDay);
        String endTime = endYear + "-" + df.format(endMonth) + "-" + df.format(endDay);
        String json = RequestJson.create()
                .putDataUser(requireUser())
                .putData("iotId", device.getIotId())
                .putData("subIotId", device.getSubIotId())
                .putData("startTime", startTime)
                .putData("endTime", endTime)
                .putData("keys", keys)
                .toString();
        DailyStatisticsRequest request = new DailyStatisticsRequest(json, callback);
        request.request(enabled);
        return request;
    }

    @Override
    public Cancelable getDeviceDataByMonth(CloudDevice device, List<String> keys, int startYear, int startMonth, int endYear, int endMonth, ICallback<Map<String, List<TimeAndValue>>> callback) {
        if (ParamValidator.checkParams(callback, device, startYear, startMonth, endYear, endMonth, keys)) {
            return null;
        }
        if (ParamValidator.checkParams(callback, device, startYear, startMonth, endYear, endMonth, keys)) {
            return null;
        }
        // Years and months are sent as separate integers rather than formatted strings, unlike
        // getDeviceDataByDate.
        String json = RequestJson.create()
                .putDataUser(requireUser())
                .putData("iotId", device.getIotId())
                .putData("subIotId", device.getSubIotId())
                .putData("startYear", startYear)
                .putData("endYear", endYear)
                .putData("startMonth", startMonth)
                .putData("endMonth", endMonth)
                .putData("keys", keys)
                .toString();
        MonthStatisticsRequest request = new MonthStatisticsRequest(json, callback);
        request.request(enabled);
        return request;
    }

    @Override
    public Cancelable getDevice(String iotId, final ICallback<CloudDevice> callback) {
        // This is the network counterpart of the cache-only getDevice: the device is fetched
        // through CloudDeviceInfoRequest and handed to the callback.
        if (ParamValidator.checkParams(callback, iotId)) {
            return null;
        }
        String json = RequestJson.createWithDataUser(requireUser())
                .putData("iotId", iotId)
                .toString();
        CloudDeviceInfoRequest request = new CloudDeviceInfoRequest(json, callback);
        request.request(enabled);
        return request;
    }


    @Override
    public Cancelable getDevice(String iotId, String subIotId, final ICallback<CloudDevice> callback) {
        if (ParamValidator.checkParams(callback, iotId, subIotId)) {
            return null;
        }
        // Adds subIotId to the same kind of body; both network overloads use
        // CloudDeviceInfoRequest.
        String json = RequestJson.createWithDataUser(requireUser())
                .putData("iotId", iotId)
                .putData("subIotId", subIotId)
                .toString();
        CloudDeviceInfoRequest request = new CloudDeviceInfoRequest(json, callback);
        request.request(enabled);
        return request;
    }

    /**
     * 上传设备图片
     *
     * @param device   设备
     * @param imgUrl   图片
     * @param callback 回调函数
     */
    private Cancelable uploadDeviceIcon(
            CloudDevice device, File imgUrl, ISDKCallback callback) {
        // A single file is uploaded, keyed by its name.
        Map<String, File> files = new HashMap<>();
        files.put(FileUtils.getFileName(imgUrl), imgUrl);
        final UploadFileBean[] bean = new UploadFileBean[1];
        final ErrorMessage[] error = new ErrorMessage[1];
        // The body first holds only the ids and the user; imgUrl is added once the upload returns
        // paths.
        final RequestJson json = RequestJson.create()
                .putData("iotId", device.getIotId())
                .putData("subIotId", device.getSubIotId())
                .putDataUser(requireUser());
        // The request is built before the upload so that the Worker callbacks can rewrite its body
        // and send it.
        final ModifyDeviceImageRequest request = new ModifyDeviceImageRequest(
                json.toString(), new ICallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage msg) {
                // As in uploadFeedbackFiles, a stored upload error replaces the request's own
                // error.
                if (error[0] != null) {
                    callback.onError(error[0]);
                } else {
                    callback.onError(msg);
                }
            }
        });
        new Worker(new Worker.Work() {
            @Override
            public void execute() {
                // The upload goes to the same multipart endpoint as feedback images, but under the
                // headimage path.
                String rebody = HttpRequester.postMultipart(
                        Urls.getDynamicBaseFileUrl()
                                + "/Home/Upload/uploadApp?path=/Upload/appUpload/headimage/",
                        new HashMap<String, String>(), files);
                // The reply counts only with a non-empty data list; otherwise bean[0] stays null.
                UploadFileBean uploaded = GsonUtils.createGson().fromJson(rebody, UploadFileBean.class);
                if (uploaded != null && uploaded.data != null && uploaded.data.size() != 0) {
                    bean[0] = uploaded;
                }
            }

            @Override
            public void onSuccess() {
                if (bean[0] != null) {
                    try {
                        StringBuilder imgString = new StringBuilder();
                        // The savePaths are joined with commas and the last comma is removed; with
                        // one uploaded file the result is just that file's savePath.
                        for (UploadFileBean.UrlFile f : bean[0].data) {
                            imgString.append(f.savePath).append(",");
                        }
                        json.putData("imgUrl", imgString.toString().substring(0, imgString.length() - 1));
                        request.setRequestBody(json.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        request.setRequestBody("");
                    }
                } else {
                    // Without a usable upload result the body is emptied. Unlike
                    // uploadFeedbackFiles, the request is still sent, and whatever error it
                    // returns reaches the callback through the adapter above.
                    request.setRequestBody("");
                }
                request.request(enabled);
            }

            @Override
            public void onError(Exception e) {
                // error[0] is set before the request goes out, so the adapter's onError reports
                // this upload error instead of whatever the request itself returns.
                error[0] = ErrorMessage.create(-10002, "file upload error");
                request.setRequestBody("");
                request.request(enabled);
            }
        }).execute();
        return request;
    }

}

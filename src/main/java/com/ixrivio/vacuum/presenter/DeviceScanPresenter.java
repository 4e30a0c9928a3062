/*
 * Drives the device-adding screen. It watches Wi-Fi state through a shared broadcast receiver,
 * shows the connected network and a QR code, runs the device search, and binds or renames a chosen
 * device through a DeviceManager. The constructor registers the receiver at once, so every
 * instance must later call unregisterWifiReceiver. Results reach the view either directly or as
 * numbered messages through sendMessage. scanDevices shares the devices list with its callback:
 * the list is cleared at the start, filled with each found device, then logged and shown when the
 * search reports back through onError.
 */
package com.ixrivio.vacuum.presenter;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.Message;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.broadcast.WifiBroadcastReceiver;
import com.ixrivio.vacuum.broadcast.WifiStateListener;
import com.ixrivio.vacuum.command.DeviceManager;
import com.ixrivio.vacuum.presenter.base.BasePresenter;
import com.ixrivio.vacuum.qinglian.cloud.ResultCallback;
import com.ixrivio.vacuum.qinglian.bean.ApiResult;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.util.CommonUtils;
import com.ixrivio.vacuum.util.ErrorMessages;
import com.ixrivio.vacuum.util.FileUtils;
import com.ixrivio.vacuum.util.QrCodeGenerator;
import com.ixrivio.vacuum.util.WifiHelper;
import com.ixrivio.vacuum.view.base.contract.DeviceView;

import java.util.ArrayList;
import java.util.List;

public class DeviceScanPresenter extends BasePresenter<DeviceView>{
    private WifiHelper wifiHelper;
    private WifiBroadcastReceiver wifiReceiver;
    /**
     * Devices found by the current search. scanDevices clears it, its callback fills it, and the
     * same list object is passed to the view.
     */
    private List<DeviceBean> devices = new ArrayList<>();
    private DeviceManager deviceApi;

    public DeviceScanPresenter(DeviceView mvpView) {
        super(mvpView);
        wifiHelper = WifiHelper.getInstance();
        deviceApi = new DeviceManager();
        // Registration happens here, so the listener is live as soon as the presenter exists.
        registerWifiReceiver();
    }

    /**
     * When Wi-Fi is off, the view is asked to prompt for it. Otherwise a scan is started, and its
     * results arrive later in the listener's onScanResults.
     */
    public void checkWifi() {
        if(!wifiHelper.isWifiEnabled()){
            // wifi未打开
            view.onWifiDisabled();
        }else{
            //扫描WiFi
            wifiHelper.startScan();
        }
        wifiHelper.getConfiguredNetworks();
    }

    public void enableWifi() {
        wifiHelper.enableWifi();
    }

    /**
     * Listens for Wi-Fi state, scan-result and network-state broadcasts and routes them to the
     * listener below. The receiver is registered on the application context, so it stays
     * registered past the view's life until unregisterWifiReceiver runs.
     */
    public void registerWifiReceiver(){
        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiReceiver = WifiBroadcastReceiver.getInstance();
        //设置监听接口
        wifiReceiver.setListener(new WifiStateListener() {
            @Override
            public void onWifiEnabled() {
                Logger.d("onWifiOpened");
                // Walks the saved networks and shows the one matching both the current SSID and
                // the current network id. It also builds a list with the connected network moved
                // to the front.
                List<WifiConfiguration> wifis = wifiHelper.getConfiguredNetworks();
                WifiInfo curWifiInfo = wifiHelper.getConnectionInfo();
                List<ApiResult> result = new ArrayList<ApiResult>();
                //遍历已保存的WiFi
                for (WifiConfiguration wifi : wifis) {
                    String wifiSSID = wifi.SSID;
                    if (TextUtils.isEmpty(wifiSSID)) {
                        continue;
                    }
                    String SSID = wifiSSID.replace("\"", "");
                    // WifiInfo.getSSID wraps a plain SSID in double quotes, as saved
                    // configurations do, so quotes are stripped from both sides before comparing.
                    String curConectSSID = curWifiInfo.getSSID().replace("\"", "");
                    String securityType = WifiHelper.securityTypes[WifiHelper.getSecurityTypeOf(wifi)];

                    ApiResult apiResult = new ApiResult();
                    apiResult.setSsid(SSID);
                    apiResult.setSecurity(securityType);
                    apiResult.setFrequency(curWifiInfo.getFrequency());

                    if (curConectSSID.equals(SSID) && (curWifiInfo.getNetworkId() == wifi.networkId)) {
                        Logger.e("robin" + WifiHelper.securityTypes[WifiHelper.getSecurityTypeOf(wifi)]);
                        view.showConnectedWifi(apiResult);
                    }
                    // Moves the connected network to the front. With result [A, B] and connected
                    // network C, C replaces A at index 0, and a copy of A holding only SSID and
                    // security is appended, giving [C, B, A]. When the list is empty, the
                    // connected entry is simply added and is already first.
                    if (result.size() >= 1 && SSID.equals(curConectSSID)) {

                        Logger.d("getWifiScanResult gointo equals= " + SSID);
                        String ssid = result.get(0).getSsid();
                        String security = result.get(0).getSecurity();
                        result.set(0, apiResult);

                        ApiResult item1 = new ApiResult();
                        item1.setSsid(ssid);
                        item1.setSecurity(security);
                        result.add(item1);
                    } else {
                        result.add(apiResult);
                    }
                }
            }

            @Override
            public void onWifiEnabling() {
                Logger.d("onWifiOpening");
            }

            @Override
            public void onWifiDisabled() {
                Logger.d("onWifiClosed");
            }

            @Override
            public void onWifiDisabling() {
                Logger.d("onWifiClosing");
            }

            @Override
            public void onScanResults() {

                Logger.d("onWifiScanResultBack");
                List<ScanResult> scanResults = wifiHelper.getScanResults();
                String curConectSSID = wifiHelper.getConnectionInfo().getSSID();

                // Without a current SSID there is nothing to match, so the scan results are not
                // processed.
                if (TextUtils.isEmpty(curConectSSID)) {
                    return;
                }
                curConectSSID = curConectSSID.replace("\"", "");
                Logger.d("getWifiScanResult curConectSSID= " + curConectSSID);
                String capabilities;
                String securityType;
                List<ApiResult> result = new ArrayList<ApiResult>();
                if (scanResults != null && scanResults.size() > 0) {
                    String SSID;
                    for (int i = 0; i < scanResults.size(); i++) {
                        ScanResult scanResult = scanResults.get(i);
                        String wifiSSID = scanResult.SSID;
                        // Entries with an empty SSID, such as hidden networks, are skipped.
                        if (!TextUtils.isEmpty(wifiSSID)) {
                            capabilities = scanResult.capabilities;
                            securityType = WifiHelper.getInstance().getSecurityType(capabilities);

                            Logger.d("getWifiScanResult scanResult= " + wifiSSID);
                            SSID = wifiSSID;

                            ApiResult apiResult = new ApiResult();
                            apiResult.setSsid(SSID);
                            apiResult.setSecurity(securityType);
                            apiResult.setFrequency(scanResult.frequency);

                            // A network seen through several access points appears several times
                            // in scanResults, so showConnectedWifi can fire once per matching
                            // entry.
                            if (SSID.equals(curConectSSID))
                                view.showConnectedWifi(apiResult);
                            // Same front-moving step as in onWifiEnabled. Each later entry for the
                            // connected SSID again takes index 0 and pushes the previous first
                            // entry to the end without its frequency.
                            if (result.size() >= 1 && SSID.equals(curConectSSID)) {

                                Logger.d("getWifiScanResult gointo equals= " + SSID);
                                String ssid = result.get(0).getSsid();
                                String security = result.get(0).getSecurity();
                                result.set(0, apiResult);

                                ApiResult item1 = new ApiResult();
                                item1.setSsid(ssid);
                                item1.setSecurity(security);
                                result.add(item1);
                            } else {
                                result.add(apiResult);
                            }
                        }
                    }
                }

            }

            @Override
            public void onWifiConnected(WifiInfo wifiInfo) {
                Logger.d("onWifiConnected");
                // The view delivers message code 13 half a second after the connection is
                // reported.
                Message message = new Message();
                message.what = 13;
                view.sendMessageDelayed(13,message,500L);

            }
        });

        App.getAppContext().registerReceiver(wifiReceiver, filter);
    }


    /**
     * Android throws IllegalArgumentException when unregistering a receiver that is not
     * registered, so call this once for each registration made by the constructor.
     */
    public void unregisterWifiReceiver() {
        if(wifiReceiver!=null) {
            App.getAppContext().unregisterReceiver(wifiReceiver);
        }
    }



    public void showQrCode(String text) {
        try {
            // The QR code is drawn at half the screen width. If generation throws, the view
            // receives no bitmap.
            Bitmap bmp = QrCodeGenerator.createQrCode(text, App.getScreenWidth()/2);
            view.showBitmap(bmp);
        } catch (Exception e) {
        }
    }


    /**
     * Passes productId, ssid and pass to DeviceManager.addDevice to start the search.
     * loadDeviceList runs alongside it, so the view also receives the already bound devices as
     * message 2.
     */
    public void scanDevices(final boolean toastFlag, int productId,
                            String ssid, String pass) {
        devices.clear();
        loadDeviceList();
        FileUtils.writeWifiConfigLog("开始搜索设备************************************* ");
        deviceApi.addDevice(productId,ssid,pass, new ResultCallback<DeviceBean>() {
                @Override
                public void onSuccess(DeviceBean deviceInfo) {
                    // Null results are ignored. Duplicates are not filtered, so a device reported
                    // twice appears twice.
                    if (deviceInfo == null) return;
                    devices.add(deviceInfo);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // toastFlag only controls the error message; the list below is logged and
                    // shown either way. The fallback text is the scan-failure string when
                    // CommonUtils.isEnabled() is true and the network-failure string otherwise.
                    if (toastFlag) {
                        if(CommonUtils.isEnabled()){
                            sendMessage(26210
                                    , ErrorMessages.getErrorMessage(errorCode, view.getViewContext().getResources().getString(R.string.scan_devices_failure)));
                        }else {
                            sendMessage(26210
                                    , ErrorMessages.getErrorMessage(errorCode,view.getViewContext().getResources().getString(R.string.net_connect_failure)));
                        }

                    }
                    // The search ends here. Every device collected by onSuccess is written to the
                    // Wi-Fi config log and handed to the view, even when the list is empty.
                    FileUtils.writeWifiConfigLog("搜索到 "+devices.size()+"个设备,信息如下");
                    for (int i=0;i<devices.size();i++) {
                        DeviceBean deviceBean = devices.get(i);
                        String info = describeDevice(deviceBean);
                        Logger.d("xxxxxxxxxxxxxxxx scanDevice success info displayName= " + info);
                        FileUtils.writeWifiConfigLog(info);
                    }
                    FileUtils.writeWifiConfigLog("本次搜索结束******************************");
                    view.showDeviceList(devices);
                }
        });
    }

    public void cancelScan() {
        deviceApi.stopSmartConfig();
    }

    /**
     * 让当前用户绑定这个drv
     *
     * @param bean 选择好的DRV
     */
    public void bindDevice(final DeviceBean bean) {
        Logger.d("xxxxxxxxxxxxxxxx bindDevice device info displayName= " + bean.displayName
                + " deviceIp = " + bean.deviceIp
                + " deviceMac" + bean.deviceMac
                + " productName" + bean.productName
                + " productid = " + bean.productId);
        FileUtils.writeWifiConfigLog("开始绑定设备 设备信息是  " + describeDevice(bean));
        deviceApi.bindDevice(bean, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.d("bindDevice success");
                FileUtils.writeWifiConfigLog("绑定成功设备 设备信息是  " + describeDevice(bean));
                // Message 4 carries the bound bean, so the receiver knows which device succeeded.
                sendMessage(4, bean);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Message 6 is sent for every failure. Only error codes other than -231 also send
                // message 26210 with a text.
                sendMessage(6, "");
                if (errorCode == -231) {
                    // 设备已被其他用户绑定
                    FileUtils.writeWifiConfigLog("设备已经被其他用户绑定 设备信息是"+describeDevice(bean));
                } else {
                    // 弹出提示框的信息
                    FileUtils.writeWifiConfigLog("设备绑定失败 设备信息是 "+describeDevice(bean));
                    sendMessage(26210, ErrorMessages.getErrorMessage(errorCode, view.getViewContext().getResources().getString(R.string.bind_devices_failure)));
                }
            }
        });
    }

    /**
     * Builds the one-line summary used in the scan and bind log entries.
     */
    private String describeDevice(DeviceBean deviceBean) {
        return  " displayName= " + deviceBean.displayName
                + " deviceIp = " + deviceBean.deviceIp
                + " deviceMac" + deviceBean.deviceMac
                + " productName" + deviceBean.productName
                + " productid = " + deviceBean.productId;
    }

    /**
     * 获取当前的设备列表信息
     *
    */
    public void loadDeviceList() {
        deviceApi.getDeviceList(new ResultCallback<ArrayList<DeviceBean>>() {
                @Override
                public void onSuccess(ArrayList<DeviceBean> deviceList) {
                    // A null list sends nothing, while an error sends an empty list. The view
                    // therefore gets message 2 on success and on failure, but not on a null
                    // result.
                    if (deviceList == null) return;
                    Logger.d("getDevicelist success");
                    sendMessage(2, deviceList);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    sendMessage(2,new ArrayList<DeviceBean>());
                }

        });
    }

    /**
     * Passes straight through to DeviceManager; the caller's callback receives the outcome.
     */
    public void renameDevice(DeviceBean deviceInfo, String name, ResultCallback<String> callback) {
        deviceApi.renameDevice(deviceInfo, name, callback);
    }
}

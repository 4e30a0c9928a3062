/*
 * Backs the firmware page of a device settings screen. setDevice builds the robot commander and
 * the device-list manager that the other methods call, so it has to run first. listenFirmwareInfo
 * registers one callback for the robot's pushed JSON replies: OTA state goes to the view, while
 * clean-info and all-info replies become a battery level and a charging flag. checkFirmwareUpdate
 * asks for OTA info, then shows either the new-version prompt or a no-update result, and on a
 * click it also starts the upgrade; the OTAInfo being upgraded sits in a static field that stopOta
 * reads. fetchDeviceList refreshes the shared DeviceHolder device.
 */
package com.ixrivio.vacuum.presenter;

import android.text.TextUtils;

import com.iot.cloud.sdk.api.DeviceController;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.OTAInfo;
import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.bean.CleanInfoItem;
import com.ixrivio.vacuum.bean.QLRPDataItem;
import com.ixrivio.vacuum.bean.RobotStatus;
import com.ixrivio.vacuum.command.DeviceManager;
import com.ixrivio.vacuum.command.RobotCommander;
import com.ixrivio.vacuum.presenter.base.BasePresenter;
import com.ixrivio.vacuum.qinglian.cloud.ResultCallback;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.FileUtils;
import com.ixrivio.vacuum.util.LogUtils;
import com.ixrivio.vacuum.util.NetworkUtils;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.view.FirmwareUpdateActivty;
import com.ixrivio.vacuum.view.base.contract.DeviceSettingsView;

import java.util.ArrayList;

public class FirmwarePresenter extends BasePresenter<DeviceSettingsView> {

    private RobotCommander deviceControl;
    private DeviceBean device;
    private DeviceManager deviceListManager;
    /**
     * An update whose new MCU version equals this string counts as no update. Being static, one
     * value serves every instance.
     */
    public static String skipVersion="1";
    /**
     * Set only when checkFirmwareUpdate starts an upgrade, and read by stopOta. It is static, so
     * it outlives this presenter, and any instance's stopOta acts on the latest upgrade started.
     */
    private static OTAInfo otaInfo;

    public FirmwarePresenter(DeviceSettingsView view) {
        super(view);
    }
    /**
     * Must be called before any request, listen or check method; until then deviceControl is null
     * and those calls throw NullPointerException. Only release checks for null.
     */
    public void setDevice(DeviceBean deviceBean){
        device=deviceBean;
        deviceControl=new RobotCommander(device);
        deviceListManager=new DeviceManager();
    }

    /**
     * Asks the robot for its clean info, whose reply listenFirmwareInfo turns into the battery
     * level and the charging state.
     */
    public void requestCleanInfo(){

            deviceControl.getCleanInfo();

    }
    public  void resumeListening(){
           deviceControl.getState();

    }

    /**
     * Replies are decoded with the view's Gson into a QLRPDataItem and dispatched first on key,
     * then on cmd. Replies with other keys or cmds are dropped, and onError ignores failures.
     */
    public void listenFirmwareInfo() {
        deviceControl.registerCallback(new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    LogUtils.getInstance().log("firmware update info = "+s);
                    Logger.d("firmware update info = " + s);
                    QLRPDataItem item = view.gson.fromJson(s, QLRPDataItem.class);
                    // Every key-7 reply is written to the log file, but only an OTA_STATE reply
                    // reaches the view.
                    if (item.getKey().equals("7")) {
                        FileUtils.writeWifiConfigLog("firmware update info = "+s);
                        if (item.getCmd().equals("OTA_STATE")) {
                            view.showOtaState(item.getData());
                        }

                    } else if (item.getKey().equals("3")) {
                        if (item.getCmd().equals("CLEAN_INFO")) {
                            String str = item.getData();
                            if (!TextUtils.isEmpty(str)) {
                                try {
                                    // Fields are separated by ';': field 0 is the status code and
                                    // field 3 the battery. For "5;12;30;87.6" the view gets
                                    // battery 87, because the cast truncates. A missing or bad
                                    // field 3 is caught by the inner try, so battery 0 is shown
                                    // and the status is still read.
                                    String[] strings = str.split(";");
                                    float leftBettery = 0;
                                    try {
                                        leftBettery = Float.valueOf(strings[3]);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    int battery = (int) leftBettery;
                                    view.setBatteryLevel(battery);
                                    // A non-numeric status jumps to the outer catch after the
                                    // battery is already shown, so the charging flag keeps its old
                                    // value.
                                    int curRobotStauts = Integer.valueOf(strings[0]);
                                    // The robot counts as charging only while its status is CHARGE_ING.
                                    if (curRobotStauts == RobotStatus.CHARGE_ING) {
                                        view.setCharging(true);
                                    } else {
                                        view.setCharging(false);
                                    }
                                    LogUtils.getInstance().log("FirmwarePresenter CLEAN_INFO battery ="+leftBettery+"  curRobotStauts ="+curRobotStauts);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    } else if(item.getKey().equals("11")) {
                        if(item.getCmd().equals("ALL_INFO")){
                            String str = item.getData();
                            try {
                                // Same field layout as CLEAN_INFO, but the data is not checked for
                                // empty. "" splits to one field, so strings[1] throws and the
                                // outer catch drops the reply before anything is shown; fewer than
                                // four fields likewise shows nothing.
                                String[] strings = str.split(";");
                                CleanInfoItem cleanInfoItem = new CleanInfoItem();
                                cleanInfoItem.setCleanStatus(strings[0]);
                                cleanInfoItem.setCleanArea(strings[1]);
                                cleanInfoItem.setCleanTime(strings[2]);
                                cleanInfoItem.setLeftBattery(strings[3]);
                                float leftBettery = 0;
                                try {
                                    leftBettery = Float.valueOf(strings[3]);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                int battery = (int) leftBettery;
                                view.setBatteryLevel(battery);
                                int curRobotStauts = Integer.valueOf(strings[0]);

                                if (curRobotStauts == RobotStatus.CHARGE_ING) {
                                    view.setCharging(true);
                                } else {
                                    view.setCharging(false);
                                }
                                LogUtils.getInstance().log("FirmwarePresenter ALL_INFO battery ="+leftBettery+"  curRobotStauts ="+curRobotStauts);
                            }catch (Exception e){
                               e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }

    public void checkNewVersion() {
        checkFirmwareUpdate(true);
    }
    public void stopOta(){
        LogUtils.getInstance().log("mmmmmmmmmmmmmmmmmmmmmmmmmm stopOTABin = ");
            if(otaInfo!=null) {
                LogUtils.getInstance().log("mmmmmmmmmmmmmmmmmmmmmmmmmm stopOTABin mOTAInfo != null  mOTAInfo.stop()");
                otaInfo.stop();
            }
    }
    /**
     * With isClick false the result is only reported; with true an available update is also
     * installed. The prompt branch and the install branch each test the same version condition on
     * their own.
     */
    public void checkFirmwareUpdate(final boolean isClick) {
        FileUtils.writeWifiConfigLog("开始获取升级信息 needUpdate = "+isClick);

        deviceControl.getOtaInfo(new ResultCallback<OTAInfo>() {
            @Override
            public void onSuccess(OTAInfo info) {
                if (info != null) {
                    Logger.d("getBinVersionFromQinglianYun onsuccess:" + info.getNewMCUVersion());
                    // An update counts only if the SDK reports one and its version differs from
                    // skipVersion.
                    if (info.hasNewVersion()&&!info.getNewMCUVersion().equals(skipVersion)) {
                        FileUtils.writeWifiConfigLog("检测到有新版本 ="+info.getNewMCUVersion());
                        // The prompt and the per-device flag use DeviceHolder's device, keyed by
                        // its iotId, not the device passed to setDevice. With no holder device the
                        // view gets no prompt, though a click can still start the upgrade below.
                        if(DeviceHolder.getDevice()!=null) {
                            Prefs.putFlag(DeviceHolder.getDevice().iotId, true);
                            view.showNewVersion(info.getNewMCUVersion());
                            // Turns "&quot;" back into a double quote before the description is
                            // shown.
                            info.otaDesc=info.otaDesc.replace("&quot;","\"");
                            view.showUpgradeDescription(info.otaDesc);

                        }
                    }else{
                        FileUtils.writeWifiConfigLog("未检测到有新版本");
                        if(DeviceHolder.getDevice()!=null) {
                            Prefs.putFlag(DeviceHolder.getDevice().iotId, false);
                            // Result code 2 tells the view that no new version is available.
                            sendResult(2, "");

                        }
                    }

                    if (info.hasNewVersion()&&isClick&&!info.getNewMCUVersion().equals(skipVersion)) {
                        view.onUpgradeStarted();
                        FileUtils.writeWifiConfigLog("检测到有新版本，开始升级");

                        // Time already spent since FirmwareUpdateActivty.lastUpgradeTime, plus
                        // 2000 ms of margin. If the last upgrade time was 60,000 ms ago,
                        // timeHasUsed is 62,000 and startOta gets 300,000 - 62,000 = 238,000 ms,
                        // so the 300,000 ms budget is counted from lastUpgradeTime.
                        long timeHasUsed=(long) ((System.currentTimeMillis() - FirmwareUpdateActivty.lastUpgradeTime)+2000);

                        LogUtils.getInstance().log("xxxxxxxxxxxxxxxxx timeHasUsed = "+timeHasUsed);
                        // Stored before the upgrade starts so that stopOta can reach it while it
                        // runs.
                        otaInfo=info;
                        DeviceController controller=deviceControl.getConnection().getController();
                        startOta(info,controller,300000-timeHasUsed);
                    }

                }
            }

            @Override
            public void onError(int i, String s) {
                FileUtils.writeWifiConfigLog("检测新版本 失败");
                // A failed check is reported to the view as message 5, whether or not it came from
                // a click.
                view.sendMessage(5, "");
            }
        });
    }
    /**
     * Success is passed to the view; onOTAError only logs, so the view hears nothing of a failed
     * upgrade.
     */
    public void startOta(OTAInfo otaInfo, DeviceController deviceController, final long timeoutMillis){
        otaInfo.startOTAUpgrade(deviceController, timeoutMillis,new OTAInfo.OTAListener() {
            @Override
            public void onOTASuccess() {
                view.onUpgradeSucceeded();
                Logger.d("mmmmmmmmmmmmmmmmmmmmmmmmmm getBinVersionFromQinglianYun startOTAUpgrade onsuccess:");
            }

            @Override
            public void onOTAError(ErrorMessage errorMessage) {
                Logger.d("mmmmmmmmmmmmmmmmmmmmmmmmmm getBinVersionFromQinglianYun startOTAUpgrade errorMessage:");
            }


        });
    }


    /**
     * With no network, result 26212 is sent and no request is made. Otherwise each returned bean
     * whose iotId matches DeviceHolder's device replaces that device and sends message 4. With no
     * holder device or no match nothing changes, and errors are only logged.
     */
    public void fetchDeviceList() {
        if (!NetworkUtils.isNetworkConnected(view.getViewContext())) {
            sendResult(26212, "");
            return;
        }
        Logger.d("go into getDeviceList");
        deviceListManager.getDeviceList(new ResultCallback<ArrayList<DeviceBean>>() {
            @Override
            public void onSuccess(ArrayList<DeviceBean> data) {
                Logger.d("go into getDeviceList success");
                if (data != null) {
                    for (int i = 0; i < data.size(); i++) {
                        DeviceBean deviceItem = data.get(i);
                        if (DeviceHolder.getDevice() != null&&DeviceHolder.getDevice().iotId.equals(deviceItem.iotId)) {
                            DeviceHolder.setDevice(deviceItem);

                            view.sendMessage(4,"");

                        }
                    }
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                Logger.d("go into getDeviceList onError");
            }
        });
    }
    /**
     * Closes the commander's connection. Does nothing if setDevice was never called.
     */
    public void release(){
        if(deviceControl!=null){
            deviceControl.getConnection().close();
        }
    }
}

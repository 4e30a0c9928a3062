/*
 * Reads and sets a device's voice and restart-clean settings through a RobotCommander, and deletes
 * devices through a DeviceManager created in the constructor. bindDevice must come before the
 * query, set, registerPushListener and release calls, since they all use the commander it creates.
 * Requests return nothing; the current values reach the view only through the registered callback.
 */
package com.ixrivio.vacuum.presenter;

import android.text.TextUtils;

import com.ixrivio.vacuum.bean.QLRPDataItem;
import com.ixrivio.vacuum.command.DeviceManager;
import com.ixrivio.vacuum.command.RobotCommander;
import com.ixrivio.vacuum.presenter.base.BasePresenter;
import com.ixrivio.vacuum.qinglian.cloud.ResultCallback;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.view.base.contract.WarningView;

/**
 * cleanController (DeviceManager) serves deleteDevice. robotCommander (RobotCommander)
 * serves the voice and restart-clean settings.
 */
public class VoicePresenter extends BasePresenter<WarningView> {

    /**
     * Created in the constructor, so deleteDevice works even before bindDevice.
     */
    DeviceManager cleanController;

    private DeviceBean device;

    private RobotCommander robotCommander;

    public VoicePresenter(WarningView view) {
        super(view);
        cleanController = new DeviceManager();
    }

    /**
     * The commander is created only on the first call. A later call with another device updates
     * the device field but keeps the first commander.
     */
    public void bindDevice(DeviceBean deviceBean) {
        this.device = deviceBean;
        if(robotCommander == null) {
            robotCommander = new RobotCommander(device);
        }
    }

    /**
     * This deletes the device passed in, not the bound one, and the outcome goes straight to the
     * caller's listener.
     */
    public void deleteDevice(DeviceBean device, ResultCallback<String> listener){
        cleanController.deleteDevice(device, listener);
    }

    public void queryVoice(){
        robotCommander.getVoice();
    }

    /**
     * The state is sent unchanged, and the view is not updated here; the new value shows only when
     * a VOICE reply is pushed.
     */
    public void setVoice(String state){
        robotCommander.setVoice(state);
    }

    public void queryRestartClean(){
        robotCommander.getRestartClean();
    }

    /**
     * Like setVoice, this sends the value, and the view changes only when a RESTART_CLEAN reply is
     * pushed.
     */
    public void setRestart(String state){
        robotCommander.setRestartClean(state);

    }

    public void registerPushListener(){
        robotCommander.registerCallback(new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if(!TextUtils.isEmpty(s)) {
                    QLRPDataItem data = WarningView.gson.fromJson(s, QLRPDataItem.class);
                    // Only key "3" replies with non-empty data are used: VOICE goes to
                    // showVoiceStatus and RESTART_CLEAN goes to showRestartCleanStatus.
                    if(data.getKey().equals("3")){
                        String status = data.getData();
                        if(!TextUtils.isEmpty(status)) {
                            if (data.getCmd().equals("VOICE")) {
                                if (!TextUtils.isEmpty(status)) {
                                    view.showVoiceStatus(status);
                                }
                            }else if (data.getCmd().equals("RESTART_CLEAN")) {
                                if (!TextUtils.isEmpty(status)) {
                                    view.showRestartCleanStatus(status);
                                }
                            }
                        }
                    }
                }
            }

            // Errors from the commander are ignored, so the view keeps its last shown values.
            @Override
            public void onError(int i, String s) {

            }
        });
    }

    public void release(){
        robotCommander.close();
    }
}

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
 * cleanController (DeviceManager) serves registerListener. cleanController2 (RobotCommander)
 * serves the voice and restart-clean settings.
 */
public class VoicePresenter extends BasePresenter<WarningView> {

    DeviceManager cleanController;

    private DeviceBean device;

    private RobotCommander cleanController2;

    public VoicePresenter(WarningView view) {
        super(view);
        cleanController = new DeviceManager();
    }

    public void bindDevice(DeviceBean deviceBean) {
        this.device = deviceBean;
        // Only the first bound device creates the commander. Later calls update device, but
        // commands still go to the commander built for the first one.
        if(cleanController2 == null) {
            cleanController2 = new RobotCommander(device);
        }
    }

    public void registerListener(DeviceBean device, ResultCallback<String> listener){
        // The listener receives the result of deleteDevice for the given device.
        cleanController.deleteDevice(device, listener);
    }

    public void startVoice(){
        cleanController2.getVoice();
    }

    public void setVoice(String state){
        cleanController2.setVoice(state);
    }

    /**
     * This requests the restart-clean setting. The reply arrives as a RESTART_CLEAN push.
     */
    public void stopVoice(){
        cleanController2.getRestartClean();
    }

    public void setRestart(String state){
        cleanController2.setRestartClean(state);

    }

    public void registerPushListener(){
        cleanController2.registerCallback(new ResultCallback<String>() {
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

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    public void release(){
        cleanController2.close();
    }
}

/*
 * Reads and resets the working time of the main brush, side brush and filter through a
 * MaintenanceCommander, and opens a web page in an outside app. bindDevice creates the commander
 * and must come before every other device call. registerPushListener turns key "4" time replies
 * into a ComponentInfo for the matching view method, and a key "6" RESET_MTNC reply of "OK" into
 * onMaintenanceReset. loadInfo and the reset methods only send requests; their results come back
 * through that callback.
 */
package com.ixrivio.vacuum.presenter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.bean.CommandKey;
import com.ixrivio.vacuum.bean.ComponentInfo;
import com.ixrivio.vacuum.bean.QLRPDataItem;
import com.ixrivio.vacuum.command.MaintenanceCommander;
import com.ixrivio.vacuum.presenter.base.BasePresenter;
import com.ixrivio.vacuum.qinglian.cloud.ResultCallback;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.util.CommonUtils;
import com.ixrivio.vacuum.view.base.contract.ComponentView;

public class LogMapPresenter extends BasePresenter<ComponentView> implements CommandKey{

    private String state = "0";
    private DeviceBean device;
    private MaintenanceCommander deviceManager;

    public LogMapPresenter(ComponentView view) {
        super(view);
    }

    public void bindDevice(DeviceBean deviceBean) {
        this.device = deviceBean;
        deviceManager = new MaintenanceCommander(deviceBean);
    }

    public void registerPushListener(){
        deviceManager.registerCallback(new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if(!TextUtils.isEmpty(s)) {
                    Logger.d("LogMapPresenter setPushListener  s = " + s);
                    QLRPDataItem data = ComponentView.gson.fromJson(s, QLRPDataItem.class);
                    if(data.getKey().equals("4")){
                        // A new ComponentInfo is made for each reply, and only its worked time is
                        // set from the payload.
                        ComponentInfo componentInfo = new ComponentInfo();
                        if(data.getCmd().equals("TOTAL_MAINBRSH")){
                            //main brush time
                            componentInfo.setmWorkedTime(data.getData());
                            view.showMainBrushTime(componentInfo);
                        }else if(data.getCmd().equals("TOTAL_SIDEBRSH")){
                            //side brush time
                            componentInfo.setmWorkedTime(data.getData());
                            view.showSideBrushTime(componentInfo);
                        }else if(data.getCmd().equals("TOTAL_FILTER")){
                            //filter time
                            componentInfo.setmWorkedTime(data.getData());
                            view.showFilterTime(componentInfo);
                        }
                    }else if(data.getKey().equals("6")){
                        if(data.getCmd().equals("RESET_MTNC")){
                            // Only the exact payload "OK" reaches the view. Any other reset answer
                            // is dropped without notice.
                            if(data.getData().equals("OK")){
                                //reset success
                                view.onMaintenanceReset();
                            }
                        }

                    }
                }
            }

            // Errors from the commander are ignored, so the view gets no update on failure.
            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Three requests are sent as filter, main brush, then side brush. Each reply is routed by its
     * cmd, so the order of arrival does not matter.
     */
    public void loadInfo(){

        deviceManager.getFilterTime();

        deviceManager.getMainBrushTime();

        deviceManager.getSideBrushTime();
    }

    /**
     * Pairing of parts and commands, as CommandKey's RESET codes: main brush uses Zero, side brush
     * uses One, filter uses Two.
     */
    public void resetFilter(){

        deviceManager.resetMaintenanceTwo();
    }

    public void resetSideBrush(){

        deviceManager.resetMaintenanceOne();
    }

    public void resetMainBrush(){

        deviceManager.resetMaintenanceZero();
    }


    public void release(){
        deviceManager.close();
    }

    /**
     * A null or empty url shows the website_error toast, but only when CommonUtils.isEnabled() is
     * true. Otherwise an ACTION_VIEW intent is started from the view's context. Any exception,
     * such as no app able to handle the URI, shows the website_request_error toast under the same
     * isEnabled check.
     */
    public void openWebsite(String url) {
        if(TextUtils.isEmpty(url)){
            if(CommonUtils.isEnabled()){
                view.showToast(view.getViewContext().getResources().getString(R.string.website_error));
            }
        }else {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                intent.setAction(Intent.ACTION_VIEW);
                view.getViewContext().startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
                if(CommonUtils.isEnabled()){
                    view.showToast(view.getViewContext().getResources().getString(R.string.website_request_error));
                }
            }
        }
    }


}

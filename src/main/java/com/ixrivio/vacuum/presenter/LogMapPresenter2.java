/*
 * Fetches the robot's log map for a given log time and shows it to the view as decoded text.
 * setDevice must run first, since it builds the commander the other methods use. requestLogMap
 * sends the request. listenLogMap's callback takes LOG_MAP replies under key "6", which may arrive
 * in pieces, base64-decodes the joined data and hands it to the view. stopLogMap closes the
 * commander.
 */
package com.ixrivio.vacuum.presenter;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.bean.QLRPDataItem;
import com.ixrivio.vacuum.command.MaintenanceCommander;
import com.ixrivio.vacuum.presenter.base.BasePresenter;
import com.ixrivio.vacuum.qinglian.cloud.ResultCallback;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.util.CommonUtils;
import com.ixrivio.vacuum.util.LogUtils;
import com.ixrivio.vacuum.view.base.contract.MessageView;

import java.util.ArrayList;
import java.util.List;

public class LogMapPresenter2 extends BasePresenter<MessageView> {

    /**
     * Pieces of the current multi-part reply, kept in arrival order. The list is cleared when
     * piece index "0" or a single-part reply arrives.
     */
    private List<QLRPDataItem> logItems=new ArrayList<>();

    private MaintenanceCommander logManager;

    public LogMapPresenter2(MessageView view) {
        super(view);

    }
    private DeviceBean device;
    public void setDevice(DeviceBean deviceBean){
        device=deviceBean;
        logManager=new  MaintenanceCommander(device);
    }

    public void requestLogMap(String logTime){
        logManager.getLogMap(logTime);
    }


    public void listenLogMap() {
        logManager.registerCallback(new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    Logger.d("LogMapPresenter setPushListener  s = " + s);
                    QLRPDataItem item = view.gson.fromJson(s, QLRPDataItem.class);

                    if (item.getKey().equals("6")) {
                        if (item.getCmd().equals("LOG_MAP")) {
                            // sum is the piece count, and 0 means the whole log came in one reply.
                            // With sum 3, pieces 0, 1 and 2 fill the list to size 3, and their
                            // base64 text is joined in arrival order, not by index, then decoded
                            // once. The list is not cleared after display, so a further piece
                            // makes the size exceed sum and nothing shows until index "0" clears
                            // it.
                            int sum=Integer.valueOf(item.getSum());
                            if(sum==0){
                                logItems.clear();
                                String log = CommonUtils.base64Decode(item.getData());
                                view.showMessage(log);
                                LogUtils.getInstance().log("ccccccccccccccccccccccccccccc get log map "+log);
                            }else{
                                if(item.getIndex().equals("0")){
                                    logItems.clear();
                                }

                                logItems.add(item);
                                if(logItems.size()==sum){
                                    String data="";
                                    for(int i=0;i<logItems.size();i++){
                                        data=data+logItems.get(i).getData();
                                    }
                                    String log = CommonUtils.base64Decode(data);
                                    view.showMessage(log);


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
    public void stopLogMap(){
        logManager.close();

    }
}

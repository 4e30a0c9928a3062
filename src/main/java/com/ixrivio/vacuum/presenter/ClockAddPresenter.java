/*
 * Backs the add-clock screen using a DeviceCommander that setDevice builds and that connect,
 * listenPush, send and release share, so setDevice must run first. connect either reports the
 * offline result code or requests the device's current tasks, and replies arrive only through the
 * callback from listenPush. A GET_TASK reply refreshes the view's clock list. A task written by
 * send is confirmed or rejected by its SET_TASK answer.
 */
package com.ixrivio.vacuum.presenter;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.bean.ClockInfoItem;
import com.ixrivio.vacuum.bean.ClockInfoItemListForUpdate;
import com.ixrivio.vacuum.bean.QLRPDataItem;
import com.ixrivio.vacuum.command.DeviceCommander;
import com.ixrivio.vacuum.presenter.base.BasePresenter;
import com.ixrivio.vacuum.qinglian.cloud.ResultCallback;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.util.CleanClockUtils;
import com.ixrivio.vacuum.util.NetworkUtils;
import com.ixrivio.vacuum.view.base.contract.ClockView;

import java.util.ArrayList;
import java.util.List;

public class ClockAddPresenter extends BasePresenter<ClockView> {
    /**
     * Null until setDevice runs. Every method except release uses it without a null check.
     */
    private DeviceCommander deviceController;

    private DeviceBean device;



    public ClockAddPresenter(ClockView view) {
        super(view);
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
        // Replaced on every setDevice call. The device field itself is only stored.
        deviceController = new DeviceCommander(device);
    }

    public void connect(){
        // When offline, only the result code is raised and no task request is made.
        if (!NetworkUtils.isNetworkAvailable(view.getViewContext())) {
            // network unavailable
            handleResult(26212, "");
        } else{
            deviceController.getTask();
        }
    }
    /**
     * Replies are QLRPDataItem JSON, and only key "5" is handled. GET_TASK shows the clock list;
     * SET_TASK calls onClockSaved on "OK" and shows the failure text otherwise.
     */
    public void listenPush() {
        deviceController.registerCallback(new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    Logger.d("AddClockPresenter setPushListener  s = " + s);
                    // If the reply is not valid JSON for QLRPDataItem, Gson throws inside this
                    // callback.
                    QLRPDataItem item = view.gson.fromJson(s, QLRPDataItem.class);
                    if (item.getKey().equals("5")) {
                        if (item.getCmd().equals("GET_TASK")) {
                            String data = item.getData();
                            ClockInfoItemListForUpdate clockInfoItemList = view.gson.fromJson(data, ClockInfoItemListForUpdate.class);
                            List<ClockInfoItemListForUpdate.ClockInfoItemForUpdate> mClockInfoItemList = clockInfoItemList.getClockInfoItemList();
                            List<ClockInfoItem> mUsedClockInfoItemList = new ArrayList<>();
                            // Items are copied in the order the device sent them. Each time string
                            // is converted by parseTimeToMillis.
                            for (int i = 0; i < mClockInfoItemList.size(); i++) {
                                ClockInfoItem clockInfoItem = new ClockInfoItem();
                                ClockInfoItemListForUpdate.ClockInfoItemForUpdate clockInfoItemForUpdate = mClockInfoItemList.get(i);

                                clockInfoItem.setMode(clockInfoItemForUpdate.getMode());
                                clockInfoItem.setId(clockInfoItemForUpdate.getId());
                                clockInfoItem.setRepeat(clockInfoItemForUpdate.getRepeat());
                                clockInfoItem.setStatus(clockInfoItemForUpdate.isStatusOn());
                                clockInfoItem.setTime(CleanClockUtils.parseTimeToMillis(clockInfoItemForUpdate.getTime()));
                                mUsedClockInfoItemList.add(clockInfoItem);
                            }
                            // Unlike the clock list screen, this path raises no result code and
                            // stops no refresh indicator.
                            view.showClockList(mUsedClockInfoItemList);
                        } else if (item.getCmd().equals("SET_TASK")) {
                            String data = item.getData();
                            // Any data other than exactly "OK", including a different case, counts
                            // as a failure.
                            if (data.equals("OK")){
                                view.onClockSaved();
                            }else {
                                view.showMessage(view.getViewContext().getString(R.string.net_connect_failure));
                            }

                        }
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * Sends the task string as is. The outcome arrives as a SET_TASK reply.
     */
    public void send(String msg){
        deviceController.setTask(msg);
    }
    /**
     * The null check lets release run even when setDevice never did.
     */
    public void release(){
        if (deviceController !=null)
            deviceController.close();
    }

}

/*
 * Presents the cleaning-clock list for one device. setDevice must run first because it builds the
 * DeviceCommander that connect, listenPush, send and release all use. connect either reports the
 * offline result code or asks the device for its tasks, and the answer returns only through the
 * callback that listenPush registers. That callback converts GET_TASK data into ClockInfoItem
 * objects for the view and reports SET_TASK success or failure. send pushes a task string, and
 * release closes the commander.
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
import com.ixrivio.vacuum.view.base.contract.ClockListView;

import java.util.ArrayList;
import java.util.List;

public class CleanClockPresenter extends BasePresenter<ClockListView> {
    /**
     * Null until setDevice runs, so setDevice has to come before connect, listenPush and send.
     */
    private DeviceCommander controller;
    private DeviceBean device;

    public CleanClockPresenter(ClockListView view) {
        super(view);
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
        // Each call replaces the commander with a new one for the given device.
        controller = new DeviceCommander(device);
    }

    public void connect() {
        // When offline, only the result code is raised and no task request is made. When online,
        // getTask's answer arrives only through the listenPush callback.
        if (!NetworkUtils.isNetworkAvailable(view.getViewContext())) {
            // network unavailable
            handleResult(26212, "");
        } else {
            controller.getTask();
        }
    }


    /**
     * Replies are parsed as QLRPDataItem JSON. Only key "5" is acted on, and other keys or
     * commands are dropped without notice. Errors reach onError, which does nothing.
     */
    public void listenPush() {
        controller.registerCallback(new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    Logger.d("CleanClockPresenter setPushListener  s = " + s);
                    // If the reply is not valid JSON for QLRPDataItem, Gson throws inside this
                    // callback.
                    QLRPDataItem item = view.gson.fromJson(s, QLRPDataItem.class);
                    if (item.getKey().equals("5")) {
                        if (item.getCmd().equals("GET_TASK")) {
                            String data = item.getData();
                            ClockInfoItemListForUpdate clockInfoItemList = view.gson.fromJson(data, ClockInfoItemListForUpdate.class);
                            List<ClockInfoItemListForUpdate.ClockInfoItemForUpdate> mClockInfoItemList = clockInfoItemList.getClockInfoItemList();
                            List<ClockInfoItem> mUsedClockInfoItemList = new ArrayList<>();
                            // Each update item is copied field by field in device order. Its time
                            // string is converted to milliseconds by
                            // CleanClockUtils.parseTimeToMillis.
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

                            // clock info received
                            handleResult(26213, "");
                            // The result code is handled first, then the list is shown and
                            // refreshing stops, so every GET_TASK reply triggers all three.
                            view.showClockList(mUsedClockInfoItemList);
                            view.stopRefreshing();
                        } else if (item.getCmd().equals("SET_TASK")) {

                            // Only data equal to exactly "OK" counts as saved; any other text,
                            // even in a different case, shows the failure message.
                            String data = item.getData();
                            // An "OK" reply commits the saved list; any other reply shows the
                            // failure message.
                            if (data.equals("OK")) {
                                view.onClockListSaved();
                            } else {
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
     * The message is passed to setTask unchanged. The outcome arrives later as a SET_TASK reply.
     */
    public void send(String msg) {
        controller.setTask(msg);
    }

    /**
     * The null check lets release run even when setDevice was never called.
     */
    public void release() {
        if (controller != null)
            controller.close();
    }

}

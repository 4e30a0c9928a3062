/*
 * Sends task requests to one device. Each call fills a QLRQDataItem with key "5" and a command,
 * serializes it to JSON with the app-wide Gson, and pushes it through a DeviceSession opened in
 * the constructor. Binary pushes from the device go to the callback given to registerCallback, and
 * close releases the session.
 */
package com.ixrivio.vacuum.command;

import com.google.gson.Gson;
import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.bean.CommandKey;
import com.ixrivio.vacuum.bean.QLRQDataItem;
import com.ixrivio.vacuum.qinglian.cloud.DeviceSession;
import com.ixrivio.vacuum.qinglian.cloud.ResultCallback;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;

public class DeviceCommander implements CommandKey {
    private DeviceSession connection;
    private DeviceBean device;
    private Gson gson = App.getGson();

    public DeviceCommander(DeviceBean device) {
        this.device = device;
        connection = new DeviceSession(device);
    }

    public void registerCallback(ResultCallback callback) {
        connection.listenBinaryPush(callback);
    }

    public void getTask() {
        QLRQDataItem item = new QLRQDataItem();
        item.setKey("5");
        item.setCmd("GET_TASK");
        String data = gson.toJson(item);
        connection.pushMessage(data);
    }

    public void setTask(String task) {
        QLRQDataItem item = new QLRQDataItem();
        item.setKey("5");
        item.setCmd("SET_TASK");
        // Only SET_TASK carries a payload; GET_TASK leaves the data field unset.
        item.setData(task);
        String data = gson.toJson(item);
        connection.pushMessage(data);
    }

    public void close() {
        connection.release();
    }
}

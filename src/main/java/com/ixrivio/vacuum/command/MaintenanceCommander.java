/*
 * Sends maintenance and statistics requests to one device over its own DeviceSession. Each request
 * is a QLRQDataItem serialized to JSON with mGson and pushed as a message. Key "1" is for raw
 * commands, "4" for running totals, and "6" for log and reset commands. Replies arrive as binary
 * pushes at the callback passed to registerCallback, and close releases the session.
 */
package com.ixrivio.vacuum.command;

import com.ixrivio.vacuum.bean.CommandKey;
import com.ixrivio.vacuum.bean.QLRQDataItem;
import com.ixrivio.vacuum.qinglian.cloud.DeviceSession;
import com.ixrivio.vacuum.qinglian.cloud.ResultCallback;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.util.LogUtils;

public class MaintenanceCommander implements CommandKey {

    private DeviceSession connection;
    private DeviceBean device;

    public MaintenanceCommander(DeviceBean device) {
        this.device = device;
        connection = new DeviceSession(device);
    }

    public void registerCallback(final ResultCallback<String> callback) {
        connection.listenBinaryPush(callback);
    }

    /**
     * The caller's command string goes out under key "1" unchanged and with no data.
     */
    public void sendCommand(String cmd) {
        QLRQDataItem item = new QLRQDataItem();
        item.setKey("1");
        item.setCmd(cmd);
        String data = mGson.toJson(item);
        connection.pushMessage(data);
    }

    /**
     * TOTAL_TIME, TOTAL_AREA and TOTAL_TIMES leave the data field unset. queryTotal below differs
     * by setting it to an empty string.
     */
    public void getTotalTime() {
        QLRQDataItem item = new QLRQDataItem();
        item.setKey("4");
        item.setCmd("TOTAL_TIME");
        String data = mGson.toJson(item);
        connection.pushMessage(data);
    }

    public void getTotalArea() {
        QLRQDataItem item = new QLRQDataItem();
        item.setKey("4");
        item.setCmd("TOTAL_AREA");
        String data = mGson.toJson(item);
        connection.pushMessage(data);
    }

    public void getTotalTimes() {
        QLRQDataItem item = new QLRQDataItem();
        item.setKey("4");
        item.setCmd("TOTAL_TIMES");
        String data = mGson.toJson(item);
        connection.pushMessage(data);
    }

    /**
     * Shared builder for key "6" messages. getLogSummary sends LOG_SUM with empty data, and
     * queryLog sends LOG_QUERY with the given key. The three reset methods send RESET_MTNC with
     * "0", "1" or "2".
     */
    private void sendLogCommand(String cmd, String data) {
        QLRQDataItem item = new QLRQDataItem();
        item.setKey("6");
        item.setCmd(cmd);
        item.setData(data);
        String jsonData = mGson.toJson(item);
        connection.pushMessage(jsonData);
    }

    /**
     * Builds the same key "6" message as sendLogCommand, but also writes the requested data to the
     * app log before pushing.
     */
    public void getLogMap(String data) {
        QLRQDataItem item = new QLRQDataItem();
        item.setKey("6");
        item.setCmd("LOG_MAP");
        item.setData(data);
        String jsonData = mGson.toJson(item);
        LogUtils.getInstance().log("cccccccccccccccccccccccccccc getMapDate =" + data);
        connection.pushMessage(jsonData);
    }

    public void getLogSummary() {
        sendLogCommand("LOG_SUM", "");
    }

    public void queryLog(String key) {
        sendLogCommand("LOG_QUERY", key);
    }

    /**
     * Shared builder for the key "4" brush and filter totals, each sent with an empty data string.
     */
    private void queryTotal(String cmd) {
        QLRQDataItem item = new QLRQDataItem();
        item.setKey("4");
        item.setCmd(cmd);
        item.setData("");
        String data = mGson.toJson(item);
        connection.pushMessage(data);
    }

    public void getMainBrushTime() {
        queryTotal("TOTAL_MAINBRSH");
    }

    public void getSideBrushTime() {
        queryTotal("TOTAL_SIDEBRSH");
    }

    public void getFilterTime() {
        queryTotal("TOTAL_FILTER");
    }

    public void resetMaintenanceZero() {
        sendLogCommand("RESET_MTNC", "0");
    }

    public void resetMaintenanceOne() {
        sendLogCommand("RESET_MTNC", "1");
    }

    public void resetMaintenanceTwo() {
        sendLogCommand("RESET_MTNC", "2");
    }

    public void close() {
        // Guards against a null session, though the constructor always creates one.
        if (connection != null) {
            connection.release();
        }
    }
}

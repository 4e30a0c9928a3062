/*
 * Drives one robot: each method builds a QLRQDataItem with a key string and a command name,
 * serializes it to JSON with the app-wide Gson, and pushes it over a DeviceSession opened in the
 * constructor. Reads use key "3" without data, and the matching settings use key "2" with a value,
 * as for VOICE, LANGUAGE and RESTART_CLEAN. Replies come back as binary pushes to the callback
 * passed to registerCallback. Two calls leave this path: getOtaInfo asks the session for OTA
 * information by the device's iotId, and sendBindSuccess sends a named command with its own
 * callback.
 */
package com.ixrivio.vacuum.command;

import com.google.gson.Gson;
import com.iot.cloud.sdk.bean.OTAInfo;
import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.bean.CommandKey;
import com.ixrivio.vacuum.bean.QLRQDataItem;
import com.ixrivio.vacuum.qinglian.cloud.DeviceSession;
import com.ixrivio.vacuum.qinglian.cloud.ResultCallback;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.util.LogUtils;

public class RobotCommander implements CommandKey {
    private DeviceSession connection;
    /**
     * Kept for its iotId, which getOtaInfo passes to the session.
     */
    private DeviceBean device;
    private Gson gson = App.getGson();
    /**
     * Held only on the client side; nothing here sends it to the device or sets it from replies.
     * Callers keep it current through setState.
     */
    private int state;


    public RobotCommander(DeviceBean device) {
        this.device = device;
        connection = new DeviceSession(this.device);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Exposes the session so other code can reuse this commander's connection. Releasing it
     * through close affects those users too.
     */
    public DeviceSession getConnection() {
        return this.connection;
    }

    public void registerCallback(final ResultCallback<String> callback) {
        connection.listenBinaryPush(callback);
    }

    /**
     * Common builder for key "2" CLEAN_STATE messages. The six setCleanState methods differ only
     * in the digit "0" to "5" sent as data.
     */
    private void sendCleanState(String cmd, String state) {
        QLRQDataItem item = new QLRQDataItem();
        item.setKey("2");
        item.setCmd(cmd);
        item.setData(state);
        String data = gson.toJson(item);
        connection.pushMessage(data);
    }

    public void setCleanStateZero() {
        sendCleanState("CLEAN_STATE", "0");
    }

    public void setCleanStateOne() {
        sendCleanState("CLEAN_STATE", "1");
    }

    public void setCleanStateTwo() {
        sendCleanState("CLEAN_STATE", "2");
    }

    public void setCleanStateThree() {
        sendCleanState("CLEAN_STATE", "3");
    }

    public void setCleanStateFour() {
        sendCleanState("CLEAN_STATE", "4");
    }

    public void setCleanStateFive() {
        sendCleanState("CLEAN_STATE", "5");
    }

    public void getAllInfo() {
        QLRQDataItem item = new QLRQDataItem();
        item.setKey("11");
        item.setCmd("ALL_INFO");
        String data = gson.toJson(item);
        connection.pushMessage(data);
    }

    /**
     * Map, clean info, RTMP parameters, network info and the two heartbeat commands below all go
     * out with the data field unset. Any answer reaches the registered push callback.
     */
    public void getMap() {
        QLRQDataItem item = new QLRQDataItem();
        item.setKey("8");
        item.setCmd("GET_MAP");
        String data = gson.toJson(item);
        connection.pushMessage(data);
    }

    /**
     * Coordinates travel as one comma-joined string using Java's float formatting, so
     * sendPointMove(1.5f, 2f) sends data "1.5,2.0".
     */
    public void sendPointMove(float x, float y) {
        QLRQDataItem item = new QLRQDataItem();
        item.setKey("12");
        item.setCmd("A2B");
        item.setData(x + "," + y);
        String data = gson.toJson(item);
        connection.pushMessage(data);
    }

    public void getCleanInfo() {
        QLRQDataItem item = new QLRQDataItem();
        item.setKey("3");
        item.setCmd("CLEAN_INFO");
        String data = gson.toJson(item);
        connection.pushMessage(data);
    }

    public void getRtmpParam() {
        QLRQDataItem item = new QLRQDataItem();
        item.setKey("10");
        item.setCmd("RTMP_PARAM");
        String data = gson.toJson(item);
        connection.pushMessage(data);
    }

    public void getNetInfo() {
        QLRQDataItem item = new QLRQDataItem();
        item.setKey("1");
        item.setCmd("NET_INFO");
        String data = gson.toJson(item);
        connection.pushMessage(data);
    }

    public void sendRtmpThrob() {
        QLRQDataItem item = new QLRQDataItem();
        item.setKey("10");
        item.setCmd("RTMP_THROB");
        String data = gson.toJson(item);
        connection.pushMessage(data);
    }

    public void sendRtspThrob() {
        QLRQDataItem item = new QLRQDataItem();
        item.setKey("10");
        item.setCmd("RTSP_THROB");
        String data = gson.toJson(item);
        connection.pushMessage(data);
    }

    /**
     * Unlike the other requests, the answer comes to the given callback rather than through the
     * binary push listener.
     */
    public void getOtaInfo(ResultCallback<OTAInfo> callback) {
        connection.checkOta(device.iotId, callback);
    }

    public void getBindState() {
        QLRQDataItem item = new QLRQDataItem();
        item.setKey("2");
        item.setCmd("BIND_STATE");
        String data = gson.toJson(item);
        connection.pushMessage(data);
    }

    /**
     * Serializes a BIND_STATE item and sends it with sendCommand under the name "bind_succ" and
     * the argument 3, not through pushMessage. Its callback only logs the result or a failure, so
     * callers learn nothing of the outcome.
     */
    public void sendBindSuccess(String time) {
        QLRQDataItem item = new QLRQDataItem();
        item.setKey("2");
        item.setCmd("BIND_STATE");
        String data = gson.toJson(item);
        connection.sendCommand("bind_succ", data, 3, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                LogUtils.getInstance().log("sendBindSuccess = " + (result != null ? result.toString() : "null"));
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.getInstance().log("sendBindSuccess = fail");

            }
        });
    }


    /**
     * MANCTRL, MANBLOWER and BLOWER all go out under key "2", with the caller's string passed
     * through unchanged as data.
     */
    public void setManualControl(String data) {
        QLRQDataItem item = new QLRQDataItem();
        item.setKey("2");
        item.setCmd("MANCTRL");
        item.setData(data);
        String control = gson.toJson(item);
        connection.pushMessage(control);
    }


    public void setManualBlower(String data) {
        QLRQDataItem item = new QLRQDataItem();
        item.setKey("2");
        item.setCmd("MANBLOWER");
        item.setData(data);
        String blower = gson.toJson(item);
        connection.pushMessage(blower);
    }

    public void setBlower(String data) {
        QLRQDataItem item = new QLRQDataItem();
        item.setKey("2");
        item.setCmd("BLOWER");
        item.setData(data);
        String blower = gson.toJson(item);
        connection.pushMessage(blower);
    }

    /**
     * Sets data to an empty string explicitly, unlike the other reads here, which leave it unset.
     */
    public void getMessages() {
        QLRQDataItem item = new QLRQDataItem();
        item.setKey("9");
        item.setCmd("MSG");
        item.setData("");
        String data = gson.toJson(item);
        connection.pushMessage(data);
    }

    public void getVoice() {
        QLRQDataItem item = new QLRQDataItem();
        item.setKey("3");
        item.setCmd("VOICE");
        String data = gson.toJson(item);
        connection.pushMessage(data);
    }

    public void setVoice(String voice) {
        QLRQDataItem item = new QLRQDataItem();
        item.setKey("2");
        item.setCmd("VOICE");
        item.setData(voice);
        String data = gson.toJson(item);
        connection.pushMessage(data);
    }

    public void getLanguage() {
        QLRQDataItem item = new QLRQDataItem();
        item.setKey("3");
        item.setCmd("LANGUAGE");
        String data = gson.toJson(item);
        connection.pushMessage(data);
    }

    public void setLanguage(String lang) {
        QLRQDataItem item = new QLRQDataItem();
        item.setKey("2");
        item.setCmd("LANGUAGE");
        item.setData(lang);
        String data = gson.toJson(item);
        connection.pushMessage(data);
    }

    public void getRestartClean() {
        QLRQDataItem item = new QLRQDataItem();
        item.setKey("3");
        item.setCmd("RESTART_CLEAN");
        String data = gson.toJson(item);
        connection.pushMessage(data);
    }

    public void setRestartClean(String restart) {
        QLRQDataItem item = new QLRQDataItem();
        item.setKey("2");
        item.setCmd("RESTART_CLEAN");
        item.setData(restart);
        String data = gson.toJson(item);
        connection.pushMessage(data);
    }

    /**
     * Releases the session without a null check; the constructor always creates one.
     */
    public void close() {
        connection.release();
    }
}

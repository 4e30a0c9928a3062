/*
 * Turns a JSON message into a MessageBean, copying iot_id and subid from the nested res object
 * when the top level leaves them empty. Malformed, null or empty input returns null, because Gson
 * yields null for empty text and the exception that follows is caught.
 */
package com.iot.cloud.sdk.util;

import com.google.gson.Gson;
import com.iot.cloud.sdk.bean.MessageBean;

public class MessageParser {

    private static final Gson gson = new Gson();

    public static MessageBean parseMessage(String message) {
        try {
            MessageBean messageBean = gson.fromJson(message, MessageBean.class);
            // 设备ID
            if (StringUtils.isEmpty(messageBean.iot_id)) {
                if (messageBean.res != null) {
                    messageBean.iot_id = messageBean.res.iot_id;
                }
            }
            // subid
            if (StringUtils.isEmpty(messageBean.subid)) {
                if (messageBean.res != null) {
                    messageBean.subid = messageBean.res.subid;
                }
            }
            return messageBean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}

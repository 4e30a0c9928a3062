/*
 * Each create method maps the opcode to a type through CloudMessageType.opCode2Type and builds a
 * received CloudMessage with id 0 and the frame's sequence. It then fills fields from the body:
 * JSON replies through MessageParser into a MessageBean, DP reports and online notices through
 * their own JSON types, and the binary push through a length-prefixed reader. The Gson and binary
 * readers catch parse failures and return the message with only the type, the raw body and the
 * sequence set.
 */
package com.iot.cloud.sdk.mqtt;

import com.google.gson.Gson;
import com.iot.cloud.sdk.bean.CloudMessage;
import com.iot.cloud.sdk.bean.CloudMessageType;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.MessageBean;
import com.iot.cloud.sdk.bean.json.DeviceOnlineJsonData;
import com.iot.cloud.sdk.bean.json.MQTTDPUpdateJson;
import com.iot.cloud.sdk.util.MessageParser;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Turns an inbound MQTT payload into a CloudMessage of the type its opcode maps to, keeping the
 * frame's sequence so that a reply equals its request.
 */
public class MessageFactory {

    /**
     * Reply body {"res":{"iot_id","errno","errmsg","subid"},"data","expire","iot_id","subid"}. A
     * non-zero res.errno becomes the message's error.
     */
    public static CloudMessage createResponseMessage(int sequence, int opCode, String body) {
        return fromBean(sequence, CloudMessageType.opCode2Type(opCode), body);
    }

    /**
     * Push (0xE001) and the server's push answer (0xE008, which opCode2Type does not map).
     */
    public static CloudMessage createDeviceMessage(int sequence, int opCode, String body) {
        int type = CloudMessageType.opCode2Type(opCode);
        // opCode2Type gives 0 for an opcode it does not map, so any such opcode, not only 0xE008,
        // is typed here as the server's push answer.
        if (type == 0) {
            type = CloudMessageType.TYPE_PUSH_SERVER_REV;
        }
        return fromBean(sequence, type, body);
    }

    /**
     * Takes the same path as createResponseMessage: the body is read as a MessageBean.
     */
    public static CloudMessage createAttrsResponseMessage(int sequence, int opCode, String body) {
        return fromBean(sequence, CloudMessageType.opCode2Type(opCode), body);
    }

    /**
     * DP report (0xE00B): {"iot_id","subid","data":[{"k","v","t"}]}.
     */
    public static CloudMessage createRegisterResponseMessage(int sequence, int opCode, String body) {
        // Built first with the raw body, so that a body Gson cannot parse still yields a message
        // of the right type and sequence.
        CloudMessage message = CloudMessage.createRevMessage(0, "", CloudMessageType.opCode2Type(opCode), body, sequence);
        try {
            MQTTDPUpdateJson json = new Gson().fromJson(body, MQTTDPUpdateJson.class);
            // Gson returns null for a null or empty body, leaving the message unfilled.
            if (json != null) {
                message.iotId = json.iot_id;
                message.subid = json.subid;
                message.sendMessageDataList = json.data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Online notice (0xE00D): {"infos":[{"status","dev_type","iot_id","sub_iot_id","subid"}]}.
     */
    public static CloudMessage createBroadcastMessage(int sequence, int opCode, String body) {
        CloudMessage message = CloudMessage.createRevMessage(0, "", CloudMessageType.opCode2Type(opCode), body, sequence);
        message.mDeviceOnlineInfoList = DeviceOnlineJsonData.format(body);
        return message;
    }

    /**
     * Binary push (0xE00F) payload: [u8 n][iot_id][u8 n][subid][u32 n][data].
     */
    public static CloudMessage createBinaryMessage(int sequence, int opCode, byte[] payload) {
        // The text body is left empty; the payload's data lands in binaryData.
        CloudMessage message = CloudMessage.createRevMessage(0, "", CloudMessageType.opCode2Type(opCode), "", sequence);
        try {
            ByteBuffer bb = ByteBuffer.wrap(payload);
            // "& 0xFF" reads the length byte as 0 to 255, so a byte such as 0xC8 counts as 200
            // rather than -56.
            message.iotId = readString(bb, bb.get() & 0xFF);
            message.subid = readString(bb, bb.get() & 0xFF);
            // getInt reads four bytes big-endian, ByteBuffer's default order; for example, bytes
            // 00 00 01 00 give 256. A negative or overlong length throws, is caught below, and
            // leaves the fields read so far set.
            byte[] data = new byte[bb.getInt()];
            bb.get(data);
            message.binaryData = data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Reads exactly length bytes as UTF-8 and throws BufferUnderflowException when fewer remain.
     */
    private static String readString(ByteBuffer bb, int length) {
        byte[] bytes = new byte[length];
        bb.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static CloudMessage fromBean(int sequence, int type, String body) {
        MessageBean bean = MessageParser.parseMessage(body);
        // A null bean keeps the raw body as the message data.
        if (bean == null) {
            return CloudMessage.createRevMessage(0, "", type, body, sequence);
        }
        // The message carries only bean.data, not the whole reply body.
        CloudMessage message = CloudMessage.createRevMessage(0, bean.iot_id, type, bean.data, sequence);
        message.subid = bean.subid;
        message.expire = bean.expire;
        // errno 0 means success, and a missing res is treated as success too.
        if (bean.res != null && bean.res.errno != 0) {
            message.setErrorMessage(ErrorMessage.create(bean.res.errno, bean.res.errmsg));
        }
        return message;
    }
}

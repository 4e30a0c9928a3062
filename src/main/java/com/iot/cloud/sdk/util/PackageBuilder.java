/*
 * Builds request packages: three JSON forms encoded as UTF-8 bytes and one length-prefixed binary
 * form. Arguments arrive as positional Object arrays, so each builder depends on callers keeping a
 * fixed order, and the JSON builders log what they produce. Any exception, including too few
 * arguments, is caught and gives a null result.
 */
package com.iot.cloud.sdk.util;

import com.google.gson.Gson;
import com.iot.cloud.sdk.bean.MessageData;
import com.iot.cloud.sdk.bean.json.MQTTRequestDPListJson;

import java.nio.ByteBuffer;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONStringer;

public class PackageBuilder {
    /**
     * 构建设备DP点集合数据请求包
     */
    public static byte[] buildDpListPackage(List<MessageData.SendMessageData> data, Object... params) {
        try {
            // Only @Expose fields of the request bean are serialized; the last argument is
            // optional, and a null there passes null to the bean.
            Gson gson = GsonUtils.createExposeGson();
            MQTTRequestDPListJson dataJson;
            dataJson = new MQTTRequestDPListJson(params[0].toString(), params[1].toString(),
                    params[2].toString(), data, params[params.length - 1] == null ? null : params[params.length - 1].toString());
            String requestJson = gson.toJson(dataJson);
            CloudLog.logWithTag("mqttRequestPackage", requestJson);
            return requestJson.getBytes("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 构建请求包数据
     */
    public static byte[] buildRequestPackage(Object... params) {
        try {
            JSONStringer js = new JSONStringer();
            JSONObject req = new JSONObject();
            //req
            req.put("phone_id", params[0]);
            req.put("token", params[1]);
            req.put("iot_id", params[2]);
            // The subid always comes from the last argument, so callers pass five values:
            // phone_id, token, iot_id, data, subid. A null value removes the key from the
            // JSONObject.
            req.put("subid", params[params.length - 1]);
            js.object();
            js.key("req");
            js.value(req);

            //Data
            js.key("data");
            // The result has the shape {"req":{...},"data":...}, with data written as whatever
            // JSON value params[3] holds.
            js.value(params[3]);

            js.endObject();
            CloudLog.logWithTag("mqttRequestPackage", js.toString());
            return js.toString().getBytes("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 构建设备分享请求包数据
     */
    public static byte[] buildSharePackage(Object... params) {
        try {
            JSONStringer js = new JSONStringer();
            JSONObject req = new JSONObject();
            //req
            req.put("fphone_id", params[0]);
            req.put("token", params[1]);
            req.put("tphone_id", params[2]);
            req.put("product_id", params[3]);
            // The order is fphone_id, token, tphone_id, product_id, data, then subid last.
            req.put("subid", params[params.length - 1]);
            js.object();
            js.key("req");
            js.value(req);

            //Data
            js.key("data");
            js.value(params[4]);

            js.endObject();
            CloudLog.logWithTag("mqttRequestSharePackage", js.toString());
            return js.toString().getBytes("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 构建二进制数据包
     * 注意：
     * 用每个变量前1个byte存储该变量数据长度，最大长度255，data前用4个byte存储长度
     * 即：[ u8 + header + u8 + phone_id + u8 + token + u8 + payload + u32 + data ]
     */
    public static byte[] buildBinaryPackage(Object[] params) {
        try {
            // getBytes() uses the platform default charset here, unlike the UTF-8 JSON builders.
            byte[] header = ((String) params[0]).getBytes();
            byte[] phone_id = ((String) params[1]).getBytes();
            byte[] token = ((String) params[2]).getBytes();
            byte[] payload = new byte[0];
            if (params[3] != null) {
                try {
                    payload = ((String) params[3]).getBytes();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            byte[] data = (byte[]) params[4];
            // The buffer is sized exactly: header "ab", phone_id "1", token "t", no payload and 3
            // data bytes give 1+2+1+1+1+1+1+0+4+3 = 15 bytes, so array() returns just the packet.
            ByteBuffer buffer = ByteBuffer.allocate(1 + header.length + 1 +
                    phone_id.length + 1 + token.length + 1 + payload.length + 4 + data.length);
            // Each length prefix is one byte, so fields must stay within 255 bytes; a longer
            // field's length wraps when cast while all its bytes are still written.
            buffer.put((byte) header.length);
            buffer.put(header);
            buffer.put((byte) phone_id.length);
            buffer.put(phone_id);
            buffer.put((byte) token.length);
            buffer.put(token);
            // A null payload still writes a zero length byte, so the layout stays fixed.
            buffer.put((byte) payload.length);
            if (payload.length > 0) {
                buffer.put(payload);
            }
            // ByteBuffer defaults to big-endian, so the data length goes out most significant byte
            // first.
            buffer.putInt(data.length);
            buffer.put(data);
            buffer.flip();
            return buffer.array();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

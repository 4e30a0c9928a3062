/*
 * STAND-IN (see Cloud.java): the vendor cloud's MQTT side. An embedded moquette broker over TLS, and
 * the relay that reads what the app publishes on phone/p/<userId>/<productId>, hands robot traffic to
 * the robots and publishes their answers on phone/s/<userId>/<productId>.
 * Frames (both ways): big-endian [u16 opcode][i32 sequence][i32 errcode][u32 len][payload].
 */
package com.ixrivio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;
import io.netty.handler.ssl.SslContextBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;

public class Relay extends AbstractInterceptHandler {

    static final int PUSH_REV = 0xE001, OLD_CMD = 0xE003, OTA = 0xE004, GET_CONFIG = 0xE006, SET_CONFIG = 0xE007,
            PUSH = 0xE008, SHARE = 0xE009, DP_REPORT = 0xE00B, DP_CMD = 0xE00C, ONLINE = 0xE00D,
            PUSH_REGISTER = 0xE00E, BINARY_REV = 0xE00F, BINARY = 0xE010;
    /** Errcodes the SDK knows: 4 token invalid, 10 device offline, 13 not bound. */
    static final int ERR_TOKEN = 4, ERR_OFFLINE = 10, ERR_NOT_BOUND = 13;
    static final String USER = "YOUR_MQTT_USERNAME", PASSWORD = "YOUR_MQTT_PASSWORD";

    private final Api api;
    private final Server broker = new Server();

    Relay(Api api) {
        this.api = api;
    }

    void start(KeyManagerFactory kmf, File dataDir) throws Exception {
        Properties p = new Properties();
        p.setProperty("host", Cloud.HOST);
        p.setProperty("port", "disabled");
        p.setProperty("ssl_port", String.valueOf(Cloud.MQTT_PORT));
        p.setProperty("allow_anonymous", "false");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("data_path", dataDir.getPath());
        p.setProperty("netty.epoll", "false");
        broker.startServer(new MemoryConfig(p), Collections.singletonList(this), () -> {
            try {
                return SslContextBuilder.forServer(kmf).build();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, (clientId, user, pw) -> USER.equals(user) && pw != null
                && PASSWORD.equals(new String(pw, StandardCharsets.UTF_8)), null);
    }

    void stop() {
        broker.stopServer();
    }

    /** The stand-in's key and certificate (127.0.0.1), for the broker and the HTTPS API alike. */
    static KeyManagerFactory keys(File keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "standin".toCharArray());
        return kmf;
    }

    @Override
    public String getID() {
        return "standin-relay";
    }

    @Override
    public void onSessionLoopError(Throwable error) {
        Cloud.log("broker: " + error);
    }

    static byte[] frame(int opcode, int seq, int err, byte[] payload) {
        return ByteBuffer.allocate(14 + payload.length).putShort((short) opcode).putInt(seq).putInt(err)
                .putInt(payload.length).put(payload).array();
    }

    void publish(int userId, int productId, byte[] frame) {
        String topic = "phone/s/" + userId + "/" + productId;
        broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false)
                .qos(MqttQoS.AT_LEAST_ONCE).payload(Unpooled.wrappedBuffer(frame)).build(), "standin-cloud");
    }

    /** A reply as MessageBean: {"res":{iot_id,errno,errmsg,subid},"data":..,"iot_id","subid"}. */
    static byte[] bean(String iotId, int errno, String errmsg, String data) {
        JsonObject res = new JsonObject();
        res.addProperty("iot_id", iotId);
        res.addProperty("errno", errno);
        res.addProperty("errmsg", errmsg);
        res.addProperty("subid", "");
        JsonObject o = new JsonObject();
        o.add("res", res);
        o.addProperty("data", data);
        o.addProperty("iot_id", iotId);
        o.addProperty("subid", "");
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Binary push (0xE00F) payload: [u8 n][iot_id][u8 n][subid][u32 n][data]. */
    static byte[] binary(String iotId, byte[] data) {
        byte[] id = iotId.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(1 + id.length + 1 + 4 + data.length).put((byte) id.length).put(id)
                .put((byte) 0).putInt(data.length).put(data).array();
    }

    /** A robot's message for its owner, sent the way the app asked last (binary push or push). */
    void toOwner(Robot r, String json) {
        Integer owner = r.ownerId;
        if (owner == null) return;
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        byte[] f = r.textPush ? frame(PUSH_REV, 0, 0, bean(r.iotId, 0, "", json))
                : frame(BINARY_REV, 0, 0, binary(r.iotId, data));
        publish(owner, r.productId, f);
    }

    /** Presence 0xE00D: {"infos":[{"status":1|0,"dev_type":0,"iot_id",..}]} to the robot's owner. */
    void presence(Robot r) {
        if (r.ownerId == null) return;
        publish(r.ownerId, r.productId, frame(ONLINE, 0, 0, presenceBody(Collections.singletonList(r))));
    }

    static byte[] presenceBody(Iterable<Robot> robots) {
        JsonArray infos = new JsonArray();
        for (Robot r : robots) {
            JsonObject i = new JsonObject();
            i.addProperty("status", r.online ? 1 : 0);
            i.addProperty("dev_type", 0);
            i.addProperty("iot_id", r.iotId);
            i.addProperty("sub_iot_id", "");
            i.addProperty("subid", "");
            infos.add(i);
        }
        JsonObject o = new JsonObject();
        o.add("infos", infos);
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void onSubscribe(InterceptSubscribeMessage msg) {
        String[] t = msg.getTopicFilter().split("/");
        if (t.length != 4 || !t[0].equals("phone") || !t[1].equals("s")) return;
        // Once the app listens for a product, it learns which of its robots are on line.
        Cloud.timer.schedule(() -> {
            try {
                int uid = Integer.parseInt(t[2]), pid = Integer.parseInt(t[3]);
                java.util.List<Robot> mine = new java.util.ArrayList<>();
                synchronized (api) {
                    for (Robot r : api.robots.values()) {
                        if (r.ownerId != null && r.ownerId == uid && r.productId == pid) mine.add(r);
                    }
                }
                if (!mine.isEmpty()) publish(uid, pid, frame(ONLINE, 0, 0, presenceBody(mine)));
            } catch (RuntimeException e) {
                Cloud.log("subscribe: " + e);
            }
        }, 300, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onPublish(InterceptPublishMessage msg) {
        String[] t = msg.getTopicName().split("/");
        if (t.length != 4 || !t[0].equals("phone") || !t[1].equals("p")) return;
        ByteBuf buf = msg.getPayload();
        byte[] raw = new byte[buf.readableBytes()];
        buf.getBytes(buf.readerIndex(), raw);
        try {
            int uid = Integer.parseInt(t[2]), pid = Integer.parseInt(t[3]);
            ByteBuffer bb = ByteBuffer.wrap(raw);
            int opcode = bb.getShort() & 0xffff, seq = bb.getInt();
            bb.getInt();
            int len = bb.getInt();
            if (len < 0 || len > bb.remaining()) throw new IllegalArgumentException("bad frame length " + len);
            byte[] payload = new byte[len];
            bb.get(payload);
            synchronized (api) {
                handle(uid, pid, opcode, seq, payload);
            }
        } catch (RuntimeException e) {
            Cloud.log("mqtt: dropped a message on " + msg.getTopicName() + ": " + e);
        }
    }

    private void handle(int uid, int pid, int opcode, int seq, byte[] payload) {
        Api.User user = api.users.get(uid);
        if (opcode == PUSH_REGISTER) {
            JsonObject req = JsonParser.parseString(new String(payload, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("req");
            String token = req.get("token").getAsString();
            if (user == null || !user.token.equals(token)) {
                publish(uid, pid, frame(PUSH_REGISTER, seq, ERR_TOKEN, new byte[0]));
                return;
            }
            Cloud.log("mqtt: user " + uid + " registered app " + req.get("appid"));
            return;
        }
        String iotId, token, data = null;
        byte[] bin = null;
        if (opcode == BINARY) {
            // [u8 n][s0][u8 n][s1][u8 n][s2][u8 n][s3][u32 n][data]; the SDK passes userId, token,
            // iotId, subid, so the robot's id is found among the four strings.
            ByteBuffer bb = ByteBuffer.wrap(payload);
            String[] s = new String[4];
            for (int i = 0; i < 4; i++) {
                byte[] b = new byte[bb.get() & 0xff];
                bb.get(b);
                s[i] = new String(b, StandardCharsets.UTF_8);
            }
            bin = new byte[bb.getInt()];
            bb.get(bin);
            iotId = s[2];
            token = s[1];
            for (String x : s) {
                if (api.robots.containsKey(x)) iotId = x;
            }
            if (user != null) {
                for (String x : s) {
                    if (user.token.equals(x)) token = x;
                }
            }
        } else {
            JsonObject o = JsonParser.parseString(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject req = o.getAsJsonObject("req");
            token = req.has("token") ? req.get("token").getAsString() : "";
            iotId = req.has("iot_id") ? req.get("iot_id").getAsString() : "";
            JsonElement d = o.get("data");
            data = d == null || d.isJsonNull() ? null : d.isJsonPrimitive() ? d.getAsString() : d.toString();
            if (opcode == SHARE) return; // device sharing over MQTT: the SDK ignores the answer
        }
        int reply = opcode == PUSH ? PUSH_REV : opcode == BINARY ? BINARY_REV : opcode;
        if (user == null || !user.token.equals(token)) {
            publish(uid, pid, frame(reply, seq, ERR_TOKEN, bean(iotId, ERR_TOKEN, "token invalid", "")));
            return;
        }
        Robot r = api.robots.get(iotId);
        if (r == null || r.ownerId == null || r.ownerId != uid) {
            publish(uid, pid, frame(reply, seq, ERR_NOT_BOUND, bean(iotId, ERR_NOT_BOUND, "device not bound", "")));
            return;
        }
        if (!r.online) {
            publish(uid, pid, frame(reply, seq, ERR_OFFLINE, bean(iotId, ERR_OFFLINE, "device offline", "")));
            return;
        }
        switch (opcode) {
            case BINARY:
            case PUSH: {
                r.textPush = opcode == PUSH;
                String json = bin != null ? new String(bin, StandardCharsets.UTF_8) : data;
                for (String answer : r.request(json)) toOwner(r, answer);
                break;
            }
            case DP_CMD: {
                // {"req":{..},"data":[{"k","v","t"}]}: data points set on the robot
                JsonArray dps = JsonParser.parseString(data == null ? "[]" : data).getAsJsonArray();
                int errno = 0;
                for (JsonElement e : dps) {
                    JsonObject dp = e.getAsJsonObject();
                    if (!r.setPoint(dp.get("k").getAsString(), dp.has("v") ? dp.get("v").getAsString() : "")) errno = 1;
                }
                publish(uid, pid, frame(DP_CMD, seq, errno, bean(iotId, errno, errno == 0 ? "" : "unknown data point", "")));
                if (errno == 0) {
                    publish(uid, pid, frame(DP_REPORT, 0, 0, r.pointsReport().getBytes(StandardCharsets.UTF_8)));
                }
                break;
            }
            case OTA: {
                if (!r.startOta(this, seq)) publish(uid, pid, frame(OTA, seq, 1, bean(iotId, 1, "no update", "")));
                break;
            }
            case OLD_CMD:
            case SET_CONFIG: {
                // "name=value"
                String d = data == null ? "" : data;
                int i = d.indexOf('=');
                boolean ok = i > 0 && r.setPoint(d.substring(0, i), d.substring(i + 1));
                publish(uid, pid, frame(opcode, seq, ok ? 0 : 1, bean(iotId, ok ? 0 : 1, ok ? "" : "bad command", "")));
                break;
            }
            case GET_CONFIG:
                publish(uid, pid, frame(GET_CONFIG, seq, 0, bean(iotId, 0, "", r.pointsReport())));
                break;
            default:
                Cloud.log("mqtt: opcode " + Integer.toHexString(opcode) + " not served");
        }
    }
}

/*
 * STAND-IN, not the vendor's code. This program stands in for the vendor's IoT cloud (the /v2 HTTP
 * API, the MQTT dispatcher and the MQTT broker) and for the robot vacuum itself, so that the app and
 * its SDK can run against this machine. It binds 127.0.0.1 only and keeps everything in memory.
 *
 *   HTTPS API           https://127.0.0.1:18080/v2/... and /subset/... (Api.java, Extras.java; broker.p12)
 *   file upload         https://127.0.0.1:18080/Home/Upload/uploadApp, GET /Upload/... (Extras.java)
 *   test helpers        https://127.0.0.1:18080/debug/... (this file)
 *   app update check    http://127.0.0.1:17788/request_app_version and /download/vacuum.apk
 *   dispatcher          tcp  127.0.0.1:18990 -> "127.0.0.1:18883"
 *   MQTT broker         ssl  127.0.0.1:18883 (moquette, keystore broker.p12, password "standin")
 *   LAN discovery       udp  127.0.0.1:30001 (answers the SDK's DiscoverPacket while a robot is pairing)
 *   robots              Robot.java, reached through Relay.java over MQTT
 *
 * Started by stubs/cloud/run; it stops on SIGTERM.
 */
package com.ixrivio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Cloud {

    static final String HOST = "127.0.0.1";
    static final int API_PORT = Integer.getInteger("standin.apiPort", 18080);
    static final int UPDATE_PORT = Integer.getInteger("standin.updatePort", 17788);
    static final int DISPATCH_PORT = Integer.getInteger("standin.dispatchPort", 18990);
    static final int MQTT_PORT = Integer.getInteger("standin.mqttPort", 18883);
    static final int DISCOVERY_PORT = 30001;

    static final ScheduledExecutorService timer = Executors.newScheduledThreadPool(2);
    static Api api;
    static Relay relay;

    public static void main(String[] args) throws Exception {
        File dir = new File(System.getProperty("standin.dir", "stubs/cloud"));
        api = new Api();
        relay = new Relay(api);
        api.relay = relay;
        KeyManagerFactory keys = Relay.keys(new File(dir, "broker.p12"));
        relay.start(keys, new File(dir, "target"));

        HttpsServer http = HttpsServer.create(new InetSocketAddress(HOST, API_PORT), 0);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        http.setHttpsConfigurator(new HttpsConfigurator(tls));
        http.createContext("/v2/", api::handle);
        http.createContext("/subset/", api::handle);
        http.createContext("/debug/", Cloud::debug);
        http.createContext("/Home/Upload/", api.extras::upload);
        http.createContext("/Upload/", api.extras::upload);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();

        HttpServer update = HttpServer.create(new InetSocketAddress(HOST, UPDATE_PORT), 0);
        update.createContext("/", Cloud::appUpdate);
        update.setExecutor(Executors.newFixedThreadPool(2));
        update.start();

        startDispatcher();
        startDiscovery();
        timer.scheduleAtFixedRate(() -> {
            try {
                api.tick();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }, 1, 1, TimeUnit.SECONDS);

        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            log("stopping");
            http.stop(0);
            update.stop(0);
            relay.stop();
        }));
        log("ready: api " + API_PORT + ", update " + UPDATE_PORT + ", dispatcher " + DISPATCH_PORT
                + ", mqtt/tls " + MQTT_PORT + ", discovery udp " + DISCOVERY_PORT);
        for (Robot r : api.robots.values()) {
            log("robot " + r.iotId + " product " + r.productId + " token " + r.iotToken);
        }
        Thread.currentThread().join();
    }

    static void log(String s) {
        System.out.println("[standin] " + s);
        System.out.flush();
    }

    static String md5(byte[] b) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(b);
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    // ---------------------------------------------------------------- test helpers (loopback only)

    /**
     * GET /debug/code?to=PHONE_OR_EMAIL     last code sent there (plain text), 404 if none
     * GET /debug/pair[?iotId=ID|productId=N] puts a robot (default: the first unbound one not yet pairing, or a new one) in pairing
     *                                         mode for 120 s (ending any other robot's): it answers LAN discovery until bound
     * GET /debug/online?iotId=ID&on=0|1       takes a robot off line or back (presence 0xE00D)
     * GET /debug/fault?iotId=ID&errors=7,8    the robot reports these error codes (status 20); errors= ends them
     * GET /debug/version?iotId=ID&v=02.08.00  the robot's firmware (module) version
     * GET /debug/robots                       robots: iotId productId iotToken owner online
     * GET /debug/app?appId=A&appToken=T       registers an app, so its signs are checked strictly
     * GET /debug/reset                        forgets users, codes, bindings and robot state
     */
    static void debug(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        String out = null;
        synchronized (api) {
            Robot r = api.robots.get(q.getOrDefault("iotId", ""));
            switch (ex.getRequestURI().getPath()) {
                case "/debug/code":
                    out = api.lastCode(q.getOrDefault("to", ""));
                    break;
                case "/debug/pair":
                    r = api.pickRobot(q.get("iotId"), q.get("productId"));
                    if (r != null) {
                        for (Robot x : api.robots.values()) x.pairingUntil = 0; // one robot pairs at a time
                        r.pairingUntil = System.currentTimeMillis() + 120_000L;
                        out = r.iotId + " " + r.productId + " " + r.iotToken;
                        log("robot " + r.iotId + " is pairing");
                    }
                    break;
                case "/debug/online":
                    if (r != null) api.setOnline(r, !"0".equals(q.get("on")));
                    if (r != null) out = r.iotId + " online=" + r.online;
                    break;
                case "/debug/fault":
                    if (r != null) r.fault(relay, q.getOrDefault("errors", ""));
                    if (r != null) out = r.iotId + " errors=" + r.errors;
                    break;
                case "/debug/version":
                    if (r != null && q.get("v") != null) r.version = q.get("v");
                    if (r != null) out = r.iotId + " version=" + r.version;
                    break;
                case "/debug/robots":
                    StringBuilder sb = new StringBuilder();
                    for (Robot x : api.robots.values()) {
                        sb.append(x.iotId + " " + x.productId + " " + x.iotToken + " " + x.ownerId + " " + x.online + "\n");
                    }
                    out = sb.toString();
                    break;
                case "/debug/app":
                    if (!q.getOrDefault("appId", "").isEmpty() && !q.getOrDefault("appToken", "").isEmpty()) {
                        api.apps.put(q.get("appId"), q.get("appToken"));
                        out = "ok";
                    }
                    break;
                case "/debug/reset":
                    api.reset();
                    out = "ok";
                    break;
                default:
            }
        }
        byte[] b = (out == null ? "not found" : out).getBytes(StandardCharsets.UTF_8);
        reply(ex, out == null ? 404 : 200, "text/plain; charset=utf-8", b);
    }

    // ---------------------------------------------------------------- app update check (:17788)

    static final String APP_TYPE = "toppers_android";
    static final String APP_VERSION = System.getProperty("standin.appVersion", "1.0.1_2");
    static final String POLICY_VERSION = System.getProperty("standin.policyVersion", "1");
    static byte[] apk;

    static String apkUrl() {
        return "http://" + HOST + ":" + UPDATE_PORT + "/download/vacuum.apk";
    }

    /** A small zip in the APK layout; its bytes (and so its MD5) only change with the offered version. */
    static synchronized byte[] apk() throws IOException {
        if (apk == null) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(bo)) {
                ZipEntry e = new ZipEntry("META-INF/MANIFEST.MF");
                e.setTime(0);
                z.putNextEntry(e);
                z.write(("Manifest-Version: 1.0\nCreated-By: stand-in cloud\nVersion: " + APP_VERSION + "\n")
                        .getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
            apk = bo.toByteArray();
        }
        return apk;
    }

    static void appUpdate(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/download/vacuum.apk")) {
            reply(ex, 200, "application/vnd.android.package-archive", apk());
            return;
        }
        if (!path.equals("/request_app_version") || !"POST".equals(ex.getRequestMethod())) {
            reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, Object> req;
        try {
            req = Api.GSON.fromJson(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), Map.class);
        } catch (RuntimeException e) {
            req = null;
        }
        if (req == null || !"android".equals(req.get("app_sys_type")) || req.get("app_version") == null) {
            reply(ex, 400, "text/plain", "app_sys_type android and app_version needed".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // the asked version and the offered one both work with the robot's firmware versions
        String bots = Robot.VERSION + "," + Robot.NEW_VERSION;
        Object offer = Api.obj("app_type", APP_TYPE, "new_version", APP_VERSION, "new_version_size", String.valueOf(apk().length),
                "update_force", 0, "update_url", apkUrl(), "update_url_md5", md5(apk()),
                "update_info", Api.obj("cn", "修复问题，提升稳定性", "en", "Fixes and stability improvements", "de", "Fehlerbehebungen"),
                "app_list", List.of(Api.obj("app_version", req.get("app_version"), "bot_version", bots),
                        Api.obj("app_version", APP_VERSION, "bot_version", bots)));
        Object out = Api.obj("cmd", "request_app_version", "data", "", "provicy_policy_version", POLICY_VERSION,
                "version_contrl", List.of(offer));
        reply(ex, 200, "application/json; charset=utf-8", Api.GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- dispatcher (:18990)

    static void startDispatcher() throws IOException {
        ServerSocket ss = new ServerSocket(DISPATCH_PORT, 50, InetAddress.getByName(HOST));
        Thread t = new Thread(() -> {
            while (true) {
                try (Socket s = ss.accept()) {
                    s.setSoTimeout(3000);
                    byte[] buf = new byte[100];
                    int n = s.getInputStream().read(buf);
                    // The client sends its clock in ms as ASCII (accessRequestGenRandom = identity).
                    String asked = n > 0 ? new String(buf, 0, n, StandardCharsets.US_ASCII).trim() : "";
                    if (!asked.matches("\\d{1,19}")) {
                        log("dispatcher: bad request '" + asked + "'");
                        continue;
                    }
                    OutputStream os = s.getOutputStream();
                    os.write((HOST + ":" + MQTT_PORT).getBytes(StandardCharsets.US_ASCII));
                    os.flush();
                } catch (IOException e) {
                    log("dispatcher: " + e);
                }
            }
        }, "dispatcher");
        t.setDaemon(true);
        t.start();
    }

    // ---------------------------------------------------------------- LAN discovery (udp :30001)

    static void startDiscovery() throws IOException {
        DatagramSocket ds = new DatagramSocket(new InetSocketAddress(HOST, DISCOVERY_PORT));
        Thread t = new Thread(() -> {
            byte[] buf = new byte[2048];
            while (true) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    ds.receive(p);
                    byte[] data = java.util.Arrays.copyOf(p.getData(), p.getLength());
                    if (!p.getAddress().isLoopbackAddress() || data.length < 27) continue;
                    int header = ByteBuffer.wrap(data, 1, 4).getInt();
                    xor(data, 5, data.length, header % 17445 + 17445, 32463, false);
                    short cc = ByteBuffer.wrap(data, data.length - 2, 2).getShort();
                    if (cc != checksum(data, 0, data.length - 2)) {
                        log("discovery: checksum mismatch");
                        continue;
                    }
                    int cmd = ByteBuffer.wrap(data, 23, 2).getShort() & 0xffff;
                    if (cmd != 17) continue;
                    synchronized (api) {
                        for (Robot r : api.robots.values()) {
                            if (r.pairingUntil < System.currentTimeMillis()) continue;
                            byte[] answer = discoveryAnswer(r);
                            ds.send(new DatagramPacket(answer, answer.length, p.getAddress(), p.getPort()));
                            log("discovery: " + r.iotId + " answered " + p.getAddress().getHostAddress() + ":" + p.getPort());
                        }
                    }
                } catch (Exception e) {
                    log("discovery: " + e);
                }
            }
        }, "discovery");
        t.setDaemon(true);
        t.start();
    }

    /** [u8 1][i32 header][16 iotId][u16][u16][i32 productId][32][u8 status][6 mac][44 iotToken][u16 checksum] */
    static byte[] discoveryAnswer(Robot r) {
        ByteBuffer bb = ByteBuffer.allocate(114);
        int header = new java.util.Random().nextInt(100) + 1;
        bb.put((byte) 1).putInt(header);
        bb.put(fixed(r.iotId, 16)).putShort((short) 0).putShort((short) 0).putInt(r.productId);
        bb.put(new byte[32]).put((byte) 0);
        for (String h : r.mac.split(":")) bb.put((byte) Integer.parseInt(h, 16));
        bb.put(fixed(r.iotToken, 44));
        byte[] data = bb.array();
        ByteBuffer.wrap(data, 112, 2).putShort(checksum(data, 0, 112));
        xor(data, 5, data.length, header % 17445 + 17445, 32463, true);
        return data;
    }

    static byte[] fixed(String s, int n) {
        return java.util.Arrays.copyOf(s.getBytes(StandardCharsets.US_ASCII), n);
    }

    static short checksum(byte[] d, int from, int to) {
        int sum = 0;
        for (int i = from; i < to; i++) sum += d[i] & 0xff;
        return (short) (sum % 32760);
    }

    /**
     * The SDK's chained XOR from byte `from` on: the key follows the masked bytes, so the sender
     * (masking) takes the output and the receiver (unmasking) the input.
     */
    static void xor(byte[] buf, int from, int to, int k1, int k2, boolean masking) {
        int k0 = k1;
        k1 = (k2 >> 10) % 1024 + 371;
        k2 = k2 % 1024 + 829;
        for (int i = from; i < to; i++) {
            byte in = buf[i];
            buf[i] = (byte) (in ^ k0);
            k0 = ((masking ? buf[i] : in) + k0) * k1 + k2;
            k0 = (k0 % 4096) + 111;
        }
    }
}

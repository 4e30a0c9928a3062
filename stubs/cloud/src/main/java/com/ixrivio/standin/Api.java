/*
 * STAND-IN (see Cloud.java): the vendor cloud's HTTP API under /v2, as the app's SDK sends it.
 * Request: POST {"req":{"appId","tt","sign"},"data":{...}}; sign = lowercase hex MD5(appId + appToken + tt).
 * Answer: HTTP 200 {"res":{"errno","errmsg"},"data":...}; errno 100 is success.
 * Users, codes, tokens, devices and everything users create are kept in memory.
 */
package com.ixrivio.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Api {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final int OK = 100, BAD_PARAM = -101, BAD_SIGN = -102, WRONG_CODE = -200, PHONE_TAKEN = -201,
            EMAIL_TAKEN = -204, NO_PHONE = -210, WRONG_PASSWORD = -211, NO_EMAIL = -214, BAD_TOKEN = -220,
            NOT_MINE = -231, NO_DEVICE = -301, NOT_FOUND = -300;
    static final long CODE_LIFE = 10 * 60_000L;

    /** An error answer: HTTP 200 with this errno. */
    static class Fail extends RuntimeException {
        final int errno;
        final JsonElement data;

        Fail(int errno, String msg) {
            this(errno, msg, null);
        }

        Fail(int errno, String msg, JsonElement data) {
            super(msg, null, false, false);
            this.errno = errno;
            this.data = data;
        }
    }

    static class User {
        int id;
        String token, phone, zone, email, password, nickname = "", headImg = "", pushId = "";
        boolean closing;
        long created = System.currentTimeMillis();
    }

    static class Code {
        String code, type;
        long at;
    }

    Relay relay;
    final SecureRandom random = new SecureRandom();
    final Map<String, String> apps = new HashMap<>();
    final Map<Integer, User> users = new HashMap<>();
    final Map<String, User> byPhone = new HashMap<>(), byEmail = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, Robot> robots = new LinkedHashMap<>();
    final Map<Integer, String> products = new LinkedHashMap<>();
    final Extras extras = new Extras(this);
    int nextUserId = 10001;

    Api() {
        // products: -Dstandin.products=id:name,id:name (default: the app's first product group)
        for (String p : System.getProperty("standin.products",
                "1003031338:Robot vacuum,1007812638:Robot vacuum mop").split(",")) {
            String[] kv = p.split(":", 2);
            products.put(Integer.parseInt(kv[0].trim()), kv.length > 1 ? kv[1].trim() : "Robot");
        }
        // apps whose signs are checked strictly: -Dstandin.apps=appId:appToken,... (default: the id and
        // token the app configures in src/main/res/values/cloud.xml)
        for (String a : System.getProperty("standin.apps", "YOUR_APP_ID:YOUR_APP_TOKEN").split(",")) {
            String[] kv = a.split(":", 2);
            if (kv.length == 2 && !kv[0].isEmpty()) apps.put(kv[0].trim(), kv[1].trim());
        }
        makeRobots();
    }

    /** One robot per product: iotId "SR<productId>0001" (16 characters), a 44-character token from the id. */
    void makeRobots() {
        robots.clear();
        for (int pid : products.keySet()) addRobot(pid);
    }

    /** The product's next robot out of the box: iotId "SR<productId><nnnn>". */
    Robot addRobot(int pid) {
        int n = robots.size() + 1, k = 1;
        for (Robot r : robots.values()) if (r.productId == pid) k++;
        String iotId = String.format("SR%010d%04d", pid, k);
        String mac = String.format("02:00:00:00:%02x:%02x", n >> 8, n & 0xff);
        String token = Cloud.md5(iotId + ":standin");
        Robot r = new Robot(iotId, token + Cloud.md5(token).substring(0, 12), pid, mac);
        r.record(); // its data points' first samples, as of leaving the box
        robots.put(iotId, r);
        return r;
    }

    synchronized void reset() {
        users.clear();
        byPhone.clear();
        byEmail.clear();
        codes.clear();
        extras.clear();
        makeRobots();
    }

    synchronized void tick() {
        for (Robot r : robots.values()) r.tick(relay);
        extras.notices();
    }

    Robot pickRobot(String iotId, String productId) {
        for (Robot r : robots.values()) {
            if (iotId != null) {
                if (r.iotId.equals(iotId)) return r;
            } else if (r.ownerId == null && r.pairingUntil < System.currentTimeMillis()
                    && (productId == null || String.valueOf(r.productId).equals(productId))) {
                // one already pairing is left to whoever put it there
                return r;
            }
        }
        // every robot of the product is bound: a new one comes out of the box
        if (iotId != null) return null;
        return addRobot(productId != null ? Integer.parseInt(productId) : products.keySet().iterator().next());
    }

    void setOnline(Robot r, boolean on) {
        if (r.online == on) return;
        r.online = on;
        relay.presence(r);
        if (on) relay.toOwner(r, Robot.rp("11", "ALL_INFO", r.allInfo())); // back on line, it reports its state
    }

    String lastCode(String to) {
        Code c = codes.get(to.trim().toLowerCase());
        return c == null ? null : c.code;
    }

    // ---------------------------------------------------------------- request handling

    void handle(HttpExchange ex) throws IOException {
        // under /v2, except the sub-device calls, which the SDK sends to the base URL (/subset/...)
        String path = ex.getRequestURI().getPath();
        path = (path.startsWith("/v2/") ? path.substring(3) : path).trim();
        JsonObject answer = new JsonObject();
        JsonObject res = new JsonObject();
        JsonElement data = null;
        int errno = OK;
        String errmsg = "success";
        try {
            if (!"POST".equals(ex.getRequestMethod())) throw new Fail(BAD_PARAM, "POST only");
            String body = new String(Cloud.readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            JsonObject in;
            try {
                in = JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(BAD_PARAM, "body is not JSON");
            }
            checkSign(in.getAsJsonObject("req"));
            JsonObject d = in.has("data") && in.get("data").isJsonObject() ? in.getAsJsonObject("data") : new JsonObject();
            // some calls send their fields beside the sign, under "req"
            for (Map.Entry<String, JsonElement> e : in.getAsJsonObject("req").entrySet()) {
                if (!d.has(e.getKey()) && !e.getKey().matches("appId|tt|sign")) d.add(e.getKey(), e.getValue());
            }
            synchronized (this) {
                data = call(path, d);
            }
        } catch (Fail f) {
            errno = f.errno;
            errmsg = f.getMessage();
            data = f.data;
        } catch (RuntimeException e) {
            e.printStackTrace();
            errno = BAD_PARAM;
            errmsg = "bad parameter: " + e;
        }
        Cloud.log("POST " + ex.getRequestURI().getPath().trim() + " -> " + errno + (errno == OK ? "" : " " + errmsg));
        res.addProperty("errno", errno);
        res.addProperty("errmsg", errmsg);
        answer.add("res", res);
        if (data != null) answer.add("data", data);
        Cloud.reply(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * sign must be MD5(appId + appToken + tt). For an app registered here (-Dstandin.apps or
     * /debug/app) a wrong sign is refused; for any other appId the sign is logged and accepted.
     */
    void checkSign(JsonObject req) {
        if (req == null) throw new Fail(BAD_SIGN, "req missing");
        String appId = str(req, "appId"), tt = str(req, "tt"), sign = str(req, "sign");
        if (appId.isEmpty() || !tt.matches("\\d+") || !sign.matches("[0-9a-f]{32}")) {
            throw new Fail(BAD_SIGN, "appId, tt and sign needed");
        }
        String token = apps.get(appId);
        if (token == null) {
            Cloud.log("sign of unregistered app " + appId + " accepted: " + sign);
        } else if (!Cloud.md5(appId + token + tt).equals(sign)) {
            throw new Fail(BAD_SIGN, "sign invalid");
        }
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String need(JsonObject o, String k) {
        String v = str(o, k).trim();
        if (v.isEmpty()) throw new Fail(BAD_PARAM, k + " missing");
        return v;
    }

    User user(JsonObject d) {
        User u;
        try {
            u = users.get(Integer.parseInt(str(d, "userId")));
        } catch (NumberFormatException e) {
            u = null;
        }
        if (u == null || !u.token.equals(str(d, "userToken"))) throw new Fail(BAD_TOKEN, "token invalid");
        return u;
    }

    String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    JsonObject session(User u) {
        return obj("userId", u.id, "userToken", u.token);
    }

    void sendCode(String to, String type, String how) {
        Code c = new Code();
        c.code = String.format("%06d", random.nextInt(1_000_000));
        c.type = type;
        c.at = System.currentTimeMillis();
        codes.put(to.toLowerCase(), c);
        Cloud.log(how + " code for " + to + " (type " + type + "): " + c.code);
    }

    void useCode(String to, String type, String code) {
        Code c = codes.get(to.toLowerCase());
        if (c == null || !c.type.equals(type) || !c.code.equals(code.trim())
                || System.currentTimeMillis() - c.at > CODE_LIFE) {
            throw new Fail(WRONG_CODE, "verification code wrong");
        }
        codes.remove(to.toLowerCase());
    }

    static String phoneKey(JsonObject d) {
        String zone = str(d, "zone").trim();
        return (zone.isEmpty() ? "0086" : zone) + "-" + need(d, "phone");
    }

    JsonObject device(Robot r) {
        JsonObject o = obj("iotId", r.iotId, "iotToken", r.iotToken, "displayName", r.displayName,
                "productId", r.productId, "productName", products.get(r.productId), "online", r.online,
                "deviceMac", r.mac, "deviceIp", Cloud.HOST, "flag", 0, "gid", r.gid, "moduleVersion", r.version,
                "bindUser", r.ownerId == null ? "" : String.valueOf(r.ownerId), "dataMap", r.latest(),
                "imgUrl", r.imgUrl, "thirdId", r.thirdId, "activeTime", r.activeTime);
        o.add("groupName", GSON.toJsonTree(extras.groupName(r)));
        List<JsonObject> subs = new ArrayList<>();
        for (JsonObject sub : r.subsets.values()) subs.add(subDevice(r, sub));
        o.add("subDeviceList", GSON.toJsonTree(subs));
        return o;
    }

    JsonObject subDevice(Robot r, JsonObject sub) {
        return obj("iotId", r.iotId, "subIotId", str(sub, "subsetId"), "subsetId", str(sub, "subsetId"),
                "subsetName", str(sub, "subsetName"), "subsetType", str(sub, "subsetType"), "productId", r.productId,
                "online", r.online);
    }

    Robot ownRobot(User u, JsonObject d) {
        Robot r = robots.get(need(d, "iotId"));
        if (r == null || r.ownerId == null || r.ownerId != u.id) throw new Fail(NOT_FOUND, "device not found");
        return r;
    }

    /** Accounts are found by zone + phone number, or by e-mail address. */
    Map<String, User> accounts(boolean email) {
        return email ? byEmail : byPhone;
    }

    static String accountKey(JsonObject d, boolean email) {
        return email ? need(d, "email").toLowerCase() : phoneKey(d);
    }

    static String codeTo(JsonObject d, boolean email) {
        return email ? need(d, "email").toLowerCase() : need(d, "phone");
    }

    User existing(JsonObject d, boolean email) {
        User u = accounts(email).get(accountKey(d, email));
        if (u == null) throw new Fail(email ? NO_EMAIL : NO_PHONE, (email ? "email" : "phone") + " not registered");
        return u;
    }

    void free(JsonObject d, boolean email) {
        if (accounts(email).containsKey(accountKey(d, email))) {
            throw new Fail(email ? EMAIL_TAKEN : PHONE_TAKEN, (email ? "email" : "phone") + " already registered");
        }
    }

    JsonElement call(String path, JsonObject d) {
        boolean email = path.contains("email");
        switch (path) {
            case "/personuser/smscode":
            case "/personuser/emailcode": {
                // type 1 register and 3 change number/address want a free account; 2 reset and 4 deletion an existing one
                String type = need(d, "type");
                if (type.equals("1") || type.equals("3")) free(d, email);
                else existing(d, email);
                sendCode(codeTo(d, email), type, email ? "e-mail" : "SMS");
                return null;
            }
            case "/personuser/register":
            case "/personuser/email/register": {
                free(d, email);
                String password = need(d, "password");
                useCode(codeTo(d, email), "1", need(d, "smscode"));
                User u = newUser(password);
                if (email) u.email = codeTo(d, true);
                else u.phone = need(d, "phone");
                u.zone = str(d, "zone");
                accounts(email).put(accountKey(d, email), u);
                return session(u);
            }
            case "/personuser/login":
            case "/personuser/email/login": {
                User u = existing(d, email);
                if (!u.password.equals(need(d, "password"))) throw new Fail(WRONG_PASSWORD, "password wrong");
                return session(u);
            }
            case "/personuser/resetpw":
            case "/personuser/email/resetpw": {
                User u = existing(d, email);
                String password = need(d, "password");
                useCode(codeTo(d, email), "2", need(d, "smscode"));
                u.password = password;
                return null;
            }
            case "/personuser/modifypw": {
                User u = user(d);
                if (!u.password.equals(need(d, "cpassword"))) throw new Fail(WRONG_PASSWORD, "password wrong");
                u.password = need(d, "npassword");
                return session(u);
            }
            case "/personuser/productlist": {
                user(d);
                List<JsonObject> list = new ArrayList<>();
                for (Map.Entry<Integer, String> p : products.entrySet()) list.add(product(p.getKey(), p.getValue()));
                return obj("productList", list);
            }
            case "/device/v1/listinfo": {
                User u = user(d);
                List<JsonObject> list = new ArrayList<>();
                for (Robot r : robots.values()) {
                    if (r.ownerId != null && r.ownerId == u.id) list.add(device(r));
                }
                list.addAll(extras.sharedDevices(u));
                if (list.isEmpty()) throw new Fail(NO_DEVICE, "no device");
                return obj("listinfo", list);
            }
            case "/device/singleinfo/subset": { // the sub-device, as the robot's subDeviceList gives it
                Robot r = ownRobot(user(d), d);
                JsonObject sub = r.subsets.get(need(d, "subsetId"));
                if (sub == null) throw new Fail(NOT_FOUND, "sub-device not found");
                return subDevice(r, sub);
            }
            case "/device/get/info": {
                User u = user(d);
                return device(ownRobot(u, d));
            }
            case "/personuser/devicebind": {
                User u = user(d);
                Robot r = robots.get(need(d, "iotId"));
                if (r == null || !r.iotToken.equals(need(d, "iotToken"))) throw new Fail(NOT_FOUND, "device not found");
                return bind(u, r);
            }
            case "/personuser/mac/bind": {
                User u = user(d);
                String mac = need(d, "mac");
                for (Robot r : robots.values()) {
                    if (r.mac.equalsIgnoreCase(mac) || r.mac.replace(":", "").equalsIgnoreCase(mac)) return bind(u, r);
                }
                throw new Fail(NOT_FOUND, "device not found");
            }
            case "/personuser/unbinddevice": {
                User u = user(d);
                Robot r = ownRobot(u, d);
                extras.forgetDevice(r.iotId);
                // unbound, the robot is reset to how it left the box
                Robot fresh = new Robot(r.iotId, r.iotToken, r.productId, r.mac);
                fresh.record();
                robots.put(r.iotId, fresh);
                return null;
            }
            case "/device/modifyinfo": {
                User u = user(d);
                Robot r = ownRobot(u, d);
                r.displayName = need(d, "displayName");
                return null;
            }
            case "/device/ota": {
                User u = user(d);
                Robot r = ownRobot(u, d);
                if (Robot.NEW_VERSION.equals(r.version)) return obj("ota", "", "otaDesc", "");
                return obj("ota", Robot.NEW_VERSION, "otaDesc",
                        GSON.toJson(obj("cn", "提升清扫效率", "en", "Better cleaning paths", "de", "Bessere Reinigungswege")));
            }
            case "/device/otastatus/query": {
                User u = user(d);
                Robot r = ownRobot(u, d);
                if (!r.version.equals(need(d, "version"))) throw new Fail(NOT_FOUND, "not upgraded yet");
                return null;
            }
            case "/error/app/upload":
                Cloud.log("app error report: " + d);
                return null;
            case "/personuser/verify/identity":
                return null; // the sign was checked above
            default:
                return extras.call(path, d);
        }
    }

    User newUser(String password) {
        User u = new User();
        u.id = nextUserId++;
        u.token = token();
        u.password = password;
        users.put(u.id, u);
        return u;
    }

    static JsonObject product(int id, String name) {
        return obj("productId", id, "productName", name, "productKey", Cloud.md5("product" + id).substring(0, 16),
                "productCategory", "robot_vacuum", "productSmallIcon", "", "productIcon", "");
    }

    JsonObject bind(User u, Robot r) {
        if (r.ownerId != null && r.ownerId != u.id) {
            throw new Fail(NOT_MINE, "device bound by another user",
                    obj("singleinfo", device(r), "displayName", r.displayName, "bindUser", String.valueOf(r.ownerId)));
        }
        if (r.ownerId == null) r.activeTime = System.currentTimeMillis();
        r.ownerId = u.id;
        r.pairingUntil = 0;
        return obj("singleinfo", device(r), "displayName", r.displayName, "bindUser", String.valueOf(u.id));
    }
}

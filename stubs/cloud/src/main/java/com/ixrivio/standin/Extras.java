/*
 * STAND-IN (see Cloud.java): the rest of the vendor cloud's paths that the SDK's request classes name
 * (profile, families, rooms, groups, sharing, timers, rules, notices, data, feedback, sub-devices,
 * third-party sign-in) and the file upload. What a user creates is kept per user and listed, changed or
 * deleted by the matching calls; unknown ids answer NOT_FOUND. Third-party sign-in services are not
 * rebuilt: their code or openId is taken as the identity.
 */
package com.ixrivio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.ixrivio.standin.Api.need;
import static com.ixrivio.standin.Api.obj;
import static com.ixrivio.standin.Api.str;

public class Extras {

    interface H extends BiFunction<Api.User, JsonObject, JsonElement> {
    }

    /**
     * A device or family shared by user fid with user tid, in ShareStatusInfo's numbers: fstatus 1 shared,
     * 2 withdrawn by the sharer; tstatus 1 offered (not yet handled), 3 accepted.
     */
    static class Share {
        int id, fid, tid, fstatus = 1, tstatus = 1;
        String kind, ref; // "device" + iotId, or "family" + fId
        long time = System.currentTimeMillis();
        final Set<Integer> hiddenFor = new HashSet<>();
    }

    final Api api;
    /** userId -> kind -> id -> item (items use the field names of the SDK's beans) */
    final Map<Integer, Map<String, LinkedHashMap<Integer, JsonObject>>> store = new HashMap<>();
    final List<Share> shares = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Integer> thirdUsers = new HashMap<>();
    final Map<String, H> routes = new HashMap<>();
    int nextId = 1;

    Extras(Api api) {
        this.api = api;
        routes();
    }

    void clear() {
        store.clear();
        shares.clear();
        files.clear();
        thirdUsers.clear();
    }

    // ---------------------------------------------------------------- generic per-user items

    LinkedHashMap<Integer, JsonObject> items(int user, String kind) {
        return store.computeIfAbsent(user, k -> new HashMap<>()).computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    /** Copies the request fields (not the session) into item, renaming "from=to" pairs. */
    static JsonObject merge(JsonObject item, JsonObject d, String... renames) {
        for (Map.Entry<String, JsonElement> e : d.entrySet()) {
            String k = e.getKey();
            if (k.equals("userId") || k.equals("userToken")) continue;
            for (String r : renames) if (r.startsWith(k + "=")) k = r.substring(r.indexOf('=') + 1);
            item.add(k, e.getValue());
        }
        return item;
    }

    JsonObject create(Api.User u, String kind, String idField, JsonObject d, String... renames) {
        JsonObject item = merge(new JsonObject(), d, renames);
        item.addProperty(idField, nextId);
        items(u.id, kind).put(nextId++, item);
        return item;
    }

    JsonObject find(Api.User u, String kind, int id) {
        JsonObject o = items(u.id, kind).get(id);
        if (o == null) throw new Api.Fail(Api.NOT_FOUND, kind + " " + id + " not found");
        return o;
    }

    static int id(JsonObject d, String k) {
        try {
            return Integer.parseInt(need(d, k));
        } catch (NumberFormatException e) {
            throw new Api.Fail(Api.BAD_PARAM, k + " is not a number");
        }
    }

    static int count(JsonObject d) {
        return d.has("count") && !d.get("count").isJsonNull() ? d.get("count").getAsInt() : 20;
    }

    /** Ids given as a number, a list or "1,2,3". */
    static List<Integer> ids(JsonObject d, String k) {
        List<Integer> out = new ArrayList<>();
        for (String s : strings(d, k)) out.add(Integer.parseInt(s));
        if (out.isEmpty()) throw new Api.Fail(Api.BAD_PARAM, k + " missing");
        return out;
    }

    static List<String> strings(JsonObject d, String k) {
        List<String> out = new ArrayList<>();
        JsonElement e = d.get(k);
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        else for (String s : e.getAsString().split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    JsonElement delete(Api.User u, String kind, List<Integer> ids) {
        for (int i : ids) find(u, kind, i);
        for (int i : ids) items(u.id, kind).remove(i);
        return null;
    }

    /** The items of a kind, those whose field equals value when value is not empty. */
    JsonArray list(Api.User u, String kind, String field, String value) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items(u.id, kind).values()) {
            if (field == null || value.isEmpty() || value.equals(str(o, field))) a.add(o);
        }
        return a;
    }

    /** Items given as one object or a list of objects (or their JSON text). */
    static List<JsonObject> objects(JsonObject d, String k) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = d.get(k);
        if (e != null && e.isJsonPrimitive()) e = JsonParser.parseString(e.getAsString());
        if (e == null || e.isJsonNull()) throw new Api.Fail(Api.BAD_PARAM, k + " missing");
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsJsonObject());
        else out.add(e.getAsJsonObject());
        return out;
    }

    /** A robot the user owns or that is shared with the user. */
    Robot device(Api.User u, JsonObject d, String k) {
        Robot r = api.robots.get(need(d, k));
        if (r == null || r.ownerId == null || (r.ownerId != u.id && !sharedWith(r, u))) {
            throw new Api.Fail(Api.NOT_FOUND, "device not found");
        }
        return r;
    }

    void on(String path, H h) {
        routes.put(path, h);
    }

    /** A call that answers no data. */
    void ok(String path, BiConsumer<Api.User, JsonObject> c) {
        routes.put(path, (u, d) -> {
            c.accept(u, d);
            return null;
        });
    }

    static void check(boolean ok, int errno, String msg) {
        if (!ok) throw new Api.Fail(errno, msg);
    }

    // ---------------------------------------------------------------- what Api asks of the extras

    String groupName(Robot r) {
        JsonObject g = r.ownerId == null ? null : items(r.ownerId, "group").get(r.gid);
        return g == null ? "" : str(g, "name");
    }

    boolean sharedWith(Robot r, Api.User u) {
        for (Share s : shares) {
            if (s.kind.equals("device") && s.ref.equals(r.iotId) && s.tid == u.id && s.tstatus == 3 && s.fstatus == 1) return true;
        }
        return false;
    }

    /** Devices others share with u (accepted), flagged 1 with the sharer as fUserId. */
    List<JsonObject> sharedDevices(Api.User u) {
        List<JsonObject> out = new ArrayList<>();
        for (Robot r : api.robots.values()) {
            if (r.ownerId == null || r.ownerId == u.id || !sharedWith(r, u)) continue;
            JsonObject o = api.device(r);
            o.addProperty("flag", 1);
            o.addProperty("fUserId", r.ownerId);
            o.addProperty("shared", "1");
            out.add(o);
        }
        return out;
    }

    void forgetDevice(String iotId) {
        shares.removeIf(s -> iotId.equals(s.ref));
        for (Map<String, LinkedHashMap<Integer, JsonObject>> kinds : store.values()) {
            for (LinkedHashMap<Integer, JsonObject> m : kinds.values()) {
                m.values().removeIf(o -> iotId.equals(str(o, "iotId")) || iotId.equals(str(o, "sIotId")));
            }
        }
    }

    JsonElement call(String path, JsonObject d) {
        H h = routes.get(path);
        if (h == null) throw new Api.Fail(Api.NOT_FOUND, "unknown path " + path);
        boolean open = path.startsWith("/third/") || path.equals("/personuser/emailactivate");
        return h.apply(open ? null : api.user(d), d);
    }

    // ---------------------------------------------------------------- the routes

    void routes() {
        // ---- user profile and account
        on("/personuser/info", (u, d) -> obj("info", userInfo(u)));
        ok("/personuser/modifynickname", (u, d) -> u.nickname = need(d, "name"));
        ok("/personuser/modifyheadimg", (u, d) -> u.headImg = need(d, "headimgurl"));
        ok("/personuser/modifyemail", (u, d) -> {
            String email = need(d, "email").toLowerCase();
            api.free(d, true);
            api.useCode(email, "3", need(d, "smscode"));
            if (u.email != null) api.byEmail.remove(u.email);
            u.email = email;
            api.byEmail.put(email, u);
        });
        ok("/personuser/modifyphone", (u, d) -> {
            String key = Api.phoneKey(d);
            api.free(d, false);
            api.useCode(need(d, "phone"), "3", need(d, "smscode"));
            api.byPhone.values().remove(u);
            u.phone = need(d, "phone");
            u.zone = str(d, "zone");
            api.byPhone.put(key, u);
        });
        ok("/personuser/emailactivate", (u, d) ->
                check(api.byEmail.containsKey(need(d, "email").toLowerCase()), Api.NO_EMAIL, "email not registered"));
        ok("/device/verify/delpwd", (u, d) -> check(u.password.equals(need(d, "delpwd")), Api.WRONG_PASSWORD, "password wrong"));
        // account deletion: asked with a code sent with type 4, then pending until cancelled
        on("/personuser/check/logout", (u, d) -> obj("status", u.closing ? 1 : 0));
        ok("/personuser/logout", (u, d) -> {
            api.useCode(u.phone != null ? u.phone : u.email, "4", need(d, "smsCode"));
            u.closing = true;
        });
        ok("/personuser/cancel/logout", (u, d) -> {
            check(u.closing, Api.NOT_FOUND, "no deletion pending");
            u.closing = false;
        });
        on("/personuser/get/product/info", (u, d) -> {
            int pid = id(d, "productId");
            check(api.products.containsKey(pid), Api.NOT_FOUND, "product not found");
            return obj("product", Api.product(pid, api.products.get(pid)));
        });
        on("/app/update", (u, d) -> obj("update", Cloud.APP_VERSION.compareTo(str(d, "version")) > 0
                ? obj("content", "Fixes and stability improvements", "url", Cloud.apkUrl(), "version", Cloud.APP_VERSION)
                : obj("content", "", "url", "", "version", str(d, "version"))));
        ok("/notice/bind/jg", (u, d) -> u.pushId = need(d, "registrationId"));

        // ---- device extras
        on("/device/singleinfo", (u, d) -> {
            JsonObject o = api.device(device(u, d, "iotId"));
            o.addProperty("dataPointNum", o.getAsJsonObject("dataMap").size());
            return obj("singleinfo", o);
        });
        ok("/device/modify/image", (u, d) -> device(u, d, "iotId").imgUrl = need(d, "imgUrl"));
        ok("/device/bindthirdid", (u, d) -> device(u, d, "iotId").thirdId = need(d, "thirdId"));

        // ---- groups {id, name}; robots carry gid
        on("/group/create", (u, d) -> obj("groupId", create(u, "group", "id", d, "groupName=name").get("id")));
        ok("/group/modify", (u, d) -> merge(find(u, "group", id(d, "groupId")), d, "groupName=name", "groupId=id"));
        ok("/group/delete", (u, d) -> {
            int gid = id(d, "groupId");
            delete(u, "group", List.of(gid));
            for (Robot r : api.robots.values()) if (r.gid == gid) r.gid = 0;
        });
        on("/group/getgroup", (u, d) -> obj("groupInfo", list(u, "group", null, "")));
        ok("/group/adddevice", (u, d) -> {
            for (JsonObject g : objects(d, "deviceGroup")) {
                Robot r = device(u, g, "iotId");
                int gid = g.has("gid") ? g.get("gid").getAsInt() : 0;
                if (gid != 0) find(u, "group", gid);
                r.gid = gid;
            }
        });

        // ---- families {fId, familyName, familyImage, flag, fUserId} and rooms {id, name, fId, roomImage}
        on("/family/create", (u, d) -> obj("fId", create(u, "family", "fId", d).get("fId"), "url", str(d, "familyImage")));
        ok("/family/modify", (u, d) -> merge(find(u, "family", id(d, "fId")), d));
        ok("/family/delete", (u, d) -> {
            String fid = need(d, "fId");
            delete(u, "family", List.of(id(d, "fId")));
            items(u.id, "room").values().removeIf(r -> str(r, "fId").equals(fid));
            shares.removeIf(s -> s.kind.equals("family") && s.ref.equals(fid));
        });
        on("/family/selectlist", (u, d) -> {
            JsonArray a = list(u, "family", null, "");
            for (Share s : shares) {
                JsonObject f = items(s.fid, "family").get(Integer.parseInt(s.ref.matches("\\d+") ? s.ref : "0"));
                if (s.kind.equals("family") && s.tid == u.id && s.tstatus == 3 && s.fstatus == 1 && f != null) {
                    a.add(merge(f.deepCopy(), obj("flag", 1, "fUserId", s.fid)));
                }
            }
            return obj("list", a);
        });
        ok("/family/modifyroom", (u, d) -> {
            find(u, "family", id(d, "fId"));
            find(u, "room", id(d, "rId")).addProperty("fId", id(d, "fId"));
        });
        H roomCreate = (u, d) -> {
            if (d.has("fId")) find(u, "family", id(d, "fId"));
            return obj("rId", create(u, "room", "id", d, "roomName=name").get("id"));
        };
        H roomList = (u, d) -> obj("roominfo", list(u, "room", "fId", str(d, "fId")));
        BiConsumer<Api.User, JsonObject> roomDevice = (u, d) -> {
            Robot r = device(u, d, "iotId");
            int rid = id(d, "rId");
            if (rid != 0) find(u, "room", rid);
            r.rooms.put(u.id, rid);
        };
        for (String v : new String[]{"/room", "/room/v1"}) {
            on(v + "/create", roomCreate);
            ok(v + "/delete", (u, d) -> delete(u, "room", ids(d, "rId")));
            on(v + "/getroom", roomList);
        }
        ok("/room/v1/modify", (u, d) -> merge(find(u, "room", id(d, "rId")), d, "roomName=name", "rId=id"));
        ok("/room/v1/modifydevice", roomDevice);
        ok("/room/adddevice", roomDevice);
        on("/room/v1/devicelist", (u, d) -> {
            JsonObject room = find(u, "room", id(d, "rId"));
            List<JsonObject> l = new ArrayList<>();
            for (Robot r : api.robots.values()) {
                if (r.rooms.getOrDefault(u.id, 0) == id(d, "rId")) {
                    l.add(merge(api.device(r), obj("rId", room.get("id"), "roomName", str(room, "name"))));
                }
            }
            return obj("list", l);
        });

        // ---- timers and delays {id, iotId, zone, time, circle, dpKey, dpValue, [timeInterval], status}
        ok("/device/set/timing", (u, d) -> {
            device(u, d, "iotId");
            if (d.has("timingRuleId")) merge(find(u, "timing", id(d, "timingRuleId")), d, "timingRuleId=id");
            else create(u, "timing", "id", d).addProperty("status", 1);
        });
        on("/device/get/timing", (u, d) -> obj("timingList", list(u, "timing", "iotId", need(d, "iotId"))));
        ok("/device/modify/timing", (u, d) -> { // status 1 open, 0 close, 2 delete
            if (id(d, "status") == 2) delete(u, "timing", List.of(id(d, "timingRuleId")));
            else find(u, "timing", id(d, "timingRuleId")).addProperty("status", id(d, "status"));
        });

        // ---- feedback
        on("/feedback/get/fbtype", (u, d) -> {
            JsonArray a = new JsonArray();
            String[] names = {"Device", "App", "Other"};
            for (int i = 0; i < names.length; i++) a.add(obj("fbTypeId", i + 1, "fbTypeName", names[i]));
            return obj("feedbackType", a);
        });
        ok("/feedback/save", (u, d) -> create(u, "feedback", "id", d).addProperty("fbContent", need(d, "fbContent").trim()));
        on("/feedback/get/common", (u, d) -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : list(u, "feedback", "productId", str(d, "productId"))) {
                JsonObject f = e.getAsJsonObject();
                a.add(obj("fbTitle", "#" + str(f, "id") + " type " + str(f, "fbType"), "fbContent", str(f, "fbContent"),
                        "fbPic", str(f, "fbPic"), "layoutTitle", str(f, "fbContactInfo")));
            }
            return obj("commFeedback", a);
        });

        // ---- notice rules and messages
        ok("/notice/save/rule", (u, d) -> {
            device(u, d, "iotId");
            for (JsonObject rule : objects(d, "noticeRule")) {
                rule.addProperty("iotId", need(d, "iotId"));
                if (d.has("productId")) rule.add("productId", d.get("productId"));
                if (rule.has("id") && rule.get("id").getAsLong() != 0) merge(find(u, "notice", rule.get("id").getAsInt()), rule);
                else create(u, "notice", "id", rule).addProperty("createTime", System.currentTimeMillis());
            }
        });
        on("/notice/get/rules", (u, d) -> obj("noticeRule", list(u, "notice", "iotId", str(d, "iotId"))));
        on("/notice/v1/del/rule", (u, d) -> delete(u, "notice", ids(d, "ruleIds")));
        on("/notice/message/center", (u, d) -> obj("noticeCenter", list(u, "message", null, "")));
        // (the messages are recorded by notices(), as the robots report their data)

        // ---- device rules: triggers and linkages
        ok("/device/striggerrule", (u, d) -> { // kept as listed: {id, iotId, condition "<key><symbol><value>", action, actionType, account}
            device(u, d, "siotid");
            JsonObject c = objects(d, "condition").get(0), a = objects(d, "action").get(0);
            create(u, "trigger", "id", obj("iotId", need(d, "siotid"), "condition", need(c, "key") + need(c, "symbol") + need(c, "value"),
                    "action", str(a, "acctionMessage"), "actionType", a.get("actionType"), "account", str(a, "actionAccount")));
        });
        on("/device/gtriggerlist", (u, d) -> obj("list", list(u, "trigger", "iotId", need(d, "iotId"))));
        on("/device/deltrigger", (u, d) -> delete(u, "trigger", ids(d, "triggerId")));
        on("/device/gtriggerdp", (u, d) -> obj("condition", dataPoints(device(u, d, "iotId"), false),
                "action", dataPoints(device(u, d, "iotId"), true)));
        ok("/m2m/slinkagerule", (u, d) -> { // kept as listed: {id, sIotId, dIotId, condition and action "<key><symbol><value>"}
            device(u, d, "siotid");
            device(u, d, "diotid");
            JsonObject c = objects(d, "condition").get(0), a = objects(d, "action").get(0);
            create(u, "linkage", "id", obj("sIotId", need(d, "siotid"), "dIotId", need(d, "diotid"),
                    "condition", need(c, "key") + need(c, "symbol") + need(c, "value"),
                    "action", need(a, "key") + need(a, "symbol") + need(a, "value")));
        });
        on("/m2m/linkagelist", (u, d) -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : list(u, "linkage", "sIotId", str(d, "sIotId"))) {
                if (str(d, "dIotId").isEmpty() || str(e.getAsJsonObject(), "dIotId").equals(str(d, "dIotId"))) a.add(e);
            }
            return obj("list", a);
        });
        on("/m2m/dellinkage", (u, d) -> delete(u, "linkage", ids(d, "triggerId")));
        on("/m2m/glinkagedp", (u, d) -> obj("condition", dataPoints(device(u, d, "sIotId"), false),
                "action", dataPoints(device(u, d, "dIotId"), false)));

        // ---- rules. Old multi rules {id,status,valid,name,condition,action,condoper} with their conditions
        // and actions as lists; new (M2M) rules {ruleId,status,valid,ruleName,condoper,ruleType,conditionList,
        // actionList,delayActionList}. Both families share some paths; a "ruleId" marks the new form.
        for (String what : new String[]{"rule", "condition", "action"}) {
            String kind = "old" + what, base = "/m2m/v1/%s/multi/rule" + (what.equals("rule") ? "" : "/" + what);
            on(String.format(base, "add"), (u, d) -> {
                if (d.has("ruleId") && !what.equals("rule")) return m2mAdd(u, d, what);
                for (JsonObject o : objects(d, what)) create(u, kind, "id", o);
                return null;
            });
            on(String.format(base, "modify"), (u, d) -> {
                if (d.has("ruleId") && !what.equals("rule")) return m2mModify(u, d, what, false);
                for (JsonObject o : objects(d, what)) merge(find(u, kind, o.get("id").getAsInt()), o);
                return null;
            });
            on(String.format(base, "del"), (u, d) -> {
                if (d.has("ruleId") && !what.equals("rule")) return m2mModify(u, d, what, true);
                boolean m2m = what.equals("rule") && items(u.id, "m2m").keySet().containsAll(ids(d, "ids"));
                return delete(u, m2m ? "m2m" : kind, ids(d, "ids"));
            });
            if (!what.equals("rule")) on("/m2m/v1/get/multi/" + what + "/list", (u, d) -> obj("list", list(u, kind, null, "")));
        }
        on("/m2m/v1/add/multi/rule/delay/action", (u, d) -> m2mAdd(u, d, "delay"));
        on("/m2m/v1/modify/multi/rule/delay/action", (u, d) -> m2mModify(u, d, "delay", false));
        on("/m2m/v1/del/multi/rule/delay/action", (u, d) -> m2mModify(u, d, "delay", true));
        on("/m2m/v1/get/multi/rule/list", (u, d) -> { // both families: no parameter tells them apart
            JsonArray a = new JsonArray();
            for (JsonElement e : list(u, "oldrule", null, "")) a.add(oldRule(e.getAsJsonObject()));
            a.addAll(list(u, "m2m", null, ""));
            return obj("list", a);
        });
        ok("/m2m/v1/change/multi/rule/status", (u, d) -> {
            for (JsonObject o : objects(d, "rule")) find(u, "oldrule", o.get("id").getAsInt()).add("status", o.get("status"));
        });
        on("/m2m/v1/get/multi/rule/info", (u, d) -> { // an execution record's rule, or an old rule by id
            JsonObject rec = items(u.id, "record").get(ids(d, "ids").get(0));
            if (rec != null) {
                JsonObject m = find(u, "m2m", rec.get("ruleId").getAsInt());
                return obj("ruleid", m.get("ruleId"), "name", str(m, "ruleName"), "condition", "", "action", "",
                        "conditionlist", ruleList(m, "condition"), "actionlist", ruleList(m, "action"));
            }
            JsonObject r = oldRule(find(u, "oldrule", ids(d, "ids").get(0)));
            return obj("ruleid", r.get("id"), "name", str(r, "name"), "condition", str(r, "condition"), "action", str(r, "action"),
                    "conditionlist", list(u, "oldcondition", null, ""), "actionlist", list(u, "oldaction", null, ""));
        });
        on("/m2m/v1/get/multi/rule/record", (u, d) -> { // {ruleid|ruleId, name, datetime}, newest first
            JsonArray a = new JsonArray();
            List<JsonObject> all = new ArrayList<>(items(u.id, "record").values());
            for (int i = all.size() - 1; i >= 0 && a.size() < count(d); i--) a.add(all.get(i));
            return obj("record", a);
        });
        on("/m2m/v1/create/multi/rule", (u, d) -> {
            JsonObject r = create(u, "m2m", "ruleId", d);
            merge(r, obj("status", 1, "valid", 1, "conditionList", new JsonArray(), "actionList", new JsonArray(),
                    "delayActionList", new JsonArray()));
            return obj("ruleId", r.get("ruleId"));
        });
        on("/m2m/v1/get/multi/common/rule", (u, d) -> {
            JsonArray a = new JsonArray();
            for (int id : ids(d, "ruleIds")) a.add(find(u, "m2m", id));
            return obj("list", a);
        });
        on("/m2m/v1/get/multi/delay/rule", (u, d) -> obj("list", list(u, "m2m", "ruleType", "4")));
        on("/m2m/v1/get/multi/action/rule/list", (u, d) -> {
            JsonArray a = new JsonArray();
            for (JsonObject r : items(u.id, "m2m").values()) {
                a.add(obj("ruleId", r.get("ruleId"), "status", r.get("status"), "valid", r.get("valid"), "ruleName", str(r, "ruleName")));
            }
            return obj("list", a);
        });
        String[][] sets = {{"name", "name", "ruleName"}, {"status", "status", "status"}, {"cond/relation", "condoper", "condoper"}};
        for (String[] s : sets) {
            ok("/m2m/v1/modify/multi/rule/" + s[0], (u, d) -> { // {"rule":{"id":..,"<field>":..}}
                for (JsonObject o : objects(d, "rule")) {
                    check(o.has(s[1]), Api.BAD_PARAM, s[1] + " missing");
                    find(u, "m2m", o.get("id").getAsInt()).add(s[2], o.get(s[1]));
                }
            });
        }
        ok("/m2m/v1/load/multi/manual/rule", (u, d) -> {
            JsonObject r = find(u, "m2m", id(d, "ruleId"));
            check(r.get("status").getAsInt() == 1, Api.NOT_FOUND, "rule closed");
            create(u, "record", "id", obj("ruleId", r.get("ruleId"), "ruleid", r.get("ruleId"), "name", str(r, "ruleName"),
                    "datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        });

        // ---- device and family sharing
        on("/share/device/valideuser", (u, d) -> verifyShare(u, d, other(d, "tel")));
        on("/share/device/email/valideuser", (u, d) -> verifyShare(u, d, other(d, "email")));
        ok("/share/device/add", (u, d) -> share(u, "device", device(u, d, "iotId").iotId, other(d, "tel")));
        ok("/share/device/email/add", (u, d) -> share(u, "device", device(u, d, "iotId").iotId, other(d, "email")));
        on("/share/v1/family/tel/add", (u, d) -> obj("tUserId", share(u, "family", str(find(u, "family", id(d, "fId")), "fId"), other(d, "tel")).tid));
        on("/share/v1/family/email/add", (u, d) -> obj("tUserId", share(u, "family", str(find(u, "family", id(d, "fId")), "fId"), other(d, "email")).tid));
        ok("/share/device/accept", (u, d) -> findShare("device", id(d, "fUserId"), u.id, need(d, "iotId")).tstatus = 3);
        ok("/share/device/delete", (u, d) -> shares.remove(findShare("device", id(d, "fUserId"), u.id, need(d, "iotId"))));
        ok("/share/v1/family/delete", (u, d) -> shares.remove(findShare("family", id(d, "fUserId"), u.id, need(d, "fId"))));
        ok("/share/device/cancel", (u, d) -> findShare("device", u.id, id(d, "tUserId"), need(d, "iotId")).fstatus = 2);
        ok("/share/v1/family/cancel", (u, d) -> findShare("family", u.id, id(d, "tUserId"), need(d, "fId")).fstatus = 2);
        ok("/share/v1/family/accept", (u, d) -> {
            for (Share s : shares) if (s.id == id(d, "msgId") && s.tid == u.id) s.tstatus = 3;
            check(shares.stream().anyMatch(s -> s.id == id(d, "msgId") && s.tid == u.id), Api.NOT_FOUND, "share not found");
        });
        on("/share/device/list", (u, d) -> {
            JsonArray a = new JsonArray();
            for (Robot r : api.robots.values()) {
                if (r.ownerId == null || r.ownerId != u.id) continue;
                int accepted = 0, waiting = 0;
                for (Share s : shares) {
                    if (s.ref.equals(r.iotId) && s.fstatus == 1) {
                        if (s.tstatus == 3) accepted++;
                        else waiting++;
                    }
                }
                a.add(obj("acceptNum", accepted, "displayName", r.displayName, "iotId", r.iotId, "noOperateNum", waiting, "productId", r.productId));
            }
            return obj("shareList", a);
        });
        on("/share/device/single", (u, d) -> obj("shareSingle", shareSingles(u, "device", device(u, d, "iotId").iotId)));
        on("/family/sharelist", (u, d) -> obj("shareSingle", shareSingles(u, "family", str(find(u, "family", id(d, "fId")), "fId"))));
        on("/share/device/recent", (u, d) -> {
            JsonArray a = new JsonArray();
            Set<Integer> seen = new HashSet<>();
            for (int i = shares.size() - 1; i >= 0; i--) {
                Share s = shares.get(i);
                if (s.fid == u.id && seen.add(s.tid)) a.add(userInfo(api.users.get(s.tid)));
            }
            return obj("info", a);
        });
        on("/share/message", (u, d) -> {
            JsonArray a = new JsonArray();
            for (Share s : shares) {
                if ((s.fid != u.id && s.tid != u.id) || s.hiddenFor.contains(u.id)) continue;
                Api.User f = api.users.get(s.fid), t = api.users.get(s.tid);
                Robot r = api.robots.get(s.ref);
                a.add(obj("id", s.id, "fid", s.fid, "fEmail", nz(f.email), "fTel", nz(f.phone), "fName", f.nickname,
                        "fstatus", s.fstatus, "tid", s.tid, "tEmail", nz(t.email), "tTel", nz(t.phone), "tName", t.nickname,
                        "tstatus", s.tstatus, "shareType", s.kind.equals("device") ? 4 : 5, "productId", r == null ? 0 : r.productId,
                        "iotid", r == null ? "" : r.iotId, "time", s.time, "deviceName", r == null ? "" : r.displayName));
            }
            return obj("message", a);
        });
        ok("/share/device/v2/deletemessage", (u, d) -> {
            for (int id : ids(d, "list")) {
                Share m = shares.stream().filter(s -> s.id == id && (s.fid == u.id || s.tid == u.id)).findFirst()
                        .orElseThrow(() -> new Api.Fail(Api.NOT_FOUND, "share message " + id + " not found"));
                m.hiddenFor.add(u.id);
            }
        });

        // ---- data: the robot's data points and their history
        on("/data/reportpoint", (u, d) -> obj("dp", productPoints(id(d, "productId"))));
        on("/data/issuedpoint", (u, d) -> obj("dp", productPoints(id(d, "productId"))));
        on("/data/dp/single", (u, d) -> Api.GSON.toJsonTree(device(u, d, "iotId").latest()));
        on("/data/single", (u, d) -> history(device(u, d, "iotId"), str(d, "key"), 1, ","));
        on("/data/multiple", (u, d) -> obj("data", history(device(u, d, "iotId"), str(d, "key"), count(d), ":")));
        on("/data/device/all", (u, d) -> obj("data", history(device(u, d, "iotId"), str(d, "key"), Integer.MAX_VALUE, ":")));
        on("/data/device/operator", (u, d) -> obj("data", history(device(u, d, "iotId"), str(d, "key"), count(d), ":")));
        on("/data/user/operator", (u, d) -> {
            Robot r = device(u, d, "iotId");
            JsonArray a = new JsonArray();
            for (Robot.Sample s : r.samples(str(d, "key"), count(d))) {
                a.add(obj("userInfo", String.valueOf(r.ownerId), "timeStamp", String.valueOf(s.time), "dataValue", s.value));
            }
            return obj("data", a);
        });
        // per key k, tv is JSON text that the SDK parses itself: the collection "time:value" strings (newest
        // first), the daily and monthly statistics {t: the day or month, v: the sum of its samples} in the range
        on("/data/device/collection", (u, d) -> {
            Robot r = device(u, d, "iotId");
            JsonArray total = new JsonArray();
            for (String k : strings(d, "keys")) {
                JsonArray tv = new JsonArray();
                for (Robot.Sample s : r.samples(k, count(d))) tv.add(s.time + ":" + s.value);
                total.add(obj("k", k, "tv", tv.toString()));
            }
            return obj("total", total);
        });
        on("/data/device/daily/statistics", (u, d) ->
                sums(device(u, d, "iotId"), d, "yyyy-MM-dd", need(d, "startTime"), need(d, "endTime")));
        on("/data/device/month/statistics", (u, d) -> sums(device(u, d, "iotId"), d, "yyyy-MM",
                need(d, "startYear") + String.format("-%02d", id(d, "startMonth")),
                need(d, "endYear") + String.format("-%02d", id(d, "endMonth"))));
        // no location or weather service stands behind these: the place is this machine
        on("/data/outdoor/single", (u, d) -> obj("location", location(device(u, d, "iotId")), "weather", weather()));
        on("/third/api/location", (u, d) -> obj("location", location(null)));
        on("/third/api/weather", (u, d) -> obj("weather", weather()));
        on("/wx/wechat/templatelist", (u, d) -> obj("template_list", new JsonArray()));

        // ---- sub-devices {subsetId, subsetName, subsetType} kept on the robot, and their keys
        on("/subset/create", (u, d) -> {
            device(u, d, "iotId").subsets.put(need(d, "subsetId"), merge(new JsonObject(), d));
            return obj("subsetId", need(d, "subsetId"));
        });
        ok("/subset/modify", (u, d) -> subset(u, need(d, "subsetId")).addProperty("subsetName", need(d, "subsetName")));
        ok("/device/del/subdevice", (u, d) ->
                check(device(u, d, "iotId").subsets.remove(need(d, "subIotId")) != null, Api.NOT_FOUND, "sub-device not found"));
        on("/subset/delete", routes.get("/device/del/subdevice"));
        ok("/subset/addkey", (u, d) -> {
            for (JsonObject k : objects(d, "data")) {
                subset(u, str(k, "subsetId"));
                create(u, "subkey", "id", k);
            }
        });
        on("/subset/delkey", (u, d) -> delete(u, "subkey", ids(d, "fkId")));
        on("/subset/getfkeys", (u, d) -> obj("keys", list(u, "subkey", "subsetId", need(d, "subsetId"))));
        on("/subset/getvkey", (u, d) -> { // the lowest key numbers not yet used
            device(u, d, "iotId");
            Set<String> used = new HashSet<>();
            for (JsonObject k : items(u.id, "subkey").values()) used.add(str(k, "key"));
            JsonArray a = new JsonArray();
            for (int k = 1; a.size() < (d.has("num") ? d.get("num").getAsInt() : 1) && k < 256; k++) {
                if (!used.contains(String.valueOf(k))) a.add(k);
            }
            return obj("keys", a);
        });

        // ---- third-party sign-in
        on("/third/wx/accesstoken", (u, d) -> {
            // WeChat gives one user the same openId for a given app on every sign-in, although
            // each code is new and used once. Here the openId is the MD5 of app id and code, so a
            // fresh code gives a new identity. A "wx:" binding made through /third/wx/userlogin is
            // found again only when the same code is sent again.
            String openId = Cloud.md5(need(d, "wxappid") + ":" + need(d, "wxcode"));
            JsonObject o = obj("openId", openId, "accessToken", Cloud.md5("access:" + openId));
            Api.User bound = api.users.get(thirdUsers.getOrDefault("wx:" + openId, -1));
            if (bound == null) return o; // not bound: no session; the SDK asks for the user info to bind with
            o.addProperty("userId", bound.id);
            o.addProperty("userToken", bound.token);
            return o;
        });
        on("/third/wx/userinfo", (u, d) -> thirdInfo(need(d, "openId")));
        on("/third/wb/weiboUserInfo", (u, d) -> thirdInfo(need(d, "sinaopenId")));
        on("/third/qq/checkloginstatus", (u, d) -> thirdLogin("qq:" + need(d, "qqopenId")));
        on("/third/wb/checkloginstatus", (u, d) -> thirdLogin("wb:" + need(d, "sinaopenId")));
        on("/third/wx/userlogin", (u, d) -> thirdBind("wx:" + need(d, "openId"), d));
        on("/third/qq/userlogin", (u, d) -> thirdBind("qq:" + need(d, "qqopenId"), d));
        on("/third/wb/userlogin", (u, d) -> thirdBind("wb:" + need(d, "sinaopenId"), d));
    }

    static final Pattern CONDITION = Pattern.compile("\\s*(\\w*)\\s*(==|!=|>=|<=|=|>|<)\\s*(.*)");

    /** Rules whose condition held at the last check ("user:rule"): a notice is recorded when one starts to hold. */
    final Set<String> holding = new HashSet<>();

    /**
     * Once a second: each open push rule (status 0 is open on this platform; noticeTypeFlag bit 1) whose
     * condition ("[key]symbol value" on its dpKey) starts to hold on its robot's reported data records a
     * notice message {title, content, createTime} for the rule's user; content is the JSON text the SDK's
     * NoticeMessage.format reads.
     */
    void notices() {
        for (Map.Entry<Integer, Map<String, LinkedHashMap<Integer, JsonObject>>> e : store.entrySet()) {
            LinkedHashMap<Integer, JsonObject> rules = e.getValue().get("notice");
            if (rules == null) continue;
            for (JsonObject rule : rules.values()) {
                Robot r = api.robots.get(str(rule, "iotId"));
                Matcher m = CONDITION.matcher(str(rule, "condition"));
                if (r == null || !r.online || !Integer.valueOf(e.getKey()).equals(r.ownerId) || !m.matches()) continue;
                String key = m.group(1).isEmpty() ? str(rule, "dpKey") : m.group(1), want = m.group(3).trim();
                String value = r.latest().get(key);
                boolean on = "0".equals(str(rule, "status")) && (Integer.parseInt("0" + str(rule, "noticeTypeFlag")) & 1) != 0
                        && value != null && holds(value, m.group(2), want);
                String id = e.getKey() + ":" + str(rule, "id");
                if (!on) {
                    holding.remove(id);
                } else if (holding.add(id)) {
                    JsonObject content = obj("dpKey", key, "confvalue", want, "curvalue", value, "mac", r.mac);
                    items(e.getKey(), "message").put(nextId, obj("id", nextId++, "title", str(rule, "title"),
                            "content", content.toString(), "createTime", System.currentTimeMillis()));
                }
            }
        }
    }

    static boolean holds(String value, String symbol, String want) {
        int c;
        try {
            c = Double.compare(Double.parseDouble(value), Double.parseDouble(want));
        } catch (NumberFormatException e) {
            c = value.compareTo(want);
        }
        switch (symbol) {
            case "==": case "=": return c == 0;
            case "!=": return c != 0;
            case ">=": return c >= 0;
            case "<=": return c <= 0;
            case ">": return c > 0;
            default: return c < 0;
        }
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    JsonObject userInfo(Api.User u) {
        return obj("email", nz(u.email), "headimag", u.headImg, "id", u.id, "nickName", u.nickname, "tel", nz(u.phone), "isactivate", 1);
    }

    JsonObject subset(Api.User u, String sid) {
        for (Robot r : api.robots.values()) {
            if (r.ownerId != null && r.ownerId == u.id && r.subsets.containsKey(sid)) return r.subsets.get(sid);
        }
        throw new Api.Fail(Api.NOT_FOUND, "sub-device not found");
    }

    /** An old multi rule as listed: its condition ids joined with its operator (condoper 2 "|", else "&"). */
    static JsonObject oldRule(JsonObject r) {
        JsonObject o = r.deepCopy();
        String op = "2".equals(str(r, "condoper")) ? "|" : "&";
        o.addProperty("condition", String.join(op, str(r, "condition").split("[,&|]")));
        return o;
    }

    /** An M2M rule's conditions, actions or delay actions. */
    static JsonArray ruleList(JsonObject rule, String what) {
        String f = what.equals("condition") ? "conditionList" : what.equals("action") ? "actionList" : "delayActionList";
        if (!rule.has(f)) rule.add(f, new JsonArray());
        return rule.getAsJsonArray(f);
    }

    static String idName(String what) {
        return what.equals("condition") ? "condId" : "actionId";
    }

    static final String[] M2M_NAMES = {"condition=condInfo", "action=actionInfo", "dpname=dpName"};

    JsonElement m2mAdd(Api.User u, JsonObject d, String what) {
        JsonObject item = merge(new JsonObject(), d, M2M_NAMES);
        item.addProperty(idName(what), nextId);
        item.addProperty(what.equals("condition") ? "condValid" : "actionValid", 1);
        ruleList(find(u, "m2m", id(d, "ruleId")), what).add(item);
        return obj(idName(what), nextId++);
    }

    JsonElement m2mModify(Api.User u, JsonObject d, String what, boolean delete) {
        JsonArray l = ruleList(find(u, "m2m", id(d, "ruleId")), what);
        for (JsonElement e : l) {
            if (e.getAsJsonObject().get(idName(what)).getAsInt() != id(d, idName(what))) continue;
            if (delete) l.remove(e);
            else merge(e.getAsJsonObject(), d, M2M_NAMES);
            return null;
        }
        throw new Api.Fail(Api.NOT_FOUND, what + " " + id(d, idName(what)) + " not found");
    }

    /** The account with the phone ("tel") or e-mail ("email") given in d. */
    Api.User other(JsonObject d, String k) {
        String v = need(d, k).toLowerCase();
        for (Api.User x : api.users.values()) if (v.equals(k.equals("tel") ? x.phone : x.email)) return x;
        throw new Api.Fail(k.equals("tel") ? Api.NO_PHONE : Api.NO_EMAIL, k + " not registered");
    }

    JsonElement verifyShare(Api.User u, JsonObject d, Api.User other) {
        Robot r = device(u, d, "iotId");
        boolean shared = shares.stream().anyMatch(s -> s.ref.equals(r.iotId) && s.tid == other.id && s.fstatus == 1);
        return shared ? new JsonObject() : obj("info", userInfo(other)); // the SDK reads no "info" as shared
    }

    Share share(Api.User u, String kind, String ref, Api.User other) {
        check(other.id != u.id, Api.BAD_PARAM, "cannot share with oneself");
        for (Share s : shares) {
            if (!s.kind.equals(kind) || !s.ref.equals(ref) || s.tid != other.id) continue;
            if (s.fstatus != 1) { // offered again after a withdrawal
                s.fstatus = 1;
                s.tstatus = 1;
            }
            return s;
        }
        Share s = new Share();
        s.id = nextId++;
        s.kind = kind;
        s.ref = ref;
        s.fid = u.id;
        s.tid = other.id;
        shares.add(s);
        return s;
    }

    Share findShare(String kind, int fid, int tid, String ref) {
        for (Share s : shares) if (s.kind.equals(kind) && s.fid == fid && s.tid == tid && s.ref.equals(ref)) return s;
        throw new Api.Fail(Api.NOT_FOUND, "share not found");
    }

    JsonArray shareSingles(Api.User u, String kind, String ref) {
        JsonArray a = new JsonArray();
        for (Share s : shares) {
            if (!s.kind.equals(kind) || !s.ref.equals(ref) || s.fid != u.id) continue;
            Api.User t = api.users.get(s.tid);
            a.add(obj("sharedUserName", t.nickname.isEmpty() ? nz(t.phone != null ? t.phone : t.email) : t.nickname,
                    "headimag", t.headImg, "status", s.tstatus, "time", s.time, "tid", t.id, "fstatus", s.fstatus));
        }
        return a;
    }

    static JsonObject thirdInfo(String openId) {
        // WeChat's user-info call answers with the user's real nickname, sex and head image. This
        // stub makes the nickname from "user-" and the first six characters of the openId, with
        // sex always 0 and headimgurl always empty.
        return obj("openid", openId, "nickname", "user-" + openId.substring(0, Math.min(6, openId.length())), "sex", 0, "headimgurl", "");
    }

    JsonElement thirdLogin(String key) {
        Api.User bound = api.users.get(thirdUsers.getOrDefault(key, -1));
        if (bound == null) throw new Api.Fail(Api.NO_PHONE, "not bound to an account");
        return api.session(bound);
    }

    /** Binds a third-party identity to the phone account (registering it if new), with an SMS code. */
    JsonElement thirdBind(String key, JsonObject d) {
        String pk = Api.phoneKey(d);
        Api.User user = api.byPhone.get(pk);
        api.useCode(need(d, "phone"), user == null ? "1" : "2", need(d, "smscode"));
        if (user == null) {
            user = api.newUser(need(d, "password"));
            user.phone = need(d, "phone");
            user.zone = str(d, "zone");
            api.byPhone.put(pk, user);
        }
        if (user.nickname.isEmpty()) user.nickname = str(d, "nickname");
        thirdUsers.put(key, user.id);
        return api.session(user);
    }

    /** The robot's data points with the symbols TokenizerUtils splits; numbered keys where the SDK reads a number. */
    static JsonArray dataPoints(Robot r, boolean numberedKeys) {
        JsonArray a = new JsonArray();
        int i = 1;
        for (String k : r.latest().keySet()) {
            a.add(obj("id", i, "name", k, "key", numberedKeys ? String.valueOf(i) : k,
                    "symbol", List.of(">=", "<=", "!=", ">", "<", "="), "value", List.of()));
            i++;
        }
        return a;
    }

    JsonArray productPoints(int productId) {
        check(api.products.containsKey(productId), Api.NOT_FOUND, "product not found");
        JsonArray a = new JsonArray();
        for (Robot r : api.robots.values()) {
            if (r.productId != productId) continue;
            int i = 1;
            for (Map.Entry<String, String> e : r.latest().entrySet()) {
                a.add(obj("id", i++, "name", e.getKey(), "type", 3, "key", e.getKey(), "value", e.getValue(), "unit", "",
                        "unitType", 0, "productId", productId, "updateTime", r.updated(e.getKey()), "isdelete", 0));
            }
            break;
        }
        return a;
    }

    /** The newest samples of key as "time<sep>value" strings (the SDK splits them itself). */
    static JsonArray history(Robot r, String key, int count, String sep) {
        JsonArray a = new JsonArray();
        for (Robot.Sample s : r.samples(key, count)) a.add(s.time + sep + s.value);
        return a;
    }

    /** Per key, the sums of its numeric samples per period (a date pattern) from..to: {total:[{k, tv:"[{t,v}]"}]}. */
    static JsonObject sums(Robot r, JsonObject d, String pattern, String from, String to) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        JsonArray total = new JsonArray();
        for (String k : strings(d, "keys")) {
            Map<String, Double> byPeriod = new TreeMap<>();
            for (Robot.Sample s : r.samples(k, Integer.MAX_VALUE)) {
                String p = f.format(new Date(s.time));
                if (p.compareTo(from) >= 0 && p.compareTo(to) <= 0 && s.value.matches("-?\\d+(\\.\\d+)?")) {
                    byPeriod.merge(p, Double.parseDouble(s.value), Double::sum);
                }
            }
            JsonArray tv = new JsonArray();
            byPeriod.forEach((p, sum) -> tv.add(obj("t", p, "v", Robot.fmt(sum))));
            total.add(obj("k", k, "tv", tv.toString()));
        }
        return obj("total", total);
    }

    static JsonObject location(Robot r) {
        return obj("city", r == null ? "localhost" : Cloud.HOST, "country", "", "operator", "loopback", "province", "");
    }

    static JsonObject weather() {
        return obj("pm25", "", "skycon", "", "temperature", "");
    }

    // ---------------------------------------------------------------- file upload (multipart)

    /** POST /Home/Upload/uploadApp?path=DIR -> {"code":200,"message","data":[{savePath,oldname}]}; GET the savePath. */
    void upload(HttpExchange ex) throws IOException {
        if ("GET".equals(ex.getRequestMethod())) {
            byte[] f;
            synchronized (api) {
                f = files.get(ex.getRequestURI().getPath());
            }
            Cloud.reply(ex, f == null ? 404 : 200, "application/octet-stream", f == null ? new byte[0] : f);
            return;
        }
        String dir = Cloud.query(ex).getOrDefault("path", "/Upload/appUpload/");
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(Cloud.readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
        JsonArray saved = new JsonArray();
        int b = type.indexOf("boundary=");
        for (String part : b < 0 ? new String[0] : body.split(Pattern.quote("--" + type.substring(b + 9).trim()))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (!m.find()) continue;
            String content = part.substring(h + 4).replaceFirst("\r\n$", "");
            String path = dir + System.nanoTime() + "_" + m.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
            synchronized (api) {
                files.put(path, content.getBytes(StandardCharsets.ISO_8859_1));
            }
            saved.add(obj("savePath", path, "oldname", m.group(1)));
        }
        JsonObject out = obj("code", saved.size() > 0 ? 200 : 400, "message", saved.size() > 0 ? "ok" : "no file", "data", saved);
        Cloud.log("upload " + dir + ": " + saved.size() + " file(s)");
        Cloud.reply(ex, 200, "application/json; charset=utf-8", Api.GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }
}

/*
 * STAND-IN (see Cloud.java): the rest of the vendor cloud's /v2 paths that the SDK's request classes
 * name (profile, families, rooms, groups, sharing, timers, rules, notices, data, feedback, sub-devices,
 * third-party sign-in). What a user creates is kept per user and listed, changed or deleted by the
 * matching calls; unknown ids answer NOT_FOUND. Also the file upload (/Home/Upload/uploadApp).
 * Third-party sign-in services are not rebuilt: their codes are taken as the identity.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import static com.ixrivio.standin.Api.obj;
import static com.ixrivio.standin.Api.need;
import static com.ixrivio.standin.Api.str;

public class Extras {

    final Api api;
    /** userId -> kind -> id -> item (items use the field names of the SDK's beans) */
    final Map<Integer, Map<String, LinkedHashMap<Integer, JsonObject>>> store = new HashMap<>();
    /** device and family shares: {id, kind:"device"|"family", fid, tid, iotId|fId, fstatus, tstatus, time} */
    final List<JsonObject> shares = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Integer> thirdUsers = new HashMap<>();
    final Map<String, BiFunction<Api.User, JsonObject, JsonElement>> routes = new HashMap<>();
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

    LinkedHashMap<Integer, JsonObject> items(Api.User u, String kind) {
        return store.computeIfAbsent(u.id, k -> new HashMap<>()).computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    /** Copies the request fields into item, renaming "from=to" pairs. */
    static JsonObject merge(JsonObject item, JsonObject d, String... renames) {
        for (Map.Entry<String, JsonElement> e : d.entrySet()) {
            String k = e.getKey();
            if (k.equals("userId") || k.equals("userToken")) continue;
            for (String r : renames) {
                if (r.startsWith(k + "=")) k = r.substring(r.indexOf('=') + 1);
            }
            item.add(k, e.getValue());
        }
        return item;
    }

    int create(Api.User u, String kind, String idField, JsonObject d, String... renames) {
        int id = nextId++;
        JsonObject item = merge(new JsonObject(), d, renames);
        item.addProperty(idField, id);
        items(u, kind).put(id, item);
        return id;
    }

    JsonObject find(Api.User u, String kind, int id) {
        JsonObject o = items(u, kind).get(id);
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

    /** Ids given as a number, a list or "1,2,3". */
    static List<Integer> ids(JsonObject d, String k) {
        List<Integer> out = new ArrayList<>();
        JsonElement e = d.get(k);
        if (e == null || e.isJsonNull()) throw new Api.Fail(Api.BAD_PARAM, k + " missing");
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsInt());
        } else {
            for (String s : e.getAsString().split(",")) {
                if (!s.trim().isEmpty()) out.add(Integer.parseInt(s.trim()));
            }
        }
        return out;
    }

    JsonElement delete(Api.User u, String kind, List<Integer> ids) {
        for (int i : ids) find(u, kind, i);
        for (int i : ids) items(u, kind).remove(i);
        return null;
    }

    JsonArray list(Api.User u, String kind, String field, String value) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items(u, kind).values()) {
            if (field == null || value.isEmpty() || value.equals(str(o, field))) a.add(o);
        }
        return a;
    }

    /** Items given as one object or a list of objects. */
    static List<JsonObject> objects(JsonObject d, String k) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = d.get(k);
        if (e != null && e.isJsonPrimitive()) e = JsonParser.parseString(e.getAsString());
        if (e == null || e.isJsonNull()) throw new Api.Fail(Api.BAD_PARAM, k + " missing");
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsJsonObject());
        } else {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    Robot device(Api.User u, JsonObject d, String k) {
        Robot r = api.robots.get(need(d, k));
        if (r == null || r.ownerId == null || (r.ownerId != u.id && !sharedWith(r, u))) {
            throw new Api.Fail(Api.NOT_FOUND, "device not found");
        }
        return r;
    }

    // ---------------------------------------------------------------- what Api asks of the extras

    String groupName(Robot r) {
        if (r.ownerId == null || r.gid == 0) return "";
        JsonObject g = store.getOrDefault(r.ownerId, new HashMap<>()).getOrDefault("group", new LinkedHashMap<>()).get(r.gid);
        return g == null ? "" : str(g, "name");
    }

    boolean sharedWith(Robot r, Api.User u) {
        for (JsonObject s : shares) {
            if (str(s, "kind").equals("device") && str(s, "iotId").equals(r.iotId) && s.get("tid").getAsInt() == u.id
                    && s.get("tstatus").getAsInt() == 1 && s.get("fstatus").getAsInt() == 1) return true;
        }
        return false;
    }

    /** Devices others share with u (accepted), flagged 1 with the sharer as fUserId. */
    List<JsonObject> sharedDevices(Api.User u) {
        List<JsonObject> out = new ArrayList<>();
        for (Robot r : api.robots.values()) {
            if (r.ownerId != null && r.ownerId != u.id && sharedWith(r, u)) {
                JsonObject o = api.device(r);
                o.addProperty("flag", 1);
                o.addProperty("fUserId", r.ownerId);
                o.addProperty("shared", "1");
                out.add(o);
            }
        }
        return out;
    }

    void forgetDevice(String iotId) {
        shares.removeIf(s -> iotId.equals(str(s, "iotId")));
        for (Map<String, LinkedHashMap<Integer, JsonObject>> kinds : store.values()) {
            for (LinkedHashMap<Integer, JsonObject> m : kinds.values()) {
                m.values().removeIf(o -> iotId.equals(str(o, "iotId")) || iotId.equals(str(o, "siotid")));
            }
        }
    }

    JsonElement call(String path, JsonObject d) {
        BiFunction<Api.User, JsonObject, JsonElement> h = routes.get(path);
        if (h == null) throw new Api.Fail(Api.NOT_FOUND, "unknown path " + path);
        boolean open = path.startsWith("/third/") || path.equals("/personuser/emailactivate");
        return h.apply(open ? null : api.user(d), d);
    }

    // ---------------------------------------------------------------- the routes

    void routes() {
        // ---- user profile and account
        routes.put("/personuser/info", (u, d) -> obj("info", userInfo(u)));
        routes.put("/personuser/modifynickname", (u, d) -> {
            u.nickname = need(d, "name");
            return null;
        });
        routes.put("/personuser/modifyheadimg", (u, d) -> {
            u.headImg = need(d, "headimgurl");
            return null;
        });
        routes.put("/personuser/modifyemail", (u, d) -> {
            String email = need(d, "email").toLowerCase();
            if (api.byEmail.containsKey(email)) throw new Api.Fail(Api.EMAIL_TAKEN, "email already registered");
            api.useCode(email, "3", need(d, "smscode"));
            if (u.email != null) api.byEmail.remove(u.email);
            u.email = email;
            api.byEmail.put(email, u);
            return null;
        });
        routes.put("/personuser/modifyphone", (u, d) -> {
            String key = Api.phoneKey(d);
            if (api.byPhone.containsKey(key)) throw new Api.Fail(Api.PHONE_TAKEN, "phone already registered");
            api.useCode(need(d, "phone"), "3", need(d, "smscode"));
            if (u.phone != null) api.byPhone.remove((u.zone == null || u.zone.isEmpty() ? "0086" : u.zone) + "-" + u.phone);
            u.phone = need(d, "phone");
            u.zone = str(d, "zone");
            api.byPhone.put(key, u);
            return null;
        });
        routes.put("/personuser/emailactivate", (u, d) -> {
            if (!api.byEmail.containsKey(need(d, "email").toLowerCase())) throw new Api.Fail(Api.NO_EMAIL, "email not registered");
            return null;
        });
        routes.put("/device/verify/delpwd", (u, d) -> {
            if (!u.password.equals(need(d, "delpwd"))) throw new Api.Fail(Api.WRONG_PASSWORD, "password wrong");
            return null;
        });
        routes.put("/personuser/check/logout", (u, d) -> obj("status", u.closing ? 1 : 0));
        routes.put("/personuser/logout", (u, d) -> {
            // account deletion: confirmed with a code sent with type 4 to the phone or e-mail
            String to = u.phone != null ? u.phone : u.email;
            api.useCode(to, "4", need(d, "smsCode"));
            u.closing = true;
            return null;
        });
        routes.put("/personuser/cancel/logout", (u, d) -> {
            if (!u.closing) throw new Api.Fail(Api.NOT_FOUND, "no deletion pending");
            u.closing = false;
            return null;
        });
        routes.put("/personuser/get/product/info", (u, d) -> {
            int pid = id(d, "productId");
            String name = api.products.get(pid);
            if (name == null) throw new Api.Fail(Api.NOT_FOUND, "product not found");
            return obj("product", Api.product(pid, name));
        });
        routes.put("/app/update", (u, d) -> {
            boolean newer = Cloud.APP_VERSION.compareTo(str(d, "version")) > 0;
            return obj("update", newer ? obj("content", "Fixes and stability improvements", "url",
                    "http://" + Cloud.HOST + ":" + Cloud.UPDATE_PORT + "/download/vacuum.apk", "version", Cloud.APP_VERSION)
                    : obj("content", "", "url", "", "version", str(d, "version")));
        });
        routes.put("/notice/bind/jg", (u, d) -> {
            u.pushId = need(d, "registrationId");
            return null;
        });

        // ---- device extras
        routes.put("/device/singleinfo", (u, d) -> {
            Robot r = device(u, d, "iotId");
            JsonObject o = api.device(r);
            o.addProperty("dataPointNum", r.points.size());
            return obj("singleinfo", o);
        });
        routes.put("/device/modify/image", (u, d) -> {
            device(u, d, "iotId").imgUrl = need(d, "imgUrl");
            return null;
        });
        routes.put("/device/bindthirdid", (u, d) -> {
            Robot r = device(u, d, "iotId");
            r.thirdId = need(d, "thirdId");
            return null;
        });

        // ---- groups {id, name}; devices carry gid
        routes.put("/group/create", (u, d) -> obj("groupId", create(u, "group", "id", d, "groupName=name")));
        routes.put("/group/modify", (u, d) -> {
            merge(find(u, "group", id(d, "groupId")), d, "groupName=name", "groupId=id");
            return null;
        });
        routes.put("/group/delete", (u, d) -> {
            int gid = id(d, "groupId");
            delete(u, "group", List.of(gid));
            for (Robot r : api.robots.values()) if (r.gid == gid) r.gid = 0;
            return null;
        });
        routes.put("/group/getgroup", (u, d) -> obj("groupInfo", list(u, "group", null, "")));
        routes.put("/group/adddevice", (u, d) -> {
            for (JsonObject g : objects(d, "deviceGroup")) {
                Robot r = device(u, g, "iotId");
                int gid = g.has("gid") ? g.get("gid").getAsInt() : 0;
                if (gid != 0) find(u, "group", gid);
                r.gid = gid;
            }
            return null;
        });

        // ---- families {fId, familyName, familyImage, ...} and rooms {id, name, fId, roomImage, ...}
        routes.put("/family/create", (u, d) -> obj("fId", create(u, "family", "fId", d), "url", str(d, "familyImage")));
        routes.put("/family/modify", (u, d) -> {
            merge(find(u, "family", id(d, "fId")), d);
            return null;
        });
        routes.put("/family/delete", (u, d) -> {
            int fid = id(d, "fId");
            delete(u, "family", List.of(fid));
            items(u, "room").values().removeIf(r -> str(r, "fId").equals(String.valueOf(fid)));
            shares.removeIf(s -> str(s, "kind").equals("family") && str(s, "fId").equals(String.valueOf(fid)));
            return null;
        });
        routes.put("/family/selectlist", (u, d) -> {
            JsonArray a = list(u, "family", null, "");
            for (JsonObject s : shares) {
                if (str(s, "kind").equals("family") && s.get("tid").getAsInt() == u.id && s.get("tstatus").getAsInt() == 1) {
                    JsonObject f = store.getOrDefault(s.get("fid").getAsInt(), new HashMap<>())
                            .getOrDefault("family", new LinkedHashMap<>()).get(s.get("fId").getAsInt());
                    if (f != null) {
                        JsonObject c = f.deepCopy();
                        c.addProperty("flag", 1);
                        c.addProperty("fUserId", s.get("fid").getAsInt());
                        a.add(c);
                    }
                }
            }
            return obj("list", a);
        });
        routes.put("/family/modifyroom", (u, d) -> {
            find(u, "family", id(d, "fId"));
            find(u, "room", id(d, "rId")).addProperty("fId", id(d, "fId"));
            return null;
        });
        BiFunction<Api.User, JsonObject, JsonElement> roomCreate = (u, d) -> {
            if (d.has("fId")) find(u, "family", id(d, "fId"));
            return obj("rId", create(u, "room", "id", d, "roomName=name"));
        };
        BiFunction<Api.User, JsonObject, JsonElement> roomModify = (u, d) -> {
            merge(find(u, "room", id(d, "rId")), d, "roomName=name", "rId=id");
            return null;
        };
        BiFunction<Api.User, JsonObject, JsonElement> roomDelete = (u, d) -> {
            delete(u, "room", ids(d, "rId"));
            return null;
        };
        BiFunction<Api.User, JsonObject, JsonElement> roomList = (u, d) -> obj("roominfo", list(u, "room", "fId", str(d, "fId")));
        BiFunction<Api.User, JsonObject, JsonElement> roomDevice = (u, d) -> {
            Robot r = device(u, d, "iotId");
            int rid = id(d, "rId");
            if (rid != 0) find(u, "room", rid);
            r.rooms.put(u.id, rid);
            return null;
        };
        for (String v : new String[]{"/room", "/room/v1"}) {
            routes.put(v + "/create", roomCreate);
            routes.put(v + "/delete", roomDelete);
            routes.put(v + "/getroom", roomList);
        }
        routes.put("/room/v1/modify", roomModify);
        routes.put("/room/v1/modifydevice", roomDevice);
        routes.put("/room/adddevice", roomDevice);
        routes.put("/room/v1/devicelist", (u, d) -> {
            int rid = id(d, "rId");
            find(u, "room", rid);
            List<JsonObject> l = new ArrayList<>();
            for (Robot r : api.robots.values()) {
                if (r.rooms.getOrDefault(u.id, 0) == rid) {
                    JsonObject o = api.device(r);
                    o.addProperty("rId", rid);
                    o.addProperty("roomName", str(find(u, "room", rid), "name"));
                    l.add(o);
                }
            }
            return obj("list", l);
        });

        // ---- timers and delays {id, iotId, zone, time, circle, dpKey, dpValue, [timeInterval], status}
        routes.put("/device/set/timing", (u, d) -> {
            device(u, d, "iotId");
            if (d.has("timingRuleId")) {
                merge(find(u, "timing", id(d, "timingRuleId")), d, "timingRuleId=id");
            } else {
                JsonObject t = find(u, "timing", create(u, "timing", "id", d));
                t.addProperty("status", 1);
            }
            return null;
        });
        routes.put("/device/get/timing", (u, d) -> obj("timingList", list(u, "timing", "iotId", need(d, "iotId"))));
        routes.put("/device/modify/timing", (u, d) -> {
            int tid = id(d, "timingRuleId"), status = id(d, "status");
            if (status == 2) return delete(u, "timing", List.of(tid)); // 2 = delete, 1 open, 0 close
            find(u, "timing", tid).addProperty("status", status);
            return null;
        });

        // ---- feedback
        routes.put("/feedback/get/fbtype", (u, d) -> {
            JsonArray a = new JsonArray();
            String[] names = {"Device", "App", "Other"};
            for (int i = 0; i < names.length; i++) a.add(obj("fbTypeId", i + 1, "fbTypeName", names[i]));
            return obj("feedbackType", a);
        });
        routes.put("/feedback/save", (u, d) -> {
            if (need(d, "fbContent").isEmpty()) throw new Api.Fail(Api.BAD_PARAM, "fbContent missing");
            create(u, "feedback", "id", d);
            return null;
        });
        routes.put("/feedback/get/common", (u, d) -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : list(u, "feedback", "productId", str(d, "productId"))) {
                JsonObject f = e.getAsJsonObject();
                a.add(obj("fbTitle", "#" + str(f, "id") + " type " + str(f, "fbType"), "fbContent", str(f, "fbContent"),
                        "fbPic", str(f, "fbPic"), "layoutTitle", str(f, "fbContactInfo")));
            }
            return obj("commFeedback", a);
        });

        // ---- notice rules and messages
        routes.put("/notice/save/rule", (u, d) -> {
            device(u, d, "iotId");
            for (JsonObject rule : objects(d, "noticeRule")) {
                rule.addProperty("iotId", need(d, "iotId"));
                if (!d.get("productId").isJsonNull()) rule.add("productId", d.get("productId"));
                if (rule.has("id") && rule.get("id").getAsLong() != 0) {
                    merge(find(u, "notice", rule.get("id").getAsInt()), rule);
                } else {
                    JsonObject n = find(u, "notice", create(u, "notice", "id", rule));
                    n.addProperty("createTime", System.currentTimeMillis());
                }
            }
            return null;
        });
        routes.put("/notice/get/rules", (u, d) -> obj("noticeRule", list(u, "notice", "iotId", str(d, "iotId"))));
        routes.put("/notice/v1/del/rule", (u, d) -> delete(u, "notice", ids(d, "ruleIds")));
        routes.put("/notice/message/center", (u, d) -> obj("noticeCenter", list(u, "message", null, "")));

        // ---- device rules: triggers and linkages
        routes.put("/device/striggerrule", (u, d) -> {
            device(u, d, "siotid");
            create(u, "trigger", "id", d, "siotid=iotId");
            return null;
        });
        routes.put("/device/gtriggerlist", (u, d) -> obj("list", list(u, "trigger", "iotId", need(d, "iotId"))));
        routes.put("/device/deltrigger", (u, d) -> delete(u, "trigger", ids(d, "triggerId")));
        routes.put("/device/gtriggerdp", (u, d) -> {
            JsonArray dps = dataPoints(device(u, d, "iotId"));
            return obj("condition", dps, "action", dps);
        });
        routes.put("/m2m/slinkagerule", (u, d) -> {
            device(u, d, "siotid");
            device(u, d, "diotid");
            create(u, "linkage", "id", d, "siotid=sIotId", "diotid=dIotId");
            return null;
        });
        routes.put("/m2m/linkagelist", (u, d) -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : list(u, "linkage", "sIotId", str(d, "sIotId"))) {
                if (str(d, "dIotId").isEmpty() || str(e.getAsJsonObject(), "dIotId").equals(str(d, "dIotId"))) a.add(e);
            }
            return obj("list", a);
        });
        routes.put("/m2m/dellinkage", (u, d) -> delete(u, "linkage", ids(d, "triggerId")));
        routes.put("/m2m/glinkagedp", (u, d) -> obj("condition", dataPoints(device(u, d, "sIotId")),
                "action", dataPoints(device(u, d, "dIotId"))));

        // ---- old multi rules: rules {id,status,valid,name,condition,action,condoper}, conditions, actions
        for (String[] k : new String[][]{{"rule", "/m2m/v1/add/multi/rule", "/m2m/v1/modify/multi/rule", "/m2m/v1/del/multi/rule", "/m2m/v1/get/multi/rule/list"},
                {"condition", "/m2m/v1/add/multi/rule/condition", "/m2m/v1/modify/multi/rule/condition", "/m2m/v1/del/multi/rule/condition", "/m2m/v1/get/multi/condition/list"},
                {"action", "/m2m/v1/add/multi/rule/action", "/m2m/v1/modify/multi/rule/action", "/m2m/v1/del/multi/rule/action", "/m2m/v1/get/multi/action/list"}}) {
            String kind = "old" + k[0], field = k[0];
            routes.put(k[1], (u, d) -> {
                if (d.has("ruleId") && !d.get("ruleId").isJsonNull() && !k[0].equals("rule")) return m2mAdd(u, d, k[0]);
                for (JsonObject o : objects(d, field)) create(u, kind, "id", o);
                return null;
            });
            routes.put(k[2], (u, d) -> {
                if (d.has("ruleId") && !k[0].equals("rule")) return m2mModify(u, d, k[0]);
                for (JsonObject o : objects(d, field)) merge(find(u, kind, o.get("id").getAsInt()), o);
                return null;
            });
            routes.put(k[3], (u, d) -> {
                if (d.has("ruleId") && !k[0].equals("rule")) return m2mDelete(u, d, k[0]);
                if (k[0].equals("rule") && items(u, "m2m").keySet().containsAll(ids(d, "ids"))) return delete(u, "m2m", ids(d, "ids"));
                return delete(u, kind, ids(d, "ids"));
            });
            if (!k[0].equals("rule")) routes.put(k[4], (u, d) -> obj("list", list(u, kind, null, "")));
        }
        // old and new rule lists share this path and take no parameter: both kinds are listed
        routes.put("/m2m/v1/get/multi/rule/list", (u, d) -> {
            JsonArray a = list(u, "oldrule", null, "");
            a.addAll(list(u, "m2m", null, ""));
            return obj("list", a);
        });
        routes.put("/m2m/v1/change/multi/rule/status", (u, d) -> {
            for (JsonObject o : objects(d, "rule")) find(u, "oldrule", o.get("id").getAsInt()).add("status", o.get("status"));
            return null;
        });
        routes.put("/m2m/v1/get/multi/rule/info", (u, d) -> {
            // details of an execution record (or of a rule, by its id)
            int id = ids(d, "ids").get(0);
            JsonObject rec = items(u, "record").get(id);
            if (rec != null) {
                JsonObject m = find(u, "m2m", rec.get("ruleId").getAsInt());
                return obj("ruleid", m.get("ruleId"), "name", str(m, "ruleName"), "condition", "", "action", "",
                        "conditionlist", ruleList(m, "condition"), "actionlist", ruleList(m, "action"));
            }
            JsonObject r = find(u, "oldrule", id);
            return obj("ruleid", r.get("id"), "name", str(r, "name"), "condition", str(r, "condition"), "action", str(r, "action"),
                    "conditionlist", list(u, "oldcondition", null, ""), "actionlist", list(u, "oldaction", null, ""));
        });
        routes.put("/m2m/v1/get/multi/rule/record", (u, d) -> {
            // both record lists: {ruleid|ruleId, name, datetime}, newest first, at most count
            JsonArray a = new JsonArray();
            List<JsonObject> all = new ArrayList<>(items(u, "record").values());
            int count = d.has("count") ? d.get("count").getAsInt() : all.size();
            for (int i = all.size() - 1; i >= 0 && a.size() < count; i--) a.add(all.get(i));
            return obj("record", a);
        });

        // ---- new multi (M2M) rules {ruleId,status,valid,ruleName,condoper,ruleType,conditionList,actionList,delayActionList}
        routes.put("/m2m/v1/create/multi/rule", (u, d) -> {
            int id = create(u, "m2m", "ruleId", d);
            JsonObject r = find(u, "m2m", id);
            r.addProperty("status", 1);
            r.addProperty("valid", 1);
            r.add("conditionList", new JsonArray());
            r.add("actionList", new JsonArray());
            r.add("delayActionList", new JsonArray());
            return obj("ruleId", id);
        });
        routes.put("/m2m/v1/get/multi/rule/list", (u, d) -> obj("list", list(u, "m2m", null, "")));
        routes.put("/m2m/v1/get/multi/common/rule", (u, d) -> {
            JsonArray a = new JsonArray();
            for (int id : ids(d, "ruleIds")) a.add(find(u, "m2m", id));
            return obj("list", a);
        });
        routes.put("/m2m/v1/get/multi/action/rule/list", (u, d) -> {
            JsonArray a = new JsonArray();
            for (JsonObject r : items(u, "m2m").values()) {
                a.add(obj("ruleId", r.get("ruleId"), "status", r.get("status"), "valid", r.get("valid"), "ruleName", str(r, "ruleName")));
            }
            return obj("list", a);
        });
        routes.put("/m2m/v1/modify/multi/rule/name", (u, d) -> m2mSet(u, d, "name", "ruleName"));
        routes.put("/m2m/v1/modify/multi/rule/status", (u, d) -> m2mSet(u, d, "status", "status"));
        routes.put("/m2m/v1/modify/multi/rule/cond/relation", (u, d) -> m2mSet(u, d, "condoper", "condoper"));
        routes.put("/m2m/v1/add/multi/rule/delay/action", (u, d) -> m2mAdd(u, d, "delay"));
        routes.put("/m2m/v1/modify/multi/rule/delay/action", (u, d) -> m2mModify(u, d, "delay"));
        routes.put("/m2m/v1/del/multi/rule/delay/action", (u, d) -> m2mDelete(u, d, "delay"));
        routes.put("/m2m/v1/load/multi/manual/rule", (u, d) -> {
            JsonObject r = find(u, "m2m", id(d, "ruleId"));
            if (r.get("status").getAsInt() != 1) throw new Api.Fail(Api.NOT_FOUND, "rule closed");
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            create(u, "record", "id", obj("ruleId", r.get("ruleId"), "ruleid", r.get("ruleId"), "name", str(r, "ruleName"), "datetime", now));
            return null;
        });

        // ---- device sharing and family sharing
        routes.put("/share/device/valideuser", (u, d) -> verifyShare(u, d, other(d, "tel", null)));
        routes.put("/share/device/email/valideuser", (u, d) -> verifyShare(u, d, other(d, null, "email")));
        routes.put("/share/device/add", (u, d) -> share(u, "device", "iotId", device(u, d, "iotId").iotId, other(d, "tel", null)) == null ? null : null);
        routes.put("/share/device/email/add", (u, d) -> share(u, "device", "iotId", device(u, d, "iotId").iotId, other(d, null, "email")) == null ? null : null);
        routes.put("/share/v1/family/tel/add", (u, d) -> obj("tUserId", share(u, "family", "fId", str(find(u, "family", id(d, "fId")), "fId"), other(d, "tel", null)).get("tid")));
        routes.put("/share/v1/family/email/add", (u, d) -> obj("tUserId", share(u, "family", "fId", str(find(u, "family", id(d, "fId")), "fId"), other(d, null, "email")).get("tid")));
        routes.put("/share/device/accept", (u, d) -> answerShare(findShare("device", id(d, "fUserId"), u.id, "iotId", need(d, "iotId")), 1));
        routes.put("/share/device/delete", (u, d) -> answerShare(findShare("device", id(d, "fUserId"), u.id, "iotId", need(d, "iotId")), 0));
        routes.put("/share/device/cancel", (u, d) -> cancelShare(findShare("device", u.id, id(d, "tUserId"), "iotId", need(d, "iotId")), d));
        routes.put("/share/v1/family/cancel", (u, d) -> cancelShare(findShare("family", u.id, id(d, "tUserId"), "fId", need(d, "fId")), d));
        routes.put("/share/v1/family/delete", (u, d) -> answerShare(findShare("family", id(d, "fUserId"), u.id, "fId", need(d, "fId")), 0));
        routes.put("/share/v1/family/accept", (u, d) -> {
            int msg = id(d, "msgId");
            for (JsonObject s : shares) {
                if (s.get("id").getAsInt() == msg && s.get("tid").getAsInt() == u.id) return answerShare(s, 1);
            }
            throw new Api.Fail(Api.NOT_FOUND, "share message not found");
        });
        routes.put("/share/device/list", (u, d) -> {
            JsonArray a = new JsonArray();
            for (Robot r : api.robots.values()) {
                if (r.ownerId == null || r.ownerId != u.id) continue;
                int accepted = 0, waiting = 0;
                for (JsonObject s : shares) {
                    if (!r.iotId.equals(str(s, "iotId")) || s.get("fstatus").getAsInt() != 1) continue;
                    if (s.get("tstatus").getAsInt() == 1) accepted++;
                    else waiting++;
                }
                a.add(obj("acceptNum", accepted, "displayName", r.displayName, "iotId", r.iotId, "noOperateNum", waiting, "productId", r.productId));
            }
            return obj("shareList", a);
        });
        routes.put("/share/device/single", (u, d) -> obj("shareSingle", shareSingles(u, "device", "iotId", device(u, d, "iotId").iotId)));
        routes.put("/family/sharelist", (u, d) -> obj("shareSingle", shareSingles(u, "family", "fId", str(find(u, "family", id(d, "fId")), "fId"))));
        routes.put("/share/device/recent", (u, d) -> {
            JsonArray a = new JsonArray();
            List<Integer> seen = new ArrayList<>();
            for (int i = shares.size() - 1; i >= 0; i--) {
                JsonObject s = shares.get(i);
                int tid = s.get("tid").getAsInt();
                if (s.get("fid").getAsInt() == u.id && !seen.contains(tid)) {
                    seen.add(tid);
                    a.add(userInfo(api.users.get(tid)));
                }
            }
            return obj("info", a);
        });
        routes.put("/share/message", (u, d) -> {
            JsonArray a = new JsonArray();
            for (JsonObject s : shares) {
                int fid = s.get("fid").getAsInt(), tid = s.get("tid").getAsInt();
                if ((fid != u.id && tid != u.id) || s.has("deleted" + u.id)) continue;
                Api.User f = api.users.get(fid), t = api.users.get(tid);
                Robot r = api.robots.get(str(s, "iotId"));
                a.add(obj("id", s.get("id"), "fid", fid, "fEmail", nz(f.email), "fTel", nz(f.phone), "fName", f.nickname,
                        "fstatus", s.get("fstatus"), "tid", tid, "tEmail", nz(t.email), "tTel", nz(t.phone), "tName", t.nickname,
                        "tstatus", s.get("tstatus"), "shareType", str(s, "kind").equals("device") ? 4 : 5,
                        "productId", r == null ? 0 : r.productId, "iotid", str(s, "iotId"), "time", s.get("time"),
                        "deviceName", r == null ? "" : r.displayName));
            }
            return obj("message", a);
        });
        routes.put("/share/device/v2/deletemessage", (u, d) -> {
            for (int id : ids(d, "list")) {
                boolean found = false;
                for (JsonObject s : shares) {
                    if (s.get("id").getAsInt() == id && (s.get("fid").getAsInt() == u.id || s.get("tid").getAsInt() == u.id)) {
                        s.addProperty("deleted" + u.id, true);
                        found = true;
                    }
                }
                if (!found) throw new Api.Fail(Api.NOT_FOUND, "share message " + id + " not found");
            }
            return null;
        });

        // ---- data: the robot's reported data points and their history
        routes.put("/data/reportpoint", (u, d) -> obj("dp", productPoints(u, id(d, "productId"))));
        routes.put("/data/issuedpoint", (u, d) -> obj("dp", productPoints(u, id(d, "productId"))));
        routes.put("/data/dp/single", (u, d) -> GSONMap(device(u, d, "iotId").latest()));
        routes.put("/data/single", (u, d) -> history(device(u, d, "iotId"), str(d, "key"), 1));
        routes.put("/data/multiple", (u, d) -> obj("data", history(device(u, d, "iotId"), str(d, "key"), d.has("count") ? d.get("count").getAsInt() : 20)));
        routes.put("/data/device/all", (u, d) -> obj("data", history(device(u, d, "iotId"), str(d, "key"), Integer.MAX_VALUE)));
        routes.put("/data/device/operator", (u, d) -> obj("data", history(device(u, d, "iotId"), str(d, "key"), d.has("count") ? d.get("count").getAsInt() : 20)));
        routes.put("/data/user/operator", (u, d) -> {
            Robot r = device(u, d, "iotId");
            JsonArray a = new JsonArray();
            for (Robot.Sample s : r.samples(str(d, "key"), d.has("count") ? d.get("count").getAsInt() : 20)) {
                a.add(obj("userInfo", String.valueOf(r.ownerId), "timeStamp", String.valueOf(s.time), "dataValue", s.value));
            }
            return obj("data", a);
        });
        BiFunction<Api.User, JsonObject, JsonElement> stats = (u, d) -> {
            Robot r = device(u, d, "iotId");
            JsonArray data = new JsonArray(), total = new JsonArray();
            JsonElement keys = d.get("keys");
            List<String> ks = new ArrayList<>();
            if (keys != null && keys.isJsonArray()) for (JsonElement k : keys.getAsJsonArray()) ks.add(k.getAsString());
            else if (keys != null && !keys.isJsonNull()) for (String k : keys.getAsString().split(",")) ks.add(k.trim());
            for (String k : ks) {
                JsonArray tv = new JsonArray();
                double sum = 0;
                for (Robot.Sample s : r.samples(k, Integer.MAX_VALUE)) {
                    tv.add(obj("t", String.valueOf(s.time), "v", s.value));
                    try {
                        sum += Double.parseDouble(s.value);
                    } catch (NumberFormatException ignored) {
                    }
                }
                data.add(obj("k", k, "tv", tv));
                total.add(obj("k", k, "tv", Robot.fmt(sum)));
            }
            return obj("data", data, "total", total);
        };
        routes.put("/data/device/collection", stats);
        routes.put("/data/device/daily/statistics", stats);
        routes.put("/data/device/month/statistics", stats);
        routes.put("/data/outdoor/single", (u, d) -> {
            device(u, d, "iotId");
            return obj("location", location(), "weather", weather());
        });
        routes.put("/third/api/location", (u, d) -> obj("location", location()));
        routes.put("/third/api/weather", (u, d) -> obj("weather", weather()));
        routes.put("/wx/wechat/templatelist", (u, d) -> obj("template_list", list(u, "wxtemplate", null, "")));

        // ---- sub-devices and their keys
        routes.put("/subset/create", (u, d) -> {
            Robot r = device(u, d, "iotId");
            String sid = need(d, "subsetId");
            JsonObject s = merge(new JsonObject(), d);
            r.subsets.put(sid, s);
            return obj("subsetId", sid);
        });
        routes.put("/subset/modify", (u, d) -> {
            subset(u, need(d, "subsetId")).addProperty("subsetName", need(d, "subsetName"));
            return null;
        });
        routes.put("/device/del/subdevice", (u, d) -> {
            Robot r = device(u, d, "iotId");
            if (r.subsets.remove(need(d, "subIotId")) == null) throw new Api.Fail(Api.NOT_FOUND, "sub-device not found");
            return null;
        });
        routes.put("/subset/addkey", (u, d) -> {
            for (JsonObject k : objects(d, "data")) {
                subset(u, str(k, "subsetId"));
                create(u, "subkey", "id", k);
            }
            return null;
        });
        routes.put("/subset/delkey", (u, d) -> delete(u, "subkey", ids(d, "fkId")));
        routes.put("/subset/getfkeys", (u, d) -> obj("keys", list(u, "subkey", "subsetId", need(d, "subsetId"))));
        routes.put("/subset/getvkey", (u, d) -> {
            device(u, d, "iotId");
            JsonArray a = new JsonArray();
            List<Integer> used = new ArrayList<>();
            for (JsonObject k : items(u, "subkey").values()) if (k.has("key")) used.add(k.get("key").getAsInt());
            int num = d.has("num") ? d.get("num").getAsInt() : 1;
            for (int k = 1; a.size() < num && k < 256; k++) if (!used.contains(k)) a.add(k);
            return obj("keys", a);
        });

        // ---- third-party sign-in: the service is not rebuilt; its code/openId is the identity
        routes.put("/third/wx/accesstoken", (u, d) -> {
            String openId = Cloud.md5(need(d, "wxappid") + ":" + need(d, "wxcode"));
            Api.User bound = api.users.get(thirdUsers.getOrDefault("wx:" + openId, -1));
            JsonObject o = obj("openId", openId, "accessToken", Cloud.md5("access:" + openId));
            if (bound == null) throw new Api.Fail(Api.NO_PHONE, "not bound to an account", o);
            o.addProperty("userId", bound.id);
            o.addProperty("userToken", bound.token);
            return o;
        });
        routes.put("/third/wx/userinfo", (u, d) -> obj("openid", need(d, "openId"), "nickname", "wx-" + need(d, "openId").substring(0, 6), "sex", 0, "headimgurl", ""));
        routes.put("/third/wb/weiboUserInfo", (u, d) -> obj("openid", need(d, "sinaopenId"), "nickname", "wb-" + need(d, "sinaopenId"), "sex", 0, "headimgurl", ""));
        routes.put("/third/qq/checkloginstatus", (u, d) -> thirdLogin("qq:" + need(d, "qqopenId")));
        routes.put("/third/wb/checkloginstatus", (u, d) -> thirdLogin("wb:" + need(d, "sinaopenId")));
        routes.put("/third/wx/userlogin", (u, d) -> thirdBind("wx:" + need(d, "openId"), d));
        routes.put("/third/qq/userlogin", (u, d) -> thirdBind("qq:" + need(d, "qqopenId"), d));
        routes.put("/third/wb/userlogin", (u, d) -> thirdBind("wb:" + need(d, "sinaopenId"), d));
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static JsonElement GSONMap(Map<String, String> m) {
        return Api.GSON.toJsonTree(m);
    }

    JsonObject userInfo(Api.User u) {
        return obj("email", nz(u.email), "headimag", u.headImg, "id", u.id, "nickName", u.nickname, "tel", nz(u.phone),
                "isactivate", 1);
    }

    JsonObject subset(Api.User u, String sid) {
        for (Robot r : api.robots.values()) {
            if (r.ownerId != null && r.ownerId == u.id && r.subsets.containsKey(sid)) return r.subsets.get(sid);
        }
        throw new Api.Fail(Api.NOT_FOUND, "sub-device not found");
    }

    /** Conditions and actions of M2M rules live inside the rule, in conditionList/actionList/delayActionList. */
    JsonArray ruleList(JsonObject rule, String what) {
        String f = what.equals("condition") ? "conditionList" : what.equals("action") ? "actionList" : "delayActionList";
        if (!rule.has(f)) rule.add(f, new JsonArray());
        return rule.getAsJsonArray(f);
    }

    static String idName(String what) {
        return what.equals("condition") ? "condId" : "actionId";
    }

    JsonElement m2mAdd(Api.User u, JsonObject d, String what) {
        JsonObject rule = find(u, "m2m", id(d, "ruleId"));
        int id = nextId++;
        JsonObject item = merge(new JsonObject(), d, "condition=condInfo", "action=actionInfo", "dpname=dpName");
        item.addProperty(idName(what), id);
        item.addProperty(what.equals("condition") ? "condValid" : "actionValid", 1);
        ruleList(rule, what).add(item);
        return obj(idName(what), id);
    }

    JsonObject m2mItem(Api.User u, JsonObject d, String what) {
        JsonObject rule = find(u, "m2m", id(d, "ruleId"));
        int id = id(d, idName(what));
        for (JsonElement e : ruleList(rule, what)) {
            if (e.getAsJsonObject().get(idName(what)).getAsInt() == id) return e.getAsJsonObject();
        }
        throw new Api.Fail(Api.NOT_FOUND, what + " " + id + " not found");
    }

    JsonElement m2mModify(Api.User u, JsonObject d, String what) {
        merge(m2mItem(u, d, what), d, "condition=condInfo", "action=actionInfo", "dpname=dpName");
        return null;
    }

    JsonElement m2mDelete(Api.User u, JsonObject d, String what) {
        JsonObject item = m2mItem(u, d, what);
        ruleList(find(u, "m2m", id(d, "ruleId")), what).remove(item);
        return null;
    }

    /** {"rule":{"id":..,"<field>":..}} sets one field of an M2M rule. */
    JsonElement m2mSet(Api.User u, JsonObject d, String from, String to) {
        for (JsonObject o : objects(d, "rule")) {
            JsonObject r = find(u, "m2m", o.get("id").getAsInt());
            if (!o.has(from)) throw new Api.Fail(Api.BAD_PARAM, from + " missing");
            r.add(to, o.get(from));
        }
        return null;
    }

    Api.User other(JsonObject d, String telKey, String emailKey) {
        if (telKey != null) {
            String tel = need(d, telKey);
            for (Api.User x : api.users.values()) if (tel.equals(x.phone)) return x;
            throw new Api.Fail(Api.NO_PHONE, "phone not registered");
        }
        Api.User x = api.byEmail.get(need(d, emailKey).toLowerCase());
        if (x == null) throw new Api.Fail(Api.NO_EMAIL, "email not registered");
        return x;
    }

    JsonElement verifyShare(Api.User u, JsonObject d, Api.User other) {
        Robot r = device(u, d, "iotId");
        JsonObject info = userInfo(other);
        boolean shared = false;
        for (JsonObject s : shares) {
            if (r.iotId.equals(str(s, "iotId")) && s.get("tid").getAsInt() == other.id && s.get("fstatus").getAsInt() == 1) shared = true;
        }
        info.addProperty("isShare", shared);
        return obj("info", info);
    }

    JsonObject share(Api.User u, String kind, String field, String value, Api.User other) {
        if (other.id == u.id) throw new Api.Fail(Api.BAD_PARAM, "cannot share with oneself");
        for (JsonObject s : shares) {
            if (str(s, "kind").equals(kind) && str(s, field).equals(value) && s.get("tid").getAsInt() == other.id
                    && s.get("fstatus").getAsInt() == 1) return s;
        }
        JsonObject s = obj("id", nextId++, "kind", kind, field, value, "fid", u.id, "tid", other.id, "fstatus", 1,
                "tstatus", 0, "time", System.currentTimeMillis());
        shares.add(s);
        return s;
    }

    JsonObject findShare(String kind, int fid, int tid, String field, String value) {
        for (JsonObject s : shares) {
            if (str(s, "kind").equals(kind) && s.get("fid").getAsInt() == fid && s.get("tid").getAsInt() == tid
                    && str(s, field).equals(value)) return s;
        }
        throw new Api.Fail(Api.NOT_FOUND, "share not found");
    }

    JsonElement answerShare(JsonObject s, int tstatus) {
        s.addProperty("tstatus", tstatus);
        if (tstatus == 0) shares.remove(s);
        return null;
    }

    JsonElement cancelShare(JsonObject s, JsonObject d) {
        s.addProperty("fstatus", d.has("tStatus") ? d.get("tStatus").getAsInt() : 0);
        if (s.get("fstatus").getAsInt() == 0) shares.remove(s);
        return null;
    }

    JsonArray shareSingles(Api.User u, String kind, String field, String value) {
        JsonArray a = new JsonArray();
        for (JsonObject s : shares) {
            if (!str(s, "kind").equals(kind) || !str(s, field).equals(value) || s.get("fid").getAsInt() != u.id) continue;
            Api.User t = api.users.get(s.get("tid").getAsInt());
            a.add(obj("sharedUserName", t.nickname.isEmpty() ? nz(t.phone != null ? t.phone : t.email) : t.nickname,
                    "headimag", t.headImg, "status", s.get("tstatus"), "time", s.get("time"), "tid", t.id, "fstatus", s.get("fstatus")));
        }
        return a;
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
        user.nickname = user.nickname.isEmpty() ? str(d, "nickname") : user.nickname;
        thirdUsers.put(key, user.id);
        return api.session(user);
    }

    JsonArray dataPoints(Robot r) {
        JsonArray a = new JsonArray();
        int i = 1;
        for (String k : r.latest().keySet()) {
            a.add(obj("id", i++, "name", k, "key", k, "symbol", List.of("==", "!=", ">", "<"), "value", List.of()));
        }
        return a;
    }

    JsonArray productPoints(Api.User u, int productId) {
        if (!api.products.containsKey(productId)) throw new Api.Fail(Api.NOT_FOUND, "product not found");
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

    JsonArray history(Robot r, String key, int count) {
        JsonArray a = new JsonArray();
        for (Robot.Sample s : r.samples(key, count)) {
            a.add(Api.GSON.toJson(obj("k", s.key, "v", s.value, "t", s.time)));
        }
        return a;
    }

    /** Where this machine is: the stand-in has no location or weather service. */
    static JsonObject location() {
        return obj("city", "localhost", "country", "", "operator", "loopback", "province", "");
    }

    static JsonObject weather() {
        return obj("pm25", "", "skycon", "", "temperature", "");
    }

    // ---------------------------------------------------------------- file upload (multipart)

    /** POST /Home/Upload/uploadApp?path=/Upload/appUpload/x/ -> {"code":200,"message","data":[{savePath,oldname}]}; GET /Upload/... */
    void upload(HttpExchange ex) throws IOException {
        if ("GET".equals(ex.getRequestMethod())) {
            byte[] f;
            synchronized (api) {
                f = files.get(ex.getRequestURI().getPath());
            }
            if (f == null) Cloud.reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else Cloud.reply(ex, 200, "application/octet-stream", f);
            return;
        }
        String dir = Cloud.query(ex).getOrDefault("path", "/Upload/appUpload/");
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = Cloud.readAll(ex.getRequestBody());
        JsonArray saved = new JsonArray();
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b >= 0) {
            byte[] sep = ("--" + type.substring(b + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
            String all = new String(body, StandardCharsets.ISO_8859_1);
            String s = new String(sep, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(s))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, h));
                if (!m.find()) continue;
                String content = part.substring(h + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                String name = m.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
                String path = dir + System.nanoTime() + "_" + name;
                synchronized (api) {
                    files.put(path, content.getBytes(StandardCharsets.ISO_8859_1));
                }
                saved.add(obj("savePath", path, "oldname", m.group(1)));
            }
        }
        JsonObject out = obj("code", saved.size() > 0 ? 200 : 400, "message", saved.size() > 0 ? "ok" : "no file");
        out.add("data", saved);
        Cloud.log("upload " + dir + ": " + saved.size() + " file(s)");
        Cloud.reply(ex, 200, "application/json; charset=utf-8", Api.GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

}

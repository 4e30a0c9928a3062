/*
 * STAND-IN (see Cloud.java): a simulated robot vacuum. It answers the app's robot requests
 * {"head":"rq","key","cmd","data"} with {"head":"rp","key","cmd","data"[,"sum","index"]} from the state
 * it keeps, and moves that state on once a second (cleaning a room of its own grid, going back to the
 * dock, charging, manual driving, firmware upgrade). It pushes ALL_INFO on each change of state, every
 * few seconds while at work, and when it comes back on line.
 */
package com.ixrivio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Robot {

    static final String VERSION = "02.09.00", NEW_VERSION = "02.10.00";
    static final int W = 40, H = 40, UNKNOWN = 5, FREE = 0, WALL = 10;
    static final double CELL = 0.1;
    // the room: interior cells [X0..X1] x [Y0..Y1]
    static final int X0 = 5, X1 = 34, Y0 = 5, Y1 = 30, DOCK_X = 5, DOCK_Y = 5;
    static final String[] OTA_STAGES = {"OTA start", "sys_info_check", "firmware_info_check", "update", "OTA reboot"};

    final String iotId, iotToken, mac;
    final int productId;
    Integer ownerId;
    String displayName;
    boolean online = true, textPush, bindConfirmed;
    long pairingUntil;
    String version = VERSION;
    int gid;

    // state the app reads and sets
    int status = 12, battery = 100, resumeStatus = 1;
    String blower = "1", manBlower = "1", voice = "1", language = "0", restartClean = "0", errors = "", mode = "1";
    String schedule = "{\"name\":\"auto-work\",\"cnt\":0,\"clockInfoItemList\":[]}";
    final Map<String, String> points = new LinkedHashMap<>();
    // current run and totals (seconds, cells)
    int runSeconds, runCells, pathIndex, ticks, spotTicks;
    boolean resumeAfterCharge, manualSpot;
    long totalSeconds, totalCells, totalRuns, mainBrush, sideBrush, filter;
    double x = DOCK_X, y = DOCK_Y, theta;
    byte[] grid = new byte[W * H];
    final List<Log> logs = new ArrayList<>();
    int nextLogId = 1;
    int otaStage = -1, otaSeq;
    // cloud-side extras: picture, third-party id, room per user, sub-devices, data point history
    String imgUrl = "", thirdId = "";
    long activeTime;
    final Map<Integer, Integer> rooms = new java.util.HashMap<>();
    final Map<String, JsonObject> subsets = new LinkedHashMap<>();
    final List<Sample> history = new ArrayList<>();

    static class Sample {
        String key, value;
        long time;
    }

    static class Log {
        int id, seconds;
        double area;
        long time;
        byte[] map;
    }

    Robot(String iotId, String iotToken, int productId, String mac) {
        this.iotId = iotId;
        this.iotToken = iotToken;
        this.productId = productId;
        this.mac = mac;
        this.displayName = "Robot " + iotId.substring(iotId.length() - 4);
        java.util.Arrays.fill(grid, (byte) UNKNOWN);
    }

    boolean cleaning() {
        return status == 1 || status == 2 || status == 3 || status == 4 || status == 8;
    }

    double area(int cells) {
        return cells * CELL * CELL;
    }

    String cleanInfo() {
        return status + ";" + fmt(area(runCells)) + ";" + runSeconds + ";" + battery + ";" + blower;
    }

    String netInfo() {
        return "standin-wifi;" + Cloud.HOST + ";" + mac;
    }

    String allInfo() {
        return status + ";" + fmt(area(runCells)) + ";" + runSeconds + ";" + battery + ";" + netInfo() + ";"
                + blower + ";" + manBlower + ";" + errors + ";" + mode;
    }

    static String fmt(double d) {
        return String.format(Locale.US, "%.1f", d);
    }

    static String rp(String key, String cmd, String data) {
        JsonObject o = new JsonObject();
        o.addProperty("head", "rp");
        o.addProperty("key", key);
        o.addProperty("cmd", cmd);
        o.addProperty("data", data);
        return o.toString();
    }

    /** A map as base64 in chunks of at most 2000 characters; sum "0" when one message holds it all. */
    static List<String> chunks(String key, String cmd, byte[] map) {
        String b64 = map == null ? "" : Base64.getEncoder().encodeToString(map);
        List<String> out = new ArrayList<>();
        int n = Math.max(1, (b64.length() + 1999) / 2000);
        for (int i = 0; i < n; i++) {
            JsonObject o = JsonParser.parseString(rp(key, cmd, b64.substring(i * 2000, Math.min(b64.length(), (i + 1) * 2000))))
                    .getAsJsonObject();
            o.addProperty("sum", String.valueOf(n == 1 ? 0 : n));
            o.addProperty("index", String.valueOf(i));
            out.add(o.toString());
        }
        return out;
    }

    /** [8 bytes][i32 LE width][i32 LE height][f64 LE cell size][cells][dock x,y,theta][robot x,y,theta] (world) */
    byte[] map() {
        ByteBuffer bb = ByteBuffer.allocate(24 + W * H + 48).order(ByteOrder.LITTLE_ENDIAN);
        bb.putLong(0).putInt(W).putInt(H).putDouble(CELL).put(grid);
        bb.putDouble(world(DOCK_X)).putDouble(world(DOCK_Y)).putDouble(0);
        bb.putDouble(world(x)).putDouble(world(y)).putDouble(theta);
        return bb.array();
    }

    /** World coordinates (metres) have their origin at the grid's centre, as the app's map parser reads them. */
    static double world(double cell) {
        return (cell - (W - 1) / 2.0) * CELL;
    }

    /** Answers one request; the list may be empty (nothing to say) or hold several messages (map chunks). */
    List<String> request(String json) {
        List<String> out = new ArrayList<>();
        String before = allInfo();
        JsonObject rq = JsonParser.parseString(json).getAsJsonObject();
        String key = str(rq.get("key")), cmd = str(rq.get("cmd")), data = str(rq.get("data"));
        String answer = null;
        if (otaStage >= 0 && key.equals("2")) {
            out.add(rp(key, cmd, "ERROR")); // upgrading: no commands
            return out;
        }
        switch (key + "/" + cmd) {
            case "1/SERIAL_NUM": answer = "SN" + iotId; break;
            case "1/NET_INFO": answer = netInfo(); break;
            case "2/CLEAN_STATE": answer = cleanState(data); break;
            case "2/MANCTRL": answer = manual(data); break;
            case "2/MANBLOWER": answer = oneOf(data, "-1", "0", "1", "2") ? set(() -> manBlower = data) : "ERROR"; break;
            case "2/BLOWER": answer = oneOf(data, "0", "1", "2") ? set(() -> blower = data) : "ERROR"; break;
            case "2/VOICE": answer = oneOf(data, "0", "1") ? set(() -> voice = data) : "ERROR"; break;
            case "2/LANGUAGE": answer = oneOf(data, "0", "1", "2", "3", "4", "5", "6") ? set(() -> language = data) : "ERROR"; break;
            case "2/RESTART_CLEAN": answer = oneOf(data, "0", "1") ? set(() -> restartClean = data) : "ERROR"; break;
            case "2/BIND_STATE": answer = ownerId != null ? "1" : "0"; break;
            case "3/CLEAN_INFO": answer = cleanInfo(); break;
            case "3/VOICE": answer = voice; break;
            case "3/LANGUAGE": answer = language; break;
            case "3/RESTART_CLEAN": answer = restartClean; break;
            case "4/TOTAL_TIME": answer = String.valueOf(totalSeconds); break; // seconds, as the app formats it
            case "4/TOTAL_AREA": answer = fmt(area((int) totalCells)); break;
            case "4/TOTAL_TIMES": answer = String.valueOf(totalRuns); break;
            case "4/TOTAL_MAINBRSH": answer = String.valueOf(mainBrush); break;
            case "4/TOTAL_SIDEBRSH": answer = String.valueOf(sideBrush); break;
            case "4/TOTAL_FILTER": answer = String.valueOf(filter); break;
            case "5/GET_TASK": answer = schedule; break;
            case "5/SET_TASK": answer = setTask(data); break;
            case "6/LOG_SUM": answer = String.valueOf(logs.size()); break;
            case "6/LOG_QUERY": answer = logQuery(data); break;
            case "6/LOG_MAP": {
                Log l = findLog(data);
                out.addAll(chunks("6", "LOG_MAP", l == null ? null : l.map));
                return out;
            }
            case "6/RESET_MTNC":
                // the app's CommandKey codes: main brush "0", side brush "1", filter "2"
                if ("0".equals(data)) mainBrush = 0;
                else if ("1".equals(data)) sideBrush = 0;
                else if ("2".equals(data)) filter = 0;
                answer = oneOf(data, "0", "1", "2") ? "OK" : "ERROR";
                break;
            case "8/GET_MAP":
                out.addAll(chunks("8", "GET_MAP", map()));
                return out;
            case "9/MSG": answer = errors.replace(',', ';'); break;
            case "10/RTMP_PARAM": answer = Cloud.HOST + ";" + Cloud.md5(iotToken).substring(0, 16) + ";1935"; break;
            case "10/RTMP_THROB":
            case "10/RTSP_THROB": answer = "OK"; break;
            case "11/ALL_INFO": answer = allInfo(); break;
            case "12/A2B": answer = goTo(data); break;
            default:
                Cloud.log("robot " + iotId + ": unknown request " + key + "/" + cmd);
                answer = "ERROR";
        }
        out.add(rp(key, cmd, answer));
        if (!allInfo().equals(before)) out.add(rp("11", "ALL_INFO", allInfo()));
        return out;
    }

    static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean oneOf(String v, String... allowed) {
        for (String a : allowed) if (a.equals(v)) return true;
        return false;
    }

    static String set(Runnable r) {
        r.run();
        return "OK";
    }

    String cleanState(String v) {
        if (status == 20 && !"2".equals(v)) return "ERROR";
        switch (v) {
            case "0": // start, or resume a paused run
                if (battery <= 15) return "ERROR";
                if (status != 10 || pathIndex == 0) newRun();
                status = status == 10 ? resumeStatus : 1;
                break;
            case "1": // pause
                if (!cleaning() && status != 15) return "ERROR";
                resumeStatus = status == 15 ? 1 : status;
                status = 10;
                break;
            case "2": // go to the dock; a run stopped here is logged
                if (status == 12) return "OK";
                if ((cleaning() || status == 10) && runCells > 0) {
                    finishRun();
                    pathIndex = 0;
                }
                status = 5;
                ticks = 0;
                break;
            case "3": // stop going to the dock
                if (status != 5 && status != 6) return "ERROR";
                status = 0;
                break;
            case "4": // spot clean
            case "5": // spot clean from manual control
                if (battery <= 15) return "ERROR";
                manualSpot = v.equals("5");
                status = manualSpot ? 14 : 15; // manual control stays on (state 14) while it spirals
                spotTicks = 0;
                if (manualSpot) Cloud.relay.toOwner(this, rp("13", "SPIRAL_STATUS", "1"));
                break;
            default:
                return "ERROR";
        }
        return "OK";
    }

    String manual(String v) {
        if (v.equals("S")) {
            if (status == 20) return "ERROR";
            status = 14;
        } else if (v.equals("E")) {
            if (status == 14) status = 0;
            manualSpot = false;
        } else if (v.startsWith("ANGLE:")) {
            int n;
            try {
                n = Integer.parseInt(v.substring(6));
            } catch (NumberFormatException e) {
                return "ERROR";
            }
            if (status != 14 || n < 0 || n > 12) return "ERROR";
            if (n > 0) {
                theta = Math.toRadians((n - 1) * 30);
                step((int) Math.round(Math.cos(theta)), (int) Math.round(Math.sin(theta)));
            }
        } else if (!v.equals("K")) {
            return "ERROR";
        }
        return "OK";
    }

    void step(int dx, int dy) {
        int nx = (int) x + dx, ny = (int) y + dy;
        if (nx < X0 || nx > X1 || ny < Y0 || ny > Y1) {
            if (nx >= 0 && nx < W && ny >= 0 && ny < H) grid[ny * W + nx] = WALL;
            return;
        }
        x = nx;
        y = ny;
        see(nx, ny);
    }

    String goTo(String v) {
        String[] p = v.split(",");
        try {
            int cx = (int) Math.round(Double.parseDouble(p[0]) / CELL + (W - 1) / 2.0);
            int cy = (int) Math.round(Double.parseDouble(p[1]) / CELL + (H - 1) / 2.0);
            if (cx < X0 || cx > X1 || cy < Y0 || cy > Y1) return "ERROR";
            x = cx;
            y = cy;
            see(cx, cy);
            return "OK";
        } catch (RuntimeException e) {
            return "ERROR";
        }
    }

    String setTask(String v) {
        try {
            JsonObject o = JsonParser.parseString(v).getAsJsonObject();
            JsonArray list = null;
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (e.getValue().isJsonArray()) list = e.getValue().getAsJsonArray();
            }
            if (list == null) return "ERROR";
            if (o.has("cnt") && o.get("cnt").getAsInt() != list.size()) return "ERROR";
            schedule = o.toString();
            return "OK";
        } catch (RuntimeException e) {
            return "ERROR";
        }
    }

    String logQuery(String v) {
        String[] p = v.split(";");
        int from, to;
        try {
            from = Integer.parseInt(p[0].trim());
            to = p.length > 1 ? Integer.parseInt(p[1].trim()) : from + 20;
        } catch (RuntimeException e) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // newest first; "a" is the row's position in that order (the app appends a page whose first row is the count it holds)
        for (int i = Math.max(0, from); i < Math.min(to, logs.size()); i++) {
            Log l = logs.get(logs.size() - 1 - i);
            if (sb.length() > 0) sb.append(';');
            sb.append("a:").append(i).append(",b:").append(fmt(l.area)).append(",c:").append(l.seconds)
                    .append(",d:").append(l.time);
        }
        return sb.toString();
    }

    Log findLog(String v) {
        for (Log l : logs) {
            if (String.valueOf(l.time).equals(v.trim()) || String.valueOf(l.id).equals(v.trim())) return l;
        }
        return null;
    }

    /** A DP command (0xE00C) or an old "name=value" command: bind_succ and any other named point. */
    boolean setPoint(String k, String v) {
        if (k == null || k.isEmpty()) return false;
        if (k.equals("bind_succ")) bindConfirmed = true;
        points.put(k, v);
        return true;
    }

    /** DP report (0xE00B) body: {iot_id, subid, data:[{k,v,t:3}]} */
    String pointsReport() {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, String> e : points.entrySet()) {
            JsonObject dp = new JsonObject();
            dp.addProperty("k", e.getKey());
            dp.addProperty("v", e.getValue());
            dp.addProperty("t", 3);
            a.add(dp);
        }
        JsonObject o = new JsonObject();
        o.addProperty("iot_id", iotId);
        o.addProperty("subid", "");
        o.add("data", a);
        return o.toString();
    }

    /** Starts an upgrade; its end is answered with 0xE004 (OTA success) under the request's sequence. */
    boolean startOta(Relay relay, int seq) {
        if (otaStage >= 0 || NEW_VERSION.equals(version) || cleaning()) return false;
        otaStage = 0;
        otaSeq = seq;
        ticks = 0;
        relay.toOwner(this, rp("7", "OTA_STATE", OTA_STAGES[0]));
        return true;
    }

    void newRun() {
        runSeconds = 0;
        runCells = 0;
        pathIndex = 0;
        java.util.Arrays.fill(grid, (byte) UNKNOWN);
        see((int) x, (int) y);
    }

    /** Marks a cell cleaned and the walls next to it seen. */
    void see(int cx, int cy) {
        if (grid[cy * W + cx] != FREE) {
            grid[cy * W + cx] = FREE;
            runCells++;
        }
        for (int dy = -1; dy <= 1; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                int nx = cx + dx, ny = cy + dy;
                if ((nx < X0 || nx > X1 || ny < Y0 || ny > Y1) && nx >= 0 && nx < W && ny >= 0 && ny < H) {
                    grid[ny * W + nx] = WALL;
                }
            }
        }
    }

    void finishRun() {
        Log l = new Log();
        l.id = nextLogId++;
        l.area = area(runCells);
        l.seconds = runSeconds;
        l.time = System.currentTimeMillis() / 1000;
        l.map = map();
        logs.add(l);
        totalRuns++;
        totalCells += runCells;
        totalSeconds += runSeconds;
    }

    /** The data points the robot reports: its state and the points set on it. */
    Map<String, String> latest() {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("status", String.valueOf(status));
        m.put("battery", String.valueOf(battery));
        m.put("clean_area", fmt(area(runCells)));
        m.put("clean_time", String.valueOf(runSeconds / 60));
        m.put("blower", blower);
        m.put("voice", voice);
        m.put("language", language);
        m.put("version", version);
        m.putAll(points);
        return m;
    }

    /** Appends a sample for each point whose value changed. */
    void record() {
        long now = System.currentTimeMillis();
        for (Map.Entry<String, String> e : latest().entrySet()) {
            Sample last = null;
            for (int i = history.size() - 1; i >= 0 && last == null; i--) {
                if (history.get(i).key.equals(e.getKey())) last = history.get(i);
            }
            if (last != null && last.value.equals(e.getValue())) continue;
            Sample s = new Sample();
            s.key = e.getKey();
            s.value = e.getValue();
            s.time = now;
            history.add(s);
        }
        while (history.size() > 5000) history.remove(0);
    }

    long updated(String key) {
        for (int i = history.size() - 1; i >= 0; i--) if (history.get(i).key.equals(key)) return history.get(i).time;
        return 0;
    }

    /** The newest samples of key (all keys when empty), newest first. */
    List<Sample> samples(String key, int count) {
        List<Sample> out = new ArrayList<>();
        for (int i = history.size() - 1; i >= 0 && out.size() < count; i--) {
            if (key == null || key.isEmpty() || history.get(i).key.equals(key)) out.add(history.get(i));
        }
        return out;
    }

    /** A fault (error codes, ',' separated) or its end (""): status 20 or 0, reported as ALL_INFO and MSG. */
    void fault(Relay relay, String codes) {
        errors = codes;
        status = codes.isEmpty() ? 0 : 20;
        relay.toOwner(this, rp("11", "ALL_INFO", allInfo()));
        relay.toOwner(this, rp("9", "MSG", errors.replace(',', ';')));
    }

    /** One second of the robot's life. */
    void tick(Relay relay) {
        live(relay);
        record();
    }

    private void live(Relay relay) {
        int before = status;
        ticks++;
        if (otaStage >= 0) {
            if (ticks % 2 == 0) {
                otaStage++;
                if (otaStage < OTA_STAGES.length) {
                    relay.toOwner(this, rp("7", "OTA_STATE", OTA_STAGES[otaStage]));
                } else if (otaStage == OTA_STAGES.length) {
                    online = false; // rebooting
                    relay.presence(this);
                } else if (otaStage >= OTA_STAGES.length + 2) {
                    version = NEW_VERSION;
                    otaStage = -1;
                    online = true;
                    relay.presence(this);
                    if (ownerId != null) {
                        relay.publish(ownerId, productId, Relay.frame(Relay.OTA, otaSeq, 0, Relay.bean(iotId, 0, "", version)));
                    }
                }
            }
            return;
        }
        if (!online) return;
        if (cleaning()) {
            int width = X1 - X0 + 1, total = width * (Y1 - Y0 + 1);
            for (int k = 0; k < 2 && pathIndex < total; k++, pathIndex++) {
                int row = pathIndex / width, col = pathIndex % width;
                int cx = X0 + (row % 2 == 0 ? col : width - 1 - col), cy = Y0 + row;
                theta = row % 2 == 0 ? 0 : Math.PI;
                x = cx;
                y = cy;
                see(cx, cy);
            }
            runSeconds++;
            mainBrush++;
            sideBrush++;
            filter++;
            if (runSeconds % 6 == 0) battery--;
            if (pathIndex >= total) {
                finishRun();
                pathIndex = 0;
                status = 5;
                ticks = 0;
            } else if (battery <= 15) {
                resumeAfterCharge = "1".equals(restartClean);
                resumeStatus = status;
                status = 5;
                ticks = 0;
            }
        } else if (status == 15 || status == 14 && manualSpot) {
            runSeconds++;
            spotTicks++;
            see((int) x, (int) y);
            if (spotTicks >= 20) {
                finishRun();
                if (manualSpot) relay.toOwner(this, rp("13", "SPIRAL_STATUS", "0"));
                status = manualSpot ? 14 : 0;
                manualSpot = false;
            }
        } else if (status == 5) {
            if (ticks >= 3) {
                status = 6;
                ticks = 0;
            }
        } else if (status == 6) {
            x = DOCK_X;
            y = DOCK_Y;
            status = 12;
        } else if (status == 12) {
            battery = Math.min(100, battery + 2);
            if (resumeAfterCharge && battery >= 80) {
                resumeAfterCharge = false;
                status = resumeStatus;
            }
        }
        // at work (cleaning, docking, charging) it reports its progress every few seconds
        boolean working = cleaning() || status == 15 || status == 14 && manualSpot || status == 5 || status == 6
                || status == 12 && battery < 100;
        if (before != status || working && ticks % 3 == 0) relay.toOwner(this, rp("11", "ALL_INFO", allInfo()));
    }
}

package io.fogcloud.sdk.mdns.api;

import android.content.Context;

import com.iot.cloud.sdk.wifi.WifiConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

import io.fogcloud.sdk.mdns.helper.SearchDeviceCallBack;

/**
 * Stand-in for the MXCHIP mDNS vendor library's device search, which no registry serves.
 * startSearchDevices(type, cb) asks 224.0.0.251:5353 (or WifiConfig.lanHost when set) once a second
 * for the PTR records of the service type, with unicast replies, and after each round gives
 * cb.onDevicesFind(0, [{"Name": instance}, ...]) with every instance seen so far.
 * stopSearchDevices(cb) stops the search and reports onSuccess(0, ...) to the callback it is given.
 */
public class MDNS {
    private static final int MDNS_PORT = 5353;
    private volatile boolean running;
    private volatile DatagramSocket socket;

    public MDNS(Context context) {
    }

    public void startSearchDevices(String serviceType, final SearchDeviceCallBack callback) {
        if (running) {
            return;
        }
        final String type = serviceType.endsWith(".") ? serviceType.substring(0, serviceType.length() - 1) : serviceType;
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Set<String> found = new LinkedHashSet<>();
                byte[] buf = new byte[9000];
                try {
                    DatagramSocket s = new DatagramSocket();
                    socket = s;
                    s.setSoTimeout(1000);
                    InetAddress target = InetAddress.getByName(WifiConfig.lanHost != null ? WifiConfig.lanHost : "224.0.0.251");
                    byte[] query = query(type);
                    while (running) {
                        s.send(new DatagramPacket(query, query.length, target, MDNS_PORT));
                        long roundEnd = System.currentTimeMillis() + 1000;
                        while (running && System.currentTimeMillis() < roundEnd) {
                            try {
                                DatagramPacket p = new DatagramPacket(buf, buf.length);
                                s.receive(p);
                                readInstances(buf, p.getLength(), type, found);
                            } catch (SocketTimeoutException e) {
                                break;
                            }
                        }
                        if (running) {
                            JSONArray devices = new JSONArray();
                            for (String name : found) {
                                devices.put(new JSONObject().put("Name", name));
                            }
                            callback.onDevicesFind(0, devices);
                        }
                    }
                } catch (Exception e) {
                    if (running) {
                        running = false;
                        callback.onFailure(-1, String.valueOf(e.getMessage()));
                    }
                } finally {
                    DatagramSocket s = socket;
                    if (s != null) {
                        s.close();
                    }
                }
            }
        }, "mdns-search").start();
    }

    public void stopSearchDevices(SearchDeviceCallBack callback) {
        running = false;
        DatagramSocket s = socket;
        if (s != null) {
            s.close();
        }
        callback.onSuccess(0, "search stopped");
    }

    private static byte[] query(String type) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0}, 0, 12);
        for (String label : type.split("\\.")) {
            byte[] b = label.getBytes(StandardCharsets.UTF_8);
            out.write(b.length);
            out.write(b, 0, b.length);
        }
        out.write(0);
        // PTR, class IN with the unicast-response bit
        out.write(new byte[]{0, 12, (byte) 0x80, 1}, 0, 4);
        return out.toByteArray();
    }

    private static void readInstances(byte[] buf, int len, String type, Set<String> found) {
        if (len < 12) {
            return;
        }
        int questions = (buf[4] & 0xFF) << 8 | (buf[5] & 0xFF);
        int answers = (buf[6] & 0xFF) << 8 | (buf[7] & 0xFF);
        int[] pos = {12};
        for (int i = 0; i < questions; i++) {
            name(buf, len, pos);
            pos[0] += 4;
        }
        for (int i = 0; i < answers && pos[0] + 10 <= len; i++) {
            String owner = name(buf, len, pos);
            int p = pos[0];
            if (p + 10 > len) {
                return;
            }
            int rrType = (buf[p] & 0xFF) << 8 | (buf[p + 1] & 0xFF);
            int rdLength = (buf[p + 8] & 0xFF) << 8 | (buf[p + 9] & 0xFF);
            if (rrType == 12 && type.equalsIgnoreCase(owner)) {
                found.add(name(buf, len, new int[]{p + 10}));
            }
            pos[0] = p + 10 + rdLength;
        }
    }

    /**
     * A DNS name at pos[0], following compression pointers; pos[0] moves past it.
     */
    private static String name(byte[] buf, int len, int[] pos) {
        StringBuilder sb = new StringBuilder();
        int p = pos[0];
        int end = -1;
        for (int jumps = 0; p < len && jumps < 32; ) {
            int n = buf[p] & 0xFF;
            if (n == 0) {
                p++;
                break;
            }
            if ((n & 0xC0) == 0xC0) {
                if (end < 0) {
                    end = p + 2;
                }
                p = (n & 0x3F) << 8 | (buf[p + 1] & 0xFF);
                jumps++;
                continue;
            }
            if (sb.length() > 0) {
                sb.append('.');
            }
            sb.append(new String(buf, p + 1, Math.min(n, len - p - 1), StandardCharsets.UTF_8));
            p += n + 1;
        }
        pos[0] = end >= 0 ? end : p;
        return sb.toString();
    }
}

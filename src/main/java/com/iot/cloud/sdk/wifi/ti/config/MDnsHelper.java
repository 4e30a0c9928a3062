/*
 * Each startDiscovery runs one background thread. That thread sends the same PTR query, waits up
 * to a second for a reply, parses the answers and reports names not yet seen in this run. init
 * must be called first, to supply the listener and create the multicast lock. stopDiscovery clears
 * the running flag and closes the socket, which ends the blocked receive, and then releases the
 * lock.
 */
package com.iot.cloud.sdk.wifi.ti.config;

import android.net.wifi.WifiManager;

import com.iot.cloud.sdk.callback.SmartConfigListener;
import com.iot.cloud.sdk.wifi.WifiConfig;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * Finds devices that joined after TI smart config through mDNS: once a second it asks
 * 224.0.0.251:5353 (or WifiConfig.lanHost:5353 when set) for the PTR records of the device
 * service, asking for unicast replies, and reports each new instance name to the listener.
 */
public class MDnsHelper {
    private static final String SERVICE_TYPE = "_http._tcp.local";
    private static final int MDNS_PORT = 5353;
    private static final int TYPE_PTR = 12;

    /**
     * Created by init and held only between startDiscovery and stopDiscovery, so that multicast
     * traffic reaches the app meanwhile.
     */
    private WifiManager.MulticastLock multicastLock;
    private SmartConfigListener listener;
    private volatile boolean running;
    private volatile DatagramSocket socket;

    public void init(WifiManager wifiManager, SmartConfigListener listener) {
        this.listener = listener;
        if (wifiManager != null) {
            multicastLock = wifiManager.createMulticastLock("ti-mdns");
        }
    }

    /**
     * The address the caller passes (the gateway) is not needed: queries go to the mDNS group.
     */
    public void startDiscovery(InetAddress ipAddress) throws Exception {
        // A second start while running does nothing, so only one query thread exists.
        if (running) {
            return;
        }
        if (multicastLock != null) {
            multicastLock.acquire();
        }
        final DatagramSocket s = new DatagramSocket();
        // The one-second timeout sets the query rate: each loop sends once, then waits at most
        // this long.
        s.setSoTimeout(1000);
        socket = s;
        running = true;
        final InetAddress target = InetAddress.getByName(WifiConfig.lanHost != null ? WifiConfig.lanHost : "224.0.0.251");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This set belongs to one run, so a device is reported once per startDiscovery and
                // again after a restart.
                Set<String> found = new HashSet<>();
                byte[] query = buildQuery();
                byte[] buf = new byte[9000];
                try {
                    while (running) {
                        s.send(new DatagramPacket(query, query.length, target, MDNS_PORT));
                        try {
                            DatagramPacket packet = new DatagramPacket(buf, buf.length);
                            s.receive(packet);
                            for (String name : readPtrTargets(buf, packet.getLength())) {
                                SmartConfigListener l = listener;
                                if (found.add(name) && l != null) {
                                    l.foundNewDevice(name);
                                }
                            }
                        } catch (SocketTimeoutException e) {
                            // ask again
                        }
                    }
                } catch (Exception e) {
                    // After stopDiscovery, the closed socket makes send or receive throw; that
                    // exit is not printed.
                    if (running) {
                        e.printStackTrace();
                    }
                }
            }
        }, "ti-mdns").start();
    }

    public void stopDiscovery() {
        running = false;
        DatagramSocket s = socket;
        if (s != null) {
            s.close();
        }
        // The isHeld check keeps a stop without a prior start from releasing a lock that is not
        // held.
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
        }
    }

    private static byte[] buildQuery() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // id 0, flags 0, one question, no records
        out.write(new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0}, 0, 12);
        // Each label is written with a length prefix: 5 "_http", 4 "_tcp", 5 "local", then the
        // root byte 0.
        for (String label : SERVICE_TYPE.split("\\.")) {
            byte[] bytes = label.getBytes(StandardCharsets.UTF_8);
            out.write(bytes.length);
            out.write(bytes, 0, bytes.length);
        }
        out.write(0);
        // type PTR, class IN with the unicast-response bit
        out.write(new byte[]{0, TYPE_PTR, (byte) 0x80, 1}, 0, 4);
        return out.toByteArray();
    }

    private static Set<String> readPtrTargets(byte[] buf, int len) {
        Set<String> names = new HashSet<>();
        if (len < 12) {
            return names;
        }
        // The header counts are big-endian, questions at bytes 4-5 and answers at 6-7. Authority
        // and additional records are never read.
        int questions = (buf[4] & 0xFF) << 8 | (buf[5] & 0xFF);
        int answers = (buf[6] & 0xFF) << 8 | (buf[7] & 0xFF);
        int[] pos = {12};
        for (int i = 0; i < questions; i++) {
            readName(buf, len, pos);
            // Skips each question's type and class, 2 bytes each.
            pos[0] += 4;
        }
        for (int i = 0; i < answers && pos[0] < len; i++) {
            String owner = readName(buf, len, pos);
            int p = pos[0];
            // Each answer name is followed by type (2 bytes), class (2), TTL (4) and data length
            // (2); a truncated record stops parsing.
            if (p + 10 > len) {
                break;
            }
            int type = (buf[p] & 0xFF) << 8 | (buf[p + 1] & 0xFF);
            int rdLength = (buf[p + 8] & 0xFF) << 8 | (buf[p + 9] & 0xFF);
            pos[0] = p + 10;
            if (type == TYPE_PTR && SERVICE_TYPE.equalsIgnoreCase(owner)) {
                // The target is read from a copy of the position, and pos then advances by
                // rdLength, so a compressed target cannot misalign the next record.
                names.add(readName(buf, len, new int[]{pos[0]}));
            }
            pos[0] += rdLength;
        }
        return names;
    }

    /**
     * Reads a DNS name at pos[0], following compression pointers, and moves pos[0] past it.
     */
    private static String readName(byte[] buf, int len, int[] pos) {
        StringBuilder name = new StringBuilder();
        int p = pos[0];
        int end = -1;
        // At most 32 pointer jumps, so a pointer loop in a bad packet cannot spin forever.
        for (int jumps = 0; p < len && jumps < 32; ) {
            int labelLength = buf[p] & 0xFF;
            if (labelLength == 0) {
                p++;
                break;
            }
            if ((labelLength & 0xC0) == 0xC0) {
                if (end < 0) {
                    // Only the first pointer decides where the name ends in the stream, 2 bytes
                    // past it. Example: C0 0C reads the name at offset 12 and leaves pos just
                    // after those 2 bytes.
                    end = p + 2;
                }
                p = (labelLength & 0x3F) << 8 | (buf[p + 1] & 0xFF);
                jumps++;
                continue;
            }
            if (name.length() > 0) {
                name.append('.');
            }
            // Each label is clipped to the received length. Names come out without a trailing dot,
            // for example "_http._tcp.local", which is the form the PTR owner check compares.
            name.append(new String(buf, p + 1, Math.min(labelLength, len - p - 1), StandardCharsets.UTF_8));
            p += labelLength + 1;
        }
        pos[0] = end >= 0 ? end : p;
        return name.toString();
    }
}

package com.longthink.api;

import android.content.Context;

import com.iot.cloud.sdk.wifi.WifiConfig;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the LongThink (Qualcomm) smart-link vendor library, which no registry serves; not
 * the vendor's encoding. startGuidance sends guide packets (lengths 1100..1103) and startLink then
 * adds [ssid length][password length][ssid][password][extra] as UDP packet lengths (an index packet
 * 800 + index and a value packet 30 + byte per byte), to port 8300, broadcast, or
 * WifiConfig.lanHost when set, until stopLink. setDelay sets the pause after each packet and after
 * each round, in ms.
 */
public class LTLink {
    private static final int PORT = 8300;
    private static final LTLink INSTANCE = new LTLink();

    private volatile int packetDelay = 10;
    private volatile int roundDelay = 100;
    private volatile byte[] body;
    private volatile boolean running;
    private volatile DatagramSocket socket;

    public static LTLink getInstance() {
        return INSTANCE;
    }

    public void setDelay(int packetDelay, int roundDelay) {
        this.packetDelay = packetDelay;
        this.roundDelay = roundDelay;
    }

    public synchronized void startGuidance(Context context) throws Exception {
        if (running) {
            return;
        }
        final DatagramSocket s = new DatagramSocket();
        s.setBroadcast(true);
        socket = s;
        running = true;
        final InetAddress to = InetAddress.getByName(WifiConfig.lanHost != null ? WifiConfig.lanHost : "255.255.255.255");
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] dummy = new byte[1500];
                try {
                    while (running) {
                        for (int length = 1100; length <= 1103; length++) {
                            s.send(new DatagramPacket(dummy, length, to, PORT));
                            Thread.sleep(packetDelay);
                        }
                        byte[] data = body;
                        for (int i = 0; data != null && i < data.length && running; i++) {
                            s.send(new DatagramPacket(dummy, 800 + i, to, PORT));
                            Thread.sleep(packetDelay);
                            s.send(new DatagramPacket(dummy, 30 + (data[i] & 0xFF), to, PORT));
                            Thread.sleep(packetDelay);
                        }
                        Thread.sleep(roundDelay);
                    }
                } catch (Exception e) {
                    if (running) {
                        e.printStackTrace();
                    }
                } finally {
                    s.close();
                }
            }
        }, "ltlink-send").start();
    }

    public void startLink(String ssid, String password, String extra, Context context) {
        byte[] ssidBytes = ssid == null ? new byte[0] : ssid.getBytes(StandardCharsets.UTF_8);
        byte[] pwdBytes = password == null ? new byte[0] : password.getBytes(StandardCharsets.UTF_8);
        byte[] extraBytes = extra == null ? new byte[0] : extra.getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[2 + ssidBytes.length + pwdBytes.length + extraBytes.length];
        data[0] = (byte) ssidBytes.length;
        data[1] = (byte) pwdBytes.length;
        System.arraycopy(ssidBytes, 0, data, 2, ssidBytes.length);
        System.arraycopy(pwdBytes, 0, data, 2 + ssidBytes.length, pwdBytes.length);
        System.arraycopy(extraBytes, 0, data, 2 + ssidBytes.length + pwdBytes.length, extraBytes.length);
        body = data;
    }

    public synchronized void stopLink() {
        running = false;
        body = null;
        DatagramSocket s = socket;
        if (s != null) {
            s.close();
        }
    }
}

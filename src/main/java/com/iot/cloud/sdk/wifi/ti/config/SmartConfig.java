/*
 * The constructor packs the inputs once into a SmartConfigEncode. startTransmitting opens a socket
 * and starts one sender thread that replays the encoded lengths with 5 ms gaps. stopTransmitting
 * clears the flag and interrupts that thread. The sender owns the socket and closes it when it
 * exits.
 */
package com.iot.cloud.sdk.wifi.ti.config;

import com.iot.cloud.sdk.callback.SmartConfigListener;
import com.iot.cloud.sdk.wifi.WifiConfig;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * TI smart config sender: encodes ssid, password (the key), free data (the modes and product id)
 * and the token with SmartConfigEncode, and sends them as UDP packet lengths to port 5001
 * (broadcast, or WifiConfig.lanHost when set) over and over until stopTransmitting. Devices that
 * joined are found by MDnsHelper, which reports them to the same listener.
 */
public class SmartConfig {
    private static final int PORT = 5001;
    private static final long PACKET_INTERVAL = 5L;

    private final SmartConfigEncode encode;
    private volatile boolean transmitting;
    private Thread sender;

    public SmartConfig(SmartConfigListener listener, byte[] modes, String ssid, byte[] key, String password,
                       String productId, byte encryption, String token) {
        byte[] productBytes = productId == null ? new byte[0] : productId.getBytes(StandardCharsets.UTF_8);
        byte[] modeBytes = modes == null ? new byte[0] : modes;
        // The free data is the mode bytes followed by the product id's UTF-8 bytes; either part
        // may be absent.
        byte[] freeData = new byte[modeBytes.length + productBytes.length];
        System.arraycopy(modeBytes, 0, freeData, 0, modeBytes.length);
        System.arraycopy(productBytes, 0, freeData, modeBytes.length, productBytes.length);
        // An explicit key takes precedence over password; with neither, the key is empty.
        byte[] keyBytes = key != null ? key : (password == null ? new byte[0] : password.getBytes(StandardCharsets.UTF_8));
        // Any non-zero encryption byte turns encryption on.
        encode = new SmartConfigEncode(ssid, keyBytes, freeData, token, encryption != 0);
    }

    public synchronized void startTransmitting() throws Exception {
        // When already running, a second start opens nothing.
        if (transmitting) {
            return;
        }
        final DatagramSocket socket = new DatagramSocket();
        socket.setBroadcast(true);
        final InetAddress target = InetAddress.getByName(WifiConfig.lanHost != null ? WifiConfig.lanHost : "255.255.255.255");
        // Set before the thread starts, so its first loop check sees true.
        transmitting = true;
        sender = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] dummy = new byte[1500];
                try {
                    while (transmitting) {
                        for (int length : encode.getmData()) {
                            if (!transmitting) {
                                break;
                            }
                            // Only the length carries data; the 1500-byte dummy must cover every
                            // encoded length.
                            socket.send(new DatagramPacket(dummy, length, target, PORT));
                            Thread.sleep(PACKET_INTERVAL);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The socket is closed on every exit, including the InterruptedException that
                    // stop causes.
                    socket.close();
                }
            }
        }, "ti-smartconfig");
        sender.start();
    }

    public synchronized void stopTransmitting() {
        transmitting = false;
        if (sender != null) {
            // The interrupt wakes the thread from its 5 ms sleep, so it exits without sending the
            // rest of the pass. Clearing sender lets a later start create a new thread.
            sender.interrupt();
            sender = null;
        }
    }
}

package io.fogcloud.easylink.api;

import android.content.Context;

import com.iot.cloud.sdk.wifi.WifiConfig;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import io.fogcloud.easylink.helper.EasyLinkCallBack;
import io.fogcloud.easylink.helper.EasyLinkParams;

/**
 * Stand-in for the MXCHIP EasyLink vendor library, which no registry serves; not the vendor's
 * encoding. It sends [ssid length][password length][send-ip flag][ssid][password] as UDP packet
 * lengths (a start run of 1200..1203, then an index packet 1000 + index and a value packet 50 +
 * byte per byte) to port 65123, broadcast, or WifiConfig.lanHost when set, for params.runSecond
 * ms. When that time has run out it reports onSuccess(CODE_SEND_FINISHED, ...); a send error
 * reports onFailure(CODE_SEND_ERROR, message); stopEasyLink reports onSuccess(CODE_STOPPED, ...) to
 * the callback it is given.
 */
public class EasyLink {
    public static final int CODE_STOPPED = 0;
    public static final int CODE_SEND_FINISHED = 1;
    public static final int CODE_SEND_ERROR = -1;

    private static final int PORT = 65123;
    private static final long PACKET_INTERVAL = 5L;

    private volatile boolean running;

    public EasyLink(Context context) {
    }

    public void startEasyLink(final EasyLinkParams params, final EasyLinkCallBack callBack) {
        if (running) {
            return;
        }
        byte[] ssid = params.ssid == null ? new byte[0] : params.ssid.getBytes(StandardCharsets.UTF_8);
        byte[] pwd = params.password == null ? new byte[0] : params.password.getBytes(StandardCharsets.UTF_8);
        final byte[] body = new byte[3 + ssid.length + pwd.length];
        body[0] = (byte) ssid.length;
        body[1] = (byte) pwd.length;
        body[2] = (byte) (params.isSendIP ? 1 : 0);
        System.arraycopy(ssid, 0, body, 3, ssid.length);
        System.arraycopy(pwd, 0, body, 3 + ssid.length, pwd.length);
        final long deadline = System.currentTimeMillis() + params.runSecond;
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] dummy = new byte[1500];
                DatagramSocket socket = null;
                try {
                    socket = new DatagramSocket();
                    socket.setBroadcast(true);
                    InetAddress target = InetAddress.getByName(WifiConfig.lanHost != null ? WifiConfig.lanHost : "255.255.255.255");
                    while (running && System.currentTimeMillis() < deadline) {
                        for (int length = 1200; length <= 1203; length++) {
                            socket.send(new DatagramPacket(dummy, length, target, PORT));
                            Thread.sleep(PACKET_INTERVAL);
                        }
                        for (int i = 0; i < body.length && running; i++) {
                            socket.send(new DatagramPacket(dummy, 1000 + i, target, PORT));
                            Thread.sleep(PACKET_INTERVAL);
                            socket.send(new DatagramPacket(dummy, 50 + (body[i] & 0xFF), target, PORT));
                            Thread.sleep(PACKET_INTERVAL);
                        }
                    }
                    if (running) {
                        running = false;
                        callBack.onSuccess(CODE_SEND_FINISHED, "easylink send finished");
                    }
                } catch (Exception e) {
                    if (running) {
                        running = false;
                        callBack.onFailure(CODE_SEND_ERROR, String.valueOf(e.getMessage()));
                    }
                } finally {
                    if (socket != null) {
                        socket.close();
                    }
                }
            }
        }, "easylink-send").start();
    }

    public void stopEasyLink(EasyLinkCallBack callBack) {
        running = false;
        callBack.onSuccess(CODE_STOPPED, "easylink stopped");
    }
}

package com.hiflying.smartlink.v7;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.iot.cloud.sdk.wifi.WifiConfig;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the HF (Hi-Flying) SmartLink v7 vendor library, which no registry serves; not the
 * vendor's encoding. It sends [pin length][pin][network text][checksum] one byte per datagram, the
 * byte carried in the multicast group address 239.&lt;index+1&gt;.&lt;byte&gt;.&lt;mix type&gt;, port
 * 49999. When WifiConfig.lanHost is set, the datagrams go there instead, with the same three
 * numbers as their payload. Each datagram that comes back to the sending socket is a linked
 * module (onLinked). When the timeout period ends without stop(): onCompleted if a module linked,
 * else onTimeOut. Callbacks run on the main thread.
 */
public class MulticastSmartLinker {
    private static final int PORT = 49999;
    private static final MulticastSmartLinker INSTANCE = new MulticastSmartLinker();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int mixType;
    private int timeoutPeriod = 60000;
    private OnSmartLinkListener listener;
    private volatile boolean running;
    private volatile DatagramSocket socket;

    public static MulticastSmartLinker getInstance() {
        return INSTANCE;
    }

    public void setMixType(int mixType) {
        this.mixType = mixType;
    }

    public void setOnSmartLinkListener(OnSmartLinkListener listener) {
        this.listener = listener;
    }

    public void setTimeoutPeriod(int timeoutPeriod) {
        this.timeoutPeriod = timeoutPeriod;
    }

    public synchronized void start(Context context, String pin, String network) throws Exception {
        if (running) {
            throw new IllegalStateException("smart link is running");
        }
        byte[] pinBytes = pin == null ? new byte[0] : pin.getBytes(StandardCharsets.UTF_8);
        byte[] networkBytes = network == null ? new byte[0] : network.getBytes(StandardCharsets.UTF_8);
        final byte[] body = new byte[2 + pinBytes.length + networkBytes.length];
        body[0] = (byte) pinBytes.length;
        System.arraycopy(pinBytes, 0, body, 1, pinBytes.length);
        System.arraycopy(networkBytes, 0, body, 1 + pinBytes.length, networkBytes.length);
        int checksum = 0;
        for (int i = 0; i < body.length - 1; i++) {
            checksum = (checksum + (body[i] & 0xFF)) & 0xFF;
        }
        body[body.length - 1] = (byte) checksum;

        final DatagramSocket s = new DatagramSocket();
        s.setSoTimeout(50);
        socket = s;
        running = true;
        final long deadline = System.currentTimeMillis() + timeoutPeriod;
        final int mix = mixType & 0xFF;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean linked = false;
                byte[] reply = new byte[256];
                try {
                    while (running && System.currentTimeMillis() < deadline) {
                        for (int i = 0; i < body.length && running; i++) {
                            int index = (i % 254) + 1;
                            int value = body[i] & 0xFF;
                            byte[] payload = {(byte) index, (byte) value, (byte) mix};
                            InetAddress target = WifiConfig.lanHost != null
                                    ? InetAddress.getByName(WifiConfig.lanHost)
                                    : InetAddress.getByAddress(new byte[]{(byte) 239, (byte) index, (byte) value, (byte) mix});
                            s.send(new DatagramPacket(payload, payload.length, target, PORT));
                        }
                        try {
                            s.receive(new DatagramPacket(reply, reply.length));
                            linked = true;
                            post(0);
                        } catch (SocketTimeoutException e) {
                            // keep sending
                        }
                    }
                } catch (Exception e) {
                    if (running) {
                        e.printStackTrace();
                    }
                }
                boolean stopped = !running;
                running = false;
                s.close();
                if (!stopped) {
                    post(linked ? 1 : 2);
                }
            }
        }, "hf-smartlink").start();
    }

    /**
     * 0 linked, 1 completed, 2 timed out.
     */
    private void post(final int event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnSmartLinkListener l = listener;
                if (l == null) {
                    return;
                }
                if (event == 0) {
                    l.onLinked(new SmartLinkedModule());
                } else if (event == 1) {
                    l.onCompleted();
                } else {
                    l.onTimeOut();
                }
            }
        });
    }

    public void stop() {
        running = false;
        DatagramSocket s = socket;
        if (s != null) {
            s.close();
        }
    }
}

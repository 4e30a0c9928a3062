package mediatek.android.IoTManager;

import com.iot.cloud.sdk.wifi.WifiConfig;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for MediaTek's IoTManager smart-connection JNI class (libIoTManager.so), which no
 * registry serves; not the vendor's encoding. StartSmartConnection sends [auth mode][ssid
 * length][password length][ssid][password][target text] as UDP packet lengths (a start run of
 * 1300..1302, then an index packet 900 + index and a value packet 60 + byte per byte) to port 7681,
 * broadcast, or WifiConfig.lanHost when set, until StopSmartConnection. Methods return 0 on success
 * and -1 on failure, as the JNI calls do.
 */
public class IoTManagerNative {
    private static final int PORT = 7681;
    private static final long PACKET_INTERVAL = 5L;

    private volatile DatagramSocket socket;
    private volatile boolean running;

    public int InitSmartConnection() {
        try {
            DatagramSocket s = new DatagramSocket();
            s.setBroadcast(true);
            socket = s;
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int StartSmartConnection(String ssid, String password, String target, byte authMode) {
        final DatagramSocket s = socket;
        if (s == null || running) {
            return -1;
        }
        byte[] ssidBytes = ssid == null ? new byte[0] : ssid.getBytes(StandardCharsets.UTF_8);
        byte[] pwdBytes = password == null ? new byte[0] : password.getBytes(StandardCharsets.UTF_8);
        byte[] targetBytes = target == null ? new byte[0] : target.getBytes(StandardCharsets.US_ASCII);
        final byte[] body = new byte[3 + ssidBytes.length + pwdBytes.length + targetBytes.length];
        body[0] = authMode;
        body[1] = (byte) ssidBytes.length;
        body[2] = (byte) pwdBytes.length;
        System.arraycopy(ssidBytes, 0, body, 3, ssidBytes.length);
        System.arraycopy(pwdBytes, 0, body, 3 + ssidBytes.length, pwdBytes.length);
        System.arraycopy(targetBytes, 0, body, 3 + ssidBytes.length + pwdBytes.length, targetBytes.length);
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] dummy = new byte[1500];
                try {
                    InetAddress to = InetAddress.getByName(WifiConfig.lanHost != null ? WifiConfig.lanHost : "255.255.255.255");
                    while (running) {
                        for (int length = 1300; length <= 1302; length++) {
                            s.send(new DatagramPacket(dummy, length, to, PORT));
                            Thread.sleep(PACKET_INTERVAL);
                        }
                        for (int i = 0; i < body.length && running; i++) {
                            s.send(new DatagramPacket(dummy, 900 + i, to, PORT));
                            Thread.sleep(PACKET_INTERVAL);
                            s.send(new DatagramPacket(dummy, 60 + (body[i] & 0xFF), to, PORT));
                            Thread.sleep(PACKET_INTERVAL);
                        }
                    }
                } catch (Exception e) {
                    if (running) {
                        e.printStackTrace();
                    }
                }
            }
        }, "mtk-smartconnection").start();
        return 0;
    }

    public int StopSmartConnection() {
        running = false;
        DatagramSocket s = socket;
        socket = null;
        if (s != null) {
            s.close();
        }
        return 0;
    }
}

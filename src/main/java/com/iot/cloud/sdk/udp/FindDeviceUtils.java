/*
 * Finds devices on the local network over UDP and reports each one once to a controller on the
 * main thread. The constructor binds the socket; start() launches a receive thread, begins a
 * discovery send on the shared worker thread that repeats every second, and schedules stop() after
 * the timeout. Received datagrams are copied and handed to the worker, which checks them, filters
 * by product id and drops repeats. stop() cancels pending work, closes the socket and posts
 * controller.onEnd. The state field moves from ready to running to ended, so an instance runs only
 * once.
 */
package com.iot.cloud.sdk.udp;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Patterns;

import com.iot.cloud.sdk.util.CloudLog;
import com.iot.cloud.sdk.util.IpUtils;
import com.iot.cloud.sdk.wifi.WifiConfig;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindDeviceUtils {

    /**
     * Keys are IoT ids already reported; only the worker handler reads or writes this map.
     */
    private Map<String,Boolean> foundDevices = new HashMap<>();

    private long timeout;
    private Context context;
    private List<Integer> productIds;
    private FindDeviceController controller;

    /**
     * One looper thread, started at class load, is shared by every instance's workHandler.
     */
    private static final HandlerThread workThread;
    static {
        workThread = new HandlerThread("find_device_work");
        workThread.start();
    }

    //state flag
    private volatile int state = 1;
    private final int STATE_READY = 1;
    private final int STATE_ING = 2;
    private final int STATE_END = 3;

    /**
     * Cleared by stop(); closing the socket makes the blocked receive() throw, so the loop then
     * sees false and exits.
     */
    private volatile boolean running;

    /**
     * Read from the receive thread and the worker, and nulled by stop(), so users copy it to a
     * local first.
     */
    private volatile DatagramSocket socket;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler workHandler = new Handler(workThread.getLooper()){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ReceiveUdpData receive = null;
            switch (msg.what){
                case 0:
                    DiscoverPacket p = new DiscoverPacket(17);
                    byte[] packetData = p.encode();

                    byte[] buf = new byte[1024];
                    final DatagramPacket packet = new DatagramPacket(buf, buf.length);

                    // Sends go to port 30001, while the local socket is bound to 30000.
                    packet.setPort(30001);


                    try {

                        String broadcastAddress  = IpUtils.getBroadcastAddress(context);
                        // The target is picked in order: WifiConfig.lanHost if set, else the
                        // computed broadcast address if it matches an IP pattern, else
                        // 255.255.255.255.
                        if (WifiConfig.lanHost != null) {
                            packet.setAddress(InetAddress.getByName(WifiConfig.lanHost));
                        } else if (broadcastAddress != null  && Patterns.IP_ADDRESS.matcher(broadcastAddress).matches()) {
                            packet.setAddress(InetAddress.getByName(broadcastAddress));
                        }else {
                            packet.setAddress(InetAddress.getByName("255.255.255.255"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        packet.setData(packetData);
                        DatagramSocket so = socket;
                        if(so != null){
                            so.send(packet);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // resend the discovery packet every second
                    workHandler.sendEmptyMessageDelayed(0,1000);
                    break;
                // Each message carries a copied datagram from the receive thread.
                case 1:
                    try {
                        byte[] data = (byte[]) msg.obj;
                        receive = new ReceiveUdpData(data);
                        if(!receive.isOrderOk()){
                            return;
                        }
                        if(receive.matchesProduct(productIds)){
                            Boolean added = foundDevices.get(receive.getIotId());
                            if(added != null && added){
                                return;
                            }
                            // Marking the id before posting means the same device answering later
                            // discovery sends is dropped by the check above.
                            foundDevices.put(receive.getIotId(),true);
                            CloudLog.log( receive.toString());
                            final ReceiveUdpData finalReceive = receive;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Copied because stop() sets controller to null on the main
                                    // thread.
                                    FindDeviceController tmp = controller;
                                    if(tmp != null){
                                        tmp.foundNewDevice(finalReceive.toJson());
                                    }
                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    public FindDeviceUtils(Context context, FindDeviceController controller, List<Integer> productIds, long timeout ) {
        this.context = context;
        this.productIds = productIds;
        this.controller = controller;
        this.timeout = timeout;
        // Raises short timeouts to a 10 s minimum, so 3000 becomes 10000 ms.
        if(this.timeout < 10000){this.timeout = 10000;}
        try {
            socket = new DatagramSocket(30000);
            socket.setReceiveBufferSize(2048);
            // Broadcast is enabled so discovery can be sent to broadcast addresses; if binding
            // fails the socket stays null and sends are skipped.
            socket.setBroadcast(true);
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        try {
            int s = state;
            // Returns before start or after ending, so the timeout and a manual stop() cannot both
            // end the run.
            if(s == STATE_READY || s == STATE_END){
                return;
            }
            running = false;
            state = STATE_END;

            // Clears the pending timeout and the one-second resend; the onEnd post below is queued
            // afterwards so it is not removed.
            mainHandler.removeCallbacksAndMessages(null);
            workHandler.removeCallbacksAndMessages(null);
            if (socket != null) {
                socket.close();
            }
            socket = null;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    controller.onEnd(0,"stop");
                    controller = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start() {
        int s = state;
        // start() only proceeds from the ready state.
        if(s == STATE_ING || s == STATE_END ){
            return;
        }
        state = STATE_ING;
        running = true;
        new Thread(){
            @Override
            public void run() {
                byte[] buf = new byte[512];
                DatagramPacket packet ;
                while (running) {
                    try {
                        packet = new DatagramPacket(buf, buf.length);
                        DatagramSocket so = socket;
                        if(so == null){
                            continue;
                        }
                        so.receive(packet);
                        int len = packet.getLength();
                        byte[] data = packet.getData();
                        // Datagrams of 26 bytes or fewer are ignored; the rest are copied because
                        // buf is reused by the next receive.
                        if( len > 26){
                            byte[] temp = new byte[len];
                            System.arraycopy(data, 0, temp, 0, len);

                            Message msg = workHandler.obtainMessage(1,temp);
                            workHandler.sendMessage(msg);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }.start();

        // Sends the first discovery packet at once; the handler repeats it each second.
        workHandler.sendEmptyMessage(0);

        // Ends the search automatically once the timeout passes.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stop();
            }
        },timeout);
    }
}

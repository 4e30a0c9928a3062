/*
 * Collects robot announcements from UDP port 18888 and reports them periodically over EventBus.
 * listen blocks the calling thread in a receive loop, adding each new MAC to macList. Meanwhile a
 * ReportHandler on the main looper posts the list and whether the held device's MAC was seen, then
 * clears the list, with lock guarding macList between those two threads. Any socket error,
 * including the 10 s receive timeout, ends listen, which closes the socket, stops the reports, and
 * posts a not-seen event and an error event.
 */
package com.ixrivio.vacuum.udp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ixrivio.vacuum.event.UdpErrorEvent;
import com.ixrivio.vacuum.event.UdpMacListEvent;
import com.ixrivio.vacuum.event.UdpRtspOrRtmpEvent;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.util.CommonUtils;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.LogUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UdpServer {
    private final int bufferSize = 1024;
    private final int port = 18888;
    /**
     * A receive waiting longer than this throws SocketTimeoutException, an IOException, which ends
     * listen.
     */
    private final int timeoutMs = 10000;
    private DatagramSocket socket;
    private DatagramPacket packet;
    private byte[] buffer = new byte[bufferSize];
    private List<String> macList = new ArrayList<>();
    private ReportHandler handler;
   private final int MSG_REPORT = 99;
    /**
     * Static, so it is shared by every instance. Clearing it stops the loop only after the current
     * receive returns or times out.
     */
    public static boolean running = false;
    private Object lock = new Object();
    private boolean enabled = true;

    class ReportHandler extends Handler {
        private Looper looper ;
        public ReportHandler(Looper looper) {
            super(looper);
            this.looper =looper;
        }

        @Override
        public void handleMessage(Message msg ) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_REPORT:
                    // Every 6 s, report the MACs collected since the last report
                    removeMessages(MSG_REPORT);
                    // The pending report was removed just above, so this path keeps at most one
                    // report queued.
                    sendEmptyMessageDelayed(MSG_REPORT,6000);
                    LogUtils.getInstance().log("Server Rece UdpRtspOrRtmpEvent mList.size "+ macList.size());
                    DeviceBean bean=  DeviceHolder.getDevice();
                    String targetMac="";
                    if(bean!=null){
                        // Collected MACs are stored as received, so a match needs the announcement
                        // to use uppercase letters. With no held device, targetMac stays empty and
                        // no found or not-found event is posted.
                        targetMac=bean.deviceMac.toUpperCase();
                    }
                    // Posting and clearing under one lock means a MAC added by the receive loop
                    // cannot land between them and be cleared unreported.
                    synchronized (lock) {
                        if (macList.size() > 0) {
                            EventBus.getDefault().post(new UdpMacListEvent(CommonUtils.deepCopyList(macList)));
                        }
                        if(!TextUtils.isEmpty(targetMac)) {
                            if (macList.contains(targetMac)) {
                                LogUtils.getInstance().log("Server Rece UdpRtspOrRtmpEvent curMac = "+ targetMac+"true");
                                EventBus.getDefault().post(new UdpRtspOrRtmpEvent(true));
                            } else {
                                LogUtils.getInstance().log("Server Rece UdpRtspOrRtmpEvent curMac = "+ targetMac+"false");
                                EventBus.getDefault().post(new UdpRtspOrRtmpEvent(false));
                            }
                        }
                        // Each report covers only the MACs received since the previous one.
                        macList.clear();
                    }
                    break;
            }
        }
    }

    public void listen(){
        try {
            LogUtils.getInstance().log( "Server Rece: go into");
            socket = new DatagramSocket(port);
            packet = new DatagramPacket(buffer,buffer.length);
            running = true;
            // Reports run on the main thread, the first after 3 s, while this loop keeps the
            // calling thread blocked.
            handler = new ReportHandler(Looper.getMainLooper());
            handler.sendEmptyMessageDelayed(MSG_REPORT,3000);
            while (running){
                socket.setSoTimeout(timeoutMs);
                socket.receive(packet);

                String  result=new String(packet.getData(), 0, packet.getLength());
                // Robot announcements are "trifo-robot_" followed by the MAC address
                if(!TextUtils.isEmpty(result)&&result.startsWith("trifo-robot")&&result.length()==29){
                    String finalMac= result.replace("trifo-robot_","");
                   synchronized ( lock) {
                       // Duplicates within one report period are dropped.
                       if (!TextUtils.isEmpty(finalMac) && !macList.contains(finalMac)) {
                           macList.add(finalMac);
                       }
                   }
                }
                LogUtils.getInstance().log( "Server Rece:"  + result);
                LogUtils.getInstance().log( "Server Port:"  + packet.getPort());
            }
        } catch (SocketException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Cleanup runs on any exit, so listeners then receive a not-seen event and an error
            // event.
            running = false;
            if (socket != null) {
                socket.close();
            }
            if(handler!=null){
                handler.removeMessages(MSG_REPORT);
            }
            EventBus.getDefault().post(new UdpRtspOrRtmpEvent(false));
            EventBus.getDefault().post(new UdpErrorEvent(true));
        }
    }



}

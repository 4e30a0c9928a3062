/*
 * Runs one AirKiss provisioning attempt: a sender thread encodes the encoder's values as the
 * lengths of zero-filled UDP packets sent to port 10000, while a listener thread on that port
 * counts reply bytes equal to the encoder's random char. The two threads share the done flag, and
 * their outcomes go to a main-looper handler that reports each one to the listener. startConnect
 * starts both threads and a timeout; stop, called by the caller or by the timeout, signals both
 * threads and drops pending messages.
 */
package com.iot.cloud.sdk.wifi.air_kiss;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iot.cloud.sdk.wifi.WifiConfig;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class AirKissConfig{
    private static final int FINISH_CODE = 1;
    private static final int FAIL_CODE = 2;
    private static final int CANCEL_CODE = 3;
    private static final int DELAYED_CODE = 4;

    /**
     *
     * UDP: send broadcast socket
     */
    private static final int PORT = 10000;
    /**
     * Success needs more than this many matching bytes, so six in total.
     */
    private static final int REPLY_BYTE_CONFIRM_TIMES = 5;
    /**
     * Receive timeout in ms, so the listener rechecks its flag at least once a second.
     */
    private static final int TIME_OUT = 1*1000;

    /**
     * Only the first length bytes are sent, so each packet's size carries one value; lengths over
     * 1500 make the packet constructor throw, and that value is skipped.
     */
    private final byte[] DUMMY_DATA = new byte[1500];
    private volatile boolean done = false;

    private AirKissEncoder mAirKissEncoder;
    private DatagramSocket mSocketClient;
    private ServerRunnable mServerRunnable;
    private ClientRunnable mClientRunnable;

    private IAirKissStateListener mIAirKissStateListener;
    private Thread serverThread = null;
    private Thread clientThread = null;
    /**
     * Set only by the handler and startConnect, these keep a timeout and a cancel of one attempt
     * from both being reported.
     */
    private boolean isTimeOut=false;
    private boolean isCancel = false;

    /**
     * Static, so one instance's startConnect changes it for all later ones.
     */
    public static int DELAYED_TIME = 20 * 1000;

    private char random;

    public AirKissConfig(String ssid,String password) {
        mAirKissEncoder = new AirKissEncoder(ssid,password);
        random = mAirKissEncoder.getRandomChar();//获取randomchar
    }

    public void startConnect() {
        startConnect(WifiConfig.AirKissSmartLinkTime);
    }

    public void startConnect(int delayedTime) {
        isCancel = false;
        isTimeOut = false;
        done = false;
        // A negative delayedTime keeps the last value; for example, startConnect(-1) after
        // startConnect(15000) still times out after 15 s.
        if (delayedTime >=0 && DELAYED_TIME != delayedTime) {
            DELAYED_TIME = delayedTime;
        }
        mServerRunnable = new ServerRunnable();
        mClientRunnable = new ClientRunnable();
        serverThread = new Thread(mServerRunnable);
        clientThread = new Thread(mClientRunnable);
        clientThread.start();
        serverThread.start();
        Message msg = Message.obtain(mHandler, DELAYED_CODE);
        mHandler.sendMessageDelayed(msg, DELAYED_TIME);
    }

    /**
     * The sender stops after its current packet and posts CANCEL_CODE; the listener exits within
     * one receive timeout.
     */
    public void stop() {
        if (mServerRunnable != null) {
            mServerRunnable.flag = false;
        }
        if (mClientRunnable != null) {
            mClientRunnable.cancel = true;
        }
        if (mSocketClient != null) {
            mSocketClient.close();
        }
        // Drops the pending timeout; messages posted afterwards, like the sender's cancel, still
        // arrive.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setIAirKissStateListener(IAirKissStateListener listener) {
        this.mIAirKissStateListener = listener;
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FAIL_CODE:
                    // Keeps the later timeout from also reporting this attempt.
                    isCancel = true;
                    String desc = String.valueOf(msg.obj);
                    if (mIAirKissStateListener != null) {
                        mIAirKissStateListener.linkFail(desc);
                    }
                    break;
                case FINISH_CODE:
                    if (mIAirKissStateListener != null) {
                        mIAirKissStateListener.linkSuccess();
                    }
                    break;
                case CANCEL_CODE:
                    if (mIAirKissStateListener != null) {
                        isCancel = true;
                        // When the timeout called stop, isTimeOut is already true, so the
                        // resulting cancel is not reported as well.
                        if(!isTimeOut){
                            mIAirKissStateListener.linkCancel();
                        }
                    }
                    break;
                case DELAYED_CODE:
                    isTimeOut = true;
                    if (mIAirKissStateListener != null) {
                        if(!isCancel) {
                            mIAirKissStateListener.linkTimeOut();
                        }
                    }
                    stop();
                    break;
            }
        }
    };

    /**
     * Sends each encoded value once and then ends; if done was never seen, nothing is posted and
     * the timeout is left to end the attempt.
     */
    private class ClientRunnable implements Runnable {

        public volatile boolean cancel = false;

        @Override
        public void run() {
            try {
                mSocketClient = new DatagramSocket();
                mSocketClient.setBroadcast(true);
                int[] contentData = mAirKissEncoder.getEncodedData();
                for (int i = 0; i < contentData.length; i++) {
                    sendPacketAndSleep(contentData[i]);
                    if(cancel){
                        //cancel broadcast
                        mHandler.sendEmptyMessage(CANCEL_CODE);
                        break;
                    }
                    // done is checked only at multiples of 200, starting from 0, so success is
                    // reported up to 200 packets (at least 800 ms of pauses) after the listener
                    // sets it.
                    if (i % 200 == 0) {
                        if(done) {
                            //remove delay check
                            mHandler.removeCallbacksAndMessages(null);
                            Message msg = Message.obtain(mHandler, FINISH_CODE);
                            mHandler.sendMessage(msg);
                            break;
                        }
                    }
                }
            }catch (Exception e){
                // Any error here is reported through FAIL_CODE; the listener keeps running until
                // stop.
                cancel = true;
                e.printStackTrace();
                Message msg = Message.obtain(mHandler, FAIL_CODE, e.getMessage());
                mHandler.sendMessage(msg);
            }finally {
                try {
                    if (mSocketClient != null) {
                        mSocketClient.close();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    private class ServerRunnable implements Runnable {

        public volatile boolean flag = true;

        @Override
        public void run() {
            DatagramSocket serverSocket = null;
            try {
                byte[] msg = new byte[15000];
                int ccReceived = 0;
                serverSocket = new DatagramSocket(PORT);
                DatagramPacket packetReceive = new DatagramPacket(msg, msg.length);
                serverSocket.setSoTimeout(TIME_OUT);
                while (serverSocket != null && flag) {
                    int tmp = 0;
                    try {
                        tmp = ccReceived;
                        serverSocket.receive(packetReceive);
                        byte[] data = packetReceive.getData();
                        int end = packetReceive.getOffset() + packetReceive.getLength();
                        for (int k = packetReceive.getOffset(); k < end; k++) {
                            // Only the datagram's own bytes are scanned; for example, three
                            // replies with two matches each reach 6 and pass the check.
                            if (data[k] == random) {
                                ccReceived++;
                                tmp = ccReceived;
                            }
                        }
                        if (ccReceived > REPLY_BYTE_CONFIRM_TIMES) {//ok
                            done = true;
                            break;
                        }
                    } catch (SocketTimeoutException e) {
                        // tmp equals the count, so timeouts and read errors leave it unchanged and
                        // just restart the wait.
                        ccReceived = tmp;
                        e.printStackTrace();
                    } catch (IOException e) {
                        ccReceived = tmp;
                        e.printStackTrace();
                    }
                }
            } catch (SocketException e) {//binding the port may fail
                e.printStackTrace();
                flag = false;
                Message msg = Message.obtain(mHandler, FAIL_CODE,e.getMessage());
                mHandler.sendMessage(msg);
            }finally {
                try {
                    if (serverSocket != null) {
                        serverSocket.close();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    private void sendPacketAndSleep(int length) {
        try {
            // Goes to WifiConfig.lanHost when set, else to the limited broadcast address; send
            // errors, including those after stop closed the socket, are printed and the value is
            // skipped.
            DatagramPacket localDatagramPacket = new DatagramPacket(DUMMY_DATA, length, InetAddress.getByName(WifiConfig.lanHost != null ? WifiConfig.lanHost : "255.255.255.255"), PORT);
            mSocketClient.send(localDatagramPacket);
            Thread.sleep(4L);//delay 4
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

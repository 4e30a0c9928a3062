/*
 * Runs a new UdpServer's blocking listen loop on the executing thread.
 */
package com.ixrivio.vacuum.udp;

public class UdpServerTask implements Runnable {
    @Override
    public void run() {
        UdpServer server = new UdpServer();
        server.listen();
    }
}

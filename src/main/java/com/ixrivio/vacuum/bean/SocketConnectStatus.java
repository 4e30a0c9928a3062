/*
 * Int codes for a socket connect result: 1 for success, 2 for failure.
 */
package com.ixrivio.vacuum.bean;

public interface SocketConnectStatus {

    int CONNECT_SUCCESS = 1;
    int CONNECT_FAILED = 2;
}

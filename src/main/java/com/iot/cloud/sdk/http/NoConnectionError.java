/*
 * Wraps an I/O failure raised before any response status was read.
 */
package com.iot.cloud.sdk.http;

/**
 * No connection to the server could be made.
 */
public class NoConnectionError extends NetworkError {
    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}

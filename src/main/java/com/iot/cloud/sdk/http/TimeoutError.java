/*
 * Wraps a SocketTimeoutException raised while connecting or reading in RequestQueue.
 */
package com.iot.cloud.sdk.http;

/**
 * The connection or the read timed out.
 */
public class TimeoutError extends VolleyError {
    public TimeoutError(Throwable cause) {
        super(cause);
    }
}

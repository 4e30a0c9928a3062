/*
 * Wraps an I/O failure; RequestQueue throws it once a status code was read.
 */
package com.iot.cloud.sdk.http;

/**
 * The request could not be carried out on the network.
 */
public class NetworkError extends VolleyError {
    public NetworkError(Throwable cause) {
        super(cause);
    }
}

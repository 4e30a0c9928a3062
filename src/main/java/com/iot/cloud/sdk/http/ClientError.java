/*
 * Marks a 4xx answer other than 401 and 403, as thrown by RequestQueue.
 */
package com.iot.cloud.sdk.http;

/**
 * The server answered with a 4xx status.
 */
public class ClientError extends ServerError {
    public ClientError(NetworkResponse response) {
        super(response);
    }
}

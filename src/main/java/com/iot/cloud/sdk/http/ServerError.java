/*
 * Marks a non-2xx answer outside 400–499, such as 5xx or 3xx, and is the base of ClientError.
 */
package com.iot.cloud.sdk.http;

/**
 * The server answered with an error status.
 */
public class ServerError extends VolleyError {
    public ServerError(NetworkResponse response) {
        super(response);
    }
}

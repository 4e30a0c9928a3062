/*
 * Marks an HTTP 401 or 403 answer and carries the full response.
 */
package com.iot.cloud.sdk.http;

/**
 * The server answered 401 or 403.
 */
public class AuthFailureError extends VolleyError {
    public AuthFailureError(NetworkResponse response) {
        super(response);
    }
}

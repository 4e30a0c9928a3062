/*
 * Base of every failure that RequestQueue reports; networkResponse is set only by the constructor
 * that is given a response.
 */
package com.iot.cloud.sdk.http;

/**
 * A request failure. The subclasses tell which kind.
 */
public class VolleyError extends Exception {

    public final NetworkResponse networkResponse;

    public VolleyError(String message) {
        super(message);
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        // The message becomes, for example, "HTTP 500" for a 500 status, or null when the response
        // is null.
        super(response == null ? null : "HTTP " + response.statusCode);
        networkResponse = response;
    }
}

/*
 * Factory for RequestQueue; each call builds a new queue with its own four-thread pool.
 */
package com.iot.cloud.sdk.http.toolbox;

import android.content.Context;

import com.iot.cloud.sdk.http.RequestQueue;

public class Volley {

    /**
     * A new queue; the context is not needed since nothing is cached.
     */
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}

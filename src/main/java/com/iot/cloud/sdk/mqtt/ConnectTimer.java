/*
 * Keeps a reset time on the elapsed-realtime clock, which keeps counting through deep sleep, and
 * an attempt counter that nextDelay turns into a growing wait.
 */
package com.iot.cloud.sdk.mqtt;

import android.os.SystemClock;

/**
 * Time since the last reset, and the reconnect back-off: the first attempt after a reset goes at
 * once, each further one waits 2 s longer, up to 30 s.
 */
public class ConnectTimer {
    private static final long STEP_MILLIS = 2000L;
    private static final long MAX_DELAY_MILLIS = 30000L;

    private volatile long resetAt = SystemClock.elapsedRealtime();
    private volatile int attempts;

    public void reset() {
        resetAt = SystemClock.elapsedRealtime();
        attempts = 0;
    }

    public long getElapsedTime() {
        return SystemClock.elapsedRealtime() - resetAt;
    }

    public long nextDelay() {
        // Example: attempts 0, 1 and 2 give 0, 2000 and 4000 ms; from attempt 15 onward the
        // product reaches 30000 and stays capped there.
        long delay = Math.min(attempts * STEP_MILLIS, MAX_DELAY_MILLIS);
        attempts++;
        return delay;
    }
}

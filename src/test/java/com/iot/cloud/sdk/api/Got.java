/*
 * Collects the outcome of one SDK call and lets the test thread wait for it. Both success methods
 * and onError end in finish, which sets done last, after value or error. A waiter that sees done
 * therefore also sees the result through the volatile fields. call makes a fresh instance per
 * request, so no result carries over between calls.
 */
package com.iot.cloud.sdk.api;

import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.callback.ISDKCallback;
import com.ixrivio.vacuum.StandIn;

import java.util.function.Consumer;

import static org.junit.Assert.assertNotNull;

/** One SDK callback, typed or not, that a test waits on (the main looper runs while it waits). */
final class Got<T> implements ICallback<T>, ISDKCallback {
    volatile boolean done;
    volatile T value;
    volatile ErrorMessage error;
    volatile Thread thread;

    @Override
    public void onSuccess(T data) {
        value = data;
        finish();
    }

    @Override
    public void onSuccess() {
        // An untyped success leaves value null, so get returns null.
        finish();
    }

    @Override
    public void onError(ErrorMessage message) {
        error = message;
        finish();
    }

    private void finish() {
        thread = Thread.currentThread();
        done = true;
    }

    /** Runs one SDK call with a fresh callback and returns its success value; fails on its error. */
    static <T> T call(Consumer<Got<T>> call) {
        Got<T> got = new Got<>();
        call.accept(got);
        return got.get();
    }

    /** The success value; fails on an error. */
    T get() {
        StandIn.await("the SDK's callback", () -> done);
        // An error fails the test with its text instead of returning null.
        if (error != null) throw new AssertionError("SDK error " + error);
        return value;
    }

    /** The error's code; fails on a success. */
    int code() {
        StandIn.await("the SDK's callback", () -> done);
        assertNotNull("an error", error);
        return error.getCode();
    }
}

package com.videoengine;

import java.nio.ByteBuffer;

/**
 * Stand-in for the DaniuLive player SDK's user-data callback (the SDK is served by no registry):
 * receives data that a stream carries beside its video.
 */
public interface NTUserDataCallback {
    ByteBuffer getUserDataByteBuffer(int size);

    void onUserDataCallback(int ret, int dataType, int size, long timestamp, long reserve1, long reserve2);
}

/*
 * Declares only the entry shape that Response carries; no cache implementation stores entries.
 */
package com.iot.cloud.sdk.http;

import java.util.Map;

/**
 * Holds only the entry type: the SDK turns caching off for every request.
 */
public interface Cache {

    class Entry {
        public byte[] data;
        public Map<String, String> responseHeaders;
    }
}

package com.eventhandle;

/**
 * Stand-in for the DaniuLive player SDK's event callback (the SDK is served by no registry).
 * id is one of the event ids SmartPlayerJniV2 fires; param3 carries a URL or file path.
 */
public interface NTSmartEventCallbackV2 {
    void onNTSmartEventCallbackV2(long handle, int id, long param1, long param2, String param3, String param4, Object param5);
}

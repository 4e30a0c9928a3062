package com.hiflying.smartlink;

/**
 * Stand-in for the HF (Hi-Flying) SmartLink vendor library, which no registry serves: the callbacks
 * of a SmartLink run.
 */
public interface OnSmartLinkListener {
    void onLinked(SmartLinkedModule module);

    void onCompleted();

    void onTimeOut();
}

package io.fogcloud.easylink.helper;

/**
 * Stand-in for the MXCHIP EasyLink vendor library, which no registry serves: the result callback of
 * an EasyLink run.
 */
public interface EasyLinkCallBack {
    void onSuccess(int code, String message);

    void onFailure(int code, String message);
}

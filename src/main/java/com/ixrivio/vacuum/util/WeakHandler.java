/*
 * Delivers handler messages to a BaseView held only weakly, so queued messages do not keep the
 * view reachable; once it is collected, messages are dropped.
 */
package com.ixrivio.vacuum.util;

import android.os.Handler;
import android.os.Message;

import com.ixrivio.vacuum.view.base.BaseView;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    private WeakReference<BaseView> activityRef;

    public WeakHandler(BaseView callback) {
        activityRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        BaseView callback = activityRef.get();
        if (callback != null) {
            callback.onMessage(msg);
        }
    }
}

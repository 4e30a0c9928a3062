/*
 * Forwards each message arriving on the given looper to the BaseService's handleMessage, running
 * it on that looper's thread; with a null service, messages are ignored.
 */
package com.iot.cloud.sdk.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iot.cloud.sdk.api.BaseService;

public class ServiceHandler extends Handler {

    private BaseService service;
    
    public ServiceHandler(BaseService service, Looper looper) {
        super(looper);
        this.service = service;
    }
    
    @Override
    public void handleMessage(Message msg) {
        if (service != null) {
            service.handleMessage(msg);
        }
    }
}

/*
 * Gives the implementer an Android Context when a login is needed.
 */
package com.iot.cloud.sdk.callback;

import android.content.Context;

public interface INeedLoginCallback {
    void onNeedLogin(Context context);
}

/*
 * Has the same single onNeedLogin(Context) signature as INeedLoginCallback, declared as a separate
 * type.
 */
package com.iot.cloud.sdk.callback;

import android.content.Context;

public interface INeedLoginListener {
    void onNeedLogin(Context context);
}

/*
 * Checks request arguments before a call goes out: checkParams returns true when any argument is
 * missing or empty, and in that case reports error -101 through the given callback. Callers must
 * treat true as failure and stop. A separate helper checks that a string is exactly four digits.
 */
package com.iot.cloud.sdk.util;

import android.text.TextUtils;

import com.iot.cloud.sdk.bean.CloudDevice;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.callback.ISDKCallback;

import java.util.List;

/**
 * 参数校验工具
 */

public class ParamValidator {

    /**
     * 检查字符串是否为4位数字
     */
    public static boolean isFourDigitCode(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        } else if (value.matches("\\d{4}")) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean hasEmptyParam(Object... params) {
        boolean flag = false;
        // A call with no arguments counts as empty.
        if (params == null || params.length == 0) {
            flag = true;
        } else {
            for (int i = 0, length = params.length; i < length; i++) {
                Object o = params[i];
                // Blank text such as " " and zero numbers pass; only null, "", empty lists and
                // devices without an iot id fail. For example, ("a", null) returns true.
                if (o == null || "".equals(o)) {
                    flag = true;
                    break;
                }
                if (o instanceof List) {
                    List list = (List) o;
                    if (list.size() == 0) {
                        flag = true;
                        break;
                    }
                } else if (o instanceof CloudDevice) {
                    if (TextUtils.isEmpty(((CloudDevice) o).getIotId())) {
                        flag = true;
                        break;
                    }
                }
            }
        }
        return flag;
    }

    public static boolean checkParams(ICallback callback, Object... params) {
        boolean flag = hasEmptyParam(params);
        // 回调参数错误消息
        if (callback != null &&
                flag) {
            callback.onError(ErrorMessage.create(-101, "request parameter error"));
        }
        return flag;
    }

    public static boolean checkParams(ISDKCallback callback, Object... params) {
        boolean flag = hasEmptyParam(params);
        // 回调参数错误消息
        if (callback != null &&
                flag) {
            callback.onError(ErrorMessage.create(-101, "request parameter error"));
        }
        return flag;
    }

}

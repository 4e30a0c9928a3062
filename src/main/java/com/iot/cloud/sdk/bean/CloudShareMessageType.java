/*
 * Share sub-type constants plus a reader that parses the sub-type from a message's data string. It
 * returns -1 for a null message and otherwise passes 1 as the default argument to
 * NumberParser.parseInt.
 */
package com.iot.cloud.sdk.bean;

import com.iot.cloud.sdk.util.NumberParser;

/**
 * @Description:分享消息类型
 */
@SuppressWarnings("unused")
public class CloudShareMessageType {

    public static final int TYPE_DEVICE = 1;
    public static final int TYPE_FAMILY = 2;
    public static final int MAX = 2;

    public static int getShareType(CloudMessage cloudMessage) {
        if (cloudMessage == null) {
            return -1;
        }
        return NumberParser.parseInt(cloudMessage.data, 1);
    }
}

/*
 * Source-only annotation that groups share status codes: one set runs 1 to 4, the other 21 to 25.
 */
package com.iot.cloud.sdk.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ShareStatus {
    int SHARE_NOT_RECEIVE = 1, SHARE_RECEIVE = 2, SHARE_REFUSE = 3, SHARE_REMOVE = 4;
    int RECEIVING = 21, RECEIVED = 22, RECEIVE_REFUSE = 23, RECEIVED_REMOVE = 24, UNKNOWN = 25;
}

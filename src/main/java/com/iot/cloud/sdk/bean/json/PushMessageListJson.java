/*
 * Wraps a list of NoticeMessage objects in one public field named noticeCenter.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.NoticeMessage;

import java.util.List;

public class PushMessageListJson {
	public List<NoticeMessage> noticeCenter;
}

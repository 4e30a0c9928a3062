/*
 * Wraps a list of NoticeRule objects in one public field named noticeRule.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.NoticeRule;

import java.util.List;

public class NoticeRuleListJson {
	public List<NoticeRule> noticeRule;
}

/*
 * Wraps a list of FeedbackType objects in one public field named feedbackType.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.FeedbackType;

import java.util.List;

public class FeedbackTypeList {
	public List<FeedbackType> feedbackType;
}

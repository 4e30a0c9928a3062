/*
 * Wraps a list of Feedback objects in one public field named commFeedback.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.Feedback;

import java.util.List;

public class FeedbackListJson {

	public List<Feedback> commFeedback;
}

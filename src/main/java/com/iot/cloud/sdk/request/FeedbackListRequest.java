/*
 * Fetches common feedback entries and gives the callback the commFeedback list instead of the
 * wrapping JSON. parseNetworkResponse copies that list into the feedbacks field. The constructor's
 * wrapper callback ignores its argument and delivers the field.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.Feedback;
import com.iot.cloud.sdk.bean.json.FeedbackListJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

import java.util.ArrayList;
import java.util.List;

public class FeedbackListRequest extends ApiRequest<FeedbackListJson> {

  /**
   * Empty until parsing runs. Because commFeedback is assigned as is, a reply without it delivers
   * null instead of this empty list.
   */
  private volatile List<Feedback> feedbacks = new ArrayList<>();

  public FeedbackListRequest(String url, ICallback<List<Feedback>> callback) {
    super(url, null);
    mCallback = new ICallback<FeedbackListJson>() {
      @Override
      public void onSuccess(FeedbackListJson data) {
        deliver(data);
      }

      void deliver(FeedbackListJson data) {
        callback.onSuccess(feedbacks);
      }

      @Override
      public void onError(ErrorMessage error) {
        callback.onError(error);
      }
    };
  }

  @Override
  protected Class<FeedbackListJson> getClassType() {
    return FeedbackListJson.class;
  }

  @Override
  protected String getConfigUrl() {
    return "/feedback/get/common";
  }

  @Override
  protected Response<ResultJson<FeedbackListJson>> parseNetworkResponse(NetworkResponse response) {
    Response<ResultJson<FeedbackListJson>> result = super.parseNetworkResponse(response);

    if (result != null
        && result.result != null
        && result.result.data != null) {
      // Skipped when the reply has no data, which leaves the initial empty list for delivery.
      parseFeedbacks(result.result.data);
    }

    return result;
  }

  private void parseFeedbacks(FeedbackListJson json) {
    // There is no null or empty check here: the list from the reply goes straight to the caller.
    feedbacks = json.commFeedback;
  }
}

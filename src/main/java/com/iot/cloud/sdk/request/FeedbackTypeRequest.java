/*
 * Fetches the feedback types and unwraps FeedbackTypeList so the caller receives only its
 * feedbackType list.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.FeedbackType;
import com.iot.cloud.sdk.bean.json.FeedbackTypeList;
import com.iot.cloud.sdk.callback.ICallback;

import java.util.List;

public class FeedbackTypeRequest extends ApiRequest<FeedbackTypeList> {

  public FeedbackTypeRequest(String body, ICallback<List<FeedbackType>> callback) {
    super(body, new ICallback<FeedbackTypeList>() {

      @Override
      public void onSuccess(FeedbackTypeList data) {
        deliver(data);
      }

      void deliver(FeedbackTypeList data) {
        // A null payload is reported as success with a null list, not as an error, so callers must
        // handle null.
        if (data != null) {
          callback.onSuccess(data.feedbackType);
        } else {
          callback.onSuccess(null);
        }
      }

      @Override
      public void onError(ErrorMessage error) {
        callback.onError(error);
      }

    });
  }

  @Override
  protected Class<FeedbackTypeList> getClassType() {
    return FeedbackTypeList.class;
  }

  @Override
  protected String getConfigUrl() {
    return "/feedback/get/fbtype";
  }
}

/*
 * Sends the given body to the multi-rule condition endpoint and passes the untyped Object reply to
 * the callback without any parsing of its own.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.callback.ICallback;

public class AddM2MRuleConditionRequest extends ApiRequest<Object> {

  public AddM2MRuleConditionRequest(String body, ICallback<Object> callback) {
    super(body, callback);
  }

  @Override
  protected Class<Object> getClassType() {
    return Object.class;
  }

  @Override
  protected String getConfigUrl() {
    return "/m2m/v1/add/multi/rule/condition";
  }
}

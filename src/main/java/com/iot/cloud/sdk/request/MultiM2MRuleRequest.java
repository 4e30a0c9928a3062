/*
 * Fetches multi-device M2M rules and calls formatResponseData on each non-null rule while parsing.
 * The wrapper callback then delivers the list. Because formatting runs in parseNetworkResponse,
 * rules reach the caller already formatted.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.MultiM2MRule;
import com.iot.cloud.sdk.bean.json.MultiM2MRuleListJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

import java.util.ArrayList;
import java.util.List;

public class MultiM2MRuleRequest extends ApiRequest<MultiM2MRuleListJson> {

  public MultiM2MRuleRequest(String body, ICallback<List<MultiM2MRule>> callback) {
    super(body, new ICallback<MultiM2MRuleListJson>() {
      @Override
      public void onSuccess(MultiM2MRuleListJson data) {
        deliver(data);
      }

      void deliver(MultiM2MRuleListJson data) {
        // A null payload becomes an empty list, unlike the group and feedback type requests. A
        // payload whose list is null still passes null.
        if (data != null) {
          callback.onSuccess(data.list);
        } else {
          callback.onSuccess(new ArrayList<MultiM2MRule>());
        }
      }

      @Override
      public void onError(ErrorMessage error) {
        callback.onError(error);
      }
    });
  }

  @Override
  protected Class<MultiM2MRuleListJson> getClassType() {
    return MultiM2MRuleListJson.class;
  }

  @Override
  protected String getConfigUrl() {
    return "/m2m/v1/get/multi/common/rule";
  }

  @Override
  protected Response<ResultJson<MultiM2MRuleListJson>> parseNetworkResponse(NetworkResponse response) {
    Response<ResultJson<MultiM2MRuleListJson>> result = super.parseNetworkResponse(response);

    // Uses the base helper to reach the payload, so a null result or missing data gives null and
    // skips formatting.
    MultiM2MRuleListJson data = getResponseData(result);
    if (data != null && data.list != null) {
      for (MultiM2MRule rule : data.list) {
        // Null entries are skipped here but stay in the delivered list.
        if (rule != null) {
          rule.formatResponseData();
        }
      }
    }

    return result;
  }
}

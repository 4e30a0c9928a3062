/*
 * Fetches the family share list and converts each ShareSingleInfo through format() into a
 * FamilyShareInfo. parseNetworkResponse fills the familyShares field. The constructor's wrapper
 * callback then ignores its JSON argument and delivers that field to the caller.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.FamilyShareInfo;
import com.iot.cloud.sdk.bean.json.ShareFamilyInfoJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.ResultJson;

import java.util.ArrayList;
import java.util.List;

public class FamilyShareRequest extends ApiRequest<ShareFamilyInfoJson> {

  /**
   * Starts empty, so a reply without shares delivers an empty list rather than null. It is
   * volatile because parsing writes it and the delivery callback reads it later.
   */
  private volatile List<FamilyShareInfo> familyShares = new ArrayList<>();

  public FamilyShareRequest(String body, ICallback<List<FamilyShareInfo>> callback) {
    // The base callback is passed as null and replaced below, so the caller receives the converted
    // list instead of ShareFamilyInfoJson.
    super(body, null);

    mCallback = new ICallback<ShareFamilyInfoJson>() {
      @Override
      public void onSuccess(ShareFamilyInfoJson data) {
        deliver(data);
      }

      void deliver(ShareFamilyInfoJson data) {
        callback.onSuccess(familyShares);
      }

      @Override
      public void onError(ErrorMessage error) {
        callback.onError(error);
      }
    };
  }

  @Override
  protected Class<ShareFamilyInfoJson> getClassType() {
    return ShareFamilyInfoJson.class;
  }

  @Override
  protected String getConfigUrl() {
    return "/family/sharelist";
  }

  @Override
  protected Response<ResultJson<ShareFamilyInfoJson>> parseNetworkResponse(NetworkResponse response) {
    Response<ResultJson<ShareFamilyInfoJson>> result = super.parseNetworkResponse(response);

    if (result != null
        && result.result != null
        && result.result.data != null) {
      parseFamilies(result.result.data);
    }

    return result;
  }

  private void parseFamilies(ShareFamilyInfoJson json) {
    if (json != null
        && json.shareSingle != null
        && json.shareSingle.size() != 0) {
      // The field is replaced rather than appended to, so only this reply's families are
      // delivered. A missing or empty shareSingle leaves the initial empty list.
      familyShares = new ArrayList<>(json.shareSingle.size());
      for (ShareFamilyInfoJson.ShareSingleInfo info : json.shareSingle) {
        FamilyShareInfo shareInfo = info.format();
        familyShares.add(shareInfo);
      }
    }
  }
}

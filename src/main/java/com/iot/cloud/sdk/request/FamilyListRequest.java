/*
 * Passes the authorization string to the base request for the family list endpoint and hands the
 * reply, deserialized as GetFamilyListJson, to the callback unchanged.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.json.GetFamilyListJson;
import com.iot.cloud.sdk.callback.ICallback;

public class FamilyListRequest extends ApiRequest<GetFamilyListJson> {

  public FamilyListRequest(String authorization, ICallback<GetFamilyListJson> callback) {
    super(authorization, callback);
  }

  @Override
  protected Class<GetFamilyListJson> getClassType() {
    return GetFamilyListJson.class;
  }

  @Override
  protected String getConfigUrl() {
    return "/family/selectlist";
  }
}

/*
 * Fetches the user's groups and unwraps GroupListJson so the callback receives the groupInfo list
 * directly. DeviceListRequest uses this list to learn which group ids exist.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.Group;
import com.iot.cloud.sdk.bean.json.GroupListJson;
import com.iot.cloud.sdk.callback.ICallback;

import java.util.List;

public class GroupListRequest extends ApiRequest<GroupListJson> {

  public GroupListRequest(String url, ICallback<List<Group>> callback) {
    super(url, new ICallback<GroupListJson>() {
      @Override
      public void onSuccess(GroupListJson data) {
        deliver(data);
      }

      void deliver(GroupListJson data) {
        // A null payload is still reported as success with null, which DeviceListRequest treats
        // the same as having no groups.
        if (data != null) {
          callback.onSuccess(data.groupInfo);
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
  protected Class<GroupListJson> getClassType() {
    return GroupListJson.class;
  }

  @Override
  protected String getConfigUrl() {
    return "/group/getgroup";
  }
}

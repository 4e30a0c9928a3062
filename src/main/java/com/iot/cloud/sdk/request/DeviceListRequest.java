/*
 * Fetches the device list and checks each device's group id against the user's groups before
 * returning it. The constructor starts a GroupListRequest right away. That request's callback
 * stores the groups and counts down a one-shot latch. parseNetworkResponse waits up to five
 * seconds on the latch after the base parse. A device whose gid matches no group and whose flag is
 * 0 is reset to gid 0 and reported back through an AddDeviceToGroupRequest whose outcome is
 * ignored. Distinct non-empty locations are registered with IotCloudSDK, and a non-empty device
 * list is cached in CommonCache.
 */
package com.iot.cloud.sdk.request;

import com.iot.cloud.sdk.api.ApiRequest;
import com.iot.cloud.sdk.api.CommonCache;
import com.iot.cloud.sdk.api.IotCloudSDK;
import com.iot.cloud.sdk.bean.CloudDevice;
import com.iot.cloud.sdk.bean.DevGroupInfo;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.Group;
import com.iot.cloud.sdk.bean.User;
import com.iot.cloud.sdk.bean.json.DeviceListJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.json.RequestJson;
import com.iot.cloud.sdk.json.ResultJson;
import com.iot.cloud.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DeviceListRequest extends ApiRequest<DeviceListJson> {

  /**
   * Written by the group callback and read after the latch wait, so it is volatile; it stays null
   * if the group request failed or has not answered yet.
   */
  private volatile List<Group> groupList;
  /**
   * Counted down on both group success and group error, so the wait ends as soon as the group
   * request finishes either way.
   */
  private final CountDownLatch groupLatch;
  private final User user;

  public DeviceListRequest(User user, String authorization, ICallback<DeviceListJson> callback) {
    super(authorization, callback);
    this.user = user;

    groupLatch = new CountDownLatch(1);

    new GroupListRequest(authorization, new ICallback<List<Group>>() {
      @Override
      public void onSuccess(List<Group> data) {
        setGroups(data);
      }

      @Override
      public void onError(ErrorMessage error) {
        groupLatch.countDown();
      }

      void setGroups(List<Group> data) {
        groupList = data;
        groupLatch.countDown();
      }
    }).request();
  }

  @Override
  protected Class<DeviceListJson> getClassType() {
    return DeviceListJson.class;
  }

  @Override
  protected String getConfigUrl() {
    return "/device/v1/listinfo";
  }

  @Override
  protected Response<ResultJson<DeviceListJson>> parseNetworkResponse(NetworkResponse response) {
    Response<ResultJson<DeviceListJson>> result = super.parseNetworkResponse(response);

    try {
      // A timeout's false return is ignored. If groups have not arrived, groupList is null and the
      // whole reconciliation block is skipped, location registration included, while caching below
      // still runs.
      groupLatch.await(5000, TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }

    if (result != null) {
      ResultJson<DeviceListJson> json = result.result;

      if (groupList != null
          && groupList.size() != 0 /*device group count should > 0*/) {
        if (json != null
            && json.data != null
            && json.data.listinfo != null
            && json.data.listinfo.size() != 0) {
          List<CloudDevice> devices = json.data.listinfo;
          List<DevGroupInfo> deviceGroup = new ArrayList<>(devices.size());
          Set<String> locationList = new HashSet<>();

          //device_gid set 0 while device_gid not exist
          for (CloudDevice device : devices) {

            if (device != null && !StringUtils.isEmpty(device.location)) {
              locationList.add(device.location);
            }

            boolean exist = false;
            for (Group group : groupList) {
              // A null device or group, or a device already at gid 0, counts as found. Such
              // devices are never reassigned, even though the scan continues.
              if (device == null || group == null || device.gid == 0) {
                exist = true;
                continue;
              }

              if (device.gid == group.id) {
                exist = true;
                break;
              }
            }
            //当未找到device所属分组且device的flag=0时，将device_gid设置为0，并添加到DevGroupInfo列表中
            if (device != null && !exist && device.flag == 0) {
              device.gid = 0;
              deviceGroup.add(new DevGroupInfo(0, device.getIotId(), device.getSubsetId()));
            }
          }

          // Both branches call registerDeviceLocation, so an empty set is passed when no device
          // carries a location.
          if (locationList.size() > 0) {
            IotCloudSDK.registerDeviceLocation(locationList);
          } else {
            IotCloudSDK.registerDeviceLocation(new HashSet<String>());
          }

          if (deviceGroup.size() > 0) {
            String body = RequestJson.create()
                .putDataUser(user)
                .putData("deviceGroup", deviceGroup)
                .toString();

            // Both outcomes are ignored. The devices handed to the caller already show gid 0
            // whatever the server answers.
            new AddDeviceToGroupRequest(body, new ICallback<Object>() {
              @Override
              public void onSuccess(Object data) {
                //Do nothing
              }

              @Override
              public void onError(ErrorMessage error) {
                //Do nothing
              }
            }).request();
          }
        }
      }

      // Caching does not depend on the group check, so the list is cached even when groups failed
      // to load. An empty list is never written to the cache.
      if (json != null && json.data != null
          && json.data.listinfo != null
          && json.data.listinfo.size() > 0) {
        cacheDevices(json.data);
      }
    }

    return result;
  }

  private void cacheDevices(DeviceListJson data) {
    if (data != null && data.listinfo != null) {
      CommonCache.setCachedDeviceList(data.listinfo);
    }
  }
}

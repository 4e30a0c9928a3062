package com.iot.cloud.sdk.api;

import com.iot.cloud.sdk.bean.DevGroupInfo;
import com.iot.cloud.sdk.bean.Group;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.callback.ISDKCallback;
import com.iot.cloud.sdk.callback.base.Cancelable;

import java.util.List;

/**
 * Groups are addressed by their int group number. Every call returns a Cancelable and reports its
 * result through the callback, not a return value.
 */
public interface GroupManager {
    /**
     * 为设备添加组标识
     *
     * @param dpInfoList {macAddr: mac地址, groupId: 组编号--0，表示取消组, groupName: 组名称, featureId: 特征编号--只能传一个}
     */
    Cancelable setDeviceToGroup(List<DevGroupInfo> dpInfoList, final ISDKCallback callback);

    /**
     * 新增组，根据组名称自动分配组编号
     *
     * @param groupName 组名称
     */
    Cancelable addGroup(String groupName, final ICallback<Group> callback);

    /**
     * 删除组
     *
     * @param groupId 组编号
     */
    Cancelable delGroup(int groupId, final ISDKCallback callback);

    /**
     * 获取组列表
     */
    Cancelable getGroupList(final ICallback<List<Group>> callback);

    /**
     * 修改组名称,根据组id修改组名称
     *
     * @param groupId 组编号
     */
    Cancelable modifyGroupName(int groupId, String groupName, final ISDKCallback callback);
}

package com.iot.cloud.sdk.api;

import com.iot.cloud.sdk.bean.CloudDevice;
import com.iot.cloud.sdk.bean.Room;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.callback.ISDKCallback;
import com.iot.cloud.sdk.callback.base.Cancelable;

import java.io.File;
import java.util.List;

/**
 * 房间管理器
 */
public interface RoomManager {
    /**
     * 添加房间
     *
     * @param familyId:家庭ID
     * @param roomName:房间名称
     * @param callback:回调对象
     */
    Cancelable addRoom(int familyId, String roomName, ICallback<Room> callback);

    /**
     * 添加带图片的房间
     *
     * @param familyId:家庭ID
     * @param roomName:房间名称
     * @param imageFile:图片文件
     * @param callback:回调对象
     */
    Cancelable addRoom(int familyId, String roomName, File imageFile, ICallback<Room> callback);

    /**
     * 编辑房间
     *
     * @param roomId:房間ID
     * @param roomName:房间名称
     * @param callback:回调对象
     */
    Cancelable modifyRoom(int roomId, String roomName, ISDKCallback callback);

    /**
     * 编辑房间(带图片上传)
     *
     * @param roomId:房间ID
     * @param roomName:房间名称
     * @param imageFile:图片文件
     * @param callback:回调对象
     */
    Cancelable modifyRoom(int roomId, String roomName, File imageFile, ISDKCallback callback);

    /**
     * 删除房间
     *
     * @param roomId:房间ID
     * @param callback:回调对象
     */
    Cancelable delRoom(int roomId, ISDKCallback callback);

    /**
     * 设置设备到房间
     *
     * @param mDevice:设备
     * @param roomId:房间ID
     * @param callback:回调对象
     */
    Cancelable setDeviceToRoom(CloudDevice mDevice, int roomId, ISDKCallback callback);


    /**
     * 查询该用户房间列表
     *
     * @param callback:回调对象
     */
    Cancelable getRoomList(ICallback<List<Room>> callback);


    /**
     * 获取房间中设备列表
     *
     * @param roomId:房间ID
     * @param callback:回调对象
     */
    Cancelable getDeviceList(int roomId, ICallback<List<CloudDevice>> callback);
}

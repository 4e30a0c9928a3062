package com.iot.cloud.sdk.api;

import com.iot.cloud.sdk.bean.Family;
import com.iot.cloud.sdk.bean.FamilyShareInfo;
import com.iot.cloud.sdk.bean.Room;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.callback.ISDKCallback;
import com.iot.cloud.sdk.callback.base.Cancelable;

import java.io.File;
import java.util.List;

/**
 * Family and room management plus family sharing. Families, rooms and shares are addressed by int
 * ids here, whereas the device sharing calls in DeviceManager are keyed by mac. cancelShare takes
 * the same ShareStatusInfo type as the device version. Every call returns a Cancelable, and its
 * outcome comes back only through the callback. The icon overloads take a File, not a path string.
 */
public interface FamilyManager {
    /**
     * 添加家庭
     *
     * @param familyName 家庭名称
     */
    Cancelable addFamily(String familyName, ICallback<Family> callback);

    /**
     * 添加带图标的家庭
     *
     * @param familyName 家庭名称
     * @param icon       图标
     */
    Cancelable addFamily(String familyName, File icon, ICallback<Family> callback);

    /**
     * 修改家庭名称
     *
     * @param familyId      家庭id
     * @param newFamilyName 新的家庭名称
     */
    Cancelable modifyFamily(int familyId, String newFamilyName, ISDKCallback callback);

    /**
     * 修改家庭名称及图标
     *
     * @param icon          图标
     * @param familyId      家庭id
     * @param newRoomName   新的家庭名称
     */
    Cancelable modifyFamily(int familyId, String newRoomName, File icon, ISDKCallback callback);

    /**
     * 将房间添加到家庭
     */
    Cancelable setRoomToFamily(int mRoomId, int fromFamilyId, ISDKCallback callback);

    /**
     * 删除家庭
     *
     * @param familyId 家庭id
     */
    Cancelable delFamily(int familyId, ISDKCallback callback);

    /**
     * 获取家庭列表
     *
     * @return family为用户家庭房间数据结构类型
     * 房间拥有四个字段id=>(int)房间IDfolder_id=>(int)文件夹IDname=>(string)家庭名称token_img_path=>(string)头像图片
     */
    Cancelable getFamilyList(ICallback<List<Family>> callback);

    /**
     * 获取某家庭的房间列表
     *
     * @return family为用户家庭房间数据结构类型
     * 房间拥有四个字段id=>(int)房间IDfolder_id=>(int)文件夹IDname=>(string)家庭名称token_img_path=>(string)头像图片
     */
    Cancelable getRoomListByFamily(int familyId, ICallback<List<Room>> callback);

    /**
     * 获取家庭用户数据结构
     * id=>(int)角色IDfamily_id=>(int)家庭IDjoin_user=>(int)用户IDrole=>(int)角色，0是拥有者，1是副管理员，2是普通用户status=>(int)状态，0是未验证未完成，1是等待对方处理，RECV_WAIT_DEAL2是已接受，3是已拒绝sourceid=>(int)分享者IDemail=>(string)用户邮箱phone=>(string)用户手机号为区分用户通知来源，1app 2API 3机器人(外部APP) 4第三方机构
     */
    Cancelable getFamilyShareInfo(int familyId, ICallback<List<FamilyShareInfo>> callback);

    /**
     * 添加分享用户并绑定输入的email信息或者手机号
     *
     * @param pushId   推送ID
     * @param familyId 家庭id
     */
    Cancelable addShare(String pushId, int familyId, ICallback<Integer> callback);

    /**
     * 添加分享用户并绑定输入的email信息或者手机号
     *
     * @param email    邮箱
     * @param familyId 家庭id
     */
    Cancelable addShareByEmail(String email, int familyId, ICallback<Integer> callback);


    /**
     * 删除分享的家庭
     *
     * @param shareId  分享者ID
     * @param familyId 家庭id
     */
    Cancelable delShareFamily(int shareId, int familyId, ISDKCallback callback);

    /**
     * 接受家庭分享的操作
     *
     * @param familyId 家庭id
     */
    Cancelable acceptShare(int familyId, ISDKCallback callback);

    /**
     * 取消家庭分享操作
     *
     * @param shareId  分享ID
     * @param status   分享状态
     * @param familyId 家庭id
     */
    Cancelable cancelShare(int shareId, ShareStatusInfo status, int familyId, ISDKCallback callback);

}

package com.iot.cloud.sdk.api;

import com.iot.cloud.sdk.bean.CloudDevice;
import com.iot.cloud.sdk.bean.CloudLocationAndWeather;
import com.iot.cloud.sdk.bean.CombinedDeviceData;
import com.iot.cloud.sdk.bean.DataPoint;
import com.iot.cloud.sdk.bean.DelayTime;
import com.iot.cloud.sdk.bean.DeviceData;
import com.iot.cloud.sdk.bean.DeviceInfo;
import com.iot.cloud.sdk.bean.DeviceShareInfo;
import com.iot.cloud.sdk.bean.DeviceShareUserInfo;
import com.iot.cloud.sdk.bean.Feedback;
import com.iot.cloud.sdk.bean.FeedbackType;
import com.iot.cloud.sdk.bean.Linkage;
import com.iot.cloud.sdk.bean.LinkageDPList;
import com.iot.cloud.sdk.bean.NoticeMessage;
import com.iot.cloud.sdk.bean.NoticeRule;
import com.iot.cloud.sdk.bean.OperatorData;
import com.iot.cloud.sdk.bean.Product;
import com.iot.cloud.sdk.bean.ShareMessage;
import com.iot.cloud.sdk.bean.ShareableDevice;
import com.iot.cloud.sdk.bean.SubDeviceKey;
import com.iot.cloud.sdk.bean.TimeAndValue;
import com.iot.cloud.sdk.bean.Timer;
import com.iot.cloud.sdk.bean.Trigger;
import com.iot.cloud.sdk.bean.TriggerDPList;
import com.iot.cloud.sdk.bean.VerifyShareInfo;
import com.iot.cloud.sdk.callback.DeviceFoundListener;
import com.iot.cloud.sdk.callback.IBindDeviceCallback;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.callback.ISDKCallback;
import com.iot.cloud.sdk.callback.base.Cancelable;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 设备管理器
 * 主要负责设备的绑定/解绑操作,定时、延时、联动、触发、通知等规则管理,所有设备查询、控制等基础操作以及智能配网接口等
 */
public interface DeviceManager {

    /**
     * 关闭手机热点接口+wifi ap模式配网
     *
     * @param ssid     路由器ssid
     * @param wifiPass 路由器ssid密码
     * @param timeout  配网过程超时时间，单位：s
     * @param listener 设备配网及发现回调
     */
    void startEspSmart(String ssid, String wifiPass, int timeout, DeviceFoundListener listener);

    /**
     * 关闭手机热点接口+wifi ap模式配网
     *
     * @param ssid     路由器ssid
     * @param wifiPass 路由器ssid密码
     * @param types    需要搜索设备的类型
     * @param listener 设备配网及发现回调
     */
    void startEspSmart(String ssid, String wifiPass, List<Integer> types, DeviceFoundListener listener);

    /**
     * 关闭手机热点接口+wifi ap模式配网
     *
     * @param ssid     路由器ssid
     * @param wifiPass 路由器ssid密码
     * @param timeout  配网过程超时时间，单位：s
     * @param listener 设备配网及发现回调
     */
    void startEspSmart(boolean isBroadcast, String ssid, String wifiPass, int timeout, DeviceFoundListener listener);

    /**
     * 关闭手机热点接口+wifi ap模式配网
     *
     * @param ssid     路由器ssid
     * @param wifiPass 路由器ssid密码
     * @param types    需要搜索设备的类型
     * @param listener 设备配网及发现回调
     */
    void startEspSmart(boolean isBroadcast, String ssid, String wifiPass, List<Integer> types, DeviceFoundListener listener);

    /**
     * 关闭ESP配网过程
     */
    void stopEspSmart();

    /**
     * 相机S2模组设备快连配网
     *
     * @param ssid     路由器ssid
     * @param wifiPass 路由器ssid密码
     * @param timeout  配网过程超时时间，单位：s
     * @param listener 设备配网及发现回调
     */
    void startMicoSmart(String ssid, String wifiPass, int timeout, DeviceFoundListener listener);

    /**
     * 相机S2模组设备快连配网
     *
     * @param ssid     路由器ssid
     * @param wifiPass 路由器ssid密码
     * @param types    需要搜索设备的类型
     * @param listener 设备配网及发现回调
     */
    void startMicoSmart(String ssid, String wifiPass, List<Integer> types, DeviceFoundListener listener);

    /**
     * 关闭相机S2模组设备快连配网过程
     */
    void stopMicoSmart();

    /**
     * S2 PLUS快连配网接口
     *
     * @param ssid     路由器ssid
     * @param wifiPass 路由器ssid密码
     * @param timeout  配网过程超时时间，单位：s
     * @param listener 设备配网及发现回调
     */
    void startQCSmart(String ssid, String wifiPass, int timeout, DeviceFoundListener listener);

    /**
     * S2 PLUS快连配网接口
     *
     * @param ssid     路由器ssid
     * @param wifiPass 路由器ssid密码
     * @param types    需要搜索设备的类型
     * @param listener 设备配网及发现回调
     */
    void startQCSmart(String ssid, String wifiPass, List<Integer> types, DeviceFoundListener listener);

    /**
     * 关闭S2 PLUS设备配网接口
     */
    void stopQCSmart();

    /**
     * 开启AirKiss一键配网流程
     *
     * @param ssid     路由器wifi ssid
     * @param wifiPass 路由器wifi 密码
     * @param timeout  配网过程超时时间，单位：s
     * @param listener 设备配网及发现回调
     */
    void startAirKissSmart(String ssid, String wifiPass, int timeout, DeviceFoundListener listener);

    /**
     * 开启AirKiss一键配网流程
     *
     * @param ssid     路由器wifi ssid
     * @param wifiPass 路由器wifi 密码
     * @param types    需要搜索设备的类型
     * @param listener 设备配网及发现回调
     */
    void startAirKissSmart(String ssid, String wifiPass, List<Integer> types, DeviceFoundListener listener);

    /**
     * 关闭AirKiss一键配网接口
     */
    void stopAirKissSmart();

    /**
     * 开启一键配网接口，兼容之前的老固件用devType字段标记类型
     *
     * @param ssid     路由器wifi ssid
     * @param wifiPass 路由器wifi 密码
     * @param timeout  配网过程超时时间，单位：s
     * @param devType  需要搜索设备的类型
     * @param listener 设备配网及发现回调
     */
    void startHFSmart(String ssid, String wifiPass, int timeout, int devType, DeviceFoundListener listener);

    /**
     * 开启一键配网接口
     *
     * @param ssid     路由器wifi ssid
     * @param wifiPass 路由器wifi 密码
     * @param timeout  配网过程超时时间，单位：s
     * @param listener 设备配网及发现回调
     */
    void startHFSmart(String ssid, String wifiPass, int timeout, DeviceFoundListener listener);

    /**
     * 开启一键配网接口，根据类型过滤设备
     *
     * @param ssid     路由器wifi ssid
     * @param wifiPass 路由器wifi 密码
     * @param types    需要搜索设备的类型
     * @param timeout  配网过程超时时间，单位：s
     * @param listener 设备配网及发现回调
     */
    void startHFSmart(String ssid, String wifiPass, List<Integer> types, int timeout, DeviceFoundListener listener);

    /**
     * 开启一键配网接口，支持多个设备类型
     *
     * @param ssid     路由器wifi ssid
     * @param wifiPass 路由器wifi 密码
     * @param types    需要搜索设备的类型
     * @param listener 设备配网及发现回调
     */
    void startHFSmart(String ssid, String wifiPass, List<Integer> types, DeviceFoundListener listener);

    /**
     * 关闭AP配网流程
     */
    void stopHFSmart();

    /**
     * RDA一键配网
     *
     * @param ssid     路由器wifi ssid
     * @param wifiPass 路由器wifi 密码
     * @param timeout  配网过程超时时间，单位：s
     * @param listener 设备配网及发现回调
     */
    void startRdaSmart(String ssid, String wifiPass, int timeout, DeviceFoundListener listener);

    /**
     * RDA一键配网
     *
     * @param ssid     路由器wifi ssid
     * @param wifiPass 路由器wifi 密码
     * @param types    需要搜索设备的类型
     * @param listener 设备配网及发现回调
     */
    void startRdaSmart(String ssid, String wifiPass, List<Integer> types, DeviceFoundListener listener);

    /**
     * 关闭RDA配网
     */
    void stopRdaSmart();

    /**
     * TI一键配网
     *
     * @param ssid     路由器wifi ssid
     * @param wifiPass 路由器wifi 密码
     * @param timeout  配网过程超时时间，单位：s
     * @param listener 设备配网及发现回调
     */
    void startTiSmart(String ssid, String wifiPass, int timeout, DeviceFoundListener listener);

    /**
     * TI一键配网
     *
     * @param ssid     路由器wifi ssid
     * @param wifiPass 路由器wifi 密码
     * @param types    需要搜索设备的类型
     * @param listener 设备配网及发现回调
     */
    void startTiSmart(String ssid, String wifiPass, List<Integer> types, DeviceFoundListener listener);

    /**
     * 关闭TI配网
     */
    void stopTiSmart();

    /**
     * MTK一键配网
     *
     * @param ssid     路由器wifi ssid
     * @param wifiPass 路由器wifi 密码
     * @param timeout  配网过程超时时间，单位：s
     * @param note     设备前面的note
     * @param listener 设备配网及发现回调
     */
    void startMTKSmart(String ssid, String wifiPass, int timeout, String note, DeviceFoundListener listener);

    /**
     * MTK一键配网
     *
     * @param ssid     路由器wifi ssid
     * @param wifiPass 路由器wifi 密码
     * @param types    需要搜索设备的类型
     * @param note     设备前面的note
     * @param listener 设备配网及发现回调
     */
    void startMTKSmart(String ssid, String wifiPass, List<Integer> types, String note, DeviceFoundListener listener);

    /**
     * 关闭MTK智能配网
     */
    void stopMTKSmart();

    /**
     * 获取设备分享列表
     *
     * @return array返回值为分享设备分享设备分享列表，包含以下信息列表：
     * share_id：分享ID
     * icon：设备图标
     * name：设备昵称
     * mac：设备mac地址
     * role：角色标记，0是拥有者，1是副管理员，2是普通用户
     * hidden：是否隐藏分享设备，0删除分享、1否、2是(APP特有字段)
     * account_id：拥有者ID
     * status：0未验证未完成1等待对方处理2已接受3已拒绝
     * token_img_path：个人形象
     */
    Cancelable getShareList(ICallback<List<ShareableDevice>> callback);

    /**
     * 获取设备共享信息
     *
     * @param mac 设备Mac
     * @return array返回值包含以下信息列表：
     * account_email：分享对象邮箱
     * account_phone：分享对象的电话
     * email_valid：已验证的邮箱
     * phone_valid：已验证的电话
     */
    Cancelable getDeviceShareInfo(String mac, ICallback<List<DeviceShareInfo>> callback);

    /**
     * 验证分享用户是否允许添加为分享对象
     *
     * @param shareType 0=手机、1=邮箱
     * @param mac       设备mac地址
     * @return user为验证分享对象的相关信息结构表，包含字段：
     * id：用户ID
     * email：用户邮箱，phone：用户手机号，email_valid：是否已验证邮箱，phone_valid：是否已验证手机号，fullname：用户姓名，folder_id：主目录ID，area：地区，time_type：时区，token_img_path：个人形象，time_state：是否使用夏令时
     */
    Cancelable verifyShareUser(String shareType, String mac, ICallback<VerifyShareInfo> callback);

    /**
     * 获取验证码并验证分享用户是否允许添加为分享对象
     *
     * @param shareType 0=手机、1=邮箱
     * @param mac       设备mac地址
     * @return user为验证分享对象的相关信息结构表，包含字段：
     * id：用户ID
     * email：用户邮箱，phone：用户手机号，email_valid：是否已验证邮箱，phone_valid：是否已验证手机号，fullname：用户姓名，folder_id：主目录ID，area：地区，time_type：时区，token_img_path：个人形象，time_state：是否使用夏令时
     */
    Cancelable verifyShareUserEmail(String shareType, String mac, ICallback<VerifyShareInfo> callback);

    /**
     * 添加分享用户
     *
     * @param shareType 0=手机、1=邮箱
     * @param mac              设备mac地址
     */
    Cancelable addShare(String shareType, String mac, final ISDKCallback callback);

    /**
     * 添加分享用户并绑定输入的email信息或者手机号
     *
     * @param shareType 0=手机、1=邮箱
     * @param mac              设备mac地址
     */
    Cancelable addShareByEmail(String shareType, String mac, final ISDKCallback callback);

    /**
     * 删除共享列表的某个用户
     *
     * @param shareId  分享ID
     */
    Cancelable delShareDevice(final int shareId, String mac, ISDKCallback callback);

    /**
     * 接受设备分享的操作
     *
     * @param shareId  分享ID
     */
    Cancelable acceptShare(final int shareId, String mac, final ISDKCallback callback);

    /**
     * 取消设备分享操作
     *
     * @param shareId  分享ID
     * @param status 1等待对方处理、3拒绝、4取消
     */
    Cancelable cancelShare(final int shareId, final ShareStatusInfo status, String mac, final ISDKCallback callback);

    /**
     * 获取用户分享的消息列表
     */
    Cancelable getShareMsgList(ICallback<List<ShareMessage>> callback);

    /**
     * 删除分享消息
     *
     * @param msgId 消息ID
     */
    Cancelable delShareMsg(final int msgId, ISDKCallback callback);

    /**
     * 批量删除消息
     *
     * @param msgIdList 消息ID列表
     */
    Cancelable delShareMsg(final List<Integer> msgIdList, ISDKCallback callback);

    /**
     * 查询用户最近共享关系
     *
     * @return users 用户列表输出参数1. id：用户ID2. fullname：用户名字3. token_img_path：用户头像
     */
    Cancelable getRecentShareList(ICallback<List<DeviceShareUserInfo>> callback);

    /**
     * 获取上报的DP列表
     *
     * @param deviceType 1为设备服务方获取通信的DP列表、2为手机app获取
     * @return dps 通信的DP列表输出参数1. dpid：DPID2. name：命令名字3. type：MQTT数据类型4. min：最小值5. max：最大值6. unit：单位
     */
    Cancelable getReportedDP(int deviceType, ICallback<List<DataPoint>> callback);

    /**
     * 获取下发的DP列表
     *
     * @param deviceType 1为设备服务方获取通信的DP列表、2为手机app获取
     * @return dps 通信的DP列表输出参数1. dpid：DPID2. name：命令名字3. type：MQTT数据类型4. min：最小值5. max：最大值6. unit：单位
     */
    Cancelable getIssuedDP(int deviceType, ICallback<List<DataPoint>> callback);

    /**
     * 设置OEM摄像机图标的话，调用这个接口，请不要用于普通设备
     *
     * @param icon       设置图标
     */
    @Deprecated
    Cancelable setDeviceIcon(CloudDevice device, String icon, ISDKCallback callback);

    /**
     * 获取反馈类型列表
     * dev_id：生产对象ID
     * dev_name：生产对象名称
     */
    Cancelable getFeedbackType(ICallback<List<FeedbackType>> callback);

    /**
     * 保存意见反馈消息
     */
    Cancelable saveFeedback(final int feedbackId, final String title, final int feedbackDestId,
                            final String content, final String email, List<File> images, ISDKCallback callback);

    /**
     * 获取反馈消息列表
     * @param page
     * message：消息内容
     * account_name：会员名称
     * token_img_path：应答头像路径
     * create_time：创建时间
     * account_type：发送方类型，0=非运营人员 1=运营人员
     *
     */
    Cancelable getFeedbackList(int page, ICallback<List<Feedback>> callback);


    /**
     * 绑定三方平台ID
     */
    Cancelable bindThirdId(CloudDevice device, String areaNumber, String thirdId, int thirdPlatformId, ISDKCallback callback);

    /**
     * 操作数据包结构体说明
     *
     * @param dp    仅限查询某个dp,不填查询所有
     * @param index 从哪个位置开始
     */
    Cancelable getDeviceOperatorList(CloudDevice device, String dp, int index,
                                     ICallback<List<OperatorData>> callback);

    /**
     * @param dp    仅限操作某个dp,不填查询所有
     * @param index 从哪个位置开始
     */
    Cancelable getUserOperatorList(CloudDevice device, String dp, int index,
                                   ICallback<List<OperatorData>> callback);

    /**
     * 增加延时功能
     */
    Cancelable addDelayTime(CloudDevice device, int enable, int mode, String data, String status, int delay,
                            final ISDKCallback callback);

    /**
     * Overload of the method above without the delay argument, so the delay value comes from the
     * implementation. The ints run enable, then mode, the same order as the full form. Both are
     * int, so a swapped pair still compiles. Keep this order when calling either form.
     */
    Cancelable addDelayTime(CloudDevice device, int enable, int mode, String data, String status,
                            final ISDKCallback callback);

    /**
     * 修改延时功能
     */
    Cancelable updateDelayTime(CloudDevice device, int delayId, int enable, int mode, String data, String status,
                               int delay, ISDKCallback callback);

    /**
     * Overload without the delay argument. delayId picks the entry to change and comes straight
     * after the device. delayId, enable and mode are all int, so a misplaced argument compiles
     * without complaint.
     */
    Cancelable updateDelayTime(CloudDevice device, int delayId, int enable, int mode, String data,
                               String status, ISDKCallback callback);


    /**
     * 关闭/打开延时功能
     */
    Cancelable closeDelayTime(int id, ISDKCallback callback);

    /**
     * 删除延时功能
     */
    Cancelable deleteDelayTime(int id, ISDKCallback callback);

    /**
     * 获取延时功能列表
     */
    Cancelable getDelayTimeList(CloudDevice device, final ICallback<List<DelayTime>> callback);

    /**
     * 增加定时功能
     */
    Cancelable addTimer(CloudDevice device, int mode, int enable, String data, String status, int timing,
                        ISDKCallback callback);

    /**
     * Overload without the timing argument. Unlike addDelayTime and updateTimer, the timer add
     * methods take mode before enable. Both are int, so a call copied from those methods compiles
     * but puts each value in the other's slot.
     */
    Cancelable addTimer(CloudDevice device, int mode, int enable, String data, String status,
                        final ISDKCallback callback);

    /**
     * 修改定时功能
     */
    Cancelable updateTimer(CloudDevice device, int timerId, int enable, int mode, String data, String status,
                           int timing, ISDKCallback callback);

    /**
     * Overload without the timing argument. The order here is enable, then mode, the reverse of
     * addTimer. Code that builds calls for both must not reuse one argument order.
     */
    Cancelable updateTimer(CloudDevice device, int timerId, int enable, int mode, String data,
                           String status, ISDKCallback callback);

    /**
     * 关闭定时功能
     */
    Cancelable closeTimer(int id, ISDKCallback callback);

    /**
     * 打开定时功能
     */
    Cancelable openTimer(int id, ISDKCallback callback);

    /**
     * 删除定时功能
     */
    Cancelable deleteTimer(int id, ISDKCallback callback);

    /**
     * 获取定时功能列表
     */
    Cancelable getTimerList(CloudDevice device, final ICallback<List<Timer>> callback);

    /**
     * 修改设备在设备列表中的名称，服务器端，不保存到设备上
     */
    Cancelable modifyDeviceName(CloudDevice device, String name, ISDKCallback callback);

    /**
     * 获取设备最新的数据点，组包需要客户端处理，主要请注意，数字为除100之后的结果，不需要转符号
     */
    Cancelable getDeviceData(CloudDevice device, final String dp, ICallback<DeviceData> callback);

    /**
     * 连续天数获取某个dp的数据，组包需要客户端处理，主要请注意，数字为除100之后的结果，不需要转符号
     */
    Cancelable getDeviceListData(CloudDevice device, final String dp, final int date,
                                 ICallback<List<DeviceData>> callback);

    /**
     * 获取某一天的历史数据
     */
    Cancelable getHistoryDeviceDataList(CloudDevice device, final String dp, ICallback<List<DeviceData>> callback);

    /**
     * 取设备的各项属性
     */
    Cancelable getDevice(final String deviceId, ICallback<CloudDevice> callback);

    /**
     * 取设备的各项属性
     */
    Cancelable getDevice(final String deviceId, final String productKey, ICallback<CloudDevice> callback);

    /**
     * 获取设备最新的数据点
     */
    Cancelable getAllLatestData(CloudDevice device, ICallback<Map<String, String>> callback);

    /**
     * @param deviceId deviceId
     */
    @Deprecated
    CloudDevice getDevice(final String deviceId);

    /**
     * @param productKey productKey
     * @param deviceId   deviceId
     */
    @Deprecated
    CloudDevice getDevice(final String deviceId, final String productKey);

    /**
     * 获取设备列表
     */
    Cancelable getDeviceList(boolean showShare,ICallback<List<CloudDevice>> callback);

    /**
     * 获取设备列表
     */
    Cancelable getDeviceList(ICallback<List<CloudDevice>> callback);

    /**
     * 获取子设备的秘钥信息的列表
     */
    @Deprecated
    Cancelable getSubDeviceKeyList(String mac, ICallback<List<SubDeviceKey>> callback);

    /**
     * 获取子设备可用秘钥列表
     */
    @Deprecated
    Cancelable getSubValideKeyList(int count, CloudDevice device, ICallback<List<Integer>> callback);

    /**
     * 删除子设备秘钥
     */
    @Deprecated
    Cancelable delSubDevicekey(int keyId, ISDKCallback callback);

    /**
     * 删除子设备
     */
    @Deprecated
    Cancelable delSubDevice(CloudDevice device, ISDKCallback callback);

    /**
     * 添加子设备秘钥
     */
    @Deprecated
    Cancelable addSubDeviceKey(List<SubDeviceKey> deviceKeyList, ISDKCallback callback);

    /**
     * 添加子设备
     */
    @Deprecated
    Cancelable addSubDevice(CloudDevice device, String product_key, String subDeviceId, String beginKey, String endKey, ICallback<String> callback);

    /**
     * 查询子设备
     */
    @Deprecated
    Cancelable querySubdevice(String deviceId, String product_key, ICallback<CloudDevice> callback);

    /**
     * 取设备的各项属性
     */
    Cancelable getDeviceInfo(CloudDevice device, ICallback<DeviceInfo> callback);

    /**
     * 绑定设备,如果已绑定,也返回成功
     */
    Cancelable bindDevice(CloudDevice device, IBindDeviceCallback callback);

    /**
     * 绑定二维码设备
     */
    Cancelable bindQRDevice(String productKey, IBindDeviceCallback callback);

    /**
     * 设置子设备名称
     */
    @Deprecated
    Cancelable setSubDeviceName(String name, String mac, ISDKCallback callback);

    /**
     * 解绑设备
     */
    Cancelable unbindDevice(CloudDevice device, ISDKCallback callback);

    /**
     * 获取联动规则的DP列表
     */
    Cancelable getLRDP(CloudDevice sourceDevice, CloudDevice targetDevice, ICallback<LinkageDPList> callback);

    /**
     * 获取联动列表
     */
    Cancelable getLRList(CloudDevice sourceDevice, CloudDevice targetDevice, ICallback<List<Linkage>> callback);

    /**
     * 获取触发规则的DP列表
     */
    Cancelable getTRDP(CloudDevice device, ICallback<TriggerDPList> callback);

    /**
     * 获取触发规则列表
     */
    Cancelable getTRList(CloudDevice device, ICallback<List<Trigger>> callback);

    /**
     * 删除联动规则
     */
    Cancelable delLinkageRule(CloudDevice sourceDevice, CloudDevice targetDevice, int ruleId, final ISDKCallback callback);

    /**
     * 存储联动规则
     *
     * @param ruleName     rule_name 选填
     */
    Cancelable saveLinkageRule(CloudDevice sourceDevice, CloudDevice targetDevice, String sourceDp, String targetDp,
                               int source_dp_type, String conditions, String actions, String beginTime, int effectDays, String ruleName, final
                                       ISDKCallback callback);

    /**
     * 存储触发规则
     *
     * @param ruleName 名字 必填
     */
    Cancelable saveTriggerRule(CloudDevice device, String ruleName, String triggerValue, int conditionsType, String begin_time,
                               int effect_days, String conditions, String actions, final ISDKCallback callback);

    /**
     * 删除触发规则
     */
    Cancelable delTriggerRule(CloudDevice device, int triggerId, final ISDKCallback callback);

    /**
     * 获取位置信息
     */
    Cancelable getDeviceWeatherAndLocation(CloudDevice device, ICallback<CloudLocationAndWeather> callback);

    /**
     * 设置OEM摄像机图标的话，调用这个接口，请不要用于普通设备
     *
     * @param file     设置图标
     */
    Cancelable setDeviceIcon(CloudDevice mCloudDevice, File file, ISDKCallback callback);

    /**
     * 删除通知规则
     *
     * @param id 单个规则ID
     */
    Cancelable delNoticeRule(final int id, ISDKCallback callback);

    /**
     * 批量删除通知规则
     *
     * @param ids 规则ID合集
     */
    Cancelable delNoticeRule(final List<Integer> ids, ISDKCallback callback);

    /**
     * 保存设备通知列表
     *
     * @param noticeList
     */
    Cancelable setNoticeRule(CloudDevice mCloudDevice, final int effectDays, final List<NoticeRule> noticeList, ISDKCallback callback);

    /**
     * 获取通知列表
     *
     * @param index 从哪个位置开始
     * @param count 每次请求数量,一页最多不要超过30条
     */
    Cancelable getNoticeRuleList(CloudDevice mCloudDevice, int index, int count, final ICallback<List<NoticeRule>> callback);

    /**
     * 获取消息列表
     */
    Cancelable getNoticeMessageList(ICallback<List<NoticeMessage>> callback);

    /**
     * 获取产品列表
     */
    Cancelable getProductList(ICallback<List<Product>> callback);



    /**
     * 获取产品信息
     */
    Cancelable getProductInfo(int productId, ICallback<Product> callback);


    /**
     * 获取组合数据报表数据列表,type 1代表按时，2代表按天，3代表按月，month2，day2都为0
     */
    Cancelable getCombinedDeviceData(CloudDevice mDevice, List<String> dpList,
                                     int time, ICallback<List<CombinedDeviceData>> callback);



    /**
     * 获取组合数据date表格的
     */
    Cancelable getDeviceDataByDate(CloudDevice mDevice, List<String> dpList,
                                   int year1, int month1, int day1, int year2, int month2, int day2, ICallback<Map<String, List<TimeAndValue>>> callback);

    /**
     * 按月获取组合数据
     */
    Cancelable getDeviceDataByMonth(CloudDevice mDevice, List<String> dpList,
                                    int year1, int month1, int year2, int month2, ICallback<Map<String, List<TimeAndValue>>> callback);


}

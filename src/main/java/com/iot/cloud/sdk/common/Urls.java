/*
 * Collects the relative paths of the cloud service's HTTP endpoints as string constants and works
 * out which host they are sent to. The host methods ask IotCloudSDK for its DynamicApiConfig on
 * every call. They use that config's API or file host only when the config exists and reports
 * itself valid, and otherwise the host built into this class; getUrlPrefix() then adds the /v2
 * segment. The class holds no mutable state, so each result follows whatever config IotCloudSDK
 * holds at the moment of the call. Each constant is a compile-time literal that Java copies into
 * the classes that use it, so changing a value means rebuilding those classes too.
 */
package com.iot.cloud.sdk.common;

import android.annotation.SuppressLint;

import com.iot.cloud.sdk.api.DynamicApiConfig;
import com.iot.cloud.sdk.api.IotCloudSDK;

/**
 * Only static members; every path begins with a slash and carries no host, so it reads as a suffix
 * to the prefix built below.
 */
public class Urls {

    /**
     * Fallback API host, used whenever IotCloudSDK holds no valid dynamic config; it has no
     * trailing slash, so a path beginning with a slash joins it with a single separator.
     */
    private static final String BASE_URL = "https://api.cloudvendor.example";
    /**
     * Fallback host for file uploads, with an explicit port, returned by getDynamicBaseFileUrl()
     * under the same fallback rule as the API host.
     */
    private static final String BASE_FILE_URL = "https://203.0.113.10:8081";

    /**
     * Version segment that getUrlPrefix() puts between host and endpoint path; paths carrying
     * their own /v1 still get it, giving the host, then /v2, then for example /room/v1/getroom.
     */
    public static final String URL_TYPE_V2 = "/v2";

    /**
     * Renames a sub-device; it is the only /subset path here without a deprecation mark.
     */
    public static final String UPDATE_SUB_DEVICENAME = "/subset/modify";

    /**
     * Marked deprecated, so the compiler warns each caller, but the value stays usable and
     * unchanged.
     */
    @Deprecated
    public static final String GET_SUB_KEYS = "/subset/getfkeys";


    /**
     * The monthly and daily statistics paths differ only in the month or daily segment; the
     * combined collection path below is separate.
     */
    public static final String GET_MONTH_DEVICE_DATA = "/data/device/month/statistics";

    public static final String GET_DAILY_DEVICE_DATA = "/data/device/daily/statistics";

    public static final String GET_COMBINED_DEVICE_DATA = "/data/device/collection";

    /**
     * 通过accessToken及邮箱获取应用账户Id
     */
    public static final String VERIFY_APPID_TOKEN_URL = "/personuser/verify/identity";

    /**
     * 登录
     */
    public static final String LOGIN_URL = "/personuser/login";
    /**
     * 获取实时数据
     */
    public static final String GET_SINGLE_DATA_URL = "/data/single";

    /**
     * 获取从pageIndex到pageSize范围内的数据
     */
    public static final String GET_MULTIPLE_DATA_URL = "/data/multiple";

    /**
     * 获取设备列表
     */
    public static final String GET_DEVICE_LIST_URL = "/device/v1/listinfo";

    /**
     * Has a dp segment under /data, so it is a different path from GET_SINGLE_DATA_URL, which is
     * /data/single.
     */
    public static final String GET_ALL_LATEST_DATA = "/data/dp/single";

    /**
     * 获取所有日志
     */
    public static final String HISTORY_DEVICE_DATA_LIST = "/data/device/all";

    /**
     * 获取反馈问题类型列表
     */
    public static final String GET_FEEDBACK_TYPE_URL = "/feedback/get/fbtype";

    /**
     * 获取反馈问题列表
     */
    public static final String GET_FEEDBACK_LIST_URL = "/feedback/get/common";

    /**
     * 保存反馈问题列表
     */
    public static final String SAVE_FEEDBACK_URL = "/feedback/save";

    /**
     * 删除子设备
     */
    public static final String DEL_SUB_DEVICE = "/device/del/subdevice";

    /**
     * 查询子设备
     */
    public static final String QUERY_SUB_DEVICE = "/device/singleinfo/subset";

    /**
     * Sits under /personuser, while the avatar upload path below sits under /Home/Upload, so the
     * two are separate endpoints.
     */
    public static final String SAVE_AVATAR_URL = "/personuser/modifyheadimg";

    /**
     * Unlike the other paths this one already carries a query string, with the target folder in
     * its path parameter, so any further parameter must be joined with an ampersand rather than a
     * question mark.
     */
    public static final String UPLOAD_AVATAR_URL = "/Home/Upload/uploadApp?path=/Upload/appUpload/headimage/";

    /**
     * Same upload route as the avatar path, differing only in the folder given in the path
     * parameter: feedback instead of headimage.
     */
    public static final String UPLOAD_FEEDBACK_URL = "/Home/Upload/uploadApp?path=/Upload/appUpload/feedback/";

    public static final String MODIFY_DEVICE_INFO_URL = "/device/modifyinfo";

    /**
     * 保存联动规则
     */
    public static final String SAVE_LINKAGE_RULE_URL = "/m2m/slinkagerule";

    /**
     * 获取联动规则
     */
    public static final String GET_LINKAGE_LIST_URL = "/m2m/linkagelist";

    /**
     * 获取应用联动控制点
     */
    public static final String GET_PRODUCT_ISSUED_DATA_POINT_URL =
            "/data/issuedpoint";

    /**
     * 获取应用联动条件控制点
     */
    public static final String GET_PRODUCT_REPORTED_DATA_POINT_URL =
            "/data/reportpoint";

    /**
     * The linkage data-point path sits under /m2m, while GET_TRIGGER_DATA_POINT_URL sits under
     * /device.
     */
    public static final String GET_LINKAGE_DATA_POINT_URL =
            "/m2m/glinkagedp";

    public static final String GET_TRIGGER_RULE_LIST_URL =
            "/device/gtriggerlist";

    public static final String DEL_LINKAGE_RULE_URL =
            "/m2m/dellinkage";

    /**
     * 删除触发规则
     */
    public static final String DEL_TRIGGER_RULE_URL =
            "/device/deltrigger";

    /**
     * 触发规则保存
     */
    public static final String SAVE_TRIGGER_RULE_URL =
            "/device/striggerrule";


    /**
     * Changes the account phone number; the email counterpart is APP_PERSON_USER_MODIFY_EMAIL
     * further down.
     */
    public static final String UPDATE_PHONE_NUMBER = "/personuser/modifyphone";


    /**
     * 获取可分享的设备
     */
    public static final String SHARE_DEVICE_LIST_URL =
            "/share/device/list";

    /**
     * The single, recent and add share paths sit in the same /share/device group as the list path
     * above.
     */
    public static final String SHARE_DEVICE_SINGLE_INFO_URL =
            "/share/device/single";

    public static final String SHARE_DEVICE_RECENT_LIST_URL =
            "/share/device/recent";

    public static final String SHARE_DEVICE_ADD_URL =
            "/share/device/add";

    /**
     * Email variant of device sharing, with a nested email segment under /share/device;
     * VALID_EMAIL_USER further down uses the same layout.
     */
    public static final String SHARE_BY_EMAIL =
            "/share/device/email/add";

    /**
     * 取消设备分享
     */
    public static final String SHARE_DEVICE_CANCLE_URL =
            "/share/device/cancel";

    /**
     * 删除已经分享的设备
     */
    public static final String SHARE_DEVICE_DELETE_URL =
            "/share/device/delete";

    /**
     * 接受设备分享
     */
    public static final String SHARE_DEVICE_ACCEPT_URL =
            "/share/device/accept";

    /**
     * 分享消息中心
     */
    public static final String SHARE_MESSAGE_CENTER_URL =
            "/share/message";
    /**
     * 删除消息中心信息
     */

    public static final String SHARE_DEVICE_DELETE_MESSAGE_URL =
            "/share/device/v2/deletemessage";
    /*设备同步离线数据请求*/
    public static final String GET_DEVICE_OPERATOR_LIST_DATA =
            "/data/device/operator";

    @SuppressLint("SdCardPath")
    public static final String GET_USER_OPERATOR_DATA_LIST =
            "/data/user/operator";

    /**
     * Single-device info; QUERY_SUB_DEVICE extends this same path with /subset.
     */
    public static final String GET_DEVICE_SINGLE_INFO =
            "/device/singleinfo";
    /**
     * Holds the same value as GET_MULTI_M2M_RULE_RECORD, so either name reaches the one endpoint.
     */
    public static final String GET_RECORD_LIST =
            "/m2m/v1/get/multi/rule/record";
    public static final String GET_PUSH_RULE_LIST =
            "/notice/get/rules";
    public static final String SAVE_PUSH_RULE =
            "/notice/save/rule";
    public static final String DEL_NOTICE_RULE =
            "/notice/v1/del/rule";

    public static final String GET_PUSH_MESSAGE_LIST =
            "/notice/message/center";
    /**
     * Uses change in its path, whereas CHANGE_MULTI_M2M_RULE_STATUS uses modify, so the two names
     * reach different paths.
     */
    public static final String SET_STATUS_RULE_LIST =
            "/m2m/v1/change/multi/rule/status";
    public static final String GET_MODIFY_RULE_LIST =
            "/m2m/v1/modify/multi/rule";
    public static final String GET_ADD_RULE_LIST =
            "/m2m/v1/add/multi/rule";
    /**
     * Holds the same value as DELETE_MULTI_M2M_RULE; the add path just above has no duplicate,
     * since CREATE_MULTI_M2M_RULE uses create instead of add.
     */
    public static final String GET_DELETE_RULE_LIST =
            "/m2m/v1/del/multi/rule";
    /**
     * Equal to GET_MULTI_M2M_RULE_LIST, so rule-list requests go to one path whichever constant is
     * used.
     */
    public static final String GET_ALL_RULE_LIST =
            "/m2m/v1/get/multi/rule/list";
    /**
     * Deprecated like every other /subset entry except the rename path near the top.
     */
    @Deprecated
    public static final String CREATE_SUB_DEVICE =
            "/subset/create";

    /**
     * Equal to GET_MULTI_M2M_RULE_RECORD_INFO.
     */
    public static final String GET_RECORD_INFO =
            "/m2m/v1/get/multi/rule/info";
    /**
     * Outdoor single reading under /data; the location and weather paths below go through the
     * /third group instead.
     */
    public static final String GET_DEVICE_W_L =
            "/data/outdoor/single";
    public static final String GET_LOCATION =
            "/third/api/location";

    public static final String GET_WEATHER =
            "/third/api/weather";

    /**
     * This is the plain device bind; the next constant binds through a separate /personuser/mac
     * path.
     */
    public static final String APP_USER_BIND_DEVICE =// 绑定设备
            "/personuser/devicebind";

    public static final String APP_USER_BIND_DEVICE_CODE_QR =// 绑定设备
            "/personuser/mac/bind";

    public static final String APP_USER_UNBIND_DEVICE =//解绑设备
            "/personuser/unbinddevice";

    /**
     * Returns the built-in API host without consulting IotCloudSDK, so it ignores any dynamic
     * config; getDynamicBaseUrl() is the one that respects it.
     */
    public static String getBaseUrl() {
        return BASE_URL;
    }

    /**
     * Built-in file host, which likewise ignores the dynamic config.
     */
    public static String getBaseFileUrl() {
        return BASE_FILE_URL;
    }

    /**
     * With no valid dynamic config this yields the built-in host followed by /v2, and with a valid
     * one the config's API URL followed by /v2; appending LOGIN_URL then ends the address in
     * /v2/personuser/login.
     */
    public static String getUrlPrefix() {
        return getDynamicBaseUrl() + getBaseType();
    }

    /**
     * Always /v2; the version is fixed here rather than read from the dynamic config.
     */
    public static String getBaseType() {
        return URL_TYPE_V2;
    }

    /**
     * Reads the config afresh on each call, with no caching, so a config that is set or cleared
     * later takes effect on the next URL built.
     */
    public static String getDynamicBaseUrl(){
        DynamicApiConfig dynamicHostConfig = IotCloudSDK.getDynamicHostConfig();
        // A missing config and one whose isValid() returns false both fall back to the built-in
        // host; the null test comes first, so isValid() is never called on null.
        if(dynamicHostConfig == null || !dynamicHostConfig.isValid()){
            return getBaseUrl();
        }
        // Reached only with a non-null, valid config; the API URL returned here replaces the
        // built-in host entirely.
        return dynamicHostConfig.getApiUrl();
    }

    /**
     * Mirrors getDynamicBaseUrl() for the file host with the same validity check, so a valid
     * config switches both hosts together and an invalid one leaves both on their defaults.
     */
    public static String getDynamicBaseFileUrl(){
        DynamicApiConfig dynamicHostConfig = IotCloudSDK.getDynamicHostConfig();
        if(dynamicHostConfig == null || !dynamicHostConfig.isValid()){
            return getBaseFileUrl();
        }
        // The file URL comes from the same config object as the API URL, read through a separate
        // getter.
        return dynamicHostConfig.getFileUrl();
    }

    /**
     * EMAIL_REGISTER further down is a separate path under /personuser/email, distinct from this
     * register path.
     */
    public static final String APP_PERSON_USER_REGISTER = "/personuser/register";//注册（手机号+密码 || 邮箱+密码）
    public static final String APP_PERSON_USER_GET_INFO = "/personuser/info";// 获取用户信息验证token有效性
    public static final String APP_PERSON_USER_MODIFY_PASSWORD = "/personuser/modifypw";//修改密码(手机号+新密码 || 邮箱+新密码)
    public static final String APP_PERSON_USER_MODIFY_NAME = "/personuser/modifynickname";//修改昵称接口
    public static final String APP_PERSON_USER_MODIFY_EMAIL = "/personuser/modifyemail";// 修改邮箱地址接口
    public static final String APP_WX_USER_INFO = "/third/wx/userinfo";// 微信返回用户信息后获取应用详细个人信息
    public static final String APP_WX_GET_ACCESS_TOKEN = "/third/wx/accesstoken";// 获取微信accesstoken接口
    public static final String APP_WX_BIND_NEW_USER = "/third/wx/userlogin";// 第三方登录新用户接口
    public static final String APP_GET_PHONE_SMS_VALIDATE_CODE = "/personuser/smscode";   //获取手机验证码
    public static final String APP_PERSON_USER_RESET_PASSWORD = "/personuser/resetpw";   //重置密码接口
    /**
     * The app update and error upload paths sit outside /personuser, in their own /app and /error
     * groups.
     */
    public static final String APP_UPDATE = "/app/update";
    public static final String PUSH_ERROR_MESSAGE = "/error/app/upload";
    public static final String GET_PRODUCT_LIST = "/personuser/productlist";//获取产品列表信息
    public static final String GET_PRODUCT_INFO = "/personuser/get/product/info";//获取产品信息

    /**
     * 添加分享用户
     */
    public static final String FAMILY_ADD_SHARE =
            "/share/v1/family/tel/add";
    /**
     * Email variant of the family share add; the phone variant above ends in tel/add.
     */
    public static final String FAMILY_ADD_SHARE_BY_EMAIL =
            "/share/v1/family/email/add";

    /**
     * 取消分享
     */
    public static final String FAMILY_CANCEL_SHARE =
            "/share/v1/family/cancel";

    /**
     * 删除家庭分享
     */
    public static final String FAMILY_DELETE_SHARE =
            "/share/v1/family/delete";

    /**
     * 接收家庭分享
     */
    public static final String FAMILY_ACCEPT_SHARE =
            "/share/v1/family/accept";

    /**
     * 获取家庭列表
     */
    public static final String GET_FAMILY_LIST =
            "/family/selectlist";
    /**
     * Holds the same path as ROOM_LIST_V1 on the next constant, so both names reach the one
     * endpoint.
     */
    public static final String GET_FAMILY_ROOM_LIST =
            "/room/v1/getroom";
    /**
     * Versioned room list; the unversioned ROOM_LIST further down is /room/getroom, a different
     * path.
     */
    public static final String ROOM_LIST_V1 =
            "/room/v1/getroom";
    public static final String ROOM_CREATE_V1 =
            "/room/v1/create";
    public static final String ROOM_DELETE_V1 =
            "/room/v1/delete";
    public static final String MODIFY_ROOM =
            "/room/v1/modify";

    /**
     * 获取房间下的设备列表
     */
    public static final String GET_ROOM_DEVICE_LIST =
            "/room/v1/devicelist";
    /**
     * 更改家庭
     */
    public static final String MODIFY_FAMILY =
            "/family/modify";

    /**
     * 删除家庭
     */
    public static final String DELETE_FAMILY =
            "/family/delete";

    /**
     * 创建家庭
     */
    public static final String CREATE_FAMILY =
            "/family/create";

    /**
     * 获取家庭分享用户列表
     */
    public static final String GET_FAMILY_SHARE_USER_LIST =
            "/family/sharelist";

    /**
     * 设置房间给家庭
     */
    public static final String SET_ROOM_TO_FAMILY =
            "/family/modifyroom";

    /**
     * Timers are modified through /device/modify/timing and read through /device/get/timing, while
     * ADD_DEVICE_TIMER creates one through /device/set/timing.
     */
    public static final String UPDATE_TIMER =
            "/device/modify/timing";

    public static final String GET_TIMER_LIST =
            "/device/get/timing";
    public static final String BIND_JPUSH_REGID =
            "/notice/bind/jg";
    /**
     * Sets a device image under the same /device/modify group as the timer update.
     */
    public static final String SET_DEVICE_ICON =
            "/device/modify/image";

    /**
     * 删除二级设备秘钥
     */
    @Deprecated
    public static final String DELETE_SUB_KEY =
            "/subset/delkey";

    /**
     * 添加二级设备秘钥
     */
    @Deprecated
    public static final String ADD_SUB_KEY =
            "/subset/addkey";

    /**
     * 获取二级设备秘钥
     */
    @Deprecated
    public static final String GET_VALID_KEYID =
            "/subset/getvkey";
    /**
     * 触发M2M联动创建
     */
    public static final String CREATE_MULTI_M2M_RULE =
            "/m2m/v1/create/multi/rule";
    /**
     * 更新M2M触发名称
     */
    public static final String UPDATE_MULTI_M2M_RULE_NAME =
            "/m2m/v1/modify/multi/rule/name";
    /**
     * 更改M2M触发联动与或
     */
    public static final String CHANGE_MULTI_M2M_RULE_CONDOPER =
            "/m2m/v1/modify/multi/rule/cond/relation";
    /**
     * 删除M2M触发
     */
    public static final String DELETE_MULTI_M2M_RULE =
            "/m2m/v1/del/multi/rule";
    /**
     * 启动或关闭联动规则
     */
    public static final String CHANGE_MULTI_M2M_RULE_STATUS =
            "/m2m/v1/modify/multi/rule/status";
    /**
     * 执行自动化规则
     */
    public static final String EXECUTE_MANUAL_RULE =
            "/m2m/v1/load/multi/manual/rule";
    /**
     * 获取联动触发列表
     */
    public static final String GET_MULTI_M2M_RULE_LIST =
            "/m2m/v1/get/multi/rule/list";
    /**
     * 获取触发联动
     */
    public static final String GET_MULTI_M2M_GENERAL_RULE =
            "/m2m/v1/get/multi/common/rule";
    /**
     * 获取延时联动
     */
    public static final String GET_MULTI_M2M_DELAY_RULE =
            "/m2m/v1/get/multi/delay/rule";

    /**
     * 获取M2M触发执行记录
     */
    public static final String GET_MULTI_M2M_RULE_RECORD =
            "/m2m/v1/get/multi/rule/record";

    /**
     * 获取单条M2M触发执行记录详情
     */
    public static final String GET_MULTI_M2M_RULE_RECORD_INFO =
            "/m2m/v1/get/multi/rule/info";

    /**
     * 添加自动化触发条件
     */
    public static final String CREATE_MULTI_M2M_CONDITION =
            "/m2m/v1/add/multi/rule/condition";

    /**
     * 添加自动化规则执行动作
     */
    public static final String CREATE_MULTI_M2M_ACTION =
            "/m2m/v1/add/multi/rule/action";

    /**
     * 添加自动化规则执行延时动作
     */
    public static final String CREATE_MULTI_M2M_DELAY_ACTION =
            "/m2m/v1/add/multi/rule/delay/action";

    /**
     * 更新自动化触发条件
     */
    public static final String UPDATE_MULTI_M2M_CONDITION =
            "/m2m/v1/modify/multi/rule/condition";

    /**
     * 更新自动化规则执行动作
     */
    public static final String UPDATE_MULTI_M2M_ACTION =
            "/m2m/v1/modify/multi/rule/action";

    /**
     * 更新自动化规则执行延时动作
     */
    public static final String UPDATE_MULTI_M2M_DELAY_ACTION =
            "/m2m/v1/modify/multi/rule/delay/action";

    /**
     * 删除自动化触发条件
     */
    public static final String DELETE_MULTI_M2M_CONDITION =
            "/m2m/v1/del/multi/rule/condition";

    /**
     * 删除自动化规则执行动作
     */
    public static final String DELETE_MULTI_M2M_ACTION =
            "/m2m/v1/del/multi/rule/action";

    /**
     * 删除自动化规则执行延时动作
     */
    public static final String DELETE_MULTI_M2M_DELAY_ACTION =
            "/m2m/v1/del/multi/rule/delay/action";
    /**
     * 获取所有触发条件
     */
    public static final String GET_ALL_CONDITION_LIST =
            "/m2m/v1/get/multi/condition/list";

    /**
     * 获取所有执行动作
     */
    public static final String GET_ALL_ACTION_LIST =
            "/m2m/v1/get/multi/action/list";

    /**
     * 查询OTA升级状态
     */
    public static final String CHECK_OTA_VERSION =
            "/device/otastatus/query";

    /**
     * 模组升级
     */
    public static final String MCU_MODULE_OTA_UPDATE_URL =
            "/device/ota";

    /**
     * 绑定二级设备方法
     */
    public static final String BIND_THIRD_ID =
            "/device/bindthirdid";

    //创建群组
    public static final String GROUP_CREATE =
            "/group/create";

    //删除群组
    public static final String GROUP_DELETE =
            "/group/delete";

    //查询群组
    public static final String GROUP_LIST =
            "/group/getgroup";

    //修改群组
    public static final String GROUP_UPDATE =
            "/group/modify";

    //创建房间
    public static final String ROOM_CREATE =
            "/room/create";

    //删除房间
    public static final String ROOM_DELETE =
            "/room/delete";

    //查询房间
    public static final String ROOM_LIST =
            "/room/getroom";

    //将设备添加进群组
    public static final String DEVICE_TO_GROUP =
            "/group/adddevice";

    //将设备添加进房间
    public static final String DEVICE_TO_ROOM =
            "/room/adddevice";

    /**
     * The versioned room assignment uses modifydevice under /room/v1, whereas DEVICE_TO_ROOM above
     * uses adddevice under /room.
     */
    public static final String DEVICE_TO_ROOM_V1 =
            "/room/v1/modifydevice";

    public static final String GET_COND_2_RULE_LIST = "/m2m/v1/get/multi/action/rule/list";

    /**
     * Cancelling, checking and committing an account logout use three separate /personuser paths;
     * the commit path is plain /personuser/logout.
     */
    public static final String CANCEL_USER_LOGOUT = "/personuser/cancel/logout";

    public static final String CHECK_USER_LOGOUT = "/personuser/check/logout";

    public static final String COMMIT_USER_LOGOUT = "/personuser/logout";

    /**
     * Sits under /device, not /personuser, even though it verifies a password.
     */
    public static final String CHECK_USER_PWD = "/device/verify/delpwd";

    /**
     * These six condition and action paths hold the same values as the CREATE_, DELETE_ and
     * UPDATE_MULTI_M2M condition and action constants above, so each pair of names reaches one
     * endpoint.
     */
    public static final String ADD_CONDITION_LIST = "/m2m/v1/add/multi/rule/condition";
    public static final String DELETE_CONDITION_LIST = "/m2m/v1/del/multi/rule/condition";
    public static final String ADD_ACTION_LIST = "/m2m/v1/add/multi/rule/action";
    public static final String DELETE_ACTION_LIST = "/m2m/v1/del/multi/rule/action";
    public static final String MODIFY_CONDITION_LIST = "/m2m/v1/modify/multi/rule/condition";
    public static final String MODIFY_ACTION_LIST = "/m2m/v1/modify/multi/rule/action";
    public static final String ADD_DEVICE_TIMER = "/device/set/timing";

    /**
     * The email activation, reset, register, login and code paths all sit under /personuser, and
     * most of them have a separate email segment.
     */
    public static final String SEND_EMAIL_ACTIVATION = "/personuser/emailactivate";
    public static final String EMAIL_RESET_PASSWORD = "/personuser/email/resetpw";

    public static final String EMAIL_REGISTER = "/personuser/email/register";

    public static final String EMAIL_LOGIN = "/personuser/email/login ";

    public static final String EMAIL_CODE = "/personuser/emailcode";

    /**
     * Email user check under /share/device/email; the check on the next constant drops the email
     * segment.
     */
    public static final String VALID_EMAIL_USER = "/share/device/email/valideuser";

    public static final String SHARE_DEVICE_VALIDE_USER_URL =
            "/share/device/valideuser";

    /**
     * Distinct from GET_DEVICE_SINGLE_INFO: this is /device/get/info, while that one is
     * /device/singleinfo.
     */
    public static final String GET_CLOUD_DEVICE_INFO = "/device/get/info";

    public static final String GET_TRIGGER_DATA_POINT_URL =
            "/device/gtriggerdp";

    /**
     * Login status checks for two third-party providers, each under its own /third segment; the
     * user-login paths below follow the same per-provider layout.
     */
    public static final String CHECK_QQ_LOGIN = "/third/qq/checkloginstatus";
    public static final String CHECK_WB_LOGIN = "/third/wb/checkloginstatus";

    public static final String BIND_WB_USER = "/third/wb/userlogin";
    public static final String BIND_QQ_USER = "/third/qq/userlogin";
    public static final String GET_WB_USER_INFO = "/third/wb/weiboUserInfo";
    /**
     * Sits under /wx rather than /third/wx, where the other wx paths live.
     */
    public static final String GET_WX_MU_BAN_LIST = "/wx/wechat/templatelist";

}

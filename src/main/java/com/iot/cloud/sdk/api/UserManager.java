package com.iot.cloud.sdk.api;

import com.iot.cloud.sdk.bean.AppUpdateInfo;
import com.iot.cloud.sdk.bean.UserInfo;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.callback.ISDKCallback;
import com.iot.cloud.sdk.callback.base.Cancelable;

import java.io.File;

/**
 * Every call returns a Cancelable for the request it starts. Codes and secrets are passed in
 * different shapes from method to method. Email and SMS codes are Strings, but userLogout takes
 * its code as an int. The registerEmail password is documented as base64, which
 * SDKUtils.byteArrayToBase64 can produce. The modifyUserPwd old password is documented as md5. The
 * appkey parameter appears only on userLogin, userRegister, resetUserPwd and getLogoutEmailCode.
 * The unUsed and unUsed2 arguments of bindQQUser and bindWBUser are documented as not used. In all
 * three bind methods, userName only marks a re-authorization that replaces the old grant; without
 * it the binding is added. checkQQUserLogin takes an extra ThirdUserInfo that the WX and WB checks
 * do not. Their callbacks return a ThirdUserInfo whose canLoginDirectly() holds the answer.
 */
public interface UserManager {
    /**
     * 创建邮箱用户
     *
     * @param email:    邮箱
     * @param password: 加密密码(base64)
     * @param code:     验证码
     * @param callback: 回调对象
     */
    Cancelable registerEmail(String email, String password, String code, ISDKCallback callback);

    /**
     * @param email
     * @param callback
     * @Description 重发激活邮件
     */
    @Deprecated
    Cancelable reSendActiveEmail(String email, ISDKCallback callback);

    /**
     * @param email      邮箱
     * @param verifyCode 验证码
     * @param callback   callback
     * @Description 重置邮箱密码
     */
    Cancelable resetPWDEmail(String email, String verifyCode, String password, ISDKCallback callback);


    /**
     * @param email    邮箱
     * @param callback callback
     * @Description 获取邮箱验证码
     */
    Cancelable getRegisterEmailCode(String email, ISDKCallback callback);

    /**
     * @param email    邮箱
     * @param callback callback
     * @Description 获取邮箱验证码——重置密码
     */
    Cancelable getResetPWDEmailCode(String email, ISDKCallback callback);

    /**
     * @param userName   用户名
     * @param password   密码
     * @param callback   callback
     * @Description 邮箱登录
     */
    Cancelable emailLogin(String userName, String password, ISDKCallback callback);

    /**
     * 注销（只支持邮箱帐号注销）
     *
     * @param email:    帐号名
     * @param password: 密码
     * @param code      验证码
     * @param callback: 回调对象
     * @PS 需要给出提示语句，注销后，帐号相关信息已清理干净，无法恢复，请谨慎操作
     */
    Cancelable userLogout(String email, String password, int code, ISDKCallback callback);


    /**
     * 修改用户名（其实就是邮箱地址）
     *
     * @param userName: 邮箱地址
     * @param callback  回调对象
     */
    Cancelable modifyUserName(String userName, ISDKCallback callback);


    /**
     * @param callback callback
     * @Description 获取邮箱验证码——注销账号
     */
    Cancelable getLogoutEmailCode(String appkey, ISDKCallback callback);


    /**
     * @param newPwd   新密码
     * @param verifyPwd  校验旧密码（md5加密后传过来的）
     * @param callback callback
     * @Description 修改密码
     */
    Cancelable modifyUserPwd(String newPwd, String verifyPwd, ISDKCallback callback);

    /**
     * @param pwd      登陆账号密码
     * @param callback 回调对象
     * @return 可取消的Cancelable 对象
     * @desccription 密码校验
     */
    Cancelable checkUserPWD(String pwd, ISDKCallback callback);

    /**
     * 用户登录
     *
     * @param userName: 用户名
     * @param pwd:      密码
     * @param callback: 回调对象
     */
    Cancelable userLogin(String appkey, String userName, String pwd, ISDKCallback callback);


    /**
     * @Description 登出校验——本帐号作为子帐号被分享|存在主帐号
     */
    Cancelable checkUserLogout(ICallback callback);

    /**
     * 取消注销
     *
     * @param callback: 回调对象
     */
    Cancelable cancelLogout(ISDKCallback callback);

    /**
     * 注册
     *
     * @param userName: 用户名
     * @param password: 密码
     * @param smsCode:  短信验证码
     * @param callback: 回调对象
     */
    Cancelable userRegister(String appkey, String userName, String password, String smsCode, ISDKCallback callback);

    /**
     * 获取注册短信验证码
     *
     * @param phone    电话号码
     * @param country  国家号
     * @param callback 回调对象
     */
    Cancelable getRegisterSMSCode(String phone, String country, ISDKCallback callback);

    /**
     * 获取重置密码短信验证码
     *
     * @param phone     电话号码
     * @param countryNo 国家号
     * @param callback  回调对象
     */
    Cancelable getResetPwdSMSCode(String phone, String countryNo, ISDKCallback callback);

    /**
     * 获取应用版本信息
     *
     * @param appKey:   应用key
     * @param callback: 回调对象
     */
    @Deprecated
    Cancelable getAppUpdateInfo(String appKey, ICallback<AppUpdateInfo> callback);

    /**
     * 校验应用信息
     *
     * @param appKey:    应用key
     * @param bundlerId: bundlerId
     * @param callback:  回调对象
     * @return 可取消的Cancelable 对象
     */
    Cancelable verifyAppInfo(String appKey, String bundlerId, ISDKCallback callback);

    /**
     * 获取用户信息，包含头像和用户名
     *
     * @param callback: 回调对象
     * @return 可取消的Cancelable 对象
     */
    Cancelable getUserInfo(ICallback<UserInfo> callback);

    /**
     * 获取修改邮箱的验证码
     *
     * @param email
     * @param callback
     */
    Cancelable getModifyUserEmailCode(String email, ISDKCallback callback);

    /**
     * 获取修改手机号的验证码
     *
     * @param phone
     * @param countryNo
     * @param callback
     */
    Cancelable getModifyUserPhoneSMSCode(String phone, String countryNo,ISDKCallback callback);

    /**
     * @Description 获取注销验证码
     */
    Cancelable getLogoutSmsCode(String phone, String countryNo, ISDKCallback callback);

    /**
     * @Description 修改手机号
     */
    Cancelable modifyUserPhone(String phone, String countryNo, String smsCode,ISDKCallback callback);


    /**
     * @Description 修改邮箱
     */
    Cancelable modifyUserEmail(String email, String password, ISDKCallback callback);

    /**
     * @param verifyPwd: 验证码
     * @param callback:  回调
     * @desccription 重置密码
     * @return 可取消的Cancelable 对象
     */
    Cancelable resetUserPwd(String userName, String appkey, String verifyPwd, String password, ISDKCallback callback);

    /**
     * 绑定QQ第三方账号
     *
     * @param openId 平台授权返回的openId
     * @param accessToken 平台授权返回的accessToken
     * @param nickname 昵称
     * @param unUsed 不使用
     * @param unUsed2 不使用
     * @param userName 标记重新授权(将原来的授权信息更新成新的)，否则默认为添加
     * @param userInfo ThirdUserInfo实体
     * @param callback 回调
     */
    Cancelable bindQQUser(String openId, String accessToken, String nickname, String unUsed, String unUsed2, String
            userName, ThirdUserInfo userInfo, ISDKCallback callback);

    /**
     * 绑定微信第三方帐号
     *
     * @param openId 平台授权返回的openId
     * @param accessToken 平台授权返回的accessToken
     * @param unionId 平台授权返回的unionId
     * @param userName 标记重新授权(将原来的授权信息更新成新的)，否则默认为添加
     * @param userInfo ThirdUserInfo实体
     * @param callback 回调
     */
    Cancelable bindWXUser(String openId, String accessToken, String unionId, String userName,
                          ThirdUserInfo userInfo, ISDKCallback callback);

    /**
     * 绑定微博第三方账号
     *
     * @param openId 平台授权返回的openId
     * @param accessToken 平台授权返回的accessToken
     * @param uid 平台授权返回的uid
     * @param nickname 昵称
     * @param unUsed 不使用
     * @param unUsed2 不使用
     * @param userName 标记重新授权(将原来的授权信息更新成新的)，否则默认为添加
     * @param userInfo ThirdUserInfo实体
     * @param callback 回调
     */
    Cancelable bindWBUser(String openId, String accessToken, String uid, String nickname, String unUsed, String unUsed2,
            String userName, ThirdUserInfo userInfo, ISDKCallback callback);

    /**
     * 查询微信第三方账号是否可以直接登录
     *
     * @param accessToken 平台授权返回的accessToken
     * @param openId 平台授权返回的openId
     * @param callback 回调，返回的ThirdUserInfo是否可直接登录的结果
     */
    Cancelable checkWXUserLogin(String accessToken, String openId, ICallback<ThirdUserInfo> callback);

    /**
     * 查询微博第三方账号是否可以直接登录
     *
     * @param accessToken 平台授权返回的accessToken
     * @param uid 平台授权返回的uid
     * @param openId 平台授权返回的openId
     * @param callback 回调，返回的ThirdUserInfo是否可直接登录的结果
     */
    Cancelable checkWBUserLogin(String accessToken, String uid, String openId, ICallback<ThirdUserInfo> callback);

    /**
     * 查询QQ第三方账号是否可以直接登录
     *
     * @param accessToken 平台授权返回的accessToken
     * @param openId 平台授权返回的openId
     * @param callback 回调，返回的ThirdUserInfo是否可直接登录的结果
     */
    Cancelable checkQQUserLogin(String accessToken, String openId, ThirdUserInfo mInfo, ICallback<ThirdUserInfo>
            callback);

    /**
     * The avatar is passed as a File, like the room image overloads. ISDKCallback reports only
     * success or an ErrorMessage, so no stored path or URL comes back here.
     */
    Cancelable saveAvatar(File avatar, ISDKCallback callback);
}

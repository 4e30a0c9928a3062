/*
 * Implements the account API: phone and email login and registration, password reset and change,
 * verification-code requests, profile edits, avatar upload, Wx, Qq and Weibo login and binding,
 * and account logout. Most public methods follow one path: guard arguments with ParamValidator and
 * return null on failure, build a JSON body with RequestJson, pass any password through
 * AppSigner.genPassword, wrap the caller's callback in an adapter, start the request with the
 * inherited enabled flag, and return that request as the Cancelable. Calls tied to a session add
 * the current user with putDataUser. The static deviceInfo is shared by all instances, and
 * saveAvatar chains a multipart file upload in front of the head-image request.
 */
package com.iot.cloud.sdk.api;

import android.os.Build;

import com.device.cloud.protocol.codec.AppSigner;
import com.iot.cloud.sdk.async.Worker;
import com.iot.cloud.sdk.bean.AppUpdateInfo;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.UploadFileBean;
import com.iot.cloud.sdk.bean.User;
import com.iot.cloud.sdk.bean.UserInfo;
import com.iot.cloud.sdk.bean.json.AppUpdateInfoJson;
import com.iot.cloud.sdk.bean.json.UserInfoJson;
import com.iot.cloud.sdk.bean.json.UserLogoutJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.callback.ISDKCallback;
import com.iot.cloud.sdk.callback.base.Cancelable;
import com.iot.cloud.sdk.common.Urls;
import com.iot.cloud.sdk.json.RequestJson;
import com.iot.cloud.sdk.request.AppUpdateRequest;
import com.iot.cloud.sdk.request.CancelLogoutRequest;
import com.iot.cloud.sdk.request.DeleteDevicePasswordRequest;
import com.iot.cloud.sdk.request.EmailActivateRequest;
import com.iot.cloud.sdk.request.EmailCodeRequest;
import com.iot.cloud.sdk.request.EmailLoginRequest;
import com.iot.cloud.sdk.request.EmailRegisterRequest;
import com.iot.cloud.sdk.request.EmailResetPasswordRequest;
import com.iot.cloud.sdk.request.LogoutCheckRequest;
import com.iot.cloud.sdk.request.LogoutRequest;
import com.iot.cloud.sdk.request.LoginRequest;
import com.iot.cloud.sdk.request.ModifyEmailRequest;
import com.iot.cloud.sdk.request.ModifyHeadImageRequest;
import com.iot.cloud.sdk.request.ModifyNicknameRequest;
import com.iot.cloud.sdk.request.ModifyPasswordRequest;
import com.iot.cloud.sdk.request.ModifyPhoneRequest;
import com.iot.cloud.sdk.request.QqLoginRequest;
import com.iot.cloud.sdk.request.QqLoginStatusRequest;
import com.iot.cloud.sdk.request.RegisterUserRequest;
import com.iot.cloud.sdk.request.ResetPasswordRequest;
import com.iot.cloud.sdk.request.SendSmsCodeRequest;
import com.iot.cloud.sdk.request.UserInfoRequest;
import com.iot.cloud.sdk.request.VerifyIdentityRequest;
import com.iot.cloud.sdk.request.WeiboLoginRequest;
import com.iot.cloud.sdk.request.WeiboLoginStatusRequest;
import com.iot.cloud.sdk.request.WeixinLoginRequest;
import com.iot.cloud.sdk.request.WxAccessTokenRequest;
import com.iot.cloud.sdk.util.FileUtils;
import com.iot.cloud.sdk.util.GsonUtils;
import com.iot.cloud.sdk.util.HttpRequester;
import com.iot.cloud.sdk.util.ParamValidator;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The adapter callbacks in this class only forward outcomes. Errors pass through as the same
 * ErrorMessage object. Where the server returns a User, it is dropped, because
 * ISDKCallback.onSuccess takes no argument. A null return from any method means no request object
 * was created, so callers must check for null before keeping the result for cancellation.
 */
final class UserManagerImpl extends BaseApi implements UserManager {

    /**
     * Built once, when the class is initialised, and shared by every instance. The Wx, Qq and
     * Weibo methods read brand, model and system version from this object. The phone and email
     * login and register methods instead read Build again on each call into local variables.
     */
    private static DeviceInfo deviceInfo = new DeviceInfo();

    /**
     * isOpenRequest is only forwarded to BaseApi; nothing in this class reads it directly.
     */
    public UserManagerImpl(boolean isOpenRequest) {
        super(isOpenRequest);
    }

    /**
     * Sends the app id and token through RequestJson.create(appId, appToken) rather than putData
     * fields. It starts the request with the no-argument request(); every other method in this
     * class passes the inherited enabled flag.
     */
    @Override
    public Cancelable verifyAppInfo(String appId, String appToken, final ISDKCallback callback) {
        // When checkParams returns true, the method stops here and returns null, so the caller
        // gets nothing to cancel. Whether the callback hears about the rejection is decided inside
        // ParamValidator. The same guard opens most methods below.
        if (ParamValidator.checkParams(callback, appId, appToken))
            return null;

        String request = RequestJson.create(appId, appToken).toString();
        VerifyIdentityRequest verifyIdentityRequest = new VerifyIdentityRequest(request, new ICallback<Object>() {
            @Override
            public void onSuccess(Object obj) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
        verifyIdentityRequest.request();
        // The started request doubles as the Cancelable handed back, so the caller cancels the
        // very object that is already running.
        return verifyIdentityRequest;
    }

    /**
     * Requests an SMS code with type "2" through SendSmsCodeRequest. The sibling methods differ
     * only in this value: getRegisterSMSCode sends "1", getModifyUserPhoneSMSCode sends "3", and
     * getLogoutSmsCode sends "4" along with the user.
     */
    @Override
    public Cancelable getResetPwdSMSCode(String phone, String zone, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, phone, zone))
            return null;

        // The zone must satisfy isFourDigitCode. Otherwise the callback receives error -3001
        // synchronously, before any network work, and null is returned. This check runs only after
        // checkParams has passed.
        if (!ParamValidator.isFourDigitCode(zone)) {
            callback.onError(ErrorMessage.create(-3001, "zone type error"));
            return null;
        }
        String request = RequestJson.create()
                .putData("phone", phone)
                .putData("type", "2")
                .putData("zone", zone).toString();
        SendSmsCodeRequest sendSmsCodeRequest = new SendSmsCodeRequest(request, new ICallback<Object>() {
            @Override
            public void onSuccess(Object obj) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
        // enabled is a field inherited from BaseApi and is passed unchanged to request(); its
        // effect is decided in the request classes.
        sendSmsCodeRequest.request(enabled);
        return sendSmsCodeRequest;
    }

    /**
     * Same flow as getResetPwdSMSCode, but the body carries type "1". Both methods share the zone
     * check and the error code -3001.
     */
    @Override
    public Cancelable getRegisterSMSCode(String phone, String zone, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, phone, zone))
            return null;

        if (!ParamValidator.isFourDigitCode(zone)) {
            callback.onError(ErrorMessage.create(-3001, "zone type error"));
            return null;
        }
        String request = RequestJson.create()
                .putData("phone", phone)
                .putData("type", "1")
                .putData("zone", zone).toString();
        SendSmsCodeRequest sendSmsCodeRequest = new SendSmsCodeRequest(request, new ICallback<Object>() {
            @Override
            public void onSuccess(Object obj) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
        sendSmsCodeRequest.request(enabled);
        return sendSmsCodeRequest;
    }

    /**
     * Logs in with phone, password and zone. The server answers with a User through LoginRequest;
     * only the fact of success reaches the caller.
     */
    @Override
    public Cancelable userLogin(String telephone, String password, String zone, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, telephone, password, zone))
            return null;

        if (!ParamValidator.isFourDigitCode(zone)) {
            callback.onError(ErrorMessage.create(-3001, "zone type error"));
            return null;
        }
        // Each field keeps "unknow" if reading Build throws. Because the reads run in order, a
        // failure partway leaves a mix: if MODEL threw, brand would already hold Build.BRAND while
        // model and version stay "unknow".
        String brand = "unknow";
        String model = "unknow";
        String version = "unknow";
        // genPassword runs before and outside the try block, so an exception it throws is not
        // caught by that block and propagates to the caller.
        String signedPassword = AppSigner.getInstance().genPassword(password);
        try {
            brand = Build.BRAND;
            model = Build.MODEL;
            version = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The plain password never goes into the body, only signedPassword. The body is kept as a
        // RequestJson and turned into a string when the request is constructed.
        RequestJson json = RequestJson.create()
                .putData("phone", telephone)
                .putData("password", signedPassword)
                .putData("sysVersion", version)
                .putData("phoneType", "1")
                .putData("zone", zone)
                .putData("brand", brand)
                .putData("model", model);
        LoginRequest loginRequest = new LoginRequest(json.toString(), new ICallback<User>() {
            @Override
            public void onSuccess(User user) {
                // handleUser ignores its argument, so the returned User object stops here.
                handleUser(user);
            }

            public void handleUser(User user) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
        loginRequest.request(enabled);
        return loginRequest;
    }

    /**
     * Registers a phone account. The flow matches userLogin, with the SMS code added, phoneType
     * put as the integer 1, and the User returned by RegisterUserRequest discarded.
     */
    @Override
    public Cancelable userRegister(String phoneNum, String password, String smsCode, String zone, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, phoneNum, password, smsCode, zone))
            return null;

        if (!ParamValidator.isFourDigitCode(zone)) {
            callback.onError(ErrorMessage.create(-3001, "zone type error"));
            return null;
        }
        String brand = "unknow";
        String model = "unknow";
        String version = "unknow";
        // The password is signed before the Build reads, so a failure reading device info cannot
        // skip the signing.
        String signedPassword = AppSigner.getInstance().genPassword(password);
        try {
            brand = Build.BRAND;
            model = Build.MODEL;
            version = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String request = RequestJson.create()
                .putData("phone", phoneNum)
                .putData("password", signedPassword)
                .putData("zone", zone)
                .putData("smscode", smsCode)
                .putData("phoneType", 1)
                .putData("brand", brand)
                .putData("model", model)
                .putData("sysVersion", version).toString();
        RegisterUserRequest registerUserRequest = new RegisterUserRequest(request, new ICallback<User>() {
            @Override
            public void onSuccess(User user) {
                handleUser(user);
            }

            public void handleUser(User obj) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
        registerUserRequest.request(enabled);
        return registerUserRequest;
    }

    /**
     * Resets a forgotten password using an SMS code. The new password is signed with genPassword
     * and sent with phone, smscode and zone. No user session is added to the body.
     */
    @Override
    public Cancelable resetUserPwd(String phone, String password, String smsCode, String zone, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, phone, password, smsCode))
            return null;

        // A zone failing the four-digit test ends the call with -3001 and a null return.
        if (!ParamValidator.isFourDigitCode(zone)) {
            callback.onError(ErrorMessage.create(-3001, "zone type error"));
            return null;
        }
        String signedPassword = AppSigner.getInstance().genPassword(password);
        String request = RequestJson.create()
                .putData("phone", phone)
                .putData("password", signedPassword)
                .putData("smscode", smsCode)
                .putData("zone", zone).toString();
        ResetPasswordRequest resetPasswordRequest = new ResetPasswordRequest(request, new ICallback<Object>() {
            @Override
            public void onSuccess(Object obj) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
        resetPasswordRequest.request(enabled);
        return resetPasswordRequest;
    }

    /**
     * Changes the password of the current user. Both the old and the new password go through
     * genPassword separately and are sent as cpassword and npassword. The user's identity is
     * merged into the body by putDataUser(requireUser()).
     */
    @Override
    public Cancelable modifyUserPwd(String oldPassword, String newPassword, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, oldPassword, newPassword))
            return null;

        String signedOldPassword = AppSigner.getInstance().genPassword(oldPassword);
        String signedNewPassword = AppSigner.getInstance().genPassword(newPassword);
        // requireUser() is inherited from BaseApi and is evaluated while the body is being built,
        // before any request object exists.
        String request = RequestJson.create()
                .putDataUser(requireUser())
                .putData("cpassword", signedOldPassword)
                .putData("npassword", signedNewPassword).toString();
        ModifyPasswordRequest modifyPasswordRequest = new ModifyPasswordRequest(request, new ICallback<User>() {
            @Override
            public void onSuccess(User user) {
                handleUser(user);
            }

            public void handleUser(User user) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
        modifyPasswordRequest.request(enabled);
        return modifyPasswordRequest;
    }

    /**
     * Sends the new name as field "name", together with the current user; the server reply is
     * dropped and only success or error is reported.
     */
    @Override
    public Cancelable modifyUserName(String userName, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, userName))
            return null;

        String request = RequestJson.create()
                .putDataUser(requireUser())
                .putData("name", userName).toString();
        ModifyNicknameRequest modifyNicknameRequest = new ModifyNicknameRequest(request, new ICallback<Object>() {
            @Override
            public void onSuccess(Object obj) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
        modifyNicknameRequest.request(enabled);
        return modifyNicknameRequest;
    }

    /**
     * Requests an email code with type "3". getRegisterEmailCode sends "1", getResetPWDEmailCode
     * sends "2", and getLogoutEmailCode sends "4" plus the user, all through EmailCodeRequest.
     */
    @Override
    public Cancelable getModifyUserEmailCode(String email, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, email))
            return null;

        String request = RequestJson.create()
                .putData("email", email)
                .putData("type", "3").toString();
        EmailCodeRequest emailCodeRequest = new EmailCodeRequest(request, new ICallback<Object>() {
            @Override
            public void onSuccess(Object obj) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
        emailCodeRequest.request(enabled);
        return emailCodeRequest;
    }

    /**
     * Sends the new email and its code together with the current user. Only email goes through
     * checkParams, so smsCode is put into the body as given.
     */
    @Override
    public Cancelable modifyUserEmail(String email, String smsCode, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, email))
            return null;

        String request = RequestJson.create()
                .putDataUser(requireUser())
                .putData("email", email)
                .putData("smscode", smsCode).toString();
        ModifyEmailRequest modifyEmailRequest = new ModifyEmailRequest(request, new ICallback<Object>() {
            @Override
            public void onSuccess(Object obj) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
        modifyEmailRequest.request(enabled);
        return modifyEmailRequest;
    }

    /**
     * A null callback is the only early exit here, and in that case nothing is reported anywhere.
     * The body carries the SDK version, the app version and phoneType 1 beside the user.
     */
    @Override
    public Cancelable getUserInfo(final ICallback<UserInfo> callback) {
        if (callback == null)
            return null;

        String request = RequestJson.create()
                .putDataUser(requireUser())
                .putData("sv", IotCloudSDK.getSdkVersion())
                .putData("av", IotCloudSDK.getAppVersion())
                .putData("phoneType", 1).toString();
        UserInfoRequest userInfoRequest = new UserInfoRequest(request, new ICallback<UserInfoJson>() {
            @Override
            public void onSuccess(UserInfoJson obj) {
                // The wrapped response is unwrapped in handleInfo so that the caller receives only
                // its info field.
                handleInfo(obj);
            }

            // A null response becomes error -1002 "sdk error" instead of a success carrying null,
            // so onSuccess is only ever called with the info field of a non-null response.
            public void handleInfo(UserInfoJson result) {
                if (result != null)
                    callback.onSuccess(result.info);
                else
                    callback.onError(ErrorMessage.create(-1002, "sdk error"));
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
        userInfoRequest.request(enabled);
        return userInfoRequest;
    }

    /**
     * Sends the app's version name with the current user. The reply is unwrapped to its update
     * field.
     */
    @Override
    public Cancelable getAppUpdateInfo(String versionName, final ICallback<AppUpdateInfo> callback) {
        if (ParamValidator.checkParams(callback, versionName))
            return null;

        String request = RequestJson.create()
                .putDataUser(requireUser())
                .putData("version", versionName).toString();
        AppUpdateRequest appUpdateRequest = new AppUpdateRequest(request, new ICallback<AppUpdateInfoJson>() {
            @Override
            public void onSuccess(AppUpdateInfoJson obj) {
                handleUpdate(obj);
            }

            // Unlike getUserInfo, a null response still counts as success: onSuccess(null) is
            // delivered. Callers must therefore accept a null AppUpdateInfo.
            public void handleUpdate(AppUpdateInfoJson result) {
                if (result != null)
                    callback.onSuccess(result.update);
                else
                    callback.onSuccess(null);
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
        appUpdateRequest.request(enabled);
        return appUpdateRequest;
    }

    /**
     * Checks the file before handing it to uploadAvatar. Every failure in this path, including
     * exceptions thrown later during setup, is reported as error -10002.
     */
    @Override
    public Cancelable saveAvatar(File file, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, file))
            return null;

        try {
            // The limit is 1024 * 100 = 102400 bytes. A 150000-byte image is rejected; a
            // 90000-byte file that isImageFile accepts goes on to upload. The exception thrown
            // here is caught just below, as is any exception from isImageFile or uploadAvatar, so
            // all of them end in the same error.
            if (!FileUtils.isImageFile(file) || file.length() > 1024 * 100)
                throw new IllegalArgumentException("");
            return uploadAvatar(file, callback);
        } catch (Exception e) {
            callback.onError(ErrorMessage.create(-10002,
                    "file is null or file size too big"));
        }
        // Reached only through the catch block, after the error callback has fired, so a null
        // return from this point follows a reported failure.
        return null;
    }

    /**
     * Exchanges the Wx app id and code for a ThirdUserInfo, attaching device details from the
     * shared deviceInfo. The result is forwarded unchanged, including a null result.
     */
    @Override
    public Cancelable checkWXUserLogin(String wxappid, String wxcode, final ICallback<ThirdUserInfo> callback) {
        if (ParamValidator.checkParams(callback, wxappid, wxcode))
            return null;

        String request = RequestJson.create()
                .putData("wxappid", wxappid)
                .putData("wxcode", wxcode)
                .putData("brand", deviceInfo.brand)
                .putData("model", deviceInfo.model)
                .putData("sysVersion", deviceInfo.sysVersion).toString();
        WxAccessTokenRequest accessTokenRequest = new WxAccessTokenRequest(request, new ICallback<ThirdUserInfo>() {
            @Override
            public void onSuccess(ThirdUserInfo obj) {
                handleInfo(obj);
            }

            public void handleInfo(ThirdUserInfo thirdUserInfo) {
                callback.onSuccess(thirdUserInfo);
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
        accessTokenRequest.request(enabled);
        return accessTokenRequest;
    }

    /**
     * Binds a phone account to a Wx identity. The body takes accessToken and openId from the
     * supplied ThirdUserInfo, adds the signed password, the code and zone, and reports success
     * without the returned User.
     */
    @Override
    public Cancelable bindWXUser(String phone, String password, String smsCode, String zone, ThirdUserInfo thirdUserInfo, final ISDKCallback callback) {
        // thirdUserInfo is checked here before its fields are dereferenced in the body below. zone
        // is left to the isFourDigitCode test that follows.
        if (ParamValidator.checkParams(callback, thirdUserInfo, phone, password, smsCode))
            return null;

        if (!ParamValidator.isFourDigitCode(zone)) {
            callback.onError(ErrorMessage.create(-3001, "zone type error"));
            return null;
        }
        String signedPassword = AppSigner.getInstance().genPassword(password);
        String request = RequestJson.create()
                .putData("accessToken", thirdUserInfo.accessToken)
                .putData("openId", thirdUserInfo.openId)
                .putData("phone", phone)
                .putData("password", signedPassword)
                .putData("smscode", smsCode)
                .putData("zone", zone)
                .putData("phoneType", 1)
                .putData("brand", deviceInfo.brand)
                .putData("model", deviceInfo.model)
                .putData("sysVersion", deviceInfo.sysVersion).toString();
        WeixinLoginRequest weixinLoginRequest = new WeixinLoginRequest(request, new ICallback<User>() {
            @Override
            public void onSuccess(User user) {
                handleUser(user);
            }

            public void handleUser(User user) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
        weixinLoginRequest.request(enabled);
        return weixinLoginRequest;
    }

    /**
     * Checks a Qq identity, sending the profile fields of the caller's ThirdUserInfo with the app
     * id and openId.
     */
    @Override
    public Cancelable checkQQUserLogin(String qqAppId, String qqOpenId, final ThirdUserInfo thirdUserInfo, final ICallback<ThirdUserInfo> callback) {
        if (ParamValidator.checkParams(callback, qqAppId, qqOpenId, thirdUserInfo))
            return null;

        String request = RequestJson.create()
                .putData("qqappid", qqAppId)
                .putData("qqopenId", qqOpenId)
                .putData("nickname", thirdUserInfo.nickname)
                .putData("sex", thirdUserInfo.sex == 1 ? thirdUserInfo.sex : 2)
                .putData("headimgurl", thirdUserInfo.headimgurl)
                .putData("brand", deviceInfo.brand)
                .putData("model", deviceInfo.model)
                .putData("sysVersion", deviceInfo.sysVersion).toString();
        QqLoginStatusRequest qqAccessTokenRequest = new QqLoginStatusRequest(request, new ICallback<ThirdUserInfo>() {
            @Override
            public void onSuccess(ThirdUserInfo obj) {
                handleInfo(obj);
            }

            public void handleInfo(ThirdUserInfo result) {
                // Without a server result, the caller's own info is passed back
                if (result != null)
                    callback.onSuccess(result);
                else
                    callback.onSuccess(thirdUserInfo);
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
        // Like the other third-party checks, this returns the request so the caller can cancel it
        // while it is pending.
        qqAccessTokenRequest.request(enabled);
        return qqAccessTokenRequest;
    }

    /**
     * Binds a phone account to a Qq identity. Every argument, including zone and thirdUserInfo,
     * goes through checkParams before the four-digit zone test.
     */
    @Override
    public Cancelable bindQQUser(String qqAppId, String qqOpenId, String phone, String password, String smsCode, String zone, ThirdUserInfo thirdUserInfo, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, qqAppId, qqOpenId, phone, password, smsCode, zone, thirdUserInfo))
            return null;

        if (!ParamValidator.isFourDigitCode(zone)) {
            callback.onError(ErrorMessage.create(-3001, "zone type error"));
            return null;
        }
        String signedPassword = AppSigner.getInstance().genPassword(password);
        String request = RequestJson.create()
                .putData("qqappid", qqAppId)
                .putData("qqopenId", qqOpenId)
                .putData("phone", phone)
                .putData("password", signedPassword)
                .putData("smscode", smsCode)
                .putData("zone", zone)
                .putData("phoneType", 1)
                .putData("nickname", thirdUserInfo.nickname)
                .putData("sex", thirdUserInfo.sex == 1 ? 1 : 2)
                .putData("headimgurl", thirdUserInfo.headimgurl)
                .putData("brand", deviceInfo.brand)
                .putData("model", deviceInfo.model)
                .putData("sysVersion", deviceInfo.sysVersion).toString();
        QqLoginRequest qqLoginRequest = new QqLoginRequest(request, new ICallback<User>() {
            @Override
            public void onSuccess(User user) {
                handleUser(user);
            }

            public void handleUser(User user) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
        qqLoginRequest.request(enabled);
        return qqLoginRequest;
    }

    /**
     * Checks a Weibo identity. Two bodies are built and both are passed to
     * WeiboLoginStatusRequest, which decides how each is used.
     */
    @Override
    public Cancelable checkWBUserLogin(String weiboAppId, String weiboUid, String accessToken, final ICallback<ThirdUserInfo> callback) {
        if (ParamValidator.checkParams(callback, weiboAppId, weiboUid, accessToken))
            return null;

        String request = RequestJson.create()
                .putData("sinaappid", weiboAppId)
                .putData("sinaopenId", weiboUid)
                .putData("accessToken", accessToken)
                .putData("brand", deviceInfo.brand)
                .putData("model", deviceInfo.model)
                .putData("sysVersion", deviceInfo.sysVersion).toString();
        // rsu repeats the app id, uid and token without the device fields. The app id goes in
        // through putReq rather than putData.
        String rsu = RequestJson.create()
                .putReq("sinaappid", weiboAppId)
                .putData("sinaopenId", weiboUid)
                .putData("accessToken", accessToken).toString();
        WeiboLoginStatusRequest weiboLoginStatusRequest = new WeiboLoginStatusRequest(request, rsu, new ICallback<ThirdUserInfo>() {
            @Override
            public void onSuccess(ThirdUserInfo obj) {
                handleInfo(obj);
            }

            public void handleInfo(ThirdUserInfo thirdUserInfo) {
                callback.onSuccess(thirdUserInfo);
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
        weiboLoginStatusRequest.request(enabled);
        return weiboLoginStatusRequest;
    }

    /**
     * Binds a phone account to a Weibo identity. The body merges the token fields, the signed
     * password, code and zone, the profile fields with the sex mapping, and the device fields.
     */
    @Override
    public Cancelable bindWBUser(String weiboAppId, String weiboUid, String accessToken, String phone, String password,
                                 String smsCode, String zone, ThirdUserInfo thirdUserInfo, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, weiboAppId, weiboUid, accessToken, phone, password, smsCode, zone, thirdUserInfo))
            return null;

        if (!ParamValidator.isFourDigitCode(zone)) {
            callback.onError(ErrorMessage.create(-3001, "zone type error"));
            return null;
        }
        String signedPassword = AppSigner.getInstance().genPassword(password);
        String request = RequestJson.create()
                .putData("sinaappid", weiboAppId)
                .putData("sinaopenId", weiboUid)
                .putData("accessToken", accessToken)
                .putData("phone", phone)
                .putData("password", signedPassword)
                .putData("smscode", smsCode)
                .putData("zone", zone)
                .putData("phoneType", 1)
                .putData("nickname", thirdUserInfo.nickname)
                .putData("sex", thirdUserInfo.sex == 1 ? 1 : 2)
                .putData("headimgurl", thirdUserInfo.headimgurl)
                .putData("brand", deviceInfo.brand)
                .putData("model", deviceInfo.model)
                .putData("sysVersion", deviceInfo.sysVersion).toString();
        WeiboLoginRequest weiboLoginRequest = new WeiboLoginRequest(request, new ICallback<User>() {
            @Override
            public void onSuccess(User user) {
                handleUser(user);
            }

            public void handleUser(User user) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
        weiboLoginRequest.request(enabled);
        return weiboLoginRequest;
    }

    /**
     * Uploads the file as multipart first, then sends the resulting save path to
     * ModifyHeadImageRequest. The head-image request is always the one that reports to the caller,
     * on success and on failure alike.
     */
    private Cancelable uploadAvatar(File file, final ISDKCallback callback) {
        // Keyed by file name, so the multipart part carries the file's own name.
        Map<String, File> map = new HashMap<>();
        map.put(FileUtils.getFileName(file), file);
        // One-element arrays act as mutable holders shared between the Worker hooks and the
        // request callback, since locals captured by anonymous classes must be effectively final.
        final UploadFileBean[] bean = new UploadFileBean[1];
        final ErrorMessage[] error = new ErrorMessage[1];
        // Kept as a RequestJson rather than a string so that headimgurl can be added after the
        // upload finishes.
        final RequestJson requestJson = RequestJson.create().putDataUser(requireUser());
        // Created before the upload so it can be returned at once. The caller's Cancelable is this
        // request, not the file upload.
        final ModifyHeadImageRequest modifyHeadImageRequest = new ModifyHeadImageRequest(requestJson.toString(), new ICallback<Object>() {
            @Override
            public void onSuccess(Object obj) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                // If the upload failed, error[0] holds the -10002 "file upload error", and it
                // replaces whatever error the empty-body request produced.
                if (error[0] != null)
                    callback.onError(error[0]);
                else
                    callback.onError(errorMessage);
            }
        });
        Worker worker = new Worker(new Worker.Work() {
            @Override
            public void execute() {
                // Posts to the dynamic file base URL plus a fixed upload path, with no extra form
                // fields and the single file from map.
                String result = HttpRequester.postMultipart(Urls.getDynamicBaseFileUrl() + "/Home/Upload/uploadApp?path=/Upload/appUpload/headimage/", new HashMap<String, String>(), map);
                UploadFileBean uploadFileBean = GsonUtils.createGson().fromJson(result, UploadFileBean.class);
                // A null or empty reply just returns, leaving bean[0] null, which onSuccess treats
                // like a failed upload by sending an empty body.
                if (uploadFileBean == null || uploadFileBean.data == null || uploadFileBean.data.size() == 0)
                    return;
                bean[0] = uploadFileBean;
            }

            @Override
            public void onSuccess() {
                if (bean[0] != null) {
                    try {
                        StringBuilder stringBuilder = new StringBuilder();
                        // Joins every savePath with a trailing comma. For example, "a.jpg" and
                        // "b.jpg" give "a.jpg,b.jpg,", and the substring on the next line trims
                        // the last comma to "a.jpg,b.jpg".
                        for (UploadFileBean.UrlFile urlFile : bean[0].data) {
                            stringBuilder.append(urlFile.savePath).append(",");
                        }
                        requestJson.putData("headimgurl", stringBuilder.toString().substring(0, stringBuilder.length() - 1));
                        modifyHeadImageRequest.setRequestBody(requestJson.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If building the body throws, the request still goes out, with an empty
                        // body, so the caller hears the outcome through the request's onError.
                        modifyHeadImageRequest.setRequestBody("");
                    }
                } else
                    modifyHeadImageRequest.setRequestBody("");
                // The head-image request starts only from these hooks, after the upload step has
                // finished.
                modifyHeadImageRequest.request(enabled);
            }

            @Override
            public void onError(Exception e) {
                // The error is recorded before the request is sent, so it is already set when the
                // request's onError reads it.
                error[0] = ErrorMessage.create(-10002, "file upload error");
                modifyHeadImageRequest.setRequestBody("");
                modifyHeadImageRequest.request(enabled);
            }
        });
        // Starts the upload work; the method returns the head-image request without waiting for
        // the upload to finish.
        worker.execute();
        return modifyHeadImageRequest;
    }

    /**
     * Email login. Device fields are read as in userLogin, the password is signed, and
     * EmailLoginRequest takes an ISDKCallback directly, so there is no result to drop.
     */
    @Override
    public Cancelable emailLogin(String email, String password, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, email, password))
            return null;

        String brand = "unknow";
        String model = "unknow";
        String version = "unknow";
        String signedPassword = AppSigner.getInstance().genPassword(password);
        try {
            brand = Build.BRAND;
            model = Build.MODEL;
            version = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // phoneType is the integer 1 here, matching the register bodies.
        String request = RequestJson.create()
                .putData("email", email)
                .putData("password", signedPassword)
                .putData("phoneType", 1)
                .putData("brand", brand)
                .putData("model", model)
                .putData("sysVersion", version).toString();

        EmailLoginRequest loginRequest = new EmailLoginRequest(request, new ISDKCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
        loginRequest.request(enabled);
        return loginRequest;
    }

    /**
     * Registers an email account with a code. The body mirrors emailLogin's, with smscode added.
     */
    @Override
    public Cancelable registerEmail(String email, String password, String smsCode, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, email, password, smsCode))
            return null;

        String brand = "unknow";
        String model = "unknow";
        String version = "unknow";
        String signedPassword = AppSigner.getInstance().genPassword(password);
        try {
            brand = Build.BRAND;
            model = Build.MODEL;
            version = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String request = RequestJson.create()
                .putData("email", email)
                .putData("password", signedPassword)
                .putData("phoneType", 1)
                .putData("smscode", smsCode)
                .putData("brand", brand)
                .putData("model", model)
                .putData("sysVersion", version).toString();

        EmailRegisterRequest emailRegisterRequest = new EmailRegisterRequest(request, new ISDKCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
        emailRegisterRequest.request(enabled);
        return emailRegisterRequest;
    }

    /**
     * Resets the password of an email account: the new password is signed and sent with the code.
     * No user session is attached.
     */
    @Override
    public Cancelable resetPWDEmail(String email, String password, String smsCode, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, email, password, smsCode))
            return null;

        String signedPassword = AppSigner.getInstance().genPassword(password);
        String request = RequestJson.create()
                .putData("email", email)
                .putData("password", signedPassword)
                .putData("smscode", smsCode).toString();
        EmailResetPasswordRequest resetPasswordRequest = new EmailResetPasswordRequest(request,
                new ICallback<Object>() {
                    @Override
                    public void onSuccess(Object obj) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(ErrorMessage errorMessage) {
                        callback.onError(errorMessage);
                    }
                });
        resetPasswordRequest.request(enabled);
        return resetPasswordRequest;
    }

    /**
     * Requests a registration email code; the only difference from getResetPWDEmailCode is type
     * "1" against "2".
     */
    @Override
    public Cancelable getRegisterEmailCode(String email, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, email))
            return null;

        String request = RequestJson.create()
                .putData("email", email)
                .putData("type", "1").toString();

        EmailCodeRequest emailCodeRequest = new EmailCodeRequest(request,
                new ICallback<Object>() {
                    @Override
                    public void onSuccess(Object obj) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(ErrorMessage errorMessage) {
                        callback.onError(errorMessage);
                    }
                });
        emailCodeRequest.request(enabled);
        return emailCodeRequest;
    }

    /**
     * Type "2" in this body is what separates this request from the registration code sent by
     * getRegisterEmailCode.
     */
    @Override
    public Cancelable getResetPWDEmailCode(String email, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, email))
            return null;

        String request = RequestJson.create()
                .putData("email", email)
                .putData("type", "2").toString();

        EmailCodeRequest emailCodeRequest = new EmailCodeRequest(request,
                new ICallback<Object>() {
                    @Override
                    public void onSuccess(Object obj) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(ErrorMessage errorMessage) {
                        callback.onError(errorMessage);
                    }
                });
        emailCodeRequest.request(enabled);
        return emailCodeRequest;
    }

    /**
     * Asks for the activation email to be sent again. The user comes from IotCloudSDK.getUser()
     * rather than requireUser(), and the app id and token are read from IotCloudSDK at call time.
     */
    @Override
    public Cancelable reSendActiveEmail(String email, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, email))
            return null;

        String request = RequestJson.create()
                .putDataUser(IotCloudSDK.getUser())
                .putData("email", email)
                .putData("appId", IotCloudSDK.getAppId())
                .putData("appToken", IotCloudSDK.getAppToken())
                .toString();

        EmailActivateRequest activateRequest = new EmailActivateRequest(request,
                new ICallback<Object>() {
                    @Override
                    public void onSuccess(Object obj) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(ErrorMessage errorMessage) {
                        callback.onError(errorMessage);
                    }
                });
        activateRequest.request(enabled);
        return activateRequest;
    }

    /**
     * Requests an SMS code with type "3" before modifyUserPhone. The zone check is the same as in
     * the other phone flows.
     */
    @Override
    public Cancelable getModifyUserPhoneSMSCode(String phone, String zone, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, phone, zone))
            return null;

        if (!ParamValidator.isFourDigitCode(zone)) {
            callback.onError(ErrorMessage.create(-3001, "zone type error"));
            return null;
        }
        String request = RequestJson.create()
                .putData("phone", phone)
                .putData("type", "3")
                .putData("zone", zone).toString();
        SendSmsCodeRequest sendSmsCodeRequest = new SendSmsCodeRequest(request, new ICallback<Object>() {
            @Override
            public void onSuccess(Object obj) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
        sendSmsCodeRequest.request(enabled);
        return sendSmsCodeRequest;
    }

    /**
     * Sends the new phone, code and zone with the user taken from IotCloudSDK.getUser(). Only
     * phone goes through checkParams; zone must still pass the four-digit test.
     */
    @Override
    public Cancelable modifyUserPhone(String phone, String smsCode, String zone, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, phone))
            return null;

        if (!ParamValidator.isFourDigitCode(zone)) {
            callback.onError(ErrorMessage.create(-3001, "zone type error"));
            return null;
        }
        String request = RequestJson.create()
                .putDataUser(IotCloudSDK.getUser())
                .putData("phone", phone)
                .putData("smscode", smsCode)
                .putData("zone", zone).toString();
        ModifyPhoneRequest modifyPhoneRequest = new ModifyPhoneRequest(request,
                new ICallback<Object>() {
                    @Override
                    public void onSuccess(Object obj) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(ErrorMessage errorMessage) {
                        callback.onError(errorMessage);
                    }
                });
        modifyPhoneRequest.request(enabled);
        return modifyPhoneRequest;
    }

    /**
     * Verifies the current password: it is signed and sent as delpwd through
     * DeleteDevicePasswordRequest. Success or error is the only outcome reported.
     */
    @Override
    public Cancelable checkUserPWD(String password, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, password))
            return null;

        String signedPassword = AppSigner.getInstance().genPassword(password);
        String request = RequestJson.create()
                .putDataUser(requireUser())
                .putData("delpwd", signedPassword).toString();
        DeleteDevicePasswordRequest deleteDevicePasswordRequest = new DeleteDevicePasswordRequest(request, new ISDKCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
        deleteDevicePasswordRequest.request(enabled);
        return deleteDevicePasswordRequest;
    }

    /**
     * Has no argument guard. Through a raw ICallback, the caller receives the status field of the
     * response rather than the whole response object.
     */
    @Override
    public Cancelable checkUserLogout(final ICallback callback) {
        String request = RequestJson.create()
                .putDataUser(requireUser()).toString();
        LogoutCheckRequest logoutCheckRequest = new LogoutCheckRequest(request, new ICallback<UserLogoutJson>() {
            @Override
            public void onSuccess(UserLogoutJson obj) {
                handleLogout(obj);
            }

            public void handleLogout(UserLogoutJson result) {
                callback.onSuccess(result.status);
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
        logoutCheckRequest.request(enabled);
        return logoutCheckRequest;
    }

    /**
     * Requests logout of the account. content, smsCode and the int type (as logoutType) are put
     * into the body as given, with no guard.
     */
    @Override
    public Cancelable userLogout(String content, String smsCode, int type, final ISDKCallback callback) {
        String request = RequestJson.create()
                .putDataUser(requireUser())
                .putData("content", content)
                .putData("smsCode", smsCode)
                .putData("logoutType", type).toString();
        LogoutRequest logoutRequest = new LogoutRequest(request, new ISDKCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
        logoutRequest.request(enabled);
        return logoutRequest;
    }

    /**
     * Sends only the current user; the outcome is forwarded as plain success or error.
     */
    @Override
    public Cancelable cancelLogout(final ISDKCallback callback) {
        String request = RequestJson.create()
                .putDataUser(requireUser()).toString();
        CancelLogoutRequest cancelLogoutRequest = new CancelLogoutRequest(request, new ISDKCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
        cancelLogoutRequest.request(enabled);
        return cancelLogoutRequest;
    }

    /**
     * Requests a logout SMS code with type "4". Unlike the other SMS methods, it includes the
     * current user and does not run the zone through isFourDigitCode.
     */
    @Override
    public Cancelable getLogoutSmsCode(String phone, String zone, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, phone, zone))
            return null;

        String request = RequestJson.create()
                .putDataUser(requireUser())
                .putData("phone", phone)
                .putData("zone", zone)
                .putData("type", "4").toString();
        SendSmsCodeRequest sendSmsCodeRequest = new SendSmsCodeRequest(request, new ICallback<Object>() {
            @Override
            public void onSuccess(Object obj) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
        sendSmsCodeRequest.request(enabled);
        return sendSmsCodeRequest;
    }

    /**
     * Requests a logout email code with type "4", sent together with the current user.
     */
    @Override
    public Cancelable getLogoutEmailCode(String email, final ISDKCallback callback) {
        if (ParamValidator.checkParams(callback, email))
            return null;

        String request = RequestJson.create()
                .putDataUser(requireUser())
                .putData("email", email)
                .putData("type", "4").toString();

        EmailCodeRequest emailCodeRequest = new EmailCodeRequest(request,
                new ICallback<Object>() {
                    @Override
                    public void onSuccess(Object obj) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(ErrorMessage errorMessage) {
                        callback.onError(errorMessage);
                    }
                });
        emailCodeRequest.request(enabled);
        return emailCodeRequest;
    }

    /**
     * Holds a single snapshot of device details taken when the object is constructed. Each field
     * starts as "unknow" and keeps that value if reading Build fails.
     */
    static class DeviceInfo {
        String brand = "unknow";
        String model = "unknow";
        String sysVersion = "unknow";

        /**
         * The reads run in order, so a failure keeps the fields read before it and leaves the
         * later ones at "unknow".
         */
        DeviceInfo() {
            try {
                brand = Build.BRAND;
                model = Build.MODEL;
                sysVersion = Build.VERSION.RELEASE;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

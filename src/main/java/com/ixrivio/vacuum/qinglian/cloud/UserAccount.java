/*
 * Sends each account action to the SDK's user manager and adapts the SDK's value-less callback to
 * ResultCallback through wrap. DeviceRepository and DeviceSession reuse wrap. Phone-based calls
 * add the zone from zone(), while email calls send only what they are given. No method checks its
 * inputs, so empty values reach the SDK as they are.
 */
package com.ixrivio.vacuum.qinglian.cloud;

import com.iot.cloud.sdk.api.IotCloudSDK;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.callback.ISDKCallback;
import com.ixrivio.vacuum.qinglian.CountryCodes;
import com.ixrivio.vacuum.util.Prefs;

/**
 * Account calls of the cloud SDK. Phone calls go out with the zone of the chosen country.
 */
public class UserAccount {

    public void login(String phone, String password, ResultCallback<String> callback) {
        // The zone is read from Prefs on every call, so a country change takes effect on the next
        // call.
        IotCloudSDK.getUserManager().userLogin(phone, password, zone(), wrap(callback));
    }

    public void loginWithEmail(String email, String password, ResultCallback<String> callback) {
        IotCloudSDK.getUserManager().emailLogin(email, password, wrap(callback));
    }

    public void sendRegisterSmsCode(String phone, ResultCallback<String> callback) {
        IotCloudSDK.getUserManager().getRegisterSMSCode(phone, zone(), wrap(callback));
    }

    public void sendResetSmsCode(String phone, ResultCallback<String> callback) {
        IotCloudSDK.getUserManager().getResetPwdSMSCode(phone, zone(), wrap(callback));
    }

    public void register(String phone, String password, String smsCode, ResultCallback<String> callback) {
        IotCloudSDK.getUserManager().userRegister(phone, password, smsCode, zone(), wrap(callback));
    }

    public void resetPassword(String phone, String password, String smsCode, ResultCallback<String> callback) {
        IotCloudSDK.getUserManager().resetUserPwd(phone, password, smsCode, zone(), wrap(callback));
    }

    public void changePassword(String oldPassword, String newPassword, ResultCallback<String> callback) {
        IotCloudSDK.getUserManager().modifyUserPwd(oldPassword, newPassword, wrap(callback));
    }

    public void registerEmail(String email, String password, String code, ResultCallback<String> callback) {
        IotCloudSDK.getUserManager().registerEmail(email, password, code, wrap(callback));
    }

    public void resetPasswordByEmail(String email, String password, String code, ResultCallback<String> callback) {
        IotCloudSDK.getUserManager().resetPWDEmail(email, password, code, wrap(callback));
    }

    public void sendResetEmailCode(String email, ResultCallback<String> callback) {
        IotCloudSDK.getUserManager().getResetPWDEmailCode(email, wrap(callback));
    }

    public void sendRegisterEmailCode(String email, ResultCallback<String> callback) {
        IotCloudSDK.getUserManager().getRegisterEmailCode(email, wrap(callback));
    }

    /**
     * Local sign-out; the SDK then reports that a login is needed.
     */
    public void logout() {
        IotCloudSDK.logout();
    }

    private static String zone() {
        // The stored value doubles as the country code, such as "0049", and is the same value
        // CloudInitializer passes to App.resolveDeviceType.
        String code = Prefs.getServerUrl();
        // The "other countries" entry stands for the US code, as the register screen shows it.
        return CountryCodes.defaultTriggerCode.equals(code) ? CountryCodes.usPhoneCode : code;
    }

    /**
     * Package-private so the other cloud classes can reuse it. Success carries an empty string
     * because ISDKCallback gives no value. callback must not be null.
     */
    static ISDKCallback wrap(final ResultCallback<String> callback) {
        return new ISDKCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess("");
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                // The cloud's code and text pass through unchanged.
                callback.onError(errorMessage.getCode(), errorMessage.getMessage());
            }
        };
    }
}

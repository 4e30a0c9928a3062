/*
 * Declares the callbacks a screen implements so it can be told about a password change, phone and
 * email submit buttons, and email code results.
 */
package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.view.base.BaseView;

/**
 * 开关模式需要实现的接口
 */
public interface SwitchView extends BaseView {

    // 密码修改成功
    void onPasswordChanged();

    // 手机号提交按钮可用
    void setPhoneSubmitEnabled(boolean enabled);

    // 邮箱提交按钮可用
    void setEmailSubmitEnabled(boolean enabled);

    // 邮箱验证码已发送
    void showEmailCodeSent();

    // 邮箱验证码发送失败
    void showEmailCodeFailed();

    /**
     * Takes no arguments, so the implementing class decides what closing involves.
     */
    void closeActivity();

}

/*
 * Login screen that enables its login button only while both trimmed fields hold text. On a login
 * tap it checks the password length and the network, then hands the credentials to the presenter
 * as an email or phone login. Views come from the generated binding, and the text watchers
 * installed in initViews drive updateLoginButton. Results come back through handleMessage: one
 * path hides the loading dialog and opens the device list, and the error path re-enables the login
 * button and shows a toast. Register and reset password open their own screens on top of this one.
 */
package com.ixrivio.vacuum.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.presenter.LogPresenter;
import com.ixrivio.vacuum.util.InputValidator;
import com.ixrivio.vacuum.util.NetworkUtils;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.util.StatusBarTinter;
import com.ixrivio.vacuum.util.TextViewUtils;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.UpgradeView;

public class LoginActivity extends BaseActivity<UpgradeView, LogPresenter> implements UpgradeView {
    @BindView(R.id.title_bar_back)
    TextView mTitleBarBack;
    @BindView(R.id.edit_login_user_name)
    EditText mEditLoginUserName;
    @BindView(R.id.edit_login_user_password)
    EditText mEditLoginUserPassword;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.btn_register)
    TextView mBtnRegister;
    @BindView(R.id.btn_forget_password)
    TextView mBtnForgetPassword;
    @BindView(R.id.iv_weixin_login)
    LinearLayout mIvWeixinLogin;
    @BindView(R.id.iv_QQ_login)
    LinearLayout mIvQQLogin;
    @BindView(R.id.iv_weibo_login)
    LinearLayout mIvWeiboLogin;
    @BindView(R.id.iv_passwor_visable)
    ImageView mIvPasswordVisable;

    /**
     * Whether the password is currently shown as plain text; starts false to match the masking set
     * in initViews and flips on each tap of the eye icon.
     */
    private boolean passwordVisible = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(resources.getColor(R.color.main_activity_bg));
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.login_title);
        getWindow().getDecorView().setBackgroundColor(resources.getColor(R.color.main_activity_bg));
        StatusBarTinter.create(this)
                .setStatusBarColor2(resources.getColor(R.color.base_color))
                .apply();
    }

    @Override
    protected void initViews() {
        // Both watchers call updateLoginButton after every edit, so the button state follows the
        // current text of both fields.
        mEditLoginUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });
        // The typeface is set explicitly so the password field uses the default font; masking is
        // then applied by the transformation method.
        mEditLoginUserPassword.setTypeface(Typeface.DEFAULT);
        mEditLoginUserPassword.setTransformationMethod(new PasswordTransformationMethod());
        mEditLoginUserPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });
    }

    private void updateLoginButton() {
        String name = TextViewUtils.getTrimmedText(mEditLoginUserName);
        String password = TextViewUtils.getTrimmedText(mEditLoginUserPassword);
        // Both values are trimmed first, so a field holding only spaces counts as empty and keeps
        // the button disabled.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            mBtnLogin.setEnabled(false);
        } else {
            if (!mBtnLogin.isEnabled()) {
                mBtnLogin.setEnabled(true);
            }
        }

    }

    @Override
    public void createPresenter() {
        presenter = new LogPresenter(this);
    }

    @Override
    public void openDeviceList() {
        // Called from handleMessage case 1, after the loading dialog is hidden; it starts the
        // device list and then calls closeActivity.
        Intent intent = new Intent(activity, DeviceListAcitity.class);
        startActivity(intent);
        closeActivity();
    }

    @OnClick({R.id.title_bar_iv_back, R.id.btn_login, R.id.btn_register, R.id.btn_forget_password, R.id.iv_weixin_login, R.id.iv_QQ_login, R.id.iv_weibo_login, R.id.iv_passwor_visable})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_bar_iv_back:
                closeActivity();
                break;
            case R.id.btn_login:
                // The button is disabled before login() so a second tap cannot start another
                // login; the network-error path re-enables it through message 26210.
                mBtnLogin.setEnabled(false);
                login();
                break;
            case R.id.btn_register:
                openRegister();
                break;
            case R.id.btn_forget_password:
                openResetPassword();
                break;
            case R.id.iv_passwor_visable:
                // Toggles between HideReturnsTransformationMethod, which shows the characters, and
                // PasswordTransformationMethod, which masks them, and swaps the eye icon to match.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    mIvPasswordVisable.setImageResource(R.mipmap.ic_password_visable);
                    mEditLoginUserPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mIvPasswordVisable.setImageResource(R.mipmap.ic_password_invisable);
                    mEditLoginUserPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
        }
    }

    /**
     * Message 4 schedules message 1 after 500 ms. Message 1 hides the loading dialog and then
     * opens the device list. Message 26210 carries an error text in obj.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                hideLoading();
                openDeviceList();
                break;
            case 4:
                handler.sendEmptyMessageDelayed(1, 500);
                break;
            case 26210:
                mBtnLogin.setEnabled(true);
                // msg.obj must be non-null here. sendMessage(26210, ...) in login() supplies
                // a string.
                showErrorToast(msg.obj.toString());
                break;
        }
    }

    /**
     * 校验输入并按邮箱或手机号登录
     */
    public void login() {
        String strUser = TextViewUtils.getTrimmedText(mEditLoginUserName);
        final String strPass = TextViewUtils.getTrimmedText(mEditLoginUserPassword);
        // Decides below whether the presenter gets an email or a phone login; any user name that
        // is not an email is sent as a phone login.
        final boolean isEmailAddress = InputValidator.isEmail(strUser);
        // Checked on the trimmed password, so "  abcde " with five characters after trimming fails
        // here with the length toast and no network check.
        if (strPass.length() < 6) {
            showErrorToast(resources.getString(R.string.password_error_less_six));
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            hideLoading();
            // The error goes through message 26210 instead of a direct toast so that handleMessage
            // also re-enables the login button.
            sendMessage(26210, resources.getString(R.string.net_error));
            return;
        }
        showLoading();
        // The user name is stored before the presenter call, whatever the outcome of the login.
        Prefs.setUserName(strUser);
        if (isEmailAddress) {
            presenter.loginWithEmail(strUser, strPass);
        } else {
            presenter.loginWithPhone(strUser, strPass);
        }
    }

    /**
     * Opens registration on top of this screen without closing it; openResetPassword below works
     * the same way.
     */
    public void openRegister() {
        Intent it = new Intent(activity, RegisterActivity.class);
        startActivity(it);
    }

    public void openResetPassword() {
        Intent it = new Intent(activity, ResetPasswordActivity.class);
        startActivity(it);
    }
}

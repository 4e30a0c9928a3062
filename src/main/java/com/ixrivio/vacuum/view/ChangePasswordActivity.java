/*
 * Runs the change-password screen on top of a registration-style layout. initData relabels and
 * hides parts of that layout so that the phone-number field takes the old password and the
 * verification-code row stays hidden. Three text watchers call updateSubmitButton, which keeps the
 * submit button enabled only while all three password fields hold text. On submit, onViewClicked
 * validates each value, checks that the two new entries match and that the network is up, then
 * disables the button and passes the old and new passwords to RegisterPresenter. The presenter is
 * built with this activity as its view, so the SwitchView methods here are its way back into the
 * screen.
 */
package com.ixrivio.vacuum.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.presenter.RegisterPresenter;
import com.ixrivio.vacuum.util.InputValidator;
import com.ixrivio.vacuum.util.InputValidator.InputField;
import com.ixrivio.vacuum.util.NetworkUtils;
import com.ixrivio.vacuum.util.StatusBarTinter;
import com.ixrivio.vacuum.util.TextViewUtils;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.SwitchView;

public class ChangePasswordActivity extends BaseActivity<SwitchView, RegisterPresenter> implements SwitchView {
    /**
     * In this screen this field holds the old password: initData gives it the old-password hint
     * and masking, and both getOldPassword and the submit path read it.
     */
    @BindView(R.id.edit_register_tel_number)
    EditText mEditRegisterTelNumber;
    @BindView(R.id.edit_input_password)
    EditText mEditInputPassword;
    @BindView(R.id.edit_confirm_password)
    EditText mEditConfirmPassword;
    @BindView(R.id.btn_register_complete)
    Button mBtnRegisterComplete;
    @BindView(R.id.iv_first_password_visable)
    ImageView mIvFirstPasswordVisable;
    @BindView(R.id.iv_second_password_visable)
    ImageView mIvSecondPasswordVisable;
    @BindView(R.id.rel_smscode)
    RelativeLayout mRelSmscode;
    @BindView(R.id.title_bar_back)
    TextView titleBarBack;

    @BindView(R.id.iv_old_password_visable)
    ImageView mIvOldPasswordVisable;
    @BindView(R.id.phone_register)
    TextView mPhoneRegister;
    @BindView(R.id.email_register)
    TextView mEmailRegister;
    @BindView(R.id.smscode_has_send_email_address)
    TextView mTVsmscodeHasSendEmailAddress;
    /**
     * initData loads these before it calls updateTabs, which sets the underline drawables as the
     * bottom compound drawable of each tab label.
     */
    private Drawable selectedUnderline, unselectedUnderline, phoneIcon, emailIcon;

    /**
     * All three flags start false to match the masked transformation that initData puts on each
     * password field; each click on an eye icon flips one flag.
     */
    private boolean mIsFirstPasswordVisable = false;
    private boolean mIsSecondPasswordVisable = false;
    private boolean mIsOldPasswordVisable = false;

    @BindView(R.id.lin_toast_send_email)
    LinearLayout mLinToastSendEmail;
    @BindView(R.id.lin_first_pw)
    RelativeLayout mRelFirstPw;
    @BindView(R.id.lin_second_pw)
    RelativeLayout mRelSecondPw;
    @BindView(R.id.tv_toast_send_email)
    TextView mTvToastSendEmail;
    @BindView(R.id.lin_empty_for_align)
    RelativeLayout mLinEmptyForAlign;
    @BindView(R.id.rel_change_user_type)
    LinearLayout mRelChangeUserType;
    @BindView(R.id.edit_smscode)
    EditText editSmscode;
    @BindView(R.id.btn_getsmscode)
    Button btnGetsmscode;


    /**
     * mode is 1 or 2 and picks the tab styling applied in updateTabs: the phone_register click
     * sets 1 and the email_register click sets 2.
     */
    private int startMode = 1;
    private int mode = 1;

    /**
     * Closes the screen once the password change has gone through.
     */
    @Override
    public void onPasswordChanged() {
        closeActivity();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    /**
     * Left empty; this screen does its view setup in initData.
     */
    @Override
    protected void initView() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the window and its decor view already exist when the
        // background and status-bar colour are applied.
        getWindow().getDecorView().setBackgroundColor(resources.getColor(R.color.main_activity_bg));

        StatusBarTinter.create(this)
                .setStatusBarColor2(resources.getColor(R.color.base_color))
                .apply();
    }

    @Override
    protected void initData() {
        // Turns the shared layout into a change-password form: it sets the titles and hints, hides
        // the user-type row and the code row, and masks the old-password field while showing its
        // visibility toggle.
        setTitleText(resources.getString(R.string.modify_password));
        mPhoneRegister.setText(resources.getString(R.string.phone_reset_password));// 注册方式--重置密码
        mEmailRegister.setText(resources.getString(R.string.reset_password));
        mRelChangeUserType.setVisibility(View.GONE);
        mEditRegisterTelNumber.setHint(R.string.hint_input_old_password);
        Drawable cancel_pw = getResources().getDrawable(R.mipmap.ic_edit_login_password_left);
        mEditRegisterTelNumber.setTypeface(Typeface.DEFAULT);
        // Starts masked, which matches mIsOldPasswordVisable being false; the first tap on the eye
        // icon then reveals the text.
        mEditRegisterTelNumber.setTransformationMethod(new PasswordTransformationMethod());
        mIvOldPasswordVisable.setVisibility(View.VISIBLE);
        mRelSmscode.setVisibility(View.GONE);
        mEditInputPassword.setHint(R.string.hint_input_new_password);
        mEditConfirmPassword.setHint(R.string.hint_confirm_new_password);

        selectedUnderline = resources.getDrawable(R.drawable.text_bottom_line_green);
        unselectedUnderline = resources.getDrawable(R.drawable.edit_line_color);
        phoneIcon = resources.getDrawable(R.mipmap.ic_edit_register_phone_number_left);
        emailIcon = resources.getDrawable(R.mipmap.ic_edit_register_email_left);

        // Must run after the four drawables above are loaded, or the tabs would get null
        // underlines.
        updateTabs(mode);
        mEditInputPassword.setTypeface(Typeface.DEFAULT);
        mEditInputPassword.setTransformationMethod(new PasswordTransformationMethod());
        mEditConfirmPassword.setTypeface(Typeface.DEFAULT);
        mEditConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());
        // The watchers keep the submit button in step with the fields from here on.
        addTextWatchers();
    }

    @Override
    public void initPresenter() {
        presenter = new RegisterPresenter(this);
    }

    @Override
    public void showEmailCodeFailed() {

    }

    @Override
    public void showEmailCodeSent() {

    }

    /**
     * Besides a text edit, this is the only way the submit button comes back on after the submit
     * path disables it just before calling modifyPassword.
     */
    @Override
    public void setPhoneSubmitEnabled(boolean enabled) {
        mBtnRegisterComplete.setEnabled(enabled);
    }

    /**
     * Does nothing here, because this screen has no email submit button.
     */
    @Override
    public void setEmailSubmitEnabled(boolean enabled) {
    }

    /**
     * Returns the old-password field's text with surrounding whitespace trimmed.
     */
    private String getOldPassword() {
        return TextViewUtils.getTrimmedText(mEditRegisterTelNumber);
    }

    /**
     * Handles all eight bound ids. Each click reaches this method through the debounced listener
     * set up in the binding class.
     */
    @OnClick({R.id.title_bar_iv_back, R.id.btn_getsmscode, R.id.iv_old_password_visable, R.id.phone_register, R.id.email_register, R.id.iv_first_password_visable, R.id.iv_second_password_visable, R.id.btn_register_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_bar_iv_back:
                closeActivity();
                break;
            // No action; the code row that holds this button stays hidden on this screen.
            case R.id.btn_getsmscode:
                break;
            case R.id.phone_register:
                mode = 1;
                updateTabs(mode);
                break;
            case R.id.email_register:
                mode = 2;
                updateTabs(mode);
                break;

            // Each eye icon flips its flag, swaps its icon and switches the field between
            // HideReturnsTransformationMethod (plain text) and PasswordTransformationMethod
            // (dots). The typed text is kept either way.
            case R.id.iv_old_password_visable:
                mIsOldPasswordVisable = !mIsOldPasswordVisable;
                if (mIsOldPasswordVisable) {
                    mIvOldPasswordVisable.setImageResource(R.mipmap.ic_password_visable);
                    mEditRegisterTelNumber.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mIvOldPasswordVisable.setImageResource(R.mipmap.ic_password_invisable);
                    mEditRegisterTelNumber.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.iv_first_password_visable:
                mIsFirstPasswordVisable = !mIsFirstPasswordVisable;
                if (mIsFirstPasswordVisable) {
                    mIvFirstPasswordVisable.setImageResource(R.mipmap.ic_password_visable);
                    mEditInputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mIvFirstPasswordVisable.setImageResource(R.mipmap.ic_password_invisable);
                    mEditInputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.iv_second_password_visable:
                mIsSecondPasswordVisable = !mIsSecondPasswordVisable;
                Logger.d("mIsSecondPasswordVisable = " + mIsSecondPasswordVisable);
                if (mIsSecondPasswordVisable) {
                    mIvSecondPasswordVisable.setImageResource(R.mipmap.ic_password_visable);
                    mEditConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mIvSecondPasswordVisable.setImageResource(R.mipmap.ic_password_invisable);
                    mEditConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            // Checks run in a fixed order and the first failure returns early, so the user sees
            // one problem at a time: old password, new password, confirmation, match, then
            // network.
            case R.id.btn_register_complete://提交
                InputField verificationCodeField = new InputField(1, getOldPassword());
                String oldPw;
                oldPw = TextViewUtils.getTrimmedText(mEditRegisterTelNumber);
                // The old password goes through the same InputField type as the two new passwords,
                // so all three follow the same validation rule.
                InputField passwd = new InputField(5, oldPw);
                if (!InputValidator.validate(this, passwd)) {
                    return;
                }

                String newPassword = TextViewUtils.getTrimmedText(mEditInputPassword);
                InputField firstPasswordField = new InputField(5, newPassword);
                if (!InputValidator.validate(this, firstPasswordField)) {
                    return;
                }
                String againPassword = TextViewUtils.getTrimmedText(mEditConfirmPassword);
                InputField secondPasswordField = new InputField(5, againPassword);
                if (!InputValidator.validate(this, secondPasswordField)) {
                    return;
                }
                // Both values were trimmed first, so "abc1 " and "abc1" count as the same
                // password.
                if (!newPassword.equals(againPassword)) {
                    showErrorToast(resources.getString(R.string.password_is_not_same));
                    return;
                }

                // The network check runs after the input checks, so input errors still show while
                // offline.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    showToast(resources.getString(R.string.net_error));
                    return;
                }

                // Disabling first blocks repeat submits while the request is pending. Only
                // setPhoneSubmitEnabled or a text edit that calls updateSubmitButton turns the
                // button back on.
                mBtnRegisterComplete.setEnabled(false);
                presenter.modifyPassword(oldPw, newPassword);
                break;
        }
    }

    /**
     * Starts LoginActivity with CLEAR_TASK plus NEW_TASK, which clears the existing task's back
     * stack. If that throws, it tries again with NEW_TASK alone.
     */
    @Override
    public void openDeviceList() {
        try {
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * The base class handles each message first. Here, what 3 shows msg.obj as a message and 26210
     * shows it as an error toast, so those two cases need a non-null obj. Every other value is
     * ignored.
     */
    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case 1:
                break;
            case 3:
                showMessage(msg.obj.toString());
                break;
            case 26210:
                showErrorToast(msg.obj.toString());
                break;
            default:
                break;
        }
    }

    /**
     * Always hides the code row and sets the button label. Index 1 marks the first tab as selected
     * and index 2 the second; any other value leaves the tab styling as it was. Both branches keep
     * both new-password rows visible.
     */
    private void updateTabs(int index) {
        mRelSmscode.setVisibility(View.GONE);
        mBtnRegisterComplete.setText(resources.getString(R.string.modify_password));
        if (index == 1) {
            mPhoneRegister.setCompoundDrawablesWithIntrinsicBounds(null, null, null, selectedUnderline);
            mEmailRegister.setCompoundDrawablesWithIntrinsicBounds(null, null, null, unselectedUnderline);
            mPhoneRegister.setTextColor(resources.getColor(R.color.black));
            mEmailRegister.setTextColor(resources.getColor(R.color.edit_hint_color));
            mRelFirstPw.setVisibility(View.VISIBLE);
            mRelSecondPw.setVisibility(View.VISIBLE);

            mLinToastSendEmail.setVisibility(View.GONE);   // 发送邮箱成功提示框隐藏
            mLinEmptyForAlign.setVisibility(View.GONE);

        } else if (index == 2) {
            mPhoneRegister.setCompoundDrawablesWithIntrinsicBounds(null, null, null, unselectedUnderline);
            mEmailRegister.setCompoundDrawablesWithIntrinsicBounds(null, null, null, selectedUnderline);
            mPhoneRegister.setTextColor(resources.getColor(R.color.edit_hint_color));
            mEmailRegister.setTextColor(resources.getColor(R.color.black));

            // The two text views are made visible, but their container lin_toast_send_email stays
            // GONE, so none of this shows on screen yet.
            mLinToastSendEmail.setVisibility(View.GONE);
            mTvToastSendEmail.setVisibility(View.VISIBLE);
            mTVsmscodeHasSendEmailAddress.setVisibility(View.VISIBLE);

            mRelFirstPw.setVisibility(View.VISIBLE);
            mRelSecondPw.setVisibility(View.VISIBLE);

            mLinEmptyForAlign.setVisibility(View.GONE);
        }
    }

    /**
     * The three watchers are the same and act only in afterTextChanged, once the edit has been
     * applied to the field.
     */
    private void addTextWatchers() {
        mEditRegisterTelNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });
        mEditInputPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });
        mEditConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });
    }

    /**
     * Checks emptiness after trimming, so a field holding only "  " keeps the button disabled. It
     * does not check whether the new passwords match; the submit path does that.
     */
    private void updateSubmitButton() {
        String oldPw = TextViewUtils.getTrimmedText(mEditRegisterTelNumber);
        String firstPw = TextViewUtils.getTrimmedText(mEditInputPassword);
        String secondPw = TextViewUtils.getTrimmedText(mEditConfirmPassword);
        if (TextUtils.isEmpty(oldPw) || TextUtils.isEmpty(firstPw) || TextUtils.isEmpty(secondPw))
            mBtnRegisterComplete.setEnabled(false);
        else
            mBtnRegisterComplete.setEnabled(true);
    }
}

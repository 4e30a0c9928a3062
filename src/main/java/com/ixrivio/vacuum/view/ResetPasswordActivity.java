/*
 * Drives a password-reset screen with two modes, a phone tab and an email tab, and shows one of
 * the two input panels at a time. The phone path caches the typed number, starts a 60-second
 * countdown on the get-code button through delayed handler messages, and sends number, new
 * password and code to the presenter. The email path has two steps held in emailStep: with 1 it
 * only asks whether the typed address is registered, with 0 it sends the reset. The presenter
 * reports back through the SwitchView callbacks, which redraw the layout with switchMode. Text
 * watchers recompute which buttons are enabled on every edit, and click handlers disable the
 * submit buttons before calling the presenter.
 */
package com.ixrivio.vacuum.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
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

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.presenter.RegisterPresenter;
import com.ixrivio.vacuum.util.InputValidator;
import com.ixrivio.vacuum.util.NetworkUtils;
import com.ixrivio.vacuum.util.TextViewUtils;
import com.ixrivio.vacuum.util.StatusBarTinter;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.SwitchView;

public class ResetPasswordActivity extends BaseActivity<SwitchView, RegisterPresenter> implements SwitchView {
    /**
     * Handler what-code for one countdown tick. handleMessage also handles the codes 2, 3 and
     * 26210, so this value must not match any of them.
     */
    private static final int MSG_countdown = 100;
    @BindView(R.id.title_bar_back)
    TextView titleBarBack;
    @BindView(R.id.phone_res_password)
    TextView mPhoneRestPassword;
    @BindView(R.id.edit_phone_rp_tel_number)
    EditText mEditPhoneRqNumber;
    @BindView(R.id.edit_phone_rp_smscode)
    EditText mEditPhoneRqSmscode;
    @BindView(R.id.btn_phone_rp_getsmscode)
    Button mBtnGetPhoneRqsmscode;
    @BindView(R.id.edit_phone_rp_input_password)
    EditText mEditPhoneRqInputPassword;
    @BindView(R.id.iv_phone_rp_first_password_visable)
    ImageView mIvPhoneRqFirstPasswordVisable;
    @BindView(R.id.edit_phone_rp_confirm_password)
    EditText mEditPhoneRqConfirmPassword;
    @BindView(R.id.iv_phone_rp_second_password_visable)
    ImageView mIvPhoneRqSecondPasswordVisable;
    @BindView(R.id.btn_phone_rp_register_complete)
    Button mBtnPhoneRqComplete;
    @BindView(R.id.email_res_password)
    TextView mEmailResetPassword;
    @BindView(R.id.rel_email_rp_smscode)
    RelativeLayout relEmailRpSmscode;
    @BindView(R.id.btn_email_rp_getsmscode)
    Button mBtnEmailRpGetsmscode;
    @BindView(R.id.rel_phone_rp_smscode)
    RelativeLayout mRelPhoneRqSmscode;
    @BindView(R.id.lin_phone_rp_first_pw)
    RelativeLayout linPhoneRpFirstPw;
    @BindView(R.id.lin_phone_rp_second_pw)
    RelativeLayout linPhoneRpSecondPw;
    @BindView(R.id.lin_phone_reset_password)
    LinearLayout linPhoneResetPassword;
    @BindView(R.id.rel_change_user_type)
    LinearLayout relChangeUserType;
    @BindView(R.id.lin_email_reset_password)
    LinearLayout linEmailResetPassword;
    @BindView(R.id.edit_email_rp_smscode)
    EditText mEditEmailRpSmscode;
    @BindView(R.id.iv_email_rp_first_password_visable)
    ImageView mIvEmailRpFirstPasswordVisable;
    @BindView(R.id.iv_email_rp_second_password_visable)
    ImageView mIvEmailRpSecondPasswordVisable;
    @BindView(R.id.btn_email_rp_complete)
    Button mBtnEmailRpComplete;
    @BindView(R.id.edit_email_rp_tel_number)
    EditText mEditEmailRpTelNumber;
    @BindView(R.id.edit_email_rp_input_password)
    EditText mEditEmailRpInputPassword;
    @BindView(R.id.lin_email_rp_first_pw)
    RelativeLayout mRelEmailFirstPw;
    @BindView(R.id.edit_email_rp_confirm_password)
    EditText mEditEmailRpConfirmPassword;
    @BindView(R.id.lin_email_rp_second_pw)
    RelativeLayout mRelEmailSecondPw;
    @BindView(R.id.tv_email_rp_toast_send_email)
    TextView mTvToastSendEmail;
    @BindView(R.id.lin_email_rp_toast_send_email)
    LinearLayout mLinToastSendEmail;
    @BindView(R.id.smscode_email_rp_has_send_email_address)
    TextView mTVsmscodeHasSendEmailAddress;
    /**
     * Each flag tracks whether its password box currently shows plain text. It starts false to
     * match the masking set in initViews, so the first tap on the eye icon reveals the text.
     */
    private boolean phonePwFirstVisible = false;
    private boolean phonePwSecondVisible = false;
    private boolean emailPwFirstVisible = false;
    private boolean emailPwSecondVisible = false;

    private boolean isProcessing = false;
    private int currentMode = 1; // 默认 1 手机重置密码，2 邮箱重置密码
    private int emailStep = 1; // 第一步需要输入邮箱再检测邮箱，第二步，重置密码
    /**
     * Trimmed phone number, refreshed by the phone box's watcher after every edit. The get-code
     * and reset clicks use this cached value rather than reading the box again.
     */
    private String phoneNumber = "";
    /**
     * Trimmed email address, refreshed by the email box's watcher. showEmailCodeSent shows it, and
     * the click handler reads the box into a local of the same name instead of using this field.
     */
    private String emailAddress = "";

    private Drawable phoneIconDrawable;
    private Drawable emailIconDrawable;
    private Drawable greenLineDrawable;
    private Drawable greyLineDrawable;
    /**
     * Seconds left before the phone get-code button can be used again. Any value above 0 keeps
     * updatePhoneButtons from enabling that button.
     */
    private int smsCountdown;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // After the base setup, the window background and status bar are tinted with the app's
        // colours.
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(resources.getColor(R.color.main_activity_bg));
        StatusBarTinter.create(this).setStatusBarColor2(resources.getColor(R.color.base_color)).apply();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

        setTitleText(resources.getString(R.string.reset_password));
        mPhoneRestPassword.setText(resources.getString(R.string.phone_reset_password));
        mEditPhoneRqInputPassword.setHint(R.string.hint_input_new_password);
        mEditPhoneRqConfirmPassword.setHint(R.string.hint_confirm_new_password);

        // These drawables must be loaded before switchMode runs, because switchMode attaches them
        // as the bottom underline of the two tabs. If they were still null, the tab underlines
        // would be cleared instead.
        greenLineDrawable = resources.getDrawable(R.drawable.text_bottom_line_green);
        greyLineDrawable = resources.getDrawable(R.drawable.text_bottom_line_grey);
        phoneIconDrawable = resources.getDrawable(R.mipmap.ic_edit_register_phone_number_left);
        emailIconDrawable = resources.getDrawable(R.mipmap.ic_edit_register_email_left);

        // currentMode is still 1 here, so the phone tab is highlighted and the phone panel is
        // shown below.
        switchMode(currentMode);

        linPhoneResetPassword.setVisibility(View.VISIBLE);
        linEmailResetPassword.setVisibility(View.GONE);

        // Each password box starts masked with the default typeface. The eye-icon handlers in
        // onViewClicked swap the transformation later.
        mEditPhoneRqInputPassword.setTypeface(Typeface.DEFAULT);
        mEditPhoneRqInputPassword.setTransformationMethod(new PasswordTransformationMethod());

        mEditPhoneRqConfirmPassword.setTypeface(Typeface.DEFAULT);
        mEditPhoneRqConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());

        mEditEmailRpInputPassword.setTypeface(Typeface.DEFAULT);
        mEditEmailRpInputPassword.setTransformationMethod(new PasswordTransformationMethod());

        mEditEmailRpConfirmPassword.setTypeface(Typeface.DEFAULT);
        mEditEmailRpConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());

        // Watchers are attached only after all boxes are set up. Each one re-evaluates its panel's
        // button state on every edit.
        bindPhoneWatchers();
        bindEmailWatchers();
    }

    @Override
    public void setPhoneSubmitEnabled(boolean enabled) {
        mBtnPhoneRqComplete.setEnabled(enabled);
    }

    @Override
    public void setEmailSubmitEnabled(boolean enabled) {
        mBtnEmailRpComplete.setEnabled(enabled);
    }

    @Override
    public void showEmailCodeSent() {
        // When this runs after the address check, emailStep is already 0, so switchMode draws the
        // second-step layout with the code box and the password rows.
        switchMode(currentMode);
        mRelEmailFirstPw.setVisibility(View.VISIBLE);
        mRelEmailSecondPw.setVisibility(View.VISIBLE);
        mLinToastSendEmail.setVisibility(View.VISIBLE);
        mTvToastSendEmail.setVisibility(View.VISIBLE);

        // The address is appended inside an HTML font tag so it shows in red after the localized
        // prefix, and Html.fromHtml turns the markup into styled text.
        String smsCodeHasSendedAddressEmailString = resources.getString(R.string.smscode_has_sended_email) +
                "<font color='#FF0000'> " + emailAddress + "</font>";
        mTvToastSendEmail.setText(Html.fromHtml(smsCodeHasSendedAddressEmailString));
        mTVsmscodeHasSendEmailAddress.setText(emailAddress);


        // Puts the screen in the second step. updateEmailButtons then requires email, code and
        // both passwords before the submit button turns on.
        emailStep = 0;
        updateEmailButtons(false);
    }

    @Override
    public void showEmailCodeFailed() {
        // emailStep must be reset before switchMode, so that switchMode redraws the first-step
        // layout, where only the address is asked for.
        emailStep = 1;
        switchMode(currentMode);
        mRelEmailFirstPw.setVisibility(View.INVISIBLE);
        mRelEmailSecondPw.setVisibility(View.INVISIBLE);
        mLinToastSendEmail.setVisibility(View.INVISIBLE);
        mTvToastSendEmail.setVisibility(View.INVISIBLE);
        showToast(resources.getString(R.string.smscode_sended_email_failure));
    }

    @Override
    public void createPresenter() {
        // The presenter receives this activity as its SwitchView, which is how the callbacks above
        // reach the screen.
        presenter = new RegisterPresenter(this);
    }

    /**
     * Both getters return the box text trimmed, so input made only of spaces counts as empty.
     */
    private String getPhoneNumber() {
        return TextViewUtils.getTrimmedText(mEditPhoneRqNumber);
    }

    private String getEmailAddress() {
        return TextViewUtils.getTrimmedText(mEditEmailRpTelNumber);
    }

    @OnClick({R.id.title_bar_iv_back, R.id.phone_res_password, R.id.email_res_password,
            R.id.btn_phone_rp_getsmscode, R.id.btn_email_rp_getsmscode, R.id.iv_phone_rp_first_password_visable,
            R.id.iv_phone_rp_second_password_visable, R.id.btn_phone_rp_register_complete, R.id.btn_email_rp_complete,
            R.id.iv_email_rp_first_password_visable, R.id.iv_email_rp_second_password_visable})
    public void onViewClicked(View view) {
        // One handler serves every clickable view. Branches that fail validation return early
        // without changing any state.
        switch (view.getId()) {
            case R.id.title_bar_iv_back:
                closeActivity();
                break;
            case R.id.phone_res_password:
                // Switching to the phone tab sets currentMode before switchMode, because
                // switchMode picks the layout from its argument. Passing false also refreshes the
                // get-code button.
                currentMode = 1;
                switchMode(currentMode);
                linPhoneResetPassword.setVisibility(View.VISIBLE);
                linEmailResetPassword.setVisibility(View.GONE);
                updatePhoneButtons(false);
                break;
            case R.id.email_res_password:
                // Opening the email tab always starts again at step 1, so the user has to enter
                // the address again before the code and password rows appear.
                emailStep = 1;
                currentMode = 2;
                switchMode(currentMode);
                linPhoneResetPassword.setVisibility(View.GONE);
                linEmailResetPassword.setVisibility(View.VISIBLE);
                updateEmailButtons(false);
                break;
            case R.id.btn_phone_rp_getsmscode:
                // Checks the cached phoneNumber. If it fails, no countdown starts and the button
                // stays as it was.
                if (!InputValidator.validate(this, new InputValidator.InputField(1, phoneNumber))) {
                    return;
                }
                // The countdown starts before the presenter call. The first tick arrives 1000 ms
                // later and shows 59, so the button stays locked for about 60 seconds unless
                // message 2 stops it.
                smsCountdown = 60;
                sendMessageDelayed(MSG_countdown, null, 1000L);
                mBtnGetPhoneRqsmscode.setEnabled(false);
                // Only the registration check is sent from here. The button stays disabled until
                // the countdown runs out or message 2 arrives.
                presenter.checkPhoneRegistered(phoneNumber);
                break;
            case R.id.btn_email_rp_getsmscode:
                break;
            case R.id.iv_phone_rp_first_password_visable:
                // Each eye icon flips its flag and then sets the icon and the box transformation
                // to match. HideReturnsTransformationMethod shows the text, and
                // PasswordTransformationMethod masks it again.
                phonePwFirstVisible = !phonePwFirstVisible;
                if (phonePwFirstVisible) {
                    mIvPhoneRqFirstPasswordVisable.setImageResource(R.mipmap.ic_password_visable);
                    mEditPhoneRqInputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mIvPhoneRqFirstPasswordVisable.setImageResource(R.mipmap.ic_password_invisable);
                    mEditPhoneRqInputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.iv_phone_rp_second_password_visable:
                phonePwSecondVisible = !phonePwSecondVisible;
                if (phonePwSecondVisible) {
                    mIvPhoneRqSecondPasswordVisable.setImageResource(R.mipmap.ic_password_visable);
                    mEditPhoneRqConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mIvPhoneRqSecondPasswordVisable.setImageResource(R.mipmap.ic_password_invisable);
                    mEditPhoneRqConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.iv_email_rp_first_password_visable:
                emailPwFirstVisible = !emailPwFirstVisible;
                if (emailPwFirstVisible) {
                    mIvEmailRpFirstPasswordVisable.setImageResource(R.mipmap.ic_password_visable);
                    mEditEmailRpInputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mIvEmailRpFirstPasswordVisable.setImageResource(R.mipmap.ic_password_invisable);
                    mEditEmailRpInputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.iv_email_rp_second_password_visable:
                emailPwSecondVisible = !emailPwSecondVisible;
                if (emailPwSecondVisible) {
                    mIvEmailRpSecondPasswordVisable.setImageResource(R.mipmap.ic_password_visable);
                    mEditEmailRpConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mIvEmailRpSecondPasswordVisable.setImageResource(R.mipmap.ic_password_invisable);
                    mEditEmailRpConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.btn_phone_rp_register_complete:
                // 这里需要手机验证码
                String code = TextViewUtils.getTrimmedText(mEditPhoneRqSmscode);
                // Checks run in this order: code, first password, second password, both at least 6
                // characters, equal, network. The first failure shows its message and stops. For
                // example, entering "abc12" twice passes the per-field checks but fails the length
                // test with the less-than-six toast.
                if (!InputValidator.validate(this, new InputValidator.InputField(3, code))) {
                    return;
                }

                String pw1 = TextViewUtils.getTrimmedText(mEditPhoneRqInputPassword);
                if (!InputValidator.validate(this, new InputValidator.InputField(5, pw1))) {
                    return;
                }

                String pw2 = TextViewUtils.getTrimmedText(mEditPhoneRqConfirmPassword);
                if (!InputValidator.validate(this, new InputValidator.InputField(5, pw2))) {
                    return;
                }
                // Length is measured after trimming, so spaces at either end do not count toward
                // the six characters.
                if (pw1.length() < 6 || pw2.length() < 6) {
                    showErrorToast(resources.getString(R.string.password_error_less_six));
                    return;
                }
                if (!pw1.equals(pw2)) {
                    showErrorToast(resources.getString(R.string.password_is_not_same));
                    return;
                }

                // The network check comes last, so all input errors are reported before any
                // connectivity message.
                if (!NetworkUtils.isNetworkConnected(activity)) {
                    showToast(resources.getString(R.string.net_error));
                    return;
                }
                // The button stays disabled until the presenter re-enables it, for example through
                // setPhoneSubmitEnabled.
                mBtnPhoneRqComplete.setEnabled(false);

                // The number sent is the cached field from the phone watcher, the password is the
                // first box (the second was only compared with it), and the code is the trimmed
                // code text.
                presenter.resetPhonePassword(phoneNumber, pw1, code);
                break;
            case R.id.btn_email_rp_complete:
                // The button is disabled before any check runs, so an early return below leaves it
                // disabled until a watcher calls updateEmailButtons again or the presenter enables
                // it.
                mBtnEmailRpComplete.setEnabled(false);
                // This local shadows the field of the same name and is read from the box at click
                // time.
                String emailAddress = getEmailAddress();
                if (!InputValidator.validate(this, new InputValidator.InputField(2, emailAddress))) {
                    return;
                }

                String emailSmsCode = TextViewUtils.getTrimmedText(mEditEmailRpSmscode);
                if (!InputValidator.validate(this, new InputValidator.InputField(3, emailSmsCode))) {
                    return;
                }

                String emailfirstPass = TextViewUtils.getTrimmedText(mEditEmailRpInputPassword);
                if (!InputValidator.validate(this, new InputValidator.InputField(5, emailfirstPass))) {
                    return;
                }

                String emailSecondPass = TextViewUtils.getTrimmedText(mEditEmailRpConfirmPassword);
                if (!InputValidator.validate(this, new InputValidator.InputField(5, emailSecondPass))) {
                    return;
                }
                // 验证密码的正确与否
                if (emailStep == 0) {
                    // The length, match and network checks run only in the second step. In step 1
                    // the click continues straight to the address check.
                    if (emailfirstPass.length() < 6 || emailSecondPass.length() < 6) {
                        showErrorToast(resources.getString(R.string.password_error_less_six));
                        return;
                    }
                    if (!emailfirstPass.equals(emailSecondPass)) {
                        showErrorToast(resources.getString(R.string.password_is_not_same));
                        return;
                    }
                    if (!NetworkUtils.isNetworkConnected(activity)) {
                        showToast(resources.getString(R.string.net_error));
                        return;
                    }

                }

                // Step 1 flips emailStep to 0 before asking whether the address is registered, so
                // showEmailCodeSent already sees the second step. If the check fails,
                // showEmailCodeFailed puts it back to 1.
                if (currentMode == 2) {
                    // With currentMode 2, step 0 sends the reset, and step 1 moves to step 0 and
                    // sends only the registration check. The presenter later answers through
                    // showEmailCodeSent or showEmailCodeFailed.
                    if (emailStep == 0) {
                        presenter.resetEmailPassword(emailAddress, emailfirstPass, emailSmsCode);
                    } else if (emailStep == 1) { // 第一次输入了邮箱地址，先查询是否注册过
                        emailStep = 0;
                        presenter.checkEmailRegistered(emailAddress);
                    }
                }
                break;
        }
    }

    @Override
    public void openDeviceList() {
        // Starts LoginActivity as a new task and clears the existing task, so the reset screen and
        // anything under it leave the back stack.
        try {
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            // If the first start throws, it is retried with only NEW_TASK, so the old task is not
            // cleared.
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * 根据选择的当前模式，刷新页面
     * @param mode
     */
    private void switchMode(int mode) {
        // Only modes 1 and 2 change anything. Any other value leaves the screen as it is.
        if (mode == 1) { // 手机重置密码
            mPhoneRestPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, null, greenLineDrawable);
            mEmailResetPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, null, greyLineDrawable);

            mPhoneRestPassword.setTextColor(resources.getColor(R.color.black));
            mEmailResetPassword.setTextColor(resources.getColor(R.color.edit_hint_color));

            // Each time the phone tab is selected, the number box gets a plain text input type and
            // the phone hint.
            mEditPhoneRqNumber.setInputType(InputType.TYPE_CLASS_TEXT);
            mEditPhoneRqNumber.setHint(resources.getString(R.string.input_tel_number));

            mRelEmailFirstPw.setVisibility(View.VISIBLE);
            mRelEmailSecondPw.setVisibility(View.VISIBLE);
            mRelPhoneRqSmscode.setVisibility(View.VISIBLE);
            mEditPhoneRqSmscode.setVisibility(View.VISIBLE);
            mBtnGetPhoneRqsmscode.setVisibility(View.VISIBLE);

            mBtnPhoneRqComplete.setText(resources.getString(R.string.reset_password));

        } else if (mode == 2) { // 邮箱重置密码
            // The email tab gets the green underline and black text, and the phone tab turns grey.
            // The rest of the layout depends on emailStep.
            mPhoneRestPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, null, greyLineDrawable);
            mEmailResetPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, null, greenLineDrawable);

            mEditEmailRpTelNumber.setHint(resources.getString(R.string.input_email));
            mEditEmailRpTelNumber.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            mPhoneRestPassword.setTextColor(resources.getColor(R.color.edit_hint_color));
            mEmailResetPassword.setTextColor(resources.getColor(R.color.black));

            // Step 1 asks for the address only. The code box and both password rows are hidden
            // with INVISIBLE, and the submit button is labelled as the next step.
            if (emailStep == 1) {
                mLinToastSendEmail.setVisibility(View.VISIBLE);
                mTvToastSendEmail.setVisibility(View.GONE);
                mBtnEmailRpGetsmscode.setVisibility(View.GONE);

                mRelEmailFirstPw.setVisibility(View.INVISIBLE);
                mRelEmailSecondPw.setVisibility(View.INVISIBLE);

                // 点击下一步，才可以设置
                mBtnEmailRpComplete.setText(resources.getString(R.string.next));
                // 隐藏验证码
                relEmailRpSmscode.setVisibility(View.INVISIBLE);
                mEditEmailRpSmscode.setVisibility(View.INVISIBLE);
            } else if (emailStep == 0) {
                // Step 0 shows the code box with its hint and both password rows, and labels the
                // submit button as the reset action.
                mLinToastSendEmail.setVisibility(View.INVISIBLE);
                mEditEmailRpSmscode.setVisibility(View.VISIBLE);
                mEditEmailRpSmscode.setHint(resources.getString(R.string.hint_input_email_smscode));
                mBtnEmailRpGetsmscode.setVisibility(View.GONE);
                mTvToastSendEmail.setVisibility(View.VISIBLE);
                mRelEmailFirstPw.setVisibility(View.VISIBLE);
                mRelEmailSecondPw.setVisibility(View.VISIBLE);
                relEmailRpSmscode.setVisibility(View.VISIBLE);

                mBtnEmailRpComplete.setText(resources.getString(R.string.reset_password));
            }
        }
    }

    private void bindPhoneWatchers() {
        // The phone panel's four boxes each get a watcher. Only the number box also updates the
        // cached phoneNumber.
        mEditPhoneRqNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // updatePhoneButtons reads the boxes directly, so it does not depend on
                // phoneNumber being updated first.
                onPhoneNumberChanged();
                phoneNumber = getPhoneNumber();
            }
        });

        // The code and password watchers pass true, so they leave the get-code button to the
        // countdown and recompute only the submit button.
        mEditPhoneRqSmscode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updatePhoneButtons(true);
            }
        });

        mEditPhoneRqInputPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updatePhoneButtons(true);
            }
        });

        mEditPhoneRqConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updatePhoneButtons(true);
            }
        });
    }

    private void bindEmailWatchers() {
        /**
         * 邮箱地址输入框的变化
         */
        mEditEmailRpTelNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit of the address re-evaluates the email submit button for the current
                // step. In step 1 a non-empty address is enough.
                updateEmailButtons(true);
                // Keeps emailAddress in step with the box. showEmailCodeSent shows this field as
                // the address the code was sent to.
                emailAddress = getEmailAddress();
            }
        });

        mEditEmailRpSmscode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Edits of the code box re-evaluate the submit button in the same way. In step 0
                // it needs all four email boxes to be non-empty.
                updateEmailButtons(false);
            }
        });

        mEditEmailRpInputPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateEmailButtons(true);
            }
        });

        /**
         * 确认密码输入框的变化
         */
        mEditEmailRpConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateEmailButtons(true);
            }
        });
    }

    /**
     * 输入的手机号是否可用，也就是按钮是否可用
     */
    private void onPhoneNumberChanged() {
        // Passes false so the get-code button is also rechecked against the new number and the
        // countdown.
        updatePhoneButtons(false);
    }

    /**
     * 手机号，验证码，以及两次输入的密码都必须输入，才可以点击完成。
     *
     * @param fromText 为 false 时同时刷新获取验证码按钮
     */
    private void updatePhoneButtons(boolean fromText) {
        // All four boxes are read trimmed, so text made only of spaces counts as empty and keeps
        // the submit button disabled.
        String phone = TextViewUtils.getTrimmedText(mEditPhoneRqNumber);
        String smsCode = TextViewUtils.getTrimmedText(mEditPhoneRqSmscode);
        String password = TextViewUtils.getTrimmedText(mEditPhoneRqInputPassword);
        String confirmPassword = TextViewUtils.getTrimmedText(mEditPhoneRqConfirmPassword);

        // The get-code button is enabled only for a valid phone number with no countdown running.
        // An invalid number returns early, so the submit button keeps its previous state.
        if (!fromText) {
            if (!InputValidator.isPhoneNumber(phone)) {
                mBtnGetPhoneRqsmscode.setEnabled(false);
                return;
            } else {
                // 如果还在倒计时，不可点击获取验证码
                if (smsCountdown > 0) {
                    mBtnGetPhoneRqsmscode.setEnabled(false);
                } else {
                    mBtnGetPhoneRqsmscode.setEnabled(true);
                }
            }
        }

        // Submit is enabled as soon as all four boxes are non-empty. Length and match are checked
        // only on click.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(smsCode) ||
                TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
            mBtnPhoneRqComplete.setEnabled(false);
        } else {
            mBtnPhoneRqComplete.setEnabled(true);
        }
    }

    private void updateEmailButtons(boolean fromText) {
        // Reads all four email-panel boxes trimmed. Which of them must be non-empty depends on
        // emailStep.
        String email = TextViewUtils.getTrimmedText(mEditEmailRpTelNumber);
        String smsCode = TextViewUtils.getTrimmedText(mEditEmailRpSmscode);
        String password = TextViewUtils.getTrimmedText(mEditEmailRpInputPassword);
        String confirmPassword = TextViewUtils.getTrimmedText(mEditEmailRpConfirmPassword);

        // 第一步只需输入邮箱，第二步需全部输入
        if (emailStep == 1) {
            // In step 1 only the address matters. In step 0, one empty box out of the four keeps
            // the submit button off.
            if (!TextUtils.isEmpty(email)) {
                mBtnEmailRpComplete.setEnabled(true);
            } else {
                mBtnEmailRpComplete.setEnabled(false);
            }
        } else {
            if (TextUtils.isEmpty(email) || TextUtils.isEmpty(smsCode)
                    || TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
                mBtnEmailRpComplete.setEnabled(false);
            } else {
                mBtnEmailRpComplete.setEnabled(true);
            }
        }
    }

    @Override
    public void handleMessage(Message message) {
        // The base class handles the message first, and then this screen handles the codes it
        // knows.
        super.handleMessage(message);
        switch (message.what) {
            case MSG_countdown:
                // Each tick subtracts one second. Once it reaches 0 the button is enabled again
                // and its label is restored, and no further tick is posted.
                smsCountdown--;
                if (smsCountdown <= 0) {
                    mBtnGetPhoneRqsmscode.setEnabled(true);
                    mBtnGetPhoneRqsmscode.setText(resources.getString(R.string.get_smscode));
                } else {
                    mBtnGetPhoneRqsmscode.setEnabled(false);
                    String fmStr;
                    // A different string is used for exactly one second left. For example, 2 uses
                    // get_smscode_next and 1 uses get_smscode_next_single, each with the number
                    // put in as a string.
                    if (smsCountdown > 1) {
                        fmStr = resources.getString(R.string.get_smscode_next);
                        mBtnGetPhoneRqsmscode.setText(String.format(fmStr, "" + smsCountdown));
                    } else {
                        fmStr = resources.getString(R.string.get_smscode_next_single);
                        mBtnGetPhoneRqsmscode.setText(String.format(fmStr, "" + smsCountdown));
                    }
                    // The next tick is posted only from this branch, so the chain stops as soon as
                    // the count runs out.
                    sendMessageDelayed(MSG_countdown, null, 1000L);
                }
                break;
            // For codes 3 and 26210, the text comes from message.obj, which must not be null here,
            // or toString throws.
            case 3:
                showMessage(message.obj.toString());
                break;
            case 26210:
                showErrorToast(message.obj.toString());
                break;

            case 2: // 停止倒计时
                // Removes the pending tick and sets the count to 0, so updatePhoneButtons can
                // enable the get-code button again, and restores its label at once.
                handler.removeMessages(MSG_countdown);
                smsCountdown = 0;
                mBtnGetPhoneRqsmscode.setEnabled(true);
                mBtnGetPhoneRqsmscode.setText(resources.getString(R.string.get_smscode));
                break;
        }
    }

    @Override
    public void onPasswordChanged() {
    }
}
